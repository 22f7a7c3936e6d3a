package oracle.dmt.dataminer.mviewer.dt.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A tree model: its root node (the first Node child) together with the mining schema and
 * extensions, of which only the nodes are kept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nodeOrMiningSchemaOrExtension"
})
public class TreeModel {

    @XmlElements({
        @XmlElement(name = "Node", type = Node.class)
    })
    protected List<Object> nodeOrMiningSchemaOrExtension;

    /**
     * Gets the value of the nodeOrMiningSchemaOrExtension property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Node }
     */
    public List<Object> getNodeOrMiningSchemaOrExtension() {
        if (nodeOrMiningSchemaOrExtension == null) {
            nodeOrMiningSchemaOrExtension = new ArrayList<Object>();
        }
        return this.nodeOrMiningSchemaOrExtension;
    }

}
