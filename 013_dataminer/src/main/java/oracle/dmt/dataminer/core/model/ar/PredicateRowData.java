package oracle.dmt.dataminer.core.model.ar;

import oracle.dmt.dataminer.utils.NumericFormat;

/**
 * One condition of a rule: an attribute (name and subname), an operator and a text or numeric
 * value, with the support and confidence of the condition.
 */
public class PredicateRowData {

    private final String attributeName;
    private final String attributeSubname;
    private final String conditionalOperator;
    private final Double attributeNumValue;
    private final String attributeStrValue;
    private final Double attributeSupport;
    private final Double attributeConfidence;

    public PredicateRowData(String attributeName, String attributeSubname, String conditionalOperator,
                            Double attributeNumValue, String attributeStrValue, Double attributeSupport,
                            Double attributeConfidence) {
        this.attributeName = attributeName;
        this.attributeSubname = attributeSubname;
        this.conditionalOperator = conditionalOperator;
        this.attributeNumValue = attributeNumValue;
        this.attributeStrValue = attributeStrValue;
        this.attributeSupport = attributeSupport;
        this.attributeConfidence = attributeConfidence;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeSubname() {
        return attributeSubname;
    }

    public String getConditionalOperator() {
        return conditionalOperator;
    }

    public Double getAttributeNumValue() {
        return attributeNumValue;
    }

    public String getAttributeStrValue() {
        return attributeStrValue;
    }

    public Double getAttributeSupport() {
        return attributeSupport;
    }

    public Double getAttributeConfidence() {
        return attributeConfidence;
    }

    /**
     * The value as text: the number with up to 8 decimals, or else the text value.
     */
    public String getValue() {
        return attributeNumValue != null ? NumericFormat.format(attributeNumValue.doubleValue(), true, 8)
                                         : attributeStrValue;
    }
}
