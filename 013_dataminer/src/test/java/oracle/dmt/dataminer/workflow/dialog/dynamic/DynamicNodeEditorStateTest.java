/*
 * Builds a dynamic cluster node with one CUST_ID mining attribute and checks that its editor state
 * first keeps CUST_ID as the case id, then reads back null once the _none choice is made.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterEditorState;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.model.TestWorkflows;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/**
 * The case id a dynamic node's dialog keeps.
 */
class DynamicNodeEditorStateTest {

    @Test
    void choosingNoCaseIdClearsTheSelectedOne() {
        Context context = new Context();
        context.setNode(TestWorkflows.connection());
        DynamicClusterNode node = new DynamicClusterNode("Clus", new DynamicClusterNodeType(), context);
        // The node is set up as a new instance before its mining attributes are reached below.
        node.initNewInstance(context);
        MiningAttributeType custId = new MiningAttributeType();
        custId.setName("CUST_ID");
        custId.setDataType("NUMBER");
        node.getDynamicNodeBaseSettingsType().getMiningAttributes().getMiningAttribute().add(custId);
        // The concrete ClusterEditorState is used through its DynamicNodeEditorState type, over
        // the node's data cast to its cluster type.
        DynamicNodeEditorState state = new ClusterEditorState(context, node, (DynamicClusterNodeType) node.getData());
        state.setSelectedCaseAttribute("CUST_ID");
        assertEquals("CUST_ID", state.getSelectedCaseAttribute());
        // _none is a choice in the list, but it reads back as null rather than as that value.
        state.setSelectedCaseAttribute(DynamicNodeEditorState._none);
        assertNull(state.getSelectedCaseAttribute());
    }
}
