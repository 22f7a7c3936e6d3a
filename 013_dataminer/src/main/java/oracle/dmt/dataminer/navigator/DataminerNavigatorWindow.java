/*
 * Navigator window for the data miner tree, with its title taken from DataminerNavigatorLrb. While
 * the window is shown, its tree explorer is registered as a view selection listener with the
 * RunManager addin, and it is unregistered when the window is hidden, so the two events must stay
 * paired. All windows share one context menu, which is created lazily under a class lock and
 * populated once.
 */
package oracle.dmt.dataminer.navigator;

import java.awt.Component;
import java.util.EventObject;

import oracle.dmt.dataminer.runner.RunManager;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.docking.DockableEvent;
import oracle.ide.util.AccessibleUtils;
import oracle.ide.util.MnemonicSolver;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public class DataminerNavigatorWindow extends DefaultNavigatorWindow {
    private Controller _controller;
    private static ContextMenu s_contextMenu;

    DataminerNavigatorWindow(Context context, String id) {
        super(context, id);
    }

    public String getTabName() {
        return DataminerNavigatorLrb.get("NAVIGATOR_TITLE");
    }

    protected String getTitle() {
        return this.getTabName();
    }

    public String getTitleName() {
        String title = this.getTitle();
        // Each call copies the current title onto the tree's accessible name, so assistive
        // technology follows title changes.
        AccessibleUtils.updateAccessibleName(this.getTree(), title, false);
        return title;
    }

    @Override
    public Controller getController() {
        // Built on first use by wrapping the inherited controller, then reused for the rest of
        // this window's life.
        if (this._controller == null) {
            this._controller = new DataminerNavigatorController(super.getController());
        }

        return this._controller;
    }

    @Override
    public Context getContext(EventObject event) {
        return super.getContext(event);
    }

    @Override
    public Component getGUI() {
        Component gui = super.getGUI();
        // Expands the tree's first row each time the GUI is requested, so the root's children are
        // visible when the panel appears.
        this.getTree().expandRow(0);
        return gui;
    }

    @Override
    public void dockableShown(DockableEvent event) {
        super.dockableShown(event);
        ((RunManager) AddinManager
                .getAddinManager()
                .getAddin(RunManager.class))
                .registerViewSelectionListener(this.getTreeExplorer());
    }

    @Override
    public void dockableHidden(DockableEvent event) {
        super.dockableHidden(event);
        ((RunManager) AddinManager
                .getAddinManager()
                .getAddin(RunManager.class))
                .unregisterViewSelectionListener(this.getTreeExplorer());
    }

    public ContextMenu getContextMenu() {
        return getOrCreateContextMenu();
    }

    protected static synchronized ContextMenu getOrCreateContextMenu() {
        if (s_contextMenu == null) {
            s_contextMenu = new ContextMenu(new MnemonicSolver());
            // Population happens only inside this null check, so items are added once for the
            // class rather than once per window.
            BaseNavigatorManager.populateDataminerNavigatorContextMenu(s_contextMenu, "dm_nav");
        }

        return s_contextMenu;
    }
}
