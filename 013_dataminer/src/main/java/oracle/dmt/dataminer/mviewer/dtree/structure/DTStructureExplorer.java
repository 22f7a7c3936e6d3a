package oracle.dmt.dataminer.mviewer.dtree.structure;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.model.IlvMutableSDMNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import oracle.diagram.core.context.DiagramView;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeLink;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideimpl.explorer.BaseTreeExplorer;

/**
 * Structure pane of the decision tree viewer: the tree nodes at the top level and the links under
 * a "Links" folder. It is rebuilt when the diagram model changes, and its selection follows the
 * diagram's and the other way round.
 */
public class DTStructureExplorer extends BaseTreeExplorer {
    private DefaultFolder _root;
    private DTLinksFolder _links;
    private IlvSDMEngine _engine;
    private View _view;
    private final ExplorerSDMModelListener _sdmModelListener = new ExplorerSDMModelListener();
    /**
     * Set while the tree copies the diagram's selection, so the tree's own selection listener does
     * not send it back to the diagram.
     */
    private boolean _adjustingSelectionFromView = false;

    public DTStructureExplorer() {
        super();
        // Several nodes and links may be picked at once; the diagram mirrors all of them.
        TreeSelectionModel treeModel = new DefaultTreeSelectionModel();
        treeModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        getJTree().setSelectionModel(treeModel);
        addViewSelectionListener(new TreeSelectionToDiagram());
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * The folders and the model listener are set up on the first call; later calls return the
     * same root.
     */
    protected Element annotate(Context context) {
        if (_root == null) {
            _root = new DefaultFolder();
            _links = new DTLinksFolder();
            if (context.getNode() instanceof DTModelNode) {
                _engine = ((DTModelNode)context.getNode()).getEngine();
                _engine.getModel().addSDMModelListener(_sdmModelListener);
                build();
                if (_view == null && context.getView() != null) {
                    _view = context.getView();
                    _view.addViewSelectionListener(new DiagramSelectionToTree());
                }
            }
        }
        return _root;
    }

    /**
     * Fills the folders from the engine's objects: nodes at the top, then the Links folder when it
     * holds a link.
     */
    private void build() {
        _root.removeAll();
        _links.removeAll();
        Enumeration allObjects = _engine.getAllObjects();
        while (allObjects.hasMoreElements()) {
            Object o = allObjects.nextElement();
            if (o instanceof DTTreeLink) {
                _links.add(new DTExplorerNode((DTTreeLink)o));
            } else if (o instanceof DTTreeNode) {
                _root.add(new DTExplorerNode((DTTreeNode)o));
            }
        }
        if (_links.getChildren().hasNext()) {
            _root.add(_links);
        }
    }

    /**
     * Rebuilds the folders and refreshes the tree on the event thread, keeping the diagram's
     * selection.
     */
    private void rebuild() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                build();
                // The refresh empties the tree's selection, which must not clear the diagram's.
                _adjustingSelectionFromView = true;
                try {
                    refresh(getRoot());
                } finally {
                    _adjustingSelectionFromView = false;
                }
                selectFromView();
            }
        });
    }

    private void selectFromView() {
        _adjustingSelectionFromView = true;
        try {
            List<TNode> selected = buildSelectionFromView();
            if (selected.isEmpty()) {
                setSelected(getRoot());
            } else {
                setSelected(selected.toArray(new TNode[selected.size()]));
            }
        } finally {
            _adjustingSelectionFromView = false;
        }
    }

    /**
     * The tree entries whose diagram objects are selected in the diagram: top-level nodes and the
     * children of the Links folder.
     */
    public List<TNode> buildSelectionFromView() {
        List<TNode> selectedNodes = new ArrayList<TNode>();
        List<Object> selectedObjects = new ArrayList<Object>();
        Enumeration selection = _engine.getSelectedObjects();
        while (selection.hasMoreElements()) {
            selectedObjects.add(selection.nextElement());
        }
        Enumeration explorerNodes = getRoot().getChildTNodes();
        while (explorerNodes.hasMoreElements()) {
            TNode explorerNode = (TNode)explorerNodes.nextElement();
            Element data = explorerNode.getData();
            if (data instanceof DTExplorerNode) {
                if (selectedObjects.contains(((DTExplorerNode)data).getDiagramObject())) {
                    selectedNodes.add(explorerNode);
                }
            } else if (data instanceof DTLinksFolder) {
                Enumeration linkNodes = explorerNode.getChildTNodes();
                while (linkNodes.hasMoreElements()) {
                    TNode linkNode = (TNode)linkNodes.nextElement();
                    if (linkNode.getData() instanceof DTExplorerNode &&
                        selectedObjects.contains(((DTExplorerNode)linkNode.getData()).getDiagramObject())) {
                        selectedNodes.add(linkNode);
                    }
                }
            }
        }
        return selectedNodes;
    }

    /**
     * The decision tree editor showing the context's node, or null when it is not open.
     */
    protected View findActiveDiagramView(Context context) {
        List editors = EditorManager.getEditorManager().findEditors(context);
        if (editors != null && editors.size() > 0 && editors.get(0) instanceof DiagramView) {
            return (View)editors.get(0);
        }
        return null;
    }

    private static class DTLinksFolder extends DefaultFolder {
        @Override
        public String getShortLabel() {
            return "Links";
        }
    }

    /**
     * Added, removed and changed objects rebuild the tree.
     */
    private class ExplorerSDMModelListener implements SDMModelListener {
        public void objectAdded(SDMModelEvent event) {
            rebuild();
        }

        public void objectRemoved(SDMModelEvent event) {
            rebuild();
        }

        public void linkSourceChanged(SDMModelEvent event) {
        }

        public void linkDestinationChanged(SDMModelEvent event) {
        }

        public void dataChanged(SDMModelEvent event) {
            rebuild();
        }

        public void adjustmentFinished(SDMModelEvent event) {
        }
    }

    /**
     * Copies the diagram's selection into the tree.
     */
    private class DiagramSelectionToTree implements ViewSelectionListener {
        public void viewSelectionChanged(ViewSelectionEvent event) {
            selectFromView();
        }
    }

    /**
     * Copies the tree's selection into the diagram, unless the tree is just copying the diagram's.
     */
    private class TreeSelectionToDiagram implements ViewSelectionListener {
        public void viewSelectionChanged(ViewSelectionEvent event) {
            Element[] selectedElements = event.getSelection();
            View view = findActiveDiagramView(getContext());
            if (_adjustingSelectionFromView || _engine == null || view == null || selectedElements == null) {
                return;
            }
            IlvManagerView managerView = ((DiagramView)view).getActiveManagerView();
            IlvManager manager = managerView.getManager();
            manager.deSelectAll(true, true);
            for (Element element : selectedElements) {
                if (element instanceof DTExplorerNode) {
                    IlvMutableSDMNode sdmNode = ((DTExplorerNode)element).getDiagramObject();
                    IlvGraphic graphic = _engine.getGraphic(sdmNode, false);
                    if (graphic != null) {
                        manager.setSelected(graphic, true, true);
                    }
                }
            }
        }
    }
}
