/*
 * Shows a decision tree model as a read-only IDE diagram, with a toolbar of viewing controls above
 * it and a detail pane below it. openImpl loads the context DTModelNode into its SDM model and
 * applies the stored preferences. It then lays the tree out with IlvTreeLayout and attaches the
 * expand listeners. createGUI builds a split pane with the toolbar and diagram on top and a detail
 * area underneath, which SelectionChangePlugin refills on each selection. Every toolbar change
 * follows the same order: change the model, fire a data change, redo the layout, reattach the
 * listeners, then restore the selection. Refresh blocks the diagram behind an overlay while the
 * LoadUI worker reloads the node, then reselects the previously selected node by its id.
 */
package oracle.dmt.dataminer.mviewer.dtree;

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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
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
import oracle.dmt.dataminer.DataMinerDiagramEditor;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.exception.InvalidNodeTypeException;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.TreeRulesPanel;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeLink;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.mviewer.dtree.model.DecisionTreeSDMModel;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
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
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

/**
 * DecisionTreeEditor
 * This class is used to display an instance of Decision Tree Model.
 * It creates a toolbar for the Editor where the layout, sort,
 * show/hide histogram, show/hide details header, etc., controls are
 * available.
 */
public class DecisionTreeEditor extends DataMinerDiagramEditor {

    /**
     * Shared by the editor and its inner classes to log failures from toolbar handlers, selection
     * handling and layout.
     */
    private static final Logger theLogger =
        Logger.getLogger(DecisionTreeEditor.class.getName());
    /**
     * Flow direction passed to IlvTreeLayout. Only 2 (horizontal preference or menu item) and 8
     * (vertical) are ever stored, and every relayout reads this field.
     */
    private int _treeFlowDirection;
    /**
     * Starts from the preference value and is overwritten by the settings listener when
     * "targetValueDisplayMax" changes; exposed through getMaxAttributeLength.
     */
    private int _maxAttributeLength;

    /**
     * Created lazily by createGUI and null until then, so openImpl and refresh check it before
     * changing its blocked state; LoadUI receives it to block during loading.
     */
    private BlockingComponent overLayPanel;
    /**
     * Created in createToolbarImpl and reused by LoadUI to read the chosen partition, so the
     * toolbar must exist before a reload runs.
     */
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar;
    /**
     * Top half holds the diagram (or its overlay wrapper), bottom half holds either detailView or
     * a NodeDetailPane swapped in on selection.
     */
    private JSplitPane splitComponent;
    private JScrollPane detailView;
    private JEditorPane textEditorPane;
    /**
     * Registered with the shared preferences object in openImpl; it must be removed on close or on
     * a failed open, otherwise the preferences would keep calling back into a dead editor.
     */
    private StructureChangeListener _settingsListener;
    /**
     * Node id remembered by the refresh button before a reload and consumed, then cleared, by
     * LoadUI.onSuccess so the same tree node is reselected.
     */
    private String _pendingSelectedNodeId;
    /**
     * A single instance so setPropertyChangeListener can remove it before adding it, keeping
     * exactly one registration however often the layout is redone.
     */
    private final ModelListener _modelListener = new ModelListener();


    /**
     * Builds the diagram and reads the preferences once. Flow direction 2 is chosen when the
     * horizontal layout preference is set and 8 otherwise.
     */
    public DecisionTreeEditor() {
        super(new DecisionTreeDiagram());
        DecisionTreePreferencesSettings settings =
                        DecisionTreePreferencesSettings.getInstance();
        if (!settings.isHorizontalLayout()) {
            _treeFlowDirection = 8;
        } else {
            _treeFlowDirection = 2;
        }

        _maxAttributeLength = settings.getMaxTargetValueDisplayLength();
        setPreferredLayoutBaseName("Tree");
    }

    public HelpInfo getHelpInfo() {
        return new HelpInfo("tree_diagram_editor");
    }

    /**
     * Adds the decision tree menu filter on top of whatever menu the base editor supplies.
     */
    public ContextMenu getContextMenu() {
        final ContextMenu contextMenu = super.getContextMenu();
        contextMenu.addMenuFilter(DecisionTreeContextMenu.getInstance());
        return contextMenu;
    }

    public ContextMenuListener getContextMenuListener() {
        return DecisionTreeContextMenu.getInstance();
    }

    /**
     * Registers the plugins on the diagram context. The read-only plugin keeps the model
     * uneditable, the toolbar plugin owns the tree controls and their IDE actions, and the
     * selection plugin keeps the detail pane in step with the selection.
     */
    protected void installEditorPlugins(Diagram diag) {
        super.installEditorPlugins(diag);

        DiagramContext diagCtx = diag.getDiagramContext();

        diagCtx.addPlugin(DiagramMainMenuPlugin.class,
                          DefaultDiagramMainMenuPlugin.getInstance());

        diagCtx.addPlugin(DiagramReadOnlyPlugin.class,
                          new OdmrReadOnlyPlugin(diagCtx));

        // Toolbar with the tree viewer controls.
        diagCtx.addPlugin(ToolbarPlugin.class,
                          new TreeViewerToolbarPlugin(diagCtx, this));


        diagCtx.addPlugin(SelectionChangeNotificationPlugin.class, new SelectionChangePlugin());

    }

    /**
     * Turns on the unified thumbnail by storing the string "true" as a layout property.
     */
    public void initializeLayout(Layout layout) {
        super.initializeLayout(layout);
        layout.setProperty("Layout.ShowUnifiedThumbnail",
                                                 Boolean.TRUE.toString());

    }

