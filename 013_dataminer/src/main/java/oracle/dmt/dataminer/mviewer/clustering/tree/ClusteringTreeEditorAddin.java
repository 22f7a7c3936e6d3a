package oracle.dmt.dataminer.mviewer.clustering.tree;

import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Associates the editor and menu with clustering nodes, and makes it visible in
 * the tab for all clustering related nodes.
 *
 */
public class ClusteringTreeEditorAddin extends EditorAddin
{
    /**
     * Built on first request and then reused, so the label lookup happens only once.
     */
    private MenuSpec m_menuSpec = null;

    /**
     * Get the editor class
     */
    public Class getEditorClass()
    {
        return ClusteringTreeEditor.class;
    }

    /**
     * Get the menu specification for this editor tab
     */
    public MenuSpec getMenuSpecification()
    {
        // Set up the menu for the editor
        if (m_menuSpec == null)
        {
            String treeTabLabel = ClusteringTreeEditorLrb.get("TREE_TAB_LABEL");
            // The second argument is the mnemonic key code, taken as the integer value of the
            // character 'T'.
            m_menuSpec = new MenuSpec(treeTabLabel, Integer.valueOf( "T".charAt (0)), null);
        }

        return m_menuSpec;
    }

    /**
     * Initialize the editor addin.
     */
    public void initialize()
    {
        // Base initialization runs before the addin registers itself dynamically with the editor
        // manager.
        super.initialize();

        // Register this editor addin dynamically so the menubar items appear
        EditorManager.getEditorManager().registerDynamic(this);
    }

    /**
     * Returns the weight to use for this editor for the element passed in.
     * Returns Float.NaN if it does not recognize the element as its own, and
     * a positive float value if it does.
     */
    public float getEditorWeight(Element element)
    {
        // Return that this editor can display only a clustering model node
        if (element instanceof ClusteringModelNode)
        {
            // A positive weight claims clustering model nodes. NaN for any other element means
            // this editor is not offered.
            return 0.9f;
        }

        return Float.NaN;
    }

    /**
     * Used to return whether the Tree editor should
     * be the one that is selected by default for a model node.
     *
     * @return true
     */
    public boolean isDefault()
    {
        // Makes this Tree tab the one opened by default for a model node.
        return true;
    }
}
