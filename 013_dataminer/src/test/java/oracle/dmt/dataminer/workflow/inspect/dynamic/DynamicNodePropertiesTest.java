package oracle.dmt.dataminer.workflow.inspect.dynamic;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import oracle.dmt.dataminer.workflow.inspect.dynamic.cluster.DynamicClusterNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.dynamic.feature.DynamicFeatureNodePropertyModel;

import org.junit.jupiter.api.Test;

/**
 * The dynamic nodes' Properties: their rows' labels.
 */
class DynamicNodePropertiesTest {

    @Test
    void theNumberOfClustersRowHasItsOwnLabel() {
        assertNotEquals(DynamicClusterNodePropertyModel.PREDICTIONS_ONLY.displayName,
                        DynamicClusterNodePropertyModel.NUMBER_OF_CLUSTERS.displayName);
    }

    @Test
    void theNumberOfFeaturesRowHasItsOwnLabel() {
        assertNotEquals(DynamicFeatureNodePropertyModel.PREDICTIONS_ONLY.displayName,
                        DynamicFeatureNodePropertyModel.NUMBER_OF_FEATURES.displayName);
    }
}
