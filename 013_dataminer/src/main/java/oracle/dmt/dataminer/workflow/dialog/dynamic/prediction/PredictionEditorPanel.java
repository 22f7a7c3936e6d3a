/*
 * Provides the Swing editor for a dynamic prediction node: a tabbed panel with a case ID combo, a
 * table of prediction targets and a table of prediction output columns. Edits go to a copy of the
 * node data held by a PredictionEditorState, which owns both table models and the target lists.
 * Each button or dialog action first changes that state and then calls setupPredictionTargetsTable
 * or setupPredictionOutputTable to rebind the table to the state's current model. Two selection
 * handlers turn the buttons on and off to match what is selected. doWork checks that outputs and
 * inputs exist, then records undo properties and validates the node inside one command
 * transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.MiningTypeUIHelper;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeChangeEvent;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeComboBoxModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.MininigTypeComboBoxSelectionListener;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DynamicPredictionNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Editor for DynamicPredictionNode; the base class reaches the case ID widgets, the first tab
 * title and the state through the overridden getters below.
 */
public class PredictionEditorPanel extends DynamicEditorPanel<DynamicPredictionNode>  implements DataConsumerPanel {

    /**
     * Rules passed in by the constructor and only handed on to createTabs in initUI.
     */
    Map<String, ModelHeuristicRules> modelRules; 

    /**
     * Reads the settings from cachedNodeData, the editor's working copy, not from the live node,
     * so the attribute lists seen by handleAddTargets and doWork already include edits made in
     * this editor.
     */
    @Override
    protected DynamicNodeBaseSettingsType getOriginalDynamicNodeBaseSettings() {
    	return cachedNodeData.getDynamicNodeBaseSettings();
    }

    /**
     * Returns jCaseIdLabel, the narrow label to the right of the combo, not jLabelCaseId, which is
     * the "Case ID:" caption in front of it.
     */
    @Override
    protected JLabel getCaseIDLabel() {
    	return jCaseIdLabel;
    }

    @Override
    protected String getFirstTabTitle() {
    	return PredictionLrb.get("PREDICTION_EDITOR_TAB_TITLE");
    }

  /**
   * Combo the base class fills with candidate case IDs through updateCaseIDs.
   */
  @Override
  protected JComboBox getCaseIDCombo() {
    return jComboBoxCaseId;
  }

