package oracle.dmt.dataminer.workflow.dialog.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.ModelDescription;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.Compatibles;
import oracle.dmt.dataminer.server.model.Classification;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.server.model.MiningFunctionOptions;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.ide.Context;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * Class used to hold a collection of models from which to draw upon.
 * 
 * Since the collection can be filtered we maintain the schema owner of
 * the connection in addition to the whole set of models. This allows for
 * the subset of selected models to differentiate between models of the
 * current owner and models belonging to other users('selected' from
 * models that have not been named with their schema name)  
 * 
 */
public class ModelDescriptionTableModel extends ODMrTableModel<ModelDescription>
{
  /**
   * Our Logger
   */
  private static final Logger theLogger = Logger.getLogger(EditModelNodePartitionDefPanel.class.getName());

  /**
   * Count of columns in this table model
   */
  private static final int COLUMN_COUNT = 8;

  /**
   * Constant definition of the Schema and Model column - This also holds another constant value
   * which indicates the candidate column in the chooser table model
   */
  public static final int SCHEMA_MODEL_NAME = 0;

  /**
   * Constant definition of the Function order
   */
  public static final int FUNCTION = 1;

  /**
   * Constant definition of the Algorithm column order
   */
  public static final int ALGORITHM = 2;

  /**
   * Constant definition of the Partition Key column order
   */
  public static final int PARTITION_KEY = 3;

  /**
   * Constant definition of the TARGET Column Order
   */
  public static final int TARGET_ATTRIBUTE = 4;

  /**
   * Constant definition of the TARGET Data Type Order
   */
  public static final int TARGET_DATA_TYPE = 5;

  /**
   * Constant definition of the Creation Date column order
   */
  public static final int CREATION_DATE = 6;

  /**
   * Constant definition of the Comments column order
   */
  public static final int COMMENTS = 7;

  /**
   * Constant definition of the Schema column order
   */
  public static final int SCHEMA = 8;

  /**
   * Constant definition of the Model Name column order
   */
  public static final int MODEL_NAME = 9;

  /**
   * Column Names for this table model
   */
  private static String[] COLUMN_NAMES =
  {
    DialogsLrb.get("MODEL_NODE_MODEL_NAME"),

    DialogsLrb.get("MODEL_NODE_FUNCTION"),

    DialogsLrb.get("MODEL_NODE_MODEL_ALGORITHM"),

    DialogsLrb.get("MODEL_NODE_PARTITION_KEYS"),

    DialogsLrb.get("MODEL_NODE_TARGET"),

    DialogsLrb.get("MODEL_NODE_TARGET_DATA_TYPE"),

    DialogsLrb.get("MODEL_NODE_CREATION_DATE"),

    DialogsLrb.get("MODEL_NODE_COMMENTS")
  };

  /**
   * Query used to retrieve all accessible models
   */
  private static final String QUERY_MODELS =
                                             "SELECT A.OWNER             ,\n" + "  A.MODEL_NAME              ,\n" +
                                             "  A.MINING_FUNCTION         ,\n" + "  A.ALGORITHM               ,\n" +
                                             "  A.CREATION_DATE             ,\n" + "  A.COMMENTS                   ,\n" +
                                             "  B.ATTRIBUTE_NAME AS TARGET,\n" + "  B.DATA_TYPE      AS TARGET_DATA_TYPE,\n" +
                                             "  NULL AS SVDS_SCORING_MODE\n" + "   FROM ALL_MINING_MODELS A,\n" +
                                             "  ALL_MINING_MODEL_ATTRIBUTES B\n" + "  WHERE A.OWNER        = B.OWNER(+)\n" +
                                             "AND A.MODEL_NAME       = B.MODEL_NAME(+)\n" +
                                             "AND A.MINING_FUNCTION IN ('CLASSIFICATION', 'REGRESSION')\n" +
                                             "AND A.ALGORITHM != 'ADAPTIVE_BAYES_NETWORK' \n" +
                                             "AND B.TARGET           = 'YES'\n" + "  \n" + "  UNION\n" + " \n" +
                                             " SELECT A.OWNER    ,\n" + "  A.MODEL_NAME     ,\n" +
                                             "  A.MINING_FUNCTION,\n" + "  A.ALGORITHM      ,\n" +
                                             " A.CREATION_DATE             ,\n" + " A.COMMENTS                   ,\n" +
                                             "  NULL AS TARGET   ,\n" + "  NULL AS TARGET_DATA_TYPE,\n" +
                                             "  NULL AS SVDS_SCORING_MODE\n" + "   FROM ALL_MINING_MODELS A\n" +
                                             "  WHERE MINING_FUNCTION IN ('CLUSTERING', 'ASSOCIATION_RULES')\n" + "  \n" +
                                             "  UNION\n" + " \n" + " SELECT A.OWNER                           ,\n" +
                                             "  A.MODEL_NAME                            ,\n" +
                                             "  'ANOMALY_DETECTION' AS \"MINING_FUNCTION\",\n" +
                                             "  A.ALGORITHM                             ,\n" +
                                             "  A.CREATION_DATE             ,\n" + "  A.COMMENTS                   ,\n" +
                                             "  NULL AS TARGET                          ,\n" +
                                             "  NULL AS TARGET_DATA_TYPE,\n" + "  NULL AS SVDS_SCORING_MODE\n" +
                                             "   FROM ALL_MINING_MODELS A,\n" + "  ALL_MINING_MODEL_SETTINGS B\n" +
                                             "  WHERE A.OWNER       = B.OWNER(+)\n" + "AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
                                             "AND A.MINING_FUNCTION = 'CLASSIFICATION'\n" +
                                             "AND A.ALGORITHM       = 'SUPPORT_VECTOR_MACHINES'\n" +
                                             "AND B.SETTING_NAME    = 'SVMS_OUTLIER_RATE'\n" + "\n" + "UNION\n" + "\n" +
                                             " SELECT A.OWNER    ,\n" + "  A.MODEL_NAME     ,\n" +
                                             "  A.MINING_FUNCTION,\n" + "  A.ALGORITHM      ,\n" +
                                             " A.CREATION_DATE             ,\n" + " A.COMMENTS                   ,\n" +
                                             "  NULL AS TARGET   ,\n" + "  NULL AS TARGET_DATA_TYPE,\n" +
                                             "  B.SETTING_VALUE AS SVDS_SCORING_MODE\n" +
                                             "   FROM ALL_MINING_MODELS A,\n" + "   ALL_MINING_MODEL_SETTINGS B\n" +
                                             "  WHERE A.OWNER       = B.OWNER(+)\n" +
                                             "    AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
                                             "    AND A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
                                             "    AND A.ALGORITHM      = 'SINGULAR_VALUE_DECOMP'\n" +
                                             "    AND B.SETTING_NAME   = 'SVDS_SCORING_MODE'\n" +
                                             "  UNION\n\n" + " SELECT A.OWNER    ,\n" + "  A.MODEL_NAME     ,\n" +
                                             "  A.MINING_FUNCTION,\n" + "  A.ALGORITHM      ,\n" +
                                             " A.CREATION_DATE             ,\n" + " A.COMMENTS                   ,\n" +
                                             "  NULL AS TARGET                          ,\n" +
                                             "  NULL AS TARGET_DATA_TYPE,\n" + "  NULL AS SVDS_SCORING_MODE\n" +
                                             "   FROM ALL_MINING_MODELS A\n" + "  WHERE  A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
                                             "         AND A.ALGORITHM      = 'NONNEGATIVE_MATRIX_FACTOR'";
                                           
