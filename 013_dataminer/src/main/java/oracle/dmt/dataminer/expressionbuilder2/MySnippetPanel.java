/*
 * Shows the snippet list inside a SQLExpressionBuilderPanel and sends the code of the selected
 * snippet to that parent's insertSQLExpression. The constructor runs init and then installs the
 * shared SnippetController toolbar on this panel.
 */
package oracle.dmt.dataminer.expressionbuilder2;

import java.awt.event.MouseEvent;

import oracle.dbtools.raptor.snippet.Snippet;
import oracle.dbtools.raptor.snippet.SnippetController;
import oracle.dbtools.raptor.snippet.SnippetPanel;

public class MySnippetPanel extends SnippetPanel {

    /**
     * This panel is contained by this parent.
     */
    private SQLExpressionBuilderPanel _parent;
    
    private transient SQLContext _context;
    public MySnippetPanel (SQLExpressionBuilderPanel parent, SQLContext context) {
        super (null);
        _parent = parent;
        _context = context;
        init();
        
        // install snippet toolbar
        SnippetController.getInstance().installToolbar(getToolbar());
    }
    
    /**
     * Does nothing when no snippet is selected; otherwise the selected list value is cast to
     * Snippet and its code is inserted into the parent.
     */
    protected void insertSelectedSnippet()
    {
        Object selectedItem = _snippets.getSelectedValue();
        if (selectedItem != null)
        {
            Snippet selectedSnippet = (Snippet)selectedItem;
            _parent.insertSQLExpression(selectedSnippet.getCode());
        }        
    }

    /**
     * Empty overrides, so mouse presses and releases on this panel trigger no action here.
     */
    public void mousePressed(MouseEvent event) { }

    public void mouseReleased(MouseEvent event) { }
}
