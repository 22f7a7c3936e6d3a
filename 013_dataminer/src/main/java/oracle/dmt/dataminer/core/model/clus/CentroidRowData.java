package oracle.dmt.dataminer.core.model.clus;

/**
 * The centroid of a cluster for one attribute: its mean and variance for a numeric attribute, its
 * mode for a categorical one.
 */
public class CentroidRowData {

    private final String attributeName;
    private final String attributeSubname;
    private final Double mean;
    private final Double variance;
    private final String mode;

    public CentroidRowData(String attributeName, String attributeSubname, Double mean, Double variance, String mode) {
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.mean = mean;
        this.variance = variance;
        this.mode = mode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public Double getMean() {
        return mean;
    }

    public Double getVariance() {
        return variance;
    }

    public String getMode() {
        return mode;
    }
}
