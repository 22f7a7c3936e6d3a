package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				ROCs Results
 * 			
 * 
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "roc",
    "areaUnderCurve",
    "areaUnderCurveEx"
})
@XmlRootElement(name = "ROCs")
public class ROCs {

    // propOrder writes all ROC elements, then all AreaUnderCurve, then all AreaUnderCurveEx. Items
    // from different lists are never interleaved on output.
    @XmlElement(name = "ROC")
    protected List<TargetResultType> roc;
    @XmlElement(name = "AreaUnderCurve")
    protected List<AreaUnderCurve> areaUnderCurve;
    // Shares TargetResultType with ROC rather than using AreaUnderCurve, so its items have the
    // same shape as ROC entries.
    @XmlElement(name = "AreaUnderCurveEx")
    protected List<TargetResultType> areaUnderCurveEx;

    /**
     * Gets the value of the roc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the roc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getROC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetResultType }
     * 
     * 
     */
    public List<TargetResultType> getROC() {
        // Each list getter creates an empty list on first call, so it never returns null. The
        // returned list is the field itself.
        if (roc == null) {
            roc = new ArrayList<TargetResultType>();
        }
        return this.roc;
    }

    /**
     * Gets the value of the areaUnderCurve property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the areaUnderCurve property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAreaUnderCurve().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AreaUnderCurve }
     * 
     * 
     */
    public List<AreaUnderCurve> getAreaUnderCurve() {
        if (areaUnderCurve == null) {
            areaUnderCurve = new ArrayList<AreaUnderCurve>();
        }
        return this.areaUnderCurve;
    }

    /**
     * Gets the value of the areaUnderCurveEx property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the areaUnderCurveEx property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAreaUnderCurveEx().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TargetResultType }
     * 
     * 
     */
    public List<TargetResultType> getAreaUnderCurveEx() {
        if (areaUnderCurveEx == null) {
            areaUnderCurveEx = new ArrayList<TargetResultType>();
        }
        return this.areaUnderCurveEx;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AreaUnderCurve {

        /**
         * A primitive double, so an absent Area reads as 0.0, and the value is always written on
         * output.
         */
        @XmlAttribute(name = "Area", required = true)
        protected double area;
        /**
         * anySimpleType is kept as plain text with no conversion. For example, a numeric target
         * written as 1 is held as "1".
         */
        @XmlAttribute(name = "TargetValue", required = true)
        @XmlSchemaType(name = "anySimpleType")
        protected String targetValue;

        /**
         * Gets the value of the area property.
         * 
         */
        public double getArea() {
            return area;
        }

        /**
         * Sets the value of the area property.
         * 
         */
        public void setArea(double value) {
            this.area = value;
        }

        /**
         * Gets the value of the targetValue property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getTargetValue() {
            return targetValue;
        }

        /**
         * Sets the value of the targetValue property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setTargetValue(String value) {
            this.targetValue = value;
        }

    }

}
