package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DBAttributes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DBAttributes", propOrder = {
    "dbAttribute"
})
public class DBAttributes {

    @XmlElement(name = "DBAttribute")
    protected List<DBColumnType> dbAttribute;

    /**
     * Gets the value of the dbAttribute property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDBAttribute().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DBColumnType }
     */
    public List<DBColumnType> getDBAttribute() {
        if (dbAttribute == null) {
            dbAttribute = new ArrayList<DBColumnType>();
        }
        return this.dbAttribute;
    }

}
