/*
 * Builds a new Cluster node, selects it, and gives the panel a proxy model whose setValueAt logs
 * each changed property's name and writes that property's data to the node. Inside the
 * workflow-editor helper it types 7 into the panel's first NumberTextField. It then simulates
 * Enter as both an action event and a key release. Afterwards exactly one NUMBER_OF_CLUSTERS
 * change must have been logged, and the node's cluster id column name must be 7.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.ide.Context;
import oracle.ide.model.Element;

import org.junit.jupiter.api.Test;

/**
 * The number of clusters typed in a Cluster node's Properties reaches the node.
 */
class DynamicClusterNodePredictionPanelTest {

    @Test
    void enterOnTheClusterCountRecordsOneChange() throws Exception {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DynamicClusterNode node = new DynamicClusterNode("Clus", new DynamicClusterNodeType(), context);
        node.initNewInstance(context);
        context.setSelection(new Element[] { new WorkflowDynamicClusterNodeInspectorElement(null, null, node) });
        // the changes the panel makes, applied to the node as the inspector does
        List<String> changes = new ArrayList<String>();
        WorkflowDynamicClusterNodePropertyProxyModel model = new WorkflowDynamicClusterNodePropertyProxyModel() {
            @Override
            public void setValueAt(String title, AbstractNode target, List<Property> properties) {
                // Each Property's value must be a ComplexProperty, or the cast fails. There is one
                // log entry per property, so a change recorded twice shows as two entries.
                for (Property p : properties) {
                    ComplexProperty value = (ComplexProperty)p.getValue();
                    changes.add(value.getPropertyName());
                    target.setProperty(value.getPropertyName(), value.getData());
                }
            }
        };
        model.setInspected(context, context.getSelection()[0]);

        TestWorkflows.inWorkflowEditor(() -> {
            DynamicClusterNodePredictionPanel panel = new DynamicClusterNodePredictionPanel(model);
            // The first NumberTextField found in the panel is taken as the cluster count field.
            NumberTextField count = TestWorkflows.components(panel, NumberTextField.class).get(0);
            // the user types 7 and presses Enter: the field's action, then the key's release
            count.setText("7");
            // postActionEvent fires the field's action listeners. The key release is then handed
            // to each key listener directly, so both Enter paths run.
            count.postActionEvent();
            KeyEvent release = new KeyEvent(count, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                            KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : count.getKeyListeners()) {
                l.keyReleased(release);
            }
        });
        // Exactly one entry: the action and the key release together must record the count only
        // once.
        assertEquals(List.of("NUMBER_OF_CLUSTERS"), changes);
        // The value typed as text ends up as the node's cluster id column name.
        assertEquals("7", ((DynamicClusterNodeType)node.getData()).getClusterId().getColumn().getName());
    }
}
