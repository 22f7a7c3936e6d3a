package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BinGeneration complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BinGeneration", propOrder = {
    "auto",
    "manual"
})
public class BinGeneration {

    @XmlElement(name = "Auto")
    protected BinGeneration.Auto auto;
    @XmlElement(name = "Manual")
    protected BinGeneration.Manual manual;

    /**
     * Gets the value of the auto property.
     * 
     * @return possible object is {@link BinGeneration.Auto }
     */
    public BinGeneration.Auto getAuto() {
        return auto;
    }

    /**
     * Sets the value of the auto property.
     * 
     * @param value allowed object is {@link BinGeneration.Auto }
     */
    public void setAuto(BinGeneration.Auto value) {
        this.auto = value;
    }

    /**
     * Gets the value of the manual property.
     * 
     * @return possible object is {@link BinGeneration.Manual }
     */
    public BinGeneration.Manual getManual() {
        return manual;
    }

    /**
     * Sets the value of the manual property.
     * 
     * @param value allowed object is {@link BinGeneration.Manual }
     */
    public void setManual(BinGeneration.Manual value) {
        this.manual = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Auto {


    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Manual {


    }

}
