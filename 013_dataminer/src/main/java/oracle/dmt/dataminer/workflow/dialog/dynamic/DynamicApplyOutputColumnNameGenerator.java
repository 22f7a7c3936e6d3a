package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.HashMap;
import java.util.List;

import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.ide.Context;

/**
 * Helper class to generate the column name of APPLY outputs.  Outputs from APPLY include prediction, prediction
 * details, prediction probability, prediction set, cluster ID, cluster probability, cluster details, cluster
 * distance, cluster set, feature ID, feature details, feature set, and feature value columns.  This class is
 * designed to ensure that these columns are not duplicated by means of incrementing a suffix.  This class is
 * instantiated using the output column element of apply settings and keeps track of all column names that were
 * generated.  The column names that are tracked are specific to the APPLY outputs.
 * 
 * When creating a new APPLY output panel, the addUniqueName(...) method can be used to specifically set names
 * when specific names are necessary.  For example, names that are programmatically generated, like PROB in the case
 * of prediction probability and cluster probability, can be added to track the unique name.  The names are stored
 * internally to this class; however, {@link #removeUniqueName(String columnName)} method can be used to remove
 * the columnName from the collection of stored column names.
 * 
 * To generate new APPLY column names associated with an APPLY output event, it is simple to use the 
 * {@link #generateColumnName(String, String, boolean)} into which you pass the column type and any qualifying
 * name prefix.  The boolean flag controls whether the newly
 * added column name should be added to the internal collection of tracked column names.  When creating new APPLY output
 * rows (from the "new" button action), this flag should be set to false since the new column name should not ultimately 
 * be added to the collection until it is ready, otherwise the unique name might not ever be found.  
 * 
 * This class handles the expanded object name length (128) feature.  The standard name length is hard-coded 
 * in the MAXIMUM constant.  When generating a unique name, a sequence number is appended to a user defined prefix basename.
 * When determining the length of the string, the length of the name is checked within MAXIMUM to determine the length. 
 * 
 * When removing columns from the panel, it is possible to remove the APPLY node's column name that was tracked.  To 
 * remove the corresponding column name from this class, simply use the remove methods to identify the column that
 * was removed.  
 * 
 * addUniqueName(String columnName)
 * removeUniqueName(String columnName)
 * removeUniqueName(DynamicApplyOutputColumnType applyOutputColumn)
 * removeAllUniqueNames()
 * 
 * You can also query whether the columnName already exists within the collection of internally tracked columns.
 * 
 * doesNameExist(String columnName)
 */
public class DynamicApplyOutputColumnNameGenerator 
{
  /**
   * Keys are the tracked column names. The value is always Boolean.TRUE, so only whether a key is
   * present matters.
   */
  private HashMap<String,Boolean> _columnNames;
  /**
   * Name length limits. MAXIMUM_EX applies when expanded object names are enabled for the context,
   * and MAXIMUM applies otherwise. Both are checked in _generateName.
   */
  private static final int MAXIMUM = 30;
  private static final int MAXIMUM_EX = 128;
  private boolean isExpandedObjNameEnabled;

  /**
   * Static field used to define the PREDICTION column in the panel
   */
  public static final String OUTPUT_PREDICTION             = "PRED";
  
  /**
   * Static field used to define the PREDICTION_BOUNDS column in the panel
   */
  public static final String OUTPUT_PREDICTION_BOUNDS       = "PBND";
  
  /**
   * Static field used to define the PREDICTION_BOUNDS UPPER column in the panel
   */
  public static final String OUTPUT_PREDICTION_BOUNDS_UPPER = "PBUP";

  /**
   * Static field used to define the PREDICTION_BOUNDS LOWER column in the panel
   */
  public static final String OUTPUT_PREDICTION_BOUNDS_LOWER = "PBLW";

  /**
   * Static field used to define the PREDICTION_COSTS column in the panel
   */
  public static final String OUTPUT_PREDICTION_COSTS       = "PCST";

  /**
   * Static field used to define the PREDICTION_DETAILS column in the panel
   */
  public static final String OUTPUT_PREDICTION_DETAILS     = "PDET";
  
  /**
   * Static field used to define the PREDICTION PROBABILITY column in the panel
   */
  public static final String OUTPUT_PREDICTION_PROB        = "PROB";
  
  /**
   * Static field used to define the PREDICTION_SET column in the panel
   */
  public static final String OUTPUT_PREDICTION_SET         = "PSET";
  
  /**
   * Static field used to define the CLUSTER_ID column in the panel
   */
  public static final String OUTPUT_CLUSTER_ID             = "CLID";

