package oracle.dmt.dataminer.core.model.fe.common;

import java.util.function.Predicate;

import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;

import oracle.javatools.util.Version;

/**
 * The coefficient of an attribute in a feature of a feature extraction model. As a tag its text is
 * the attribute's subname (the token of a text attribute) or value, its source the attribute name.
 */
public class FeatureCoefficient implements Tag {

    private final String featureId;
    private final String attributeName;
    private final String attributeSubname;
    private final String attributeValue;
    private final Double coefficient;
    private boolean filtered;

    public FeatureCoefficient(String featureId, String attributeName, String attributeSubname, String attributeValue,
                              Double coefficient) {
        this.featureId = featureId;
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.attributeValue = attributeValue;
        this.coefficient = coefficient;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    /**
     * NAME.SUBNAME, or the name alone without a subname.
     */
    public String getAttributeFullName() {
        return attributeSubname == null || attributeSubname.isEmpty() ? attributeName
                                                                      : attributeName + "." + attributeSubname;
    }

    public Double getCoefficient() {
        return coefficient;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    @Override
    public boolean isFiltered() {
        return filtered;
    }

    @Override
    public String getText() {
        if (attributeSubname != null && !attributeSubname.isEmpty()) {
            return attributeSubname;
        }
        return attributeValue != null ? attributeValue : attributeName;
    }

    @Override
    public String getSource() {
        return attributeName;
    }

    @Override
    public double getWeight() {
        return coefficient == null ? 0d : coefficient.doubleValue();
    }

    /**
     * Tells whether a column filter matches this coefficient: the filter's column is the
     * coefficient's attribute and its operator holds for the coefficient's text (the token of a
     * text attribute, else the value).
     */
    public Predicate<ColumnFilter> getColumnFilterPredicate(Version dbVersion, Class<?> modelType) {
        return filter -> filter.getTargetColumn() != null && filter.getOperator() != null &&
                         filter.getTargetColumn().getColumnName().equals(attributeName) &&
                         filter.getOperator().test(getText(), filter.getValue());
    }
}
