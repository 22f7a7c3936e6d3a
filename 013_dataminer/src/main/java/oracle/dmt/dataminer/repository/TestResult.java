/*
 * Abstract base for one model result that belongs to either a build node or a test node; the
 * constructor used decides whether _build or _test is set. The selection flag and the performance
 * metrics table name live in the inherited _data map under the keys declared here. The model id
 * serves as both the id and the parent id.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;

import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

/**
 * TestResult holds data pertaining to a single mining result of a build or test node.
 */
public abstract class TestResult extends Result
{
  public static final String _SHOW_RESULT = "_SHOW_RESULT";

  protected static final String PERFORM_METRICS_TABLE_NAME = "PERFORM_METRICS_TABLE_NAME";

  protected static final String PREDICTIVE_CONFIDENCE = "PREDICTIVE_CONFIDENCE";

  protected Context        _context;
  protected TestNodeType     _test;

  protected BuildNodeType    _build;
  protected MiningResultType     _result;

  protected boolean        _showSchema = false;

  public TestResult( TestResult testResult ) {
    super( testResult.getName(), testResult.getId(), testResult.getParentId() );
    // putAll copies the entries, so the two results hold separate maps that share the value
    // objects; the context, node and mining result are not copied and stay null.
    _data.putAll( testResult._data );  // Share data
  }

  public TestResult( Context context, BuildNodeType node, MiningResultType result ) {
    super( result.getName(), new BigDecimal(result.getModelId()), new BigDecimal(result.getModelId()) );
    _context = context;
    _build = node;
    _result    = result;
  }

  public TestResult( Context context, TestNodeType node, MiningResultType result ) {
    super( result.getName(), new BigDecimal(result.getModelId()), new BigDecimal(result.getModelId()) );
    _context = context;
    _test = node;
    _result    = result;
  }


  /**
   * Returns null when the flag was never set, so callers should compare the result with
   * Boolean.TRUE.
   */
  public Boolean isResultSelected() {
    return( (Boolean)_data.get( _SHOW_RESULT ) );
  }

  public void setResultSelected( boolean bResultSelected ) {
    _data.put( _SHOW_RESULT, bResultSelected );
  }

    public BuildNodeType getBuild() {
        return _build;
    }

    public TestNodeType getTest() {
        return _test;
    }

  public MiningResultType getResult() {
      return _result;
  }

  public void setResult(MiningResultType result) {
      _result = result;
  }

  public void setShowSchema( boolean bShowSchema ) {
    _showSchema =  bShowSchema;
  }

  public boolean isShowSchema() {
    return _showSchema;
  }

  public String getPerformanceMatrixTable() {
    return (String)_data.get( PERFORM_METRICS_TABLE_NAME );
  }

  public boolean performanceMatrixExists() {
    return( _data.get( PERFORM_METRICS_TABLE_NAME ) != null );
  }
  public boolean isPartitionedResult() {
      boolean isPartitionedResult = false;
      if (_build != null) {
          // A build result counts as partitioned only when it has at least one partition
          // expression.
          isPartitionedResult = (_build.getPartitionExpressions() != null && !_build.getPartitionExpressions().getPartitionExpression().isEmpty());
      } 
      else if (!_test.getTestModels().getModel().isEmpty()) {
          // For a test result only the first test model is checked, and any non-null partition
          // expressions count, even when the list is empty.
          isPartitionedResult = _test.getTestModels().getModel().get(0).getPartitionExpressions()!=null;
      }
      
    return isPartitionedResult;
  }

  public String toString(){
    String modelName = getModelName();
    String modelSchema = getModelSchema();
    if (null != modelSchema) {
      // The schema prefix appears only when a schema is known and _showSchema is on, e.g. "S1.M1";
      // otherwise the model name alone is returned.
      modelName = _showSchema ? modelSchema+"."+getModelName() : getModelName() ;
    }
      
    return modelName;
  }
}
