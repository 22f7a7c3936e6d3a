package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelDetailsOutputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelDetailsOutputType", propOrder = {
    "attributes",
    "models"
})
public class ModelDetailsOutputType {

    @XmlElement(name = "Attributes")
    protected Attributes attributes;
    @XmlElement(name = "Models")
    protected ModelDetailsOutputType.Models models;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;
    @XmlAttribute(name = "MiningAlgorithm")
    protected MiningAlgorithmType miningAlgorithm;
    @XmlAttribute(name = "MiningFunction")
    protected MiningFunctionType miningFunction;
    @XmlAttribute(name = "Type")
    protected ModelDetailType type;

    /**
     * Gets the value of the attributes property.
     * 
     * @return possible object is {@link Attributes }
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Sets the value of the attributes property.
     * 
     * @param value allowed object is {@link Attributes }
     */
    public void setAttributes(Attributes value) {
        this.attributes = value;
    }

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link ModelDetailsOutputType.Models }
     */
    public ModelDetailsOutputType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link ModelDetailsOutputType.Models }
     */
    public void setModels(ModelDetailsOutputType.Models value) {
        this.models = value;
    }

    /**
     * Gets the value of the autoSpec property.
     * 
     * @return possible object is {@link AutoSpecType }
     */
    public AutoSpecType getAutoSpec() {
        return autoSpec;
    }

    /**
     * Sets the value of the autoSpec property.
     * 
     * @param value allowed object is {@link AutoSpecType }
     */
    public void setAutoSpec(AutoSpecType value) {
        this.autoSpec = value;
    }

    /**
     * Gets the value of the miningAlgorithm property.
     * 
     * @return possible object is {@link MiningAlgorithmType }
     */
    public MiningAlgorithmType getMiningAlgorithm() {
        return miningAlgorithm;
    }

    /**
     * Sets the value of the miningAlgorithm property.
     * 
     * @param value allowed object is {@link MiningAlgorithmType }
     */
    public void setMiningAlgorithm(MiningAlgorithmType value) {
        this.miningAlgorithm = value;
    }

    /**
     * Gets the value of the miningFunction property.
     * 
     * @return possible object is {@link MiningFunctionType }
     */
    public MiningFunctionType getMiningFunction() {
        return miningFunction;
    }

    /**
     * Sets the value of the miningFunction property.
     * 
     * @param value allowed object is {@link MiningFunctionType }
     */
    public void setMiningFunction(MiningFunctionType value) {
        this.miningFunction = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link ModelDetailType }
     */
    public ModelDetailType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link ModelDetailType }
     */
    public void setType(ModelDetailType value) {
        this.type = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "model"
    })
    public static class Models {

        @XmlElement(name = "Model")
        protected List<RefModelType> model;

        /**
         * Gets the value of the model property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RefModelType }
         */
        public List<RefModelType> getModel() {
            if (model == null) {
                model = new ArrayList<RefModelType>();
            }
            return this.model;
        }

    }

}
