package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UpdateTableAttributes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateTableAttributes", propOrder = {
    "updateTableItemType"
})
public class UpdateTableAttributes {

    @XmlElement(name = "UpdateTableItemType")
    protected List<MapTargetSourceType> updateTableItemType;

    /**
     * Gets the value of the updateTableItemType property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUpdateTableItemType().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MapTargetSourceType }
     */
    public List<MapTargetSourceType> getUpdateTableItemType() {
        if (updateTableItemType == null) {
            updateTableItemType = new ArrayList<MapTargetSourceType>();
        }
        return this.updateTableItemType;
    }

}
