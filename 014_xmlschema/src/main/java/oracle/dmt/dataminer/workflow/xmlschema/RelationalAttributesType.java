package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				List of attributes
 * 			
 * 
 * <p>Java class for RelationalAttributesType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationalAttributesType", propOrder = {
    "attribute"
})
public class RelationalAttributesType {

    // Zero or more Attribute elements of AttributeExType, kept in document order.
    @XmlElement(name = "Attribute")
    protected List<AttributeExType> attribute;

    /**
     * Gets the value of the attribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeExType }
     * 
     * 
     */
    public List<AttributeExType> getAttribute() {
        // Created on first access, so the getter never returns null. Adding to the returned list
        // changes what is marshalled.
        if (attribute == null) {
            attribute = new ArrayList<AttributeExType>();
        }
        return this.attribute;
    }

}
