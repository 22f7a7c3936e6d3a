/*
 * Checks that a partition expression the user named by hand (MYEXPR), rather than from the
 * template, does not use up a generated name. After it is added, the Cluster node's dialog state
 * still offers the template followed by 1 for the next new expression.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The name a dynamic node's dialog offers a new partition expression.
 */
class PartitionExpressionNameTest {

    @Test
    void anExpressionRenamedWithoutTheTemplateLeavesTheNextNameToBeMade() {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DynamicClusterNode node = new DynamicClusterNode("Clus", new DynamicClusterNodeType(), context);
        // The node is given its new-instance defaults for the context before the editor state is
        // built over its data.
        node.initNewInstance(context);
        DynamicNodeEditorState state = new ClusterEditorState(context, node, (DynamicClusterNodeType) node.getData());
        PartitionExpressionType renamed = new PartitionExpressionType();
        renamed.setSQLExpression("AGE + 1");
        AttributeType attribute = new AttributeType();
        attribute.setName("MYEXPR");
        attribute.setDataType("NUMBER");
        renamed.setPartitionAttribute(attribute);
        // This makes MYEXPR the only stored expression, and its name does not follow the template.
        state.addPartitionExpression(renamed);
        // The stored expression does not advance the numbering, so the first generated name is
        // still the template plus 1.
        assertEquals(DynamicState.PARTITION_EXPRESSION_TEMPLATE + "1",
                     state.generatePartitionExpressionName(new PartitionExpressionType()));
    }
}
