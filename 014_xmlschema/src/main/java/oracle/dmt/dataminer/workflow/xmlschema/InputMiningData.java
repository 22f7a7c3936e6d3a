package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InputMiningData complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMiningData", propOrder = {
    "heuristicResult",
    "miningAttributes"
})
public class InputMiningData {

    @XmlElement(name = "HeuristicResult")
    protected HeuristicResultType heuristicResult;
    @XmlElement(name = "MiningAttributes")
    protected MiningAttributes miningAttributes;
    @XmlAttribute(name = "DataUsage")
    protected InputMiningDataType dataUsage;
    @XmlAttribute(name = "MiningUsage")
    protected InputMiningDataType miningUsage;

    /**
     * Gets the value of the heuristicResult property.
     * 
     * @return possible object is {@link HeuristicResultType }
     */
    public HeuristicResultType getHeuristicResult() {
        return heuristicResult;
    }

    /**
     * Sets the value of the heuristicResult property.
     * 
     * @param value allowed object is {@link HeuristicResultType }
     */
    public void setHeuristicResult(HeuristicResultType value) {
        this.heuristicResult = value;
    }

    /**
     * Gets the value of the miningAttributes property.
     * 
     * @return possible object is {@link MiningAttributes }
     */
    public MiningAttributes getMiningAttributes() {
        return miningAttributes;
    }

    /**
     * Sets the value of the miningAttributes property.
     * 
     * @param value allowed object is {@link MiningAttributes }
     */
    public void setMiningAttributes(MiningAttributes value) {
        this.miningAttributes = value;
    }

    /**
     * Gets the value of the dataUsage property.
     * 
     * @return possible object is {@link InputMiningDataType }
     */
    public InputMiningDataType getDataUsage() {
        return dataUsage;
    }

    /**
     * Sets the value of the dataUsage property.
     * 
     * @param value allowed object is {@link InputMiningDataType }
     */
    public void setDataUsage(InputMiningDataType value) {
        this.dataUsage = value;
    }

    /**
     * Gets the value of the miningUsage property.
     * 
     * @return possible object is {@link InputMiningDataType }
     */
    public InputMiningDataType getMiningUsage() {
        return miningUsage;
    }

    /**
     * Sets the value of the miningUsage property.
     * 
     * @param value allowed object is {@link InputMiningDataType }
     */
    public void setMiningUsage(InputMiningDataType value) {
        this.miningUsage = value;
    }

}
