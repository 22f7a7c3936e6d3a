/*
 * Holds the data behind the compare tab for one partition: the filter setting, the two chosen
 * target classes, the per-attribute rows and the total row count. load runs first and builds
 * everything in order: filter bounds and fetch size from the per-algorithm settings, a table
 * model, the target priors, the two most common classes, the total count, then the rows.
 * reloadPropensities later refreshes the rows, and recounts the total only when a target class has
 * changed since the last count. SVM and anomaly share one path, while GLM and NB each have their
 * own.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.CompareFilterSetting;
import oracle.dmt.dataminer.server.model.TargetPriorsPredictionSet;
import oracle.dmt.dataminer.utils.ObjectComparator;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * The state for the comparison tab. Holds information for the regression, classification
 * selected target class etc.
 *
 */
public class CompareState extends BaseViewerState {
    
    /**
     * Per-algorithm sort and fetch-size settings obtained from getInstance; load copies them into
     * the filter, and the setters below write back into them.
     */
    private CompareSVMItemSetsSettings  compareSVMItemSetsSettings = CompareSVMItemSetsSettings.getInstance();       // Compare SVM settings
    private CompareGLMItemSetsSettings  compareGLMItemSetsSettings = CompareGLMItemSetsSettings.getInstance();       // Compare GLM settings
    private CompareNBItemSetsSettings   compareNBItemSetsSettings = CompareNBItemSetsSettings.getInstance();         // Compare NB settings
   
    /**
     * Target values with their priors for the current partition, set by load; a compare needs at
     * least two of them.
     */
    private List<TargetPriorsPredictionSet> _targetValuePriors;
    private CompareFilterSetting _filterSetting;

    private CompareTableModel tableModel;
    private Object _selectedTargetClass;
    private Object _secondSelectedTargetClass;
    private int _totalDetailCount;
    /**
     * True when the stored total count is stale; both target class setters raise it and each count
     * query lowers it.
     */
    private boolean _queryForTotalDetailCount;
    /**
     * Largest non-null first and second coefficients of the last loaded rows, used to scale the
     * bars in the two propensity columns; 1 when there are none.
     */
    private double maxCoefficient1;
    private double maxCoefficient2;

    CompareState(Context context) {
        super(context);
        this._queryForTotalDetailCount = true;
    }