  /**
   * Static field used to define the CLUSTER PROBABILITY column in the panel
   */  
  public static final String OUTPUT_CLUSTER_PROB           = "PROB";
  
  /**
   * Static field used to define the CLUSTER_DETAILS column in the panel
   */  
  public static final String OUTPUT_CLUSTER_DETAILS        = "CDET";
  
  /**
   * Static field used to define the CLUSTER_DISTANCE column in the panel
   */  
  public static final String OUTPUT_CLUSTER_DISTANCE       = "CDST";
  
  /**
   * Static field used to define the CLUSTER_SET column in the panel
   */  
  public static final String OUTPUT_CLUSTER_SET            = "CSET";

  /**
   * Static field used to define the FEATURE_ID column in the panel
   */    
  public static final String OUTPUT_FEATURE_ID             = "FEID";
  
  /**
   * Static field used to define the FEATURE_DETAILS column in the panel
   */    
  public static final String OUTPUT_FEATURE_DETAILS        = "FDET";

  /**
   * Static field used to define the FEATURE_SET column in the panel
   */    
  public static final String OUTPUT_FEATURE_SET            = "FSET";

  /**
   * Static field used to define the FEATURE_VALUE column in the panel
   */      
  public static final String OUTPUT_FEATURE_VALUE          = "FVAL";
  
  /**
   * Constructor used to instantiate the generator using an existing list of APPLY output columns from an APPLY
   * node.  The column names of the given columns are tracked; if no columns are given, no names are tracked.
   * 
   * @param context
   * @param columns
   */
  public DynamicApplyOutputColumnNameGenerator(Context context, DynamicApplyOutputColumns columns)
  {
    // The map must exist before the null check below, so that a generator built with no columns
    // still tracks later additions.
    _columnNames = new HashMap<String,Boolean>();
    isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
    if(columns == null)
      return;
    
    // Each output column is checked for every output kind, so a column carrying more than one kind
    // registers every name it has. A name that is already tracked is simply overwritten, so
    // duplicates do no harm.
    for(DynamicApplyOutputColumnType columnType : (List<DynamicApplyOutputColumnType>) columns.getDynamicApplyOutputColumn())
    {
      PredictionType prediction = columnType.getPrediction();
      if(prediction != null)
        _columnNames.put(prediction.getColumn().getName(), Boolean.TRUE);
      
      PredictionDetailsType predictionDetails = columnType.getPredictionDetails();
      if(predictionDetails != null)
        _columnNames.put(predictionDetails.getColumn().getName(), Boolean.TRUE);
      
      PredictionProbabilityType predictionProb = columnType.getPredictionProbability();
      if(predictionProb != null)
      {
        // Only the prediction probability name is checked for null before it is stored. The other
        // kinds store whatever name they return.
        String name = predictionProb.getColumn().getName();
        if(name != null)
          _columnNames.put(name, Boolean.TRUE);
      }
          
      PredictionSetType predictionSet = columnType.getPredictionSet();
      if(predictionSet != null)
        _columnNames.put(predictionSet.getColumn().getName(), Boolean.TRUE);
      
      ClusterIdType clusterId = columnType.getClusterId();
      if(clusterId != null)
        _columnNames.put(clusterId.getColumn().getName(), Boolean.TRUE);
      
      ClusterProbabilityType clusterProbability = columnType.getClusterProbability();
      if(clusterProbability != null)
        _columnNames.put(clusterProbability.getColumn().getName(), Boolean.TRUE);
      
      ClusterDetailsType clusterDetail = columnType.getClusterDetails();
      if(clusterDetail != null)
        _columnNames.put(clusterDetail.getColumn().getName(), Boolean.TRUE);
      
      ClusterSetType clusterSet = columnType.getClusterSet();
      if(clusterSet != null)
        _columnNames.put(clusterSet.getColumn().getName(), Boolean.TRUE);
      
      ClusterDistanceType clusterDistance = columnType.getClusterDistance();
      if(clusterDistance != null)
        _columnNames.put(clusterDistance.getColumn().getName(), Boolean.TRUE);
      
      FeatureIdType featureId = columnType.getFeatureId();
      if(featureId != null)
        _columnNames.put(featureId.getColumn().getName(), Boolean.TRUE);
      
      FeatureValueType featureValue = columnType.getFeatureValue();
      if(featureValue != null)
        _columnNames.put(featureValue.getColumn().getName(), Boolean.TRUE);
      
      FeatureSetType featureSet = columnType.getFeatureSet();
      if(featureSet != null)
        _columnNames.put(featureSet.getColumn().getName(), Boolean.TRUE);
      
      FeatureDetailsType featureDetail = columnType.getFeatureDetails();
      if(featureDetail != null)
        _columnNames.put(featureDetail.getColumn().getName(), Boolean.TRUE);
    }
  }
  
