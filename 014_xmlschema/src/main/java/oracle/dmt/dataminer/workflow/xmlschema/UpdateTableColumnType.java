package oracle.dmt.dataminer.workflow.xmlschema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UpdateTableColumnType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UpdateTableColumnType")
public class UpdateTableColumnType extends AttributeType {

    @XmlAttribute(name = "RequiredColumn")
    protected boolean requiredColumn;

    /**
     * Gets the value of the requiredColumn property.
     */
    public boolean isRequiredColumn() {
        return requiredColumn;
    }

    /**
     * Sets the value of the requiredColumn property.
     */
    public void setRequiredColumn(boolean value) {
        this.requiredColumn = value;
    }

}
