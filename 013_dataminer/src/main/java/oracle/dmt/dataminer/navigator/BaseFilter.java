package oracle.dmt.dataminer.navigator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;

/**
 * Filter that applies child add and remove update messages to the tree without duplicating
 * children already shown.
 */
public abstract class BaseFilter extends DefaultFilter {

    /**
     * This method processes children added. All currently present children are retrieved
     * from the target TNode prior to adding. Any input children that are already present
     * in the target node are not added.
     */
    public final TNode childrenAdded(final UpdateMessage message, final TNode targetNode,
                                     final TreeExplorer explorer) {
        final List<Element> inputDeltas = message.getAddObjects();
        // The message's list is copied, so the message itself is never changed.
        final List<Element> newDeltas = new ArrayList<Element>(inputDeltas);

        // The children currently present in the target node
        Enumeration iter = targetNode.children();

        // Will contain the actual objects referenced by the target node
        Element data = null;

        // the following section removes any already present children of the
        // target node from the input objects
        while (iter.hasMoreElements()) {
            data = ((TNode)iter.nextElement()).getData();

            // Matching uses equals. remove drops one occurrence, so a duplicate within the message
            // is still added once.
            if (newDeltas.contains(data)) {
                newDeltas.remove(data);
            }
        }

        // add the remaining objects as children
        for (Element delta : newDeltas) {
            explorer.addChild(delta, targetNode, explorer.getTreeModel());
        }

        newDeltas.clear();

        return targetNode;
    }

    public final TNode childrenRemoved(final UpdateMessage message, final TNode targetNode,
                                       final TreeExplorer explorer) {
        final List<Element> inputDeltas = message.getRemoveObjects();

        for (final Element delta : inputDeltas) {

            // The search covers the whole subtree breadth-first, not just direct children.
            // Elements not found are skipped.
            TNode neighborNode = explorer.searchTNodeBreadthFirst(delta, targetNode);

            if (neighborNode != null) {
                explorer.removeChild(neighborNode, explorer.getTreeModel());
            }
        }

        // When only the loading placeholder was removed, the result is null instead of the target
        // node.
        if (inputDeltas.size() == 1 && inputDeltas.get(0) instanceof DummyLoadingNode) {
            return null;
        }

        return targetNode;
    }

    protected abstract List<Element> loadChildrenImpl(final TNode parentNode) throws Exception;
}
