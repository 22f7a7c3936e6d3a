/*
 * Lists the mining models a database user can reach and lets dialog code pick, filter and check
 * them as rows of a table. The load method runs one of two data dictionary queries, turns each
 * result row into a TableRow, and stores it in the _data vector. getValueAt, getDataVector and
 * every add, remove and match method read or change that same vector. Many of these methods call
 * setRowCount and fireTableDataChanged by hand after they change _data, and listeners only see a
 * change when that happens. The _ownerSchema and _ownerOnly fields decide whether the first column
 * shows a bare model name or a schema-qualified one.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.Compatibles;
import oracle.dmt.dataminer.server.model.Classification;
import oracle.dmt.dataminer.server.model.MiningAlgorithms;
import oracle.dmt.dataminer.server.model.MiningFunctionOptions;
import oracle.dmt.dataminer.server.model.MiningFunctions;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.utils.DBVersions;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelStatusType;
import oracle.ide.Context;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Version;

/**
 * Table model whose rows live in _data rather than in the base class's storage; getDataVector is
 * overridden to return that vector, so base-class code and outside callers work on the same rows.
 */
public class EditModelTableModel extends GenericBaseTableModel {

    /**
     * Starts as the constructor argument, or null in the context-only constructor, and is replaced
     * in load by the connected account name. It is compared exactly, including case, with each
     * row's schema.
     */
    private String        _ownerSchema                = null;                     // Keep track of what this users schema name is.
    /**
     * IDE context used to reach the connection folder, the database version, the account name and
     * a JDBC connection for the partition-key check.
     */
    private Context       _context;

    /**
     * The visible columns are indices 0 through 7, matching the eight headers that
     * addColumnIdentifiers adds; SCHEMA and MODEL_NAME have no header of their own.
     */
    private int           COLUMN_COUNT = 8;

    /**
     * Column indices switched on in getValueAt; the first eight must stay in the same order as the
     * headers added in addColumnIdentifiers, or headers and values will not line up.
     */
    public static final int SCHEMA_MODEL_NAME               = 0;
    public static final int FUNCTION                        = 1;
    public static final int ALGORITHM                       = 2;
    public static final int PARTITION_KEY                   = 3;
    public static final int TARGET_ATTRIBUTE                = 4;
    public static final int TARGET_DATA_TYPE                = 5;
    public static final int CREATION_DATE                   = 6;
    public static final int COMMENTS                        = 7;
    /**
     * Extra indices past the displayed columns that getValueAt maps to the bare schema and the
     * bare model name.
     */
    public static final int SCHEMA                          = 8;
    public static final int MODEL_NAME                      = 9;

    /**
     * Set to true only on the copies that getfilteredCopy returns; nothing in this class reads it
     * apart from its getter.
     */
    private boolean          _filteredTableModel            = false;
    /**
     * When true, the first column drops the schema prefix for models owned by _ownerSchema. It is
     * recomputed from the rows by isModelsFromOtherSchemas and set directly through setOwnerOnly.
     */
    private boolean          _ownerOnly                     = true;

    /**
     * Header text from the dialog resource bundle, filled once and in column-constant order.
     */
    private ArrayList<String>        _columnNames           = new ArrayList<String>();

    /**
     * Receives the SQLException message when the partition-key type query in areKeysCompatible
     * fails.
     */
    private static final Logger theLogger =
    	      Logger.getLogger(EditModelNodePartitionDefPanel.class.getName());

    /**
     * Union of five selects that each return the same nine columns in the same order, so UNION can
     * combine them and loadModels can read every row by column name. The branches cover
     * classification and regression models other than ADAPTIVE_BAYES_NETWORK, joined to their
     * target attribute; clustering and association rules, with no target; support vector machine
     * classification models that carry the SVMS_OUTLIER_RATE setting, relabelled
     * ANOMALY_DETECTION; singular value decomposition models with their SVDS_SCORING_MODE value;
     * and nonnegative matrix factorization models.
     */
    private static final String QUERY_MODELS =
            "SELECT A.OWNER             ,\n" +
                    "  A.MODEL_NAME              ,\n" +
                    "  A.MINING_FUNCTION         ,\n" +
                    "  A.ALGORITHM               ,\n" +
                    "  A.CREATION_DATE             ,\n" +
                    "  A.COMMENTS                   ,\n" +
                    "  B.ATTRIBUTE_NAME AS TARGET,\n" +
                    "  B.DATA_TYPE      AS TARGET_DATA_TYPE,\n" +
                    "  NULL AS SVDS_SCORING_MODE\n" +
                    "   FROM ALL_MINING_MODELS A,\n" +
                    "  ALL_MINING_MODEL_ATTRIBUTES B\n" +
                    "  WHERE A.OWNER        = B.OWNER(+)\n" +
                    "AND A.MODEL_NAME       = B.MODEL_NAME(+)\n" +
                    "AND A.MINING_FUNCTION IN ('CLASSIFICATION', 'REGRESSION')\n" +
                    "AND A.ALGORITHM != 'ADAPTIVE_BAYES_NETWORK' \n" +
                    "AND B.TARGET           = 'YES'\n" +
                    "  \n" +
                    "  UNION\n" +
                    " \n" +
                    " SELECT A.OWNER    ,\n" +
                    "  A.MODEL_NAME     ,\n" +
                    "  A.MINING_FUNCTION,\n" +
                    "  A.ALGORITHM      ,\n" +
                    " A.CREATION_DATE             ,\n" +
                    " A.COMMENTS                   ,\n" +
                    "  NULL AS TARGET   ,\n" +
                    "  NULL AS TARGET_DATA_TYPE,\n" +
                    "  NULL AS SVDS_SCORING_MODE\n" +
                    "   FROM ALL_MINING_MODELS A\n" +
                    "  WHERE MINING_FUNCTION IN ('CLUSTERING', 'ASSOCIATION_RULES')\n" +
                    "  \n" +
                    "  UNION\n" +
                    " \n" +
                    " SELECT A.OWNER                           ,\n" +
                    "  A.MODEL_NAME                            ,\n" +
                    "  'ANOMALY_DETECTION' AS \"MINING_FUNCTION\",\n" +
                    "  A.ALGORITHM                             ,\n" +
                    "  A.CREATION_DATE             ,\n" +
                    "  A.COMMENTS                   ,\n" +
                    "  NULL AS TARGET                          ,\n" +
                    "  NULL AS TARGET_DATA_TYPE,\n" +
                    "  NULL AS SVDS_SCORING_MODE\n" +
                    "   FROM ALL_MINING_MODELS A,\n" +
                    "  ALL_MINING_MODEL_SETTINGS B\n" +
                    "  WHERE A.OWNER       = B.OWNER(+)\n" +
                    "AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
                    "AND A.MINING_FUNCTION = 'CLASSIFICATION'\n" +
                    "AND A.ALGORITHM       = 'SUPPORT_VECTOR_MACHINES'\n" +
                    "AND B.SETTING_NAME    = 'SVMS_OUTLIER_RATE'\n" +
                    "\n" +
                    "UNION\n" +
                    "\n" +
                    " SELECT A.OWNER    ,\n" +
                    "  A.MODEL_NAME     ,\n" +
                    "  A.MINING_FUNCTION,\n" +
                    "  A.ALGORITHM      ,\n" +
                    " A.CREATION_DATE             ,\n" +
                    " A.COMMENTS                   ,\n" +
                    "  NULL AS TARGET   ,\n" +
                    "  NULL AS TARGET_DATA_TYPE,\n" +
                    "  B.SETTING_VALUE AS SVDS_SCORING_MODE\n" +
                    "   FROM ALL_MINING_MODELS A,\n" +
                    "   ALL_MINING_MODEL_SETTINGS B\n" +
                    "  WHERE A.OWNER       = B.OWNER(+)\n" +
                    "    AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
                    "    AND A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
                    "    AND A.ALGORITHM      = 'SINGULAR_VALUE_DECOMP'\n" +
                    "    AND B.SETTING_NAME   = 'SVDS_SCORING_MODE'\n" +
                    "  UNION\n" +
                    "\n" +
                    " SELECT A.OWNER    ,\n" +
                    "  A.MODEL_NAME     ,\n" +
                    "  A.MINING_FUNCTION,\n" +
                    "  A.ALGORITHM      ,\n" +
                    " A.CREATION_DATE             ,\n" +
                    " A.COMMENTS                   ,\n" +
                    "  NULL AS TARGET                          ,\n" +
                    "  NULL AS TARGET_DATA_TYPE,\n" +
                    "  NULL AS SVDS_SCORING_MODE\n" +
                    "   FROM ALL_MINING_MODELS A\n" +
                    "  WHERE  A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
                    "         AND A.ALGORITHM      = 'NONNEGATIVE_MATRIX_FACTOR'";

