package oracle.dmt.dataminer.navigator.modelnodes;

import java.net.URL;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.model.Model;

/**
 * This represents a model node under a mining model folder
 * in the navigator.
 */
public interface ModelNode {

  /**
   * Check if this model node may be expandable, meaning that there made
   * be child nodes.  This is normally only true if the model actually exists.
   * @return true if this may be expandable
   */
    public boolean mayHaveChildren();

    /**
     * Get the corresponding image icon for this model node.
     * @return Icon instance
     */
    public Icon getIcon();

    /**
     * This determines whether or not this corresponds to an actual existing
     * model.
     * @return true if this exists
     */
    public boolean exists();

    /**
     * Sets the specific model file URL (relitive to the connection, i.e. schema name).
     * @param url file relitive path
     */
    public void setURL(URL url);

    /**
     * The schema (broadly, connection but within the connection use case/context) of this ModelNode.
     * @param schema
     */
    public void setSchema(String schema);

    /**
     * Gets the schema (broadly, connection but within the connection use case/context) of this ModelNode.
     */
    public String getSchema();

    /**
     * Sets the repository representation of the model.
     * @param abRepositoryData the repository object of the model
     */
    public void setRepositoryData(Object abRepositoryData);

    /**
     * Loads the model from its connection. Call setSchema and setRepositoryData first, because the
     * implementations here take the model name from the repository data. exists() reflects the
     * outcome afterwards.
     */
    public void load();

    /**
     * Gets the model this node represent.
     * @return {@link Model}
     */
    public Model getOdmModel();

}
