/*
 * Builds new apply-output column definitions with default settings for four prediction functions.
 * The dispatcher compares the chosen function's display name with the human-readable names of
 * PREDICTION, PREDICTION_PROBABILITY, PREDICTION_DETAILS and PREDICTION_SET, then hands off to the
 * matching builder. Each builder asks the name generator for a column name, fills a type specific
 * to its function with defaults, and wraps it in a DynamicApplyOutputColumnType that also records
 * the target attribute name. The dispatcher always passes false for the generator flag, while
 * callers of the public builders choose it themselves.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly;

import java.math.BigInteger;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;

public class ColumnGeneratorHelper
  {
    /**
     * The attribute is turned into text with toString and may be null, in which case the builder
     * gets a null attribute name. The function must not be null, because equals is called on it.
     * The result is null when the function matches none of the four display names.
     */
    public static DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(Object attribute, DynamicApplyOutputColumnNameGenerator nameGenerator, String function)
    {
        String attributeName = null;
        if (null != attribute)
        {
            attributeName = attribute.toString();
        }

        DynamicApplyOutputColumnType result = null;
        // Matching is on the display string from toHuman, so the function must be given exactly in
        // that form to select a builder.
        if (function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION")))
        {
            result = generateDefaultPredictionOutput(attributeName, nameGenerator, false);
        }
        else if (function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_PROBABILITY")))
        {
            result = generateDefaultPredictionProbabilityOutput(attributeName, nameGenerator, false);
        }
        else if (function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_DETAILS")))
        {
            result = generateDefaultPredictionDetailsOutput(attributeName, nameGenerator, false);
        }
        else if (function.equals(ServerConstants.ApplyPredictionFunctions.toHuman("PREDICTION_SET")))
        {
            result = generateDefaultPredictionSetOutput(attributeName, nameGenerator, false);
        }
        return result;
    }

    /**
     * Defaults for a details output: sort set to "ABS", no target value and a top-N of 5, under a
     * generated details column name.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionDetailsOutput(String attributeName, DynamicApplyOutputColumnNameGenerator nameGenerator, boolean ignoreCurrentClickedName) {
        // default predictionDetailsType
        PredictionDetailsType predictionDetailsType = new PredictionDetailsType();
        PredictionDetailsType.Column col = new PredictionDetailsType.Column();
        col.setName(nameGenerator.generatePredictionDetailsColumnName(attributeName, ignoreCurrentClickedName));
        col.setSort("ABS");
        col.setTargetValue(null);//default no target value
        // The schema field is a BigInteger, so the value 5 is built from its string form.
        col.setTopNValue(new BigInteger("5"));
        predictionDetailsType.setColumn(col);

        // default dynamicApplyOutputColumnType
        DynamicApplyOutputColumnType dynamicApplyOutputColumnType = new DynamicApplyOutputColumnType();
        dynamicApplyOutputColumnType.setPredictionDetails(predictionDetailsType);
        // The target attribute name is stored on the wrapper apart from the generated column name,
        // which keeps the output tied to its attribute.
        dynamicApplyOutputColumnType.setTargetAttributeName(attributeName);

        return dynamicApplyOutputColumnType;
    }

    /**
     * Only a generated column name is set; no other probability defaults are added here.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionProbabilityOutput(String attributeName, DynamicApplyOutputColumnNameGenerator nameGenerator, boolean ignoreCurrentClickedName)
    {
        PredictionProbabilityType predictionProbabilityType = new PredictionProbabilityType();
        PredictionProbabilityType.Column col = new PredictionProbabilityType.Column();
        col.setName(nameGenerator.generatePredictionProbabilityColumnName(attributeName, ignoreCurrentClickedName));
        predictionProbabilityType.setColumn(col);

        // default dynamicApplyOutputColumnType
        DynamicApplyOutputColumnType dynamicApplyOutputColumnType = new DynamicApplyOutputColumnType();
        dynamicApplyOutputColumnType.setPredictionProbability(predictionProbabilityType);
        dynamicApplyOutputColumnType.setTargetAttributeName(attributeName);

        return dynamicApplyOutputColumnType;
    }

    public static DynamicApplyOutputColumnType generateDefaultPredictionSetOutput(String attributeName, DynamicApplyOutputColumnNameGenerator nameGenerator, boolean ignoreCurrentClickedName)
    {
        PredictionSetType predictionSetType = new PredictionSetType();
        PredictionSetType.Column col = new PredictionSetType.Column();
        col.setName(nameGenerator.generatePredictionSetColumnName(attributeName, ignoreCurrentClickedName));
        // Top-N comes from the shared PredictionFunctionsHelper constant instead of a literal,
        // unlike the details output, which fixes 5.
        col.setTopNValue(PredictionFunctionsHelper.TOPN_VALUE);
        predictionSetType.setColumn(col);

        // default dynamicApplyOutputColumnType
        DynamicApplyOutputColumnType dynamicApplyOutputColumnType = new DynamicApplyOutputColumnType();
        dynamicApplyOutputColumnType.setPredictionSet(predictionSetType);
        dynamicApplyOutputColumnType.setTargetAttributeName(attributeName);

        return dynamicApplyOutputColumnType;
    }

    /**
     * The cost option is given an explicit None element, so a new prediction output starts with
     * that cost choice selected.
     */
    public static DynamicApplyOutputColumnType generateDefaultPredictionOutput(String attributeName, DynamicApplyOutputColumnNameGenerator nameGenerator, boolean ignoreCurrentClickedName)
    {
        // default predictionType
        PredictionType predictionType = new PredictionType();
        // default CostOption
        PredictionType.CostOption costOption = new PredictionType.CostOption();
        costOption.setNone(new PredictionType.CostOption.None());
        predictionType.setCostOption(costOption);

        PredictionType.Column col = new PredictionType.Column();
        col.setName(nameGenerator.generatePredictionColumnName(attributeName, ignoreCurrentClickedName));
        predictionType.setColumn(col);

        // default dynamicApplyOutputColumnType
        DynamicApplyOutputColumnType dynamicApplyOutputColumnType = new DynamicApplyOutputColumnType();
        dynamicApplyOutputColumnType.setPrediction(predictionType);
        dynamicApplyOutputColumnType.setTargetAttributeName(attributeName);

        return dynamicApplyOutputColumnType;
    }
  }
