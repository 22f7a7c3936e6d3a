/*
 * Checks the distinct names a workflow model proposes for new nodes, the next free id, and the
 * alias each node gets for generated SQL, all against documents opened through TestWorkflows.
 */
package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.dataSource;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.Test;

/**
 * The names the workflow gives new nodes and the aliases of the nodes in generated SQL.
 */
class NameGenerationTest {

    @Test
    void newNodeNamesAreDistinct() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getJoin().add(node(new JoinNodeType(), "10001", "Join"));
        doc.getNodes().getJoin().add(node(new JoinNodeType(), "10002", "Join 1"));
        doc.getNodes().getJoin().add(node(new JoinNodeType(), "10003", "Join 9"));
        String longName = "ABCDEFGHIJ0123456789ABCDEFGHIJ0123456789ABCDEFGHIJ0123456789";
        doc.getNodes().getDataSource().add(dataSource("10004", longName.substring(0, 50), "S", "T", "A"));
        WorkflowModel model = TestWorkflows.open(doc);

        assertEquals("Filter", model.generateNextDistinctName("Filter"));
        // Join and Join 1 are taken, so Join 2 is the expected answer even though Join 9 also
        // exists; asking from Join 9 gives Join 10.
        assertEquals("Join 2", model.generateNextDistinctName("Join"));
        assertEquals("Join 10", model.generateNextDistinctName("Join 9"));
        // longName is 60 characters; the proposed name is its first 45 plus " 1", 47 in all.
        assertEquals(longName.substring(0, 45) + " 1", model.generateNextDistinctName(longName));
        // Ids 10001 to 10004 are in use, and the next one expected is 10005.
        assertEquals("10005", model.getNextNewIdString());
    }

    @Test
    void aliasNamesFitThirtyCharacters() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        doc.getNodes().getDataSource().add(dataSource("10001", "CUSTOMERS_WITH_A_VERY_LONG_NAME_INDEED", "S", "T", "A"));
        doc.getNodes().getDataSource().add(dataSource("10002", "SHORT", "S", "T", "A"));
        WorkflowModel model = TestWorkflows.open(doc);

        // The 38-character name is cut to its first 22 characters, CUSTOMERS_WITH_A_VERY_, and
        // _N$10001 is added, 30 in all; SHORT keeps its whole name, and the SQL name form is only
        // the quoted N$ and id.
        assertEquals("CUSTOMERS_WITH_A_VERY__N$10001", get(model, "10001").getAliasName());
        assertEquals(AbstractNode.MAX_NODE_NAME_LEN, get(model, "10001").getAliasName().length());
        assertEquals("SHORT_N$10002", get(model, "10002").getAliasName());
        assertEquals("\"N$10002\"", get(model, "10002").getNodeNameForSQLExpression(true));
    }
}
