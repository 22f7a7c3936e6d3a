package oracle.dmt.dataminer.tviewer;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.Context;

/**
 * This class represents the base test viewer state implementation class.
 */
public class BaseTestViewerState {
    protected SharedTestEditorState parentState;
    protected Context context;
    protected ConnectionManager connManager;
    protected SqlDataAccessObject dao;
    protected List<TestResult> testResults;

    protected List<String> targetValues; 
    protected String selectedTargetValue;
    protected String selectedTestResult;
    
    /**
     * A constructor implementation created for the GIVEN PARENT VIEWER
     * STATE INSTANCE.
     * @param parentState - an instance of the parent viewer state.
     */
    public BaseTestViewerState(SharedTestEditorState parentState) {
        // The context and test results are read from the parent once, at construction. If the
        // parent later replaces them, this object keeps the earlier references.
        this.parentState = parentState;
        this.context = this.parentState.getContext();
    this.testResults =  this.parentState.getTestResults();
    // Starts empty. getTargetValues returns this same list, so callers' additions are seen here.
    targetValues = new ArrayList<String>();
        // The data access object is bound to the connection manager that was resolved from the
        // context at construction.
        connManager = ConnectionFolder.getConnectionFolder(context);
        dao=new SqlDataAccessObject(connManager);
    }

    /**
     * A method used to get parent tree node state.
     * @return SharedTestEditorState object.
     */
    public SharedTestEditorState getParentTestViewerState() {
        return parentState;
    }

    /**
     * A method used to get the context.
     * @return Context object.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Method used to get target values
     * @return the Target Values for a Classification or Regression Test
     */
    public List<String> getTargetValues() {
        return targetValues;
    }

    /**
     * Stored as given with no validation; null is accepted.
     */
    public void setSelectedTargetValue(String val) {
        selectedTargetValue = val;
    }
    
    public String getSelectedTargetValue() {
        return selectedTargetValue;
    }

    public void setSelectedTestResult(String val) {
        selectedTestResult = val;
    }
    
    public String getSelectedTestResult() {
        return selectedTestResult;
    }

}
