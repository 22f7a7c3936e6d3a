/*
 * Tracks which test results are checked in the selector dialog, keyed by result name. At
 * construction it marks the shared editor state's current results true and keeps that state's full
 * list of compatible results. getSelectedTestResults filters the compatible list through the map.
 * Results that share a name share one check mark.
 */
package oracle.dmt.dataminer.tviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.repository.TestResult;

public class TestResultsSelectorState {
    /**
     * A missing name counts as unchecked; unchecking stores false rather than removing the entry.
     */
    private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();
    private List<TestResult> checkedTestResults;
    private SharedTestEditorState parentTestViewerState;
    private List<TestResult> latestCompatibleTestResults;
    private final boolean initialMultipleSelection;

    public TestResultsSelectorState(SharedTestEditorState parentTestViewerState) {
        this.parentTestViewerState = parentTestViewerState;
        this.checkedTestResults = parentTestViewerState.getTestResults();
        
        for (TestResult tr : checkedTestResults) {
            selectedMap.put(tr.getResultName(), Boolean.TRUE);
        }
        // Fixed at construction: for example, two starting results give true and one gives false.
        initialMultipleSelection = checkedTestResults.size() > 1;
        latestCompatibleTestResults = parentTestViewerState.getAllTestResults();
    }

    public boolean isSelected(TestResult result) {
        Boolean selected = selectedMap.get(result.getResultName());
        return selected != null ? selected : false;
    }

    public void selectTestResult(TestResult testResult, boolean selectTest) {
        selectedMap.put(testResult.getResultName(), selectTest); 
    }

    public List<TestResult> getLatestCompatibleTestResults() {
        return latestCompatibleTestResults;
    }

    public boolean isInitialMultipleSelection() {
        return initialMultipleSelection;
    }

    public String getSelectedResultName() {
        // Name of the first starting result, shown when only one was selected.
        return checkedTestResults.get(0) != null ? checkedTestResults.get(0).getResultName() : "";
    }

    public SharedTestEditorState getParentTestViewerState() {
        return parentTestViewerState;
    }

    public List<TestResult> getSelectedTestResults() {
        // Example: compatible A, B, C with A=true and B=false gives [A]. A checked name that is
        // not in the compatible list is left out.
        List<TestResult> retValue = new ArrayList<TestResult>(latestCompatibleTestResults.size());
        for (TestResult tr : latestCompatibleTestResults) {
            Boolean selected = selectedMap.get(tr.getResultName());
            if (selected != null && selected) {
                retValue.add(tr);
            }
        }
        return retValue;
    }
}
