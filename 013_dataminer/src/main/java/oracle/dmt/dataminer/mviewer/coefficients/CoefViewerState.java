/*
 * Holds the data behind a coefficient viewer and loads it in a fixed sequence for whichever model
 * kind the base state reports. load builds a working filter from the static per-kind stored
 * settings plus a cached copy, sets the partition, derives coefficient bounds, loads target-value
 * priors, picks the most common target, counts details through the inner DetailCounter, creates
 * the one table model matching the kind, and fills it with coefficients. reloadCoefficients,
 * setSelectedTargetClass and the sort and fetch-size setters then change that shared filter, the
 * recount flag, the table models and the static settings, so load must run before them. Every
 * dispatch tests the same isSVM, isAnomaly, isGLM and similar predicates, and their order decides
 * which branch a model takes.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.fe.common.FeatureCoefficient;
import oracle.dmt.dataminer.core.model.fe.svd.SVDCoefficient;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.server.model.SVMBiasRowData;
import oracle.dmt.dataminer.server.model.TargetPriorsPredictionSet;
import oracle.dmt.dataminer.utils.ObjectComparator;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * The CoefViewerState stores data that backs the CoefViewer. It knows about
 * the model type, partition values stored in the model, and the coefficients.
 */
public class CoefViewerState extends BaseViewerState{

    /**
     * Localized labels that the static block maps to the numeric targets 1 and 0;
     * predictiveValuesToString maps such numbers back to these labels.
     */
    public static final String TYPICAL = CoefficientsLrb.get("TARGET_VALUE_TYPICAL");
    public static final String OUTLIER = CoefficientsLrb.get("TARGET_VALUE_OUTLIER");
    private static final String SORT_OPTION_NAME = CoefficientsLrb.get("FILTER_SORT_OPTION_NAME");
    private static final String SORT_OPTION_VALUE = CoefficientsLrb.get("FILTER_SORT_OPTION_VALUE");
    private static final String SORT_OPTION_NAME_SUBNAME = CoefficientsLrb.get("FILTER_SORT_OPTION_NAME_SUBNAME");
    /**
     * Maps each localized sort-option label to the column key used in SortSpec; filled once in the
     * static block and read by getSortColumnName, which returns null for an unknown label.
     */
    private static Map<String, String> sortingOptions = new HashMap<String, String>();
    /**
     * Label-to-number map behind translatePredictiveValue; any label other than TYPICAL or OUTLIER
     * translates to null.
     */
    private static Map<String, Integer> predictiveValues;
    
    /**
     * Shared preference singleton; only the private getAllData reads it, for its fetch size.
     */
    private static final ModelViewerPreferenceSettings _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance();
    /**
     * Total coefficient count from the most recent DetailCounter run in load or
     * reloadCoefficients.
     */
    private Integer totalDetailCount = 0;
    private boolean loaded;
    /**
     * When true, the next reloadCoefficients recounts details before loading;
     * setSelectedTargetClass raises it, and load and the recount path of reloadCoefficients clear
     * it.
     */
    private boolean queryForTotalDetailCount = true;
    /**
     * Starts true and is overwritten only for GLM models in load; initInternalTable hands it to
     * the GLM table model.
     */
    private boolean covarianceIndicatorExists = true;
    private Object selectedTargetClass;
    private String predictiveValue;
    
    /**
     * Second filter built in load beside filterSetting; it receives the coefficient bounds, and
     * the sort and fetch-size setters write to it rather than to filterSetting.
     */
    private CoefficientFilterSetting cachedFilterSetting;
    private Double maximumABSCoefficient = 0.0;
    
    
    /**
     * Filled only for regression SVM or anomaly models in loadCoefficients; getBias reads it for
     * regression.
     */
    private SVMBiasRowData regressionBias;
    
    // Table models for each model type
    private CoefViewerTableModel coefTableModel;
    /**
     * initInternalTable creates only the table model matching the current kind, with
     * coefTableModel shared by SVM, anomaly and NMF; the others stay null until the kind would use
     * them.
     */
    private GLMCoefViewerTableModel glmTableModel;
    private SVDCoefViewerTableModel svdTableModel;
    private PCACoefViewerTableModel pcaTableModel;
    private ESACoefViewerTableModel esaTableModel;
    
    private NBProbabilitiesTableModel nbTableModel; 
    /**
     * Supplied from outside through setFilterItemTableModel; while it is null,
     * getSelectedFilterItems returns an empty list.
     */
    private CoefficientItemTableModel filterItemTableModel;

    /**
     * Per-class bias rows, filled in loadCoefficients only for classification SVM or anomaly
     * models and searched by getBias.
     */
    private List<SVMBiasRowData> classificationBiases;
    private List<TargetPriorsPredictionSet> targetValuePriors;
    /**
     * Starts as a single descending spec on attribute_name_subname; setSortSpec replaces it with a
     * copy of the caller's list.
     */
    private List<SortSpec> sortSpecifications;
    private CoefficientFilterSetting filterSetting;
    
    /**
     * The stored settings are static singletons, so a value one viewer writes is seen by every
     * later viewer of that kind. load reads them into filterSetting and the setters write back;
     * anomaly models read the sort flag from the anomaly settings but fetch size from the SVM
     * settings.
     */
    private static final CoefAnomItemSetsSettings coefAnomItemSetsFilterSettings = CoefAnomItemSetsSettings.getInstance();
    private static final CoefSVMItemSetsSettings coefSVMItemSetsSettings = CoefSVMItemSetsSettings.getInstance();
    private static final CoefGLMItemSetsSettings coefGLMItemSetsSettings = CoefGLMItemSetsSettings.getInstance();
    private static final CoefGLMRegItemSetsSettings coefGLMRegItemSetsSettings = CoefGLMRegItemSetsSettings.getInstance();
    private static final CoefSVMRegItemSetsSettings coefSVMRegItemSetsSettings = CoefSVMRegItemSetsSettings.getInstance();
    private static final CoefPCAItemSetsSettings coefPCAItemSetsSettings = CoefPCAItemSetsSettings.getInstance();
    private static final CoefSVDItemSetsSettings coefSVDItemSetsSettings = CoefSVDItemSetsSettings.getInstance();
    private static final CoefNMFItemSetsSettings coefNMFItemSetsSettings = CoefNMFItemSetsSettings.getInstance();
    private static final CoefESAItemSetsSettings coefESAItemSetsSettings = CoefESAItemSetsSettings.getInstance();
    private static final CoefNBItemSetsSettings coefNBItemSetsSettings = CoefNBItemSetsSettings.getInstance();
    