  /**
   * Query used to retrieve all accessible models and the partition keys.
   */
  private static final String QUERY_MODELS_PARTITIONS =

                                                        "WITH partition_keys as \n"
                                                        +
                                                        " (SELECT DISTINCT model_name,column_name,position FROM ALL_MINING_MODEL_PARTITIONS),\n"
                                                        +
                                                         " model_attributes as\n"
                                                        +
                                                         " (SELECT model_name, attribute_name, data_type from ALL_MINING_MODEL_ATTRIBUTES)\n"
                                                        +
                                                         "SELECT A.OWNER             ,\n"
                                                        + "  A.MODEL_NAME              ,\n"
                                                        +
                                                         "  A.MINING_FUNCTION         ,\n"
                                                        +
                                                         "  A.ALGORITHM               ,\n"
                                                        +
                                                         "  A.CREATION_DATE             ,\n"
                                                        +
                                                         "  A.COMMENTS                   ,\n"
                                                        +
                                                         "  B.ATTRIBUTE_NAME AS TARGET,\n"
                                                        +
                                                         "  B.DATA_TYPE      AS TARGET_DATA_TYPE,\n"
                                                        +
                                                         "  NULL AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + " FROM ALL_MINING_MODELS A,\n"
                                                        + " ALL_MINING_MODEL_ATTRIBUTES B\n"
                                                        + " WHERE A.OWNER        = B.OWNER(+)\n"
                                                        +
                                                         "AND A.MODEL_NAME       = B.MODEL_NAME(+)\n"
                                                        +
                                                         "AND A.MINING_FUNCTION IN ('CLASSIFICATION', 'REGRESSION')\n"
                                                        +
                                                         "AND A.ALGORITHM != 'ADAPTIVE_BAYES_NETWORK' \n"
                                                        +
                                                         "AND B.TARGET           = 'YES'\n" + "  \n" + "  UNION\n" + " \n" +
                                                         " SELECT A.OWNER    ,\n"
                                                        + "  A.MODEL_NAME     ,\n"
                                                        + "  A.MINING_FUNCTION,\n"
                                                        + "  A.ALGORITHM      ,\n"
                                                        + " A.CREATION_DATE             ,\n"
                                                        + " A.COMMENTS                   ,\n"
                                                        + "  NULL AS TARGET   ,\n"
                                                        + "  NULL AS TARGET_DATA_TYPE,\n"
                                                        + "  NULL AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + "  FROM ALL_MINING_MODELS A\n"
                                                        +
                                                         "  WHERE MINING_FUNCTION IN ('CLUSTERING', 'ASSOCIATION_RULES')\n"
                                                        + "  \n" + "  UNION\n" + " \n" + " SELECT A.OWNER                           ,\n"
                                                        + "  A.MODEL_NAME                            ,\n"
                                                        + "  'ANOMALY_DETECTION' AS \"MINING_FUNCTION\",\n"
                                                        + "  A.ALGORITHM                             ,\n"
                                                        + "  A.CREATION_DATE             ,\n"
                                                        + "  A.COMMENTS                   ,\n"
                                                        + "  NULL AS TARGET                          ,\n"
                                                        + "  NULL AS TARGET_DATA_TYPE,\n"
                                                        + "  NULL AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + "  FROM ALL_MINING_MODELS A,\n"
                                                        + "  ALL_MINING_MODEL_SETTINGS B\n"
                                                        + "  WHERE A.OWNER       = B.OWNER(+)\n"
                                                        +
                                                         "AND A.MODEL_NAME      = B.MODEL_NAME(+)\n"
                                                        +
                                                         "AND A.MINING_FUNCTION = 'CLASSIFICATION'\n"
                                                        +
                                                         "AND A.ALGORITHM       = 'SUPPORT_VECTOR_MACHINES'\n"
                                                        +
                                                         "AND B.SETTING_NAME    = 'SVMS_OUTLIER_RATE'\n" +
                                                         "\n" + "UNION\n" + "\n" + " SELECT A.OWNER    ,\n"
                                                        + "  A.MODEL_NAME     ,\n"
                                                        + "  A.MINING_FUNCTION,\n"
                                                        + "  A.ALGORITHM      ,\n"
                                                        + " A.CREATION_DATE             ,\n"
                                                        + " A.COMMENTS                   ,\n"
                                                        + "  NULL AS TARGET   ,\n"
                                                        + "  NULL AS TARGET_DATA_TYPE,\n"
                                                        + "  B.SETTING_VALUE AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + "   FROM ALL_MINING_MODELS A,\n"
                                                        + "   ALL_MINING_MODEL_SETTINGS B\n"
                                                        + "  WHERE A.OWNER       = B.OWNER(+)\n"
                                                        +
                                                         "    AND A.MODEL_NAME      = B.MODEL_NAME(+)\n"
                                                        +
                                                         "    AND A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n"
                                                        +
                                                         "    AND A.ALGORITHM      = 'SINGULAR_VALUE_DECOMP'\n"
                                                        +
                                                         "    AND B.SETTING_NAME   = 'SVDS_SCORING_MODE'\n"
                                                        + "  UNION\n\n"
                                                        + " SELECT A.OWNER    ,\n"
                                                        + "  A.MODEL_NAME     ,\n"
                                                        + "  A.MINING_FUNCTION,\n"
                                                        + "  A.ALGORITHM      ,\n"
                                                        + " A.CREATION_DATE             ,\n"
                                                        + " A.COMMENTS                   ,\n"
                                                        + "  NULL AS TARGET                          ,\n"
                                                        + "  NULL AS TARGET_DATA_TYPE,\n"
                                                        + "  NULL AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + " FROM ALL_MINING_MODELS A\n"
                                                        +
                                                         "  WHERE  A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n"
                                                        +
                                                         "         AND A.ALGORITHM   = 'NONNEGATIVE_MATRIX_FACTOR'\n"
                                                        + " UNION\n\n" + " SELECT A.OWNER    ,\n"
                                                        + "  A.MODEL_NAME     ,\n"
                                                        + "  A.MINING_FUNCTION,\n"
                                                        + "  A.ALGORITHM      ,\n"
                                                        + " A.CREATION_DATE             ,\n"
                                                        + " A.COMMENTS                   ,\n"
                                                        + "  NULL AS TARGET                          ,\n"
                                                        + "  NULL AS TARGET_DATA_TYPE,\n"
                                                        + "  NULL AS SVDS_SCORING_MODE,\n"
                                                        +
                                                         " NVL((SELECT LISTAGG(column_name,',') \n"
                                                        +
                                                         " WITHIN GROUP(order by position) \n"
                                                        +
                                                         " FROM partition_keys \n"
                                                        +
                                                         " WHERE model_name = a.model_name \n"
                                                        + " ),' ') as partition_key, \n"
                                                        +
                                                         "NVL((SELECT LISTAGG(t.data_type,',')  \n"
                                                        +
                                                         " WITHIN GROUP(order by k.position)  \n"
                                                        +
                                                         " FROM partition_keys k, model_attributes t \n"
                                                        +
                                                         " WHERE k.model_name = a.model_name AND \n"
                                                        +
                                                         "       k.model_name = t.model_name AND \n"
                                                        +
                                                         "       k.column_name = t.attribute_name \n"
                                                        + " ),' ') as data_types \n"
                                                        + " FROM ALL_MINING_MODELS A\n"
                                                        +
                                                         "  WHERE  A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n"
                                                        +
                                                         "         AND A.ALGORITHM   = 'EXPLICIT_SEMANTIC_ANALYS'";                                                  
  
