package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DynamicApplyOutputColumns complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DynamicApplyOutputColumns", propOrder = {
    "dynamicApplyOutputColumn"
})
public class DynamicApplyOutputColumns {

    @XmlElement(name = "DynamicApplyOutputColumn")
    protected List<DynamicApplyOutputColumnType> dynamicApplyOutputColumn;

    /**
     * Gets the value of the dynamicApplyOutputColumn property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDynamicApplyOutputColumn().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DynamicApplyOutputColumnType }
     */
    public List<DynamicApplyOutputColumnType> getDynamicApplyOutputColumn() {
        if (dynamicApplyOutputColumn == null) {
            dynamicApplyOutputColumn = new ArrayList<DynamicApplyOutputColumnType>();
        }
        return this.dynamicApplyOutputColumn;
    }

}