    static {
        // Keys are the localized labels the user picks; values are the column keys that
        // isNameSortOption, isNameSubnameSortOption and isValueSortOption compare against.
        sortingOptions.put(SORT_OPTION_NAME_SUBNAME, "attribute_name_subname");
        sortingOptions.put(SORT_OPTION_NAME, "attribute_name");
        sortingOptions.put(SORT_OPTION_VALUE, "attribute_value");
        // TYPICAL maps to 1 and OUTLIER to 0, the same pairing predictiveValuesToString uses in
        // reverse.
        predictiveValues = new HashMap<String, Integer>();
        predictiveValues.put(TYPICAL, 1);
        predictiveValues.put(OUTLIER, 0);
    }
    
    /**
     * Constructor
     * @param context which holds the model node that is
     * 				being viewed.
     */
    public CoefViewerState(Context context) {
        // The context passed to the base state holds the model node; the flag assignments below
        // set the same starting values as the field initializers.
        super(context);
        queryForTotalDetailCount = true;
        covarianceIndicatorExists = true;
        maximumABSCoefficient = 0.0;
       
        // Default order is descending on the name-and-subname column.
        sortSpecifications = new ArrayList<SortSpec>();
        sortSpecifications.add(new SortSpec("attribute_name_subname", SortDirection.DESCENDING, true));
    }
    
    /**
     * Delegates to the feature-extraction helper for NMF or to the getSvd helper for SVD and PCA;
     * any other kind fails the assertion when assertions are on and returns false otherwise.
     */
    public boolean isFeatureLabelUnique(String label) {
        if (isNMF()) {
            return getFeatureExtraction().isFeatureUnique(label);
        }
        else if (isSVD() || isPCA()){
            return getSvd().isFeatureLabelUnique(label);
        }
        else {
            assert false: "isFeatureLabelUniquie error.";
            return false;
        }    
    }