  /**
   * Stored off the active context used to reach the connection
   */
  private Context _context;

  /**
   * Determines whether we only 'display' owned models. The model is initialized to display ONLY
   * models which are owned by the current connection.
   */
  private boolean _ownerOnly;

  /**
   * String holding the owner schema of this model
   */
  private String _ownerSchema;

  /**
   * Default constructor for this class
   * 
   * @param context
   */
  public ModelDescriptionTableModel(Context context)
  {
    super(COLUMN_NAMES);
    assert (context != null) : "Can not pass a null context in to the constructor";
    // Default to only owned models
    _ownerOnly = true;
    // Persist the context
    _context = context;
    // Ensure the correct column count has been set
    setColumnCount(COLUMN_COUNT);
  }

  /**
   * Preferred constructor
   * 
   * @param schemaOwner
   * @param context
   */
  public ModelDescriptionTableModel(String schemaOwner, Context context)
  {
    
    // Delegation must come first in a Java constructor, so the schema is assigned only after the
    // column count and owner-only default are set.
    this(context);
    assert (schemaOwner != null) : "Can not pass a null ownerSchema in to the constructor";
    _ownerSchema = schemaOwner;
  }

  /**
   * Secondary constructor
   * 
   * @param schemaOwner
   * @param masterList
   * @param context
   */
  public ModelDescriptionTableModel(String schemaOwner, List<ModelDescription> masterList, Context context)
  {
    // masterList goes to the superclass, and unlike the other constructors the context is not
    // asserted non-null.
    super(COLUMN_NAMES, masterList);
    assert (schemaOwner != null) : "Can not pass a null ownerSchema in to the constructor";
    // Default to only owned models
    _ownerOnly = true;

    _context = context;
    _ownerSchema = schemaOwner;
    // Ensure the correct column count has been set
    setColumnCount(COLUMN_COUNT);
    // This must run after _ownerSchema is assigned. With a null owner every schema compares
    // unequal, so any non-empty list would count as foreign and switch off owner-only display.
    isModelsFromOtherSchemas();
  }

  /**
   * Retrieve a flag indicating whether any of the models
   * were retrieved from outside the scope of the OWNED schema.
   * This method will also update the _ownerOnly flag to facilitate
   * the appropriate column(s) display to be set.
   * @return
   */
  public boolean isModelsFromOtherSchemas()
  {
    // Query for models that don't match the name of the owner schema
    boolean foundOne = srcData.stream().anyMatch((e)->{return !e.getSchema().equals(_ownerSchema);});
    // Side effect: owner-only display is on exactly when every model belongs to the owner schema.
    // An empty list returns false and leaves owner-only on.
    _ownerOnly = !foundOne;
    return foundOne;
  }

  /**
   * Verify that all model(s) within this table model are currently in a valid state
   * @return
   */
  public boolean areAllModelsValid()
  {    
    // Only an explicit INVALID status fails the check; a null status passes, and an empty table
    // returns true.
    return srcData.stream().noneMatch((e)->{return RefModelStatusType.INVALID.equals(e.getStatus());});
  }

  /**
   * Add data to this model
   * 
   * @param item the row entry to add
   */
  private void addDataItem(ModelDescription item)
  {
    // Rows added here change neither the row count nor listeners; callers do both.
    srcData.add(item);
  }

  /**
   * Remove the selected row(s) from the table model
   * 
   * @param rows an array indicating the set of selected rows
   */
  public void removeSelectedRows(int[] rows)
  {
    // removeAll drops every element equal to a collected item, so an equal row that was not
    // selected is removed too.
    List<ModelDescription> rowsToRemove = new ArrayList<ModelDescription>();
    ModelDescription item = null;
    // Add each row to the row removal this needs to occur since we otherwise offset our indexes
    for (int i = 0; i < rows.length; i++)
    {
      item = srcData.get(rows[i]);
      rowsToRemove.add(item);
    }
    // clear out the old data
    srcData.removeAll(rowsToRemove);
    // Reset the row count for the model
    this.setRowCount(srcData.size());
    // Indicate that the data has changed
    this.fireTableDataChanged();
  }

