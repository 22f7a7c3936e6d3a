/*
 * Lists the algorithm choices offered for a mining function, and each constant carries a localized
 * display text that toString returns and fromString looks up. getMiningAlgorithmOptions builds the
 * choices for a function and database version, then sorts them.
 * getPreferredAlgorithmOptionForModelDetailsNode picks one default choice for a node.
 * getMiningAlgorithmType and getMiningAlgorithmOption convert between these constants and the
 * workflow schema's MiningAlgorithmType, with a matching pair for every constant, including ALL.
 * The lookup map is filled once in a static block and is only read afterwards.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAlgorithmType;
import oracle.javatools.util.Version;

/**
 *
 * Enums for the associated mining algorithms
 *
 *
 */
public enum MiningAlgorithmOptions {

    /**
     * Each constant's text is fetched from CoreServerConstantsLrb once, while the enum class is
     * initialized, so a constant's display text does not change afterwards.
     */
    ALL                             (CoreServerConstantsLrb.get("ALGO_ALL_ALGORITHMS")),
    APRIORI                         (CoreServerConstantsLrb.get("ALGO_APRIORI_ASSOCIATION_RULES")),
    DECISION_TREE                   (CoreServerConstantsLrb.get("ALGO_DECISION_TREE")),
    GENERALIZED_LINEAR_MODEL        (CoreServerConstantsLrb.get("ALGO_GENERALIZED_LINEAR_MODEL")),
    KMEANS                          (CoreServerConstantsLrb.get("ALGO_KMEANS")),
    NAIVE_BAYES                     (CoreServerConstantsLrb.get("ALGO_NAIVE_BAYES")),
    NON_NEGATIVE_MATRIX_FACTORIZATION(CoreServerConstantsLrb.get("ALGO_NONNEGATIVE_MATRIX_FACTOR")),
    SINGULAR_VALUE_DECOMP            (CoreServerConstantsLrb.get("ALGO_SINGULAR_VALUE_DECOMP")),
    PRINCIPAL_COMPONENT_ANALYSIS     (CoreServerConstantsLrb.get("ALGO_PRINCIPAL_COMPONENT_ANALYSIS")),  
    OCLUSTER                        (CoreServerConstantsLrb.get("ALGO_O_CLUSTER")),
    EXPECTATION_MAXIMIZATION        (CoreServerConstantsLrb.get("ALGO_EXPECTATION_MAXIMIZATION")),
    SUPPORT_VECTOR_MACHINE          (CoreServerConstantsLrb.get("ALGO_SUPPORT_VECTOR_MACHINE")),
    EXPLICIT_SEMANTIC_ANALYSIS     (CoreServerConstantsLrb.get("ALGO_EXPLICIT_SEMANTIC_ANALYS")),
    R_EXTENSIBLE                   (CoreServerConstantsLrb.get("ALGO_R_USER_DEFINED")),
    ;
    
    /**
     * Display text returned by toString; it is also the key under which the constant is stored in
     * stringToEnum.
     */
    private final String transleted;
    
    MiningAlgorithmOptions(String translatedString) {
        this.transleted = translatedString;
    }
    
    /**
     * Filled in the static block below rather than in the constructor, because enum static fields
     * are initialized only after all constants are constructed and would still be null inside the
     * constructor.
     */
    private static final Map<String, MiningAlgorithmOptions> stringToEnum = new HashMap<>();
    static {
        for(MiningAlgorithmOptions val : values()) {
            // Keys are display texts, not constant names; if two constants ever had the same text,
            // the later one in declaration order would replace the earlier entry.
            stringToEnum.put(val.toString(), val);
        }
    }

    /**
     * Takes the display text, such as the localized text of KMEANS, not the name "KMEANS"; a
     * constant name, an unknown text or null all get null from the map.
     */
    public static MiningAlgorithmOptions fromString(String symbol) {
        return stringToEnum.get(symbol);
    }
    
    @Override
    public String toString() {
        return transleted;
    }
    
