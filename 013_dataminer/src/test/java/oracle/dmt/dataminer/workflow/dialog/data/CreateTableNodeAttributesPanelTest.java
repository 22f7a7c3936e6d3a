package oracle.dmt.dataminer.workflow.dialog.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;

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
        TestWorkflows.link(doc, "10003", "10001", "10002");
        CreateTableNode node = (CreateTableNode)TestWorkflows.get(TestWorkflows.open(doc), "10002");
        Context context = new Context();
        context.setNode(TestWorkflows.connection());

        int[] columns = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            CreateTableNodeAttributesPanel panel = new CreateTableNodeAttributesPanel(context, node);
            // the user picks View, then unticks and ticks the auto column selection
            TestWorkflows.components(panel, JRadioButton.class).stream().filter(b -> !b.isSelected()).findFirst().get().doClick();
            JTable table = TestWorkflows.components(panel, JTable.class).get(0);
            columns[0] = table.getColumnCount();
            JCheckBox auto = TestWorkflows.components(panel, JCheckBox.class).get(0);
            auto.doClick();
            auto.doClick();
            columns[1] = table.getColumnCount();
        });
        assertEquals(columns[0], columns[1]);
    }
}
