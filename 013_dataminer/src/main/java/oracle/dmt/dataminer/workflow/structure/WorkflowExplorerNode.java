package oracle.dmt.dataminer.workflow.structure;

import ilog.views.sdm.model.IlvSDMNode;

import javax.swing.Icon;

import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.ide.model.DefaultElement;

/**
 * An entry of the workflow structure tree: one node or one link of the diagram. It is labelled
 * with the node's name or the link's label and leads back to the diagram object.
 */
public class WorkflowExplorerNode extends DefaultElement {

    private final IlvSDMNode diagramObject;

    public WorkflowExplorerNode(AbstractNode node) {
        super(node);
        this.diagramObject = node;
    }

    public WorkflowExplorerNode(GeneralLink link) {
        super(link);
        this.diagramObject = link;
    }

    /**
     * The node or link of the diagram this entry stands for.
     */
    public IlvSDMNode getDiagramObject() {
        return diagramObject;
    }

    @Override
    public String getShortLabel() {
        if (diagramObject instanceof AbstractNode) {
            return ((AbstractNode)diagramObject).getData().getName();
        }
        String label = ((GeneralLink)diagramObject).getData().getLabel();
        return label == null ? "" : label.trim();
    }

    @Override
    public Icon getIcon() {
        if (diagramObject instanceof AbstractNode) {
            return ((AbstractNode)diagramObject).getExplorerIcon();
        }
        return null;
    }
}
