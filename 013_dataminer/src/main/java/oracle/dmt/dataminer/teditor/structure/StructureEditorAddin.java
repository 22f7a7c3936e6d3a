/*
 * Registers the structure editor with the IDE editor manager as a dynamic editor and builds its
 * menu entry once, on first request. It offers the editor for data nodes and logical data nodes,
 * but not for workflow graph nodes or any other element.
 */
package oracle.dmt.dataminer.teditor.structure;

import javax.swing.Icon;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class StructureEditorAddin extends DataMinerEditorAddin {
	
	private MenuSpec _mspec = null;
    Icon _largeIcon = null;
        
	public Class getEditorClass() {
		return StructureEditor.class;
	}

	/**
	 * Synchronized so that concurrent callers share one lazily created MenuSpec instead of racing
	 * to build two.
	 */
	public synchronized MenuSpec getMenuSpecification() {
		if (_mspec == null)
			_mspec = new MenuSpec(StructureLrb.get("EDITOR_NAME"), Integer.valueOf(67), DataMinerIcons.get(Icons.EDITOR_ICON));

		return _mspec;
	}

	@Override
	public void initialize() {
		EditorManager.getEditorManager().registerDynamic(this);
	}
	
    @Override
    public float getEditorWeight(Element element) {
        super.getEditorWeight(element);
        // GraphNavNode is tested first, so it gets NaN even if it also matches a data-node type;
        // only DataNode and LogicalDataNode get the 0.5 weight.
        if (element instanceof GraphNavNode)
            return Float.NaN;
        else if (element instanceof DataNode || element instanceof LogicalDataNode) {
            return 0.5f;
        } else {
            return Float.NaN;
        }
    }

}
