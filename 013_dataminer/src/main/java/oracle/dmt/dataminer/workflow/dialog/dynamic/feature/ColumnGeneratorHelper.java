/*
 * Builds the default output-column description for a dynamic apply of a feature prediction
 * function. The dispatcher matches a human-readable function label against four feature function
 * kinds and hands off to one builder per kind. Each builder creates the schema type, gives its
 * single Column a name taken from the supplied name generator, and wraps it in a new
 * DynamicApplyOutputColumnType, setting only that one kind on it. The class keeps no state, so its
 * methods can be called in any order.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.feature;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;

/* Helper class that encapsulates logic needed to create default output
   column names depending on type of prediction function: FEATURE_ID, FEATURE_VALUE, FEATURE_DETAILS, FEATURE_SET */
public class ColumnGeneratorHelper {

    /**
     * Returns null when the label matches none of the four kinds, for example a non-feature
     * function label, so callers must check the result. targetCaseId must not be null, because
     * equals is called on it.
     */
    public static DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String taskName,
                                                                                DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                String targetCaseId) {
        DynamicApplyOutputColumnType dynamicApplyOutputType = null;
        
        // The comparison is against the toHuman form of each constant, so callers must pass the
        // display label, not the raw constant name. The first matching branch wins.
        if (targetCaseId.equals(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_ID"))) {
            // The dispatcher always asks for names that are not darwin style (false). A caller
            // that wants darwin-style names must call a builder directly.
            dynamicApplyOutputType =
                    generateDefaultFeatureIdOutput(nameGen, false);
        } else if (targetCaseId.equals(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_VALUE"))) {
            dynamicApplyOutputType =
                    generateDefaultFeatureValueOutput(nameGen, taskName,
                                                      false);
        } else if (targetCaseId.equals(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_DETAILS"))) {
            dynamicApplyOutputType =
                    generateDefaultFeatureDetailsOutput(nameGen, false);
        } else if (targetCaseId.equals(ServerConstants.ApplyPredictionFunctions.toHuman("FEATURE_SET"))) {
            dynamicApplyOutputType =
                    generateDefaultFeatureSetOutput(nameGen, false);
        }

        return dynamicApplyOutputType;
    }

    /**
     * Creates default FeatureId output node using supplied
     * DynamicApplyOutputColumnNameGenerator instance.
     *
     * @param nameGen
     * @param darwinStyle
     * @return
     */
    public static DynamicApplyOutputColumnType generateDefaultFeatureIdOutput(DynamicApplyOutputColumnNameGenerator nameGen,
                                                                              boolean darwinStyle) {
        FeatureIdType o = new FeatureIdType();
        FeatureIdType.Column c = new FeatureIdType.Column();
        // The name is stored exactly as nameGen returns it. Nothing here checks it for emptiness
        // or for clashes with other output columns.
        c.setName(nameGen.generateFeatureIdColumnName(darwinStyle));
        o.setColumn(c);
        // A new wrapper is created on each call, so two callers never share one result object.
        DynamicApplyOutputColumnType dynamicApplyOutputType =
            new DynamicApplyOutputColumnType();
        dynamicApplyOutputType.setFeatureId(o);

        return dynamicApplyOutputType;
    }

    /**
     * Creates default FeatureValue output node using supplied
     * DynamicApplyOutputColumnNameGenerator instance.
     *
     * @param nameGen
     * @param targetCaseId
     * @param darwinStyle
     * @return
     */
    public static DynamicApplyOutputColumnType generateDefaultFeatureValueOutput(DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                 String targetCaseId,
                                                                                 boolean darwinStyle) {
        FeatureValueType o = new FeatureValueType();
        FeatureValueType.Column c = new FeatureValueType.Column();
        // Follows the same steps as the FeatureId builder: one named Column inside the type, then
        // the type inside a new wrapper.
        c.setName(nameGen.generateFeatureValueColumnName(darwinStyle));
        o.setColumn(c);
        DynamicApplyOutputColumnType dynamicApplyOutputType =
            new DynamicApplyOutputColumnType();
        dynamicApplyOutputType.setFeatureValue(o);

        return dynamicApplyOutputType;
    }

    /**
     * Creates default FeatureDetails output node using supplied
     * DynamicApplyOutputColumnNameGenerator instance.
     *
     * @param nameGen
     * @param darwinStyle
     * @return
     */
    public static DynamicApplyOutputColumnType generateDefaultFeatureDetailsOutput(DynamicApplyOutputColumnNameGenerator nameGen,
                                                                                   boolean darwinStyle) {
        FeatureDetailsType o = new FeatureDetailsType();
        FeatureDetailsType.Column c = new FeatureDetailsType.Column();
        // The name comes from the generator's details-specific method, so each function kind can
        // get its own default name.
        c.setName(nameGen.generateFeatureDetailsColumnName(darwinStyle));
        o.setColumn(c);
        DynamicApplyOutputColumnType dynamicApplyOutputType =
            new DynamicApplyOutputColumnType();
        dynamicApplyOutputType.setFeatureDetails(o);

        return dynamicApplyOutputType;
    }

    /**
     * Creates default FeatureSet output node using supplied
     * DynamicApplyOutputColumnNameGenerator instance.
     *
     * @param nameGen
     * @param darwinStyle
     * @return
     */
    public static DynamicApplyOutputColumnType generateDefaultFeatureSetOutput(DynamicApplyOutputColumnNameGenerator nameGen,
                                                                               boolean darwinStyle) {
        FeatureSetType o = new FeatureSetType();
        FeatureSetType.Column c = new FeatureSetType.Column();
        c.setName(nameGen.generateFeatureSetColumnName(darwinStyle));
        // Only the FeatureSet column carries a top-N count. It is fixed to the shared TOPN_VALUE
        // default rather than passed in, so every default FeatureSet column starts with the same
        // limit.
        c.setTopNValue(PredictionFunctionsHelper.TOPN_VALUE);
        o.setColumn(c);
        DynamicApplyOutputColumnType dynamicApplyOutputType =
            new DynamicApplyOutputColumnType();
        dynamicApplyOutputType.setFeatureSet(o);

        return dynamicApplyOutputType;
    }
}