    /**
     * The same five branches as QUERY_MODELS, each with two more columns. partition_key is the
     * model's partition columns joined with commas in position order. data_types is the matching
     * attribute data types joined in the same order. NVL turns a model with no partitions into a
     * single space. For example, a model partitioned on REGION and then YEAR yields REGION,YEAR
     * and two types such as VARCHAR2,NUMBER. loadModels picks this query or the plain one by
     * database version.
     */
    private static final String QUERY_MODELS_PARTITIONS =
        "WITH partition_keys as \n" +
        " (SELECT DISTINCT owner,model_name,column_name,position FROM ALL_MINING_MODEL_PARTITIONS),\n" +
        " model_attributes as\n" +
        " (SELECT owner, model_name, attribute_name, data_type from ALL_MINING_MODEL_ATTRIBUTES)\n" +
        "SELECT A.OWNER             ,\n" +
        "  A.MODEL_NAME              ,\n" +
        "  A.MINING_FUNCTION         ,\n" +
        "  A.ALGORITHM               ,\n" +
        "  A.CREATION_DATE             ,\n" +
        "  A.COMMENTS                   ,\n" +
        "  B.ATTRIBUTE_NAME AS TARGET,\n" +
        "  B.DATA_TYPE      AS TARGET_DATA_TYPE,\n" +
        "  NULL AS SVDS_SCORING_MODE,\n" +
        " NVL((SELECT LISTAGG(column_name,',') \n" +
        " WITHIN GROUP(order by position) \n" +
        " FROM partition_keys \n" +
        " WHERE owner = a.owner AND model_name = a.model_name \n" +
        " ),' ') as partition_key, \n" +
        "NVL((SELECT LISTAGG(t.data_type,',')  \n" +
        " WITHIN GROUP(order by k.position)  \n" +
        " FROM partition_keys k, model_attributes t \n" +
        " WHERE k.owner = a.owner AND k.model_name = a.model_name AND \n" +
        "       k.owner = t.owner AND k.model_name = t.model_name AND \n" +
        "       k.column_name = t.attribute_name \n" +
        " ),' ') as data_types \n" +
        " FROM ALL_MINING_MODELS A,\n" +
        " ALL_MINING_MODEL_ATTRIBUTES B\n" +
        " WHERE A.OWNER        = B.OWNER(+)\n" +
        "AND A.MODEL_NAME       = B.MODEL_NAME(+)\n" +
        "AND A.MINING_FUNCTION IN ('CLASSIFICATION', 'REGRESSION')\n" +
        "AND A.ALGORITHM != 'ADAPTIVE_BAYES_NETWORK' \n" +
        "AND B.TARGET           = 'YES'\n" +
        "  \n" +
        "  UNION\n" +
        " \n" +
        " SELECT A.OWNER    ,\n" +
        "  A.MODEL_NAME     ,\n" +
        "  A.MINING_FUNCTION,\n" +
        "  A.ALGORITHM      ,\n" +
        " A.CREATION_DATE             ,\n" +
        " A.COMMENTS                   ,\n" +
        "  NULL AS TARGET   ,\n" +
        "  NULL AS TARGET_DATA_TYPE,\n" +
        "  NULL AS SVDS_SCORING_MODE,\n" +
        " NVL((SELECT LISTAGG(column_name,',') \n" +
        " WITHIN GROUP(order by position) \n" +
        " FROM partition_keys \n" +
        " WHERE owner = a.owner AND model_name = a.model_name \n" +
        " ),' ') as partition_key, \n" +
        "NVL((SELECT LISTAGG(t.data_type,',')  \n" +
        " WITHIN GROUP(order by k.position)  \n" +
        " FROM partition_keys k, model_attributes t \n" +
        " WHERE k.owner = a.owner AND k.model_name = a.model_name AND \n" +
        "       k.owner = t.owner AND k.model_name = t.model_name AND \n" +
        "       k.column_name = t.attribute_name \n" +
        " ),' ') as data_types \n" +
        "  FROM ALL_MINING_MODELS A\n" +
        "  WHERE MINING_FUNCTION IN ('CLUSTERING', 'ASSOCIATION_RULES')\n" +
        "  \n" +
        "  UNION\n" +
        " \n" +
        " SELECT A.OWNER                           ,\n" +
        "  A.MODEL_NAME                            ,\n" +
        "  'ANOMALY_DETECTION' AS \"MINING_FUNCTION\",\n" +
        "  A.ALGORITHM                             ,\n" +
        "  A.CREATION_DATE             ,\n" +
        "  A.COMMENTS                   ,\n" +
        "  NULL AS TARGET                          ,\n" +
        "  NULL AS TARGET_DATA_TYPE,\n" +
        "  NULL AS SVDS_SCORING_MODE,\n" +
        " NVL((SELECT LISTAGG(column_name,',') \n" +
        " WITHIN GROUP(order by position) \n" +
        " FROM partition_keys \n" +
        " WHERE owner = a.owner AND model_name = a.model_name \n" +
        " ),' ') as partition_key, \n" +
        "NVL((SELECT LISTAGG(t.data_type,',')  \n" +
        " WITHIN GROUP(order by k.position)  \n" +
        " FROM partition_keys k, model_attributes t \n" +
        " WHERE k.owner = a.owner AND k.model_name = a.model_name AND \n" +
        "       k.owner = t.owner AND k.model_name = t.model_name AND \n" +
        "       k.column_name = t.attribute_name \n" +
        " ),' ') as data_types \n" +
        "  FROM ALL_MINING_MODELS A,\n" +
        "  ALL_MINING_MODEL_SETTINGS B\n" +
        "  WHERE A.OWNER       = B.OWNER(+)\n" +
        "AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
        "AND A.MINING_FUNCTION = 'CLASSIFICATION'\n" +
        "AND A.ALGORITHM       = 'SUPPORT_VECTOR_MACHINES'\n" +
        "AND B.SETTING_NAME    = 'SVMS_OUTLIER_RATE'\n" +
        "\n" +
        "UNION\n" +
        "\n" +
        " SELECT A.OWNER    ,\n" +
        "  A.MODEL_NAME     ,\n" +
        "  A.MINING_FUNCTION,\n" +
        "  A.ALGORITHM      ,\n" +
        " A.CREATION_DATE             ,\n" +
        " A.COMMENTS                   ,\n" +
        "  NULL AS TARGET   ,\n" +
        "  NULL AS TARGET_DATA_TYPE,\n" +
        "  B.SETTING_VALUE AS SVDS_SCORING_MODE,\n" +
        " NVL((SELECT LISTAGG(column_name,',') \n" +
        " WITHIN GROUP(order by position) \n" +
        " FROM partition_keys \n" +
        " WHERE owner = a.owner AND model_name = a.model_name \n" +
        " ),' ') as partition_key, \n" +
        "NVL((SELECT LISTAGG(t.data_type,',')  \n" +
        " WITHIN GROUP(order by k.position)  \n" +
        " FROM partition_keys k, model_attributes t \n" +
        " WHERE k.owner = a.owner AND k.model_name = a.model_name AND \n" +
        "       k.owner = t.owner AND k.model_name = t.model_name AND \n" +
        "       k.column_name = t.attribute_name \n" +
        " ),' ') as data_types \n" +
        "   FROM ALL_MINING_MODELS A,\n" +
        "   ALL_MINING_MODEL_SETTINGS B\n" +
        "  WHERE A.OWNER       = B.OWNER(+)\n" +
        "    AND A.MODEL_NAME      = B.MODEL_NAME(+)\n" +
        "    AND A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
        "    AND A.ALGORITHM      = 'SINGULAR_VALUE_DECOMP'\n" +
        "    AND B.SETTING_NAME   = 'SVDS_SCORING_MODE'\n" +
        "  UNION\n" +
        "\n" +
        " SELECT A.OWNER    ,\n" +
        "  A.MODEL_NAME     ,\n" +
        "  A.MINING_FUNCTION,\n" +
        "  A.ALGORITHM      ,\n" +
        " A.CREATION_DATE             ,\n" +
        " A.COMMENTS                   ,\n" +
        "  NULL AS TARGET                          ,\n" +
        "  NULL AS TARGET_DATA_TYPE,\n" +
        "  NULL AS SVDS_SCORING_MODE,\n" +
        " NVL((SELECT LISTAGG(column_name,',') \n" +
        " WITHIN GROUP(order by position) \n" +
        " FROM partition_keys \n" +
        " WHERE owner = a.owner AND model_name = a.model_name \n" +
        " ),' ') as partition_key, \n" +
        "NVL((SELECT LISTAGG(t.data_type,',')  \n" +
        " WITHIN GROUP(order by k.position)  \n" +
        " FROM partition_keys k, model_attributes t \n" +
        " WHERE k.owner = a.owner AND k.model_name = a.model_name AND \n" +
        "       k.owner = t.owner AND k.model_name = t.model_name AND \n" +
        "       k.column_name = t.attribute_name \n" +
        " ),' ') as data_types \n" +
        " FROM ALL_MINING_MODELS A\n" +
        "  WHERE  A.MINING_FUNCTION = 'FEATURE_EXTRACTION'\n" +
        "         AND A.ALGORITHM   = 'NONNEGATIVE_MATRIX_FACTOR'";

