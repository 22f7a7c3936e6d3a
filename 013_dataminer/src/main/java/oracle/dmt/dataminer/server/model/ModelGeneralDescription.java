package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Represents a general description of the model.
 */
public class ModelGeneralDescription {
    /**
     * Not set by the constructor, so it stays null until setTargetAttributeName is called. The
     * shared _NONE instance also leaves it null.
     */
    String                      _targetAttributeName = null;

    /**
     * The owner of the model.
     */
    String    _owner            = null;
    /**
     * The name of the model.
     */
    String    _modelName        = null;
    /**
     * The mining function of the model.
     */
    String    _miningFunction   = null;
    /**
     * The algorithm of the underlying model.
     */
    String    _algorithm        = null;
    /**
     * The creation date of the model.
     */
    Date      _creationDate     = null;
    /**
     * The duration of the model build.
     */
    BigDecimal      _buildDuration    = null;
    /**
     * The size of the model.
     */
    BigDecimal      _modelSize        = null;
    /**
     * The comments for the model.
     */
    String    _comments         = null;

    /**
     * A default static ModelGeneralDescription entry
     * for a model that is not built.
     */
    public static final ModelGeneralDescription _NONE = new ModelGeneralDescription(
                                                          "",
                                                          ModelLrb.get("MODEL_NOT_BUILT"),
                                                          "", "",
                                                          null,
                                                          BigDecimal.ZERO,
                                                BigDecimal.ZERO, "");

    /**
     * Stores every argument as given, with no null checks. The is...Algorithm and is...Model tests
     * need a non-null algorithm and mining function. The target attribute name is left unset here.
     */
    public ModelGeneralDescription(String owner,
           String modelName,
           String miningFunction,
           String algorithm,
           Date creationDate,
           BigDecimal buildDuration,
           BigDecimal modelSize,
           String comments) {
        _owner = owner;
        _modelName = modelName;
        _miningFunction = miningFunction;
        _algorithm = algorithm;
        _creationDate = creationDate;
        _buildDuration = buildDuration;
        _modelSize = modelSize;
        _comments = comments;
    }

    public boolean matchesRepositoryModel(oracle.dmt.dataminer.repository.Model modelObj) {
        boolean match = true;
        return match;
    }

    /**
     * Each algorithm test is an exact, case-sensitive comparison with one fixed code. A null
     * algorithm throws NullPointerException. The empty string held by _NONE makes every test
     * return false.
     */
    public boolean isDecisionTreeAlgorithm() {
        return getAlgorithm().equals("DECISION_TREE");
    }

    public boolean isNaiveBayesAlgorithm() {
        return getAlgorithm().equals("NAIVE_BAYES");
    }

    public boolean isAdaptiveBayesNetworkAlgorithm() {
        return getAlgorithm().equals("ADAPTIVE_BAYES_NETWORK");
    }

    public boolean isSupportVectorMachinesAlgorithm() {
        return getAlgorithm().equals("SUPPORT_VECTOR_MACHINES");
    }

    public boolean isKmeansAlgorithm() {
        return getAlgorithm().equals("KMEANS");
    }

    public boolean isEMAlgorithm() {
        return getAlgorithm().equals("EXPECTATION_MAXIMIZATION");
    }

    public boolean isOClusterAlgorithm() {
        return getAlgorithm().equals("O_CLUSTER");
    }

    public boolean isNonnegativeMatrixFactorAlgorithm() {
        return getAlgorithm().equals("NONNEGATIVE_MATRIX_FACTOR");
    }

    public boolean isSingularValueDecompositionAlgorithm() {
        return getAlgorithm().equals("SINGULAR_VALUE_DECOMP");
    }

    public boolean isAPrioriAssociationRulesAlgorithm() {
        return getAlgorithm().equals("APRIORI_ASSOCIATION_RULES");
    }

    public boolean isMinimumDescriptionLengthAlgorithm() {
        return getAlgorithm().equals("MINIMUM_DESCRIPTION_LENGTH");
    }

