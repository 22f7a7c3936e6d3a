/*
 * Registers the scree plot editor for PCA model nodes. initialize registers the addin dynamically
 * and adds a preferred layout listener under the "dataminer.pcascreeplot" key for PCAModelNode in
 * ScreePlotEditor. getEditorWeight returns 0.8 for every PCAModelNode and NaN for anything else.
 * The menu specification is created on first request and reused afterwards.
 */
package oracle.dmt.dataminer.mviewer.pca;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.PCAModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Implements the addin that manages the viewer for the scree plot details.
 */
public class ScreePlotEditorAddin extends DataMinerEditorAddin
{
    private MenuSpec _mspec = null;

    public ScreePlotEditorAddin()
    {
        super();
    }

    public Class getEditorClass()
    {
        return ScreePlotEditor.class;
    }
    
    public MenuSpec getMenuSpecification()
    {
        if (_mspec == null)
            _mspec = new MenuSpec(ScreePlotLrb.get(ScreePlotLrb.DETAIL_PANEL_NAME), 
                                   Integer.valueOf(68),
                                   DataMinerIcons.get(Icons.BATMAN));
        return _mspec;
    }

    public void initialize()
    {
        EditorManager man = EditorManager.getEditorManager();
        man.registerDynamic(this);
        man.registerPreferredLayoutListener(PCAModelNode.class, ScreePlotEditor.class,
                    "dataminer.pcascreeplot",
                    new DataMinerEditorAddin.MyPreferredLayoutListener());

    }

    @Override
    public float getEditorWeight(Element element)
    {
        // The superclass result is ignored; only the element type decides the weight.
        super.getEditorWeight(element);

        if (element instanceof PCAModelNode)
        {
            return 0.8f;
        }

        return Float.NaN;

    }

}