  /**
   * Determine whether the partition keys of the selected models consist of the same
   * columns with matching data types. Each selected model is compared against the first one.
   * @param rows
   * @return 'true' if partition keys match and 'false' if not
   */
  public boolean partitionKeysCompatible(int[] rows)
  {
    // With zero or one row there is nothing to compare, and the result stays true.
    boolean compatible = true;
    // Selection is made whenever row(s) are provided
    if(rows.length > 1)
    {
      // first row in the selection 
      ModelDescription firstDescription = srcData.get(rows[0]);
      String referencePartitionKeys = firstDescription.getPartitionKey();
      String firstSchemaModelName = firstDescription.getModelName();
      String firstSchemaOwner = firstDescription.getSchema();
      // The loop starts at 1 because row 0 is the reference, and it stops at the first
      // incompatible model.
      for(int j=1;j<rows.length;j++)
      {
        ModelDescription description = srcData.get(rows[j]);
        // we know if the programmatic name and the data types match
        compatible = areKeysCompatible(firstSchemaOwner, firstSchemaModelName, referencePartitionKeys, description.getSchema(), description.getModelName(), description.getPartitionKey());
        if(!compatible)
          break;
      }
    }
    return compatible;
  }  
  /**
   * Checks that two models use the same set of partition key names, and that each key column has
   * one data type across the queried rows. Name sets are compared locally first, so a name
   * mismatch needs no database round trip.
   */
  private boolean areKeysCompatible(String firstSchemaOwner, String firstSchemaModelName, String referencePartitionKeys, String secondSchemaOwner, String secondSchemaModelName, String secondPartitionKeys)
  {
    StringBuilder sqlString = new StringBuilder();
    sqlString.append("WITH \n");
    sqlString.append("a AS (SELECT * FROM ALL_MINING_MODEL_ATTRIBUTES a), \n");
    sqlString.append("b AS (SELECT DISTINCT OWNER, MODEL_NAME, POSITION, COLUMN_NAME FROM ALL_MINING_MODEL_PARTITIONS b) \n");
    sqlString.append("SELECT b.OWNER, b.MODEL_NAME, b.COLUMN_NAME, b.POSITION, a.DATA_TYPE \n");
    sqlString.append("FROM a,b \n");
    sqlString.append("WHERE a.ATTRIBUTE_NAME=b.COLUMN_NAME AND a.OWNER=b.OWNER AND a.MODEL_NAME=b.MODEL_NAME \n");
    sqlString.append("and a.owner in (?,?) \n");
    sqlString.append("and a.model_name in (?,?) \n");
    // The IN list is left open here and closed below, once the number of key placeholders is
    // known.
    sqlString.append("and a.ATTRIBUTE_NAME in (");
    
    // Partition keys are the comma-joined LISTAGG text from the partitioned query, or a single
    // blank when a model has none. Two unpartitioned models therefore both split to [" "] and pass
    // the name checks.
    String[] arr1 = referencePartitionKeys.split(",");
    String[] arr2 = secondPartitionKeys.split(",");
    
    if(arr1.length != arr2.length)
      return false;
    // Sorting makes the name check ignore order: "REGION,CUST_ID" and "CUST_ID,REGION" both become
    // [CUST_ID, REGION]. The length check above only returns earlier when the key counts differ.
    Arrays.sort(arr1);
    Arrays.sort(arr2);
    if(!Arrays.equals(arr1, arr2))
      return false;

    // The helper holds the connection, statement and result set. The finally block closes them on
    // every path, including the early return inside the loop.
    SQLHelper helper = new SQLHelper();
    try
    {      
      // One placeholder is added per key name. For example, two keys give "in (?,?)", bound at
      // parameter indexes 5 and 6.
      for(int i=0;i<arr1.length;i++)
      {
        if(i>0)
          sqlString.append(",");
        sqlString.append("?");
      }
      // The loop remembers only the most recent column name, so rows for one column are compared
      // only where this ordering makes them adjacent.
      sqlString.append(") ORDER BY b.COLUMN_NAME, b.OWNER, b.MODEL_NAME \n");
      helper.conn = ConnectionFolder.getConnection(_context);
      helper.pstmt = helper.conn.prepareStatement(sqlString.toString()); 

      // Binding order must follow the SQL text: both owners for the first IN list, then both model
      // names for the second, then the key names.
      int paramIndex = 1;
      helper.pstmt.setString(paramIndex++, firstSchemaOwner);
      helper.pstmt.setString(paramIndex++, secondSchemaOwner);
      helper.pstmt.setString(paramIndex++, firstSchemaModelName);
      helper.pstmt.setString(paramIndex++, secondSchemaModelName);
      for(String str : arr1)
        helper.pstmt.setString(paramIndex++, str);
      helper.rs = helper.pstmt.executeQuery();
      
      String prevOwner = "";
      String prevMname = "";
      String prevColumn = "";
      String prevType = "";
      // Rows are ordered by column, so the same column of both models arrive next to each other
      while(helper.rs.next())
      {
        // The variable named owner receives the partition column name and the one named column
        // receives its data type. The checks below compare names against prevColumn and types
        // against prevType.
        String owner     = helper.rs.getString("column_name");
        String column    = helper.rs.getString("data_type");
        // A repeated column name is checked against the data type kept from its first row, and any
        // difference makes the keys incompatible. Example: CUST_ID as NUMBER followed by CUST_ID
        // as VARCHAR2 returns false.
        if(prevColumn.equals(owner))
        {
          if(!column.equals(prevType))
            return false;
        }
        else
        {
          prevColumn = owner;
          prevType = column;
        }
      }
    }
    catch(SQLException e)
    {
      theLogger.log(Level.SEVERE, e.getMessage());
      return false;
    }
    finally
    {
      helper.close();
    }
    return true;  
  }

