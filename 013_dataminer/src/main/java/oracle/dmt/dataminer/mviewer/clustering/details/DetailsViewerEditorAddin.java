/*
 * Registers the details editor with the IDE for EM clustering model nodes, supplying its menu
 * entry and a preferred-layout listener. getEditorWeight gives those nodes a weight of 0.2 and
 * every other element NaN.
 */
package oracle.dmt.dataminer.mviewer.clustering.details;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class DetailsViewerEditorAddin extends DataMinerEditorAddin
{
  private MenuSpec _mspec = null;

  public Class getEditorClass() {
    return DetailsViewerEditor.class;
  }
    
  public MenuSpec getMenuSpecification() {
      	
    // The menu spec is created on first request and the same object is returned afterwards.
    if ( _mspec == null)
        _mspec =
        		new MenuSpec(DetailsLrb.get(DetailsLrb.DETAIL_PANEL_NAME), Integer.valueOf(68), DataMinerIcons.get(Icons.BATMAN));
      return this._mspec;
  }

  @Override
  public void initialize() {
    EditorManager editorManager = EditorManager.getEditorManager();
    // Ties the preferred layout for EM cluster nodes shown in this editor to the given layout id
    // and listener.
    editorManager.registerDynamic(this);
    editorManager.registerPreferredLayoutListener(EMClusterModelNode.class,
                                                  DetailsViewerEditor.class,
                                                  "dataminer.emclusteringdetails",
                                                  new MyPreferredLayoutListener());
  }


  @Override
  public float getEditorWeight(Element element) {
	super.getEditorWeight(element);
    if (element instanceof EMClusterModelNode) {
        return 0.2f;
    }
    else
      return Float.NaN;
  }
}
