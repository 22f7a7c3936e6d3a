package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * All CategoricalBin elements are written before the single optional TransformNulls element. The
 * two Binning types in XmlSeeAlso extend this class and are registered so xsi:type can select
 * them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CategoricalCutPoints", propOrder = {
    "categoricalBin",
    "transformNulls"
})
@XmlSeeAlso({
    TransformationType.Binning.CustomCategorical.class,
    TransformationType.Binning.TopN.class
})
public class CategoricalCutPoints {

    @XmlElement(name = "CategoricalBin")
    protected List<CategoricalBin> categoricalBin;
    @XmlElement(name = "TransformNulls")
    protected TransformNulls transformNulls;

    /**
     * Gets the value of the categoricalBin property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the categoricalBin property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCategoricalBin().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CategoricalBin }
     * 
     * 
     */
    public List<CategoricalBin> getCategoricalBin() {
        // This field is null until first access when the document had no CategoricalBin children.
        // The stored list is then returned and edited in place, and list order is output order.
        if (categoricalBin == null) {
            categoricalBin = new ArrayList<CategoricalBin>();
        }
        return this.categoricalBin;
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