    /***************************************************************************
     * Inner sub class that contains the per model data.
     **************************************************************************/
    public static class TableRow {
        /**
         * Schema and model name together identify a model: getSchemaModelName joins them, and the
         * refresh and match methods key their maps on that joined string.
         */
        private String _schema;
        private String _modelName;
        private String _function;
        private String _algorithm;
        private String _target_name;
        private String _target_data_type;
        private String _comments;
        private Date   _creation_date;
        /**
         * loadModels always stores an empty string here.
         */
        private String _modelId;
        /**
         * loadModels gives each row its own new ModelSettingsODM.
         */
        private ModelSettingsODM _modelSettingsODM;
        /**
         * loadModels sets this to true for every row it creates.
         */
        private boolean          _useForOutput;
        /**
         * Comma-separated partition column names in position order. It is a single space for an
         * unpartitioned model from the partitions query, and an empty string when the plain query
         * was used; areKeysCompatible splits it on commas.
         */
        private String           _partitionKey;
        /**
         * Data types of the partition columns, in the same order as _partitionKey.
         */
        private String           _dataTypes;

        // Status for the model.
        private RefModelStatusType _status;

        /**
         * Stores each argument as given, with no checks. The parameter order puts creation_date
         * before comments, while the table shows comments last. The placeholder rows pass null for
         * the date and the status.
         */
        public TableRow(String schema,
                        String modelName,
                        String function,
                        String algorithm,
                        String target_name,
                        String target_data_type,
                        Date   creation_date,
                        String comments,
                        RefModelStatusType status,
                        String modelId,
                        ModelSettingsODM modelSettingsODM,
                        boolean useForOutput,
                        String partitionKey,
                        String dataType){
            super();

            this._schema           = schema;
            this._modelName        = modelName;
            this._function         = function;
            this._algorithm        = algorithm;
            this._comments         = comments;
            this._creation_date    = creation_date;
            this._target_name      = target_name;
            this._target_data_type = target_data_type;

            this._status = status;
            this._modelId = modelId;
            this._modelSettingsODM = modelSettingsODM;
            this._useForOutput     = useForOutput;
            this._partitionKey     = partitionKey;
            this._dataTypes        = dataType;

        }
        public void setSchema(String schema) {
            this._schema = schema;
        }

        public String getSchema() {
            return _schema;
        }

        /**
         * Dotted form of the identity, for example schema S1 and model M1 give S1.M1. It serves as
         * the map key when rows from two collections are paired, and as the default value searched
         * by getfilteredCopy.
         */
        public String getSchemaModelName() {
            return getSchema()+"."+getModelName();
        }

        /**
         * Plain concatenation with no separator, so schema S1 and model M1 give S1M1.
         */
        public String getMungedSchemaModelName() {
            return getSchema()+ getModelName();
        }

        public void setModelName(String modelName) {
            this._modelName = modelName;
        }

        public String getModelName() {
            return _modelName;
        }

        public void setFunction(String function) {
            this._function = function;
        }

        public String getFunction() {
            return _function;
        }

        public void setAlgorithm(String algorithm) {
            this._algorithm = algorithm;
        }

        public String getAlgorithm() {
            return _algorithm;
        }

        public void setTarget_name(String target_name) {
            this._target_name = target_name;
        }

        /**
         * A model from a branch with no target loads NULL here. Mapping it to an empty string lets
         * compareTo and equals in the validation, filter and match methods run without a null
         * check.
         */
        public String getTarget_name() {

            if (_target_name == null)
                return "";

            return _target_name;
        }

        public void setTarget_data_type(String target_data_type) {
            this._target_data_type = target_data_type;
        }

        /**
         * Same null-to-empty rule as getTarget_name, for the same callers.
         */
        public String getTarget_data_type() {

            if (_target_data_type == null)
                return "";

            return _target_data_type;
        }

        public void setStatus(RefModelStatusType status) {
            this._status = status;
        }

