/*
 * Shows the models of a classification build node in a sortable seven-column table inside the
 * property inspector, with toolbar buttons to add, remove, duplicate, view, compare test results
 * and tune them. The constructor pulls the node's models and test results through MetaDataHelper,
 * then builds the layout and the table, so those fields must be filled first. Every user edit is
 * packed as a list of Property objects, handed to the workflow proxy model's setValueAt, and
 * followed by updateWorkFlow. reloadUI rebuilds the table from the node's current data and
 * restores the previous selection. The inner ModelsTableModel reads each cell straight from its
 * ModelType and routes edits back to the panel's setValue overloads.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CommentTextFieldEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.utils.comparator.BooleanComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.navigator.modelnodes.NBModelNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.Model;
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
import oracle.dmt.dataminer.workflow.dialog.build.NewModelPanel;
import oracle.dmt.dataminer.workflow.dialog.test.TuneDialog;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.DecisionTreeModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NaiveBayesModelType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Pair;

/**
 * Panel used to edit Classification build node
 */
public class ClassificationBuildPIComponentBuildPanel extends GeneralBuildPIPanel implements ClassificationBuildPIComponentGUI {
  /**
   * Internal log trace
   */
  private static final Logger theLogger =
    Logger.getLogger(ClassificationBuildPIComponentBuildPanel.class.getName());
                                                  
  /**
   * Labels for the Tune column; _NONE is also the default whenever a model has no recognised
   * tuning.
   */
  private static final String _NONE = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE");
  private static final String _COST = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_COST");
  private static final String _BENEFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_BENEFIT");
  private static final String _ROC = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_ROC");
  private static final String _LIFT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_LIFT");
  private static final String _PROFIT = PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_PROFIT");
  /**
   * Text the Test column shows when no dated result matches a model; the test renderer compares
   * the cell value to it to pick the incomplete-status icon.
   */
  private static final String _NOT_TESTED =
    BuildEditorLrb.get("BUILD_MODEL_NOT_TESTED");
  
  // Used to reset the tuning
  private static final TuningType _notuning = new TuningType();
  static{
     // One shared TuningType with only None set. It is mapped to every selected model id when the
     // tune menu opens, and it is passed to setTuning by the menu's "none" item to clear tuning.
     _notuning.setNone(new TuningType.None());
  }
        
  // ModelType (test results) for tuning
  private List<ClassificationResultType> _classResults, _classResultsForTuning;
  
  /** Is this build node for a partitioned model? */
  private boolean _isPartitionModel;
  
  // UI elements
  private JButton _viewModelBtn;
  /**
   * Enabled only while compareEnabled holds; refreshed on selection change and on reloadUI.
   */
  private JButton _viewTestBtn;
  /**
   * Built by createTuneDropDown. initUI calls that before addControlBarComponents so the button
   * added to the control bar is not null.
   */
  private DropDownMenuButton _tuneBtn; 
  private JButton _removeBtn;
  private JButton _addBtn;
  
  /** String to display if model has not been tested */
  private static final String NOT_TESTED = "Not tested";

    /**
     * Hosts the DataMinerTable; getTable delegates here, so getTable must not be called before
     * initComponents has run.
     */
    private DataMinerTablePanel dataMinerTablePanel;

    /**
     * Returns early when the property model has no target build node, leaving the panel with no
     * layout or table. Otherwise the models, partition flag and result lists are loaded before
     * initComponents and initUI, because initUI builds the table model from _models and
     * compareEnabled reads _classResults.
     */
    public ClassificationBuildPIComponentBuildPanel(PropertyModel pm) {
        
        AbstractBuildNode node = getTargetNode(pm);
        if (node == null) {
            return;
        }
        _models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
        // A node counts as partitioned when it has any partition attributes; tuneEnabled then
        // always returns false.
        _isPartitionModel =!node.getPartitionAttributes(null).isEmpty(); 
        _classResults = MetaDataHelper.getClassificationResultsCollection(node);
        _classResultsForTuning = MetaDataHelper.getClassResultsForTuningCollection(node);
        initComponents();
        initRes();
        initUI(pm);
    }
  
    /**
     * Get the context from the specified models
     * @param propertyModel PropertyModel
     * @return Context
     */
    public Context getContext(PropertyModel propertyModel) {
      return ClassificationBuildPIComponentHelper.getContext(propertyModel);
    }
  
    @Override
    public AbstractBuildNode getTargetNode(PropertyModel pm) {
      return ClassificationBuildPIComponentHelper.getTargetNode(pm);
    }
  
  
    /**
     * Casts the installed model to GenericBaseTableModel and fires a single-cell update so the
     * renderer repaints that cell.
     */
    public void updateCell(int row, int column) {
      ((GenericBaseTableModel)getTable().getModel()).fireTableCellUpdated(row, column);
    }
    
    /**
     * These three getters give the superclass the property indices it uses for model-name,
     * model-rerun and test-rerun changes.
     */
    @Override
    protected int getModelNameIdFromPropertyModel() {
      return ModelBuildNodePropertyModel.MODEL_NAME.index;
    }
    
    @Override    
    protected int getModelsRerunIdFromPropertyModel() {
      return ModelBuildNodePropertyModel.MODELS_RERUN.index;
    }
    