  /**
   * Test whether or not the provided row indicies are compatible
   * 
   * @param rows an array of row indices to be tested for compatibility
   * @return return boolean indicating the compatibility of the provided selection
   */
  public boolean validateSelectionIsCompatible(int[] rows, Context context, boolean targetValueCheck) throws MisMatchedTargetValuesException, Exception
  {
    // With fewer than two rows the selection is compatible and no target values are queried.
    boolean compatible = true;
    String referenceFunction = "";
    String referenceTargetAttributeTitle = "";
    String referenceTargetDataType = "";
    // Selection is made whenever row(s) are provided
    if(rows.length > 1)
    {
      // first row in the selection 
      ModelDescription firstDescription = srcData.get(rows[0]);
      //Get the other details from the first row 
      referenceFunction = firstDescription.getFunction();
      referenceTargetAttributeTitle = firstDescription.getTargetName();
      referenceTargetDataType = firstDescription.getTargetDataType();
      // The loop starts at 0, so the reference row is first compared with itself, which always
      // passes. Only classification and regression also need the same target name and a compatible
      // target type; other functions need only the same function.
      for(int j=0;j<rows.length;j++)
      {
        ModelDescription description = srcData.get(rows[j]);
        //.getFunction, equality testing
        if(!description.getFunction().equals(referenceFunction))
        {
          compatible = false;
          break; 
        }
        else if (MiningFunctions.CLASSIFICATION.toString().equals(referenceFunction) ||
                 MiningFunctions.REGRESSION.toString().equals(referenceFunction))
        {
          // .getTargetAttributeTitle, equality testing
          if (!description.getTargetName().equals(referenceTargetAttributeTitle) ||
              !(isDataTypeCompatible(referenceTargetDataType, description.getTargetDataType())))
          {
            // Type compatibility is checked with the first row's type as the reference, so the
            // other model's type must appear in that type's compatible list.
            compatible = false;
            break;
          }
          compatible = true;
        }
      }
      // This signifies the multi-model selection is otherwise compatible. Proceed with the
      // validation of the Target values.
      if(compatible && targetValueCheck)
      {
        // If CLASSIFICATION, Test that the target value is the same across all selected models
        if (MiningFunctions.CLASSIFICATION.toString().equals(referenceFunction))
          // This will only throw the exception if the target values for classification aren't the same
          areTargetValuesTheSame(rows, context, null);
      }
    }
    // A target value mismatch surfaces as MisMatchedTargetValuesException from
    // areTargetValuesTheSame, never as a false result here.
    return compatible;
  }

  /**
   * 
   * @param rows
   * @param context
   * @return
   * @throws oracle.dmt.dataminer.workflow.dialog.model.ModelDescriptionTableModel.MisMatchedTargetValuesException
   */
  public boolean areTargetValuesTheSame(int[] rows, Context context, String activeConnectionUserName) throws MisMatchedTargetValuesException, SQLException
  {
    // activeConnectionUserName is passed through unchanged; validateSelectionIsCompatible passes
    // null.
    boolean compatible = true;
    List<String> existingModels = new ArrayList<>();
    ModelDescription description = null;
    // Selection is made whenever row(s) are provided
    for(int i=0;i<rows.length;i++)
    {
      // each row in the selection 
      description = srcData.get(rows[i]);
      String schemaModelName = Model.getCombinedUserNameModelName(description.getSchema(), description.getModelName(), false);
      existingModels.add(schemaModelName);
    }
    //If CLASSIFICATION, Test that the target value is the same across all selected models
    if(!Classification.areTargetValuesTheSame(ConnectionFolder.getConnectionFolder(context), existingModels, activeConnectionUserName))
      throw new MisMatchedTargetValuesException("Classification target values do not match across model selections");
    // compatible is never changed, so a normal return is always true. A mismatch leaves only by
    // MisMatchedTargetValuesException.
    return compatible;
  }

  /**
   * Utility method to determine if two provided data types are compatible. Providing the same data types is
   * how most users will invoke this method but it is absolutely possible that a more detailed analysis will
   * be needed where some additional conversion or type juggling needs to occur. The easiest way to implement
   * this method is to RETURN 'true' if the two data types are equal to each other.
   * 
   * @param string1
   * @param string2
   * @return 'true' if the provided data types are compatible and 'false' if they aren't
   */
  public boolean isDataTypeCompatible(String string1, String string2)
  {
    // Assume the provided data types aren't compatible
    boolean compatible = false;
    // If the two strings are the same then RETURN 'true'
    if (!string1.equals(string2))
    {
      // Test the second string type within all the types compatible with the first string
      List<String> list = Compatibles.COLUMN_DATA_TYPES.get(string1);
      // Compatibility is looked up under string1 only, so the argument order decides which type's
      // list is searched.
      for (String string : list)
      {
        if (string.equals(string2))
        {
          compatible = true;
          break;
        }
      }
    }
    // The data types are identical
    else
      compatible = true;
    // Equal strings, such as NUMBER and NUMBER, return true without the lookup.
    return compatible;
  }

  /**
   * Accept a list of selected rows. The rows are selected from the prductiveModelList.
   * 
   * @param productiveModelList
   * @param rows
   */
  public void addSelection(ModelDescriptionTableModel productiveModelList, int []rows)
  {
    ModelDescription item = null;
    List<ModelDescription> tmpList = productiveModelList.getSrcData();
    // Add each selected row of the provided list to this model
    for (int i = 0; i < rows.length; i++)
    {
      // Indexes refer to productiveModelList. Items are added as the same objects, with no
      // duplicate check.
      item = tmpList.get(rows[i]);
      srcData.add(item);
    }
    this.setRowCount(srcData.size());
    // Indicate that the data has changed
    this.fireTableDataChanged();
  }

  /**
   * Simple method used to indicate that an attempt to configure/load the table model failed.
   * The table is replaced by a single row which carries the failure message.
   */
  public void setFailedStatus()
  {
    // Create the single row holding the message
    ModelDescription description = new ModelDescription(
                                                             DialogsLrb.get("MODEL_NODE_CHOOSER_FAILED_TO_LOAD"),              //schema
                                                             "",                        //model name
                                                             "",                        //mining function
                                                             "",                        //algorithm
                                                             "",                        //target
                                                             "",                        //target data type
                                                             null,                      //creation date
                                                             "",                        //comments
                                                             null,                      //status
                                                             "",                        //column title
                                                             null,                      //model settings
                                                             false,                     //flag
                                                             "",                        //partition key
                                                             "");                       //partition key data types

    //Clear the set of models
    clear();
    //Add the above message to the data
    addDataItem(description);
    //Set the row count for the single message row
    this.setRowCount(1);
    //Notify all listeners that the table has changed
    this.fireTableDataChanged();
  }

  /**
   * Simple method used to indicate that an attempt to configure/load the table model is in progress.
   * The table is replaced by a single row which carries the loading message.
   */
  public void setLoadingStatus()
  {
    // Create the single row holding the message
    ModelDescription description = new ModelDescription(
                                                             DialogsLrb.get("MODEL_NODE_CHOOSER_LOADING"),                     //schema
                                                             "",                        //model name
                                                             "",                        //mining function
                                                             "",                        //algorithm
                                                             "",                        //target
                                                             "",                        //target data type
                                                             null,                      //creation date
                                                             "",                        //comments
                                                             null,                      //status
                                                             "",                        //column title
                                                             null,                      //model settings
                                                             false,                     //flag
                                                             "",                        //partition key
                                                             "");                       //partition key data types

    //Clear the set of models
    clear();
    //Add the above message to the data
    addDataItem(description);
    //Set the row count for the single message row
    this.setRowCount(1);
    //Notify all listeners that the table has changed
    this.fireTableDataChanged();
  }

