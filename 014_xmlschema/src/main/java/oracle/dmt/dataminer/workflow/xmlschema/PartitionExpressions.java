package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PartitionExpressions complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartitionExpressions", propOrder = {
    "partitionExpression"
})
public class PartitionExpressions {

    @XmlElement(name = "PartitionExpression")
    protected List<PartitionExpressionType> partitionExpression;

    /**
     * Gets the value of the partitionExpression property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPartitionExpression().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PartitionExpressionType }
     */
    public List<PartitionExpressionType> getPartitionExpression() {
        if (partitionExpression == null) {
            partitionExpression = new ArrayList<PartitionExpressionType>();
        }
        return this.partitionExpression;
    }

}
