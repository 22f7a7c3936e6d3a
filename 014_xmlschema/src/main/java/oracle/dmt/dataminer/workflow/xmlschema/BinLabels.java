package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BinLabels complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinLabels", propOrder = {
    "numberSequence",
    "range"
})
public class BinLabels {

    @XmlElement(name = "NumberSequence")
    protected BinLabels.NumberSequence numberSequence;
    @XmlElement(name = "Range")
    protected BinLabels.Range range;

    /**
     * Gets the value of the numberSequence property.
     * 
     * @return possible object is {@link BinLabels.NumberSequence }
     */
    public BinLabels.NumberSequence getNumberSequence() {
        return numberSequence;
    }

    /**
     * Sets the value of the numberSequence property.
     * 
     * @param value allowed object is {@link BinLabels.NumberSequence }
     */
    public void setNumberSequence(BinLabels.NumberSequence value) {
        this.numberSequence = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link BinLabels.Range }
     */
    public BinLabels.Range getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value allowed object is {@link BinLabels.Range }
     */
    public void setRange(BinLabels.Range value) {
        this.range = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class NumberSequence {


    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Range {


    }

}
