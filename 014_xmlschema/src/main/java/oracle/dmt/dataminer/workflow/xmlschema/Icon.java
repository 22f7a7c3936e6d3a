package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Icon complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Icon")
public class Icon {

    @XmlAttribute(name = "XCOORD")
    protected BigInteger xcoord;
    @XmlAttribute(name = "YCOORD")
    protected BigInteger ycoord;

    /**
     * Gets the value of the xcoord property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getXCOORD() {
        return xcoord;
    }

    /**
     * Sets the value of the xcoord property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setXCOORD(BigInteger value) {
        this.xcoord = value;
    }

    /**
     * Gets the value of the ycoord property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getYCOORD() {
        return ycoord;
    }

    /**
     * Sets the value of the ycoord property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setYCOORD(BigInteger value) {
        this.ycoord = value;
    }

}
