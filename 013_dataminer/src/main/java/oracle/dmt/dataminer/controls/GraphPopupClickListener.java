/*
 * Opens a context menu over a chart component on the platform's popup trigger, which is checked on
 * both press and release because platforms differ in which event carries it. The menu is built on
 * first use from the target display and the graph object, then reused for every later popup.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class GraphPopupClickListener extends MouseAdapter
{

    private Object _graph;

    private GraphContextMenu _contextMenu;
    private GraphDataDisplay target;

    public GraphPopupClickListener(GraphDataDisplay target, Object graph)
    {
        super();
        _graph = graph;
        this.target = target;

    }

    private void doPopup(MouseEvent e)
    {
        getContextMenu().show(e.getComponent(), e.getX(), e.getY());
    }

    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            doPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            doPopup(e);
        }
    }

    public GraphContextMenu getContextMenu()
    {
        if (_contextMenu == null)
        {
            _contextMenu = new GraphContextMenu(target, _graph);
        }

        return _contextMenu;
    }

}