    /**
     * Runs the initial load for one partition, with null meaning no partition, and returns this
     * for chaining. Order matters because later steps read earlier results: the partition id must
     * be set before any query, priors before the default target is picked, the selected target
     * before DetailCounter captures it, and the table model before coefficients are loaded into
     * it.
     */
    public CoefViewerState load(PartitionVO partition) throws Exception{
        // Create filter setting from the global settings
        filterSetting = new CoefficientFilterSetting(this);
        // Only the absolute-value flag and, for PCA, SVD, NMF and ESA, the fetch size come from
        // the stored settings; ESA gets no absolute flag, and NB is configured later inside the
        // classification branch. Because isAnomaly is tested first, a model answering true to it
        // never reaches the SVM settings here.
        if (isAnomaly()) {
            filterSetting.setFilterByAbsolute(coefAnomItemSetsFilterSettings.getSortByAbsoluteValue());
        }
        else if (isSVM()) {
            if (isRegression()) {
                filterSetting.setFilterByAbsolute(coefSVMRegItemSetsSettings.getSortByAbsoluteValue());
            }
            else {
                filterSetting.setFilterByAbsolute(coefSVMItemSetsSettings.getSortByAbsoluteValue());
            }
        }
        else if (isGLM()) {
            if (isRegression()) {
                filterSetting.setFilterByAbsolute(coefGLMRegItemSetsSettings.getSortByAbsoluteValue());
            }
            else {
                filterSetting.setFilterByAbsolute(coefGLMItemSetsSettings.getSortByAbsoluteValue());
            }
        }
        else if (isPCA()) {
            filterSetting.setFilterByAbsolute(coefPCAItemSetsSettings.getSortByAbsoluteValue());
            filterSetting.setFetchSize(coefPCAItemSetsSettings.getFetchSizeValue());
        }
        else if (isSVD()) {
            filterSetting.setFilterByAbsolute(coefSVDItemSetsSettings.getSortByAbsoluteValue());
            filterSetting.setFetchSize(coefSVDItemSetsSettings.getFetchSizeValue());
        }
        else if (isNMF()) {
            filterSetting.setFilterByAbsolute(coefNMFItemSetsSettings.getSortByAbsoluteValue());
            filterSetting.setFetchSize(coefNMFItemSetsSettings.getFetchSizeValue());
            
        }
        else if (isESA()) {
            filterSetting.setFetchSize(coefESAItemSetsSettings.getFetchSizeValue());
            
        }
        // Built after the copies above, so it takes none of them; it only receives the coefficient
        // bounds set further down.
        cachedFilterSetting = new CoefficientFilterSetting(this);
        // Set partition
        String partitionId = null;
        // With a null partition the id stays null and setPartitionId receives null.
        if (partition != null) {
            partitionId = partition.getPartitionID();
        }
        setPartitionId(partitionId);
        // Check valid covariance matrix for GLM models
        if (isGLM()) {
            covarianceIndicatorExists = findCovarianceMatrixIndicator(partitionId);
        }
        // Get minimum and maximum coefficient values
        if (isClassification()) {
            // SVM and anomaly bounds are symmetric around zero: an absolute maximum of 2.5 gives
            // both filters min -2.5 and max 2.5. new BigDecimal(double) keeps the exact binary
            // value of the double rather than its shortest decimal form.
            if (isSVM() || isAnomaly()) {
                Double absMaxValue = getSvmC().getAbsMaxValue();
               
                filterSetting.setMinCoefficient(new BigDecimal(absMaxValue.doubleValue() * -1));
                filterSetting.setMaxCoefficient(new BigDecimal(absMaxValue.doubleValue()));
                cachedFilterSetting.setMinCoefficient(new BigDecimal(absMaxValue.doubleValue() * -1));
                cachedFilterSetting.setMaxCoefficient(new BigDecimal(absMaxValue.doubleValue()));       
            }
            else if (isGLM()) {
                // Index 0 is used as the minimum and index 1 as the maximum; both filters receive
                // the same pair.
                Double[] minMaxValue = getGlmC().getMinMaxValue();
                filterSetting.setMinCoefficient(new BigDecimal(minMaxValue[0]));
                filterSetting.setMaxCoefficient(new BigDecimal(minMaxValue[1]));
                cachedFilterSetting.setMinCoefficient(new BigDecimal(minMaxValue[0]));
                cachedFilterSetting.setMaxCoefficient(new BigDecimal(minMaxValue[1]));
            }
            else if (isNB()) {
                // NB classification gets its sort flag and fetch size here instead of in the first
                // dispatch, and no coefficient bounds.
                filterSetting.setFilterByAbsolute(coefNBItemSetsSettings.getSortByAbsoluteValue());
                filterSetting.setFetchSize(coefNBItemSetsSettings.getFetchSizeValue());
            }
            
        }
        else {
            // Feature-extraction models other than SVD are bounded from zero up to the maximum
            // coefficient the helper returns for the model's type class.
            if (isFeatureExtraction()) {
                if (!isSVD()) {
                    Class modelClass = getModelTypeClass();
                    Double maximumCoefficient = getFeatureExtraction().getMaximumCoefficient(modelClass);
                    filterSetting.setMinCoefficient(BigDecimal.ZERO);
                    filterSetting.setMaxCoefficient(new BigDecimal(maximumCoefficient));
                    cachedFilterSetting.setMinCoefficient(BigDecimal.ZERO);
                    cachedFilterSetting.setMaxCoefficient(new BigDecimal(maximumCoefficient));
                }
            }
        }
        
        // Get target value information
        if (isClassification()) {
            // Classification needs at least two target priors; with fewer, a DataMinerException
            // carrying a localized message ends load before loaded is set.
            targetValuePriors = getClassification().getTargetValuePredictionSet(partition);
            if (targetValuePriors.size() < 2) {
                throw new DataMinerException(CoefficientsLrb.get("COEFFICIENT_VIEWER_NO_TARGET_PRIORS_VALUES"));
            }
            filterSetting.setTargetValuePriors(targetValuePriors);
        }
        else if (isRegression()) {
            // For regression the target value is the model's target column name rather than a
            // class value.
            String targetColumn = getRegression().getRegressionModelTarget();
            filterSetting.setTargetValue(targetColumn);
        } 
        else if (isFeatureExtraction()) {
            // Fills the singular-value map that getFeatureIdSingularValue reads later.
            if (isSVD() || isPCA()) {
                getSvd().loadSingularValuesToIdValueMap();
            }
            
            // ESA loads no priors, so targetValuePriors keeps its previous value, which is null on
            // the first load.
            if (!isESA()) {
                targetValuePriors = getFeatureExtraction().getTargetValuePredictionSet(partition);
                filterSetting.setTargetValuePriors(targetValuePriors);
            }
        }
        
        // Skipped for ESA, so load never selects a target for ESA models.
        if (!isESA()) {
            loadDefaultTargetValue();
        }
     
        // Query total detail count
        DetailCounter detailCounter = new DetailCounter(partitionId);
        // The counter built just above captured selectedTargetClass at construction, so it counts
        // for the default target chosen by loadDefaultTargetValue.
        detailCounter.count();
        totalDetailCount = detailCounter.getCount();
        maximumABSCoefficient = detailCounter.getMaximumABSCoefficient();
        // Replaces any earlier table with an empty one; ESA keeps it empty because
        // loadCoefficients is skipped for it.
        initInternalTable();
        if (!isESA()) {
            loadCoefficients(partitionId);            
        }
        // setSelectedTargetClass inside loadDefaultTargetValue raised this flag; clearing it here
        // marks the counts just taken as current. loaded becomes true only when every step above
        // succeeded.
        queryForTotalDetailCount = false;
        loaded = true;
 
        return this;
    }

    /**
     * Feeds the GLM detail list through the version-dependent check below.
     */
    private boolean findCovarianceMatrixIndicator(String partitionId) throws ODMrDAOException {
        List<GLMModelDetail> glmModelDetails = getGLMModelDetails(partitionId);       
        return modelConvergedOrHasValidCovarianceMatrix(glmModelDetails);
    }

    /**
     * Reads global details from the GLM classification helper when the context node is a
     * GLMCModelNode and from the regression helper otherwise, setting the partition id again first
     * so the helper queries that partition.
     */
    private List<GLMModelDetail> getGLMModelDetails(String partitionId) throws ODMrDAOException {

        List<GLMModelDetail> details = new ArrayList<GLMModelDetail>();
        // The context node must be a ModelNode or this cast throws ClassCastException.
        ModelNode node = (ModelNode) context.getNode();
        setPartitionId(partitionId);
      
        if(node instanceof GLMCModelNode){
       details = getGlmC().getGlobalDetails();
        }
        else{
        	details = getGlmR().getGlobalDetails();
        }
       
        
        return details;
    }
    
