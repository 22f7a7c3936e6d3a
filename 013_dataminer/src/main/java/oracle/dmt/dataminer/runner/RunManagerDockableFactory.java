/*
 * Lazily creates one factory instance through double-checked locking. For TasksWindow.VIEW_ID it
 * hands out the TasksWindow singleton and caches it. For any other view id it returns null.
 * install docks that window at a position given relative to the data miner navigator.
 */
package oracle.dmt.dataminer.runner;

import oracle.dmt.dataminer.navigator.DataminerNavigatorManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.ViewId;

public final class RunManagerDockableFactory
  implements DockableFactory {
  public static final String VIEW_TYPE = "TASKS_VIEW_TYPE";
  /**
   * volatile is what makes the double-checked locking in getInstance publish a fully built
   * instance to other threads.
   */
  private static volatile RunManagerDockableFactory _instance = null;
  private TasksWindow _dockableInstance = null;

  public static RunManagerDockableFactory getInstance() {
    // double checked locking
    if (_instance == null) {
      synchronized (RunManagerDockableFactory.class) {
        if (_instance == null) {
          _instance = new RunManagerDockableFactory();
        }
      }
    }
    return _instance;
  }

  /**
   * Installs (docks) the dockable object on the DockStation.
   */
  @SuppressWarnings("nls")
  public void install() {
    DockingParam dockingParams = createDockingParam();
    DockStation dockStation = DockStation.getDockStation();
    Dockable dockableInstance = getDockable();
    dockStation.dock(dockableInstance, dockingParams);
  }

  /**
   * Obtain docking parameters for the dockable, positioned relative
   * to the Navigator.
   */
  protected DockingParam createDockingParam() {
    DockingParam params = new DockingParam();
    DataminerNavigatorManager dnm =
      (DataminerNavigatorManager)DataminerNavigatorManager.getInstance();
    int index = 3;
    int position = 0;
    params.setPosition(dnm.getNavigatorInstance(), index, position);
    return params;
  }

  public ViewId getDockableViewId() {
    return TasksWindow.VIEW_ID;
  }

  /**
   * Only the tasks view id is served. The window is fetched once and cached on the first matching
   * request.
   */
  public Dockable getDockable(ViewId viewID) {
    if (TasksWindow.VIEW_ID.equals(viewID)) {
      if (_dockableInstance == null) {
        _dockableInstance = TasksWindow.getInstance();
      }
      return _dockableInstance;
    } else {
      return null;
    }
  }

  public Dockable getDockable() {
    return getDockable(TasksWindow.VIEW_ID);
  }
}
