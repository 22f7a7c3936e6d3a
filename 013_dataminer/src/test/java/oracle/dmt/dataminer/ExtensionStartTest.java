package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.DataminerNavigatorManager;
import oracle.dmt.dataminer.navigator.DataminerNavigatorWindow;
import oracle.dmt.dataminer.navigator.NavigatorAddin;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerDockableFactory;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.TNode;
import oracle.ideimpl.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The extension started by the host from its manifest: the addins initialize, the Tools action
 * shows the navigator and the run manager, and the connection given by the settings, added with
 * the navigator's New Connection, opens onto the sample repository's project and workflow.
 */
class ExtensionStartTest {

    @Test
    @Timeout(value = 120, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theToolsActionShowsTheNavigatorAndTheConfiguredConnectionOpensOntoItsProjects() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the host's main window needs a display (xvfb-run)");
        System.setProperty("connection.sample.url", "jdbc:h2:mem:ODMRSYS;MODE=Oracle;DB_CLOSE_DELAY=-1;"
                           + "NON_KEYWORDS=VALUE;INIT=RUNSCRIPT FROM 'config-sample/sample.sql'");
        // H2's default user: the in-memory database lives on for the other tests of this run
        System.setProperty("connection.sample.user", "");
        Launcher.start();
        List<Class<?>> started = new ArrayList<Class<?>>();
        AddinManager.getAddinManager().getAddins().forEach(a -> started.add(a.getClass()));
        assertTrue(started.containsAll(List.of(ToolsMenuAddin.class, NavigatorAddin.class, RunManager.class)), "" + started);

        DataminerNavigatorWindow navigator =
            ((DataminerNavigatorManager)DataminerNavigatorManager.getInstance()).getNavigatorInstance();
        SwingUtilities.invokeAndWait(() -> navigator.setDockableVisible(false));
        IdeAction tools = IdeAction.find(ToolsMenuAddin.TOOLS_DATA_MINER_DISPLAY_UI);
        SwingUtilities.invokeAndWait(() -> tools.performAction(Ide.getMainWindow().getContext(null)));
        DockStation station = DockStation.getDockStation();
        assertEquals(DockStation.STATUS_DOCKED, station.getDockableStatus(navigator));
        assertEquals(DockStation.STATUS_DOCKED,
                     station.getDockableStatus(RunManagerDockableFactory.getInstance().getDockable()));

        // New Connection on the navigator's root, choosing the configured connection
        SwingUtilities.invokeAndWait(() -> navigator.getTree().setSelectionRow(0));
        IdeAction newConnection = IdeAction.find(Ide.findCmdID("dataminer.NewConnection"));
        SwingUtilities.invokeLater(() -> newConnection.performAction(navigator.getContext(null)));
        JOptionPane chooser = waitForDialog();
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>)find(chooser, JComboBox.class)).setSelectedItem("IdeConnections%23sample");
            chooser.setValue(JOptionPane.OK_OPTION);
        });

        TNode connection = child(navigator.getTreeExplorer().getRoot(), "sample");
        TNode project = child(connection, "Sample project");
        child(project, "Sample workflow");
    }

    /** The child of the tree node with the label, its children loaded in place. */
    private static TNode child(TNode parent, String label) throws Exception {
        for (int i = 0; i < 50; i++) {
            List<TNode> children = new ArrayList<TNode>();
            SwingUtilities.invokeAndWait(() -> children.addAll(Collections.list(BaseDeferredFilter.getChildTreeNodes(parent))));
            for (TNode c : children) {
                if (label.equals(c.getData().getShortLabel())) {
                    return c;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + label + " under " + parent.getData().getShortLabel());
    }

    private static JOptionPane waitForDialog() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                Object pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                if (pane != null) {
                    return (JOptionPane)pane;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the connection chooser did not open");
    }

    private static Object find(java.awt.Container c, Class<?> type) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof java.awt.Container) {
                Object found = find((java.awt.Container)child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
