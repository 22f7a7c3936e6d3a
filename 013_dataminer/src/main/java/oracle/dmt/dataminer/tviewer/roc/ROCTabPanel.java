/*
 * Shows ROC curves for classification test results: a graph on top, a per-model summary table
 * below it, a target-value combo and a custom operating point button. The constructor builds the
 * widgets only when at least one test result reports ROC results for the current partitioning
 * mode. LoadWorker loads the partition toolbar and the ROCTabPanelState, then swaps the graph in
 * and rebinds the table and combo. Target changes and custom thresholds go through
 * CalculateRocDataWorker, which only recomputes statistics. The _loading flag stays set while
 * either worker runs, and it mutes the combo and table-selection listeners during programmatic
 * updates.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPanel2;
import oracle.dmt.dataminer.controls.Reloadable;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Shows and instantiates the GUI components.
 */
public class ROCTabPanel extends DataMinerViewGUI implements GraphDataDisplay,
                                                            Reloadable
{
  /**
   * Built once by initGraph and reused; each worker re-initialises it with the state's graph model
   * instead of creating a new panel.
   */
  private GraphPanel2 _graphPanel;
  /**
   * Replaced as a whole by reload(); listeners read through this field, so after a reload they see
   * the new state.
   */
  private ROCTabPanelState _state;
  /**
   * Raised in each worker's constructor and cleared in its onFinally; the combo and selection
   * listeners return early while it is set.
   */
  private boolean _loading;
  private DataMinerTablePanel dataMinerTablePanel;
  private JButton jCustomROCButton;
  private JPanel jRocGraphPanel;
  private JSplitPane jSplitPane1;
  private JComboBox<String> jTargetComb;
  private JLabel jTargetLbl;
  /**
   * Supplies the selected partition ID, which LoadWorker copies into the editor's cached legend
   * state.
   */
  private TestViewerPartitionToolbar testViewerPartitionToolbar1;
  private JButton jDetailBtn;
  /**
   * Created only when more than one test result exists; otherwise it stays null.
   */
  private JButton _jBT_AddOrRemove;

  public ROCTabPanel(ROCEditor editor,Context context)
  {
    super(editor, context);
    // The state is built from the editor's cached legend state, the same object that
    // isEnabledPartitioning and setSelectedPartition use.
    _state = new ROCTabPanelState(editor.getCachedLegendState());
    //first required to check whether ROC result exists or not?
    boolean rocResultFound = false;
    List testResults = _state.getParentTestViewerState().getTestResults();

    boolean isEnabledPartition = _state.getParentTestViewerState().isEnabledPartitioning();
    
    // Stops at the first test result that has ROC results; the partitioning flag is passed so the
    // check matches the mode the state will load in.
    for(Iterator i=testResults.iterator(); i.hasNext(); ) {
      TestResult testResult = (TestResult)i.next();
      if(((ClassTestResult)testResult).rocResultExists(isEnabledPartition)) {
        rocResultFound = true;
        break;
      }
    }
    
    // Order matters: initComponents creates the widgets that initRes and initUI configure, and
    // _graphPanel must exist before any worker calls initGraph on it. Without ROC results the
    // component fields stay null, so load and reload may only be called when a result was found.
    if(rocResultFound) {
      initComponents();
      initGraph();
      initRes();
      initUI();
    }
  }

  private void initGraph()
  {
    // Starts with an empty model; real data arrives when a worker passes the state's graph model
    // to initGraph.
    _graphPanel = new GraphPanel2(this, new DefaultGraphDataModel(null, null, null, null, null));
  }

  /**
   * Reads the flag from the editor's cached legend state on each call, not from _state.
   */
  private boolean isEnabledPartitioning()
  {
    return  ((ROCEditor)getEditor()).getCachedLegendState().isEnabledPartitioning() ;       
    }
  
  /**
   * Copies the toolbar's partition choice into the editor's cached legend state; LoadWorker calls
   * it after the toolbar loads and before _state.load runs.
   */
  public void setSelectedPartition(){
        String partitionId = testViewerPartitionToolbar1.getSelectedPartitionID();
        ((ROCEditor)getEditor()).getCachedLegendState().setSelectedPartition(partitionId); 
    }

  private void initRes()
  {
    // The resource texts replace the fixed English texts set in initComponents.
    ResourceUtils.resLabel(jTargetLbl, jTargetComb, TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("TARGET_VALUE_ADA"));
    
    ResourceUtils.resButton(jCustomROCButton, TestViewerLrb.get("ROC_CUSTOM_BTN"));
    jCustomROCButton.getAccessibleContext().setAccessibleName(TestViewerLrb.get("ROC_CUSTOM_BTN"));
    jCustomROCButton.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("ROC_CUSTOM_BTN_ADA"));
  }

  private void initUI()
  {
    dataMinerTablePanel.getTable().addMouseListener(new MouseAdapter()
        {
          public void mouseClicked(MouseEvent e)
          {
            // A double-click opens the same detail dialog as the detail button, for the selected
            // model.
            if(e.getClickCount() == 2)
              showDetails();
          }
        });

    installROCSummaryActions();
    dataMinerTablePanel.setTitle(CommonLrb.get("MODELS"));

    initializeControls();

    // Places the divider at 75 percent and gives the graph 75 percent of any extra height,
    // overriding the pixel location set in initComponents.
    jSplitPane1.setDividerLocation(0.75);
    jSplitPane1.setResizeWeight(0.75);
    // Attached after initializeControls installs the placeholder model, so installing it starts no
    // recalculation.
    jTargetComb.addActionListener(new TargetComboActionListener());
    jCustomROCButton.addActionListener(new CustomROCActionListener());
  }

  @Override
  public void load()
  {
    // Each call starts a new worker, and the worker's constructor raises _loading before the work
    // begins.
    new LoadWorker().execute();
  }

  private void initializeControls()
  {
    // With single selection, the selection handler and showDetails only need the first selected
    // row.
    dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A placeholder that stays until LoadWorker's updateTargetCombo installs the state's target
    // values.
    jTargetComb.setModel(new DefaultComboBoxModel<>(new String[] { CommonLrb.get("LOADING") }));
    dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            // Skipping during loads keeps the workers' programmatic row selection from firing a
            // view selection change; skipping adjusting events handles only the final selection of
            // a drag.
            if(_loading || e.getValueIsAdjusting())
              return;

            jROCSummaryTableValueChanged(e);
            jDetailBtn.setEnabled(dataMinerTablePanel.getTable().getSelectedRowCount() > 0);
          }
        });
  }

  /**
   * Reads the MODEL column of the first selected model row as the test-result name, stores it in
   * the state and notifies view listeners. An empty selection leaves the stored name as it was.
   */
  public void jROCSummaryTableValueChanged(ListSelectionEvent e)
  {
    if(!((ListSelectionModel)e.getSource()).isSelectionEmpty())
    {
      int[] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
      String selected = (String)_state.getRocTableModel().getValueAt(rows[0], _state.getMODEL());
      _state.setSelectedTestResult(selected);
      fireViewPropertySelectionChange(this, selected);
    }
  }

  /**
   * Uses the stored selection, else the table's first selected model row, and returns null if
   * neither gives a name. It then returns the entry of that model's ROC list at the
   * max-overall-accuracy index, labelled with the name. For example, if that index is 3, the
   * fourth ROCData is returned.
   */
  public ROCData getROCData()
  {
    String selected = _state.getSelectedTestResult();
    if(selected == null)
    {
      int[] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
      // A leading -1 means no model row is selected, so nothing is stored.
      if (rows.length > 0 && -1 != rows[0])
      {
        selected = (String)_state.getRocTableModel().getValueAt(rows[0], _state.getMODEL());
        _state.setSelectedTestResult(selected);
      }
      if(selected == null)
        return null;
    }
    StatisticsData statData = _state.getStatisticsData().get(selected);
    // A statistics entry must exist for the selected name, since statData is used without a null
    // check.
    int bestConfusionMatrixIndex = statData.getMaxOverallAccuracyIdx();
    List le = (List)_state.getROCData().get(selected);
    // A null or empty ROC list for the model yields null instead of an indexed entry.
    ROCData data = (le != null &&le.size() > 0 ) ? (ROCData)((List)_state.getROCData().get(selected)).get(bestConfusionMatrixIndex) : null;
    if(data != null)
      data.setLabel(selected);
    return data;
  }

  private void initComponents()
  {
    
    jTargetLbl = new JLabel();
    jTargetComb = new JComboBox<>();
    jCustomROCButton = new JButton();
    jSplitPane1 = new JSplitPane();
    
    jRocGraphPanel = new JPanel();
    dataMinerTablePanel = new DataMinerTablePanel(); 
    testViewerPartitionToolbar1 = new TestViewerPartitionToolbar();

    // Placeholder text; initRes replaces it with the resource string.
    jTargetLbl.setText("Target Value:");

    jCustomROCButton.setText("Edit Custom Operating Point...");

    jSplitPane1.setDividerLocation(390);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setOneTouchExpandable(true);

    jRocGraphPanel.setMinimumSize(new Dimension(100, 100));
    jRocGraphPanel.setPreferredSize(new Dimension(652, 389));
    jRocGraphPanel.setLayout(new BorderLayout());
    jSplitPane1.setTopComponent(jRocGraphPanel);
    // In a vertical split the right component is the bottom one, so the table sits below the
    // graph.
    jSplitPane1.setRightComponent(dataMinerTablePanel);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The toolbar, the control row and the split pane share the leading edge between container
    // gaps; the gap between combo and button starts at 95 pixels and stretches.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jSplitPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jTargetLbl)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTargetComb, 0, 144, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 95, Short.MAX_VALUE)
            .addComponent(jCustomROCButton, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE))
          .addComponent(testViewerPartitionToolbar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Top to bottom: toolbar, a 4 pixel gap, the baseline-aligned control row, then the split
    // pane, which takes any extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(testViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(4, 4, 4)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jTargetLbl)
          .addComponent(jCustomROCButton)
          .addComponent(jTargetComb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

  private class TargetComboActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Ignores action events fired while a worker replaces the combo model or sets its selection,
      // which would otherwise start another recalculation.
      if(_loading)
        return;

      // The new target is stored in the state before the worker recomputes the statistics.
      _state.setSelectedTargetValue((String)jTargetComb.getSelectedItem());
      new CalculateRocDataWorker().execute();
    }
  }

  private class AddRemoveModelsActionListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // On confirmation the chosen list replaces the parent state's test results and a full load
      // runs, since the set of models changed.
      TestResultsSelectorPanel panel = new TestResultsSelectorPanel(getContext(), _state.getParentTestViewerState());
      if(panel.showAsDialog(ROCTabPanel.this))
      {
        List selected = panel.getSelectedTestResults();
        _state.getParentTestViewerState().setTestResults(selected);
        load();
      }
    }
  }

  private class DetailsActionListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
      showDetails();
    }
  }

  private class CustomROCActionListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The dialog works on _state directly; only a confirmed dialog refreshes the custom
      // threshold data and recomputes, and cancelling leaves the graph as it is.
      ThresholdPanel panel = new ThresholdPanel(_state);
      if(panel.showAsDialog(ROCTabPanel.this))
      {
        _state.refreshCustomThresholdData();
        new CalculateRocDataWorker().execute();
      }
    }
  }

  private class LoadWorker extends ODMrSwingWorker<Void,Void>
  {
    public LoadWorker()
    {
      super(ROCTabPanel.this, overLayPanel, dataMinerTablePanel.getTable());
      // Set in the constructor, on the creating thread, so the flag is up before execute() is
      // called.
      _loading = true;
    }

    @Override
    protected void beforeExecute()
    {
      // The graph area shows a loading text until onSuccess puts the graph back.
      jRocGraphPanel.removeAll();
      jRocGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
    }

    @Override
    protected Void doInBackground() throws Exception
    {
      // Order matters: the toolbar loads first, its partition goes into the legend state, the
      // state loads with the partitioning flag, and only then is the graph fed the loaded model.
      testViewerPartitionToolbar1.load(getEditor());
      setSelectedPartition();
      _state.load(isEnabledPartitioning());
      _graphPanel.initGraph(_state.getRocGraphModel());
      return null;
    }

    @Override
    protected void onSuccess(Void v) throws Exception
    {
      // The table gets its model before a row is selected, because updateSelectedModelOnTable
      // reads its rows; _loading is cleared only in onFinally, so the listeners ignore the
      // selection and combo changes made here.
      updateRocGraph();
      setupModelsTable();
      updateSelectedModelOnTable();
      updateTargetCombo();
    }

    private void updateTargetCombo()
    {
      // After the model is replaced, the previously chosen target is selected again; a value not
      // in the list leaves the selection unchanged.
      String[] arr = new String[_state.getTargetValues().size()];
      jTargetComb.setModel(new DefaultComboBoxModel<>(_state.getTargetValues().toArray(arr)));
      jTargetComb.setSelectedItem(_state.getSelectedTargetValue());
    }

    @Override
    protected void onFailure(Throwable t)
    {
      // Failures from loading go to the editor's exception handler with the test viewer failure
      // title and message.
      DataMinerEditor.handleEditorException(getEditor().getContext(),
                                            t,
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
    }

    @Override
    protected void onFinally()
    {
      // Clears the flag on success and failure alike, so the listeners respond again.
      _loading = false;
    }
  }

  private void updateRocGraph()
  {
    // Replaces the loading text with the graph panel and refreshes the container.
    jRocGraphPanel.removeAll();
    jRocGraphPanel.add(_graphPanel, BorderLayout.CENTER);
    jRocGraphPanel.updateUI();
  }

  private void setupModelsTable()
  {
    // The table model is replaced on each run, so the fixed first column, sorting and renderers
    // are set again each time.
    dataMinerTablePanel.getTable().setFixedColumns(1, 165);
    dataMinerTablePanel.getTable().setModel(_state.getRocTableModel());
    dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
    dataMinerTablePanel.getTable().setSorted(true);
    TableCellRenderer percentRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();
    TableCellRenderer numericRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
    // Model-name cells take the test result's graph colour from the parent state, so each row
    // matches the colour of its curve.
    TableCellRenderer colorCellRenderer = new ColorCellRenderer(new ColorCellRenderer.ColorChooser()
      {
        @Override
        public Color getColorFor(Object key)
        {
          String testResultName = (String) key;
          return _state.getParentTestViewerState().getTestResultGraphColor(testResultName);
        }
      });
    TableColumnModel cm = dataMinerTablePanel.getTable().getFullColumnModel();
    cm.getColumn(_state.getMODEL()).setCellRenderer(colorCellRenderer);
    cm.getColumn(_state.getAREA_UNDER_CURVE()).setCellRenderer(numericRenderer);
    cm.getColumn(_state.getCURRENT()).setCellRenderer(percentRenderer);
    cm.getColumn(_state.getCUSTOM()).setCellRenderer(percentRenderer);
    cm.getColumn(_state.getMAX_AVG()).setCellRenderer(percentRenderer);
    cm.getColumn(_state.getMAX_OVERALL()).setCellRenderer(percentRenderer);

    dataMinerTablePanel.getTable().autoSizeColumnsToFit();
  }

  /**
   * With no stored name, picks the row with the greatest area under the curve; the strict
   * comparison keeps the earlier row on ties, so values 0.81, 0.92 and 0.92 select row 1, and all
   * values at or below zero leave row 0. With a stored name, the last matching row wins and no
   * match means row 0. The model row is converted to a view row because the table is sorted.
   */
  private void updateSelectedModelOnTable()
  {
    String modelName = _state.getSelectedTestResult();
    int selectedRow = 0;
    if(modelName == null)
    {
      double maxValue = 0.0D;
      for (int row = 0; row < dataMinerTablePanel.getTable().getRowCount(); row++)
      {
        double rocValue = (Double)_state.getRocTableModel().getValueAt(row, _state.getAREA_UNDER_CURVE());
        if(maxValue < rocValue)
        {
          selectedRow = row;
          maxValue = rocValue;
        }
      }
    }
    else
    {
      for (int row = 0; row < dataMinerTablePanel.getTable().getRowCount(); row++)
      {
        String m = (String)_state.getRocTableModel().getValueAt(row, _state.getMODEL());
        if(modelName.equals(m))
          selectedRow = row;
      }
    }
    int viewRow = dataMinerTablePanel.getTable().convertRowIndexToView(selectedRow);
    dataMinerTablePanel.getTable().setRowSelectionInterval(viewRow, viewRow);
  }

  /**
   * Unlike LoadWorker, it skips the toolbar and the full state load, only recomputes the ROC
   * statistics, and leaves the target combo alone.
   */
  private class CalculateRocDataWorker extends ODMrSwingWorker<Void,Void>
  {
    public CalculateRocDataWorker()
    {
      super(ROCTabPanel.this, overLayPanel, dataMinerTablePanel.getTable());
      _loading = true;
    }

    @Override
    protected void beforeExecute()
    {
      jRocGraphPanel.removeAll();
      jRocGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
    }

    @Override
    protected Void doInBackground() throws Exception
    {
      // Recomputes from the current target and custom thresholds under the editor's partitioning
      // flag, then refreshes the graph model.
      _state.refreshROCStatData(isEnabledPartitioning());
      _graphPanel.initGraph(_state.getRocGraphModel());
      return null;
    }

    @Override
    protected void onSuccess(Void t) throws Exception
    {
      updateRocGraph();
      setupModelsTable();
      updateSelectedModelOnTable();
    }

    @Override
    protected void onFailure(Throwable t)
    {
      DataMinerEditor.handleEditorException(getEditor().getContext(),
                                            t,
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
    }

    @Override
    protected void onFinally()
    {
      _loading = false;
    }
  }

  private void installROCSummaryActions()
  {
    // The detail button is always added; the compare button is added only when more than one test
    // result exists, counted over all test results, not only the ones shown.
    dataMinerTablePanel.removeSearchField();

    jDetailBtn = new JButton(OracleIcons.getIcon("lov.png"));
    jDetailBtn.setDisabledIcon(OracleIcons.getIcon("lov.png"));
    jDetailBtn.setToolTipText(TestViewerLrb.get("ROC_DETAIL_DIALOG"));
    jDetailBtn.addActionListener(new DetailsActionListener());
    
    if(_state.getParentTestViewerState().getAllTestResults().size() > 1)
    {
      _jBT_AddOrRemove = new JButton(OracleIcons.getIcon("compare.png"));
      _jBT_AddOrRemove.setDisabledIcon(OracleIcons.getIcon("compare.png"));
      _jBT_AddOrRemove.setToolTipText(DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE"));
      _jBT_AddOrRemove.addActionListener(new AddRemoveModelsActionListener());
      dataMinerTablePanel.addControlBarComponents(jDetailBtn,_jBT_AddOrRemove);
    }
    else
    {
      dataMinerTablePanel.addControlBarComponents(jDetailBtn);
    }
  }

  @Override
  public void reload()
  {
    // A reload rebuilds the state from the editor's latest legend selections but keeps the target
    // currently shown in the combo, then runs a full load.
    ROCEditor parent = (ROCEditor) getEditor();
    // Create state with latest selections from editor
    _state = new ROCTabPanelState(parent.getCachedLegendState());
    setContext(parent.getContext());
    _state.setSelectedTargetValue((String) jTargetComb.getSelectedItem());

    load();
  }

  public Object getCachedPropertyState()
  {
    // Returns the live state object, not a snapshot.
    return _state;
  }

  public void showData(Object tag)
  {
    // The tag is ignored; the details always come from the table selection.
    showDetails();
  }

  private void showDetails()
  {
    // A row must be selected, since the first entry is read without a check; the dialog gets that
    // model's whole ROC list, not just the best-accuracy entry that getROCData returns.
    int[] selected = dataMinerTablePanel.getTable().getSelectedRowsInModel();
    String modelName = (String)_state.getRocTableModel().getValueAt(selected[0], _state.getMODEL());
    new ROCDetailPanel(getContext(), modelName,
                       (List) _state.getROCData().get(modelName)).showAsDialog(ROCTabPanel.this);
  }

}
