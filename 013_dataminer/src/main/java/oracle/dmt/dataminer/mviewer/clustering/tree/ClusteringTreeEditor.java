/*
 * Shows a clustering model as a read-only tree diagram of ClusTreeNode and ClusTreeLink objects,
 * with a detail area below it. Loading goes through load(), which reads the context node, the
 * partition toolbar and the node's data. loadSuccess() then fills the ClusterTreeSDMModel, lays it
 * out with IlvTreeLayout and installs preference listeners. Refresh and settings changes repeat
 * this through the ReloadUI worker behind a blocking overlay. The toolbar plugin registers as
 * controller for three shared IDE commands, which close() removes again. Selection changes swap
 * the bottom half of a split pane between a NodeDetailPane, an HTML split-rules pane and a
 * centered message.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.tree.IlvTreeLayout;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.model.IlvSDMNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.core.editor.ScrollManagerView;
import oracle.diagram.core.interaction.SelectionChangeNotificationPlugin;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.menu.DefaultDiagramMainMenuPlugin;
import oracle.diagram.framework.menu.DiagramMainMenuPlugin;
import oracle.diagram.framework.readonly.DefaultDiagramReadOnlyPlugin;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.diagram.framework.toolbar.DefaultDiagramToolbarPlugin;
import oracle.diagram.framework.toolbar.ToolbarPlugin;
import oracle.diagram.sdm.context.SDMDiagramContextUtil;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.exception.InvalidNodeTypeException;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.TreeRulesPanel;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeLink;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusterTreeSDMModel;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.KMModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.util.Version;

/**
 * Editor state is per instance. The constructor reads preference defaults once, and later
 * preference changes reach this editor only through the listeners that loadSuccess installs.
 */
public class ClusteringTreeEditor extends DataMinerDiagramEditor {

    private static final Logger LOGGER = Logger.getLogger(ClusteringTreeEditor.class.getName());

    // tree flow direction: 2 = left to right, 8 = top to bottom
    private int treeFlowDirection;
    /**
     * Starts from the preference value and is overwritten by lengthListener when
     * "treeNodeAttributeMaxLength" changes; getMaxAttributeLength always returns the latest value.
     */
    private int maxAttributeLength;
    /**
     * Starts from the preference value and is overwritten by lengthListener when
     * "treeNodeAttributeMaxValLength" changes.
     */
    private int maxValueLength;
    /**
     * Replaced, not mutated, by precisionListener on each "percentage_precision_level" change, so
     * a caller that keeps the returned instance will not see later precision changes.
     */
    private NumberFormat percentFormat;

    // Controls number of attributes to be displayed & queried
    private Integer detailTabIndex;
    /**
     * Seeded from the top-N centroid attribute preference. In this class it is only read to
     * prefill ClusteringQuerySettingsDialog and written back when that dialog is not cancelled.
     */
    private int topNAttributes;

    // UI
    private NodeDetailPane detailPane;
    /**
     * One shared instance, so setPropertyChangeListener can remove it and add it again and still
     * leave it registered only once on the model.
     */
    private final ModelListener modelListener = new ModelListener();
    /**
     * Both listeners are rebuilt on every loadSuccess, after the previous instance has been
     * removed, so reloads do not stack listeners on the singleton preference objects; close()
     * removes the current pair.
     */
    private StructureChangeListener lengthListener;
    private StructureChangeListener precisionListener;

    // per editor-instance objects
    private ClusteringModelNode clustNode;
    /**
     * Created once, on the first createGUI call, wrapping the toolbar and diagram half. ReloadUI
     * receives it as its glass pane, so it stays null for any reload started before the GUI
     * exists.
     */
    private BlockingComponent overLayPanel; // used for glasspane
    /**
     * Assigned in installEditorPlugins. ReloadUI and loadSuccess call it without a null check, and
     * close() unregisters its command controllers only when it was set.
     */
    private TreeViewerToolbarPlugin tvtp; // toolbar plugin
    /**
     * Created in the constructor, loaded on each load(), and placed first on the toolbar; its
     * selected partition id also keys every NodeDetailPane built on selection.
     */
    private ModelViewerPartitionToolbar partitionToolbar;

    // UI elements to support toggling the node detail tables
    private JSplitPane splitComponent;
    /**
     * Bottom component that is put back into the split pane whenever rule text or a message has to
     * be shown instead of a NodeDetailPane.
     */
    private JScrollPane detailView; // scroll pane holding the text editor pane
    /**
     * Non-editable HTML pane that holds two kinds of content: rule text set with setText, and
     * child message panels added by createMessagePanel.
     */
    private JEditorPane textEditorPane;

    public ClusteringTreeEditor() {
        super(new ClusteringTreeDiagram());
        ClusteringTreePreferencesSettings senseSettings = ClusteringTreePreferencesSettings.getInstance();
        this.topNAttributes = senseSettings.getTopNCentroidAttributes();
        // A horizontal layout preference gives 2 (left to right) and anything else gives 8 (top to
        // bottom), the same two values the layout radio items write.
        this.treeFlowDirection =
            senseSettings.isHorizontalLayout() ? 2 : 8;
        this.maxAttributeLength = senseSettings.getMaxAttributeDisplayLength();
        this.maxValueLength = senseSettings.getMaxValueDisplayLength();
        setPreferredLayoutBaseName("Tree");
        // Default percentage format until the precision preference changes and precisionListener
        // replaces it.
        this.percentFormat = Formats.ModelViewer.getPercentage();
        this.partitionToolbar = new ModelViewerPartitionToolbar();
    }

    /**
     * load() runs before the base class builds content, so the model node is opened, bound to the
     * current partition and loaded first.
     */
    @Override
    protected void getEditorContent(Context ctx) {
        load();
        super.getEditorContent(ctx);
    }

    /**
     * loadSuccess is run only when content is generated, because it reads clustNode, which only
     * load() assigns; with clustNode still null it would fail on the first engine lookup.
     */
    @Override
    public void openImpl(boolean generateContent) throws OpenAbortedException {
        super.openImpl(generateContent);
        if (generateContent) {
            loadSuccess();
        }
    }

    /**
     * Returns whatever format is current at the time of the call; precisionListener may swap it
     * later.
     */
    public NumberFormat getNumberFormat() {
        return this.percentFormat;
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("cluster_tree_diagram_editor");
    }

    /**
     * Adds the ClusteringTreeContextMenu singleton as a filter to the base menu;
     * getContextMenuListener returns the same singleton.
     */
    public ContextMenu getContextMenu() {
        ContextMenu menu = super.getContextMenu();
        menu.addMenuFilter(ClusteringTreeContextMenu.getInstance());
        return menu;
    }

