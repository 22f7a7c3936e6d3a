/*
 * Builds the metadata and metrics for a regression test result from workflow XML objects and
 * stores them in the inherited _data map. One constructor matches the result's model id against a
 * build node's SVM and GLM models, or against its R models. Another matches it against the models
 * listed in a test node. After a match, each path records the names of the metrics and
 * residual-plot tables. It then queries the metrics table for five named values. The getters only
 * read back what those steps put in the map, so a missing entry comes back as null.
 */
package oracle.dmt.dataminer.repository;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.ServerConstantsLrb;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.ide.Context;

public class RegressTestResult extends TestResult {
    private static final Logger theLogger = Logger.getLogger(RegressTestResult.class.getName());
    /**
     * These key strings match the literals used with _data throughout this class.
     */
    private static final String RESIDUAL_PLOT_TABLE_NAME = "RESIDUAL_PLOT_TABLE_NAME";
    private static final String MEAN_RMS_ERROR = "MEAN_RMS_ERROR";
    private static final String MEAN_ABSOLUTE_ERROR = "MEAN_ABSOLUTE_ERROR";
    private static final String MEAN_PREDICATED_VALUE = "MEAN_PREDICATED_VALUE";
    private static final String MEAN_ACTUAL_VALUE = "MEAN_ACTUAL_VALUE";

    public RegressTestResult(RegressTestResult from) {
        super(from);
    }

