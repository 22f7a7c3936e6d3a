/*
 * Registers the Performance Matrix editor under a menu entry and gives it an editor weight for
 * each element. The weight is 0.9 only for a classification test result that reports a confusion
 * matrix, taken either from a test result node or from the first result of a comparison node. Any
 * other element gets NaN.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * <p>
 * This class is in charge of building the editor menu entry.
 * </p>
 * 
 * @see AbstractTestEditorAddin
 */
public class PMatrixEditorAddin extends AbstractTestEditorAddin
{
    @Override
    public synchronized MenuSpec getMenuSpecification()
    {
        // The menu spec is built once and then reused; because the method is synchronized,
        // concurrent first calls still create a single instance.
        if (_mspec == null)
        {
            _mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_PERFORMANCE_MATRIX_TAB"), getIcon());
        }

        return _mspec;
    }

    @Override
    public Class getEditorClass()
    {
        return PMatrixEditor.class;
    }

    @Override
    public float getEditorWeight(Element element)
    {
        // We do have this view only for Classification.
        TestResult result = null;
        boolean weight = false;

        if (element instanceof TestResultNode)
        {
            result = (TestResult) ((TestResultNode) element).getRepositoryData();
        }
        else if (element instanceof TestCompareNode)
        {
            // Only the first result of a comparison decides the weight.
            result = ((TestCompareNode) element).getTestResults().get(0);
        }

        if (result instanceof ClassTestResult)
        {
            ClassTestResult cres = (ClassTestResult) result;

            weight = cres.isConfusionMatrixResult();
        }

        return weight ? 0.9f : Float.NaN;
    }

}
