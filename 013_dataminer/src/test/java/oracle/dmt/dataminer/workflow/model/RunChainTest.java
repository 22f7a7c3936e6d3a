/*
 * Builds two data sources feeding a join, the first through a row filter, marks the first source
 * invalid, and checks that the join's run chain is rejected.
 */
package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.dataSource;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.link;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertFalse;

import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * The run chain of a node (Node.validateRunChain), which a run checks before it starts.
 */
class RunChainTest {

    @Test
    void invalidAncestorOfTheFirstParentStopsTheRun() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        DataSourceNodeType s1 = dataSource("10001", "S1", "SCOTT", "T1", "A", "B");
        // Only S1 is INVALID; S2, F and J are READY from TestWorkflows.node, so the invalid node
        // sits two links above J, reached through F.
        s1.setStatus(NodeStatusType.INVALID);
        doc.getNodes().getDataSource().add(s1);
        doc.getNodes().getDataSource().add(dataSource("10002", "S2", "SCOTT", "T2", "A", "C"));
        doc.getNodes().getRowFilter().add(node(new RowFilterNodeType(), "10003", "F"));
        doc.getNodes().getJoin().add(node(new JoinNodeType(), "10004", "J"));
        // Link 10011 from F to J is added before link 10012 from S2, which makes F the join's
        // first parent in the document.
        link(doc, "10010", "10001", "10003");
        link(doc, "10011", "10003", "10004");
        link(doc, "10012", "10002", "10004");
        WorkflowModel model = TestWorkflows.open(doc);

        assertFalse(get(model, "10004").validateRunChain(false));
    }
}
