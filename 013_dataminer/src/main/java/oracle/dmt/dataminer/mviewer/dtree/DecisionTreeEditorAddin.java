/*
 * Registers DecisionTreeEditor with the editor manager as a dynamic, default editor. It bids
 * weight 0.9 for DTModelNode elements, after calling ensureOpen on them, and the menu
 * specification is built lazily on first request and then reused.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.util.MenuSpec;

public class DecisionTreeEditorAddin extends EditorAddin
{
     private MenuSpec m_menuSpec = null;

    public DecisionTreeEditorAddin()
    {
    }

    public Class getEditorClass()
    {
        return DecisionTreeEditor.class;
    }

    public MenuSpec getMenuSpecification()
    {
        if(null == m_menuSpec)
        {
            // The character code of 'S' (83) is passed as the second MenuSpec argument.
            int iActivate = (int)"S".charAt(0);
            m_menuSpec = new MenuSpec("Tree", iActivate, null);
        }
        return m_menuSpec;
    }

    public void initialize()
    {
        super.initialize();
        EditorManager.getEditorManager().registerDynamic(this);
    }

    public float getEditorWeight(Element element)
    {
        if(element instanceof DTModelNode)
        {
            ((Node)element).ensureOpen();
            return 0.9F;
        }
        else
        {
            // In Java, 0.0F / 0.0F evaluates to Float.NaN, which is returned for every element
            // that is not a DTModelNode.
            return (0.0F / 0.0F);
        }
    }

    public boolean isDefault()
    {
        return true;
    }
}
