package oracle.dmt.dataminer.runner;

import oracle.dmt.dataminer.navigator.DataminerNavigatorManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;

/**
 * Factory for ScheduleTasksWindow.
 */

public final class ScheduleManagerDockableFactory implements DockableFactory {
    public static final String VIEW_TYPE = "SCHEDULE_VIEW_TYPE";
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads see the
     * instance only after it is fully constructed.
     */
    private static volatile ScheduleManagerDockableFactory _instance = null;
    private ScheduleTasksWindow _dockableInstance = null;
    
    /**
     * Returns the singleton instance of this ScheduleManagerDockableFactory
     *
     * @return the instance singleton
     */
    public static ScheduleManagerDockableFactory getInstance() {
        // The second null check inside the lock stops two threads from each creating an instance.
        if (_instance == null) {
            synchronized (ScheduleManagerDockableFactory.class) {
                if (_instance == null) {
                    _instance = new ScheduleManagerDockableFactory();
                }
            }
        }
        return _instance;
    }

    /**
     * Default constructor for this Factory
     */
    public ScheduleManagerDockableFactory() {}

    public void install() {
        // Create the docking param
        DockingParam param = createDockingParam();
        DockStation station = DockStation.getDockStation();
        // Docks the shared schedule window at the position from createDockingParam.
        station.dock(getDockable(), param);
    }

    protected DockingParam createDockingParam() {

        DockingParam param = new DockingParam();
    
        // The window is positioned relative to the data miner navigator.
        param.setPosition(((DataminerNavigatorManager) DataminerNavigatorManager.getInstance()).getNavigatorInstance(),
                          3, 0);

        return param;
    }

    /**
     * Returns the ViewId for this Factory
     * @return the viewId
     */
   @Override
    public ViewId getDockableViewId() {
        return ScheduleTasksWindow.VIEW_ID;
    }

    /**
     * Returns the Dockable for the given view id, or null if it is not this window's.
     * @return the dockable
     */
   @Override
    public Dockable getDockable(ViewId id) {
        if (ScheduleTasksWindow.VIEW_ID.equals(id)) {
            // The window is fetched once and cached; later calls return the same object.
            if (_dockableInstance == null) {
                _dockableInstance = ScheduleTasksWindow.getInstance();
            }
            return _dockableInstance;
        } else {
            // Other view ids are not handled by this factory.
            return null;
        }
    }

    /**
     * Returns the Dockable for this window.
     * @return the dockable
     */
    public Dockable getDockable() {
        return getDockable(ScheduleTasksWindow.VIEW_ID);
    }
}
