/*
 * Registers DetailsEditor as a dynamic editor for GLM classification and regression model nodes.
 * Each node class gets its own preferred-layout id and listener. The menu entry is built lazily,
 * once, and getEditorWeight gives 1.0 to either GLM node kind and NaN to any other element.
 */
package oracle.dmt.dataminer.mviewer.glmdetails;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.mviewer.settings.SettingsLrb;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * This is the addin that specifies which editor is associated with a logical node in the navigator.
 * 
 */
public class GLMGlobalDetailsEditorAddin extends DataMinerEditorAddin
{
    private MenuSpec _mspec = null;

    public Class getEditorClass()
    {
        return DetailsEditor.class;
    }

    public synchronized MenuSpec getMenuSpecification()
    {
        // The method is synchronized, so concurrent first calls create the MenuSpec only once and
        // every caller gets the same instance.
        if ( _mspec == null )
        {
            _mspec = new MenuSpec( SettingsLrb.get( "EDITOR_PANEL_NAME_DETAILS" ), Integer.valueOf( 68 ),
               DataMinerIcons.get( Icons.BATMAN ) );
        }

        return _mspec;
    }

    /**
     * Associates this panel with the GLMCModelNode and GLMRModelNode
     */
    @Override
    public void initialize()
    {
        EditorManager editorManager = EditorManager.getEditorManager();
        editorManager.registerDynamic( this );
        // Each node class is registered with a separate layout id and its own new listener
        // instance.
        editorManager.registerPreferredLayoutListener( GLMCModelNode.class, DetailsEditor.class,
                "dataminer.glmclassificationglobal", new MyPreferredLayoutListener() );
        editorManager.registerPreferredLayoutListener( GLMRModelNode.class, DetailsEditor.class,
                "dataminer.glmregressionglobal", new MyPreferredLayoutListener() );
    }

    @Override
    public float getEditorWeight( Element element )
    {
        super.getEditorWeight( element );
        // Classification and regression nodes get the same weight, and every other element gets
        // NaN.
        if ( element instanceof GLMRModelNode )
        {
            return 1.0f;
        }
        else if ( element instanceof GLMCModelNode )
        {
            return 1.0f;
        }
        else
        {
            return Float.NaN;
        }
    }
}
