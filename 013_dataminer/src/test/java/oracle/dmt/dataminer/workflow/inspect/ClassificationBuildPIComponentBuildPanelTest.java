/*
 * Checks the model table in a classification build node's Properties: a READY decision tree model
 * with no test result must show the incompletestatus icon in column 3. The node reaches the panel
 * through an inspector element in the context's selection, which the property proxy model reads.
 * The panel is built and its cell rendered on the event thread.
 */
package oracle.dmt.dataminer.workflow.inspect;

import static org.junit.jupiter.api.Assertions.assertSame;


import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.javatools.icons.OracleIcons;

import org.junit.jupiter.api.Test;

/**
 * The model list a classification build node's Properties show.
 */
class ClassificationBuildPIComponentBuildPanelTest {

    @Test
    void aModelWithoutTestResultShowsTheIncompleteIconInItsTestColumn() throws Exception {
        // TestWorkflows.node gives the data id 10002 and the name Class Build; a models holder is
        // then set so the tree model can be added to it.
        ClassificationBuildNodeType data = TestWorkflows.node(new ClassificationBuildNodeType(), "10002", "Class Build");
        data.setModels(new ClassificationBuildNodeType.Models());
        DecisionTreeModelType tree = new DecisionTreeModelType();
        tree.setId("20001");
        tree.setName("CLAS_DT_1_1");
        // The model is READY and no test result is ever set on it, which is the case under test.
        tree.setStatus(ModelStatusType.READY);
        data.getModels().getDecisionTreeModel().add(tree);
        Context context = new Context();
        context.setNode(TestWorkflows.workflow());
        // the node of a connection to an 11.2 database, which has no default stoplist to read
        Context nodeContext = new Context();
        nodeContext.setNode(TestWorkflows.connection("11.2.0.4.0"));
        ClassificationBuildNode node = new ClassificationBuildNode("Class Build", data, nodeContext);
        // The proxy model finds the build node through this selection, so the selection is set
        // before setContext.
        context.setSelection(new Element[] { new WorkflowModelBuildNodeInspectorElement(null, null, node) });
        WorkflowModelBuildNodePropertyProxyModel model = new WorkflowModelBuildNodePropertyProxyModel();
        model.setContext(context);

        JLabel[] cell = new JLabel[1];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new ClassificationBuildPIComponentBuildPanel(model).getTable();
            // Column 3 of row 0 is the test column of the only model; its renderer component is
            // cast to JLabel to read the icon.
            cell[0] = (JLabel)table.getCellRenderer(0, 3).getTableCellRendererComponent(table, table.getValueAt(0, 3),
                                                                                       false, false, 0, 3);
        });
        // assertSame compares icon instances, so this relies on OracleIcons.getIcon returning the
        // same object for the same name.
        assertSame(OracleIcons.getIcon("incompletestatus.png"), cell[0].getIcon());
    }
}
