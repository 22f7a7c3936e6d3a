package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformedAttributes complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformedAttributes", propOrder = {
    "mapTransformedSourceType"
})
public class TransformedAttributes {

    @XmlElement(name = "MapTransformedSourceType")
    protected List<MapTransformedSource> mapTransformedSourceType;

    /**
     * Gets the value of the mapTransformedSourceType property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMapTransformedSourceType().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MapTransformedSource }
     */
    public List<MapTransformedSource> getMapTransformedSourceType() {
        if (mapTransformedSourceType == null) {
            mapTransformedSourceType = new ArrayList<MapTransformedSource>();
        }
        return this.mapTransformedSourceType;
    }

}