    public ContextMenuListener getContextMenuListener() {
        return ClusteringTreeContextMenu.getInstance();
    }

    /**
     * Runs the full load cycle on the ReloadUI worker without restoring any selection, since
     * selectedTreeNodeId is left null.
     */
    public void reload() {
        new ReloadUI(overLayPanel).execute();
    }

    /**
     * The base refresh runs first, then the background reload rebuilds the tree.
     */
    @Override
    public void refresh() {
        super.refresh();
        reload();
    }

    /**
     * Removes this plugin from the same IdeAction objects it registered with in its constructor,
     * so the shared commands no longer route to a closed editor; the preference listeners are
     * detached from both singletons for the same reason.
     */
    @Override
    public void close() {
        if (tvtp != null) {
            IdeAction.get(DOLAYOUT_CMDID).removeController(tvtp);
            IdeAction.get(TOGGLE_DETAIL_CMDID).removeController(tvtp);
            IdeAction.get(EXPAND_ALL_CMDID).removeController(tvtp);
        }
        ClusteringTreePreferencesSettings.getInstance().removeStructureChangeListener(lengthListener);
        ModelViewerPreferenceSettings.getInstance().removeStructureChangeListener(precisionListener);
        super.close();
    }

    /**
     * Registers the menu, read-only, toolbar and selection plugins on the diagram context.
     * createGUI later looks the toolbar plugin up from that context, so this must run before
     * createGUI for a toolbar to appear.
     */
    @Override
    protected void installEditorPlugins(Diagram diagram) {
        super.installEditorPlugins(diagram);
        DiagramContext context = diagram.getDiagramContext();

        DiagramMainMenuPlugin menuPlugin = DefaultDiagramMainMenuPlugin.getInstance();
        context.addPlugin(DiagramMainMenuPlugin.class, menuPlugin);

        OdmrReadOnlyPlugin docROPlugin = new OdmrReadOnlyPlugin(context);
        context.addPlugin(DiagramReadOnlyPlugin.class, docROPlugin);

        // Kept in tvtp as well, because ReloadUI, loadSuccess and close() call it directly instead
        // of through the context.
        tvtp = new TreeViewerToolbarPlugin(context, this);
        context.addPlugin(ToolbarPlugin.class, tvtp);

        SelectionChangePlugin selectChangePlugin = new SelectionChangePlugin();
        context.addPlugin(SelectionChangeNotificationPlugin.class, selectChangePlugin);
    }

    @Override
    public void initializeLayout(Layout layout) {
        super.initializeLayout(layout);
        // Make thumbnail visible 
        layout.setProperty("Layout.ShowUnifiedThumbnail", Boolean.TRUE.toString());
    }

    /**
     * Worker to reload the model data and refresh the display.
     */
    private class ReloadUI extends ODMrSwingWorker<Void, Void> {
        // Tree node id to select again once the reload has finished, or null.
        private Integer selectedTreeNodeId;

        /**
         * The first argument is passed as null and the overlay as glass pane. The assertion
         * dereferences clustNode, so with assertions enabled a worker created before load() has
         * run fails here.
         */
        public ReloadUI(BlockingComponent glassPane) {
            super(null, glassPane);

            // ensure that clustNode is set before calling this class
            assert clustNode.getRepositoryData() instanceof ModelType;
        }

        /**
         * The whole load() sequence, including partition lookup and clustNode.load(), runs in the
         * worker's background step and not in the success handler.
         */
        @Override
        protected Void doInBackground() throws Exception {
            load();
            return null;
        }

        /**
         * Order matters: reloadSuccess clears the old detail content, loadSuccess rebuilds the
         * model, layout and listeners, and only then is the earlier selection restored by its
         * numeric id; with a null id nothing is selected.
         */
        @Override
        protected void onSuccess(Void v) throws Exception {
            reloadSuccess();
            loadSuccess();
            tvtp.setSelectedNodeUsingId(selectedTreeNodeId, getModel(clustNode), clustNode);
        }

        @Override
        protected void onFailure(Throwable t) {
            // Any failure in the background load is reported through the shared editor error
            // handler with the viewer's failure title and message.
            DataMinerEditor.handleEditorException(getContext(), t, ModelViewerLrb.get("FAILED_ERROR_TITLE"),
                                                  ModelViewerLrb.get("FAILED_OPEN"));
        }
    }

    /**
     * getContextNode throws InvalidNodeTypeException when the context node is not a
     * ClusteringModelNode, so load() never continues with another node type.
     */
    private void load() {
        clustNode = getContextNode();
        clustNode.ensureOpen();

        // since we ensureOpen, we know that the model is available
        assert clustNode.getRepositoryData() instanceof ModelType;

        // The partition toolbar is loaded first so that its PartitionVO holds the current
        // partition. Its id and name are copied onto the node before clustNode.load() is called.
        partitionToolbar.load(ClusteringTreeEditor.this);
        PartitionVO vo = partitionToolbar.getPartitionVO();
        clustNode.setPartitionId(vo.getPartitionID());
        clustNode.setPartitionName(vo.getPartitionName());

        clustNode.load();
    }

    /**
     * With the KMnone option the detail pane is created on first use; on later reloads its tabs
     * and the text pane's child components are cleared only when it already has tabs. Without the
     * option only the text pane's children are cleared. removeAll drops message panels added by
     * createMessagePanel, not text set with setText.
     */
    private void reloadSuccess() {
        if (clustNode.isKMnoneOptionEnabled()) {
            if (detailPane == null) {
                detailPane = new NodeDetailPane();
            } else {
                if (detailPane.getTabCount() > 0) {
                    detailPane.removeAll();
                    textEditorPane.removeAll();
                }
            }
        } else {
            textEditorPane.removeAll();
        }
    }

