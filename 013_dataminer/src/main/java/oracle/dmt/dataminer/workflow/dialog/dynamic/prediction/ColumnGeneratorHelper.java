package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.math.BigInteger;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;

/**
 * Static factories for default output columns, one per prediction function. Each result sets
 * exactly one function element plus the target attribute name.
 */
public class ColumnGeneratorHelper {

    /**Generate output column for specified function based on the target attribute name.
     * 
     * @param targetAttribute - name of the target attribute.
     * @param nameGen - output column name generator for the current node.
     * @param function - human readable prediction function name
     * @return newly generated output column, or null if the function is not recognized.
     */
    public static DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(Object targetAttribute,
                                                                                 DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                 String function) {
        // A null target is passed on as a null name to the generator and to
        // setTargetAttributeName.
        String targetAttrName = targetAttribute != null ? targetAttribute.toString() : null;
        DynamicApplyOutputColumnType retval = null;

        // function must be non-null and is matched against the human-readable labels from toHuman,
        // not against the raw function names. An unmatched label yields null. Every branch passes
        // false for updateTopLevelName.
        if(function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION"))) {
           retval = generateDefaultPredictionOutput(targetAttrName, nameGen, false);
        } else if(function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY"))) {
           retval = generateDefaultPredictionProbabilityOutput(targetAttrName, nameGen, false);
        } else if(function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS"))) {
           retval = generateDefaultPredictionDetailsOutput(targetAttrName, nameGen, false);
        } else if(function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_SET"))) {
           retval = generateDefaultPredictionSetOutput(targetAttrName, nameGen, false);
        }
        
        return retval;
    }

    /**Create default output column settings for PREDICTION_DETAILS() function.
     * 
     * @param targetAttrName - target attribute name.
     * @param nameGen - output name generator for current node.
     * @return newly generated output column with default settings set.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionDetailsOutput(String targetAttrName,
                                                                                       DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                       boolean updateTopLevelName) {
        PredictionDetailsType predDetails = new PredictionDetailsType();
        PredictionDetailsType.Column col = new PredictionDetailsType.Column();
        
        // updateTopLevelName is passed through to the name generator unchanged.
        col.setName(nameGen.generatePredictionDetailsColumnName(targetAttrName, updateTopLevelName));
        // Defaults: sort by absolute value, no target value, and the top 5 entries.
        col.setSort("ABS");
        // A null target value leaves the target value unset.
        col.setTargetValue(null);
        // The schema types top-N as BigInteger; this value is independent of
        // PredictionFunctionsHelper.TOPN_VALUE used for PREDICTION_SET.
        col.setTopNValue(new BigInteger("5"));
        
        predDetails.setColumn(col);
        
        DynamicApplyOutputColumnType retval = new DynamicApplyOutputColumnType();
        retval.setPredictionDetails(predDetails);
        retval.setTargetAttributeName(targetAttrName);
        return retval;
    }

    /**Create default output column settings for PREDICTION_PROBABILITY() function.
     * 
     * @param targetAttrName - target attribute name.
     * @param nameGen - output name generator for current node.
     * @return newly generated output column with default settings set.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionProbabilityOutput(String targetAttrName,
                                                                                          DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                          boolean updateTopLevelName) {
        PredictionProbabilityType predProb = new PredictionProbabilityType();
        PredictionProbabilityType.Column col = new PredictionProbabilityType.Column();
        
        // Only the column name is set; no other probability options are given.
        col.setName(nameGen.generatePredictionProbabilityColumnName(targetAttrName, updateTopLevelName));
        
        predProb.setColumn(col);
        
        DynamicApplyOutputColumnType retval = new DynamicApplyOutputColumnType();
        retval.setPredictionProbability(predProb);
        retval.setTargetAttributeName(targetAttrName);
        return retval;
    }

    /**Create default output column settings for PREDICTION_SET() function.
     * 
     * @param targetAttrName - target attribute name.
     * @param nameGen - output name generator for current node.
     * @return newly generated output column with default settings set.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionSetOutput(String targetAttrName,
                                                                                   DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                   boolean updateTopLevelName) {
        PredictionSetType predSet = new PredictionSetType();
        PredictionSetType.Column col = new PredictionSetType.Column();
        
        col.setName(nameGen.generatePredictionSetColumnName(targetAttrName, updateTopLevelName));
        // Uses the shared TOPN_VALUE, unlike the fixed 5 in
        // generateDefaultPredictionDetailsOutput.
        col.setTopNValue(PredictionFunctionsHelper.TOPN_VALUE);
        
        predSet.setColumn(col);
        
        DynamicApplyOutputColumnType retval = new DynamicApplyOutputColumnType();
        retval.setPredictionSet(predSet);
        retval.setTargetAttributeName(targetAttrName);
        return retval;
    }

    /**Create default output column settings for PREDICTION() function.
     * 
     * @param targetAttrName - target attribute name.
     * @param nameGen - output name generator for current node.
     * @return newly generated output column with default settings set.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionOutput(String targetAttrName,
                                                                                DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                boolean updateTopLevelName) {
        PredictionType predict = new PredictionType();
        PredictionType.CostOption none = new PredictionType.CostOption();
        
        //set default cost option to 'None'
        none.setNone(new PredictionType.CostOption.None());
        predict.setCostOption(none);
        
        PredictionType.Column col = new PredictionType.Column();
        
        col.setName(nameGen.generatePredictionColumnName(targetAttrName, updateTopLevelName));
        
        predict.setColumn(col);
        
        DynamicApplyOutputColumnType retval = new DynamicApplyOutputColumnType();
        retval.setPrediction(predict);
        retval.setTargetAttributeName(targetAttrName);
        return retval;
    }
}
