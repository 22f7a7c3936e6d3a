/*
 * Swing panel that edits the models of a mining build node and their settings: a model table on
 * top and one tab per settings panel below, all working on a metadata copy instead of the node's
 * own data. Each add, delete and rename is recorded as an edit record in a map keyed by model
 * name, which the table, the panels and doWork share. Table selection changes and tab switches are
 * first offered to every settings panel, and any panel can veto them. doWork validates all panels
 * and replays the recorded edits into the copy. When the panel made its own copy, doWork also
 * refactors renamed model references and revalidates the node inside an undo transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.ExtensibleSettingsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controls.JTabbedPane2;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.Version;

/**
 * Implements ModelNameChangeValidator so that the name-column cell editor built in initUI can
 * check renames against this panel's pending models.
 */
public class AdvancedSettingsPanel extends DialogDisplayer<AbstractBuildNode> implements ModelNameChangeValidator {


    private static final Logger LOGGER = Logger.getLogger(AdvancedSettingsPanel.class.getName());

    /**
     * Model table whose changeSelection asks every settings panel first. It is built in the
     * constructor because it needs metadataCopy, and initUI fills it.
     */
    private ControlledSelectionGenericTable jModelsTable;
    /**
     * Same object as the table's model after initUI; getTableModel reads it back from the table
     * with a cast.
     */
    private ModelsTableModel modelsTblModel;
    private JButton removeBtn;
    private JButton addBtn;
    /**
     * These are resource keys, not tab titles: panels are stored under BuildEditorLrb.get(key), so
     * any lookup in panels must translate the key the same way or it gets null.
     */
    private static final String DATA_USAGE = "DATA_USAGE";
    private static final String ALGO_SETTINGS = "ALGO_SETTINGS";
    private static final String PERF_SETTINGS = "PERF_SETTINGS";
    private static final String EXTENSIBLE_SETTINGS = "EXTENSIBLE_SETTINGS";
    /**
     * Insertion order is kept, so the order of puts in initUI fixes the tab order and the order in
     * which panels are asked in canProceed, canHandleModelSelectionChange and
     * handleModelSelectionChanged.
     */
    private Map<String, AbstractSettingsPanel> panels = new LinkedHashMap<>();
    /**
     * Working copy of the node's metadata that the table and all panels edit. It is either handed
     * in by the caller or copied from the node in the constructor.
     */
    protected BuildNodeType metadataCopy;
    private TransparentPanel _jDetailPanel;
    private TransparentPanel _jModelsTablePanel;
    private ComponentWithTitlebar<JComponent> _jModelsToolbar;
    /**
     * Set only for non-association nodes and null otherwise, so each use is guarded. The one
     * unguarded use, the excluded-columns cell, only exists in the five-column table built for the
     * same nodes.
     */
    private DataUsagePanel dataUsagePanelRef;
    /**
     * True only when the constructor made its own metadata copy; in that case doWork applies the
     * changes to the node itself.
     */
    private boolean isStandalone;
    /**
     * Counted by isDirty and doWork alongside modelEdits.
     */
    private boolean isTextDirty;
    private JTabbedPane tabs;
    /**
     * Pending edits keyed by model name. For existing models setValueAt leaves the key as it is;
     * for models added here it moves the key on rename. The same map is handed to the table and to
     * DataUsagePanel, so all of them see one edit history.
     */
    private final Map<String, ModelEditRecord> modelEdits = new HashMap<String, ModelEditRecord>();
    private Version dbVersion;
    /**
     * Key/value store that the settings panels use to exchange values; see getAuxMetadata.
     */
    private Map<String, Object> auxMetadata = new HashMap<String, Object>();
    /**
     * Cache filled on the first call of getCopyOfModelRules; null until then.
     */
    private Map<String, ModelHeuristicRules> modelRules;
    // reference to the parent dialog
    private JEWTDialog parentDialogRef;

    private JSplitPane jSplitter;

    /**
     * Order matters here. The table needs metadataCopy, initRes resets the splitter that
     * initComponents creates, and initUI needs the table, the tabs and the split panes. A null
     * metaDataCopy makes the panel standalone, working on a copy of the node's own data.
     */
    public AdvancedSettingsPanel(Context ctx, AbstractBuildNode data, BuildNodeType metaDataCopy, List<String> selectedModels) {
        super(ctx, data);

        if (metaDataCopy != null) {
            metadataCopy = metaDataCopy;
        } else {
            metadataCopy =
                (BuildNodeType) MetaDataHelper.copyMetadataObject(_data.getData());
            isStandalone = true;
        }

        jModelsTable = new ControlledSelectionGenericTable(metadataCopy, 3);

        // Tab pane that consults canHandleModelSelectionChange before it switches tabs.
        tabs = new CustomTab();

        dbVersion = ConfigUtils.getDatabaseVersion(ctx);

        initComponents();
        initRes();
        initUI(selectedModels);
    }

