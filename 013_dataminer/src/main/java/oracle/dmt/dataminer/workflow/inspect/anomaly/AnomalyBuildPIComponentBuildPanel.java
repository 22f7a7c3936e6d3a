/*
 * Shows the models of an anomaly detection build node in a sortable table inside a property
 * inspector panel, and turns table edits and button actions into property changes on that node.
 * The constructor loads `_models` from the node's metadata, lays out the panel, then `initUI`
 * builds a `ModelsTableModel`, installs renderers and editors, and wires the add, remove and view
 * buttons and the selection listener. Cell edits reach `ModelsTableModel.setValueAt`, which calls
 * one of the panel's `setValue` overloads; each overload hands a `Property` or `ComplexProperty`
 * to the proxy model and then calls `updateWorkFlow`. After an add or remove,
 * `resetModelSettingsTable` is queued on the event thread to refetch `_models` and rebuild the
 * table. `reloadUI` restores the earlier selection by matching `ModelType` objects rather than row
 * numbers.
 */
package oracle.dmt.dataminer.workflow.inspect.anomaly;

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
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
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
 * Anomaly Property Inspector component GUI layout and interactions.
 */
public class AnomalyBuildPIComponentBuildPanel extends GeneralBuildPIPanel implements AnomalyBuildPIComponentGUI {

  private JButton _viewModelBtn;
  private JButton _removeBtn;
  private JButton _addBtn;
  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * When no build node is found, this returns before any component is created, so the panel stays
   * empty. `_models` is filled before `initUI` because the table model built there is copied from
   * it.
   */
  public AnomalyBuildPIComponentBuildPanel(PropertyModel model) {
    AbstractBuildNode buildNode = getTargetNode(model);
    if (buildNode == null) {
      return;
    }
    _models = MetaDataHelper.getModelsCollection((BuildNodeType) buildNode.getData());
    initComponents();
    initRes();
    initUI(model);
  }

  /** Return the context of the current node */
  public Context getContext(PropertyModel model) {
    return AnomalyBuildPIComponentHelper.getContext(model);
  }

  public AbstractBuildNode getTargetNode(PropertyModel model) {
    return AnomalyBuildPIComponentHelper.getTargetNode(model);
  }

  public boolean getClearState() {
    return _clearSearchState;
  }

  public void setClearState(boolean val) {
    _clearSearchState = val;
  }

  /**
   * The panel itself is the component handed out through the `AnomalyBuildPIComponentGUI`
   * interface.
   */
  public JPanel getGUIComponent() {
    return this;
  }

  //<editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    dataMinerTablePanel = new DataMinerTablePanel();
    dataMinerTablePanel.setName("dataMinerTablePanel");

