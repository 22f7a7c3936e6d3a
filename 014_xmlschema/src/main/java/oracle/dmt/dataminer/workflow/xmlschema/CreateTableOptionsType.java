package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateTableOptionsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateTableOptionsType")
public class CreateTableOptionsType {

    @XmlAttribute(name = "Logging")
    protected String logging;
    @XmlAttribute(name = "TableCompression")
    protected String tableCompression;

    /**
     * Gets the value of the logging property.
     * 
     * @return possible object is {@link String }
     */
    public String getLogging() {
        return logging;
    }

    /**
     * Sets the value of the logging property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setLogging(String value) {
        this.logging = value;
    }

    /**
     * Gets the value of the tableCompression property.
     * 
     * @return possible object is {@link String }
     */
    public String getTableCompression() {
        return tableCompression;
    }

    /**
     * Sets the value of the tableCompression property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setTableCompression(String value) {
        this.tableCompression = value;
    }

}
