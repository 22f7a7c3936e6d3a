/*
 * Builds an association build node holding one ready Apriori model and selects it in a workflow
 * context for the association property proxy model. The build panel is then created on the Swing
 * event thread, and its table receives a double click below the only row. Afterwards the table
 * must have no row selected.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The model list an association build node's Properties show.
 */
class AssociationBuildPIComponentBuildPanelTest {

    @Test
    void aDoubleClickOnTheListWithNoModelSelectedOpensNothing() throws Exception {
        AssociationBuildNodeType data = TestWorkflows.node(new AssociationBuildNodeType(), "10002", "Assoc Build");
        data.setModels(new AssociationBuildNodeType.Models());
        AprioriModelType apriori = new AprioriModelType();
        apriori.setId("20001");
        apriori.setName("ASSOC_AP_1_1");
        apriori.setStatus(ModelStatusType.READY);
        data.getModels().getAprioriModel().add(apriori);
        Context context = new Context();
        context.setNode(TestWorkflows.workflow());
        // the node of a connection to an 11.2 database, which has no default stoplist to read
        Context nodeContext = new Context();
        nodeContext.setNode(TestWorkflows.connection("11.2.0.4.0"));
        // The node is built with its own connection context. The workflow context is the one that
        // carries the inspector selection.
        AssociationBuildNode node = new AssociationBuildNode("Assoc Build", data, nodeContext);
        context.setSelection(new Element[] { new WorkflowAssociationBuildNodeInspectorElement(null, null, node) });
        WorkflowAssociationBuildNodePropertyProxyModel model = new WorkflowAssociationBuildNodePropertyProxyModel();
        model.setContext(context);

        // the user double-clicks the empty space below the one model's row
        int[] selected = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new AssociationBuildPIComponentBuildPanel(model).getTable();
            // Click count 2 at x 10, three row heights down: the single model row covers only the
            // first row height, so the point hits no row. dispatchEvent delivers the event to the
            // table's listeners at once, on this thread.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                               10, 3 * table.getRowHeight(), 2, false));
            // The count is read inside the event-thread block and carried out in the array.
            selected[0] = table.getSelectedRowCount();
        });
        assertEquals(0, selected[0]);
    }
}
