package oracle.dmt.dataminer.core.model.fe.pca;

/**
 * A principal component of a PCA model for the scree plot: its eigenvalue, its variance and the
 * cumulative percentage of variance up to it.
 */
public class PCACoefficient {

    private String attributeName;
    private final double eigenvalue;
    private final Double coefficient1;
    private final Double coefficient2;

    /**
     * @param coefficient1 the variance
     * @param coefficient2 the cumulative percentage of variance
     */
    public PCACoefficient(String attributeName, double eigenvalue, Double coefficient1, Double coefficient2) {
        this.attributeName = attributeName;
        this.eigenvalue = eigenvalue;
        this.coefficient1 = coefficient1;
        this.coefficient2 = coefficient2;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public double getEigenvalue() {
        return eigenvalue;
    }

    public Double getCoefficient1() {
        return coefficient1;
    }

    public Double getCoefficient2() {
        return coefficient2;
    }
}
