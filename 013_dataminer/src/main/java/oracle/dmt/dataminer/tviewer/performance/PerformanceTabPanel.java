/*
 * Shows how a set of test results performed, as graphs above a model table. A partition toolbar, a
 * measure picker and two sort pickers sit above the graphs. The constructor builds the widgets.
 * initRes then fills the pickers and the table headers according to whether the first test result
 * is a regression result. initUI selects the defaults and attaches listeners. load() runs LoadUI,
 * which loads the toolbar and the shared CPerformanceTabState off the UI path and then calls
 * reloadGraphPanel. That method rebuilds the table and either a grid of one graph per measure or a
 * single reused graph. The picker listeners only redraw from state that is already loaded, so
 * load() must have succeeded before their redraws show data.
 */
package oracle.dmt.dataminer.tviewer.performance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.Reloadable;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.repository.RegressTestResult;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class PerformanceTabPanel extends DataMinerViewGUI implements Reloadable {
    /**
     * Used only by columnHiding, to log a header lookup that failed.
     */
    private static final Logger theLogger = Logger.getLogger(PerformanceTabPanel.class.getName());

    /**
     * The only editor type accepted is PerformanceEditor, because the partitioning flag and the
     * legend state are later read back by casting getEditor() to it.
     */
    public PerformanceTabPanel(PerformanceEditor editor,
                               Context context) {
        super(editor, context);
        _performanceTabState =
                new CPerformanceTabState(editor.getCachedLegendState());
        List testResults = _performanceTabState.getParentTestViewerState().getTestResults();
        // Expects at least one test result. The kind of the first one decides the mode for the
        // whole tab: a RegressTestResult turns off the class-result measures and columns.
        if (testResults.get(0) instanceof RegressTestResult) {
            _showClassResults = false;
        }
        // The order matters. initRes reads _showClassResults, so the flag must be set first.
        // initUI attaches the combo listeners only after initRes has added the items, so the
        // selection events fired while the combos are filled do not trigger a redraw before any
        // data is loaded.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Read from the editor's cached legend state. When true, initRes adds the BUILD_ROWS and
     * TEST_ROWS columns.
     */
    private boolean isEnabledPartitioning() {
        return ((PerformanceEditor)getEditor()).getCachedLegendState().isEnabledPartitioning();
    }

    /**
     * Copies the partition picked in the toolbar into the editor's cached legend state. LoadUI
     * calls this after the toolbar has loaded, so that the state loads metrics for that partition.
     */
    public void setSelectedPartition() {
        String selectedPartitionID = testViewerPartitionToolbar1.getSelectedPartitionID();
        ((PerformanceEditor)getEditor()).getCachedLegendState().setSelectedPartition(selectedPartitionID);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        testViewerPartitionToolbar1 = new TestViewerPartitionToolbar();
        bottomPanel = new JPanel();
        jLB_Measure = new JLabel();
        jCBMeasure = new JComboBox<>();
        jLB_SortBy = new JLabel();
        jCB_SortBy = new JComboBox<>();
        jCBSortOrder = new JComboBox<>();
        jSPLPane = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jPNL_Graph = new JPanel();
        dataMinerTablePanel = new DataMinerTablePanel();

        // Left-aligned with a 12-pixel gap between the measure and sort controls.
        bottomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));

        jLB_Measure.setLabelFor(jCBMeasure);
        jLB_Measure.setText("Measure:");
        bottomPanel.add(jLB_Measure);

        jCBMeasure.setPreferredSize(new Dimension(170, 23));
        bottomPanel.add(jCBMeasure);

        jLB_SortBy.setLabelFor(jCB_SortBy);
        jLB_SortBy.setText("Sort By:");
        bottomPanel.add(jLB_SortBy);

        jCB_SortBy.setMinimumSize(new Dimension(53, 20));
        jCB_SortBy.setPreferredSize(new Dimension(170, 23));
        bottomPanel.add(jCB_SortBy);

        jCBSortOrder.setMinimumSize(new Dimension(53, 20));
        jCBSortOrder.setPreferredSize(new Dimension(170, 23));
        bottomPanel.add(jCBSortOrder);

        // This fixed 300-pixel divider is replaced in initUI by a proportional 0.85 location and
        // resize weight.
        jSPLPane.setDividerLocation(300);
        jSPLPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSPLPane.setOneTouchExpandable(true);
        jSPLPane.setPreferredSize(new Dimension(3, 4));

        jPNL_Graph.setMinimumSize(new Dimension(100, 100));
        jPNL_Graph.setLayout(new BorderLayout());
        // The graph area scrolls, so the grid of several graphs can be larger than the visible top
        // half.
        jScrollPane1.setViewportView(jPNL_Graph);

        jSPLPane.setTopComponent(jScrollPane1);
        // In a vertical split the "right" component is the bottom one, so the model table sits
        // under the graphs.
        jSPLPane.setRightComponent(dataMinerTablePanel);

        // Stacks the partition toolbar, the control bar and the split pane from top to bottom.
        // Only the split pane grows vertically, with a preferred height of 434.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(bottomPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(testViewerPartitionToolbar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 703, Short.MAX_VALUE)
                                .addComponent(jSPLPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    )
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(testViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(bottomPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jSPLPane, GroupLayout.DEFAULT_SIZE, 434, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }

    /**
     * Builds the measure items and the table headers for the current mode. The headers run: name,
     * predictive confidence, the mode's measure columns, algorithm, the two row counts when
     * partitioning, and creation date. That gives 7 or 9 columns for class results and 8 or 10 for
     * regression.
     */
    public void initRes() {
        ResourceUtils.resLabel(
            jLB_Measure, jCBMeasure, CommonLrb.get("MEASURE") + ":");
        // Clears the combo first, so that calling this public method again does not duplicate
        // items.
        jCBMeasure.removeAllItems();
        _predictionConfidenceMeasureItem =
                new MeasureItem(CPerformanceTabState.Measure.PREDICTIVE_CONFIDENCE,
                                TestViewerLrb.get("PREDICTIVE_CONFIDENCE"));
        // The four _measureItemN fields hold different measures per mode. For class results they
        // are average accuracy, overall accuracy and cost, with no fourth item. For regression
        // they are mean absolute error, RMSE, mean predicted value and mean actual value.
        if (_showClassResults) {
            _measureItem1 =
                    new MeasureItem(CPerformanceTabState.Measure.AVG_ACCURACY,
                                    TestViewerLrb.get("AVG_ACCURACY"));
            _measureItem2 =
                    new MeasureItem(CPerformanceTabState.Measure.OVERALL_ACCURACY,
                                    TestViewerLrb.get("OVERALL_ACCURACY"));
            _measureItem3 =
                    new MeasureItem(CPerformanceTabState.Measure.COST,
                                    TestViewerLrb.get("COST"));
            // Partitioned results add build and test row counts between the algorithm and creation
            // date columns.
            if (isEnabledPartitioning()) {
                _columnNames = new String[] {
                        CommonLrb.get("NAME"),
                        TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"),
                        TestViewerLrb.get("OVERALL_ACCURACY_COL"),
                        TestViewerLrb.get("AVG_ACCURACY_COL"),
                        TestViewerLrb.get("COST"),
                        TestViewerLrb.get("ALGORITHM"),
                        TestViewerLrb.get("BUILD_ROWS"),
                        TestViewerLrb.get("TEST_ROWS"),
                        TestViewerLrb.get("CREATION_DATE")
                    };
            } else {
                _columnNames = new String[] {
                        CommonLrb.get("NAME"),
                        TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"),
                        TestViewerLrb.get("OVERALL_ACCURACY_COL"),
                        TestViewerLrb.get("AVG_ACCURACY_COL"),
                        TestViewerLrb.get("COST"),
                        TestViewerLrb.get("ALGORITHM"),
                        TestViewerLrb.get("CREATION_DATE")
                    };
            }
        } else {
            _measureItem1 =
                    new MeasureItem(CPerformanceTabState.Measure.MEAN_ABS_ERR,
                                    TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"));
            _measureItem2 =
                    new MeasureItem(CPerformanceTabState.Measure.ROOT_MEAN_SQRT_ERR,
                                    TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"));
            _measureItem3 =
                    new MeasureItem(CPerformanceTabState.Measure.MEAN_PREDICTED_VALUE,
                                    TestViewerLrb.get("MEAN_PREDICTED_VALUE"));
            _measureItem4 =
                    new MeasureItem(CPerformanceTabState.Measure.MEAN_ACTUAL_VALUE,
                                    TestViewerLrb.get("MEAN_ACTUAL_VALUE"));
            if (isEnabledPartitioning()) {
                _columnNames = new String[] {
                        CommonLrb.get("NAME"),
                        TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"),
                        TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"),
                        TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"),
                        TestViewerLrb.get("MEAN_PREDICTED_VALUE"),
                        TestViewerLrb.get("MEAN_ACTUAL_VALUE"),
                        TestViewerLrb.get("ALGORITHM"),
                        TestViewerLrb.get("BUILD_ROWS"),
                        TestViewerLrb.get("TEST_ROWS"),
                        TestViewerLrb.get("CREATION_DATE")
                    };
            } else {
                _columnNames = new String[] {
                        CommonLrb.get("NAME"),
                        TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"),
                        TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"),
                        TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"),
                        TestViewerLrb.get("MEAN_PREDICTED_VALUE"),
                        TestViewerLrb.get("MEAN_ACTUAL_VALUE"),
                        TestViewerLrb.get("ALGORITHM"),
                        TestViewerLrb.get("CREATION_DATE")
                    };
            }
        }
        // A pseudo-measure that makes reloadGraphPanel draw every measure at once. It is the
        // default selection.
        _allMeasureItem =
                new MeasureItem(CPerformanceTabState.Measure.MULTIPLE_SELECTION,
                                TestViewerLrb.get("MULTIPLE_SELECTION"));
        jCBMeasure.addItem(_predictionConfidenceMeasureItem);
        jCBMeasure.addItem(_measureItem1);
        jCBMeasure.addItem(_measureItem2);
        jCBMeasure.addItem(_measureItem3);
        // _measureItem4 is only created in regression mode, so it is only added then.
        if (_showClassResults == false) {
            jCBMeasure.addItem(_measureItem4);
        }
        jCBMeasure.addItem(_allMeasureItem);

        _selectedMeasureItem = _allMeasureItem;
        
        ResourceUtils.resLabel(
            jLB_SortBy, jCB_SortBy, CommonLrb.get("SORT_BY") + ":");

        // Defaults to sorting by name in descending order. Both chosen items are kept as fields so
        // initUI can select them.
        _selectedSortByItem = new SortByItem(CPerformanceTabState.SortBy.NAME,
                                             CommonLrb.get("NAME"));
        jCB_SortBy.removeAllItems();
        jCB_SortBy.addItem(_selectedSortByItem);
        jCB_SortBy.addItem(new SortByItem(CPerformanceTabState.SortBy.CREATION_TIME,
                                          TestViewerLrb.get("CREATION_DATE")));
        jCB_SortBy.addItem(new SortByItem(CPerformanceTabState.SortBy.MEASURE,
                                          CommonLrb.get("MEASURE")));
        
        _selectedSortOrderItem = new SortOrderItem(SortDirection.DESCENDING);
        jCBSortOrder.removeAllItems();
        jCBSortOrder.addItem(new SortOrderItem(SortDirection.ASCENDING));
        jCBSortOrder.addItem(_selectedSortOrderItem);
    }

    /**
     * The loading state is cleared only by LoadUI.onFinally, so it stays on until a load() run
     * ends.
     */
    public void initUI() {
        setLoading(true);

        jCBMeasure.setSelectedItem(_selectedMeasureItem);
        jCB_SortBy.setSelectedItem(_selectedSortByItem);
        jCBSortOrder.setSelectedItem(_selectedSortOrderItem);

        // Each picker listener stores the new choice and redraws from data that is already loaded.
        // No reload from the repository is done.
        jCBMeasure.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _selectedMeasureItem =
                            (MeasureItem)jCBMeasure.getSelectedItem();
                    reloadGraphPanel();
                }
            });
        
        jCB_SortBy.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _selectedSortByItem =
                            (SortByItem)jCB_SortBy.getSelectedItem();
                    reloadGraphPanel();
                }
            });
        
        jCBSortOrder.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    _selectedSortOrderItem =
                            (SortOrderItem)jCBSortOrder.getSelectedItem();
                    reloadGraphPanel();
                }
            });

        dataMinerTablePanel.setTitle(CommonLrb.get("MODELS"));
        installPerfSummaryActions();

        // Gives the graphs 85% of the height, and 85% of any extra height when the panel is
        // resized.
        jSPLPane.setDividerLocation(0.85);
        jSPLPane.setResizeWeight(0.85);
        // The name column's cell values are cast to String and looked up in the parent test viewer
        // state. Each model row is coloured with the colour that state assigns to that test
        // result.
        colorChooser = new ColorCellRenderer.ColorChooser() {
            public Color getColorFor(Object cellValue) {
                String name = (String)cellValue;
                return _performanceTabState.getParentTestViewerState().getTestResultGraphColor(name);
            }
        };
        
        // A placeholder shown until the first reloadGraphPanel replaces the panel's children.
        jPNL_Graph.add(GraphPanel.LOADING_GRAPH);
    }

    //----------------------------------------------------
    // Reloadable Method Definitions
    //----------------------------------------------------
    public void load() {
        // Each call starts a new worker, because a SwingWorker runs only once.
        new LoadUI().execute();
    }

    //----------------------------------------------------
    // Private Method Definitions
    //----------------------------------------------------

    private void installPerfSummaryActions() {
        // The search field is removed in every case. The compare button is added only when the
        // viewer holds more than one test result overall, because with a single result there is
        // nothing to choose between.
        dataMinerTablePanel.removeSearchField();
        if (_performanceTabState.getParentTestViewerState().getAllTestResults().size() <= 1) {
            return;// nothing to add
        } else {
            _jBT_AddOrRemove =
                    new JButton(OracleIcons.getIcon("compare.png"));
            _jBT_AddOrRemove.setDisabledIcon(OracleIcons.getIcon("compare.png"));
            _jBT_AddOrRemove.setToolTipText(DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE"));
            _jBT_AddOrRemove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _jBT_Compare_AddOrRemove_actionPerformed(ev);
                }
            });
            dataMinerTablePanel.addControlBarComponents(_jBT_AddOrRemove);
        }
    }

    /**
     * Opens the selector over the parent viewer state. Only a confirmed dialog replaces the
     * displayed test results and starts an asynchronous reload; a cancelled dialog changes
     * nothing.
     */
    private void _jBT_Compare_AddOrRemove_actionPerformed(ActionEvent e) {
        TestResultsSelectorPanel selectorPanel =
            new TestResultsSelectorPanel(getContext(),
                                         _performanceTabState.getParentTestViewerState());
        if (selectorPanel.showAsDialog(this)) {
            List selectedTestResults = selectorPanel.getSelectedTestResults();
            _performanceTabState.getParentTestViewerState().setTestResults(selectedTestResults);
            load();
        }
    }

    /**
     * Discards the loaded state and builds a new one from the editor's cached legend state, then
     * reloads it. initRes is not called again, so the measure items and _columnNames keep the
     * layout built in the constructor.
     */
    public void reload() {
        PerformanceEditor editor = ((PerformanceEditor)getEditor());
        _performanceTabState = new CPerformanceTabState(editor.getCachedLegendState());
        setContext(editor.getContext());
        // The size check keeps get(0) from being called on an empty result list. The flag is only
        // ever switched to false here, never back to true.
        if (_performanceTabState != null &&
            _performanceTabState.getParentTestViewerState().getTestResults().size() > 0 &&
            _performanceTabState.getParentTestViewerState().getTestResults().get(0) instanceof RegressTestResult) {
            _showClassResults = false;
        }
        load();
    }

    /**
     * Rebuilds the table model from the state's current metrics on every call. setTableRenderers
     * runs after setModel because the columns it configures come from the new model. Columns 0 to
     * 5 always exist, since every header layout from initRes has at least 7 columns.
     */
    private void reloadGraphPanel() {
        PerformanceTableModel model =
                new PerformanceTableModel(_columnNames,
                                          this._performanceTabState.getParentTestViewerState().getPerformanceMetrics());
        dataMinerTablePanel.getTable().setFixedColumns(1, 165);
        dataMinerTablePanel.getTable().setModel(model);
        dataMinerTablePanel.getTable().setSorted(true);
        setTableRenderers();
        TableColumnModel colModel =
                dataMinerTablePanel.getTable().getColumnModel();
        colModel.getColumn(0).setPreferredWidth(145);
        colModel.getColumn(1).setPreferredWidth(135);
        colModel.getColumn(2).setPreferredWidth(145);
        colModel.getColumn(3).setPreferredWidth(135);
        colModel.getColumn(4).setPreferredWidth(135);
        colModel.getColumn(5).setPreferredWidth(135);
        if (colModel.getColumnCount() > 6) {
            colModel.getColumn(6).setPreferredWidth(135);
        }
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
        
        // Drops the third measure item from the combo when the state reports no cost. This method
        // never adds it back.
        if (!_performanceTabState.hasCost()) {
            jCBMeasure.removeItem(_measureItem3);
        }
        
        if (CPerformanceTabState.Measure.MULTIPLE_SELECTION.equals(_selectedMeasureItem.getMeasure())) {
            if (!_performanceTabState.hasCost()) {
                // In both class-result header layouts, COST is the header at zero-based position 4
                // of _columnNames.
                dataMinerTablePanel.getTable().setHiddenColumns(new int[] {4});
            } else {
                dataMinerTablePanel.getTable().setHiddenColumns(new int[] { });
            }
            
            GraphPanel[] graph = null;
            GraphDataModel[] graphModels = null;
            CPerformanceTabState.Measure[] measures = null;
            String[] measureDisplayNames = null;
            
            // Graph count: 3 without cost, 5 for regression with cost, 4 for class results with
            // cost. With GridLayout(3, 2) and a non-zero row count, the column count becomes (n +
            // 2) / 3. So 3 graphs stack in one column, while 4 or 5 graphs fill a 3 by 2 grid and
            // leave empty cells.
            if (!_performanceTabState.hasCost()) {
                measures =
                        new CPerformanceTabState.Measure[] {_predictionConfidenceMeasureItem.getMeasure(),
                                                            _measureItem1.getMeasure(),
                                                            _measureItem2.getMeasure()};
                measureDisplayNames = new String[] {_predictionConfidenceMeasureItem.getDisplayName(),
                                                    _measureItem1.getDisplayName(),
                                                    _measureItem2.getDisplayName()};

            } else if (_showClassResults == false) {
                measures =
                        new CPerformanceTabState.Measure[] {_predictionConfidenceMeasureItem.getMeasure(),
                                                            _measureItem1.getMeasure(),
                                                            _measureItem2.getMeasure(),
                                                            _measureItem3.getMeasure(),
                                                            _measureItem4.getMeasure()};
                measureDisplayNames = new String[] {_predictionConfidenceMeasureItem.getDisplayName(),
                                                    _measureItem1.getDisplayName(),
                                                    _measureItem2.getDisplayName(),
                                                    _measureItem3.getDisplayName(),
                                                    _measureItem4.getDisplayName()};

            } else {
                measures =
                        new CPerformanceTabState.Measure[] {_predictionConfidenceMeasureItem.getMeasure(),
                                                            _measureItem1.getMeasure(),
                                                            _measureItem2.getMeasure(),
                                                            _measureItem3.getMeasure()};
                measureDisplayNames = new String[] {_predictionConfidenceMeasureItem.getDisplayName(),
                                                    _measureItem1.getDisplayName(),
                                                    _measureItem2.getDisplayName(),
                                                    _measureItem3.getDisplayName()};
            }
            graph = new GraphPanel[measures.length];
            graphModels = new GraphDataModel[measures.length];
            jPNL_Graph.removeAll();
            jPNL_Graph.setLayout(new GridLayout(3, 2));
            for (int i = 0; i < measures.length; i++) {
                // Each graph gets its own model from the state, sorted by the current sort key and
                // direction. The measure's display name is passed in a one-element array.
                graphModels[i] =
                        _performanceTabState.sortedGraphDataModel(measures[i],
                                _selectedSortByItem.getSortBy(),
                                _selectedSortOrderItem.getSortOrder(),
                                new Object[] { measureDisplayNames[i] });
                graph[i] = new GraphPanel(graphModels[i]);
                graph[i].initGraph();
                jPNL_Graph.add(graph[i]);
            }
            // Needed after removeAll and add, so the replaced children are laid out and redrawn.
            jPNL_Graph.updateUI();
        } else {
            // Single-measure view. The grid is swapped back to a BorderLayout only when the
            // previous draw was the multi-graph grid. _graphPanel is created the first time it is
            // needed and reused afterwards. This relies on an earlier multi-graph draw having set
            // a GridLayout; the default multiple selection does that on the first draw.
            if (!(jPNL_Graph.getLayout() instanceof BorderLayout)) {
                jPNL_Graph.removeAll();
                jPNL_Graph.setLayout(new BorderLayout());
                GraphDataModel graphModel = null;
                if (_graphPanel == null) {
                    graphModel =
                            _performanceTabState.sortedGraphDataModel(_selectedMeasureItem.getMeasure(),
                                                                      _selectedSortByItem.getSortBy(),
                                                                      _selectedSortOrderItem.getSortOrder(),
                                                                      new Object[] { _selectedMeasureItem.getDisplayName() } );
                    _graphPanel = new GraphPanel(graphModel);
                    _graphPanel.initGraph();
                }
                jPNL_Graph.add(_graphPanel, BorderLayout.CENTER);
            }
            // Built on every call, because the reused _graphPanel is given fresh data by
            // initGraph(graphModel) whatever measure, sort key or order is now selected.
            GraphDataModel graphModel =
                    _performanceTabState.sortedGraphDataModel(_selectedMeasureItem.getMeasure(),
                                                              _selectedSortByItem.getSortBy(),
                                                              _selectedSortOrderItem.getSortOrder(),
                                                              new Object[] { _selectedMeasureItem.getDisplayName() } );
            // Hides all measure columns except the selected one. The multi-graph branch instead
            // sets the hidden columns directly.
            columnHiding(_selectedMeasureItem);
            _graphPanel.initGraph(graphModel);
            jPNL_Graph.updateUI();
        }
    }

    /**
     * Keeps visible only the column of the given measure (besides algorithm and creation date).
     * @param measure - measure item from jCBMeasure
     */
    private void columnHiding(MeasureItem measure) {
        // Uses the table's view column model, so the indexes found are view positions.
        TableColumnModel colModel =
            dataMinerTablePanel.getTable().getColumnModel();
        try {
            // Lookup is by header text, so these keys must match the ones used to build
            // _columnNames. A measure with no branch here leaves the hidden columns as they were.
            if (CPerformanceTabState.Measure.PREDICTIVE_CONFIDENCE.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL")));
            } else if (CPerformanceTabState.Measure.OVERALL_ACCURACY.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("OVERALL_ACCURACY_COL")));
            } else if (CPerformanceTabState.Measure.MEAN_ABS_ERR.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("MEAN_ABSOLUTE_ERROR")));
            } else if (CPerformanceTabState.Measure.AVG_ACCURACY.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("AVG_ACCURACY_COL")));
            } else if (CPerformanceTabState.Measure.ROOT_MEAN_SQRT_ERR.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR")));
            } else if (CPerformanceTabState.Measure.COST.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("COST")));
            } else if (CPerformanceTabState.Measure.MEAN_PREDICTED_VALUE.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("MEAN_PREDICTED_VALUE")));
            } else if (CPerformanceTabState.Measure.MEAN_ACTUAL_VALUE.equals(measure.getMeasure())) {
                hideColumns(colModel.getColumnIndex(TestViewerLrb.get("MEAN_ACTUAL_VALUE")));
            }
        } catch (IllegalArgumentException e) {
            // A header missing from the column model makes getColumnIndex throw
            // IllegalArgumentException. It is logged at SEVERE, and the hidden-column setting from
            // before stays in place.
            theLogger.log(Level.SEVERE, e.getLocalizedMessage());
        }
    }

    /**
     * Suppose some column with colIndex should not be hidden.
     * Hide all other columns.
     * @param colIndex - the index of the column, that should not be hidden
     */
    private void hideColumns(int colIndex) {
        // Algorithm and creation date are always kept. Both are also looked up by header, so a
        // missing header throws to columnHiding.
        JTable table = dataMinerTablePanel.getTable();
        int algoIndex =
                table.getColumnModel().getColumnIndex(TestViewerLrb.get("ALGORITHM"));
        int creationDataIndex =
                table.getColumnModel().getColumnIndex(TestViewerLrb.get("CREATION_DATE"));
        // Three columns stay visible, so this assumes the kept index and the two fixed ones are
        // distinct columns of this table.
        int[] hiddenColumns =
                new int[table.getColumnCount() - 3];
        int k = 0;
        // Example with 7 unpartitioned class-result columns, showing overall accuracy at index 2,
        // algorithm at 5 and date at 6. The array has 4 slots. Indexes 0, 1, 3 and 4 pass the test
        // and are stored as 1, 2, 4 and 5.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (i != colIndex && i != algoIndex &&
                i != creationDataIndex) {
                hiddenColumns[k++] = i + 1;
            }
        }
        dataMinerTablePanel.getTable().setHiddenColumns(hiddenColumns);
    }

    /**
     * Looks each header up in the table's full column model and attaches a renderer. The name gets
     * a colour swatch, the date a date format, and the three rate columns percent format. Cost,
     * error and mean columns get numeric format, and the row counts integer format. ALGORITHM has
     * no branch, so it keeps the table's default renderer.
     */
    private void setTableRenderers() {
        TableColumnModel colModel =
            dataMinerTablePanel.getTable().getFullColumnModel();
        
        TableCellRenderer integerRenderer =
            FormatTableCellRenderer.getIntegerRenderer();
        
        TableCellRenderer numericRenderer =
            FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer percentRenderer =
            FormatTableCellRenderer.getModelViewerPercentRenderer();
        TableCellRenderer dateRenderer =
            FormatTableCellRenderer.getDateRenderer();
        // The headers double as lookup keys, so a renamed resource string must change in initRes
        // and here together.
        for (String colName : _columnNames) {
            int viewIndex = colModel.getColumnIndex(colName);
            if (colName.equals(CommonLrb.get("NAME"))) {
                ColorCellRenderer colorRenderer = new ColorCellRenderer(colorChooser);
                colModel.getColumn(viewIndex).setCellRenderer(colorRenderer);
            } else if (colName.equals(TestViewerLrb.get("CREATION_DATE"))) {
                colModel.getColumn(viewIndex).setCellRenderer(dateRenderer);
            } else if (colName.equals(TestViewerLrb.get("PREDICTIVE_CONFIDENCE_COL"))) {
                colModel.getColumn(viewIndex).setCellRenderer(percentRenderer);
            } else if (colName.equals(TestViewerLrb.get("OVERALL_ACCURACY_COL"))) {
                colModel.getColumn(viewIndex).setCellRenderer(percentRenderer);
            } else if (colName.equals(TestViewerLrb.get("AVG_ACCURACY_COL"))) {
                colModel.getColumn(viewIndex).setCellRenderer(percentRenderer);
            } else if (colName.equals(TestViewerLrb.get("COST"))) {
                colModel.getColumn(viewIndex).setCellRenderer(numericRenderer);
            } else if (colName.equals(TestViewerLrb.get("MEAN_PREDICTED_VALUE"))) {
                colModel.getColumn(viewIndex).setCellRenderer(numericRenderer);
            } else if (colName.equals(TestViewerLrb.get("MEAN_ACTUAL_VALUE"))) {
                colModel.getColumn(viewIndex).setCellRenderer(numericRenderer);
            } else if (colName.equals(TestViewerLrb.get("MEAN_ABSOLUTE_ERROR"))) {
                colModel.getColumn(viewIndex).setCellRenderer(numericRenderer);
            } else if (colName.equals(TestViewerLrb.get("ROOT_MEAN_SQRT_ERROR"))) {
                colModel.getColumn(viewIndex).setCellRenderer(numericRenderer);
            } else if (colName.equals(TestViewerLrb.get("BUILD_ROWS"))) {
                colModel.getColumn(viewIndex).setCellRenderer(integerRenderer);
            } else if (colName.equals(TestViewerLrb.get("TEST_ROWS"))) {
                colModel.getColumn(viewIndex).setCellRenderer(integerRenderer);
            }
        }
    }

    /**
     * Loads data off the UI path and redraws on success. It is constructed with this panel and
     * overLayPanel.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        public LoadUI() {
            super(PerformanceTabPanel.this, overLayPanel);
        }

        @Override
        protected Void doInBackground() throws Exception {
            // The toolbar must load before its selected partition is read. The state then loads
            // metrics for the columns in _columnNames, using the toolbar's compare mode.
            testViewerPartitionToolbar1.load(getEditor());
            setSelectedPartition();
            _performanceTabState.load(_columnNames, testViewerPartitionToolbar1.getCompareMode());
            return null;
        }

        @Override
        protected void onSuccess(Void v) throws Exception {
            reloadGraphPanel();
        }

        /**
         * On failure reloadGraphPanel is not run, so the graph area keeps what it showed before,
         * possibly the loading placeholder. The error goes to the editor's exception handler with
         * the test viewer failure title and message.
         */
        @Override
        protected void onFailure(Throwable throwable) {
            DataMinerEditor.handleEditorException(getEditor().getContext(), throwable,
                                                  TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                  TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
        }

        /**
         * Runs after success and after failure, ending the loading state begun in initUI.
         */
        @Override
        protected void onFinally() {
            setLoading(false);
        }
    }


    /**
     * Shared by the worker and the redraw code. reload replaces it with a new instance.
     */
    private CPerformanceTabState _performanceTabState;
    /**
     * Created by the first single-measure draw and reused by every later one.
     */
    private GraphPanel _graphPanel;
    /**
     * Updated by the measure listener. It decides which branch reloadGraphPanel takes and which
     * column columnHiding keeps.
     */
    private MeasureItem _selectedMeasureItem;
    private MeasureItem _predictionConfidenceMeasureItem;
    private MeasureItem _measureItem1;
    private MeasureItem _measureItem2;
    private MeasureItem _measureItem3;
    /**
     * Stays null for class results.
     */
    private MeasureItem _measureItem4;
    private MeasureItem _allMeasureItem;
    private SortByItem _selectedSortByItem;
    private SortOrderItem _selectedSortOrderItem;
    /**
     * True for class results. It is set to false when the first test result is a
     * RegressTestResult.
     */
    private boolean _showClassResults = true;
    /**
     * The table headers built by initRes. They also serve as the keys for renderer lookup and
     * column hiding.
     */
    private String[] _columnNames;
    private ColorCellRenderer.ColorChooser colorChooser;
    private oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar testViewerPartitionToolbar1;
    private JPanel bottomPanel;
    private DataMinerTablePanel dataMinerTablePanel;
    private JComboBox<MeasureItem> jCBMeasure;
    private JComboBox<SortOrderItem> jCBSortOrder;
    private JComboBox<SortByItem> jCB_SortBy;
    private JLabel jLB_Measure;
    private JLabel jLB_SortBy;
    private JPanel jPNL_Graph;
    private JSplitPane jSPLPane;
    private JScrollPane jScrollPane1;
    /**
     * Created only when more than one test result exists. Otherwise it stays null.
     */
    private JButton _jBT_AddOrRemove;

}