    /**
     * Refreshes the rows for partition p with the current filter, running the count query first
     * only when a target class setter has raised the flag since the last count; replacing the
     * filter alone keeps the old total.
     */
    public CompareState reloadPropensities(PartitionVO p)throws Exception{

         // update the total count.
        if (this._queryForTotalDetailCount) {
            LoadTotalCount w = new LoadTotalCount(this._filterSetting, p.getPartitionID());
            w.run();
            this._totalDetailCount = w.getCount();
            this._queryForTotalDetailCount = false;
        }

        loadPropensities(p.getPartitionID());
        
        return this;        
    }
    /**
     * Full first load for partition p, and the order matters: the filter must exist before the
     * target class setters write into it, the table model before loadPropensities fills it, and
     * the priors before the default classes are picked from them.
     */
    CompareState load(PartitionVO p) throws Exception {
        this._filterSetting = new CompareFilterSetting(this);
        // Set the min and max values for sliders to overall min and max of data.
        if (isSVM() || isAnomaly()) {
            // The partition is set on the SVM helper before asking for the largest absolute
            // coefficient, so the bounds cover that partition.
            this.getSvmC().setPartitionId(p.getPartitionID());
            Double maxCoefP = null; 
            /*We need the max coeff */
            maxCoefP = this.getSvmC().getAbsMaxValue();
            // The slider range is symmetric: an absolute maximum of 2.5 gives bounds of -2.5 to
            // 2.5.
            _filterSetting.setMinCoefficient(new BigDecimal(maxCoefP * -1));
            _filterSetting.setMaxCoefficient(new BigDecimal(maxCoefP));
            // the sortByAbsoluteValue and fetch size values come from the SVM Item Sets Compare settings
            _filterSetting.setFilterByAbsolute(compareSVMItemSetsSettings.getSortByAbsoluteValue());
            _filterSetting.setFetchSize(compareSVMItemSetsSettings.getFetchSizeValue());
        } else if (isGLM()) {
            this.getGlmC().setPartitionId(p.getPartitionID());
            Double[] minMaxCoeffs = null;
            // GLM returns a two-element array, with index 0 as the minimum and index 1 as the
            // maximum.
            minMaxCoeffs = this.getGlmC().getMinMaxValue();
            _filterSetting.setMinCoefficient(new BigDecimal(minMaxCoeffs[0]));
            _filterSetting.setMaxCoefficient(new BigDecimal(minMaxCoeffs[1]));
            _filterSetting.setFilterByAbsolute(compareGLMItemSetsSettings.getSortByAbsoluteValue());
            _filterSetting.setFetchSize(compareGLMItemSetsSettings.getFetchSizeValue());
        } else if (isNB()) {
            // NB sets no coefficient bounds, only the sort mode and the fetch size.
            _filterSetting.setFilterByAbsolute(compareNBItemSetsSettings.getSortByAbsoluteValue());
            _filterSetting.setFetchSize(compareNBItemSetsSettings.getFetchSizeValue());
        }
        initInternalTable();

        this._targetValuePriors = getClassification().getTargetValuePredictionSet(p);
        
		// A compare needs two classes, so fewer than two target values ends the load with an
		// error.
		if (this._targetValuePriors.size() < 2) {
			throw new DataMinerException(CompareLrb.get("COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES"));
		}
        
        _filterSetting.setTargetValuePriors(_targetValuePriors);
        // Picks the two default classes; each setter raises the recount flag, and the count just
        // below clears it.
        loadDefaultTargetValue();

        // update the total count.
        LoadTotalCount w = new LoadTotalCount(this._filterSetting, p.getPartitionID());
        w.run();
        this._totalDetailCount = w.getCount();
        this._queryForTotalDetailCount = false;
        loadPropensities(p.getPartitionID());

        return this;
    }

    /**
     * Creates the table model matching the current algorithm.
     */
    private void initInternalTable() {
        if (isSVM() || isAnomaly()) {
            tableModel = new SVMCPropensitiesCompareTableModel();
        } else if (isGLM()) {
            // GLM reuses the SVM propensity table model class.
            tableModel = new SVMCPropensitiesCompareTableModel();
        } else if (isNB()) {
            tableModel = new NBProbabilitiesCompareTableModel();
        } else {
            // With assertions disabled, any other algorithm leaves tableModel null.
            assert false: "Invalid node type.";
        }
    }

    /**
     *
     * Load the target classes by finding 2 most common classes.
     */
    private void loadDefaultTargetValue() {
        // Only classification picks defaults, so for other functions both classes stay null; each
        // algorithm helper picks the most common value from the priors, then the second most
        // common given the first.
        if (isClassification()) {
            if (isSVM() || isAnomaly()) {
                TargetPriorsPredictionSet t = this.getSvmC().findMostCommonTargetValue(_targetValuePriors);
                this.setSelectedTargetClass(t.getPrediction());
                this.setSecondSelectedTargetClass(this.getSvmC().findSecondMostCommonTargetValue(_targetValuePriors,t).getPrediction());
            } else if (isGLM()) {
                TargetPriorsPredictionSet t = this.getGlmC().findMostCommonTargetValue(_targetValuePriors);
                this.setSelectedTargetClass(t.getPrediction());
                this.setSecondSelectedTargetClass(this.getGlmC().findSecondMostCommonTargetValue(_targetValuePriors,t).getPrediction());
            } else if (isNB()) {
                TargetPriorsPredictionSet t = this.getNb().findMostCommonTargetValue(_targetValuePriors);
                this.setSelectedTargetClass(t.getPrediction());
                this.setSecondSelectedTargetClass(this.getNb().findSecondMostCommonTargetValue(_targetValuePriors,t).getPrediction());
            }
        }

    }


