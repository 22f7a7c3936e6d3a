/*
 * Gives an Explore Data node, with automatic specification off, the profile columns A, B and C. It
 * then builds the profile group panel over a proxy model whose setValueAt writes the first changed
 * property to the node. The test selects C and clicks each button whose tooltip is the
 * remove-column tooltip. It then refreshes the panel from the model and reads the table back,
 * expecting A and B with no row selected.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileInputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The columns an Explore Data node profiles, as its Properties list them.
 */
class DataProfileNodeProfileGroupPIComponentPanelTest {

    @Test
    void removingTheSelectedColumnLeavesNoColumnSelected() throws Exception {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DataProfileNode node = new DataProfileNode("Explore", new DataProfileNodeType(), context);
        DataProfileNodeType data = (DataProfileNodeType)node.getData();
        data.setAutoSpec(AutoSpecType.NO);
        data.setDataProfileInput(new DataProfileInputType());
        data.getDataProfileInput().setAttributes(TestWorkflows.attributes("A", "B", "C"));
        context.setSelection(new Element[] { new WorkflowDataProfileNodeInspectorElement(null, null, node) });
        // the changes the panel makes, applied to the node as the inspector does
        WorkflowDataProfileNodePropertyProxyModel model = new WorkflowDataProfileNodePropertyProxyModel() {
            @Override
            public void setValueAt(String title, AbstractNode target, List<Property> properties) {
                // Only the first Property is applied; any others in the list are ignored.
                ComplexProperty value = (ComplexProperty)properties.get(0).getValue();
                target.setProperty(value.getPropertyName(), value.getData());
            }
        };
        model.setInspected(context, context.getSelection()[0]);

        List<String> left = new ArrayList<String>();
        int[] selected = new int[1];
        TestWorkflows.inWorkflowEditor(() -> {
            DataProfileNodeProfileGroupPIComponentPanel panel = new DataProfileNodeProfileGroupPIComponentPanel(model);
            // The first JTable found in the panel is taken as the column list.
            JTable columns = TestWorkflows.components(panel, JTable.class).get(0);
            // the user selects C and removes it; the Properties then show the node again
            columns.setRowSelectionInterval(2, 2);
            for (JButton b : TestWorkflows.components(panel, JButton.class)) {
                // The remove button is found by its localized tooltip text, so changing that
                // resource text changes which button is clicked.
                if (ProfileGroupPIPropertyLrb.get("PI_PROFILE_COLUMNS_REMOVE_TOOLTIP").equals(b.getToolTipText())) {
                    b.doClick();
                }
            }
            // The selection and rows are read after this refresh from the model.
            panel.updateUI(model);
            for (int r = 0; r < columns.getRowCount(); r++) {
                // Column 0 holds AttributeType values, which are read by name.
                left.add(((AttributeType)columns.getValueAt(r, 0)).getName());
            }
            selected[0] = columns.getSelectedRowCount();
        });
        assertEquals(List.of("A", "B"), left);
        // No selection may remain once the selected row has been removed.
        assertEquals(0, selected[0]);
    }
}
