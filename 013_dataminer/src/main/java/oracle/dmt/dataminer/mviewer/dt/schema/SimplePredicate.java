package oracle.dmt.dataminer.mviewer.dt.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A comparison of one field with one value, e.g. field "AGE", operator "lessOrEqual", value "30".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class SimplePredicate {

    @XmlAttribute(name = "field")
    protected String field;
    @XmlAttribute(name = "operator")
    protected String operator;
    @XmlAttribute(name = "value")
    protected String value;

    /**
     * Gets the value of the field property.
     * 
     * @return possible object is {@link String }
     */
    public String getField() {
        return field;
    }

    /**
     * Gets the value of the operator property.
     * 
     * @return possible object is {@link String }
     */
    public String getOperator() {
        return operator;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     */
    public String getValue() {
        return value;
    }

}
