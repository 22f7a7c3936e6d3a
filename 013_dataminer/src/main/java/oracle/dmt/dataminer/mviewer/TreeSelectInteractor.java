/*
 * Extends the diagram selection interactor so that a popup-trigger mouse event opens a context
 * menu on the tree view. On the first such event it notifies the selection-change plugin. It then
 * queues the menu display, which reaches the context menu plugin through getDiagramContext.
 */
package oracle.dmt.dataminer.mviewer;

import ilog.views.IlvManagerView;
import ilog.views.interactor.IlvSelectInteractor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.interaction.SelectionChangeNotificationPlugin;
import oracle.diagram.core.plugin.PluginUtil;
import oracle.diagram.framework.menu.DiagramContextMenuPlugin;

public class TreeSelectInteractor
        extends IlvSelectInteractor {

    @Override
    protected void processMouseEvent(final MouseEvent event) {
        super.processMouseEvent(event);
        // The popup trigger is tested after the superclass has processed the event, so any
        // selection change it makes is in place before the notification and the menu.
        if (Boolean.valueOf(event.isPopupTrigger())) {
            if (!_selectionChangeNotified) {
                ((SelectionChangeNotificationPlugin) DiagramContext.getDiagramContext(getManagerView()).getPlugin(SelectionChangeNotificationPlugin.class)).selectionChanged(DiagramContext.getDiagramContext(getManagerView()));

                _selectionChangeNotified = true;
            }
            // The two nested invokeLater hops delay the menu until events already queued, and
            // those posted while the first hop runs, have been handled. The menu is then dropped
            // if the view has switched interactors or the source component is no longer showing.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            IlvManagerView view = getManagerView();
                            if ((view != null) && (view.getInteractor() == TreeSelectInteractor.this)) {
                                Component component = event.getComponent();
                                if ((component != null) && (!component.isShowing())) {
                                    return;
                                }
                                TreeSelectInteractor.this.showContextMenu(event);
                            }
                        }
                    });
                }
            });
        }
    }

    protected void showContextMenu(MouseEvent event) {
        DiagramContextMenuPlugin menuPlugin = (DiagramContextMenuPlugin) PluginUtil.getPlugin(getDiagramContext(), DiagramContextMenuPlugin.class);
        if (menuPlugin != null) {
            menuPlugin.showContextMenu(event);
        }
    }

    protected final DiagramContext getDiagramContext() {
        IlvManagerView viewer = getManagerView();
        if (viewer == null) {
            throw new IllegalStateException("Interactor is not attached to a view");
        }
        return DiagramContext.getDiagramContext(viewer);
    }

    /**
     * Set once the selection notification has been sent; this class never resets it, so later
     * popup triggers only show the menu.
     */
    boolean _selectionChangeNotified;
}
