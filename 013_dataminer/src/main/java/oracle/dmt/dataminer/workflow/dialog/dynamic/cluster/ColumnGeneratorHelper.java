/*
 * Builds DynamicApplyOutputColumnType entries for the five cluster apply functions: id,
 * probability, details, distance and set. Each generator makes the function's own type, gives it a
 * Column whose name comes from the name generator, and wraps it in a new output column through the
 * matching setter. The dispatcher compares the chosen function name with the human-readable forms
 * from ServerConstants.ApplyPredictionFunctions.toHuman and always passes ensureUnique as false.
 * Only the probability and distance generators use the target output column name; only the set
 * generator adds a top-N value.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;

public class ColumnGeneratorHelper {
    /**
     * Throws NullPointerException if functionName is null, and returns null when it matches none
     * of the five names; the caller must handle that null.
     */
    public static DynamicApplyOutputColumnType generateDynamicApplyOutputColumn(String outputColumnName, DynamicApplyOutputColumnNameGenerator generator, String functionName) {
        DynamicApplyOutputColumnType dynamicApplyColumn = null;

        // Compares with the display names, so functionName must be the human-readable form, not
        // the raw function code.
        if (functionName.equals(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_ID"))) {
            dynamicApplyColumn = generateDefaultClusterIdOutput(generator, false);
        } else if (functionName.equals(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_PROBABILITY"))) {
            dynamicApplyColumn = generateDefaultClusterProbabilityOutput(generator, outputColumnName, false);
        } else if (functionName.equals(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_DETAILS"))) {
            dynamicApplyColumn = generateDefaultClusterDetailsOutput(generator, false);
        } else if (functionName.equals(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_DISTANCE"))) {
            dynamicApplyColumn = generateDefaultClusterDistanceOutput(generator, outputColumnName, false);
        } else if (functionName.equals(ServerConstants.ApplyPredictionFunctions.toHuman("CLUSTER_SET"))) {
            dynamicApplyColumn = generateDefaultClusterSetOutput(generator, false);
        }

        return dynamicApplyColumn;
    }


    public static DynamicApplyOutputColumnType generateDefaultClusterIdOutput(DynamicApplyOutputColumnNameGenerator generator, boolean ensureUnique) {
        ClusterIdType clusterId = new ClusterIdType();
        ClusterIdType.Column column = new ClusterIdType.Column();
        // ensureUnique is passed to the generator unchanged; how it makes a name unique is decided
        // there.
        column.setName(generator.generateClusterIdColumnName(ensureUnique));
        clusterId.setColumn(column);
        DynamicApplyOutputColumnType outputColumn = new DynamicApplyOutputColumnType();
        outputColumn.setClusterId(clusterId);
        return outputColumn;
    }

    /**
     * The probability column name is built from outputColumnName, so each target column gets its
     * own name.
     */
    public static DynamicApplyOutputColumnType generateDefaultClusterProbabilityOutput(DynamicApplyOutputColumnNameGenerator generator, String outputColumnName, boolean ensureUnique) {
        ClusterProbabilityType clusterId = new ClusterProbabilityType();
        ClusterProbabilityType.Column column = new ClusterProbabilityType.Column();
        column.setName(generator.generateClusterProbabilityColumnName(outputColumnName, ensureUnique));
        clusterId.setColumn(column);
        DynamicApplyOutputColumnType outputColumn = new DynamicApplyOutputColumnType();
        outputColumn.setClusterProbability(clusterId);
        return outputColumn;
    }

    /**
     * Same build steps as the cluster id output, with ClusterDetailsType.
     */
    public static DynamicApplyOutputColumnType generateDefaultClusterDetailsOutput(DynamicApplyOutputColumnNameGenerator generator, boolean ensureUnique) {
        ClusterDetailsType clusterId = new ClusterDetailsType();
        ClusterDetailsType.Column column = new ClusterDetailsType.Column();
        column.setName(generator.generateClusterDetailsColumnName(ensureUnique));
        clusterId.setColumn(column);
        DynamicApplyOutputColumnType outputColumn = new DynamicApplyOutputColumnType();
        outputColumn.setClusterDetails(clusterId);
        return outputColumn;
    }
    
    /**
     * Like the probability output, the name is built from outputColumnName.
     */
    public static DynamicApplyOutputColumnType generateDefaultClusterDistanceOutput(DynamicApplyOutputColumnNameGenerator generator, String outputColumnName, boolean ensureUnique) {
        ClusterDistanceType clusterId = new ClusterDistanceType();
        ClusterDistanceType.Column column = new ClusterDistanceType.Column();
        column.setName(generator.generateClusterDistanceColumnName(outputColumnName, ensureUnique));
        clusterId.setColumn(column);
        DynamicApplyOutputColumnType outputColumn = new DynamicApplyOutputColumnType();
        outputColumn.setClusterDistance(clusterId);
        return outputColumn;
    }

    public static DynamicApplyOutputColumnType generateDefaultClusterSetOutput(DynamicApplyOutputColumnNameGenerator generator, boolean ensureUnique) {
        ClusterSetType clusterId = new ClusterSetType();
        ClusterSetType.Column column = new ClusterSetType.Column();
        column.setName(generator.generateClusterSetColumnName(ensureUnique));
        // The default top-N value is set only for the set output; the other four carry no such
        // count.
        column.setTopNValue(PredictionFunctionsHelper.TOPN_VALUE);
        clusterId.setColumn(column);
        DynamicApplyOutputColumnType outputColumn = new DynamicApplyOutputColumnType();
        outputColumn.setClusterSet(clusterId);
        return outputColumn;
    }
    

}
