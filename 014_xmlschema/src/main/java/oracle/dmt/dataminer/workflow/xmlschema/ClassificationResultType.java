package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClassificationResultType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationResultType", propOrder = {
    "confusionMatrix",
    "lifts",
    "roCs"
})
public class ClassificationResultType extends MiningResultType {

    @XmlElement(name = "ConfusionMatrix")
    protected ResultType confusionMatrix;
    @XmlElement(name = "Lifts")
    protected ClassificationResultType.Lifts lifts;
    @XmlElement(name = "ROCs")
    protected ROCs roCs;

    /**
     * Gets the value of the confusionMatrix property.
     * 
     * @return possible object is {@link ResultType }
     */
    public ResultType getConfusionMatrix() {
        return confusionMatrix;
    }

    /**
     * Sets the value of the confusionMatrix property.
     * 
     * @param value allowed object is {@link ResultType }
     */
    public void setConfusionMatrix(ResultType value) {
        this.confusionMatrix = value;
    }

    /**
     * Gets the value of the lifts property.
     * 
     * @return possible object is {@link ClassificationResultType.Lifts }
     */
    public ClassificationResultType.Lifts getLifts() {
        return lifts;
    }

    /**
     * Sets the value of the lifts property.
     * 
     * @param value allowed object is {@link ClassificationResultType.Lifts }
     */
    public void setLifts(ClassificationResultType.Lifts value) {
        this.lifts = value;
    }

    /**
     * Gets the value of the roCs property.
     * 
     * @return possible object is {@link ROCs }
     */
    public ROCs getROCs() {
        return roCs;
    }

    /**
     * Sets the value of the roCs property.
     * 
     * @param value allowed object is {@link ROCs }
     */
    public void setROCs(ROCs value) {
        this.roCs = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "lift"
    })
    public static class Lifts {

        @XmlElement(name = "Lift")
        protected List<TargetResultType> lift;

        /**
         * Gets the value of the lift property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getLift().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link TargetResultType }
         */
        public List<TargetResultType> getLift() {
            if (lift == null) {
                lift = new ArrayList<TargetResultType>();
            }
            return this.lift;
        }

    }

}
