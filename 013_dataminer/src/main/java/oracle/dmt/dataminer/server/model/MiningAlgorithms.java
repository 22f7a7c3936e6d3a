/*
 * Names each concrete mining algorithm, without an ALL choice, and gives each a localized display
 * text that is used both by toString and by the fromString lookup. Static translators map between
 * these constants, their display text, server algorithm name strings, workflow schema
 * MiningAlgorithmType values and concrete ModelType subclasses. For the server name
 * SINGULAR_VALUE_DECOMP, the text also depends on a scoring mode setting. The String overload of
 * translateFromODMServerAlgorithm wraps that setting into a ModelSettingsODM before it delegates.
 * With assertions off, unrecognized inputs give null or an "UNKNOWN:" text, but null arguments to
 * the switch-based methods throw NullPointerException.
 */
package oracle.dmt.dataminer.server.model;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AnomalyDetectionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExpectationMaximizationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.dmt.dataminer.workflow.xmlschema.KMeansModelType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingODMType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelSettingsODM;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NonNegativeMatrixFactorModelType;
import oracle.dmt.dataminer.workflow.xmlschema.OClusterModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PCAModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SVDModelType;

/**
 * Uses the same CoreServerConstantsLrb keys as the matching MiningAlgorithmOptions constants, so
 * each pair shares a display text, but this enum has no ALL and each constant names a single
 * algorithm.
 */
public enum MiningAlgorithms {

