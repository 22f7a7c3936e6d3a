package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DataProfileSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataProfileSettingsType")
public class DataProfileSettingsType {

    @XmlAttribute(name = "CategoricalBins")
    protected int categoricalBins;
    @XmlAttribute(name = "DateBins")
    protected int dateBins;
    @XmlAttribute(name = "NumericalBins")
    protected int numericalBins;

    /**
     * Gets the value of the categoricalBins property.
     */
    public int getCategoricalBins() {
        return categoricalBins;
    }

    /**
     * Sets the value of the categoricalBins property.
     */
    public void setCategoricalBins(int value) {
        this.categoricalBins = value;
    }

    /**
     * Gets the value of the dateBins property.
     */
    public int getDateBins() {
        return dateBins;
    }

    /**
     * Sets the value of the dateBins property.
     */
    public void setDateBins(int value) {
        this.dateBins = value;
    }

    /**
     * Gets the value of the numericalBins property.
     */
    public int getNumericalBins() {
        return numericalBins;
    }

    /**
     * Sets the value of the numericalBins property.
     */
    public void setNumericalBins(int value) {
        this.numericalBins = value;
    }

}