    /**
     * Returns false without reading the details when DbVersionHelper.isDB122Up reports the
     * connection's version. Otherwise it scans every detail and keeps the Boolean of the last one
     * named VALID_COVARIANCE_MATRIX or MODEL_CONVERGED: VALID_COVARIANCE_MATRIX=false followed by
     * MODEL_CONVERGED=true yields true, and no matching detail yields false.
     */
    private boolean modelConvergedOrHasValidCovarianceMatrix(List<GLMModelDetail> glmModelDetails) {
    
      boolean queryValue = false;
      
     if(!DbVersionHelper.isDB122Up(connectionManager.getDbVersion())){
      for (GLMModelDetail glmModelDetail : glmModelDetails) {
        if ("VALID_COVARIANCE_MATRIX".equals(glmModelDetail.getName()) || "MODEL_CONVERGED".equals(glmModelDetail.getName())){
          // A matching detail whose value is null fails on unboxing, and a non-Boolean value fails
          // the cast.
          queryValue = (Boolean)glmModelDetail.getValue();     
        }
      }
     }
        return queryValue;
    }
    
    
    /**
     * Asks the helper for the current kind which prior is most common and selects its prediction,
     * which also writes it into filterSetting and raises the recount flag. Regression models
     * select nothing, and SVD and PCA are tested before the general feature-extraction branch.
     */
    private void loadDefaultTargetValue() {
        // Select the most common target value
        if (isClassification()) {
            if (isSVM() || isAnomaly()) {
                setSelectedTargetClass(getSvmC().findMostCommonTargetValue(targetValuePriors).getPrediction());
            }
            else if (isGLM()) {
                setSelectedTargetClass(getGlmC().findMostCommonTargetValue(targetValuePriors).getPrediction());
            }
            else if (isNB()) {
                setSelectedTargetClass(getNb().findMostCommonTargetValue(targetValuePriors).getPrediction());
            }
        }
        else {
            if (isSVD() || isPCA()) {
                setSelectedTargetClass(getSvd().findMostCommonTargetValue(targetValuePriors).getPrediction());
            }
            else if (isFeatureExtraction()) {
                if (!isESA()) {
                    setSelectedTargetClass(getFeatureExtraction().findMostCommonTargetValue(targetValuePriors).getPrediction());                    
                }
            }
        }


    }
    
    /**
     * Resets the table model for the current kind to an empty one, dropping earlier rows. The GLM
     * model is built with the covariance and classification flags current at this call, so those
     * must already be set.
     */
    private void initInternalTable(){
        if (isSVM() || isAnomaly() || isNMF()) {
            coefTableModel = new CoefViewerTableModel();
        }
        else if (isGLM()) {
            List<GLMCoefficient> glmCoefficients = new ArrayList<GLMCoefficient>();
            glmTableModel = new GLMCoefViewerTableModel(glmCoefficients, isCovarianceIndicator(), isClassification());
        }
        else if (isNB()) {
            nbTableModel = new NBProbabilitiesTableModel();
        }
        else if (isSVD()) {
            svdTableModel = new SVDCoefViewerTableModel();
        }
        else if (isPCA()) {
            pcaTableModel = new PCACoefViewerTableModel();
        }
        else if (isESA()) {
            esaTableModel = new ESACoefViewerTableModel();
        }
        else {
            assert false : "CoefViewerState not loaded.";
        }    

    }
    
    /**
     * Fetches the coefficients filterSetting describes and hands them to the table model from
     * initInternalTable, which must exist first. For SVM and anomaly models it also refreshes the
     * biases that getBias reads: one list per class for classification, a single row for
     * regression.
     */
    private void loadCoefficients(String partitionId) throws ODMrDAOException, SQLException {
        
       setPartitionId(partitionId) ;
        
       if (isSVM() || isAnomaly()) {
            // A model that is neither classification nor regression passes this empty list to the
            // table.
            List svmCoefficients = new ArrayList(0);
            if (isClassification()) {
                svmCoefficients = getSvmC().getCoefficients(filterSetting);
                classificationBiases = getSvmC().getBiases();
            }
            else if (isRegression()) {
                svmCoefficients = getSvmR().getCoefficients(filterSetting);
                regressionBias = getSvmR().getBias(null);
            }
            coefTableModel.setSrcData(svmCoefficients);
        }
        else if (isGLM()) {
            List<GLMCoefficient> glmCoefficients = new ArrayList<GLMCoefficient>();
            if (isClassification()) {
                glmCoefficients = getGlmC().getCoefficients(filterSetting);
            }
            else if (isRegression()) {
                glmCoefficients = getGlmR().getCoefficients(filterSetting);
            }
            else {
                assert false: "Invalid model type";                
            }
            glmTableModel.setSrcData(glmCoefficients);
        }
        else if (isNB()) {
            List nbProbabilities = getNb().getProbabilities(filterSetting);
            nbTableModel.setSrcData(nbProbabilities);
        }
        
        else if (isNMF()) {
            // NMF rows go into coefTableModel, the same table SVM and anomaly use.
            List<AttributeBiCoefficient> nmfCoeffcients = getFeatureExtraction().getCoefficients(filterSetting);
            coefTableModel.setSrcData(nmfCoeffcients);

        }
        else if (isSVD()) {
            List<SVDCoefficient> svdCoeffcients = getSvd().getSVDCoefficients(filterSetting);
            svdTableModel.setSrcData(svdCoeffcients);
        }
        else if (isPCA()) {
            // PCA shares the getSvd helper and SVDCoefficient rows with SVD but fills its own
            // table model.
            List<SVDCoefficient> pcaCoeffcients = getSvd().getSVDCoefficients(filterSetting);
            pcaTableModel.setSrcData(pcaCoeffcients);
        }
    
        else if (isESA()) {
            // Unlike the other kinds, ESA passes the sort, fetch size and target value separately;
            // the target value is read through toString, so a target must have been selected
            // first, and load never selects one for ESA.
            List<FeatureCoefficient> esaCoeffcients = getFeatureExtraction().getFeatureCoefficients(
                    ExplicitSemanticAnalysisModelType.class, filterSetting.getSortSpecification(),  filterSetting.getFetchSize(), 
                    filterSetting.getTargetValue().toString());
            esaTableModel.setSrcData(esaCoeffcients);
        }
        
        else {
            assert false : "CoefViewerState not loaded.";
        }
    }
    
