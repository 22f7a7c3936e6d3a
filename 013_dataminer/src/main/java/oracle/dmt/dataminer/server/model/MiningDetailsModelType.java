/*
 * Lists the detail-view model types, each carrying display text looked up by key in
 * CoreServerConstantsLrb, and maps between that text and the constants. The static block indexes
 * every constant by its toString text so fromString can reverse it. getMiningDetailsTypeType picks
 * the types that belong to one MiningFunctions value and returns them in display-text order.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;

public enum MiningDetailsModelType {

    ASSOCIATION(CoreServerConstantsLrb.
                get("MODEL_DETAILS_MODEL_TYPE_ASSOCIATION")),
    ANOMALY_DETECTION(CoreServerConstantsLrb.
                      get("MODEL_DETAILS_MODEL_TYPE_ANOMALY_DETECTION")),
    CLUSTERING(CoreServerConstantsLrb.
               get("MODEL_DETAILS_MODEL_TYPE_CLUSTERING")),
	/**
	 * Uses the same lookup key as CLUSTERING, so both constants show the same text.
	 */
	EM_CLUSTERING(CoreServerConstantsLrb.
			get("MODEL_DETAILS_MODEL_TYPE_CLUSTERING")),
    DECISION_TREE(CoreServerConstantsLrb.
                  get("MODEL_DETAILS_MODEL_TYPE_DECISION_TREE")),
    NAIVE_BAYES(CoreServerConstantsLrb.
                get("MODEL_DETAILS_MODEL_TYPE_NAIVE_BAYES")),
	SVM_CLASSIFICATION(CoreServerConstantsLrb.
			get("MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_CLASSIFICAION")),
    SVM_REGRESSION(CoreServerConstantsLrb.
              get("MODEL_DETAILS_MODEL_TYPE_SUPPORT_VECTOR_MACHINES_REGRESSION")),
  GLM_CLASSIFICATION(CoreServerConstantsLrb.
    	  	get("MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_CLASSIFICATION")),
  GLM_REGRESSION(CoreServerConstantsLrb.
        get("MODEL_DETAILS_MODEL_TYPE_GENERALIZED_LINEAR_REGRESSION")), 
    FEATURE_EXTRACTION(CoreServerConstantsLrb.
                       get("MODEL_DETAILS_MODEL_TYPE_FEATURE_EXTRACTION")), 
    /**
     * Shares its lookup key with FEATURE_EXTRACTION, so the two display alike.
     */
    SVD_FEATURE_EXTRACTION(CoreServerConstantsLrb.
                       get("MODEL_DETAILS_MODEL_TYPE_FEATURE_EXTRACTION")),
    SCORING_MODELS(CoreServerConstantsLrb.
    			get("MODEL_DETAILS_MODEL_TYPE_SCORING_MODELS")),
    			
    EXPLICIT_SEMANTIC_ANALYSIS(CoreServerConstantsLrb.
    			get("MODEL_DETAILS_MODEL_TYPE_EXPLICIT_FEATURE_EXTRACTION")),
                       
    R_EXTENSIBLE(CoreServerConstantsLrb.
  		get("MODEL_DETAILS_MODEL_TYPE_R_EXTENSIBLE"));
    private final String translation;

    private static final Map<String, MiningDetailsModelType> stringToEnum =
        new HashMap<String, MiningDetailsModelType>();

    static { // Initialize map from display text to enum constant
        // Runs after all constants are constructed, so each translation is already set. When two
        // constants have equal text, such as the pairs that share a key, the later one in
        // declaration order replaces the earlier in the map.
        for (MiningDetailsModelType type : MiningDetailsModelType.values())
            stringToEnum.put(type.toString(), type);
    }
    MiningDetailsModelType(String translatedString) {
        translation = translatedString;
    }

    /**
     * Reverses toString through the map; text that matches no constant returns null.
     */
    public static MiningDetailsModelType fromString(String symbol) {
        return stringToEnum.get(symbol);
    }
 
    /**
     * Translated display text
     */
    @Override
    public String toString() {
        return translation;
    }
    
    /**
     * Requires a non-null argument, since the first test calls equals on it. Each of the six
     * MiningFunctions values hits one branch, so the list is never empty. SCORING_MODELS appears
     * for both classification and regression, while EM_CLUSTERING, SVD_FEATURE_EXTRACTION and
     * R_EXTENSIBLE are never returned.
     */
    public static List<MiningDetailsModelType> getMiningDetailsTypeType(MiningFunctions mining)
    {
    	List<MiningDetailsModelType> list = new ArrayList<MiningDetailsModelType>();
    	
    	if (mining.equals(MiningFunctions.ANOMALY_DETECTION))
    		list.add(MiningDetailsModelType.ANOMALY_DETECTION);
    	else
    	if (mining.equals(MiningFunctions.ASSOCIATION_RULES))
    		list.add(MiningDetailsModelType.ASSOCIATION);
    	else
    	if (mining.equals(MiningFunctions.CLASSIFICATION))
    	{
    		// Insertion order here does not matter, because the sort below orders the entries by
    		// their translated text.
    		list.add(MiningDetailsModelType.DECISION_TREE);
    		list.add(MiningDetailsModelType.GLM_CLASSIFICATION);
    		list.add(MiningDetailsModelType.NAIVE_BAYES);
    		list.add(MiningDetailsModelType.SVM_CLASSIFICATION);
    		list.add(MiningDetailsModelType.SCORING_MODELS);
    	}
    	else
    	if (mining.equals(MiningFunctions.REGRESSION))
    	{
    		list.add(MiningDetailsModelType.GLM_REGRESSION);
    		list.add(MiningDetailsModelType.SVM_REGRESSION);
    		list.add(MiningDetailsModelType.SCORING_MODELS);
    	}
    	else
    	if (mining.equals(MiningFunctions.CLUSTERING))
    		list.add(MiningDetailsModelType.CLUSTERING);
    	else
    	if (mining.equals(MiningFunctions.FEATURE_EXTRACTION))
    	{	
    		list.add(MiningDetailsModelType.FEATURE_EXTRACTION);
    		list.add(MiningDetailsModelType.EXPLICIT_SEMANTIC_ANALYSIS);

    	}
    	
    	// Sort by display text
    	Collections.sort(list, ToStringComparator.getComparator());
    	
    	return list;
    }
}
