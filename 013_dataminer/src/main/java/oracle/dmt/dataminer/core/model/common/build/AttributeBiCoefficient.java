package oracle.dmt.dataminer.core.model.common.build;

/**
 * A coefficient of a model attribute, one value per compared target (the second one may be
 * missing). The attribute is its full name (name and subname) and, for a categorical attribute,
 * its value.
 */
public class AttributeBiCoefficient {

    private final String attributeFullName;
    private final String attributeValue;
    private final Double coefficient1;
    private final Double coefficient2;

    public AttributeBiCoefficient(String attributeFullName, String attributeValue, Double coefficient1) {
        this(attributeFullName, attributeValue, coefficient1, null);
    }

    public AttributeBiCoefficient(String attributeFullName, String attributeValue, Double coefficient1,
                                  Double coefficient2) {
        this.attributeFullName = attributeFullName;
        this.attributeValue = attributeValue;
        this.coefficient1 = coefficient1;
        this.coefficient2 = coefficient2;
    }

    public String getAttributeFullName() {
        return attributeFullName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public Double getCoefficient1() {
        return coefficient1;
    }

    public Double getCoefficient2() {
        return coefficient2;
    }

    /**
     * Whether the row stands for one value of the attribute, so the value is part of its key.
     */
    public boolean isNameSubnameValueSort() {
        return attributeValue != null;
    }
}
