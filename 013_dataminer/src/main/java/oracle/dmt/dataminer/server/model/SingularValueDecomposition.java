/*
 * Reads the details of an SVD feature-extraction model: coefficients, singular values, feature
 * labels and scree-plot data. Each read builds a query object for the connection's database
 * version and runs it through the inherited dao. singularValuesList caches the last result of
 * getSingularValues and must be loaded before isFeatureUnique or renameFeatureInSVList is called.
 * featureIdSingularValue is a separate map, filled by loadSingularValuesToIdValueMap and read by
 * getSingularByFeatureIdValue. renameFeatureInSVList renames a feature by rewriting the model's
 * reverse expression in the database and then updating the cache.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetCoefficientStatisticsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetFeaturesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetSingularValuesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.pca.GetScreePlotDataQuery;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.queries.Tuple2;
import oracle.dmt.dataminer.core.model.common.queries.Tuple3;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.jdbc.OraclePreparedStatement;

public class SingularValueDecomposition extends FeatureExtraction
{
  /**
   * True only while initFeatures runs. It is reset in finally, even when the query throws.
   */
  private boolean loading;
  /**
   * Keyed by each SVDCoefficient's attribute name, not its numeric id.
   */
  private Map<String, Double> featureIdSingularValue = new HashMap<>();
  private List<SVDCoefficient> singularValuesList;

  public SingularValueDecomposition(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);
  }

  
  /**
   * Nothing is cached here. Each call queries using the setting's target value, sort
   * specification, absolute-value flag and fetch size.
   */
  public List<SVDCoefficient> getSVDCoefficients(FilterSetting setting) throws ODMrDAOException
  {   
    GetCoefficientsQuery coefficientQuery = new GetCoefficientsQuery(connectionManager.getDbVersion(), this.modelDescriptor, setting.getTargetValue(), setting.getSortSpecification(),
      setting.getFilterAndSortByAbsolute(), setting.getFetchSize() );
    return dao.readItems(coefficientQuery);
  }
  
  @Override
  protected void initFeatures() throws ODMrDAOException
  {
    try
    {
      loading = true;
      // Clearing first keeps labels from an earlier load from surviving. A repeated feature id
      // keeps the last label read.
      featureIDToLabelMap.clear();
      GetFeaturesQuery featureQuery = new GetFeaturesQuery(connectionManager.getDbVersion(), modelDescriptor);
      List<Tuple2<Integer, String>> features = dao.readItems(featureQuery);
      for (Tuple2<Integer, String> feature : features)
      {
        featureIDToLabelMap.put(feature.getFirst(), feature.getSecond());
      }
    }
    finally
    {
      loading = false;
    }
  }
  
  public List<SVDCoefficient> getSingularValues() throws ODMrDAOException
  {
    GetSingularValuesQuery svQuery = new GetSingularValuesQuery(connectionManager.getDbVersion(), modelDescriptor);
    // Each call replaces the cached list, which the rename and uniqueness methods depend on.
    singularValuesList = dao.readItems(svQuery);
    return singularValuesList;
  }
    

  
  public void loadSingularValuesToIdValueMap() throws ODMrDAOException
  {
    // The map is cleared before it is refilled, so names dropped from the model do not linger.
    this.getFeatureIdSingularValueMap().clear();
    GetSingularValuesQuery svQuery = new GetSingularValuesQuery(connectionManager.getDbVersion(), modelDescriptor);
    List<SVDCoefficient> singularSVDCoefficients = dao.readItems(svQuery);
    for (SVDCoefficient svdCoeff : singularSVDCoefficients)
    {
      featureIdSingularValue.put(svdCoeff.getAttributeName(), svdCoeff.getSingularValue());
    }
  }
  
  /**
   * Appends to the caller's three lists in step, so index i in each list describes the same
   * feature. The lists are not cleared first.
   */
  public void loadScreePlotValues(List<String> featureNameList, List<Double> explainedVarianceList, List<Double> cumExplainedVarianceList) throws ODMrDAOException
  {
    GetScreePlotDataQuery spQuery = new GetScreePlotDataQuery(connectionManager.getDbVersion(), modelDescriptor);
    List<Tuple3<String, Double, Double>> screePlotDataList = dao.readItems(spQuery);
    for (Tuple3<String, Double, Double> data : screePlotDataList)
    {
      featureNameList.add(data.getFirst());
      explainedVarianceList.add(data.getSecond());
      cumExplainedVarianceList.add(data.getThird());
    }
  }
  
  @Override
  public Map<String, Object> getCoefficientStatistics(List<Object> parameters) throws ODMrDAOException
  {
    GetCoefficientStatisticsQuery query = new GetCoefficientStatisticsQuery(connectionManager.getDbVersion(), modelDescriptor, parameters);
    
    Optional<Tuple2<Object, Object>> totalcoeffvalueInfo = dao.readItem(query);
    Map<String, Object> totalAndMaxValues = new HashMap<String, Object>();
    // When no row comes back, the defaults are Integer 0 and Double 0.0. When a row is present,
    // the value types are whatever the query returns.
    if (totalcoeffvalueInfo.isPresent())
    {
      Tuple2<Object, Object> obj = totalcoeffvalueInfo.get();
      totalAndMaxValues.put("TOTAL_COEFFICIENTS", obj.getFirst());
      totalAndMaxValues.put("MAXIMUM_ABS_COEFFICIENT_VALUE", obj.getSecond());
    } else
    {
      totalAndMaxValues.put("TOTAL_COEFFICIENTS", 0);
      totalAndMaxValues.put("MAXIMUM_ABS_COEFFICIENT_VALUE", 0.0);
    }
    return totalAndMaxValues;
  }
  
  public boolean isFeatureLabelUnique(String featureLabel)
  {
    // Checks labels, not ids: the result is true when no feature currently has this label.
    return !featureIDToLabelMap.containsValue(featureLabel);
  }

  public boolean isFeatureUnique(String featureName)
  {
    assert singularValuesList != null : "Load singular values first";
    // True when no cached singular value has this attribute name. With assertions disabled and
    // nothing loaded, stream() throws NullPointerException.
    return singularValuesList.stream().filter(sv -> sv.getAttributeName().equals(featureName)).count() == 0;
  }
  
  public void renameFeatureInSVList(String featureNewName, String featureoldName) throws ODMrDAOException
  {
    assert singularValuesList != null : "Load singular values first";
    
    // findFirst().get() throws NoSuchElementException when no cached entry has the old name.
    Integer featureIdToRename = singularValuesList.stream().filter(sv -> sv.getAttributeName().equals(featureoldName)).findFirst().get().getId();
    // Builds a CASE that maps every cached id to its name, using the new name for the renamed id.
    // For example, with ids 1 'A' and 2 'B', renaming B to C gives: case when value = 1 then 'A'
    // when value = 2 then 'C' else TO_CHAR(value) end.
    StringBuilder caseStatement = new StringBuilder();
    caseStatement.append("case ");
    
    for (SVDCoefficient sv : singularValuesList)
    {    
      Integer id = sv.getId();
      String featureName = sv.getAttributeName();
      
      StringBuilder caseStatementEntry = new StringBuilder();
      caseStatementEntry.append(StringUtils.getReplacedString("when value = [FEATURE_ID] then ", "[FEATURE_ID]", id.toString()));      
      if (id.equals(featureIdToRename))
      {       
        // The cached entry is renamed only after the database call succeeds.
        caseStatementEntry.append(StringUtils.getReplacedString("'[NEW_NAME]'\n", "[NEW_NAME]", escapeLiteral(featureNewName)));        
      } else
      {
        caseStatementEntry.append(StringUtils.getReplacedString("'[OLD_NAME]'\n", "[OLD_NAME]", escapeLiteral(featureName)));        
      }      
      caseStatement.append(caseStatementEntry.toString());     
    }
    // Ids not in the cache fall through to their numeric text.
    caseStatement.append("                else TO_CHAR(value) end");
    
    SQLHelper help = new SQLHelper();
    try
    {
      help.conn = connectionManager.getConnection();
      // Anonymous PL/SQL block with named binds. The model name is qualified with the user name.
      help.opstmt = (OraclePreparedStatement) help.conn.prepareStatement("BEGIN\n  dbms_data_mining.alter_reverse_expression(\n :MODEL_NAME, :CASE_STATEMENT);\nEND;\n");
      help.opstmt.setStringAtName("MODEL_NAME", Model.getCombinedUserNameModelName(getUserName(), getModelName(), true));
      help.opstmt.setStringAtName("CASE_STATEMENT", caseStatement.toString());
      help.rs = help.opstmt.executeQuery();
      // Every cached entry with the renamed id gets the new name.
      singularValuesList.stream().filter(sv -> sv.getId().equals(featureIdToRename)).forEach(sv -> sv.setAttributeName(featureNewName));
  
    } catch (SQLException s)
    {
      // A privilege error becomes a DataMinerException with a resource-bundle message; every other
      // SQL error is wrapped as an ODMrDAOException.
      if (s.getErrorCode() == 1031) // ORA-01031: insufficient privileges
      {
        throw new DataMinerException(CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"), s);
      } else
      {
        throw new ODMrDAOException(s);
      }
    } finally
    {
      help.close();
    }
  }
  
  /**
   * Returns null when the name is absent or loadSingularValuesToIdValueMap has not run.
   */
  public Double getSingularByFeatureIdValue(String featureID)
  {
    return featureIdSingularValue.get(featureID);
  }
  
  /**
   * Doubles each single quote so a name stays one SQL literal. For example, O'Hara becomes
   * O''Hara, written as 'O''Hara'.
   */
  private static String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  // private getters/setters
  private Map<String, Double> getFeatureIdSingularValueMap()
  {
    // Recreates the map if the field has been set to null.
    if(featureIdSingularValue == null)
    {
      featureIdSingularValue = new HashMap<>();
    }
    return featureIdSingularValue;
  }
 
  
}
