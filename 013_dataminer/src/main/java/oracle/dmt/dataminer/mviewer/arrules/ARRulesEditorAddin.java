package oracle.dmt.dataminer.mviewer.arrules;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.modelnodes.ARModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class ARRulesEditorAddin extends DataMinerEditorAddin {
    private MenuSpec _mspec = null;
    Icon _largeIcon = null;
    
    public Class getEditorClass() {
        return ARRulesEditor.class;
    }
    
    /**
     * synchronized so that concurrent callers create only one MenuSpec.
     */
    public synchronized MenuSpec getMenuSpecification() {
        // only build this menu spec once in the lifetime of the Addin
        if (_mspec == null) {
            // create a menu that matches the editor's name and associate the icon
            _mspec =
                    new MenuSpec( ARRulesLrb.get("EDITOR_PANEL_NAME"), Integer.valueOf( 82 ), DataMinerIcons.get(Icons.BATMAN));
        }
        return _mspec;
    }

    public void initialize() {
        EditorManager em = EditorManager.getEditorManager();
        em.registerDynamic(this);        

        // Need to register preferred layout for rules for a within a certain area:
        em.registerPreferredLayoutListener(ARModelNode.class,
                                           ARRulesEditor.class,
                                           "dataminer.arrules",
                                           new MyPreferredLayoutListener());
    }

    /**
     * Returns 1.0 for ARModelNode elements and NaN for everything else. The superclass result is
     * ignored.
     */
    public float getEditorWeight(Element element) {
        super.getEditorWeight(element);
        // we would like to prefer this editor over any other editor for association rules models
        if (element instanceof ARModelNode)
            return 1.0F;
        else 
            return Float.NaN;
    }
}
