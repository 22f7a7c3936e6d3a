/*
 * Hands the docking framework the single Filter window: one shared factory answers for one fixed
 * view id and returns FilterWindow's instance only when asked for that id.
 */
package oracle.dmt.dataminer.filter;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;

/**
 * Makes the Filter window for its view id (FilterWindow.VIEW_TYPE, FilterWindow.VIEW_NAME).
 */
public final class FilterDockableFactory implements DockableFactory {
    private static final FilterDockableFactory _instance = new FilterDockableFactory();
    private static final ViewId VIEW_ID = new ViewId(FilterWindow.VIEW_TYPE, FilterWindow.VIEW_NAME);

    private FilterDockableFactory() {
    }

    public static FilterDockableFactory getInstance() {
        return _instance;
    }

    public Dockable getDockable(ViewId viewId) {
        // For any other view id this gives null, so the factory never builds a window for ids it
        // does not own.
        return VIEW_ID.equals(viewId) ? FilterWindow.getInstance() : null;
    }

    public ViewId getDockableViewId() {
        return VIEW_ID;
    }
}