    @Override
    protected int getTestsRerunIdFromPropertyModel() {
      return ModelBuildNodePropertyModel.TESTS_RERUN.index;
    }

    /**
     * Plain accessor pair for the superclass's _clearSearchState flag.
     */
    @Override
    public boolean getClearState() {
      return _clearSearchState;
    }

    @Override
    public void setClearState(boolean state) {
      _clearSearchState = state;     
    }
    
    @Override
    public JPanel getGUIComponent() {
        return this;
    }

    private void initComponents() {
// Must be created before initUI, which installs the table model into this panel.
dataMinerTablePanel= new DataMinerTablePanel();

        // The table panel fills the width between default container gaps (preferred width 500) and
        // sits 4 pixels below the top with a preferred height of 201; both sizes may grow up to
        // Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(this.dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                    .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(4, 4, 4)
                    .addComponent(this.dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)));
  }

    /**
     * Intentionally empty; the constructor still calls it after initComponents.
     */
    public void initRes() {
    }
    
    @Override
    public void initUI(PropertyModel pm) {
    
      // The superclass is initialised first, then the method stops if there is no target node, so
      // no table model or buttons are created in that case.
      super.initUI(pm);
      
      if (getTargetNode(pm) == null) {
        return;
      }
    
      // The model is installed by setupModelsTable before setWritable, so editability is set on
      // the model the table actually uses.
      ModelsTableModel tableModel = new ModelsTableModel(_models);
      setupModelsTable(tableModel);
      tableModel.setWritable(isWritable());

      // Passes the header labels of the Model Name (index 0) and Algorithm (index 5) columns along
      // with the panel title.
      dataMinerTablePanel.setup(tableModel, 
            BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"),
            new String[] {tableModel.COLUMN_NAMES[0], tableModel.COLUMN_NAMES[5]}, 0);
    
      // Has to run before addControlBarComponents below, which adds _tuneBtn.
      createTuneDropDown();

      getTable().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // A double-click opens the viewer for the first selected row only when the model is
          // built: status COMPLETE, or READY with a creation date. Other statuses are ignored.
          if (e.getClickCount() == 2) {
            boolean canView = false;
            ModelsTableModel tbl =
              (ModelsTableModel)getTable().getModel();
            if (tbl.getDataVector().isEmpty()) {
              return;
            }
            int[] selectedRows =
              getTable().getSelectedRowsInModel();
            if (selectedRows.length == 0) {
              return;
            }
            // getSelectedRowsInModel gives model indices, so they index the data vector directly
            // even when the table is sorted.
            ModelType mT = (ModelType)tbl.getDataVector().get(selectedRows[0]);
            if (mT.getStatus() == ModelStatusType.COMPLETE) {
                canView = true;
            } else if (mT.getStatus() == ModelStatusType.READY && mT.getCreationDate() != null) {
                canView =  true;                
            }
            if (canView) {
              viewModel();
            }
          }
        }
      });
    
      // Starts disabled; handleModelSelectionChanged enables it for a single built model.
      _viewModelBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
      _viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
      _viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
      _viewModelBtn.setEnabled(false);
      _viewModelBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          viewModel();
        }
      });
    
      _viewTestBtn = new JButton(OracleIcons.getIcon("showdifferences.png"));
      _viewTestBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_RESULTS_COMPARE"));
      _viewTestBtn.setEnabled(compareEnabled());
      _viewTestBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          List<ClassificationResultType> testResults =
            new ArrayList<ClassificationResultType>();
          // only tested models are compared
          for (ClassificationResultType classType : _classResults){
            if (classType.getCreationDate() != null){
              testResults.add(classType);
            }
          }        
          if (testResults.isEmpty()) {
            return;
          }
          viewCompare(testResults);
        }
      });
    
      _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
      _removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
      _removeBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          // The confirmation text is built from the current table selection; declining leaves the
          // models untouched.
          String message = BuildEditDialog.getModelsDeleteMessage(getTable());
          boolean confirm = MessageDialog.confirm(Ide.getMainWindow(), message, 
                                              BuildEditorLrb.get("REMOVE_MODELS_TITLE"),
                                              null, true);
          if (!confirm) {
            return;
          }
          // Selected model rows are turned into ModelType objects and recorded as "modelRemoved",
          // with "modelAdded" as the undo key.
          int[] selectedRows = getTable().getSelectedRowsInModel();
          ModelsTableModel tbl =
            (ModelsTableModel)getTable().getModel();
          List<ModelType> selectedModels = new ArrayList<ModelType>();
          for (int i = 0; i < selectedRows.length; i++) {
            selectedModels.add((ModelType)tbl.getDataVector().get(selectedRows[i]));
          }

          setValue(selectedModels, "modelRemoved", "modelAdded");
        }
      });
      _removeBtn.setEnabled(false);
    
      _addBtn = new JButton(OracleIcons.getIcon("add.png"));
      _addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
      _addBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
          // Adding works only for a ClassificationBuildNode; a null result from NewModelPanel
          // records nothing, otherwise the new model is recorded as "modelAdded" with
          // "modelRemoved" as its undo key.
          AbstractBuildNode node =
            getTargetNode(_model);
          if (node instanceof ClassificationBuildNode) {
            ModelType newModelT =
              NewModelPanel.addNewModel(ClassificationBuildPIComponentBuildPanel.this,
                                        (BuildNodeType)node.getData(),
                                        getContext(_model),
                                        node);
            if (newModelT != null) {
              List<ModelType> modelList =
                new ArrayList<ModelType>();
              modelList.add(newModelT);
              setValue(modelList, "modelAdded", "modelRemoved");
            }
          }
        }
      });
      // Add follows writability; remove starts disabled until rows are selected.
      _addBtn.setEnabled(isWritable());

      // Fixes the left-to-right order of the toolbar buttons.
      dataMinerTablePanel.addControlBarComponents(_addBtn, _removeBtn, _duplicateBtn, _viewModelBtn, _viewTestBtn, _tuneBtn);
    
      // Every selection change recomputes the enabled state of the view, compare, tune, remove,
      // add and duplicate buttons.
      getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {
          handleModelSelectionChanged();
        }
      });
          
        // Lets the table stretch to the viewport height even when it has few rows.
        getTable().setFillsViewportHeight(true);
    }
    
    @Override
    protected DataMinerTable getTable() {
        return dataMinerTablePanel.getTable();
    }
  
  /**
   * Every recorded change in this panel ends with a call here so the workflow reflects the new
   * node state.
   */
  protected void updateWorkFlow() {
    updateWorkFlowInternal();
  }

  /**
   * Only a WorkflowNodePropertyProxyModel is accepted; it replaces _model before anything else
   * reads it, so later calls such as getTargetNode and isWritable use the new model.
   */
  public void reloadUI(PropertyModel pm) {
      if (!(pm instanceof WorkflowNodePropertyProxyModel)) {
          return;
      }
      this._model = (WorkflowNodePropertyProxyModel)pm;

      AbstractBuildNode node = getTargetNode(pm);
      if (node == null) {
          return;
      }
      
      
      // If any models were selected keep track of them for later re-selection.
      int[] selectedRows = getTable().getSelectedRowsInModel();
      // The selection is remembered as ModelType objects rather than row numbers, because the
      // rebuilt table model may order or contain different rows.
      List<ModelType> selected = null;
      if (selectedRows != null && selectedRows.length > 0) {
          ModelsTableModel tableModel =
              (ModelsTableModel)getTable().getModel();
          selected = new ArrayList<ModelType>(selectedRows.length);
          for (int i=0;i<selectedRows.length;i++) {
              selected.add((ModelType)tableModel.getDataVector().get(selectedRows[i]));
          }
      }
      
      // The previous lists are emptied and then replaced by freshly fetched collections from the
      // node.
      _models.clear();
      _models = MetaDataHelper.getModelsCollection((BuildNodeType)node.getData());
      _isPartitionModel =!node.getPartitionAttributes(null).isEmpty(); 
      _classResults.clear();
      _classResults = MetaDataHelper.getClassificationResultsCollection(node);
      _classResultsForTuning.clear();
      _classResultsForTuning = MetaDataHelper.getClassResultsForTuningCollection(node);

      // Installing a new table model resets the table selection, which is why the remembered
      // models are re-selected below.
      ModelsTableModel tableModel = new ModelsTableModel(_models);
      setupModelsTable(tableModel);
      tableModel.setWritable(isWritable());

      // If we previously had selected models, re-select them.
      if (selected != null) {
          // Each new row whose ModelType is contained in the remembered list (by equals) is
          // collected; for example, if models at new rows 0 and 2 were selected before, the table
          // is told to select model rows {0, 2}.
          Vector selectedData = new Vector();
          Vector dataVector = tableModel.getDataVector();
          for (int i=0;i<dataVector.size();i++) {
              if (selected.contains((ModelType)dataVector.get(i))) {
                  selectedData.add(i);
              }
          }
          if (!selectedData.isEmpty()) {                  
              // The raw Vector holds autoboxed Integers, so it is copied into an Integer array and
              // unboxed into the int array the table expects.
              Integer[] rows = (Integer[])selectedData.toArray(new Integer[selectedData.size()]);
              int[] selIdx = new int[rows.length];
              for (int j=0;j<rows.length;j++) {
                  selIdx[j] = rows[j].intValue();
              }
              getTable().setSelectedRowsInModel(selIdx);
          }
      }                                                                                                          
      
      // The other buttons are refreshed by the selection listener; the compare button depends on
      // _classResults, which was just replaced, so it is refreshed here.
      _viewTestBtn.setEnabled(compareEnabled());
  }
  
  
    @Override
    protected ModelType getModelType(int selectedRow) {
        // Converts a view row to a model row before indexing the data vector, since the table is
        // sorted.
        ModelType model =  (ModelType)((ModelsTableModel)getTable().getModel()).getDataVector().get(getTable().convertRowIndexToModel(selectedRow));
        return model;
    }

    /**
     * Column indices used here match the ModelsTableModel constants: 0 name, 1 output, 2 build, 3
     * test, 6 comment.
     */
    private void setupModelsTable(ModelsTableModel tableModel) {
    getTable().setModel(tableModel);    
    // Sorting is enabled and the selection follows rows when they are resorted.
    getTable().setSorted(true);
    getTable().setUpdateSelectionOnSort(true);
   getTable().getTableHeader().setReorderingAllowed(false);
    getTable().sizeTableToContents();
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    
    // The Build column icon comes from the model's own status, looked up via the model row of the
    // rendered view row.
    IconCellRenderer buildRenderer =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        public Icon getIconFor(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row,
                               int column) {
          ModelsTableModel tbl =
            (ModelsTableModel)table.getModel();
          if (tbl.getDataVector().isEmpty()) {
            return null;
          }
          int rowInModel = table.convertRowIndexToModel(row);          
          ModelType mT = (ModelType)tbl.getDataVector().get(rowInModel);
          return IconCellRenderer.getClassBuildIconForPIStatus(mT.getStatus());
        }
      });
    getTable().getColumnModel().getColumn(2).setCellRenderer(buildRenderer);
    
    // The Test column icon comes from the status of the first test result with the same model id.
    IconCellRenderer testRenderer =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        public Icon getIconFor(JTable table, Object value,
                               boolean isSelected, boolean hasFocus, int row,
                               int column) {
          ModelsTableModel tbl =
            (ModelsTableModel)table.getModel();
          int rowInModel = table.convertRowIndexToModel(row);
          if (tbl.getDataVector().isEmpty()) {
            return null;
          }
          ModelType mT = (ModelType)tbl.getDataVector().get(rowInModel);
          ClassificationResultType result = null;
          for (ClassificationResultType resultType : 
               _classResults) {
            // The first result whose model id matches decides the icon. If there is no match and
            // the cell text is not _NOT_TESTED, the error icon is shown.
            if (resultType.getModelId().equals(mT.getId())) {
              result = resultType;
              break;
            }
          }
          // The "not tested" text takes precedence over any matching result, so an undated result
          // still shows the incomplete icon.
          if (value.equals(_NOT_TESTED)) {
            return OracleIcons.getIcon("incompletestatus.png");
          }
          if (result != null) {
            return IconCellRenderer.getClassBuildIconForPIStatus(result.getStatus());
          }
          return OracleIcons.getIcon("database_error.png");
        }
      });
    getTable().getColumnModel().getColumn(3).setCellRenderer(testRenderer);

    // The Output column uses dedicated editor and renderer classes for the use-for-output flag.
    TableColumn outputCol = getTable().getColumnModel().getColumn(1);
    outputCol.setCellEditor(new OutputCellEditor());
    outputCol.setCellRenderer(new OutputCellRenderer());
    
    // The Comment column gets a comment editor bound to the current context and is capped at 200
    // pixels wide.
    TableColumn col = getTable().getColumnModel().getColumn(6);
    col.setCellEditor(new CommentTextFieldEditor(getContext(_model)));
    col.setMaxWidth(200);
    // The Model Name editor receives the workflow model and the build node data, and the column is
    // kept at least 100 pixels wide.
    col = getTable().getColumnModel().getColumn(0);
    col.setCellEditor(new ModelNameCellEditor(getContext(_model), getWorkflowModel(),
                                              (BuildNodeType)getTargetNode(_model).getData()));
    col.setMinWidth(100);
  }

  /**
   * Writability is decided from the current _model, so it changes after reloadUI swaps the model.
   */
  public boolean isWritable() {
    return ClassificationBuildPIComponentHelper.isWritable(_model);
  }
  
  /**
   * Pairs each button with its own flag and hands both, along with the current writability, to
   * AbstractButtonState to set the buttons' state.
   */
  private void setEnabled(AbstractButton[] buttons, boolean[] enableRendition) {
    boolean editable = isWritable();
    AbstractButtonState abstarctbuttons = new AbstractButtonState(buttons, enableRendition);
    abstarctbuttons.setState(editable);
  }

  /**
   * Records a comment edit as a MODEL_ANNOTATION property holding a map from the model id to the
   * new text. A null value records nothing; the value is cast to String.
   */
  private void setValue(ModelType modelType, Object o) {
    AbstractBuildNode node =
      getTargetNode(_model);
    if (node == null) {
      return;
    }
    
    if (o != null) {
      Map<String, String> annotationMap =
        new HashMap<String, String>();
      annotationMap.put(modelType.getId(), (String)o);
      List<Property> props =
        new ArrayList<Property>();
      props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.MODEL_ANNOTATION.index), null,
                             new ComplexProperty("modelAnnotation",annotationMap), null, null));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
                        node, props);
      updateWorkFlow();      
    }
  }
  
  /**
   * Records the output flags as a MODEL_USEFOROUTPUT property whose list pairs model ids with the
   * checked state.
   */
  private void setValue(List<Pair<String, Boolean>> outputChecked) {
    AbstractBuildNode node = 
    getTargetNode(_model);
    if (node == null) {
      return;
    }
    List<Property> props =
      new ArrayList<Property>();
    props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.MODEL_USEFOROUTPUT.index),
                           null,
                           new ComplexProperty("modelUseForOutput", outputChecked),
                           null, null));
    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
                      node, props);
    updateWorkFlow();
  }
  
  /**
   * Records models added or removed under changeKey with undoKey for reversal. A null or empty
   * list records nothing. For each affected model the first test result with the same model id is
   * also recorded under "testsRemoved"/"testsRestored", so tests move together with their models;
   * for example, removing models A and B where only A has a result records one test.
   */
  protected void setValue(List<ModelType> affectedModels, String changeKey, String undoKey) {
    AbstractBuildNode node = 
    getTargetNode(_model);
    if (node == null) {
      return;
    }
        
    if (affectedModels == null || affectedModels.isEmpty()){
      return;
    }
    List<Property> props =
      new ArrayList<Property>();
    props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.MODEL_ADDED_REMOVED.index), null,
                           new ComplexProperty(changeKey, undoKey, affectedModels), null, null));
  
    // The node data is cast to ClassificationBuildNodeType, and the result list is cast through a
    // raw List to get typed elements.
    ClassificationBuildNodeType buildNode = 
      (ClassificationBuildNodeType)node.getData();
    List<ClassificationResultType> results = 
      new ArrayList<ClassificationResultType>();
    for (ModelType model : affectedModels){
      for (ClassificationResultType result : 
           (List<ClassificationResultType>)(List)buildNode.getResults().getClassificationResult()){
        if (model.getId().equals(result.getModelId())){
          results.add(result);
          break;
        }
      }
    }
    props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_ADDED_REMOVED.index), null,
                           new ComplexProperty("testsRemoved", "testsRestored", results), null, null));

    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"),
                      node, props);
    updateWorkFlow();          
  }

  /**
   * Computes button states from the current selection: viewing needs exactly one selected row
   * whose model is COMPLETE, or READY with a creation date; remove and duplicate need at least one
   * selected row; add is always flagged true.
   */
  private void handleModelSelectionChanged() {

    boolean canView = false;
    int count = getTable().getSelectedRowCount();
    // Only the first selected row is checked for viewability, but the view button also requires a
    // single selection; for example, two rows with a COMPLETE first model give canView true and
    // enableViewBtn false, so the button stays disabled.
    boolean enableViewBtn = count == 1;
    if (count > 0) {
      ModelsTableModel tbl =
        (ModelsTableModel)getTable().getModel();
      int[] selectedRows =
        getTable().getSelectedRowsInModel();
      ModelType mT = 
        (ModelType)tbl.getDataVector().get(selectedRows[0]);
      if (mT.getStatus() == ModelStatusType.COMPLETE) {
          canView =  true;
      } else if (mT.getStatus() == ModelStatusType.READY && mT.getCreationDate() != null) {
          canView  = true;
      }
    }
    _viewModelBtn.setEnabled(canView && enableViewBtn);
    _viewTestBtn.setEnabled(compareEnabled());
    _tuneBtn.setEnabled(tuneEnabled());
    setEnabled(new AbstractButton[] {_removeBtn, _addBtn, _duplicateBtn}, 
               new boolean[] {count > 0, true, count > 0});
  }
  
  /**
   * Tuning is never offered for partitioned models. Otherwise at least one row must be selected,
   * every selected model must be COMPLETE, and the panel must be writable; for example, selecting
   * one COMPLETE and one READY model disables the button.
   */
  private boolean tuneEnabled(){
    if (_isPartitionModel){
        return false;
    } else {
        int[] selectedRows =
           getTable().getSelectedRowsInModel();
        if (selectedRows == null || selectedRows.length == 0){
           return false;
        }
        boolean ready = true;
        ModelsTableModel tbl =
           (ModelsTableModel)getTable().getModel();
        for (int i = 0; i < selectedRows.length; i++) {
           ModelType mT = (ModelType)tbl.getDataVector().get(selectedRows[i]);
              if (mT.getStatus() != ModelStatusType.COMPLETE){
              ready = false;
              break;
           }
        }           
        return isWritable() && ready;
    }
  }
  
  /**
   * Requires more than one result and at least one of them with a creation date; for example, two
   * results with one dated enable the button, while a single dated result does not.
   */
  private boolean compareEnabled(){
    boolean canCompare = false;
    if (_classResults.size() > 1){
      for (ClassificationResultType result : _classResults){
        if (result.getCreationDate() != null){
          canCompare = true;
          break;
        }
      }
    }
    return canCompare;
  }

 
  /**
   * The workflow node comes from the context and the build node data from the first selected
   * inspector element. Any exception, including DBException, is only logged.
   */
  private void viewCompare(List<ClassificationResultType> results) {
    Context context = getContext(_model);
    WorkflowNode wFNode =
      (WorkflowNode)context.getNode();
    try {
      Object bNodeT = 
      ((WorkflowNodeInspectorElement)context.getSelection()[0].getData()).getNode().getData();
      if (bNodeT instanceof ClassificationBuildNodeType) {
        ClassificationBuildNodeType classBTNT =
          (ClassificationBuildNodeType)bNodeT;
        TestCompareNode compareNode = 
          WorkflowEditor.createClassTestCompareNode(context, wFNode, classBTNT, results);
        // If the compare node cannot be created, an error dialog is shown instead of an editor.
        if (compareNode != null) {
          EditorUtil.openDefaultEditorInFrame(compareNode);
        } else {
          MessageDialog.error(this,
                              WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                              WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"), null);
        }
      }
    } catch (DBException e) {
          theLogger.log(Level.SEVERE, e.getMessage(), e);
    } catch (Exception e) {
        theLogger.log(Level.SEVERE,e.getMessage(),e);
      }
  }

  /**
   * Acts on the first selected model row only. SVM models are opened through a SwingWorker; other
   * models are looked up by build node name and model name via ModelNodeUtils and opened in the
   * default editor.
   */
  private void viewModel() {
    int[] selectedRows = getTable().getSelectedRowsInModel();
    ModelsTableModel tbl =
      (ModelsTableModel)getTable().getModel();
    ModelType modelType =
      (ModelType)tbl.getDataVector().get(selectedRows[0]);
          
    // SVM models are opened through a background loader
    if (modelType instanceof CSupportVectorMachineModelType){
        new LoadSVMModelViewer(modelType).execute();
    } else { 
      Class nodeType = null;
      if (modelType instanceof NaiveBayesModelType) {
        nodeType = NBModelNode.class;
      } else if (modelType instanceof DecisionTreeModelType){
        nodeType = DTModelNode.class;
      } else if (modelType instanceof CGeneralizedLinearModelType){
        nodeType = GLMCModelNode.class;
      }
      Context context = getContext(_model);
      String modelName = modelType.getName();
      String buildNodeName = getTargetNode(_model).getData().getName();
      EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)context.getNode(),
                                                                     buildNodeName, modelName));
    }
  }

