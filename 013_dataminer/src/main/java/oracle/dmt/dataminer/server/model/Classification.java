package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlDoubleMapper;
import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetTargetValuesQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;

/**
 * read only operations on target values for a classification model
 *
 */
public class Classification extends Model {
    private static final Logger theLogger = Logger.getLogger(Classification.class.getName());

    public Classification(ConnectionManager connectionManager, String userName, String modelName) {
        super(connectionManager, userName, modelName);
    }

    @Override
    public void setPartitionId(String partitionId) {
        modelDescriptor.setPartitionId(partitionId);
    }

    /**
     * Returns the target values for a classification model.
     *
     * @param connectionManager
     * @param descriptor
     * @return
     * @throws oracle.dmt.dataminer.core.dal.ODMrDAOException
     */
    public static List<String> getTargetValueStrings(ConnectionManager connectionManager,
                                                     ModelDescriptor descriptor) throws ODMrDAOException {
        SqlDataAccessObject dao = new SqlDataAccessObject(connectionManager);

        Query<String> query =
            new GetTargetValuesQuery<String>(connectionManager.getDbVersion(), new SqlStringMapper(), descriptor);

        return dao.readItems(query);
    }

    /**
     * Returns the target values for a classification model.
     *
     * @param connectionManager
     * @param descriptor
     * @return
     * @throws oracle.dmt.dataminer.core.dal.ODMrDAOException
     */
    public static List<Double> getTargetValueNumbers(ConnectionManager connectionManager,
                                                     ModelDescriptor descriptor) throws ODMrDAOException {
        SqlDataAccessObject dao = new SqlDataAccessObject(connectionManager);

        Query<Double> query =
            new GetTargetValuesQuery<Double>(connectionManager.getDbVersion(), new SqlDoubleMapper(), descriptor);

        return dao.readItems(query);
    }

