/*
 * Swing panel that shows lift results for one or more classification test results: a graph above a
 * table of test results, with a partition toolbar, a display-option combo, a target-value combo
 * and a quantile slider. All data and selections live in a shared LiftTabState. Three background
 * workers (LoadWorker, UpdateGraphWorker, UpdateThresholdWorker) fill that state off the event
 * thread, then rebuild the graph, table and row selection on success. The _loading flag stops the
 * listeners from reacting while a worker is running and the controls are being refilled. Nothing
 * is fetched until load() or reload() is called; until then the graph and table show loading
 * placeholders.
 */
package oracle.dmt.dataminer.tviewer.lift;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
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
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.Reloadable;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer.ColorChooser;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Passes itself to its GraphPanel at construction and implements load and reload for the
 * surrounding editor.
 */
public class LiftPanel extends DataMinerViewGUI implements GraphDataDisplay, Reloadable
{
    private GraphPanel     _graphPanel;
    /**
     * Holds the table models, lift data and current selections; reload replaces it with a fresh
     * instance built from the editor's cached legend state.
     */
    private LiftTabState   _state;
    /**
     * Set in the LoadWorker and UpdateGraphWorker constructors and cleared in their onFinally; the
     * combo and slider listeners return at once while it is true. UpdateThresholdWorker does not
     * touch it.
     */
    private boolean        _loading;

    private JPanel         displayPanel;
    private DataMinerTablePanel dataMinerTablePanel;
    private JComboBox<String> jDisplayCombo;
    private JLabel         jDisplayLbl;
    private JPanel         jGraphControl;
    private JPanel         jGraphPanel;
    private JPanel         jPanel;
    private JPanel         jPanel1;
    private JPanel         jPanel3;
    private JSlider        jQuantileSlider;
    private JSplitPane     jSplitPane;
    private JComboBox<String> jTargetComb;
    private JLabel         jTargetLbl;
    private TestViewerPartitionToolbar partitionToolbar;
    private JButton        jDetailBtn;
    private JButton        jAddOrRemoveBtn;
	
    
    public LiftPanel(LiftEditor editor, Context ctx)
    {
        // The order matters: _state must exist before initUI, because installLiftResultsActions
        // reads the parent test results from it; initComponents must create the widgets before
        // initGraph, initRes and initUI use them.
        super(editor, ctx);
        _state = new LiftTabState(editor.getCachedLegendState());
        initComponents();
        initGraph();
        initRes();
        initUI();
    }

    public void updateSelectedPartition() {
    	// Copies the toolbar's current partition id into the editor's cached legend state, which
    	// is also what each new LiftTabState is built from. LoadWorker calls this after the
    	// toolbar has loaded.
    	String partName =  partitionToolbar.getSelectedPartitionID();
    	((LiftEditor)getEditor()).getCachedLegendState().setSelectedPartition(partName);
    }
    
    public String getSelectedPartition() {
    	return partitionToolbar.getSelectedPartitionID();
    }

    private void initGraph()
    {
        // The graph starts with an empty data model and is not shown yet; a loading text area
        // fills the graph area until setupGraphPanel swaps the graph in.
        _graphPanel = new GraphPanel(this, new DefaultGraphDataModel(null, null, null, null, null));
        jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
        jGraphPanel.updateUI();
    }