    /**
     * Get the algorithm options available for the given database version and mining function,
     * sorted by their display text
     * @return
     */
    public static List<MiningAlgorithmOptions> getMiningAlgorithmOptions(Version version, MiningFunctions miningFunction) {
        // The assert runs only with assertions enabled; miningFunction must not be null either,
        // because equals is called on it below and would throw NullPointerException.
        assert (version != null) : "Version cannot be null";
        // A function that none of the branches matches leaves this list empty, and the empty list
        // is returned.
        List<MiningAlgorithmOptions> algoOptions = new ArrayList<>();
        if(miningFunction.equals(MiningFunctions.ANOMALY_DETECTION)) {
            algoOptions.add(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE);
            
        } else if(miningFunction.equals(MiningFunctions.ASSOCIATION_RULES)) {
            algoOptions.add(MiningAlgorithmOptions.APRIORI);
            
        } else if(miningFunction.equals(MiningFunctions.CLASSIFICATION)) {
            // ALL is offered for classification, regression, clustering and feature extraction,
            // but not for anomaly detection or association rules, which have a single algorithm
            // each.
            algoOptions.add(MiningAlgorithmOptions.ALL);
            algoOptions.add(MiningAlgorithmOptions.NAIVE_BAYES);
            algoOptions.add(MiningAlgorithmOptions.DECISION_TREE);
            algoOptions.add(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE);
            algoOptions.add(MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL);
            // For example, classification gives five entries (ALL, NAIVE_BAYES, DECISION_TREE,
            // SUPPORT_VECTOR_MACHINE, GENERALIZED_LINEAR_MODEL) when isDB122Up is false, and six,
            // with R_EXTENSIBLE, when it is true.
            if (DbVersionHelper.isDB122Up(version)) {
                algoOptions.add(MiningAlgorithmOptions.R_EXTENSIBLE);
            }
            
        } else if(miningFunction.equals(MiningFunctions.REGRESSION)) {
            algoOptions.add(MiningAlgorithmOptions.ALL);
            algoOptions.add(MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE);
            algoOptions.add(MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL);
            if (DbVersionHelper.isDB122Up(version)) {
                algoOptions.add(MiningAlgorithmOptions.R_EXTENSIBLE);
            }
            
        } else if(miningFunction.equals(MiningFunctions.CLUSTERING)) {
            algoOptions.add(MiningAlgorithmOptions.ALL);
            algoOptions.add(MiningAlgorithmOptions.KMEANS);
            algoOptions.add(MiningAlgorithmOptions.OCLUSTER);

            // The checks nest, so R_EXTENSIBLE is added only when both isDB121Up and isDB122Up are
            // true; clustering therefore grows from three to four to five entries.
            if (DbVersionHelper.isDB121Up(version)) {
                algoOptions.add(MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION);
                if(DbVersionHelper.isDB122Up(version)) {
                    algoOptions.add(MiningAlgorithmOptions.R_EXTENSIBLE);
                }
            }
            
        } else if(miningFunction.equals(MiningFunctions.FEATURE_EXTRACTION)) {
            algoOptions.add(MiningAlgorithmOptions.ALL);
            algoOptions.add(MiningAlgorithmOptions.NON_NEGATIVE_MATRIX_FACTORIZATION);

            // Feature extraction gets SINGULAR_VALUE_DECOMP and PRINCIPAL_COMPONENT_ANALYSIS under
            // isDB121Up, and EXPLICIT_SEMANTIC_ANALYSIS plus R_EXTENSIBLE only when isDB122Up is
            // also true, giving two, four or six entries.
            if (DbVersionHelper.isDB121Up(version)) {
                algoOptions.add(MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP);
                algoOptions.add(MiningAlgorithmOptions.PRINCIPAL_COMPONENT_ANALYSIS);
                if(DbVersionHelper.isDB122Up(version)) {
                    algoOptions.add(MiningAlgorithmOptions.EXPLICIT_SEMANTIC_ANALYSIS);
                    algoOptions.add(MiningAlgorithmOptions.R_EXTENSIBLE);
                }
            }
        }

        // The insertion order above is not kept; ToStringComparator decides the final order, so
        // ALL need not stay first.
        Collections.sort(algoOptions,  ToStringComparator.getComparator());
        return algoOptions;
    }

    public static MiningAlgorithmOptions getPreferredAlgorithmOptionForModelDetailsNode(AbstractNode node,
        MiningFunctions miningFunction) {
        // Null is returned both for a null function and for a function that no branch handles.
        MiningAlgorithmOptions selectedAlgorithmOption = null;
        if (miningFunction == null) {
            return selectedAlgorithmOption;
        }
        // The extensible build node check comes before the function checks, so such a node gets
        // R_EXTENSIBLE whatever its function is.
        if (MetaDataHelper.isExtensibleBuildNode(node)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.R_EXTENSIBLE;
        } else if (miningFunction.equals(MiningFunctions.ANOMALY_DETECTION)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE;
        } else if (miningFunction.equals(MiningFunctions.ASSOCIATION_RULES)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.APRIORI;
        } else if (miningFunction.equals(MiningFunctions.CLASSIFICATION)) {
            // Functions with several algorithms default to ALL, except feature extraction, which
            // defaults to NON_NEGATIVE_MATRIX_FACTORIZATION.
            selectedAlgorithmOption = MiningAlgorithmOptions.ALL;
        } else if (miningFunction.equals(MiningFunctions.REGRESSION)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.ALL;
        } else if (miningFunction.equals(MiningFunctions.CLUSTERING)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.ALL;
        } else if (miningFunction.equals(MiningFunctions.FEATURE_EXTRACTION)) {
            selectedAlgorithmOption = MiningAlgorithmOptions.NON_NEGATIVE_MATRIX_FACTORIZATION;
        }
        return selectedAlgorithmOption;
    }
    
