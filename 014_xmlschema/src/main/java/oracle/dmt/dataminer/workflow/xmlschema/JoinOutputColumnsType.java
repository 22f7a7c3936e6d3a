package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for JoinOutputColumnsType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JoinOutputColumnsType", propOrder = {
    "refDBColumn"
})
public class JoinOutputColumnsType {

    @XmlElement(name = "RefDBColumn")
    protected List<RefDBColumnType> refDBColumn;
    @XmlAttribute(name = "AutoSpec")
    protected AutoSpecType autoSpec;

    /**
     * Gets the value of the refDBColumn property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRefDBColumn().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link RefDBColumnType }
     */
    public List<RefDBColumnType> getRefDBColumn() {
        if (refDBColumn == null) {
            refDBColumn = new ArrayList<RefDBColumnType>();
        }
        return this.refDBColumn;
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

}