    private void initRes()
    {
        ResourceUtils.resLabel(jTargetLbl, jTargetComb, TestViewerLrb.get("TARGET_VALUE"));
        jTargetLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("TARGET_VALUE"));
        jTargetLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("TARGET_VALUE_ADA"));
        ResourceUtils.resLabel(jDisplayLbl, jDisplayCombo, TestViewerLrb.get("DISPLAY_OPTION"));
        jDisplayLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("DISPLAY_OPTION"));
        jDisplayLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("DISPLAY_OPTION_ADA"));
    }
    
    private void initUI()
    {
        jDisplayCombo.addActionListener(new DisplayComboActionListener());
        jTargetComb.addActionListener(new TargetComboActionListener());
        jQuantileSlider.addChangeListener(new QuantileChangeListener());
        // A double click opens the detail dialog for the selected row; the selected rows are taken
        // in model order, so table sorting does not change which result is read.
        dataMinerTablePanel.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2) {
                    int[] sels = dataMinerTablePanel.getTable().getSelectedRowsInModel();
                    String resultName =
                        (String)_state.getLiftTableModel().getValueAt(sels[0], _state.getRESULT_NAME());
                    LiftDetailPanel detailPanel =
                        new LiftDetailPanel(getContext(), resultName, _state.getLiftData().get(resultName), LiftPanel.this.getSelectedPartition());
                    detailPanel.showAsDialog(LiftPanel.this);
                }
            }
        });
        installLiftResultsActions();
        dataMinerTablePanel.setTitle(CommonLrb.get("MODELS"));
        initializeControls();
        // Gives the graph three quarters of the split height, and the resize weight keeps giving
        // the top side three quarters of any extra space.
        jSplitPane.setDividerLocation(.75d);
        jSplitPane.setResizeWeight(.75d);
    } // initUI

    /**
     * Fetching data asynchronously
     */
    @Override
    public void load() {
        // Returns at once; the data arrives later through LoadWorker's onSuccess.
        LoadWorker loadWorker = new LoadWorker();
        loadWorker.execute();
    }
    
    /**
     * Reloading data and updating panel
     */
    @Override
    public void reload()
    {
        LiftEditor editor = (LiftEditor) getEditor();
        // A fresh state is built, but the target value now shown in the combo is carried over
        // before loading, so LoadWorker's onSuccess reselects the same target in the refilled
        // combo.
        _state = new LiftTabState(editor.getCachedLegendState());
        setContext(editor.getContext());
        _state.setSelectedTargetValue((String)jTargetComb.getSelectedItem());
        load();
    }

    private void initializeControls()
    {
       // The placeholder model shows until a worker installs the real lift table model; single
       // selection means only sels[0] matters wherever selected rows are read.
       dataMinerTablePanel.getTable().setModel(_state.getLoadingLiftTableModel());
       dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       // The combo holds localized texts; DisplayComboActionListener maps the chosen text back to
       // the matching key by comparing it with the same localized string.
       jDisplayCombo.setModel(new DefaultComboBoxModel<String>(new String[] {TestViewerLrb.get("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES"), TestViewerLrb.get("DISPLAY_OPTION_CUMULATIVE_LIFT")}));
       jTargetComb.setModel(new DefaultComboBoxModel<String>(new String[] {CommonLrb.get("LOADING")}));
       dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent evt) {
              jResultTableValueChanged(evt);
          }
       });
    } // initializeControls()

    public void jResultTableValueChanged(ListSelectionEvent evt)
    {
        // Only the final event of a selection change is used. An empty selection disables the
        // detail button but leaves the stored selected test result unchanged.
        if (evt.getValueIsAdjusting())
            return;
        // Ignore extra messages.
        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
        jDetailBtn.setEnabled(!lsm.isSelectionEmpty());
        if (lsm.isSelectionEmpty())
            return;
        int[] sels = dataMinerTablePanel.getTable().getSelectedRowsInModel();
        String resultName = (String)_state.getLiftTableModel().getValueAt(sels[0], _state.getRESULT_NAME());
        _state.setSelectedTestResult(resultName);
    }

    /**
     * Returns the lift entry of the selected test result at the current quantile, labelled with
     * the result name. With no stored selection it falls back to the first selected table row and
     * stores that name; with no row selected either, it returns null.
     */
    public LiftTabState.LiftData getLiftData()
    {
    	String resultName = _state.getSelectedTestResult();
    	if (resultName == null) {
        //  Select default for use in graphic.
	        int[] sels = dataMinerTablePanel.getTable().getSelectedRowsInModel();
	        if (sels.length > 0 && - 1 != sels[0]) {
	            resultName = (String)_state.getLiftTableModel().getValueAt(sels[0], _state.getRESULT_NAME());
	            _state.setSelectedTestResult(resultName);
	        }
	        if (resultName == null)
	            return null;
    	}
        int quantile = _state.getSelectedQuantileValue();
        // The lift data is keyed by result name and then looked up by the selected quantile value,
        // so both must be valid for the loaded data.
        LiftInfo liftinfo = _state.getLiftData().get(resultName).get(quantile);
        LiftTabState.LiftData newLiftData = new LiftTabState.LiftData(liftinfo);
        newLiftData.setLabel(resultName);
        return newLiftData;
    } // getLiftData


    /**
     * Builds the widget tree: partition toolbar, a row holding the display and target combos, and
     * a vertical split pane with the graph and quantile slider on top and the results table below.
     */
    private void initComponents() {
        partitionToolbar = new TestViewerPartitionToolbar();
        jSplitPane = new JSplitPane();
        jPanel = new JPanel();
        jGraphPanel = new JPanel();
        jGraphControl = new JPanel();
        jQuantileSlider = new JSlider();
        jPanel1 = new JPanel();
        dataMinerTablePanel = new DataMinerTablePanel();
        displayPanel = new JPanel();
        jDisplayLbl = new JLabel();
        jPanel3 = new JPanel();
        jDisplayCombo = new JComboBox<String>();
        jTargetLbl = new JLabel();
        jTargetComb = new JComboBox<String>();

        jSplitPane.setDividerLocation(400);
        jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setOneTouchExpandable(true);

        jGraphPanel.setLayout(new BorderLayout());

        jGraphControl.setLayout(new GridBagLayout());

        jQuantileSlider.setName("jQuantileSlider"); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 45, 0, 0);
        jGraphControl.add(jQuantileSlider, gridBagConstraints);

        // In the top half the graph stretches and the slider row below it stays at its preferred
        // height.
        GroupLayout jPanelLayout = new GroupLayout(jPanel);
        this.jPanel.setLayout(jPanelLayout);
        jPanelLayout.setHorizontalGroup(
            jPanelLayout.createParallelGroup(Alignment.LEADING)
               .addComponent(jGraphControl, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
                .addComponent(jGraphPanel, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
        );
        jPanelLayout.setVerticalGroup(
            jPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanelLayout.createSequentialGroup()
                    .addComponent(this.jGraphPanel, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(this.jGraphControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        this.jSplitPane.setTopComponent(this.jPanel);

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(this.dataMinerTablePanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(this.dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
        );

        this.jSplitPane.setBottomComponent(this.jPanel1);

        this.displayPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        this.jDisplayLbl.setText("Display:");
        this.displayPanel.add(this.jDisplayLbl);

        this.jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));

        this.jDisplayCombo.setMinimumSize(new Dimension(0, 0));

        this.jPanel3.add(this.jDisplayCombo);

        this.jTargetLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jTargetLbl.setText("Target Value:");

        this.jPanel3.add(this.jTargetLbl);

        this.jTargetComb.setMinimumSize(new Dimension(0, 0));
        this.jTargetComb.setPreferredSize(new Dimension(170, 23));
        this.jPanel3.add(this.jTargetComb);

        this.displayPanel.add(this.jPanel3);

        // Vertically the toolbar and display row keep their preferred heights and the split pane
        // takes the rest; horizontally all three share the container gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                           .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 698, Short.MAX_VALUE)
                           .addComponent(partitionToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(displayPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(displayPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jSplitPane)
                    .addContainerGap())
        );
    }
    
    private void installLiftResultsActions()
    {
       // The compare button is created only when the parent state already holds more than one test
       // result; this is checked once, when the panel is built.
       dataMinerTablePanel.removeSearchField();
       /*
        *  The detail button and, with more than one test result, the compare button.
        */
       jDetailBtn = new javax.swing.JButton(OracleIcons.getIcon("lov.png"));
       jDetailBtn.setDisabledIcon(OracleIcons.getIcon("lov.png"));
       jDetailBtn.setToolTipText(TestViewerLrb.get("LIFT_DETAIL_DIALOG"));
       jDetailBtn.addActionListener(new DetailButtonActionListener());

       if (_state.getParentTestViewerState().getAllTestResults().size() > 1) {
           jAddOrRemoveBtn = new javax.swing.JButton(OracleIcons.getIcon("compare.png"));
           jAddOrRemoveBtn.setDisabledIcon(OracleIcons.getIcon("compare.png"));
           jAddOrRemoveBtn.setToolTipText(DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE"));
           jAddOrRemoveBtn.addActionListener(new AddOrRemoveButtonActionListener());
           dataMinerTablePanel.addControlBarComponents(jDetailBtn, jAddOrRemoveBtn);
       } else
           dataMinerTablePanel.addControlBarComponents(jDetailBtn);
    }

    public Object getCachedPropertyState()
    {
        // Returns the live state object itself, not a copy.
        return _state;
    }
   
    @Override
    public void showData(Object context)
    {
        // The context argument is ignored; this always opens the detail dialog for the selected
        // row.
        showDetail();
    }

    private void showDetail()
    {
        // Reads sels[0], so a row must be selected; the detail button that also leads here is
        // enabled only while the selection is non-empty.
        int[] sels = dataMinerTablePanel.getTable().getSelectedRowsInModel();
        String resultName = (String)_state.getLiftTableModel().getValueAt(sels[0], _state.getRESULT_NAME());
        LiftDetailPanel detailPanel =
            new LiftDetailPanel(getContext(), resultName, _state.getLiftData().get(resultName), LiftPanel.this.getSelectedPartition());
        detailPanel.showAsDialog(this);
    }

    private void setupGraphPanel()
    {
        // Replaces the loading placeholder with the graph; updateUI makes the panel show the new
        // child.
        jGraphPanel.removeAll();
        jGraphPanel.add(_graphPanel, BorderLayout.CENTER);
        jGraphPanel.updateUI();
    }

    private void setupModelsTable()
    {
        // Swaps the placeholder for the real model and keeps the first column fixed at 165 pixels.
        // Renderers are set by the column indexes the state reports, so those indexes must match
        // the model's columns.
        dataMinerTablePanel.getTable().setFixedColumns(1, 165);
        dataMinerTablePanel.getTable().setModel(_state.getLiftTableModel());
        dataMinerTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
        dataMinerTablePanel.getTable().setSorted(true);
        TableColumnModel tcModel = dataMinerTablePanel.getTable().getFullColumnModel();
        TableCellRenderer router = FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer routerPercent = FormatTableCellRenderer.getModelViewerPercentRenderer();
        TableCellRenderer datePercent = FormatTableCellRenderer.getDateRenderer();
        // Colors each result-name cell with the graph color the parent state assigns to that test
        // result, so table rows can be matched to graph lines.
        ColorCellRenderer colorRouter = new ColorCellRenderer(new ColorChooser() {
            public Color getColorFor(Object value)
            {
                String resultInfo = (String)value;
                return _state.getParentTestViewerState().getTestResultGraphColor(resultInfo);
             }
          });
        tcModel.getColumn(_state.getRESULT_NAME()).setCellRenderer(colorRouter);
        tcModel.getColumn(_state.getLIFT_CUMULATIVE()).setCellRenderer(router);
        tcModel.getColumn(_state.getGAIN_CUMULATIVE()).setCellRenderer(routerPercent);
        tcModel.getColumn(_state.getPERCENTAGE_RECORDS_CUMULATIVE()).setCellRenderer(routerPercent);
        tcModel.getColumn(_state.getTARGET_DENSITY_CUMULATIVE()).setCellRenderer(router);
        tcModel.getColumn(_state.getCREATION_DATE()).setCellRenderer(datePercent);
        dataMinerTablePanel.getTable().autoSizeColumnsToFit();
    }

    private void updateSelectedModel()
    {
        // Picks the row to select. With a stored selection it is the last row whose name matches,
        // or row 0 if none does. Otherwise it is the row with the largest cumulative target
        // density (positive-cases display) or cumulative lift (lift display); nulls count as 0.
        String selection = _state.getSelectedTestResult();
        int selectRow = 0;
        if (selection == null) {
          //  Default to the largest Lift value.
            double maxLift = 0;
            double maxValue = 0;
            for (int row = 0; row < dataMinerTablePanel.getTable().getRowCount(); row++)
            {
                double lift = 0;
                if (_state.getSelectedDisplayOption().equals("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES")) {
                    Double dVal = (Double)_state.getLiftTableModel().getValueAt(row, _state.getTARGET_DENSITY_CUMULATIVE());
                    if (dVal != null)
                        lift = dVal;
                    
                }
                else {
                    Double dVal = (Double)_state.getLiftTableModel().getValueAt(row, _state.getLIFT_CUMULATIVE());
                    if (dVal != null)
                        lift = dVal;
                }
                // Strict comparison keeps the first row on ties and row 0 when all values are 0 or
                // null; for example values 1.2, 3.4, 3.4 select row 1.
                if (maxValue < lift) {
                	maxValue = lift;
                	maxLift = row;
                }
            }
            selectRow = (int) maxLift;
        } else {
            for (int row = 0; row < dataMinerTablePanel.getTable().getRowCount(); row++)
            {
            	if (selection.equals(_state.getLiftTableModel().getValueAt(row, _state.getRESULT_NAME())))
                    selectRow = row;
            }
        }
        // selectRow is a model index; the table is sorted, so it must be converted to a view index
        // before selecting.
        int viewRow = dataMinerTablePanel.getTable().convertRowIndexToView(selectRow);
        dataMinerTablePanel.getTable().setRowSelectionInterval(viewRow, viewRow);
    }
    
    /**
     * Runs when the quantile slider settles. It runs without the overlay panel passed to the other
     * workers and leaves _loading alone.
     */
    private class UpdateThresholdWorker extends ODMrSwingWorker<Void, Void>
    {
		private UpdateThresholdWorker() {
		    super(LiftPanel.this);
		}

	    /**
	     * Updating graph and panel for custom threashold
	     */
	    @Override
	    protected Void doInBackground() throws Exception
	    {
	        // Recomputes the custom-threshold values in the state and refreshes the graph in the
	        // background.
	        _state.refreshCustomThresholdData();
	        _graphPanel.refreshGraph();
			return null;
	    }

	    @Override
	    protected void onSuccess(Void result) throws Exception
	    {
	        // The table keeps its model, so a repaint is enough to show the values refreshed in
	        // the state before the row is reselected.
	        dataMinerTablePanel.getTable().repaint();
	        updateSelectedModel();
	    }

	    @Override
	    protected void onFailure(Throwable exception)
	    {
            DataMinerEditor.handleEditorException(getEditor().getContext(), exception,
                                                  TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                  TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
	    }
    }

    /**
     * Worker thread for fetching data
     */
    private class LoadWorker extends ODMrSwingWorker<Void, Void>
    {
		private LoadWorker() {
		    // _loading is set here, on the calling thread before execute, so combo and slider
		    // changes made in onSuccess do not trigger their listeners.
		    super(LiftPanel.this, overLayPanel);
		    _loading = true;
		}
		
	    /**
	     * Fetching data for model test result
	     */
	    @Override
	    protected Void doInBackground() throws Exception
	    {
	        // The toolbar must load first so its partition id and compare mode are known; the id
	        // is stored, then the state loads with that compare mode, and the graph is built from
	        // the state's graph model.
	        partitionToolbar.load(getEditor());
	        updateSelectedPartition();
            _state.load(partitionToolbar.getCompareMode());
            _graphPanel.initGraph(_state.getLiftGraphModel());
			return null;
	    }

	    @Override
	    protected void onSuccess(Void result) throws Exception
	    {
	        setupGraphPanel();
	        setupModelsTable();
	        updateSelectedModel();
	        // Refilling and reselecting the target combo would fire its action listener, but
	        // _loading is still true here, so no extra graph update starts.
	        jTargetComb.setModel(new DefaultComboBoxModel<String>(_state.getTargetValues().toArray(new String[_state.getTargetValues().size()])));
	        jTargetComb.setSelectedItem(_state.getSelectedTargetValue());
	    	Integer quantile = _state.getSelectedQuantileValue();
	   	    Integer quantLow = 0;
	   	    // The slider runs from 0 to one less than the state's quantile count with extent 0;
	   	    // for 100 quantiles that is 0 to 99, labelled every 10 and snapping to each step.
	   	    Integer quantMax = _state.getMaxQuantileCnt() - 1;
	   	    
	        jQuantileSlider.setMajorTickSpacing(10);
	        jQuantileSlider.setMinorTickSpacing(1);
	        jQuantileSlider.setPaintTicks(true);
	        jQuantileSlider.setPaintLabels(true);
	        jQuantileSlider.setSnapToTicks(true);
	        jQuantileSlider.setModel(new DefaultBoundedRangeModel(quantile, 0, quantLow, quantMax));
	    }

	    @Override
	    protected void onFailure(Throwable exception)
	    {
            DataMinerEditor.handleEditorException(getEditor().getContext(), exception,
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
	            
	    }

	    @Override
	    protected void onFinally()
	    {
	        _loading = false;
	    }
    };
    
    private class DisplayComboActionListener implements ActionListener
    {
        /**
         * Maps the localized choice back to its key, shows loading placeholders, then lets
         * UpdateGraphWorker rebuild the graph and table for the new option.
         */
        public void actionPerformed(ActionEvent event)
        {
        	if (_loading) return;
            
            if (((String)jDisplayCombo.getSelectedItem()).equals(TestViewerLrb.get("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES")))
                _state.setSelectedDisplayOption("DISPLAY_OPTION_CUMULATIVE_POSITIVE_CASES");
            else
            	_state.setSelectedDisplayOption("DISPLAY_OPTION_CUMULATIVE_LIFT");
      	    jGraphPanel.removeAll();
      	    jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
      	    dataMinerTablePanel.getTable().setModel(_state.getLoadingLiftTableModel());
       	    new UpdateGraphWorker().execute();
        }
    }
    
    private class TargetComboActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
        	// Changes made by a worker refilling the combo are ignored; a user change stores the
        	// new target and rebuilds the graph and table like a display change.
        	if (_loading) return;
        
	    	_state.setSelectedTargetValue((String)jTargetComb.getSelectedItem());
      	    jGraphPanel.removeAll();
      	    jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
      	    dataMinerTablePanel.getTable().setModel(_state.getLoadingLiftTableModel());
       	    new UpdateGraphWorker().execute();
        }
    }

    private class QuantileChangeListener implements ChangeListener
    {
        @Override
        public void stateChanged(ChangeEvent event)
        {
        	// Ignored during loading and while the thumb is being dragged, so only the released
        	// value starts an update.
        	if (_loading) return;
            
            JSlider source = (JSlider)event.getSource();
            if (source.getValueIsAdjusting())
            	return;
            updateThreshold();
        }

        private void updateThreshold()
        {
            // Do not allow zero.
            Integer thld = Math.max(1, Integer.valueOf(jQuantileSlider.getModel().getValue()));
            // The slider value is clamped to at least 1 before it is stored: position 0 stores 1,
            // position 7 stores 7.
            _state.setSelectedQuantileValue(thld);
            new UpdateThresholdWorker().execute();
        }
    }

    /**
     * Updating graph for model test result
     */
    private class UpdateGraphWorker extends ODMrSwingWorker<Void, Void>
    {
		/**
		 * Unlike LoadWorker it does not reload the partition toolbar, the target values or the
		 * slider; it only refreshes lift data for the current display and target selections.
		 */
		private UpdateGraphWorker() {
		    super(LiftPanel.this, overLayPanel);
		    _loading = true;
		}
		
	    /**
	     * Fetching data for graph
	     */
	    @Override
	    protected Void doInBackground() throws Exception
	    {
        	// Uses the toolbar's current compare mode, so partition comparisons stay in effect
        	// across display and target changes.
        	_state.refreshLiftData(partitionToolbar.getCompareMode());
	        _graphPanel.initGraph(_state.getLiftGraphModel());
			return null;
	    }

	    @Override
	    protected void onSuccess(Void result) throws Exception
	    {
	        setupGraphPanel();
	        setupModelsTable();
	        updateSelectedModel();
	    }

	    @Override
	    protected void onFailure(Throwable exception)
	    {
            DataMinerEditor.handleEditorException(getEditor().getContext(), exception,
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"));
	            
	    }

	    @Override
	    protected void onFinally()
	    {
	        _loading = false;
	    }
    };
    
    private class DetailButtonActionListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Reached only while a row is selected, since the button is disabled otherwise.
            showDetail();
        }

    }

    private class AddOrRemoveButtonActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Only update list if user hits OK.
            TestResultsSelectorPanel selector =
                new TestResultsSelectorPanel(LiftPanel.this.getContext(), _state.getParentTestViewerState());
            // Test results change only when the dialog returns true; otherwise the panel is left
            // untouched.
            if (selector.showAsDialog(LiftPanel.this)) {
                //  Change the test results and reload.
                List list = selector.getSelectedTestResults();
                _state.getParentTestViewerState().setTestResults(list);
                //  Reload the new table data.
                jGraphPanel.removeAll();
                jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
                dataMinerTablePanel.getTable().setModel(_state.getLoadingLiftTableModel());
                // A full LoadWorker runs rather than UpdateGraphWorker, so the target values,
                // slider range and table are all rebuilt for the new set of test results.
                LoadWorker updateGraphWorker = new LoadWorker();
                updateGraphWorker.execute();
            }
        }
    }

}
