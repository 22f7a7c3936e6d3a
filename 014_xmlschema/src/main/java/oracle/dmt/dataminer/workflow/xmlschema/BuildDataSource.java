package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BuildDataSource complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuildDataSource")
public class BuildDataSource {

    @XmlAttribute(name = "SourceId")
    protected String sourceId;

    /**
     * Gets the value of the sourceId property.
     * 
     * @return possible object is {@link String }
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Sets the value of the sourceId property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSourceId(String value) {
        this.sourceId = value;
    }

}
