package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				The class of Binning transformation based on numeric cutpoints, 
 * 				e.g. Equal Width, Quantile.
 * 			
 * 
 * <p>Java class for NumericCutPoints complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NumericCutPoints", propOrder = {
    "numericBin",
    "binLabels",
    "transformNulls"
})
@XmlSeeAlso({
    // The registered subtypes are nested binning classes in TransformationType. Each one inherits
    // the bins, labels and null handling declared here.
    TransformationType.Binning.Quantile.class,
    TransformationType.Binning.CustomNumeric.class,
    TransformationType.Binning.EqualWidth.class
})
public class NumericCutPoints {

    // Zero or more NumericBin elements, kept in document order. All of them are written before
    // BinLabels.
    @XmlElement(name = "NumericBin")
    protected List<NumericBin> numericBin;
    // Required element written after the bins. TransformNulls is optional and comes last.
    @XmlElement(name = "BinLabels", required = true)
    protected BinLabels binLabels;
    @XmlElement(name = "TransformNulls")
    protected TransformNulls transformNulls;

    /**
     * Gets the value of the numericBin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the numericBin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNumericBin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NumericBin }
     * 
     * 
     */
    public List<NumericBin> getNumericBin() {
        // Created on first access, so the getter never returns null. Changes to the returned list
        // are marshalled.
        if (numericBin == null) {
            numericBin = new ArrayList<NumericBin>();
        }
        return this.numericBin;
    }

    /**
     * Gets the value of the binLabels property.
     * 
     * @return
     *     possible object is
     *     {@link BinLabels }
     *     
     */
    public BinLabels getBinLabels() {
        return binLabels;
    }

    /**
     * Sets the value of the binLabels property.
     * 
     * @param value
     *     allowed object is
     *     {@link BinLabels }
     *     
     */
    public void setBinLabels(BinLabels value) {
        this.binLabels = value;
    }

    /**
     * Gets the value of the transformNulls property.
     * 
     * @return
     *     possible object is
     *     {@link TransformNulls }
     *     
     */
    public TransformNulls getTransformNulls() {
        return transformNulls;
    }

    /**
     * Sets the value of the transformNulls property.
     * 
     * @param value
     *     allowed object is
     *     {@link TransformNulls }
     *     
     */
    public void setTransformNulls(TransformNulls value) {
        this.transformNulls = value;
    }

}