    /**
     * Switches partition and reloads priors for NMF, SVD and PCA; other kinds push their existing
     * priors into filterSetting unchanged. Re-picking the default target raises the recount flag,
     * so the next reloadCoefficients recounts for the new target.
     */
    public void reloadFeatureValues(PartitionVO partition) throws Exception {
        setPartitionId(partition);
        if (isNMF()) {
            targetValuePriors = getFeatureExtraction().getTargetValuePredictionSet(partition);
        }
        else if (isSVD() || isPCA()) {
            getSvd().loadSingularValuesToIdValueMap();
            targetValuePriors = getSvd().getTargetValuePredictionSet(partition);
        }
        filterSetting.setTargetValuePriors(targetValuePriors);
        loadDefaultTargetValue();
    }
    
    /**
     * Takes one of two paths. With a recount pending it counts again and loads into the existing
     * table model, including for ESA; otherwise it recreates an empty table model and loads again,
     * skipping ESA. Returns this for chaining.
     */
    public CoefViewerState reloadCoefficients(String partitionId) throws Exception{
        if (queryForTotalDetailCount) {
            // Query total detail count
            DetailCounter detailCounter = new DetailCounter(partitionId);
            detailCounter.count();
            totalDetailCount = detailCounter.getCount();
            maximumABSCoefficient = detailCounter.getMaximumABSCoefficient();
            queryForTotalDetailCount = false;
            loadCoefficients(partitionId);
        }
        else {
            // Reset coefficient table model
            initInternalTable();
            if (!isESA()) {
                loadCoefficients(partitionId);            
            }
        }
        return this;
    }
    
    /**
     * For classification, returns the bias of the row whose class value equals the selected
     * target's string form; this needs classificationBiases, which only SVM and anomaly loads
     * fill. For a binary model with no matching row it negates the first row's bias: one row of
     * 0.4 for class A with B selected gives -0.4. Regression returns its single bias; other cases
     * give null.
     */
    public BigDecimal getBias() {
        BigDecimal bias = null;
        if (isClassification()) {
            String targetValueName = getSelectedTargetClass().toString();
            for (SVMBiasRowData biasRowData: classificationBiases) {
                if (biasRowData.getClassValue().equals(targetValueName)) {
                    bias = biasRowData.getBias();
                    break;
                }
            }
            if (getFilterSetting().isBinaryClassModel()) {
                if (bias == null) {
                    bias = classificationBiases.get(0).getBias().negate();
                }
            }
        }
        else if (isRegression()) {
            bias = regressionBias.getBias();
        }
        return bias;
    }

    /**
     * Maps the model kind to a help topic id; the SVM tests come before isAnomaly, so a model
     * answering true to both gets an SVM topic, and an unmatched kind gets the placeholder text.
     */
    public HelpInfo getHelpInfo() {
        String helpTopic = "Help Topic Not Specified";
        if (isSVM() && isClassification()) {
            helpTopic = "svmc_coeff_help";
        }
        else if (isSVM() && isRegression()) {
            helpTopic = "svmr_coeff_help";
        }
        else if (isGLM() && isClassification()) {
            helpTopic = "glmc_coeff_help";
        }
        else if (isGLM() && isRegression()) {
            helpTopic = "glmr_coeff_help";
        }
        else if (isNB()) {
            helpTopic = "nb_coeff_help";
        }
        else if (isAnomaly()) {
          helpTopic = "svmc_coeff_help_grid";
 
        }
        else if (isNMF()) {
          helpTopic = "nmf_coeff_help";
        }
        else if (isPCA()) {
          helpTopic = "pca_viewer_coeff";
        }
        else if (isSVD()) {
            helpTopic = "svd_viewer_coeff";
        }
        else if (isESA()) {
            helpTopic = "esa_viewer_coeff";
        }
        return new HelpInfo(helpTopic);
    }

    /**
     * Replaces the working filter and re-applies the current selected target and priors so a
     * filter built elsewhere carries them; null values are left unapplied.
     */
    public void setFilterSetting(CoefficientFilterSetting filterSetting) {
        this.filterSetting = filterSetting;
        if (getSelectedTargetClass() != null) {
            this.filterSetting.setTargetValue(getSelectedTargetClass());
        }
        if (getTargetValuePrior() != null) {
            this.filterSetting.setTargetValuePriors(getTargetValuePrior());
        }
    }

    public CoefficientFilterSetting getFilterSetting() {
        return filterSetting;
    }
    
    /**
     * Derives the list of target predictions from the stored priors through ObjectComparator.
     */
    public List<Object> getTargetPredictions() {
        return ObjectComparator.getTargetPredictions(targetValuePriors);
    }
   
    public List<TargetPriorsPredictionSet> getTargetValuePrior() {
        return targetValuePriors;
    }

    /**
     * Writes into filterSetting, so it can only run once load has created that filter. Raising the
     * flag makes the next reloadCoefficients build a new DetailCounter, which captures this
     * target.
     */
    public void setSelectedTargetClass(Object targetClass) {
        selectedTargetClass = targetClass;
        queryForTotalDetailCount = true;
        filterSetting.setTargetValue(targetClass);
    }

    public Object getSelectedTargetClass() {
        return selectedTargetClass;
    }

    /**
     * The null checks let this run before a table exists; an unknown kind only fails the
     * assertion.
     */
    public void clearRows() {
        if (isSVM() || isAnomaly() || isNMF()) {
          if(coefTableModel != null ){
            coefTableModel.clear();
          }
        }
        else if (isGLM()) {
          if(glmTableModel != null){
              glmTableModel.clear();         
          }  
        }
        else if (isNB()) {
          if(nbTableModel != null){
              nbTableModel.clear();          
          }
        }
        else if (isSVD()) {
          if(svdTableModel != null){
              svdTableModel.clear();          
          }
        }
        else if (isPCA()) {
        if(pcaTableModel != null){
            pcaTableModel.clear();          
        }
      }
        
        else if (isESA()) {
        if(esaTableModel != null){
            esaTableModel.clear();          
        }
    }
        else {
            assert false : "CoefViewerState not loaded.";
        }
    }
    