    /**
     * Returns the live edit map, not a copy, so callers see and can change the same records that
     * doWork replays.
     */
    public Map getModelEdits() {
        return modelEdits;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Vertical split: the models table panel goes in the top (left) slot and the settings tabs
        // go in the bottom (right) slot.
        jSplitter = new JSplitPane();
        _jModelsTablePanel = new TransparentPanel();
        _jModelsToolbar = new ComponentWithTitlebar();
        _jDetailPanel = new TransparentPanel();

        jSplitter.setBorder(null);
        // Overridden to 120 by initRes, which the constructor runs after this method.
        jSplitter.setDividerLocation(180);
        jSplitter.setDividerSize(3);
        jSplitter.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitter.setMinimumSize(new java.awt.Dimension(550, 450));

        // A zero preferred size lets the group layout below size the toolbar, with defaults of 840
        // by 180 and no maximum.
        _jModelsToolbar.setPreferredSize(new java.awt.Dimension(0, 0));

        javax.swing.GroupLayout _jModelsTablePanelLayout = new javax.swing.GroupLayout(_jModelsTablePanel);
        _jModelsTablePanel.setLayout(_jModelsTablePanelLayout);
        _jModelsTablePanelLayout.setHorizontalGroup(
            _jModelsTablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(_jModelsToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 840, Short.MAX_VALUE));
        _jModelsTablePanelLayout.setVerticalGroup(
            _jModelsTablePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(_jModelsToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE));

        jSplitter.setLeftComponent(_jModelsTablePanel);

        javax.swing.GroupLayout _jDetailPanelLayout = new javax.swing.GroupLayout(_jDetailPanel);
        _jDetailPanel.setLayout(_jDetailPanelLayout);
        _jDetailPanelLayout.setHorizontalGroup(
            _jDetailPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 840, Short.MAX_VALUE));
        _jDetailPanelLayout.setVerticalGroup(
            _jDetailPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 347, Short.MAX_VALUE));

        jSplitter.setRightComponent(_jDetailPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitter, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Rules are built once from metadataCopy and never rebuilt, so later edits to the copy are not
     * reflected. Each call returns a new HashMap, so callers can add or remove entries without
     * touching the cache, although the rule objects themselves are shared.
     */
    public Map<String, ModelHeuristicRules> getCopyOfModelRules() {
        // heuristic rules are computed lazily on first request
        if (modelRules == null) {
            modelRules = MetaDataHelper.getHeuristicsRulesModels(_context, metadataCopy);
        }
        return new HashMap<String, ModelHeuristicRules>(modelRules);
    }

    public AlgorithmSettingsPanel getAlgoSettingsDialog() {
        // Null for extensible nodes, because initUI registers ExtensibleSettingsPanel instead of
        // the algorithm panel for them.
        return (AlgorithmSettingsPanel) panels.get(BuildEditorLrb.get(ALGO_SETTINGS));
    }

    protected String getDialogTitle() {
        return BuildEditorLrb.get("ADVANCED_SETTITNGS_TITLE");
    }

    /**
     * Picks the help topic from the runtime type of the node. The first matching instanceof wins,
     * and null is returned for any other node type.
     */
    protected String getHelpTopic() {
        if (_data instanceof AssociationBuildNode)
            return "association_node_edit_adv";
        else if (_data instanceof ClassificationBuildNode)
            return "classification_node_edit_adv";
        else if (_data instanceof ClusteringBuildNode)
            return "clustering_node_edit_adv";
        else if (_data instanceof RegressionBuildNode)
            return "regression_node_edit_adv";
        else if (_data instanceof AnomalyDetectionBuildNode)
            return "anomaly_node_edit_adv";
        else if (_data instanceof FeatureExtractionBuildNode)
            return "feature_node_edit_adv";
        else if (_data instanceof ExplicitFeatureExtractionBuildNode)
            return "esa_node_edit_adv";
        else if(_data instanceof RBuildNode)
            return "r_node_edit_adv";
        else
            return null;
    }

    /**
     * Empty no-argument variant; the real setup is initUI(List), which the constructor calls.
     */
    public void initUI() {
    }

    /**
     * Sets the help ID from getHelpTopic, so _data must already be set, and moves the divider from
     * 180 to 120.
     */
    public void initRes() {
        UIResourceHelper.setComponentText(new HashMap());
        HelpUtils.setHelpID(this, getHelpTopic());
        jSplitter.setDividerLocation(120);
    }

    protected void initIconResources() {
        // no icon to load.
    }

    // we need to receive the parent dialog reference
    public void setParentDialogRef(JEWTDialog parentDialogRef) {
        // Each call adds another resize listener that forwards the panel size to the data usage
        // table, so calling it twice registers two listeners.
        this.parentDialogRef = parentDialogRef;
        this.parentDialogRef.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                // need to call DU to stop autosize
                if (dataUsagePanelRef != null)
                    dataUsagePanelRef.resizeTable(getSize());
            }
        });
    }

    /**
     * Builds the table, its columns and the settings tabs, then selects the initial rows.
     */
    protected void initUI(List<String> selectedModels) {
        initIconResources();

        JScrollPane sp = new JScrollPane(jModelsTable);
        _jModelsToolbar.setComponent(sp);
        _jModelsToolbar.setLabel(new JLabel(BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL")));

        // Runs before a table model is set, so the selection is still empty and the remove button
        // starts disabled.
        installModelActions();

        List<ModelType> models =
            MetaDataHelper.getModelsCollection(metadataCopy);

        String[] headers = null;
        // Association tables get three columns. The other tables also show data usage and
        // excluded-column count, which match ModelsTableModel's USAGE and COLUMNS_EXCLUDED indexes
        // 3 and 4.
        if (metadataCopy instanceof AssociationBuildNodeType)
            headers =
                    new String[] { BuildEditorLrb.get("BUILD_MODEL_NAME"), BuildEditorLrb.get("BUILD_MODEL_ALGORITHM"), BuildEditorLrb.get("BUILD_MODEL_LAST_BUILT") };
        else
            headers =
                    new String[] { BuildEditorLrb.get("BUILD_MODEL_NAME"), BuildEditorLrb.get("BUILD_MODEL_ALGORITHM"), BuildEditorLrb.get("BUILD_MODEL_LAST_BUILT"), BuildEditorLrb.get("BUILD_MODEL_USAGE"), BuildEditorLrb.get("BUILD_MODEL_EXCLUDED") };

        modelsTblModel = new ModelsTableModel(models, headers);

        // Hands the table the same edit map that doWork replays.
        jModelsTable.setModelEditCache(modelEdits);

        jModelsTable.setModel(modelsTblModel);
        jModelsTable.setSorted(true);
        jModelsTable.setUpdateSelectionOnSort(true);

        jModelsTable.getTableHeader().setReorderingAllowed(false);
        jModelsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Only the name column is editable, and its editor validates new names through
        // validateModelNameChange on this panel.
        jModelsTable.getColumnModel().getColumn(0).setCellEditor(new ModelNameCellEditor(_context,
                                                                                         getWorkflowModel(),
                                                                                         metadataCopy,
                                                                                         this));
        // Column 3 exists only in the five-column layout.
        if (headers.length > 3) {
            jModelsTable.getColumnModel().getColumn(3).setCellRenderer(new ModelDataUsageCellRenderer(false, true, true));
        }

        // Every selection change goes to handleModelSelectionChanged, which ignores adjusting
        // events.
        jModelsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent event) {
                    ListSelectionModel lsm =
                        (ListSelectionModel) event.getSource();
                    handleModelSelectionChanged(lsm);
                }
            });

        _jDetailPanel.setLayout(new BorderLayout(0, 0));

        // Panels are added in this order, which becomes the tab order: data usage (not for
        // association nodes), then extensible or algorithm settings, then performance settings for
        // classification nodes.
        if (!(metadataCopy instanceof AssociationBuildNodeType)) {
            dataUsagePanelRef =
                    new DataUsagePanel(this, _context, _data, metadataCopy, modelEdits);
            panels.put(BuildEditorLrb.get(DATA_USAGE), dataUsagePanelRef);
        }

        if (metadataCopy instanceof ExtensibleBuildNodeType) {
            panels.put(BuildEditorLrb.get(EXTENSIBLE_SETTINGS),
                       new ExtensibleSettingsPanel(this, _context, _data,
                                                   metadataCopy));
        }
        else {
            panels.put(BuildEditorLrb.get(ALGO_SETTINGS),
                       new AlgorithmSettingsPanel(this, _context, _data,
                                                  metadataCopy));
        }
        // classification nodes have performance settings
        if (metadataCopy instanceof ClassificationBuildNodeType) {
            panels.put(BuildEditorLrb.get(PERF_SETTINGS),
                       new PerformanceSettingsPanel(this, _context, _data,
                                                    metadataCopy));
        }
        // The localized map keys become the tab titles.
        for (String key : panels.keySet()) {
            AbstractSettingsPanel asp = panels.get(key);
            tabs.addTab(key, asp);
        }

        _jDetailPanel.add(tabs, BorderLayout.CENTER);

        // By default the first row is selected.
        int[] selectedRows = { 0 };

        // Requested models are matched by id, not by name. The array has one slot per requested
        // id, and each id found in the table fills the next slot with its row index, in table
        // order.
        if (selectedModels != null && selectedModels.size() > 0) {
            selectedRows = new int[selectedModels.size()];

            int count = 0;
            for (int i = 0; i < modelsTblModel.getSrcData().size(); i++) {
                if (selectedModels.contains((modelsTblModel.getSrcData().get(i)).getId())) {
                    selectedRows[count++] = i;
                }
            }
        }

        // No selection is attempted on an empty table.
        if (!modelsTblModel.getSrcData().isEmpty()) {
            jModelsTable.setSelectedRowsInModel(selectedRows);
        }

    }

    private WorkflowModel getWorkflowModel() {
        // The cast requires the context node to be a WorkflowNode. Null is returned, after
        // logging, if the workflow model cannot be obtained.
        WorkflowNode wfn = (WorkflowNode) getContext().getNode();
        WorkflowModel wfModel = null;
        try {
            wfModel = WorkflowUtils.getWorkflowModel(wfn);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return wfModel;
    }

    /**
     * A full data change clears the JTable selection, so the selection is saved as model rows
     * first and restored afterwards.
     */
    public void refreshTable() {

        // set the default selection model
        int[] selRows = jModelsTable.getSelectedRowsInModel();
        // update the models table view with the changes
        ((ModelsTableModel) jModelsTable.getModel()).fireTableDataChanged();
        jModelsTable.setSelectedRowsInModel(selRows);
    }

    /**
     * All panels are validated against the same table selection model, and the first refusal ends
     * the check with false.
     */
    public boolean canProceed() {
        boolean result = true;
        ListSelectionModel lsm = jModelsTable.getSelectionModel();

        // Check the Performance tab first. This is required in the scenario where:
        // 1. User edits an Oracle model in the Data Usage tab (valid)
        // 2. User goes to the Performance tab and edits the Test Metrics (invalid)
        // 3. User switches the selection to the R model in the grid (valid)
        // 4. User switches back to the Oracle model (valid). At this step, the Performance tab never
        //    invoked cp because the selection did not change.
        // 5. User hits OK. WMF does a cf on the refactoring necessary because of an Algorithm Setting
        //    Change but is not aware of the Test Metrics it has to validate. (problem).
        String perfSettingsKey = BuildEditorLrb.get(PERF_SETTINGS);
        AbstractSettingsPanel perfSettingsPanel = panels.get(perfSettingsKey);

        if (perfSettingsPanel != null) {
            if (!perfSettingsPanel.canProceed(lsm)) {
                return false;
            }
        }

        for (String panelName : panels.keySet()) {
            AbstractSettingsPanel asp = panels.get(panelName);

            /*
             * If current panel is the performance settings panel, then we don't
             * need to check it again (see comment above).
             */
            if (perfSettingsPanel != null && panelName.equals(perfSettingsKey)) {
                continue;
            }

            if (!asp.canProceed(lsm)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Method for setting the defaults on Mining Attributes which are in the opposite state of what
     * the defaults should be.
     *
     * Future:
     * 1. need to do this also for groups.
     * 2. is it valid to check sparse against form ModelType
     * @param ma
     * @param mt
     */
    private void initMiningAttributeInputs(MiningAttributes ma, ModelType mt) {
        // Uses the database version of the connection folder. Each attribute whose input is not
        // allowed for this model type and version is switched to input No; allowed ones are left
        // as they are.
        Version dbv =
            ConnectionFolder.getConnectionFolder(getContext()).getDbVersion();

        for (MiningAttributeType mat :
             (List<MiningAttributeType>) (List) ma.getMiningAttribute()) {
            if (!AbstractBuildNode.isInputAllowed(mat, mt, dbv)) {
                mat.setInput("No");
            }
        }
    }

    /**
     * Method for attaching actions to Add and Remove buttons
     * on the Models ControlBar.
     */
    private void installModelActions() {
        // Builds the Remove and Add buttons, each of which keeps modelEdits, the table model and
        // the selection in step.
        ControlBar controlBar = new ControlBar();
        removeBtn = new JButton(OracleIcons.getIcon("delete.png"));

        removeBtn.setToolTipText(BuildEditorLrb.get("MODELS_DELETE_TOOLTIP"));
        removeBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // The confirmation text is built from the current table selection before
                    // anything is removed.
                    String modelsDeleteMessage =
                        BuildEditDialog.getModelsDeleteMessage(jModelsTable);

                    if (!MessageDialog.confirm(Ide.getMainWindow(),
                                               modelsDeleteMessage, BuildEditorLrb.get("REMOVE_MODELS_TITLE"),
                                               null, true)) {
                        return;
                    }
                    // View rows are converted to model rows because the table is sorted. Each
                    // removed model is first recorded as a delete edit, which can also drop or
                    // replace an earlier record (see addEditedModelRecord).
                    int[] selRows = jModelsTable.getSelectedRows();
                    int[] modelRows = new int[selRows.length];

                    // get the selected rows and put them into an array
                    for (int j = 0; j < selRows.length; j++) {
                        // Convert indexes and reassigned
                        modelRows[j] =
                                jModelsTable.convertRowIndexToModel(selRows[j]);

                        ModelType departedModel =
                            modelsTblModel.getSrcData().get(modelRows[j]);
                        // edit type 2: deleted
                        addEditedModelRecord(departedModel, 2);
                    }

                    modelsTblModel.removeRows(modelRows);

                    // set the default selection model
                    if (modelsTblModel.getSrcData().size() != 0) {

                        // Selects the row just above the first removed one, by view index.
                        // Removing view rows 3 and 4 selects view row 2; removing row 0 selects
                        // the new row 0.
                        int row = selRows[0];
                        int lowestSelectRow = row - 1 < 0 ? 0 : row - 1;
                        int selectedRow =
                            jModelsTable.convertRowIndexToModel(lowestSelectRow);
                        int[] selectedRows = { selectedRow };
                        jModelsTable.setSelectedRowsInModel(selectedRows);
                    } else if (dataUsagePanelRef != null) {
                        dataUsagePanelRef.disableAutoSelection();
                    }
                }
            });
        controlBar.add(removeBtn);

        addBtn = new JButton(OracleIcons.getIcon("add.png"));
        addBtn.setToolTipText(BuildEditorLrb.get("MODELS_ADD_TOOLTIP"));
        addBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Collects names that exist only in pending edits, namely the current names of
                    // new models and the new names of renamed ones. The combined list may hold the
                    // same name twice.
                    Collection<String> newModelNames =
                        getPendingNewModels();

                    // Get all other pending models (new or just renamed)
                    Collection<String> otherPendingModels =
                        getPendingRenamedModels();

                    List<String> pendingModels = new ArrayList<String>();
                    pendingModels.addAll(newModelNames);
                    pendingModels.addAll(otherPendingModels);

                    // R build nodes use NewRModelPanel and all others use NewModelPanel. A null
                    // result means nothing is added.
                    ModelType res =
                        (_data instanceof RBuildNode) ? NewRModelPanel.addNewModel(AdvancedSettingsPanel.this,
                                                                                   metadataCopy,
                                                                                   getContext(),
                                                                                   _data,
                                                                                   pendingModels)
                                                      : NewModelPanel.addNewModel(AdvancedSettingsPanel.this,
                                                                                  metadataCopy,
                                                                                  getContext(),
                                                                                  _data,
                                                                                  pendingModels);
                    if (res != null) {
                        // Attribute inputs are corrected for the new model before it goes into
                        // metadataCopy. The model is then recorded as an insert, appended to the
                        // table and selected.
                        initMiningAttributeInputs(res.getInputMiningData().getMiningAttributes(),
                                                  res);
                        MetaDataHelper.addModel(metadataCopy, res);
                        // The data usage rule messages are regenerated because the model set
                        // changed.
                        if (dataUsagePanelRef != null) {
                            dataUsagePanelRef.generateUIRulesMessages();
                        }
                        // edit type 0: inserted
                        addEditedModelRecord(res, 0);

                        // reload the table model
                        int rowNum = modelsTblModel.addModel(res);

                        // set the default selection model
                        int[] modelRows = { rowNum };
                        jModelsTable.setSelectedRowsInModel(modelRows);

                    }
                }
            });
        controlBar.add(addBtn);

        // enable/disable removeBtn based on current selection
        ListSelectionModel lsm =
            jModelsTable.getSelectionModel();
        boolean enable = !lsm.isSelectionEmpty();
        removeBtn.setEnabled(enable);


        _jModelsToolbar.setControlBar(controlBar);


    }

    /**
     * Returns the table's own ModelType entries for the selected model rows, not the edited
     * versions in modelEdits. The list is empty when the table has no rows.
     */
    protected List<ModelType> getSelectedModels() {
        List<ModelType> modeldata = getTableModel().getSrcData();
        List<ModelType> selectedModels = new ArrayList<ModelType>();

        if (!getTableModel().getDataVector().isEmpty()) {
            int[] rows = jModelsTable.getSelectedRowsInModel();

            for (int row : rows) {
                selectedModels.add(modeldata.get(row));
            }
        }
        return selectedModels;
    }

    public boolean isMultipleSelection() {
        return jModelsTable.getSelectedRowCount() > 1;
    }

    /**
     * Commits an in-progress name edit, validates all panels, then replays modelEdits into
     * metadataCopy. It returns true without work when nothing is dirty. It returns false when the
     * name edit or a panel is rejected, a metadata call fails, or the standalone apply throws.
     */
    public boolean doWork() {
        /*
         * If the table is in edit mode (i.e. editing the name of the model, then save
         * the edit first.
         */

        if (jModelsTable.isEditing() &&
            !jModelsTable.getCellEditor().stopCellEditing()) {
            // The save failed, so user is presented with a dialog. Don't allow
            // any more work to be done until the editing was either validated
            // or cancelled.
            return false;
        }

        boolean result = canProceed();
        if (!result) {
            return result;
        }

        if (!isDirty()) {
            return true;
        }

        // For each id whose name differs, maps the name in metadataCopy to the node's original
        // model. For example, id 7 named M1 on the node and M2 in the copy gives M2 mapped to the
        // M1 model. The map is built before the edit records below are replayed.
        Map<String, ModelType> renamedModelNames =
            new HashMap<String, ModelType>();
        for (ModelType m : MetaDataHelper.getModelsCollection((BuildNodeType) _data.getData())) {
            ModelType origModel =
                MetaDataHelper.findModelById(metadataCopy, m.getId());

            if (origModel != null) {
                if (!origModel.getName().equals(m.getName())) {
                    renamedModelNames.put(origModel.getName(), m);
                }
            }
        }
        if (modelEdits.size() == 0 && !isTextDirty) {
            return result;
        }
        // there is an unapplied DataUsage or AlgorithmSettings edit; do this on OK
        int count = 0;

        // for each data usage edit
        for (Map.Entry<String, ModelEditRecord> entry : modelEdits.entrySet()) {
            ModelEditRecord editRecord = entry.getValue();

            if (editRecord.isNew()) {
                // new model, add to metadata
                result = MetaDataHelper.addModel(metadataCopy, editRecord.getModel());
                count++;
            } else if (editRecord.getEditType() == 1) {
                // existing model (modified for dataUsage, AlgorithmSettings or renamed);
                // replace in metadata.
                result =
                        MetaDataHelper.replaceModel(metadataCopy, editRecord.getModel(),
                                                    editRecord.getOrigName());
                count++;
            } else if (editRecord.getEditType() == 2) {
                // existing model to be deleted; remove from metadata.
                result =
                        MetaDataHelper.removeModel(metadataCopy, editRecord.getModel());
            }
            if (!result) {
                break;
            }
        }
        // Only a standalone panel applies changes here; otherwise the changes stay in the metadata
        // copy the caller supplied.
        if (result && isStandalone) {
            // standalone model list editor, user chose ok, apply changes
            try {

                // begin transaction for undo framework
                CommandProcessor.getInstance().beginTrans("Edit Data Usage");

                // prepare undo transaction if applicable
                ((OdmrSDMUndoFilter) _data.getUndoFilter()).prepareUndo(_data,
                                                                        _context,
                                                                        "nodetype",
                                                                        metadataCopy);

                // apply changes
                if (renamedModelNames.size() > 0) {
                    // Turns the rename map into old name to reference. A reference named M2 in the
                    // copy is stored under M1, so refactorChildModelReferences gets each old name
                    // mapped to its renamed reference.
                    List<RefModelType> modelRefs =
                        MetaDataHelper.getModelsCollection(metadataCopy,
                                                           _context);
                    Map<String, RefModelType> renames =
                        new HashMap<String, RefModelType>();
                    for (RefModelType model : modelRefs) {
                        String name = model.getName();
                        if (renamedModelNames.containsKey(name)) {
                            renames.put(renamedModelNames.get(name).getName(),
                                        model);
                        }
                    }
                    _data.refactorChildModelReferences(renames,
                                                                             false);
                }

                // update links, add model to data model and lineage view
                _data.validateAfterEdit();

                CommandProcessor.getInstance().endTrans();

            } catch (Exception e) {
                // handle interruption and log
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                // Any exception aborts the transaction and makes doWork return false.
                result = false;
                CommandProcessor.getInstance().abortTrans();
            }
        }
        return result;
    }


    /**
     * Attempts to find any edits in progress for the given model. Returns the model contained in the
     * ModelEditRecord or null if there wasn't any edits in progress for the model.
     * @param origModel The original inmutable model from the node
     * @return The ModelType currently associated with the edit record for origModel.
     */
    public ModelType findEditedModel(ModelType origModel) {
        // The lookup uses the model's current name, which is the key in modelEdits.
        ModelEditRecord record = findEditedModelRecord(origModel);
        ModelType editedModel = null;
        if (record != null) {
            editedModel = record.getModel();
        }
        return editedModel;
    }

    /**
     * Puts the given ModelType into the record stored under that model's name, and does nothing
     * when there is no record.
     */
    public void replaceEditedModel(ModelType modifiedModel) {
        ModelEditRecord record = findEditedModelRecord(modifiedModel);
        if (record != null) {
            record.setModel(modifiedModel);
        }
    }

    /**
     * Returns null when no record is stored under the model's current name.
     */
    public ModelEditRecord findEditedModelRecord(ModelType origModel) {
        return modelEdits.get(origModel.getName());
    }

    // edit types: 0 inserted, 1 modified, 2 deleted
    protected ModelEditRecord addEditedModelRecord(ModelType m, int editType) {
        ModelEditRecord resultRecord = null;
        ModelEditRecord currentRec = findEditedModelRecord(m);
        if (currentRec != null && currentRec.isNew() &&
            2 == editType) {
            // model edit history has an "insert" entry for this new model; remove it.
            resultRecord = modelEdits.remove(m.getName());
        } else if (currentRec != null &&
                   currentRec.getEditType() == 2) {
            // model was deleted; leave it
            resultRecord = currentRec;
        } else if (currentRec != null &&
                   !(2 == editType && 1 == currentRec.getEditType())) {
            // ModelEditRecord already present, need to use findEditedModel() prior
            // to adding a new record
            throw new IllegalStateException("ModelEditRecord already present.  Use findEditedModel() prior to adding a new record");
        } else {
            if (currentRec != null) {
                // on deleting a modified model we want the record to become just a delete record.
                modelEdits.remove(m.getName());
            }
            // create a edit record for this edited model
            resultRecord = new ModelEditRecord(editType, m);
            // A type 0 record is flagged new. doWork and getPendingNewModels test isNew, not the
            // edit type.
            if (0 == editType ||
                (currentRec != null && currentRec.isNew())) {
                // this model was just created in this dialog; continue to flag as new
                resultRecord.setIsNew();
            }
            modelEdits.put(m.getName(), resultRecord);
        }
        return resultRecord;
    }

    /**
     * Returns all the model edit records that were marked as new (edit type inserted)
     */
    private Collection<ModelEditRecord> getNewModelsRecords() {
        Collection<ModelEditRecord> newModels =
            new ArrayList<ModelEditRecord>();
        for (Map.Entry<String, ModelEditRecord> entry : modelEdits.entrySet()) {
            ModelEditRecord editRecord = entry.getValue();
            if (editRecord.isNew()) {
                newModels.add(editRecord);
            }
        }
        return newModels;
    }

    /**
     * Current names of the models added in this dialog, read from their records.
     */
    private Collection<String> getPendingNewModels() {
        Collection<String> modelNames = new ArrayList<String>();
        Collection<ModelEditRecord> newModels = getNewModelsRecords();
        for (ModelEditRecord newModel : newModels) {
            modelNames.add(newModel.getModel().getName());
        }

        return modelNames;
    }

    /**
     * Returns the names of the models that have been renamed so far.
     */
    private Collection<String> getPendingRenamedModels() {
        // Collects the current name of every record whose model name differs from the name stored
        // when it was recorded, whatever its edit type.
        Collection<String> modelNames = new ArrayList<String>();

        for (Map.Entry<String, ModelEditRecord> entry : modelEdits.entrySet()) {

            ModelEditRecord editRecord = entry.getValue();
            ModelType model = editRecord.getModel();
            String actualName = model.getName();

            String originalName = editRecord.getOrigName();

            // if the names are not the same, means its a pending rename.
            if (!actualName.equals(originalName)) {
                modelNames.add(actualName);
            }

        }

        return modelNames;
    }

    public boolean isDirty() {
        return (modelEdits.size() != 0) || isTextDirty;
    }

    /**
     * Builds the taken-name set from the workflow's in-memory model names for metadataCopy plus
     * the names of models added in this dialog. Returns NewModelPanel.validateName's verdict on
     * the change.
     */
    public boolean validateModelNameChange(final String oldModelName,
                                           final String newModelName) {
        boolean result = true;
        Collection<String> newModels = getPendingNewModels();

        Collection<String> existingModels =
            WorkflowUtils.getInMemoryModelNames(getWorkflowModel(), metadataCopy);

        existingModels.addAll(newModels);

        boolean nameValid =
            NewModelPanel.validateName(oldModelName, _context, this,
                                       existingModels, newModelName);
        if (!nameValid) {
            result = false;
        }
        return result;
    }


    /**
     * Asks each panel in tab order whether it can leave the current selection, and the first veto
     * stops the loop. With nothing selected no panel is asked and the change is allowed. Both the
     * table and the tab pane call this.
     */
    protected boolean canHandleModelSelectionChange() {
        boolean result = true;
        if (!jModelsTable.getSelectionModel().isSelectionEmpty()) {
            for (String panelName : panels.keySet()) {
                AbstractSettingsPanel asp = panels.get(panelName);
                result = asp.canHandleModelSelectionChange(jModelsTable.getSelectionModel());
                if (!result)
                    break;
            }
        }
        return result;
    }


    /**
     * Returns false for events while the selection is still adjusting. Otherwise it refreshes the
     * remove button, reloads every panel for the new selection or for an empty one, and resizes
     * the data usage table.
     */
    protected boolean handleModelSelectionChanged(ListSelectionModel lsm) {
        if (lsm.getValueIsAdjusting()) {
            return false;
        }

        // enable/disable removeBtn based on current selection
        removeBtn.setEnabled(!lsm.isSelectionEmpty());

        if (lsm.isSelectionEmpty()) {
            for (String panelName : panels.keySet()) {
                AbstractSettingsPanel asp = panels.get(panelName);
                asp.loadEmptySelectionUI();
            }
        } else {
            for (String panelName : panels.keySet()) {
                AbstractSettingsPanel asp = panels.get(panelName);
                asp.handleModelSelectionChanged(jModelsTable.getSelectionModel());
            }
        }
        if (dataUsagePanelRef != null) {
            dataUsagePanelRef.resizeTable(getSize());
        }
        return true;
    }

    /**
     * The cast assumes the model set in initUI is still in place.
     */
    protected ModelsTableModel getTableModel() {
        return (ModelsTableModel) jModelsTable.getModel();
    }

    protected GenericTable getModelsTable() {
        return jModelsTable;
    }

    public BuildNodeType getMetadataCopy() {
        return metadataCopy;
    }

    // hash map with aux key/value for panels to exchange information
    public Object getAuxMetadata(String key) {
        // Returns null when the key was never put.
        return auxMetadata.get(key);
    }

    public void putAuxMetadata(String key, Object value) {
        auxMetadata.put(key, value);
    }

    /**
     * Action that carries a name and a command key; its actionPerformed does nothing, so the
     * action only describes a command.
     */
    public static class MenuAction extends AbstractAction {
        public MenuAction(String name, String cmdKey) {
            super(name);
            putValue(AbstractAction.ACTION_COMMAND_KEY, cmdKey);
        }

        public void actionPerformed(ActionEvent e) { }
    }

    /**
     * Table model over the list of ModelType read from metadataCopy. Cells show the pending edited
     * version of a model when modelEdits has one, so the table reflects edits before doWork
     * applies them.
     */
    public class ModelsTableModel extends ODMrTableModel<ModelType> implements BuildNodeTableModel {

        /**
         * Column indexes; the association header set has only the first three.
         */
        public static final int NAME = 0;
        public static final int ALGORITHM = 1;
        public static final int MODEL_CREATED_ON = 2;
        public static final int USAGE = 3;
        public static final int COLUMNS_EXCLUDED = 4;

        public ModelsTableModel(List<ModelType> data, String[] headers) {
            super(headers, data);
        }

        /**
         * Method for obtaining array of indexes of the row in this model based
         * on a list of names.
         *
         * @param names the list of names
         * @return an int array of row indexes
         */
        public int[] getIndexesOf(List<String> names) {
            // Rows are collected per name in the order of the names, and a name matching several
            // rows adds each of them. Matching uses the table's own entries, not the edited
            // versions.
            Vector rows = new Vector();
            for (String name : names) {
                for (int i = 0; i < srcData.size(); i++) {
                    if (srcData.get(i).getName().equals(name)) {
                        rows.add(i);
                    }
                }
            }
            if (rows.size() == 0)
                return new int[0];

            int[] result = new int[rows.size()];

            for (int j = 0; j < rows.size(); j++) {
                result[j] = (Integer) rows.get(j);
            }
            return result;
        }

        /**
         * The created-on column reports XMLGregorianCalendar; every other column, USAGE included,
         * reports String.
         */
        public Class<?> getColumnClass(int col) {
            if (col == USAGE)
                return String.class;
            if (col == MODEL_CREATED_ON)
                return XMLGregorianCalendar.class;
            return String.class;
        }

        /**
         * Uses the given list itself as the backing data and resets the row count to its size.
         */
        public void reload(List<ModelType> data) {
            srcData = data;
            setRowCount(srcData.size());
            fireTableDataChanged();
        }

        /**
         * Appends the model and returns its model index, which is size minus one after the add.
         */
        public int addModel(ModelType newModel) {
            srcData.add(newModel);
            int index = srcData.size() - 1;
            setRowCount(srcData.size());
            fireTableRowsInserted(index, index);
            return srcData.size() - 1;
        }

        /**
         * Indexes are resolved to objects first because each removal shifts later indexes; each
         * object's index is then looked up again just before removal. Example: removing rows 1 and
         * 3 of A, B, C, D removes B at 1, then finds D at 2.
         */
        public void removeRows(int[] rows) {
            List<ModelType> toRemove = new ArrayList<ModelType>();
            for (int i = 0; i < rows.length; i++) {

                toRemove.add(srcData.get(rows[i]));
            }
            for (ModelType type : toRemove) {
                int index = srcData.indexOf(type);
                fireTableRowsDeleted(index, index);
                removeModel(index);
            }
        }

        /**
         * Removes one entry and shrinks the row count to match; no table event is fired here.
         */
        public void removeModel(int rowNum) {
            srcData.remove(rowNum);
            setRowCount(srcData.size());
        }

        public Object getValueAt(int row, int col) {
            assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
            assert (col >= 0 && col < getColumnCount()) : "column out of bounds";

            // Shows the pending edited model when modelEdits holds one under this row's name, and
            // the entry itself otherwise.
            ModelType origModel = srcData.get(row);
            Object object = null;
            ModelType model = findEditedModel(origModel);
            if (model == null) {
                // no edits in progress for this model; use original in metadata
                model = origModel;
            }
            switch (col) {
            case NAME:
                object = model.getName();
                break;
            case ALGORITHM:
                {
                    object = MetaDataHelper.getAlgorithmName(model);
                    break;
                }
            case MODEL_CREATED_ON:
                // A null creation date leaves the cell empty.
                XMLGregorianCalendar lastBuild = model.getCreationDate();
                if (lastBuild != null) {
                    object = TimeUtils.formatDate(lastBuild);
                } else {
                    object = null;
                }
                break;
            case USAGE:
                {
                    // AUTO data usage shows Auto; any other value shows Custom.
                    object =
                            model.getInputMiningData().getDataUsage().equals(InputMiningDataType.AUTO) ?
                            "Auto" : "Custom";
                    break;
                }
            case COLUMNS_EXCLUDED:
                {
                    // Only reachable in the five-column table, which exists only when
                    // dataUsagePanelRef was created.
                    object =
                            dataUsagePanelRef.getModelRulesCount(model);
                    break;
                }
            default:
                assert (false) : "Out of bounds column";
            }
            return object;
        }

        public boolean isCellEditable(int row, int col) {
            if (col == NAME) {
                return true;
            }
            return false;
        }

        /**
         * Each edit starts a modify record unless one already exists. The name is set on the
         * record's model, and for an existing model the map key is left as it was.
         */
        public void setValueAt(Object value, int row, int col) {
            ModelEditRecord editRecord = null;
            Object object = null;
            ModelType origModel = srcData.get(row);
            editRecord = findEditedModelRecord(origModel);
            if (editRecord == null) {
                // edit type 1: modified
                editRecord =
                        addEditedModelRecord(origModel, 1);
            }
            ModelType model = editRecord.getModel();

            switch (col) {

            case NAME:
                model.setName((String) value);
                // A model added in this dialog has its record moved to the new key and its table
                // entry renamed as well. For example, NEW_1 renamed to M5 is then found under M5.
                if (editRecord.isNew()) {
                    ModelEditRecord tmp = modelEdits.remove(origModel.getName());
                    modelEdits.put((String) value, tmp);
                    origModel.setName((String) value);

                }
                break;
            }
        }

        /**
         * Method for obtaining the orignal model name before it was edited.
         * @param row the row index
         * @return the original model name
         */
        public String getOriginalModelName(int row) {
            // Looks the row's model up by id in the node's own metadata. Models added in this
            // dialog are not there, so they give null.
            String result = null;
            ModelType origModel = srcData.get(row);
            ModelType originalModel =
                MetaDataHelper.findModelById((BuildNodeType) _data.getData(),
                                             origModel.getId());
            if (originalModel != null) {
                result = originalModel.getName();
            }
            return result;
        }

        @Override
        public List<ModelType> getDataList() {
            return getSrcData();
        }
    }


    /**
     * Table that lets a selection change happen only if every settings panel agrees. Otherwise
     * changeSelection does nothing and the previous selection stays.
     */
    private class ControlledSelectionGenericTable extends ModelsTable {

        public ControlledSelectionGenericTable(BuildNodeType dataNode, int selectionMode) {
            super(dataNode, selectionMode);
        }

        // on changeSelection determine whether or not the selection is valid; (ie the change will occur)
        //  if invalid selection revert to the last selection
        public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            if (canHandleModelSelectionChange()) {
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
            }
        }
    }

    /**
     * Tab pane that refuses a tab switch whenever any settings panel refuses the model selection
     * check.
     */
    private class CustomTab extends JTabbedPane2 {
        // on tab change determine whether or not the selection is valid
        public void setSelectedIndex(int index) {
            if (canHandleModelSelectionChange())
                super.setSelectedIndex(index);
        }
    }
}
