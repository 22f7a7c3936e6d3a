/*
 * Shows the models of an R build node in a sortable, editable table inside the property inspector,
 * with buttons to add, remove, duplicate and view models and to compare test results. The
 * constructor and reloadUI read the models and, for classification or regression, the test results
 * into shared fields; the isSupervised field then picks the column set, renderers and buttons.
 * Cell edits go through ModelsTableModel.setValueAt into the private setValue overloads, which
 * write properties through the property model and then update the workflow. Adding or removing
 * models goes through setValue(List, String, String), which schedules resetModelSettingsTable and
 * reloadUI to rebuild the table while keeping the selected models selected.
 */
package oracle.dmt.dataminer.workflow.inspect.r;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CommentTextFieldEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.utils.comparator.BooleanComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildNodeTableModel;
import oracle.dmt.dataminer.workflow.dialog.build.ModelNameCellEditor;
import oracle.dmt.dataminer.workflow.dialog.build.NewRModelPanel;
import oracle.dmt.dataminer.workflow.inspect.AbstractButtonState;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIPanel;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Pair;

public class RBuildPIComponentBuildPanel extends GeneralBuildPIPanel implements RBuildPIComponentGUI {
    private static final Logger LOGGER = Logger.getLogger(RBuildPIComponentBuildPanel.class.getName());
    /**
     * Looked up once, when the class loads, from the build editor resource bundle; getValueAt
     * returns it for the test column when no dated result exists.
     */
    private static String NOT_TESTED_STRING_RESOURCE = BuildEditorLrb.get("BUILD_MODEL_NOT_TESTED");
    /**
     * The test column renderer compares cell values against this text. getValueAt returns
     * NOT_TESTED_STRING_RESOURCE for models with no dated result.
     */
    private static final String NOT_TESTED = NOT_TESTED_STRING_RESOURCE;

    /**
     * Test results for the node's mining function; set by loadResults and read by the test column,
     * the test renderer and the compare button.
     */
    private List<? extends MiningResultType> miningResults;
    private MiningFunctionType miningFunctionType;
    /**
     * Set true by loadResults for classification and regression; it chooses between the six-column
     * and the five-column layout, and decides whether the test renderer and compare button are
     * used.
     */
    private boolean isSupervised;

    private JButton viewCompareButton = null;
    private JButton viewModelButton = null;
    private JButton removeModelButton = null;
    private JButton addModelButton = null;
    private DataMinerTablePanel dataMinerTablePanel;

    // ----------------------------------------------------------------------
    public RBuildPIComponentBuildPanel(final PropertyModel model) {
        // Get buildNode
        final AbstractBuildNode buildNode = getTargetNode(model);

        // Without a target node the constructor returns before building the layout, so the panel
        // stays empty and dataMinerTablePanel is never created.
        if (buildNode == null) {
            return;
        }

        // _models must be filled before initUI, because initUI builds the ModelsTableModel from
        // it.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());

        // Results are loaded before initUI because isSupervised, set there, decides the columns
        // the table model is built with.
        if (buildNode.getMiningFunctionType() != null) {
            loadResults(buildNode);
        }

        // initComponents must run first: it creates dataMinerTablePanel, which getTable reads in
        // initUI.
        initComponents();
        initRes();
        initUI(model);
    }

    private void loadResults(final AbstractBuildNode buildNode) {
        // The function type picks the results collection; only classification and regression have
        // test results.
        miningFunctionType = buildNode.getMiningFunctionType();

        switch (miningFunctionType) {
            case CLASSIFICATION: {
                miningResults = MetaDataHelper.getClassificationResultsCollection(buildNode);
                isSupervised = true;
                break;
            }

            case REGRESSION: {
                miningResults = MetaDataHelper.getRegressionResultsCollection(buildNode);
                isSupervised = true;
                break;
            }

            default: {
                // Any other function gets an empty list, so compareEnabled returns false and no
                // test lookups match.
                miningResults = Collections.emptyList();
                break;
            }
        }
    }

    // ----------------------------------------------------------------------
    @Override
    public Context getContext(final PropertyModel model) {
        return RBuildPIComponentHelper.getContext(model);
    }

    // ----------------------------------------------------------------------
    @Override
    public AbstractBuildNode getTargetNode(final PropertyModel model) {
        return RBuildPIComponentHelper.getTargetNode(model);
    }

    // ----------------------------------------------------------------------
    /**
     * This calls update cell in the table model.
     */
    @Override
    public void updateCell(final int row, final int col) {
        // update single cell
        ((GenericBaseTableModel) getTable().getModel()).fireTableCellUpdated(row, col);
    }

