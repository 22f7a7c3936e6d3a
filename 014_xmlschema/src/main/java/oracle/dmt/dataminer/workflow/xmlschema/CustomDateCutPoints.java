package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Define date cut points for binning.
 * 
 * <p>Java class for CustomDateCutPoints complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomDateCutPoints", propOrder = { "dateBin", "binLabels", "transformNulls" })
@XmlSeeAlso({ TransformationType.Binning.CustomDate.class, TransformationType.Binning.DateEqualWidth.class })
public class CustomDateCutPoints {

    // JAXB instantiates this class through the no-arg constructor. XmlSeeAlso makes a context that
    // binds this class also bind the two Binning types named there.
    public CustomDateCutPoints() {
    }

    // This holds zero or more DateBin elements in document order. Per propOrder they are written
    // before BinLabels and TransformNulls.
    @XmlElement(name = "DateBin")
    protected List<DateBin> dateBin;
    @XmlElement(name = "BinLabels", required = true)
    protected BinLabels binLabels;
    // This is optional and null when absent. BinLabels is required by the schema but likewise null
    // if missing and unvalidated.
    @XmlElement(name = "TransformNulls")
    protected TransformNulls transformNulls;

    /**
     * Gets the value of the dateBin property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dateBin property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getDateBin().add(newItem);
     * </pre>
     *
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link DateBin }
     * 
     * 
     */
    public List<DateBin> getDateBin() {
        // The list is created on first access, so this never returns null. The caller gets the
        // stored list, and an empty list writes no DateBin elements.
        if (dateBin == null) {
            dateBin = new ArrayList<DateBin>();
        }
        return this.dateBin;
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