    /**
     * Fetches the rows through the current algorithm's helper using the filter, after setting the
     * partition on it, then stores the column maxima and hands the list to the table model, which
     * must already exist.
     */
    private void loadPropensities(String partitionId) throws ODMrDAOException {
        List<AttributeBiCoefficient> l = new ArrayList<AttributeBiCoefficient>();
        if (isSVM() || isAnomaly()) {
            this.getSvmC().setPartitionId(partitionId);
            l = this.getSvmC().getPropensities(_filterSetting);
        } else if (isGLM()) {
            this.getGlmC().setPartitionId(partitionId);
           l = this.getGlmC().getPropensities(_filterSetting);
        } else if (isNB()) {
            this.getNb().setPartitionId(partitionId);
            l = this.getNb().getPropensities(_filterSetting);
        } else {
            assert false: "CompareState not loaded.";
        }
        
        // Null values are skipped: values 0.2, null and 0.7 give 0.7, and an empty or all-null
        // list gives 1.
        maxCoefficient1 = l.stream()
            .filter(coeff -> coeff.getCoefficient1() != null)
            .mapToDouble(AttributeBiCoefficient::getCoefficient1)
            .max().orElse(1);
        
        maxCoefficient2 = l.stream()
            .filter(coeff -> coeff.getCoefficient2() != null)
            .mapToDouble(AttributeBiCoefficient::getCoefficient2)
            .max().orElse(1);
        
        tableModel.setSrcData(l);
    }

    double getMaxCoefficient1() {
        return this.maxCoefficient1;
    }
    
    double getMaxCoefficient2() {
        return this.maxCoefficient2;        
    }

    /**
     * Picks the help topic by algorithm and mining function, keeping the placeholder text when no
     * case matches.
     */
    public HelpInfo getHelpInfo() {
        String topicID = "Help Topic Not Specified";

        if (this.isSVM() && this.isClassification()) {
            topicID = "svmc_compare";
        } else if (this.isSVM() && this.isRegression()) {
            topicID = "svmr_compare";
        } else if (this.isGLM() && this.isClassification()) {
            topicID = "glmc_compare";
        } else if (this.isGLM() && this.isRegression()) {
            topicID = "glmr_compare";
        } else if (this.isNB()) {
            topicID = "nb_view_compare";
        }

        // Checked after the chain, so anomaly classification always gets the SVM classification
        // topic.
        if (this.isAnomaly() && this.isClassification()) {
            topicID = "svmc_compare";
        }

        return new HelpInfo(topicID);
    }

    /**
    *
    * @param f the filter setting
    *
    * Set the filter setting.
    */
    void setFilterSetting(CompareFilterSetting f) {        
        // The incoming filter takes on the currently chosen classes when they are set, so a filter
        // from the panel keeps the compared pair; this does not raise the recount flag.
        this._filterSetting = f;
        
        if(this.getSelectedTargetClass() != null){         
            _filterSetting.setTargetValue(this.getSelectedTargetClass());        
        }
        
        if(this.getSecondSelectedTargetClass() != null){  
            this._filterSetting.setSecondTargetValue(this.getSecondSelectedTargetClass());        
        }
    }

    CompareFilterSetting getFilterSetting() {
        return this._filterSetting;
    }

    void setSelectedTargetClass(Object targetClass) {
        
        this._selectedTargetClass = targetClass;
        // Marks the total as stale; the filter must already exist, because the class is written
        // into it at once.
        this._queryForTotalDetailCount = true;
        this._filterSetting.setTargetValue(targetClass);
    }

    Object getSelectedTargetClass() {
        return _selectedTargetClass;
    }

    void setSecondSelectedTargetClass(Object targetClass) {
        this._secondSelectedTargetClass = targetClass;
        this._queryForTotalDetailCount = true;
        this._filterSetting.setSecondTargetValue(this._secondSelectedTargetClass);
    }

    Object getSecondSelectedTargetClass() {
        return _secondSelectedTargetClass;
    }

