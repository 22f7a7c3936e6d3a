/*
 * Three tests drive the Build Text dialog's token panels on the Swing event thread and watch the
 * single row their table shows while no statistics exist. A placeholder row must not reach a
 * stoplist, the loading row must be set on the event thread, and selecting a column before the
 * first load ends must not throw. Dialogs raised meanwhile are disposed by Swing Timers that poll
 * every 100 ms. showsRow polls the table on the event thread until the expected single row appears
 * or the wait runs out, and find collects every component of a type.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The Build Text dialog's token list of a transformed column, whose statistics are not made yet.
 */
class BuildTextOutputPanelTest {

    @Test
    void theNoDataRowIsNoStopToken() throws Exception {
        // A stoplist with id 1 and no stop tokens is put in the node's stoplists; the token names
        // it by that id, so an add to the token's stoplist lands in this object, whose token list
        // is checked at the end.
        StoplistType stoplist = new StoplistType();
        stoplist.setId("1");
        stoplist.setName("MY_STOPLIST");
        stoplist.setLanguage("ENGLISH");
        stoplist.setStopTokens(new StoplistType.StopTokens());
        BuildTextNodeType type = new BuildTextNodeType();
        type.setStoplists(new TextNodeType.Stoplists());
        type.getStoplists().getStoplist().add(stoplist);
        TransformationTokenType.Token token = new TransformationTokenType.Token();
        token.setStoplistId("1");
        // The token has a statistic table with nothing set, and after refreshUI the table shows
        // the no-data row for it.
        token.setStatisticTable(new ResultType());
        TextTransformationOutputAttributeType attr = new TextTransformationOutputAttributeType();
        attr.setName("GENDER_TOK");
        attr.setTransformationElement(new TextTransformationType());
        attr.getTransformationElement().setToken(new TransformationTokenType());
        attr.getTransformationElement().getToken().setToken(token);
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        // A one-element array lets the lambda run by invokeAndWait store the panel, since a lambda
        // can only capture effectively final locals.
        BuildTextOutputPanel[] panel = new BuildTextOutputPanel[1];
        // The panel is built on the event thread, where Swing components are created and changed.
        SwingUtilities.invokeAndWait(() -> panel[0] = new BuildTextOutputPanel(context, new BuildTextNode("BT", type, context), type));
        JTable table = find(panel[0], JTable.class).get(0);
        // Before any column is given, the table shows the not-transformed-column row.
        showsRow(table, DialogsLrb.get("BUILDTEXT_NOT_XFORMED_COLUMN"));
        // refreshUI with a null parent and the transformed attribute switches the table to that
        // column's tokens.
        SwingUtilities.invokeAndWait(() -> panel[0].refreshUI(null, attr));
        showsRow(table, DialogsLrb.get("BUILDTEXT_NODE_TABLE_NO_DATA"));

        // the user selects the row and adds it to the stoplist; the message box that answers is closed
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) w.dispose();
        });
        closer.start();
        SwingUtilities.invokeAndWait(() -> {
            // Row 0 is the placeholder row, the only one in the table.
            table.setRowSelectionInterval(0, 0);
            // Every button whose text is the Add to Stop List label is clicked while the
            // placeholder is selected.
            for (JButton b : find(panel[0], JButton.class)) {
                if (DialogsLrb.get("BUILDTEXT_ADD_TO_STOP_LIST").equals(b.getText())) b.doClick();
            }
        });
        closer.stop();
        // The stop token list must still be empty, so the placeholder text was not added as a
        // token.
        assertEquals(List.of(), stoplist.getStopTokens().getToken());
    }

    @Test
    void theOutputTabSetsItsLoadingRowOnTheEventThread() throws Exception {
        TransformationTokenType.Token token = new TransformationTokenType.Token();
        // Only a feature table with nothing set is given; selecting this column starts a load in
        // the background.
        token.setFeatureTable(new ResultType());
        TextTransformationOutputAttributeType attr = new TextTransformationOutputAttributeType();
        attr.setName("GENDER_TOK");
        attr.setTransformationElement(new TextTransformationType());
        attr.getTransformationElement().setToken(new TransformationTokenType());
        attr.getTransformationElement().getToken().setToken(token);
        BuildTextNodeType type = new BuildTextNodeType();
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        BuildTextTokenPanel[] panel = new BuildTextTokenPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new BuildTextTokenPanel(context, new BuildTextNode("BT", type, context)));
        JTable table = find(panel[0], JTable.class).get(0);
        showsRow(table, DialogsLrb.get("BUILDTEXT_NOT_XFORMED_COLUMN"));
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        // JTable fires a model property change each time setModel is called; every event records
        // whether it arrived on the event thread.
        table.addPropertyChangeListener("model", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));

        // the user selects the transformed column; its features are loaded in the background, where
        // the database (none here) fails and the error shown is closed
        List<Window> closed = new CopyOnWriteArrayList<>();
        // closed records each disposed dialog, which tells the wait loop below that the background
        // load has failed and shown its error.
        Timer closer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) { w.dispose(); closed.add(w); }
        });
        closer.start();
        SwingUtilities.invokeAndWait(() -> panel[0].refreshUI(null, attr));
        // The loading row must be showing soon after refreshUI returns.
        showsRow(table, DialogsLrb.get("BUILDTEXT_LOADING"));
        // Waits at most 100 times 50 ms, five seconds, for the error dialog to be closed, which
        // marks the end of the background load.
        for (int i = 0; i < 100 && closed.isEmpty(); i++) Thread.sleep(50);
        closer.stop();
        // Exactly one model change, made on the event thread, is expected; a change from the
        // background thread or a second change would add another element.
        assertEquals(List.of(true), onEventThread);
    }

    @Test
    void theFirstLoadEndsQuietlyAfterAColumnIsSelected() throws Exception {
        TextTransformationOutputAttributeType attr = new TextTransformationOutputAttributeType();
        attr.setName("GENDER_TOK");
        attr.setTransformationElement(new TextTransformationType());
        attr.getTransformationElement().setToken(new TransformationTokenType());
        attr.getTransformationElement().getToken().setToken(new TransformationTokenType.Token());
        // The node lives in an opened workflow document with empty case attributes, stoplists,
        // source and transformed attributes, so the BuildTextNode is the one the model creates.
        WorkflowProcess doc = TestWorkflows.document();
        BuildTextNodeType type = TestWorkflows.node(new BuildTextNodeType(), "10001", "BT");
        doc.getNodes().getBuildText().add(type);
        type.setCaseAttributes(new CaseAttributes());
        type.setStoplists(new TextNodeType.Stoplists());
        type.setTransformationSourceAttributes(new TransformationSourceAttributes());
        type.setTransformedAttributes(new TransformedAttributesType());
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        BuildTextNode node = (BuildTextNode)TestWorkflows.get(TestWorkflows.open(doc), "10001");

        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        BuildTextTokenPanel[] panel = new BuildTextTokenPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // Exceptions thrown while the event thread handles later events reach this handler and
            // are recorded; it is cleared again at the end.
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown.add(e));
            // The parent answers attr as its selected column, the same column passed to refreshUI.
            BuildTextPanel parent = new BuildTextPanel(context, node) {
                @Override
                public TextTransformationOutputAttributeType getSelectedTextTransformationOutputAttribute() {
                    return attr;
                }
            };
            // the user selects the column before the first load, of no column, has ended
            panel[0] = new BuildTextTokenPanel(context, node);
            // refreshUI runs in the same event as the constructor, so the load the constructor
            // began for no column has not ended yet.
            panel[0].refreshUI(parent, attr);
        });
        // The not-available row must end up shown once both loads have finished.
        showsRow(find(panel[0], JTable.class).get(0), DialogsLrb.get("BUILDTEXT_OUTPUT_NOT_AVAILABLE"));
        // Gives a late exception from the first load up to ten times 50 ms to arrive.
        for (int i = 0; i < 10 && thrown.isEmpty(); i++) Thread.sleep(50);
        // The handler is removed so later work on the event thread is not recorded here.
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        assertEquals(List.of(), thrown);
    }

    private static void showsRow(JTable table, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object[] v = new Object[1];
            // The table is read on the event thread; a row count other than one gives null, which
            // never equals text.
            SwingUtilities.invokeAndWait(() -> v[0] = table.getRowCount() == 1 ? table.getValueAt(0, 0) : null);
            if (text.equals(v[0])) return;
            Thread.sleep(50);
        }
        // Reached only after 100 polls 50 ms apart, about five seconds, without the expected row.
        throw new AssertionError("no row " + text);
    }

    private static <T> List<T> find(Container c, Class<T> kind) {
        // Collects every match in preorder, a parent before its children, and returns an empty
        // list when none match.
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (kind.isInstance(child)) found.add(kind.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, kind));
        }
        return found;
    }
}