    APRIORI                            (CoreServerConstantsLrb.get("ALGO_APRIORI_ASSOCIATION_RULES")),
    DECISION_TREE                      (CoreServerConstantsLrb.get("ALGO_DECISION_TREE")),
    EXPECTATION_MAXIMIZATION           (CoreServerConstantsLrb.get("ALGO_EXPECTATION_MAXIMIZATION")),
    GENERALIZED_LINEAR_MODEL           (CoreServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL")),
    KMEANS                             (CoreServerConstantsLrb.get("ALGO_KMEANS")),
    NAIVE_BAYES                        (CoreServerConstantsLrb.get("ALGO_NAIVE_BAYES")),
    NON_NEGATIVE_MATRIX_FACTORIZATION  (CoreServerConstantsLrb.get("ALGO_NONNEGATIVE_MATRIX_FACTOR")),
    PRINCIPAL_COMPONENT_ANALYSIS       (CoreServerConstantsLrb.get("ALGO_PRINCIPAL_COMPONENT_ANALYSIS")),
    SINGULAR_VALUE_DECOMP              (CoreServerConstantsLrb.get("ALGO_SINGULAR_VALUE_DECOMP")),
    OCLUSTER                           (CoreServerConstantsLrb.get("ALGO_O_CLUSTER")),
    SUPPORT_VECTOR_MACHINE             (CoreServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE")),
    EXPLICIT_SEMANTIC_ANALYSIS         (CoreServerConstantsLrb.get("ALGO_EXPLICIT_SEMANTIC_ANALYS")),
    R_EXTENSIBLE                       (CoreServerConstantsLrb.get("ALGO_R_USER_DEFINED")),
    ;

    /**
     * Display text from CoreServerConstantsLrb, returned by toString and used as the stringToEnum
     * key.
     */
    private final String transleted;

    MiningAlgorithms(String translatedString) {
        this.transleted = translatedString;
    }
    
    /**
     * Built in the static block once every constant exists; the constructor cannot fill it because
     * enum static fields are not yet initialized while the constants are being constructed.
     */
    private static final Map<String, MiningAlgorithms> stringToEnum = new HashMap<>();
    static {
        for(MiningAlgorithms val : values()) {
            // Keys are display texts, so fromString reverses toString as long as no two constants
            // share a text; otherwise the later constant replaces the earlier one.
            stringToEnum.put(val.toString(), val);
        }
    }

    /**
     * Expects a display text, such as the result of translateFromODMServerAlgorithm for a known
     * name; a constant name, an "UNKNOWN:" text or null gives null.
     */
    public static MiningAlgorithms fromString(String symbol) {
        return stringToEnum.get(symbol);
    }
    
    @Override
    public String toString() {
        return transleted;
    }

    /**
     * svdModelQueryStr becomes the value of a single SVDS_SCORING_MODE setting and matters only
     * when algo is SINGULAR_VALUE_DECOMP; a null value skips the wrapper, so the overload below
     * receives null and reports plain SVD.
     */
    public static String translateFromODMServerAlgorithm(String algo, String svdModelQueryStr) {
        ModelSettingsODM modelSettingODM = null;
        ModelSettingODMType svdModelScoringType = null;
        
        if(svdModelQueryStr != null) {
            modelSettingODM = new ModelSettingsODM();
            svdModelScoringType = new ModelSettingODMType();            
            svdModelScoringType.setName("SVDS_SCORING_MODE");
            svdModelScoringType.setValue(svdModelQueryStr);
            // The overload below reads only the setting's name and value, not this type.
            svdModelScoringType.setType("Default"); //$NON-NLS-1$
            modelSettingODM.getModelSettingODM().add(svdModelScoringType);
        }
        return translateFromODMServerAlgorithm(algo, modelSettingODM);
    }

    public static String translateFromODMServerAlgorithm(String algo, ModelSettingsODM modelSettingsODM) {
        String result = null;
        // Switching on a String throws NullPointerException when algo is null; the case labels are
        // server names, so for example "O_CLUSTER" gives the OCLUSTER display text.
        switch (algo) {
        case "PRINCIPAL_COMPONENT_ANALYSIS":
        	result = PRINCIPAL_COMPONENT_ANALYSIS.toString();
        	break;
        case "APRIORI_ASSOCIATION_RULES":
            result = APRIORI.toString();
            break;
        case "DECISION_TREE":
            result = DECISION_TREE.toString();
            break;
        case "EXPECTATION_MAXIMIZATION":
            result = EXPECTATION_MAXIMIZATION.toString();
            break;
        case "GENERALIZED_LINEAR_MODEL":
            result = GENERALIZED_LINEAR_MODEL.toString();
            break;
        case "KMEANS":
            result = KMEANS.toString();
            break;
        case "NAIVE_BAYES":
            result = NAIVE_BAYES.toString();
            break;
        case "O_CLUSTER":
            result = OCLUSTER.toString();
            break;
        case "SUPPORT_VECTOR_MACHINES":
            result = SUPPORT_VECTOR_MACHINE.toString();
            break;
        case "NONNEGATIVE_MATRIX_FACTOR":
            result = NON_NEGATIVE_MATRIX_FACTORIZATION.toString();
            break;
        case "SINGULAR_VALUE_DECOMP":
            result = SINGULAR_VALUE_DECOMP.toString();
            // Without settings, the result stays the SINGULAR_VALUE_DECOMP text.
            if (modelSettingsODM != null) {
                // The first scoring mode setting decides whether the model is reported as SVD or PCA
                for (ModelSettingODMType modelSettingODMType : modelSettingsODM.getModelSettingODM()) {
                    if ("SVDS_SCORING_MODE".equals(modelSettingODMType.getName())) {
                        // Only the exact value SVDS_SCORING_SVD keeps SVD; any other value,
                        // including a null value, reports the model as
                        // PRINCIPAL_COMPONENT_ANALYSIS.
                        if ("SVDS_SCORING_SVD".equals(modelSettingODMType.getValue())) {
                            result = SINGULAR_VALUE_DECOMP.toString();
                        } else {
                            result = PRINCIPAL_COMPONENT_ANALYSIS.toString();
                        }
                        break;
                    }
                }
            }
            break;
        // The label is the string "EXPLICIT_SEMANTIC_ANALYS" as written, so the spelling
        // "EXPLICIT_SEMANTIC_ANALYSIS" falls to the default branch.
        case "EXPLICIT_SEMANTIC_ANALYS":
            result = EXPLICIT_SEMANTIC_ANALYSIS.toString();
            break;
        case "R_EXTENSIBLE":
            result = R_EXTENSIBLE.toString();
            break;
        default:
            // Unknown names are not rejected: "FOO" comes back as "UNKNOWN:FOO", which fromString
            // then cannot resolve.
            result = "UNKNOWN:"+algo;
            break;
        }
        return result;
    }

    /**
     * Translate from UI enum
     * To workflow schema algorithm type
     * @param algo
     */
    public static MiningAlgorithmType translateToDataMinerServerMiningAlgorithm(MiningAlgorithms algo) {
        // Null is returned only through the default branch, which no current constant reaches; a
        // null algo throws NullPointerException at the switch.
        MiningAlgorithmType result = null;
        switch (algo) {
        case APRIORI:
            result = MiningAlgorithmType.APRIORI_ASSOCIATION_RULES;
            break;
        case DECISION_TREE:
            result = MiningAlgorithmType.DECISION_TREE;
            break;
        case EXPECTATION_MAXIMIZATION:
            result = MiningAlgorithmType.EXPECTATION_MAXIMIZATION;
            break;
        case GENERALIZED_LINEAR_MODEL:
            result = MiningAlgorithmType.GENERALIZED_LINEAR_MODEL;
            break;
        case KMEANS:
            result = MiningAlgorithmType.KMEANS;
            break;
        case NAIVE_BAYES:
            result = MiningAlgorithmType.NAIVE_BAYES;
            break;
        case NON_NEGATIVE_MATRIX_FACTORIZATION:
            result = MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR;
            break;
        // SINGULAR_VALUE_DECOMP and PRINCIPAL_COMPONENT_ANALYSIS map to separate schema types
        // here, whereas the server name SINGULAR_VALUE_DECOMP can give either text.
        case SINGULAR_VALUE_DECOMP:
        	result = MiningAlgorithmType.SINGULAR_VALUE_DECOMP;
            break;
        case OCLUSTER:
            result = MiningAlgorithmType.O_CLUSTER;
            break;
        case SUPPORT_VECTOR_MACHINE:
            result = MiningAlgorithmType.SUPPORT_VECTOR_MACHINES;
            break;            
        case PRINCIPAL_COMPONENT_ANALYSIS:
        	result = MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS;
        	break;
        case EXPLICIT_SEMANTIC_ANALYSIS:
            result = MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS;
            break;
        case R_EXTENSIBLE:
            result = MiningAlgorithmType.R_EXTENSIBLE;
            break;
        default:
            assert false : "Invalid Algorithm Type";
            break;
        }
        return result;
    }

    /**
     * Translate from workflow schema algorithm type
     * 
     * To UI enum
     * @param algo
     */
    public static MiningAlgorithms translateFromDataMinerServerMiningAlgorithm(MiningAlgorithmType algo) {
        // The schema's ALL value, which MiningAlgorithmOptions uses, has no case here and falls to
        // the default, giving null with assertions off and AssertionError with them on; a null
        // algo throws NullPointerException at the switch.
        MiningAlgorithms result = null;
        switch (algo) {
        case APRIORI_ASSOCIATION_RULES:
            result = MiningAlgorithms.APRIORI;
            break;
        case DECISION_TREE:
            result = MiningAlgorithms.DECISION_TREE;
            break;
        case EXPECTATION_MAXIMIZATION:
            result = MiningAlgorithms.EXPECTATION_MAXIMIZATION;
            break;
        case GENERALIZED_LINEAR_MODEL:
            result = MiningAlgorithms.GENERALIZED_LINEAR_MODEL;
            break;
        case KMEANS:
            result = MiningAlgorithms.KMEANS;
            break;
        case NAIVE_BAYES:
            result = MiningAlgorithms.NAIVE_BAYES;
            break;
        case NONNEGATIVE_MATRIX_FACTOR:
            result = MiningAlgorithms.NON_NEGATIVE_MATRIX_FACTORIZATION;
            break;
        case O_CLUSTER:
            result = MiningAlgorithms.OCLUSTER;
            break;
        case PRINCIPAL_COMPONENT_ANALYSIS:
        	result = MiningAlgorithms.PRINCIPAL_COMPONENT_ANALYSIS;
        	break;
        case SINGULAR_VALUE_DECOMP:
            result = MiningAlgorithms.SINGULAR_VALUE_DECOMP;
            break;
        case SUPPORT_VECTOR_MACHINES:
            result = MiningAlgorithms.SUPPORT_VECTOR_MACHINE;
            break;
        case EXPLICIT_SEMANTIC_ANALYSIS:
            result = MiningAlgorithms.EXPLICIT_SEMANTIC_ANALYSIS;
            break;
        case R_EXTENSIBLE:
            result = MiningAlgorithms.R_EXTENSIBLE;
            break;
        default:
            assert false : "Invalid Algorithm";
            break;
        }
        return result;
    }

    /**
     * Get Algorithm from model type
     * @param candidateModel
     * @return
     */
    public static String getModelTypeAlgorithm(ModelType candidateModel) {
        // Null, and any ModelType not tested below, both give null, because instanceof is false
        // for null.
        String modelAlgo = null;
        // Anomaly detection models are reported as SUPPORT_VECTOR_MACHINE, the only algorithm
        // MiningAlgorithmOptions offers for anomaly detection.
        if (candidateModel instanceof AnomalyDetectionModelType) {
            modelAlgo = MiningAlgorithms.SUPPORT_VECTOR_MACHINE.toString();
        } else if (candidateModel instanceof AprioriModelType) {
            modelAlgo = MiningAlgorithms.APRIORI.toString();
        } else if (candidateModel instanceof DecisionTreeModelType) {
            modelAlgo = MiningAlgorithms.DECISION_TREE.toString();
        } else if (candidateModel instanceof NaiveBayesModelType) {
            modelAlgo = MiningAlgorithms.NAIVE_BAYES.toString();
        } else if (candidateModel instanceof CGeneralizedLinearModelType) {
            // The tests are first-match, so moving a branch can change the result for any model
            // that is an instance of more than one tested type.
            modelAlgo = MiningAlgorithms.GENERALIZED_LINEAR_MODEL.toString();
        } else if (candidateModel instanceof CSupportVectorMachineModelType) {
            modelAlgo = MiningAlgorithms.SUPPORT_VECTOR_MACHINE.toString();
        } else if (candidateModel instanceof ExpectationMaximizationModelType) {
            modelAlgo = MiningAlgorithms.EXPECTATION_MAXIMIZATION.toString();
        } else if (candidateModel instanceof KMeansModelType) {
            modelAlgo = MiningAlgorithms.KMEANS.toString();
        } else if (candidateModel instanceof OClusterModelType) {
            modelAlgo = MiningAlgorithms.OCLUSTER.toString();
        } else if (candidateModel instanceof ExplicitSemanticAnalysisModelType) {
            modelAlgo = MiningAlgorithms.EXPLICIT_SEMANTIC_ANALYSIS.toString();
        } else if (candidateModel instanceof NonNegativeMatrixFactorModelType) {
            modelAlgo = MiningAlgorithms.NON_NEGATIVE_MATRIX_FACTORIZATION.toString();
        } else if (candidateModel instanceof PCAModelType) {
        	modelAlgo = MiningAlgorithms.PRINCIPAL_COMPONENT_ANALYSIS.toString();
        } else if (candidateModel instanceof SVDModelType) {
            modelAlgo = MiningAlgorithms.SINGULAR_VALUE_DECOMP.toString();
        }  else if (candidateModel instanceof RGeneralizedLinearModelType) {
            modelAlgo = MiningAlgorithms.GENERALIZED_LINEAR_MODEL.toString();
        }  else if (candidateModel instanceof RSupportVectorMachineModelType) {
            modelAlgo = MiningAlgorithms.SUPPORT_VECTOR_MACHINE.toString();
        }  else if (candidateModel instanceof RModelType) {
            modelAlgo = MiningAlgorithms.R_EXTENSIBLE.toString();
        }

        return modelAlgo;
    }

}
