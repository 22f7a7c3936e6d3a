package oracle.dmt.dataminer.core.model.fe.svd;

/**
 * The value of an attribute in a feature of an SVD or PCA model.
 */
public class SVDCoefficient {

    private final Integer id;
    private String attributeName;
    private final String attributeSubname;
    private final Double singularValue;

    public SVDCoefficient(Integer id, String attributeName, String attributeSubname, Double singularValue) {
        this.id = id;
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.singularValue = singularValue;
    }

    /**
     * The feature id.
     */
    public Integer getId() {
        return id;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * NAME.SUBNAME, or the name alone without a subname.
     */
    public String getAttributeFullName() {
        return attributeSubname == null || attributeSubname.isEmpty() ? attributeName
                                                                      : attributeName + "." + attributeSubname;
    }

    public Double getSingularValue() {
        return singularValue;
    }
}
