/*
 * Registers the Singular Values editor with the IDE editor manager and sets how strongly it claims
 * nodes. getEditorClass names SingularValuesEditor, and getMenuSpecification builds its menu entry
 * from the localized panel name. initialize registers the addin dynamically, along with a
 * preferred-layout listener keyed to SVD model nodes. getEditorWeight offers 0.8 for those nodes
 * and NaN for any other.
 */
package oracle.dmt.dataminer.mviewer.svd;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.SVDModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * The Singular Values Viewer class providing integration between the
 * SVD model node and the Singular Values Viewer editor.
 */
public class SingularValuesEditorAddin extends DataMinerEditorAddin {

  public SingularValuesEditorAddin() {
    super();
  }

  public Class getEditorClass() {
    return SingularValuesEditor.class;
  }

  public MenuSpec getMenuSpecification() {      
    String name = SVDLrb.get("EDITOR_PANEL_NAME");
    return new MenuSpec(name, Integer.valueOf(86), DataMinerIcons.get(Icons.BATMAN));    
  }

  @Override
  public void initialize() {
    EditorManager em = EditorManager.getEditorManager();
    em.registerDynamic(this);
    // Ties SVDModelNode and SingularValuesEditor to the "dataminer.singularvaluesdecomp" layout id
    // through a new listener.
    em.registerPreferredLayoutListener(SVDModelNode.class, SingularValuesEditor.class, "dataminer.singularvaluesdecomp",
        new MyPreferredLayoutListener());
  } 
  
  @Override
  public float getEditorWeight(Element node) {
    super.getEditorWeight(node);
    // A node that is an SVDModelNode gets .8f; any other node, including null, gets NaN.
    return (node instanceof SVDModelNode) ? .8f : Float.NaN;
  }
}
