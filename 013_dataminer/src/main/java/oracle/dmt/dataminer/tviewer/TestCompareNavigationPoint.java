/*
 * Navigation point for the test compare view. setContext captures the compare node's result list,
 * workflow context and connection folder. renavigate restores them on the node before reopening
 * the editor, returning 0 when an editor opens and 1 when none does.
 */
package oracle.dmt.dataminer.tviewer;

import java.util.List;

import oracle.dmt.dataminer.DataminerNavigationPoint;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.navigation.NavigationPointEvent;

public class TestCompareNavigationPoint extends  DataminerNavigationPoint{
    private List<TestResult> testResults = null;
    private Context wfContext = null;
    private ConnectionFolder cFolder = null;

    /**
     * The state is captured only when the context node is a TestCompareNode; otherwise the fields
     * keep their earlier values.
     */
    @Override
    public void setContext(Context context) {
        Node node = context.getNode();
        if (node instanceof TestCompareNode) {
            TestCompareNode testCompareNode = (TestCompareNode)node;
            testResults = testCompareNode.getTestResults();
            wfContext = testCompareNode.getContext();
            cFolder = testCompareNode.getConnectionFolder();
        }
        super.setContext(context);
    }

    @Override
    protected int renavigate() throws Exception {
        Context context = getContext();
        Node node = context.getNode();
        if (node instanceof TestCompareNode) {
            TestCompareNode testCompareNode = (TestCompareNode)node;
            // Restored before the editor opens so that it is built from the captured results,
            // context and folder.
            testCompareNode.setTestResults(testResults);
            testCompareNode.setContext(wfContext);
            testCompareNode.setConnectionFolder(cFolder);

            Editor editor = null;
            EditorManager manager = EditorManager.getEditorManager();
            if (manager != null)
                editor = manager.openEditorInFrame(this.viewClass,
                                                    this.getContext());
            if (editor != null) {
                // Records the class and id of the editor actually opened, then announces the
                // changed description.
                this.viewClass = editor.getClass();
                this.viewID = editor.getId();
                fireDescriptionChanged(new NavigationPointEvent(this));
                return 0;
            } else {
                return 1;
            }
        }
        return super.renavigate();
    }
}
