/*
 * Reads and changes the feature details of a feature extraction model in the database. Most
 * methods fill a SQL template by replacing its placeholders, run it through an SQLHelper on a
 * connection from the connection manager, and map the rows to value objects; the rest hand a query
 * object to the inherited dao. The featureIDToLabelMap is shared state. initFeatures fills it, and
 * getTargetValuePredictionSet calls initFeatures at the end. isFeatureUnique, getFeatureIdOrNull
 * and renameFeature read it, so one of the first two methods must run before a rename or a
 * uniqueness check means anything. Partitioned models use separate template variants or an extra
 * partition argument wherever the partition id is needed.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.SortOrder;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.FeatureCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.FeatureItemsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetFeatureAttributesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.GetMaxCoefficientQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.esa.ESACoefStatsQuery;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.filter.WhereSpec;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.javatools.util.Version;
import oracle.jdbc.OraclePreparedStatement;

/**
 * Gets the connection manager, model name and model descriptor from Model, and is used through the
 * ModelDetails type.
 */
public class FeatureExtraction
extends Model
implements ModelDetails {
    /**
     * The logger is named after Model, not this class, so these records show up under Model's
     * logger.
     */
    private static final Logger LOGGER = Logger.getLogger(Model.class.getName());
    /**
     * Map key for the largest absolute coefficient in the maps returned by
     * getCoefficientStatistics and getESACoefficientStatistics.
     */
    public static final String MAXIMUM_ABS_COEFFICIENT_VALUE = "MAXIMUM_ABS_COEFFICIENT_VALUE";
    /**
     * Map key for the row count in the same statistics maps; the ESA path writes the same text as
     * a literal.
     */
    public static final String TOTAL_COEFFICIENTS = "TOTAL_COEFFICIENTS";
    /**
     * Column label read by both getTargetValuePredictionSet and initFeatures.
     */
    private static final String FEATURE_ID = "FEATURE_ID";
    private static final String MAPPED_FEATURE_ID = "MAPPED_FEATURE_ID";
    /**
     * Before preparing, the literal ":target_values" is replaced with a list of named binds such
     * as ":target_value_0,:target_value_1"; the model name stays a bind.
     */
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n   FROM TABLE(dbms_data_mining.get_model_details_nmf(:model_name)) t, \n   TABLE(t.attribute_set) s \n   WHERE t.mapped_feature_id IN(:target_values)  ";
    /**
     * Same statistics query for a partitioned model, with the partition passed as the :partitionId
     * bind.
     */
    private static final String QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION_PARTITION = "SELECT COUNT(*) TOTAL_COEFFICIENTS, \n   max(abs(coefficient))MAXIMUM_ABS_COEFFICIENT_VALUE \n   FROM TABLE(dbms_data_mining.get_model_details_nmf(:model_name,:partitionId)) t, \n   TABLE(t.attribute_set) s \n   WHERE t.mapped_feature_id IN(:target_values)  ";
    /**
     * Returns one row holding the largest coefficient over every feature; the model name is put
     * textually inside the quotes.
     */
    private static final String QUERY_MIN_MAX = "SELECT  MAX(coefficient) maximum_value \nFROM TABLE(dbms_data_mining.get_model_details_nmf('<model_name>')) t, TABLE(t.attribute_set) s";
    /**
     * Partitioned form; the partition id is inserted already double-quoted and quote-escaped by
     * getMaxValue.
     */
    private static final String QUERY_MIN_MAX_PARTITION = "SELECT  MAX(coefficient) maximum_value \nFROM TABLE(dbms_data_mining.get_model_details_nmf('<model_name>', '<partitionId>')) t, TABLE(t.attribute_set) s";
    /**
     * Only used by prepareCoefficientSQLAll, which puts the target in as a quoted, escaped
     * literal.
     */
    private static final String _TARGET_CONDITION = "  WHERE t.mapped_feature_id = <target_value> \n";
    /**
     * Filled by prepareCoefficientSQLAll: flattens each feature's attribute_set, joins name and
     * subname as "name.subname", then applies the name filter, grouping and ordering inside, with
     * the rownum cap on the outermost query so it counts rows that are already sorted.
     */
    private static final String QUERY_COEFFICIENTS_ALL = "SELECT * FROM ( \nSELECT * FROM ( \nSELECT \n<select_stmt>\n\tfrom ( \tSELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n\t      r.attribute_name || '.' ||  r.attribute_subname \n\t     ELSE r.attribute_name \n\t     END \"attribute_name_subname\", \n\t  r.attribute_name \"attribute_name\", \n\t  r.attribute_value \"attribute_value\", \n\t  r.feature_id \"feature_id\", \n\t  r.mapped_feature_id \"mapped_feature_id\" \n  FROM (SELECT t.feature_id, t.mapped_feature_id, s.attribute_name, s.attribute_subname, s.attribute_value \n    FROM TABLE(dbms_data_mining.get_model_details_nmf(<model_name>)) t, \n   TABLE(t.attribute_set) s \n<target_condition> ) r ) \n<name_filter_condition><group_by>) <order> \n) <rownum> \n";
    /**
     * Filled by prepareCoefficientSQL; the model name and any target value are bound by
     * invokeCoefficientQuery, while bounds, order and rownum are inserted as text.
     */
    private static final String QRY_FEATURE_COEFFICIENTS = "SELECT * FROM ( \nSELECT * FROM ( \n  SELECT \"feature_id\", \"mapped_feature_id\", \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n                       r.attribute_name || '.' ||  r.attribute_subname \n                  ELSE r.attribute_name \n       END \"attribute_name_subname\", \n       r.attribute_name \"attribute_name\", \n       r.attribute_value \"attribute_value\",  \n       r.coefficient \"coefficient\", \n       r.feature_id \"feature_id\",  \n       r.mapped_feature_id \"mapped_feature_id\" \n  FROM (SELECT t.feature_id, t.mapped_feature_id, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n    FROM TABLE(dbms_data_mining.get_model_details_nmf(:model_name)) t, \n   TABLE(t.attribute_set) s \n     <internal_where_clause> \n ) r  ) \n) <order> \n) <rownum> \n";
    /**
     * Partitioned variant of the coefficient template; needs the extra :partitionId bind.
     */
    private static final String QRY_FEATURE_COEFFICIENTS_PARTITION = "SELECT * FROM ( \nSELECT * FROM ( \n  SELECT \"feature_id\", \"mapped_feature_id\", \"attribute_name_subname\", \"attribute_name\", \"attribute_value\", \"coefficient\" from  \n      (SELECT CASE WHEN r.attribute_subname IS NOT NULL THEN \n                       r.attribute_name || '.' ||  r.attribute_subname \n                  ELSE r.attribute_name \n       END \"attribute_name_subname\", \n       r.attribute_name \"attribute_name\", \n       r.attribute_value \"attribute_value\",  \n       r.coefficient \"coefficient\", \n       r.feature_id \"feature_id\",  \n       r.mapped_feature_id \"mapped_feature_id\" \n  FROM (SELECT t.feature_id, t.mapped_feature_id, s.attribute_name, s.attribute_subname, s.attribute_value, <coefficient_value> \n    FROM TABLE(dbms_data_mining.get_model_details_nmf(:model_name, :partitionId)) t, \n   TABLE(t.attribute_set) s \n     <internal_where_clause> \n ) r  ) \n) <order> \n) <rownum> \n";
    /**
     * renameFeature builds its CASE expression from these fragments; e.g. map {1:"A", 2:"B"} with
     * B renamed to C gives "case when value = 1 then 'A'\nwhen value = 2 then 'C'\n else
     * TO_CHAR(value) end".
     */
    public static final String ALTER_REVERSE_EXPRESSION_FEATURE_ID = "when value = [FEATURE_ID] then ";
    public static final String ALTER_REVERSE_EXPRESSION_CASE_RENAME = "'[NEW_NAME]'\n";
    public static final String ALTER_REVERSE_EXPRESSION_CASE_KEEP_OLD = "'[OLD_NAME]'\n";
    public static final String ALTER_REVERSE_EXPRESSION_CASE_END = "                else TO_CHAR(value) end";
    /**
     * PL/SQL block that receives the model name and the finished CASE text as named binds.
     */
    public static final String ALTER_REVERSE_EXPRESSION_FINAL = "BEGIN\n  dbms_data_mining.alter_reverse_expression(\n :MODEL_NAME, :CASE_STATEMENT);\nEND;\n";
    /**
     * Added to the internal WHERE only when the FilterSetting carries a target value.
     */
    private static final String QRY_FEATURE_COEFFICIENTS_FEATURE_ID = " t.mapped_feature_id = :target_value";
    /**
     * Maps each numeric feature id to its mapped_feature_id label; it is a HashMap, so
     * renameFeature walks the entries in no fixed order.
     */
    protected Map<Integer, String> featureIDToLabelMap = new HashMap<Integer, String>();

    public FeatureExtraction(ConnectionManager connectionManager, String modelName, String upgradeVersion) {
        super(connectionManager, modelName, upgradeVersion);
    }

    /**
     * Scores the model with FEATURE_SET and writes the result into a scratch table, then reads it
     * back. Each row becomes a TargetPriorsPredictionSet whose prediction is a BigDecimal or a
     * String, chosen by the column type. The feature map is refreshed after that. Any failure
     * comes out as ODMrDAOException, and the scratch table is dropped in every case.
     */
    public List<TargetPriorsPredictionSet> getTargetValuePredictionSet(PartitionVO partitionVO) throws Exception {
        String queryString = this.getTargetsValueQuery(partitionVO);
        // Only the unpartitioned text from getTargetsValueQuery has this placeholder.
        queryString = StringUtils.getReplacedString(queryString, "<bfile_workaround>", this.getBFILEColumns());
        ArrayList<TargetPriorsPredictionSet> tppsList = new ArrayList<TargetPriorsPredictionSet>();
        SQLHelper sqlHelper = new SQLHelper();
        String tableName = null;
        try {
            // The feature set is materialized into a scratch table, read back and dropped afterwards.
            tableName = DatabaseMetadataUtils.createUniqueTableName("ODMR$", this.connectionManager, "");
            // CREATE TABLE AS turns the scoring select into a table, so scoring finishes before
            // any row is read.
            queryString = "CREATE TABLE " + tableName + " AS " + queryString;
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(queryString);
            sqlHelper.pstmt.executeUpdate();
            // Closed before the pstmt field is reused for the read-back select.
            sqlHelper.pstmt.close();
            queryString = "SELECT FEATURE_ID, VALUE FROM " + tableName;
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(queryString);
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            // The column type is read once from the metadata; every row of the single FEATURE_ID
            // column shares it.
            int featureType = sqlHelper.rs.getMetaData().getColumnType(1);
            while (sqlHelper.rs.next()) {
                BigDecimal attrNumber = null;
                String attrString = null;
                // Numeric ids are kept as BigDecimal and character ids as String; any other type
                // aborts the whole read with ODMrDAOException.
                if (DatabaseMetadataUtils.isSQLDataTypeNumeric(featureType)) {
                    attrNumber = sqlHelper.rs.getBigDecimal(FEATURE_ID);
                } else if (DatabaseMetadataUtils.isSQLDataTypeString(featureType)) {
                    attrString = sqlHelper.rs.getString(FEATURE_ID);
                } else {
                    throw new ODMrDAOException("Unexpected target data type. Expected either a number or string.");
                }
                // Only one of the two locals is set, so the non-null one becomes the prediction,
                // paired with the VALUE column as the probability.
                tppsList.add(new TargetPriorsPredictionSet(attrNumber != null ? attrNumber : attrString, featureType, sqlHelper.rs.getDouble("VALUE")));
            }
            // Closed before initFeatures, which opens its own SQLHelper; the finally block closes
            // again for the error path.
            sqlHelper.close();
            // Refreshes the id-to-label map so later rename and uniqueness checks see the current
            // labels.
            this.initFeatures();
        } catch (Exception e) {
            // Every checked or runtime failure, including the data-type one above, is rewrapped as
            // ODMrDAOException.
            throw new ODMrDAOException(e);
        } finally {
            sqlHelper.close();
            // Runs on success and on failure so the scratch table does not remain.
            DatabaseMetadataUtils.dropTable(this.connectionManager, null, tableName);
        }
        return tppsList;
    }

    /**
     * Builds the FEATURE_SET scoring select. For a partitioned request it passes each partition
     * column's value as a literal aliased to the quoted column name; e.g. column REGION with value
     * O'NEIL gives "'O''NEIL' as \"REGION\"". Otherwise it leaves the <bfile_workaround>
     * placeholder for the caller to fill.
     */
    private String getTargetsValueQuery(PartitionVO partitionVO) {
        StringBuilder sb = new StringBuilder();
        sb.append("select FEATURE_ID, VALUE from table(FEATURE_SET( ");
        sb.append(FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), false));
        // A PartitionVO with an empty partition id is treated like no partition.
        if (partitionVO != null && StringUtils.isNotEmpty(partitionVO.getPartitionID())) {
            sb.append(" using ");
            sb.append(StringUtils.joinElementsByComma(partitionVO.getColumns(), col -> String.format("'%s' as %s", FeatureExtraction.escapeQuotes(String.valueOf(col.getValue())), FeatureExtraction.quoteIdentifier(col.getColumnName()))));
            // Only the partitioned form adds ORDER BY FEATURE_ID.
            sb.append(")) ORDER BY FEATURE_ID");
        } else {
            sb.append(" using <bfile_workaround>))");
        }
        return sb.toString();
    }

    /**
     * Clears and refills featureIDToLabelMap from get_model_details_nmf, one entry per feature
     * row. For a partitioned model the id goes in as a quoted identifier inside a string literal;
     * e.g. partition P1 gives (...'model','"P1"')). Ids are read with getInt, so a repeated id
     * keeps only the last label.
     */
    protected void initFeatures() throws Exception {
        SQLHelper sqlHelper = new SQLHelper();
        StringBuilder sbQuery = new StringBuilder();
        sbQuery.append("SELECT t.feature_id, t.mapped_feature_id FROM TABLE(dbms_data_mining.get_model_details_nmf('");
        sbQuery.append(FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), true));
        if (this.modelDescriptor.isPartitioned()) {
            sbQuery.append("','\"");
            sbQuery.append(FeatureExtraction.escapeQuotes(this.modelDescriptor.getPartitionId()));
            sbQuery.append("\"");
        }
        sbQuery.append("'))");
        sbQuery.append(" t ORDER BY feature_id");
        try {
            // Cleared before the query runs, so a failing query leaves the map empty rather than
            // stale.
            this.featureIDToLabelMap.clear();
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sbQuery.toString());
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            while (sqlHelper.rs.next()) {
                Integer key = sqlHelper.rs.getInt(FEATURE_ID);
                String val = sqlHelper.rs.getString(MAPPED_FEATURE_ID);
                this.featureIDToLabelMap.put(key, val);
            }
        } finally {
            sqlHelper.close();
        }
    }

    /**
     * Returns the entry with the highest probability. Because the test is <=, ties go to the later
     * entry; e.g. probabilities 0.2, 0.5, 0.5 return the third. Starting at 0.0 means a list of
     * only negative probabilities, or an empty list, returns null.
     */
    public TargetPriorsPredictionSet findMostCommonTargetValue(List<TargetPriorsPredictionSet> tppsList) {
        Double probIndex = 0.0;
        Object common = null;
        TargetPriorsPredictionSet commonIndexTpps = null;
        for (TargetPriorsPredictionSet thisTpps : tppsList) {
            if (probIndex <= thisTpps.getProbability()) {
                probIndex = thisTpps.getProbability();
                common = thisTpps.getPrediction();
                commonIndexTpps = thisTpps;
            }
        }
        // The assert only fires when assertions are enabled; otherwise a null result is returned
        // as is.
        assert (common != null) : "Unable to find a target value with a prob value >= 0";
        return commonIndexTpps;
    }

    /**
     * Delegates to GetMaxCoefficientQuery through the dao and reports 0.0 when the query yields no
     * item.
     */
    public Double getMaximumCoefficient(Class<? extends ModelType> modelType) throws ODMrDAOException {
        GetMaxCoefficientQuery query = new GetMaxCoefficientQuery((Version)this.connectionManager.getDbVersion(), this.modelDescriptor, modelType);
        return this.dao.readItem(query).orElse(0.0d);
    }

    /**
     * Returns the largest coefficient of the model or partition. It returns null when the query
     * fails (after logging) or returns no row. A NULL maximum is read by getDouble as 0.0.
     */
    public Double getMaxValue() {
        Double maximumCoefficientValue = null;
        SQLHelper sqlHelper = new SQLHelper();
        String queryStatement = this.modelDescriptor.isPartitioned() ? StringUtils.getReplacedString(StringUtils.getReplacedString(QUERY_MIN_MAX_PARTITION, "<model_name>", Model.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), true)), "<partitionId>", "\"" + FeatureExtraction.escapeQuotes(this.modelDescriptor.getPartitionId()) + "\"") : StringUtils.getReplacedString(QUERY_MIN_MAX, "<model_name>", Model.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), true));
        try {
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.stmt = sqlHelper.conn.createStatement();
            sqlHelper.rs = sqlHelper.stmt.executeQuery(queryStatement);
            if (sqlHelper.rs.next()) {
                maximumCoefficientValue = sqlHelper.rs.getDouble(1);
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), (Throwable)e);
            return null;
        } finally {
            sqlHelper.close();
        }
        return maximumCoefficientValue;
    }

    /**
     * Builds the text for <internal_where_clause>. A set target starts it with the :target_value
     * bind. Otherwise, if any bound is given, it starts with "WHERE 1 = 1". The bound strings,
     * which start with " AND ", are then appended. prepareCoefficientSQL always passes an empty
     * target string.
     */
    private static String createInternalWhereClause(FilterSetting fs, String targetCond, String maxCond, String minCond) {
        StringBuilder sbWhereCond = null;
        if (null != fs.getTargetValue()) {
            sbWhereCond = new StringBuilder();
            sbWhereCond.append("   WHERE ");
            sbWhereCond.append(QRY_FEATURE_COEFFICIENTS_FEATURE_ID);
        } else if (StringUtils.isNotEmpty(maxCond) || StringUtils.isNotEmpty(minCond)) {
            sbWhereCond = new StringBuilder();
            sbWhereCond.append("   WHERE 1 = 1");
        }
        if (targetCond != null) {
            if (sbWhereCond == null) {
                sbWhereCond = new StringBuilder();
            }
            sbWhereCond.append(targetCond);
        }
        if (targetCond != null) {
            if (sbWhereCond == null) {
                sbWhereCond = new StringBuilder();
            }
            sbWhereCond.append(targetCond);
        }
        // Example: no target, max 0.5, min -0.5 gives "   WHERE 1 = 1 AND s.coefficient <= 0.5 AND
        // s.coefficient >= -0.5".
        if (maxCond != null) {
            if (sbWhereCond == null) {
                sbWhereCond = new StringBuilder();
            }
            sbWhereCond.append(maxCond);
        }
        if (minCond != null) {
            if (sbWhereCond == null) {
                sbWhereCond = new StringBuilder();
            }
            sbWhereCond.append(minCond);
        }
        return StringUtils.toString(sbWhereCond);
    }

    /**
     * Fills the coefficient template from a FilterSetting. It picks the partitioned template when
     * needed and adds coefficient bounds only when the filter specification is enabled. It builds
     * ORDER BY from the enabled sort specs and caps rows with rownum when the fetch size is
     * positive. The fs argument must not be null: isUseFilterSpecification is called on it
     * directly.
     */
    private String prepareCoefficientSQL(FilterSetting fs) {
        assert (fs != null) : "FilterSetting can't be null";
        String template = QRY_FEATURE_COEFFICIENTS;
        if (this.modelDescriptor.isPartitioned()) {
            template = QRY_FEATURE_COEFFICIENTS_PARTITION;
        }
        String orderByClause = "";
        String rownumClause = "";
        String targetCond = "";
        String maxCond = "";
        String minCond = "";
        StringBuilder orderByAttrNames = new StringBuilder();
        Double maxCoefficient = null;
        Double minCoefficient = null;
        String selectCoeffExpressions = "s.coefficient";
        // Bounds are ignored unless the filter specification is switched on, even if they are set.
        if (fs.isUseFilterSpecification()) {
            BigDecimal rightObj = fs.getMaxCoefficient();
            if (rightObj != null) {
                maxCoefficient = rightObj.doubleValue();
            }
            if ((rightObj = fs.getMinCoefficient()) != null) {
                minCoefficient = rightObj.doubleValue();
            }
        }
        List<SortSpec> sortSpecs = fs.getSortSpecification();
        if (maxCoefficient != null) {
            // Bounds are written as number text from Double, e.g. 0.25 becomes "s.coefficient <=
            // 0.25".
            maxCond = " AND " + "s.coefficient" + " <= " + maxCoefficient;
        }
        if (minCoefficient != null) {
            minCond = " AND " + "s.coefficient" + " >= " + minCoefficient;
        }
        // Fetch size 0 or below means no row cap; e.g. 100 gives " where rownum <= 100", applied
        // outside the ordered subquery.
        if (fs.getFetchSize() > 0) {
            rownumClause = " where rownum <= " + fs.getFetchSize();
        }
        // A comma is added whenever more specs follow, even if they are disabled. Example: A
        // (used, ascending) then B (unused) builds "order by \"A\" ASC ,", and the check below
        // trims the trailing comma.
        if (sortSpecs != null && sortSpecs.size() > 0) {
            orderByAttrNames.append("order by ");
            for (Iterator<SortSpec> i = sortSpecs.iterator(); i.hasNext(); ) {
                SortSpec spec = i.next();
                if (spec.isUseIt()) {
                    orderByAttrNames.append(FeatureExtraction.quoteIdentifier(spec.getAttributeName()) + " ");
                    if (spec.isAscending()) {
                        orderByAttrNames.append("ASC ");
                    } else {
                        // Descending sorts put null values last; ascending ones use the database
                        // default.
                        orderByAttrNames.append("DESC NULLS LAST ");
                    }
                    if (i.hasNext()) {
                        orderByAttrNames.append(",");
                    }
                }
            }
            if (orderByAttrNames.substring(orderByAttrNames.length() - 1, orderByAttrNames.length()).equalsIgnoreCase(",")) {
                orderByAttrNames.setLength(orderByAttrNames.length() - 1);
            }
            // If no spec was enabled, only "order by" remains and is dropped so the query stays
            // valid.
            if (orderByAttrNames.toString().trim().equalsIgnoreCase("order by")) {
                orderByAttrNames.setLength(0);
            }
        }
        // Placeholders are filled in turn; the model name and target stay as named binds set in
        // invokeCoefficientQuery.
        String query = StringUtils.getReplacedString(template, "<coefficient_value>", selectCoeffExpressions);
        query = StringUtils.getReplacedString(query, "<internal_where_clause>", FeatureExtraction.createInternalWhereClause(fs, targetCond, maxCond, minCond));
        query = StringUtils.getReplacedString(query, "<order>", orderByAttrNames.toString());
        query = StringUtils.getReplacedString(query, "<rownum>", rownumClause);
        return query;
    }

    /**
     * Runs a prepared coefficient query with named binds for model name, target and partition. It
     * maps each row to an AttributeBiCoefficient. A null name becomes the bracketed intercept
     * label from CoefficientsLrb, a null value becomes "", and a NULL coefficient reads as 0.0.
     * SQL errors are logged and rethrown.
     */
    private List<AttributeBiCoefficient> invokeCoefficientQuery(String targetValue, String ffCoefficientsQuery) throws SQLException {
        ArrayList<AttributeBiCoefficient> result = new ArrayList<AttributeBiCoefficient>();
        SQLHelper sqlHelper = new SQLHelper();
        try {
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(ffCoefficientsQuery);
            sqlHelper.opstmt.setStringAtName("model_name", FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), false));
            sqlHelper.opstmt.setStringAtName("target_value", targetValue);
            if (this.modelDescriptor.isPartitioned()) {
                // The partition id is bound as a double-quoted identifier, matching the form used
                // in initFeatures.
                sqlHelper.opstmt.setStringAtName("partitionId", "\"" + this.modelDescriptor.getPartitionId() + "\"");
            }
            // Asks the driver for up to 1000 rows per round trip, since coefficient lists can be
            // long.
            sqlHelper.opstmt.setFetchSize(1000);
            sqlHelper.rs = sqlHelper.opstmt.executeQuery();
            while (sqlHelper.rs.next()) {
                String attrName = sqlHelper.rs.getString("attribute_name_subname");
                if (attrName == null) {
                    attrName = "<" + CoefficientsLrb.get("INTERCEPT_NAME") + ">";
                }
                String attrValue = sqlHelper.rs.getString("attribute_value");
                if (attrValue == null) {
                    attrValue = "";
                }
                Double coeffValue = sqlHelper.rs.getDouble("coefficient");
                result.add(new AttributeBiCoefficient(attrName, attrValue, coeffValue));
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), (Throwable)e);
            throw e;
        } finally {
            sqlHelper.close();
        }
        return result;
    }

    /**
     * Builds the filtered coefficient SQL and runs it with the target value from the same
     * FilterSetting as the bind.
     */
    public List<AttributeBiCoefficient> getCoefficients(FilterSetting fs) throws SQLException {
        String aiCoefficientsQuery = this.prepareCoefficientSQL(fs);
        return this.invokeCoefficientQuery(StringUtils.toString(fs.getTargetValue()), aiCoefficientsQuery);
    }

    /**
     * Null or empty feature ids are dropped before they reach FeatureCoefficientsQuery; the dao
     * runs the query and maps the rows.
     */
    public List<FeatureCoefficient> getFeatureCoefficients(Class<? extends ModelType> modelType, List<SortSpec> fsSortSpecifications, int fetchSize, String ... featureIds) throws ODMrDAOException {
        List<String> fids = Arrays.stream(featureIds).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        FeatureCoefficientsQuery query = new FeatureCoefficientsQuery((Version)this.connectionManager.getDbVersion(), modelType, fsSortSpecifications, this.modelDescriptor).setFeatureIds(fids).setFetchSize(fetchSize);
        return this.dao.readItems(query);
    }

    /**
     * Same as the overload above, plus column filters combined by the given match type.
     */
    public List<FeatureCoefficient> getFeatureCoefficients(Class<? extends ModelType> modelType, List<ColumnFilter> fs, List<SortSpec> featureSortSpecifications, ColumnFilter.Match useAnd, int fetchSize, String ... featureIds) throws ODMrDAOException {
        List<String> fids = Arrays.stream(featureIds).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        FeatureCoefficientsQuery query = new FeatureCoefficientsQuery((Version)this.connectionManager.getDbVersion(), modelType, featureSortSpecifications, this.modelDescriptor).setFeatureIds(fids).setFilterList(fs).setMatchType(useAnd).setFetchSize(fetchSize);
        return this.dao.readItems(query);
    }

    /**
     * Reads feature item sets through FeatureItemsQuery with filters, match type, sort order,
     * fetch size and item-set size.
     */
    public List<FeatureItemSet> getFeatureItemSets(Class<? extends ModelType> modelType, List<ColumnFilter> fs, ColumnFilter.Match useAnd, SortOrder sortOrder, int fetchSize, int itemSetSize) throws ODMrDAOException {
        FeatureItemsQuery query = new FeatureItemsQuery((Version)this.connectionManager.getDbVersion(), modelType, this.modelDescriptor).setFilterList(fs).setMatchType(useAnd).setSortOrder(sortOrder).setFetchSize(fetchSize).setItemSetSize(itemSetSize);
        return this.dao.readItems(query);
    }

    /**
     * Lists the attribute names the model's features use, through GetFeatureAttributesQuery.
     */
    public List<String> getAvailableAttributes(Class<? extends ModelType> modelType) throws ODMrDAOException {
        GetFeatureAttributesQuery query = new GetFeatureAttributesQuery((Version)this.connectionManager.getDbVersion(), modelType, this.modelDescriptor);
        return this.dao.readItems(query);
    }

    /**
     * Counts coefficients and finds the largest absolute one for the given mapped feature ids.
     * Each value gets a bind named after its indexOf position, which is its first occurrence, so
     * [A, B, A] gives ":target_value_0,:target_value_1,:target_value_0" and A is bound once under
     * that name.
     */
    private Map<String, Object> invokeCoefficientsStatisticsQuery(List<Object> targetVals) throws SQLException {
        HashMap<String, Object> result = new HashMap<String, Object>();
        SQLHelper sqlHelper = new SQLHelper();
        String modelName = FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), false);
        StringBuilder targetValsCommaSeparated = new StringBuilder();
        boolean firstValue = true;
        for (Object value : targetVals) {
            if (firstValue) {
                firstValue = false;
            } else {
                targetValsCommaSeparated.append(",");
            }
            targetValsCommaSeparated.append(":target_value_" + targetVals.indexOf(value));
        }
        try {
            sqlHelper.conn = this.connectionManager.getConnection();
            if (this.modelDescriptor.isPartitioned()) {
                sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(StringUtils.getReplacedString(QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION_PARTITION, ":target_values", targetValsCommaSeparated.toString()));
                sqlHelper.opstmt.setStringAtName("partitionId", "\"" + this.modelDescriptor.getPartitionId() + "\"");
            } else {
                sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(StringUtils.getReplacedString(QUERY_TOTAL_COEFFICIENTS_FOR_TARGET_CLASSIFICATION, ":target_values", targetValsCommaSeparated.toString()));
            }
            sqlHelper.opstmt.setStringAtName("model_name", modelName);
            for (Object value : targetVals) {
                sqlHelper.opstmt.setStringAtName("target_value_" + targetVals.indexOf(value), value.toString());
            }
            sqlHelper.rs = sqlHelper.opstmt.executeQuery();
            // An aggregate with no GROUP BY returns one row; the else branch still supplies zero
            // defaults under the same keys.
            if (sqlHelper.rs.next()) {
                result.put(TOTAL_COEFFICIENTS, sqlHelper.rs.getInt(TOTAL_COEFFICIENTS));
                // A NULL maximum, when no coefficient matches, is read by getDouble as 0.0.
                result.put(MAXIMUM_ABS_COEFFICIENT_VALUE, sqlHelper.rs.getDouble(MAXIMUM_ABS_COEFFICIENT_VALUE));
            } else {
                result.put(TOTAL_COEFFICIENTS, 0);
                result.put(MAXIMUM_ABS_COEFFICIENT_VALUE, 0.0);
            }
        } catch (SQLException e) {
            // SQL errors are passed on unchanged; the finally block still closes the helper.
            throw e;
        } finally {
            sqlHelper.close();
        }
        return result;
    }

    /**
     * The non-null and non-empty checks only run when assertions are enabled.
     */
    public Map<String, Object> getCoefficientStatistics(List<Object> targetVals) throws Exception {
        assert (targetVals != null) : "Must provide a non null collection of target values.";
        assert (targetVals != null && targetVals.size() > 0) : "Must provide at least one target value";
        return this.invokeCoefficientsStatisticsQuery(targetVals);
    }

    /**
     * ESA variant of the statistics. Null entries are dropped and the rest turned into strings. If
     * none remain, the map holds zero defaults under the same two keys. Otherwise
     * ESACoefStatsQuery fills it, and a missing result gives an empty map that cannot be modified.
     */
    public Map<String, Object> getESACoefficientStatistics(List<Object> targetValues) throws ODMrDAOException {
        assert (targetValues != null && !targetValues.isEmpty()) : "Must provide at least one target value";
        List<String> targetVals = targetValues.stream().filter(Objects::nonNull).map(Object::toString).collect(Collectors.toList());
        Map statistics;
        if (targetVals.isEmpty()) {
            statistics = new HashMap<String, Object>();
            statistics.put("TOTAL_COEFFICIENTS", 0);
            statistics.put("MAXIMUM_ABS_COEFFICIENT_VALUE", 0.0d);
        } else {
            ESACoefStatsQuery query = new ESACoefStatsQuery(this.connectionManager.getDbVersion(), this.modelDescriptor).setFeatureIds(targetVals);
            statistics = (Map)this.dao.readItem(query).orElse(Collections.emptyMap());
        }
        return statistics;
    }

    /**
     * Builds the item-picker query that lists attribute names and values without coefficients. A
     * null fs gives the unfiltered, unsorted, uncapped form. Sorting on attribute_name_subname or
     * attribute_name switches the select to aggregates with GROUP BY, so each label appears once;
     * when both are enabled, the later spec's select and grouping are used.
     */
    private String prepareCoefficientSQLAll(FilterSetting fs) {
        String template = QUERY_COEFFICIENTS_ALL;
        StringBuilder orderByAttrNames = new StringBuilder();
        String rownumClause = "";
        String selectClause = "\"attribute_name_subname\", \"attribute_name\", \"attribute_value\"";
        String groupByClause = "";
        StringBuilder filterByNameClause = null;
        String targetCondition = "";
        if (fs != null) {
            if (fs.getFetchSize() > 0) {
                // Positive fetch sizes cap the sorted result with rownum on the outermost query.
                rownumClause = " WHERE rownum <= " + fs.getFetchSize();
            }
            List<SortSpec> sortSpecs = fs.getSortSpecification();
            if (sortSpecs != null && sortSpecs.size() > 0) {
                orderByAttrNames.append("order by ");
                for (Iterator<SortSpec> i = sortSpecs.iterator(); i.hasNext(); ) {
                    SortSpec spec = i.next();
                    if (!spec.isUseIt()) continue;
                    String aName = spec.getAttributeName();
                    // Names are compared with equals, so they must match the lower-case column
                    // labels in the template exactly.
                    if (aName.equals("attribute_name_subname")) {
                        selectClause = "\"attribute_name_subname\", max(\"attribute_name\") \"attribute_name\", max(\"attribute_value\") \"attribute_value\"";
                        groupByClause = "GROUP BY \"attribute_name_subname\"";
                        orderByAttrNames.append("\"attribute_name_subname\"");
                    } else if (aName.equals("attribute_name")) {
                        selectClause = "max(\"attribute_name_subname\") \"attribute_name_subname\", \"attribute_name\", max(\"attribute_value\") \"attribute_value\"";
                        groupByClause = "GROUP BY \"attribute_name\"";
                        orderByAttrNames.append("\"attribute_name\"");
                    } else if (aName.equals("attribute_value")) {
                        orderByAttrNames.append("\"attribute_value\"");
                    }
                    if (spec.isAscending()) {
                        orderByAttrNames.append(" ASC ");
                    } else {
                        orderByAttrNames.append(" DESC NULLS LAST ");
                    }
                    if (!i.hasNext()) continue;
                    orderByAttrNames.append(",");
                }
                // Same trimming as in prepareCoefficientSQL: a comma added before a disabled last
                // spec is removed, and a lone "order by" is dropped.
                if (orderByAttrNames.substring(orderByAttrNames.length() - 1, orderByAttrNames.length()).equalsIgnoreCase(",")) {
                    orderByAttrNames.setLength(orderByAttrNames.length() - 1);
                }
                if (orderByAttrNames.toString().trim().equalsIgnoreCase("order by")) {
                    orderByAttrNames.setLength(0);
                }
            }
            List<WhereSpec> filterSpecs = fs.getWhereSpecification();
            if (filterSpecs != null && filterSpecs.size() > 0) {
                for (WhereSpec spec : filterSpecs) {
                    if (!spec.isUseIt()) continue;
                    if (filterByNameClause == null) {
                        filterByNameClause = new StringBuilder(" WHERE ");
                    }
                    // The left side is used as a quoted column name; e.g. attribute_name,
                    // condition 2 and right side AGE give " WHERE  \"attribute_name\"  NOT LIKE
                    // '%AGE%'".
                    filterByNameClause.append(" \"" + spec.getLeftSideObject() + "\" ");
                    // Condition 1 means LIKE and 2 NOT LIKE; any other code falls back to LIKE and
                    // only trips the assert when assertions are enabled.
                    switch (spec.getCondition()) {
                        case 1: {
                            filterByNameClause.append(" LIKE ");
                            break;
                        }
                        case 2: {
                            filterByNameClause.append(" NOT LIKE ");
                            break;
                        }
                        default: {
                            filterByNameClause.append(" LIKE ");
                            assert (false) : "Unrecognized Where Action: " + spec.getCondition();
                        }
                    }
                    // The right side is matched as a substring, with single quotes doubled so it
                    // stays inside the literal.
                    filterByNameClause.append("'%" + FeatureExtraction.escapeQuotes(String.valueOf(spec.getRightSideObject())) + "%' \n");
                }
            }
            // The target is compared as a quoted string literal with mapped_feature_id; no target
            // leaves the condition empty.
            targetCondition = null != fs.getTargetValue() ? StringUtils.getReplacedString(_TARGET_CONDITION, "<target_value>", "'" + FeatureExtraction.escapeQuotes(fs.getTargetValue().toString()) + "'") : "";
        }
        String query = StringUtils.getReplacedString(template, "<select_stmt>", selectClause);
        // The model name goes in as a literal because this template has no binds and is run as a
        // plain statement.
        query = StringUtils.getReplacedString(query, "<model_name>", "'" + FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), true) + "'");
        // An empty builder makes the name-filter placeholder disappear when no WHERE spec was
        // enabled.
        if (filterByNameClause == null) {
            filterByNameClause = new StringBuilder();
        }
        query = StringUtils.getReplacedString(query, "<name_filter_condition>", filterByNameClause.toString());
        query = StringUtils.getReplacedString(query, "<target_condition>", targetCondition);
        query = StringUtils.getReplacedString(query, "<order>", orderByAttrNames.toString());
        query = StringUtils.getReplacedString(query, "<group_by>", groupByClause);
        query = StringUtils.getReplacedString(query, "<rownum>", rownumClause);
        return query;
    }

    /**
     * Runs the item-picker SQL as a plain statement, fetching up to 1000 rows per round trip. Each
     * row becomes an AttributeBiCoefficient with both coefficient fields null. A null name becomes
     * the intercept label and a null value "". On error it logs, clears the partial list and
     * rethrows.
     */
    private List<AttributeBiCoefficient> invokeItemPickerQuery(String geQuery) throws SQLException {
        ArrayList<AttributeBiCoefficient> result = new ArrayList<AttributeBiCoefficient>();
        SQLHelper sqlHelper = new SQLHelper();
        try {
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.stmt = sqlHelper.conn.createStatement();
            sqlHelper.stmt.setFetchSize(1000);
            sqlHelper.rs = sqlHelper.stmt.executeQuery(geQuery);
            while (sqlHelper.rs.next()) {
                String attrName = sqlHelper.rs.getString("attribute_name_subname");
                if (attrName == null) {
                    attrName = "<" + CoefficientsLrb.get("INTERCEPT_NAME") + ">";
                }
                String attrValue = sqlHelper.rs.getString("attribute_value");
                if (attrValue == null) {
                    attrValue = "";
                }
                result.add(new AttributeBiCoefficient(attrName, attrValue, null, null));
            }
        } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), (Throwable)e);
            result.clear();
            throw e;
        } finally {
            sqlHelper.close();
        }
        return result;
    }

    /**
     * Builds the item-picker SQL from the FilterSetting, which may be null, and runs it.
     */
    public List<AttributeBiCoefficient> getAllCoefficients(FilterSetting fs) throws SQLException {
        String aiCoefficientsQuery = this.prepareCoefficientSQLAll(fs);
        return this.invokeItemPickerQuery(aiCoefficientsQuery);
    }

    /**
     * True when no feature in the cached map has this label; with an empty map, e.g. before
     * initFeatures has run, every name counts as unique.
     */
    public boolean isFeatureUnique(String featureName) {
        return !this.featureIDToLabelMap.containsValue(featureName);
    }

    /**
     * Renames a feature label in the model through alter_reverse_expression. The CASE text maps
     * every cached feature id to its label, with the old name's id getting the new one. An unknown
     * old name leaves every label as it was. The call has a five-second timeout. Error 1031 is
     * reported with the bundle's no-privilege message, and other SQL errors are rethrown.
     */
    public void renameFeature(final String newFeatureName, final String oldFeatureName) throws Exception {
        Integer featureId = this.getFeatureIdOrNull(oldFeatureName);
        StringBuilder caseStatement = new StringBuilder("case ");
        for (Map.Entry<Integer, String> entry : this.featureIDToLabelMap.entrySet()) {
            Integer colId = entry.getKey();
            String colName = entry.getValue();
            StringBuilder caseToAppend = new StringBuilder();
            caseToAppend.append(StringUtils.getReplacedString(ALTER_REVERSE_EXPRESSION_FEATURE_ID, "[FEATURE_ID]", colId.toString()));
            String substitution;
            // Integer ids are compared with equals, and featureId may be null when the old name is
            // not cached, so no entry matches then.
            if (colId.equals(featureId)) {
                substitution = StringUtils.getReplacedString(ALTER_REVERSE_EXPRESSION_CASE_RENAME, "[NEW_NAME]", FeatureExtraction.escapeQuotes(newFeatureName));
            } else {
                substitution = StringUtils.getReplacedString(ALTER_REVERSE_EXPRESSION_CASE_KEEP_OLD, "[OLD_NAME]", FeatureExtraction.escapeQuotes(colName));
            }
            caseToAppend.append(substitution);
            caseStatement.append(caseToAppend.toString());
        }
        // The ELSE branch returns the raw value as text for any id not listed in the CASE.
        caseStatement.append(ALTER_REVERSE_EXPRESSION_CASE_END);
        SQLHelper sqlHelper = new SQLHelper();
        try {
            sqlHelper.conn = this.connectionManager.getConnection();
            sqlHelper.opstmt = (OraclePreparedStatement)sqlHelper.conn.prepareStatement(ALTER_REVERSE_EXPRESSION_FINAL);
            sqlHelper.opstmt.setQueryTimeout(5);
            // The model name goes in as a bind value, and the whole CASE text as a second bind.
            sqlHelper.opstmt.setStringAtName("MODEL_NAME", FeatureExtraction.getCombinedUserNameModelName(this.getUserName(), this.getModelName(), true));
            sqlHelper.opstmt.setStringAtName("CASE_STATEMENT", caseStatement.toString());
            // executeQuery runs the anonymous PL/SQL block; nothing is read from the result.
            sqlHelper.rs = sqlHelper.opstmt.executeQuery();
            // The cache is updated only after the database call succeeds and only when the old
            // name was found.
            if (featureId != null) {
                this.featureIDToLabelMap.put(featureId, newFeatureName);
            }
        } catch (SQLException ex) {
            if (ex.getErrorCode() == 1031) {
                throw new Exception(CoefficientsLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"));
            }
            throw ex;
        } finally {
            sqlHelper.close();
        }
    }

    /**
     * Reverse lookup in the cached map: returns the id of an entry whose label equals the name,
     * any one if several do, or null when none does.
     */
    private Integer getFeatureIdOrNull(String featureName) {
        return this.featureIDToLabelMap.entrySet().stream().filter(e -> e.getValue().equals(featureName)).map(Map.Entry::getKey).findAny().orElse(null);
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeQuotes(String value) {
        // A null value passes through as null; e.g. O'NEIL becomes O''NEIL.
        return value == null ? null : value.replace("'", "''");
    }

    // Wraps a name in double quotes as an SQL identifier; identifiers cannot contain double quotes.
    private static String quoteIdentifier(String name) {
        // Example: ab"c becomes "abc" in quotes; a null name becomes the quoted text null.
        return "\"" + String.valueOf(name).replace("\"", "") + "\"";
    }
}