  /**
   * This method will examine each row of the contents of this table model in conjunction with the column index
   * and build up a subset of data rows.
   * 
   * @param filterText - a string of filter text from the user
   * @param column - the index of the field to filter on
   * @param includeAllSchemas - 'true' signifies all models are to be included while false signifies a filter by schema
   * @param functionOption - a mining function option
   * @param targetName - a target name to match, ignored when null or empty
   * @param targetDataType - a target data type to match, ignored when null or empty
   * @return a filtered copy of the ModelDescriptionTableModel
   */
  public ModelDescriptionTableModel getfilteredCopy(String filterText,
                                                    int column,
                                                    boolean includeAllSchemas,
                                                    MiningFunctionOptions functionOption, final String targetName, final String targetDataType) throws Exception
  {
    assert(filterText != null) : "name filter must be non null";
    assert(functionOption != null) : "function option must be non null";
    
    SearchMatcher matcher = SearchMatcher.getSubstringMatcher(filterText, true);
    ModelDescriptionTableModel mdTableModel = null;
    
    Vector rowData = null;
    try
    {
      // An initial capacity of 1000 growing by 500 affects only allocation, not the result.
      rowData = new Vector(1000, 500);
      
      boolean matchesTarget = false;
      
      boolean allMaches = false;     
      
      boolean isLookingForTarget = false;
      
      // An empty filter text matches every row
      boolean matchesFilter = (filterText.length() == 0);
      
      // Target filtering applies only when both the name and the data type are non-empty. If
      // either is null or empty, every row passes the target check.
      isLookingForTarget = (targetName != null && targetDataType != null && targetName.length() > 0 && targetDataType.length() > 0);
      
      for (ModelDescription ref : this.srcData)
      {                   
        // The flags are reset for each row, because the target and text checks may skip their
        // assignments.
        matchesTarget = allMaches = true;
        
        // Without includeAllSchemas, the schema must equal _ownerSchema exactly, case included;
        // load() normalizes the owner for this reason.
        boolean matchesAuthor = includeAllSchemas == true ? true : ref.getSchema().equals(this._ownerSchema);
        
        boolean matchesFunction = false;
        
        matchesFunction = (functionOption == MiningFunctionOptions.ALL)? true : ref.getFunction().equals(functionOption.toString());
        
        if(isLookingForTarget)
        {
          // The name must match exactly. The data type then only needs to be compatible, with the
          // model's type used as the reference list.
          matchesTarget = ref.getTargetName().equals(targetName);
          if(matchesTarget)
          {
            // Model target name is good and we still have to be able to ensure that the DATA TYPES are compatible
            matchesTarget = this.isDataTypeCompatible(ref.getTargetDataType(), targetDataType);
          }
        }
        
        String someString = "";
        
        // An empty filter text skips the column switch entirely.
        if(matchesFilter)
        {
          allMaches = true;
        }
        else
        {
          // Filter field indices, these differ from the table column indices
          switch (column)
          {            
            // Filter index 0 and any unknown index use the schema-qualified model name. These
            // indexes are not the table column constants: 1 is the model name here but FUNCTION in
            // getValueAt.
            case 0:
            {
              someString = ref.getSchemaModelName();
              break;
            }
            case 1:
            {
              someString = ref.getModelName();
              break;
            }
            case 2:
            {
              someString = ref.getSchema();
              break;
            }
            case 3:
            {
              someString = ref.getFunction();
              break;
            }
            case 4:
            {
              someString = ref.getAlgorithm();
              break;
            }
            case 5:
            {
              someString = ref.getTargetName();
              break;
            }
            case 6:
            {
              someString = ref.getTargetDataType();
              break;
            }
            case 7:
            {
              // Comments may be null; the empty string keeps null away from the matcher.
              someString = ref.getComments() == null ? "" : ref.getComments();
              break;
            }
            default:
            {
              //Defaulting to schema name. I.e. basic option
              someString = ref.getSchemaModelName();
              break;
            }
          }
          allMaches = matcher.matches(someString); 
        }
        if (allMaches && matchesAuthor && matchesFunction && matchesTarget)
        {
          // The row object itself is added. The filtered model therefore shares ModelDescription
          // instances with this one, and status changes made through either show in both.
          rowData.add(ref);
        }
      }
    }
    catch (Exception exception)
    {
      throw exception;
    }
    // The secondary constructor recomputes owner-only from the schemas it finds. The setOwnerOnly
    // call that follows must stay after it so the caller's includeAllSchemas choice wins.
    mdTableModel = new ModelDescriptionTableModel(this._ownerSchema, rowData, this._context);
    // The new table model should be created using or not using the combined name
    mdTableModel.setOwnerOnly(!includeAllSchemas);
    // Indicates this is the filtered result defined by the given filter text/column settings
    mdTableModel.setFilteredTableModel(true);

    return mdTableModel;
  }

  /**
   * Remove the provided row indices from the local table model
   * 
   * @param rowsToRemove
   * @param rows
   */
  public void removeDuplicateRows(List<ModelDescription> rowsToRemove, int[] rows)
  {
    ModelDescription item = null;
    // Remove each selected entry of the provided list from the local data
    for (int i = 0; i < rows.length; i++)
    {
      // The indexes address rowsToRemove, not this model. Each item is removed from srcData by
      // equality, and only its first occurrence.
      item = rowsToRemove.get(rows[i]);
      srcData.remove(item);
    }
    //Set the number of remaining rows in the table
    this.setRowCount(srcData.size());
    //Now inform all table listeners that the data in the tanle has changed
    this.fireTableDataChanged();
  }

  /**
   * Refresh the INVALID status within this table model based on the provided list of MODEL descriptions
   * 
   * @param listOfModelsToCompare we compare the content of this model against the provided list
   */
  public void refreshModelStatus(List<ModelDescription> listOfModelsToCompare)
  {
    // The map is keyed by schema-qualified name; if the list holds the same key twice, the later
    // entry wins.
    Map<String, ModelDescription> map = new HashMap<String, ModelDescription>();
    // The map will hold the same KEY of schema/modelName pairs and if they're not
    // exactly the same then the model is VALID. If they're exactly the same then
    // the model is already present in the provided list
    for(ModelDescription description: listOfModelsToCompare)
    {
      map.put(description.getSchemaModelName(), description);
    }
    //Finally we determine each model which matches up and set the status to invalid
    for(ModelDescription pdi: this.srcData)
    {
      // A match needs equal algorithm, function, target data type and target name, and a missing
      // map entry never matches. Every row is re-evaluated, so a row previously marked INVALID
      // returns to VALID once nothing matches it. No table event is fired here.
      if(doModelsMatch(map.get(pdi.getSchemaModelName()),pdi))
        pdi.setStatus(RefModelStatusType.INVALID);
      else
        pdi.setStatus(RefModelStatusType.VALID);
    }
  }

