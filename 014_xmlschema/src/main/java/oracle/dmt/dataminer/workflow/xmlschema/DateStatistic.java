package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for DateStatistic complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateStatistic")
public class DateStatistic {

    @XmlAttribute(name = "ReplaceNullsWith")
    protected String replaceNullsWith;
    @XmlAttribute(name = "Value")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar value;

    /**
     * Gets the value of the replaceNullsWith property.
     * 
     * @return possible object is {@link String }
     */
    public String getReplaceNullsWith() {
        return replaceNullsWith;
    }

    /**
     * Sets the value of the replaceNullsWith property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setReplaceNullsWith(String value) {
        this.replaceNullsWith = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     */
    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }

}
