/*
 * Shows the models of a clustering build node in a sortable table inside a property-inspector
 * panel, and turns table edits and button clicks into property changes on the workflow node. The
 * constructor loads the node's models into _models and lays out the table panel. initUI then
 * builds a ModelsTableModel over a copy of that list, installs renderers and editors, and wires
 * the add, remove and view buttons plus the selection and double-click listeners. Edits to
 * comment, name and output cells, and add or remove actions, go through setValue overloads that
 * write a Property or ComplexProperty to the proxy model and then call updateWorkFlow. After an
 * add or remove, resetModelSettingsTable refetches _models, and reloadUI rebuilds the table model
 * while keeping the previous selection.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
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
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditDialog;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.BuildNodeTableModel;
import oracle.dmt.dataminer.workflow.dialog.build.ModelNameCellEditor;
import oracle.dmt.dataminer.workflow.dialog.build.NewModelPanel;
import oracle.dmt.dataminer.workflow.inspect.AbstractButtonState;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Pair;

/**
 * Build panel of the clustering build property inspector: shows the models
 * of the build node in a table and lets them be added, removed, renamed and viewed.
 */
public class ClusteringBuildPIComponentBuildPanel extends GeneralBuildPIPanel implements ClusteringBuildPIComponentGUI
{
    // data members
    private JButton _viewModelBtn;
    /**
     * Starts disabled, and handleModelSelectionChanged gives it a flag that is true only while at
     * least one row is selected.
     */
    private JButton _removeBtn;
    private JButton _addBtn;
    /**
     * getTable() reads the table from this panel, so it must be created in initComponents before
     * initUI or any table access runs.
     */
    private DataMinerTablePanel dataMinerTablePanel;

    public ClusteringBuildPIComponentBuildPanel(PropertyModel model)
    {
        // Without a target node the constructor returns before any component is created, so the
        // panel stays empty with no layout.
        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;

        // Loaded before initUI because initUI builds the first table model from _models.
        _models = MetaDataHelper.getModelsCollection((BuildNodeType)targetNode.getData());

        // initComponents must run first: it creates dataMinerTablePanel, which every getTable()
        // call in initUI depends on.
        initComponents();
        initRes();

        initUI(model);
    }

    //-----------------------------------------------------------------------------
    @Override
    public Context getContext(PropertyModel model)
    {
        return ClusteringBuildPIComponentHelper.getContext(model);
    }

    //-----------------------------------------------------------------------------
    @Override
    public AbstractBuildNode getTargetNode(PropertyModel model)
    {
        // Methods in this class resolve the node through this call each time they need it rather
        // than keeping it in a field.
        return ClusteringBuildPIComponentHelper.getTargetNode(model);
    }

    //-----------------------------------------------------------------------------
    @Override
    public void updateCell(int row, int col)
    {
        ((GenericBaseTableModel) getTable().getModel()).fireTableCellUpdated(row, col);
    }

    //-----------------------------------------------------------------------------
    /**
     * get the modelname id from the property model
     * @return index of the model name
     */
    @Override
    protected int getModelNameIdFromPropertyModel()
    {
        return ClusteringBuildNodePropertyModel.MODEL_NAME.index;
    }

    //-----------------------------------------------------------------------------
    /**
     * get the rerun id from the property model
     * @return index of the rerun model
     */
    @Override
    protected int  getModelsRerunIdFromPropertyModel()
    {
        return ClusteringBuildNodePropertyModel.MODELS_RERUN.index;
    }

    //-----------------------------------------------------------------------------
    /**
     * get the test rerun id from the different property model
     * @return index of the rerun test
     */
    @Override
    protected int  getTestsRerunIdFromPropertyModel()
    {
        //Property model 'ClusteringBuildNodePropertyModel' does not have test ID
        return -1;
    }

    @Override
    public boolean getClearState()
    {
        return _clearSearchState;
    }

    @Override
    public void setClearState(boolean state)
    {
        _clearSearchState = state;
    }

