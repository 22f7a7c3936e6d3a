package oracle.dmt.dataminer.workflow.xmlschema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GraphSettings complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GraphSettings", propOrder = {
    "graphSetting"
})
public class GraphSettings {

    @XmlElement(name = "GraphSetting")
    protected List<GraphSettingsType> graphSetting;

    /**
     * Gets the value of the graphSetting property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGraphSetting().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link GraphSettingsType }
     */
    public List<GraphSettingsType> getGraphSetting() {
        if (graphSetting == null) {
            graphSetting = new ArrayList<GraphSettingsType>();
        }
        return this.graphSetting;
    }

}
