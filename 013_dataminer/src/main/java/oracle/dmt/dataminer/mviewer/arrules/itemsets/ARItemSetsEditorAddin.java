/*
 * Registers the itemset editor with the IDE. initialize registers this addin dynamically with the
 * EditorManager and adds a preferred-layout listener for AR model nodes under the layout name
 * dataminer.aritemsets. getEditorWeight makes the editor a candidate only for ARModelNode
 * elements.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ARModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * This Editor addin for Association Rule itemset model.
 *
 */
public class ARItemSetsEditorAddin extends DataMinerEditorAddin {
  private MenuSpec _mspec;

  public Class getEditorClass() {
    return ARItemSetsEditor.class;
  }

  /**
   * The menu spec is built lazily on the first call and cached; synchronized so concurrent first
   * calls create only one instance.
   */
  public synchronized MenuSpec getMenuSpecification() {
    if (_mspec == null) {
      _mspec = new MenuSpec(ARLrb.get("ITEMSETS"),
                            Integer.valueOf(73),
                            DataMinerIcons.get(Icons.BATMAN));
    }
    return _mspec;
  }

  @Override
  public void initialize() {
    EditorManager em = EditorManager.getEditorManager();

    em.registerDynamic(this);

    em.registerPreferredLayoutListener(ARModelNode.class,
                                       ARItemSetsEditor.class,
                                       "dataminer.aritemsets",
                                       new MyPreferredLayoutListener());
  }

  @Override
  public float getEditorWeight(Element element) {
    super.getEditorWeight(element);

    // AR model nodes get weight 0.5 and any other element gets NaN; the base class weight is
    // discarded.
    return element instanceof ARModelNode ? 0.5F : Float.NaN;
  }

}