        public RefModelStatusType getStatus() {
            return _status;
        }

        public void setComments(String comments) {
            this._comments = comments;
        }

        /**
         * Can be null when the model has no comment; getfilteredCopy substitutes an empty string
         * before matching.
         */
        public String getComments() {
            return _comments;
        }

        public void setCreation_date(Date creation_date) {
            this._creation_date = creation_date;
        }

        public Date getCreation_date() {
            return _creation_date;
        }
        public void setModelId(String modelId) {
            this._modelId = modelId;
        }

        public String getModelId() {
            return _modelId;
        }

        public void setModelSettingsODM(ModelSettingsODM modelSettingsODM) {
            this._modelSettingsODM = modelSettingsODM;
        }

        public ModelSettingsODM getModelSettingsODM() {
            return _modelSettingsODM;
        }

        public void setUseForOutput(boolean b) {
            this._useForOutput = b;
        }

        public boolean isUseForOutput() {
            return _useForOutput;
        }

        public String getPartitionKey() {
            return _partitionKey;
        }

        public void setPartitionKey(String partitionKey) {
            this._partitionKey = partitionKey;
        }

        public String getDataType() {
            return this._dataTypes;
        }

        public void setDataType(String dataType) {
            this._dataTypes = dataType;
        }
    }

    /***************************************************************************
     * Table Rows
     **************************************************************************/
    private Vector<TableRow> _data                        = new Vector<TableRow>(1000, 500);


    /**
     * Add the column name identifiers if they don't exist already
     */
    private void addColumnIdentifiers() {

        String name;

        // The size check makes repeated calls harmless: headers are added only once, in the order
        // of the column-index constants.
        if (_columnNames.size() == 0) {
            name = DialogsLrb.get("MODEL_NODE_MODEL_NAME");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_FUNCTION");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_MODEL_ALGORITHM");
            _columnNames.add(name);
            
            name = DialogsLrb.get("MODEL_NODE_PARTITION_KEYS");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_TARGET");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_TARGET_DATA_TYPE");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_CREATION_DATE");
            _columnNames.add(name);