  /**
   * Returns true if the columnName already exists in the internal list of APPLY output columns; otherwise,
   * false is returned, indicating the column name is unique for the current APPLY node.
   * 
   * @param columnName
   * @return
   */
  public boolean doesNameExist(String columnName)
  {
    // This is equivalent to containsKey, because a stored value is never null.
    return _columnNames.get(columnName) != null;
  }

  /**
   * Used to add an APPLY output column name to the internal list of APPLY outputs columns.  It is important to note
   * that once the column has been added, it can only be removed from the list by using the {@link #removeUniqueName(String)} 
   * method.  Therefore, it is very important that you know exactly what you are doing when you add a column name to 
   * this list.
   * 
   * @param columnName
   */
  public void addUniqueName(String columnName)
  {
    // Re-adding a name that is already tracked has no effect. The name stays reserved until one of
    // the remove methods drops it.
    _columnNames.put(columnName, Boolean.TRUE);
  }
  
  /**
   * Used to remove an APPLY output column name from the internal list of APPLY output columns.
   * 
   * @param columnName
   */
  public void removeUniqueName(String columnName)
  {
    _columnNames.remove(columnName);
  }
  
  /**
   * Used to remove the APPLY output column associated with the passed in apply output column type.
   * 
   * @param applyOutputColumn
   */
  public void removeUniqueName(DynamicApplyOutputColumnType applyOutputColumn)
  {
    // the column name given the type.
    String columnName = null;
    
    // The first non-null kind wins, in the order below, and only that one name is removed. A
    // column that carries several kinds keeps its other names tracked.
    if(applyOutputColumn.getPrediction() != null)
      columnName = applyOutputColumn.getPrediction().getColumn().getName();
    else if(applyOutputColumn.getPredictionCost() != null)
      columnName = applyOutputColumn.getPredictionCost().getColumn().getName();
    else if(applyOutputColumn.getPredictionDetails() != null)
      columnName = applyOutputColumn.getPredictionDetails().getColumn().getName();
    else if(applyOutputColumn.getPredictionProbability() != null)
      columnName = applyOutputColumn.getPredictionProbability().getColumn().getName();
    else if(applyOutputColumn.getPredictionSet() != null)
      columnName = applyOutputColumn.getPredictionSet().getColumn().getName();
    else if(applyOutputColumn.getClusterId() != null)
      columnName = applyOutputColumn.getClusterId().getColumn().getName();
    else if(applyOutputColumn.getClusterProbability() != null)
      columnName = applyOutputColumn.getClusterProbability().getColumn().getName();
    else if(applyOutputColumn.getClusterSet() != null)
      columnName = applyOutputColumn.getClusterSet().getColumn().getName();
    else if(applyOutputColumn.getClusterDistance() != null)
      columnName = applyOutputColumn.getClusterDistance().getColumn().getName();
    else if(applyOutputColumn.getClusterDetails() != null)
      columnName = applyOutputColumn.getClusterDetails().getColumn().getName();
    else if(applyOutputColumn.getFeatureId() != null)
      columnName = applyOutputColumn.getFeatureId().getColumn().getName();
    else if(applyOutputColumn.getFeatureValue() != null)
      columnName = applyOutputColumn.getFeatureValue().getColumn().getName();
    else if(applyOutputColumn.getFeatureSet() != null)
      columnName = applyOutputColumn.getFeatureSet().getColumn().getName();
    else if(applyOutputColumn.getFeatureDetails() != null)
      columnName = applyOutputColumn.getFeatureDetails().getColumn().getName();

    // remove the unique name once it is found.
    if(columnName != null)
      removeUniqueName(columnName);
  }
  
  /**
   * Removes all unique column names that belong to the list of previously added column names.
   */
  public void removeAllUniqueNames()
  {
    // This clears every tracked name, including those registered by the constructor.
    _columnNames.clear();
  }
  
  /*
   * Generates the unique column name by appending the appropriate sequence ID to the appended end of the prefix.
   */
  private String getUniqueName(String prefix)
  {
    // A null schema gives a base of just the prefix plus "_", for example "CLID_1".
    return getUniqueName(prefix, null);
  }
  
