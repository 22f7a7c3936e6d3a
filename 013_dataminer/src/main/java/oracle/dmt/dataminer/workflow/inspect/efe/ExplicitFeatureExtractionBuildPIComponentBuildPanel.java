/*
 * Shows the models of a build node as a five-column table in the property inspector, where the
 * user can add, remove, rename, annotate, toggle use-for-output and open built models. The
 * constructor reads the model list from the target node, lays out the table panel, then initUI
 * installs the table model, renderers, editors, buttons and listeners. Every edit becomes a
 * Property or ComplexProperty passed to the shared proxy model `_model`, followed by
 * updateWorkFlow. Add and remove also queue resetModelSettingsTable, which re-reads `_models` and
 * rebuilds the table through reloadUI, keeping the selection. The fields `_models`, `_model`,
 * `_duplicateBtn` and `_clearSearchState` are inherited.
 */
package oracle.dmt.dataminer.workflow.inspect.efe;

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
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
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

public class ExplicitFeatureExtractionBuildPIComponentBuildPanel extends GeneralBuildPIPanel
  implements ExplicitFeatureExtractionBuildPIComponentGUI
{
  /**
   * Enabled only while exactly one row is selected and its model is COMPLETE, or READY with a
   * creation date.
   */
  private JButton _viewModelBtn;
  private JButton _removeBtn;
  private JButton _addBtn;
  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * Order matters: `_models` must be filled before initUI builds the table from it, and
   * initComponents must create the table panel before initUI calls getTable. With no target node
   * the constructor stops early, leaving the panel empty.
   */
  public ExplicitFeatureExtractionBuildPIComponentBuildPanel(PropertyModel wrapperModel)
  {
    AbstractBuildNode node = getTargetNode(wrapperModel);
    if (node == null) {
      return;
    }
    this._models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
    initComponents();
    initRes();
    initUI(wrapperModel);
  }

  public Context getContext(PropertyModel model)
  {
    return ExplicitFeatureExtractionBuildPIComponentHelper.getContext(model);
  }

  public AbstractBuildNode getTargetNode(PropertyModel model)
  {
    return ExplicitFeatureExtractionBuildPIComponentHelper.getTargetNode(model);
  }

  /**
   * Notifies the table's listeners that one cell changed so it is repainted; row and col are model
   * indices, as fireTableCellUpdated expects.
   */
  public void updateCell(int row, int col)
  {
    ((GenericBaseTableModel)getTable().getModel()).fireTableCellUpdated(row, col);
  }

  protected int getModelNameIdFromPropertyModel()
  {
    return ExplicitFeatureExtractionBuildNodePropertyModel.MODEL_NAME.index;
  }

  protected int getModelsRerunIdFromPropertyModel()
  {
    return ExplicitFeatureExtractionBuildNodePropertyModel.MODELS_RERUN.index;
  }

  /**
   * Unlike the two getters above, this returns no property-model index, only -1.
   */
  protected int getTestsRerunIdFromPropertyModel()
  {
    return -1;
  }

  public boolean getClearState()
  {
    return this._clearSearchState;
  }

  public void setClearState(boolean clearState) {
    this._clearSearchState = clearState;
  }

  /**
   * The panel is itself the component handed out through the GUI interface.
   */
  public JPanel getGUIComponent()
  {
    return this;
  }

  /**
   * Builds only the layout: one table panel, with container gaps left and right and a fixed
   * 4-pixel gap above it.
   */
  private void initComponents()
  {
    this.dataMinerTablePanel = new DataMinerTablePanel();

    this.dataMinerTablePanel.setName("dataMinerTablePanel");
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // A maximum of Short.MAX_VALUE lets the table panel grow with the inspector; 509 and 201 are only its
    // preferred sizes.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
      .addContainerGap()
      .addComponent(this.dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
      .addContainerGap()));

    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addGap(4, 4, 4)
      .addComponent(this.dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)));
  }

  /**
   * Left empty; the constructor still calls it between initComponents and initUI.
   */
  public void initRes()
  {
  }

  /**
   * Wires the table and the control bar. Without a target node only the superclass setup runs and
   * no buttons or listeners are created.
   */
  public void initUI(PropertyModel wrapperModel)
  {
    super.initUI(wrapperModel);

    AbstractBuildNode node = getTargetNode(wrapperModel);
    if (node == null) {
      return;
    }
    ModelsTableModel tableModel = new ModelsTableModel(this._models);
    setupModelsTable(tableModel);
    // Cell edits for name, output and comment follow this flag (see isCellEditable), so a
    // read-only node shows the table but rejects edits.
    tableModel.setWritable(isWritable());

    // Passes the model-name and algorithm headings, the first and fourth of the table model's
    // column names.
    this.dataMinerTablePanel.setup(tableModel, BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"), new String[] { tableModel.COLUMN_NAMES[0], tableModel.COLUMN_NAMES[3] }, 0);

    // A double-click opens the model viewer under the same status rule as the view button. Unlike
    // that button, it does not require a single selection and uses the first selected row.
    getTable().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) {
          return;
        }

        boolean canView = false;
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel model = (ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel)ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTable().getModel();

        if (model.getDataVector().isEmpty()) {
          return;
        }

        int[] selected = ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTable().getSelectedRowsInModel();
        if (selected.length == 0) {
          return;
        }
        // getSelectedRowsInModel gives model indices, so the data vector can be indexed directly
        // without converting from view rows.
        ModelType modelType = (ModelType)model.getDataVector().get(selected[0]);
        if (modelType.getStatus() == ModelStatusType.COMPLETE) {
          canView = true;
        }
        else if ((modelType.getStatus() == ModelStatusType.READY) && 
          (modelType.getCreationDate() != null)) {
          canView = true;
        }

        if (canView)
          ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.viewModel();
      }
    });
    this._viewModelBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));

    this._viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
    this._viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
    // Starts disabled; handleModelSelectionChanged enables it once a suitable row is selected.
    this._viewModelBtn.setEnabled(false);
    this._viewModelBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.viewModel();
      }
    });
    this._removeBtn = new JButton(OracleIcons.getIcon("delete.png"));

    this._removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
    this._removeBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // The user must confirm first; the message is built from the table's current selection,
        // and cancelling changes nothing.
        boolean confirm = MessageDialog.confirm(Ide.getMainWindow(), BuildEditDialog.getModelsDeleteMessage(ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTable()), BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true);

        if (!confirm) {
          return;
        }
        // The ModelType objects are collected here because the table is rebuilt after setValue,
        // which would invalidate these row indices.
        int[] selected = ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTable().getSelectedRowsInModel();
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel model = (ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel)ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTable().getModel();

        List removedModels = new ArrayList();
        for (int i = 0; i < selected.length; i++) {
          removedModels.add((ModelType)model.getDataVector().get(selected[i]));
        }
        // The key order is the reverse of the add button's, marking the listed models as removed.
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.setValue(removedModels, "modelRemoved", "modelAdded");
      }
    });
    this._removeBtn.setEnabled(false);

    this._addBtn = new JButton(OracleIcons.getIcon("add.png"));

    this._addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
    this._addBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // Only an explicit feature extraction build node opens the new-model dialog; for any other
        // node type the click does nothing. A null result from addNewModel adds nothing.
        AbstractBuildNode node = ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getTargetNode(ExplicitFeatureExtractionBuildPIComponentBuildPanel.this._model);
        if (node instanceof ExplicitFeatureExtractionBuildNode) {
          ModelType newModel = NewModelPanel.addNewModel(ExplicitFeatureExtractionBuildPIComponentBuildPanel.this, (BuildNodeType)node.getData(), ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.getContext(ExplicitFeatureExtractionBuildPIComponentBuildPanel.this._model), node);
          if (newModel != null) {
            List newModels = new ArrayList();
            newModels.add(newModel);
            ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.setValue(newModels, "modelAdded", "modelRemoved");
          }
        }
      }
    });
    // Add follows writability from the start, while remove stays disabled until a row is selected.
    this._addBtn.setEnabled(isWritable());
    // The buttons appear in this order on the table's control bar; the duplicate button is the
    // inherited one.
    this.dataMinerTablePanel.addControlBarComponents(new JButton[] { this._addBtn, this._removeBtn, this._duplicateBtn, this._viewModelBtn });

    // Each selection change recomputes the enabled state of the view, remove, add and duplicate
    // buttons.
    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e) {
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.handleModelSelectionChanged();
      }
    });
    getTable().setFillsViewportHeight(true);
  }

  public DataMinerTable getTable() {
    return this.dataMinerTablePanel.getTable();
  }

  /**
   * Swaps in the latest proxy model and rebuilds the table from `_models`. A non-proxy
   * PropertyModel would fail the cast here. Example: if models A and C were selected and the new
   * list is [C, B, A], rows 0 and 2 end up selected.
   */
  public void reloadUI(PropertyModel lastModel) {
    this._model = ((WorkflowNodePropertyProxyModel)lastModel);

    AbstractBuildNode node = getTargetNode(lastModel);
    if (node == null) {
      return;
    }
    // The selection is read before setupModelsTable installs the new model, because the old
    // indices point into the old data vector.
    int[] selectedModels = getTable().getSelectedRowsInModel();
    List selectedModelList = null;
    if ((selectedModels != null) && (selectedModels.length > 0)) {
      ModelsTableModel origModel = (ModelsTableModel)getTable().getModel();

      selectedModelList = new ArrayList(selectedModels.length);
      for (int i = 0; i < selectedModels.length; i++) {
        selectedModelList.add((ModelType)origModel.getDataVector().get(selectedModels[i]));
      }
    }

    ModelsTableModel tableModel = new ModelsTableModel(this._models);
    setupModelsTable(tableModel);

    tableModel.setWritable(isWritable());

    // restore the previous selection in the rebuilt table
    if (selectedModelList != null) {
      Vector selectedRows = new Vector();
      Vector dataVector = tableModel.getDataVector();
      for (int i = 0; i < dataVector.size(); i++) {
        ModelType modelType = (ModelType)dataVector.get(i);
        // Matching goes through List.contains, so it relies on ModelType.equals between the old
        // and new objects.
        if (selectedModelList.contains(modelType)) {
          selectedRows.add(Integer.valueOf(i));
        }
      }

      if (!selectedRows.isEmpty()) {
        // Converts the boxed Vector of row indices to the int[] that setSelectedRowsInModel takes.
        Integer[] selectedIndices = (Integer[])selectedRows.toArray(new Integer[selectedRows.size()]);

        int[] nodes = new int[selectedIndices.length];
        for (int i = 0; i < selectedIndices.length; i++) {
          nodes[i] = selectedIndices[i].intValue();
        }
        getTable().setSelectedRowsInModel(nodes);
      }
    }
  }

  /**
   * row is a view index, converted because the table is sortable and the view order can differ
   * from the data vector's.
   */
  protected ModelType getModelType(int row) {
    return 
      (ModelType)((ModelsTableModel)getTable().getModel()).getDataVector().get(getTable().convertRowIndexToModel(row));
  }

  /**
   * Installs the model with sorting on and the selection kept across sorts. With no rows it
   * returns before the custom renderers and editors are set, so they appear only once a rebuild
   * finds at least one model.
   */
  private void setupModelsTable(ModelsTableModel tableModel)
  {
    getTable().setModel(tableModel);
    getTable().setSorted(true);
    getTable().setUpdateSelectionOnSort(true);
    getTable().getTableHeader().setReorderingAllowed(false);
    getTable().sizeTableToContents();
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    if (tableModel.getRowCount() == 0) {
      return;
    }

    IconCellRenderer.IconChooser buildStatusIconchooser = new IconCellRenderer.IconChooser()
    {
      public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel tableModel = (ExplicitFeatureExtractionBuildPIComponentBuildPanel.ModelsTableModel)table.getModel();

        // The renderer is given a view row; converting it keeps the icon tied to the right model
        // after sorting.
        row = table.convertRowIndexToModel(row);
        ModelType modelValue = (ModelType)tableModel.getDataVector().get(row);

        return IconCellRenderer.getIconForPIStatus(modelValue.getStatus());
      }
    };
    IconCellRenderer iconCellRenderer1 = new IconCellRenderer(buildStatusIconchooser);

    // Column 2 (build) shows a status icon for the model, not the date text that getValueAt
    // returns.
    getTable().getColumnModel().getColumn(2).setCellRenderer(iconCellRenderer1);

    // Column 1 holds the Boolean use-for-output flag, with its own editor and renderer.
    TableColumn outputCol = getTable().getColumnModel().getColumn(1);
    outputCol.setCellEditor(new OutputCellEditor());
    outputCol.setCellRenderer(new OutputCellRenderer());

    // Comment column is capped at 200 pixels so long annotations don't crowd out the other
    // columns.
    TableColumn commentCol = getTable().getColumnModel().getColumn(4);
    commentCol.setCellEditor(new CommentTextFieldEditor(getContext(this._model)));
    commentCol.setMaxWidth(200);

    TableColumn modelNameMol = getTable().getColumnModel().getColumn(0);
    modelNameMol.setMinWidth(100);
    // The name editor is given the context, the workflow model and the node's data for checking a
    // new model name.
    modelNameMol.setCellEditor(new ModelNameCellEditor(getContext(this._model), getWorkflowModel(), (BuildNodeType)getTargetNode(this._model).getData()));
  }

  public boolean isWritable()
  {
    return ExplicitFeatureExtractionBuildPIComponentHelper.isWritable(this._model);
  }

  /**
   * Passes the per-button flags and the current writability to AbstractButtonState, whose setState
   * sets the final enabled states.
   */
  private void setEnabled(AbstractButton[] buttons, boolean[] shouldBeEnabled)
  {
    boolean isWritable = isWritable();
    new AbstractButtonState(buttons, shouldBeEnabled).setState(isWritable);
  }

  /**
   * Stores a comment edit as a one-entry map from model id to text under the annotation property
   * index. A null value does nothing; a non-String value fails the cast.
   */
  private void setValue(ModelType currentModel, Object userObject)
  {
    AbstractBuildNode node = getTargetNode(this._model);
    if (node == null) {
      return;
    }

    if (userObject != null)
    {
      Map annotationMap = new HashMap();
      annotationMap.put(currentModel.getId(), (String)userObject);

      List props = new ArrayList();
      props.add(new Property(String.valueOf(ExplicitFeatureExtractionBuildNodePropertyModel.MODEL_ANNOTATION.index), null, 
        new ComplexProperty("modelAnnotation", annotationMap), 
        null, 
        null));
      this._model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), node, props);
      updateWorkFlow();
    }
  }

  /**
   * Sends the (model id, use-for-output) pairs as one complex property, then updates the workflow.
   */
  private void setValue(List<Pair<String, Boolean>> userObject)
  {
    AbstractBuildNode node = getTargetNode(this._model);
    if (node == null) {
      return;
    }
    List props = new ArrayList();

    props.add(new Property(String.valueOf(ExplicitFeatureExtractionBuildNodePropertyModel.MODEL_USEFOROUTPUT.index), null, 
      new ComplexProperty("modelUseForOutput", userObject), 
      null, 
      null));
    this._model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), node, props);
    updateWorkFlow();
  }

  /**
   * Records a batch of added or removed models as one property change. The first key names what
   * happened to the models, the second its opposite. A null or empty list, or a missing target
   * node, does nothing.
   */
  protected void setValue(List<ModelType> models, String modelAdded, String modelRemoved)
  {
    if (getTargetNode(this._model) == null) {
      return;
    }
    if ((models == null) || (models.isEmpty())) {
      return;
    }
    this._model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"), 
      getTargetNode(this._model), 
      new ComplexProperty(modelAdded, modelRemoved, models), 
      ExplicitFeatureExtractionBuildNodePropertyModel.MODEL_ADDED_REMOVED.index);
    updateWorkFlow();
    // The rebuild is queued on the event thread, so the table is replaced only after the current
    // action handler has returned.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run() {
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.resetModelSettingsTable(ExplicitFeatureExtractionBuildPIComponentBuildPanel.this._model);
      }
    });
  }

  protected void updateWorkFlow() {
    updateWorkFlowInternal();
  }

  /**
   * Example: with two rows selected and the first model COMPLETE, view stays disabled because
   * isOneRow is false, while remove is flagged on.
   */
  private void handleModelSelectionChanged()
  {
    boolean isViewModelEnabled = false;

    int selectedRows = getTable().getSelectedRowCount();
    boolean isOneRow = selectedRows == 1;
    if (selectedRows > 0) {
      ModelsTableModel model = (ModelsTableModel)getTable().getModel();
      int[] selectedIndices = getTable().getSelectedRowsInModel();
      // If rows are selected in the view but none map to the model, the method returns and leaves
      // every button as it was.
      if (selectedIndices.length == 0) {
        return;
      }

      ModelType modelType = (ModelType)model.getDataVector().get(selectedIndices[0]);
      if (modelType.getStatus() == ModelStatusType.COMPLETE) {
        isViewModelEnabled = true;
      }
      else if ((modelType.getStatus() == ModelStatusType.READY) && 
        (modelType.getCreationDate() != null)) {
        isViewModelEnabled = true;
      }

    }

    this._viewModelBtn.setEnabled((isViewModelEnabled) && (isOneRow));
    // Flags are, in order: remove needs a selection, add is tested against -1, duplicate is always
    // flagged on.
    setEnabled(new AbstractButton[] { this._removeBtn, this._addBtn, this._duplicateBtn }, new boolean[] { 
      selectedRows > 0, 
      selectedRows != -1, 
      true });
  }

  /**
   * Opens the editor for the first selected model, found by the workflow node, this build node's
   * name and the model name. Both callers reach it only with a selection: the button is enabled
   * for one selected row, and the double-click handler checks first.
   */
  private void viewModel()
  {
    int[] selectedIndices = getTable().getSelectedRowsInModel();
    ModelsTableModel model = (ModelsTableModel)getTable().getModel();
    ModelType modelType = (ModelType)model.getDataVector().get(selectedIndices[0]);

    Context context = getContext(this._model);
    String modelName = modelType.getName();
    String nodeName = getTargetNode(this._model).getData().getName();
    EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)context.getNode(), nodeName, modelName));
  }

  /**
   * Backs the table with its own Vector copy of the model list, one row per ModelType. Columns 0
   * to 4 are name, use-for-output, build, algorithm and comment.
   */
  class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel
  {
    /**
     * Heading order must match the column constants below and the column indices used in
     * setupModelsTable.
     */
    private final String[] COLUMN_NAMES = { PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"), PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") };

    private static final int MODEL_NAME = 0;
    private static final int OUTPUT = 1;
    private static final int BUILD = 2;
    private static final int ALGORITHM = 3;
    private static final int COMMENT = 4;
    private Vector<ModelType> _srcData;
    private Map<String, ModelType> _srcMap;
    private boolean _writable = true;

    public ModelsTableModel(List<ModelType> buildModelsCollection)
    {
      this._srcData = new Vector(buildModelsCollection.size());
      this._srcData.addAll(buildModelsCollection);

      // Keyed by model name; if two models share a name, the later one wins.
      this._srcMap = new HashMap();
      for (ModelType model : buildModelsCollection) {
        this._srcMap.put(model.getName(), model);
      }
      setColumnIdentifiers(this.COLUMN_NAMES);
      setRowCount(this._srcData.size());
      setColumnCount(this.COLUMN_NAMES.length);
    }

    /**
     * Returns a fresh list, so callers can change it without touching the table's rows.
     */
    public List<ModelType> getDataList() {
      return new ArrayList(this._srcData);
    }

    /**
     * Column 1 holds Booleans and is sorted with BooleanComparator; every other column uses the
     * inherited comparator.
     */
    public Comparator getColumnSortComparator(int columnIndex)
    {
      switch (columnIndex) {
      case 1:
        return BooleanComparator.getComparator();
      }
      return super.getColumnSortComparator(columnIndex);
    }

    public int getRowCount()
    {
      return this._srcData != null ? this._srcData.size() : 0;
    }

    public void setWritable(boolean writable) {
      this._writable = writable;
    }

    /**
     * Returns the live vector, not a copy; the panel indexes it by model row.
     */
    public Vector getDataVector()
    {
      return this._srcData;
    }

    public String getOriginalModelName(int rowIndex) {
      return this._srcData.get(rowIndex).getName();
    }

    /**
     * Pairs the model name with its use-for-output flag for the given model row.
     */
    public Pair<String, Boolean> getValueAtCheckBoxColumn(int rowIndex) {
      assert ((rowIndex >= 0) && (rowIndex < getRowCount())) : "row out of bounds!";
      ModelType m = this._srcData.get(rowIndex);
      return new Pair(m.getName(), Boolean.valueOf(m.isUseForOutput()));
    }

    /**
     * With an empty vector every cell is null. Otherwise build shows the formatted creation date,
     * or the not-built text when there is no date, and a missing comment shows as an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      if (this._srcData.isEmpty()) {
        return null;
      }
      assert ((columnIndex >= 0) && (columnIndex < getColumnCount())) : "column out of bounds";
      Object value = null;
      ModelType model = this._srcData.get(rowIndex);
      switch (columnIndex) {
      case 0:
        value = model.getName();
        break;
      case 1:
        value = Boolean.valueOf(model.isUseForOutput());
        break;
      case 2:
        XMLGregorianCalendar creationDate = model.getCreationDate();
        if (creationDate != null) {
          value = TimeUtils.formatDate(creationDate);
        } else {
          value = ExplicitFeatureExtractionBuildPIComponentBuildPanel._NOT_BUILT;
        }

        break;
      case 3:
        value = MetaDataHelper.getAlgorithmName(model);
        break;
      case 4:
        String comment = model.getAnnotation();
        value = comment != null ? comment : "";
        break;
      default:
        assert (false) : "Out of bounds column";
      }

      return value;
    }

    /**
     * Only name, output and comment can be edited, and only while the node is writable.
     */
    public boolean isCellEditable(int row, int column)
    {
      if ((column != 4) && (column != 0) && (column != 1)) {
        return false;
      }
      return this._writable;
    }

    /**
     * Each editable column takes its own path: a comment becomes an annotation property and the
     * cell is refreshed, a name goes to renameModel, and a checkbox toggle becomes a one-pair
     * use-for-output update keyed by model id.
     */
    public void setValueAt(Object value, int row, int column)
    {
      if (column == 4) {
        ModelType currentModel = this._srcData.get(row);
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.setValue(currentModel, value);
        fireTableCellUpdated(row, column);
      } else if (column == 0) {
        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.renameModel(this._srcData, value, row, column);
      }
      else if (column == 1) {
        ModelType model = this._srcData.get(row);
        Boolean isUseForOutput = (Boolean)value;

        List newModels = new ArrayList();
        newModels.add(new Pair(model.getId(), isUseForOutput));

        ExplicitFeatureExtractionBuildPIComponentBuildPanel.this.setValue(newModels);
      }
    }
  }
  /**
   * Clearing the old collection leaves the table's rows intact, since ModelsTableModel keeps its
   * own copy, so reloadUI can still read the old selection before rebuilding from the re-read
   * list.
   */
  public void resetModelSettingsTable(PropertyModel model) {
    AbstractBuildNode node = getTargetNode(model);
    if (node == null) {
      return;
    }

    this._models.clear();
    this._models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());

    reloadUI(model);
  }
}
