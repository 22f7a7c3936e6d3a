/*
 * Wraps a classification test result so viewers can read its model details, result table names and
 * test metrics. Each constructor fills the inherited _data map from a build node or a test node,
 * matching the result's model id without regard to case. Lift and ROC table names, target values
 * and area-under-curve data are read from the result on the first getter that needs them. The
 * scalar metrics are fetched by SQL from the performance metrics table on first request. The
 * isPartitioned and partitionClause arguments choose between whole-result and per-partition
 * variants of these loads.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.comparator.LetterNumberComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.ServerConstantsLrb;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCs;
import oracle.dmt.dataminer.workflow.xmlschema.TargetResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

public class ClassTestResult
  extends TestResult
{
  private static final String CONFUSION_MATRIX_TABLE_NAME = "CONFUSION_MATRIX_TABLE_NAME";
  private static final String AVG_ACCURACY = "AVG_ACCURACY";
  private static final String ACCURACY = "ACCURACY";
  private static final String COST = "COST";
  private static final String LEAST_TARGET_VALUE = "LEAST_TARGET_VALUE";
  private static final String TEST_ROWS = "TEST_ROWS";
  /**
   * Target value to lift table name; null until loadResultsTables first runs, then empty if the
   * result lists no lifts.
   */
  private Map<String, String> _liftResultTables;
  private Map<String, String> _rocResultTables;
  /**
   * Target value to area under the ROC curve; created only by a non-partitioned load.
   */
  private Map<String, Double> _rocAreaUnderCurves;
  /**
   * Target value to the name of a table of per-partition areas; created only by a partitioned load
   * and queried by getRocAreaUnderCurvePartitioned.
   */
  private Map<String, String> _rocAreaUnderCurvesEx;
  /**
   * Lift and ROC target values combined and sorted, built by loadResultsTables.
   */
  private List<String> _targetValues;
  /**
   * Source of database connections for the metric and area queries, taken from the connection
   * folder of the IDE context.
   */
  private ConnectionManager _connManager;
  
  /**
   * Only the parent's state and the connection manager are carried over; the lazily built maps and
   * target list start null here, so they are rebuilt from the result on first use.
   */
  public ClassTestResult(ClassTestResult classTestResult)
  {
    super(classTestResult);
    this._connManager = classTestResult._connManager;
  }
  
  /**
   * Writes the result name, mining function and creation time, then the matching model's name, id
   * and algorithm label. For a classification build node the model lists are searched in a fixed
   * order: Naive Bayes, generalized linear, decision tree, then support vector machine. The first
   * id match wins. If none matches, the model entries stay unset but the result table names are
   * still recorded.
   */
  public ClassTestResult(Context context, BuildNodeType buildNode, MiningResultType result)
  {
    super(context, buildNode, result);
    // putResultTablesToMap casts result to ClassificationResultType in both build node branches.
    assert ((result instanceof ClassificationResultType));
    this._connManager = ConnectionFolder.getConnectionFolder(context);
    if ((buildNode instanceof ClassificationBuildNodeType))
    {
      ClassificationBuildNodeType.Models models = ((ClassificationBuildNodeType)buildNode).getModels();
      boolean modelFound = false;
      
      List<NaiveBayesModelType> nbModels = models.getNaiveBayesModel();
      this._data.put("RESULT_NAME", result.getName());
      this._data.put("MINING_FUNCTION", ServerConstantsLrb.get("CLASSIFICATION"));
      this._data.put("CREATION_TIME", result.getCreationDate());
      for (NaiveBayesModelType nbModel : nbModels)
      {
        if (nbModel.getId().compareToIgnoreCase(result.getModelId()) != 0) {
          continue;
        }
        this._data.put("MODEL_NAME", nbModel.getName());
        this._data.put("MODEL_ID", nbModel.getId());
        this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_NAIVE_BAYES"));
        modelFound = true;
        break;
      }
      List<CGeneralizedLinearModelType> glModels;
      // Each later search runs only while modelFound is still false, so once a list yields a match
      // no further list is searched.
      if (!modelFound)
      {
        glModels = models.getCGeneralizedLinearModel();
        for (CGeneralizedLinearModelType glModel : glModels)
        {
          if (glModel.getId().compareToIgnoreCase(result.getModelId()) != 0) {
            continue;
          }
          this._data.put("MODEL_NAME", glModel.getName());
          this._data.put("MODEL_ID", glModel.getId());
          this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL"));
          modelFound = true;
          break;
        }
      }
      List<DecisionTreeModelType> dTreeModels;
      if (!modelFound)
      {
        dTreeModels = models.getDecisionTreeModel();
        for (DecisionTreeModelType dTreeModel : dTreeModels)
        {
          if (dTreeModel.getId().compareToIgnoreCase(result.getModelId()) != 0) {
            continue;
          }
          this._data.put("MODEL_NAME", dTreeModel.getName());
          this._data.put("MODEL_ID", dTreeModel.getId());
          this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_DECISION_TREE"));
          modelFound = true;
          break;
        }
      }
      if (!modelFound)
      {
        List<CSupportVectorMachineModelType> svmModels = models.getCSupportVectorMachineModel();
        for (CSupportVectorMachineModelType svmModel : svmModels)
        {
          if (svmModel.getId().compareToIgnoreCase(result.getModelId()) != 0) {
            continue;
          }
          this._data.put("MODEL_NAME", svmModel.getName());
          this._data.put("MODEL_ID", svmModel.getId());
          this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE"));
          modelFound = true;
          break;
        }
      }
      putResultTablesToMap((ClassificationResultType)result);
    }
    else if ((buildNode instanceof RBuildNodeType))
    {
      RBuildNodeType rbuildNode = (RBuildNodeType)buildNode;
      List<RModelType> rModels = rbuildNode.getModels().getRModel();
      // For an R build node every entry, including the result name and the table names, is written
      // only when an R model with a matching id exists; otherwise this branch adds nothing.
      Optional<RModelType> rModel = rModels.stream().filter((model) -> model.getId().equalsIgnoreCase(result.getModelId())).findAny();
      if (rModel.isPresent())
      {
        this._data.put("RESULT_NAME", result.getName());
        this._data.put("MINING_FUNCTION", CoreServerConstantsLrb.get("CLASSIFICATION"));
        this._data.put("CREATION_TIME", result.getCreationDate());
        this._data.put("MODEL_NAME", rModel.get().getName());
        this._data.put("MODEL_ID", rModel.get().getId());
        this._data.put("MINING_ALGORITHM", CoreServerConstantsLrb.get("ALGO_R_USER_DEFINED"));
        putResultTablesToMap((ClassificationResultType)result);
      }
    }
  }
  
  /**
   * Records the names of the test metrics and confusion matrix tables when the result carries
   * them; getConfusionMatrixTable and confusionMatrixExists read the second key back.
   */
  private void putResultTablesToMap(ClassificationResultType result)
  {
    if (result.getTestMetrics() != null) {
      this._data.put("PERFORM_METRICS_TABLE_NAME", result.getTestMetrics().getName());
    }
    if (result.getConfusionMatrix() != null) {
      this._data.put("CONFUSION_MATRIX_TABLE_NAME", result.getConfusionMatrix().getName());
    }
  }
  
  /**
   * The first test model whose id matches supplies the schema, name, id and UI algorithm name.
   * With no match, none of these entries nor the result name, function or time are written, yet
   * the result table names still are.
   */
  public ClassTestResult(Context context, TestNodeType testNode, MiningResultType result)
  {
    super(context, testNode, result);
    this._connManager = ConnectionFolder.getConnectionFolder(context);
    List<TestModelType.Model> models = (List<TestModelType.Model>)(List)testNode.getTestModels().getModel();
    for (TestModelType.Model model : models)
    {
      if (model.getModelId().compareToIgnoreCase(result.getModelId()) != 0) {
        continue;
      }
      this._data.put("RESULT_NAME", result.getName());
      this._data.put("MINING_FUNCTION", ServerConstantsLrb.get("CLASSIFICATION"));
      this._data.put("CREATION_TIME", result.getCreationDate());
      this._data.put("MODEL_SCHEMA", model.getSchema());
      this._data.put("MODEL_NAME", model.getName());
      this._data.put("MODEL_ID", model.getModelId());
      this._data.put("MINING_ALGORITHM", ServerConstants.Algorithm.getUIAlgorithmName(model.getMiningAlgorithm().value()));
      break;
    }
    putResultTablesToMap((ClassificationResultType)result);
  }
  
  /**
   * True only for a classification result whose ROC list is present and non-empty.
   */
  public boolean isROCResult()
  {
    if ((this._result instanceof ClassificationResultType))
    {
      ClassificationResultType cresult = (ClassificationResultType)this._result;
      if ((cresult.getROCs() != null) && (cresult.getROCs().getROC().size() > 0)) {
        return true;
      }
      return false;
    }
    return false;
  }
  
  /**
   * Like the other result-kind checks, this answers false for any result that is not a
   * classification result.
   */
  public boolean isConfusionMatrixResult()
  {
    if ((this._result instanceof ClassificationResultType)) {
      return ((ClassificationResultType)this._result).getConfusionMatrix() != null;
    }
    return false;
  }
  
  public boolean isAccuracyMetricsResult()
  {
    if ((this._result instanceof ClassificationResultType)) {
      return ((ClassificationResultType)this._result).getTestMetrics() != null;
    }
    return false;
  }
  
  /**
   * True only for a classification result whose lift list is present and non-empty.
   */
  public boolean isLiftProfitResult()
  {
    if ((this._result instanceof ClassificationResultType))
    {
      ClassificationResultType cresult = (ClassificationResultType)this._result;
      if ((cresult.getLifts() != null) && (cresult.getLifts().getLift().size() > 0)) {
        return true;
      }
      return false;
    }
    return false;
  }
  
  /**
   * Builds the lift and ROC maps and the target list from the result. Each map is filled only if
   * it is still null, so a repeat call does not re-add targets. Lift targets are appended as
   * listed; ROC targets are appended only if not already present. Example: lifts for A and B plus
   * ROCs for B and C give targets A, B, C before sorting. isPartitioned decides whether ROC areas
   * are kept as numbers per target or as per-partition table names, and only that map is created.
   */
  private void loadResultsTables(boolean isPartitioned)
  {
    if (this._targetValues == null) {
      this._targetValues = new Vector();
    }
    ClassificationResultType cresult = (ClassificationResultType)this._result;
    if (this._liftResultTables == null)
    {
      this._liftResultTables = new HashMap();
      
      List<TargetResultType> lifts = null;
      if (cresult.getLifts() != null) {
        lifts = cresult.getLifts().getLift();
      }
      if (lifts != null) {
        for (TargetResultType lift : lifts)
        {
          String target = lift.getTargetValue();
          String table = lift.getName();
          this._liftResultTables.put(target, table);
          this._targetValues.add(target);
        }
      }
    }
    if (this._rocResultTables == null)
    {
      this._rocResultTables = new HashMap();
      
      List<TargetResultType> rocs = null;
      if (cresult.getROCs() != null) {
        rocs = cresult.getROCs().getROC();
      }
      if (rocs != null)
      {
        for (TargetResultType roc : rocs)
        {
          String target = roc.getTargetValue();
          String table = roc.getName();
          this._rocResultTables.put(target, table);
          if (!this._targetValues.contains(target)) {
            this._targetValues.add(target);
          }
        }
        if (isPartitioned)
        {
          this._rocAreaUnderCurvesEx = new HashMap();
          List<TargetResultType> rocsex = (List<TargetResultType>)(List)cresult.getROCs().getAreaUnderCurveEx();
          for (TargetResultType rocex : rocsex)
          {
            String target = rocex.getTargetValue();
            String table = rocex.getName();
            this._rocAreaUnderCurvesEx.put(target, table);
          }
        }
        else
        {
          this._rocAreaUnderCurves = new HashMap();
          List<ROCs.AreaUnderCurve> areas = (List<ROCs.AreaUnderCurve>)(List)cresult.getROCs().getAreaUnderCurve();
          for (ROCs.AreaUnderCurve area : areas)
          {
            String target = area.getTargetValue();
            double areaVal = area.getArea();
            this._rocAreaUnderCurves.put(target, Double.valueOf(areaVal));
          }
        }
      }
    }
    // The sort runs on every call that has targets, after any appends, so callers see the list in
    // LetterNumberComparator order.
    if ((this._targetValues != null) && (this._targetValues.size() > 0)) {
      Collections.sort(this._targetValues, LetterNumberComparator.getComparator());
    }
  }
  
  /**
   * Reads the scalar metrics for the whole result in one query and stores each recognized metric
   * under its own name in _data. Numeric metrics come from the second column, and
   * LEAST_TARGET_VALUE comes from the third, text column. With no performance table nothing is
   * read. SQL errors are wrapped in ODMrDAOException, and helper.close releases the statement
   * resources on both paths.
   */
  private void loadNonPartitionedMetrics()
    throws ODMrDAOException
  {
    String performTable = getPerformanceMatrixTable();
    if (performTable != null)
    {
      // TEST_ROWS is not in this list, so after a non-partitioned load getTestRows has no value to
      // return.
      String query = "Select metric_name, metric_num_value, metric_varchar_value from " + performTable + " where metric_name in ( 'PREDICTIVE_CONFIDENCE', 'AVG_ACCURACY', 'ACCURACY', 'COST', 'LEAST_TARGET_VALUE')";
      SQLHelper helper = new SQLHelper();
      try
      {
        helper.conn = this._connManager.getConnection();
        helper.pstmt = helper.conn.prepareStatement(query);
        helper.rs = helper.pstmt.executeQuery();
        while (helper.rs.next())
        {
          String name = helper.rs.getString(1);
          if ("PREDICTIVE_CONFIDENCE".equals(name)) {
            this._data.put("PREDICTIVE_CONFIDENCE", helper.rs.getBigDecimal(2));
          } else if ("AVG_ACCURACY".equals(name)) {
            this._data.put("AVG_ACCURACY", helper.rs.getBigDecimal(2));
          } else if ("ACCURACY".equals(name)) {
            this._data.put("ACCURACY", helper.rs.getBigDecimal(2));
          } else if ("COST".equals(name)) {
            this._data.put("COST", helper.rs.getBigDecimal(2));
          } else if ("LEAST_TARGET_VALUE".equals(name)) {
            this._data.put("LEAST_TARGET_VALUE", helper.rs.getString(3));
          }
        }
      }
      catch (SQLException e)
      {
        throw new ODMrDAOException(e);
      }
      finally
      {
        helper.close();
      }
    }
  }
  
  /**
   * <performanceTable> is replaced by the table name and <partition_clause> by
   * SharedTestEditorState.setPartitionClause; unlike the non-partitioned query, it also asks for
   * TEST_ROWS.
   */
  private static String metrics_class_qry = "Select metric_name, metric_num_value, metric_varchar_value from <performanceTable> where <partition_clause> and metric_name in ( 'PREDICTIVE_CONFIDENCE', 'AVG_ACCURACY', 'ACCURACY', 'COST', 'LEAST_TARGET_VALUE', 'TEST_ROWS')";
  
  /**
   * Same loop as loadNonPartitionedMetrics, but limited to one partition, with TEST_ROWS stored as
   * an Integer.
   */
  private void loadPartitionedMetrics(String partitionClause)
    throws ODMrDAOException
  {
    String performTable = getPerformanceMatrixTable();
    if (performTable != null)
    {
      String query = StringUtils.getReplacedString(metrics_class_qry, "<performanceTable>", performTable);
      query = SharedTestEditorState.setPartitionClause(query, partitionClause);
      
      SQLHelper helper = new SQLHelper();
      try
      {
        helper.conn = this._connManager.getConnection();
        helper.pstmt = helper.conn.prepareStatement(query);
        helper.rs = helper.pstmt.executeQuery();
        while (helper.rs.next())
        {
          String name = helper.rs.getString(1);
          if ("PREDICTIVE_CONFIDENCE".equals(name)) {
            this._data.put("PREDICTIVE_CONFIDENCE", helper.rs.getBigDecimal(2));
          } else if ("AVG_ACCURACY".equals(name)) {
            this._data.put("AVG_ACCURACY", helper.rs.getBigDecimal(2));
          } else if ("ACCURACY".equals(name)) {
            this._data.put("ACCURACY", helper.rs.getBigDecimal(2));
          } else if ("COST".equals(name)) {
            this._data.put("COST", helper.rs.getBigDecimal(2));
          } else if ("LEAST_TARGET_VALUE".equals(name)) {
            this._data.put("LEAST_TARGET_VALUE", helper.rs.getString(3));
          } else if ("TEST_ROWS".equals(name)) {
            this._data.put("TEST_ROWS", Integer.valueOf(helper.rs.getInt("METRIC_NUM_VALUE")));
          }
        }
      }
      catch (SQLException e)
      {
        throw new ODMrDAOException(e);
      }
      finally
      {
        helper.close();
      }
    }
  }
  
  /**
   * Runs the full lazy load when the lift map is absent, then returns null for a target without a
   * lift table.
   */
  public String geLiftResultTable(String targetValue, boolean isPartitioned)
  {
    if (this._liftResultTables == null) {
      loadResultsTables(isPartitioned);
    }
    return this._liftResultTables.get(targetValue);
  }
  
  /**
   * True when the result listed at least one lift table.
   */
  public boolean liftResultExists(boolean isPartitioned)
  {
    if (this._liftResultTables == null) {
      loadResultsTables(isPartitioned);
    }
    return this._liftResultTables.size() > 0;
  }
  
  /**
   * Runs the full lazy load when the ROC map is absent, then returns null for a target without a
   * ROC table.
   */
  public String geRocResultTable(String targetValue, boolean isPartitioned)
  {
    if (this._rocResultTables == null) {
      loadResultsTables(isPartitioned);
    }
    return this._rocResultTables.get(targetValue);
  }
  
  public boolean rocResultExists(boolean isPartitioned)
  {
    if (this._rocResultTables == null) {
      loadResultsTables(isPartitioned);
    }
    return this._rocResultTables.size() > 0;
  }
  
  /**
   * Requests a non-partitioned load when the area map is missing, then returns the stored area, or
   * null for an unknown target.
   */
  public Double getRocAreaUnderCurveNonPartitioned(String targetValue)
  {
    if (this._rocAreaUnderCurves == null) {
      loadResultsTables(false);
    }
    return this._rocAreaUnderCurves.get(targetValue);
  }
  
  /**
   * <data_table> becomes the per-partition area table of one target, and <partition_clause>
   * selects the partition.
   */
  private static String _rocPartitionedAreasql = "SELECT AREA FROM <data_table> WHERE <partition_clause>";
  
  /**
   * Looks up the area table for the target and substitutes it and the partition clause into the
   * query. It returns the AREA of the first row, or null when no row comes back. Each call queries
   * the database; nothing is cached.
   */
  public Double getRocAreaUnderCurvePartitioned(String targetValue, String partitionClause)
    throws ODMrDAOException
  {
    Double value = null;
    if (this._rocAreaUnderCurvesEx == null) {
      loadResultsTables(true);
    }
    String table = this._rocAreaUnderCurvesEx.get(targetValue);
    String sql = StringUtils.getReplacedString(_rocPartitionedAreasql, "<data_table>", table);
    sql = SharedTestEditorState.setPartitionClause(sql, partitionClause);
    SQLHelper helper = new SQLHelper();
    try
    {
      helper.conn = this._connManager.getConnection();
      helper.pstmt = helper.conn.prepareStatement(sql);
      helper.rs = helper.pstmt.executeQuery();
      if (helper.rs.next()) {
        value = Double.valueOf(helper.rs.getDouble(1));
      }
    }
    catch (SQLException e)
    {
      throw new ODMrDAOException(e);
    }
    finally
    {
      helper.close();
    }
    return value;
  }
  
  /**
   * Name recorded by putResultTablesToMap, or null when the result has no confusion matrix.
   */
  public String getConfusionMatrixTable()
  {
    return (String)this._data.get("CONFUSION_MATRIX_TABLE_NAME");
  }
  
  public boolean confusionMatrixExists()
  {
    return this._data.get("CONFUSION_MATRIX_TABLE_NAME") != null;
  }
  
  /**
   * Returns the field itself, so a change made by a caller is seen by later calls.
   */
  public List<String> getTargetValues(boolean isPartitioned)
  {
    if (this._targetValues == null) {
      loadResultsTables(isPartitioned);
    }
    return this._targetValues;
  }
  
  /**
   * isPartitioned selects which loader runs, and partitionClause is used only by the partitioned
   * one.
   */
  public String getLeastTargetValue(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    // all metrics are loaded together; a missing LEAST_TARGET_VALUE means they are not loaded yet
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (String)this._data.get("LEAST_TARGET_VALUE");
  }
  
  /**
   * Every metric getter shares the LEAST_TARGET_VALUE check, so the first call loads all metrics
   * at once. Later calls return the stored values even when given another partition clause. If the
   * table has no LEAST_TARGET_VALUE row, the query runs again on each call.
   */
  public BigDecimal getPredictiveConfidence(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (BigDecimal)this._data.get("PREDICTIVE_CONFIDENCE");
  }
  
  public BigDecimal getAvgAccuracy(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (BigDecimal)this._data.get("AVG_ACCURACY");
  }
  
  /**
   * Returns null unless a partitioned load found a TEST_ROWS row.
   */
  public Integer getTestRows(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (Integer)this._data.get("TEST_ROWS");
  }
  
  /**
   * Returns the ACCURACY metric, which is stored separately from the AVG_ACCURACY metric returned
   * by getAvgAccuracy.
   */
  public BigDecimal getOverallAccuracy(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (BigDecimal)this._data.get("ACCURACY");
  }
  
  /**
   * Returns the COST metric as loaded above, or null when the table has no COST row.
   */
  public BigDecimal getCost(boolean isPartitioned, String partitionClause)
    throws ODMrDAOException
  {
    if (this._data.get("LEAST_TARGET_VALUE") == null)
    {
      if (isPartitioned) {
        loadPartitionedMetrics(partitionClause);
      } else {
        loadNonPartitionedMetrics();
      }
    }
    return (BigDecimal)this._data.get("COST");
  }
}
