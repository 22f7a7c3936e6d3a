/*
 * Opens one workflow shared by all tests: data sources S1 and S2, a row filter F fed by S1, a join
 * J1 fed by F and S2, a join J2 fed by J1, and the unlinked nodes F2, M, TS, CF, FD and MD. Each
 * check asks a target node, looked up by metadata id, whether it would accept a new link from a
 * given source node. The checks cover repeated links, cycles, single-input transforms and detail
 * nodes. The tests only query the model, so their order does not matter.
 */
package oracle.dmt.dataminer.workflow.model;

import static oracle.dmt.dataminer.workflow.model.TestWorkflows.dataSource;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.get;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.link;
import static oracle.dmt.dataminer.workflow.model.TestWorkflows.node;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The connection rules of the nodes (Node.isAllowedConnectionFrom), on a workflow
 * S1 -> F -> J1 <- S2, J1 -> J2, with unconnected nodes of other kinds.
 */
class ConnectionRulesTest {
    /**
     * Built once in openWorkflow and read by every test.
     */
    private static WorkflowModel model;

    /**
     * Runs once before all tests. It is static because JUnit creates a new test instance for each
     * test method by default.
     */
    @BeforeAll
    static void openWorkflow() throws Exception {
        WorkflowProcess doc = TestWorkflows.document();
        WorkflowProcess.Nodes nodes = doc.getNodes();
        nodes.getDataSource().add(dataSource("10001", "S1", "SCOTT", "T1", "A", "B"));
        nodes.getDataSource().add(dataSource("10002", "S2", "SCOTT", "T2", "A", "C"));
        nodes.getRowFilter().add(node(new RowFilterNodeType(), "10003", "F"));
        nodes.getJoin().add(node(new JoinNodeType(), "10004", "J1"));
        nodes.getJoin().add(node(new JoinNodeType(), "10005", "J2"));
        nodes.getRowFilter().add(node(new RowFilterNodeType(), "10006", "F2"));
        nodes.getModel().add(node(new ModelNodeType(), "10007", "M"));
        nodes.getBuildTextRef().add(node(new BuildTextNodeRefType(), "10008", "TS"));
        nodes.getColumnFilter().add(node(new ColumnFilterNodeType(), "10009", "CF"));
        nodes.getFilterDetails().add(node(new FilterDetailsDataNodeType(), "10010", "FD"));
        nodes.getModelDetails().add(node(new ModelDetailsDataNodeType(), "10011", "MD"));
        // link(doc, id, from, to): 10020 is S1 to F, 10021 is F to J1, 10022 is S2 to J1, and
        // 10023 is J1 to J2.
        link(doc, "10020", "10001", "10003");
        link(doc, "10021", "10003", "10004");
        link(doc, "10022", "10002", "10004");
        link(doc, "10023", "10004", "10005");
        model = TestWorkflows.open(doc);
    }

    @Test
    void noSecondLinkAndNoCycle() {
        // F already has S1 and J1 already has S2, so a second copy of either link is refused.
        assertFalse(get(model, "10003").isAllowedConnectionFrom(get(model, "10001")), "same link twice");
        assertFalse(get(model, "10004").isAllowedConnectionFrom(get(model, "10002")), "same link twice");
        // S1 already reaches J1 through F, yet a direct link is still accepted.
        assertTrue(get(model, "10004").isAllowedConnectionFrom(get(model, "10001")), "join takes more inputs");
        // J2 is fed by J1, so a link from J2 to J1 would close a loop.
        assertFalse(get(model, "10004").isAllowedConnectionFrom(get(model, "10005")), "link back from a child");
    }

    @Test
    void singleInputTransformTakesOneDataInput() {
        // F already has its one input. F2, which has none, accepts the same source.
        assertFalse(get(model, "10003").isAllowedConnectionFrom(get(model, "10002")), "filter has its input");
        assertTrue(get(model, "10006").isAllowedConnectionFrom(get(model, "10002")));
        assertFalse(get(model, "10006").isAllowedConnectionFrom(get(model, "10007")), "a model node gives no data");
        assertFalse(get(model, "10006").isAllowedConnectionFrom(get(model, "10008")), "text settings only to apply text");
        // A data source accepts no input at all, even from another data source.
        assertFalse(get(model, "10001").isAllowedConnectionFrom(get(model, "10002")), "a data source has no input");
    }

    @Test
    void detailNodesTakeTheirSourceKindOnly() {
        // FD accepts a column filter but not a data source. MD accepts a model node but not a data
        // source.
        assertTrue(get(model, "10010").isAllowedConnectionFrom(get(model, "10009")));
        assertFalse(get(model, "10010").isAllowedConnectionFrom(get(model, "10002")));
        assertTrue(get(model, "10011").isAllowedConnectionFrom(get(model, "10007")));
        assertFalse(get(model, "10011").isAllowedConnectionFrom(get(model, "10002")));
    }
}
