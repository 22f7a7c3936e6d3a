/*
 * Shows a legend table beside a test viewer, with a target label and an add/remove button. In
 * trend mode each row is one test; in compare mode each row is one test result, followed by
 * reference lines. Each row carries the item's graph color and name. The measure type given to the
 * constructor picks the mode, and null means trend. setupUI binds the panel to a consumer view,
 * registers the panel as that view's listener, and builds the table from the view's cached legend
 * state; unloadUI undoes the binding. addLegend and removeLegend edit the table most recently
 * built, so a setup must run before them.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.LegendsNiceTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.legend.LegendConsumer;
import oracle.dmt.dataminer.legend.LegendWindowGUI;
import oracle.dmt.dataminer.repository.Test;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.View;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class TestLegendsPanel extends LegendWindowGUI {

    /**
     * Compare-mode constructor: the measure type decides which reference rows (ideal, random or
     * budget line) follow the results. The init calls must run in this order because initRes
     * creates the button that initUI wires.
     */
    public TestLegendsPanel(AbstractTestEditorAddin.MeasureType measureType) {
        super();
        _measureType = measureType;
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Trend-mode constructor: the null measure type sends both the button click and table setup
     * down the trend paths.
     */
    public TestLegendsPanel() {
        super();
        _measureType = null;
        initComponents();
        initRes();
        initUI();
    }

    /**
     * View whose legend is shown. It is set by setupUI and cleared by unloadUI, and is cast to
     * AbstractTestEditor in compare mode and to LegendConsumer in trend mode.
     */
    private View _consumerView;
    /**
     * True once a setup method has filled the table; unloadUI sets it back to false.
     */
    private boolean _loaded;
    /**
     * Compare-mode editor state, re-read from the consumer view on each compare setup and handed
     * to the selector dialog; null until the first compare setup.
     */
    private SharedTestEditorState _sharedTestEdiorState = null;
    /**
     * Null selects trend mode; LIFT and PROFIT add reference rows in compare mode.
     */
    private AbstractTestEditorAddin.MeasureType _measureType; 

    private javax.swing.JButton _jBT_AddOrRemove;
    private javax.swing.JLabel jLB_Target;
    private javax.swing.JLabel jLB_TargetValue;
    private oracle.javatools.ui.ComponentWithTitlebar jLegendsPanel;

    /**
     * Lays out the target label pair on one baseline row above the legend container, which takes
     * all remaining width and height. The button is not placed here: each setup puts it into the
     * legend's control bar. The target value text is replaced by the first row's target column
     * once a table is built.
     */
    private void initComponents() {
        jLB_Target = new javax.swing.JLabel();
        jLB_TargetValue = new javax.swing.JLabel();
        jLegendsPanel = new oracle.javatools.ui.ComponentWithTitlebar();

        jLB_Target.setText("Target:");

        jLB_TargetValue.setText("targetValue");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLegendsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLB_Target)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLB_TargetValue)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLB_Target)
                    .addComponent(jLB_TargetValue))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLegendsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    @Override
    public void initRes() {
        // The button is created here rather than in initComponents, which is why initUI has to run
        // after initRes.
        _jBT_AddOrRemove =
                new JButton(TestViewerLrb.get("ADD_REMOVE_BTN"), OracleIcons.getIcon("compare.png"));
        // Giving the disabled state the same icon stops Swing from greying the icon when the
        // button is disabled.
        _jBT_AddOrRemove.setDisabledIcon(OracleIcons.getIcon("compare.png"));

        ResourceUtils.resLabel(jLB_Target, jLB_TargetValue,
                                           TestViewerLrb.get("TARGET_ATTRIBUTE"));
    }

    @Override
    public void initUI() {
        // The mode is tested on every click, so the listener always follows the current
        // _measureType.
        _jBT_AddOrRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (_measureType == null) {
                    _jBT_Trend_AddOrRemove_actionPerformed(e);
                }
                else {
                    _jBT_Compare_AddOrRemove_actionPerformed(e);
                }
            }
        });

        // The button starts disabled; each setup method then decides whether to enable it.
        enableAllControls(false);
    }

    /**
     * Opens the result selector on the shared state. When the result is true, the chosen results
     * become the shared state's list, the editor's current GUI is swapped for the view's GUI in
     * the same parent, and the legend is rebuilt from the new list. When false, nothing is
     * changed.
     */
    protected void _jBT_Compare_AddOrRemove_actionPerformed(ActionEvent e) {
        TestResultsSelectorPanel sel = new TestResultsSelectorPanel(null, _sharedTestEdiorState);

        boolean resetTestResults = sel.showAsDialog(this);
        if (resetTestResults) {
            // set the selection, refresh
            List<TestResult> testResultSet = sel.getSelectedTestResults();
            
            // This must come before the rebuild, because setupCompareUIDetail reads the list back
            // from the view's cached legend state, the object this field was taken from.
            _sharedTestEdiorState.setTestResults(testResultSet);
            
            //Pop back to the view and setup the legends UI
            Container contents = ((AbstractTestEditor)_consumerView).getParent();
            contents.remove(((AbstractTestEditor)_consumerView).getCurrentGUI());
            contents.add(_consumerView.getGUI());
            //Setup the UI in legends

            if (_measureType == null) {
                setupTrendUIDetail();
            }
            else {
                setupCompareUIDetail();
            }
        }
    }


    protected void _jBT_Trend_AddOrRemove_actionPerformed(ActionEvent e) {
        // Not used for Trend Analysis
        return;
    }

    /**
     * Returns early for null or for the view already bound, so the listener is registered once per
     * binding. The view must be a LegendConsumer and its GUI a DataMinerViewGUI, otherwise the
     * casts throw before any field changes.
     */
    @Override
    public void setupUI(View consumerView) {

        if (_consumerView == consumerView) {
            return;
        }
        if (consumerView == null)
            return;
        
        LegendConsumer consumer = (LegendConsumer)consumerView;

        _consumerView = consumerView;
        ((DataMinerViewGUI)_consumerView.getGUI()).addDataMinerViewListener(this);
        
        // Both branches build the table the same way whether or not the consumer reports itself
        // loaded.
        if (consumer.isLoaded()) {
            if (_measureType == null) {
                setupTrendUIDetail();
            }
            else {
                setupCompareUIDetail();
            }
        } else {

            _consumerView = consumerView;
            if (_measureType == null) {
                setupTrendUIDetail();
            }
            else {
                setupCompareUIDetail();
            }
        }
    }

    /*
     * This version of setup ui is used for a Compare 
     * run.
     **/
    private void setupCompareUIDetail() {

        // The view must be an AbstractTestEditor here.
        _sharedTestEdiorState = ((AbstractTestEditor)_consumerView).getCachedLegendState(); 
        List<TestResult>  testResults = _sharedTestEdiorState.getTestResults();
        List<Color> testResultGraphColors = _sharedTestEdiorState.getTestResultGraphColors();
        
        boolean labelSet = false;
        // Stays an empty table when the state holds no result list.
        Object[][] rowData = new Object[0][2];
        int testResultSize = 0;
        int i = 0;
        int extraIndex;

        if(null != testResults) {
            testResultSize = testResults.size();

            // Results fill rows 0..n-1 and reference lines follow. For LIFT with one result, the
            // ideal line goes at row 1 and the random line at row 2, giving 3 rows. With three
            // results, only the random line is added, at row 3, giving 4 rows.
            if (AbstractTestEditorAddin.MeasureType.LIFT.equals(_measureType)) {

                if (testResultSize == 1) {
                    rowData = new Object[testResultSize + 2][4];
                    rowData[testResultSize][0] = new LegendsNiceTable.LegendColumn(SharedTestEditorState.LIFT_IDEAL_LINE, TestViewerLrb.get("IDEAL_LINE"));
                    rowData[testResultSize][1] = null;
                    rowData[testResultSize][2] = null;
                    rowData[testResultSize][3] = null;
                    extraIndex = testResultSize + 1;
                }
                else {
                    rowData = new Object[testResultSize + 1][4];
                    extraIndex = testResultSize;
                }

                rowData[extraIndex][0] = new LegendsNiceTable.LegendColumn(SharedTestEditorState.LIFT_RANDOM_LINE, TestViewerLrb.get("RANDOM_LINE"));
                rowData[extraIndex][1] = null;
                rowData[extraIndex][2] = null;
                rowData[extraIndex][3] = null;
            } else if (AbstractTestEditorAddin.MeasureType.PROFIT.equals(_measureType)) {
                rowData = new Object[testResultSize + 1][4];
                rowData[testResultSize][0] = new LegendsNiceTable.LegendColumn(SharedTestEditorState.PROFIT_BUDGET_LINE, TestViewerLrb.get("BUDGET_LINE"));
                rowData[testResultSize][1] = null;
                rowData[testResultSize][2] = null;
                rowData[testResultSize][3] = null;
            } else {
                rowData = new Object[testResultSize][4];
            }

            // i indexes both rowData and the color list, so the color list needs at least as many
            // entries as there are results.
            for(TestResult testResult:testResults) {

                // The target label comes from the first result only.
                if(!labelSet) {
                    jLB_TargetValue.setText(testResult.getColumnName());
                    labelSet=true;
                }

                LegendsNiceTable.LegendColumn legendColumn = new LegendsNiceTable.LegendColumn(testResultGraphColors.get(i), testResult.getName());
                rowData[i][0]= legendColumn;
                rowData[i][1] =testResult.getCreationTimestamp();
                rowData[i][2] =testResult.getModelName();
                rowData[i][3] =ServerConstants.Algorithm.getUIAlgorithmName(testResult.getMiningAlgorithm());
                i++;
            }
        }
        String[] columnNames = new String []{CommonLrb.get("NAME"),
                                              TestViewerLrb.get("CREATION_DATE"),
                                              TestViewerLrb.get("MODEL_NAME"),
                                              TestViewerLrb.get("ALGORITHM")};

        // Reference-line rows hold null in columns 1 to 3.
        LegendsTableModel tableModel = new LegendsTableModel(rowData, columnNames);
        LegendsNiceTable table = new LegendsNiceTable(tableModel);
        //Hide the last two columns
        table.setHiddenColumns(2, 3);

        // A new table, scroll pane and control bar replace the old ones on every setup. addLegend
        // and removeLegend depend on this container, scroll pane and table nesting.
        JScrollPane scrollPane = new JScrollPane(table);
        jLegendsPanel.setComponent(scrollPane);
        ControlBar bar = new ControlBar();
        bar.add(_jBT_AddOrRemove);
        jLegendsPanel.setControlBar(bar);        

        // The button is enabled only with two or more results; a single result plus its reference
        // lines leaves it disabled.
        if(testResultSize <= 1)
            enableAllControls(false);
        else
            enableAllControls(true);

        setLoaded(true);
        updateUI();
    }

    /*
     * This setup ui is used for a classic Trend Analysis
     * Test UI refresh
     **/
    private void setupTrendUIDetail() {

        // The cached state must be a TestTrendNode here. Each test gives one row: its color and
        // name, its algorithm's display name, and its count of results within the timeframe.
        TestTrendNode testTrendNode = (TestTrendNode)((LegendConsumer)_consumerView).getCachedLegendState();
        List<Test> tests = testTrendNode.getTests();
        List<Color> testGraphColors = testTrendNode.getTestGraphColors();

        boolean labelSet = false;
        int i = 0;

        Object[][] rowData = new Object[0][2];
        if(null != tests) {
            rowData = new Object[tests.size()][3];
            for(Test test:tests) {

                if(!labelSet) {
                    jLB_TargetValue.setText(test.getTarget());
                    labelSet=true;
                }

                LegendsNiceTable.LegendColumn legendColumn = new LegendsNiceTable.LegendColumn(testGraphColors.get(i), test.getName());
                rowData[i][0]= legendColumn;
                rowData[i][1] =ServerConstants.Algorithm.getUIAlgorithmName(test.getAlgorithm());
                rowData[i][2] =test.getTestResultsWithinTimeframe().size();
                i++;
            }
        }
        String[] columnNames = new String []{CommonLrb.get("NAME"),
                                              TestViewerLrb.get("ALGORITHM"),
                                              TestViewerLrb.get("NUMBER_OF_RESULTS")};
        LegendsTableModel tableModel = new LegendsTableModel(rowData, columnNames);
        LegendsNiceTable table = new LegendsNiceTable(tableModel);
        //Hide the last column
        table.setHiddenColumns(2);

        JScrollPane scrollPane = new JScrollPane(table);
        jLegendsPanel.setComponent(scrollPane);
        ControlBar bar = new ControlBar();
        bar.add(_jBT_AddOrRemove);
        jLegendsPanel.setControlBar(bar);

        // In trend mode the button is enabled whatever the row count, though the trend click
        // handler only returns.
        enableAllControls(true);
        setLoaded(true);
        updateUI();
    }
    /**
     * View busy and ready events are accepted but change nothing.
     */
    @Override
    public void viewBusy(DataMinerViewEvent dataMinerViewEvent) {}

    @Override
    public void viewReady(DataMinerViewEvent dataMinerViewEvent) {}

    @Override
    public void unloadUI() {

        if (_consumerView == null) {
            return;
        }

        ((DataMinerViewGUI)_consumerView.getGUI()).removeDataMinerViewListener(this);
        _consumerView = null;

        setLoaded(false);
    }

    /**
     * Read-only model: every cell refuses editing.
     */
    private static class LegendsTableModel extends SimpleBaseTableModel {
        public LegendsTableModel(Object[][] data, Object[] columnNames) {
            super(data, columnNames);
        }
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    private void enableAllControls(boolean isEnabled) {
        _jBT_AddOrRemove.setEnabled(isEnabled);
    }

    @Override
    public boolean isLoaded() {
        return _loaded;
    }

    private void setLoaded(boolean loaded) {
        this._loaded = loaded;
    }
    
    /**
     * Appends a row with a color swatch and name and three empty cells, matching the four-column
     * compare layout. The current table's model must be a DefaultTableModel for the cast to
     * succeed.
     */
    public void addLegend(String legendName, Color color) {
      DefaultTableModel model = 
        (DefaultTableModel)((LegendsNiceTable)((JScrollPane)jLegendsPanel.getComponent()).getViewport().getView()).getModel();
      model.addRow(new Object[] { new LegendsNiceTable.LegendColumn(color, legendName), null, null, null });
    }
    
    /**
     * The row is a model index passed straight to DefaultTableModel.removeRow, so that method's
     * bounds checking applies.
     */
    public void removeLegend(int row) {
      DefaultTableModel model = 
        (DefaultTableModel)((LegendsNiceTable)((JScrollPane)jLegendsPanel.getComponent()).getViewport().getView()).getModel();
      model.removeRow(row);
    }
}
