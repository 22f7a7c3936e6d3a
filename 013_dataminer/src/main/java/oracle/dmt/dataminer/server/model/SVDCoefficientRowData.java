/*
 * Stores one Singular Value Decomposition coefficient row: an attribute name, an optional subname
 * and a single singular value, on top of CoefficientBaseData. The inherited coefficient setters
 * ignore their argument and the getters return null, and getValue returns an empty string.
 * Equality adds a singular-value comparison, and compareTo orders rows by attribute name.
 */
package oracle.dmt.dataminer.server.model;

/**
 * The SVD model specific coefficient based on CoefficientBaseData
 * In Singular Value Decomposition, all coefficients are a single value called
 * singular-value, which represent the diagonal elements of the singular matrix
 */
public class SVDCoefficientRowData extends CoefficientBaseData implements Comparable {

    private Double singularValue;

    public SVDCoefficientRowData(String attributeName, String attributeSubName,
                                 Double singularValue) {
        super();
        this._attributeName = attributeName;
        this._attributeSubName = attributeSubName;
        this.singularValue = singularValue;
    }

    public SVDCoefficientRowData(String attributeName, Double singularValue) {
        super();
        this._attributeName = attributeName;
        this.singularValue = singularValue;
    }

    /**
     * Leaves the singular value null until setSingularValue is called.
     */
    public SVDCoefficientRowData(String attributeName) {
        super();
        this._attributeName = attributeName;
    }

    @Override
    public void setCoefficient1(Double coeft1) {
        //not used for SVD
    }

    @Override
    public Double getCoefficient1() {
        return null;
    }

    @Override
    public void setCoefficient2(Double coeft2) {
        //not used for SVD
    }

    @Override
    public Double getCoefficient2() {
        return null;
    }

    @Override
    public String getValue() {
        return "";
    }

    @Override
    protected boolean objectSpecificEquals(Object obj) {
        // Fails for any object that is not an SVDCoefficientRowData, then compares the two
        // singular values through areEqual.
        if (!(obj instanceof SVDCoefficientRowData) ||
            !areEqual(((SVDCoefficientRowData)obj).getSingularValue(), this.getSingularValue()))
            return false;
        return true;
    }

    public void setSingularValue(Double singularValue) {
        this.singularValue = singularValue;
    }

    public Double getSingularValue() {
        return singularValue;
    }

    @Override
    public int compareTo(Object inRowData) {
        // Orders only by attribute name, ignoring the subname and singular value. A
        // non-SVDCoefficientRowData argument throws ClassCastException, and a null name on this
        // row throws NullPointerException.
        SVDCoefficientRowData svdRowData = ((SVDCoefficientRowData)inRowData);
        return this._attributeName.compareTo(svdRowData.getAttributeName());
    }
}
