package oracle.dmt.dataminer.mviewer.dt.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The number of a node's records that carry one target value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ScoreDistribution {

    @XmlAttribute(name = "value")
    protected String value;
    @XmlAttribute(name = "recordCount")
    protected String recordCount;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the value of the recordCount property.
     * 
     * @return possible object is {@link String }
     */
    public String getRecordCount() {
        return recordCount;
    }

}
