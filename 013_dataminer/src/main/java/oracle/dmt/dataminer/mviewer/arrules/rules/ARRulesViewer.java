/*
 * Shows the rules held by an ARRulesViewerState in a table, with a detail viewer below it for the
 * selected rules. The owning panel drives the calls. beforeLoad clears the details and the row
 * count. afterLoad rebuilds the table model, renderers, aggregate hint and hidden columns from the
 * state, and afterQuery only refreshes the counts and row data. A single selection listener turns
 * the selected model rows into Rule objects for the detail viewer. Control-bar buttons open
 * dialogs that save the rules or change the item-set structure applied to every loaded rule.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.IconHintLabel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.model.ar.ItemSetStructure;
import oracle.dmt.dataminer.core.model.ar.Rule;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.ItemSetStructurePreferencePanel;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.UITools;
import oracle.javatools.icons.OracleIcons;

/**
 * Displays rules information in a table using a table-model.
 * <br>
 * <br>
 * And offers rule-detail information and aggregates-detail information for selective rules.
 */
@SuppressWarnings("serial")
public class ARRulesViewer extends JPanel implements DataminerGUIPanel {

  /**
   * Shared with the main panel, which loads and queries it in the background before calling
   * afterLoad or afterQuery here.
   */
  private ARRulesViewerState state;
  /**
   * Replaced on every afterLoad; updateColumnsToDisplay and the renderer loop read
   * getLastColumnIndex from it, so it must be set up first.
   */
  private ARRulesViewerTableModel tableModel;
    
  private JPanel jPanel1;
  private JSplitPane jSplitPane1;
  private ARRuleDetailViewer ruleDetailViewer;
  private DataMinerTablePanel rulesTablePanel;

  // Button that saves the rules of the table
  private JButton jSaveRulesBtn;

  // Button for ItemSetStructure format configuration
  private JButton jRuleStructureBtn;
    
  // Hint shown when the model has aggregates
  private IconHintLabel jAggregatesHintLbl;

  // Single selection listener shared across loads
  private final RulesTableSelectionListener rulesSelectionListener = new RulesTableSelectionListener();
    
  /**
   * The order matters: initComponents creates the table panel and detail viewer that initUI wires
   * up, and initRes creates the aggregates hint used later by checkAggregates.
   */
  public ARRulesViewer(ARRulesViewerState state) {
    this.state = state;
    initComponents();
    initRes();
    initUI();
  }

