package oracle.dmt.dataminer.tviewer;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.tviewer.lift.LiftEditor;
import oracle.dmt.dataminer.tviewer.performance.PerformanceEditor;
import oracle.dmt.dataminer.tviewer.profit.ProfitEditor;
import oracle.dmt.dataminer.tviewer.residual.ResidualEditor;
import oracle.dmt.dataminer.tviewer.roc.ROCEditor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * This class represents the abstract base class for all test editor
 * add in implementations.
 */
public class AbstractTestEditorAddin extends EditorAddin {
    /* A field containing the menu specification for this editor.
     */
    protected MenuSpec _mspec;

    /**
     * Stays null with the no-arg constructor. Both getEditorClass and getEditorWeight switch on
     * it, and switching on a null enum throws NullPointerException.
     */
    private MeasureType _type;

    /**
     * This enumerated type represents the various types of test
     * editors known to the product.
     */
    public enum MeasureType {
        PERFORMANCE, RESIDUAL, ROC, LIFT, PROFIT, MATRIX, MODEL_PARTITIONS
    }
    
    /**
     * A constructor created with no test measure information 
     * for this editor className.
     */
    public AbstractTestEditorAddin() {
    }
    /**
     * A constructor created using the type of test measure information given 
     * for this editor className.
     * @param type - the type of test measure information for this
     *               editor defined instance.
     */
    public AbstractTestEditorAddin(MeasureType type) {
        _type = type;
    }

    /**
     *  A method used to return the class used with the editor add in 
     *  implementation.
     *  @return - a general Java class defined with the test type information 
     *            for the test result viewer.
     */
    public Class getEditorClass() {
        // MATRIX and MODEL_PARTITIONS have no editor class here, so they return null.
        switch (_type) {
        case PERFORMANCE:
            return PerformanceEditor.class;
        case RESIDUAL:
            return ResidualEditor.class;
        case ROC:
            return ROCEditor.class;
        case LIFT:
            return LiftEditor.class;
        case PROFIT:
            return ProfitEditor.class;
        default:
            return null;
        }
    }

    public boolean isDuplicable() {
        return false;
    }

    /**
     * A method used to return a whether or not the factory 
     * is the default set
     */
    public boolean isDefault() {
        return true;
    }
    
    /**
     * A method used to return the menu specification for this
     * ODM add in.
     * @return - an instance of the menu specification implementation.
     */
    public synchronized MenuSpec getMenuSpecification() {
        // Created lazily on first call. The method is synchronized so concurrent callers share one
        // instance.
        if (_mspec == null)
            _mspec = new MenuSpec(TestViewerLrb.get("EDITOR_PANEL_NAME"), getIcon());
        return _mspec;
    }

    /**
     * A method used to return the icon for with this add in.
     * @return - an instance of the Java logical icon implementation.
     */
        public Icon getIcon() {
            return DataMinerIcons.get(Icons.BATMAN);
    }

    /**
     * A method used to initialize the given test result viewer.
     */
    public void initialize() {
        EditorManager em = EditorManager.getEditorManager();
        em.registerDynamic(this);
        // Setup this editor by default for this pair of Nodes
        Class editorClass = getEditorClass();
        // The same editor class and layout id are registered for both result and compare nodes,
        // each with its own listener.
        em.registerPreferredLayoutListener(TestResultNode.class, editorClass,
                                           "dataminer.tviewer",
                                           new MyPreferredLayoutListener());
        em.registerPreferredLayoutListener(TestCompareNode.class, editorClass,
                                           "dataminer.tviewer",
                                           new MyPreferredLayoutListener());
    }

    /**
     * A method used to return the weighing information for 
     * the given element reference.
     * @param element - an instance of the element reference.
     * @return - an instance of a weighted float value.
     */
    public float getEditorWeight(Element element) {
        // NaN means this editor does not apply to the element. Weights order the editors that do
        // apply: performance 1.0, residual 0.90, ROC 0.80, lift 0.70, profit 0.60, partitions
        // 0.50. For example, a classification result with accuracy and ROC metrics gives
        // PERFORMANCE 1.0 and ROC 0.80.
        Object refObj = null;
        TestResult testResult = null;
        boolean accuracy = false;
        boolean liftProfit = false;
        boolean residuals = false;
        boolean roc = false;
        boolean partitioned = false;

        if (element instanceof TestResultNode) {
            refObj = ((TestResultNode) element).getRepositoryData();
            testResult = (TestResult) refObj;
        } else if (element instanceof TestCompareNode) {
            TestCompareNode compareNode = (TestCompareNode) element;
            // A compare node is weighed by its first test result only. An empty result list throws
            // IndexOutOfBoundsException.
            testResult = compareNode.getTestResults().get(0);
        } else {
            return Float.NaN;
        }
        if (testResult instanceof ClassTestResult) {
            ClassTestResult resultCache = (ClassTestResult) testResult;
            accuracy = resultCache.isAccuracyMetricsResult();
            liftProfit = resultCache.isLiftProfitResult();
            roc = resultCache.isROCResult();
            partitioned = resultCache.isPartitionedResult();
        } else if (testResult instanceof RegressTestResult) {
            // Regression results never set roc or liftProfit, so ROC, LIFT and PROFIT weigh NaN
            // for them. Likewise, classification results never set residuals.
            RegressTestResult resultCache = (RegressTestResult) testResult;
            accuracy = resultCache.isAccuracyMetricsResult();
            residuals = resultCache.isResidualsResult();
            partitioned = resultCache.isPartitionedResult();
        } else {
            return Float.NaN;
        }

        // Weight depends on the measure type and the available results
        switch (_type) {
        case PERFORMANCE:
            return accuracy ? 1.0f : Float.NaN;
        case RESIDUAL:
            return residuals ? 0.90f : Float.NaN;
        case ROC:
            return roc ? 0.80f : Float.NaN;
        case LIFT:
            return liftProfit ? 0.70f : Float.NaN;
        case PROFIT:
            return liftProfit ? 0.60f : Float.NaN;
        case MODEL_PARTITIONS:
            return partitioned ? 0.50f : Float.NaN;
        default:
            return Float.NaN;
        }
    }

    public boolean restoreAtStartup() {
        return true;
    }

    // Just a marker class registered with the editor preferred
    // layout mechanism for the test node types
    private static class MyPreferredLayoutListener implements
            PreferredLayoutListener {
        public void onInitializeLayout(PreferredLayoutEvent paramPreferredLayoutEvent) {
        }

        public void onPreferredLayoutActivate(PreferredLayoutEvent paramPreferredLayoutEvent) {
        }
    }
}
