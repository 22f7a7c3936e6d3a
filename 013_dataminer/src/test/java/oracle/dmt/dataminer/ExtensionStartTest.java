/*
 * Starts the host through its launcher and drives the extension's user interface end to end, doing
 * all Swing work on the event thread. System properties describe a connection named "sample" to an
 * in-memory H2 database. After the start, the test checks the started addins, hides the navigator,
 * and lets the Tools action dock both the navigator and the run manager. It then runs New
 * Connection on the tree's root, picks the connection in the chooser, walks the tree down to the
 * workflow, and double-clicks it. Once the editor shows the workflow, the test reads the diagram's
 * model. The helpers poll every 100 ms and throw an AssertionError when their tries run out.
 */
package oracle.dmt.dataminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import ilog.views.sdm.IlvSDMEngine;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.navigator.BaseDeferredFilter;
import oracle.dmt.dataminer.navigator.DataminerNavigatorManager;
import oracle.dmt.dataminer.navigator.DataminerNavigatorWindow;
import oracle.dmt.dataminer.navigator.NavigatorAddin;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerDockableFactory;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ideimpl.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The extension started by the host from its manifest: the addins initialize, the Tools action
 * shows the navigator and the run manager, the connection given by the settings, added with the
 * navigator's New Connection, opens onto the sample repository's project and workflow, and a
 * double click opens the workflow in the workflow editor, whose diagram shows the sample's nodes.
 */
class ExtensionStartTest {

    @Test
    @Timeout(value = 120, unit = TimeUnit.SECONDS, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theToolsActionShowsTheNavigatorAndTheConfiguredConnectionOpensOntoItsWorkflow() throws Exception {
        // Without a display the test is skipped rather than failed, since starting the launcher
        // opens the host's main window.
        assumeFalse(GraphicsEnvironment.isHeadless(), "the host's main window needs a display (xvfb-run)");
        // These properties must be set before Launcher.start. The URL keeps the in-memory database
        // alive after its last connection closes, and it runs the sample script through INIT as
        // connections open.
        System.setProperty("connection.sample.url", "jdbc:h2:mem:ODMRSYS;MODE=Oracle;DB_CLOSE_DELAY=-1;"
                           + "NON_KEYWORDS=VALUE;INIT=RUNSCRIPT FROM 'config-sample/sample.sql'");
        // the sample's user (the session user the repository code reads must not be empty); the
        // in-memory database lives on for the other tests of this run
        System.setProperty("connection.sample.user", "dmuser");
        System.setProperty("connection.sample.password", "");
        Launcher.start();
        List<Class<?>> started = new ArrayList<Class<?>>();
        AddinManager.getAddinManager().getAddins().forEach(a -> started.add(a.getClass()));
        // The list of started classes is the failure message, so it shows which addins did start
        // when one is absent.
        assertTrue(started.containsAll(List.of(ToolsMenuAddin.class, NavigatorAddin.class, RunManager.class)), "" + started);

        DataminerNavigatorWindow navigator =
            ((DataminerNavigatorManager)DataminerNavigatorManager.getInstance()).getNavigatorInstance();
        // The navigator is hidden first, so the docked status checked below comes from the Tools
        // action and not from an earlier state.
        SwingUtilities.invokeAndWait(() -> navigator.setDockableVisible(false));
        IdeAction tools = IdeAction.find(ToolsMenuAddin.TOOLS_DATA_MINER_DISPLAY_UI);
        // The action runs on the event thread with the main window's context, and the test waits
        // for it, so the dock station has settled before its statuses are read.
        SwingUtilities.invokeAndWait(() -> tools.performAction(Ide.getMainWindow().getContext(null)));
        DockStation station = DockStation.getDockStation();
        assertEquals(DockStation.STATUS_DOCKED, station.getDockableStatus(navigator));
        assertEquals(DockStation.STATUS_DOCKED,
                     station.getDockableStatus(RunManagerDockableFactory.getInstance().getDockable()));

        // New Connection on the navigator's root, choosing the configured connection
        SwingUtilities.invokeAndWait(() -> navigator.getTree().setSelectionRow(0));
        // The action is found by its command id, and it runs with the navigator's context, which
        // holds the root row selected just before.
        IdeAction newConnection = IdeAction.find(Ide.findCmdID("dataminer.NewConnection"));
        // This uses invokeLater rather than invokeAndWait because the action opens a modal
        // chooser; the test thread must stay free to find that chooser and answer it.
        SwingUtilities.invokeLater(() -> newConnection.performAction(navigator.getContext(null)));
        JOptionPane chooser = waitForDialog();
        // Selecting the combo item and then setting OK_OPTION on the pane closes the chooser as if
        // the user had confirmed it.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox<?>)find(chooser, JComboBox.class)).setSelectedItem("IdeConnections%23sample");
            chooser.setValue(JOptionPane.OK_OPTION);
        });