  @SuppressWarnings("unchecked")
  private void initComponents() {

    jSplitPane1 = new JSplitPane();
    jPanel1 = new JPanel();
    rulesTablePanel = new DataMinerTablePanel();
    ruleDetailViewer = new ARRuleDetailViewer();

    jSplitPane1.setBorder(null);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // The top (table) side receives 65% of any extra height when the split pane is resized, and
    // the detail side receives the rest.
    jSplitPane1.setResizeWeight(0.65);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(jPanel1Layout
                                     .createParallelGroup(GroupLayout.Alignment.LEADING)
                                     .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                                               .addComponent(rulesTablePanel, GroupLayout.DEFAULT_SIZE, 596,
                                                             Short.MAX_VALUE).addContainerGap()));
    jPanel1Layout.setVerticalGroup(jPanel1Layout
                                   .createParallelGroup(GroupLayout.Alignment.LEADING)
                                   .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                                             .addComponent(rulesTablePanel, GroupLayout.DEFAULT_SIZE, 284,
                                                           Short.MAX_VALUE).addContainerGap()));

    // In a vertical split the "left" component is the top one and the "right" component is the
    // bottom one.
    jSplitPane1.setLeftComponent(jPanel1);
    jSplitPane1.setRightComponent(ruleDetailViewer);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout
                              .createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup().addGap(0, 0, 0)
                                        .addComponent(jSplitPane1).addGap(0, 0, 0)));
    layout.setVerticalGroup(layout
                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE));
  }


  public void initRes() {
      jAggregatesHintLbl = new IconHintLabel(ARRulesLrb.get("AR_AGGREGATES_HINT"));
  }

  public void initUI() {
    // remove all existing rule details
    ruleDetailViewer.displayDetailsFor(Collections.<Rule>emptyList());
                
    //set-up ItemSetStructureBtn
    jRuleStructureBtn = new JButton();
    // The gear button opens the item-set structure dialog; it needs at least one loaded rule to
    // take the current structure from.
    jRuleStructureBtn.setIcon(OracleIcons.getIcon("extras/small-gear.png"));
    jRuleStructureBtn.addActionListener(new ItemSetStructureActionListener());
    jRuleStructureBtn.setToolTipText(ARRulesLrb.get("RULE_ITEMSET_FORMAT_BTN_TOOLTIP"));
                
    jSaveRulesBtn = new JButton(ARRulesLrb.get("SAVE_RULES_TITLE"));
    jSaveRulesBtn.addActionListener(new ArSaveRulesActionListener());
    // add buttons to the control bar of the table
    rulesTablePanel.addControlBarComponents(jSaveRulesBtn, jRuleStructureBtn);
  }

  
  /**
   * Details are cleared and the title reads zero of zero until afterQuery writes the real counts.
   */
  void beforeLoad() {
    ruleDetailViewer.displayDetailsFor(null);
    setRowsOutOfTotalLabel(0,0);
  }

  /**
   * setupArTable must run before updateColumnsToDisplay, which needs the new model's
   * getLastColumnIndex; afterQuery then fills the counts and rows.
   */
  void afterLoad() {
    setupArTable();
    checkAggregates();   
    updateColumnsToDisplay();
    afterQuery();
  }

  void afterQuery() {
    // The title shows how many rules the state currently holds against the model's total rule
    // count.
    setRowsOutOfTotalLabel(state.getRulesData().size(), state.getTotalRulesCount());
    setupArTableData();
  }
    
  /**
   * Both counts are formatted with NumericFormat and placed into the resource pattern through
   * MessageFormat; the result becomes the table panel's title.
   */
  private void setRowsOutOfTotalLabel(Integer currentCount, Integer totalCount) {
    String format = ARRulesLrb.get("RULES_ROWS_OUT_OF_TOTAL");
    String currentStr = NumericFormat.format(currentCount.intValue());
    String totalStr = NumericFormat.format(totalCount.intValue());
    String result = MessageFormat.format(format, currentStr, totalStr);
    rulesTablePanel.setTitle(result);
  }        

  private void checkAggregates() {
    // The hint is added or removed on every load, so it follows the current state rather than
    // piling up.
    boolean hasAggregates = state.aggregates().size() > 0;
    if (hasAggregates)
      rulesTablePanel.addHint(jAggregatesHintLbl);
    else
      rulesTablePanel.removeHint(jAggregatesHintLbl);
    ruleDetailViewer.enableAggregateDetails(hasAggregates);
  }

  private void setupArTable() {
    // With aggregates the model is also given the aggregate list, which adds 8 columns per
    // aggregate after the base columns.
    tableModel = state.aggregates().size() > 0 ?
      new ARRulesViewerTableModel(state.getDatabaseVersion(), state.aggregates()) :
      new ARRulesViewerTableModel(state.getDatabaseVersion());

    rulesTablePanel.getTable().setColumnSelectorAvailable(true);
    rulesTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Removing before adding keeps exactly one registration when the table is set up again on each
    // load; removing a listener that is not registered does nothing.
    rulesTablePanel.getTable().getSelectionModel().removeListSelectionListener(rulesSelectionListener);
    rulesTablePanel.getTable().getSelectionModel().addListSelectionListener(rulesSelectionListener);
    rulesTablePanel.getTable().setFixedColumns(1, 65);
    rulesTablePanel.setup(tableModel, null,
                          new String[] {
                            ARRulesViewerTableModel.COLUMN_NAMES[1],
                            ARRulesViewerTableModel.COLUMN_NAMES[2]
                          }, 0);

    // Renderers below are set by fixed column index on this full column model.
    javax.swing.table.TableColumnModel columnModel = rulesTablePanel.getTable().getFullColumnModel();

    HistogramBarRenderer renderer = 
      new HistogramBarRenderer(4, true, Formats.ModelViewer.getPercentage());
    TableCellRenderer percentRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();
    TableCellRenderer numericRenderer =  FormatTableCellRenderer.getModelViewerNumericRenderer();
    TableCellRenderer integerRenderer = FormatTableCellRenderer.getIntegerRenderer();

    // Column 3 is drawn as a histogram bar scaled to this maximum; a missing or zero value falls
    // back to 100.0.
    Double userMaxVal =  state.getMaximumLiftValue();
    if( (userMaxVal == null) || (userMaxVal == 0.0) ){
      renderer.setMaximumValue(100.0); // default maximum when no lift value is available
    }else{
      renderer.setMaximumValue(userMaxVal);
    }
    columnModel.getColumn(3).setCellRenderer(renderer);
    columnModel.getColumn(4).setCellRenderer(percentRenderer);
    columnModel.getColumn(5).setCellRenderer(percentRenderer);
    columnModel.getColumn(6).setCellRenderer(integerRenderer);
    columnModel.getColumn(8).setCellRenderer(percentRenderer);
    columnModel.getColumn(7).setCellRenderer(percentRenderer);
    // Column 9 gets a percent renderer only for 12.2 or later databases; the model is built with
    // the same database version.
    if (DbVersionHelper.isDB122Up(state.getDatabaseVersion())) {
     columnModel.getColumn(9).setCellRenderer(percentRenderer);
    }
    
    // numeric renderer for the 8 statistics columns of each aggregate
    for( int i = 0; i < state.aggregates().size(); i++ ){
      for( int j = 0; j < 8; j++ ){
        // Each aggregate adds 8 columns after the base columns. With B base columns,
        // aggregate 1 takes columns B+8 to B+15.
        columnModel.getColumn(tableModel.getLastColumnIndex() + i*8 + j).setCellRenderer(numericRenderer);
      }
    }

    // Show an empty screen with information about the absence of entries
    // if there is no rules displayed.
    if(state.getTotalRulesCount() == 0){
      // This text is set only when the model has no rules at all, not when a query merely returns
      // none.
      rulesTablePanel.getTable().setNoEntryInstructionText(ARRulesLrb.get("NO_RULES_IN_MODEL"));
    }
  }

  private void setupArTableData() {
    // Rows are pushed into the table only after setupArTable has installed the matching model.
    UITools.setTableModelData(getRulesTable(), state.getRulesData());
    rulesTablePanel.getTable().autoSizeColumnsToFit();
  }


  /**
   * Builds the list of aggregate columns to hide from the user's preferences; each aggregate block
   * has 5 statistic columns followed by 3 related columns, 8 in all.
   */
  private void updateColumnsToDisplay() {
    ARPreferences prefs = ARPreferences.getInstance();

    boolean excludeRule = !prefs.getShowRuleColumn();

    boolean excludeAntecedent = !prefs.getShowAntecedentColumn();
    boolean excludeConsequent = !prefs.getShowConsequentColumn();
    boolean excludeItemsetAntecedent = !prefs.getShowItemsetAntecedentColumn();
    boolean excludeItemsetConsequent = !prefs.getShowItemsetConsequentColumn();
    boolean excludeAverage = !prefs.getShowAverageColumn();

    // The order of this array is the order of the 5 statistic columns in each aggregate block, and
    // a true entry means the column is hidden.
    boolean [] aStatColumns = new boolean [] {
      excludeRule,
      excludeAntecedent,
      excludeConsequent,
      excludeItemsetAntecedent,
      excludeItemsetConsequent
    };

    List<Integer> columnsToHide = new ArrayList<Integer>();

    // Example with getLastColumnIndex 10, two aggregates and only the consequent column switched
    // off: the first loop checks 10–14 and 18–22 and hides 12 and 20; the second loop checks 15–17
    // and 23–25 and hides 17 and 25.
    int colOffset = tableModel.getLastColumnIndex();
    //loop over the aggregates
    for( int i = 0; i < state.aggregates().size(); i++ ){
      //loop over stats columns
      for (boolean hiddenStatCol: aStatColumns) {
        if (hiddenStatCol)
          columnsToHide.add(colOffset);
        colOffset++;
      }
      colOffset += 3; //skip the 3 columns handled in the next loop
    }

    // Starts just after the first block's 5 statistic columns, at the first of its 3 following
    // columns.
    colOffset = tableModel.getLastColumnIndex() + aStatColumns.length;
    //loop over the aggregates
    for(int i = 0; i < state.aggregates().size(); i++) {
      //loop over the 3 columns following the stats columns
      for (int j = 0; j < 3; j++) {
        // Column j of these three follows statistic column j (rule, antecedent or consequent): it
        // is hidden when that column is hidden or when averages are switched off.
        if (aStatColumns[j] || excludeAverage)
          columnsToHide.add(colOffset);
              
        colOffset++;
      }
      // Skips the next block's 5 statistic columns to reach its 3 following columns.
      colOffset += aStatColumns.length; 
    }

    int[] returnVal = new int[columnsToHide.size()]; 

    for (int i = 0; i < columnsToHide.size(); i++)
      returnVal[i] = columnsToHide.get(i);

    // The computed indices replace the table's hidden-column set on each load.
    rulesTablePanel.getTable().setHiddenColumns(returnVal);
  }

  DataMinerTable getRulesTable(){
    return rulesTablePanel.getTable();
  }

  /**
   * handles rule selection to update rule detail 
   */
  private class RulesTableSelectionListener implements ListSelectionListener {

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Events fired while the selection is still changing are ignored, so the details update once
      // per finished selection.
      if (e.getValueIsAdjusting())
        return;

      // The cast below depends on this; it is checked only when assertions are enabled.
      assert rulesTablePanel.getTable().getModel() instanceof ARRulesViewerTableModel;

      // Model indices are used so that a sorted view still maps to the right Rule.
      int[] selectedRows = rulesTablePanel.getTable().getSelectedRowsInModel();
      ARRulesViewerTableModel model = (ARRulesViewerTableModel)rulesTablePanel.getTable().getModel();
      List<Rule> selectedRules = new ArrayList<Rule>(selectedRows.length);
      for (int selectedRow = 0; selectedRow < selectedRows.length; selectedRow++) {
        selectedRules.add(model.getRow(selectedRows[selectedRow]));
      }
      // A multi-row selection passes every selected rule to the detail viewer, in the order the
      // rows were returned.
      ruleDetailViewer.displayDetailsFor(selectedRules);
    }
  }

  private class ItemSetStructureActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent ev) {
      // no rule to take the current structure from
      if (state.getRulesData().isEmpty())
        return;
      //obtain selected-structure first
      ItemSetStructure currentISStructure =  state.getRulesData().get(0).getItemSetStructure();
      // The dialog starts from the first loaded rule's structure.
      ItemSetStructurePreferencePanel panel = new ItemSetStructurePreferencePanel(currentISStructure); 
      DialogHelper helper = new DialogHelper(panel);
      // The new structure is applied only when the dialog returns true.
      if (helper.showAsDialog(ARRulesViewer.this)){
        setNewStructure(panel.getSelectedItemSetStructure());
      }
    }

    private void setNewStructure(ItemSetStructure newIsStructure){
      // Every rule held by the state is given the same structure object.
      for (Rule r : state.getRulesData())
        r.setItemSetStructure(newIsStructure);
    }
  }

  private class ArSaveRulesActionListener implements ActionListener{
    @Override
    public void actionPerformed(ActionEvent ev) {
      // The save panel receives the live rules table and whether the model has aggregates; the
      // dialog result is not used here.
      ARSaveRulesPanel panel= new ARSaveRulesPanel(rulesTablePanel.getTable(), state.hasAggregates());
      DialogHelper helper = new DialogHelper(panel);
      helper.showAsDialog(ARRulesViewer.this);
    }
  }
}
