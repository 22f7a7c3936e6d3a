/*
 * Hands the docking framework the Legend window: one shared factory that recognizes a single view
 * id, built from the window's own type and name constants.
 */
package oracle.dmt.dataminer.legend;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;

/**
 * Makes the Legend window for its view id (LegendWindow.VIEW_TYPE, LegendWindow.VIEW_NAME).
 */
public final class LegendDockableFactory implements DockableFactory {
    private static final LegendDockableFactory _instance = new LegendDockableFactory();
    private static final ViewId VIEW_ID = new ViewId(LegendWindow.VIEW_TYPE, LegendWindow.VIEW_NAME);

    private LegendDockableFactory() {
    }

    public static LegendDockableFactory getInstance() {
        return _instance;
    }

    /**
     * Any other view id gets null; for its own id the same LegendWindow instance comes back each
     * time.
     */
    public Dockable getDockable(ViewId viewId) {
        return VIEW_ID.equals(viewId) ? LegendWindow.getInstance() : null;
    }

    public ViewId getDockableViewId() {
        return VIEW_ID;
    }
}
