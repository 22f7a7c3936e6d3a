package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicNodeBaseSettingsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicNodeBaseSettingsType", propOrder = {
    "caseAttributes",
    "dynamicApplyOutputColumns",
    "heuristicResult",
    "miningAttributes",
    "partitionExpressions",
    "supplementalAttributes"
})
public class DynamicNodeBaseSettingsType {

    @XmlElement(name = "CaseAttributes")
    protected CaseAttributes caseAttributes;
    @XmlElement(name = "DynamicApplyOutputColumns")
    protected DynamicApplyOutputColumns dynamicApplyOutputColumns;
    @XmlElement(name = "HeuristicResult")
    protected HeuristicResultType heuristicResult;
    @XmlElement(name = "MiningAttributes")
    protected MiningAttributes miningAttributes;
    @XmlElement(name = "PartitionExpressions")
    protected PartitionExpressions partitionExpressions;
    @XmlElement(name = "SupplementalAttributes")
    protected SupplementalAttributesType supplementalAttributes;
    @XmlAttribute(name = "SQLPredictionExpression")
    protected String sqlPredictionExpression;

    /**
     * Gets the value of the caseAttributes property.
     * 
     * @return possible object is {@link CaseAttributes }
     */
    public CaseAttributes getCaseAttributes() {
        return caseAttributes;
    }

    /**
     * Sets the value of the caseAttributes property.
     * 
     * @param value allowed object is {@link CaseAttributes }
     */
    public void setCaseAttributes(CaseAttributes value) {
        this.caseAttributes = value;
    }

    /**
     * Gets the value of the dynamicApplyOutputColumns property.
     * 
     * @return possible object is {@link DynamicApplyOutputColumns }
     */
    public DynamicApplyOutputColumns getDynamicApplyOutputColumns() {
        return dynamicApplyOutputColumns;
    }

    /**
     * Sets the value of the dynamicApplyOutputColumns property.
     * 
     * @param value allowed object is {@link DynamicApplyOutputColumns }
     */
    public void setDynamicApplyOutputColumns(DynamicApplyOutputColumns value) {
        this.dynamicApplyOutputColumns = value;
    }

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
     * Gets the value of the partitionExpressions property.
     * 
     * @return possible object is {@link PartitionExpressions }
     */
    public PartitionExpressions getPartitionExpressions() {
        return partitionExpressions;
    }

    /**
     * Sets the value of the partitionExpressions property.
     * 
     * @param value allowed object is {@link PartitionExpressions }
     */
    public void setPartitionExpressions(PartitionExpressions value) {
        this.partitionExpressions = value;
    }

    /**
     * Gets the value of the supplementalAttributes property.
     * 
     * @return possible object is {@link SupplementalAttributesType }
     */
    public SupplementalAttributesType getSupplementalAttributes() {
        return supplementalAttributes;
    }

    /**
     * Sets the value of the supplementalAttributes property.
     * 
     * @param value allowed object is {@link SupplementalAttributesType }
     */
    public void setSupplementalAttributes(SupplementalAttributesType value) {
        this.supplementalAttributes = value;
    }

    /**
     * Gets the value of the sqlPredictionExpression property.
     * 
     * @return possible object is {@link String }
     */
    public String getSQLPredictionExpression() {
        return sqlPredictionExpression;
    }

    /**
     * Sets the value of the sqlPredictionExpression property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setSQLPredictionExpression(String value) {
        this.sqlPredictionExpression = value;
    }

}
