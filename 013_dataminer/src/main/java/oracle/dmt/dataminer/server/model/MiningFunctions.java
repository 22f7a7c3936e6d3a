/*
 * Defines the six mining functions, with display text looked up by key in ServerConstantsLrb, and
 * converts them to and from the server's names. fromString reverses display text through a map
 * built in the static block, and translateFromODMServerFunction turns a server function name
 * string into display text. getMiningFunctionType and translateToODMServerMiningFunction map a
 * constant to MiningFunctionType, and getMiningFunctionsFromType maps back. The only name that
 * differs between the two enums is ASSOCIATION_RULES, which pairs with
 * MiningFunctionType.ASSOCIATION.
 */
package oracle.dmt.dataminer.server.model;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.server.ServerConstantsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;

public enum MiningFunctions {

    ANOMALY_DETECTION(ServerConstantsLrb.get("ANOMALY_DETECTION")),
    ASSOCIATION_RULES(ServerConstantsLrb.get("ASSOCIATION")),
    CLASSIFICATION(ServerConstantsLrb.get("CLASSIFICATION")),
    CLUSTERING(ServerConstantsLrb.get("CLUSTERING")),
    FEATURE_EXTRACTION(ServerConstantsLrb.get("FEATURE_EXTRACTION")),
    REGRESSION(ServerConstantsLrb.get("REGRESSION"));

    /**
     * Set once by the constructor and returned unchanged by toString, which is also the key that
     * fromString looks up.
     */
    private final String translation;
    private static final Map<String, MiningFunctions> stringToEnum =
        new HashMap<String, MiningFunctions>();

    static { // Initialize map from display text to enum constant
        // Constants are built before this block runs, so toString already returns their text; text
        // not in the map later yields null from fromString.
        for (MiningFunctions miningFunc : MiningFunctions.values())
            stringToEnum.put(miningFunc.toString(), miningFunc);
    }
    MiningFunctions(String translatedString) {
        translation = translatedString;
    }

    public static MiningFunctions fromString(String symbol) {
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
     * The odm server returns a string for an internal name for the
     * mining function type (eg CLASSIFICATION, ASSOCIATION_RULES ...)
     * Translate it to a MINING_FUNCTION string.  If it is an
     * unknown function type, return the name prefixed with "UNKNOWN:"
     * @param functionName internal function name from the server
     * @return translated function name
     */
    public static String translateFromODMServerFunction( final String functionName) {
        String response = "";
        // Matches the server's internal name exactly and case-sensitively; a null name throws
        // NullPointerException from the string switch.
        switch (functionName) {
        case "ASSOCIATION_RULES":
            response = ASSOCIATION_RULES.toString();
            break;
        case "CLASSIFICATION":
            response = CLASSIFICATION.toString();
            break;
        case "REGRESSION":
            response = REGRESSION.toString();
            break;
        case "CLUSTERING":
            response = CLUSTERING.toString();
            break;
        case "FEATURE_EXTRACTION":
            response = FEATURE_EXTRACTION.toString();
            break;
        case "ANOMALY_DETECTION":
            response = ANOMALY_DETECTION.toString();
            break;
        default:
            // Any unmatched name passes through with a prefix, e.g. "XYZ" becomes "UNKNOWN:XYZ",
            // so callers get text rather than null.
            response = "UNKNOWN:" + functionName;
            break;
        }
        return response;
    }
    
    
    /**
     * Null-safe mapping to the server enum: a null argument returns null, and each of the six
     * constants matches one branch, e.g. ASSOCIATION_RULES gives MiningFunctionType.ASSOCIATION.
     */
    public static MiningFunctionType getMiningFunctionType(MiningFunctions info)
    {
    	MiningFunctionType type  = null;
    	if (info == null)
    		return type;
    	
    	if (info.equals(MiningFunctions.ANOMALY_DETECTION))
    			type = MiningFunctionType.ANOMALY_DETECTION;
    	else
    	if (info.equals(MiningFunctions.ASSOCIATION_RULES))
    		type = MiningFunctionType.ASSOCIATION;
    	else
    	if (info.equals(MiningFunctions.CLUSTERING))
    		type = MiningFunctionType.CLUSTERING;
    	else
    	if (info.equals(MiningFunctions.FEATURE_EXTRACTION))
    		type = MiningFunctionType.FEATURE_EXTRACTION;
    	else
    	if (info.equals(MiningFunctions.REGRESSION))
    		type = MiningFunctionType.REGRESSION;
    	else
    	if (info.equals(MiningFunctions.CLASSIFICATION))
    		type = MiningFunctionType.CLASSIFICATION;
    	
    	return type;
    }
    
    
    /**
     * Inverse of getMiningFunctionType; null, or any MiningFunctionType value outside the six
     * tested here, returns null.
     */
    public static MiningFunctions getMiningFunctionsFromType(MiningFunctionType info)
    {
    	MiningFunctions type  = null;
    	if (info == null)
    		return type;
    	
    	if (info.equals(MiningFunctionType.ASSOCIATION))
    		type = MiningFunctions.ASSOCIATION_RULES;
    	else
    	if (info.equals(MiningFunctionType.CLASSIFICATION))
    		type = MiningFunctions.CLASSIFICATION;
    	else
    	if (info.equals(MiningFunctionType.CLUSTERING))
    		type = MiningFunctions.CLUSTERING;
    	else
    	if (info.equals(MiningFunctionType.FEATURE_EXTRACTION))
    		type = MiningFunctions.FEATURE_EXTRACTION;
    	else
    	if (info.equals(MiningFunctionType.REGRESSION))
    		type = MiningFunctions.REGRESSION;
    	else
    	if (info.equals(MiningFunctionType.ANOMALY_DETECTION))
    		type = MiningFunctions.ANOMALY_DETECTION;    	
    	
    	return type;
    }
    
    /**
     * Translates the MiningFunctions type into a ODMServer MiningFunctionType
     * @param type the mining function to translate
     * @return the server function type
     */
    public static MiningFunctionType translateToODMServerMiningFunction(final MiningFunctions type) {
        MiningFunctionType result = null;
        // Gives the same mapping as getMiningFunctionType, but switching on a null argument throws
        // NullPointerException instead of returning null.
        switch (type) {            
            case ANOMALY_DETECTION:
                result = MiningFunctionType.ANOMALY_DETECTION;
                break;
            case ASSOCIATION_RULES:
                result = MiningFunctionType.ASSOCIATION;
                 break;
            case CLASSIFICATION:
                result = MiningFunctionType.CLASSIFICATION;
                break;
            case CLUSTERING:
                result = MiningFunctionType.CLUSTERING;
                break;
            case FEATURE_EXTRACTION:
                result = MiningFunctionType.FEATURE_EXTRACTION;
                break;
            case REGRESSION:
                result = MiningFunctionType.REGRESSION;
                break;
            // All six constants have cases above, so this branch is reached only if a constant is
            // added without a case. The assert fires only when assertions are enabled; otherwise
            // null is returned.
            default:
                assert( false) :  "Invalid Function Type";

            }
        return result;
    }

}