  /**
   * Create a list of of missing rows from the provided list of models
   * @param listOfModelsToCompare
   */
  public List<ModelDescription> createMissingRowsBasedOnMatch(List<ModelDescription> listOfModelsToCompare)
  {
    Map<String, ModelDescription> map = new HashMap<String, ModelDescription>();
    List<ModelDescription> returnList = new ArrayList<ModelDescription>();
    // The map will hold the same KEY of schema/modelName pairs of the local data
    for(ModelDescription descriptionToStrictAccess: this.srcData)
    {
      // Local rows sharing a schema-qualified name keep only the last in the map.
      map.put(descriptionToStrictAccess.getSchemaModelName(), descriptionToStrictAccess);
    }
    // Collect each provided model which has no matching local model
    for(ModelDescription pdi: listOfModelsToCompare)
    {
      // Is this model found within our map already
      if (!doModelsMatch(pdi, map.get(pdi.getSchemaModelName())))
      {
        // A provided model is collected when its name is absent locally, or present with a
        // different algorithm, function or target.
        returnList.add(pdi);
      }
    }
    return returnList;
  }

  /**
   * Remove rows from the local data store based on what rows with identical settings exist within the
   * provided list of model descriptions 'listOfRowsToCompare'
   * 
   * @param listOfRowsToCompare
   */
  public void removeDuplicateRowsBasedOnMatch(List<ModelDescription> listOfRowsToCompare)
  {
    Map<String, ModelDescription> map = new HashMap<String, ModelDescription>();
    // The map will hold the same KEY of schema/modelName pairs and if they're not
    // exactly the same then the model is kept. If they're exactly the same then
    // the model is already present in the provided list
    for(ModelDescription description: listOfRowsToCompare)
    {
      map.put(description.getSchemaModelName(), description);
    }
    ModelDescription loopData = null;
    // Removal goes through the iterator so the loop over srcData can continue; removing through
    // the list inside the loop would throw ConcurrentModificationException.
    for(Iterator<ModelDescription> iterator = this.srcData.iterator(); iterator.hasNext();)
    {
      // Is this model found within our map already
      loopData = iterator.next();
      if(doModelsMatch(map.get(loopData.getSchemaModelName()), loopData))
        iterator.remove();
    }
    // Let the owner table know how many rows are left and that the table has completely changed
    this.setRowCount(srcData.size());
    // Notify the view that we were(may) were modified
    this.fireTableDataChanged();
  }

  /**
   * In order for this method to return 'true' ALL partition model info should match
   * 
   * @param listModel the partition model list we're comparing to
   * @param modelToCompare the item we're to compare its details with
   * @return 'true' if the algoprithm, function, target attribute data type and target attribute programmatic
   * names match, and returns 'false' at the first detail that doesn't match
   */
  private boolean doModelsMatch(ModelDescription listModel,ModelDescription modelToCompare)
  {
    //The null factor check is only of value in the cases when we're matching against an empty list
    if(
        (listModel != null && modelToCompare != null) 
        &&
        (
         listModel.getAlgorithm().equals(modelToCompare.getAlgorithm()) 
         &&
         listModel.getFunction().equals(modelToCompare.getFunction())
         &&
         listModel.getTargetDataType().equals(modelToCompare.getTargetDataType())
         &&
         listModel.getTargetName().equals(modelToCompare.getTargetName())
        )
      )
      return true;
    else
      return false;
  }

  /**
   * In order for a model to be added to the AVAILABLE list 
   * it needs to differ from the MASTER list.
   * 
   * Conventions for this table model are to accept the 'this' 
   * parameter as the MASTER list and remove all entries from 
   * 'this' data which are found within the provided list 'tmpAvailable'
   * @param tmpAvailable
   */
  public void removeAvailableDuplicateRows(Vector<ModelDescription> tmpAvailable)
  {
    // removeAll relies on ModelDescription equality and removes every equal element of srcData.
    srcData.removeAll(tmpAvailable);
    this.setRowCount(srcData.size());
    this.fireTableDataChanged();
  }

  /**
   * 
   * @param manager
   * 
   * @throws ODMrDAOException
   */
  public void load(ConnectionManager manager) throws ODMrDAOException
  {
    //Clear out any existing data from this table model
    clear();
    // The schema owner is defaulted to the user of the current connection
    _ownerSchema = ConnectionFolder.getUserAccountName(_context);
    // Quoted names keep their case and lose the quotes; unquoted names are upper-cased the way
    // Oracle stores unquoted identifiers. Example: scott becomes SCOTT, and "Scott" becomes Scott.
    // Schema comparisons in filtering and display are exact, so this value must match the OWNER
    // values the query returns.
    _ownerSchema = StringUtils.isDoubleQuotedString(_ownerSchema) ? StringUtils.trimDoubleQuotes(_ownerSchema)
        : _ownerSchema.toUpperCase();

    // Load all models
    loadModels(manager);
    //At this point we should definitely have some models from which we can pick from
    assert (srcData != null) : "Failed to load accessible models, received a null collection";
    //Update the table model to reflect the rows
    this.setRowCount(srcData.size());
  }