    // The table panel stretches horizontally between container gaps, with a preferred width of 509
    // and no upper bound. Vertically it sits under a fixed 4-pixel gap, with a preferred height of
    // 296, and may grow without limit.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(dataMinerTablePanel,
                                                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                                                       509,
                                                                                                                                       Short.MAX_VALUE).addContainerGap()));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(4, 4,
                                                                                                               4).addComponent(dataMinerTablePanel,
                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                               296,
                                                                                                                               Short.MAX_VALUE)));
  }
  //</editor-fold>

  public void initRes() {
    // Nothing to be done here
  }

  /** initialize the models table */
  public void initUI(PropertyModel model) {
    // The superclass setup runs first. The null check that follows keeps the table from being
    // built when the model has no target build node.
    super.initUI(model);
    if (getTargetNode(model) == null) {
      return;
    }

    ModelsTableModel tableModel = new ModelsTableModel(_models);
    setupModelsTable(tableModel);
    // The writable flag decides whether the name, output and comment cells accept edits. The flag
    // is read once here, and again on each reload.
    tableModel.setWritable(isWritable());

    // Passes the panel title and the titles of the model-name column (index 0) and the algorithm
    // column (index 3) to the table panel.
    dataMinerTablePanel.setup(tableModel,
                              BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"),
                              new String[] { tableModel.COLUMN_NAMES[0], tableModel.COLUMN_NAMES[3] },
                              0);

    // A double-click opens the model viewer only for a `COMPLETE` model, or for a `READY` model
    // that has a creation date. Only the first selected row is used. It is read through model
    // indices, because sorting changes the view order.
    getTable().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent mEvt) {
          if (mEvt.getClickCount() == 2) {
            // Relax... we allow "ready" states into the db explorer
            boolean viewModel = false;
            ModelsTableModel bmTableModel = (ModelsTableModel) getTable().getModel();
            if (bmTableModel.getDataVector().isEmpty()) {
              return;
            }
            // get form data objects rather than from current vectors
            // because the models view can be modified by sorting
            int[] selected = getTable().getSelectedRowsInModel();
            if (selected == null || selected.length == 0) {
              return;
            }
              ModelType model = (ModelType)bmTableModel.getDataVector().get(selected[0]);
            if (model.getStatus() == ModelStatusType.COMPLETE) {
              viewModel = true;
            } else if (model.getStatus() == ModelStatusType.READY && model.getCreationDate() != null) {
              viewModel = true;
            }
            if (viewModel) {
              viewModel();
            }
          }
        }
      });
    // View model
    _viewModelBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
    _viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
    _viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
    _viewModelBtn.setEnabled(false);
    _viewModelBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          viewModel();
        }
      });
    //Remove Model
    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
    _removeBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          final String message = BuildEditDialog.getModelsDeleteMessage(getTable());
          if (!MessageDialog.confirm(Ide.getMainWindow(), message, BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null,
                                     true)) {
            return;
          }
          int[] selected = getTable().getSelectedRowsInModel();
          ModelsTableModel bmTableModel = (ModelsTableModel) getTable().getModel();
          List<ModelType> moms = new ArrayList<ModelType>();
          for (int i = 0; i < selected.length; i++) {
            moms.add((ModelType)bmTableModel.getDataVector().get(selected[i]));
          }
          // The two property names are passed in the reverse order from the add action below:
          // `"modelRemoved"` comes first here, `"modelAdded"` first there.
          setValue(moms, "modelRemoved", "modelAdded");
        }
      });
    _removeBtn.setEnabled(false);
    //Add Model
    _addBtn = new JButton(OracleIcons.getIcon("add.png"));
    _addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
    // Add works only when the target is an `AnomalyDetectionBuildNode`. When
    // `NewModelPanel.addNewModel` returns null, nothing is submitted.
    _addBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // only anomaly detection build nodes can get new models
          AbstractBuildNode node = getTargetNode(_model);
          if (!(node instanceof AnomalyDetectionBuildNode)) {
            return;
          }
          ModelType newModel = NewModelPanel.addNewModel(AnomalyBuildPIComponentBuildPanel.this,
                                                         (BuildNodeType) node.getData(), getContext(_model), node);
          if (newModel == null) {
            return;
          }
          List<ModelType> moms = new ArrayList<ModelType>();
          moms.add(newModel);
          setValue(moms, "modelAdded", "modelRemoved");
        }
      });
    // Add is enabled here from the writable state alone. Later selection changes reset it through
    // `setEnabled`.
    _addBtn.setEnabled(isWritable());
    dataMinerTablePanel.addControlBarComponents(_addBtn, _removeBtn, _duplicateBtn, _viewModelBtn);
    // listener
    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          handleModelSelectionChanged();
        }
      });
    getTable().setFillsViewportHeight(true);
  }

  @Override
  public DataMinerTable getTable() {
    return dataMinerTablePanel.getTable();
  }

  /** reload from underlying model changes */
  public void reloadUI(PropertyModel model) {
    // The proxy model is stored before the null check, so later `setValue` calls and cell editors
    // use the model that was passed in most recently.
    _model = (WorkflowNodePropertyProxyModel)model;
    if (getTargetNode(model) == null) {
      return;
    }
    // grab selected rows before changing model
    int[] selected = getTable().getSelectedRowsInModel();
    List<ModelType> mdls = null;
    if (selected != null && selected.length > 0) {
      ModelsTableModel curModel = (ModelsTableModel) getTable().getModel();
      mdls = new ArrayList<ModelType>(selected.length);
      for (int i = 0; i < selected.length; i++) {
          mdls.add((ModelType)curModel.getDataVector().get(selected[i]));
      }
    }
    // now reload the model
    ModelsTableModel tableModel = new ModelsTableModel(_models);
    setupModelsTable(tableModel);
    tableModel.setWritable(isWritable());
    // reset the selection if applicable
    if (mdls != null) {
      Vector newSelected = new Vector();
        Vector<ModelType> vec = tableModel.getDataVector();
      for (int i = 0; i < vec.size(); i++) {
          if (mdls.contains(vec.get(i))) {
          newSelected.add(i);
        }
      }
      // only reset selections when the selected elements vector is not empty
      if (!newSelected.isEmpty()) {
        // The raw `Vector` of boxed row numbers is converted to the primitive array that
        // `setSelectedRowsInModel` takes.
        Integer[] toArray = (Integer[]) newSelected.toArray(new Integer[newSelected.size()]);
        int[] rows = new int[toArray.length];
        for (int i = 0; i < toArray.length; i++) {
          rows[i] = toArray[i];
        }
        getTable().setSelectedRowsInModel(rows);
      }
    }
  }

  /**
   * Sorting is turned on with selection tracking. Column reordering is disabled, so the column
   * constants used below as column model indices keep matching the displayed columns.
   */
  private void setupModelsTable(ModelsTableModel tableModel) {
    getTable().setModel(tableModel);
    getTable().setSorted(true);
    getTable().setUpdateSelectionOnSort(true);
    getTable().getTableHeader().setReorderingAllowed(false);
    getTable().sizeTableToContents();
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // An empty table gets no custom renderers or editors. They are installed the next time
    // `reloadUI` calls this method with rows present.
    if (tableModel.getRowCount() == 0) {
      return;
    }
    // status
    IconCellRenderer iconRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
        public Icon getIconFor(JTable table, Object data, boolean isSelected, boolean hasFocus, int rowIndex,
                               int columnIndex) {
          // Display an icon based on the model status
          ModelsTableModel model = (ModelsTableModel)table.getModel();
          int idx = table.convertRowIndexToModel(rowIndex);
          ModelType mom = (ModelType) model.getDataVector().get(idx);
          return IconCellRenderer.getIconForPIStatus(mom.getStatus());
        }
      });
    TableColumn iTC = getTable().getColumnModel().getColumn(ModelsTableModel.BUILD);
    // use the special cell renderer
    iTC.setCellRenderer(iconRenderer);
    // output
    TableColumn outTC = getTable().getColumnModel().getColumn(ModelsTableModel.OUTPUT);
    // use the special cell editor and renderer
    outTC.setCellEditor(new OutputCellEditor());
    outTC.setCellRenderer(new OutputCellRenderer());
    //comments
    TableColumn commentsTC = getTable().getColumnModel().getColumn(ModelsTableModel.COMMENT);
    // The comment editor and the name editor both receive the current node's context. The name
    // editor also gets the workflow model and the build node data, and the comment column is
    // capped at 200 pixels.
    commentsTC.setCellEditor(new CommentTextFieldEditor(getContext(_model)));
    commentsTC.setMaxWidth(200);
    TableColumn nameTC = getTable().getColumnModel().getColumn(ModelsTableModel.MODEL_NAME);
    nameTC.setMinWidth(100);
    ModelNameCellEditor cellEditor =
      new ModelNameCellEditor(getContext(_model), getWorkflowModel(), (BuildNodeType) getTargetNode(_model).getData());
    nameTC.setCellEditor(cellEditor);
  }

  /**
   * Takes a view row and converts it to a model row, so the `ModelType` returned is correct even
   * after sorting.
   */
  protected ModelType getModelType(int modelTblRow) {
    ModelsTableModel qmtModel = (ModelsTableModel)getTable().getModel();
    int modelTblRowIdx = getTable().convertRowIndexToModel(modelTblRow);
      return (ModelType)qmtModel.getDataVector().get(modelTblRowIdx);
  }

  public boolean isWritable() {
    return AnomalyBuildPIComponentHelper.isWritable(_model);
  }

  /**
   * The per-button flags are handed to `AbstractButtonState` together with the current writable
   * state. The flags are indexed in the same order as the buttons array.
   */
  private void setEnabled(AbstractButton[] buttons, boolean[] enabled) {
    boolean writable = isWritable();
    AbstractButtonState absBtnState = new AbstractButtonState(buttons, enabled);
    absBtnState.setState(writable);
  }


  /**
   * Does nothing when the annotation is null. Otherwise it maps the model id to the annotation
   * text, which it casts to `String`. The map goes into a `modelAnnotation` property keyed by the
   * `MODEL_ANNOTATION` index as a string.
   */
  private void setValue(ModelType model, Object ann) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }

    if (ann != null) { //comments
      Map<String, String> annotationMap = new HashMap<String, String>();
      annotationMap.put(model.getId(), (String) ann);
      List<Property> properties = new ArrayList<Property>();
      properties.add(new Property(String.valueOf(AnomalyBuildNodePropertyModel.MODEL_ANNOTATION.index), null,
                                  new ComplexProperty("modelAnnotation", annotationMap), null, null));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"), buildNode, properties);
      updateWorkFlow();
    }
  }

  /**
   * Wraps the id and flag pairs in a single `modelUseForOutput` property under the
   * `MODEL_USEFOROUTPUT` index, then refreshes the workflow.
   */
  private void setValue(List<Pair<String, Boolean>> modelNameUseForOutputPairs) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    List<Property> properties = new ArrayList<Property>();
    properties.add(new Property(String.valueOf(AnomalyBuildNodePropertyModel.MODEL_USEFOROUTPUT.index),
                                null, new ComplexProperty("modelUseForOutput", modelNameUseForOutputPairs),
                                null, null));

    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"), buildNode, properties);
    updateWorkFlow();
  }

  /**
   * Null or empty lists are ignored. The first name identifies the change, and the second is
   * passed along beside it in the `ComplexProperty`.
   */
  protected void setValue(List<ModelType> modelTypes, String modelAddedRemovedName, final String modelRemovedAddedName) {
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    if (modelTypes == null || modelTypes.isEmpty()) {
      return;
    }
    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"), buildNode,
                      new ComplexProperty(modelAddedRemovedName, modelRemovedAddedName, modelTypes),
                      AnomalyBuildNodePropertyModel.MODEL_ADDED_REMOVED.index);
    updateWorkFlow();
    // The table rebuild is deferred with `invokeLater`, so it runs after the current event, such
    // as the button action, has finished.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          resetModelSettingsTable(_model);
        }
      });
  }
  
  protected void updateWorkFlow() {
    updateWorkFlowInternal();
  }

  /**
   * Row and column are model coordinates. Only that single cell is reported as changed.
   */
  @Override
  public void updateCell(int rowModel, int columnModel){
      ((GenericBaseTableModel)getTable().getModel()).fireTableCellUpdated(rowModel, columnModel);
  }

  @Override
  protected int getModelNameIdFromPropertyModel() {
      return AnomalyBuildNodePropertyModel.MODEL_NAME.index;
  }

  @Override
  protected int getModelsRerunIdFromPropertyModel() {
      return AnomalyBuildNodePropertyModel.MODELS_RERUN.index;
  }

    /**
     * This panel has no tests-rerun property index, so -1 is returned.
     */
    @Override
    protected int getTestsRerunIdFromPropertyModel() {
        return -1;
    }

    /**
     * The view button needs exactly one selected row that is `COMPLETE`, or `READY` with a
     * creation date. For example, two selected `COMPLETE` rows give `viewModel` true but
     * `canActivateView` false, so the button stays disabled. Remove is enabled whenever at least
     * one row is selected.
     */
    private void handleModelSelectionChanged() {
    int nRows = getTable().getSelectedRowCount();
    boolean canActivateView = (nRows == 1); // view only with a single selected row
    boolean viewModel = false;
    if (nRows > 0) {
      ModelsTableModel model = (ModelsTableModel) getTable().getModel();
      // get the model rows and see if selected build is active
      int[] selected = getTable().getSelectedRowsInModel();
      if (selected.length == 0) {
        return;
      }
        ModelType mom = (ModelType)model.getDataVector().get(selected[0]);
      if (mom.getStatus() == ModelStatusType.COMPLETE) {
        viewModel = true;
      } else if (mom.getStatus() == ModelStatusType.READY && mom.getCreationDate() != null) {
        viewModel = true;
      }
    }
    _viewModelBtn.setEnabled(viewModel && canActivateView);
    setEnabled(new AbstractButton[] { _removeBtn, _addBtn, _duplicateBtn },
               new boolean[] { (nRows > 0), (nRows != -1), true });
  }

  /**
   * Assumes at least one row is selected; both callers check this first. It finds the model node
   * from the context's workflow node, the build node name and the model name, then opens that
   * node's default editor.
   */
  private void viewModel() {
    int[] selected = getTable().getSelectedRowsInModel();
    ModelsTableModel bmTableModel = (ModelsTableModel) getTable().getModel();
    ModelType mom = (ModelType)bmTableModel.getDataVector().get(selected[0]);
    Context ctx = getContext(_model);
    String modelName = mom.getName();
    String buildName = getTargetNode(_model).getData().getName();
    EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode) ctx.getNode(), buildName, modelName));
  }

  /**
   * table model for the models table
   */
  class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel {

    /**
     * This instance array supplies both the column headers and the column count. The constants
     * below index into it.
     */
    private final String[] COLUMN_NAMES =
    { PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"),
      PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
      PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") };

    private static final int MODEL_NAME = 0;
    private static final int OUTPUT = 1;
    private static final int BUILD = 2;
    private static final int ALGORITHM = 3;
    private static final int COMMENT = 4;

    private Vector<ModelType> _srcData;
    /**
     * Keyed by model name. When two models share a name, the later one in the list replaces the
     * earlier one.
     */
    private Map<String, ModelType> _srcMap;
    private boolean _writable = true;

    public ModelsTableModel(List<ModelType> srcData) {
      _srcData = new Vector<ModelType>(srcData.size());
      _srcData.addAll(srcData);
      _srcMap = new HashMap<String, ModelType>();
      for (ModelType model : srcData) {
        _srcMap.put(model.getName(), model);
      }
      setColumnIdentifiers(COLUMN_NAMES);
      setRowCount(_srcData.size());
      setColumnCount(COLUMN_NAMES.length);
    }

    public List<ModelType> getDataList() {
      // shallow copy is OK
      return new ArrayList<ModelType>(_srcData);
    }

    /**
     * The build column sorts with `BooleanComparator`, even though it shows either a formatted
     * date or the not-built text. Every other column uses the inherited comparator.
     */
    public Comparator getColumnSortComparator(int columnIndex) {
      if (columnIndex == BUILD) {
        return BooleanComparator.getComparator();
      }
      return super.getColumnSortComparator(columnIndex);
    }

    public int getRowCount() {
      return _srcData != null ? _srcData.size() : 0;
    }

    public void setWritable(boolean val) {
      _writable = val;
    }

    public Vector getDataVector() {
      return _srcData;
    }

    @Override
    public String getOriginalModelName(int row) {
      return _srcData.get(row).getName();
    }

    /**
     * The pair holds the model name and its use-for-output flag. `rowIndex` is a model row.
     */
    public Pair<String, Boolean> getValueAtCheckBoxColumn(int rowIndex) {
      assert (rowIndex >= 0) && (rowIndex < getRowCount()) : "row out of bounds!";
      ModelType mom = _srcData.get(rowIndex);
      return new Pair<String, Boolean>(mom.getName(), mom.isUseForOutput());
    }

    /**
     * An empty table returns null for any cell. The build column shows the formatted creation
     * date, or `_NOT_BUILT` when there is none. A missing comment is shown as an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (_srcData.isEmpty()) {
        return null;
      }
      assert (columnIndex >= 0) && (columnIndex < getColumnCount()) : "column out of bounds";

      ModelType model = _srcData.get(rowIndex);
      Object toReturn = null;

      switch (columnIndex) {
      case MODEL_NAME: //model name
        toReturn = model.getName();
        break;
      case OUTPUT:
        toReturn = model.isUseForOutput();
        break;
      case ALGORITHM: // Algorithm
        toReturn = MetaDataHelper.getAlgorithmName(model);
        break;
      case BUILD: //build
        XMLGregorianCalendar cal = model.getCreationDate();
        if (cal != null) {
          toReturn = TimeUtils.formatDate(cal);
        } else {
          toReturn = _NOT_BUILT;
        }
        break;
      case COMMENT: //comment
        String annotation = model.getAnnotation();
        toReturn = annotation != null ? annotation : "";
        break;
      // Default
      default:
        assert (false) : "Out of bounds column";
      }

      return toReturn;
    }

    /**
     * Only the comment, name and output columns can be edited, and only while the writable flag is
     * set.
     */
    public boolean isCellEditable(int row, int column) {
      if (column == COMMENT || column == MODEL_NAME || column == OUTPUT
         )
        return _writable;
      return false;
    }

    /**
     * Comment edits are sent through the annotation `setValue` and then repainted. Name edits go
     * to `renameModel`. Output edits send a single pair of the model id, not its name, and the new
     * flag.
     */
    public void setValueAt(Object aValue, int row, int column) {
      if (column == COMMENT) {
        ModelType mode = _srcData.get(row);
        AnomalyBuildPIComponentBuildPanel.this.setValue(mode, aValue);
        fireTableCellUpdated(row, column);
      } else if (column == MODEL_NAME) {
        renameModel(_srcData, aValue, row, column);
      } else if (column == OUTPUT) {
        ModelType mode = _srcData.get(row);
        Boolean newValue = (Boolean) aValue;
        List<Pair<String, Boolean>> modelNameUseForOutputPairs = new ArrayList<Pair<String, Boolean>>();
        modelNameUseForOutputPairs.add(new Pair(mode.getId(), newValue));
        AnomalyBuildPIComponentBuildPanel.this.setValue(modelNameUseForOutputPairs);
      }
    }

  }

  /**
   * The current list is cleared and then replaced with a fresh collection from the node's
   * metadata. `reloadUI` then rebuilds the table from that collection and restores the selection
   * where it can.
   */
  public void resetModelSettingsTable(PropertyModel model) {
    AbstractBuildNode node = getTargetNode(model);
    if (node == null) {
      return;
    }
    _models.clear();
    _models = MetaDataHelper.getModelsCollection((BuildNodeType) node.getData());
    reloadUI(model);
  }
}
