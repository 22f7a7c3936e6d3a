/*
 * Plugs the association-rules editor into the IDE. It names ARRulesEditor as the editor class and
 * supplies a menu entry that is built lazily. On initialize it registers itself and a
 * preferred-layout listener with the editor manager. Its weight makes it the editor for
 * ARModelNode elements only.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ARModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class ARRulesEditorAddin extends DataMinerEditorAddin {

  private MenuSpec _mspec;

  public Class getEditorClass() {
    return ARRulesEditor.class;
  }

  public synchronized MenuSpec getMenuSpecification() {
    // The menu entry is built on the first call and then reused; the method is synchronized, so
    // concurrent callers get the same instance.
    if (_mspec == null)
      _mspec = new MenuSpec(ARLrb.get("RULES"),
                            Integer.valueOf(82),
                            DataMinerIcons.get(Icons.BATMAN));
    return _mspec;
  }

  @Override
  public void initialize() {
    final EditorManager pem = EditorManager.getEditorManager();
    pem.registerDynamic(this);
    // The preferred-layout listener is tied to AR model nodes opened in ARRulesEditor under the
    // "dataminer.arrules" layout key.
    pem.registerPreferredLayoutListener(ARModelNode.class,
                                        ARRulesEditor.class, "dataminer.arrules", new MyPreferredLayoutListener());
  }

  @Override
  public float getEditorWeight(Element element) {
    // The base weight is computed but its result is not used; only the element type decides the
    // returned weight.
    super.getEditorWeight(element);
    if (element instanceof ARModelNode)
      return 1.0f; //higher makes this the preferred selection
    else
      return Float.NaN; //disables the editor... 
  }  
}
