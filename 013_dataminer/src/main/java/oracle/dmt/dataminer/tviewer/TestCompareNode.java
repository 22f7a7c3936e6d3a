/*
 * Closeable navigator node for comparing several test results. setTestResults stores the list and
 * raises a flag for each view kind (ROC, test metrics, confusion matrix, lift/profit) when any
 * classification result in it provides that data. The flags are only ever set to true, so a later
 * call cannot clear them. getIcon loads the compare icon once into a static field shared by all
 * instances. closeImpl removes the node from the NodeFactory cache after the base close.
 */
package oracle.dmt.dataminer.tviewer;

import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.AbstractTestNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.NodeFactory;
import oracle.javatools.icons.OracleIcons;

public class TestCompareNode extends AbstractTestNode {
    /**
     * Loaded lazily by getIcon and shared by every instance.
     */
    private static Icon icon;
    private boolean showROC;
    private boolean showLiftProfit;
    private boolean showTestMetrics;
    private boolean showConfusionMatrix;
    private String parentNodeId;
    private List<TestResult> testResults;

    public TestCompareNode() {
        ElementAttributes attrs = this.getAttributes();
        attrs.set(ElementAttributes.CLOSEABLE);
    }

    public void setTestResults(List<TestResult> testResults) {
        this.testResults = testResults;
        // Results that are not ClassTestResult leave every flag unchanged.
        for (TestResult model : testResults) {
            if (model instanceof ClassTestResult) {
                if (((ClassTestResult)model).isROCResult()) {
                    showROC = true;
                }
                if (((ClassTestResult)model).isAccuracyMetricsResult()) {
                    showTestMetrics = true;
                }
                if (((ClassTestResult)model).isConfusionMatrixResult()) {
                    showConfusionMatrix = true;
                }
                if (((ClassTestResult)model).isLiftProfitResult()) {
                    showLiftProfit = true;
                }
            }
        }
    }

    public List<TestResult> getTestResults() {
        return testResults;
    }

    /**
     * Always reports clean, since the compare view has nothing to save.
     */
    public boolean isDirty() {
        return false;
    }

    protected void closeImpl() throws IOException {
        super.closeImpl();
        NodeFactory.uncache(getURL());
    }

    public Icon getIcon() {
        if (icon == null) {
            icon = OracleIcons.getIcon("compare.png");
        }
        return icon;
    }

    public boolean isShowTestMetrics() {
        return showTestMetrics;
    }

    public boolean isShowConfusionMatrix() {
        return showConfusionMatrix;
    }

    public boolean isShowLiftProfit() {
        return showLiftProfit;
    }

    public boolean isShowROC() {
        return showROC;
    }
    
    public String getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(String parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

}