  /*
   * Generates unique column names given a prefix and schema.  The underlying column name is truncated when the
   * total length is longer than the allowed maximum. If the schema is null, only the prefix is used as the base name.
   * A unique name is found when the generated name is not found in the map.
   */
  private String getUniqueName(String prefix, String schema)
  {
    // variables used for guaranteeing uniqueness.
    int number = 1;
    String uniqueName = null;
    
    // add the prefix name and qualifying schema.
    String baseName = prefix;
    // The trailing "_" is required: _generateName cuts the base back to its last "_" before
    // appending the number. For example, "PRED" with schema "T1" gives the base "PRED_T1_" and the
    // first candidate "PRED_T1_1".
    if(schema != null)
      baseName = baseName + "_" + schema + "_";
    else
      baseName = baseName + "_";
    
    // find a unique name given the calculated base name
    uniqueName = _generateName(baseName, number).toString();
    // On a collision, the previous candidate is passed back in. Its digits after the last "_" are
    // replaced, so "PRED_T1_1" becomes "PRED_T1_2". The loop ends because the number keeps growing
    // while the map is finite.
    while( _columnNames.containsKey(uniqueName) )
      uniqueName = _generateName(uniqueName, ++number).toString();
    
    return uniqueName;
  }
  
  /*
   * Generates a name by preparing the sequence number and truncating the name if needed.
   */
  private StringBuilder _generateName(String baseName, int number)
  {
    // prepare the baseName for the appended integer.
    StringBuilder value = new StringBuilder(baseName.substring(0,baseName.lastIndexOf("_")+1));
    // The length of the base up to and including its last "_", measured before any truncation.
    int prefixLength = value.length();
    
    // prepare the integer and determine the length.
    String numberValue = String.valueOf(number);
    // This is the length of the full name with the number appended, and it is compared with the
    // limit that applies.
    int valueLength = value.length() + numberValue.length();
    if(valueLength > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM))
    {
      // This drops the overflow plus one more character, so the base's trailing "_" is lost.
      // Example with a limit of 30: a 30-character base with number 1 gives an overflow of 1. The
      // code keeps 30 - 1 - 1 = 28 characters, and the result is 29 characters long.
      String truncatedValue = value.substring(0,prefixLength-(valueLength-(isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM))-1);
      value = new StringBuilder(truncatedValue);
    }
    
    // append the number to the uniquely generated name.
    value.append(numberValue);
    
