/*
 * Builds a Swing tab for regression test results that shows a summary table and one or two result
 * panes, each showing either a scatter chart or a data table of residual rows. User choices for
 * axes, sample size and which results to show or compare are stored in a shared ResidualTabState.
 * Background workers refresh that state off the event thread, then rebuild the affected panes in
 * their success hooks. The constructor must run initComponents, initRes and initUI in that order,
 * and no data is fetched until load is called. A vertical split holds the result panes above the
 * summary table, and a nested horizontal split is swapped in only when a second result is
 * selected.
 */
package oracle.dmt.dataminer.tviewer.residual;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.charts.axischart.AxisChartInteractive;
import oracle.charts.types.AxisTitleDesc;
import oracle.charts.types.ChartException;
import oracle.charts.types.MarkerDesc;
import oracle.charts.types.NumAxisDesc;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPanel2;
import oracle.dmt.dataminer.controls.GraphPopupClickListener;
import oracle.dmt.dataminer.controls.Reloadable;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.table.GenericTable;

/**
 * Tab panel that implements GraphDataDisplay so chart popups can ask it to switch a pane to its
 * data table, and Reloadable so the editor can rebuild its state and fetch again.
 */
public class ResidualTabPanel extends DataMinerViewGUI implements
  GraphDataDisplay,
  Reloadable {
  /**
   * Used only by GraphPanel.initGraph, which logs chart construction failures at FINEST and
   * otherwise ignores them.
   */
  private static final Logger theLogger =
    Logger.getLogger(ResidualTabPanel.class.getName());

  /**
   * Chart for the "Show" result, created once in initUI with an all-null placeholder model and
   * refilled with real data by refreshResult1; its id "_graphPanel1" is what showData uses to
   * route popup requests back to the first pane.
   */
  private GraphPanel _graphPanel1;

  /**
   * Chart for the "Compare to" result; any popup whose panel id is not "_graphPanel1" is routed to
   * this second pane by showData.
   */
  private GraphPanel _graphPanel2;

  /**
   * Shared between the UI and the workers: axis codes, sample size, the two selected result names,
   * the chart/table flags and the fetched data. reload replaces the whole object, so workers and
   * renderers read it through this field each time rather than caching it.
   */
  private ResidualTabState _state;

  /**
   * Set true while initUI builds the panes and cleared in onFinally of every refresh worker,
   * whether the refresh succeeded or failed.
   */
  private boolean _loading = true;

  /**
   * Locale number format from Formats.ModelViewer, used both for the counts in the pane titles and
   * as the axis label format; GraphPanel.initGraph changes its fraction and integer settings in
   * place on this same instance, so those settings carry over to later title formatting.
   */
  private NumberFormat _numericalFormat;

  /**
   * Creates the state from the editor's cached legend state before building widgets, because
   * initUI reads the chart/table flags from it to decide what each pane starts with;
   * initComponents must come first since initRes and initUI reference the widgets it creates.
   */
  public ResidualTabPanel(ResidualEditor parent, Context context) {
    super(parent, context);
    _state =
        new ResidualTabState(parent.getCachedLegendState(), context);
    _numericalFormat = Formats.ModelViewer.getNumeric();
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Reads the flag from the editor's cached legend state on every call rather than from _state, so
   * a worker sees the editor's current setting at the moment its background step starts.
   */
  private boolean isEnabledPartitioning() {
    return ((ResidualEditor)getEditor()).getCachedLegendState().isEnabledPartitioning();
  }
  /**
   * Copies the partition chosen in the toolbar into the editor's cached legend state;
   * RefreshAllWorker calls this right after loading the toolbar so the summary refresh that
   * follows works on that partition.
   */
  public void setSelectedPartition() {
    String selectedPartition = testViewerPartitionToolbar1.getSelectedPartitionID();
    ((ResidualEditor)getEditor()).getCachedLegendState().setSelectedPartition(selectedPartition);
  }
  /**
   * Replaces the placeholder English text set in initComponents with localized strings, pairs each
   * label with the control it names, and gives every label and the Query button an accessible name
   * and description from the same resource bundle.
   */
  private void initRes() {
    ResourceUtils.resLabel(jYAxisLabel, jYAxisComboBox,
      TestViewerLrb.get("RESIDUAL_Y_AXIS"));
    jYAxisLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_Y_AXIS"));
    jYAxisLabel.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_Y_AXIS_ADA"));
    ResourceUtils.resLabel(jXAxisLabel, jXAxisComboBox,
      TestViewerLrb.get("RESIDUAL_X_AXIS"));
    jXAxisLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_X_AXIS"));
    jXAxisLabel.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_X_AXIS_ADA"));
    ResourceUtils.resLabel(jSampleLabel, jSampleSpinner,
      TestViewerLrb.get("RESIDUAL_SAMPLE_SIZE"));
    jSampleLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_SAMPLE_SIZE"));
    jSampleLabel.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_SAMPLE_SIZE_ADA"));
    ResourceUtils.resButton(jQueryButton,
      TestViewerLrb.get("RESIDUAL_QUERY_BTN"));
    jQueryButton.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_QUERY_BTN"));
    jQueryButton.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_QUERY_BTN_ADA"));
    ResourceUtils.resLabel(jShowModelLabel, jShowModelComboBox,
      TestViewerLrb.get("RESIDUAL_RESULT_SHOW"));
    jShowModelLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_RESULT_SHOW"));
    jShowModelLabel.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_RESULT_SHOW_ADA"));
    ResourceUtils.resLabel(jCompareToLabel, jCompareModelComboBox,
      TestViewerLrb.get("RESIDUAL_RESULT_COMPARE"));
    jCompareToLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("RESIDUAL_RESULT_COMPARE"));
    jCompareToLabel.getAccessibleContext().
      setAccessibleDescription(TestViewerLrb.get("RESIDUAL_RESULT_COMPARE_ADA"));
    // The summary table's title bar text; the table itself is configured later in refreshAll once
    // data has arrived.
    dataMinerTablePanel.setTitle(TestViewerLrb.get("RESIDUAL_RESULT_SUMMARY_TABLE"));

  }

  /**
   * Must run after initComponents, whose split panes and table panel it rearranges, and must
   * install both control bars before initializeControls, which sets the selection of the buttons
   * those bars create.
   */
  private void initUI() {
    _loading = true;
    jQueryButton.setIcon(OracleIcons.getIcon("run.png"));
    // The plot-button icons are static and are read by installGraphActions1 and
    // installGraphActions2, so they have to be assigned here before those calls or the data-view
    // buttons would get no icon.
    _plotBtnIconEna = OracleIcons.getIcon("lov.png");
    _plotBtnIconDis = OracleIcons.getIcon("lov.png");
    // Puts the compare button on the summary table's control bar and removes its search field.
    installSummaryActions();
    // Replaces the two-pane layout that initComponents put on top with the first pane alone;
    // setSplitComponents swaps the nested split back in only when a second result is selected.
    jSplitPane1.setTopComponent(jModelPanel1);
    jGraphPanel1 = new JPanel();
    jGraphPanel1.setLayout(new BorderLayout());
    // Starts with an empty DefaultGraphDataModel so the panel exists before any data is loaded;
    // the real model for the selected result is passed to initGraph in refreshResult1.
    _graphPanel1 =
        new GraphPanel(this, new DefaultGraphDataModel(null, null, null, null,
        null), "_graphPanel1");
    jPlotTable1 = new DataMinerTable();
    // The starting content of the scroller follows the persisted chart/table flag; each refresh
    // builds a new scroller anyway, so this only matters until the first refresh finishes.
    if (_state.isShowChartForResult1()) {
      jResultScroller1 = new JScrollPane(jGraphPanel1);
    }
    else {
      jResultScroller1 = new JScrollPane(jPlotTable1);
    }
    jResidualComponentWithTitlebar1.setComponent(jResultScroller1);
    // Each pane's control bar carries a graph-view and a data-view button that switch that pane
    // between chart and table.
    ControlBar controlBarA = new ControlBar();
    installGraphActions1(controlBarA);
    jResidualComponentWithTitlebar1.setControlBar(controlBarA);

    // Same setup as the first pane, for the compare result.
    jGraphPanel2 = new JPanel();
    jGraphPanel2.setLayout(new BorderLayout());
    _graphPanel2 =
        new GraphPanel(this, new DefaultGraphDataModel(null, null, null, null,
        null), "_graphPanel2");
    jPlotTable2 = new DataMinerTable();
    if (_state.isShowChartForResult2()) {
      jResultScroller2 = new JScrollPane(jGraphPanel2);
    }
    else {
      jResultScroller2 = new JScrollPane(jPlotTable2);
    }
    jResidualComponentWithTitlebar2.setComponent(jResultScroller2);
    ControlBar controlBarB = new ControlBar();
    installGraphActions2(controlBarB);
    jResidualComponentWithTitlebar2.setControlBar(controlBarB);

    // Fills the combos and spinner from state and marks the view buttons; it needs the buttons
    // created above.
    initializeControls();
    jSplitPane1.setDividerLocation(0.75);
    // With a resize weight of 0.75 the top result panes take three quarters of any extra height
    // when the tab is resized, and the summary table takes the rest.
    jSplitPane1.setResizeWeight(0.75);
  }

  /**
   * Starts a full refresh: partitions, summary and graph data are fetched in the background, then
   * the combos, summary table, split and both panes are rebuilt.
   */
  public void load() {
    new RefreshAllWorker().execute();
  }

  /**
   * Builds a fresh state from the editor's cached legend state, so selections held only in the old
   * state object are dropped, then swaps in the editor's context and reloads everything.
   */
  public void reload() {
    ResidualEditor parent = (ResidualEditor)getEditor();
    _state = new ResidualTabState(parent.getCachedLegendState(), getContext());
    // Replace the old context with a new one.
    setContext(parent.getContext());
    load();
  }

  /**
   * Called from a chart popup: the source is the AxisChartInteractive that GraphPanel.initGraph
   * places directly inside a GraphPanel, so its parent's id tells which pane asked; "_graphPanel1"
   * switches pane one to its table, any other id switches pane two.
   */
  public void showData(Object source) {
    String id = ((GraphPanel)((AxisChartInteractive)source).getParent()).id;
    if( "_graphPanel1".equals(id)) {
        viewData1();
    } else {
        viewData2();
    }
  }

  /**
   * Toggle pair for pane one; their selected state mirrors _state.isShowChartForResult1 and is set
   * by initializeControls, viewGraph1 and viewData1.
   */
  private JButton jGraphBtn1;

  private JButton jGraphBtn2;

  /**
   * Data-view buttons use the static plot icons assigned in initUI.
   */
  private JButton jPlotBtn1;

  private JButton jPlotBtn2;

  /**
   * Static, so every instance shares them, and initUI reassigns them each time a panel is built.
   */
  private static Icon _plotBtnIconEna;

  private static Icon _plotBtnIconDis;

  /**
   * Creates the graph and data buttons for pane one, both always enabled, and wires them to
   * viewGraph1 and viewData1.
   */
  private void installGraphActions1(ControlBar controlBar) {
    jGraphBtn1 = new JButton(DataMinerIcons.get(Icons.CHART));
    jGraphBtn1.setToolTipText(TestViewerLrb.get("RESIDUAL_GRAPH_VIEW"));
    jGraphBtn1.setDisabledIcon(DataMinerIcons.get(Icons.CHART));
    jGraphBtn1.setEnabled(true);
    jGraphBtn1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          viewGraph1();
        }
    });
    controlBar.add(jGraphBtn1);

    jPlotBtn1 = new JButton(_plotBtnIconEna);
    jPlotBtn1.setToolTipText(TestViewerLrb.get("RESIDUAL_DATA_VIEW"));
    jPlotBtn1.setDisabledIcon(_plotBtnIconDis);
    jPlotBtn1.setEnabled(true);
    jPlotBtn1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          viewData1();
        }
    });
    controlBar.add(jPlotBtn1);
  }

  /**
   * Updates the buttons and the state flag before starting the worker, because the worker's
   * constructor (prepareRefresh1) and its onSuccess (refreshResult1) both branch on
   * isShowChartForResult1; switching the order would show the wrong placeholder or the wrong view.
   */
  private void viewGraph1() {
      jGraphBtn1.setSelected(true);
      jPlotBtn1.setSelected(false);
      _state.setShowChartForResult1(true);
      new RefreshResult1Worker().execute();
  }

  /**
   * Also reached from a chart popup through showData; the data is fetched again with refreshGraph
   * index 1 rather than reused.
   */
  private void viewData1() {
      jPlotBtn1.setSelected(true);
      jGraphBtn1.setSelected(false);
      _state.setShowChartForResult1(false);
      new RefreshResult1Worker().execute();
  }

  /**
   * Same as installGraphActions1 but for the compare pane, wired to viewGraph2 and viewData2.
   */
  private void installGraphActions2(ControlBar controlBar) {
    jGraphBtn2 = new JButton(DataMinerIcons.get(Icons.CHART));
    jGraphBtn2.setToolTipText(TestViewerLrb.get("RESIDUAL_GRAPH_VIEW"));
    jGraphBtn2.setDisabledIcon(DataMinerIcons.get(Icons.CHART));
    jGraphBtn2.setEnabled(true);
    jGraphBtn2.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          viewGraph2();
        }
    });
    controlBar.add(jGraphBtn2);

    jPlotBtn2 = new JButton(_plotBtnIconEna);
    jPlotBtn2.setToolTipText(TestViewerLrb.get("RESIDUAL_DATA_VIEW"));
    jPlotBtn2.setDisabledIcon(_plotBtnIconDis);
    jPlotBtn2.setEnabled(true);
    jPlotBtn2.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          viewData2();
        }
    });
    controlBar.add(jPlotBtn2);
  }

  /**
   * The flag is set before the worker starts because prepareRefresh2 and refreshResult2 read it;
   * RefreshResult2Worker also resets the split layout on success.
   */
  private void viewGraph2() {
      jGraphBtn2.setSelected(true);
      jPlotBtn2.setSelected(false);
      _state.setShowChartForResult2(true);
      new RefreshResult2Worker().execute();
  }

  /**
   * Switches pane two to its table view and fetches its data again with refreshGraph index 2.
   */
  private void viewData2() {
      jPlotBtn2.setSelected(true);
      jGraphBtn2.setSelected(false);
      _state.setShowChartForResult2(false);
      new RefreshResult2Worker().execute();
  }

  /**
   * The summary table gets a single extra control, a compare button that lets the user pick which
   * test results take part; the table's search field is removed.
   */
  private void installSummaryActions() {
    dataMinerTablePanel.removeSearchField();

    jAddRemoveBtn =
        new JButton(OracleIcons.getIcon("compare.png"));
    jAddRemoveBtn.setDisabledIcon(OracleIcons.getIcon("compare.png"));
    jAddRemoveBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          compare_AddOrRemove_actionPerformed();
        }
    });
    dataMinerTablePanel.addControlBarComponents(jAddRemoveBtn);
  }

  /**
   * Opens a selector seeded from the parent test viewer state; only when the user confirms are the
   * chosen results written back and a full refresh started, since the summary rows and both combo
   * lists depend on that list. Cancelling changes nothing.
   */
  private void compare_AddOrRemove_actionPerformed() {
    TestResultsSelectorPanel trsp =
      new TestResultsSelectorPanel(getEditor().getContext(), _state.getParentTestViewerState());
    if (trsp.showAsDialog(this)) {
      // The user clicked ok, get out the selections
      List selected = trsp.getSelectedTestResults();
      _state.getParentTestViewerState().setTestResults(selected);
      new RefreshAllWorker().execute();
    }
  }

  /**
   * Toggles every query input together; only workers built with a blocking target turn them off,
   * while onFinally of every worker turns them back on.
   */
  private void enableControls(boolean enabled) {
    jYAxisComboBox.setEnabled(enabled);
    jXAxisComboBox.setEnabled(enabled);
    jQueryButton.setEnabled(enabled);
    jSampleSpinner.setEnabled(enabled);
    jShowModelComboBox.setEnabled(enabled);
    jCompareModelComboBox.setEnabled(enabled);
  }

  /**
   * Fills the axis combos, spinner and result combos from the stored state; the case attribute
   * appears as the first axis choice only when case-id selection is enabled, otherwise only
   * predicted, actual and residual values are offered.
   */
  private void initializeControls() {
    if (_state.isCaseIdSelectionEnabled()) {
      jXAxisComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
          _state.getCaseAttr(),
          TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"),
          TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"),
          TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE") }));
      jYAxisComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
          _state.getCaseAttr(),
          TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"),
          TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"),
          TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE") }));
    }
    else {
      jXAxisComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
          TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"),
          TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"),
          TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE") }));
      jYAxisComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
          TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"),
          TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"),
          TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE") }));
    }
    // Maps the stored axis code to its display label; jQueryButtonActionPerformed does the reverse
    // mapping, so the two must change together. A code that matches none of the four leaves the
    // combo on its first item.
    if (_state.getSelectedPlotXValue().equals("PLOT_CASEID"))
      jXAxisComboBox.setSelectedItem(_state.getCaseAttr());
    else if (_state.getSelectedPlotXValue().equals("PLOT_PREDICTION"))
      jXAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"));
    else if (_state.getSelectedPlotXValue().equals("PLOT_TARGET"))
      jXAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"));
    else if (_state.getSelectedPlotXValue().equals("PLOT_RESIDUAL"))
      jXAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE"));
    if (_state.getSelectedPlotYValue().equals("PLOT_CASEID"))
      jYAxisComboBox.setSelectedItem(_state.getCaseAttr());
    else if (_state.getSelectedPlotYValue().equals("PLOT_PREDICTION"))
      jYAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"));
    else if (_state.getSelectedPlotYValue().equals("PLOT_TARGET"))
      jYAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"));
    else if (_state.getSelectedPlotYValue().equals("PLOT_RESIDUAL"))
      jYAxisComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE"));
    // The spinner model requires the stored sample size to lie within its bounds, so the state
    // must hold a value of at least 1 or the model constructor throws.
    Integer value = _state.getSampleSize();
    Integer minimum = 1;
    Integer maximum = 1000;
    jSampleSpinner.setModel(new SpinnerNumberModel(value, minimum, null,
        maximum));
    // The show combo lists the regression results and selects result one; refreshAll repeats this
    // same setup after each full refresh.
    jShowModelComboBox.setModel(new DefaultComboBoxModel<>(_state.getRegressTestResults()));
    jShowModelComboBox.setSelectedItem(_state.getSelectedTestResult1());

    // The compare combo holds the same results with a localized "none" entry inserted at index 0;
    // a null second result in state is shown as that entry, and choosing it maps back to null on
    // Query.
    DefaultComboBoxModel model =
      new DefaultComboBoxModel<>(_state.getRegressTestResults());
    model.insertElementAt(TestViewerLrb.get("RESIDUAL_RESULT_NONE"), 0);
    jCompareModelComboBox.setModel(model);
    String selected2 = _state.getSelectedTestResult2();
    if( selected2 == null) {
        jCompareModelComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_RESULT_NONE"));
    } else {
    jCompareModelComboBox.setSelectedItem(selected2);
    }


    // Each pair of view buttons reflects its pane's chart/table flag, exactly one of the two
    // selected.
    jGraphBtn1.setSelected(_state.isShowChartForResult1());
    jPlotBtn1.setSelected(!_state.isShowChartForResult1());
    jGraphBtn2.setSelected(_state.isShowChartForResult2());
    jPlotBtn2.setSelected(!_state.isShowChartForResult2());
  }

  /**
   * Full refresh used by load and by the compare dialog; it blocks overLayPanel and disables the
   * query controls until onFinally.
   */
  private class RefreshAllWorker extends AbstractRefreshWorker {
    public RefreshAllWorker() {
      super(overLayPanel);
      // Runs in the constructor, on the caller's thread, so the empty summary and loading
      // placeholders appear before the background work begins.
      prepareRefreshAll();
    }

    /**
     * The partitioning flag is read first, then the toolbar is loaded so a partition exists to
     * select, then that selection is copied into the legend state before refreshSummary, which has
     * to see it.
     */
    protected Void doInBackground() throws Exception {
      boolean isPartitioning = isEnabledPartitioning();
      testViewerPartitionToolbar1.load(getEditor());
      setSelectedPartition();
      _state.refreshSummary(isPartitioning);
      return null;
    }

    /**
     * Combos and summary are rebuilt first, then the split layout, so pane two is placed (or
     * removed) before refreshResult2 fills it.
     */
    protected void onSuccess(Void data) throws Exception {
      refreshAll();
      setSplitComponents();
      refreshResult1();
      refreshResult2();
    }

  }

  /**
   * Started by the Query button; it passes index 0 to refreshGraph where the single-pane workers
   * pass 1 or 2, and then rebuilds the split and both panes. It uses the unblocked constructor, so
   * the inputs stay enabled while it runs.
   */
  private class RefreshResultsWorker extends AbstractRefreshWorker {
    public RefreshResultsWorker() {
      super();
      prepareRefreshResults();
    }

    protected Void doInBackground() throws Exception {
      boolean isPartitioning = isEnabledPartitioning();
      _state.refreshGraph(0, isPartitioning);
      return null;
    }

    protected void onSuccess(Void data) throws Exception {
      setSplitComponents();
      refreshResult1();
      refreshResult2();
    }

  }

  /**
   * Refreshes only pane one, used when that pane switches between chart and table.
   */
  private class RefreshResult1Worker extends AbstractRefreshWorker {
    public RefreshResult1Worker() {
      super();
      prepareRefresh1();
    }

    protected Void doInBackground() throws Exception {
      boolean isPartitioning = isEnabledPartitioning();
      _state.refreshGraph(1, isPartitioning);
      return null;
    }

    protected void onSuccess(Void data) throws Exception {
      refreshResult1();
    }

  }

  /**
   * Refreshes only pane two and also resets the split, because whether pane two is shown depends
   * on the selected second result.
   */
  private class RefreshResult2Worker extends AbstractRefreshWorker {
    public RefreshResult2Worker() {
      super();
      prepareRefresh2();
    }

    protected Void doInBackground() throws Exception {
      boolean isPartitioning = isEnabledPartitioning();
      _state.refreshGraph(2, isPartitioning);
      return null;
    }

    protected void onSuccess(Void data) throws Exception {
      setSplitComponents();
      refreshResult2();
    }

  }

  /**
   * Shared base for the refresh workers: placeholder setup before fetching, rebuilding of the
   * table, split and panes after it, error reporting and re-enabling of the inputs. Its private
   * constructors are reachable from the worker classes above because all are nested in the same
   * outer class.
   */
  private abstract class AbstractRefreshWorker extends
    ODMrSwingWorker<Void, Void> {

    /**
     * No blocking target and no call to enableControls(false), so the inputs stay usable while the
     * worker runs.
     */
    private AbstractRefreshWorker() {
      super(ResidualTabPanel.this);
    }

    /**
     * Blocks the given component and disables the query inputs; they are enabled again in
     * onFinally.
     */
    private AbstractRefreshWorker(BlockingComponent target) {
      super(ResidualTabPanel.this, target);
      enableControls(false);
    }

    /**
     * Reports the failure through the editor's exception handler with a localized title and
     * message; the panes keep whatever placeholder was put in by the prepare step.
     */
    protected void onFailure(Throwable th) {
      DataMinerEditor.handleEditorException(getEditor().getContext(),
        th, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
        TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
    }

    /**
     * Runs after success or failure, so the inputs are always re-enabled even for workers that
     * never disabled them.
     */
    protected void onFinally() {
      _loading = false;
      enableControls(true);
    }

    /**
     * An empty summary model hides the stale rows while new data is fetched.
     */
    protected void prepareRefreshAll() {
      dataMinerTablePanel.getTable().setModel(new ResidualTabState.ResidualSummaryModel());
      prepareRefreshResults();
    }

    protected void prepareRefreshResults() {
      prepareRefresh1();
      prepareRefresh2();
    }

    /**
     * In chart mode the graph host shows a loading text; in table mode the table gets an empty
     * plot model, which needs an enclosing ResidualTabState instance, so a throwaway state is
     * built over the same parent state just to create it.
     */
    protected void prepareRefresh1() {
      if (_state.isShowChartForResult1()) {
        jGraphPanel1.removeAll();
        jGraphPanel1.add(new JTextArea(TestViewerLrb.get("LOADING")), "Center");
      }
      else {
        jPlotTable1.setModel(new ResidualTabState(_state.getParentTestViewerState(),
            getContext()).new ResidualPlotModel());
      }
    }

    /**
     * Same placeholder logic as prepareRefresh1, applied to pane two.
     */
    protected void prepareRefresh2() {
      if (_state.isShowChartForResult2()) {
        jGraphPanel2.removeAll();
        jGraphPanel2.add(new JTextArea(TestViewerLrb.get("LOADING")), "Center");
      }
      else {
        jPlotTable2.setModel(new ResidualTabState(_state.getParentTestViewerState(),
            getContext()).new ResidualPlotModel());
      }
    }

    /**
     * Rebuilds both result combos from the refreshed state, then installs the new summary model
     * and its renderers and widths.
     */
    protected void refreshAll() {
      jShowModelComboBox.setModel(new DefaultComboBoxModel<>(_state.getRegressTestResults()));
      jShowModelComboBox.setSelectedItem(_state.getSelectedTestResult1());

      DefaultComboBoxModel model =
        new DefaultComboBoxModel<>(_state.getRegressTestResults());
      model.insertElementAt(TestViewerLrb.get("RESIDUAL_RESULT_NONE"), 0);
      jCompareModelComboBox.setModel(model);
      String selected2 = _state.getSelectedTestResult2();
      if( selected2 == null) {
          jCompareModelComboBox.setSelectedItem(TestViewerLrb.get("RESIDUAL_RESULT_NONE"));
      } else {
      jCompareModelComboBox.setSelectedItem(selected2);
      }

      // Keeps the first column fixed at 165 pixels when the table scrolls sideways.
      dataMinerTablePanel.getTable().setFixedColumns(1, 165);
      dataMinerTablePanel.getTable().setModel(_state.getResidualSummaryModel());
      dataMinerTablePanel.getTable().setSorted(true);
      dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
      // The renderer and width setup by index requires the summary model to have at least eight
      // columns: name, a percentage, four numbers, an unformatted column and a date.
      TableColumnModel tableColumnModel = dataMinerTablePanel.getTable().getFullColumnModel();
      TableCellRenderer percentRenderer =
        FormatTableCellRenderer.getModelViewerPercentRenderer();
      TableCellRenderer numericRenderer =
        FormatTableCellRenderer.getModelViewerNumericRenderer();
      TableCellRenderer dateRenderer =
        FormatTableCellRenderer.getDateRenderer();
      // Colors each row's name cell by looking up the graph color for that test result name in the
      // parent state; the cell value must be the result name as a String.
      TableCellRenderer colorRenderer =
        new ColorCellRenderer(new ColorCellRenderer.ColorChooser() {
              public  Color getColorFor(Object value) {
                String tResName = (String)value;
                return _state.getParentTestViewerState().getTestResultGraphColor(tResName);
              }
      });
      tableColumnModel.getColumn(0).setCellRenderer(colorRenderer);
      tableColumnModel.getColumn(1).setCellRenderer(percentRenderer);
      tableColumnModel.getColumn(2).setCellRenderer(numericRenderer);
      tableColumnModel.getColumn(3).setCellRenderer(numericRenderer);
      tableColumnModel.getColumn(4).setCellRenderer(numericRenderer);
      tableColumnModel.getColumn(5).setCellRenderer(numericRenderer);
      tableColumnModel.getColumn(7).setCellRenderer(dateRenderer);
      tableColumnModel.getColumn(1).setPreferredWidth(145);
      tableColumnModel.getColumn(2).setPreferredWidth(125);
      tableColumnModel.getColumn(3).setPreferredWidth(145);
      tableColumnModel.getColumn(4).setPreferredWidth(130);
      tableColumnModel.getColumn(5).setPreferredWidth(120);
      tableColumnModel.getColumn(6).setPreferredWidth(135);
      tableColumnModel.getColumn(7).setPreferredWidth(135);
    }

    /**
     * With no second result the first pane fills the top; otherwise the nested split takes the top
     * with pane one left and pane two right, split evenly, and each gets half of any extra width.
     * A Swing component has only one parent, so adding jModelPanel1 to jSplitPane2 takes it out of
     * jSplitPane1 and the reverse.
     */
    protected void setSplitComponents() {
      if (_state.getSelectedTestResult2() == null) {
        jSplitPane1.setTopComponent(jModelPanel1);
      } else  {
        jSplitPane1.setTopComponent(jSplitPane2);
        jSplitPane2.setLeftComponent(jModelPanel1);
        jSplitPane2.setRightComponent(jModelPanel2);
				jSplitPane2.setDividerLocation(0.5);
				jSplitPane2.setResizeWeight(0.5);
      }
    }

    /**
     * Rebuilds pane one from the refreshed state in either chart or table form and then sets its
     * title bar text.
     */
    protected void refreshResult1() {
      String title1 = null;
      if (_state.isShowChartForResult1()) {
        // Removes the loading text put there by prepareRefresh1 and puts the chart panel back in
        // its place.
        jGraphPanel1.removeAll();
        jGraphPanel1.add(_graphPanel1, "Center");
        jResultScroller1 = new JScrollPane(jGraphPanel1);
        jResidualComponentWithTitlebar1.setComponent(jResultScroller1);
        // Hands the chart the data model for result one; updateUI makes the swapped content
        // repaint.
        _graphPanel1.initGraph(
            _state.getGraphDataModel(_state.getSelectedTestResult1()));
        jGraphPanel1.updateUI();
      }
      else {
        ResidualTabState.ResidualPlotModel plot1Model =
          _state.getResidualPlotModel(_state.getSelectedTestResult1());
        // Table view: sorting keeps selection in step, columns are sized to their content with
        // auto-resize off so the table scrolls sideways instead of squeezing columns.
        jPlotTable1.setModel(plot1Model);
        jPlotTable1.setShowToolTips(true);
        jPlotTable1.setSorted(true);
        jPlotTable1.setUpdateSelectionOnSort(true);
        jPlotTable1.setRowSelectionAllowed(true);
        jPlotTable1.setColumnSelectionAllowed(false);
        jPlotTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jPlotTable1.autoSizeColumnsToFit();
        TableCellRenderer numericRenderer =
          FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer colorRenderer = null;
        // Renderers are set by index before column 0 may be removed, because removing it shifts
        // the view indices of the others.
        jPlotTable1.
            getColumnModel().getColumn(1).setCellRenderer(numericRenderer);
        jPlotTable1.
            getColumnModel().getColumn(2).setCellRenderer(numericRenderer);
        jPlotTable1.
            getColumnModel().getColumn(3).setCellRenderer(numericRenderer);
        jResultScroller1 = new JScrollPane(jPlotTable1);
        jResidualComponentWithTitlebar1.setComponent(jResultScroller1);
        // With no case attribute the first column is taken out of the view's column model; the
        // model data stays as it is.
        if( _state.getCaseAttr() == null) {
           jPlotTable1.removeColumn(jPlotTable1.getColumnModel().getColumn(0));
        }

      }
      // The title text has "%2" replaced by the total number of residual rows and "%1" by the
      // number shown, which is the smaller of sample size and that total; for example a sample
      // size of 100 with 250 rows gives 100 for %1 and 250 for %2, while a sample size of 1000
      // gives 250 for both.
      title1 =
          StringUtils
          .getReplacedString(StringUtils.getReplacedString(TestViewerLrb
              .get("RESIDUAL_SELECTED_RESULT"),
              "%2",
              _numericalFormat.format(_state.getResidualPlotSize(_state.getSelectedTestResult1()))),
              "%1",
              _numericalFormat.format(Math.min(_state.getSampleSize(),
                  _state.getResidualPlotSize(_state.getSelectedTestResult1()))));

      jResidualComponentWithTitlebar1.setLabel(new JLabel(title1));
    }

    /**
     * Same as refreshResult1 for pane two, except that with no second result the pane gets an
     * empty panel so no stale chart or table stays visible.
     */
    protected void refreshResult2() {
      String title2 = null;
      if (_state.getSelectedTestResult2() == null) {
        JPanel jgp = new JPanel();
        jResultScroller2 = new JScrollPane(jgp);
        jResidualComponentWithTitlebar2.setComponent(jResultScroller2);
      }
      else {
        if (_state.isShowChartForResult2()) {
          jGraphPanel2.removeAll();
          jGraphPanel2.add(_graphPanel2, "Center");
          jResultScroller2 = new JScrollPane(jGraphPanel2);
          jResidualComponentWithTitlebar2.setComponent(jResultScroller2);
          _graphPanel2.initGraph(
              _state.getGraphDataModel(_state.getSelectedTestResult2()));
          jGraphPanel2.updateUI();
        }
        else {
          // Table view setup matches pane one: numeric renderers on columns 1 to 3, then column 0
          // dropped from view when no case attribute exists.
          ResidualTabState.ResidualPlotModel plot2Model =
            _state.getResidualPlotModel(_state.getSelectedTestResult2());
          jPlotTable2.setModel(plot2Model);
          jPlotTable2.setShowToolTips(true);
          jPlotTable2.setSorted(true);
          jPlotTable2.setUpdateSelectionOnSort(true);
          jPlotTable2.setRowSelectionAllowed(true);
          jPlotTable2.setColumnSelectionAllowed(false);
          jPlotTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
          jPlotTable2.autoSizeColumnsToFit();
          TableCellRenderer numericRenderer =
            FormatTableCellRenderer.getModelViewerNumericRenderer();
          TableCellRenderer colorRenderer = null;
          jPlotTable2.getColumnModel().getColumn(1)
              .setCellRenderer(numericRenderer);
          jPlotTable2.getColumnModel().getColumn(2)
              .setCellRenderer(numericRenderer);
          jPlotTable2.getColumnModel().getColumn(3)
              .setCellRenderer(numericRenderer);
          jResultScroller2 = new JScrollPane(jPlotTable2);
          jResidualComponentWithTitlebar2.setComponent(jResultScroller2);
          if( _state.getCaseAttr() == null) {
            jPlotTable2.removeColumn(jPlotTable2.getColumnModel().getColumn(0));
          }
        }
      }
      // Built the same way as the first pane's title, with the counts taken for the second
      // selected result.
      title2 =
          StringUtils
          .getReplacedString(StringUtils.getReplacedString(TestViewerLrb
              .get("RESIDUAL_SELECTED_RESULT"),
              "%2",
              _numericalFormat.format(_state.getResidualPlotSize(_state.getSelectedTestResult2()))),
              "%1",
              _numericalFormat.format(Math.min(_state.getSampleSize(),
                  _state.getResidualPlotSize(_state.getSelectedTestResult2()))));

      jResidualComponentWithTitlebar2.setLabel(new JLabel(title2));
    }

  }


  /**
   * Opens the test result selector in compare_AddOrRemove_actionPerformed.
   */
  private JButton jAddRemoveBtn;

  /**
   * Lists the regression results with the "none" entry at index 0.
   */
  private JComboBox<String> jCompareModelComboBox;

  private javax.swing.JLabel jCompareToLabel;

  private javax.swing.JPanel jModelPanel1;

  private javax.swing.JPanel jModelPanel2;

  private javax.swing.JButton jQueryButton;

  /**
   * Title bar and control bar around pane one; its label shows the sample count and its content is
   * the scroller rebuilt on each refresh.
   */
  private ComponentWithTitlebar<JComponent> jResidualComponentWithTitlebar1;

  private ComponentWithTitlebar<JComponent> jResidualComponentWithTitlebar2;

  private TransparentPanel jResidualTransparentPanel1;

  private TransparentPanel jResidualTransparentPanel2;

  private javax.swing.JLabel jSampleLabel;

  /**
   * Holds the sample size written to state when Query is pressed.
   */
  private javax.swing.JSpinner jSampleSpinner;

  private JComboBox<String> jShowModelComboBox;

  private javax.swing.JLabel jShowModelLabel;

  /**
   * Vertical split: the result panes on top and the summary table at the bottom.
   */
  private javax.swing.JSplitPane jSplitPane1;

  /**
   * Horizontal split used only while a second result is selected.
   */
  private javax.swing.JSplitPane jSplitPane2;

  private JComboBox<String> jXAxisComboBox;

  private javax.swing.JLabel jXAxisLabel;

  private JComboBox<String> jYAxisComboBox;

  private javax.swing.JLabel jYAxisLabel;

  /**
   * Lists partitions; loaded in RefreshAllWorker and read by setSelectedPartition.
   */
  private TestViewerPartitionToolbar testViewerPartitionToolbar1;

  /**
   * BorderLayout host that alternates between the loading text and the chart panel.
   */
  private JPanel jGraphPanel1;

  private JPanel jGraphPanel2;

  /**
   * Data view of pane one; its model is replaced on every refresh.
   */
  private GenericTable jPlotTable1;

  private GenericTable jPlotTable2;

  /**
   * Recreated on each refresh and handed to the title bar component, so the old scroller is
   * dropped.
   */
  private JScrollPane jResultScroller1;

  private JScrollPane jResultScroller2;

  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * Creates every widget and lays out the tab: partition toolbar and Query button on top, then the
   * axis row, the sample size row, the show/compare row, and the split pane taking all remaining
   * space. The English texts here are placeholders that initRes replaces.
   */
  private void initComponents() {

    jYAxisLabel = new javax.swing.JLabel();
    jYAxisComboBox = new JComboBox<>();
    jXAxisLabel = new javax.swing.JLabel();
    jXAxisComboBox = new JComboBox<>();
    jSampleLabel = new javax.swing.JLabel();
    jSampleSpinner = new javax.swing.JSpinner();
    jQueryButton = new javax.swing.JButton();
    jShowModelComboBox = new JComboBox<>();
    jCompareModelComboBox = new JComboBox<>();
    jSplitPane1 = new javax.swing.JSplitPane();
    jSplitPane2 = new javax.swing.JSplitPane();
    jModelPanel1 = new javax.swing.JPanel();
    jResidualTransparentPanel1 = new TransparentPanel();
    jResidualComponentWithTitlebar1 = new ComponentWithTitlebar();
    jModelPanel2 = new javax.swing.JPanel();
    jResidualTransparentPanel2 = new TransparentPanel();
    jResidualComponentWithTitlebar2 = new ComponentWithTitlebar();
    dataMinerTablePanel = new DataMinerTablePanel();
    jShowModelLabel = new javax.swing.JLabel();
    jCompareToLabel = new javax.swing.JLabel();
    testViewerPartitionToolbar1 = new TestViewerPartitionToolbar();

    // Preferred size of the whole tab before any layout by its container.
    setPreferredSize(new java.awt.Dimension(800, 564));

    jYAxisLabel.setText("Y-axis:");
    jYAxisLabel.setToolTipText("Y-axis");
    jYAxisLabel.setName("jYAxisLabel"); // NOI18N

    jYAxisComboBox.setName("jYAxisComboBox"); // NOI18N

    jXAxisLabel.setText("X-axis:");
    jXAxisLabel.setToolTipText("Y-axis");
    jXAxisLabel.setName("jXAxisLabel"); // NOI18N

    jXAxisComboBox.setName("jXAxisComboBox"); // NOI18N

    jSampleLabel.setText("Sample Size:");
    jSampleLabel.setToolTipText("Y-axis");
    jSampleLabel.setName("jSampleLabel"); // NOI18N

    jSampleSpinner.setName("jSampleSpinner"); // NOI18N

    jQueryButton.setText("Query");
    jQueryButton.setName("jQueryButton"); // NOI18N
    // Query reads all inputs into state and starts a results refresh.
    jQueryButton.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent evt) {
            jQueryButtonActionPerformed(evt);
          }

        });

    jShowModelComboBox.setName("jShowModelComboBox"); // NOI18N

    jCompareModelComboBox.setName("jCompareModelComboBox"); // NOI18N

    // The fixed divider position is later replaced by the proportional one set in initUI.
    jSplitPane1.setDividerLocation(300);
    // Vertical orientation puts the top component above and the right component below.
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setName("jSplitPane1"); // NOI18N
    jSplitPane1.setOneTouchExpandable(true);

    jSplitPane2.setDividerLocation(450);
    jSplitPane2.setName("jSplitPane2"); // NOI18N
    jSplitPane2.setOneTouchExpandable(true);
    // Preferred size of the nested split that holds both result panes.
    jSplitPane2.setPreferredSize(new java.awt.Dimension(450, 452));

    jModelPanel1.setName("jModelPanel1"); // NOI18N
    jModelPanel1.setPreferredSize(new java.awt.Dimension(450, 450));

    jResidualTransparentPanel1.setName("jResidualTransparentPanel1"); // NOI18N

    jResidualComponentWithTitlebar1.setName("jResidualComponentWithTitlebar1"); // NOI18N

    // Each pane nests the titled component inside a transparent panel inside a model panel, every
    // level stretching to fill its parent.
    GroupLayout jResidualTransparentPanel1Layout =
      new GroupLayout(jResidualTransparentPanel1);
    jResidualTransparentPanel1.setLayout(jResidualTransparentPanel1Layout);
    jResidualTransparentPanel1Layout.setHorizontalGroup(jResidualTransparentPanel1Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualComponentWithTitlebar1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        449,
                                                                        Short.
                                                                        MAX_VALUE));
    jResidualTransparentPanel1Layout.setVerticalGroup(jResidualTransparentPanel1Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualComponentWithTitlebar1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        297,
                                                                        Short.
                                                                        MAX_VALUE));

    GroupLayout jModelPanel1Layout =
      new GroupLayout(jModelPanel1);
    jModelPanel1.setLayout(jModelPanel1Layout);
    jModelPanel1Layout.setHorizontalGroup(jModelPanel1Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualTransparentPanel1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.
                                                                        MAX_VALUE));
    jModelPanel1Layout.setVerticalGroup(jModelPanel1Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualTransparentPanel1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.
                                                                        MAX_VALUE));

    // Initial nesting; initUI later moves jModelPanel1 straight into jSplitPane1, and
    // setSplitComponents puts it back here when comparing.
    jSplitPane2.setLeftComponent(jModelPanel1);

    jModelPanel2.setName("jModelPanel2"); // NOI18N
    jModelPanel2.setPreferredSize(new java.awt.Dimension(450, 450));

    jResidualTransparentPanel2.setName("jResidualTransparentPanel2"); // NOI18N

    jResidualComponentWithTitlebar2.setName("jResidualComponentWithTitlebar2"); // NOI18N

    GroupLayout jResidualTransparentPanel2Layout =
      new GroupLayout(jResidualTransparentPanel2);
    jResidualTransparentPanel2.setLayout(jResidualTransparentPanel2Layout);
    jResidualTransparentPanel2Layout.setHorizontalGroup(jResidualTransparentPanel2Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualComponentWithTitlebar2,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        322,
                                                                        Short.
                                                                        MAX_VALUE));
    jResidualTransparentPanel2Layout.setVerticalGroup(jResidualTransparentPanel2Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualComponentWithTitlebar2,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        297,
                                                                        Short.
                                                                        MAX_VALUE));

    GroupLayout jModelPanel2Layout =
      new GroupLayout(jModelPanel2);
    jModelPanel2.setLayout(jModelPanel2Layout);
    jModelPanel2Layout.setHorizontalGroup(jModelPanel2Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualTransparentPanel2,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.
                                                                        MAX_VALUE));
    jModelPanel2Layout.setVerticalGroup(jModelPanel2Layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jResidualTransparentPanel2,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        Short.
                                                                        MAX_VALUE));

    jSplitPane2.setRightComponent(jModelPanel2);

    jSplitPane1.setTopComponent(jSplitPane2);

    dataMinerTablePanel.setName("dataMinerTablePanel"); // NOI18N
    // In a vertical split the right component is the bottom one, so the summary table sits below
    // the result panes.
    jSplitPane1.setRightComponent(dataMinerTablePanel);

    jShowModelLabel.setText("Show:");
    jShowModelLabel.setName("jShowModelLabel"); // NOI18N

    jCompareToLabel.setText("Compare to:");
    jCompareToLabel.setName("jCompareToLabel"); // NOI18N

    testViewerPartitionToolbar1.setName("testViewerPartitionToolbar1"); // NOI18N

    // The tab itself uses a GroupLayout that aligns the labels in one column and the controls
    // beside them.
    GroupLayout layout =
      new GroupLayout(this);
    this.setLayout(layout);
    // Horizontal layout: the split spans the full width; the label column sits left of the combos
    // and spinner, and the partition toolbar is followed by the Query button on the right.
    layout.setHorizontalGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
        createSequentialGroup().addContainerGap().addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        780,
                                                                        Short.
                                                                        MAX_VALUE).addGroup(layout.
        createSequentialGroup().addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
        createSequentialGroup().addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSampleLabel).addComponent(jYAxisLabel).addComponent(jShowModelLabel)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
        createSequentialGroup().addComponent(jShowModelComboBox,
                                             GroupLayout.PREFERRED_SIZE,
                                             215,
                                             GroupLayout.
                                             PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jCompareToLabel).addGap(18, 18, 18).addComponent(jCompareModelComboBox,
                                                 GroupLayout.PREFERRED_SIZE,
                                                 215,
                                                 GroupLayout.
                                                 PREFERRED_SIZE)).addGroup(layout.
        createSequentialGroup().addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING,
                            false).addComponent(jSampleSpinner).addComponent(jYAxisComboBox,
                                                                             0,
                                                                             114,
                                                                             Short.MAX_VALUE)).addGap(18, 18, 18).addComponent(jXAxisLabel).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addComponent(jXAxisComboBox,
                                                             GroupLayout.PREFERRED_SIZE,
                                                             113,
                                                             GroupLayout.
                                                             PREFERRED_SIZE))).addGap(0,
                                                                                      37,
                                                                                      Short.
                                                                                      MAX_VALUE)).addComponent(testViewerPartitionToolbar1,
                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                               Short.
                                                                                                               MAX_VALUE)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addComponent(jQueryButton,
                                                             GroupLayout.PREFERRED_SIZE,
                                                             110,
                                                             GroupLayout.
                                                             PREFERRED_SIZE))).addContainerGap()));
    // Vertical layout: toolbar and Query button, then three baseline-aligned rows of label and
    // control, then the split pane taking any extra height.
    layout.setVerticalGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.
        createSequentialGroup().addContainerGap().addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(testViewerPartitionToolbar1,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.
                                                                        PREFERRED_SIZE).addComponent(jQueryButton)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jYAxisLabel).addComponent(jYAxisComboBox,
                                                                                                   GroupLayout.PREFERRED_SIZE,
                                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                                   GroupLayout.
                                                                                                   PREFERRED_SIZE).
        addComponent(jXAxisLabel).addComponent(jXAxisComboBox,
                                               GroupLayout.PREFERRED_SIZE,
                                               GroupLayout.DEFAULT_SIZE,
                                               GroupLayout.
                                               PREFERRED_SIZE)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jSampleLabel).addComponent(jSampleSpinner,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                    GroupLayout.
                                                                                                    PREFERRED_SIZE)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.
        createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jShowModelLabel).addComponent(jShowModelComboBox,
                                                                                                       GroupLayout.PREFERRED_SIZE,
                                                                                                       GroupLayout.DEFAULT_SIZE,
                                                                                                       GroupLayout.
                                                                                                       PREFERRED_SIZE).
        addComponent(jCompareToLabel).addComponent(jCompareModelComboBox,
                                                   GroupLayout.PREFERRED_SIZE,
                                                   GroupLayout.DEFAULT_SIZE,
                                                   GroupLayout.
                                                   PREFERRED_SIZE)).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addComponent(jSplitPane1,
                                                             GroupLayout.DEFAULT_SIZE,
                                                             422,
                                                             Short.MAX_VALUE).addContainerGap()));

  }

  /**
   * Translates the displayed axis labels back to stored codes; the case attribute is compared
   * first, so if its name equals a localized label, it is taken as the case id. A selection
   * matching none leaves the stored code unchanged.
   */
  private void jQueryButtonActionPerformed(ActionEvent evt) {
    String sXaxis = (String)jXAxisComboBox.getSelectedItem();
    if (sXaxis.equals(_state.getCaseAttr())) {
      _state.setSelectedPlotXValue("PLOT_CASEID");
    }
    else if (sXaxis.equals(TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"))) {
      _state.setSelectedPlotXValue("PLOT_PREDICTION");
    }
    else if (sXaxis.equals(TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"))) {
      _state.setSelectedPlotXValue("PLOT_TARGET");
    }
    else if (sXaxis.equals(TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE"))) {
      _state.setSelectedPlotXValue("PLOT_RESIDUAL");
    }
    String sYaxis = (String)jYAxisComboBox.getSelectedItem();
    if (sYaxis.equals(_state.getCaseAttr())) {
      _state.setSelectedPlotYValue("PLOT_CASEID");
    }
    else if (sYaxis.equals(TestViewerLrb.get("RESIDUAL_PREDICTED_VALUE"))) {
      _state.setSelectedPlotYValue("PLOT_PREDICTION");
    }
    else if (sYaxis.equals(TestViewerLrb.get("RESIDUAL_ACTUAL_VALUE"))) {
      _state.setSelectedPlotYValue("PLOT_TARGET");
    }
    else if (sYaxis.equals(TestViewerLrb.get("RESIDUAL_RESIDUAL_VALUE"))) {
      _state.setSelectedPlotYValue("PLOT_RESIDUAL");
    }
    // The spinner holds Integer values because its model was built from Integer arguments, so the
    // cast succeeds.
    int sampleSize = (Integer)jSampleSpinner.getValue();
    _state.setSampleSize(sampleSize);
    String modelAlias1 = (String)jShowModelComboBox.getSelectedItem();
    _state.setSelectedTestResult1(modelAlias1);
    String modelAlias2 = (String)jCompareModelComboBox.getSelectedItem();
    // Choosing the "none" entry stores null, which makes setSplitComponents hide pane two after
    // the refresh.
    if( modelAlias2.equals(TestViewerLrb.get("RESIDUAL_RESULT_NONE"))) _state.setSelectedTestResult2(null);
    else
    _state.setSelectedTestResult2(modelAlias2);
    // Refreshes both panes with the new axes, sample size and selections; the summary table is not
    // refetched.
    new ResidualTabPanel.RefreshResultsWorker().execute();
  }

  /**
   * Chart panel that records which pane it belongs to, so showData can route popup requests;
   * initGraph() builds a new AxisChartInteractive from _dataModel each time it runs.
   */
  private class GraphPanel extends GraphPanel2 {

    /**
     * Receives popup requests from the chart's click listener; in this panel it is always the
     * outer ResidualTabPanel.
     */
    private GraphDataDisplay target;
    /**
     * Read by showData from the chart's parent; must be "_graphPanel1" for pane one.
     */
    private String id;
    public GraphPanel(GraphDataDisplay target, GraphDataModel model, String id) {
      super(target, model);
      this.target = target;
      this.id = id;
    }

    public void initGraph() {
      try {
        _graph = new AxisChartInteractive();
        // The popup listener lets the chart's context menu call back into the target, which is how
        // showData gets its source.
        _graph.addMouseListener(new GraphPopupClickListener(target, _graph));
        _graph.setPlotBackground(Color.WHITE);
        _graph.setBackground(Color.WHITE);
        _graph.setLocale(Locale.getDefault());
        // A null title hides the title area rather than showing empty text.
        if (_dataModel.getTitle() != null) {
          _graph.getTitle().setText(_dataModel.getTitle());
        }
        else {
          _graph.getTitle().setVisible(false);
        }
        // The model must return Double bounds, since they are unboxed by cast; row labels name the
        // series.
        Object[] labels = _dataModel.getRowLabels();
        double xs = (Double)_dataModel.minX1Value();
        double xe = (Double)_dataModel.maxX1Value();
        double ys = (Double)_dataModel.minY1Value();
        double ye = (Double)_dataModel.maxY1Value();
        NumberFormat format = _numericalFormat;
        // Axis labels are shown as whole numbers.
        format.setMaximumFractionDigits(0);
        format.setParseIntegerOnly(true);
        double d = 0.1;
        if( _state.getSelectedPlotXValue().equals("PLOT_CASEID")) d = 0.1;
        // Pads each end by a tenth of the range, but by at least 0.1: xs=0, xe=50 gives a pad of 5
        // and an axis from -5 to 55; xs=xe=3 gives a pad of 0.1 and an axis from 2.9 to 3.1, so a
        // single point does not sit on a zero-width axis.
        double xPad = Math.max(d, (xe - xs) / 10);
        xs -= xPad;
        xe += xPad;
        _graph.setXSeries(xs, xe, format);
        // Axis title 1 gets the model's X title and axis title 2 its Y title.
        AxisTitleDesc xtitle = new AxisTitleDesc();
        xtitle.setTitle(_dataModel.getX1Title());
        _graph.setChartAttributes(1, xtitle);
        AxisTitleDesc ytitle = new AxisTitleDesc();
        ytitle.setTitle(_dataModel.getY1Title());
        _graph.setChartAttributes(2, ytitle);
        NumAxisDesc nad = new NumAxisDesc();
        d = 0.1;
        if( _state.getSelectedPlotXValue().equals("PLOT_CASEID")) d = 0.1;
        // Same padding rule as the X axis: ys=-2, ye=8 gives a pad of 1 and an extent from -3 to
        // 9.
        double yPad = Math.max(d, (ye - ys) / 10);
        ys -= yPad;
        ye += yPad;
        nad.setExtentMin(ys);
        nad.setExtentMax(ye);
        nad.setNumberFormat(format);
        _graph.setChartAttributes(nad);
        // Each row of data is one series stored as alternating x and y values; even indices go to
        // x and odd to y, so {1.0, 2.5, 3.0, 4.0} gives x={1.0, 3.0} and y={2.5, 4.0}. Rows must
        // hold an even number of values.
        Object[][] data = _dataModel.getGraphData();
        for (int i = 0; i < data.length; i++) {
          double[] x = new double[data[i].length / 2];
          double[] y = new double[data[i].length / 2];
          int index1 = 0;
          int index2 = 0;
          for (int j = 0; j < data[i].length; j++) {
            double datum = (Double)data[i][j];
            if (j % 2 == 0) {
              x[index1++] = datum;
            }
            else {
              y[index2++] = datum;
            }
          }
          // Series are addressed by their row label in every call that follows.
          String series = (String)labels[i];
          _graph.setYSeries(series, x, y);
          // Each series gets graph type 0, a marker of the row's shape scaled to 0.75, the row's
          // color for marker and series, and no legend entry; marker shapes must be Integer
          // values.
          _graph.setSeriesGraphType(series, 0);
          Object pt = _dataModel.getRowMarkerShapes()[i];
          MarkerDesc md = new MarkerDesc();
          md.setMarkerType((Integer)pt);
          md.setMarkerScale(0.75);
          md.setMarkerColor(_dataModel.getRowColors()[i]);
          _graph.setSeriesGraphic(series, md);
          _graph.setSeriesColor(series, _dataModel.getRowColors()[i]);
          _graph.setSeriesInLegend(series, false);
        }
        // The old content is removed only after the new chart is fully built, so a ChartException
        // thrown earlier leaves the previous chart in place.
        removeAll();
        setLayout(new BorderLayout());
        add(_graph, "Center");
        _graph.invalidate();
      }
      catch (ChartException e) {
        // Failures are only logged at FINEST, so no error reaches the user.
        theLogger.log(Level.FINEST, e.getMessage());
      }

    }
  }

}
