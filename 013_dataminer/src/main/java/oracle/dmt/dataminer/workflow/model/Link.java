package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.workflow.xmlschema.LinkType;

/**
 * Interface for all links between nodes.
 */
public interface Link {

    public LinkType getData();

    /**
     * Gets the link's id in the workflow metadata.
     */
    public String getMetadataId();

    public void setMetadataId(String id);

    public String getDefaultName();
}
