package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UpdateTableNodeType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateTableNodeType", propOrder = {
    "updateTableAttributes",
    "updateTargetTable"
})
public class UpdateTableNodeType extends DataNodeType {

    @XmlElement(name = "UpdateTableAttributes")
    protected UpdateTableAttributes updateTableAttributes;
    @XmlElement(name = "UpdateTargetTable")
    protected TableType updateTargetTable;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;
    @XmlAttribute(name = "DropExisting")
    protected Boolean dropExisting;

    /**
     * Gets the value of the updateTableAttributes property.
     * 
     * @return possible object is {@link UpdateTableAttributes }
     */
    public UpdateTableAttributes getUpdateTableAttributes() {
        return updateTableAttributes;
    }

    /**
     * Sets the value of the updateTableAttributes property.
     * 
     * @param value allowed object is {@link UpdateTableAttributes }
     */
    public void setUpdateTableAttributes(UpdateTableAttributes value) {
        this.updateTableAttributes = value;
    }

    /**
     * Gets the value of the updateTargetTable property.
     * 
     * @return possible object is {@link TableType }
     */
    public TableType getUpdateTargetTable() {
        return updateTargetTable;
    }

    /**
     * Sets the value of the updateTargetTable property.
     * 
     * @param value allowed object is {@link TableType }
     */
    public void setUpdateTargetTable(TableType value) {
        this.updateTargetTable = value;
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
     * Gets the value of the dropExisting property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isDropExisting() {
        return dropExisting;
    }

    /**
     * Sets the value of the dropExisting property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setDropExisting(Boolean value) {
        this.dropExisting = value;
    }

}
