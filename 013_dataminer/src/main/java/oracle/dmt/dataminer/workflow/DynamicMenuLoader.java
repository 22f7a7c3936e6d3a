package oracle.dmt.dataminer.workflow;

import javax.swing.JMenu;

import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.controller.ContextMenu;
import oracle.ide.view.View;

/**
 * Builds a dynamic context menu for a set of nodes
 */
public interface DynamicMenuLoader {
    /**
     * Attaches context menu items contributed by the caller to passed context menu
     */
    public abstract void load(ContextMenu cm, JMenu addMenu, final View srcView);

    /**
     * To be invoked by implemented DynamicMenuLoader to determine if the menu
     * items contributed by them take effect for provided selected node
     */
    public abstract Boolean isValidForNode(AbstractNode selectedNode);

}