    /**
     * The result must be a RegressionResultType. The later casts throw ClassCastException
     * otherwise, whether or not assertions are on. If buildNode is neither a
     * RegressionBuildNodeType nor an RBuildNodeType, nothing beyond the superclass state is
     * stored.
     */
    public RegressTestResult(Context ctx, BuildNodeType buildNode, MiningResultType result) {
        super(ctx, buildNode, result);

        assert (result instanceof RegressionResultType);
        if (buildNode instanceof RegressionBuildNodeType) {
            RegressionBuildNodeType regBuildNode = (RegressionBuildNodeType)buildNode;
            RegressionBuildNodeType.Models models = regBuildNode.getModels();
            List<RSupportVectorMachineModelType> svmModels = models.getRSupportVectorMachineModel();

            // These three keys are stored before any model search, so they are present even when
            // no model id matches.
            this._data.put("RESULT_NAME", result.getName());
            this._data.put("MINING_FUNCTION", ServerConstantsLrb.get("REGRESSION"));

            this._data.put("CREATION_TIME", result.getCreationDate());
            boolean algFound = false;

            for (RSupportVectorMachineModelType selectedSVM : svmModels) {
                // Ids are compared ignoring case. The break keeps the first matching SVM, so later
                // duplicates are ignored.
                if(selectedSVM.getId().compareToIgnoreCase(result.getModelId()) == 0) {
                    this._data.put("MODEL_NAME", selectedSVM.getName());
                    this._data.put("MODEL_ID", selectedSVM.getId());
                    this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE"));
                    algFound = true;
                    break;
                }
            }

            // GLM models are searched only when no SVM matched. If the list runs out without a
            // match, the early return still loads the tables and metrics, but MODEL_NAME, MODEL_ID
            // and MINING_ALGORITHM stay absent.
            if(!algFound) {
                Iterator glmIterator = models.getRGeneralizedLinearModel().iterator();

                RGeneralizedLinearModelType selectedGLM;
                do {
                    if(!glmIterator.hasNext()) {
                        this.putResultTablesToMap((RegressionResultType)result);
                        return;
                    }

                    selectedGLM = (RGeneralizedLinearModelType)glmIterator.next();
                } while(selectedGLM.getId().compareToIgnoreCase(result.getModelId()) != 0);

                this._data.put("MODEL_NAME", selectedGLM.getName());
                this._data.put("MODEL_ID", selectedGLM.getId());
                algFound = true;
                this._data.put("MINING_ALGORITHM", ServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL"));
            }

            this.putResultTablesToMap((RegressionResultType)result);
        } else if(buildNode instanceof RBuildNodeType) {
            RBuildNodeType rBuildNode = (RBuildNodeType)buildNode;
            RBuildNodeType.Models models = rBuildNode.getModels();
            // If several R models share the id, findAny may return any one of them.
            Optional selectedRModelOpt = models.getRModel().stream().filter((m) -> m.getId().equalsIgnoreCase(result.getModelId())).findAny();
            // With no matching R model, nothing is stored: no names, no table names and no
            // metrics.
            if(selectedRModelOpt.isPresent()) {
                RModelType selectedRModel = (RModelType)selectedRModelOpt.get();
                this._data.put("RESULT_NAME", result.getName());
                this._data.put("MINING_FUNCTION", CoreServerConstantsLrb.get("REGRESSION"));
                this._data.put("CREATION_TIME", result.getCreationDate());
                this._data.put("MODEL_NAME", selectedRModel.getName());
                this._data.put("MODEL_ID", selectedRModel.getId());
                this._data.put("MINING_ALGORITHM", CoreServerConstantsLrb.get("ALGO_R_USER_DEFINED"));
                this.putResultTablesToMap((RegressionResultType)result);
            }
        }

    }

    /**
     * Each table name is stored only when its XML element exists, so an absent residual plot
     * leaves its key unset and residualPlotExists() false. Every call ends with a database query
     * through loadMetrics().
     */
    private void putResultTablesToMap(RegressionResultType result) {
        if(result.getTestMetrics() != null) {
            this._data.put("PERFORM_METRICS_TABLE_NAME", result.getTestMetrics().getName());
        }

        if(result.getResidualPlot() != null) {
            this._data.put("RESIDUAL_PLOT_TABLE_NAME", result.getResidualPlot().getName());
        }

        this.loadMetrics();
    }

    /**
     * If no test model matches, only the table names and metrics are stored. The cast below is
     * unconditional, so a non-regression result throws ClassCastException.
     */
    public RegressTestResult(Context ctx, TestNodeType node, MiningResultType miningResult) {
        super(ctx, node, miningResult);
        TestModelType testModels = node.getTestModels();
        Iterator modelIterator = testModels.getModel().iterator();

        while(modelIterator.hasNext()) {
            TestModelType.Model model = (TestModelType.Model)modelIterator.next();
            if(model.getModelId().compareToIgnoreCase(miningResult.getModelId()) == 0) {
                this._data.put("RESULT_NAME", miningResult.getName());
                this._data.put("MINING_FUNCTION", ServerConstantsLrb.get("REGRESSION"));
                this._data.put("CREATION_TIME", miningResult.getCreationDate());
                this._data.put("MODEL_SCHEMA", model.getSchema());
                this._data.put("MODEL_NAME", model.getName());
                this._data.put("MODEL_ID", model.getModelId());
                // Converts the enum's string value to its display name before storing it.
                this._data.put("MINING_ALGORITHM", ServerConstants.Algorithm.getUIAlgorithmName(model.getMiningAlgorithm().value()));
                break;
            }
        }

        this.putResultTablesToMap((RegressionResultType)miningResult);
    }

    private void loadMetrics() {
        // Selects only the five metric rows this class reads. The table name is taken from
        // getPerformanceMatrixTable() and concatenated into the SQL text.
        String sqlQuery = "Select metric_name, metric_num_value from " + this.getPerformanceMatrixTable() + " where metric_name in " + "( 'PREDICTIVE_CONFIDENCE', 'MEAN_RMS_ERROR', 'MEAN_ABSOLUTE_ERROR', " + "'MEAN_PREDICATED_VALUE', 'MEAN_ACTUAL_VALUE')";
        SQLHelper sqlh = new SQLHelper();

        try {
            // Opens a connection for the context held by the result. The finally block closes the
            // helper's resources on every path.
            sqlh.conn = ConnectionFolder.getConnection(this._context);
            sqlh.pstmt = sqlh.conn.prepareStatement(sqlQuery);
            sqlh.rs = sqlh.pstmt.executeQuery();

            // Rows with any other name are ignored. A metric absent from the table leaves its key
            // unset, so its getter returns null.
            while(sqlh.rs.next()) {
                String metricName = sqlh.rs.getString(1);
                if("PREDICTIVE_CONFIDENCE".equals(metricName)) {
                    this._data.put("PREDICTIVE_CONFIDENCE", sqlh.rs.getBigDecimal(2));
                } else if("MEAN_RMS_ERROR".equals(metricName)) {
                    this._data.put("MEAN_RMS_ERROR", sqlh.rs.getBigDecimal(2));
                } else if("MEAN_ABSOLUTE_ERROR".equals(metricName)) {
                    this._data.put("MEAN_ABSOLUTE_ERROR", sqlh.rs.getBigDecimal(2));
                } else if("MEAN_PREDICATED_VALUE".equals(metricName)) {
                    this._data.put("MEAN_PREDICATED_VALUE", sqlh.rs.getBigDecimal(2));
                } else if("MEAN_ACTUAL_VALUE".equals(metricName)) {
                    this._data.put("MEAN_ACTUAL_VALUE", sqlh.rs.getBigDecimal(2));
                }
            }
        } catch (SQLException ex) {
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            sqlh.close();
        }

    }

    public String getResidualPlotTable() {
        return (String)this._data.get("RESIDUAL_PLOT_TABLE_NAME");
    }

    public boolean residualPlotExists() {
        return this._data.get("RESIDUAL_PLOT_TABLE_NAME") != null;
    }

    public BigDecimal getPredictiveConfidence() {
        return (BigDecimal)this._data.get("PREDICTIVE_CONFIDENCE");
    }

    public BigDecimal getRootMeanSquareError() {
        return (BigDecimal)this._data.get("MEAN_RMS_ERROR");
    }

    public BigDecimal getMeanAbsoluteError() {
        return (BigDecimal)this._data.get("MEAN_ABSOLUTE_ERROR");
    }

    public BigDecimal getMeanPredictedValue() {
        return (BigDecimal)this._data.get("MEAN_PREDICATED_VALUE");
    }

    public BigDecimal getMeanActualValue() {
        return (BigDecimal)this._data.get("MEAN_ACTUAL_VALUE");
    }

    /**
     * Reads the stored XML result directly, not _data. It returns false when _result is not a
     * RegressionResultType or has no test metrics.
     */
    public boolean isAccuracyMetricsResult() {
        boolean accMetricExists = false;
        if(this._result instanceof RegressionResultType) {
            RegressionResultType resType = (RegressionResultType)this._result;
            accMetricExists = resType.getTestMetrics() != null;
        }

        return accMetricExists;
    }

    /**
     * Like isAccuracyMetricsResult, this checks the XML result rather than the
     * RESIDUAL_PLOT_TABLE_NAME entry that residualPlotExists() reads.
     */
    public boolean isResidualsResult() {
        boolean residualExists = false;
        if(this._result instanceof RegressionResultType) {
            RegressionResultType resType = (RegressionResultType)this._result;
            residualExists = resType.getResidualPlot() != null;
        }

        return residualExists;
    }
}
