/*
 * Registers a dynamic editor that shows a data grid for GLM regression and GLM classification
 * model nodes, but only when the node reports a row diagnostics table. initialize hands the addin
 * to the IDE editor manager. The manager then calls getEditorWeight to decide whether to offer the
 * editor for an element, getEditorClass for the editor type, and getMenuSpecification for the menu
 * entry, which is built once and cached.
 */
package oracle.dmt.dataminer.mviewer.glmdiagnostics;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.teditor.data.DataEditor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Implements the addin that manages the viewer for GLM model diagnostics.
 */
public class DiagnosticsEditorAddin extends DataMinerEditorAddin
{
    private MenuSpec _mspec = null;

    public DiagnosticsEditorAddin()
    {
        super();
    }

    public Class getEditorClass()
    {
        return DataEditor.class;
    }

    public synchronized MenuSpec getMenuSpecification()
    {
        // Synchronized lazy creation keeps a single MenuSpec, and every later call returns that
        // same instance.
        if (_mspec == null)
            _mspec = new MenuSpec(DiagnosticsLrb.get(DiagnosticsLrb.EDITOR_PANEL_NAME), Integer.valueOf(105),
                    DataMinerIcons.get(Icons.BATMAN));
        return _mspec;
    }

    public void initialize()
    {
        EditorManager.getEditorManager().registerDynamic(this);
    }

    @Override
    /**
     * Returns the affinity weight for GLM model diagnostics mviewer.
     * @return - editor weight. NaN indicates that we won't handle element.
     */
    public float getEditorWeight(Element element) 
    {
        // The value returned by the superclass is ignored; the weight depends only on node type
        // and table presence.
        super.getEditorWeight(element);

        // A GLM node with a row diagnostics table gets weight 0.4. Without one it gets NaN,
        // meaning this editor is not offered, and so does any other element type.
        if (element instanceof GLMRModelNode)
        {
            GLMRModelNode model = (GLMRModelNode)element;
            if (model.hasRowDiagnosticsTable())
                return 0.4f;
            else
                return Float.NaN;
        }
        
        if (element instanceof GLMCModelNode)
        {
            GLMCModelNode model = (GLMCModelNode)element;
            if (model.hasRowDiagnosticsTable())
                return 0.4f;
            else
                return Float.NaN;
        }
        
        return Float.NaN;
    }
}
