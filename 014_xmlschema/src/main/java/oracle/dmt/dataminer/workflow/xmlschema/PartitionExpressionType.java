package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PartitionExpressionType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartitionExpressionType", propOrder = {
    "partitionAttribute"
})
public class PartitionExpressionType {

    @XmlElement(name = "PartitionAttribute")
    protected AttributeType partitionAttribute;
    @XmlAttribute(name = "SQLExpression")
    protected String sqlExpression;

    /**
     * Gets the value of the partitionAttribute property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getPartitionAttribute() {
        return partitionAttribute;
    }

    /**
     * Sets the value of the partitionAttribute property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setPartitionAttribute(AttributeType value) {
        this.partitionAttribute = value;
    }

    /**
     * Gets the value of the sqlExpression property.
     * 
     * @return possible object is {@link String }
     */
    public String getSQLExpression() {
        return sqlExpression;
    }

    /**
     * Sets the value of the sqlExpression property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSQLExpression(String value) {
        this.sqlExpression = value;
    }

}
