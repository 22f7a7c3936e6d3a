/*
 * Registers the settings editor with the IDE editor manager, supplies its menu entry and claims
 * model nodes. initialize registers this addin dynamically and adds a preferred layout listener
 * for SettingsEditor on ModelNode elements. getEditorWeight returns 0.1 for any ModelNode and NaN
 * for every other element.
 */
package oracle.dmt.dataminer.mviewer.settings;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin for Data Miner settings.
 *
 */
public class SettingsEditorAddin
    extends DataMinerEditorAddin {
    private MenuSpec _mspec;

    public SettingsEditorAddin() {
        super();
    }

    /**
     * return the class of the editor
     * @return  editor's class 
     */
    public Class getEditorClass() {
        return SettingsEditor.class;
    }

    /**
     * To get Menu Specification
     * @return synchronized MenuSpec object
     */
    public synchronized MenuSpec getMenuSpecification() {
        // Built on first request; the method is synchronized, so callers that arrive at the same
        // time share one MenuSpec.
        if (_mspec == null) {
            _mspec =
                    new MenuSpec(CoreCommonLrb.get("SETTINGS"),
                                 Integer.valueOf(83),
                                 DataMinerIcons.get(Icons.BATMAN));
        }
        return _mspec;
    }

    /**
     * Register the editor and its preferred layout listener
     */
    @Override
    public void initialize() {
        EditorManager editorManager = EditorManager.getEditorManager();
        editorManager.registerDynamic(this);
        editorManager.registerPreferredLayoutListener(ModelNode.class, SettingsEditor.class,
                                                      "dataminer.classificationModelSettings", new MyPreferredLayoutListener());
    }
    
    @Override
    public float getEditorWeight(Element element) {
        super.getEditorWeight(element);
        
        if (element instanceof ModelNode) {
          return 0.1F;
        } else {
          return Float.NaN;
        }
    }
    
}
