/*
 * When the diagram opens, the shared DecisionTreeContextMenu is registered as controller of the
 * IDE's Edit Properties action, so its handleEvent and update receive that action.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import oracle.diagram.framework.action.Actions;
import oracle.dmt.dataminer.mviewer.TreeDiagram;
import oracle.ide.controller.IdeAction;

public class DecisionTreeDiagram extends TreeDiagram {
    public DecisionTreeDiagram() {
    }

    @Override
    public void open() {
    super.open();
    
     DecisionTreeContextMenu cm = DecisionTreeContextMenu.getInstance();
     IdeAction ideAction1 = IdeAction.find(Actions.CMD_EDIT_PROPERTIES);
     ideAction1.addController(cm);
    }
}