  /**
   * Wires buttons, tables and listeners onto the components made by initComponents, so the
   * constructor must call it after initComponents; super.initUI runs last, once this panel's parts
   * exist.
   */
  @Override
  public void initUI() {
    ResourceUtils.resLabel(jLabelCaseId, jComboBoxCaseId, PredictionLrb.get("PREDICTION_EDITOR_PANEL_CASE_ID"));

    JScrollPane jTargetsPane = new JScrollPane(jTargetsTable);
    jTargetsComponent.setComponent(jTargetsPane);
    jTargetsComponent.setLabel(new JLabel(PredictionLrb.get("PREDICTION_EDITOR_PANEL_TARGETS_TITLE")));
    ControlBar controlBar = new ControlBar();
    // The targets bar holds add and remove; add is always usable, remove waits for a selection.
    addTargetBtn = new JButton(OracleIcons.getIcon("add.png"));
    addTargetBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_TARGET"));
    addTargetBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          handleAddTargets();
        }
      });
    controlBar.add(addTargetBtn);
    removeTargetBtn = new JButton(DynamicNodeEditorState.getRemoveIcon());
    removeTargetBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET"));
    removeTargetBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          removeSelectedTargets();
        }
      });
    controlBar.add(removeTargetBtn);
    jTargetsComponent.setControlBar(controlBar);
    
    jTargetsTable.setFillsViewportHeight(true);
    addTargetBtn.setEnabled(true);
    // TargetSelectionHandler enables remove once at least one target row is selected.
    removeTargetBtn.setEnabled(false);

    JScrollPane jPredictionOutputsPane = new JScrollPane(jPredictionOutputsTable);
    jPredictionOutputsComponent.setComponent(jPredictionOutputsPane);
    jPredictionOutputsComponent.setLabel(new JLabel(PredictionLrb.get("PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
    ControlBar controlBarPredictionOutputs = new ControlBar();
    // Although it sits in the outputs bar, Reset acts on the selected rows of the targets table
    // (see resetSelectedTargets).
    resetPredOutputBtn = new JButton("Reset");
    resetPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_RESET_PREDICTION_OUTPUT"));
    resetPredOutputBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          resetSelectedTargets();
        }
      });
    controlBarPredictionOutputs.add(resetPredOutputBtn);
    addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));
    addPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
    addPredOutputBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeAddPredictionOutput();
        }
      });
    controlBarPredictionOutputs.add(addPredOutputBtn);
    removePredOutputBtn = new JButton(DynamicNodeEditorState.getRemoveIcon());
    removePredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
    removePredOutputBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          removeSelectedPredictionOutputs();
        }
      });
    controlBarPredictionOutputs.add(removePredOutputBtn);
    editPredOutputBtn = new JButton(DynamicNodeEditorState.getEditIcon());
    editPredOutputBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
    editPredOutputBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeEditPredictionOutput();
        }
      });
    controlBarPredictionOutputs.add(editPredOutputBtn);
    jPredictionOutputsComponent.setControlBar(controlBarPredictionOutputs);
    
    jPredictionOutputsTable.setFillsViewportHeight(true);
    // All four output buttons start disabled: TargetSelectionHandler controls add and reset,
    // PredictionOutputsSelectionHandler controls remove and edit.
    addPredOutputBtn.setEnabled(false);
    removePredOutputBtn.setEnabled(false);
    editPredOutputBtn.setEnabled(false);
    resetPredOutputBtn.setEnabled(false);
    
    // On this first fill the combo's action listener is not yet attached; later refreshes from
    // handleAddTargets and removeSelectedTargets happen with it attached.
    updateCaseIDs();

    // Passes each newly chosen case attribute on to the base class.
    jComboBoxCaseId.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String selectedAttr = (String)jComboBoxCaseId.getSelectedItem();
          setSelectedCaseAttribute(selectedAttr);
        }
      });

    jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer());
    
    setupPredictionTargetsTable();

    setupPredictionOutputTable();
    
    // A double click opens the edit dialog only when an output row is selected; -1 means no
    // selection, so a double click on empty table space does nothing.
    MouseAdapter mMouseListener =   new MouseAdapter() { 
        @Override 
        public void mousePressed(MouseEvent ev) { 
          if (jPredictionOutputsTable.getSelectedRowInModel() == -1) 
            return; 
          if (ev.getClickCount() == 2)
            hanldeEditPredictionOutput();
        } 
      };
    jPredictionOutputsTable.addMouseListener(mMouseListener);
    
    // Adds the remaining tabs to the main tab pane using the shared state and modelRules.
    createTabs(state, jMainTabPamel, modelRules);
    
    super.initUI();
  }

    /**
     * Runs again after every change to the target list, so it rebinds the table to whatever model
     * the state currently holds and rebuilds the column renderers and the mining type editor each
     * time.
     */
    private void setupPredictionTargetsTable() {
      
      PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
      jTargetsTable.setModel(predictionTargetsTableModel);
      jTargetsTable.setShowGrid(true);
      jTargetsTable.setSorted(true);
      jTargetsTable.setSortColumn(0, true);
  
      ListSelectionModel listSelectionModel = jTargetsTable.getSelectionModel();
      // targetSelectionHandler is a single final instance, so removing it before adding keeps
      // exactly one registration however often this method runs.
      listSelectionModel.removeListSelectionListener(targetSelectionHandler);
      listSelectionModel.addListSelectionListener(targetSelectionHandler);
      
      // Column 0 shows the target name with a valid or warning icon (see CustomCellRenderer);
      // column 2 is the mining type.
      jTargetsTable.getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
      
      TableColumn miningTypeColumn = jTargetsTable.getColumnModel().getColumn(2);
      miningTypeColumn.setCellRenderer(MiningTypeUIHelper.createMiningTypeRenderer());
        
      String[] legalMiningTypes = DynamicApplyHelper.getMiningTypes();
    
      // The combo model reports the mining type of the selected target row as its selection
      // instead of storing one (see PredictionMininigTypeComboBoxModel).
      MininigTypeComboBoxModel miningTypeComboBoxModel = new PredictionMininigTypeComboBoxModel(legalMiningTypes);
      // The listener can veto: returning false keeps the old mining type, returning true lets the
      // change through.
      miningTypeComboBoxModel.addVetoableSelectionListener(new MininigTypeComboBoxSelectionListener() {
              
              public boolean selectionChanged(final MininigTypeChangeEvent e) {
                
                // Changing the type resets that target's outputs, so the user must confirm before
                // anything is changed.
                if (false == MessageDialog.confirm(Ide.getMainWindow(), 
                                                   PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TYPE_CHANGE"), 
                                                   PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TITLE"), 
                                                   null)) {
                  return false;
                }
                
                int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
                
                // The change is only applied to exactly one selected target; with zero or several
                // selected rows it is refused.
                if (selectedRows == null || selectedRows.length != 1) {
                  return false;
                }
                
                PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
                @SuppressWarnings("unchecked")
                List<MiningAttributeType> tabelModel = predictionTargetsTableModel.getSrcData();
        
                MiningAttributeType attrType = tabelModel.get(selectedRows[0]);
                
                String selectedType = e.getNewValue().toString();
                
                // Sets the new type on the state's target attribute found by name, converting the
                // displayed text to its schema value with toSchema, the inverse of the toHuman
                // call used for display.
                MiningAttributeType targetAttr = state.findTargetAttribute(attrType.getName());
                targetAttr.setMiningType(ServerConstants.MiningType.toSchema(selectedType));
                // Regenerates the outputs of the changed target without a second prompt, since the
                // user already confirmed above.
                updateMiningType();
                return true;
              }
            });
            
      JComboBox miningTypeCombo = new JComboBox(miningTypeComboBoxModel);
      miningTypeCombo.setRenderer(MiningTypeUIHelper.createMiningTypeComboRenderer());
  
      // A new combo and editor are made on each call, so each rebuild of the table gets its own
      // editor.
      miningTypeColumn.setCellEditor(new DefaultCellEditor(miningTypeCombo));
    }
    
    /**
     * Rebinds the outputs table to the state's current outputs model, sorts it by the TARGET
     * column and keeps one registration of the selection handler, as in
     * setupPredictionTargetsTable.
     */
    private void setupPredictionOutputTable() {
      PredictionOutputsTableModel predictionOutputsTableModel = state.getTableModelPredictionOutputs();
      jPredictionOutputsTable.setModel(predictionOutputsTableModel);
      jPredictionOutputsTable.setShowGrid(true);
      jPredictionOutputsTable.setSorted(true);
      jPredictionOutputsTable.setSortColumn(PredictionOutputsTableModel.TARGET, true);
      ListSelectionModel predListSelectionModel = jPredictionOutputsTable.getSelectionModel();
      predListSelectionModel.removeListSelectionListener(predictionOutputsSelectionHandler);
      predListSelectionModel.addListSelectionListener(predictionOutputsSelectionHandler);
    }

  /**
   * Order matters: state needs the copied data, initComponents must create jMainTabPamel and the
   * tables' containers before createPartitionTab and initUI use them.
   */
  public PredictionEditorPanel(final Context        context, 
                               DynamicPredictionNode nodeModel, 
                               Map<String, ModelHeuristicRules> modelRules) {
    super(context, nodeModel);

    // The editor works on a copy of the node meta data
    cachedNodeData = (DynamicPredictionNodeType) MetaDataHelper.copyMetadataObject(nodeModel.getData());

    // The state gets both the live node and the working copy; the table models and target lists
    // come from it.
    state = new PredictionEditorState(context, nodeModel, cachedNodeData);
    this.modelRules = modelRules;
    initComponents();
    createPartitionTab(jMainTabPamel, state);
    initRes();

    initUI();
  }

  private TargetsGenericTable jTargetsTable = new TargetsGenericTable();
  /**
   * Both handlers are final single instances so the setup methods can safely remove and re-add
   * them.
   */
  private final TargetSelectionHandler targetSelectionHandler = new TargetSelectionHandler();
  private final PredictionOutputsSelectionHandler predictionOutputsSelectionHandler = new PredictionOutputsSelectionHandler();
  private JButton addTargetBtn;
  private JButton removeTargetBtn;

  private DataMinerTable jPredictionOutputsTable = new DataMinerTable();
  private JButton resetPredOutputBtn;
  private JButton addPredOutputBtn;
  private JButton removePredOutputBtn;
  private JButton editPredOutputBtn;
  
  /**
   * Set once in the constructor; every action reads and changes the targets and outputs through
   * it.
   */
  private PredictionEditorState state;
  
  /**
   * Working copy of the node data; doWork snapshots its prediction attributes and
   * getOriginalDynamicNodeBaseSettings reads from it.
   */
  private DynamicPredictionNodeType cachedNodeData;
  
  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    // Builds the first tab: a case ID row above a vertical split with the targets on top and the
    // outputs below, then puts the tab pane as the only child of this panel.
    jMainTabPamel = new JTabbedPane();
    jPredictionTab = new JPanel();
    jLabelCaseId = new JLabel();
    jComboBoxCaseId = new DataMinerCombBox();
    jSplitPaneTargets = new JSplitPane();
    jTopPanel = new JPanel();
    jTargetsComponent = new ComponentWithTitlebar();
    jBottomPanel = new JPanel();
    jPredictionOutputsComponent = new ComponentWithTitlebar();
    jCaseIdLabel = new JLabel();

    jLabelCaseId.setText("Case ID:");

    // Divider 220 pixels from the top; with a vertical split the "top" and "right" components are
    // the upper and lower panes.
    jSplitPaneTargets.setDividerLocation(220);
    jSplitPaneTargets.setOrientation(JSplitPane.VERTICAL_SPLIT);

    GroupLayout jTopPanelLayout = new GroupLayout(jTopPanel);
    jTopPanel.setLayout(jTopPanelLayout);
    // Each half pads its titled component with container gaps and lets it grow without limit in
    // both directions.
    jTopPanelLayout.setHorizontalGroup(
      jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGap(0, 551, Short.MAX_VALUE).
      addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
               addGroup(jTopPanelLayout.createSequentialGroup().
                        addContainerGap().
                        addComponent(jTargetsComponent, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE).
                        addContainerGap()))
    );
    jTopPanelLayout.setVerticalGroup(
      jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGap(0, 219, Short.MAX_VALUE).
      addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
               addGroup(jTopPanelLayout.createSequentialGroup().
                        addContainerGap().
                        addComponent(jTargetsComponent, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE).
                        addContainerGap()))
    );
                        
    jSplitPaneTargets.setTopComponent(jTopPanel);

    GroupLayout jBottomPanelLayout = new GroupLayout(jBottomPanel);
    jBottomPanel.setLayout(jBottomPanelLayout);
    jBottomPanelLayout.setHorizontalGroup(
      jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGap(0, 551, Short.MAX_VALUE).
      addGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
               addGroup(jBottomPanelLayout.createSequentialGroup().
                        addContainerGap().
                        addComponent(jPredictionOutputsComponent, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE).
                        addContainerGap()))
    );
    jBottomPanelLayout.setVerticalGroup(
      jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGap(0, 215, Short.MAX_VALUE).
      addGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
               addGroup(jBottomPanelLayout.createSequentialGroup().
                        addContainerGap().
                        addComponent(jPredictionOutputsComponent, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE).
                        addContainerGap())));

    // In a vertical split the right component is shown as the bottom pane, so the outputs sit
    // below the targets.
    jSplitPaneTargets.setRightComponent(jBottomPanel);

    jCaseIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jCaseIdLabel.setHorizontalTextPosition(SwingConstants.LEFT);

    GroupLayout jPredictionTabLayout = new GroupLayout(jPredictionTab);
    jPredictionTab.setLayout(jPredictionTabLayout);
    // Horizontally the case ID row has fixed widths (label 60, combo 121, status label 23) and the
    // split pane takes the full width below it.
    jPredictionTabLayout.setHorizontalGroup(
      jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGroup(jPredictionTabLayout.createSequentialGroup().
               addContainerGap().
               addComponent(jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE).
               addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).
               addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE).
               addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).
               addComponent(jCaseIdLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).
               addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      .addComponent(jSplitPaneTargets)
    );
    // Vertically the label and combo share a baseline, the status label is 20 high, and the split
    // pane takes the remaining height.
    jPredictionTabLayout.setVerticalGroup(
      jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addGroup(jPredictionTabLayout.createSequentialGroup().
               addContainerGap().
               addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING).
                        addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).
                                 addComponent(jLabelCaseId).
                                 addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).
                        addComponent(jCaseIdLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).
               addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED). 
               addComponent(jSplitPaneTargets))
    );
    
    jMainTabPamel.addTab("Prediction", jPredictionTab);
    
    // This panel's own layout holds only the tab pane, filling it in both directions.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addComponent(jMainTabPamel)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).
      addComponent(jMainTabPamel)
    );
  }
                    
  /**
   * Opens the target picker with all mining attributes of the working copy, the current targets,
   * case attributes and partition expressions; cancel or an unchanged selection leaves everything
   * as it was.
   */
  private void handleAddTargets() {
    AddTargetsPanel addPredTargetsPanel = 
      new AddTargetsPanel(getContext(), state.getNode(), getOriginalDynamicNodeBaseSettings().getMiningAttributes(),
                          state.getTargetAttributes(), state.getCaseAttributes(), 
                          state.getPartitionExpressions());

    boolean resultOkAdd = addPredTargetsPanel.showAsDialog(this);

    if (resultOkAdd == false)
      return;

    if (addPredTargetsPanel.isDirty()) {
      @SuppressWarnings("unchecked")
      List<MiningAttributeType> checkedAttrs = addPredTargetsPanel.getSelectedAttrsCache();

      // The checked set is compared with the current targets: targets no longer checked are
      // removed, newly checked ones are added, and unchanged targets keep their outputs.
      List<MiningAttributeType> listOfTargetsToRemove = state.getListOfTargetsToRemove(checkedAttrs);
      state.removeTargetsFromList(listOfTargetsToRemove);

      List listOfTargetsToAdd = state.getListOfTargetsToAdd(checkedAttrs);

      for (AttributeType addAT : (List<AttributeType>) listOfTargetsToAdd) {
        // Added targets are taken by name from the state's map of input mining attributes, so the
        // target list holds the same attribute objects as the inputs.
        MiningAttributeType maToAdd = state.getMapInputMiningAttributes().get(addAT.getName());
        state.getTargetAttributes().getMiningAttribute().add(maToAdd);
      }

      // The targets table is rebuilt before the outputs: outputs of removed targets are dropped
      // and default outputs are generated only for the new targets.
      state.updatePredictionTargetsModel();
      setupPredictionTargetsTable();

      state.removeUnusedPredictionTargets(listOfTargetsToRemove);
      List defaultPredictionOutputs = state.generateDefaultPredictionOutputs(listOfTargetsToAdd);
      state.addPredictionTargets(defaultPredictionOutputs);
      setupPredictionOutputTable();

      // refresh the combo with case IDs as the target list has changed
      state.updateAutoSupplementalList();
      // Targets change which attributes can be supplemental or case IDs, so the state's list, the
      // case ID combo and the output tab are all refreshed.
      updateCaseIDs();
      // show the changes done in the target list in the output panel as well
      jOutputHostPanel.updateAutoSupplementalList();
    }
  }

  /**
   * Removes every selected target and then all outputs that use them; an empty selection returns
   * early without changing anything.
   */
  private void removeSelectedTargets() {

    // The indices index the model's source list directly, which is needed because the table is
    // sorted and view order differs from model order.
    int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
    
    if (selectedRows == null || selectedRows.length == 0)
      return;

    PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
    
    @SuppressWarnings("unchecked")
    List<MiningAttributeType> predictionTargetsTableCache = 
      predictionTargetsTableModel.getSrcData();
    
    // Get all selected prediction targets that we want to remove
    List<MiningAttributeType> removeTargets = new ArrayList<>();
    
    // Row objects are collected before anything is removed, because removing by index one at a
    // time would shift the later indices.
    for (int i = 0; i < selectedRows.length; i++) {
      MiningAttributeType selectedTargetAttr = predictionTargetsTableCache.get(selectedRows[i]);
      removeTargets.add(selectedTargetAttr);
    }
    
    state.removeTargetsFromList(removeTargets);
    setupPredictionTargetsTable();

    // Remove all prediction outputs that use the removed targets
    state.removeUnusedPredictionTargets(removeTargets);
    // Case IDs and the output tab are refreshed afterwards, in the same order as in
    // handleAddTargets.
    setupPredictionOutputTable();
    
    // Refresh the combo with case IDs as the target list has changed
    state.updateAutoSupplementalList();
    updateCaseIDs();
    // show the changes done in the target list in the output panel as well
    jOutputHostPanel.updateAutoSupplementalList();
  }

  /**
   * Removes only the selected output columns; targets and case IDs are left alone.
   */
  private void removeSelectedPredictionOutputs() {
    int selectedRows[] = jPredictionOutputsTable.getSelectedRowsInModel();
    
    if (selectedRows == null || selectedRows.length == 0)
      return;

    PredictionOutputsTableModel predOutputsTable = state.getTableModelPredictionOutputs();
    
    @SuppressWarnings("unchecked")
    List<DynamicApplyOutputColumnType> predOutputsTableCache = 
      (List<DynamicApplyOutputColumnType>)predOutputsTable.getDataVector();
    
    List<DynamicApplyOutputColumnType> removeTargets = new ArrayList<>();
    
    for (int i = 0; i < selectedRows.length; i++) {
      DynamicApplyOutputColumnType selectedPredOutput = predOutputsTableCache.get(selectedRows[i]);
      removeTargets.add(selectedPredOutput);
    }
    
    state.removePredictionOutputColumnsFromList(removeTargets);
    
    setupPredictionOutputTable();
  }
  
  /**
   * Restores the outputs of the selected targets; the user is asked first only when getResetList
   * reports existing outputs that will be replaced, otherwise the reset runs without a prompt.
   */
  private void resetSelectedTargets() {
    int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
    
    if (selectedRows == null || selectedRows.length == 0)
      return;
    
    PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
    
    @SuppressWarnings("unchecked")
    List<MiningAttributeType> predictionTargetsTableCache = 
      predictionTargetsTableModel.getSrcData();
    
    List<MiningAttributeType> removeTargets = new ArrayList<>();
    
    for (int i = 0; i < selectedRows.length; i++) {
      MiningAttributeType selectedTargetAttr = predictionTargetsTableCache.get(selectedRows[i]);
      removeTargets.add(selectedTargetAttr);
    }
    
    List<DynamicApplyOutputColumnType> miningAttributeNodes = state.getResetList(removeTargets);
    
    if (!miningAttributeNodes.isEmpty()) {
      boolean yes =
        MessageDialog.confirm(Ide.getMainWindow(), 
                              PredictionLrb.get("PREDICTION_NODE_RESET_WARNING"), 
                              PredictionLrb.get("PREDICTION_NODE_RESET_WARNING_TITLE"), 
                              null);
      // Declining leaves the outputs untouched.
      if (yes != true) {
        return;
      }
    }
    
    state.resetPredictionTargets(removeTargets, miningAttributeNodes);

    setupPredictionOutputTable();
  }
  
  /**
   * Called after a confirmed mining type change: resets the outputs of the single selected target
   * with no further prompt; with zero or several selected rows it does nothing.
   */
  private void updateMiningType() {
    int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
    
    if (selectedRows == null || selectedRows.length != 1)
      return;
    
    PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
    
    @SuppressWarnings("unchecked")
    List<MiningAttributeType> predictionTargetsTableCache = 
      predictionTargetsTableModel.getSrcData();
    
    List<MiningAttributeType> removeTargets = new ArrayList<>();
    
    for (int i = 0; i < selectedRows.length; i++) {
      MiningAttributeType selectedTargetAttr = predictionTargetsTableCache.get(selectedRows[i]);
      removeTargets.add(selectedTargetAttr);
    }
    
    List<DynamicApplyOutputColumnType> miningAttributeNodes = state.getResetList(removeTargets);
    
    state.resetPredictionTargets(removeTargets, miningAttributeNodes);

    setupPredictionOutputTable();
  }
  
  
  /**
   * Adds one output column for the single selected target; the button is only enabled when exactly
   * one valid target is selected, and the check here repeats that rule.
   */
  private void hanldeAddPredictionOutput() {
    int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
    
    if (selectedRows == null || selectedRows.length != 1)
      return;

    PredictionTargetsTableModel predictionTargetsTableModel = state.getTableModelPredictionTargets();
    @SuppressWarnings("unchecked")
    List<MiningAttributeType> tabelModel = 
      predictionTargetsTableModel.getSrcData();

    MiningAttributeType attrType = tabelModel.get(selectedRows[0]); 
    
    String addDialogTitle = DynamicNodesLrb.get("DYNAMIC_PREDICTION_APPLY_OUTPUT_ADD_DIALOG_TITLE");
    DynamicApplyOutputPanel addPredOutputPanel = 
      new DynamicApplyOutputPanel(addDialogTitle, getContext(), state, attrType);

    DialogHelper addPredOutputDialog = new DialogHelper(addPredOutputPanel);
    boolean resultOkAdd = addPredOutputDialog.showAsDialog(this);

    if (resultOkAdd == false) {
      // On OK the new column from the dialog is added to the state and the outputs table rebuilt.
      return; // <- user pressed cancel, do nothing
    }
    
    DynamicApplyOutputColumnType newLine = addPredOutputPanel.getApplyOutputColumn();
    
    state.addPredictionTarget(newLine);
    setupPredictionOutputTable();
  }

  /**
   * Edits the single selected output; the dialog works on a copy so that cancel leaves the stored
   * column untouched.
   */
  private void hanldeEditPredictionOutput() {
    int selectedRows[] = jPredictionOutputsTable.getSelectedRowsInModel();
    String editDialogTitle = "";
    
    if (selectedRows == null || selectedRows.length != 1)
      return;
    
    String defValue = "";

    PredictionOutputsTableModel outputOutputTableModel = state.getTableModelPredictionOutputs();

    @SuppressWarnings("unchecked")
    List<DynamicApplyOutputColumnType> applyOutputColumns = 
      (List<DynamicApplyOutputColumnType>)outputOutputTableModel.getDataVector();
    DynamicApplyOutputColumnType originalDyAppOutColType = applyOutputColumns.get(selectedRows[0]);
    editDialogTitle = DynamicNodesLrb.get("DYNAMIC_PREDICTION_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
    // The output's target name is used to find the matching MiningAttributeType in the state's
    // target list, which the dialog needs to offer options fitting that target.
    defValue = originalDyAppOutColType.getTargetAttributeName();

    MiningAttributeType targetAttrType = null;
    
    for (MiningAttributeType myAttrType : (List<MiningAttributeType>) (List) state.getTargetAttributes().getMiningAttribute()) {
      if (defValue.equals(myAttrType.getName())) {
        targetAttrType = myAttrType;
        break;
      }
    }
    
    assert(targetAttrType != null);
		
    // Copy of the selected column; the original stays in the state until replacePredictionTarget
    // swaps it for the dialog's result.
    DynamicApplyOutputColumnType dyAppOutColType = (DynamicApplyOutputColumnType)MetaDataHelper.copyMetadataObject(originalDyAppOutColType);
    
    DynamicApplyOutputPanel editPredOutputPanel = new DynamicApplyOutputPanel(editDialogTitle, getContext(), state, dyAppOutColType, targetAttrType); 
    DialogHelper editPredOutputDialog = new DialogHelper(editPredOutputPanel);
    boolean resultOkEdit = editPredOutputDialog.showAsDialog(this);

    if (resultOkEdit == false) {
      return; // <- user pressed cancel, do nothing
    }
    
    DynamicApplyOutputColumnType newLine = editPredOutputPanel.getApplyOutputColumn();
    
    // Replacing the original object keeps the column in the state's list instead of adding a
    // second entry.
    state.replacePredictionTarget(originalDyAppOutColType, newLine);
    setupPredictionOutputTable();
  }
  
  // Variables declaration
  private JPanel jPredictionTab;
  private JTabbedPane jMainTabPamel;
  private JLabel jLabelCaseId;
  private JComboBox<String> jComboBoxCaseId;
  private JLabel jCaseIdLabel;
  private JSplitPane jSplitPaneTargets;
  private JPanel jTopPanel;
  /**
   * Titled wrapper holding the targets table's scroll pane and its add and remove bar.
   */
  private ComponentWithTitlebar<JComponent> jTargetsComponent;
  private JPanel jBottomPanel;
  /**
   * Titled wrapper holding the outputs table's scroll pane and its reset, add, remove and edit
   * bar.
   */
  private ComponentWithTitlebar<JComponent> jPredictionOutputsComponent;
  
  // End of variables declaration

  private class CustomCellRenderer extends PredictionCustomCellRenderer {

    /**
     * Icon for targets the renderer treats as valid; getInvalidIcon gives the warning icon for the
     * others.
     */
    public Icon getValidIcon() {
      return OracleIcons.getIcon("attribute.png");
    }

    public Icon getInvalidIcon() {
      return OracleIcons.getIcon("warning.png");
    }

    /**
     * Lets the renderer look up a target's attribute in the state by the name shown in the cell.
     */
    public MiningAttributeType getTargetAttribute(String targetName) {
      return state.findTargetAttribute(targetName);
    }

  }

  /**
   * Enables target and output buttons from the current target selection: remove for any selection,
   * reset for any selection that is all VALID, add output only for exactly one VALID target.
   */
  class TargetSelectionHandler implements ListSelectionListener  {
    public void valueChanged(ListSelectionEvent e) {
      int selectedRows[] = jTargetsTable.getSelectedRowsInModel();
      boolean hasSelection = selectedRows != null && selectedRows.length > 0;

      // Starts true and becomes false at the first selected target whose status is not VALID; for
      // example two rows selected with one invalid enables remove but disables reset and add.
      boolean validTargetsSelection = true;
      
      PredictionTargetsTableModel model = state.getTableModelPredictionTargets();
      
      @SuppressWarnings("unchecked")
      List<MiningAttributeType> list = model.getSrcData();
      
      for (int i = 0; i < selectedRows.length; i++) {
        MiningAttributeType selectedTargetAttr = list.get(selectedRows[i]);
        if (selectedTargetAttr.getStatus().equals(AttributeStatus.VALID) == false) {
          validTargetsSelection = false;
          break;
        }
      }
      
      removeTargetBtn.setEnabled(hasSelection);
      resetPredOutputBtn.setEnabled(validTargetsSelection && hasSelection);
      
      boolean singleSelection = selectedRows != null && selectedRows.length == 1;
      
      addPredOutputBtn.setEnabled(validTargetsSelection && singleSelection);
    }
  }
  
  /**
   * Remove works on one or more selected outputs, edit only on exactly one.
   */
  class PredictionOutputsSelectionHandler implements ListSelectionListener  {
    public void valueChanged(ListSelectionEvent e) {
      int selectedRows[] = jPredictionOutputsTable.getSelectedRowsInModel();
      boolean hasSelection = selectedRows != null && selectedRows.length > 0;
      boolean singleSelection = selectedRows != null && selectedRows.length == 1;
      
      removePredOutputBtn.setEnabled(hasSelection);
      editPredOutputBtn.setEnabled(singleSelection);       
    }
  }
  
  /**
   * Selection reads through to the targets table, so the cell editor always opens showing the
   * selected row's current mining type.
   */
  class PredictionMininigTypeComboBoxModel extends MininigTypeComboBoxModel<String> {

    public PredictionMininigTypeComboBoxModel(String[] items) {
      super(items);
    }

    @Override
    public Object getSelectedItem() {
      int rowInModel = jTargetsTable.getSelectedRowInModel();
      
      // With no selected target row the combo shows no selection.
      if (rowInModel == -1) {
        return null;
      }

      PredictionTargetsTableModel tableModelTargets = state.getTableModelPredictionTargets();
      @SuppressWarnings("unchecked")
      MiningAttributeType attrType = tableModelTargets.getSrcData().get(rowInModel);
      // The stored schema value is turned into its displayed form with toHuman, matching the
      // strings from DynamicApplyHelper.getMiningTypes.
      String miningType = ServerConstants.MiningType.toHuman(attrType.getMiningType());
      return miningType;
    }
  }

  /**
   * Saves the editor: refuses with an error when there are no prediction outputs or no input
   * attributes, otherwise records undo properties and validates the node; returns true only when
   * all of it succeeds.
   */
  @Override
  public boolean doWork() {
    if (state.isApplyOutputColumnListEmpty()) {
      MessageDialog.error(Ide.getMainWindow(), 
                          PredictionLrb.get("PREDICTION_EDITOR_PANEL_ERROR_NOPREDICTIONS"), 
                          PredictionLrb.get("PREDICTION_EDITOR_PANEL_ERROR_ERROR_TITLE"), 
                          null);
      return false;
    }

    if (isInputAttributesListEmpty()) {
      MessageDialog.error(Ide.getMainWindow(), 
                          DynamicNodesLrb.get("EDITOR_PANEL_ERROR_NO_INPUTS"), 
                          PredictionLrb.get("PREDICTION_EDITOR_PANEL_ERROR_ERROR_TITLE"), 
                          null);
      return false;
    }

    DynamicPredictionNode cxnodeModel = getData();

    final CommandProcessor mProcessor = CommandProcessor.getInstance();
    // Opens one transaction so both properties below form a single undoable step; the finally
    // block closes it on every path, including failure.
    mProcessor.beginTrans(PredictionLrb.get("PREDICTION_NODE_PROPERTIES_TRANSACTION_NAME"));

    try {

      // Create list of all properties for which we need to do undo operation
      List<Property> propertyList = new ArrayList<>();

      // Copies of the base settings and the prediction attributes are stored, so later edits to
      // the working copy do not change this snapshot.
      Map<String, Object> immutableState = new HashMap<>();

      immutableState.put("DynamicNodeBaseSettingsType", 
        (DynamicNodeBaseSettingsType) MetaDataHelper.copyMetadataObject(getOriginalDynamicNodeBaseSettings()));

      immutableState.put("PredictionAttributesType", 
        (PredictionAttributesType) MetaDataHelper.copyMetadataObject(cachedNodeData.getPredictionAttributes()));
      
      Property prop = 
        new Property("PREDICTION_NODE_INPUT_COLUMNS", 
                     null,
                     immutableState, 
                     null,
                     null);
      propertyList.add(prop);
      
      // The SQL Expression property is used as trigger for
      // regeneration of the SQL Expression for this node
      String newSQL = "SQL_EXPRESSION_GENERATE";
      prop = 
        new Property("SQL_EXPRESSION", 
                     null,
                     newSQL, 
                     null,
                     null);

      propertyList.add(prop);
      // Hands the property list to the node's undo filter, which needs the node and the context to
      // prepare the undoable change.
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) cxnodeModel.getUndoFilter();
      undoFilter.prepareUndoPropertyList(cxnodeModel, _context, propertyList);

      // Validation runs inside the try, so an exception from it is shown in the failure dialog and
      // doWork returns false.
      cxnodeModel.validateSimple(true); // checks errors, validates node

    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                          e,
                                          PredictionLrb.get("PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),
                                          PredictionLrb.get("PREDICTION_NODE_PROPERTIES_DIALOG_FAILURE_MSG"),
                                          null);
      return false;
    } finally {
      mProcessor.endTrans();
    }

    return true;
  }

  /**
   * Exposes the prediction state to the base class through its general editor state type.
   */
  @Override
  public DynamicNodeEditorState getState() {
    return state;
  }

}
