package oracle.dmt.dataminer.mviewer.dt.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of the document. Of its children only the tree models are kept; the data dictionary,
 * header and other parts are skipped when unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "treeModelOrDataDictionaryOrHeader"
})
@XmlRootElement(name = "PMML")
public class PMML {

    @XmlElements({
        @XmlElement(name = "TreeModel", type = TreeModel.class)
    })
    protected List<Object> treeModelOrDataDictionaryOrHeader;

    /**
     * Gets the value of the treeModelOrDataDictionaryOrHeader property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TreeModel }
     */
    public List<Object> getTreeModelOrDataDictionaryOrHeader() {
        if (treeModelOrDataDictionaryOrHeader == null) {
            treeModelOrDataDictionaryOrHeader = new ArrayList<Object>();
        }
        return this.treeModelOrDataDictionaryOrHeader;
    }

}
