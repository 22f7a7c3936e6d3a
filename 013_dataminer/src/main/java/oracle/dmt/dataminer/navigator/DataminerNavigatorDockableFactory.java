/*
 * Exposes the data miner navigator window to the docking framework as a dockable view. Both the
 * window and its view id come from the DataminerNavigatorManager singleton, so the factory keeps
 * no state of its own. lookupView answers only for that view id. getDockable and install dock the
 * window with a parameter from createDockingParam, which tabs it beside the database navigator
 * when that window exists and otherwise positions it against the explorer's dockable.
 */
package oracle.dmt.dataminer.navigator;

import oracle.dbtools.raptor.navigator.core.NavigatorManager;
import oracle.dbtools.raptor.navigator.db.DBNavigatorManager;
import oracle.ide.docking.BaseDockableFactory;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;

public class DataminerNavigatorDockableFactory implements BaseDockableFactory {
    @Override
    public final View lookupView(ViewId id) {
        // The null check comes first, so a null id returns null without reaching equals; any id
        // other than the manager's default view id also yields null.
        if (id != null && id.equals(this.getDefaultViewId())) {
            return (View)this.getDockableImpl();
        } else {
            return null;
        }
    }

    @Override
    public final Dockable getDockable(ViewId id) {
        DockStation ds = DockStation.getDockStation();
        DockableView dock = this.getDockableImpl();
        // The window is docked only when the station reports status 0 for it; for any other status
        // its current placement is kept and the same window is returned.
        if (ds.getDockableStatus(dock) == 0) {
            DockingParam dockingParam = this.createDockingParam();
            ds.dock(dock, dockingParam);
        }
        return (Dockable)dock;
    }

    public final void install() {
        DockableView dock = this.getDockableImpl();
        // When the manager has no window yet, install returns without touching the dock station.
        if (dock == null) {
            return;
        }
        DockingParam dockingParam = this.createDockingParam();
        DockStation.getDockStation().dock(dock, dockingParam);
    }

    protected DockingParam createDockingParam() {
        DockingParam param = new DockingParam();

        NavigatorManager nMgr = DBNavigatorManager.getInstance();
        NavigatorWindow dbNavWin = nMgr.getNavigatorWindow();
        if (dbNavWin != null) {
            param.setTabbedWith(dbNavWin);
        }
        else {
            ExplorerManager expMgr = ExplorerManager.getExplorerManager();
            Dockable expDock = null;
            if (expMgr != null) {
                ViewId expViewId = expMgr.getDefaultViewId();
                expDock = DockStation.getDockStation().findDockable(expViewId);
            }

            // expDock stays null when there is no explorer manager, and it is passed to
            // setPosition as is, together with the fixed values 2 and 0.
            param.setPosition(expDock, 2, 0);
        }

        return param;
    }

    protected DockableView getDockableImpl() {
        return DataminerNavigatorManager.getInstance().getNavigatorWindow();
    }

    protected ViewId getDefaultViewId() {
        return DataminerNavigatorManager.getInstance().getDefaultViewId();
    }
}
