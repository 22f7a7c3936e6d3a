package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TargetValues complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetValues", propOrder = {
    "targetValueNumber",
    "targetValueString"
})
public class TargetValues {

    @XmlElement(name = "TargetValueNumber")
    protected List<Double> targetValueNumber;
    @XmlElement(name = "TargetValueString")
    protected List<String> targetValueString;

    /**
     * Gets the value of the targetValueNumber property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetValueNumber().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Double }
     */
    public List<Double> getTargetValueNumber() {
        if (targetValueNumber == null) {
            targetValueNumber = new ArrayList<Double>();
        }
        return this.targetValueNumber;
    }

    /**
     * Gets the value of the targetValueString property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTargetValueString().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     */
    public List<String> getTargetValueString() {
        if (targetValueString == null) {
            targetValueString = new ArrayList<String>();
        }
        return this.targetValueString;
    }

}
