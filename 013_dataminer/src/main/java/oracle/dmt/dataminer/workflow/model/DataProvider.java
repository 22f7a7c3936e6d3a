package oracle.dmt.dataminer.workflow.model;

import oracle.dmt.dataminer.workflow.xmlschema.Attributes;

/**
 * Implemented by nodes whose output is data that other nodes read.
 */
public interface DataProvider {

    /**
     * The columns of the output.
     */
    public Attributes getAttributes();

    /**
     * The table holding the node's cached output, or null when there is none.
     */
    public String getCacheTableName();

    /**
     * A query of the output over the node's whole data lineage.
     */
    public String getInputSQL();
}