        // Each level is polled, because the tree fills in its children after the connection is
        // added.
        TNode connection = child(navigator.getTreeExplorer().getRoot(), "sample");
        TNode project = child(connection, "Sample project");
        TNode workflow = child(project, "Sample workflow");

        // a double click on the workflow opens its document in the workflow editor's diagram
        SwingUtilities.invokeLater(() -> doubleClick(navigator.getTree(), workflow));
        // Waits until the current editor is a WorkflowEditor and its model holds objects.
        WorkflowModel model = waitForWorkflow();
        List<String> names = new ArrayList<String>();
        List<Object> links = new ArrayList<Object>();
        // Every object in the model, node or link alike, must have a graphic in this engine.
        IlvSDMEngine engine = ((WorkflowEditor)EditorManager.getEditorManager().getCurrentEditor()).getWorkflowNode().getEngine();
        // The model is enumerated on the event thread, and any object that is not an AbstractNode
        // is counted as a link.
        SwingUtilities.invokeAndWait(() -> Collections.list((Enumeration<?>)model.getObjects()).forEach(o -> {
            if (o instanceof AbstractNode) {
                names.add(((AbstractNode)o).getData().getName());
            } else {
                links.add(o);
            }
            assertNotNull(engine.getGraphic(o, false), "no graphic for " + o);
        }));
        // The names are sorted, so the check does not depend on the order of the model's objects.
        assertEquals(List.of("CUSTOMERS", "Sample"), names.stream().sorted().collect(Collectors.toList()));
        assertEquals(1, links.size());
        // The single link must run from CUSTOMERS to Sample.
        GeneralLink link = (GeneralLink)links.get(0);
        assertEquals("CUSTOMERS", ((AbstractNode)link.getFrom()).getData().getName());
        assertEquals("Sample", ((AbstractNode)link.getTo()).getData().getName());
    }

    /**
     * Selects the node's row and dispatches one MOUSE_CLICKED event with a click count of 2,
     * placed two pixels inside the row's bounds. The test runs this through invokeLater.
     */
    private static void doubleClick(JTree tree, TNode node) {
        TreePath path = new TreePath(((DefaultMutableTreeNode)node).getPath());
        // Scrolling the path into view expands its ancestors, so getPathBounds has a shown row to
        // measure.
        tree.scrollPathToVisible(path);
        tree.setSelectionPath(path);
        Rectangle row = tree.getPathBounds(path);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                          InputEvent.BUTTON1_DOWN_MASK, row.x + 2, row.y + 2, 2, false,
                                          MouseEvent.BUTTON1));
    }

    /** The model of the workflow editor once it shows the document. */
    private static WorkflowModel waitForWorkflow() throws Exception {
        // Up to 100 tries 100 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            // The one-element array lets the lambda that runs on the event thread hand the model
            // back to the test thread.
            WorkflowModel[] model = new WorkflowModel[1];
            SwingUtilities.invokeAndWait(() -> {
                if (EditorManager.getEditorManager().getCurrentEditor() instanceof WorkflowEditor) {
                    model[0] = ((WorkflowEditor)EditorManager.getEditorManager().getCurrentEditor()).getWorkflowNode()
                        .getWorkflowModel();
                }
            });
            // An editor whose model has no objects is not yet showing the document, so the loop
            // keeps waiting.
            if (model[0] != null && model[0].getObjects() != null && model[0].getObjects().hasMoreElements()) {
                return model[0];
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the workflow editor did not show the workflow");
    }

    /** The child of the tree node with the label, its children loaded in place. */
    private static TNode child(TNode parent, String label) throws Exception {
        // Up to 50 tries, about five seconds for each tree level.
        for (int i = 0; i < 50; i++) {
            List<TNode> children = new ArrayList<TNode>();
            // The children are read on the event thread. A node whose children have not yet loaded
            // is tried again after the sleep.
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
                // Only windows that are showing are searched, so a chooser that has already closed
                // is not returned.
                Object pane = w.isShowing() ? find(w, JOptionPane.class) : null;
                if (pane != null) {
                    return (JOptionPane)pane;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the connection chooser did not open");
    }

    /**
     * A depth-first search of the component tree that returns the first component of the type, or
     * null if there is none; the container passed in is not itself tested.
     */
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
