/*
 * Registers the itemsets editor with the IDE editor manager and ties it to association rules model
 * nodes. getMenuSpecification builds the menu entry once under synchronization and then reuses it.
 * getEditorWeight offers the editor only for ARModelNode elements and returns NaN for anything
 * else.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.ARModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/***
 * Registers the Association Rules itemsets editor for association model nodes.
 */
public class ARItemSetsEditorAddin extends DataMinerEditorAddin {
    private MenuSpec _mspec = null;
    Icon _largeIcon = null;

    public Class
    getEditorClass() {
        return ARItemSetsEditor.class;
    }

    public synchronized MenuSpec
    getMenuSpecification() {
        if (_mspec == null) {
            _mspec = new MenuSpec(ARRulesLrb.get("ITEM_SETS_PANEL_NAME"),
                                  Integer.valueOf(73),
                                  DataMinerIcons.get(Icons.BATMAN));
        }
        return _mspec;
    }
        
    @Override
    public void
    initialize () {
        EditorManager editorManager = EditorManager.getEditorManager();
        editorManager.registerDynamic(this);
        // Links the editor to ARModelNode under the layout key dataminer.aritemsets so the
        // preferred layout listener can handle it.
        editorManager.registerPreferredLayoutListener(ARModelNode.class, ARItemSetsEditor.class, "dataminer.aritemsets", new MyPreferredLayoutListener());
    }

    
    public float getEditorWeight(Element o) {
      // The superclass result is discarded, so only the node type decides the weight.
      super.getEditorWeight(o);
      if (o instanceof ARModelNode)
        return 0.5f;
      else
        return Float.NaN;
    }
  
}
