package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ModelSettingsODM complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ModelSettingsODM", propOrder = {
    "modelSettingODM"
})
public class ModelSettingsODM {

    @XmlElement(name = "ModelSettingODM")
    protected List<ModelSettingODMType> modelSettingODM;

    /**
     * Gets the value of the modelSettingODM property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModelSettingODM().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ModelSettingODMType }
     */
    public List<ModelSettingODMType> getModelSettingODM() {
        if (modelSettingODM == null) {
            modelSettingODM = new ArrayList<ModelSettingODMType>();
        }
        return this.modelSettingODM;
    }

}
