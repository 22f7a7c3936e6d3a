/*
 * Shows classification test results as a performance matrix view with two modes: a details mode
 * for one test result and a compare mode across several. The constructor builds shared tab state
 * from the editor's cached legend state, then creates widgets, sets localized texts and wires
 * listeners, in that order. load() starts a LoadUI worker that loads the partition toolbar and the
 * tab state off the UI path, then fills the combos and tables and picks which panel is shown.
 * Combo, checkbox and table-selection listeners then rebuild one table each from the same tab
 * state. setLegendState reloads, and defers the reload while a load is running.
 */
package oracle.dmt.dataminer.tviewer.matrix;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.legend.LegendEvent;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.tviewer.performance.PerformanceMetric;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class PMatrixPanel extends DataMinerViewGUI {
	
	/**
	 * Used only by setLegendState, for a FINEST-level trace message.
	 */
	private static final Logger theLogger = Logger.getLogger(PMatrixPanel.class.getName());
    
	/**
	 * Holds the compare summary model, the currently selected test results and the per-test
	 * metrics and matrix models. It is replaced with a fresh instance on every reload.
	 */
	private PMatrixTabState pMatrixTabState;
	/**
	 * Shared by the accuracy and cost labels and by every HistogramBarRenderer this panel creates,
	 * so all of them format numbers the same way.
	 */
	private NumberFormat percentageFormat;

    /**
     * Both fields are set before initComponents, and all three init calls must stay in this order.
     * initRes and initUI touch widgets that initComponents creates, and initUI reads
     * pMatrixTabState to decide on the compare button. Nothing is loaded here; load() must be
     * called separately.
     */
    public PMatrixPanel(PMatrixEditor editor, Context ctx) {
		super(editor, ctx);
		pMatrixTabState = new PMatrixTabState(editor.getCachedLegendState());
		percentageFormat = Formats.ModelViewer.getPercentage();
		initComponents();
		initRes();
		initUI();
	}
	
	/**
	 * Runs before initUI, so adding combo items here cannot fire any of the action listeners,
	 * which do not exist yet.
	 */
	private void initRes() {
		// The display label shows the loading text until LoadUI.onSuccess replaces it with the
		// real caption.
		ResourceUtils.resLabel(jDisplayLbl, jDisplayCmb, TestViewerLrb.get("LOADING"));
		ResourceUtils.resLabel(jLB_testResults, jCB_testResults, TestViewerLrb.get("PMATRIX_TEST_RESULTS") + ":"); //$NON-NLS-1$
		ResourceUtils.resLabel(jLB_avgAccuracy, jLBV_avgAccuracy, TestViewerLrb.get("PMATRIX_AVG_ACCURACY") + ":"); //$NON-NLS-1$
		ResourceUtils.resLabel(jLB_overallAccuracy, jLBV_overallAccuracy, TestViewerLrb.get("PMATRIX_OVERALL_ACCURACY") + ":"); //$NON-NLS-1$
		ResourceUtils.resLabel(jLB_totalCost, jLBV_totalCost, TestViewerLrb.get("PMATRIX_TOTAL_COST") + ":"); //$NON-NLS-1$
		jLB_PMatrix.setText(TestViewerLrb.get("PMATRIX") + ":"); //$NON-NLS-1$
		jLB_RowsCols.setText(TestViewerLrb.get("PMATRIX_ROWS_COLS") + ":"); //$NON-NLS-1$
		jCB_showTotalsAndCost.setText(TestViewerLrb.get("PMATRIX_SHOW_TOTALS_COST") + ":"); //$NON-NLS-1$
		
		// Item order is relied on by index: 0 means compare and 1 means details, in both the
		// display listener and onSuccess.
		jDisplayCmb.removeAllItems();
		jDisplayCmb.addItem(TestViewerLrb.get("PMATRIX_DISPLAY_COMPARE"));
		jDisplayCmb.addItem(TestViewerLrb.get("PMATRIX_DISPLAY_DETAILS"));
		
		// Index 0 (correct predictions) and index 1 (cost) match the switch cases in
		// setCompareModel; any other index falls into the default branch.
		jCBMeasure.removeAllItems();
		jCBMeasure.addItem(TestViewerLrb.get("PMATRIX_CORRECT_PREDICTIONS"));
		jCBMeasure.addItem(TestViewerLrb.get("PMATRIX_COST"));
		
		jLBTargetDetails.setText(TestViewerLrb.get("TEST_VIEWER_TARGET_VALUE_DETAILS")); //$NON-NLS-1$
		
		ResourceUtils.resLabel(jLBMeasure, jCBMeasure, CommonLrb.get("MEASURE"));

	}

	/**
	 * Both content panels and the display combo start hidden, so nothing half-filled shows before
	 * the first load succeeds.
	 */
	private void initUI() {
		jPMatrixDetailsPanel.setVisible(false);
		jCompareResultsPanel.setVisible(false);
		jDisplayCmb.setVisible(false);
		
		// Fires when onSuccess calls setSelectedIndex(0), so each successful load fills the
		// details panel for the first test result.
		jCB_testResults.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int index = jCB_testResults.getSelectedIndex();
				displaySelectedTestResults(index);
			}
		});
		// The cast holds because initComponents creates jNT_PMatrixDetails as a PMatrixTable.
		jCB_showTotalsAndCost.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((PMatrixTable) jNT_PMatrixDetails).setTotalsAndCostVisible(jCB_showTotalsAndCost.isSelected());
			}
		});
		// The two panels are kept mutually exclusive. onSuccess repeats this same choice so that a
		// reload keeps the view the user last picked.
		jDisplayCmb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (jDisplayCmb.getSelectedIndex() == 0) {
					jPMatrixDetailsPanel.setVisible(false);
					jCompareResultsPanel.setVisible(true);
				} else {
					jPMatrixDetailsPanel.setVisible(true);
					jCompareResultsPanel.setVisible(false);
				}
			}
		});
		
		// Switching the measure rebuilds the whole target details model and its renderers, not
		// just the renderer scale.
		jCBMeasure.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setCompareModel();
			}
		});
		
		// Keeps the tab state's selected test results in step with the rows chosen in the compare
		// summary table, then refreshes the target details.
		dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Loading stays true until onFinally, so selection events raised while onSuccess
				// swaps the table model are ignored here.
				if (isLoading()) {
					return;
				}
				// Waits for the final event of a drag or shift-click, so the compare model is
				// rebuilt once rather than for each step.
				if (e.getValueIsAdjusting()) {
					return;
				}
				
		        final ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		        // An empty selection leaves the previously stored test results and the target
		        // details table unchanged.
		        if (!lsm.isSelectionEmpty()) {
		            // These indexes are used directly against the compare summary model, whose
		            // column 0 supplies the String stored for each row. Example: selected model
		            // rows {2, 0} give a two-element vector, row 2's value first.
		            final int[] selectedRows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
		            Vector<String> selectedTestResults = new Vector<String>();
		            if (selectedRows == null || selectedRows.length == 0) {
		            	//Nothing selected so do nothing.
		            } else {
		            	for (int ii=0; ii<selectedRows.length; ii++) {
		            		selectedTestResults.add((String) pMatrixTabState.getCompareSummaryModel().getValueAt(selectedRows[ii], 0));
		            	}
		            	// The selection is stored first because setCompareModel builds its model
		            	// from the tab state, not from the table.
		            	pMatrixTabState.setCurrentSelectedTestResults(selectedTestResults);
		            	setCompareModel();
		            }
		        }
			}
		});
		
		// Add icon button that opens the dialog to add or remove test results
		installPMatrixSummaryActions();
		
		// set divider locations
		jShowDetailSplitPane.setDividerLocation(0.5);
		// Resize weight 0.5 shares extra height evenly. For the compare split pane this replaces
		// the 0.4 that initComponents set, and the proportional divider calls replace the fixed
		// 100 and 110 pixel locations.
		jShowDetailSplitPane.setResizeWeight(0.5);
		jCompareResultsSplitPane.setDividerLocation(0.5);
		jCompareResultsSplitPane.setResizeWeight(0.5);
		
	}
	
	/**
	 * Each call starts a new worker and returns at once; the work finishes in LoadUI's callbacks.
	 */
	@Override
	public void load() {
        new LoadUI().execute();
    }

	/**
	 * The new tab state is built from the editor's current cached legend state, so earlier
	 * selections kept in the old state are dropped. The compare button is not reinstalled here;
	 * whether it exists was decided once, in initUI.
	 */
	@Override
    public void reload() {
    	PMatrixEditor editor = (PMatrixEditor) getEditor();
    	pMatrixTabState = new PMatrixTabState(editor.getCachedLegendState());
    	setContext(editor.getContext());
        load();
    }
	
	/**
	 * Stays null when the parent state held one test result or fewer at construction time.
	 */
	private JButton jBT_AddOrRemove;
	/**
	 * The search field is always removed. The compare button is added only when the parent state
	 * knows of more than one test result in total; this uses getAllTestResults, not just the ones
	 * currently shown.
	 */
	private void installPMatrixSummaryActions() {
		dataMinerTablePanel.removeSearchField();	
		if (pMatrixTabState.getParentTestViewerState().getAllTestResults().size()> 1) {
			jBT_AddOrRemove = new JButton(OracleIcons.getIcon("compare.png"));
			jBT_AddOrRemove.setDisabledIcon(OracleIcons.getIcon("compare.png"));
			jBT_AddOrRemove.setToolTipText(DialogsLrb.get("COMPARE_TEST_RESULTS_DLG_TITLE"));
			jBT_AddOrRemove.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					addOrRemoveTestResults();
				}
			});
			dataMinerTablePanel.addControlBarComponents(jBT_AddOrRemove);
	}	}
	
	/**
	 * When showAsDialog returns true, the parent state's test results are replaced by the dialog's
	 * selection and the panel reloads. Any other outcome leaves everything as it was.
	 */
	private void addOrRemoveTestResults() {
		TestResultsSelectorPanel testResultsSelector = new TestResultsSelectorPanel(getEditor().getContext(), pMatrixTabState.getParentTestViewerState());
		if (testResultsSelector.showAsDialog(this)) {
			List selectedTestResults = testResultsSelector.getSelectedTestResults();
			pMatrixTabState.getParentTestViewerState().setTestResults(selectedTestResults);
			load();
		}
	}
	
	/**
	 * Setting loading to true in the constructor, before execute, means a setLegendState call that
	 * arrives before the background work begins is still deferred rather than starting a second
	 * load.
	 */
	private class LoadUI extends ODMrSwingWorker<Void, Void> {
        public LoadUI() {
            super(PMatrixPanel.this, PMatrixPanel.this.overLayPanel);
            setLoading(true);
        }

		@Override
		protected Void doInBackground() throws Exception {
			// The toolbar is loaded first so that setSelectedPartition can read its chosen
			// partition, and so its compare mode is ready to pass to the state load.
			partitionToolbar.load(getEditor());
			setSelectedPartition();
			// The flag is read from the editor's cached legend state each time, so a change there
			// takes effect on the next load.
			if (isEnabledPartitioning()) {
				pMatrixTabState.loadPartitioned(partitionToolbar.getCompareMode());
			} else {
				pMatrixTabState.load(partitionToolbar.getCompareMode());
			}
			return null;
		}

		@Override
		protected void onSuccess(Void result) throws Exception {
			// The combo lists the parent state's current test results, which may be a subset
			// chosen through addOrRemoveTestResults.
			Object[] testResults = pMatrixTabState.getParentTestViewerState().getTestResults().toArray();
			jCB_testResults.setModel(new DefaultComboBoxModel<>(testResults));
			jCB_testResults.setSelectedIndex(0);
			
			// Replaces the loading caption that initRes put on this label.
			jDisplayLbl.setText(TestViewerLrb.get("PMATRIX_DISPLAY") + ":"); //$NON-NLS-1$
			jDisplayCmb.setVisible(true);
			
			dataMinerTablePanel.getTable().setFixedColumns(1, 165);
			dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// The compare summary model is expected to have at least five columns: indexes 1 to 4
			// are sized and rendered below, and column 0 supplies the row values that the
			// selection listener reads.
			dataMinerTablePanel.getTable().setModel(pMatrixTabState.getCompareSummaryModel());
			dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
			dataMinerTablePanel.getTable().setSorted(true);
			TableColumnModel cm = dataMinerTablePanel.getTable().getFullColumnModel();
			cm.getColumn(1).setPreferredWidth(300);
			cm.getColumn(2).setPreferredWidth(150);
			cm.getColumn(3).setPreferredWidth(110);
			cm.getColumn(4).setPreferredWidth(80);
			
		    TableCellRenderer intTCR = FormatTableCellRenderer.getIntegerRenderer();
			TableCellRenderer nbrTCR = FormatTableCellRenderer.getModelViewerNumericRenderer();
			// The first argument, 100.0, matches the value setCompareModel passes for the
			// correct-predictions measure.
			cm.getColumn(1).setCellRenderer(new HistogramBarRenderer(100.0, true, percentageFormat));
			cm.getColumn(2).setCellRenderer(intTCR);
			cm.getColumn(3).setCellRenderer(intTCR);
			cm.getColumn(4).setCellRenderer(nbrTCR);
			
			// Applies the display combo's current choice, so a reload keeps the view the user had.
			if (jDisplayCmb.getSelectedIndex() == 0) {
				jPMatrixDetailsPanel.setVisible(false);
				jCompareResultsPanel.setVisible(true);
			} else {
				jPMatrixDetailsPanel.setVisible(true);
				jCompareResultsPanel.setVisible(false);
			}
			
			// With one test result there is nothing to compare, so the selector, display controls
			// and separator are hidden and the details panel is forced on. This overrides the
			// choice made just above.
			if (testResults.length <= 1) {
				jLB_testResults.setVisible(false);
				jCB_testResults.setVisible(false);
				jDisplayLbl.setVisible(false);
				jDisplayCmb.setVisible(false);
				jSeparator.setVisible(false);
				jPMatrixDetailsPanel.setVisible(true);
				jCompareResultsPanel.setVisible(false);
			} else {
				jLB_testResults.setVisible(true);
				jCB_testResults.setVisible(true);
				jDisplayLbl.setVisible(true);
				jDisplayCmb.setVisible(true);
				jSeparator.setVisible(true);
			}
			
			// Auto-resize is off so the 70-pixel column widths set in displaySelectedTestResults
			// hold and the scroll pane scrolls horizontally.
			jNT_PMatrixDetails.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			// Runs after the tab state and selection are in place; setLoaded(true) follows only
			// when every step above succeeded.
			setCompareModel();
			setLoaded(true);
		}

		@Override
		protected void onFailure(Throwable t) {
            DataMinerEditor.handleEditorException(
                    getEditor().getContext(),
                    t,
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"), //$NON-NLS-1$
                    TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG")); //$NON-NLS-1$
        }

		@Override
		protected void onFinally() {
			setLoading(false);
			if (reloadPending) {
				reloadPending = false;
				load();
			}
		}
	}
	
	/**
	 * Builds the target details model for the chosen measure and sets the value passed to every
	 * bar renderer. For cost, that value is the model's total value (for example 2500). For
	 * correct predictions, or no selection, it is 100. The initial MAX_VALUE is always replaced
	 * before use.
	 */
	private void setCompareModel() {
		int dist = Integer.MAX_VALUE;
		
		switch (jCBMeasure.getSelectedIndex()) {
			case 1://COST
				PMatrixTargetCompareTableModel costModel = pMatrixTabState.createPMatrixTargetCompareModel(3);
				jNT_TargetDetails.setModel(costModel);
				dist = costModel.getTotalValue();
				break;
			case 0://CORRECT PREDICTIONS
			default:
				jNT_TargetDetails.setModel(pMatrixTabState.createPMatrixTargetCompareModel(5));
				dist = 100;
				break;
		}
		
		// Renderers are assigned after setModel, sorting and auto-sizing, because a new model can
		// produce new column objects that would not carry earlier renderers. Column 0 keeps its
		// default renderer.
		jNT_TargetDetails.setSorted(true);
        jNT_TargetDetails.autoSizeColumnsToFit();

        for (int col=1; col < jNT_TargetDetails.getColumnModel().getColumnCount(); col++) {
            jNT_TargetDetails.getColumnModel().getColumn(col).setCellRenderer(
                    new HistogramBarRenderer(dist, true, percentageFormat));
        }
    }
	
	/**
	 * Whatever the event is, the panel reloads, once any running load has ended. The condition
	 * only controls whether the message is logged.
	 */
	private boolean reloadPending;

	/**
	 * Called with each legend event. During a load it only raises reloadPending, which onFinally
	 * acts on; otherwise it starts a load at once.
	 */
	public void setLegendState(LegendEvent event) {
		if (!isLoading() && event.getTarget() == getEditor() &&
				("LEGEND_ADD_EVENT".equals(event.getAction()))) {
			// do nothing
		} else {
			theLogger.log(Level.FINEST, "In the Add event code");
		}
		if (isLoading()) {
			reloadPending = true;
		} else {
			load();
		}
	}
	
    /**
     * Builds the widget tree. From top to bottom it holds the partition toolbar, the display row,
     * a separator, the details panel and the compare panel. Both content panels sit in the layout,
     * but only one is visible at a time.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jDisplayLbl = new JLabel();
        jDisplayCmb = new JComboBox<String>();
        jSeparator = new JSeparator();
        jPMatrixDetailsPanel = new JPanel();
        jLB_avgAccuracy = new JLabel();
        jLB_testResults = new JLabel();
        jCB_testResults = new JComboBox<Object>();
        jLBV_avgAccuracy = new JLabel();
        jLBV_overallAccuracy = new JLabel();
        jLB_overallAccuracy = new JLabel();
        jLB_totalCost = new JLabel();
        jLBV_totalCost = new JLabel();
        jShowDetailSplitPane = new JSplitPane();
        jPanel2 = new JPanel();
        jSP_PMatrixSummary = new JScrollPane();
        jNT_PMatrixSummary = new DataMinerTable();
        jPanel3 = new JPanel();
        jLB_PMatrix = new JLabel();
        jLB_RowsCols = new JLabel();
        jCB_showTotalsAndCost = new JCheckBox();
        jSP_PMatrixDetails = new JScrollPane();
        // Declared as DataMinerTable but created as PMatrixTable; the casts in initUI and
        // displaySelectedTestResults depend on this.
        jNT_PMatrixDetails = new PMatrixTable();
        jCompareResultsPanel = new JPanel();
        jCompareResultsSplitPane = new JSplitPane();
        dataMinerTablePanel = new DataMinerTablePanel();
        jTargetDetailsPane = new JPanel();
        jLBTargetDetails = new JLabel();
        jLBMeasure = new JLabel();
        jCBMeasure = new JComboBox<String>();
        jSP_TargetDeatils = new JScrollPane();
        jNT_TargetDetails = new GenericTable();
        partitionToolbar = new TestViewerPartitionToolbar();
        
        //---- jDisplayLbl ----
        jDisplayLbl.setText("Display:");
        
        //---- jLB_avgAccuracy ----
        jLB_avgAccuracy.setText("Average Accuracy:");
        
        //---- jLB_testResults ----
        jLB_testResults.setText("Test Results:");
        
        //---- jLBV_avgAccuracy ----
        jLBV_avgAccuracy.setText("avg");
        
        //---- jLBV_overallAccuracy ----
        jLBV_overallAccuracy.setText("overall");
        
        //---- jLB_overallAccuracy ----
        jLB_overallAccuracy.setText("Overall Accuracy:");
        
        //---- jLB_totalCost ----
        jLB_totalCost.setText("Total Cost:");
        
        //---- jLBV_totalCost ----
        jLBV_totalCost.setText("cost");
        
        //======== jShowDetailSplitPane ========
        {
            // The fixed divider location here is replaced by the proportional one set in initUI.
            jShowDetailSplitPane.setDividerLocation(100);
            jShowDetailSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            jShowDetailSplitPane.setResizeWeight(0.5);
            // A zero minimum size lets GroupLayout shrink the split pane as far as needed instead
            // of forcing the panel wider or taller.
            jShowDetailSplitPane.setMinimumSize(new Dimension(0, 0));
            jShowDetailSplitPane.setOneTouchExpandable(true);
            
            //======== jPanel2 ========
            {
                
                //======== jSP_PMatrixSummary ========
                {
                    jSP_PMatrixSummary.setViewportView(jNT_PMatrixSummary);
                }
                
                GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(
                    jPanel2Layout.createParallelGroup()
                        .addGap(0, 575, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSP_PMatrixSummary, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE))
                );
                jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup()
                        .addGap(0, 99, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSP_PMatrixSummary, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE))
                );
            }
            // In a vertical split, the top holds the per-class summary table and the bottom, set
            // via setRightComponent, holds the matrix.
            jShowDetailSplitPane.setTopComponent(jPanel2);
            
            //======== jPanel3 ========
            {
                
                //---- jLB_PMatrix ----
                jLB_PMatrix.setText("Performance Matrix:");
                
                //---- jLB_RowsCols ----
                jLB_RowsCols.setText("Rows=Actual, Columns=Predicted");
                
                //---- jCB_showTotalsAndCost ----
                jCB_showTotalsAndCost.setText("Show totals and cost");
                // The empty border removes the checkbox's default padding so it lines up with the
                // two labels in its baseline row.
                jCB_showTotalsAndCost.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                
                //======== jSP_PMatrixDetails ========
                {
                    jSP_PMatrixDetails.setViewportView(jNT_PMatrixDetails);
                }
                
                GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
                jPanel3.setLayout(jPanel3Layout);
                jPanel3Layout.setHorizontalGroup(
                    jPanel3Layout.createParallelGroup()
                        .addComponent(jSP_PMatrixDetails, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jLB_PMatrix)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLB_RowsCols)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jCB_showTotalsAndCost)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
                jPanel3Layout.setVerticalGroup(
                    jPanel3Layout.createParallelGroup()
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLB_PMatrix)
                                .addComponent(jLB_RowsCols)
                                .addComponent(jCB_showTotalsAndCost))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSP_PMatrixDetails, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                );
            }
            jShowDetailSplitPane.setRightComponent(jPanel3);
        }
        
        GroupLayout jPMatrixDetailsPanelLayout = new GroupLayout(jPMatrixDetailsPanel);
        jPMatrixDetailsPanel.setLayout(jPMatrixDetailsPanelLayout);
        jPMatrixDetailsPanelLayout.setHorizontalGroup(
            jPMatrixDetailsPanelLayout.createParallelGroup()
                .addGroup(jPMatrixDetailsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup()
                        .addComponent(jShowDetailSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPMatrixDetailsPanelLayout.createSequentialGroup()
                            .addComponent(jLB_testResults)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jCB_testResults, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPMatrixDetailsPanelLayout.createSequentialGroup()
                            .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup()
                                .addComponent(jLB_avgAccuracy)
                                .addComponent(jLB_overallAccuracy)
                                .addComponent(jLB_totalCost))
                            .addGap(16, 16, 16)
                            .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup()
                                .addComponent(jLBV_overallAccuracy)
                                .addComponent(jLBV_totalCost)
                                .addComponent(jLBV_avgAccuracy))))
                    .addContainerGap())
        );
        // Stacks the test results row and the three metric rows, then gives all remaining height
        // to the split pane.
        jPMatrixDetailsPanelLayout.setVerticalGroup(
            jPMatrixDetailsPanelLayout.createParallelGroup()
                .addGroup(jPMatrixDetailsPanelLayout.createSequentialGroup()
                    .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jCB_testResults, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLB_testResults))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLB_avgAccuracy)
                        .addComponent(jLBV_avgAccuracy))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLB_overallAccuracy)
                        .addComponent(jLBV_overallAccuracy))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPMatrixDetailsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLB_totalCost)
                        .addComponent(jLBV_totalCost))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jShowDetailSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
        
        //======== jCompareResultsPanel ========
        {
            
            //======== jCompareResultsSplitPane ========
            {
                // As with the details split pane, this location and the 0.4 weight are replaced in
                // initUI.
                jCompareResultsSplitPane.setDividerLocation(110);
                jCompareResultsSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
                jCompareResultsSplitPane.setResizeWeight(0.4);
                jCompareResultsSplitPane.setMinimumSize(new Dimension(0, 0));
                jCompareResultsSplitPane.setOneTouchExpandable(true);
                // In this vertical split, the left component is the top one: the compare summary
                // table panel whose row selection drives the target details below.
                jCompareResultsSplitPane.setLeftComponent(dataMinerTablePanel);
                
                //======== jTargetDetailsPane ========
                {
                    
                    //---- jLBTargetDetails ----
                    jLBTargetDetails.setText("Target Value Details:");
                    
                    //---- jLBMeasure ----
                    jLBMeasure.setText("Measure:");
                    
                    //======== jSP_TargetDeatils ========
                    {
                        
                        //---- jNT_TargetDetails ----
                        jNT_TargetDetails.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                        jSP_TargetDeatils.setViewportView(jNT_TargetDetails);
                    }
                    
                    GroupLayout jTargetDetailsPaneLayout = new GroupLayout(jTargetDetailsPane);
                    jTargetDetailsPane.setLayout(jTargetDetailsPaneLayout);
                    // The search-free target details area puts the caption above the Measure label
                    // and combo, with the table below stretching to the full width.
                    jTargetDetailsPaneLayout.setHorizontalGroup(
                        jTargetDetailsPaneLayout.createParallelGroup()
                            .addGroup(jTargetDetailsPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jTargetDetailsPaneLayout.createParallelGroup()
                                    .addComponent(jSP_TargetDeatils, GroupLayout.DEFAULT_SIZE, 632, Short.MAX_VALUE)
                                    .addGroup(jTargetDetailsPaneLayout.createSequentialGroup()
                                        .addGroup(jTargetDetailsPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jLBTargetDetails, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addGroup(GroupLayout.Alignment.LEADING, jTargetDetailsPaneLayout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addComponent(jLBMeasure, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jCBMeasure, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(303, Short.MAX_VALUE)))
                            )
                    );
                    jTargetDetailsPaneLayout.setVerticalGroup(
                        jTargetDetailsPaneLayout.createParallelGroup()
                            .addGroup(jTargetDetailsPaneLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLBTargetDetails)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jTargetDetailsPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jLBMeasure)
                                    .addComponent(jCBMeasure, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSP_TargetDeatils, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                                .addContainerGap())
                    );
                }
                jCompareResultsSplitPane.setBottomComponent(jTargetDetailsPane);
            }
            
            GroupLayout jCompareResultsPanelLayout = new GroupLayout(jCompareResultsPanel);
            jCompareResultsPanel.setLayout(jCompareResultsPanelLayout);
            jCompareResultsPanelLayout.setHorizontalGroup(
                jCompareResultsPanelLayout.createParallelGroup()
                    .addGroup(jCompareResultsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jCompareResultsSplitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
            );
            jCompareResultsPanelLayout.setVerticalGroup(
                jCompareResultsPanelLayout.createParallelGroup()
                    .addGroup(jCompareResultsPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jCompareResultsSplitPane, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE))
            );
        }
        
        // Both content panels are stacked in one sequence. GroupLayout by default leaves no space
        // for invisible components, so the hidden panel takes none.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addComponent(jPMatrixDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jCompareResultsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(partitionToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(jDisplayLbl)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jDisplayCmb, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jSeparator, GroupLayout.Alignment.LEADING))))
                        .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jDisplayLbl)
                        .addComponent(jDisplayCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(5, 5, 5)
                    .addComponent(jSeparator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPMatrixDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jCompareResultsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );
    }
    
    /**
     * Looks up the test result's ID and fetches its metric, matrix model and summary model from
     * the tab state by that ID. An accuracy label is updated only when its value is non-null, so a
     * null keeps whatever text it had. The cost row is hidden entirely when the cost is null. All
     * three values use percentageFormat.
     */
    private void displaySelectedTestResults(int index) {
		BigDecimal testID = ((TestResult) jCB_testResults.getItemAt(index)).getId();
		
		PerformanceMetric performanceMetric = pMatrixTabState.getPerformanceMetric(testID);
		PMatrixTableModel pMatrixModel = pMatrixTabState.getPerformanceMatrixModel(testID);
		PMatrixSummaryTableModel pMatrixSummaryModel = pMatrixTabState.getPerformanceMatrixSummaryModel(testID);
		
		if (performanceMetric.getAvgAccuracyOrRoorMeanSqrtErr() != null) {
			jLBV_avgAccuracy.setText(percentageFormat.format(performanceMetric.getAvgAccuracyOrRoorMeanSqrtErr().doubleValue()));
		}
		if (performanceMetric.getOverallAccuracyOrMeanAbsErr() != null) {
			jLBV_overallAccuracy.setText(percentageFormat.format(performanceMetric.getOverallAccuracyOrMeanAbsErr().doubleValue()));
		}
		if (performanceMetric.getCostOrMeanPredictValue() == null) {
			jLB_totalCost.setVisible(false);
			jLBV_totalCost.setVisible(false);
		} else {
			jLB_totalCost.setVisible(true);
			jLBV_totalCost.setVisible(true);
			if (performanceMetric.getCostOrMeanPredictValue() != null) {
				jLBV_totalCost.setText(percentageFormat.format(performanceMetric.getCostOrMeanPredictValue().doubleValue()));
				}
		}
		    
		jNT_PMatrixSummary.setModel(pMatrixSummaryModel);
		jNT_PMatrixSummary.setSorted(true);
		jNT_PMatrixSummary.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The summary model is expected to have at least five columns, since indexes 0 to 4 are
		// sized here and 1 to 4 get renderers.
		TableColumnModel cm = jNT_PMatrixSummary.getColumnModel();
		
		cm.getColumn(0).setPreferredWidth(165);
		cm.getColumn(1).setPreferredWidth(130);
		cm.getColumn(2).setPreferredWidth(130);
		cm.getColumn(3).setPreferredWidth(75);
		cm.getColumn(4).setPreferredWidth(75);
		
		TableCellRenderer intRend = FormatTableCellRenderer.getIntegerRenderer();
		TableCellRenderer numRend = FormatTableCellRenderer.getModelViewerNumericRenderer();
		TableCellRenderer pctRend = FormatTableCellRenderer.getModelViewerPercentRenderer();
		
		cm.getColumn(1).setCellRenderer(intRend);
		cm.getColumn(2).setCellRenderer(pctRend);
		cm.getColumn(3).setCellRenderer(numRend);
		cm.getColumn(4).setCellRenderer(pctRend);

		((PMatrixTable) jNT_PMatrixDetails).setModel(pMatrixModel);
		((PMatrixTable) jNT_PMatrixDetails).setTotalsAndCostVisible(jCB_showTotalsAndCost.isSelected());
		// The matrix stays in model row order rather than user-sortable.
		jNT_PMatrixDetails.setSorted(false);
		jNT_PMatrixDetails.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jNT_PMatrixDetails.setColumnSelectorAvailable(false);
		
		// Reads the column model after setTotalsAndCostVisible, so the 70-pixel width applies to
		// the columns shown at that point.
		cm = jNT_PMatrixDetails.getColumnModel();
		
		for (int ii=0; ii<cm.getColumnCount(); ii++) {
			cm.getColumn(ii).setPreferredWidth(70);
		}
		
	}
	
	/**
	 * Reads the editor's cached legend state on every call, so the answer reflects the latest
	 * state.
	 */
	private boolean isEnabledPartitioning() {
		return ((PMatrixEditor) getEditor()).getCachedLegendState().isEnabledPartitioning();
	}
	
	/**
	 * Copies the toolbar's partition choice into the cached legend state. A hidden toolbar leaves
	 * the state unchanged. LoadUI calls this after loading the toolbar and before loading the tab
	 * state.
	 */
	public void setSelectedPartition() {
		if (!partitionToolbar.isVisible()) {
			return;
		}
		String partitionID = partitionToolbar.getSelectedPartitionID();
		((PMatrixEditor) getEditor()).getCachedLegendState().setSelectedPartition(partitionID);
	}
	
    private DataMinerTablePanel dataMinerTablePanel;
    private JComboBox<String> jCBMeasure;
    private JLabel jDisplayLbl;
    private JComboBox<String> jDisplayCmb;
    private JSeparator jSeparator;
    private JPanel jPMatrixDetailsPanel;
    private JLabel jLB_avgAccuracy;
    private JLabel jLB_testResults;
    private JComboBox<Object> jCB_testResults;
    private JLabel jLBV_avgAccuracy;
    private JLabel jLBV_overallAccuracy;
    private JLabel jLB_overallAccuracy;
    private JLabel jLB_totalCost;
    private JLabel jLBV_totalCost;
    private JSplitPane jShowDetailSplitPane;
    private JPanel jPanel2;
    private JScrollPane jSP_PMatrixSummary;
    private DataMinerTable jNT_PMatrixSummary;
    private JPanel jPanel3;
    private JLabel jLB_PMatrix;
    private JLabel jLB_RowsCols;
    private JCheckBox jCB_showTotalsAndCost;
    private JScrollPane jSP_PMatrixDetails;
    /**
     * Holds a PMatrixTable; see initComponents.
     */
    private DataMinerTable jNT_PMatrixDetails;
    private JPanel jCompareResultsPanel;
    private JSplitPane jCompareResultsSplitPane;
    private JPanel jTargetDetailsPane;
    private JLabel jLBTargetDetails;
    private JLabel jLBMeasure;
    private JScrollPane jSP_TargetDeatils;
    private GenericTable jNT_TargetDetails;
    private TestViewerPartitionToolbar partitionToolbar;
    /**
     * Cost matrix table that highlights the total and cost rows and columns and can hide or show
     * the total and cost columns, using column objects cached in its model.
     */
    private static class PMatrixTable extends BaseCostMatrixTable {
		/**
		 * The visibility last applied. It starts false, so the first call with true runs the show
		 * path.
		 */
		boolean totalsAndCostVisible;
		/**
		 * Must be set through setModel before setTotalsAndCostVisible is called, since that method
		 * reads it directly.
		 */
		private PMatrixTableModel _model;
		
		@Override
		public void setModel(BaseCostMatrixTableModel model) {
			super.setModel(model);
			_model = (PMatrixTableModel) model;
			setHighlights(_model.getTotalAndCostColumnIndexes(),
					_model.getTotalAndCostRowIndexes(),
					new int[][]{{_model.getTotalAndCostRowIndexes()[0], _model.getTotalAndCostColumnIndexes()[0]}});
		}
		
		/**
		 * The model is told the new state first. The column count is read after that call. If the
		 * model has no cached hidden columns yet, they are collected and stored before any show or
		 * hide step.
		 */
		public synchronized void setTotalsAndCostVisible(boolean visible) {
			_model.hide(!visible);
			
			int[] totAndCostColumns = _model.getTotalAndCostColumnIndexes();
			
			TableColumn[] columns = _model.getHiddenColumns();
			int columnCount = getColumnModel().getColumnCount();
			
			if (columns == null) {
				// Only total and cost indexes in the last N positions are collected. Example: 8
				// columns and indexes {6, 7} give firstTotAndCostColumn 6, so both columns are
				// kept. If none qualify, null is stored and the collection repeats on the next
				// call.
				int firstTotAndCostColumn = columnCount - totAndCostColumns.length;
				List columnsList = new ArrayList();
				for (int ii=0; ii<totAndCostColumns.length; ii++) {
					if (totAndCostColumns[ii] >= firstTotAndCostColumn) {
						columnsList.add(getColumnModel().getColumn(totAndCostColumns[ii]));
					}
				}
				if (!columnsList.isEmpty()) {
					columns = (TableColumn[]) columnsList.toArray(new TableColumn[columnsList.size()]);
				}
				_model.setHiddenColumns(columns);
			}
			// Show runs only when the columns were hidden before. Each cached column is paired
			// with the index at the same position, so the cache is expected to hold one column per
			// index, in order.
			if (visible) {
				//Show
				if (!totalsAndCostVisible) {
					for (int ii=0; ii<totAndCostColumns.length; ii++) {
						setColumnVisible(columns[ii],totAndCostColumns[ii], true);
					}
					setHiddenColumns(new int[0]);
				}
			} else {
				//Hide
				if (columnCount > 1) {
					// only hide if more than one column is shown
					int[] hiddenColumns = getHiddenColumns();
					if (hiddenColumns == null || hiddenColumns.length == 0) {
						setHiddenColumns(totAndCostColumns);
					}
				}
				
			}
			// Recorded last, so the show path above can see the state from before this call.
			this.totalsAndCostVisible = visible;
		}
	}
}
