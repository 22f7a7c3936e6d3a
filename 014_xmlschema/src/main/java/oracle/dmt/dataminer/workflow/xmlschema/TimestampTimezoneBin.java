package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for TimestampTimezoneBin complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimestampTimezoneBin", propOrder = {
    "lowerBound"
})
public class TimestampTimezoneBin {

    @XmlElement(name = "LowerBound")
    protected TimestampTimezoneBin.LowerBound lowerBound;
    @XmlAttribute(name = "Name")
    protected String name;

    /**
     * Gets the value of the lowerBound property.
     * 
     * @return possible object is {@link TimestampTimezoneBin.LowerBound }
     */
    public TimestampTimezoneBin.LowerBound getLowerBound() {
        return lowerBound;
    }

    /**
     * Sets the value of the lowerBound property.
     * 
     * @param value allowed object is {@link TimestampTimezoneBin.LowerBound }
     */
    public void setLowerBound(TimestampTimezoneBin.LowerBound value) {
        this.lowerBound = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class LowerBound {

        @XmlValue
        @XmlSchemaType(name = "dateTime")
        protected XMLGregorianCalendar value;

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

}
