package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetAttributes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetAttributes", propOrder = {
    "miningAttribute"
})
public class TargetAttributes {

    @XmlElement(name = "MiningAttribute")
    protected List<MiningAttributeType> miningAttribute;

    /**
     * Gets the value of the miningAttribute property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMiningAttribute().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MiningAttributeType }
     */
    public List<MiningAttributeType> getMiningAttribute() {
        if (miningAttribute == null) {
            miningAttribute = new ArrayList<MiningAttributeType>();
        }
        return this.miningAttribute;
    }

}