    @Override
    public JPanel getGUIComponent()
    {
        return this;
    }

    private void initComponents()
    {
        // The GroupLayout below places this panel with container gaps on the left and right and a
        // 4-pixel gap on top, at a preferred size of 500 by 201 that can grow to fill the space.
        dataMinerTablePanel = new DataMinerTablePanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
        );
    }
    //-----------------------------------------------------------------------------
    public void initRes()
    {
        //Not needed for now
    }

    //-----------------------------------------------------------------------------
    @Override
    public void initUI(PropertyModel model)
    {
        // The superclass setup runs before the table is built on top of it.
        super.initUI(model);

        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;

        // The ModelsTableModel constructor copies _models into its own Vector, so later changes to
        // _models do not show until a new table model is built.
        final ModelsTableModel modelsTableModel = new ModelsTableModel(_models);
        setupModelsTable(modelsTableModel);

        //allow editing only if the node is writable
        modelsTableModel.setWritable(isWritable());

        // Passes the title label and the headers of the name and algorithm columns (indexes 0 and
        // 3) to the table panel.
        dataMinerTablePanel.setup(modelsTableModel, BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"), new String[]{modelsTableModel.COLUMN_NAMES[0],modelsTableModel.COLUMN_NAMES[3]},0);
        getTable().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    boolean readyForView = false;
                    ModelsTableModel modelTableModel = (ModelsTableModel) getTable().getModel();
                    // An empty table has no row to read, so the double-click is ignored.
                    if (modelTableModel.getDataVector().isEmpty()) return;

                    int[] selRows = getTable().getSelectedRowsInModel();
                    if (selRows.length == 0) return;

                    // Only the first selected model index is checked. A model can be viewed when
                    // it is COMPLETE, or READY with a creation date; for example, a READY model
                    // without a creation date is not opened.
                    ModelType modelAtRow = (ModelType) modelTableModel.getDataVector().get(selRows[0]);
                    if (modelAtRow.getStatus() == ModelStatusType.COMPLETE)
                        readyForView = true;
                    else if (modelAtRow.getStatus() == ModelStatusType.READY && modelAtRow.getCreationDate() != null)
                        readyForView = true;

                    if (readyForView)
                        viewModel();
                 }
            }
        });

        // Starts disabled, and handleModelSelectionChanged enables it only when exactly one
        // viewable model is selected.
        _viewModelBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
        _viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
        _viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
        _viewModelBtn.setEnabled(false);
        _viewModelBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                viewModel();
            }
        }
        );

        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
        _removeBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The confirmation text is built from the current selection, which the loop below
                // reads again once the user confirms.
                String msg = BuildEditDialog.getModelsDeleteMessage(getTable());

                if (!MessageDialog.confirm(Ide.getMainWindow(), msg, BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true)) return;

                // These are model indexes, not view indexes, because the table may be sorted; they
                // index the table model's data Vector directly.
                int[] selRows = getTable().getSelectedRowsInModel();
                ModelsTableModel modelTableModel = (ModelsTableModel)getTable().getModel();

                List<ModelType> listModelsRemoved = new ArrayList<ModelType>();
                for (int i = 0; i < selRows.length; i++)
                {
                    listModelsRemoved.add((ModelType) modelTableModel.getDataVector().get(selRows[i]));
                }

                // Remove passes "modelRemoved" first and "modelAdded" second, and the add action
                // passes the same names in the opposite order.
                setValue(listModelsRemoved, "modelRemoved", "modelAdded");
            }
        }
        );

        _removeBtn.setEnabled(false);

        _addBtn = new JButton(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
        _addBtn.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Resolved at click time from _model, so the dialog works on the node the
                // inspector shows at that moment.
                AbstractBuildNode node = getTargetNode(_model);

                //launch 'new model' dialog
                if (node instanceof ClusteringBuildNode)
                {
                    // A null result leaves the node unchanged, and only a non-null model is sent
                    // on as a one-element added list.
                    ModelType result = NewModelPanel.addNewModel(ClusteringBuildPIComponentBuildPanel.this, (BuildNodeType) node.getData(), getContext(_model) , node);

                    if (result != null)
                    {
                        List<ModelType> listModelsToAdd = new ArrayList<ModelType>();
                        listModelsToAdd.add(result);
                        setValue(listModelsToAdd, "modelAdded", "modelRemoved");
                    }
                }
            }
        });

        // Add depends only on writability here, while remove stays disabled until a selection
        // exists.
        _addBtn.setEnabled(isWritable());

        //add the buttons to the panel
        dataMinerTablePanel.addControlBarComponents(_addBtn, _removeBtn, _duplicateBtn, _viewModelBtn);

        // add selection listeners
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                // Every selection change recomputes the view, remove, add and duplicate button
                // states.
                handleModelSelectionChanged();
            }
        });

        // Lets the table fill the viewport height even when it has few or no rows.
        getTable().setFillsViewportHeight(true);
    }

    //-----------------------------------------------------------------------------
    @Override
    protected DataMinerTable getTable()
    {
        return dataMinerTablePanel.getTable();
    }

    //-----------------------------------------------------------------------------
    /*
    * Re-populates the table and keeps a previous selection across
    * table repopulation (which destroys the selection and creates a new TableModel).
    */
    public void reloadUI(PropertyModel model)
    {
        // Keep the property model for later updates.
        _model = (WorkflowNodePropertyProxyModel)model;

        // _model has already been replaced above when this early return is taken on a missing
        // node.
        AbstractBuildNode targetNode = getTargetNode(model);
        if (targetNode == null)
            return;

        // The selection is saved as ModelType objects rather than row numbers, because the table
        // model is replaced and the rows may come back in a different order.
        int[] selRows = getTable().getSelectedRowsInModel();
        List<ModelType> listModelsSelected = null;
        if (selRows != null && selRows.length > 0)
        {
            ModelsTableModel modelTableModel = (ModelsTableModel) getTable().getModel();

            if (!modelTableModel.getDataVector().isEmpty())
            {
                listModelsSelected = new ArrayList<ModelType>(selRows.length);
                for (int i = 0; i < selRows.length; i++)
                {
                    listModelsSelected.add((ModelType)modelTableModel.getDataVector().get(selRows[i]));
                }
            }
        }

        // Built from _models, which resetModelSettingsTable refetches before it calls here.
        final ModelsTableModel modelsTableModelUpdated = new ModelsTableModel(_models);

        // reset to the new spec
        setupModelsTable(modelsTableModelUpdated);
        modelsTableModelUpdated.setWritable(isWritable());

        if (listModelsSelected != null)
        {
            final Vector<Integer> rowToSelect = new Vector<Integer>();
            final Vector dataLoaded = modelsTableModelUpdated.getDataVector();

            for (int i = 0; i < dataLoaded.size(); i++)
            {
                ModelType modelAtRow = (ModelType)dataLoaded.get(i);

                // Matching uses List.contains, so a row is reselected when its ModelType equals a
                // saved object. For example, if rows 1 and 3 were selected and the model at row 1
                // was removed, only the old row-3 model is reselected, at its new index.
                if (listModelsSelected.contains(modelAtRow))
                {
                    rowToSelect.add(i);
                }
            }

            if (!rowToSelect.isEmpty())
            {
                // Unboxes the collected indexes into an int[] of model rows for
                // setSelectedRowsInModel.
                Integer[] newSelectedRows = rowToSelect.toArray(new Integer[rowToSelect.size()]);
                int[] selectedRows = new int[newSelectedRows.length];
                for (int x = 0; x < newSelectedRows.length; x++)
                {
                    selectedRows[x] = (int)(newSelectedRows[x]);
                }

                getTable().setSelectedRowsInModel(selectedRows);
            }
        }
    }

    //-----------------------------------------------------------------------------
    private void setupModelsTable(ModelsTableModel modelsTableModel)
    {
        // Runs for each new table model, so sorting, sizing and column setup are redone every time
        // the model is replaced.
        getTable().setModel(modelsTableModel);

        // Give sorting a try too.
        getTable().setSorted(true);
        getTable().setUpdateSelectionOnSort(true);
        getTable().getTableHeader().setReorderingAllowed(false);
        getTable().sizeTableToContents();
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // With no rows, the status renderer and the output, comment and name editors are not
        // installed; they are installed on the next rebuild that has rows.
        if (modelsTableModel.getRowCount() == 0)
            return;
        // special cellrenderer for status
        IconCellRenderer statusRenderer = new IconCellRenderer(
        new IconCellRenderer.IconChooser()
        {
            @Override
            public Icon getIconFor(
                JTable table, Object value, boolean isSelected, boolean cellHasFocus,
                int row, int column)
            {
                ModelsTableModel model = (ModelsTableModel)table.getModel();
                // The renderer is given a view row, which is converted to a model row because the
                // table is sorted.
                int iter = table.convertRowIndexToModel(row);
                if (model.getDataVector().isEmpty()) return null;
                ModelType modelAtRow = (ModelType) model.getDataVector().get(iter);
                return IconCellRenderer.getIconForPIStatus(modelAtRow.getStatus());
            }
        }
        );
        // Column 2 is BUILD; its value is the formatted build date or _NOT_BUILT, and this
        // renderer picks an icon from the model's status.
        getTable().getColumnModel().getColumn(2).setCellRenderer(statusRenderer);

        // editor and renderer to toggle 'useForOutput'
        TableColumn outputColumn = getTable().getColumnModel().getColumn(1);
        // Column 1 holds each model's use-for-output Boolean, edited and drawn by these output
        // cell classes.
        outputColumn.setCellEditor(new OutputCellEditor());
        outputColumn.setCellRenderer(new OutputCellRenderer());

        //Special celleditor to let model annotation be edited.
        TableColumn annotationColumn = getTable().getColumnModel().getColumn(4);
        // Column 4 is the comment column, capped at 200 pixels wide.
        annotationColumn.setCellEditor(new CommentTextFieldEditor(getContext(_model)));
        annotationColumn.setMaxWidth(200);

        //Special celleditor to change model name.
        TableColumn modelNameColumn = getTable().getColumnModel().getColumn(0);
        modelNameColumn.setMinWidth(100);
        // The name editor is built from _model's context, the workflow model and the build node's
        // data, so _model must be set before the table is set up.
        modelNameColumn.setCellEditor(new ModelNameCellEditor(getContext(_model), getWorkflowModel(), (BuildNodeType)getTargetNode(_model).getData()));
    }

    //-----------------------------------------------------------------------------
    @Override
    protected ModelType getModelType(int row)
    {
        // The row is a view index and is converted, so the right ModelType is returned when the
        // table is sorted.
        ModelsTableModel modelTableModel = (ModelsTableModel)getTable().getModel();
        return (ModelType)modelTableModel.getDataVector().get(getTable().convertRowIndexToModel(row));
    }

    //-----------------------------------------------------------------------------
    @Override
    public boolean isWritable()
    {
        // Writability comes from the current _model, so it follows whichever node the panel was
        // last loaded with.
        return ClusteringBuildPIComponentHelper.isWritable(_model);
    }
    //-----------------------------------------------------------------------------
    private void setEnabled(AbstractButton[] btns, boolean[] state)
    {
        // Both the per-button flags and the node's writability are passed to AbstractButtonState,
        // which applies them to the buttons.
        boolean isWritable = isWritable();
        AbstractButtonState btnState = new AbstractButtonState(btns, state);
        btnState.setState(isWritable);
    }

    //-----------------------------------------------------------------------------
    /*
    * Setter to handle model annotation changes.
    * The model table model allows this property to be changed directly.
    */
    private void setValue(ModelType model, Object newValue)
    {
        AbstractBuildNode targetNode = getTargetNode(_model);
        if (targetNode == null)
            return;

        // A null edit writes nothing. Otherwise a one-entry map from model id to the new text is
        // sent as a ComplexProperty under the MODEL_ANNOTATION index.
        if (newValue != null)
        {
            Map<String, String> newModelAnnotationsTable = new HashMap<String, String>();
            newModelAnnotationsTable.put(model.getId(), (String)newValue);

            List<Property> properties =
                new ArrayList<Property>();
            properties.add(new Property(
                String.valueOf(ClusteringBuildNodePropertyModel.MODEL_ANNOTATION.index),
                    null,
                    new ComplexProperty("modelAnnotation",
                        newModelAnnotationsTable),
                    null,
                    null));

            // The localized label goes to the proxy model together with the node and the property
            // list, and the change is then propagated through updateWorkFlow.
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), targetNode, properties);

            updateWorkFlow();
        }
    }

    /**
     * Writes a list of (model id, use-for-output) pairs under the MODEL_USEFOROUTPUT index; a
     * checkbox edit in ModelsTableModel sends a single pair.
     */
    private void setValue(List<Pair<String, Boolean>> modelUseForOutputTable)
    {
        AbstractBuildNode targetNode = getTargetNode(_model);
        if (targetNode == null)
            return;

      List<Property>
            properties = new ArrayList<Property>();

        properties.add(new Property(
            String.valueOf(ClusteringBuildNodePropertyModel.MODEL_USEFOROUTPUT.index),
                null,
                new ComplexProperty("modelUseForOutput",
                modelUseForOutputTable),
                null,
                null));


        _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), targetNode, properties);
        updateWorkFlow();
    }

    //-----------------------------------------------------------------------------
    @Override
    protected void setValue(List<ModelType> listModels, String listName1, String listName2)
    {
        AbstractBuildNode targetNode = getTargetNode(_model);
        if (targetNode == null)
            return;

        // A null or empty list returns here, so no workflow update and no table refresh happen.
        if (listModels == null || listModels.isEmpty()) return;

         // The two list names and the models travel together in one ComplexProperty under the
         // MODEL_ADDED_REMOVED index; the order of the names tells whether the models were added
         // or removed.
         _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"),
                          getTargetNode(_model),
                          new ComplexProperty(listName1, listName2, listModels),
                          ClusteringBuildNodePropertyModel.MODEL_ADDED_REMOVED.index);

        updateWorkFlow();

        //Need to redraw the table with updated models.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Deferred with invokeLater, so the table is rebuilt after the current event, such
                // as the button action, has finished.
                resetModelSettingsTable(_model);
            }
        });
    }

    //-----------------------------------------------------------------------------
    /*
    * Propagate model property changes to the workflow node.
    */
    protected void updateWorkFlow()
    {
        // Model property changes from every setValue overload end up here.
        updateWorkFlowInternal();
    }

    //-----------------------------------------------------------------------------
    private void handleModelSelectionChanged()
    {
        boolean readyForView = false;
        // c counts the selected rows.
        int c = getTable().getSelectedRowCount();

        boolean singleRowSelected = false;
        if (c == 1)
            singleRowSelected = true;

        if (c > 0)
        {
            ModelsTableModel modelTableModel = (ModelsTableModel) getTable().getModel();
            // With an empty data Vector this returns early, and the button states are left as they
            // were.
            if (modelTableModel.getDataVector().isEmpty()) return;

            int[] selRows = getTable().getSelectedRowsInModel();

            // Only the first selected model decides viewability, which is enough because view is
            // enabled only when exactly one row is selected.
            ModelType modelAtRow = (ModelType) modelTableModel.getDataVector().get(selRows[0]);
            
                if (modelAtRow.getStatus() == ModelStatusType.COMPLETE)
                    readyForView = true;
                else if (modelAtRow.getStatus() == ModelStatusType.READY && modelAtRow.getCreationDate() != null)
                    readyForView = true;
        }

        _viewModelBtn.setEnabled(readyForView && singleRowSelected);
        // The flags are for remove, add and duplicate, in that order; remove needs at least one
        // selected row.
        setEnabled(new AbstractButton[]{_removeBtn, _addBtn, _duplicateBtn}, new boolean[]{c > 0, c != -1, true});
    }

    //-----------------------------------------------------------------------------
    private void viewModel()
    {
        // Reads the first selected model index. A double-click reaches here only after checking
        // for a selection, and the view button is enabled only for a single selected row.
        int[] selectedRows = getTable().getSelectedRowsInModel();
        ModelsTableModel modelTableModel = (ModelsTableModel)getTable().getModel();

        if (modelTableModel.getDataVector().isEmpty()) return;

        ModelType selectedModel = (ModelType) modelTableModel.getDataVector().get(selectedRows[0]);

        Context context = getContext(_model);
        String modelName = selectedModel.getName();
        String buildName = getTargetNode(_model).getData().getName();

        // The model node is looked up under the context's node by build node name and model name,
        // and then opened in its default editor.
        WorkflowNode rootNode  = (WorkflowNode)context.getNode();

        // view model
        EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode(rootNode, buildName, modelName));
    }

    /**
     * Table model over a private Vector copy of the build node's models. Rows follow that Vector's
     * order, and the columns are name, use-for-output, build date, algorithm and comment, at the
     * indexes below.
     */
    class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel
    {
        /**
         * Localized headers, in the same order as the column index constants.
         */
        private final String[] COLUMN_NAMES;
        // column indexes
        private static final int MODEL_NAME      = 0;
        private static final int OUTPUT          = 1;
        private static final int BUILD           = 2;
        private static final int ALGORITHM       = 3;
        private static final int COMMENT         = 4;

        private Vector<ModelType>  _srcData;
        /**
         * Keyed by model name; if two models share a name, the later one replaces the earlier
         * entry.
         */
        private Map<String, ModelType> _srcMap;

        /**
         * Defaults to true until the panel calls setWritable after building the model.
         */
        private boolean _writable = true;

        public ModelsTableModel(List<ModelType> srcData)
        {
            super();
            COLUMN_NAMES = new String[]{
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"),    // MODEL_NAME column name
                        PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),    // OUTPUT column name
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"),   // BUILD column name
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),   // ALGORITHM column name
                        PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT")   // COMMENT column name
                    };

            // The caller's list is copied, so clearing or replacing _models later does not change
            // the rows shown here.
            _srcData = new Vector<ModelType>(srcData.size());
            _srcData.addAll(srcData);

            _srcMap = new HashMap<String, ModelType>();
            for (ModelType model : srcData)
            {
                _srcMap.put(model.getName(), model);
            }

            // Sets the headers, row count and column count from the copied data.
            setColumnIdentifiers(COLUMN_NAMES);
            setRowCount(_srcData.size());
            setColumnCount(COLUMN_NAMES.length);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Comparator getColumnSortComparator(int columnIndex)
        {
            switch (columnIndex)
            {
                // The output column holds Booleans and sorts with BooleanComparator; every other
                // column uses the base comparator.
                case ClusteringBuildPIComponentBuildPanel.ModelsTableModel.OUTPUT:
                    return BooleanComparator.getComparator();
                default:
                    return super.getColumnSortComparator(columnIndex);
            }
        }
        
        @Override
        public List<ModelType> getDataList()
        {
          // Returns a new ArrayList, so changes to the returned list do not change the table rows.
          return new ArrayList<ModelType>(_srcData);
        }

        @Override
        public int getRowCount()
        {
            // Row count comes from the Vector copy, with 0 while _srcData is still null.
            return _srcData != null ? _srcData.size() : 0;
        }

        public void setWritable(boolean writable)
        {
            _writable = writable;
        }

        @Override
        public Vector getDataVector() {
            // Returns the live Vector itself; the panel indexes it with model rows to find the
            // ModelType behind a row.
            return this._srcData;
        }

        public Pair<String, Boolean> getValueAtCheckBoxColumn(int row)
        {
          assert row >= 0 && row < getRowCount() : "row out of bounds!";

          ModelType mdlType = _srcData.get(row);

           // Pairs the model's name, not its id, with its use-for-output flag.
           return new Pair<String, Boolean>(mdlType.getName(), mdlType.isUseForOutput());
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            // An empty table yields null for every cell.
            if (_srcData.isEmpty()) return null;
            assert(col >= 0 && col < getColumnCount()) : "column out of bounds";
            ModelType model = _srcData.get(row);

            Object colVal = null;
            switch (col)
            {
                case MODEL_NAME:
                    colVal = model.getName();
                    break;
                case ALGORITHM:
                    colVal = MetaDataHelper.getAlgorithmName(model);
                    break;
                case BUILD:
                    XMLGregorianCalendar date = model.getCreationDate();

                    // if built return
                    if (date != null)
                    {
                        colVal = TimeUtils.formatDate(date);
                    }
                    else
                    {
                        // A model with no creation date shows the not-built text in the BUILD
                        // column.
                        colVal = _NOT_BUILT;
                    }
                    break;
                case OUTPUT:
                    colVal = (Boolean)model.isUseForOutput();
                    break;
                case COMMENT:
                    String annotation = model.getAnnotation();
                    // A null annotation is shown as an empty string.
                    colVal = annotation != null?(annotation):"";
                    break;
                default:
                    assert(false) : "Out of bounds column";
                    break;
            }
            return colVal;
        }

        @Override
        public boolean isCellEditable(int row , int col) {
            // Only the comment, name and output columns can be edited, and only while the node is
            // writable.
            if (col != COMMENT && col != MODEL_NAME && col != OUTPUT) return false;
            return _writable;
        }

        @Override
        public String getOriginalModelName(int row)
        {
            return _srcData.get(row).getName();
        }

        @Override
        public void setValueAt(Object valueToSet, int row, int col)
        {
            // An overlay is shown before the edit is applied and hidden after the matching branch
            // has finished.
            StringUtils.displayOverLayPanel(getContext(_model));

            if (col == COMMENT)
            {
                ModelType selectedModel = _srcData.get(row);
                // The annotation is sent to the node first, and then the cell is repainted from
                // the model.
                setValue(selectedModel, valueToSet);
                fireTableCellUpdated(row, col);
            }
            else if (col == MODEL_NAME)
            {
                // Renaming receives the whole Vector together with the cell position.
                renameModel(_srcData, valueToSet, row, col);
            }
            else if (col == OUTPUT)
            {
                ModelType selectedModel =  _srcData.get(row);

                Boolean useForOutput = (Boolean)valueToSet;

                List<Pair<String, Boolean>> modelUseForOutputTable = new ArrayList<Pair<String, Boolean>>();

                // The pair uses the model's id together with the new checkbox value.
                modelUseForOutputTable.add(new Pair<String, Boolean>(selectedModel.getId(), useForOutput));

                setValue(modelUseForOutputTable);
            }

            StringUtils.hideOverLayPanel(getContext(_model));
        }
    }

    //-----------------------------------------------------------------------------
    /**
    * Reload the models of the target node and refresh the model table.
    */
    public void resetModelSettingsTable(PropertyModel model)
    {
        AbstractBuildNode buildNode = getTargetNode(model);

        if (buildNode == null) return;

        //Now get the updated collection for GUI refresh
        _models.clear();
        // The old list is cleared and then replaced; the table keeps showing its own copy until
        // reloadUI builds a new table model from this list.
        _models = MetaDataHelper.getModelsCollection( (BuildNodeType)buildNode.getData());

        // reloadUI takes the current selection from the old table model before replacing it.
        reloadUI(model);
    }
}