    public static MiningAlgorithmType getMiningAlgorithmType(MiningAlgorithmOptions algoType){
        // With assertions off, a null argument reaches the switch, and switching on a null enum
        // throws NullPointerException.
        assert (algoType != null) : "Algorithm Type cannot be null";
        // Most names match, but four differ: APRIORI maps to APRIORI_ASSOCIATION_RULES,
        // NON_NEGATIVE_MATRIX_FACTORIZATION to NONNEGATIVE_MATRIX_FACTOR, OCLUSTER to O_CLUSTER
        // and SUPPORT_VECTOR_MACHINE to SUPPORT_VECTOR_MACHINES.
        switch(algoType) {
        case ALL:
            return MiningAlgorithmType.ALL;
        case APRIORI:
            return MiningAlgorithmType.APRIORI_ASSOCIATION_RULES;
        case DECISION_TREE:
            return MiningAlgorithmType.DECISION_TREE;
        case EXPECTATION_MAXIMIZATION:
            return MiningAlgorithmType.EXPECTATION_MAXIMIZATION;
        case GENERALIZED_LINEAR_MODEL:
            return MiningAlgorithmType.GENERALIZED_LINEAR_MODEL;
        case KMEANS:
            return MiningAlgorithmType.KMEANS;
        case NAIVE_BAYES:
            return MiningAlgorithmType.NAIVE_BAYES;
        case NON_NEGATIVE_MATRIX_FACTORIZATION:
            return MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR;
        case OCLUSTER:
            return MiningAlgorithmType.O_CLUSTER;
        case SUPPORT_VECTOR_MACHINE:
            return MiningAlgorithmType.SUPPORT_VECTOR_MACHINES;
        case SINGULAR_VALUE_DECOMP:
            return MiningAlgorithmType.SINGULAR_VALUE_DECOMP;
        case PRINCIPAL_COMPONENT_ANALYSIS:
            return MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS;
        case EXPLICIT_SEMANTIC_ANALYSIS:
            return MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS;
        case R_EXTENSIBLE:
            return MiningAlgorithmType.R_EXTENSIBLE;
        // Every current constant has a case, so the default is reached only by a constant that has
        // no case; it then returns null, or fails the assert when assertions are enabled.
        default:
            assert(false);
            return null;
        }

    }
    
    /**
     * Inverse of getMiningAlgorithmType: each schema type that getMiningAlgorithmType produces
     * maps back to the constant it came from.
     */
    public static MiningAlgorithmOptions getMiningAlgorithmOption(MiningAlgorithmType slot){
        MiningAlgorithmOptions option = null;
        // A null slot, or a schema type that none of the branches below matches, yields null
        // instead of an exception.
        if(slot == null) return option;
        if(slot.equals(MiningAlgorithmType.ALL)){
            option = MiningAlgorithmOptions.ALL;
        }
        else if(slot.equals(MiningAlgorithmType.APRIORI_ASSOCIATION_RULES)){
            option = MiningAlgorithmOptions.APRIORI;
        }
        else if(slot.equals(MiningAlgorithmType.DECISION_TREE)){
            option = MiningAlgorithmOptions.DECISION_TREE;
        }
        else if(slot.equals(MiningAlgorithmType.EXPECTATION_MAXIMIZATION)){
            option = MiningAlgorithmOptions.EXPECTATION_MAXIMIZATION;
        }
        else if(slot.equals(MiningAlgorithmType.GENERALIZED_LINEAR_MODEL)){
            option = MiningAlgorithmOptions.GENERALIZED_LINEAR_MODEL;
        }
        else if(slot.equals(MiningAlgorithmType.KMEANS)){
            option = MiningAlgorithmOptions.KMEANS;
        }
        else if(slot.equals(MiningAlgorithmType.NAIVE_BAYES)){
            option = MiningAlgorithmOptions.NAIVE_BAYES;
        }
        else if(slot.equals(MiningAlgorithmType.NONNEGATIVE_MATRIX_FACTOR)){
            option = MiningAlgorithmOptions.NON_NEGATIVE_MATRIX_FACTORIZATION;
        }
        else if(slot.equals(MiningAlgorithmType.O_CLUSTER)){
            option = MiningAlgorithmOptions.OCLUSTER;
        }
        else if(slot.equals(MiningAlgorithmType.SUPPORT_VECTOR_MACHINES)){
            option = MiningAlgorithmOptions.SUPPORT_VECTOR_MACHINE;
        }
        else if(slot.equals(MiningAlgorithmType.SINGULAR_VALUE_DECOMP)){
            option = MiningAlgorithmOptions.SINGULAR_VALUE_DECOMP;
        }
        else if(slot.equals(MiningAlgorithmType.PRINCIPAL_COMPONENT_ANALYSIS)){
            option = PRINCIPAL_COMPONENT_ANALYSIS;
        }
        else if (slot.equals(MiningAlgorithmType.EXPLICIT_SEMANTIC_ANALYSIS)) {
            option = MiningAlgorithmOptions.EXPLICIT_SEMANTIC_ANALYSIS;
        }
        else if (slot.equals(MiningAlgorithmType.R_EXTENSIBLE)) {
            option = MiningAlgorithmOptions.R_EXTENSIBLE;
        }
        return option;
    }
}
