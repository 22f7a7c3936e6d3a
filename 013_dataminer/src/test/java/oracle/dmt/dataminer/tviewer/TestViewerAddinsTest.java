/*
 * Instantiates each addin in the extension manifest whose class extends AbstractTestEditorAddin.
 * It then builds a compare node holding one regression or classification result and collects the
 * simple names of the editor classes of the addins whose weight for that node is a number. The
 * expected sets tie result parts to viewers: a residual plot adds ResidualEditor, a lift adds
 * LiftEditor and ProfitEditor, and PerformanceEditor comes with both.
 */
package oracle.dmt.dataminer.tviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;

/**
 * The test viewers the extension's manifest registers: the tabs a test result opens with are those
 * of the registered addins that weigh it.
 */
class TestViewerAddinsTest {

    @Test
    void regressionAndLiftResultsOpenTheirViewers() throws Exception {
        List<AbstractTestEditorAddin> addins = new ArrayList<AbstractTestEditorAddin>();
        // The manifest is read from the class path, and each addin element must name a loadable
        // class.
        try (InputStream in = getClass().getResourceAsStream("/META-INF/extension.xml")) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("addin");
            for (int i = 0; i < list.getLength(); i++) {
                Class<?> cls = Class.forName(((org.w3c.dom.Element)list.item(i)).getAttribute("class"));
                if (AbstractTestEditorAddin.class.isAssignableFrom(cls)) {
                    // Only addins of the editor kind are kept, each built with its public
                    // no-argument constructor.
                    addins.add((AbstractTestEditorAddin)cls.getConstructor().newInstance());
                }
            }
        }

        RegressionResultType regression = result(new RegressionResultType());
        regression.setResidualPlot(new ResultType());
        assertEquals(Set.of("PerformanceEditor", "ResidualEditor"), tabs(addins, regression));

        ClassificationResultType classification = result(new ClassificationResultType());
        classification.setLifts(new ClassificationResultType.Lifts());
        classification.getLifts().getLift().add(new TargetResultType());
        assertEquals(Set.of("PerformanceEditor", "LiftEditor", "ProfitEditor"), tabs(addins, classification));
    }

    /**
     * Gives a result model id 1 and the metrics table PM, which tabs creates. It returns its
     * argument, so callers keep the subtype.
     */
    private static <T extends MiningResultType> T result(T result) {
        result.setModelId("1");
        result.setTestMetrics(new ResultType());
        result.getTestMetrics().setName("PM");
        return result;
    }

    private static Set<String> tabs(List<AbstractTestEditorAddin> addins, MiningResultType result) throws Exception {
        TestCompareNode node = new TestCompareNode();
        // IF NOT EXISTS is needed because both calls of tabs reach the same named database, which
        // DB_CLOSE_DELAY=-1 keeps between them.
        node.setConnectionFolder(TestViewers.connection("tviewer_addins",
            "CREATE TABLE IF NOT EXISTS PM (METRIC_NAME VARCHAR2(30), METRIC_NUM_VALUE NUMBER)"));
        Context context = new Context();
        context.setNode(node);
        TestNodeType test = new TestNodeType();
        test.setTestModels(new TestModelType());
        List<TestResult> results = new ArrayList<TestResult>();
        // Only a RegressionResultType goes to RegressTestResult; every other result is wrapped as
        // a classification result.
        results.add(result instanceof RegressionResultType ? new RegressTestResult(context, test, result)
                                                           : new ClassTestResult(context, test, result));
        node.setTestResults(results);
        // A sorted set without duplicates; it is compared with equals, so order does not matter.
        Set<String> tabs = new TreeSet<String>();
        for (AbstractTestEditorAddin addin : addins) {
            // A NaN weight means the addin opens no tab for this node.
            if (!Float.isNaN(addin.getEditorWeight(node))) {
                tabs.add(addin.getEditorClass().getSimpleName());
            }
        }
        return tabs;
    }
}