    /**
     * Reads the predictions and their probabilities from the model's prediction set.
     * Errors are logged and the values read so far are returned.
     *
     * @param part_rec
     * @return
     * @throws oracle.dmt.dataminer.core.dal.ODMrDAOException
     */
    public List<TargetPriorsPredictionSet> getTargetValuePredictionSet(PartitionVO part_rec) throws ODMrDAOException {
        List<TargetPriorsPredictionSet> tpList = new ArrayList<TargetPriorsPredictionSet>();

        SQLHelper sqlHelper = new SQLHelper();
        StringBuilder query = new StringBuilder();
        query.append("select prediction, probability from table(prediction_set( ");
        query.append(getCombinedUserNameModelName(getUserName(), getModelName(), false));
        if (StringUtils.isNotEmpty(part_rec.getPartitionID())) {
            query.append(" using ");
            List<PartitionColumn> columns = part_rec.getColumns();
            for (int i = 0; i < columns.size(); i++) {
                PartitionColumn cur_col = columns.get(i);
                if (i > 0) {
                    query.append(",");
                }
                query.append("'");
                //should really bind the values rather than doing 'value'
                query.append(String.valueOf(cur_col.getValue()).replace("'", "''"));
                query.append("' as ");
                query.append(cur_col.getColumnName());
            }
            query.append("))");
        } else {
            query.append(" using <bfile_workaround>))");
        }
        String bfileReplString = getBFILEColumns();
        String sqlString =
            StringUtils.getReplacedString(query.toString(), "<bfile_workaround>", bfileReplString);
        try {
            sqlHelper.conn = connectionManager.getConnection();
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sqlString);
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            int targetType = sqlHelper.rs.getMetaData().getColumnType(1);
            while (sqlHelper.rs.next()) {
                Object targetValue = null;
                String tpsField = null;
                if (DatabaseMetadataUtils.isSQLDataTypeNumeric(targetType)) {
                    tpsField = PRED_SET_PREDICTION;
                    targetValue = sqlHelper.rs.getBigDecimal(tpsField);
                } else if (DatabaseMetadataUtils.isSQLDataTypeString(targetType)) {
                    tpsField = PRED_SET_PREDICTION;
                    targetValue = sqlHelper.rs.getString(tpsField);
                } else if (DatabaseMetadataUtils.isSQLDataTypeDate(targetType)) {
                    tpsField = PRED_SET_PREDICTION;
                    targetValue = sqlHelper.rs.getDate(tpsField);
                } else {
                    throw new Exception("Unexpected target data type. Expected either a number, string or date.");
                }

                Double probability = sqlHelper.rs.getDouble(PRED_SET_PROBABILITY);


                TargetPriorsPredictionSet new_tp =
                    new TargetPriorsPredictionSet(targetValue, targetType, probability);
                tpList.add(new_tp);
            }
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            sqlHelper.close();
        }
        return tpList;
    }

    /**
     * Finds the target value with the highest non null probability.  There should always be one, so this should
     * never return a null value.
     *
     * @param tpList
     * @return
     */
    public TargetPriorsPredictionSet findMostCommonTargetValue(List<TargetPriorsPredictionSet> tpList) {
        Double max_prob = Double.valueOf("0");
        Object prediction = null;
        TargetPriorsPredictionSet max_tps = null;
        for (TargetPriorsPredictionSet tps : tpList) {
            if (max_prob <= tps.getProbability()) {
                max_prob = tps.getProbability();
                prediction = tps.getPrediction();
                max_tps = tps;
            }
        }

        assert prediction != null : "Unable to find a target value with a prob value >= 0";

        return max_tps;
    }

    /**
     * Finds the second most common target value, with the value with the highest non null probability.
     * There should always be a non-null return.
     *
     * @param tpList
     * @param mostCommon
     * @return
     */
    public TargetPriorsPredictionSet findSecondMostCommonTargetValue(List<TargetPriorsPredictionSet> tpList,
                                                                     TargetPriorsPredictionSet mostCommon) {
        Double max_prob = Double.valueOf("0");
        Object prediction = null;
        TargetPriorsPredictionSet max_tps = null;
        for (TargetPriorsPredictionSet tps : tpList) {
            if (tps.getPrediction().equals(mostCommon.getPrediction())) {
                /* skip over the most frequently occurring */
            } else if (max_prob <= tps.getProbability()) {
                max_prob = tps.getProbability();
                prediction = tps.getPrediction();
                max_tps = tps;
            }
        }

        assert prediction != null : "Unable to find a target value with a prob value >= 0";

        return max_tps;
    }

    private final String PRED_SET_PREDICTION = "PREDICTION";
    private final String PRED_SET_PROBABILITY = "PROBABILITY";


    /**
     * tests if all the targets just have the same target value, so can't build the model...
     * we are going to do this with a query like the following:
     * 'with ALL_TARGET_VALUES as (select prediction from table(prediction_set(TEST5_DM1  using))
     * UNION select prediction from table(prediction_set(TEST6_DM1  using))
     * )
     * select prediction from ALL_TARGET_VALUES MINUS
     * select prediction from table(prediction_set(TEST5_DM1  using))
     * UNION
     * select prediction from ALL_TARGET_VALUES MINUS
     * select prediction from table(prediction_set(TEST6_DM1  using))
     * ;
     */
    public static boolean areTargetValuesTheSame(ConnectionManager connectionManager,
                                                 List<String> modelNames) throws SQLException {
        return areTargetValuesTheSame(connectionManager, modelNames, null);
    }

    /**
     * if model name is passed in then make sure it exists in the list
     *
     * @param connectionManager
     * @param modelNames
     * @param modelName
     * @return
     */
    public static boolean areTargetValuesTheSame(ConnectionManager connectionManager, List<String> modelNames,
                                                 String modelName) throws SQLException {
        boolean valuesTheSame = true;
        StringBuffer selectsForAllTargets = new StringBuffer();
        StringBuffer selectForCompare = new StringBuffer();

        boolean onlyNeedOneSelectFromWithClause = true;
        Iterator<String> iter = modelNames.iterator();
        /* if a modelName was passed in need to make sure that this model is in the list */
        if ((modelName != null) && (modelName.length() != 0)) {
            String selectforModel =
                StringUtils.getReplacedString(MODEL_PREDICTION_SELECT, "<MODEL_NAME>", "" + modelName);
            selectsForAllTargets.append(selectforModel);
            onlyNeedOneSelectFromWithClause = false;
        }

        while (iter.hasNext()) {
            String model_name = iter.next();
            if (onlyNeedOneSelectFromWithClause) {
                String selectforModel =
                    StringUtils.getReplacedString(MODEL_PREDICTION_SELECT, "<MODEL_NAME>", "" + model_name);
                selectsForAllTargets.append(selectforModel);
            }
            String minusSelects =
                StringUtils.getReplacedString(SELECT_MINUS_TARGETS, "<MODEL_NAME>", "" + model_name);
            selectForCompare.append(minusSelects);
            if (iter.hasNext()) {
                if (onlyNeedOneSelectFromWithClause) {
                    selectsForAllTargets.append(" UNION \n");
                }
                selectForCompare.append(" UNION \n");
            }
        }

        String selectWithAllTargetValues = StringUtils.getReplacedString(TARGET_VALUE_COMPARE_QUERY,
                                                                         "<SELECT_FOR_ALL_TARGET_VALUES>",
                                                                         selectsForAllTargets.toString());

        String query = StringUtils.getReplacedString(selectWithAllTargetValues,
                                                     "<SELECT_FOR_COMPARE>",
                                                     selectForCompare.toString());

        SQLHelper sqlHelper = new SQLHelper();
        String sqlString = query;
        try {
            sqlHelper.conn = connectionManager.getConnection();
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sqlString);
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();
            if (sqlHelper.rs.next()) {
                valuesTheSame = false;
            }
        } finally {
            sqlHelper.close();
        }

        return valuesTheSame;
    }

    //query statement for checking if the target values are the same.
    private static final String ALL_TARGET_VALUES = "ALL_TARGET_VALUES";
    private static final String MODEL_PREDICTION_SELECT =
        "select prediction from table(prediction_set(<MODEL_NAME>  using))  ";
    private static final String SELECT_MINUS_TARGETS =
        "(select prediction from " + ALL_TARGET_VALUES + " MINUS\nselect prediction from table(prediction_set(<MODEL_NAME>  using)))";
    private static final String TARGET_VALUE_COMPARE_QUERY =
        "WITH ALL_TARGET_VALUES AS ( <SELECT_FOR_ALL_TARGET_VALUES> ) <SELECT_FOR_COMPARE>";

}
