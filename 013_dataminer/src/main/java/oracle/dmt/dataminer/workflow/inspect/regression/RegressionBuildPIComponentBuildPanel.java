/*
 * Shows a regression build node's models in a sortable property-inspector table and turns user
 * edits into property changes on the node. The constructor loads the node's models and regression
 * test results, lays out the table panel and calls initUI, which creates the table model, cell
 * renderers and toolbar buttons. Edits to names, comments and output flags, and the add and remove
 * actions, are sent to the proxy model through the setValue overloads and followed by
 * updateWorkFlow. After an add or remove, resetModelSettingsTable re-reads both collections and
 * reloadUI rebuilds the table while keeping the selected models selected. Viewing a model, or
 * comparing tested results, opens an IDE editor for the matching node.
 */
package oracle.dmt.dataminer.workflow.inspect.regression;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.utils.comparator.BooleanComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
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
import oracle.dmt.dataminer.workflow.inspect.AbstractButtonState;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.util.Pair;

/**
 * An implementation of a Property Inspector component which displays Regression models
 * of a Regression Build Node.
 */
@SuppressWarnings("serial")
public class RegressionBuildPIComponentBuildPanel
  extends GeneralBuildPIPanel
  implements RegressionBuildPIComponentGUI {

  /**
   * Used by the compare action and the SVM viewer worker to record failures at SEVERE level with
   * the full stack trace.
   */
  private final static Logger theLogger =
    Logger.getLogger(RegressionBuildPIComponentBuildPanel.class.getName());

  // Add proper build and test values for Build Models table
  private static String _NOT_TESTED =
    BuildEditorLrb.get("BUILD_MODEL_NOT_TESTED");
  /**
   * Regression test results of the target node, matched to models by model id. The TEST column
   * values, the TEST icons and the compare button's enabled state are all derived from this list,
   * so it must be replaced whenever the models are reloaded.
   */
  private List<RegressionResultType> _regResults;

  /**
   * Stays disabled unless exactly one selected model is COMPLETE, or READY with a creation date.
   */
  private JButton _viewModelBtn;
  private JButton _viewCompareBtn;
  private JButton _removeBtn;
  private JButton _addBtn;

  private static final String NOT_TESTED = "Not tested";

  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * Constructs an instance of this panel.
   * @param model the proxy model of the property inspector
   */
  public RegressionBuildPIComponentBuildPanel(PropertyModel model) {
    // Without a target node the constructor returns at once, so initComponents never runs and the
    // table panel and the buttons are never created.
    AbstractBuildNode targetNode = getTargetNode(model);
    if (targetNode == null) {
      return;
    }
    // The table model copies these lists, so the order here becomes the unsorted row order.
    _models =
        MetaDataHelper.getModelsCollection((BuildNodeType)targetNode.getData());
    _regResults =
        MetaDataHelper.getRegressionResultsCollection(targetNode);
    initComponents();
    initRes();
    // Build User Interface
    initUI(model);
  }

  @Override
  public Context getContext(PropertyModel model) {
    return RegressionBuildPIComponentHelper.getContext(model);
  }

  @Override
  public AbstractBuildNode getTargetNode(PropertyModel model) {
    return RegressionBuildPIComponentHelper.getTargetNode(model);
  }

  @Override
  public void updateCell(int row, int column) {

      // Fires an update for a single cell, so only that cell is repainted rather than the whole
      // table.
      GenericBaseTableModel _model =
        (GenericBaseTableModel)getTable().getModel();
      _model.fireTableCellUpdated(row, column);
    }

  @Override
  protected int getModelNameIdFromPropertyModel() {
    // The three overrides below give the base panel the index of the regression property for model
    // name, model rerun and test rerun.
    return RegressionBuildNodePropertyModel.MODEL_NAME.index;
  }

  @Override
  protected int getModelsRerunIdFromPropertyModel() {
    return RegressionBuildNodePropertyModel.MODELS_RERUN.index;
  }

  @Override
  protected int getTestsRerunIdFromPropertyModel() {
    return RegressionBuildNodePropertyModel.TESTS_RERUN.index;
  }

  @Override
  public boolean getClearState() {
    return _clearSearchState;
  }

  @Override
  public void setClearState(boolean clearState) {
    _clearSearchState = clearState;
  }

  /**
   * Returns instance of GUI component as JPanel
   * @return the JPanel instance
   */
  @Override
  public JPanel getGUIComponent() {
    return this;
  }

  /**
   * This method is called from within the constructor to initialize
   * the form.
   */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Only the table panel is laid out here: a 4 pixel top gap, standard horizontal gaps, and
        // growth in both directions from a preferred size of 500 by 201.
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
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE))
        );
    }// </editor-fold>

  /**
   * Initializes resources
   */
  public void initRes() {
    // NO_OP
  }

  /**
   * Initializes user interface of the component
   * @param model the proxy model of the property inspector
   */
  @Override
  public void initUI(PropertyModel model) {
    // The base panel initializes first, and the null check matches the constructor's early return.
    super.initUI(model);
    if (getTargetNode(model) == null) {
      return;
    }
    // Set table of models and models settings
    ModelsTableModel modelTableModel =
      new ModelsTableModel(_models);
    setupModelsTable(modelTableModel);
    modelTableModel.setWritable(isWritable());
    // The table panel is given the model-name and algorithm column headers (indices 0 and 4)
    // together with the localized table label.
    dataMinerTablePanel.setup (modelTableModel, BuildEditorLrb.get("BUILD_MODEL_SETTINGS_LBL"), new String[]{modelTableModel.COLUMN_NAMES[0], modelTableModel.COLUMN_NAMES[4]}, 0);
    getTable().addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent event) {
        // On a double click the first selected model row opens in a viewer, but only under the
        // same rule that enables the View Model button: status COMPLETE, or status READY with a
        // creation date. Empty data and empty selection are both ignored.
        if (event.getClickCount() == 2) {
          boolean enableView = false;
          ModelsTableModel _model =
            (ModelsTableModel)getTable().getModel();
          if (_model.getDataVector().isEmpty()) {
            return;
          }
          int rowSelected[] =
            getTable().getSelectedRowsInModel();
          if (rowSelected.length == 0) {
            return;
          }
          ModelType gmt =
            (ModelType)_model.getDataVector().get(rowSelected[0]);
          if (gmt.getStatus() == ModelStatusType.COMPLETE) {
            enableView = true;
          } else {
            if (gmt.getStatus() == ModelStatusType.READY &&
                gmt.getCreationDate() != null) {
              enableView = true;
            }
          }
          if (enableView == true) {

            viewModel();
          }
        }
      }
    });
    _viewModelBtn =
  new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
    _viewModelBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_VIEW"));
    _viewModelBtn.setDisabledIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_DIS));
    _viewModelBtn.setEnabled(false);
    _viewModelBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event) {
        viewModel();
      }
    });
    // Whether this button is enabled depends only on whether any regression result has a test
    // date; it does not depend on the table selection.
    _viewCompareBtn = new JButton(OracleIcons.getIcon("showdifferences.png"));
    _viewCompareBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_RESULTS_COMPARE"));
    _viewCompareBtn.setEnabled(compareEnabled());
    _viewCompareBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event) {
        List<RegressionResultType> tests =
          new ArrayList<RegressionResultType>();
        // Only results that have a creation date, meaning they were actually tested, are passed to
        // the compare view; if none have one, nothing opens.
        for (RegressionResultType regRes : _regResults) {
          if (regRes.getCreationDate() != null) {

            tests.add(regRes);
          }
        }
        if (tests.isEmpty()) {
          return;
        }
        viewCompare(tests);
      }
    });
    // Add model.toolbar remove model button
    _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _removeBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_REMOVE"));
    _removeBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event) {
        // The user confirms first; each selected row is then mapped to its model index before the
        // ModelType is fetched, so the removal stays correct when the table is sorted.
        String message =
          BuildEditDialog.getModelsDeleteMessage(getTable());
        boolean confirmed =
          MessageDialog.confirm(Ide.getMainWindow(), message,
                                BuildEditorLrb.get("REMOVE_MODELS_TITLE"), null,
                                true);
        if (!confirmed) {
          return;
        }
        int[] rows =
          RegressionBuildPIComponentBuildPanel.this.getTable().getSelectedRowsInModel();
        ModelsTableModel tableModel =
          (ModelsTableModel)getTable().getModel();
        List<ModelType> removedModels =
          new ArrayList<ModelType>();
        for (int row = 0; row < rows.length; ++row) {
          removedModels.add((ModelType)tableModel.getDataVector().get(rows[row]));
        }

      // "modelRemoved" is the action and "modelAdded" its opposite, the reverse of the pair the
      // add button passes.
      setValue(removedModels, "modelRemoved",
               "modelAdded");
      }
    });
    // The remove button starts disabled; handleModelSelectionChanged sets its state once rows are
    // selected.
    _removeBtn.setEnabled(false);
    _addBtn = new JButton(OracleIcons.getIcon("add.png"));
    _addBtn.setToolTipText(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADD"));
    _addBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent event) {
        // Models are added only when the target is a RegressionBuildNode. When NewModelPanel hands
        // back a model, it is wrapped in a one-element list and sent as "modelAdded" with
        // "modelRemoved" as its opposite.
        AbstractBuildNode targetNode = getTargetNode(_model);
        if (targetNode instanceof RegressionBuildNode) {
          ModelType newModel =
            NewModelPanel.addNewModel(RegressionBuildPIComponentBuildPanel.this,
                        (BuildNodeType)targetNode.getData(), getContext(_model),
                        targetNode);
          if (newModel != null) {
            List<ModelType> models =
              new ArrayList<ModelType>();
            models.add(newModel);
            setValue(models, "modelAdded",
                     "modelRemoved");
          }
        }
      }
    });
    _addBtn.setEnabled(isWritable());
    // The duplicate button is placed here, although this class never creates it.
    dataMinerTablePanel.addControlBarComponents( _addBtn, _removeBtn, _duplicateBtn, _viewModelBtn, _viewCompareBtn);
    // Each change of selection recomputes the enabled state of the toolbar buttons.
    getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {
        handleModelSelectionChanged();
      }
    });
    getTable().setFillsViewportHeight( true);
  }

  @Override
  public DataMinerTable getTable()
  {
      return dataMinerTablePanel.getTable();
  }


  /**
   * Reloads and updates user interface of the component
   * @param model the proxy model of the property inspector
   */
  public void reloadUI(PropertyModel model) {
    // The proxy model is stored before anything else, because isWritable, getContext and the
    // renderers all read _model.
    _model = (WorkflowNodePropertyProxyModel)model;
    if (getTargetNode(model) == null) {
      return;
    }
    // Update models table
    // Keep selected rows
    int[] modelsIdxs = getTable().getSelectedRowsInModel();
    List<ModelType> selModels =
      null;
    if (modelsIdxs != null && modelsIdxs.length > 0) {
      ModelsTableModel selModelsTableModel =
        (ModelsTableModel)getTable().getModel();
      selModels =
          new ArrayList<ModelType>(modelsIdxs.length);
      for (int i = 0; i < modelsIdxs.length; i++) {
        selModels.add((ModelType)selModelsTableModel.getDataVector().get(modelsIdxs[i]));
      }
    }
    ModelsTableModel modelTableModel =
      new ModelsTableModel(_models);
    // Replacing the table model clears the selection; the loop below finds each new row whose
    // ModelType is contained in the old selection, using ModelType.equals. For example, if rows 0
    // and 2 held models A and C, and after the reload they sit at rows 1 and 0, then rows 0 and 1
    // are selected again.
    setupModelsTable(modelTableModel);
    modelTableModel.setWritable(isWritable());
    if (selModels != null) {
      Vector indices =
        new Vector();
      // update selected rows
      Vector newModels =
        modelTableModel.getDataVector();
      for (int i = 0; i < newModels.size(); i++) {
        ModelType mt = (ModelType)newModels.get(i);
        if (selModels.contains(mt)) {
          indices.add(i);
        }
      }
      if (!indices.isEmpty()) {

        // The collected Integer indices are unboxed into the int array that setSelectedRowsInModel
        // expects.
        Integer[] res =
          (Integer[])indices.toArray(new Integer[indices.size()]);
        int[] ires =
          new int[res.length];
        for (int i = 0; i < res.length; i++) {
          ires[i] = res[i];
        }
        getTable().setSelectedRowsInModel(ires);
      }
    }
    // The results list may have changed during the reload, so the compare button is re-evaluated.
    _viewCompareBtn.setEnabled(compareEnabled());
  }

  @Override
  protected ModelType getModelType(int row) {

    // The view row is converted to a model index before lookup, because sorting makes view order
    // differ from the order of _srcData.
    return (ModelType)((ModelsTableModel)getTable().getModel()).getDataVector().get(getTable().convertRowIndexToModel(row));
  }

  /**
   * Sets up the models table within this panel.
   * @param modelTableModel the table model
   */
  private void setupModelsTable(ModelsTableModel modelTableModel) {

    // Every reload installs a fresh, sorted table model with fixed column order and sizes the
    // columns to their contents. An empty model returns before any renderer or editor is
    // installed, so those are set only when there is at least one row.
    getTable().setModel(modelTableModel);
    getTable().setSorted(true);
    getTable().setUpdateSelectionOnSort(true);
    getTable().getTableHeader().setReorderingAllowed(false);
    getTable().sizeTableToContents();
    getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    if (modelTableModel.getRowCount() == 0) {
      return;
    }
    // BUILD = 2;
    IconCellRenderer iconCellRenderer =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        @Override
        public Icon getIconFor(JTable table, Object value, boolean isSelected,
                               boolean hasFocus, int row, int column) {
          // The renderer reads the ModelType from the model index of the row and shows an icon for
          // its status; it does not use the cell value.
          ModelsTableModel modelTableModel =
            (ModelsTableModel)table.getModel();
          int row1 = table.convertRowIndexToModel(row);
          ModelType model =
            (ModelType)modelTableModel.getDataVector().get(row1);
          return IconCellRenderer.getIconForPIStatus(model.getStatus());
        }
      });
    getTable().getColumnModel().getColumn(2).setCellRenderer(iconCellRenderer);
    // TEST = 3;
    IconCellRenderer iconCellRenderer2 =
      new IconCellRenderer(new IconCellRenderer.IconChooser() {
        @Override
        public Icon getIconFor(JTable table, Object value, boolean isSelected,
                               boolean hasFocus, int row, int column) {

          ModelsTableModel modelTableModel =
            (ModelsTableModel)table.getModel();
          int row1 = table.convertRowIndexToModel(row);
          ModelType model =
            (ModelType)modelTableModel.getDataVector().get(row1);
          // The first result whose model id equals the row's model id is used. If the cell shows
          // _NOT_TESTED, the incomplete icon wins. Otherwise the matched result's status icon is
          // shown, and the error icon appears only when no result matches.
          RegressionResultType match =
            null;
          for (RegressionResultType gresult : _regResults) {
            if (gresult.getModelId().equals(model.getId())) {
              match = gresult;
              break;
            }
          }
          if (value.equals(_NOT_TESTED)) {

            return OracleIcons.getIcon("incompletestatus.png");
          } else {
            if (match != null) {

              return IconCellRenderer.getIconForPIStatus(match.getStatus());
            }
          }
          return OracleIcons.getIcon("database_error.png");
        }
      });
    getTable().getColumnModel().getColumn(3).setCellRenderer(iconCellRenderer2);
    // OUTPUT       = 1;
    TableColumn outputCol =
      getTable().getColumnModel().getColumn(1);
    // The OUTPUT column holds Booleans from isUseForOutput, drawn and edited with the
    // output-specific renderer and editor.
    outputCol.setCellEditor(new OutputCellEditor());
    outputCol.setCellRenderer(new OutputCellRenderer());

    // COMMENT      = 5;
    TableColumn commentCol =
      getTable().getColumnModel().getColumn(5);
    // Comment edits go through a context-aware text editor, and the column width is capped at 200
    // pixels.
    commentCol.setCellEditor(new CommentTextFieldEditor(getContext(_model)));
    commentCol.setMaxWidth(200);
    // MODEL_NAME   = 0;
    TableColumn modelNameCol =
      getTable().getColumnModel().getColumn(0);
    modelNameCol.setMinWidth(100);
    // The name editor is given the workflow model and the build node data. A committed rename
    // reaches ModelsTableModel.setValueAt and then renameModel.
    modelNameCol.setCellEditor(new ModelNameCellEditor(getContext(_model),
                                                       getWorkflowModel(),
                                                       (BuildNodeType)getTargetNode(_model).getData()));
  }

  /**
   * Returns real state of JTablePanel - writable/readable
   * @return boolean - readable - FALSE/ writable - TRUE
   */
  public boolean isWritable() {
    // Writability is decided by the helper from the proxy model; the table model's edit flag and
    // the add button's state are both copied from this value.
    return RegressionBuildPIComponentHelper.isWritable(_model);
  }

  private void setEnabled(AbstractButton[] buttons, boolean[] enabled) {

    // Pairs each button with its own flag and hands them, together with the panel's writability,
    // to AbstractButtonState, which sets the buttons' state.
    boolean isWritable = isWritable();
    AbstractButtonState abstractButtonState =
      new AbstractButtonState(buttons, enabled);
    abstractButtonState.setState(isWritable);
  }

  // model annotation
  private void setValue(ModelType model, Object value) {
    // Stores one model's comment as a map from model id to comment text, wrapped in a
    // "modelAnnotation" property keyed by the annotation index. A null value changes nothing.
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    if (value != null) {
      Map<String, String> modelnamenotes =
        new HashMap<String, String>();
      modelnamenotes.put(model.getId(), (String)value);
      List<Property> properties = new ArrayList<Property>();
      properties.add(new Property(String.valueOf(RegressionBuildNodePropertyModel.MODEL_ANNOTATION.index),
                                  null, new ComplexProperty("modelAnnotation",
                                                            modelnamenotes),
                                  null, null));
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ANNOTATION"),
                        buildNode, properties);
      updateWorkFlow();
    }
  }

  // outputList: List contains modelId and Boolean value if model will be used
  // op output
  private void setValue(List<Pair> outputList) {
    // outputList holds Pairs of model id and Boolean, sent as a single "modelUseForOutput"
    // property under the use-for-output index and followed by a workflow update.
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    List<Property> properties = new ArrayList<Property>();
    properties.add(new Property(String.valueOf(RegressionBuildNodePropertyModel.MODEL_USEFOROUTPUT.index),
                                null, new ComplexProperty("modelUseForOutput",
                                                          outputList), null,
                                null));
    _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_USEFOR_OUTPUT"),
                      buildNode, properties);
    updateWorkFlow();
  }

  /**
   * Process the add/remove action.
   * @param addedRemoved the models to add or remove
   * @param actionID the action ID
   * @param opActionID the opposite action ID
   */
  protected void setValue(List<ModelType> addedRemoved, String actionID,
                          String opActionID) {
    // Nothing happens for a null or empty list. Otherwise the change is sent under the
    // added/removed index, the workflow is updated, and a table reset is queued with invokeLater.
    AbstractBuildNode buildNode = getTargetNode(_model);
    if (buildNode == null) {
      return;
    }
    if (addedRemoved != null && !addedRemoved.isEmpty()) {
      _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_ADDED_REMOVED"),
                        getTargetNode(_model),
                        new ComplexProperty(actionID, opActionID,
                                            addedRemoved),
                        RegressionBuildNodePropertyModel.MODEL_ADDED_REMOVED.index);
      updateWorkFlow();
      // Call at the end
      javax.swing.SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          resetModelSettingsTable(_model);
        }
      });
    }
  }

  /**
   * Updates the build data and refreshes property inspector
   */
  protected void updateWorkFlow() {
    // Kept as an overridable hook that delegates to the inherited internal update.
    updateWorkFlowInternal();
  }

  /**
   * Handles Action Event which occurs when selection in the models table has changed
   */
  private void handleModelSelectionChanged() {
    boolean enabled = false;
    // getSelectedRowCount counts view rows, which is why individualSelection requires exactly one
    // row for the View Model button.
    int indices =
      getTable().getSelectedRowCount();
    boolean individualSelection = indices == 1;
    if (indices > 0) {

      // At least one model has been selected
      ModelsTableModel _model =
        (ModelsTableModel)getTable().getModel();
      int[] modelIndices =
        getTable().getSelectedRowsInModel();
      if (modelIndices.length == 0) {
        // handle negative path
        return;
      }
      // The first selected model.
      ModelType selectedModel =
        (ModelType)_model.getDataVector().get(modelIndices[0]);
      // select one model from selection
      if (selectedModel.getStatus() == ModelStatusType.COMPLETE) {
        enabled = true;
      } else {

        if (selectedModel.getStatus() == ModelStatusType.READY &&
            selectedModel.getCreationDate() != null) {
          enabled = true;
        }
      }
    }
    _viewModelBtn.setEnabled(enabled && individualSelection);
    _viewCompareBtn.setEnabled(compareEnabled());
    // The flags line up with the buttons by position: compare follows the view rule, remove needs
    // at least one selected row, add uses indices != -1, and duplicate uses true.
    setEnabled(new AbstractButton[] { _viewCompareBtn, _removeBtn, _addBtn,
                                      _duplicateBtn },
               new boolean[] { enabled, indices > 0, indices != -1, true });
  }

  /**
   * Indicates if compare action is enabled to allow comparing regression test results
   * @return true - if compare action is enabled false otherwise
   */
  private boolean compareEnabled() {

    // Returns true as soon as one result has a creation date. An empty results list, or one with
    // no dated results, returns false.
    boolean enabled = false;
    for (RegressionResultType result : _regResults) {
      if (result.getCreationDate() != null) {
        enabled = true;
        break;
      }
    }
    return enabled;
  }

  /**
   * Called when 'Compare' action is invoked from toolbar
   * @param tests list of selected regression test result objects
   */
  private void viewCompare(List<RegressionResultType> tests) {

    // The compare node is built from the inspector's first selected element, and only when the
    // node behind it is a RegressionBuildNodeType. A null compare node shows an error dialog; any
    // exception is logged and not shown to the user.
    Context context = getContext(_model);
    WorkflowNode wfNode = (WorkflowNode)context.getNode();
    try {

      WorkflowNodeInspectorElement proxy =
        (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
      NodeType source =
        proxy.getNode().getData();
      if (source instanceof RegressionBuildNodeType) {

        TestCompareNode testCompareNode =
          WorkflowEditor.createRegressTestCompareNode(context, wfNode,
                                                      (BuildNodeType)source,
                                                      tests);
        if (testCompareNode != null) {
          EditorUtil.openDefaultEditorInFrame(testCompareNode);
        } else {

          MessageDialog.error(this,
                              WorkflowEditorLrb.get("MODEL_DISPLAY_UNABLE_TO_GENERATE_NODE"),
                              WorkflowEditorLrb.get("MODEL_DISPLAY_ERROR_TITLE"),
                              null);
        }
      }

    } catch (DBException exception) {
      theLogger.log(Level.SEVERE, exception.getMessage(), exception);
    } catch (Exception exception) {
      theLogger.log(Level.SEVERE, exception.getMessage(), exception);
    }
  }

  /**
   * Called when 'View Model' action is invoked from toolbar
   */
  private void viewModel() {

    // Expects at least one selected row, otherwise index 0 throws. Both callers guard this: the
    // double-click handler returns on an empty selection, and the View Model button is enabled
    // only for a single selected row.
    int rowSelected[] =
      getTable().getSelectedRowsInModel();
    ModelType gmd =
      (ModelType)((ModelsTableModel)getTable().getModel()).getDataVector().get(rowSelected[0]);
    // SVM models are handed to a SwingWorker, which reads a setting from the database off the
    // event thread before opening the viewer. Every other model type is looked up at once by build
    // node name and model name.
    if (gmd instanceof RSupportVectorMachineModelType) {
      new LoadSVMModelViewer(gmd).execute();

    } else {
      // start viewers
      Class viewerNode = null;
      if (gmd instanceof RGeneralizedLinearModelType) {
        viewerNode = GLMRModelNode.class;
      }
      Context context = getContext(_model);
      String modelName = gmd.getName();
      String buildNodeName = getTargetNode(_model).getData().getName();

      EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)context.getNode(),
                                                                       buildNodeName, modelName));

    }
  }

    /**
     * Models table model
     **/
    class ModelsTableModel
        extends SimpleBaseTableModel
        implements BuildNodeTableModel {

         /**
          * The order of the headers must match the column constants below and the fixed column
          * indices used in setupModelsTable.
          */
         private String[] COLUMN_NAMES =
             {PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_NAME"),
             PropertyLrb.get("PI_ATTRIBUTES_MODEL_USE_FOR_OUTPUT"),
             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_BUILD"),
             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_TEST"),
             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_ALGORITHM"),
             PropertyLrb.get("PI_ATTRIBUTES_GROUP_MODEL_SETTINGS_TABLE_BUILD_MODEL_COMMENT")};
           

        private static final int MODEL_NAME = 0;
        private static final int OUTPUT = 1;
        private static final int BUILD = 2;
        private static final int TEST = 3;
        private static final int ALGORITHM = 4;
        private static final int COMMENT = 5;

        /**
         * _srcData is a copy of the list passed in, so clearing the panel's lists later does not
         * empty a table model that is still in use. _srcMap is keyed by model name; when two
         * models share a name, the later one replaces the earlier.
         */
        private Vector<ModelType> _srcData;
        private Map<String, ModelType> _srcMap;
        private boolean _writable = true;

        /**
         * Constructs an instance of the table model.
         * @param modelsList the list of models
         */
        public ModelsTableModel(List<ModelType> modelsList) {
            _srcData =
                    new Vector<ModelType>(modelsList.size());
            _srcData.addAll(modelsList);
            _srcMap =
                    new HashMap<String, ModelType>();
            for (ModelType m : modelsList) {
                _srcMap.put(m.getName(), m);
            }
            setColumnIdentifiers(COLUMN_NAMES);
            setRowCount(_srcData.size());
            setColumnCount(COLUMN_NAMES.length);
        }

        /**
         * Returns a new list each time, so a caller that changes it does not alter the rows.
         */
        @Override
        public List<ModelType> getDataList() {
            return new ArrayList<ModelType>(_srcData);
        }

        @Override
        public Comparator getColumnSortComparator(int i) {
            switch (i) {

            // Output cells hold Booleans and are sorted with the Boolean comparator; every other
            // column uses the base comparator.
            case OUTPUT:
              return BooleanComparator.getComparator();
            default:
              return super.getColumnSortComparator(i);
            }
        }

        @Override
        public int getRowCount() {
            // Returns 0 while _srcData is still null, for example if it is called before the
            // constructor body has assigned the vector.
            return _srcData != null ? _srcData.size() : 0;
        }

        public void setWritable(boolean isWriteable) {
            _writable = isWriteable;
        }

        /**
         * Returns the live backing vector, not a copy, so its indices are model indices and any
         * change to it changes the rows.
         */
        public Vector getDataVector() {
            return _srcData;
        }

        public String getOriginalModelName(int index) {
            return _srcData.get(index).getName();
        }

        public Pair<String, Boolean> getValueAtCheckBoxColumn(int row) {
            assert row >= 0 && row < this.getRowCount() : "row out of bounds!";
            ModelType model =
              _srcData.get(row);
            // Pairs the model's name with its use-for-output flag for the checkbox column; the
            // assert requires a valid model index.
            return new Pair(model.getName(), model.isUseForOutput());
        }

        /**
         * Returns requested objects depending on a column an row
         * @param row the requested row
         * @param column the requested column
         * @return requested object
         */
        public Object getValueAt(int row, int column) {
            // An empty model returns null for every cell rather than indexing into _srcData.
            if (_srcData.isEmpty()) {
                return null;
            }
            assert (column >= 0 && column < getColumnCount()) : "column out of bounds";
            ModelType model = _srcData.get(row);
            Object value = null;
            switch (column) {
            case MODEL_NAME:
              value = model.getName();
              break;
            case OUTPUT:
              value = model.isUseForOutput();
              break;
            case BUILD:
              XMLGregorianCalendar builddate =
                model.getCreationDate();
              if (builddate == null) {
                // A model with no creation date shows the not-built text; otherwise its creation
                // date is formatted.
                value = _NOT_BUILT;
              } else {
                value = TimeUtils.formatDate(builddate);
              }
              break;
            case TEST:
              // _NOT_TESTED is the default. For example, a model whose matching result has a
              // creation date shows that date, while a matching result with no date, or no
              // matching result at all, keeps _NOT_TESTED. The test-column renderer compares
              // against this same constant.
              value = _NOT_TESTED;

              for (RegressionResultType regRes : _regResults) {
                if (model.getId().equals(regRes.getModelId())) {
                  XMLGregorianCalendar testdate =
                    regRes.getCreationDate();
                  if (testdate != null) {
                    // model is tested, set test date
                    value = TimeUtils.formatDate(testdate);
                  }
                  break;
                }
              }
              break;
            case ALGORITHM:
              // The algorithm name is derived from the model through MetaDataHelper, and a null
              // annotation is shown as an empty string.
              value = MetaDataHelper.getAlgorithmName(model);
              break;

            case COMMENT:
                String comment = model.getAnnotation();
                value = comment != null ? comment : "";
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return value;
        }

        @Override
        public boolean isCellEditable(int row, int column) {

            // Only the comment, name and output columns can ever be edited, and only when the
            // panel is writable.
            if (column == COMMENT || column == MODEL_NAME ||
                column == OUTPUT) {
                return _writable;
            }
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // A comment edit is stored through the annotation property and its cell repainted at
            // once. A rename is delegated to renameModel along with the backing vector. An output
            // toggle becomes a one-pair list of model id and flag. Edits to any other column are
            // ignored.
            if (column == COMMENT) {
                ModelType model = _srcData.get(row);
                setValue(model, value);
                fireTableCellUpdated(row, column);
            } else {
                if (column == MODEL_NAME) {
                    // Rename model
                    renameModel(_srcData, value, row, column);
                } else if (column == OUTPUT) {
                  ModelType model = _srcData.get(row);
                  Boolean useForOutput = (Boolean) value;
                  List<Pair> outputList = new ArrayList<Pair>();
                  outputList.add(new Pair(model.getId(), useForOutput));
                  setValue(outputList);
                }
            }
        }
    }

    /**
     * Reloads items and updates the values associated to them.
     * @param model the proxy model of the property inspector
     */
    public void resetModelSettingsTable(PropertyModel model) {

        // With no target node nothing is reloaded.
        AbstractBuildNode buildNode = getTargetNode(model);
        if (buildNode == null) {

            return;
        }
        // The old lists are cleared before new ones are fetched. The current table model holds its
        // own copy of the models, so its rows stay intact until reloadUI replaces it.
        _models.clear();
        _models =
                MetaDataHelper.getModelsCollection((BuildNodeType)buildNode.getData());
        _regResults.clear();
        _regResults =
                MetaDataHelper.getRegressionResultsCollection(buildNode);
        reloadUI(model);
    }


    /**
     * Reads the SVM kernel-function setting from the database on a background thread, then opens
     * the model viewer on the event thread in done.
     */
    private class LoadSVMModelViewer
        extends SwingWorker {
        Exception _ex = null;
        boolean _success = false;
        ModelType _modelType;

        /**
         * Holds whether the first returned setting equals SVMS_LINEAR; doInBackground returns it
         * as the worker's result.
         */
        boolean _isLinear = false;

        public LoadSVMModelViewer(ModelType modelType) {
            super();
            _modelType = modelType;
        }

        @Override
        protected Object doInBackground() throws Exception {

            // Any failure, including an empty settings list, is stored in _ex and logged, so done
            // can report it instead of opening a viewer.
            try {
                ConnectionFolder conFolder =
                    ConnectionFolder.getConnectionFolder(getContext(_model));
                String userName =
                    conFolder.getUserAccountName();
                Model model =
                    new Model(conFolder, userName, _modelType.getName());
                // get the option value
                List<String> optionLists =
                    new ArrayList<String>(1);
                optionLists.add("SVMS_KERNEL_FUNCTION");
                List<MiningModelSettings> settings =
                    model.getModelSetting(optionLists);
                _isLinear =
                        (settings.get(0)).getSettingValue().equals("SVMS_LINEAR");
                _success = true;
            } catch (Exception e) {
                _ex = e;
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            return _isLinear;
        }

        @Override
        protected void done() {
            super.done();
            // Success opens the model node's editor, looked up by the build node name and the
            // model name. A stored exception shows an exception dialog. Any other outcome shows a
            // generic error message.
            if (_success && _ex == null) {

                Context context = getContext(_model);

                String modelName = _modelType.getName();
                if (modelName != null) {
                    EditorUtil.openDefaultEditorInFrame(ModelNodeUtils.findModelNode((WorkflowNode)context.getNode(),
                                                                                     getTargetNode(_model).getData().getName(),
                                                                                     modelName));
                }
            } else if (_ex != null) {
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
}
