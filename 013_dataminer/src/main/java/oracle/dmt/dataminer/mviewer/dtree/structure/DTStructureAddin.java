/*
 * Registers DTStructureExplorer with the IDE explorer manager for DTModelNode and
 * DecisionTreeEditor when the add-in initializes.
 */
package oracle.dmt.dataminer.mviewer.dtree.structure;

import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditor;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.ide.Addin;
import oracle.ide.explorer.ExplorerManager;

public class DTStructureAddin implements Addin {
    public DTStructureAddin() {
        super();
    }

    public void initialize() {
        ExplorerManager.getExplorerManager().register(             
            DTModelNode.class, DTStructureExplorer.class,              
            DecisionTreeEditor.class);        
    }
}