    private void loadSuccess() {
        // The engine model must be an SDMUndoFilter, and the filtered model built from it must be
        // a ClusterTreeSDMModel; otherwise the casts throw ClassCastException.
        IlvSDMEngine engine = clustNode.getEngine();
        SDMUndoFilter sdmModel = (SDMUndoFilter)engine.getModel();
        ClusterTreeSDMModel clusteringTreeModel = (ClusterTreeSDMModel)clustNode.getFilteredModel(sdmModel);
        ClusteringTreePreferencesSettings senseSettings =
            ClusteringTreePreferencesSettings.getInstance();

        clusteringTreeModel.setHeaderDetailVisible(senseSettings.isShowNodeDetailHeader());
        ModelViewerPreferenceSettings modelViewerSettings = ModelViewerPreferenceSettings.getInstance();

        // The previous listener is removed before a new one is created, because the new one
        // captures this call's engine and tree model.
        senseSettings.removeStructureChangeListener(lengthListener);
        // Scans every change detail for the two length properties. For example, an event that
        // changes both values updates both fields, then fires one data change and runs one
        // relayout that keeps the zoom; events with neither property do nothing.
        lengthListener = new StructureChangeListener() {
                public void structureValuesChanged(StructureChangeEvent evt) {
                    boolean dataChanged = false;
                    ChangeInfo[] changeInfoArr = evt.getChangeDetails();

                    for (int i = 0; i < changeInfoArr.length; i++) {
                        ChangeInfo changeInfo = changeInfoArr[i];
                        if (changeInfo.getPropertyName().equals("treeNodeAttributeMaxLength")) {
                            maxAttributeLength = changeInfo.getNewValueAsInt();
                            dataChanged = true;
                        } else if (changeInfo.getPropertyName().equals("treeNodeAttributeMaxValLength")) {
                            maxValueLength = changeInfo.getNewValueAsInt();
                            dataChanged = true;
                        }
                    }
                    if (dataChanged) {
                        clusteringTreeModel.fireDataChanged(null);
                        doLayout(engine, treeFlowDirection, false);
                    }
                }
            };
        senseSettings.addStructureChangeListener(lengthListener);

        // Same remove-then-add pattern as lengthListener, applied to the model viewer preference
        // singleton.
        modelViewerSettings.removeStructureChangeListener(precisionListener);
        precisionListener = new StructureChangeListener() {
                public void structureValuesChanged(StructureChangeEvent evt) {
                    boolean dataChanged = false;
                    ChangeInfo[] changeInfoArr = evt.getChangeDetails();
                    for (int i = 0; i < changeInfoArr.length; i++) {
                        ChangeInfo changeInfo = changeInfoArr[i];
                        if (changeInfo.getPropertyName().equals("percentage_precision_level")) {
                            // The new precision value is passed as both the second and the third
                            // argument when the percentage format is rebuilt.
                            percentFormat =
                                NumericFormat.getInstance(true, changeInfo.getNewValueAsInt(), changeInfo.getNewValueAsInt(),
                                                          1);
                            dataChanged = true;
                        }
                    }
                    if (dataChanged) {
                        clusteringTreeModel.fireDataChanged(null);
                        doLayout(engine, treeFlowDirection, false);
                    }
                }
            };
        modelViewerSettings.addStructureChangeListener(precisionListener);

        if (clustNode != null) {
            clustNode.setModelExists(true);
            // The tree model is filled from the node's cluster rows before the engine gets its
            // model back and the layout runs, so positions are computed on the populated graph;
            // the zoom is then fitted and the attribute combo repopulated.
            loadTreeModel(clustNode, clusteringTreeModel);
            engine.setModel(sdmModel);
            doLayout(engine, treeFlowDirection, true);
            tvtp.initTopItemsCombo(clusteringTreeModel);
        }
        // Runs after the tree model is loaded so that the newly created tree nodes receive the
        // engine's property listener.
        setPropertyChangeListener(engine, clusteringTreeModel);
    }

    /**
     * Only nodes with the KMnone option get the no-model message; for all other nodes this does
     * nothing.
     */
    private void displayNoModelDetailsMessage(ClusteringModelNode clustNode) {
        if (clustNode.isKMnoneOptionEnabled()) {
            String kmNoModelMessage = ClusteringTreeEditorLrb.get("KM_NOMODEL_DETAILS_MESSAGE");
            createMessagePanel(kmNoModelMessage);
        }
    }

