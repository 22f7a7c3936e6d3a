/*
 * Supplies the single data miner navigator manager and keeps the window it creates. getInstance
 * builds the manager lazily under a class lock. The static block registers the show-navigator
 * command id when the class loads. The window overload of createNavigatorWindow stores each new
 * window in a static field that getNavigatorInstance also fills and reads.
 * createNavigatorDockingParam tabs the window beside the database navigator, or else positions it
 * against the explorer's dockable.
 */
package oracle.dmt.dataminer.navigator;

import oracle.dbtools.raptor.navigator.core.NavigatorManager;
import oracle.dbtools.raptor.navigator.db.DBNavigatorManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideri.navigator.DefaultNavigatorManager;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public class DataminerNavigatorManager extends BaseNavigatorManager {
    public static final String SHOW_NAVIGATOR_ACTION_ID = "dataminer.showDataMinerNavigator";
    public static final int SHOW_NAVIGATOR_CMDID;
    /**
     * Both static fields are volatile, so the double-checked locking below publishes a fully
     * constructed object to threads that skip the synchronized block.
     */
    private static volatile DataminerNavigatorWindow navigatorInstance;
    private static volatile DataminerNavigatorManager managerInstance;
    private static final String NAVIGATOR_WINDOW_ID = "DataMinerNavigator";

    static {
        // Runs once when the class loads, before any instance exists, so createShowNavigatorAction
        // can find the action by this id.
        SHOW_NAVIGATOR_CMDID = Ide.findOrCreateCmdID("dataminer.showDataMinerNavigator");
    }

    public DataminerNavigatorWindow getNavigatorInstance() {
        if (navigatorInstance == null) {
            synchronized(DataminerNavigatorManager.class) {
                if (navigatorInstance == null) {
                    // The cast throws ClassCastException if the inherited getNavigatorWindow
                    // returns any other window type.
                    navigatorInstance = (DataminerNavigatorWindow)this.getNavigatorWindow();
                }
            }
        }

        return navigatorInstance;
    }

    /**
     * The declared return type is the base manager type, so callers use inherited methods such as
     * getNavigatorWindow and getDefaultViewId without a cast.
     */
    public static DefaultNavigatorManager getInstance() {
        if (managerInstance == null) {
            synchronized(DataminerNavigatorManager.class) {
                if (managerInstance == null) {
                    managerInstance = new DataminerNavigatorManager();
                }
            }
        }

        return managerInstance;
    }

    private DataminerNavigatorManager() {
    }

    protected IdeAction createShowNavigatorAction() {
        IdeAction showNavAction = IdeAction.find(SHOW_NAVIGATOR_CMDID);
        return showNavAction;
    }

    protected NavigatorWindow createNavigatorWindow() {
        Connections conns = Connections.getInstance();
        // Passes the Connections singleton, with the fixed arguments true and 0, to the inherited
        // three-argument overload.
        return this.createNavigatorWindow(conns, true, 0);
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("connect001.htm-BABIIJIG");
    }

    @Override
    protected DefaultNavigatorWindow createNavigatorWindow(Context context, ViewId viewId) {
        // Overwrites the static field on every call, so a later window replaces an earlier one as
        // the window getNavigatorInstance returns.
        navigatorInstance = new DataminerNavigatorWindow(context, viewId.getId());
        return navigatorInstance;
    }

    protected String getViewCategory() {
        return "DataMinerNavigator";
    }

    protected String getDefaultName() {
        return "Connection";
    }

    protected DockingParam createNavigatorDockingParam() {
        DockingParam param = new DockingParam();
        NavigatorManager nMgr = DBNavigatorManager.getInstance();
        NavigatorWindow dbNavWin = nMgr.getNavigatorWindow();
        if (dbNavWin != null) {
            param.setTabbedWith(dbNavWin);
        } else {
            ExplorerManager expMgr = ExplorerManager.getExplorerManager();
            Dockable expDock = null;
            if (expMgr != null) {
                ViewId expViewId = expMgr.getDefaultViewId();
                expDock = DockStation.getDockStation().findDockable(expViewId);
            }

            param.setPosition(expDock, 2, 0);
        }

        return param;
    }

    @Override
    public void initialize() {
        super.initialize();
    }
    
    
}