            name = DialogsLrb.get("MODEL_NODE_COMMENTS");
            _columnNames.add(name);

        }
    }

    /**
     * Construction
     *
     * @param ownerSchema - The name of the schema thats being connected to.
     */
    @SuppressWarnings("nls")
    public EditModelTableModel(String ownerSchema, Context context) {        
        super();
        
        // Asserts run only when assertions are enabled; otherwise a null owner is stored as given.
        assert ownerSchema != null : "Can not pass a null ownerSchema in to the constructor";
        assert context           != null : "Can not pass a null context in to the constructor";
        
        _ownerSchema          = ownerSchema;   
        _context              = context;
        
        // Starts with no rows; the headers are set before setColumnCount so that the column count
        // is fixed at COLUMN_COUNT after the header array is applied.
        setRowCount(0);
        addColumnIdentifiers();
        setColumnIdentifiers(_columnNames.toArray());
        setColumnCount(COLUMN_COUNT);
    }

    /**
     * Load from a collection.
     *
     * @param data
     */
    @SuppressWarnings("nls")
    public EditModelTableModel(String ownerSchema, Vector<TableRow> data, Context context) {        
        // This constructor adopts the caller's vector itself as _data, so row additions or
        // removals made through either reference show up in both.
        super();
        
        assert ownerSchema != null : "Can not pass a null ownerSchema in to the constructor";
        
        _context              = context;
        _ownerSchema          = ownerSchema;  
        _data                 = data;
        // The row count is taken from the adopted vector. The call to isModelsFromOtherSchemas
        // after the headers derives _ownerOnly from these rows, which requires a non-null
        // ownerSchema whenever the vector is not empty.
        setRowCount(_data.size());
        
        addColumnIdentifiers();
        setColumnIdentifiers(_columnNames.toArray());
        setColumnCount(COLUMN_COUNT);
        
        //owner only is set to false when a model from another schema is found
        isModelsFromOtherSchemas();
    }

    /**
     * Create an instance of an empty model.
     *
     * @param context
     */
    @SuppressWarnings("nls")
    public EditModelTableModel(Context context) {        
        // Leaves _ownerSchema null until load sets it. getValueAt copes by showing bare model
        // names. isModelsFromOtherSchemas needs an owner whenever rows exist, because it calls
        // compareTo with that owner.
        super();
        _context              = context;
        setRowCount(0);
        addColumnIdentifiers();
        setColumnIdentifiers(_columnNames.toArray());
        setColumnCount(COLUMN_COUNT);
    }

    /**
     * Stops at the first row whose schema differs exactly from the owner. An empty table returns
     * false and leaves _ownerOnly true. The flag is written directly, so unlike setOwnerOnly no
     * table change event fires.
     */
    public boolean isModelsFromOtherSchemas() {
              
        //check to see if any models are from other schemas.
        boolean modelsFromDifferentSchemas = false;
        
        for (TableRow row : _data) {
            
            
            if (row.getSchema().compareTo(_ownerSchema) != 0) {
                modelsFromDifferentSchemas = true;
                break;
            }
        }
        
        //flip the check
        _ownerOnly = !modelsFromDifferentSchemas;
        
        return modelsFromDifferentSchemas;
    }
    
    /**
     * Returns false as soon as one row has INVALID status. An empty table and rows with a null
     * status, such as the placeholder rows, count as valid.
     */
    public boolean areModelsValid() {
        
        
        boolean isValid = true;
        
        for (TableRow row : _data) {
            
            if (row.getStatus() == RefModelStatusType.INVALID) {
                isValid = false;
                break;
            }
        }
        
        return isValid;
    }
    
    /**
     * Get at a specific row.
     *
     * @param index
     * @return
     */
    public TableRow getRow(int index) {
        // The index is a position in _data; an index outside the vector makes Vector.get throw.
        return _data.get(index);
    }

    /**
     * Clear the collection of rows.
     */
    private void clear() {
        // Only empties the vector; the callers that use it set the row count and fire the change
        // event themselves.
        _data.clear();
    }

    /**
     * Add something to the list
     */
    private void addDataItem(TableRow row) {
        _data.add(row);
    }

 
    /**
     * Add rows when dropping items
     *
     * @param rows
     */
    public void addRows(Vector<TableRow> rows) {
        // Appends straight into _data through getDataVector. Neither the row count nor the
        // listeners are updated here, unlike in addSelection.
        for (TableRow row : rows) {
            getDataVector().add(row);
        }
    }
    
    /**
     * Remove the selected rows from the model
     * @param selectedRows
     */
    public void removeSelectedRows(int[] selectedRows) {


        // The rows are gathered by index before anything is removed, because removing one by one
        // shifts the later indices. With indices {1,3}, removing index 1 first would move the
        // original row 3 to index 2, and index 3 would then remove the original row 4. removeAll
        // matches by equals, which TableRow does not override, so each selected object is removed
        // wherever it appears.
        Vector<TableRow> copyToRemove = new Vector<TableRow>();
        TableRow localRow = null;
        
        //collect the rows first, then remove them all at once
        for (int i = 0;i<selectedRows.length;i++) {
            copyToRemove.add(_data.elementAt(selectedRows[i]));
        }
        
        _data.removeAll(copyToRemove);
        
        setRowCount(_data.size());
        fireTableDataChanged();
        
    }

    /**
     * Fewer than two selected rows counts as compatible without any query. Otherwise each later
     * row is compared with the first, and every comparison that reaches the database opens its own
     * query. The loop stops at the first incompatible pair.
     */
    public boolean partitionKeysCompatible(int[] selectedRows) {
        boolean valid = true;
        TableRow localRow = null;
        
        if (selectedRows.length > 1) {
            
            // First one is the reference point 
            //
            int i = 0;
            localRow = _data.elementAt(selectedRows[0]);
            String key = localRow.getPartitionKey();
            String model = localRow.getModelName();
            String schema = localRow.getSchema();

            // Run through the rest, validating against the reference point
            //
            for (i = 1; i < selectedRows.length; i++) {
                localRow = _data.elementAt(selectedRows[i]);
                valid = areKeysCompatible(schema, model, key, localRow.getSchema(), localRow.getModelName(), localRow.getPartitionKey());
 
                if (!valid) {
                    break;
                }
            }
        }
        return valid;
    }


    /**
     * Keys are split on commas and sorted, so the order of the names does not matter: REGION,YEAR
     * and YEAR,REGION both become [REGION, YEAR]. A different count or different names returns
     * false before any query. When the names match, the query reads the data type of each key
     * column for both models, and the method returns false if one column has two different types.
     * Two models with no partitions both split to a single space and pass. A SQLException is
     * logged, and the method then reaches the final return true.
     */
    private boolean areKeysCompatible(String shemaA, String modelA, String keyA,
                                      String shemaB, String modelB, String keyB) {
        final StringBuilder query = new StringBuilder();
        query.append("WITH \n");
        query.append("a AS (SELECT * FROM ALL_MINING_MODEL_ATTRIBUTES a), \n");
        query.append("b AS (SELECT DISTINCT OWNER, MODEL_NAME, POSITION, COLUMN_NAME FROM ALL_MINING_MODEL_PARTITIONS b) \n");
        query.append("SELECT b.OWNER, b.MODEL_NAME, b.COLUMN_NAME, b.POSITION, a.DATA_TYPE \n");
        query.append("FROM a,b \n");
        query.append("WHERE a.ATTRIBUTE_NAME=b.COLUMN_NAME AND a.OWNER=b.OWNER AND a.MODEL_NAME=b.MODEL_NAME \n");
        query.append("and a.owner in (?,?) \n");
        query.append("and a.model_name in (?,?) \n");
        query.append("and a.ATTRIBUTE_NAME in (");

        // The split arrays are sorted in place before being bound as IN-list values, which is
        // harmless because an IN list ignores order.
        final String ka[] = keyA.split(",");
        final String kb[] = keyB.split(",");

        if (ka.length != kb.length) {
            return false;
        } else {
            Arrays.sort(ka);
            Arrays.sort(kb);
        }

        if (Arrays.equals(ka, kb)) {

            final SQLHelper sqlHelper = new SQLHelper();
            try {
                // One bind marker for each key column, so the IN list grows with the key count;
                // for two keys the clause ends in IN (?,?).
                for (int i = 0; i < ka.length; i++) {
                    if (i > 0) {
                        query.append(",");
                    }
                    
                    query.append("?");
                }
                query.append(") ORDER BY b.COLUMN_NAME, b.OWNER, b.MODEL_NAME \n");   
                // This method takes its connection from the connection folder for _context, not
                // from a ConnectionManager. The finally block's sqlHelper.close runs on every
                // path, including the early return false inside the loop.
                sqlHelper.conn = ConnectionFolder.getConnection(_context);
                    
                sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query.toString());

                sqlHelper.pstmt.setString(1, shemaA); // OWNER
                sqlHelper.pstmt.setString(2, shemaB); // OWNER
                sqlHelper.pstmt.setString(3, modelA); // MODEL.NAME
                sqlHelper.pstmt.setString(4, modelB); // MODEL.NAME
                for (int i = 0; i < ka.length; i++) {
                    // Key values are numbered from 5 because markers 1 to 4 are the two owners and
                    // the two model names.
                    sqlHelper.pstmt.setString(5+i, ka[i]); // KEY.COL.NAME               
                }

                sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                // Ordering by column name puts both models' rows for one key column next to each
                // other. For example, REGION VARCHAR2, REGION VARCHAR2, YEAR NUMBER, YEAR VARCHAR2
                // returns false at the second YEAR row.
                String lastName = "";
                String lastType = "";
                String name = "";
                String type = "";

                // rows are ordered by column name, so the same key column of both models is adjacent
                while (sqlHelper.rs.next()) {
                    name = sqlHelper.rs.getString("column_name");
                    type = sqlHelper.rs.getString("data_type");
                    if (lastName.equals(name)) {
                        if (!type.equals(lastType)) {
                            return false;
                        }
                    } else {
                        lastName = name;
                        lastType = type;
                    }
                }
            } catch (SQLException e) {
            	theLogger.log(Level.SEVERE, e.getMessage());       	
            } finally {
                sqlHelper.close();
            } 
        } else {
            return false;
        }
        return true;
    }


    /**
     * Checks to see if the selection criteria is met for a prediction node, IE do all functions match, else give back a message to the user.
     *
     * @param selectedRows - selected rows.
     * @param context - context
     * @param checkSelectionAgainstDatabaseReallyCompatable - potentially hits the database if checking for the wrong classification target against the model.
     * @return
     */
    public boolean validateSelectionIsCompatible(int[] selectedRows, Context context, boolean checkSelectionAgainstDatabaseReallyCompatable) throws MisMatchedTargetValues, Exception {

        // A selection of fewer than two rows is reported as consistent without checks. Otherwise
        // every selected row, including the first, is compared with the first row's function;
        // classification and regression rows must also share its target name and have a compatible
        // target type.
        boolean selectionIsConsistant = true ;

        // The target getters turn null into "", so models without a target compare equal on this
        // value.
        final String NONE = ""; // default target if no target in classification or regression

        TableRow localRow = null;
        
        String theFunction = NONE; 
        String theTargetName = NONE;
        String theDataType = NONE;
        
        final int DEFAULT_ROW = 0;

        if (selectedRows.length > 1) {
            
            //first one is the reference point
            int i = 0;
            // The first selected row supplies the reference function, target name and target type
            // for the whole loop.
            localRow      = _data.elementAt(selectedRows[DEFAULT_ROW]);
            theFunction   = localRow.getFunction();
            theTargetName = localRow.getTarget_name();
            theDataType   = localRow.getTarget_data_type();
            
            //run through the rest of the list.
            for (i=0;i<selectedRows.length;i++) {
                localRow = _data.elementAt(selectedRows[i]);
                
                if (localRow.getFunction().compareTo(theFunction) != 0) {
                    selectionIsConsistant = false;
                    break;
                }
                
                //if we find that that function is the same, lets see if the target name is the same.
                if (MiningFunctions.CLASSIFICATION.toString().compareTo(theFunction) == 0 ||
                    MiningFunctions.REGRESSION.toString().compareTo(theFunction)     == 0) {
                    //test to see if the target name is the same
                    if (localRow.getTarget_name().compareTo(theTargetName) != 0) {
                        selectionIsConsistant = false;
                        break;
                    }
                    
                    // The reference type is passed first, so the compatible-type list is looked up
                    // under the first row's type, not under each later row's.
                    if (!isDataTypeCompatible(theDataType, localRow.getTarget_data_type())) {
                        selectionIsConsistant = false;
                        break;
                    }
                    
                    // Reached only after both target checks passed for this row.
                    selectionIsConsistant = true;
                }
                
            }
            
            //we can make a first pass assumption on compatability with the UI only data.  But if the user wants to check and see if it is really compatible, then run a query to make sure
            //all the classes have overlapping sets.
            if (selectionIsConsistant && checkSelectionAgainstDatabaseReallyCompatable && MiningFunctions.CLASSIFICATION.toString().compareTo(theFunction) == 0) {
                //query the database to make sure that the target value sets are compatible
                areTargetValuesTheSame(selectedRows, context, null);
                
            }
        }

        return selectionIsConsistant;
    }
    
    /**
     * Each selected row is turned into a combined name through Model.getCombinedUserNameModelName,
     * and the whole list is handed to Classification.areTargetValuesTheSame with the connection
     * folder and errorMessage, which validateSelectionIsCompatible passes as null. A false answer
     * becomes a thrown MisMatchedTargetValues, so whenever this method returns, it returns true.
     */
    public boolean areTargetValuesTheSame(int[] selectedRows, Context context, String errorMessage) throws MisMatchedTargetValues, Exception {
        
        boolean selectionIsTheSame = true;
        
        //collect the combined schema and model name of each selected model
        
        ArrayList<String> allModels = new ArrayList<String>();
        
        TableRow currentRow = null;
        String modelName = null;
        
        for (int i=0;i<selectedRows.length;i++) {
            currentRow = _data.elementAt(selectedRows[i]);
            modelName = Model.getCombinedUserNameModelName(currentRow.getSchema(), currentRow.getModelName(), false);
            allModels.add(modelName);
        }
        
        //now make sure that the target values of all models match.
        if (!Classification.areTargetValuesTheSame(ConnectionFolder.getConnectionFolder(context), allModels, errorMessage)) {
            throw new MisMatchedTargetValues("Classification target values do not match across model selections");
        }
        
        return selectionIsTheSame;
    }
    
    
    /**
     * Checked exception that carries only a message; callers of the selection checks must catch it
     * to see a target-value mismatch.
     */
    public static class MisMatchedTargetValues extends Exception {
        public MisMatchedTargetValues(String errorMessage) {
            super(errorMessage);
        }
    }
    
    /**
     * Equal names match at once. Otherwise the method searches the list stored for expectedType in
     * Compatibles.COLUMN_DATA_TYPES for dataType. The test is therefore keyed on the first
     * argument, and swapping the arguments can change the answer.
     */
    public boolean isDataTypeCompatible(String expectedType, String dataType) {
        
        boolean match = false;
        
        if(expectedType.compareTo(dataType) != 0 ) {
            
            for (String type : Compatibles.COLUMN_DATA_TYPES.get(expectedType)) {
                if (type.compareTo(dataType) == 0) {
                    match = true;
                    break;
                }
            }
            
        } else {
            match = true;
        }
        
        return match;
    }
    
    /**
     * Add selected rows from the source model to the current.  WARNING - the source model .getDataVector is used, so the data is not clone
     * and is a shared instance.
     *
     * @param sourceModelTable
     * @param selectedRows
     */
    public void addSelection(EditModelTableModel sourceModelTable, int[] selectedRows) {

        // The indices are positions in the source model's _data, because its getDataVector returns
        // that vector. Selecting a row already present adds the same object a second time, and
        // removeSelectedRows would later remove every occurrence.
        Vector sourceModelsData = sourceModelTable.getDataVector();
        TableRow localRow = null;
        
        for (int i = 0;i<selectedRows.length;i++) {
            //get the row reference from the source model
            localRow = (TableRow) sourceModelsData.elementAt(selectedRows[i]);
            this._data.add(localRow);
            
        }
        
        setRowCount(_data.size());
        fireTableDataChanged();
    }

    /**
     * Set the load operation status to failed.
     */
    @SuppressWarnings("nls")
    public void setFailedStatus() {
        // Placeholder row whose message sits in the schema field, with empty strings elsewhere and
        // a null date and status; clearing first guarantees it is the only row, which
        // setRowCount(1) assumes.
        TableRow row = new TableRow(DialogsLrb.get("MODEL_NODE_CHOOSER_FAILED_TO_LOAD"),"","","","","",null,"",null,"",null, false,"","");

        clear();
        addDataItem(row);
        setRowCount(1);
        fireTableDataChanged();
    }

    /**
     * Set the load operation status to loading.
     */
    @SuppressWarnings("nls")
    public void setLoadingStatus() {
        // Same single-placeholder pattern as setFailedStatus, with the loading message.
        TableRow row = new TableRow(DialogsLrb.get("MODEL_NODE_CHOOSER_LOADING"),"","","","","",null,"",null,"",null, false,"","");

        clear();
        addDataItem(row);
        setRowCount(1);
        fireTableDataChanged();
    }

    /**
     * Builds a new model holding the rows that pass four tests. The schema test keeps only the
     * owner's rows unless filterAllSchemas is set. The function test passes when funcFilter is ALL
     * or equals the row's function. The target test applies only when both target filters are
     * non-empty and then needs the same target name and a compatible type. The name test
     * substring-matches the chosen column value when namefilter is non-empty. The result gets a
     * new vector but the same row objects, so changes to a row show in both models.
     */
    public EditModelTableModel getfilteredCopy(String namefilter, int columnToFilter, boolean filterAllSchemas,MiningFunctionOptions funcFilter,String targetAttributeFilter,String targetDataTypeFilter)  throws Exception {

       EditModelTableModel filteredModel    = null;
       Vector<TableRow>    filteredRow      = null;
       TableRow            row              = null;
       
       assert namefilter != null : "name filter must be non null";
       assert funcFilter != null : "function option must be non null";
       
       // The matcher is built once from the filter text and reused for every row.
       final SearchMatcher filterStringMatcher = SearchMatcher.getSubstringMatcher(namefilter,true);
       
       try {
           
           //grab the data vector and walk it and see if they are what they should be.
           Vector<TableRow> dataVector = getDataVector();
           filteredRow = new Vector<TableRow>(1000,500);
           
           Iterator<TableRow> iterator = dataVector.iterator();
           boolean validSchema         = false; 
           boolean filterByTargetValue = false;
           boolean validFunction       = false;
           boolean validTargetMatch    = false;
           
           // Both target filters must be non-empty; if only one is given, target filtering is off
           // for every row.
           if (targetAttributeFilter != null && 
               targetDataTypeFilter != null  &&
               targetAttributeFilter.length() > 0 && 
               targetDataTypeFilter.length() > 0) {
               filterByTargetValue = true;
           }

           
           boolean hasFilter = false;
           boolean validName = false;
           
           if (namefilter.length() > 0) {
               hasFilter = true;
           }
           
           String currentColName = null;
           
           while (iterator.hasNext()) {
               row = iterator.next();
               
               //see if the schema check is correct.
               if (filterAllSchemas) {
                   validSchema = true;
               } else {
                   validSchema = row.getSchema().equals(_ownerSchema);
               }
               
               //check to see if its the correct function
               if (funcFilter == MiningFunctionOptions.ALL) {
                   validFunction = true;
               } else if (row.getFunction().compareTo(funcFilter.toString()) == 0) {
                   validFunction = true;
               } else {
                   validFunction = false;
               }
               
               if (filterByTargetValue) {
                   if (row.getTarget_name().compareTo(targetAttributeFilter) == 0 && 
                       isDataTypeCompatible(row.getTarget_data_type(),targetDataTypeFilter)) {
                       validTargetMatch = true;
                   } else {
                       validTargetMatch = false;
                   }
               } else {
                   validTargetMatch = true;
               }
               
               //now for the big one - find if the colum names match
               if (hasFilter == false) { 
                   //no strings were passed in, so we are true because
                   //we don't need to test against it.
                   validName = true;
               } else {              
                   
                   //pick the value to match by the filter column index.
                   switch (columnToFilter) {                  
                   // The filter column numbers here follow their own order, not the column
                   // constants. 0 is the qualified name, 1 the model name, 2 the schema, 3 the
                   // function, 4 the algorithm, 5 the target, 6 the target type and 7 the
                   // comments. For example, 3 searches the function, while the constant 3 is
                   // PARTITION_KEY. Any other number falls back to the qualified name.
                   case 0:
                       currentColName = row.getSchemaModelName();
                       break;
                   case 1:
                       currentColName = row.getModelName();
                       break;
                   case 2:
                       currentColName = row.getSchema();
                       break;
                   case 3:
                       currentColName = row.getFunction();
                       break;
                   case 4:
                       currentColName = row.getAlgorithm();
                       break;
                   case 5:
                       currentColName = row.getTarget_name();
                       break;
                   case 6:
                       currentColName = row.getTarget_data_type();
                       break;
                   case 7:
                       currentColName = row.getComments() == null ? "" : row.getComments();
                       break;
                   default:
                       currentColName = row.getSchemaModelName();
                       break;
                   }
                   
                   validName = filterStringMatcher.matches(currentColName);
                   
               }
               
               //now run the four filters
               if (validSchema && validName && validFunction && validTargetMatch ) {
                   // A row is kept only when all four tests passed; the flags are reassigned for
                   // every row, so no value carries over from the previous one.
                   filteredRow.add(row);
               }
               
           }
           
       } catch (Exception e) {
           throw e;
       }
       
       //if we make it here - lets pop a model and return it.
       filteredModel = new EditModelTableModel(_ownerSchema,filteredRow,_context);
       //Filter owner only indicates that we show just our tables not other schema's.
       filteredModel.setOwnerOnly(!filterAllSchemas);
       // The constructor already derived _ownerOnly from the filtered rows; setOwnerOnly then
       // overrides it with the inverse of filterAllSchemas, firing a change only when the value
       // differs.
       filteredModel.setFilteredTableModel(true);
       
       
       return filteredModel;
   }
    