    /**
     * Rows go to coefTableModel for SVM, anomaly and NMF and to the NB table; for any other kind
     * the assertion fails, and with assertions off the row is dropped.
     */
    public void addRow(AttributeBiCoefficient svmCoefficient) {
        if (isSVM() || isAnomaly() || isNMF()) {
            coefTableModel.addRow(svmCoefficient);
        }
        else if (isNB()) {
            nbTableModel.addRow(svmCoefficient);
        }
        else {
            assert false: "Loaded a SVM Coefficient row when model was not SVM.";
        }
        
    }
    
    /**
     * Does no kind check, so it needs the SVD table created by initInternalTable.
     */
    public void addSVDRow(SVDCoefficient svdCoefficient) {
        svdTableModel.addRow(svdCoefficient);
    }
  
    /**
     * Does no kind check, so it needs the PCA table created by initInternalTable.
     */
    public void addPCARow(SVDCoefficient pcaCoefficient) {
        pcaTableModel.addRow(pcaCoefficient);
    }
    
    /**
     * With assertions off, a row passed for a non-GLM model is dropped.
     */
    public void addRow(GLMCoefficient glmCoefficient) {
        if (isGLM()) {
            glmTableModel.addRow(glmCoefficient);
        }
        else {
            assert false: "Loaded a GLM Coefficient row when model was not GLM.";
        }
    }
    
    /**
     * Rows for any model other than ESA are ignored without error.
     */
    public void addRow(FeatureCoefficient esaRowData) {
        if (!isESA()) {
            return;
        }
        esaTableModel.addRow(esaRowData);
    }
    
    /**
     * Returns the table model for the current kind; with assertions off, an unknown kind gets
     * null.
     */
    public ODMrTableModel getTableModel() {
        if (isSVM() || isAnomaly() || isNMF()) {
            return coefTableModel;
        }
        else if (isGLM()) {
            return glmTableModel;
        }
        else if (isNB()) {
            return nbTableModel;
        }
        else if (isSVD()) {
            return svdTableModel;
        }
        else if (isPCA()) {
            return pcaTableModel;
        }
        else if (isESA()) {
            return esaTableModel;
        }
        else {
            assert false : "CoefViewerState not loaded.";
        }
        return null;
    }

    public void setCachedFilterSetting(CoefficientFilterSetting cachedFilterSetting) {
        this.cachedFilterSetting = cachedFilterSetting;
    }

    public CoefficientFilterSetting getCachedFilterSetting() {
        return cachedFilterSetting;
    }