    /**
     * Centers a single label by putting a horizontal strut before it that is half the pane width
     * minus the text width. For example, a 1000-pixel pane and 400-pixel text give a 300-pixel
     * strut.
     */
    private void createMessagePanel(String messageString) {
        textEditorPane.setLayout(new BorderLayout());
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.LINE_AXIS));

        JLabel messageLabel = new JLabel(messageString);
        Font font = messageLabel.getFont();
        // The label font is only scaled to twice its size, for example 12 to 24 points; its style
        // is kept.
        Font boldFont = font.deriveFont(font.getSize() * 2.0f);
        messageLabel.setFont(boldFont);

        // Fallback width used while the pane has no Graphics, such as before it is shown, since
        // the text cannot be measured then.
        int stringWidth = 400;
        if (textEditorPane.getGraphics() != null) {
            FontMetrics fm = textEditorPane.getGraphics().getFontMetrics(boldFont);
            stringWidth = fm.stringWidth(messageString);
        }
        messagePanel.add(Box.createHorizontalStrut((textEditorPane.getSize().width - stringWidth) / 2));
        messagePanel.add(messageLabel);
        textEditorPane.add(messagePanel);
    }

    /**
     * Reads the context node fresh on each call, so it throws InvalidNodeTypeException in the same
     * cases as getContextNode.
     */
    private IlvSDMEngine getEngine() {
        ClusteringModelNode clustNode = getContextNode();
        return clustNode.getEngine();
    }

    //Attach propertychangelistener to tree nodes so handle dynamic layout changes
    private void setPropertyChangeListener(IlvSDMEngine engine, ClusterTreeSDMModel clusModel) {
        // Every ClusTreeNode in the model is handed the engine through
        // assignPropertyChangeListener; links and other objects are skipped.
        Enumeration<?> enumObjects = clusModel.getObjects();
        while (enumObjects.hasMoreElements()) {
            Object treeNode = enumObjects.nextElement();
            if (treeNode instanceof ClusTreeNode) {
                ((ClusTreeNode)treeNode).assignPropertyChangeListener(engine);
            }
        }
        // Removing before adding keeps modelListener registered once, although this method runs
        // after every load, combo change and header toggle.
        clusModel.removeSDMPropertyChangeListener(modelListener);
        clusModel.addSDMPropertyChangeListener(modelListener);

    }

    public int getMaxAttributeLength() {
        return maxAttributeLength;
    }

    public int getMaxValueLength() {
        return maxValueLength;
    }

    public void setDetailTabIndex(int index) {
        detailTabIndex = index;
    }

    /**
     * Null until setDetailTabIndex is first called; the editor only stores the value and returns
     * it.
     */
    public Integer getDetailTabIndex() {
        return detailTabIndex;
    }

    /**
     * Stateless; it reacts only to the "expanded" property on a ClusTreeNode, the same property
     * expandAllNodes writes, and asks that node to update its children's visibility. Other
     * properties and object types are ignored.
     */
    public static class ModelListener implements SDMPropertyChangeListener {
        public void propertyChanged(SDMPropertyChangeEvent event) {
            String propertyName = event.getPropertyName();
            Object changedObject = event.getObject();

            // check if properties represent expanding/collapsing
            if ("expanded".equals(propertyName)) {
                if (changedObject instanceof ClusTreeNode) {
                    ((ClusTreeNode)changedObject).setChildrenVisibility();
                }
            }
        }
    }

    /*
     *  Method to trigger automatic layout on node expand/collapse
     */
    public void refreshLayout(ClusTreeNode currentnode) {
        // Lays out the whole tree again in the current flow direction and keeps the current zoom.
        doLayout(getEngine(), treeFlowDirection, false);
    }

    /**
     * layout
     *
     * @param engine
     * @param flowDirection
     * @param adjustZoom
     */
    private void doLayout(IlvSDMEngine engine, int flowDirection, boolean adjustZoom) {
        // The selection is read before the layout so it can be applied again afterwards. If
        // reading it throws, an error dialog is shown and no layout is done at all.
        List<ClusTreeNode> selectedObjects;
        try {
            selectedObjects = getSelectedDiagramNodes();
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
            return;
        }

        // A new IlvTreeLayout is created on every call, attached to the engine's grapher and
        // detached at the end, so no layout object stays attached between calls.
        IlvTreeLayout treeLayout = new IlvTreeLayout();
        treeLayout.attach(engine.getGrapher());
        treeLayout.setFlowDirection(flowDirection);
        treeLayout.setGlobalLinkStyle(2);
        try {
            // The selection is restored only after a successful layout; on IlvGraphLayoutException
            // the message is logged at FINEST and the selection is not reapplied.
            treeLayout.performLayout();
            // Restore selections if any
            engine.setSelected(selectedObjects.toArray(), true);
        } catch (IlvGraphLayoutException ex) {
            LOGGER.log(Level.FINEST, ex.getMessage());

        } finally {
            // Because this sits in finally, the zoom is fitted to the content whether or not the
            // layout succeeded.
            if (adjustZoom) {
                // If adjustZoom is true, then zoom needs to be adjusted or else one/a couple of nodes at the top
                // of tree are not displayed in the view. This is not needed if layout is performed on
                // changing orientation of Tree Viewer
                IlvManagerView myView = getDiagram().getDiagramContext().getManagerView();
                if (myView != null) {
                    myView.fitTransformerToContent();
                }
            }

        }
        treeLayout.detach();
    }

    /**
     * Works even before load(), because it sets clustNode from the context on demand.
     */
    private void expandAllNodes() {
        // Initialize the node if it has not been set yet
        if (clustNode == null) {
            clustNode = getContextNode();
        }
        SDMUndoFilter sdmModel = (SDMUndoFilter)clustNode.getEngine().getModel();
        ClusterTreeSDMModel clusteringTreeModel = (ClusterTreeSDMModel)clustNode.getFilteredModel(sdmModel);

        Enumeration<?> enumObjects = clusteringTreeModel.getObjects();
        if (enumObjects == null) {
            return;
        }
        while (enumObjects.hasMoreElements()) {
            Object treeNode = enumObjects.nextElement();
            if (treeNode instanceof ClusTreeNode) {
                // The property is written through the SDMUndoFilter, not the filtered tree model,
                // for every ClusTreeNode; links are skipped.
                sdmModel.setObjectProperty(treeNode, "expanded", 1);
            }
        }

    }

    /**
     * Only a node that exists has its cluster rows loaded into the tree model with the editor
     * context, and only then is the node set read-only. Otherwise the tree model is left as it
     * was.
     */
    private void loadTreeModel(ClusteringModelNode clustNode, ClusterTreeSDMModel clusteringTreeModel) {
        if (clustNode.exists()) {
            clusteringTreeModel.load(clustNode.getClusterRowDetails(), getContext());
            clustNode.setReadOnly(true);
        }
    }

    /**
     * Returns the first node in the engine's selection order, or null when no tree node is
     * selected; links are ignored.
     */
    public ClusTreeNode getSelectedDiagramNode() {
        List<ClusTreeNode> nodes = getSelectedDiagramNodes();
        return nodes.size() != 0 ? nodes.get(0) : null;
    }

    /**
     * Returns an empty list when there is no manager view or no SDM engine; only ClusTreeNode
     * objects are collected.
     */
    public List<ClusTreeNode> getSelectedDiagramNodes() {
        List<ClusTreeNode> nodes = new ArrayList<ClusTreeNode>();
        IlvManagerView view = getDiagram().getDiagramContext().getManagerView();
        if (view == null) {
            return nodes;
        }
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);
        if (engine != null) {
            Enumeration<?> en = engine.getSelectedObjects();
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                if (o instanceof ClusTreeNode) {
                    nodes.add((ClusTreeNode)o);
                }
            }
        }
        return nodes;
    }

    /**
     * Reads the graphic selection from the manager and not from the engine's object list. A link
     * is returned only when exactly one graphic is selected and the engine maps it to a
     * ClusTreeLink; for example, two selected links give null.
     */
    public ClusTreeLink getSelectedDiagramLink() {
        IlvManagerView view = getDiagram().getDiagramContext().getManagerView();
        if (view == null) {
            return null;
        }
        IlvManager manager = view.getManager();
        IlvSDMEngine engine = getContextNode().getEngine();
        IlvGraphicEnumeration selectedObjects = manager.getSelectedObjects();
        if (manager.getSelectedObjectsCount() > 1 || manager.getSelectedObjectsCount() == 0) {
            return null;
        } else {
            Object object = engine.getObject(selectedObjects.nextElement());
            if (object instanceof ClusTreeLink) {
                return (ClusTreeLink)object;
            } else {
                return null;
            }
        }

    }

    /**
     * Same traversal as getSelectedDiagramNodes, but it keeps only ClusTreeLink objects.
     */
    public List<ClusTreeLink> getSelectedDiagramLinks() {
        List<ClusTreeLink> graphicObjects = new ArrayList<ClusTreeLink>();
        IlvManagerView view = getDiagram().getDiagramContext().getManagerView();
        if (view == null) {
            return graphicObjects;
        }
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);
        if (engine != null) {
            Enumeration<?> en = engine.getSelectedObjects();
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                if (o instanceof ClusTreeLink) {
                    graphicObjects.add((ClusTreeLink)o);

                }
            }
        }
        return graphicObjects;
    }

    /**
     * Keeps every selected object of any type; callers use its size and its first element to
     * choose what the detail area shows.
     */
    public List<Object> getSelectedDiagramObjects() {
        List<Object> graphicObjects = new ArrayList<Object>();
        IlvManagerView view = getDiagram().getDiagramContext().getManagerView();
        if (view == null) {
            return graphicObjects;
        }
        IlvSDMEngine engine = SDMDiagramContextUtil.getSDMEngine(view);
        if (engine != null) {
            Enumeration<?> en = engine.getSelectedObjects();
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                graphicObjects.add(o);
            }
        }
        return graphicObjects;
    }

    /**
     * Closing is deferred to a later event-queue turn, so it can be requested from inside a
     * listener or worker callback; only this editor is closed.
     */
    public void closeEditor() {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    EditorManager.getEditorManager().closeEditors(Collections.singletonList(ClusteringTreeEditor.this));
                }
            });
    }

    public Component createGUI() {
        // create detailView editor pane
        detailView = new JScrollPane();
        detailView.setLayout(new ScrollPaneLayout());
        this.textEditorPane = new JEditorPane();
        this.textEditorPane.setEditable(false);
        textEditorPane.setContentType("text/html");
        // The HTML pane is placed in the viewport, so rule text and message panels scroll inside
        // detailView.
        detailView.getViewport().add(this.textEditorPane);

        JComponent topComponent = new JPanel();
        topComponent.setLayout(new BorderLayout());
        ToolbarPlugin tbPlugin =
            (ToolbarPlugin)getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
        // The toolbar is built on demand, with this editor as root view, only if the toolbar
        // plugin is installed and has none yet.
        if (tbPlugin != null) {
            Toolbar toolbar = tbPlugin.getToolbar();
            if (toolbar == null) {
                tbPlugin.createToolbar(ClusteringTreeEditor.this);
                toolbar = tbPlugin.getToolbar();
            }
            topComponent.add(toolbar, BorderLayout.NORTH);

        }


        topComponent.add(new ScrollManagerView(getDiagram().getDiagramContext().getManagerView()),
                         BorderLayout.CENTER);
        // The split pane first gets the plain top panel; on the first call its top side is then
        // replaced by the overlay that wraps that same panel, because for a vertical split
        // setLeftComponent sets the top component.
        splitComponent = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topComponent, detailView);

        if (overLayPanel == null) {
            overLayPanel = new BlockingComponent(topComponent);
            // The overlay starts unblocked and shows the loading message while a worker blocks it.
            overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            overLayPanel.setMessage(BlockingComponent.Message.LOADING);
            splitComponent.setLeftComponent(overLayPanel.getBlockingComponent());
        }

        // Default the position of split pane to 80%
        splitComponent.setDividerLocation(0.80d);
        splitComponent.updateUI();

        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // set the divider location to a specific value
                    splitComponent.setDividerLocation(0.8d);
                    splitComponent.setResizeWeight(0.8d);
                }
            });
        // Lay out only when clustNode exists
        if (clustNode != null) {
           IlvSDMEngine destEngine = clustNode.getEngine();
            displayNoModelDetailsMessage(clustNode);
            doLayout(destEngine, treeFlowDirection, true);
        }
        return splitComponent;
    }

    /**
     * Returns whatever the bottom side holds right now, which is detailView or a NodeDetailPane;
     * it needs createGUI to have run.
     */
    public Component getDetailView() {
        return splitComponent.getBottomComponent();
    }

    public Component getHorizontalScrollBar() {
        return null;
    }

    public Component getVerticalScrollBar() {
        return null;
    }


    /**
     * Same wrapping as in loadSuccess; the engine model must be an SDMUndoFilter and the filtered
     * result a ClusterTreeSDMModel.
     */
    private ClusterTreeSDMModel getModel(ClusteringModelNode destNode) {
        IlvSDMEngine engine = destNode.getEngine();
        // Need to wrap the model in a filter before using it.
        SDMUndoFilter sdmUndoFilter = (SDMUndoFilter)engine.getModel();
        return (ClusterTreeSDMModel)destNode.getFilteredModel(sdmUndoFilter);
    }

    /**
     * Every entry point that needs the model node goes through here, so a context node of any
     * other type ends in InvalidNodeTypeException.
     */
    private ClusteringModelNode getContextNode() {
        Node realnode = getContext().getNode();
        if (realnode instanceof ClusteringModelNode) {
            return (ClusteringModelNode)realnode;
        } else {
            throw new InvalidNodeTypeException(realnode, ClusteringModelNode.class);
        }
    }

    /**
     * Makes the diagram read-only by always answering false to the writable check.
     */
    private static class OdmrReadOnlyPlugin extends DefaultDiagramReadOnlyPlugin {

        public OdmrReadOnlyPlugin(DiagramContext context) {
            super(context);
        }

        /**
         * The diagram is never treated as writable.
         */
        protected boolean checkWritableDiagram() {
            return false;
        }
    }

    public class SelectionChangePlugin extends AbstractPlugin implements SelectionChangeNotificationPlugin {
        private boolean isEnabled = true;
        public void selectionChanged(DiagramContext diagramContext) {

            // Multiple selection and no selection both end in message content; a single selection
            // chooses the pane from the object's type and the node's settings.
            List<Object> diagSelectedObjects = getSelectedDiagramObjects();
            ClusteringModelNode clustContextNode = getContextNode();
            Version dbVersion = ConfigUtils.getDatabaseVersion(getContext());
            if (diagSelectedObjects.size() > 1) {
                //multiple item selection
                displayNoSelectionMessage(clustContextNode);
            } else {
                if (diagSelectedObjects.size() == 1) {
                    // On database 12.2 or later, a KM node with statistics off only gets a fresh
                    // empty detail pane, which is not put into the split pane, and the method
                    // returns; the bottom side stays as it was.
                    if (DbVersionHelper.isDB122Up(dbVersion) && (clustContextNode instanceof KMModelNode) &&
                        (!clustContextNode.isStatsEnabled())) {
                        detailPane = new NodeDetailPane();
                        return;
                    }
                    boolean refreshDetailView = false;
                    Object selectedObject = diagSelectedObjects.get(0);
                    if (selectedObject instanceof ClusTreeNode) {
                        ClusTreeNode classTreeNode = (ClusTreeNode)selectedObject;
                        // A new detail pane is built for every node selection, keyed by the node
                        // and the partition currently selected on the toolbar.
                        detailPane =
                                new NodeDetailPane(classTreeNode, partitionToolbar.getSelectedPartitionID());
                        // Show the node detail pane in the bottom component
                        refreshDetailView = true;
                    } else if (selectedObject instanceof ClusTreeLink &&
                               clustContextNode instanceof OCModelNode) {
                        ClusTreeLink selectedLink = (ClusTreeLink)selectedObject;
                        String detailTextContent = ClusTreeRule.getSplitRulesHtml((ClusTreeNode)selectedLink.getTo(), true);
                        //Replace nodetailpane with the detailView editor pane
                        int pos = splitComponent.getDividerLocation();
                        splitComponent.setBottomComponent(detailView);
                        splitComponent.setDividerLocation(pos);
                        textEditorPane.setText(detailTextContent);
                        // Collapses the selection to the start of the newly set rule text.
                        textEditorPane.select(0, 0);
                    }

                    if (refreshDetailView) {
                        int pos = splitComponent.getDividerLocation();
                        splitComponent.setBottomComponent(detailPane);
                        splitComponent.setDividerLocation(pos);
                    }

                } else {
                    // With nothing selected on database 12.2 or later, a KMnone node gets the text
                    // pane added into its detail pane. Otherwise the message appears only when
                    // statistics are on or the node is not a KM node. Older databases always get
                    // the message.
                    if (DbVersionHelper.isDB122Up(dbVersion)) {
                        if (clustContextNode.isKMnoneOptionEnabled()) {
                            if (detailPane == null) {
                                detailPane = new NodeDetailPane();
                            }
                            detailPane.add(textEditorPane);
                        } else {
                            if (clustContextNode.isStatsEnabled() || (!(clustContextNode instanceof KMModelNode))) {
                                // no-selection
                                displayNoSelectionMessage(clustContextNode);
                            }
                        }
                    } else {
                        // no-selection
                        displayNoSelectionMessage(clustContextNode);
                    }
                }
            }
        }

        /**
         * Display no-selection message
         * @param clustContextNode selected clustering model node
         */
        private void displayNoSelectionMessage(ClusteringModelNode clustContextNode) {
            // KM and EM nodes share one message and OC nodes have their own; any other
            // ClusteringModelNode subtype throws a RuntimeException.
            String messageString = null;
            if ((clustContextNode instanceof KMModelNode) ||
                (clustContextNode instanceof EMClusterModelNode)) {
                messageString = ClusteringTreeEditorLrb.get("KM_NOSELECT_MESSAGE");
            } else if (clustContextNode instanceof OCModelNode) {
                messageString = ClusteringTreeEditorLrb.get("OC_NOSELECT_MESSAGE");
            } else {
                throw new RuntimeException("Unknown clustering node type");
            }
            createMessagePanel(messageString);
            //Replace nodetailpane with the textEditorPane
            if (splitComponent != null && detailView != null) {
                int pos = splitComponent.getDividerLocation();
                splitComponent.setBottomComponent(detailView);
                splitComponent.setDividerLocation(pos);
            }
        }

        /**
         * The flag is only stored here and returned by isEnabled.
         */
        public void setEnabled(boolean enable) {
            isEnabled = enable;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }


    //Commands for the tree viewer toolbar
    private static final int DOLAYOUT_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.doLayout");
    /**
     * Ids are found or created by name, so every editor instance uses the same ids, and close()
     * finds the same IdeAction objects the plugin registered with.
     */
    private static final int TOGGLE_DETAIL_CMDID =
        Ide.findOrCreateCmdID("oracle.dataminer.toggleDetailedHeader");
    private static final int EXPAND_ALL_CMDID = Ide.findOrCreateCmdID("oracle.dataminer.expandAllNodes");

    /**
     * Builds this editor's toolbar and handles the three commands. Its handlers read and write the
     * outer editor's flow direction and selection directly.
     */
    public class TreeViewerToolbarPlugin extends DefaultDiagramToolbarPlugin implements Controller {

        private IdeAction _doFitToWindow = IdeAction.get(DOLAYOUT_CMDID);
        private IdeAction _toggleHeaderAction = IdeAction.get(TOGGLE_DETAIL_CMDID);
        private IdeAction _expandAllAction = IdeAction.get(EXPAND_ALL_CMDID);

        /**
         * One combo per plugin, created empty. initTopItemsCombo replaces its model each time the
         * tree model is reloaded.
         */
        private JComboBox<Object> comboMaxTargetValues = new JComboBox<Object>();

        private ClusteringTreeEditor parentEditor;

        /**
         * Registering as controller here is undone only in the editor's close(); nothing in this
         * class removes it earlier.
         */
        public TreeViewerToolbarPlugin(DiagramContext context, ClusteringTreeEditor parentEditor) {
            super(context);
            this.parentEditor = parentEditor;
            _doFitToWindow.addController(TreeViewerToolbarPlugin.this);
            _toggleHeaderAction.addController(TreeViewerToolbarPlugin.this);
            _expandAllAction.addController(TreeViewerToolbarPlugin.this);
        }

        /**
         * Apart from the base update, only the fit-to-window action is refreshed against the new
         * context.
         */
        public void update(Context context) {
            super.update(context);
            if (_doFitToWindow != null) {
                _doFitToWindow.updateAction(context);
            }
        }

        protected Toolbar createToolbarImpl(View rootView) {

            final ClusteringTreePreferencesSettings senseSettings =
                ClusteringTreePreferencesSettings.getInstance();

            // The context node and its tree model are read once, when the toolbar is created, and
            // captured by all handlers below.
            final ClusteringModelNode clustNode = getContextNode();
            final ClusterTreeSDMModel clustModel = getModel(clustNode);
            // The combo and the settings button appear only when statistics are enabled and the
            // model is not empty; for example, statistics on with an empty model hides both.
            final boolean hasStatistics = (clustNode.isStatsEnabled() && !clustNode.isModelEmpty());

            Toolbar toolbar = super.createToolbarImpl(rootView);


            ToolButton fitToWindowBtn = new ToolButton(_doFitToWindow);
            fitToWindowBtn.setIcon(OracleIcons.getIcon("fit_to_window.png"));
            fitToWindowBtn.setToolTipText(ModelViewerLrb.get("FIT_TO_WINDOW_TIP"));

            final ToolButton expandAllBtn = new ToolButton(_expandAllAction);
            expandAllBtn.setIcon(OracleIcons.getIcon("expandall.png"));
            expandAllBtn.setToolTipText(ModelViewerLrb.get("EXPAND_ALL_TIP"));

            // The toggle starts from the saved header-detail preference, the same value
            // loadSuccess applies to the model.
            _toggleHeaderAction.setState(senseSettings.isShowNodeDetailHeader());
            ToggleToolButton toggleDetailsBtn = new ToggleToolButton(_toggleHeaderAction);
            toggleDetailsBtn.setIcon(DataMinerIcons.get(Icons.TOGGLE_DETAIL));
            toggleDetailsBtn.setToolTipText(ClusteringTreeEditorLrb.get("HEADER_SHOW_DETAIL_TIP"));

            /*
             *  Dropdown button to allow setting layout type
             */
            ButtonGroup group = new ButtonGroup();
            final DropDownMenuButton treeFlowTypeSelect = new DropDownMenuButton();

            JRadioButtonMenuItem toggleHorizontalTree =
                new JRadioButtonMenuItem(ClusteringTreeEditorLrb.get("HORIZONTAL_LAYOUT"));
            JRadioButtonMenuItem toggleVerticalTree =
                new JRadioButtonMenuItem(ClusteringTreeEditorLrb.get("VERTICAL_LAYOUT"));
            group.add(toggleHorizontalTree);
            group.add(toggleVerticalTree);


            toggleVerticalTree.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
            toggleVerticalTree.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Writes the shared flow direction, so later relayouts from listeners, the
                    // combo and the commands keep the vertical layout; this relayout also fits the
                    // zoom.
                    treeFlowDirection = 8;
                    treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
                    doLayout(getEngine(), treeFlowDirection, true);
                }
            });

            toggleHorizontalTree.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
            toggleHorizontalTree.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same as the vertical item, with 2 for left to right.
                    treeFlowDirection = 2;
                    treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
                    doLayout(getEngine(), treeFlowDirection, true);
                }
            });

            treeFlowTypeSelect.setToolTipText(ModelViewerLrb.get("LAYOUT_TIP"));
            // Now make sure only one of the two toggle buttons for display mode is "down".
            toggleVerticalTree.setSelected(treeFlowDirection != 2);
            toggleHorizontalTree.setSelected(treeFlowDirection == 2);
            // Set the icons based on the current mode
            if (treeFlowDirection == 2) {
                treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
            } else if (treeFlowDirection == 8) {
                treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
            }

            treeFlowTypeSelect.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    // The two radio items are added when the dropdown opens and removed when it
                    // closes, so the popup is rebuilt on each opening.
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        treeFlowTypeSelect.addPopupItem(toggleVerticalTree);
                        treeFlowTypeSelect.addPopupItem(toggleHorizontalTree);
                    } else if (ie.getStateChange() == ItemEvent.DESELECTED) {
                        treeFlowTypeSelect.removeAllPopupItems();
                    }
                }
            });

            /*
                *  Label for attribute display combobox
                */
            JLabel labelMaxTargetValues =
                new JLabel(ClusteringTreeEditorLrb.get("MAX_DISPLAYED_ATTRIBUTES"));

            // Fine-tune the size of combo box
            Dimension comboDims = comboMaxTargetValues.getPreferredSize();
            // The combo is still empty when its preferred size is measured, and that size is fixed
            // as both its minimum and maximum.
            comboMaxTargetValues.setMaximumSize(comboDims);
            comboMaxTargetValues.setMinimumSize(comboDims);

            // combo-box is dependent on model, so calling method here to populate it
            initTopItemsCombo(clustModel);
            // The combo is filled before its ActionListener is attached, so this first fill cannot
            // reach the handler.
            comboMaxTargetValues.setToolTipText(ClusteringTreeEditorLrb.get("MAX_DISPLAYED_ATTRIBUTES_TIP"));
            comboMaxTargetValues.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //Handle current selection
                    List<Object> selectedObjects = getSelectedDiagramObjects();
                    JComboBox combo = (JComboBox)e.getSource();
                    Integer selectedNumTarget = (Integer)combo.getSelectedItem();
                    clustModel.setMaxTargetValuesDisplayed(selectedNumTarget);
                    doLayout(getEngine(), treeFlowDirection, false);
                    setPropertyChangeListener(clustNode.getEngine(), clustModel);
                    clustNode.getEngine().setSelected(selectedObjects.toArray(), true);
                }

            });

            /**
                 *  Settings button
                 */
            JButton buildSettingsButton = new JButton(ClusteringTreeEditorLrb.get("SETTINGS"));
            buildSettingsButton.setToolTipText(ClusteringTreeEditorLrb.get("SETTINGS_TIP"));

            buildSettingsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // 1. Check current selection
                    Integer selectedTreeNodeId = getSelectedNodeId();
                    ClusteringQuerySettingsDialog settingsDialog =
                        new ClusteringQuerySettingsDialog(Ide.getMainWindow(), true);
                    settingsDialog.setTopNAttributes(topNAttributes);
                    settingsDialog.setVisible(true);

                    // Only a confirmed dialog stores the new top-N value and starts a reload; a
                    // cancelled one changes nothing.
                    if (!settingsDialog.isCancelled()) {
                        topNAttributes = settingsDialog.getTopNAttributes();

                        ReloadUI reloadUI = new ReloadUI(overLayPanel);
                        reloadUI.selectedTreeNodeId = selectedTreeNodeId;
                        reloadUI.execute();
                        // This runs right after the worker is started, not after it finishes;
                        // loadSuccess fills the combo again when the reload succeeds.
                        initTopItemsCombo(clustModel);
                    }
                }

            });

            /*
             *  Refresh button
             */
            JButton refreshButton = new JButton();
            refreshButton.setToolTipText(ClusteringTreeEditorLrb.get("REFRESH_TIP"));
            refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same reload as the settings button, without the dialog.
                    Integer selectedTreeNodeId = getSelectedNodeId();
                    ReloadUI reloadUI = new ReloadUI(overLayPanel);
                    reloadUI.selectedTreeNodeId = selectedTreeNodeId;
                    reloadUI.execute();
                    initTopItemsCombo(clustModel);
                }
            });

            // partition toolbar goes first
            toolbar.add(partitionToolbar, 0);
            // The left group holds partition, fit-to-window, flow direction and expand-all; after
            // a filler come the detail toggle and, only with statistics, the attribute-count
            // combo, then refresh, settings and the save-rules button at the far end.
            toolbar.add(fitToWindowBtn);
            toolbar.addSeparator();
            toolbar.add(fitToWindowBtn);
            toolbar.add(treeFlowTypeSelect);
            toolbar.add(expandAllBtn);
            toolbar.addSeparator();

            toolbar.addFiller();

            // Toggle details button
            toolbar.add(toggleDetailsBtn);
            toolbar.addSeparator(new Dimension(10, 0));

            // Label and combo are added only when statistics are available.
            if (hasStatistics) {
                // Add "Display No. of Values"
                toolbar.add(labelMaxTargetValues);
                toolbar.addFiller();
                toolbar.add(comboMaxTargetValues);
                toolbar.addFiller();
            }

            toolbar.addSeparator();

            toolbar.add(refreshButton);

            if (hasStatistics) {
                toolbar.add(buildSettingsButton);
            }


            toolbar.add(Box.createHorizontalGlue());
            JButton saveRuleBtn = new JButton(ModelViewerLrb.get("TREE_SAVE_RULES_BTN"));
            // Opens a TreeRulesPanel dialog for the current context node, using the parent
            // editor's context.
            saveRuleBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TreeRulesPanel saveRules =
                        new TreeRulesPanel(parentEditor.getContext(), getContextNode());
                    saveRules.showAsDialog();
                }
            });
            toolbar.add(saveRuleBtn);
            return toolbar;

        }

        /**
         * Get current node id
         * @return nodeId
         */
        private Integer getSelectedNodeId() {
            // 1. Check current selection
            List<Object> selectedObjects = getSelectedDiagramObjects();
            // Returns the id of the first selected object only when it is a ClusTreeNode. It
            // returns null for an empty selection or a link, and ReloadUI then restores nothing.
            Integer selectedTreeNodeId = null;
            if (!selectedObjects.isEmpty()) {
                IlvSDMNode selectedNode = (IlvSDMNode)selectedObjects.get(0);
                if (selectedNode instanceof ClusTreeNode) {
                    selectedTreeNodeId = ((ClusTreeNode)selectedNode).getData().getId();
                }
            }
            return selectedTreeNodeId;
        }

        /**
         * Set current selection
         * @param selectedTreeNodeId nodeid to reset current node selection
         * @param clustModel clustering model
         * @param clustNode ClusteringModelNode
         */
        private void setSelectedNodeUsingId(Integer selectedTreeNodeId, ClusterTreeSDMModel clustModel,
                                            ClusteringModelNode clustNode) {
            // A null id does nothing. Otherwise the first tree node whose id is equal by value,
            // because Integer.equals is used, is selected and the search stops.
            if (selectedTreeNodeId != null) {
                Enumeration<?> enumObjects = clustModel.getObjects();
                while (enumObjects.hasMoreElements()) {
                    Object modelObject = enumObjects.nextElement();
                    if (modelObject instanceof ClusTreeNode) {
                        if (((ClusTreeNode)modelObject).getData().getId().equals(selectedTreeNodeId)) {
                            clustNode.getEngine().setSelected(modelObject, true);
                            break;
                        }
                    }

                }
            }
        }

        /**
         * Generates numbers to seed combo box 
         * @param clustModel clustering model
         * @return Object[] holding numbers
         */
        private Object[] getTopItems(ClusterTreeSDMModel clustModel) {
            // Offers the values 1 up to the attribute count, capped at 10. For example, 14
            // attributes give 1 to 10, 3 give 1 to 3, and 0 give an empty list.
            final int MAX_ATTRIBUTES = 10;
            Object[] topItems =
                new Object[clustModel.getAttributeCount() > MAX_ATTRIBUTES ? MAX_ATTRIBUTES :
                           clustModel.getAttributeCount()];
            for (int i = 0; i < topItems.length; i++) {
                topItems[i] = i + 1;
            }
            return topItems;
        }

        /**
         * Populate combo box using numbers
         * @param clustModel ClusterTreeSDMModel
         */
        public void initTopItemsCombo(ClusterTreeSDMModel clustModel) {
            // 2. Check current combo selection
            Integer selectedValue = (Integer)comboMaxTargetValues.getSelectedItem();
            boolean foundSelected = false;
            // 3. Reset combo box with new topNAttributes
            Object[] topItems = getTopItems(clustModel);
            DefaultComboBoxModel<Object> comboModel = new DefaultComboBoxModel<Object>(topItems);
            comboMaxTargetValues.setModel(comboModel);


            // 4. Set user/default selection
            if (topItems.length != 0) {
                for (Object n : topItems) {
                    if (n.equals(selectedValue)) {
                        comboMaxTargetValues.setSelectedItem(n);
                        foundSelected = true;
                    }
                }

                // When the previous value is no longer offered, the default is the item at index
                // 4, which is 5, if there are more than four items, and otherwise the last item.
                // For example, 3 items select 3, and 10 items with a previous 7 keep 7. An empty
                // list selects nothing.
                if (!foundSelected) {
                    final int DEFAULT_INDEX_SELECTED = 4;
                    Integer defaultSelectedValue = null;
                    if (topItems.length > DEFAULT_INDEX_SELECTED) {
                        defaultSelectedValue = (Integer)topItems[DEFAULT_INDEX_SELECTED];
                    } else {
                        defaultSelectedValue = (Integer)topItems[topItems.length - 1];
                    }
                    comboMaxTargetValues.setSelectedItem(defaultSelectedValue);
                }
            }
        }

        /**
         * The commands are shared by all editors, so events whose view is not this editor return
         * false and are left for the other editors' controllers.
         */
        public boolean handleEvent(IdeAction ideAction, Context context) {
            if (context.getView() != ClusteringTreeEditor.this) {
                return false;
            }


            ClusteringModelNode clustNode = getContextNode();
            // Get our clustering model
            final ClusterTreeSDMModel clustModel = getModel(clustNode);

            // The layout command fits the zoom as well, expand-all marks every node expanded, and
            // the header toggle keeps the zoom but re-attaches the node listeners and restores the
            // selection after the relayout.
            if (ideAction.getCommandId() == DOLAYOUT_CMDID) {
                ClusteringTreeEditor.this.doLayout(getEngine(), treeFlowDirection, true);
                return true;
            } else if (ideAction.getCommandId() == EXPAND_ALL_CMDID) {
                expandAllNodes();
                return true;
            } else if (ideAction.getCommandId() == TOGGLE_DETAIL_CMDID) {
                List<Object> selectedObjects = getSelectedDiagramObjects();
                clustModel.toggleHeaderDetailVisible();
                clustModel.fireDataChanged(null);
                ClusteringTreeEditor.this.doLayout(getEngine(), treeFlowDirection, false);
                setPropertyChangeListener(clustNode.getEngine(), clustModel);
                clustNode.getEngine().setSelected(selectedObjects.toArray(), true);
                return true;
            }
            // Any other command id is not handled here.
            return false;
        }

        /**
         * Answers true whenever the view is any ClusteringTreeEditor, while handleEvent acts only
         * for this instance.
         */
        public boolean update(IdeAction ideAction, Context context) {
            if (!(context.getView() instanceof ClusteringTreeEditor)) {
                return false;
            }
            return true;
        }
    }
}
