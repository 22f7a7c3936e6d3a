package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RBuildNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RBuildNodeType", propOrder = {
    "models"
})
public class RBuildNodeType extends ExtensibleBuildNodeType {

    @XmlElement(name = "Models", required = true)
    protected RBuildNodeType.Models models;

    /**
     * Gets the value of the models property.
     * 
     * @return possible object is {@link RBuildNodeType.Models }
     */
    public RBuildNodeType.Models getModels() {
        return models;
    }

    /**
     * Sets the value of the models property.
     * 
     * @param value allowed object is {@link RBuildNodeType.Models }
     */
    public void setModels(RBuildNodeType.Models value) {
        this.models = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "rModel"
    })
    public static class Models {

        @XmlElement(name = "RModel")
        protected List<RModelType> rModel;

        /**
         * Gets the value of the rModel property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * For example, to add a new item, do as follows:
         * <pre>
         *    getRModel().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link RModelType }
         */
        public List<RModelType> getRModel() {
            if (rModel == null) {
                rModel = new ArrayList<RModelType>();
            }
            return this.rModel;
        }

    }

}
