package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformationSourceAttributes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformationSourceAttributes", propOrder = {
    "transformationSourceAttributeType"
})
public class TransformationSourceAttributes {

    @XmlElement(name = "TransformationSourceAttributeType")
    protected List<TransformationSourceAttribute> transformationSourceAttributeType;

    /**
     * Gets the value of the transformationSourceAttributeType property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransformationSourceAttributeType().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TransformationSourceAttribute }
     */
    public List<TransformationSourceAttribute> getTransformationSourceAttributeType() {
        if (transformationSourceAttributeType == null) {
            transformationSourceAttributeType = new ArrayList<TransformationSourceAttribute>();
        }
        return this.transformationSourceAttributeType;
    }

}