/**
 * Remove the duplicate rows
 * @param modelExt
 * @param rowIndices
 */
    public void removeDuplicateRows(Vector<TableRow> modelExt, int[] rowIndices) {
        // The indices are positions in modelExt, not in this table. Each row found there is
        // removed from _data by Vector.remove, which drops only the first equal element, and rows
        // that _data does not hold are ignored. Because TableRow keeps Object equality, only the
        // same object is removed, as shared by addSelection.
        TableRow localRow = null;


        for (int i = 0;i<rowIndices.length;i++) {
            //get the row reference from the passed in rows
            localRow = modelExt.elementAt(rowIndices[i]);

            _data.remove(localRow);

        }

        setRowCount(_data.size());
        fireTableDataChanged();

    }


    /***************************************************************************
     * Match and update the status in the table based on the vector passed in  
     * 
     * @param models
     **************************************************************************/
    public void refreshModelStatus(Vector<TableRow> models) {

        // Reference rows are keyed by schema.model, and a later duplicate key replaces the earlier
        // one. Each current row whose reference has the same algorithm, function, target name and
        // target type is set INVALID. A row with no reference, or with a differing one, is set
        // VALID. No table event is fired here.
        Map<String,TableRow> referenceSet = new HashMap<String,TableRow>();

        //put the reference rows
        for (TableRow row : models) {
            referenceSet.put(row.getSchemaModelName(),row);
        }

        //actually do the filter
        for (TableRow currentRow : _data) {
            TableRow referenceRow = referenceSet.get(currentRow.getSchemaModelName());
            if (doModelsMatch(referenceRow,currentRow)) {
                currentRow.setStatus(RefModelStatusType.INVALID);    
            } else {
                currentRow.setStatus(RefModelStatusType.VALID);
            }
        }
    }


    /***************************************************************************
     * Method to validate whether the passed in rows have a matching row in the current table.
     * If the row doesnt match or is not found we add the row to a new vector.
     *
     * @param model - The rows to check
     * @return The Vector containing all the rows not found in the table
     **************************************************************************/
        public Vector<TableRow> createMissingRowsBasedOnMatch(Vector<TableRow> model) {

            // Current rows are keyed by schema.model. A passed-in row is returned when no current
            // row has its name, or when the current row differs in algorithm, function, target
            // name or target type. _data itself is left unchanged.
            Map<String,TableRow> referenceSet      = new HashMap<String,TableRow>();
            Vector<TableRow>     missingOrNotMatching = new Vector<TableRow>();

            //put the reference rows
            for (TableRow row : _data) {
                referenceSet.put(row.getSchemaModelName(),row);
            }

            //actually do the filter
            for (TableRow currentRow : model) {
                if (!doModelsMatch(currentRow,referenceSet.get(currentRow.getSchemaModelName()))) {
                    missingOrNotMatching.add(currentRow);
                }

            }
            return missingOrNotMatching;
    }

    /***************************************************************************
     * Method to remove duplicate rows if the algorithm, function, target data type and target name match
     *
     * @param model - The model vector containing the rows
     **************************************************************************/
    public void removeDuplicateRowsBasedOnMatch(Vector<TableRow> model) {

        // A current row is removed when the passed-in collection has a row with the same
        // schema.model name and the same four compared fields; rows with only a name match stay.
        Map<String,TableRow> referenceSet = new HashMap<String,TableRow>();

        //put the reference rows
        for (TableRow row : model) {
            referenceSet.put(row.getSchemaModelName(),row);
        }

        //remove the rows.
        for (final Iterator<TableRow> iter = _data.iterator(); iter.hasNext();) {
            TableRow currentRow = iter.next();
            if (doModelsMatch(referenceSet.get(currentRow.getSchemaModelName()), currentRow)) {
                iter.remove();
            }
        }

        setRowCount(_data.size());
        fireTableDataChanged();
    }

    /**
     * A null on either side, meaning a name with no partner, counts as no match. Schema and model
     * name are not compared, since every caller pairs the rows by that key first. Target name and
     * type cannot be null here because their getters return "".
     */
    private boolean doModelsMatch(TableRow leftRow, TableRow rightRow) {

        //no match if rows are null
        if (leftRow == null || rightRow == null) {
            return false;
        }

        if (leftRow.getAlgorithm().equals(rightRow.getAlgorithm()) &&
                leftRow.getFunction().equals(rightRow.getFunction()) &&
                leftRow.getTarget_data_type().equals(rightRow.getTarget_data_type()) &&
                leftRow.getTarget_name().equals(rightRow.getTarget_name())) {
            return true;
        }else {
            return false;
        }
    }


    /**
     * @param duplicateRows
     */
    public void removeAvailableDuplicateRows(Vector<TableRow> duplicateRows) {

        // removeAll drops every element equal to any given row; with Object equality that means
        // the same objects, including repeated occurrences.
        _data.removeAll(duplicateRows);

        setRowCount(_data.size());
        fireTableDataChanged();
    }

    /**
     * The owner schema is reset from the account name: a quoted name keeps its case without
     * quotes, and any other name is upper-cased, so dmuser becomes DMUSER. This gives a string
     * that is compared exactly with each row's OWNER value. If loadModels throws, _data stays
     * cleared or holds the rows read before the failure, and the row count is not updated.
     */
    public void load(ConnectionManager connectionManager) throws SQLException {
        clear();

        //check the name of the account, incase its inside double quotes
        _ownerSchema = ConnectionFolder.getUserAccountName(_context);
        if (StringUtils.isDoubleQuotedString(_ownerSchema)) {
            _ownerSchema = StringUtils.trimDoubleQuotes(_ownerSchema);
        } else {
            //in the default case, the user name is always uppercase.
            _ownerSchema = _ownerSchema.toUpperCase();
        }

        loadModels(connectionManager);

        assert _data != null : "failed to load accessible models, received a null collection";
        setRowCount(_data.size());
    }

    /**
     * Picks the query by database version, reads every result row into a new TableRow and appends
     * it to _data. The statement and result set are released through helper.close on success and
     * on failure.
     */
    @SuppressWarnings("nls")
    private void loadModels(ConnectionManager connectionManager) throws SQLException {
        SQLHelper helper = new SQLHelper();

        try {
        	boolean runPartitionsQuery = false;
        	
        	final Version auVersion = ConnectionFolder.getConnectionFolder(_context).getDbVersion();
        	// The partitions query is used only when the version check passes; the older query has
        	// no partition_key or data_types column, so those columns are read only in that case.
        	runPartitionsQuery = ConfigUtils.isDatabaseVersion( DBVersions.V12_2_0_0, auVersion, true );
        	helper.conn        = connectionManager.getConnection();
                    
            if (runPartitionsQuery) {
                helper.pstmt = helper.conn.prepareStatement(QUERY_MODELS_PARTITIONS);
            } else {
                helper.pstmt = helper.conn.prepareStatement(QUERY_MODELS);                
            }
            
            // A fetch size of 1000 asks the driver to bring back up to that many rows per round
            // trip.
            helper.pstmt.setFetchSize(1000);
            helper.rs      = helper.pstmt.executeQuery();

            String                function                = null;
            String                algorithm               = null;
            // These stay as empty strings for every row when the plain query is used, since only
            // the partitions branch overwrites them.
            String                partitionKey            = "";
            String                dataType                = "";   
            
            while (helper.rs.next()) {

            	// Server function and algorithm names are turned into display values. The
            	// algorithm translation also gets SVDS_SCORING_MODE, which only the singular value
            	// decomposition branch fills; every other branch returns NULL there.
            	function            = MiningFunctionOptions.translateFromODMServerFunction(helper.rs.getString("MINING_FUNCTION"));
                algorithm           = MiningAlgorithms.translateFromODMServerAlgorithm(helper.rs.getString("ALGORITHM")
                		                                                                         , helper.rs.getString("SVDS_SCORING_MODE"));

                if (runPartitionsQuery) {
                	partitionKey    = helper.rs.getString("partition_key"); 
                	dataType        = helper.rs.getString("data_types"); 
                }
                
                // Every loaded row starts VALID, with an empty model id, new settings and the
                // output flag set.
                EditModelTableModel.TableRow dataRow = new EditModelTableModel.TableRow(helper.rs.getString("OWNER"),
                                                                                        helper.rs.getString("MODEL_NAME"),
                                                                                        function,
                                                                                        algorithm,
                                                                                        helper.rs.getString("TARGET"),
                                                                                        helper.rs.getString("TARGET_DATA_TYPE"),
                                                                                        helper.rs.getDate("CREATION_DATE"),
                                                                                        helper.rs.getString("COMMENTS"),
                                                                                        RefModelStatusType.VALID,
                                                                                        "",
                                                                                        new ModelSettingsODM(),
                                                                                        true,
                                                                                        partitionKey,
                                                                                        dataType);
                _data.add(dataRow);

            }
        } catch (SQLException ex) {
            throw ex;
        } finally {
            helper.close();
        }
    }


    /**
     * Retreive the object at a given column spot.
     *
     * @param rowIndex
     * @param columnIndex
     * @return
     */
    @Override
    @SuppressWarnings("nls")
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Both indices must lie within the current column and row counts; with assertions off, a
        // bad row index still fails at _data.get.
        assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds!";
        assert rowIndex     >= 0 && rowIndex < getRowCount() : "row out of bounds!";

        Object tableRow = null;

        TableRow row = _data.get(rowIndex);

        // Column 0 depends on the owner-only flag. With owner S1 and the flag set, row S1.M1 shows
        // M1 while S2.M2 shows S2.M2. With the flag cleared, both rows show the qualified form.
        // With no owner known, only the bare model name is shown.
        switch (columnIndex) {
            case SCHEMA_MODEL_NAME:
                if (isOwnerOnly()) {
                    if (_ownerSchema != null) {
                        if (_ownerSchema.compareTo(row._schema) == 0) {
                            tableRow = row.getModelName();
                        } else {
                            tableRow = row.getSchemaModelName();
                        }
                    } else {
                        tableRow = row.getModelName();
                    }
                } else {
                    tableRow = row.getSchemaModelName();
                }

                break;
            case FUNCTION:
                tableRow = row.getFunction();
                break;
            case ALGORITHM:
                tableRow = row.getAlgorithm();
                break;
            case COMMENTS:
                tableRow = row.getComments();
                break;
            case CREATION_DATE:
                tableRow = row.getCreation_date();
                break;
            case TARGET_ATTRIBUTE:
                tableRow = row.getTarget_name();
                break;
            case TARGET_DATA_TYPE:
                tableRow = row.getTarget_data_type();
                break;
            case SCHEMA:
                tableRow = row.getSchema();
                break;
            case MODEL_NAME:
                tableRow = row.getModelName();
                break;
            case PARTITION_KEY:
                tableRow = row.getPartitionKey();
                break;
            default:
                // Any index without a case returns null, after the assertion when assertions are
                // enabled.
                assert false : "Out of bounds column when accessing table";
                break;
        }
        return tableRow;
    }

    @Override
    public Vector<TableRow> getDataVector() {
        // Returns the live _data vector, not a copy; addRows, addSelection and getfilteredCopy
        // read or change rows through it.
        return _data;
    }


   public void setOwnerOnly(boolean ownerOnly) {
       
       // Repaints only on an actual change, so setting the same value twice fires nothing.
       if (ownerOnly != this._ownerOnly) {
           _ownerOnly = ownerOnly;
           
           fireTableDataChanged();
       }
    }
   
   public boolean isOwnerOnly() {
       return _ownerOnly;
   }

   public boolean isFilteredTableModel() {
    // Reports whether this instance came from getfilteredCopy.
    return _filteredTableModel;
}
   
public void setFilteredTableModel(boolean filteredTableModel) {
    this._filteredTableModel = filteredTableModel;
}
}