    return value;
  }
  
  /**
   * Generates a column name for a prediction output column using the given schema name.  If the boolean 
   * flag is set, then the generated column name is added to the internal list.
   * 
   * @param schema
   */
  public String generatePredictionColumnName(String schema, boolean addToList)
  {
    // Passing false returns a name without reserving it, so calling again returns the same name.
    return generateColumnName(schema, OUTPUT_PREDICTION, addToList);
  }

  /**
   * Generates a column name for a prediction details output column using the given table name.  If the boolean 
   * flag is set, then the generated column name is added to the internal list.
   * 
   * @param table
   */
  public String generatePredictionDetailsColumnName(String table, boolean addToList)
  {
    return generateColumnName(table, OUTPUT_PREDICTION_DETAILS, addToList);
  }
  
  /**
   * Generates a column name for a prediction probability output column using the given table name.  If the boolean 
   * flag is set, then the generated column name is added to the internal list.
   * 
   * @param table
   */
  public String generatePredictionProbabilityColumnName(String table, boolean addToList)
  {
    return generateColumnName(table, OUTPUT_PREDICTION_PROB, addToList);
  }
  
  /**
   * Generates a column name for a prediction set output column using the given table name. If the boolean 
   * flag is set, then the generated column name is added to the internal list.
   * 
   * @param table
   */
  public String generatePredictionSetColumnName(String table, boolean addToList)
  {
    return generateColumnName(table, OUTPUT_PREDICTION_SET, addToList);
  }
  
  /**
   * Generates a column name for a cluster id output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateClusterIdColumnName(boolean addToList)
  {
    // Cluster ID, cluster details, cluster set and all the feature kinds except feature value
    // ignore any table. Their names are the prefix plus a sequence number only.
    return generateColumnName(null, OUTPUT_CLUSTER_ID, addToList);
  }

  /**
   * Generates a column name for a cluster probability output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   * 
   * @param table
   */
  public String generateClusterProbabilityColumnName(String table, boolean addToList)
  {
    // OUTPUT_PREDICTION_PROB and OUTPUT_CLUSTER_PROB are both "PROB", so this produces the same
    // names as the cluster constant would.
    return generateColumnName(table, OUTPUT_PREDICTION_PROB, addToList);
  }
  
  /**
   * Generates a column name for a cluster details output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateClusterDetailsColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_CLUSTER_DETAILS, addToList);
  }
  
  /**
   * Generates a column name for a cluster distance output column.  If the boolean flag is set, then the 
   * generated column name is added to the internal list.
   * 
   * @param table
   */
  public String generateClusterDistanceColumnName(String table, boolean addToList)
  {
    return generateColumnName(table, OUTPUT_CLUSTER_DISTANCE, addToList);
  }
  
  /**
   * Generates a column name for a cluster set output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateClusterSetColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_CLUSTER_SET, addToList);
  }

  /**
   * Generates a column name for a feature id output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateFeatureIdColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_FEATURE_ID, addToList);
  }
  
  /**
   * Generates a column name for a feature value output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateFeatureValueColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_FEATURE_VALUE, addToList);
  }
  
  /**
   * Generates a column name for a feature details output column.  If the boolean flag is set, then the 
   * generated column name is added to the internal list.
   */
  public String generateFeatureDetailsColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_FEATURE_DETAILS, addToList);
  }

  /**
   * Generates a column name for a feature set output column.  If the boolean flag is set, then the generated 
   * column name is added to the internal list.
   */
  public String generateFeatureSetColumnName(boolean addToList)
  {
    return generateColumnName(null, OUTPUT_FEATURE_SET, addToList);
  }
  
  /**
   * Creates a column name given the columnType and the table name.  If the boolean flag is set,
   * the generated column name is added to the internal track list.
   * 
   * @param table
   * @param columnType ({@link #OUTPUT_PREDICTION_DETAILS} or {@link #OUTPUT_PREDICTION_PROB} or 
   * {@link #OUTPUT_PREDICTION_SET} or {@link #OUTPUT_CLUSTER_DISTANCE} or {@link #OUTPUT_FEATURE_VALUE}).
   * @param addToList
   */
  public String generateColumnName(String table, String columnType, boolean addToList)
  {
    // columnType must not be null, because compareTo is called on it. A type that matches no
    // constant leaves columnName null.
    String columnName = null;

    // prediction columns
    if(columnType.compareTo(OUTPUT_PREDICTION) == 0)
      columnName = getUniqueName(OUTPUT_PREDICTION, table);
    else if(columnType.compareTo(OUTPUT_PREDICTION_DETAILS) == 0)
      columnName = getUniqueName(OUTPUT_PREDICTION_DETAILS, table);
    else if(columnType.compareTo(OUTPUT_PREDICTION_PROB) == 0)
      columnName = getUniqueName(OUTPUT_PREDICTION_PROB, table);
    else if(columnType.compareTo(OUTPUT_PREDICTION_SET) == 0)
      columnName = getUniqueName(OUTPUT_PREDICTION_SET, table);
    
    // cluster columns
    else if(columnType.compareTo(OUTPUT_CLUSTER_ID) == 0)
      columnName = getUniqueName(OUTPUT_CLUSTER_ID);
    else if(columnType.compareTo(OUTPUT_CLUSTER_PROB) == 0)
      columnName = getUniqueName(OUTPUT_CLUSTER_PROB, table);
    else if(columnType.compareTo(OUTPUT_CLUSTER_DETAILS) == 0)
      columnName = getUniqueName(OUTPUT_CLUSTER_DETAILS);
    else if(columnType.compareTo(OUTPUT_CLUSTER_DISTANCE) == 0)
      columnName = getUniqueName(OUTPUT_CLUSTER_DISTANCE, table);
    else if(columnType.compareTo(OUTPUT_CLUSTER_SET) == 0)
      columnName = getUniqueName(OUTPUT_CLUSTER_SET);
    
    // feature columns
    else if(columnType.compareTo(OUTPUT_FEATURE_ID) == 0)
      columnName = getUniqueName(OUTPUT_FEATURE_ID);
    else if(columnType.compareTo(OUTPUT_FEATURE_DETAILS) == 0)
      columnName = getUniqueName(OUTPUT_FEATURE_DETAILS);
    else if(columnType.compareTo(OUTPUT_FEATURE_SET) == 0)
      columnName = getUniqueName(OUTPUT_FEATURE_SET);
    else if(columnType.compareTo(OUTPUT_FEATURE_VALUE) == 0)
      columnName = getUniqueName(OUTPUT_FEATURE_VALUE, table);
    
    // add the created column name to the internal list of columns.
    if(addToList)
      _columnNames.put(columnName, Boolean.TRUE);
    
    // The name is returned whether or not it was reserved.
    return columnName;
  }
}
