package oracle.dmt.dataminer.core.model.common.xmlschema;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;

/**
 * An output column of a node: a workflow attribute with a flag telling whether the user included
 * it in the output.
 */
public class OutputAttributeType extends AttributeType {

    private boolean included = true;

    public OutputAttributeType() {
    }

    /**
     * A copy of the attribute, included.
     */
    public OutputAttributeType(AttributeType attribute) {
        copy(attribute, this);
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    /**
     * A plain workflow attribute with the values of this one, as the workflow document stores it.
     */
    public AttributeType getAttributeType() {
        AttributeType attribute = new AttributeType();
        copy(this, attribute);
        return attribute;
    }

    private static void copy(AttributeType from, AttributeType to) {
        to.setName(from.getName());
        to.setDataType(from.getDataType());
        to.setDataTypeQualifier(from.getDataTypeQualifier());
        to.setStatus(from.getStatus());
        to.setAlias(from.getAlias());
        to.setAnnotation(from.getAnnotation());
    }

    /**
     * The attributes as the workflow document stores them, in list order.
     */
    public static Attributes convertAttributes(List<? extends AttributeType> attributes) {
        Attributes result = new Attributes();
        if (attributes != null) {
            for (AttributeType attribute : attributes) {
                result.getAttribute().add(attribute instanceof OutputAttributeType
                                          ? ((OutputAttributeType) attribute).getAttributeType() : attribute);
            }
        }
        return result;
    }

    /**
     * The stored attributes as output columns, all included; none for null.
     */
    public static List<OutputAttributeType> convertAttributes(Attributes attributes) {
        List<OutputAttributeType> result = new ArrayList<OutputAttributeType>();
        if (attributes != null) {
            for (AttributeType attribute : attributes.getAttribute()) {
                result.add(new OutputAttributeType(attribute));
            }
        }
        return result;
    }
}
