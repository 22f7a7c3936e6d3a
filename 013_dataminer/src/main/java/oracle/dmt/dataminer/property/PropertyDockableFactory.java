/*
 * Gives the docking framework the single PropertyWindow for one view id, built from
 * PropertyWindow.VIEW_TYPE and VIEW_NAME; any other id gets null.
 */
package oracle.dmt.dataminer.property;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;

/**
 * Makes the Property window for its view id (PropertyWindow.VIEW_TYPE, PropertyWindow.VIEW_NAME).
 */
public final class PropertyDockableFactory implements DockableFactory {
    private static final PropertyDockableFactory _instance = new PropertyDockableFactory();
    private static final ViewId VIEW_ID = new ViewId(PropertyWindow.VIEW_TYPE, PropertyWindow.VIEW_NAME);

    private PropertyDockableFactory() {
    }

    public static PropertyDockableFactory getInstance() {
        return _instance;
    }

    public Dockable getDockable(ViewId viewId) {
        // The factory's own id is the receiver of equals, so a null viewId returns null instead of
        // throwing.
        return VIEW_ID.equals(viewId) ? PropertyWindow.getInstance() : null;
    }

    public ViewId getDockableViewId() {
        return VIEW_ID;
    }
}