/**
 * Runs the database read for an SVM model off the event thread, then opens the model viewer or
 * reports the error on the event thread in done.
 */
private class LoadSVMModelViewer extends SwingWorker {
  Exception _ex = null;
  boolean _success = false;
  ModelType _modelType;
  boolean _isLinear = false;

  public LoadSVMModelViewer(ModelType modelT) {
    super();
    _modelType = modelT;
  }
  
  /**
   * Reads the SVMS_KERNEL_FUNCTION setting of the model from the user's connection. Every
   * exception is caught, logged and stored in _ex, and _success is set only after the read
   * completes, so done decides from these fields rather than from get.
   */
  protected Object doInBackground() throws Exception {
    try {
      ConnectionFolder conFold =
        ConnectionFolder.getConnectionFolder(getContext(_model));
      String user = conFold.getUserAccountName();
      Model miningModel =
        new Model(conFold, user, _modelType.getName());
      
      List<String> settingNames = new ArrayList<String>(1);
      settingNames.add("SVMS_KERNEL_FUNCTION");
      List settings = miningModel.getModelSetting(settingNames);
      // Takes the first returned setting and compares its value with "SVMS_LINEAR"; the boolean is
      // the worker's result value.
      _isLinear = ((MiningModelSettings)settings.get(0)).getSettingValue().equals("SVMS_LINEAR");
      _success = true;
    } catch (Exception ex) {
      _ex = ex;
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return _isLinear;
  }
  
  /**
   * Three outcomes: on success the viewer opens if the model has a name; a stored exception is
   * shown in an exception dialog; otherwise a plain error message is shown.
   */
  protected void done() {
    super.done();
    if (_success && _ex == null){
      Context context = getContext(_model);
      AbstractBuildNode bNode =
        getTargetNode(_model);
      String modelName = _modelType.getName();
      if (modelName != null){
        EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)context.getNode(),
                                                                       bNode.getData().getName(),
                                                                       modelName));
      }
    } else if (_ex != null){
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, 
                                          PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), 
                                          PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_MESG"), 
                                          null);
    } else {
      MessageDialog.error(Ide.getMainWindow(), 
                          PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_MESG"), 
                          PropertyLrb.get("PI_MODEL_GROUP_MODEL_MODEL_VIEWER_ERROR_TITLE"), 
                          null);  
    }
  }
}

  /**
   * Table model over a private Vector copy of the model list, so rows reflect the list at
   * construction time; reloadUI replaces the whole model instead of updating it. Edits are not
   * written into the ModelType here but passed to the panel, which records them as property
   * changes.
   */
  class ModelsTableModel extends SimpleBaseTableModel implements BuildNodeTableModel {
    /**
     * Seven column headers, in the order of the index constants below.
     */
    private final String[] COLUMN_NAMES =
      new String[] { PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"), // Model Name
                     PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"), // Output
                     PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"), // Build
                     PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST"), // Test
                     PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE"), // Tune
                     PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"), //Algorithm
                     PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT") }; //Comment
  
    /**
     * These indices must match COLUMN_NAMES and the column numbers used in setupModelsTable.
     */
    private static final int MODEL_NAME = 0;
    private static final int OUTPUT = 1;
    private static final int BUILD = 2;
    private static final int TEST = 3;
    private static final int TUNE = 4;
    private static final int ALGORITHM = 5;
    private static final int COMMENT = 6;

    private Vector<ModelType> _srcData;
    private Map<String, ModelType> _srcMap;

    private boolean _writable = true;

    /**
     * Copies the list into _srcData and indexes the models by name before setting columns and row
     * count.
     */
    public ModelsTableModel(List<ModelType> srcData) {
      super();
      _srcData = new Vector<ModelType>(srcData.size());
      _srcData.addAll(srcData);
      _srcMap = new HashMap<String, ModelType>();
      for (ModelType model : srcData){
        _srcMap.put(model.getName(), model);
      }

      setColumnIdentifiers(COLUMN_NAMES);
      setRowCount(_srcData.size());
      setColumnCount(COLUMN_NAMES.length);
    }
    /**
     * Returns a copy, so callers can change it without affecting the table rows.
     */
    public List<ModelType> getDataList(){
      return new ArrayList<ModelType>(_srcData);
    }
    
    /**
     * The Output column sorts with a Boolean comparator; all others use the superclass default.
     */
    @Override
    public Comparator getColumnSortComparator(int column) {
      switch (column) {
        
      case OUTPUT:
        return BooleanComparator.getComparator();
        default:
        return super.getColumnSortComparator(column);
      }
    }

    /**
     * Returns 0 while _srcData is still unassigned, and otherwise the size of the row list.
     */
    @Override
    public int getRowCount() {
      return _srcData != null ? _srcData.size(): 0;
    }
    
    public void setWritable(boolean writable) {
      _writable = writable;
    }
    /**
     * Returns the live row vector, not a copy; the panel's handlers and renderers index it with
     * model row numbers.
     */
    public Vector getDataVector(){
      return _srcData;
    }
    
    @Override
    public String getOriginalModelName(int row) {
      String origModelName = null; 
        origModelName = _srcData.get(row).getName();  
      return origModelName;  
    }

    /**
     * Pairs the model's name with its use-for-output flag; the assertion guards the row range when
     * assertions are enabled.
     */
    public Pair getValueAtCheckBoxColumn(int row) {
        assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
        ModelType mT = _srcData.get(row);
        return new Pair(mT.getName(), mT.isUseForOutput());
    }

    /**
     * An empty row list yields null for every cell; renderers check for an empty vector before
     * reading rows.
     */
    public Object getValueAt(int row, int col) {
      if (_srcData.isEmpty()){
        return null;
      } 
      assert (col >= 0 && col < getColumnCount()) : "column out of bounds";
      ModelType modelType = _srcData.get(row);
      Object value = null;
      
      switch (col) {
      case MODEL_NAME:
        value = modelType.getName();
        break;
      case OUTPUT:
        value = modelType.isUseForOutput() ? Boolean.TRUE:Boolean.FALSE;
        break;
      case BUILD:
        XMLGregorianCalendar created = 
          modelType.getCreationDate();
        if (created != null){
          value = TimeUtils.formatDate(created);
        } else {
          value = _NOT_BUILT;
        }
        break;
      // The first result with the same model id decides the cell: its formatted creation date if
      // set, else "not tested". For example, a matching result without a date leaves the cell as
      // _NOT_TESTED, and no later result is checked.
      case TEST:
        value = _NOT_TESTED;
            for (ClassificationResultType resultType : 
    				   _classResults) {
          if (modelType.getId().equals(resultType.getModelId())) {
            XMLGregorianCalendar tCreated = resultType.getCreationDate();
            if (tCreated != null) {
              value = TimeUtils.formatDate(tCreated);
            } 
            break;
          } 
        }
        break;
      // Non-classification model types and models without tuning show _NONE. Custom tuning is
      // checked for ROC, then Lift, then Profit; otherwise Cost, then Benefit. A tuning matching
      // none of these still shows _NONE.
      case TUNE:
        value = _NONE;
        if (modelType instanceof ClassificationModelType){
     	   ClassificationModelType bModelType = (ClassificationModelType)modelType;
            String tuningString = _NONE;
            TuningType tuning = bModelType.getTuning();
            if (tuning == null) {
               tuningString = _NONE;
            } else {
                  if (null != tuning.getCustom()){
                     if (null != tuning.getCustom().getSettings().getROC()){
                        tuningString = _ROC;
                     } else if (null != tuning.getCustom().getSettings().getLift()){
                        tuningString = _LIFT;
                     } else if (null != tuning.getCustom().getSettings().getProfit()){
                         tuningString = _PROFIT;
                     }
                  } else {
                     if (null != tuning.getCost()){
                        tuningString = _COST;
                     } else if (null != tuning.getBenefit()){
                        tuningString =  _BENEFIT;
                     }
                  }
                  value = tuningString;
           }
        }
        break;
      case ALGORITHM:
        value = MetaDataHelper.getAlgorithmName(modelType);
        break;
      // A missing annotation shows as an empty string.
      case COMMENT:
        String annotation = modelType.getAnnotation();
        value = annotation != null ? annotation : "";
        break;
      default:
        assert (false) : "Out of bounds column";
      }
      return value;
    }

    /**
     * Only the name, output and comment cells can be edited, and only while the panel is writable.
     */
    public boolean isCellEditable(int row, int col) {
      switch (col){
      case COMMENT:
      case MODEL_NAME:
      case OUTPUT:
        return _writable;
      }
      return false;
    }
    
    
    /**
     * Output and comment edits become property changes through the panel; a name change goes to
     * renameModel with the row vector. Comment edits repaint their cell at once. Any other column
     * throws a RuntimeException.
     */
    public void setValueAt(Object value, int row, int col) {
      ModelType model =
        _srcData.get(row);
      switch (col) {
        case OUTPUT:
          Boolean bool = (Boolean)value;
          List<Pair<String, Boolean>> outputChecked = 
            new ArrayList<Pair<String, Boolean>>();
          // Keyed by model id, whereas getValueAtCheckBoxColumn pairs the flag with the model
          // name.
          outputChecked.add(new Pair(model.getId(), bool));
          ClassificationBuildPIComponentBuildPanel.this.setValue(outputChecked);
          break;
        case MODEL_NAME:
           ClassificationBuildPIComponentBuildPanel.this.renameModel(_srcData, value, row, col);
          break;
        case COMMENT:
            ClassificationBuildPIComponentBuildPanel.this.setValue(model, value);
            fireTableCellUpdated(row, col);
          break;
        default:
          throw new RuntimeException("Not a valid column");
      }
    }
  }
  
  /**
   * The popup menu is rebuilt each time the button is selected: the selected model ids are mapped
   * to _notuning and two actions sharing that map are added. On deselection all popup items are
   * removed, so items never accumulate between openings.
   */
  private void createTuneDropDown() {
      _tuneBtn = new DropDownMenuButton();
      _tuneBtn.setEnabled(false);
      _tuneBtn.setIcon(DataMinerIcons.get(Icons.TUNE));
      _tuneBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_TUNE"));

      _tuneBtn.addItemListener(new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
        
          
          if (e.getStateChange() == ItemEvent.SELECTED) {
            int[] selectedRows = getTable().getSelectedRowsInModel();
            ModelsTableModel tbl =
              (ModelsTableModel)getTable().getModel();
            final Map<String, Object> selectedModels = new HashMap<String, Object>();
            for (int i = 0; i < selectedRows.length; i++) {
              ModelType mT = (ModelType)tbl.getDataVector().get(selectedRows[i]);
              selectedModels.put(mT.getId(), _notuning);
            }
            if (!selectedModels.isEmpty()){
              _tuneBtn.addPopupItem(new AbstractAction(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_NONE")) {
                  public void actionPerformed(ActionEvent ae) {
                    setTuning(selectedModels, _notuning);
                    }
              });
              _tuneBtn.addPopupItem(new AbstractAction(PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TUNE_VALUES_TUNED")) {
                                          public void actionPerformed(ActionEvent ae) {
                                              setCustomTuning(selectedModels);
                                                   }
                                   });
            }
          } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            _tuneBtn.removeAllPopupItems();
          }
        
        }
        });
    }
    
  
  /**
   * Collects the tuning results of the selected models; if none exist, a ClassificationResultType
   * is built for each selected model from its creation date, id, name and status so the dialog has
   * something to show. After the dialog is accepted, its user object must be a Hashtable holding a
   * non-empty "MODEL_SETTING_TUNE_OPTION" map, or nothing is recorded. That map is recorded as the
   * tuning change, and each matching test result with status COMPLETE is marked READY for rerun;
   * for example, tuning models A (tested, COMPLETE) and B (untested) reruns only A.
   */
  private void setCustomTuning(Map<String, Object> selectedModels){
    List<ClassificationResultType> selectedResults = 
      new ArrayList<ClassificationResultType>(selectedModels.size());
    for (ClassificationResultType result : _classResultsForTuning){
      if (selectedModels.containsKey(result.getModelId())){
        selectedResults.add(result);
      }
    }
    if (selectedResults.isEmpty()){
       for (ModelType mod : _models){
          if(selectedModels.containsKey(mod.getId())){
              ClassificationResultType classResult = new ClassificationResultType();
              classResult.setCreationDate(mod.getCreationDate());
              classResult.setModelId(mod.getId());
              classResult.setName(mod.getName());
              classResult.setStatus(mod.getStatus());
              selectedResults.add(classResult);
          }
       }
    }
      TuneDialog dialog = 
       new TuneDialog(getContext(this._model), selectedResults, getTargetNode(this._model));     
      if(new DialogHelper(dialog).showAsDialog(this))
      {
         Object tuning = dialog.getUserObject();
         if(null==tuning)
            return;
         if(!(tuning instanceof Hashtable))
            return;
          Map temp = (Hashtable)((Hashtable)tuning).get("MODEL_SETTING_TUNE_OPTION");
          if(null==temp || temp.isEmpty())
              return;
          Map changedModels = new HashMap();
          for(ClassificationResultType res:_classResults)
          {
          
              if(temp.containsKey(res.getModelId()))
              {
              
                  if(res.getStatus().equals(ModelStatusType.COMPLETE))
                      changedModels.put(res.getModelId(), ModelStatusType.READY);
              }
          }
          List<Property> props = new ArrayList<Property>();
          props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TUNING.index), null, new ComplexProperty("tuningChanged", temp), null, null));
          props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", changedModels), null, null));
          _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_TUNED"), getTargetNode(this._model), props);
          updateWorkFlow();
      }
  }
  
/**
 * Overwrites every value in selectedModels with the given tuning, so the same map passed in by the
 * menu action now holds it. Test results of those models with status COMPLETE are marked READY so
 * their tests rerun. Both changes are recorded in one setValueAt call, so they form a single step.
 * Nothing happens when there is no target node.
 */
private void setTuning(Map<String, Object> selectedModels, Object tuning){
    if ( getTargetNode(_model) == null) {
    return;
    } 
    
     for(String selectedModel:selectedModels.keySet())
     {
          selectedModels.put(selectedModel, tuning);
     }
     
     Map changedModels = new HashMap();
     for(ClassificationResultType res:_classResults)
     {
     
         if(selectedModels.containsKey(res.getModelId()))
         {
         
             if(res.getStatus().equals(ModelStatusType.COMPLETE))
                 changedModels.put(res.getModelId(), ModelStatusType.READY);
         }
     }
     List<Property> props = new ArrayList<Property>();
     props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TUNING.index), null, new ComplexProperty("tuningChanged", selectedModels), null, null));
     props.add(new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", changedModels), null, null));
     _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_TUNED_CHANGED"), getTargetNode(_model), props);
     updateWorkFlow();
}

}
