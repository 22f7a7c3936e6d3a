/*
 * Two tests open a Create Table node linked from a data source in a workflow built by
 * TestWorkflows, then drive CreateTableNodeAttributesPanel on the event thread. The first picks
 * View and toggles the auto column selection off and on, expecting the table's column count to
 * stay the same. The second opens the data guide editor of an aliased JSON column twice: the first
 * time a timer sets generation OFF and presses OK, the second it reads the shown choice and
 * presses Cancel, expecting OFF.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DBAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DBColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ideimpl.inspector.InspectorArb;

import org.junit.jupiter.api.Test;

/**
 * The Create Table dialog's columns follow the type the user picks.
 */
class CreateTableNodeAttributesPanelTest {

    @Test
    void autoSelectionAfterPickingViewShowsTheViewColumns() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        CreateTableNodeType data = TestWorkflows.node(new CreateTableNodeType(), "10002", "OUTPUT_1_1");
        data.setTableName("OUTPUT_1_1");
        data.setTable(true);
        data.setCreateTableOptions(MetaDataHelper.createDefaultTableOptions());
        doc.getNodes().getCreateTable().add(data);
        // A link with id 10003 joins nodes 10001 and 10002, giving the Create Table node its
        // input.
        TestWorkflows.link(doc, "10003", "10001", "10002");
        // The node is taken from the opened model rather than built directly, so the panel sees it
        // together with its link.
        CreateTableNode node = (CreateTableNode)TestWorkflows.get(TestWorkflows.open(doc), "10002");
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        // columns[0] holds the count right after View is picked and columns[1] the count after the
        // two clicks.
        int[] columns = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            CreateTableNodeAttributesPanel panel = new CreateTableNodeAttributesPanel(context, node);
            // the user picks View, then unticks and ticks the auto column selection
            TestWorkflows.components(panel, JRadioButton.class).stream().filter(b -> !b.isSelected()).findFirst().get().doClick();
            JTable table = TestWorkflows.components(panel, JTable.class).get(0);
            columns[0] = table.getColumnCount();
            JCheckBox auto = TestWorkflows.components(panel, JCheckBox.class).get(0);
            auto.doClick();
            // Two clicks bring the box back to its first state, so the count must match the one
            // taken before them.
            auto.doClick();
            columns[1] = table.getColumnCount();
        });
        assertEquals(columns[0], columns[1]);
    }

    @Test
    void reopenedDataGuideOfAnAliasedJsonColumnShowsTheEarlierEdit() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        DataSourceNodeType ds = TestWorkflows.dataSource("10001", "S1", "SCOTT", "T1", "DOC");
        // Both the source column and the node's own DOC column carry the JSON qualifier; the
        // node's copy also has the alias MYDOC.
        ds.getAttributes().getAttribute().get(0).setDataTypeQualifier(DatabaseMetadataUtils.JSON_QUALIFIER);
        doc.getNodes().getDataSource().add(ds);
        CreateTableNodeType data = TestWorkflows.node(new CreateTableNodeType(), "10002", "OUTPUT_1_1");
        data.setTableName("OUTPUT_1_1");
        data.setAutoSpec(AutoSpecType.NO);
        data.setCreateTableOptions(MetaDataHelper.createDefaultTableOptions());
        DBColumnType column = new DBColumnType();
        column.setName("DOC");
        column.setAlias("MYDOC");
        column.setDataType("NUMBER");
        column.setDataTypeQualifier(DatabaseMetadataUtils.JSON_QUALIFIER);
        column.setStatus(AttributeStatus.VALID);
        data.setDBAttributes(new DBAttributes());
        data.getDBAttributes().getDBAttribute().add(column);
        doc.getNodes().getCreateTable().add(data);
        TestWorkflows.link(doc, "10003", "10001", "10002");
        CreateTableNode node = (CreateTableNode)TestWorkflows.get(TestWorkflows.open(doc), "10002");
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        // the user turns the data guide generation off and confirms, then opens the data guide again
        String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            CreateTableNodeAttributesPanel panel = new CreateTableNodeAttributesPanel(context, node);
            // Row 0, the node's only column, is selected so the edit button acts on it.
            TestWorkflows.components(panel, JTable.class).get(0).setRowSelectionInterval(0, 0);
            JButton edit = TestWorkflows.components(panel, JButton.class).stream()
                .filter(b -> InspectorArb.getString(25).equals(b.getToolTipText())).findFirst().get();
            // The first pass turns generation off and confirms; the second only reads what the
            // reopened editor shows and cancels.
            for (boolean first : new boolean[] { true, false }) {
                // edit.doClick opens a modal dialog and blocks; this one-shot timer, started just
                // before, fires 300 ms later inside that dialog's event loop and acts as the user.
                Timer user = new Timer(300, e -> {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing()) {
                            DropDownMenuButton gen = TestWorkflows.components(w, DropDownMenuButton.class).get(0);
                            if (first) {
                                // the third item: OFF
                                ((AbstractButton)gen.getPopupMenu().getSubElements()[2]).doClick();
                            } else {
                                // getMenuItemSelection gives the item currently chosen in the
                                // generation menu, whose text is compared below.
                                shown[0] = EditDataGuidePanel.getMenuItemSelection(gen).getText();
                            }
                            // OK on the first pass keeps the change; Cancel on the second leaves
                            // the node as the first pass left it.
                            for (JButton b : TestWorkflows.components(w, JButton.class)) if ((first ? "OK" : "Cancel").equals(b.getText())) b.doClick();
                        }
                    }
                });
                user.setRepeats(false);
                user.start();
                edit.doClick();
            }
        });
        // The second opening must show the OFF text stored by the first.
        assertEquals(EditDataGuidePanel.off_data_gen, shown[0]);
    }
}