    /**
     * Runs the full load only on the initializing open; other opens stop after the base class. Any
     * exception unregisters the settings listener before either rethrowing an OpenAbortedException
     * or showing an error dialog and aborting.
     */
    public void openImpl(boolean initialize)
        throws OpenAbortedException {

        super.openImpl(initialize);
        if (!initialize) {
            return;
        }

        final DTModelNode n = getContextNode();

        try {
            final IlvSDMEngine engine = n.getEngine();
            // The engine's model is the undo filter, and the decision tree model is obtained as
            // the filtered model beneath it, so edits such as expansion flow through the filter.
            final SDMUndoFilter undoFilter = (SDMUndoFilter)engine.getModel();
            final DecisionTreeSDMModel m =
                (DecisionTreeSDMModel)n.getFilteredModel(undoFilter);
            // Apply the preferences.
            DecisionTreePreferencesSettings settings =
                            DecisionTreePreferencesSettings.getInstance();
            // The stored preference says "sort by root order", so the model's confidence flag is
            // its negation.
            m.setSortByConfidence(!settings.isSortByRootOrder());
            m.setBarChartVisible(settings.isShowHistogram());
            m.setHeaderDetailVisible(settings.isShowNodeDetailHeader());
            // Only a change to "targetValueDisplayMax" matters. It updates _maxAttributeLength,
            // then the model is refreshed and the tree laid out again without fitting, so the
            // current zoom is kept.
            _settingsListener = new StructureChangeListener(){
                @Override
                public void structureValuesChanged(StructureChangeEvent event) {
                    ChangeInfo[] changes = event.getChangeDetails();
                    boolean layout = false;
                    for(int i = 0; i < changes.length; i++){
                        final ChangeInfo change = changes[i];
                        if(change.getPropertyName().equals("targetValueDisplayMax")) {
                            // We need to redo the layout
                            layout = true;
                            _maxAttributeLength = change.getNewValueAsInt();
                        }
                    }
                    if(layout) {
                        m.fireDataChanged(null);
                        doLayout(engine, _treeFlowDirection, false);
                    }
                }
            };
            settings.addStructureChangeListener(_settingsListener);

            // Order matters here. The model is filled before it is set back on the engine, the
            // layout is done once it is populated and fitted to the window only on this first
            // pass, and listeners are attached to the nodes that now exist.
            if (n.exists()) {
                load(n, m);
                engine.setModel(undoFilter);
                // First layout, fitted to the window.
                doLayout(engine, _treeFlowDirection, true);
                // Setting property change listener.
                setPropertyChangeListener(engine, m);
            } else {
                // A missing model gets an error dialog and an aborted open; an
                // OpenAbortedException from abortOpen lands in the catch below, which unregisters
                // the listener and rethrows it unchanged.
                MessageDialog.error(Ide.getMainWindow(),
                                    ModelViewerLrb.get("LOAD_MODEL_MISSING"),
                                    ModelViewerLrb.get("MODEL_MISSING_TITLE"),
                                    null);
                abortOpen(n, ModelViewerLrb.get("MODEL_DOES_NOT_EXIST"));
            }
        } catch (Exception ex) {
            if (_settingsListener != null) {
                DecisionTreePreferencesSettings.getInstance().removeStructureChangeListener(_settingsListener);
                _settingsListener = null;
            }
            if (ex instanceof OpenAbortedException)
                throw (OpenAbortedException)ex;

            // Malformed models show their own message; every other failure shows the generic open
            // failure text.
            if (ex instanceof DecisionTreeSDMModel.MalformedModelException) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                    ModelViewerLrb.get("FAILED_ERROR_TITLE"),
                                                    ex.getMessage(), null);
            } else {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    ex,
                                                    ModelViewerLrb.get("FAILED_ERROR_TITLE"),
                                                    ModelViewerLrb.get("FAILED_OPEN"),
                                                    null);
            }
            abortOpen(n);
        } finally {
            // Runs on every outcome, so the diagram is never left blocked after an open attempt.
            if (overLayPanel != null) {
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
        }
    }

    /**
     * Reloads through the worker with the reloading flag set; refresh calls this after blocking
     * the overlay.
     */
    public void reload() {
        new LoadUI(true).execute();
    }

    /**
     * Worker that refreshes the node's data in doInBackground and rebuilds the diagram from it in
     * onSuccess; the overlay handed to the superclass is the component blocked while it runs.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        boolean reload;

        public LoadUI(boolean reload) {
            super(null, overLayPanel);
            this.reload = reload;
        }

        protected Void doInBackground() throws Exception {
            // Reloads the partition toolbar first so that the partition it reports reflects the
            // current model; a null partition leaves the node's partition unchanged.
            modelViewerPartitionToolbar.load(DecisionTreeEditor.this);
            PartitionVO partitionVO = modelViewerPartitionToolbar.getPartitionVO();
            final DTModelNode n = getContextNode();
            // The reloading flag is set only for the duration of n.load() and reset straight
            // after, but an exception from load skips the reset.
            n.setReloading(reload);

            if (partitionVO != null) {
                n.setPartitionVO(partitionVO);
            }


            n.load();
            n.setReloading(false);
            return null;
        }

        protected void onFailure(Throwable t) {
            // Aborted opens are already handled, so only other failures are reported through the
            // shared editor handler.
            if (!(t instanceof OpenAbortedException)) {
                DataMinerEditor.handleEditorException(DecisionTreeEditor.this.getContext(), t,
                                                      ModelViewerLrb.get("FAILED_ERROR_TITLE"),
                                                      ModelViewerLrb.get("FAILED_OPEN"));
            }
        }

        /**
         * Same sequence as the first open, but the layout is not fitted to the window, keeping the
         * user's view. Afterwards the pending node id is reselected and cleared, so a later reload
         * does not reuse it.
         */
        @Override
        protected void onSuccess(Void aVoid) throws Exception {
            final DTModelNode n = getContextNode();
            final IlvSDMEngine engine = n.getEngine();
            final SDMUndoFilter undoFilter = (SDMUndoFilter)engine.getModel();
            final DecisionTreeSDMModel m =
                (DecisionTreeSDMModel) n.getFilteredModel(undoFilter);

            if (n.exists()) {
                load(n, m);
                engine.setModel(undoFilter);
                doLayout(engine, _treeFlowDirection, false);
                // Setting property change listener.
                setPropertyChangeListener(engine, m);
                Object plugin = getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
                if (plugin instanceof TreeViewerToolbarPlugin) {
                    ((TreeViewerToolbarPlugin)plugin).setSelectedNodeUsingId(_pendingSelectedNodeId, m, n);
                }
                _pendingSelectedNodeId = null;
            } else {
                // The model vanished during reload; only a message is shown and the editor stays
                // open.
                MessageDialog.error(Ide.getMainWindow(),
                                    ModelViewerLrb.get("RELOAD_MODEL_MISSING"),
                                    ModelViewerLrb.get("MODEL_MISSING_TITLE"),
                                    null);
             }
        }
    }

    /**
     * Assigns the engine's property change listener to all the tree nodes
     * and adds a ModelListener to the model.
     *
     */
    private void setPropertyChangeListener(IlvSDMEngine engine, DecisionTreeSDMModel m) {
        // Walks every model object and gives each DTTreeNode the engine as its property change
        // listener; links and other objects are skipped.
        Enumeration list = m.getObjects();
        Object o;
        DTTreeNode node;
        while(list.hasMoreElements()) {
            o = list.nextElement();
            if (o instanceof DTTreeNode) {
                node = (DTTreeNode) o;
                node.assignPropertyChangeListener(engine);
            }
        }
        // Removing first makes this idempotent; callers invoke it after every sort, toggle and
        // limit change.
        m.removeSDMPropertyChangeListener(_modelListener);
        m.addSDMPropertyChangeListener(_modelListener);
    }

    /**
     * ModelListener used to implement a Child Visibility listener.
     */
     public static class ModelListener implements SDMPropertyChangeListener {
          /**
           * Reacts only to the "expanded" property of a tree node, letting the node show or hide
           * its children; expandAllNodes sets exactly this property.
           */
          public void propertyChanged(SDMPropertyChangeEvent evt) {
             String pname = evt.getPropertyName();
             Object object = evt.getObject();
             if ("expanded".equals(pname) && (object instanceof DTTreeNode)) {
                 DTTreeNode treeNode = (DTTreeNode)object;
                 treeNode.setChildrenVisibility();
             }
          }
    }

    //
    // doLayout as the name suggests is used to do the tree layout.
    private void doLayout(IlvSDMEngine engine,
                          int treeFlowDirection,
                          boolean fitToWindow) {
        // A fresh layout object is created per call and detached afterwards, so nothing from a
        // previous direction or grapher stays attached.
        final IlvTreeLayout layout = new IlvTreeLayout();
        layout.attach(engine.getGrapher());
        layout.setFlowDirection(treeFlowDirection);
        layout.setGlobalLinkStyle(2);
        try {
            layout.performLayout();
        } catch (IlvGraphLayoutException e) {
            // Layout failures are only logged at FINEST and the diagram keeps whatever positions
            // it had.
            theLogger.log(Level.FINEST, e.getMessage());
        } finally {
            // Fitting sits in finally so the view is still fitted when the layout throws; it is
            // skipped if no manager view exists yet.
            if (fitToWindow) {
                DiagramContext diagramContext =
                    getDiagram().getDiagramContext();
                IlvManagerView managerView =
                    diagramContext.getManagerView();
                if (managerView != null) {
                    managerView.fitTransformerToContent();
                }
            }
        }
        layout.detach();
    }

    //
    // expandAllNodes as the name suggests will fully expand the tree.
    public void expandAllNodes() {
        // Sets "expanded" to 1 through the undo filter on each DTTreeNode, which lets
        // ModelListener make children visible; a null enumeration means nothing to expand.
        final DTModelNode n = getContextNode();
        final IlvSDMEngine engine = n.getEngine();
        final SDMUndoFilter undoFilter = (SDMUndoFilter)engine.getModel();
        final DecisionTreeSDMModel filteredModel =
                (DecisionTreeSDMModel)n.getFilteredModel(undoFilter);
        final Enumeration nodes = filteredModel.getObjects();
        if (nodes == null)
            return;

        while (nodes.hasMoreElements()) {
            final Object object = nodes.nextElement();
            if(object instanceof DTTreeNode)
                undoFilter.setObjectProperty(object, "expanded", 1);
        }
    }

    /**
     * Only a destroying close unregisters things. It detaches the toolbar plugin from the four
     * actions it added itself to in its constructor and removes the preferences listener
     * registered in openImpl.
     */
    public void closeImpl(boolean destroyed) {
        if (destroyed) {
            Object plugin = getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
            if (plugin instanceof TreeViewerToolbarPlugin) {
                TreeViewerToolbarPlugin toolbarPlugin = (TreeViewerToolbarPlugin)plugin;
                toolbarPlugin._doFitToWindow.removeController(toolbarPlugin);
                toolbarPlugin._toggleHistogramAction.removeController(toolbarPlugin);
                toolbarPlugin._toggleHeaderAction.removeController(toolbarPlugin);
                toolbarPlugin._expandAllAction.removeController(toolbarPlugin);
            }
            if (_settingsListener != null) {
                DecisionTreePreferencesSettings.getInstance().removeStructureChangeListener(_settingsListener);
                _settingsListener = null;
            }
        }
        super.closeImpl(destroyed);
    }

    /**
     * Fills the model from the node's loader root object and then marks the node read-only; a node
     * that no longer exists leaves the model untouched.
     */
    private void load(DTModelNode n, DecisionTreeSDMModel m)
        throws Exception {
        if (n.exists()) {
            m.load(n.getModelLoader().getRootObject(),
                    getContext());
            // The loaded model node is read-only.
            n.setReadOnly(true);
        }
    }

    /**
     * Returns the first selected tree node in engine selection order, or null when no tree node is
     * selected.
     */
    public DTTreeNode getSelectedDiagramNode() throws Exception {
        final List<DTTreeNode> nodes =
            getSelectedDiagramNodes();
        if (nodes.size() != 0)
            return nodes.get(0);
        return null;
    }

    /**
     * Collects selected objects that are DTTreeNode; an absent manager view or engine yields an
     * empty list rather than null.
     */
    public List<DTTreeNode> getSelectedDiagramNodes() throws Exception {
        final List<DTTreeNode> nodes = new ArrayList<DTTreeNode>();

        IlvManagerView managerView = getDiagram().getDiagramContext().getManagerView();
        if (managerView == null) {
            return nodes;
        }
        IlvSDMEngine _engine = SDMDiagramContextUtil.getSDMEngine(managerView);
        if (_engine != null) {
            final Enumeration enum1 = _engine.getSelectedObjects();
            while (enum1.hasMoreElements()) {
                final Object o = enum1.nextElement();
                if (o instanceof DTTreeNode)
                    nodes.add((DTTreeNode)o);
            }
        }
        return nodes;
    }

    /**
     * Returns a link only when exactly one object is selected, since the count must be at most 1
     * and not 0. The selected graphic is mapped back to its model object through the engine.
     */
    public DTTreeLink getSelectedDiagramLink() {
        IlvManagerView managerView = getDiagram().getDiagramContext().getManagerView();
        if (managerView == null) {
            return null;
        }
        IlvManager manager = managerView.getManager();

        final IlvSDMEngine engine =
            getContextNode().getEngine();
        final IlvGraphicEnumeration enum1 = manager.getSelectedObjects();
        if (manager.getSelectedObjectsCount() <= 1 &&
            manager.getSelectedObjectsCount() != 0) {
            Object object = engine.getObject(enum1.nextElement());
            if (object instanceof DTTreeLink)
                return (DTTreeLink)object;
        }
        return null;
    }

    /**
     * Same filtering as getSelectedDiagramNodes but keeping DTTreeLink objects.
     */
    public List<DTTreeLink> getSelectedDiagramLinks()
        throws Exception {
        final List<DTTreeLink> links =
            new ArrayList<DTTreeLink>();

        IlvManagerView managerView = getDiagram().getDiagramContext().getManagerView();
        if (managerView == null) {
            return links;
        }
        IlvSDMEngine _engine = SDMDiagramContextUtil.getSDMEngine(managerView);
        if (_engine != null) {
            final Enumeration enum1 = _engine.getSelectedObjects();
            while (enum1.hasMoreElements()) {

                final Object o = enum1.nextElement();
                if (o instanceof DTTreeLink)
                    links.add((DTTreeLink)o);
            }
        }
        return links;
    }

    /**
     * Returns every selected model object unfiltered; the toolbar uses it to capture and later
     * restore the selection around a relayout.
     */
    public List<Object> getSelectedDiagramObjects() {
        final List<Object> objects = new ArrayList<Object>();

        IlvManagerView managerView = getDiagram().getDiagramContext().getManagerView();
        if (managerView == null) {
            return objects;
        }

        IlvSDMEngine _engine = SDMDiagramContextUtil.getSDMEngine(managerView);
        if (_engine != null) {
            final Enumeration enum1 = _engine.getSelectedObjects();
            while (enum1.hasMoreElements()) {
                final Object o = enum1.nextElement();
                objects.add(o);
            }
        }
        return objects;
    }

    /**
     * Closing is deferred to the event queue, so callers in the middle of handling an event do not
     * close the editor under themselves.
     */
    public void closeEditor() {
        SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   EditorManager.getEditorManager().closeEditors(Collections.singletonList((View)DecisionTreeEditor.this));
               }
           });
    }

    /**
     * Returns null when the context node is not loaded. Otherwise it builds the read-only HTML
     * detail pane, puts the toolbar above a scrolling manager view, and stacks both in a vertical
     * split.
     */
    @Override
    public Component createGUI() {
        if (getContextNode().isLoaded()) {

            detailView = new JScrollPane();
            detailView.setLayout(new ScrollPaneLayout());

            textEditorPane = new JEditorPane();
            textEditorPane.setEditable(false);
            textEditorPane.setContentType("text/html");
            textEditorPane.setText(DecisionTreeEditorLrb.get("NO_SELECTION"));
            detailView.getViewport().add(textEditorPane);

            JComponent diagram = new JPanel();
            diagram.setLayout(new BorderLayout());
            ToolbarPlugin toolbarPlugin = (ToolbarPlugin) getDiagram().getDiagramContext().getPlugin(ToolbarPlugin.class);
            // The toolbar is created on demand here if the plugin has not built one yet, which is
            // also where the partition toolbar gets created.
            if (toolbarPlugin != null) {
                Toolbar toolbar = toolbarPlugin.getToolbar();
                if (toolbar == null) {
                    toolbarPlugin.createToolbar(this);
                    toolbar = toolbarPlugin.getToolbar();
                }
                diagram.add(toolbar, BorderLayout.NORTH);
            }
            ScrollManagerView scrollView = new ScrollManagerView(getDiagram().getDiagramContext().getManagerView());
            diagram.add(scrollView, BorderLayout.CENTER);

            splitComponent = new JSplitPane(JSplitPane.VERTICAL_SPLIT, diagram, detailView);

            // The overlay is built only once; it wraps the diagram panel and replaces the split's
            // top component with its blocking wrapper, starting unblocked with the loading
            // message.
            if (overLayPanel == null) {
                overLayPanel = new BlockingComponent(diagram);
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
                overLayPanel.setMessage(BlockingComponent.Message.LOADING);

                // The overlay panel wraps the toolbar and the diagram view
                splitComponent.setLeftComponent(overLayPanel.getBlockingComponent());
            }

            // The divider starts at half the screen height, for example 540 pixels on a 1080 pixel
            // high screen.
            double height = Toolkit.getDefaultToolkit().getScreenSize().getHeight();
            splitComponent.setDividerLocation((int) (height / 2d));

            splitComponent.updateUI();

            return splitComponent;
        }
        return null;
    }

    /**
     * Returns whichever component SelectionChangePlugin last put in the bottom of the split.
     */
    public Component getDetailView() {
        return splitComponent.getBottomComponent();
    }


    /**
     * createGUI wraps the manager view in its own ScrollManagerView, and no separate scroll bar is
     * returned here.
     */
    public Component getHorizontalScrollBar() {
        return null;
    }

    public Component getVerticalScrollBar() {
        return null;
    }

    public void update(Object object, UpdateMessage message) {
        super.update(object, message);
    }

    protected void shownImpl(boolean firstTime) {
        super.shownImpl(firstTime);
    }

    /**
     * Blocks the diagram behind the overlay before starting the reload; LoadUI is given the same
     * overlay.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (overLayPanel != null) {
            overLayPanel.setState(BlockingComponent.State.BLOCKED);
        }
        reload();
    }

    /**
     * Toolbar plugin providing the layout, fit-to-window, expand-all,
     * histogram, header detail, sort, target value limit, refresh and
     * save-rules controls.
     * It is also the controller for the corresponding IDE actions.
     */
    public class TreeViewerToolbarPlugin
                   extends DefaultDiagramToolbarPlugin
                                    implements Controller
    {
        /**
         * Actions are fetched by command id and this plugin adds itself as their controller in the
         * constructor; closeImpl removes it again.
         */
        private IdeAction _doFitToWindow =
                                        IdeAction.get(DOLAYOUT_CMDID);
        private IdeAction _toggleHistogramAction =
                                    IdeAction.get(TOGGLE_HISTOGRAM_CMDID);
        private IdeAction _toggleHeaderAction =
                                        IdeAction.get(TOGGLE_DETAIL_CMDID);
        private IdeAction _expandAllAction =
                                    IdeAction.get(EXPAND_ALL_CMDID);
        /**
         * The owning editor, used to load the partition toolbar and to open the rules dialog with
         * its context.
         */
        private DecisionTreeEditor parentEditor = null;


        // Constructor
        public TreeViewerToolbarPlugin(DiagramContext diagramContext,
                                       DecisionTreeEditor decisionTreeEditor) {
            super(diagramContext);
            this.parentEditor = decisionTreeEditor;
            _doFitToWindow.addController(this);
            _toggleHistogramAction.addController(this);
            _toggleHeaderAction.addController(this);
            _expandAllAction.addController(this);

        }

        /**
         * Besides the base update, refreshes only the fit-to-window action's enabled state.
         */
        @Override
        public void update(Context context) {
            super.update(context);
            if (_doFitToWindow != null) {
                _doFitToWindow.updateAction(context);
            }
        }

        // Toolbar Implementation which is called from Tree Editor.
        protected Toolbar createToolbarImpl(View view) {

            DecisionTreePreferencesSettings settings =
                            DecisionTreePreferencesSettings.getInstance();

            final DTModelNode n;
            final DecisionTreeSDMModel m;
            try {
                n = DecisionTreeEditor.this.getContextNode();
                m = DecisionTreeEditor.this.getModel(n);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            final DTModelNode dtNode = n;
            final DecisionTreeSDMModel dtModel = m;
            Toolbar toolBar = super.createToolbarImpl(view);

            // Fit to Window
            ToolButton _fitToWindow = new ToolButton(_doFitToWindow);
            _fitToWindow.setIcon(OracleIcons.getIcon("fit_to_window.png"));
            _fitToWindow.setToolTipText(ModelViewerLrb.get("FIT_TO_WINDOW_TIP"));

            // Expand All
            ToolButton _expandAll = new ToolButton(_expandAllAction);
            _expandAll.setIcon(OracleIcons.getIcon("expandall.png"));
            _expandAll.setToolTipText(ModelViewerLrb.get("EXPAND_ALL_TIP"));

            // Histogram
            _toggleHistogramAction.setState(settings.isShowHistogram());
            ToggleToolButton _toggleHistogram =
                    new ToggleToolButton(_toggleHistogramAction);
            _toggleHistogram.setIcon(DataMinerIcons.get(Icons.TOGGLE_BAR_GRAPH));
            _toggleHistogram.setToolTipText(DecisionTreeEditorLrb.get("SHOW_HISTOGRAM_TIP"));

            // Details
            _toggleHeaderAction.setState(settings.isShowNodeDetailHeader());
            ToggleToolButton _toggleHeader =
                                new ToggleToolButton(_toggleHeaderAction);
            _toggleHeader.setIcon(DataMinerIcons.get(Icons.TOGGLE_DETAIL));
            _toggleHeader.setToolTipText(DecisionTreeEditorLrb.get("TOGGLE_HEADER_MORE_TIP"));

            // Layout
            ButtonGroup group = new ButtonGroup();
            final DropDownMenuButton treeFlowTypeSelect =
                    new DropDownMenuButton();
            JRadioButtonMenuItem toggleHorizontalTree =
                    new JRadioButtonMenuItem(DecisionTreeEditorLrb.get("HORIZONTAL_LAYOUT"));
            JRadioButtonMenuItem toggleVerticalTree =
                    new JRadioButtonMenuItem(DecisionTreeEditorLrb.get("VERTICAL_LAYOUT"));
            group.add(toggleHorizontalTree);
            group.add(toggleVerticalTree);
            toggleVerticalTree.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
            // Each layout menu item stores its direction in the shared field, updates the
            // drop-down icon and relays out fitted to the window; later sorts and toggles reuse
            // that direction.
            toggleVerticalTree.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _treeFlowDirection = 8;
                    treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
                    doLayout(dtNode.getEngine(), _treeFlowDirection, true);
                }
            });
            toggleHorizontalTree.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
            toggleHorizontalTree.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _treeFlowDirection = 2;
                    treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
                    doLayout(dtNode.getEngine(), _treeFlowDirection, true);
                }
            });
            treeFlowTypeSelect.setToolTipText(ModelViewerLrb.get("LAYOUT_TIP"));
            // Initial selection and icon come from the direction chosen in the constructor; any
            // value other than 2 counts as vertical.
            toggleVerticalTree.setSelected(_treeFlowDirection != 2);
            toggleHorizontalTree.setSelected(_treeFlowDirection == 2);
            if (_treeFlowDirection == 2) {
                treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_H));
            } else if( _treeFlowDirection == 8){
                treeFlowTypeSelect.setIcon(DataMinerIcons.get(Icons.TREE_DIAGRAM_V));
            }
            // The popup items are added when the drop-down is selected and removed when it is
            // deselected, so they are present only while it is open.
            treeFlowTypeSelect.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            treeFlowTypeSelect.addPopupItem(toggleVerticalTree);
                            treeFlowTypeSelect.addPopupItem(toggleHorizontalTree);
                        } else if(e.getStateChange() == ItemEvent.DESELECTED){
                            treeFlowTypeSelect.removeAllPopupItems();
                        }
                    }
                });

            // Sort
            ButtonGroup groupSort = new ButtonGroup();
            final DropDownMenuButton targetSortTypeSelect =
                    new DropDownMenuButton();
            final JRadioButtonMenuItem sortConfidence =
                    new JRadioButtonMenuItem(DecisionTreeEditorLrb.get("SORT_BY_CONFIDENCE"));
            final JRadioButtonMenuItem sortNatualRootOrder =
                    new JRadioButtonMenuItem(DecisionTreeEditorLrb.get("SORT_BY_ROOT_ORDER"));
            groupSort.add(sortConfidence);
            groupSort.add(sortNatualRootOrder);
            sortConfidence.setIcon(DataMinerIcons.get(Icons.SORT_CONFIDENCE));
            // Selection is captured before the model changes and restored after the relayout and
            // listener reattachment, so sorting keeps the same nodes selected; failures are only
            // logged.
            sortConfidence.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    try {
                        List<Object> nodeList = getSelectedDiagramObjects();
                        dtModel.setSortByConfidence(true);
                        targetSortTypeSelect.setIcon(DataMinerIcons.get(Icons.SORT_CONFIDENCE));
                        targetSortTypeSelect.setToolTipText(DecisionTreeEditorLrb.get("SORT_TIP"));
                        dtModel.fireDataChanged(null);
                        doLayout(dtNode.getEngine(), _treeFlowDirection, false);
                        IlvSDMEngine engine = dtNode.getEngine();
                        // After sorting, reset the property change listener
                        setPropertyChangeListener(engine, dtModel);
                        // Restore the previous selection after the layout.
                        dtNode.getEngine().setSelected(nodeList.toArray(), true);
                    } catch (Exception e1) {
                        theLogger.log(Level.SEVERE, e1.getMessage(), e1);
                        }
                }
            });
            sortNatualRootOrder.setIcon(OracleIcons.getIcon("sortbylocation.png"));
            // Same sequence as the confidence sort, with the confidence flag cleared and the
            // location icon shown.
            sortNatualRootOrder.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    try {
                        List<Object> nodeList = getSelectedDiagramObjects();
                        dtModel.setSortByConfidence(false);
                        targetSortTypeSelect.setIcon(OracleIcons.getIcon("sortbylocation.png"));
                        targetSortTypeSelect.setToolTipText(DecisionTreeEditorLrb.get("SORT_TIP"));
                        dtModel.fireDataChanged(null);
                        doLayout(dtNode.getEngine(), _treeFlowDirection, false);
                        IlvSDMEngine engine = dtNode.getEngine();
                        // After sorting, reset the property change listener
                        setPropertyChangeListener(engine, dtModel);
                        // Restore the previous selection after the layout.
                        dtNode.getEngine().setSelected(nodeList.toArray(), true);
                    } catch (Exception e1) {
                        theLogger.log(Level.SEVERE, e1.getMessage(), e1);
                        }
                }
            });
            targetSortTypeSelect.setToolTipText(DecisionTreeEditorLrb.get("SORT_TIP"));
            // Initial selection and icon follow the model's sort flag, which openImpl set from the
            // preferences.
            sortConfidence.setSelected(dtModel.isSortByConfidence());
            sortNatualRootOrder.setSelected(!dtModel.isSortByConfidence());
            if(dtModel.isSortByConfidence()) {
                targetSortTypeSelect.setIcon(DataMinerIcons.get(Icons.SORT_CONFIDENCE));
            } else {
                targetSortTypeSelect.setIcon(OracleIcons.getIcon("sortbylocation.png"));
            }
            targetSortTypeSelect.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            targetSortTypeSelect.addPopupItem(sortConfidence);
                            targetSortTypeSelect.addPopupItem(sortNatualRootOrder);
                        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                            targetSortTypeSelect.removeAllPopupItems();
                        }
                    }
                });

            // Limit Nodes
            final int numValuesDisplayed = dtModel.getRootTargetValueCount() > MAX_VISIBLE_TARGET_VALUES ? MAX_VISIBLE_TARGET_VALUES : dtModel.getRootTargetValueCount()-1;
            Object attrCountChoices[];
            // With one root target value or none the count is 0 or less, so the combo box is empty
            // and nothing is preselected.
            if(numValuesDisplayed > 0) {
                attrCountChoices = new Object[numValuesDisplayed];
                for(int i = 0; i < attrCountChoices.length; i++)
                    attrCountChoices[i] = (i + MIN_VISIBLE_TARGET_VALUES);
            } else {
                attrCountChoices = new Object[0];
            }
            JLabel maxTargetValuesLabel = new JLabel();
            maxTargetValuesLabel.setText(DecisionTreeEditorLrb.get("MAX_TARGET_VALUES"));
            final JComboBox maxAttrCount = new JComboBox(attrCountChoices);
            if(numValuesDisplayed > 0) {
                // Index 3 is preselected when there are at least 4 choices, for example 5 from 2
                // to 5; otherwise the last choice is used, for example 3 from 2 and 3.
                maxAttrCount.setSelectedItem(attrCountChoices.length >= (DEFAULT_SELECTED_TARGET_VALUE + 1) ?
                        attrCountChoices[DEFAULT_SELECTED_TARGET_VALUE] : attrCountChoices[attrCountChoices.length - 1]);
            }
            maxAttrCount.setToolTipText(DecisionTreeEditorLrb.get("MAX_TARGET_VALUES_TIP"));
            // Applies the chosen limit to the model, then relays out without fitting, reattaches
            // listeners and restores the selection captured first.
            maxAttrCount.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        List<Object> nodeList = getSelectedDiagramObjects();
                        JComboBox num = (JComboBox) e.getSource();
                        Integer numAttrDisplayed = (Integer) num.getSelectedItem();
                        dtModel.setMaxTargetValuesDisplayed(numAttrDisplayed);
                        doLayout(dtNode.getEngine(), _treeFlowDirection, false);
                        IlvSDMEngine engine = dtNode.getEngine();
                        // After changing the value of the number of children to display, reset the property change listener
                        setPropertyChangeListener(engine, dtModel);
                        // Restore the previous selection after the layout.
                        dtNode.getEngine().setSelected(nodeList.toArray(), true);
                    } catch (Exception e1){
                        theLogger.log(Level.SEVERE, e1.getMessage(), e1);
                        }
                }
            });
            // Pinning the preferred size as both maximum and minimum keeps the toolbar from
            // stretching or squeezing the combo box.
            final Dimension realSize = maxAttrCount.getPreferredSize();
            maxAttrCount.setMaximumSize(realSize);
            maxAttrCount.setMinimumSize(realSize);

            // Refresh
            JButton refreshButton = new JButton();
            refreshButton.setToolTipText(ClusteringTreeEditorLrb.get("REFRESH_TIP"));
            refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // The first selected node's id is saved before refreshing so LoadUI.onSuccess
                    // can reselect it in the reloaded model.
                    _pendingSelectedNodeId = getSelectedNodeId();
                    DecisionTreeEditor.this.refresh();
                }
            });

            // Partition Toolbar
            modelViewerPartitionToolbar = new ModelViewerPartitionToolbar();
            modelViewerPartitionToolbar.load(parentEditor);
            toolBar.add(modelViewerPartitionToolbar, 0);
            toolBar.addSeparator();
            toolBar.add(_fitToWindow);
            toolBar.add(treeFlowTypeSelect);
            toolBar.add(_expandAll);
            toolBar.addSeparator();

            toolBar.addFiller();
            toolBar.add(_toggleHistogram);
            toolBar.add(_toggleHeader);
            toolBar.add(targetSortTypeSelect);
            toolBar.addSeparator(new Dimension(10, 0));
            toolBar.add(maxTargetValuesLabel);
            toolBar.addFiller();
            toolBar.add(maxAttrCount);
            toolBar.addFiller();
            toolBar.addSeparator();
            toolBar.add(refreshButton);
            toolBar.add(Box.createHorizontalGlue());
            JButton saveRulesButton = new JButton(ModelViewerLrb.get("TREE_SAVE_RULES_BTN"));
            // Opens the rules dialog for the current context node using the owning editor's
            // context.
            saveRulesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    TreeRulesPanel rulesPanel = new TreeRulesPanel(parentEditor.getContext(), getContextNode());
                    rulesPanel.showAsDialog();
                }
            });
            toolBar.add(saveRulesButton);
            return toolBar;
        }

        /**
         * Returns the data id of the first selected object when it is a tree node, otherwise null;
         * exceptions are logged and also yield null.
         */
        private String getSelectedNodeId() {
            String id = null;
            try {
                List<Object> nodeList = getSelectedDiagramObjects();
        
                if (!nodeList.isEmpty()) {
                    IlvSDMNode node = (IlvSDMNode)nodeList.get(0);
                    if (node instanceof DTTreeNode) {
                        id = ((DTTreeNode)node).getData().getId();
                    }
                }
            } catch (Exception e){
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            return id;
        }

        /**
         * A null id does nothing. Otherwise the model is scanned linearly and only the first node
         * with a matching id is selected.
         */
        private void setSelectedNodeUsingId(String id, DecisionTreeSDMModel dtModel,
                                             DTModelNode dtNode) {
            if (id != null) {
                Enumeration nodeList = dtModel.getObjects();

                while (nodeList.hasMoreElements()) {
                    Object object = nodeList.nextElement();
                    if (object instanceof DTTreeNode) {
                        DTTreeNode node = (DTTreeNode)object;
                        if (node.getData().getId().equals(id)) {
                            dtNode.getEngine().setSelected(object, true);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Handles commands only when the context's view is this plugin's editor. The histogram and
         * header toggles follow the same sequence as sorting: capture the selection, toggle, fire
         * a data change, relay out without fitting, reattach listeners, and restore the selection.
         */
        public boolean handleEvent(IdeAction ide, Context ctx) {

            // The actions are shared, so an editor whose view is not the context's view declines
            // the command and leaves it to the right editor.
            if (ctx.getView() != DecisionTreeEditor.this) {
                return false;
            }

            final DTModelNode n;
            final DecisionTreeSDMModel m;
            try {
                n = DecisionTreeEditor.this.getContextNode();
                m = DecisionTreeEditor.this.getModel(n);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            final DTModelNode dtNode = n;
            final DecisionTreeSDMModel dtModel = m;

            // Fit-to-window redoes the layout with fitting on, using the current flow direction.
            if (ide.getCommandId() == DOLAYOUT_CMDID) {
                final IlvSDMEngine engine = dtNode.getEngine();
                doLayout(engine, _treeFlowDirection, true);
                return true;
            } else if (ide.getCommandId() == TOGGLE_HISTOGRAM_CMDID) {
                // Unlike the header branch, this branch has no try block, so its exceptions
                // propagate to the caller.
                List<Object> nodeList = getSelectedDiagramObjects();
                dtModel.toggleBarChartVisible();
                dtModel.fireDataChanged(null);
                doLayout(dtNode.getEngine(), _treeFlowDirection, false);
                IlvSDMEngine engine = dtNode.getEngine();
                // Need to reset property change listener
                setPropertyChangeListener(engine, dtModel);
                // Restore the previous selection after the layout.
                dtNode.getEngine().setSelected(nodeList.toArray(), true);
                return true;
            } else if (ide.getCommandId() == TOGGLE_DETAIL_CMDID) {
                try {
                    List<Object> nodeList = getSelectedDiagramObjects();
                    dtModel.toggleHeaderDetailVisible();
                    dtModel.fireDataChanged(null);
                    doLayout(dtNode.getEngine(), _treeFlowDirection, false);
                    IlvSDMEngine engine = dtNode.getEngine();
                    // Need to reset property change listener
                    setPropertyChangeListener(engine, dtModel);
                    // Restore the previous selection after the layout.
                    dtNode.getEngine().setSelected(nodeList.toArray(), true);
                } catch (Exception e1) {
                    theLogger.log(Level.SEVERE, e1.getMessage(), e1);
                    }
                return true;
            } else if (ide.getCommandId() == EXPAND_ALL_CMDID) {
                expandAllNodes();
                return true;
            }
            return false;
        }

        /**
         * Enables all four commands whenever the context view is any DecisionTreeEditor and
         * declines every other command or view.
         */
        public boolean update(IdeAction ide, Context ctx) {

            if (!(ctx.getView() instanceof DecisionTreeEditor)) {
                return false;
            }

            if (ide.getCommandId() == DOLAYOUT_CMDID) {
                // Can always do the layout
                return true;
            } else if (ide.getCommandId() == TOGGLE_HISTOGRAM_CMDID) {
                return true;
            } else if (ide.getCommandId() == TOGGLE_DETAIL_CMDID) {
                return true;
            } else if (ide.getCommandId() == EXPAND_ALL_CMDID) {
                return true;

            }
            return false;
        }
    }
    /*
     *  Command IDs
     */
     private static int DOLAYOUT_CMDID =
         Ide.findOrCreateCmdID("oracle.dataminer.doDTreelayout");

     private static int TOGGLE_HISTOGRAM_CMDID =
         Ide.findOrCreateCmdID("oracle.dataminer.toggleDTreeHistogram");

     private static int TOGGLE_DETAIL_CMDID =
         Ide.findOrCreateCmdID("oracle.dataminer.toggleDetailedHeader");

     private static int EXPAND_ALL_CMDID =
         Ide.findOrCreateCmdID("oracle.dataminer.expandAllNodes");

    /**
     * Limits for the target value combo box: at most 9 choices, starting at value 2, with index 3
     * preferred as the default.
     */
    private static final int MAX_VISIBLE_TARGET_VALUES = 9;
    private static final int MIN_VISIBLE_TARGET_VALUES = 2;
    private static final int DEFAULT_SELECTED_TARGET_VALUE = 3;

    /**
     * The same lookup openImpl performs: the decision tree model filtered beneath the engine's
     * undo filter.
     */
    private DecisionTreeSDMModel getModel(DTModelNode n) {
        final IlvSDMEngine engine = n.getEngine();
        return (DecisionTreeSDMModel)n.getFilteredModel((SDMUndoFilter)engine.getModel());
    }

    /**
     * Used by nearly every method; a context node of any other type raises
     * InvalidNodeTypeException instead of returning null.
     */
    private DTModelNode getContextNode()
        {
            final Object obj = this.getContext().getNode();
            if (obj instanceof DTModelNode) {
                return (DTModelNode)obj;
            } else {
                throw new InvalidNodeTypeException((Node)obj, DTModelNode.class);
            }
        }

    /**
     * Reflects the preference value, including later changes delivered through the settings
     * listener.
     */
    public int getMaxAttributeLength() {
        return _maxAttributeLength;
    }

    /**
     * Read-only plugin that reports the diagram as never writable.
     */
    private static class OdmrReadOnlyPlugin extends DefaultDiagramReadOnlyPlugin {
        public OdmrReadOnlyPlugin(DiagramContext diagramContext) {
            super(diagramContext);
        }

        /**
         * Data Miner models are read-only, so the diagram is never writable.
         */
        protected boolean checkWritableDiagram() {
            return false;
        }
    }

    /**
     * Refills the bottom of the split pane on every selection change, with different content for
     * several selections, a single tree node, a single link and no selection.
     */
    public class SelectionChangePlugin extends AbstractPlugin implements SelectionChangeNotificationPlugin {

        private boolean isEnabled = true;

        public SelectionChangePlugin()
        {
        }

        public void selectionChanged(DiagramContext diagramContext)
        {
            try {
                List<Object> nodeList = getSelectedDiagramObjects();

                // The divider location is read before setBottomComponent and restored afterwards
                // in each branch, so swapping panes keeps the split position.
                if (nodeList.size() > 1) {
                    // for multi selection
                    textEditorPane.setText(DecisionTreeEditorLrb.get("MULTI_SELECTION"));
                    int location = splitComponent.getDividerLocation();
                    splitComponent.setBottomComponent(detailView);
                    splitComponent.setDividerLocation(location);

                } else if (nodeList.size() == 1) {
                    Object obj = nodeList.get(0);

                    // A single tree node gets its own NodeDetailPane built from that node in place
                    // of the text pane.
                    if (obj instanceof DTTreeNode) {
                        DTTreeNode node = (DTTreeNode)obj;
                        NodeDetailPane nodeDetail = new NodeDetailPane(node);
                        int location = splitComponent.getDividerLocation();
                        splitComponent.setBottomComponent(nodeDetail);
                        splitComponent.setDividerLocation(location);

                    } else if (obj instanceof DTTreeLink) {
                        // For a link, the predicate shown is the split rule stored on the link's
                        // target node, formatted in a monospace paragraph under a heading.
                        DTTreeLink link = (DTTreeLink)obj;
                        final oracle.dmt.dataminer.mviewer.dt.schema.Node schemaNodeObject =
                            ((DTTreeNode)link.getTo()).getData();
                        String predicate = "";
                        String htmlString = "<html>\n" +
                                    DecisionTreeEditorLrb.get("NODE_SPLIT_PREDICATE") +
                                    "<br><p style=\"font-family: monospace\">" +
                                    DTTreeRule.getFormattedPredicateString(DTTreeRule.getPredicate(schemaNodeObject).getRuleElement()) +
                                    "</p></html>";

                        int location = splitComponent.getDividerLocation();
                        splitComponent.setBottomComponent(detailView);
                        splitComponent.setDividerLocation(location);
                        textEditorPane.setText(htmlString);
                        // Collapses the text selection to the start after the new HTML is set.
                        textEditorPane.select(0, 0);
                    }
                } else {
                    // Nothing selected restores the shared text pane with the no-selection
                    // message.
                    textEditorPane.setText(DecisionTreeEditorLrb.get("NO_SELECTION"));
                    int location = splitComponent.getDividerLocation();
                    splitComponent.setBottomComponent(detailView);
                    splitComponent.setDividerLocation(location);
                }
            } catch (Exception ex) {
                // Failures while building the detail content are logged, and the pane keeps
                // whatever it showed before.
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }

        /**
         * Stores the flag returned by isEnabled; selectionChanged runs without reading it.
         */
        public void setEnabled(boolean flag) {
            isEnabled = flag;
        }

        public boolean isEnabled() {
            return isEnabled;
        }
    }
}