    // ----------------------------------------------------------------------
    @Override
    protected int getModelNameIdFromPropertyModel() {
        // Gives the base panel the model-name index from RBuildNodePropertyModel rather than from
        // the generic build property model.
        return RBuildNodePropertyModel.MODEL_NAME.index;
    }

    // ----------------------------------------------------------------------
    @Override
    protected int getModelsRerunIdFromPropertyModel() {
        return RBuildNodePropertyModel.MODELS_RERUN.index;
    }

    // ----------------------------------------------------------------------
    @Override
    protected int getTestsRerunIdFromPropertyModel() {
        return RBuildNodePropertyModel.TESTS_RERUN.index;
    }

    // ----------------------------------------------------------------------
    @Override
    public boolean getClearState() {
        return _clearSearchState;
    }

    // ----------------------------------------------------------------------
    @Override
    public void setClearState(final boolean state) {
        _clearSearchState = state;
    }

    // ----------------------------------------------------------------------
    @Override
    public JPanel getGUIComponent() {
        return this;
    }

    // ----------------------------------------------------------------------
    private void initComponents() {
        dataMinerTablePanel = new DataMinerTablePanel();

        final GroupLayout layout = new GroupLayout(this);

        setLayout(layout);

        // Horizontally the table panel sits between container gaps, prefers 500 pixels and may
        // grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE).addContainerGap()));

        // Vertically a fixed 4-pixel gap sits above the table panel, which prefers 201 pixels and
        // may grow; there is no bottom gap.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGap(4, 4, 4).addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)));
    }

    // Initialize all UI resources
    // ----------------------------------------------------------------------
    public void initRes() {
        // nothing
    }

    // ----------------------------------------------------------------------
    @Override
    public void initUI(final PropertyModel model) {
        super.initUI(model);

        final AbstractBuildNode buildNode = getTargetNode(model);

        if (buildNode == null) {
            return;
        }

        // A fresh table model over the current _models list; its column set is fixed by
        // isSupervised at this moment.
        final ModelsTableModel modelsTableModel = new ModelsTableModel(_models);

        setupModelsTable(modelsTableModel);
        // Writability is applied after setup, so the editors installed by setupModelsTable only
        // edit when the node is writable.
        modelsTableModel.setWritable(isWritable());

        // Passes the name column and the algorithm column, whose index is 4 for supervised and 3
        // for unsupervised tables.
        dataMinerTablePanel.setup(modelsTableModel, BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"), new String[] {
                modelsTableModel.columns[ModelsTableModel.MODEL_NAME],
                modelsTableModel.columns[isSupervised ? ModelsTableModel.SUPERVISED_ALGORITHM : ModelsTableModel.UNSUPERVISED_ALGORITHM] }, 0);

        getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // A double-click opens the model viewer under the same status rule as the view
                // button, but it looks only at the first selected row and does not require a
                // single selection.
                if (e.getClickCount() == 2) {
                    // value from first selection
                    boolean enable = false;
                    final ModelsTableModel modelsTableModel = (ModelsTableModel) getTable().getModel();

                    // An empty table or an empty selection ends the handler before any row lookup.
                    if (modelsTableModel.getDataVector().isEmpty()) {
                        return;
                    }

                    final int[] rows = getTable().getSelectedRowsInModel();
                    if (rows.length == 0) {
                        return;
                    }
                    // The selected rows are already model indexes, so they index the data vector
                    // directly even when the table is sorted.
                    final ModelType modelType = (ModelType) modelsTableModel.getDataVector().get(rows[0]);

                    // A COMPLETE model can be viewed, and so can a READY model that has a creation
                    // date.
                    if (modelType.getStatus() == ModelStatusType.COMPLETE) {
                        enable = true;
                    } else if (modelType.getStatus() == ModelStatusType.READY && modelType.getCreationDate() != null) {
                        enable = true;
                    }

                    if (enable) {
                        viewModel();
                    }
                }
            }
        });

        viewModelButton = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
        viewModelButton.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
        viewModelButton.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
        // Starts disabled; handleModelSelectionChanged enables it once a single viewable model is
        // selected.
        viewModelButton.setEnabled(false);
        viewModelButton.addActionListener(e -> viewModel());

        viewCompareButton = new JButton(OracleIcons.getIcon("showdifferences.png"));
        viewCompareButton.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_RESULTS_COMPARE"));
        // Compare needs a supervised node and at least one result with a creation date.
        viewCompareButton.setEnabled(isSupervised && compareEnabled());

        viewCompareButton.addActionListener(e -> {
            // Only dated results go to the compare view; for example, three results with one dated
            // give a list of one, and no dated results end the action.
            final List<MiningResultType> mrList = miningResults.stream().filter(mr -> mr.getCreationDate() != null).collect(Collectors.toList());

            if (mrList.isEmpty()) {
                return;
            }

            viewCompare(mrList);
        });

        removeModelButton = new JButton(OracleIcons.getIcon("delete.png"));
        removeModelButton.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));

        removeModelButton.addActionListener(e -> {
            // The confirmation text is built from the current selection; declining the dialog
            // leaves the models unchanged.
            final String confirmMessage = BuildEditDialog.getModelsDeleteMessage(getTable());

            if (!MessageDialog.confirm(Ide.getMainWindow(), confirmMessage, BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true)) {
                return;
            }

            final int[] rows = getTable().getSelectedRowsInModel();
            final ModelsTableModel tableModel = (ModelsTableModel) getTable().getModel();

            final List<ModelType> modelsList = new ArrayList<>();

            for (int i = 0; i < rows.length; i++) {
                // Selected model rows are collected as ModelType objects before setValue changes
                // the table.
                modelsList.add((ModelType) tableModel.getDataVector().get(rows[i]));
            }

            // Removal uses the setter and unsetter names in reverse order from the add action.
            setValue(modelsList, "modelRemoved", "modelAdded");
        });

        removeModelButton.setEnabled(false);

        addModelButton = new JButton(OracleIcons.getIcon("add.png"));
        addModelButton.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));

        addModelButton.addActionListener(e -> {
            // The target node is re-read from _model when the button is pressed, not the one
            // captured in initUI.
            final AbstractBuildNode targetNode = getTargetNode(_model);

            // NewRModelPanel returns null when no model was created, and then nothing is written.
            final ModelType modelType = NewRModelPanel.addNewModel(this, (BuildNodeType) targetNode.getData(), getContext(_model), targetNode);

            if (modelType != null) {
                final List<ModelType> modelsList = new ArrayList<>();
                modelsList.add(modelType);
                setValue(modelsList, "modelAdded", "modelRemoved");
            }
        });

        // Adding is possible only on a writable node; it does not depend on the selection here.
        addModelButton.setEnabled(isWritable());

        // The compare button is placed on the control bar only for supervised nodes.
        if (isSupervised) {
            dataMinerTablePanel.addControlBarComponents(addModelButton, removeModelButton, _duplicateBtn, viewModelButton, viewCompareButton);
        } else {
            dataMinerTablePanel.addControlBarComponents(addModelButton, removeModelButton, _duplicateBtn, viewModelButton);
        }

        // add selection listener
        getTable().getSelectionModel().addListSelectionListener(e -> handleModelSelectionChanged());

        // Fill viewport height
        getTable().setFillsViewportHeight(true);
    }

    // ----------------------------------------------------------------------
    @Override
    public DataMinerTable getTable() {
        return dataMinerTablePanel.getTable();
    }

    // ----------------------------------------------------------------------
    /**
     * Reloads the models and rebuilds the table, keeping the current selection.
     */
    public void reloadUI(final PropertyModel model) {
        // Replaces the stored property model; the cast needs a WorkflowNodePropertyProxyModel.
        _model = (WorkflowNodePropertyProxyModel) model;

        // Get buildNode
        final AbstractBuildNode buildNode = getTargetNode(model);

        if (buildNode == null) {
            return;
        }

        // Models and results are re-read so the new table reflects the build node's current data.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());

        if (buildNode.getMiningFunctionType() != null) {
            loadResults(buildNode);
        }

        // The selection is captured before the table model is replaced, because the new model
        // drops the old row indexes.
        final int[] rows = getTable().getSelectedRowsInModel();

        List<ModelType> modelSelectionList = null;

        if ((rows != null) && (rows.length > 0)) {
            // Read current model table selection
            final ModelsTableModel modelsTableModel = (ModelsTableModel) getTable().getModel();

            modelSelectionList = new ArrayList<>(rows.length);

            for (int i = 0; i < rows.length; i++) {
                // The selection is kept as ModelType objects, so it survives reordering in the
                // reloaded list.
                modelSelectionList.add((ModelType) modelsTableModel.getDataVector().get(rows[i]));
            }
        }

        final ModelsTableModel modelsTableModel = new ModelsTableModel(_models);

        setupModelsTable(modelsTableModel);
        modelsTableModel.setWritable(isWritable());

        if (modelSelectionList != null) {
            List<Integer> rowsList = new ArrayList();

            final List<ModelType> modelTypeList = modelsTableModel.getDataVector();

            // Selected rows are found again with contains; for example, old selection A and C
            // against a new list A, B, C selects rows 0 and 2.
            for (int i = 0; i < modelTypeList.size(); i++) {
                if (modelSelectionList.contains(modelTypeList.get(i))) {
                    rowsList.add(i);
                }
            }

            if (!rowsList.isEmpty()) {
                Integer[] rowsToSelect = rowsList.toArray(new Integer[rowsList.size()]);

                final int[] selectedRows = new int[rowsToSelect.length];

                // Unboxes the Integer row list into the int array that setSelectedRowsInModel
                // takes.
                for (int i = 0; i < rowsToSelect.length; i++) {
                    selectedRows[i] = rowsToSelect[i];
                }

                getTable().setSelectedRowsInModel(selectedRows);
            }
        }

        // Recomputed because loadResults may have replaced miningResults.
        viewCompareButton.setEnabled(isSupervised && compareEnabled());

        // The buttons are removed and added again so the compare button is shown only when the
        // reloaded node is supervised.
        dataMinerTablePanel.removeControlBarButtons();

        if (isSupervised) {
            dataMinerTablePanel.addControlBarComponents(addModelButton, removeModelButton, _duplicateBtn, viewModelButton, viewCompareButton);
        } else {
            dataMinerTablePanel.addControlBarComponents(addModelButton, removeModelButton, _duplicateBtn, viewModelButton);
        }
    }

    // ----------------------------------------------------------------------
    @Override
    protected ModelType getModelType(final int selectedRow) {
        // The table is sorted, so a view row is converted to its model row before indexing the
        // data vector.
        final int modelRow = getTable().convertRowIndexToModel(selectedRow);
        return (ModelType) ((ModelsTableModel) getTable().getModel()).getDataVector().get(modelRow);
    }

    // ----------------------------------------------------------------------
    /***
     * This method initializes the table and its model with user defined settings for each model.
     *
     * @param modelsTableModel
     */
    private void setupModelsTable(final ModelsTableModel modelsTableModel) {
        final DataMinerTable modelsTable = getTable();
        final TableColumnModel tableColModel = modelsTable.getColumnModel();

        // Set model
        modelsTable.setModel(modelsTableModel);

        // Sorting is on, and updateSelectionOnSort keeps the selection on the same rows when the
        // sort order changes.
        modelsTable.setSorted(true);
        modelsTable.setUpdateSelectionOnSort(true);

        // Prohibit column re-ordering
        modelsTable.getTableHeader().setReorderingAllowed(false);

        // Resize table to contents
        modelsTable.sizeTableToContents();

        // Only the last column absorbs width changes, so the sized columns keep their widths.
        modelsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // With no rows, the method returns before any renderer or editor is installed, so the
        // columns keep their default rendering and editing.
        if (modelsTableModel.getRowCount() == 0) {
            return;
        }

        // The build icon ignores the cell value and comes from the status of the model at the
        // converted row.
        final IconCellRenderer buildStatusCellRenderer = new IconCellRenderer((table, value, isSelected, hasFocus, row, col) -> {
            final ModelsTableModel model = (ModelsTableModel) table.getModel();
            final int modelRow = table.convertRowIndexToModel(row);
            final ModelType mt = (ModelType) model.getDataVector().get(modelRow);
            return IconCellRenderer.getIconForPIStatus(mt.getStatus());
        });

        tableColModel.getColumn(ModelsTableModel.BUILD).setCellRenderer(buildStatusCellRenderer);

        if (isSupervised) {
            final IconCellRenderer testStatusCellRenderer = new IconCellRenderer((table, value, isSelected, hasFocus, row, col) -> {
                final ModelsTableModel model = (ModelsTableModel) table.getModel();
                final int modelRow = table.convertRowIndexToModel(row);
                final ModelType mt = (ModelType) model.getDataVector().get(modelRow);

                // Finds the result whose model id equals this model's id, dated or not.
                final Optional<? extends MiningResultType> modelResult = miningResults.stream().filter(mr -> mt.getId().equals(mr.getModelId())).findAny();

                // The not-tested check comes before the result lookup. A model that has no matching
                // result by id gets the error icon.
                if (NOT_TESTED.equals(value)) {
                    return OracleIcons.getIcon("incompletestatus.png");
                } else if (modelResult.isPresent()) {
                    return IconCellRenderer.getIconForPIStatus(modelResult.get().getStatus());
                } else {
                    return OracleIcons.getIcon("database_error.png");
                }
            });

            tableColModel.getColumn(ModelsTableModel.TEST).setCellRenderer(testStatusCellRenderer);
        }

        final TableColumn retColumn = tableColModel.getColumn(ModelsTableModel.OUTPUT);
        // The output column holds Boolean values from isUseForOutput and gets its own editor and
        // renderer.
        retColumn.setCellEditor(new OutputCellEditor());
        retColumn.setCellRenderer(new OutputCellRenderer());

        // Comment editor
        final TableColumn commentColumn = tableColModel.getColumn(isSupervised ? ModelsTableModel.SUPERVISED_COMMENT : ModelsTableModel.UNSUPERVISED_COMMENT);
        // The comment column index depends on the column set: 5 when supervised, 4 otherwise.
        commentColumn.setCellEditor(new CommentTextFieldEditor(getContext(_model)));

        // The comment column is capped at 200 pixels so long comments cannot take over the table
        // width.
        commentColumn.setMaxWidth(200);

        // Model name editor
        final TableColumn modelNameColumn = tableColModel.getColumn(ModelsTableModel.MODEL_NAME);
        modelNameColumn.setMinWidth(100);

        // The name editor receives the workflow model and the node data, both read when the table
        // is set up.
        modelNameColumn.setCellEditor(new ModelNameCellEditor(getContext(_model), getWorkflowModel(), (BuildNodeType) getTargetNode(_model).getData()));
    }

    // ----------------------------------------------------------------------
    @Override
    public boolean isWritable() {
        return RBuildPIComponentHelper.isWritable(_model);
    }

    // ----------------------------------------------------------------------
    private void setEnabled(final AbstractButton[] buttons, final boolean[] enable) {
        // Passes node writability to AbstractButtonState along with each button's own flag.
        final boolean buildNodeEnabled = isWritable();
        final AbstractButtonState buttonsState = new AbstractButtonState(buttons, enable);
        buttonsState.setState(buildNodeEnabled);
    }

    // ----------------------------------------------------------------------
    // setValue
    // ----------------------------------------------------------------------
    // This is only for writing to XML document through property model
    private void setValue(final ModelType model, final Object value) {
        // First get buildNode
        final AbstractBuildNode buildNode = getTargetNode(_model);

        // Annotation writes are dropped when the target node is gone.
        if (buildNode == null) {
            return;
        }

        // A null value writes nothing; otherwise the annotation map holds a single entry, keyed by
        // model id.
        if (value != null) {
            final Map<String, Object> annotation = new HashMap();
            annotation.put(model.getId(), (String) value);

            final List<Property> properties = new ArrayList<>();
            // The property id is the MODEL_ANNOTATION index written as a string; the
            // ComplexProperty carries the one-entry map.
            properties.add(new Property(String.valueOf(RBuildNodePropertyModel.MODEL_ANNOTATION.index), null, new ComplexProperty("modelAnnotation", annotation), null, null));

            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), buildNode, properties);

            // The workflow is updated after every annotation write, one cell at a time.
            updateWorkFlow();
        }
    }

    private void setValue(final List<Pair> modelUseForOutput) {
        // First get buildNode
        final AbstractBuildNode buildNode = getTargetNode(_model);

        if (buildNode == null) {
            return;
        }

        final List<Property> properties = new ArrayList<>();
        // Carries a list of (model id, Boolean) pairs under the MODEL_USEFOROUTPUT index.
        properties.add(new Property(String.valueOf(RBuildNodePropertyModel.MODEL_USEFOROUTPUT.index), null, new ComplexProperty("modelUseForOutput", modelUseForOutput), null, null));

        _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), buildNode, properties);

        updateWorkFlow();
    }

    // ----------------------------------------------------------------------
    /**
     * Adds or removes the given models, together with their test results for supervised nodes.
     *
     * @param modelList
     * @param setterName
     * @param unsetterName
     */
    @Override
    protected void setValue(final List<ModelType> modelList, final String setterName, final String unsetterName) {
        // The cast requires the target to be an RBuildNode; a null target ends the call below.
        final RBuildNode buildNode = (RBuildNode) getTargetNode(_model);

        if (buildNode == null) {
            return;
        }

        // A null or empty list writes nothing and schedules no refresh.
        if ((modelList == null) || (modelList.isEmpty())) {
            return;
        }

        final List<Property> properties = new ArrayList<>();
        // The setter and unsetter names travel with the models, so a single property handles both
        // add and remove.
        properties.add(new Property(String.valueOf(ModelBuildNodePropertyModel.MODEL_ADDED_REMOVED.index), null, new ComplexProperty(setterName, unsetterName, modelList), null, null));

        // For supervised nodes the test results of the same models travel in the same change,
        // under fixed names that do not depend on the setter.
        if (buildNode.isSupervisedBuildNode()) {
            final RBuildNodeType predicate = (RBuildNodeType) buildNode.getData();

            final ExtensibleBuildNodeType.Results results = predicate.getResults();

            // Results are taken from the node's current XML results, classification or regression
            // according to the node.
            final List<MiningResultType> miningResults = getModelsResults(modelList, buildNode.isClassification() ? results.getClassificationResult() : results.getRegressionResult());

            properties.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_ADDED_REMOVED.index), null, new ComplexProperty("testsRemoved", "testsRestored", miningResults), null, null));
        }

        _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"), buildNode, properties);

        updateWorkFlow();

        // The refresh is queued on the event thread so it runs after the current event, once the
        // property change and workflow update are done.
        SwingUtilities.invokeLater(() -> resetModelSettingsTable(_model));
    }

    private List<MiningResultType> getModelsResults(final List<ModelType> modelList, final List<? extends MiningResultType> results) {
        // Each model maps to its result by id, and models without one are dropped; for example,
        // models M1 and M2 with a result only for M2 give a list holding only M2's result.
        return modelList.stream().map(modelType -> (MiningResultType)
                results.stream().filter(re -> modelType.getId().equals(re.getModelId())).findAny().orElse(null)).filter(mr -> mr != null).collect(Collectors.toList());
    }

    // ----------------------------------------------------------------------
    /**
     * This is called after removing/adding a model. It reloads the models and results from the build node and refreshes the table.
     *
     * @param model
     */
    public void resetModelSettingsTable(final PropertyModel model) {
        // Get buildNode
        final AbstractBuildNode buildNode = getTargetNode(model);

        if (buildNode == null) {
            return;
        }

        // Models and results are re-read here, and reloadUI reads them again from the same node.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());

        if (buildNode.getMiningFunctionType() != null) {
            loadResults(buildNode);
        }

        reloadUI(model);
    }

    // ----------------------------------------------------------------------
    protected void updateWorkFlow() {
        super.updateWorkFlowInternal();
    }

    // ----------------------------------------------------------------------
    /**
     * This handles enabling of a menu items depending on whether selection is single or multiple. Also handles enabling menus based on whether node creation date is not null.
     */
    private void handleModelSelectionChanged() {
        // These are model indexes; the first one decides whether view is enabled.
        final int[] rows = getTable().getSelectedRowsInModel();

        // value from first selection
        boolean viewModelEnabled = false;
        boolean viewCompareEnabled = false;
        boolean singleSelection = false;

        // Viewing needs exactly one selected row.
        if (getTable().getSelectedRowCount() == 1) {
            singleSelection = true;
        }

        final int rowCount = getTable().getSelectedRowCount();

        if (rowCount > 0) {
            final ModelsTableModel modelTableModel = (ModelsTableModel) getTable().getModel();

            final int[] viewRows = getTable().getSelectedRowsInModel();

            if (viewRows.length == 0) {
                return;
            }

            // Only the first selected model's status is checked, under the same COMPLETE or
            // READY-with-date rule as double-click.
            final ModelType modelType = (ModelType) modelTableModel.getDataVector().get(rows[0]);

            // If at least one single selection is completed it enables the view model
            if (modelType.getStatus() == ModelStatusType.COMPLETE) {
                viewModelEnabled = true;

                // special check if single ready and model_name not empty
            } else if (modelType.getStatus() == ModelStatusType.READY && modelType.getCreationDate() != null) {
                viewModelEnabled = true;
            }
        }

        // enable view model only for complete and single selection
        viewModelButton.setEnabled(viewModelEnabled && singleSelection);

        // enable compare when any test result has a creation date
        viewCompareEnabled = isSupervised && compareEnabled();

        viewCompareButton.setEnabled(viewCompareEnabled);

        // Remove follows whether any row is selected, and compare follows the dated-result check;
        // all flags are combined with node writability.
        setEnabled(new AbstractButton[] {
                viewCompareButton, removeModelButton, addModelButton, _duplicateBtn }, new boolean[] {
                viewCompareEnabled, rowCount > 0, rowCount != -1, true });
    }

    /**
     * Scans the results and stops at the first one with a creation date; an empty list returns
     * false.
     */
    private boolean compareEnabled() {
        boolean compareEnabled = false;

        for (MiningResultType mr : miningResults) {
            if (mr.getCreationDate() != null) {
                compareEnabled = true;
                break;
            }
        }

        return compareEnabled;
    }

    // ----------------------------------------------------------------------
    private void viewCompare(final List<? extends MiningResultType> modelResults) {
        final Context context = getContext(_model);
        // The compare node is created under the workflow node of the current context.
        final WorkflowNode workflowNode = (WorkflowNode) context.getNode();

        try {
            // Read the build node data from the first selected inspector element
            final WorkflowNodeInspectorElement firstElement = (WorkflowNodeInspectorElement) context.getSelection()[0].getData();
            // The mining function is read from the node data of the first selected inspector
            // element, not from miningFunctionType.
            final ExtensibleBuildNodeType buildNode = (ExtensibleBuildNodeType) firstElement.getNode().getData();
            TestCompareNode compareNode = null;

            switch (buildNode.getMiningFunction()) {
                case CLASSIFICATION:
                    compareNode = WorkflowEditor.createClassTestCompareNode(context, workflowNode, buildNode, modelResults);
                    break;

                case REGRESSION:
                    compareNode = WorkflowEditor.createRegressTestCompareNode(context, workflowNode, buildNode, modelResults);
                    break;

                default:
                    // Any other function leaves compareNode null, which leads to the error dialog
                    // when assertions are off.
                    assert false;
                    break;
            }

            if (compareNode != null) {
                // The compare view opens in the default editor frame; a null node shows a
                // localized error instead.
                EditorUtil.openDefaultEditorInFrame(compareNode);
            } else {
                final String msg = WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE");
                final String title = WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE");
                MessageDialog.error(this, msg, title, null);
            }
        } catch (DBException exc) {
            // Database and other failures are only logged at SEVERE; the user sees no dialog for
            // them.
            LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
        } catch (Exception exc) {
            LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
        }
    }

    // ----------------------------------------------------------------------
    private void viewModel() {
        final Context context = getContext(_model);
        final WorkflowNode workflowNode = (WorkflowNode) context.getNode();
        final int[] rows = getTable().getSelectedRowsInModel();
        final ModelsTableModel modelTableModel = (ModelsTableModel) getTable().getModel();
        // Uses the first selected model row; callers enable this only when the first row is
        // viewable.
        final ModelType model = (ModelType) modelTableModel.getDataVector().get(rows[0]);
        final AbstractBuildNode buildNode = getTargetNode(_model);
        final String workflowNodeName = buildNode.getData().getName();
        final String modelName = model.getName();

        // The model node is found by the build node's name and the model name, not by model id.
        EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode(workflowNode, workflowNodeName, modelName));
    }

    // ----------------------------------------------------------------------
    private class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel {
        /**
         * Column order must match the index constants below: name, output, build, test, algorithm,
         * comment.
         */
        private final String[] supervisedColumnSet = {
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"), PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST"),
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") };
        /**
         * Same as the supervised set without the test column, so the algorithm and comment columns
         * move one place left.
         */
        private final String[] unsupervisedColumnSet = {
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"), PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
                PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") };

        /**
         * Indexes 0 to 2 are shared by both column sets.
         */
        private static final int MODEL_NAME = 0;
        private static final int OUTPUT = 1;
        private static final int BUILD = 2;
        private static final int UNSUPERVISED_ALGORITHM = 3;
        private static final int UNSUPERVISED_COMMENT = 4;

        /**
         * Index 3 is the test column when supervised and the algorithm column otherwise, so checks
         * on it must also test isSupervised.
         */
        private static final int TEST = 3;
        private static final int SUPERVISED_ALGORITHM = 4;
        private static final int SUPERVISED_COMMENT = 5;

        private Map<String, ModelType> srcMap;
        private Vector<ModelType> srcData;
        private boolean writable;
        private String[] columns;

        // ----------------------------------------------------------------------
        public ModelsTableModel(final List<ModelType> data) {
            // The rows are copied into a new Vector, so later changes to the source list do not
            // change the table rows.
            this.srcData = new Vector<>(data.size());
            this.srcData.addAll(data);

            srcMap = new HashMap<>();

            for (final ModelType modelType : data) {
                srcMap.put(modelType.getName(), modelType);
            }

            // The column set is chosen from the outer panel's isSupervised at construction; a
            // later change to that field needs a new table model.
            columns = isSupervised ? supervisedColumnSet : unsupervisedColumnSet;
            writable = true;

            setColumnIdentifiers(columns);
            setRowCount(srcData.size());

            // TableModel: we cannot determine column count from column
            // identifiers
            setColumnCount(columns.length);
        }

        // ----------------------------------------------------------------------
        @Override
        public List<ModelType> getDataList() {
            // Returns a copy, so callers cannot change the rows through it.
            return new ArrayList<>(this.srcData);
        }

        // ----------------------------------------------------------------------
        @Override
        public Comparator getColumnSortComparator(final int col) {
            switch (col) {
                case OUTPUT:
                    // The output column holds Booleans and sorts with the boolean comparator;
                    // every other column uses the base comparator.
                    return BooleanComparator.getComparator();

                default:
                    return super.getColumnSortComparator(col);
            }
        }

        // ----------------------------------------------------------------------
        @Override
        public int getRowCount() {
            return srcData != null ? srcData.size() : 0;
        }

        // ----------------------------------------------------------------------
        public void setWritable(final boolean aValue) {
            writable = aValue;
        }

        // ----------------------------------------------------------------------
        @Override
        public Vector getDataVector() {
            // Returns the backing vector itself; callers index it with model rows and read
            // ModelType objects from it.
            return srcData;
        }

        // ----------------------------------------------------------------------
        @Override
        public Class<?> getColumnClass(final int columnIndex) {
            // The column class comes from row 0's value; for example, the output column yields
            // Boolean.class, and an empty table gives null and falls back to String.class.
            final Object object = getValueAt(0, columnIndex);

            if (object != null) {
                return object.getClass();
            }

            return String.class;
        }

        // ----------------------------------------------------------------------
        /**
         * This will return original model list values.
         *
         * @param row
         * @return
         */
        @Override
        public String getOriginalModelName(final int row) {
            // Reads the name from the stored ModelType, which renameModel can compare with an
            // edited name.
            final ModelType model = srcData.get(row);
            return model.getName();
        }

        // ----------------------------------------------------------------------
        @Override
        public Object getValueAt(final int row, final int col) {
            Object value = null;

            // An empty table returns null for every cell, which getColumnClass relies on.
            if (srcData.isEmpty()) {
                return value;
            }

            assert (col >= 0 && col < getColumnCount()) : "column out of bounds";

            final ModelType model = srcData.get(row);

            switch (col) {
                case MODEL_NAME:
                    value = model.getName();
                    break;

                case OUTPUT:
                    value = model.isUseForOutput();
                    break;

                case BUILD: {
                    final XMLGregorianCalendar creationDate = model.getCreationDate();

                    if (creationDate != null) {
                        // The build column shows the formatted creation date, or the not-built
                        // text when the model has no creation date.
                        value = TimeUtils.formatDate(creationDate);
                    } else {
                        value = _NOT_BUILT;
                    }

                    break;
                }

                default:
                    // This branch must come first: in the unsupervised layout index 3 is the
                    // algorithm column.
                    if (isSupervised && col == TEST) {
                        // Takes the creation date of a dated result with this model's id; a result
                        // without a date counts as not tested.
                        Optional<XMLGregorianCalendar> test = miningResults.stream().filter(mr -> (mr.getCreationDate() != null)).filter(mr -> model.getId().equals(mr.getModelId())).map(t -> t.getCreationDate()).findAny();
                        value = test.isPresent() ? TimeUtils.formatDate(test.get()) : NOT_TESTED_STRING_RESOURCE;
                        break;
                    }

                    // The && operators bind before ||, so each half pairs a layout with its own
                    // algorithm index.
                    if (isSupervised && col == SUPERVISED_ALGORITHM || !isSupervised && col == UNSUPERVISED_ALGORITHM) {
                        value = MetaDataHelper.getAlgorithmName(model);
                        break;
                    }

                    if (isSupervised && col == SUPERVISED_COMMENT || !isSupervised && col == UNSUPERVISED_COMMENT) {
                        String modelAnnotation = model.getAnnotation();

                        // A null annotation is shown as an empty string, so the comment editor
                        // never receives null.
                        if (modelAnnotation == null) {
                            modelAnnotation = "";
                        }

                        value = modelAnnotation;
                        break;
                    }

                    assert (false) : "Out of bounds column";
                    break;
            }

            return value;
        }

        // ----------------------------------------------------------------------
        @Override
        public boolean isCellEditable(final int row, final int col) {
            // Only the comment, name and output columns can be edited, and only while the model is
            // writable.
            if ((!isSupervised && col == UNSUPERVISED_COMMENT) || (isSupervised && col == SUPERVISED_COMMENT) || col == MODEL_NAME || col == OUTPUT) {
                return writable;
            }

            return false;
        }

        // ----------------------------------------------------------------------
        @Override
        public void setValueAt(final Object value, final int row, final int col) {
            if ((!isSupervised && col == UNSUPERVISED_COMMENT) || (isSupervised && col == SUPERVISED_COMMENT)) {
                final ModelType modelInfo = srcData.get(row);
                // Comment edits are written as a model annotation through the property model
                // before the cell is redrawn.
                setValue(modelInfo, value);

                fireTableCellUpdated(row, col);
            } else if (col == MODEL_NAME) {
                // Renaming goes to the base class's renameModel with the backing vector and the
                // cell position.
                renameModel(srcData, value, row, col);
            } else if (col == OUTPUT) {
                final ModelType modelInfo = srcData.get(row);

                // Save modelsUseForOutputList as ComplexProperty
                final List<Pair> modelsUseForOutputList = new ArrayList<>();

                // The new flag is paired with the model id, and the cell value is cast to Boolean.
                modelsUseForOutputList.add(new Pair(modelInfo.getId(), (Boolean) value));

                // The one-pair list is written as the use-for-output property; no cell update is
                // fired here.
                setValue(modelsUseForOutputList);
            }
        }
    }
}
