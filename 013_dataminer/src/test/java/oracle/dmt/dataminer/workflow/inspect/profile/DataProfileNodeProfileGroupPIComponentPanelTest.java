package oracle.dmt.dataminer.workflow.inspect.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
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
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The columns an Explore Data node profiles, as its Properties list them.
 */
class DataProfileNodeProfileGroupPIComponentPanelTest {

    /** The workflow editor's part here: its context holds the workflow, which is not read-only. */
    private static class WorkflowView extends Editor {
        @Override
        public Component getGUI() {
            return new JPanel();
        }
    }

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
                ComplexProperty value = (ComplexProperty)properties.get(0).getValue();
                target.setProperty(value.getPropertyName(), value.getData());
            }
        };
        model.setInspected(context, context.getSelection()[0]);

        WorkflowNode workflow = new WorkflowNode();
        workflow.setRepositoryData(new Workflow("WF", BigDecimal.ONE, BigDecimal.ONE));
        Context editorContext = new Context();
        editorContext.setNode(workflow);
        WorkflowView editor = new WorkflowView();
        editor.setContext(editorContext);
        Field current = EditorManager.class.getDeclaredField("current");
        current.setAccessible(true);
        Object before = current.get(EditorManager.getEditorManager());
        current.set(EditorManager.getEditorManager(), editor);
        List<String> left = new ArrayList<String>();
        int[] selected = new int[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                DataProfileNodeProfileGroupPIComponentPanel panel = new DataProfileNodeProfileGroupPIComponentPanel(model);
                JTable columns = find(panel, JTable.class);
                // the user selects C and removes it; the Properties then show the node again
                columns.setRowSelectionInterval(2, 2);
                for (JButton b : all(panel, JButton.class)) {
                    if (ProfileGroupPIPropertyLrb.get("PI_PROFILE_COLUMNS_REMOVE_TOOLTIP").equals(b.getToolTipText())) {
                        b.doClick();
                    }
                }
                panel.updateUI(model);
                for (int r = 0; r < columns.getRowCount(); r++) {
                    left.add(((AttributeType)columns.getValueAt(r, 0)).getName());
                }
                selected[0] = columns.getSelectedRowCount();
            });
        } finally {
            current.set(EditorManager.getEditorManager(), before);
        }
        assertEquals(List.of("A", "B"), left);
        assertEquals(0, selected[0]);
    }

    private static <T> T find(Container c, Class<T> type) {
        List<T> found = all(c, type);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container)child, type));
            }
        }
        return found;
    }
}
