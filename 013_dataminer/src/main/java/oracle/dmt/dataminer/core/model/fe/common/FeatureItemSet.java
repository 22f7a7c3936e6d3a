package oracle.dmt.dataminer.core.model.fe.common;

/**
 * A feature with the items (tokens) it is made of, as one text.
 */
public class FeatureItemSet {

    private final String featureId;
    private final String featureName;
    private final String items;

    public FeatureItemSet(String featureId, String featureName, String items) {
        this.featureId = featureId;
        this.featureName = featureName;
        this.items = items;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getItems() {
        return items;
    }
}