    CompareTableModel getTableModel() {
        assert (this.isValidState()) : "Invalid state";
        return tableModel;
    }

    private boolean isValidState() {
        return (this.isSVM() || this.isAnomaly() || this.isGLM() || this.isNB());
    }

    /**
     * Stores the choice in the current algorithm's settings and in the table model;
     * getSortByAbsoluteValue reads it back from the table model.
     */
    void setSortByAbsoluteValue(boolean sort) {
        if (isSVM() || isAnomaly()) {
            compareSVMItemSetsSettings.setSortByAbsoluteValue(sort);
        } else if (isGLM()) {
            compareGLMItemSetsSettings.setSortByAbsoluteValue(sort);
        } else if (isNB()) {
            compareNBItemSetsSettings.setSortByAbsoluteValue(sort);
        } else {
            assert false: "CoefViewerState not loaded.";
        }
        tableModel.setAbsoluteValueSort(sort);
    }
    
    boolean getSortByAbsoluteValue() {
        assert (this.isValidState()) : "Invalid state";
        return tableModel.getAbsoluteValueSort();
    }
    
    /**
     * Reads the fetch size from the current algorithm's settings; 1000 is returned only when no
     * algorithm matches and assertions are off.
     */
    int getFetchSizeValue() {
        int fetchSize = 1000;
        
        if (isSVM() || isAnomaly()) {
            fetchSize = compareSVMItemSetsSettings.getFetchSizeValue();
        } else if (isGLM()) {
            fetchSize = compareGLMItemSetsSettings.getFetchSizeValue();
        } else if (isNB()) {
            fetchSize = compareNBItemSetsSettings.getFetchSizeValue();
        } else {
            assert false: "CoefViewerState not loaded.";
        }
        
        return fetchSize;
    }

    void setFetchSizeValue(int value) {
        if (isSVM() || isAnomaly()) {
            compareSVMItemSetsSettings.setFetchSizeValue(value);
        } else if (isGLM()) {
            compareGLMItemSetsSettings.setFetchSizeValue(value);
        } else if (isNB()) {
            compareNBItemSetsSettings.setFetchSizeValue(value);
        } else {
            assert false: "CoefViewerState not loaded.";
        }
    }

    List<Object> getTargetPredictions() {
        return ObjectComparator.getTargetPredictions(this._targetValuePriors);
    }

    /**
     * Total from the last count query, 0 before any count has run.
     */
    Integer getTotalDetailCount() {
        return this._totalDetailCount;
    }

    /**
     * A class that holds the _count and runs the query, giving easier
     * programatic access to the number.
     */
    private class LoadTotalCount {

        String _partitionId;
        private CompareFilterSetting _filterSetting;
        private Integer _count;

        private LoadTotalCount(CompareFilterSetting a, String partitionId) {
            this._filterSetting = a;
            this._partitionId = partitionId;
        }

        /**
         * Sets the partition on the helper before each count query; regression reports 0 without a
         * query, and NB is counted for any mining function.
         */
        private void run() throws SQLException, ODMrDAOException {
            Integer count = 0;

            if (isSVM() || isAnomaly()) {
                if (isClassification()) {
                    getSvmC().setPartitionId(_partitionId);
                    count = getSvmC().getTotalCountPropensities(_filterSetting);
                } else if (isRegression()) {
                    count = 0;
                }
            } else if (isGLM()) {
                if (isClassification()) {
                    getGlmC().setPartitionId(_partitionId);
                    count = getGlmC().getTotalCountPropensities(_filterSetting);
                } else if (isRegression()) {
                    count = 0;
                } else {
                    assert false: "Invalid type";
                }
            } else if (isNB()) {
                    getNb().setPartitionId(_partitionId);
                    count = getNb().getTotalCountPropensities(_filterSetting);
            } else {
                assert false: "CompareViewerState not loaded. ";
            }

            this._count = count;
        }

        /**
         * Null until run has completed.
         */
        private Integer getCount() {
            return this._count;
        }
    }

}
