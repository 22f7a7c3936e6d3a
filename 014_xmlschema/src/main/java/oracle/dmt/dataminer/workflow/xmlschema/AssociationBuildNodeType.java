package oracle.dmt.dataminer.workflow.xmlschema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AssociationBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssociationBuildNodeType", propOrder = {
    "assoaggregates",
    "assogeneratepreprocessedtable",
    "assopreprocessedtablename",
    "itemID",
    "itemValue",
    "models"
})
public class AssociationBuildNodeType extends BuildNodeType {

    @XmlElement(name = "ASSO_AGGREGATES")
    protected ASSOAGGREGATES assoaggregates;
    @XmlElement(name = "ASSO_GENERATE_PREPROCESSED_TABLE")
    protected Boolean assogeneratepreprocessedtable;
    @XmlElement(name = "ASSO_PREPROCESSED_TABLE_NAME")
    protected String assopreprocessedtablename;
    @XmlElement(name = "ItemID")
    protected AttributeType itemID;
    @XmlElement(name = "ItemValue")
    protected AttributeType itemValue;
    @XmlElement(name = "Models", required = true)
    protected AssociationBuildNodeType.Models models;
    @XmlAttribute(name = "MaxDistinctItemValue")
    protected BigInteger maxDistinctItemValue;

    /**
     * Gets the value of the assoaggregates property.
     * 
     * @return possible object is {@link ASSOAGGREGATES }
     */
    public ASSOAGGREGATES getASSOAGGREGATES() {
        return assoaggregates;
    }

    /**
     * Sets the value of the assoaggregates property.
     * 
     * @param value allowed object is {@link ASSOAGGREGATES }
     */
    public void setASSOAGGREGATES(ASSOAGGREGATES value) {
        this.assoaggregates = value;
    }

    /**
     * Gets the value of the assogeneratepreprocessedtable property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isASSOGENERATEPREPROCESSEDTABLE() {
        return assogeneratepreprocessedtable;
    }

    /**
     * Sets the value of the assogeneratepreprocessedtable property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setASSOGENERATEPREPROCESSEDTABLE(Boolean value) {
        this.assogeneratepreprocessedtable = value;
    }

    /**
     * Gets the value of the assopreprocessedtablename property.
     * 
     * @return possible object is {@link String }
     */
    public String getASSOPREPROCESSEDTABLENAME() {
        return assopreprocessedtablename;
    }

    /**
     * Sets the value of the assopreprocessedtablename property.
     * 
     * @param value allowed object is {@link String }
     */
    public void setASSOPREPROCESSEDTABLENAME(String value) {
        this.assopreprocessedtablename = value;
    }

    /**
     * Gets the value of the itemID property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getItemID() {
        return itemID;
    }

    /**
     * Sets the value of the itemID property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setItemID(AttributeType value) {
        this.itemID = value;
    }

    /**
     * Gets the value of the itemValue property.
     * 
     * @return possible object is {@link AttributeType }
     */
    public AttributeType getItemValue() {
        return itemValue;
    }

    /**
     * Sets the value of the itemValue property.
     * 
     * @param value allowed object is {@link AttributeType }
     */
    public void setItemValue(AttributeType value) {
        this.itemValue = value;
    }

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link AssociationBuildNodeType.Models }
     */
    public AssociationBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link AssociationBuildNodeType.Models }
     */
    public void setModels(AssociationBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * Gets the value of the maxDistinctItemValue property.
     * 
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getMaxDistinctItemValue() {
        return maxDistinctItemValue;
    }

    /**
     * Sets the value of the maxDistinctItemValue property.
     * 
     * @param value allowed object is {@link BigInteger }
     */
    public void setMaxDistinctItemValue(BigInteger value) {
        this.maxDistinctItemValue = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "aprioriModel"
    })
    public static class Models {

        @XmlElement(name = "AprioriModel")
        protected List<AprioriModelType> aprioriModel;

        /**
         * Gets the value of the aprioriModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getAprioriModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link AprioriModelType }
         */
        public List<AprioriModelType> getAprioriModel() {
            if (aprioriModel == null) {
                aprioriModel = new ArrayList<AprioriModelType>();
            }
            return this.aprioriModel;
        }

    }

}
