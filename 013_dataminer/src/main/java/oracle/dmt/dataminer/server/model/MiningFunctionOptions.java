package oracle.dmt.dataminer.server.model;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.server.ServerConstantsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;

/**
 * Mining function choices for selection, adding ALL to the six concrete functions. toString gives
 * translated text.
 */
public enum MiningFunctionOptions {

    /**
     * ALL has no server function type. translateToODMServerMiningFunction returns null for it, or
     * fails the assertion when assertions are enabled.
     */
    ALL(ServerConstantsLrb.get("ALL_MINING_FUNCTIONS")),
    ANOMALY_DETECTION(ServerConstantsLrb.get("ANOMALY_DETECTION")),
    ASSOCIATION_RULES(ServerConstantsLrb.get("ASSOCIATION")),
    CLASSIFICATION(ServerConstantsLrb.get("CLASSIFICATION")),
    CLUSTERING(ServerConstantsLrb.get("CLUSTERING")),
    FEATURE_EXTRACTION(ServerConstantsLrb.get("FEATURE_EXTRACTION")),
    REGRESSION(ServerConstantsLrb.get("REGRESSION"));

    private final String translation;
    private static final Map<String, MiningFunctionOptions> stringToEnum =
        new HashMap<String, MiningFunctionOptions>();

    static { // Initialize map from display text to enum constant
        // Keyed by translated text, so fromString needs display text and returns null otherwise.
        for (MiningFunctionOptions option : MiningFunctionOptions.values())
            stringToEnum.put(option.toString(), option);
    }
    MiningFunctionOptions(String translatedString) {
        translation = translatedString;
    }

    public static MiningFunctionOptions fromString(String symbol) {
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
        // A String switch throws NullPointerException on null input. Cases match server names,
        // where association is "ASSOCIATION_RULES". Any other name, e.g. "FOO", gives
        // "UNKNOWN:FOO".
        String response = "";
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
            response = "UNKNOWN:" + functionName;
            break;
        }
        return response;
    }
    
    /**
     * Translates the MiningFunctionOptions type into a ODMServer MiningFunctionType
     * @param type the option to translate
     * @return the server function type, or null for ALL
     */
    public static MiningFunctionType translateToODMServerMiningFunction(final MiningFunctionOptions type) {
        MiningFunctionType result = null;
        // Throws NullPointerException for a null type.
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
            default:
                // Reached only for ALL. With assertions disabled, result stays null.
                assert( false) :  "Invalid Function Type";

            }
        return result;
    }
}