    /**
     * Applies the flag in three places: cachedFilterSetting (not filterSetting), the current table
     * model, and the static stored settings so later loads of that kind start with it. ESA updates
     * only its table and the cached filter, and anomaly is tested before SVM.
     */
    public void setSortByAbsoluteValue(boolean sortByAbsoluteValue) {
        cachedFilterSetting.setFilterByAbsolute(sortByAbsoluteValue);
        if (isAnomaly()) {
            coefTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            coefAnomItemSetsFilterSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
        }
        else if (isSVM()) {
            coefTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            if (isRegression()) {
                coefSVMRegItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
            }
            else {
                coefSVMItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);         
            }
        }
        else if (isGLM()) {
            glmTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            if (isRegression()) {
                coefGLMRegItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
            }
            else {
                coefGLMItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
            }
        }
        else if (isNB()) {
            nbTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            coefNBItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
        }
        else if (isSVD()) {
            svdTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            coefSVDItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
        }
        else if (isPCA()) {
            pcaTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            coefPCAItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
        }
        else if (isNMF()) {
            coefTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
            coefNMFItemSetsSettings.setSortByAbsoluteValue(sortByAbsoluteValue);
        }
        else if (isESA()) {
            esaTableModel.setAbsoluteValueSort(sortByAbsoluteValue);
        }
        else {
            assert false: "CoefViewerState not loaded.";            
        }
    }

    /**
     * Reads the flag from the current table model rather than from a filter; ESA and unknown kinds
     * fall to the assertion and return false.
     */
    public boolean getSortByAbsoluteValue() {
        boolean sortByAbsoluteValue = false;
        if (isSVM() || isAnomaly() || isNMF()) {
            sortByAbsoluteValue =  coefTableModel.getAbsoluteValueSort();
        }
        else if (isGLM()) {
            sortByAbsoluteValue = glmTableModel.getAbsoluteValueSort();
        }
        else if (isNB()) {
            sortByAbsoluteValue = nbTableModel.getAbsoluteValueSort();
        }
        else if (isSVD()) {
            sortByAbsoluteValue = svdTableModel.getAbsoluteValueSort();
        }
        else if (isPCA()) {
            sortByAbsoluteValue = pcaTableModel.getAbsoluteValueSort();
        }
        else {
            assert false : CoefficientsLrb.get("INVALID_FILTER_SORT_OPTION_VALUE");
        }
        return sortByAbsoluteValue;
    }

    /**
     * Reads from the stored settings, not from a filter: anomaly and SVM regression use the SVM
     * classification settings, and GLM regression uses the GLM classification settings. The 1000
     * survives only for an unknown kind with assertions off.
     */
    public int getFetchSizeValue() {
        int fetchSize = 1000;
        if (isSVM() || isAnomaly()) {
            fetchSize =  coefSVMItemSetsSettings.getFetchSizeValue();
        }
        else if (isGLM()) {
            fetchSize = coefGLMItemSetsSettings.getFetchSizeValue();
        }
        else if (isNB()) {
            fetchSize = coefNBItemSetsSettings.getFetchSizeValue();
        }
        else if (isPCA()) {
            fetchSize = coefPCAItemSetsSettings.getFetchSizeValue();
	  }
        else if (isNMF()) {
            fetchSize = coefNMFItemSetsSettings.getFetchSizeValue();
	  }
        
        else if (isSVD()) {
            fetchSize = coefSVDItemSetsSettings.getFetchSizeValue();
        }
        else if (isESA()) {
            fetchSize = coefESAItemSetsSettings.getFetchSizeValue();
        }
        else {
            assert false : "CoefViewerState not loaded.";
        }
        return fetchSize;
    }

    /**
     * Mirrors getFetchSizeValue: the cached filter is updated, and the value is stored in the same
     * per-kind settings that getFetchSizeValue reads.
     */
    public void setFetchSizeValue(int fetchSize) {
        cachedFilterSetting.setFetchSize(fetchSize);
        if (isSVM() || isAnomaly()) {
            coefSVMItemSetsSettings.setFetchSizeValue(fetchSize);
        }
        else if (isGLM()) {
            coefGLMItemSetsSettings.setFetchSizeValue(fetchSize);
        }
        else if (isNB()) {
            coefNBItemSetsSettings.setFetchSizeValue(fetchSize);
        }
        else if (isPCA()) {
	  coefPCAItemSetsSettings.setFetchSizeValue(fetchSize);
	}
        else if (isNMF()) {
	  coefNMFItemSetsSettings.setFetchSizeValue(fetchSize);
	}

        else if (isSVD()) {
        coefSVDItemSetsSettings.setFetchSizeValue(fetchSize);
        }
        
        else if (isESA()) {
            coefESAItemSetsSettings.setFetchSizeValue(fetchSize);
        }
        else {
            assert false : "CoefViewerState not loaded.";
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The argument is a List of SortSpec, so this calls the private getAllData overload, which
     * ignores filterSetting.
     */
    public List<? extends AttributeBiCoefficient> getData(List<SortSpec> sortSpecifications) throws ODMrDAOException, SQLException {
        return getAllData(sortSpecifications);
    }
    
    /**
     * Fetches every coefficient matching the given filter from the helper for the current kind.
     * Anomaly, SVD, PCA and ESA are not handled and fall to the assertion, leaving an empty list
     * when assertions are off.
     */
    public List<? extends AttributeBiCoefficient> getAllData(CoefficientFilterSetting filterSetting) throws ODMrDAOException, SQLException {
        List<? extends AttributeBiCoefficient> data = new ArrayList<AttributeBiCoefficient>(0);
        if (isSVM()) {
            if (isClassification()) {
                data = getSvmC().getAllCoefficients(filterSetting);
            }
            else if (isRegression()) {
                data = getSvmR().getAllCoefficients(filterSetting);
            }
        }
        else if (isGLM()) {
            if (isClassification()) {
                data = getGlmC().getAllCoefficients(filterSetting);
            }
            else if (isRegression()) {
                data = getGlmR().getAllCoefficients(filterSetting);
            }
            else {
                assert false: "Invalid model type";                
            }        }
        else if (isNB()) {
            data = getNb().getAllProbabilities(filterSetting);
            
       }
        else if (isNMF()) {
            data = getFeatureExtraction().getAllCoefficients(filterSetting);
      }
        else {
            assert false : "CoefViewerState not loaded.";
        }
        return data;
    }
    
    /**
     * Builds a fresh filter with filter specification off, no where clause, the given sort and the
     * fetch size from shared preferences, so the current filterSetting plays no part.
     */
    private List<? extends AttributeBiCoefficient> getAllData(List<SortSpec> sortSpecifications) throws ODMrDAOException, SQLException {
        CoefficientFilterSetting filter = new CoefficientFilterSetting();
        filter.setUseFilterSpecification(false);
        filter.setFetchSize(_modelViewerPrefenceSettings.getFetchSizeOtherModels());
        filter.setSortSpecification(sortSpecifications);
        filter.setWhereSpecification(null);
        List<? extends AttributeBiCoefficient> data = new ArrayList<AttributeBiCoefficient>();
        if (isSVM()) {
            if (isClassification()) {
                data = getSvmC().getAllCoefficients(filter);
            }
            else if (isRegression()) {
                data = getSvmR().getAllCoefficients(filter);
            }
        }
        else if (isGLM()) {
            if (isClassification()) {
                data = getGlmC().getAllCoefficients(filter);
            }
            else if (isRegression()) {
                data = getGlmR().getAllCoefficients(filter);
            }
            else {
                assert false: "Invalid model type";                
            }        }
        else if (isNB()) {
            data = getNb().getAllProbabilities(filter);
       }
        else if (isNMF()) {
            data = getFeatureExtraction().getAllCoefficients(filter);
      }
        else {
            assert false : "CoefViewerState not loaded.";
        }
        return data;
    }


    /**
     * Counts coefficients for one partition and the target selected when the counter is built, and
     * records the largest absolute coefficient; callers construct it, call count, then read the
     * two getters.
     */
    private class DetailCounter {
        private int count;
        private Double maximumABSCoefficient;
        /**
         * Initialized from selectedTargetClass when the counter is built, so a later target change
         * does not affect it; a null target gives a one-element list holding null.
         */
        private List<Object> targetValues = generateTargetValuesCollection();
        private String partitionId;
        
        public DetailCounter(String partitionId) {
            this.partitionId = partitionId;
            count = 0;
            maximumABSCoefficient = 0.0;
        }
    
        /**
         * Sets the partition, fetches statistics for the current kind and reads TOTAL_COEFFICIENTS
         * and MAXIMUM_ABS_COEFFICIENT_VALUE from the returned map. The fields are written only at
         * the end, so if a query throws they keep 0 and 0.0.
         */
        public void count() throws Exception {
            
            Integer detailCount = 0;
            Double maximumABSCoefficient = 0.0;
            setPartitionId(partitionId);
            if (isSVM() || isAnomaly()) {
                if (isClassification()) {
                    // Classification statistics take the target list and the working filter; the
                    // regression calls below take no arguments.
                    Map<String, Object> stats = getSvmC().getCoefficientStatistics(targetValues, filterSetting);
                    detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                    maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
                }
                else if (isRegression()) {
                    Map<String, Object> stats = getSvmR().getCoefficientStatistics();
                    detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                    maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
                }
            }
            else if (isGLM()) {
                if (isClassification()) {
                    Map<String, Object> stats = getGlmC().getCoefficientStatistics(targetValues, filterSetting);
                    detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                    maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
                }
                else if (isRegression()) {
                    Map<String, Object> stats = getGlmR().getCoefficientStatistics();
                    detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                    maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
                }
            }
            else if (isNB()) {
                
                
                // NB yields only a count, so the maximum stays 0.0.
                detailCount = getNb().getTotalCountProbabilities(targetValues);
            
                
            }
            else if (isNMF()) {
                Map<String, Object> stats = getFeatureExtraction().getCoefficientStatistics(targetValues);
                detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
            }
            
            else if (isESA()) {
                Map<String, Object> stats = getFeatureExtraction().getESACoefficientStatistics(targetValues);
                detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
            }
            
            
            else if (isSVD()) {
                Map<String, Object> stats = getSvd().getCoefficientStatistics(targetValues);
                detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
            }
            else if (isPCA()) {
                Map<String, Object> stats = getSvd().getCoefficientStatistics(targetValues);
                detailCount = (Integer)stats.get("TOTAL_COEFFICIENTS");
                maximumABSCoefficient = (Double)stats.get("MAXIMUM_ABS_COEFFICIENT_VALUE");
            }
            else {
                assert false : "CoefViewerState not loaded. ";
            }
            // A map lacking TOTAL_COEFFICIENTS gives null, which fails when unboxed here.
            count = detailCount;
            this.maximumABSCoefficient = maximumABSCoefficient;
        }
        
        private List<Object> generateTargetValuesCollection() {
            List<Object> targetValues = new ArrayList<Object>();
            targetValues.add(selectedTargetClass);    
            return targetValues;
        }
        public Integer getCount() {
            return count;
        }
        public Double getMaximumABSCoefficient() {
            return maximumABSCoefficient;
        }
    }
    
    /**
     * Copies the list so later changes to the caller's list have no effect; a null argument
     * throws.
     */
    public void setSortSpec(List<SortSpec> sortSpecifications) {
        this.sortSpecifications = new ArrayList<SortSpec>(sortSpecifications);        
    }
    
    public List<SortSpec> getSortSpec() {
        return sortSpecifications;
    }
    
    /**
     * Matches the key exactly, so attribute_name_subname does not count; a spec whose attribute
     * name is null throws on the equals call.
     */
    public static boolean isNameSortOption(List<SortSpec> sortSpecifcations) {
        for (SortSpec sortSpecification: sortSpecifcations) {
            if (sortSpecification.getAttributeName().equals("attribute_name")) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * Exact match on attribute_name_subname; a null attribute name throws.
     */
    public static boolean isNameSubnameSortOption(List<SortSpec> sortSpecifcations) {
        for (SortSpec sortSpecification: sortSpecifcations) {
            if (sortSpecification.getAttributeName().equals("attribute_name_subname")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Exact match on attribute_value; a null attribute name throws.
     */
    public static boolean isValueSortOption(List<SortSpec> sortSpecifcations) {
        for (SortSpec sortSpecification: sortSpecifcations) {
            if (sortSpecification.getAttributeName().equals("attribute_value")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the filter table's source data, or a new empty list when no filter table has been
     * set.
     */
    public List<AttributeBiCoefficient> getSelectedFilterItems() {
        return filterItemTableModel != null ? filterItemTableModel.getSrcData() : new ArrayList<AttributeBiCoefficient>();
    }
   
    /**
     * Stores the label, and once load has created filterSetting also selects the translated
     * target: TYPICAL gives 1, OUTLIER gives 0, and any other label selects null.
     */
    public void setPredictiveValue(String predictiveValue) {
        this.predictiveValue = predictiveValue;
        if (filterSetting != null) {
            setSelectedTargetClass(translatePredictiveValue(predictiveValue));
        }
    }

    public Integer translatePredictiveValue(String predictiveValue) {
        return predictiveValues.get(predictiveValue);
    }
    
    public void setFilterItemTableModel(CoefficientItemTableModel filterItemTableModel) {
        this.filterItemTableModel = filterItemTableModel;
    }


    public CoefficientItemTableModel getFilterItemTableModel() {
        return filterItemTableModel;
    }
    
    public String getPredictiveValue() {
        return predictiveValue;
    }
    
    public Integer getTotalDetailCount() {
        return totalDetailCount; 
    }

    public boolean isCovarianceIndicator() {
        return covarianceIndicatorExists;
    }
    
    public Double getMaximumABSCoefficient() {
        return maximumABSCoefficient;
    }
    
    /**
     * Models that are not feature extraction ignore the rename.
     */
    public void renameFeature(String oldName, String newName) throws Exception {
        if (isFeatureExtraction()) {
            getFeatureExtraction().renameFeature(oldName, newName);
        }
    }
    
    /**
     * Looks up by the id's string form in the map loaded for SVD and PCA by load and
     * reloadFeatureValues; a null id throws.
     */
    public Double getFeatureIdSingularValue(Object featureId) {
        return getSvd().getSingularByFeatureIdValue(featureId.toString());
    }
    
    /**
     * For a BigDecimal, intValue truncates, so 1.7 shows TYPICAL while 0, 2 and -1 show OUTLIER;
     * any other object shows its toString, and null throws.
     */
    public static String predictiveValuesToString(Object predictiveValue) {
        if (predictiveValue instanceof BigDecimal) {
            if (((BigDecimal)predictiveValue).intValue() == 1) {
                return TYPICAL;
            }
            
            return OUTLIER;
        
        }else
            return predictiveValue.toString();
    }
    
    /**
     * Converts a localized sort label to its column key through sortingOptions, or null if the
     * label is unknown.
     */
    public static String getSortColumnName(String sortOption) {
        return sortingOptions.get(sortOption);
    }
      
  }