  /**
   * Load models from database
   * @throws ODMrDAOException
   */
  private void loadModels(ConnectionManager manager) throws ODMrDAOException
  {
    // Partitioned models and ALL_MINING_MODEL_PARTITIONS exist only from Oracle Database 12.2, so
    // older databases get the query without partition columns.
    boolean isPartitionsEnabled = DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(_context).getDbVersion());
    SQLHelper helper = new SQLHelper();
    try
    {
      // The connection comes from the passed manager, while areKeysCompatible obtains its own from
      // the stored context.
      helper.conn = manager.getConnection();
      if(isPartitionsEnabled)
        helper.pstmt = helper.conn.prepareStatement(QUERY_MODELS_PARTITIONS);
      else
        helper.pstmt = helper.conn.prepareStatement(QUERY_MODELS);
      
      //Set the fetch size
      helper.pstmt.setFetchSize(1000);
      // UNION also drops rows that are identical across the query branches.
      helper.rs = helper.pstmt.executeQuery();
      //The column title for this collection of models
      String columnTitle = "";
      String partitionKey="";
      String dataTypes = "";
      while (helper.rs.next())
      {
        // translate from ODM Server settings to non-localized UI equivalents
        String function = MiningFunctionOptions.translateFromODMServerFunction(helper.rs.getString("MINING_FUNCTION"));
        // SVDS_SCORING_MODE is filled only by the singular value decomposition branch of the query
        // and is null for every other row.
        String algorithm = MiningAlgorithms.translateFromODMServerAlgorithm(helper.rs.getString("ALGORITHM"), helper.rs.getString("SVDS_SCORING_MODE"));
        // Only the partitioned query returns partition_key and data_types; reading them from the
        // other result would raise SQLException. On older databases both values stay "".
        if(isPartitionsEnabled){
        	// NVL in the query turns a model without partitions into a single blank rather than
        	// null.
        	partitionKey = helper.rs.getString("partition_key");
        	dataTypes = helper.rs.getString("data_types");
        }
        ModelDescription description = new ModelDescription(
            helper.rs.getString("OWNER"), //schema/Owner 
            helper.rs.getString("MODEL_NAME"),//programmaticName/unique key
            function,//mining function
            algorithm,//algorithm
            helper.rs.getString("TARGET"),//Target Col programmatic
            helper.rs.getString("TARGET_DATA_TYPE"),//target col data type 
            helper.rs.getDate("CREATION_DATE"),//Creation Date
            helper.rs.getString("COMMENTS"),//Comments
            RefModelStatusType.VALID,//status
            columnTitle,//column title on listing
            new ModelSettingsODM(),//model settings
            true,
            partitionKey,
            dataTypes);
        // Add the newly created entry to the local table defining accessible models
        //include all models
        srcData.add(description);
      }
    }
    catch (SQLException e)
    {
      // Rows added before a SQL failure stay in srcData; the failure reaches the caller wrapped in
      // ODMrDAOException.
      throw new ODMrDAOException(e);
    }
    finally
    {
      helper.close();
    }
  }

  /**
   * Retrieve the appropriate VALUE for the given column
   * 
   * @param row
   * @param column
   * @return valueAt
   */
  @Override
  public Object getValueAt(int row, int column)
  {
    // The column must be below getColumnCount(), which the constructors set to 8. SCHEMA (8) and
    // MODEL_NAME (9) therefore lie outside this range while assertions are enabled.
    assert column >= 0 && column < getColumnCount() : "column out of bounds!";
    assert row >= 0 && row < getRowCount() : "row out of bounds!";
    ModelDescription item = srcData.get(row);
    // Answer to return
    Object answer = null;
    // Assume we will find some content if the column index is acceptable
    switch (column)
    {
    case ModelDescriptionTableModel.FUNCTION:
    {
      answer = item.getFunction();
     break;
    }
    case ModelDescriptionTableModel.ALGORITHM:
    {
      answer = item.getAlgorithm();
      break;
    }
    case ModelDescriptionTableModel.PARTITION_KEY:
    {
      answer = item.getPartitionKey();
      break;
    }
    case ModelDescriptionTableModel.TARGET_ATTRIBUTE:
    {
      answer = item.getTargetName();
      break;
    }
    case ModelDescriptionTableModel.SCHEMA_MODEL_NAME:
    {
      // We populate this column based on the ownership of
      // this table model.
      if (isOwnerOnly())
      {
        // Filter name to use is based on whether or not the ownerSchema and 
        // this model table data container is null or the same. (The latter
        // 'should' never occur, but this is a resaonable defense to catch any
        // possible excpetion and not crash the application
        if(_ownerSchema != null)
        {
          // Own models show the bare name and other models the schema-qualified one. A null owner
          // shows the bare name; that is the state after the single-argument constructor and
          // before load().
          if (_ownerSchema.equals(item.getSchema()))
            answer = item.getModelName();
          else
            answer = item.getSchemaModelName();
        }
        else
          answer = item.getModelName();
      }
      else
        answer = item.getSchemaModelName();
      break;
    }
    case ModelDescriptionTableModel.MODEL_NAME:
    {
      answer = item.getModelName();
      break;
    }
    case ModelDescriptionTableModel.SCHEMA:
    {
      answer = item.getSchema();
      break;
    }
    case ModelDescriptionTableModel.TARGET_DATA_TYPE:
    {
      answer = item.getTargetDataType();
      break;
    }
    case ModelDescriptionTableModel.CREATION_DATE:
    {
      answer = item.getCreationDate();
      break;
    }
    case ModelDescriptionTableModel.COMMENTS:
    {
      answer = item.getComments();
      break;
    }
    // With assertions disabled, an unknown column returns null.
    default:
      assert(false) : "Out of bounds column when accessing table";
    }
    
    return answer;
  }

  /**
   * Sets the ownerOnly.
   * 
   * @param ownerOnly The ownerOnly to set.
   */
  public void setOwnerOnly(boolean ownerOnly)
  {
    // An event is fired only on a real change, because the text of column 0 depends on this flag.
    if (ownerOnly != _ownerOnly)
    {
      _ownerOnly = ownerOnly;
      fireTableDataChanged();
    }
  }

  /**
   * Returns the ownerOnly.
   * 
   * @return boolean
   */
  public boolean isOwnerOnly()
  {
    return _ownerOnly;
  }
  
  /**
   * Indicates that the table model has been used to display the result of a filter operation
   * @return 'true' if this table model is a filtered table model the table model and 'false' otherwise
   */
  public boolean isFilteredTableModel()
  {
    return _filteredTableModel;
  }

  /**
   * Set the flag indicating that the table model is the result of a filter action
   * @param filteredTableModel
   */
  public void setFilteredTableModel(boolean filteredTableModel)
  {
    this._filteredTableModel = filteredTableModel;
  }
  
  /**
   * Flag to indicate that this table model hold filter table model data
   */
  private boolean _filteredTableModel;

  /**
   * Exception used to capture mismaatched target values within the classification panel
   * by reflecting the mismatch in its name
   *
   */
  public static class MisMatchedTargetValuesException extends Exception
  {
    /**
     * Override of the super constructor
     * @param mismatchMessage
     */
    public MisMatchedTargetValuesException(String mismatchMessage)
    {
      super(mismatchMessage);
    }    
  }
}
