/*
 * Shows a profit chart and a table of test results for one selected result, target value and
 * quantile, and keeps both in step with a ProfitTabState. The constructor builds the Swing
 * components. load() then starts LoadWorker, which loads the partition toolbar and the state in
 * the background and afterwards fills the graph, table, target combo and quantile slider. User
 * actions start smaller workers. Settings and target changes run UpdateGraphWorker, slider moves
 * run UpdateThresholdWorker, and comparing results runs UpdateModelsWorker. Each worker sets the
 * shared _loading flag so that programmatic changes to the combo and slider are not handled as
 * user input.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.Reloadable;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Panel displayed in Profit tab.
 */
public class ProfitPanel extends DataMinerViewGUI implements GraphDataDisplay,
                                                             Reloadable
{
    private TestViewerPartitionToolbar partitionToolbar;
  private GraphPanel _graphPanel;
  private JSplitPane jSplitPane;
  private DataMinerTablePanel dataMinerTablePanel;
  private JPanel jGraphPanel;
  private JPanel jGraphControl;
  private JSlider jQuantileSlider;
  private JLabel jTargetLbl;
  private JComboBox<String> jTargetComb;
  private JButton jSettingsBtn;
  /**
   * Holds everything the panel shows: table model, graph model, profit data, target values and the
   * current result, target and quantile choices. It is built from the editor's cached legend state
   * and replaced on reload().
   */
  private ProfitTabState _state;
  private JPanel jPanel;
  private JPanel jPanel1;
  /**
   * True from the construction of any worker until its onFinally. The target combo and quantile
   * slider listeners return early while it is set, because the workers change those controls'
   * models and selections themselves.
   */
  private boolean _loading;
  /**
   * Opens the detail dialog for the selected row. It is enabled only while controls are enabled
   * and a table row is selected.
   */
  private JButton jDetailBtn;
  /**
   * Created only when the parent test viewer state has more than one test result, otherwise it
   * stays null.
   */
  private JButton jAddOrRemoveButton;

    /**
     * The editor must supply a cached legend state, because it seeds the ProfitTabState used by
     * every later step.
     */
    public ProfitPanel(ProfitEditor editor, Context context)
    {
        super(editor, context);
        
        // The state has to exist before initUI, because installProfitResultsActions reads the
        // parent test viewer state to decide which buttons to add.
        _state = new ProfitTabState(editor.getCachedLegendState());

        // initComponents must run first, because the other init methods use the components it
        // creates.
        initComponents();
        initGraph();
        initRes();
        initUI();
    }

  /**
   * Creates the graph panel with an empty data model and shows a loading text in its place.
   * setupGraphPanel swaps the real graph in once a worker succeeds.
   */
  private void initGraph()
  {
    // initialize graph panel
    _graphPanel = new GraphPanel(this, new DefaultGraphDataModel(null, null, null, null, null));
    jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
    jGraphPanel.updateUI();
  }

  /**
   * Applies localized text and accessibility names to the target label and settings button,
   * replacing the literal text that initComponents set. resLabel also links the label to the combo
   * it describes.
   */
  private void initRes()
  {
    // target label
    ResourceUtils.resLabel(jTargetLbl, jTargetComb, TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("TARGET_VALUE")); //NOI18N
    jTargetLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("TARGET_VALUE_ADA")); //NOI18N
    // settings button
    ResourceUtils.resButton(jSettingsBtn, TestViewerLrb.get("PROFIT_SETTINGS_BTN"));
    jSettingsBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("PROFIT_SETTINGS_BTN")); //NOI18N
    jSettingsBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("PROFIT_SETTINGS_BTN_ADA")); //NOI18N
  }

  /**
   * Wires the table, adds the control-bar buttons and listeners, and gives the graph side of the
   * split pane three quarters of the space.
   */
  private void initUI()
  {
    // Double-clicking a table row opens the profit detail dialog for that row.
    dataMinerTablePanel.getTable().addMouseListener(new TableMouseListener());
// controls
      dataMinerTablePanel.setTitle(CommonLrb.get("MODELS"));
      installProfitResultsActions();
      initializeControls();
// resizes split panes
      this.jSplitPane.setDividerLocation(0.75);
      // Together with the proportional divider location set just above, any extra height goes 75
      // percent to the graph panel and 25 percent to the table. This replaces the fixed 390-pixel
      // divider set in initComponents.
      jSplitPane.setResizeWeight(0.75);
      
  }

  /**
   * Only one table row can be selected at a time, which is why the other methods read only
   * rows[0]. The combo shows a single loading entry until LoadWorker replaces its model.
   */
  private void initializeControls()
    {
        DataMinerTable table = dataMinerTablePanel.getTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // target combo    
        jTargetComb.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] {CommonLrb.get("LOADING")}));

        // add selection listener
        dataMinerTablePanel.getTable().getSelectionModel().
                addListSelectionListener(new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent evt)
                    {
                        // Selection changes go through jResultTableValueChanged, which stores the
                        // chosen result and notifies listeners.
                        jResultTableValueChanged(evt);
                    }
                });
        // The target combo and slider listeners ignore events while _loading is set, so
        // registering them here is harmless before any data exists.
        jSettingsBtn.addActionListener(new SettingsButtonActionListener());
        jTargetComb.addActionListener(new TargetComboActionListener());
        jQuantileSlider.addChangeListener(new QuantileSliderChangeListener());
    }

    /**
     * Starts a full background load. The worker's constructor sets _loading before anything runs.
     */
    public void load()
    {
        (new LoadWorker()).execute();
    }

    /**
     * Discards the current state, rebuilds it from the editor's cached legend state and context,
     * and runs a full load again.
     */
    public void reload()
    {
        ProfitEditor editor = (ProfitEditor)getEditor();
        this._state = new ProfitTabState(editor.getCachedLegendState());
        this.setContext(editor.getContext());
        this.load();
    }

    /**
     * Turns the target combo and settings button on or off together.
     */
    private void enableControls(boolean enable)
    {
        this.jTargetComb.setEnabled(enable);
        this.jSettingsBtn.setEnabled(enable);
        // The detail button also needs a selected row, because showDetail reads rows[0] of the
        // selection.
        this.jDetailBtn.setEnabled(enable &&
                               dataMinerTablePanel.getTable().getSelectedRowCount() > 0);
    }

    /**
     * Stores the selected test result name in the state and fires a view property selection change
     * for it.
     */
    public void jResultTableValueChanged(ListSelectionEvent evt)
    {
        
            // Intermediate events during a drag selection are skipped, so only the final selection
            // is stored and announced.
            if (evt.getValueIsAdjusting())
            {
                return;
            }
    
            String selResult;

            // An empty selection keeps the stored test result; only the detail button is
            // disabled.
            if (!((ListSelectionModel)evt.getSource()).isSelectionEmpty())
            {
                // get selected model
                int[] rows =  dataMinerTablePanel.getTable().getSelectedRowsInModel();
                            
                // The selected view row is converted to a model index, then the name is read from
                // the RESULT_NAME column of the profit table model.
                selResult = (String)_state.getProfitTableModel().getValueAt
                    (rows[0], _state.getRESULT_NAME());
                
                // Storing the name lets updateSelectedModel find the same row again after the
                // table is rebuilt or resorted.
                _state.setSelectedTestResult(selResult);
                this.enableControls(true);
                // Fired on every final selection, including the programmatic one made by
                // updateSelectedModel after each worker succeeds.
                this.fireViewPropertySelectionChange(this, selResult);
            }
            else
            {
                this.jDetailBtn.setEnabled(false);
            }
        
    }

    /**
     * Returns a new ProfitData for the selected test result at the selected quantile, labelled
     * with the result name, or null when no result can be determined. The stored selection takes
     * priority and the table selection is only a fallback.
     */
    public ProfitData getProfitData()
    {
        String selResult = _state.getSelectedTestResult();
            if (selResult == null)
            {                
                // Runs only when no result has been stored yet. The selected row is then read from
                // the table and remembered for later calls.
                int[] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
                // no stored selection, take the selected table row
                if (rows.length > 0 && -1 != rows[0])
                {
                    selResult = (String)_state.getProfitTableModel().getValueAt
                        (rows[0], _state.getRESULT_NAME());
                    _state.setSelectedTestResult(selResult);                    
                }
                // The method returns null when nothing is stored and no row is selected.
                if (selResult == null)
                {
                    return null; 
                }
            }
            // The profit data for a result is indexed by the selected quantile value. For example,
            // a slider value of 0 is stored as 1 and so reads index 1.
            int qIndex = _state.getSelectedQuantileValue();
            ProfitData profitData =  new ProfitData(_state.getProfitData().get
                (selResult).get(qIndex));
            // The copy is labelled with the result name so callers know which test result the
            // values belong to.
            profitData.setLabel(selResult);            
            return profitData;   
    }
    

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the tab layout from top to bottom: partition toolbar, a row holding the target
        // label, combo and settings button, then a vertical split pane. The split pane has the
        // graph with the quantile slider on top and the results table below.
        partitionToolbar = new oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar();
        jPanel1 = new javax.swing.JPanel();
        jTargetLbl = new javax.swing.JLabel();
        jTargetComb = new javax.swing.JComboBox<String>();
        jSettingsBtn = new javax.swing.JButton();
        jSplitPane = new javax.swing.JSplitPane();
        jPanel = new javax.swing.JPanel();
        jGraphPanel = new javax.swing.JPanel();
        jGraphControl = new javax.swing.JPanel();
        jQuantileSlider = new javax.swing.JSlider();
        dataMinerTablePanel = new DataMinerTablePanel();

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 12, 0));

        // This placeholder text is replaced by localized text in initRes.
        jTargetLbl.setText("Target Value:");
        jPanel1.add(jTargetLbl);

        jTargetComb.setPreferredSize(new java.awt.Dimension(170, 23));
        jPanel1.add(jTargetComb);

        jSettingsBtn.setText("Settings...");
        jPanel1.add(jSettingsBtn);

        // This fixed location is later overridden by the proportional location set in initUI.
        jSplitPane.setDividerLocation(390);
        jSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setOneTouchExpandable(true);

        jGraphPanel.setLayout(new java.awt.BorderLayout());

        jGraphControl.setLayout(new java.awt.GridBagLayout());

        jQuantileSlider.setName("jQuantileSlider"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(0, 50, 0, 0);
        jGraphControl.add(jQuantileSlider, gridBagConstraints);

        javax.swing.GroupLayout jPanelLayout = new javax.swing.GroupLayout(jPanel);
        jPanel.setLayout(jPanelLayout);
        jPanelLayout.setHorizontalGroup(
            jPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jGraphControl, javax.swing.GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
            .addComponent(jGraphPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
        );
        jPanelLayout.setVerticalGroup(
            jPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelLayout.createSequentialGroup()
                .addComponent(jGraphPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jGraphControl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jSplitPane.setTopComponent(jPanel);

        // In a vertical split the right component is the bottom one, so the table sits below the
        // graph.
        jSplitPane.setRightComponent(dataMinerTablePanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jSplitPane)
                            .addComponent(partitionToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The vertical group fixes the order: partition toolbar, then the target row, then the
        // split pane, which takes all remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(partitionToolbar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Install actions for profit results table.
     */
    private void installProfitResultsActions()
    {
        // The results table gets no search field. Its control bar holds only the detail button
        // and, when there is something to compare, the add/remove button.
        dataMinerTablePanel.removeSearchField();
        jDetailBtn = new JButton(OracleIcons.getIcon("lov.png"));
        // Using the same image for the disabled state keeps the icon's look when the button is
        // disabled.
        jDetailBtn.setDisabledIcon(OracleIcons.getIcon("lov.png"));
        jDetailBtn.setToolTipText(TestViewerLrb.get("PROFIT_DETAIL_DIALOG"));
        jDetailBtn.addActionListener(new DetailButtonActionListener());

    // add Add/Remove test result button
      if (_state.getParentTestViewerState().getAllTestResults().size() > 1)
    { 
      // Comparing results only makes sense when the parent state holds more than one test result,
      // so the button exists only in that case.
      jAddOrRemoveButton = new JButton(OracleIcons.getIcon("compare.png"));
      jAddOrRemoveButton.setDisabledIcon(OracleIcons.getIcon("compare.png"));
      jAddOrRemoveButton.setToolTipText(DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE"));
      jAddOrRemoveButton.addActionListener(new AddRemoveButtonActionListener());
      dataMinerTablePanel.addControlBarComponents(jDetailBtn,jAddOrRemoveButton);
    }
      else
      {
        
        // With a single test result, only the detail button is shown.
        dataMinerTablePanel.addControlBarComponents(jDetailBtn);
      }
}

    /**
     * Copies the partition ID chosen in the toolbar into the editor's cached legend state.
     * LoadWorker calls this after loading the toolbar and before loading the profit state.
     */
    public void setSelectedPartition()
    {
        String selectedPartition = partitionToolbar.getSelectedPartitionID();
        ProfitEditor editor = (ProfitEditor) getEditor();
        editor.getCachedLegendState().setSelectedPartition(selectedPartition);
    }
    /**
     * Opens the profit detail dialog for the first selected row, passing the shared state and that
     * result's profit data. It expects a row to be selected.
     */
    private void showDetail()
    {
        int[] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
        String selResult = (String)_state.getProfitTableModel().getValueAt
        (rows[0], _state.getRESULT_NAME());
        ProfitDetailPanel profitDetailPane=new ProfitDetailPanel(getContext(),
                                                                 selResult, _state,
                                                                 _state.getProfitData().get(selResult));

        // The dialog is placed relative to this panel.
        profitDetailPane.showAsDialog(this);
    }

    /**
     * Returns the live ProfitTabState object, not a copy.
     */
    public Object getCachedPropertyState()
    {
        return _state;
    }

    /* (non-Javadoc)
     * @see oracle.dmt.dataminer.controls.GraphDataDisplay#showData
     *
     */
     public void showData(Object data)
     {
       // The data argument is ignored. The detail dialog always shows the result selected in the
       // table.
       showDetail();
     }

     /**
      * Replaces the loading text, or an earlier graph, with the graph panel. updateUI makes the
      * swap visible.
      */
     private void setupGraphPanel()
     {
        this.jGraphPanel.removeAll();
        this.jGraphPanel.add(_graphPanel, java.awt.BorderLayout.CENTER);
        this.jGraphPanel.updateUI();
     }
     
     /**
      * Sets the profit table model on the table, with the result name column fixed at 165 pixels
      * and sorting and column selection enabled. It then assigns number and percent renderers by
      * the column indexes the state reports.
      */
     private void setupTable()
     {
         DataMinerTable table =
             dataMinerTablePanel.getTable();
        // The first column stays fixed while the others scroll.
        table.setFixedColumns(1, 165);
        table.setModel(_state.getProfitTableModel());
        table.setColumnSelectorAvailable(true);
        table.setSorted(true);

        // format table
        TableColumnModel columnModel = table.getFullColumnModel();
        TableCellRenderer numRoundRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer pecentRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();
        // Colours each result name cell with the graph colour that the parent test viewer state
        // assigns to that result, so table rows match the chart lines.
        ColorCellRenderer modelColorRenderer =
            new ColorCellRenderer(new ColorCellRenderer.ColorChooser()
            {
                public Color getColorFor(Object value)
                {
                    String testResultName = (String)value;
                    return _state.getParentTestViewerState().
                        getTestResultGraphColor(testResultName);
                }
            });
        // The columns are looked up in the full column model, so renderers are set even on columns
        // the user has hidden.
        columnModel.getColumn(_state.getRESULT_NAME()).setCellRenderer(modelColorRenderer);
        columnModel.getColumn(_state.getPROFIT()).setCellRenderer(numRoundRenderer);
        columnModel.getColumn(_state.getROI()).setCellRenderer(pecentRenderer);
        columnModel.getColumn(_state.getPERCENTAGE_RECORDS_CUMULATIVE()).setCellRenderer(pecentRenderer);
        columnModel.getColumn(_state.getTARGET_DENSITY_CUMULATIVE()).setCellRenderer(numRoundRenderer);
        columnModel.getColumn(_state.getMAX_PROFIT()).setCellRenderer(numRoundRenderer);
        columnModel.getColumn(_state.getMAX_PROFIT_POPULATION()).setCellRenderer(pecentRenderer);
        
        // Column widths are fitted after the renderers are set.
        table.autoSizeColumnsToFit();
     }

/**
 * Selects a table row after a reload. The stored result's row is chosen if it exists, otherwise
 * the row with the highest max profit. The selection event then runs jResultTableValueChanged.
 */
private void updateSelectedModel()
{   
            
    String selectedTestResult = _state.getSelectedTestResult();
    // Row 0 is the default when the stored name is not found or when no profit is above zero.
    int selRow = 0;
    DataMinerTable table = dataMinerTablePanel.getTable();
    if (selectedTestResult != null)
    {
        // find row            
        for (int i = 0; i < table.getRowCount(); i++)
        {
            // The loop runs over view rows and converts each to a model row, so the match is
            // correct even when the table is sorted.
            Object name = _state.getProfitTableModel().getValueAt(table.convertRowIndexToModel(i), _state.getRESULT_NAME());
            if (selectedTestResult.equals(name))
            {
                selRow = i;
                break;
            }
        }
    }
    else
    {
        // choose model with highest max profit
        double maxProfit = 0;
        // Only a strictly greater value replaces the best so far, so ties keep the earlier row.
        // For example, max profits 120, 340 and 340 select row 1, and all-negative profits leave
        // row 0.
        for (int i = 0; i < table.getRowCount(); i++)
        {                
            Double profit = (Double)_state.getProfitTableModel().getValueAt(table.convertRowIndexToModel(i), _state.getMAX_PROFIT());
            if (maxProfit < profit)
            {
                maxProfit = profit;
                selRow = i;
            }
        }                        
    }            
    // change selected model
    table.setRowSelectionInterval(selRow, selRow);
}

    /**
     * Listener on table mouse events.
     */
    private class TableMouseListener extends MouseAdapter
    {
        /**
         * Opens the profit detail dialog for the selected row on a double click, doing the same
         * work as showDetail.
         */
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() ==  2)
            {
                // By the second click the first click has already selected the row, so rows[0] is
                // the clicked result.
                int[] rows =  dataMinerTablePanel.getTable().getSelectedRowsInModel();
                String selectedResult = (String)_state.getProfitTableModel().getValueAt(rows[0],_state.getRESULT_NAME());
                ProfitDetailPanel profitDetailPane=new ProfitDetailPanel(getContext(),selectedResult, 
                                                                         _state, _state.getProfitData().get(selectedResult));
                profitDetailPane.showAsDialog(ProfitPanel.this);
            }
        }
    }
    
    /**
     * Listener on "detail" button action event.
     */
    private class DetailButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            showDetail();
        }
    }

  /**
   * Listener on "add/remove" button action event.
   */
  private class AddRemoveButtonActionListener
    implements ActionListener
  {    
    /**
     * Lets the user choose which test results to compare. If the dialog is confirmed, the choice
     * is written to the parent state and the models are reloaded in the background.
     */
    public void actionPerformed(ActionEvent e)
    {
      TestResultsSelectorPanel selectorPanel =
          new TestResultsSelectorPanel(getEditor().getContext(), _state.getParentTestViewerState());
      // for dialog result refresh data
      if (selectorPanel.showAsDialog(ProfitPanel.this))
      {
        List results = selectorPanel.getSelectedTestResults();
        // The parent state is updated before UpdateModelsWorker starts, because that worker's
        // state load reads the new result set.
        _state.getParentTestViewerState().setTestResults(results);
        (new UpdateModelsWorker()).execute();
        
      }
    }
  }

    
    private class SettingsButtonActionListener implements ActionListener
    {
        /**
         * Opens the profit settings dialog over the shared state.
         */
        public void actionPerformed(ActionEvent e)
        {
            ProfitInputPanel inputPane =  new ProfitInputPanel(getContext(), _state);
        // Data is refreshed only when the dialog returns true.
        if (inputPane.showAsDialog(ProfitPanel.this))
        {
          // refresh data in background
          (new UpdateGraphWorker()).execute();
        }
    }
    }

    
    
    private class TargetComboActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Ignores action events caused when a worker sets the combo model and selected item.
            if (_loading)
            {
                return;
            }
            // Stores the chosen target value and refreshes the profit data, graph and table for
            // it.
            _state.setSelectedTargetValue((String)jTargetComb.getSelectedItem());

            // refresh data in background
            (new UpdateGraphWorker()).execute();
        }
    }

    private class QuantileSliderChangeListener implements ChangeListener
    {


        /**
         * Stores the chosen quantile and refreshes the threshold data and graph in the background.
         */
        public void stateChanged(ChangeEvent e)
        {
            if (_loading)
            {
                return;
            }

            // Only the value at the end of a drag is handled, so one background refresh runs per
            // move rather than one per pixel.
            if (((JSlider)e.getSource()).getValueIsAdjusting())
            {
                return;
            }
            // Values below 1 are raised to 1. For example, a slider at 0 stores quantile 1 and a
            // slider at 25 stores 25.
            Integer qQuantile =
            Math.max(1, Integer.valueOf(jQuantileSlider.getModel().getValue()));
            _state.setSelectedQuantileValue(qQuantile);

            (new UpdateThresholdWorker()).execute();
        }
    }

    
    /**
     * Refreshes custom threshold data and the graph in background.
     */
    private class UpdateThresholdWorker extends ODMrSwingWorker<Void,Void>
    {

        /**
         * Sets _loading at construction, before execute, so control events fired before the work
         * ends are ignored.
         */
        public UpdateThresholdWorker()
        {
            super(ProfitPanel.this);
            _loading = true;
        }

        @Override
        protected Void doInBackground()
        throws Exception
        {
            // The threshold data is refreshed first, so the graph redraws from the new values.
            _state.refreshCustomThresholdData();
            _graphPanel.refreshGraph();
            return null;
        }

        @Override
        protected void onSuccess(Void result) throws Exception
        {
            // The profit data is not rebuilt here, so the table rows stay the same and only the
            // selection is restored.
            updateSelectedModel();
        }

        @Override
        protected void onFailure(Throwable t)
        {
            DataMinerEditor.handleEditorException(getEditor().getContext(),
                                                 t, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
        }

        @Override
        protected void onFinally()
        {
            // Runs after both success and failure, so the controls never stay blocked.
            _loading = false;
        }

    }
    

    /**
     * Loads the partition toolbar, profit data and graph in background.
     */
    private class LoadWorker extends ODMrSwingWorker<Void,Void>
    {
    /**
     * The only worker that also reloads the partition toolbar. It is used by load() and reload().
     */
    private LoadWorker()
    {
      // The overlay panel and the results table are handed to the worker superclass together with
      // the panel.
      super(ProfitPanel.this, overLayPanel, dataMinerTablePanel.getTable());
      _loading = true;
    }

        @Override
        protected void beforeExecute()
        {
            // The graph area shows a loading text while the work runs.
            jGraphPanel.removeAll();
            jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")),
                            BorderLayout.CENTER);
        }

        @Override
        protected Void doInBackground()
        throws Exception
        {
          /* 
          * partition toolbar should be updated first, because it influences other states
          * for profit state, for example compare mode
          */
        partitionToolbar.load(getEditor());
        // The selected partition must be copied into the cached legend state before the profit
        // state is loaded.
        setSelectedPartition();
          // The compare mode comes from the toolbar that was just loaded.
          _state.load(partitionToolbar.getCompareMode());
          _graphPanel.initGraph(_state.getProfitGraphModel());
            return null;
        }

        @Override
        protected void onSuccess(Void result) throws Exception
        {
            // Graph, table and selection are set first. The combo and slider models are replaced
            // afterwards while _loading is still set, so their listeners ignore these changes.
            setupGraphPanel();
            setupTable();
          updateSelectedModel();
            // target values and quantile slider
            String[] targetVals = new String[_state.getTargetValues().size()];
            // The combo lists the state's target values in order, and the state's current target
            // value is then selected.
            jTargetComb.setModel(new DefaultComboBoxModel<String>((_state.getTargetValues().toArray(targetVals))));
            jTargetComb.setSelectedItem(_state.getSelectedTargetValue());
            Integer value = _state.getSelectedQuantileValue();
            Integer min = 0;
            // Slider bounds run from 0 to the quantile count minus 1. For example, a count of 100
            // gives 0 to 99 with labelled ticks every 10.
            Integer max = _state.getMaxQuantileCnt() - 1;

            jQuantileSlider.setMajorTickSpacing(10);
            jQuantileSlider.setMinorTickSpacing(1);
            jQuantileSlider.setPaintTicks(true);
            jQuantileSlider.setPaintLabels(true);
            jQuantileSlider.setSnapToTicks(true);
            // DefaultBoundedRangeModel requires the selected quantile to lie between min and max.
            // The extent is 0 because the slider chooses a single value.
            jQuantileSlider.setModel(new DefaultBoundedRangeModel(value, 0, min, max));
        }

        @Override
        protected void onFailure(Throwable t)
        {
            DataMinerEditor.handleEditorException(getEditor().getContext(),
                                                 t, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
        }

        @Override
        protected void onFinally()
        {
            // Controls are re-enabled and the editor selection is refreshed after both success and
            // failure, then the listeners are re-armed.
            enableControls(true);
            getEditor().updateSelection();
            _loading = false;
        }

    }

  /**
   * Updates models tab when new test results are selected.
   */
    private class UpdateModelsWorker extends ODMrSwingWorker<Void,Void>
    {
  private UpdateModelsWorker()
  {
    // Unlike LoadWorker, no overlay panel is passed here.
    super(ProfitPanel.this, null, dataMinerTablePanel.getTable());
    _loading = true;
  }

        @Override
        protected void beforeExecute()
        {
            jGraphPanel.removeAll();
            jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")),
                            BorderLayout.CENTER);
        }

        @Override
        protected Void doInBackground()
        throws Exception
        {
          
          // Reloads the profit state for the current compare mode without reloading the partition
          // toolbar, so the partition choice stays as it is.
          _state.load(partitionToolbar.getCompareMode());
          _graphPanel.initGraph(_state.getProfitGraphModel());
            return null;
        }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // Rebuilds the same views as LoadWorker, because the set of compared results and their
      // target values may have changed.
      setupGraphPanel();
      setupTable();
      updateSelectedModel();
      // target values and quantile slider
      String[] targetVals = new String[_state.getTargetValues().size()];
      jTargetComb.setModel(new DefaultComboBoxModel<String>((_state.getTargetValues().toArray(targetVals))));
      jTargetComb.setSelectedItem(_state.getSelectedTargetValue());
      Integer value = _state.getSelectedQuantileValue();
      Integer min = 0;
      Integer max = _state.getMaxQuantileCnt() - 1;

      jQuantileSlider.setMajorTickSpacing(10);
      jQuantileSlider.setMinorTickSpacing(1);
      jQuantileSlider.setPaintTicks(true);
      jQuantileSlider.setPaintLabels(true);
      jQuantileSlider.setSnapToTicks(true);
      jQuantileSlider.setModel(new DefaultBoundedRangeModel(value, 0, min, max));
    }

        @Override
        protected void onFailure(Throwable t)
        {
            DataMinerEditor.handleEditorException(getEditor().getContext(),
                                                 t, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
        }

    @Override
    protected void onFinally() {
      // The detail button is enabled only if updateSelectedModel left a row selected.
      enableControls(true);
      getEditor().updateSelection();
      _loading = false;
    }

    }

    
    /**
     * Refreshes profit data and the graph in background after settings
     * or target value change.
     */
    private class UpdateGraphWorker extends ODMrSwingWorker<Void,Void>
    {

        /**
         * Rebuilds profit data for new settings or a new target value, keeping the current target
         * and quantile choices.
         */
        public UpdateGraphWorker()
    {
      super(ProfitPanel.this, overLayPanel, dataMinerTablePanel.getTable());
            _loading = true;
        }

        @Override
        protected void beforeExecute()
        {
            // The combo, settings button and detail button stay disabled until onFinally, which
            // stops a second refresh from starting from them.
            enableControls(false);
            jGraphPanel.removeAll();
            jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
        }

        @Override
        protected Void doInBackground()
        throws Exception
        {
          // Only the profit data is recomputed for the current compare mode. The target values and
          // quantile range are not reloaded.
          _state.refreshProfitData(partitionToolbar.getCompareMode());
          _graphPanel.initGraph(_state.getProfitGraphModel());
            return null;
        }

    @Override
    protected void onSuccess(Void result) throws Exception {
      // The combo and slider are left untouched, so they keep the value the user just picked.
      setupGraphPanel();
      setupTable();
      updateSelectedModel();
    }

        @Override
        protected void onFailure(Throwable t)
        {
            DataMinerEditor.handleEditorException(getEditor().getContext(),
                                                 t, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                 TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
        }

    @Override
    protected void onFinally() {
      // Unlike the other full workers, this one does not call the editor's updateSelection.
      enableControls(true);
      _loading = false;
    }

    }

}
