package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransformedAttributesType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformedAttributesType", propOrder = {
    "mapTextTransformedSource"
})
public class TransformedAttributesType {

    @XmlElement(name = "MapTextTransformedSource")
    protected List<MapTextTransformedSourceType> mapTextTransformedSource;

    /**
     * Gets the value of the mapTextTransformedSource property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMapTextTransformedSource().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MapTextTransformedSourceType }
     */
    public List<MapTextTransformedSourceType> getMapTextTransformedSource() {
        if (mapTextTransformedSource == null) {
            mapTextTransformedSource = new ArrayList<MapTextTransformedSourceType>();
        }
        return this.mapTextTransformedSource;
    }

}
