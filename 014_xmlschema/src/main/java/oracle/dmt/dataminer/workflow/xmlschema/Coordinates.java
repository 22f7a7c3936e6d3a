package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Coordinates complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Coordinates")
public class Coordinates {

    @XmlAttribute(name = "XCoordinate")
    protected double xCoordinate;
    @XmlAttribute(name = "YCoordinate")
    protected double yCoordinate;

    /**
     * Gets the value of the xCoordinate property.
     */
    public double getXCoordinate() {
        return xCoordinate;
    }

    /**
     * Sets the value of the xCoordinate property.
     */
    public void setXCoordinate(double value) {
        this.xCoordinate = value;
    }

    /**
     * Gets the value of the yCoordinate property.
     */
    public double getYCoordinate() {
        return yCoordinate;
    }

    /**
     * Sets the value of the yCoordinate property.
     */
    public void setYCoordinate(double value) {
        this.yCoordinate = value;
    }

}
