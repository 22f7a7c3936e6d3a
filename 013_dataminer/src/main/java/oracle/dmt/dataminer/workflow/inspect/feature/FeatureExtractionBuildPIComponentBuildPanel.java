/*
 * Shows the models of a feature extraction build node as a sortable table in a property inspector,
 * with buttons to add, remove, duplicate and view models. The constructor reads the node's models
 * into the shared _models list, lays out the table panel and wires the table and buttons. Edits to
 * name, output flag and comment cells, and add or remove clicks, go back to the node through
 * _model.setValueAt and then updateWorkFlow. Add and remove then schedule resetModelSettingsTable,
 * which re-reads _models from the node and rebuilds the table through reloadUI while keeping the
 * selected models selected.
 */
package oracle.dmt.dataminer.workflow.inspect.feature;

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
import oracle.dmt.dataminer.navigator.BaseTreeNode;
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
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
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

public class FeatureExtractionBuildPIComponentBuildPanel extends GeneralBuildPIPanel
    implements FeatureExtractionBuildPIComponentGUI {
  private JButton _viewModelBtn;
  private JButton _removeBtn;
  private JButton _addBtn;
  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * Builds the panel for the build node behind the property model; when no build node is found it
   * returns before any component is created, leaving an empty panel.
   */
  public FeatureExtractionBuildPIComponentBuildPanel(PropertyModel model) {
    // find build node
    AbstractBuildNode buildNode = getTargetNode(model);
    if (buildNode == null) {
      return;
    }
    // _models must be loaded before initUI, because initUI builds the table model from it.
    _models = MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());
    initComponents();
    initRes();
    initUI(model);
  }

  public Context getContext(PropertyModel model) {
    return FeatureExtractionBuildPIComponentHelper.getContext(model);
  }

  public AbstractBuildNode getTargetNode(PropertyModel model) {
    return FeatureExtractionBuildPIComponentHelper.getTargetNode(model);
  }

  /**
   * Repaints one cell; the cast assumes the table's current model is a GenericBaseTableModel,
   * which ModelsTableModel satisfies through SimpleBaseTableModel.
   */
  public void updateCell(int row, int col) {
    ((GenericBaseTableModel)getTable().getModel()).fireTableCellUpdated(row, col);
  }

  protected int getModelNameIdFromPropertyModel() {
    return FeatureExtractionBuildNodePropertyModel.MODEL_NAME.index;
  }

  @Override
  protected int getModelsRerunIdFromPropertyModel() {
    return FeatureExtractionBuildNodePropertyModel.MODELS_RERUN.index;
  }
  @Override
  protected int getTestsRerunIdFromPropertyModel() {
    return -1; //NA for Feature Extraction
  }

    @Override
    public boolean getClearState() {
        return _clearSearchState;
    }

    @Override
    public void setClearState(boolean clearState) {
        this._clearSearchState = clearState;
    }

  public JPanel getGUIComponent() {
    return this;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {

    // The table panel is the only child component; the toolbar buttons are added to its control
    // bar in initUI.
    dataMinerTablePanel = new DataMinerTablePanel();

    dataMinerTablePanel.setName("dataMinerTablePanel");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally the table panel fills the width between the standard container gaps, starting
    // at 509 pixels; vertically it sits 4 pixels below the top and starts at 201 pixels, and it
    // can grow without limit in both directions.
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
    );
  }

  public void initRes() {
  }

  /**
   * Builds the models table, then creates the add, remove and view buttons and the listeners that
   * keep them in step with the selection and writability.
   */
  public void initUI(PropertyModel model) {
    super.initUI(model);
    
    if (getTargetNode(model) == null) {
      return;
    }
    
    // BUILD MODEL SETTINGS
    ModelsTableModel model1 = new ModelsTableModel(_models);
    setupModelsTable(model1);
    model1.setWritable(isWritable());
    // Hands the model to the table panel along with the name and algorithm column headers, which
    // are entries 0 and 3 of the column name array.
    dataMinerTablePanel.setup(model1, BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"),
                      new String[] {model1.COLUMN_NAMES[0], model1.COLUMN_NAMES[3]}, 0);
  
    getTable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double-click opens the first selected model with the same rule the view button uses:
        // the status is COMPLETE, or it is READY and has a creation date.
        if (e.getClickCount() == 2) {
          boolean okToViewModel = false;
          ModelsTableModel tModel = (ModelsTableModel)getTable().getModel();
          if (tModel.getDataVector().isEmpty()) {
            return;
          }
          // Selected rows are read as model indexes, so they stay correct when the table is
          // sorted.
          int viewIdx[] = getTable().getSelectedRowsInModel();
          if (viewIdx.length == 0) {
            return;
          }
          ModelType modelType = (ModelType) tModel.getDataVector().get(viewIdx[0]);
          // enable viewing the model if the status is COMPLETE, or if the model is READY/BUILT
          if (modelType.getStatus() == ModelStatusType.COMPLETE) {
            okToViewModel = true;
          } else if (modelType.getStatus() == ModelStatusType.READY && modelType.getCreationDate() != null) {
            okToViewModel = true;
          }
          if (okToViewModel) {
            viewModel();
          }
        }
      }
    });

    // The view button starts disabled; handleModelSelectionChanged enables it only when exactly
    // one row is selected and that model can be viewed.
    _viewModelBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
    _viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
    _viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
    _viewModelBtn.setEnabled(false);
    _viewModelBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewModel();
      }
    });

    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
    _removeBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The confirmation text comes from the current table selection; declining the dialog
        // leaves the node unchanged.
        String message = BuildEditDialog.getModelsDeleteMessage(getTable());
        if (!MessageDialog.confirm(Ide.getMainWindow(), message, BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null, true)) {
          return;
        }

        int[] selectedRows = getTable().getSelectedRowsInModel();
        ModelsTableModel tModel = (ModelsTableModel)getTable().getModel();
        List<ModelType> l = new ArrayList<ModelType>();
        for (int i = 0; i < selectedRows.length ; i++) {
          // Cannot use the index of the row to Remove by index.
          // e.g. if we are attempting to remove indexes at 2 and 4, if 2 is deleted first, the item at position 4 will be at position 3.
          // so we need to remove them via their model type.
          l.add((ModelType) tModel.getDataVector().get(selectedRows[i]));
        }
        // Sends all selected models in one call, under the "modelRemoved" property with
        // "modelAdded" as its counterpart.
        setValue(l, "modelRemoved", "modelAdded");
      }
    });
    _removeBtn.setEnabled(false);

    _addBtn = new JButton(OracleIcons.getIcon("add.png"));
    _addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
    _addBtn.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // A model is added only when the target node is a FeatureExtractionBuildNode; the add
        // dialog returns null when nothing is created, and then the node is left as it is.
        AbstractBuildNode node = getTargetNode(_model);
        if (node instanceof FeatureExtractionBuildNode) {
          ModelType newModel = NewModelPanel.addNewModel(FeatureExtractionBuildPIComponentBuildPanel.this, (BuildNodeType) node.getData(), getContext(_model), node);
          if (newModel != null) {
            List<ModelType> l = new ArrayList<ModelType>();
            l.add(newModel);
            // Uses the same property pair as remove, in reverse order.
            setValue(l, "modelAdded", "modelRemoved");
          }
        }
      }
    });
    
    _addBtn.setEnabled(isWritable());

    // The duplicate button comes from the superclass and shares the control bar with this panel's
    // buttons.
    dataMinerTablePanel.addControlBarComponents(_addBtn, _removeBtn, _duplicateBtn, _viewModelBtn);
    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        handleModelSelectionChanged();
      }
    });
    getTable().setFillsViewportHeight(true);
  
  }
  public DataMinerTable getTable() {
    return dataMinerTablePanel.getTable();
  }

  /**
   * Rebuilds the table from _models after the node changes, and puts the previous selection back
   * by matching ModelType objects rather than row numbers.
   */
  public void reloadUI(PropertyModel model) {
    this._model = (WorkflowNodePropertyProxyModel)model;
    if (getTargetNode(model) == null) {
      return;
    }

    // Records the selected models before the table model is replaced, since the replacement drops
    // the selection.
    int[] selModels = getTable().getSelectedRowsInModel();
    List<ModelType> previous = null;
    if (selModels != null && selModels.length > 0) {
      ModelsTableModel model4 = (ModelsTableModel) getTable().getModel();
      previous = new ArrayList<ModelType>(selModels.length);
      for (int i = 0; i < selModels.length; i++) {
        ModelType ca = (ModelType) model4.getDataVector().get(selModels[i]);
        previous.add(ca);
      }
    }

    ModelsTableModel model1 = new ModelsTableModel(_models);
    setupModelsTable(model1);
    model1.setWritable(isWritable());

    if (previous != null) {
      Vector<Integer> newRowsToSelect = new Vector<Integer>();
      Vector dv = model1.getDataVector();
      for (int i = 0; i < dv.size(); i++) {
        ModelType ca = (ModelType) dv.get(i);
        // Matching uses contains, so it depends on ModelType equality. For example, if models A
        // and C were selected at rows 1 and 3 and the new order is C, B, A, then rows 0 and 2 are
        // selected again.
        if (previous.contains(ca)) {
          newRowsToSelect.add(i);
        }
      }
      if (!newRowsToSelect.isEmpty()) {
        // Converts the boxed Integer list into the int array that setSelectedRowsInModel expects.
        Integer[] iarr = newRowsToSelect.toArray(new Integer[newRowsToSelect.size()]);
        int[] iarr2 = new int[iarr.length];
        for (int i = 0; i < iarr.length; i++) {
          iarr2[i] = iarr[i];
        }
        getTable().setSelectedRowsInModel(iarr2);
      }
    }
  }

  /**
   * Maps a view row to its ModelType by converting it to a model index first.
   */
  protected ModelType getModelType(int row) {
    ModelsTableModel model1 = (ModelsTableModel)getTable().getModel();
    return (ModelType)model1.getDataVector().get(getTable().convertRowIndexToModel(row));
  }

  /**
   * Installs a fresh table model and then sets renderers and editors on its columns: 0 name, 1 use
   * for output, 2 build, 4 comment.
   */
  private void setupModelsTable(final ModelsTableModel modelTableModel) {
    getTable().setModel(modelTableModel);

    // Sorting is turned on with selection updating on sort, which is why callers convert rows
    // through the model index helpers.
    getTable().setSorted(true);
    getTable().setUpdateSelectionOnSort(true);
    getTable().getTableHeader().setReorderingAllowed(false);
    getTable().sizeTableToContents();
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // an empty table needs no column renderers or editors
    if (modelTableModel.getRowCount() == 0) {
      return;
    }
    IconCellRenderer renderer =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        // The build column icon is chosen from the model's status, not from the cell's value,
        // which is the date text.
        public Icon getIconFor(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row,
                               int column) {

          ModelsTableModel model = (ModelsTableModel)table.getModel();
          int row2 = table.convertRowIndexToModel(row);
          ModelType ca = (ModelType) model.getDataVector().get(row2);
          return IconCellRenderer.getIconForPIStatus(ca.getStatus());
        }
      });
      getTable().getColumnModel().getColumn(2).setCellRenderer(renderer);
    
    TableColumn tc1 =
      getTable().getColumnModel().getColumn(1);
    tc1.setCellEditor(new OutputCellEditor());
    tc1.setCellRenderer(new OutputCellRenderer());

    TableColumn tc2 =
      getTable().getColumnModel().getColumn(4);
    // Comment edits go through a context-aware text field editor; the column is capped at 200
    // pixels.
    tc2.setCellEditor(new CommentTextFieldEditor(getContext(_model)));
    tc2.setMaxWidth(200);

    TableColumn tc3 = getTable().getColumnModel().getColumn( 0 );
    tc3.setMinWidth(100);
    // Name edits are checked against the workflow and this build node's data by
    // ModelNameCellEditor.
    tc3.setCellEditor(new ModelNameCellEditor(getContext(_model), getWorkflowModel(),
        (BuildNodeType)getTargetNode(_model).getData()));
  }

  public boolean isWritable() {
    return FeatureExtractionBuildPIComponentHelper.isWritable(_model);
  }

  /**
   * Passes the buttons, their own enable tests (matched by position in the two arrays) and the
   * panel's writability to AbstractButtonState.
   */
  private void setEnabled(AbstractButton[] btns, boolean[] tests) {
    boolean writable = isWritable();
    AbstractButtonState s = new AbstractButtonState(btns, tests);
    s.setState(writable);
  }

  /**
   * Stores a comment edit as the annotation of one model. The value is cast to String and keyed by
   * model id, and a null value changes nothing.
   */
  private void setValue(ModelType modelType, Object newValue ) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    if (null != newValue) {
      Map map = new HashMap();
      map.put(modelType.getId(), (String)newValue);
      List<Property> l = new ArrayList<Property>();
      l.add(new Property(String.valueOf(FeatureExtractionBuildNodePropertyModel.MODEL_ANNOTATION.index), null,
               new ComplexProperty("modelAnnotation", map), null, null));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), buildNode, l);
      updateWorkFlow();
    }
  }

  /**
   * Stores use-for-output flags as a list of pairs, each a model id and its flag, under the
   * MODEL_USEFOROUTPUT property.
   */
  private void setValue(List<Pair<String,Boolean>> newValue ) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    List<Property> l = new ArrayList<Property>();
    l.add(new Property(String.valueOf(FeatureExtractionBuildNodePropertyModel.MODEL_USEFOROUTPUT.index), null,
        new ComplexProperty("modelUseForOutput", newValue), null, null));
    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), buildNode, l);
    updateWorkFlow();
  }

  /**
   * Adds or removes the given models on the build node under one undoable label; a null or empty
   * list does nothing.
   */
  protected void setValue(List<ModelType> models, String propertyName, String removePropertyName) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    if (models != null && !models.isEmpty()) {
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"), getTargetNode(_model),
                        new ComplexProperty(propertyName, removePropertyName, models),
                        FeatureExtractionBuildNodePropertyModel.MODEL_ADDED_REMOVED.index);
      updateWorkFlow();
      // The rebuild is deferred to a later event, so it runs after the current button handler
      // returns and reads the node's updated model list.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          resetModelSettingsTable(_model);
        }
      });
    }
  }

  protected void updateWorkFlow() {
    updateWorkFlowInternal();
  }

  /**
   * Recomputes button states from the selection: view only when one viewable row is selected,
   * remove when at least one row is selected, and duplicate offered every time.
   */
  private void handleModelSelectionChanged() {
    boolean viewEnabled = false;
    boolean viewableModelType = false;
    boolean removeEnabled = false;
    boolean addEnabled;
    boolean dupEnabled = true;

    int size = getTable().getSelectedRowCount();
    if (size == 1) {
      viewEnabled = true;
    }
    if (size > 0) {
      ModelsTableModel model1 = (ModelsTableModel)getTable().getModel();
      int viewIdx[] = getTable().getSelectedRowsInModel();
      // If rows are selected but no model indexes come back, the method returns without changing
      // any button state.
      if (viewIdx.length == 0) {
        return;
      }
      // Only the first selected model decides viewability; with two rows selected view stays off
      // even when both could be viewed.
      ModelType modelType = (ModelType) model1.getDataVector().get(viewIdx[0]);
      // enable viewing the model if the status is COMPLETE, or if the model is READY/BUILT
      if (modelType.getStatus() == ModelStatusType.COMPLETE) {
        viewableModelType = true;
      } else if (modelType.getStatus() == ModelStatusType.READY && modelType.getCreationDate() != null) {
        viewableModelType = true;
      }
      // if selected model is not viewable, disable the view button
      viewEnabled = viewableModelType && viewEnabled;
      removeEnabled = size > 0;
    }

    addEnabled = size != -1;
    _viewModelBtn.setEnabled(viewEnabled);
    setEnabled(new AbstractButton[]{ _removeBtn, _addBtn, _duplicateBtn },
               new boolean[] { removeEnabled, addEnabled, dupEnabled });
  }

  /**
   * Opens the editor for the first selected model, found by looking up the build node name and
   * model name under the workflow node from the context; it expects at least one row to be
   * selected.
   */
  private void viewModel() {
    int[] viewIdx = getTable().getSelectedRowsInModel();
    ModelsTableModel model1 = (ModelsTableModel)getTable().getModel();
    ModelType modelType = (ModelType) model1.getDataVector().get(viewIdx[0]);
    Context ctx = getContext(_model);
    String modelNodeName = modelType.getName();
    String buildNodeName = getTargetNode(_model).getData().getName();
    BaseTreeNode modelNode =
      ModelNodeUtils.findModelNode((WorkflowNode)ctx.getNode(), buildNodeName,
                                   modelNodeName);
    EditorUtil.openDefaultEditorInFrame(modelNode);
  }

  /**
   * Table model backed by a copy of the model list; each row is a ModelType and each column is
   * computed from it on demand.
   */
  class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel {
    /**
     * The order of these headers must match the column constants below, since getValueAt and the
     * panel's column setup use the same indexes.
     */
    private final String[] COLUMN_NAMES =
        new String[] {PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"),
                      PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
                      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"),
                      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
                      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT")};
    private static final int MODEL_NAME = 0;
    private static final int OUTPUT = 1;
    private static final int BUILD = 2;
    private static final int ALGORITHM = 3;
    private static final int COMMENT = 4;
    
    private Vector<ModelType> _srcData;
    /* name to modelType */
    private Map<String,ModelType> _srcMap;
    private boolean _writable = true;

    /**
     * Copies the list, so later changes to _models do not reach this model; a reload builds a new
     * instance instead.
     */
    public ModelsTableModel(List<ModelType> data) {
      _srcData = new Vector<ModelType>(data.size());
      _srcData.addAll(data);
      _srcMap = new HashMap<String,ModelType>();
      for (ModelType mt : data) {
        _srcMap.put(mt.getName(), mt);
      }
      setColumnIdentifiers(COLUMN_NAMES);
      setRowCount(_srcData.size());
      setColumnCount(COLUMN_NAMES.length);
    }
    
    public List<ModelType> getDataList() {
      return new ArrayList<ModelType>(_srcData);
    }

    public Comparator getColumnSortComparator(int columnIndex) {
      // The use-for-output column sorts as booleans; other columns use the superclass comparator.
      switch (columnIndex) {
      case OUTPUT:
        return BooleanComparator.getComparator();
      default:
        return super.getColumnSortComparator(columnIndex);
      }
    }
    
    public int getRowCount() {
      // Returns 0 while _srcData has not been assigned yet.
      return _srcData != null? _srcData.size():0;
    }

    public void setWritable(boolean b) {
      _writable = b;
    }
    
    /**
     * Returns the live backing vector; callers index it with model row indexes, not view rows.
     */
    public Vector getDataVector() {
      return _srcData;
    }
    public String getOriginalModelName(int row) {
      return _srcData.get(row).getName();
    }

    /**
     * Pairs the model's name with its use-for-output flag for the checkbox column.
     */
    public Pair<String,Boolean> getValueAtCheckBoxColumn(int row) {
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
      ModelType modelType = _srcData.get(row);
      return new Pair<String,Boolean>(modelType.getName(), modelType.isUseForOutput());
    }

    public Object getValueAt(int row, int col) {
      if (_srcData.isEmpty()) {
        return null;
      }
      assert col >= 0 && col < getColumnCount() : "column out of bounds";
      ModelType ca = _srcData.get(row);
      Object ret = null;
      switch (col) {
      case MODEL_NAME: 
        ret = ca.getName(); 
        break;
      case OUTPUT: 
        ret = ca.isUseForOutput(); 
        break;
      // Models with no creation date show the superclass _NOT_BUILT value instead of a date.
      case BUILD:
        XMLGregorianCalendar cal = ca.getCreationDate();
        if (cal != null) {
          ret = TimeUtils.formatDate(cal);
        } else {
          ret = _NOT_BUILT;
        }
        break;
      case ALGORITHM: 
        ret = MetaDataHelper.getAlgorithmName(ca); 
        break;
      case COMMENT: 
        String comment = ca.getAnnotation();
        // A missing annotation shows as an empty string.
        ret = comment != null ? comment : "";
        break;
      default: assert false : "Out of bounds column"; break;
      }
      return ret;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Name, output and comment are editable only while the panel is writable; build and
      // algorithm are always read-only.
      if (columnIndex == COMMENT || columnIndex == MODEL_NAME || columnIndex == OUTPUT) {
        return _writable;
      } else {
        return false;
      }
    }
    
    /**
     * Edits are not written into the ModelType here; each column hands its value to the panel,
     * which updates the build node.
     */
    public void setValueAt(Object val, int row, int col) {
      if (col == COMMENT) {
        ModelType modelType = _srcData.get(row);
        FeatureExtractionBuildPIComponentBuildPanel.this.setValue(modelType,  val);
        this.fireTableCellUpdated(row, col);
      } else if (col == MODEL_NAME) {
        // Renaming goes through the superclass renameModel, which gets the backing vector and the
        // cell position.
        FeatureExtractionBuildPIComponentBuildPanel.this.renameModel(_srcData, val, row, col);
      } else if (col == OUTPUT) {
        ModelType modelType = _srcData.get(row);
        Boolean useForOutputValue = (Boolean)val;
        ArrayList<Pair<String,Boolean>> result = new ArrayList<Pair<String,Boolean>>();
        // The output flag is keyed by model id, unlike getValueAtCheckBoxColumn, which pairs it
        // with the model name.
        result.add(new Pair(modelType.getId(), useForOutputValue));
        FeatureExtractionBuildPIComponentBuildPanel.this.setValue(result);
      }
    }
    
  }

  /**
   * Re-reads the models from the build node's data into _models and rebuilds the table; without a
   * build node it does nothing.
   */
  public void resetModelSettingsTable(PropertyModel model) {
      //Have to find the Build Node so we have its models
      AbstractBuildNode buildNode = getTargetNode(model);
      if (buildNode == null) {
          return;
      }

      _models.clear();
      _models =
              MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());
      reloadUI(model);
  }
}
