package oracle.dmt.dataminer.mviewer.dt.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A test of one field against a set of values, e.g. field "REGION", operator "isIn", values in
 * the Array children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "array"
})
public class SimpleSetPredicate {

    @XmlElement(name = "Array")
    protected List<Array> array;
    @XmlAttribute(name = "field")
    protected String field;
    @XmlAttribute(name = "booleanOperator")
    protected String booleanOperator;

    /**
     * Gets the value of the array property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Array }
     */
    public List<Array> getArray() {
        if (array == null) {
            array = new ArrayList<Array>();
        }
        return this.array;
    }

    /**
     * Gets the value of the field property.
     * 
     * @return possible object is {@link String }
     */
    public String getField() {
        return field;
    }

    /**
     * Gets the value of the booleanOperator property.
     * 
     * @return possible object is {@link String }
     */
    public String getBooleanOperator() {
        return booleanOperator;
    }

}
