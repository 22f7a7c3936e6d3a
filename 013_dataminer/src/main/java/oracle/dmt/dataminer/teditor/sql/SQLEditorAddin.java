/*
 * Registers SQLEditor with the IDE as a dynamic editor and offers it for data nodes.
 * getEditorWeight returns 0.1 for DataNode or LogicalDataNode elements that are not GraphNavNodes,
 * and NaN for anything else. The menu spec is built lazily on first request.
 */
package oracle.dmt.dataminer.teditor.sql;

import oracle.dmt.dataminer.DataMinerEditorAddin;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.LogicalDataNode;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class SQLEditorAddin extends DataMinerEditorAddin {
    private MenuSpec _mspec;

    public Class getEditorClass() {
        return SQLEditor.class;
    }

    /**
     * This is synchronized so that concurrent first calls create only one MenuSpec.
     */
    public synchronized MenuSpec getMenuSpecification() {
        if (this._mspec == null) {
            this._mspec = new MenuSpec(SQLEditorLrb.get("EDITOR_NAME"), Integer.valueOf(83), DataMinerIcons.get(Icons.EDITOR_ICON));
        }

        return this._mspec;
    }

    public void initialize() {
        EditorManager.getEditorManager().registerDynamic(this);
    }

    public float getEditorWeight(Element element) {
        float weight = Float.NaN;
        // GraphNavNode is excluded even when it also matches one of the accepted types.
        boolean isDataNode = (element instanceof DataNode || element instanceof LogicalDataNode) && !(element instanceof GraphNavNode);
        if (isDataNode) {
            weight = 0.1F;
        }

        return weight;
    }
}
