package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ClassificationModelType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClassificationModelType", propOrder = { "performance", "tuning" })
@XmlSeeAlso({ CGeneralizedLinearModelType.class, CSupportVectorMachineModelType.class, DecisionTreeModelType.class,
              NaiveBayesModelType.class })
public class ClassificationModelType extends SuperviseModelType {

    // XmlSeeAlso lets a context built from this base class also bind the four model types named
    // there. Performance is optional and may be null. Tuning is required by the schema but is
    // still null if the input omits it and no validation runs.
    @XmlElement(name = "Performance")
    protected PerformanceType performance;
    @XmlElement(name = "Tuning", required = true)
    protected TuningType tuning;

    /**
     * Gets the value of the performance property.
     * 
     * @return
     *     possible object is
     *     {@link PerformanceType }
     *     
     */
    public PerformanceType getPerformance() {
        return performance;
    }

    /**
     * Sets the value of the performance property.
     * 
     * @param value
     *     allowed object is
     *     {@link PerformanceType }
     *     
     */
    public void setPerformance(PerformanceType value) {
        this.performance = value;
    }

    /**
     * Gets the value of the tuning property.
     * 
     * @return
     *     possible object is
     *     {@link TuningType }
     *     
     */
    public TuningType getTuning() {
        return tuning;
    }

    /**
     * Sets the value of the tuning property.
     * 
     * @param value
     *     allowed object is
     *     {@link TuningType }
     *     
     */
    public void setTuning(TuningType value) {
        this.tuning = value;
    }

}
