// Stand-in for the IDE host's API: owns a navigator window, the action that shows it and the
// filters that give its tree's children.
package oracle.ideri.navigator;

import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFilter;
import oracle.ideimpl.explorer.BaseTreeExplorer;

public abstract class DefaultNavigatorManager {
  private NavigatorWindow window;
  private IdeAction showAction;

  public void initialize() {
  }

  /** The action that shows the navigator; it is made, and given a controller, on first request. */
  public synchronized IdeAction getShowAction() {
    if (showAction == null) {
      showAction = createShowNavigatorAction();
      if (showAction != null) {
        showAction.addController(new Controller() {
          public boolean handleEvent(IdeAction action, Context context) {
            if (action != showAction) {
              return false;
            }
            showNavigator();
            return true;
          }

          public boolean update(IdeAction action, Context context) {
            return action == showAction;
          }
        });
      }
    }
    return showAction;
  }

  protected IdeAction createShowNavigatorAction() {
    return null;
  }

  public synchronized NavigatorWindow getNavigatorWindow() {
    if (window == null) {
      window = createNavigatorWindow();
    }
    return window;
  }

  protected NavigatorWindow createNavigatorWindow() {
    return createNavigatorWindow(null, true, 0);
  }

  /** A window whose tree shows the root element. */
  protected NavigatorWindow createNavigatorWindow(Element root, boolean showRoot, int index) {
    Context context = root instanceof Node ? Context.newIdeContext((Node)root) : new Context();
    ViewId id = index == 0 ? getDefaultViewId() : new ViewId(getViewCategory(), getDefaultName() + index);
    NavigatorWindow w = createNavigatorWindow(context, id);
    w.getTree().setRootVisible(showRoot);
    configureNavigator(w);
    return w;
  }

  protected DefaultNavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {
    return new DefaultNavigatorWindow(context, viewId.getId());
  }

  protected void configureNavigator(NavigatorWindow window) {
  }

  public ViewId getDefaultViewId() {
    return new ViewId(getViewCategory(), getDefaultName());
  }

  protected String getViewCategory() {
    return getClass().getName();
  }

  protected String getDefaultName() {
    return "Navigator";
  }

  protected DockingParam createNavigatorDockingParam() {
    DockingParam param = new DockingParam();
    param.setPosition(SwingConstants.LEFT);
    return param;
  }

  protected DockableFactory createDockableFactory() {
    return null;
  }

  public HelpInfo getHelpInfo() {
    return null;
  }

  public void registerFilter(Class elementClass, Class filterClass, URLFilter urlFilter) {
    BaseTreeExplorer.registerFilter(elementClass, filterClass);
  }

  /** Docks the navigator where createNavigatorDockingParam says and brings it to the front. */
  public void showNavigator() {
    NavigatorWindow w = getNavigatorWindow();
    DockStation station = DockStation.getDockStation();
    if (station.getDockableStatus(w) == DockStation.STATUS_UNDOCKED) {
      station.dock(w, createNavigatorDockingParam());
    }
    station.activateDockable(w);
  }
}
