/*
 * Builds a regression test result whose residual plot is the three-row table RP and checks that
 * ResidualTabState turns it into a plot model for the model GLM. The table lives in a test
 * database opened through TestViewers.connection, and the connection reaches the state through a
 * TestCompareNode. The node and a Context refer to each other, and that context is handed both to
 * RegressTestResult and to ResidualTabState. One case id is fractional, and the plot must still
 * keep every row.
 */
package oracle.dmt.dataminer.tviewer.residual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewers;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/** The residual plot samples a regression test's rows in the order of ORA_HASH of their NUMBER case ids. */
class ResidualSampleTest {

    @Test
    void residualPlotSamplesRowsOfNumberCaseIds() throws Exception {
        // The first case id, 1.5, is not a whole number, so the sample must keep a fractional
        // NUMBER id; all three rows are expected in the plot.
        ConnectionFolder connection = TestViewers.connection("tviewer_residual",
            "CREATE TABLE RP (CASEID NUMBER, TARGET NUMBER, PREDICTION NUMBER, RESIDUAL NUMBER)",
            "INSERT INTO RP VALUES (1.5, 10, 12, -2), (2, 20, 19, 1), (3, 30, 30, 0)");
        // The node carries the connection, and the context points at the node and back again;
        // later steps receive this context.
        TestCompareNode node = new TestCompareNode();
        node.setConnectionFolder(connection);
        Context context = new Context();
        context.setNode(node);
        node.setContext(context);

        TestNodeType test = new TestNodeType();
        test.setTestModels(new TestModelType());
        // The id "1" and the name "GLM" are the same values given to the result below, and the
        // assertions look the plot up by that name.
        TestModelType.Model model = new TestModelType.Model();
        model.setModelId("1");
        model.setName("GLM");
        model.setSchema("TESTER");
        model.setMiningAlgorithm(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL);
        test.getTestModels().getModel().add(model);
        // The only case attribute is CASEID, typed NUMBER as in the table.
        AttributeType caseId = new AttributeType();
        caseId.setName("CASEID");
        caseId.setDataType("NUMBER");
        test.setCaseAttributes(new CaseAttributes());
        test.getCaseAttributes().getAttribute().add(caseId);
        RegressionResultType result = new RegressionResultType();
        result.setName("GLM");
        result.setModelId("1");
        result.setStatus(ModelStatusType.COMPLETE);
        // The residual plot result names the table RP created above.
        ResultType plot = new ResultType();
        plot.setName("RP");
        result.setResidualPlot(plot);
        List<TestResult> results = new ArrayList<TestResult>();
        results.add(new RegressTestResult(context, test, result));
        node.setTestResults(results);

        ResidualTabState state = new ResidualTabState(new SharedTestEditorState(node), context);
        state.refreshGraph(ResidualTabState.REFRESH_GRAPH_1, false);
        assertNotNull(state.getResidualPlotModel("GLM"));
        // Three is the number of rows inserted into RP.
        assertEquals(3, state.getResidualPlotSize("GLM"));
    }
}
