package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ConnectorGraphicsInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorGraphicsInfo", propOrder = {
    "coordinates"
})
public class ConnectorGraphicsInfo {

    @XmlElement(name = "Coordinates")
    protected List<Coordinates> coordinates;

    /**
     * Gets the value of the coordinates property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCoordinates().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Coordinates }
     */
    public List<Coordinates> getCoordinates() {
        if (coordinates == null) {
            coordinates = new ArrayList<Coordinates>();
        }
        return this.coordinates;
    }

}