    /**
     * Whether the model underlying algorithm is Generalized Linear Model
     * 
     * @return <code>true</code> if the model underlying algorithm is
     *     Generalized Linear Model; <code>false</code> otherwise.
     */
    public boolean isGeneralizedLinearModelAlgorithm() {
        return getAlgorithm().equals("GENERALIZED_LINEAR_MODEL");
    }

    /**
     * Whether the model is for classification
     * @return <code>true</code> if the model is for classification;
     * <code>false</code> otherwise.
     */
    public boolean isClassificationModel() {
        // The mining-function tests follow the same rule. They need an exact, case-sensitive
        // match, throw NullPointerException when the mining function is null, and return false for
        // the empty string held by _NONE.
        return getMiningFunction().equals("CLASSIFICATION");
    }

    /**
     * Whether the model is for Regression
     * @return <code>true</code> if the model is for Regression;
     * <code>false</code> otherwise.
     */
    public boolean isRegressionModel() {
        return getMiningFunction().equals("REGRESSION");
    }

    /**
     * Whether the model is for Clustering
     * @return <code>true</code> if the model is for Clustering;
     * <code>false</code> otherwise.
     */
    public boolean isClusteringModel() {
        return getMiningFunction().equals("CLUSTERING");
    }

    /**
     * Whether the model is for Attribute Importance
     * @return <code>true</code> if the model is for Attribute Importance;
     * <code>false</code> otherwise.
     */
    public boolean isAttributeImportanceModel() {
        return getMiningFunction().equals("ATTRIBUTE_IMPORTANCE");
    }

    /**
     * Whether the model is for Association Rules
     * @return <code>true</code> if the model is for Association Rules;
     * <code>false</code> otherwise.
     */
    public boolean isAssociationRulesModel() {
        return getMiningFunction().equals("ASSOCIATION_RULES");
    }

    /**
     * Whether the model is for Feature Extraction
     * @return <code>true</code> if the model is for Feature Extraction;
     * <code>false</code> otherwise.
     */
    public boolean isFeatureExtractionModel() {
        return getMiningFunction().equals("FEATURE_EXTRACTION");
    }

    public boolean isExplicitSemanticAnalysisAlgorithm() {
        return getAlgorithm().equals("EXPLICIT_SEMANTIC_ANALYS");
    }

    /**
     * Whether the model is a Feature Extraction model built by Explicit Semantic Analysis
     */
    public boolean isExplicitFeatureExtractionModel() {
        return isFeatureExtractionModel() && isExplicitSemanticAnalysisAlgorithm();
    }

    /**
     * Setters replace values without validation. _NONE is a single static instance, so calling a
     * setter on it changes the not-built entry for every holder of that reference.
     */
    public void setOwner(String owner) {
        this._owner = owner;
    }

    public String getOwner() {
        return _owner;
    }

    public void setModelName(String modelName) {
        this._modelName = modelName;
    }

    public String getModelName() {
        return _modelName;
    }

    public void setMiningFunction(String miningFunction) {
        this._miningFunction = miningFunction;
    }

    public String getMiningFunction() {
        return _miningFunction;
    }

    public void setAlgorithm(String algorithm) {
        this._algorithm = algorithm;
    }

    public String getAlgorithm() {
        return _algorithm;
    }

    public void setCreationDate(Date creationDate) {
        this._creationDate = creationDate;
    }

    public Date getCreationDate() {
        return _creationDate;
    }

    public void setBuildDuration(BigDecimal buildDuration) {
        this._buildDuration = buildDuration;
    }

    public BigDecimal getBuildDuration() {
        return _buildDuration;
    }

    public void setModelSize(BigDecimal modelSize) {
        this._modelSize = modelSize;
    }

    public BigDecimal getModelSize() {
        return _modelSize;
    }

    public void setComments(String comments) {
        this._comments = comments;
    }

    public String getComments() {
        return _comments;
    }

    /**
     * This setter is the only way to give the target attribute name a value.
     */
    public void setTargetAttributeName(String targetAttributeName) {
        this._targetAttributeName = targetAttributeName;
    }

    public String getTargetAttributeName() {
        return _targetAttributeName;
    }
}
