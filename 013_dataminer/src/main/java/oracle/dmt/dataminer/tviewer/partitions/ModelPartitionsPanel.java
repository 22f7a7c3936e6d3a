/*
 * Shows per-partition test results for one or more models in a sortable table, with a filter and
 * sort panel above it. Row actions can pin a partition, show its details or open the owning
 * model's viewer on it, and in compare mode a further button picks which test results to show.
 * Every step reads from a ModelPartitionsState built in the constructor, which holds the models,
 * whether they are classification and the shared legend state. LoadUI, started by load(), fetches
 * rows and then builds the column layout. Query, started by the query button or the result
 * selector, only replaces rows in that layout.
 */
package oracle.dmt.dataminer.tviewer.partitions;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.AbstractTestNode;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.partition.PartitionDetailsPanel;
import oracle.dmt.dataminer.partition.RulesPartitionFilterSortingPanel;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.dmt.dataminer.tviewer.TestResultsSelectorPanel;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.TestViewerPartitionToolbar;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ColorIcon;

/**
 * Test viewer panel listing the test results per model partition.
 *
 */
public class ModelPartitionsPanel extends DataMinerViewGUI {
	/**
	 * Constructor.
	 * 
	 * @param editor
	 *            the owning editor.
	 */
	public ModelPartitionsPanel(ModelPartitionsEditor editor) {
		super(editor, editor.getContext());

		// The state must exist before initComponents, which reads its model names and
		// classification flag to build the filter panel.
		state = new ModelPartitionsState(getContext());
		// Seeds the shared legend state from the editor; load() repeats this so each later load
		// sees the editor's current copy.
		state.setSharedTestEditorState(editor.getCachedLegendState());

		initComponents();
		// initRes can use the four buttons here because their field initializers run right after
		// the super call, before this constructor body.
		initRes();
		// initUI must follow initComponents because its listeners and control bar attach to
		// filterSortingPanel and tablePanel.
		initUI();
	}

	// ===================================================================================================
	// IMPLEMENTATION
	// ===================================================================================================

	private final ModelPartitionsState state;

	/**
	 * Initializes the UI components.
	 */
	private void initComponents() {
		jSortGroup = new javax.swing.ButtonGroup();
		jContainer = new javax.swing.JPanel();
		// The filter panel's current filter data drives loading, querying and sorting.
		filterSortingPanel = new RulesPartitionFilterSortingPanel(getContext(), state.getModels(), true,
				state.isClassification());
		tablePanel = new DataMinerTablePanel();

		jContainer.setLayout(new javax.swing.BoxLayout(jContainer, BoxLayout.Y_AXIS));

		jContainer.add(filterSortingPanel);
		jContainer.add(tablePanel);

		// GroupLayout lets jContainer stretch in both directions, inset by the default container
		// gaps.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addComponent(jContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addContainerGap()
								.addComponent(jContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addContainerGap()));
	}

	/**
	 * Initializes the resources.
	 */
	private void initRes() {
		pinBtn.setIcon(OracleIcons.getIcon("pin.png"));
		parDetailsBtn.setIcon(OracleIcons.getIcon("settings.png"));
		modelDetailsBtn.setIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
		resultSelBtn.setIcon(OracleIcons.getIcon("compare.png"));

		pinBtn.setToolTipText(TestViewerLrb.get("PARTITION_TEST_RESULT_TOOLBAR_PIN"));
		parDetailsBtn.setToolTipText(TestViewerLrb.get("PARTITION_TEST_RESULT_TOOLBAR_DETAILS"));
		modelDetailsBtn.setToolTipText(TestViewerLrb.get("PARTITION_TEST_RESULT_TOOLBAR_MODEL_DETAILS"));
		resultSelBtn.setToolTipText(TestViewerLrb.get("PARTITION_TEST_RESULT_TOOLBAR_MODEL_SELECTOR"));
	}

	/**
	 * Initializes the UI.
	 */
	private void initUI() {
		// Row actions start disabled and are enabled by the selection listener in initTable;
		// resultSelBtn stays enabled because it needs no row.
		pinBtn.setEnabled(false);
		parDetailsBtn.setEnabled(false);
		modelDetailsBtn.setEnabled(false);

		initUIListeners();
		initTable();
	}

	/**
	 * Initializes the UI listeners.
	 */
	private void initUIListeners() {
		parDetailsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected row is used directly as an index into the source list; -1 means
				// nothing is selected.
				int row = tablePanel.getTable().getSelectedRowInModel();

				if (row != -1) {
					PartitionTestResult rowData = tableModel.getSrcData().get(row);
					// Shows the partition's details in a tooltip-style dialog anchored to the
					// details button.
					PartitionDetailsPanel details = new PartitionDetailsPanel(rowData.getPartitionInfo());
					details.showAsTooltipDialog(parDetailsBtn);
				}
			}
		});

		pinBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = tablePanel.getTable().getSelectedRowInModel();

				if (row != -1) {
					PartitionTestResult rowData = tableModel.getSrcData().get(row);
					// Pins against the compare node when one exists, otherwise against the single
					// test result node.
					AbstractTestNode testNode = state.getParentState().getTestCompareNode();

					if (testNode == null) {
						testNode = state.getParentState().getTestResultNode();
					}

					TestViewerPartitionToolbar.pinPartition(testNode, rowData.getPartitionInfo());
					// A full data change makes column 2 repaint, so the pin icon moves to the
					// newly pinned partition.
					tableModel.fireTableDataChanged();
				}
			}
		});

		modelDetailsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = tablePanel.getTable().getSelectedRowInModel();

				if (row != -1) {
					PartitionTestResult rowData = tableModel.getSrcData().get(row);

					// Finds the model node from the workflow holding this editor, the diagram node
					// name and the row's model name.
					BaseTreeNode modelNode = ModelNodeUtils.findModelNode(
							WorkflowNode.findParentWorkflowNode(getContext()), state.getDiagramNodeName(),
							rowData.getModelName());

					// The partition is stored under the model node's long label before the editor
					// opens, so the model viewer can be opened on that partition.
					ModelViewerPartitionToolbar.setSelectedPartitionForModel(modelNode.getLongLabel(),
							rowData.getPartitionInfo());
					EditorUtil.openDefaultEditorInFrame(modelNode);
				}
			}
		});

		resultSelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing changes unless showAsDialog returns true.
				TestResultsSelectorPanel trsp = new TestResultsSelectorPanel(getContext(), state.getParentState());
				if (trsp.showAsDialog(ModelPartitionsPanel.this)) {
					List<TestResult> testResults = trsp.getSelectedTestResults();

					state.getParentState().setTestResults(testResults);
					// models follows the order of the selected results; choosing results for
					// models M1 and M2 gives {"M1", "M2"}.
					String[] models = new String[testResults.size()];

					int i = 0;
					for (TestResult tr : testResults) {
						models[i++] = tr.getModelName();
					}

					// The new model list replaces the state's list before query() runs, so the
					// query fetches rows for the chosen results.
					state.setModels(models);
					query();
				}
			}
		});

		filterSortingPanel.getQueryButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				query();
			}
		});
	}

	/**
	 * Initializes the data table.
	 */
	private void initTable() {
		// The result selector button is offered only when a compare node exists.
		if (state.getParentState().getTestCompareNode() != null) {
			tablePanel.addControlBarComponents(pinBtn, parDetailsBtn, modelDetailsBtn, resultSelBtn);
		} else {
			tablePanel.addControlBarComponents(pinBtn, parDetailsBtn, modelDetailsBtn);
		}

		tablePanel.getTable().setColumnSelectorAvailable(true);
		// Single selection ties each row action to exactly one row.
		tablePanel.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				// Skips intermediate events while a selection is still changing and acts only on
				// the final selection.
				if (e.getValueIsAdjusting()) {
					return;
				}

				// A selected row enables all row actions; otherwise they are disabled.
				if (!tablePanel.getTable().getSelectionModel().isSelectionEmpty()) {
					pinBtn.setEnabled(true);
					parDetailsBtn.setEnabled(true);
					modelDetailsBtn.setEnabled(true);
				} else {
					pinBtn.setEnabled(false);
					parDetailsBtn.setEnabled(false);
					modelDetailsBtn.setEnabled(false);
				}
			}
		});

	}

	private javax.swing.JPanel jContainer;
	private RulesPartitionFilterSortingPanel filterSortingPanel;
	private javax.swing.ButtonGroup jSortGroup;
	/**
	 * Created by setupTable on the first successful LoadUI and read by the row action listeners;
	 * it is null before that.
	 */
	private ModelPartitionsTableModel tableModel;
	private DataMinerTablePanel tablePanel;

	private JButton pinBtn = new JButton();
	private JButton parDetailsBtn = new JButton();
	private JButton modelDetailsBtn = new JButton();
	private JButton resultSelBtn = new JButton();

	// ===================================================================================================
	// IMPLEMENTATON
	// ===================================================================================================
	private void setupTable(List<PartitionTestResult> data) {
		// The fixed base columns for the model kind come first, followed by the state's test
		// result columns; the fixed column indexes in the setup methods below rely on this base
		// order.
		List<String> columns = new ArrayList<String>();

		if (state.isClassification()) {
			columns.addAll(Arrays.asList(ModelPartitionsTableModel.BASE_COLUMNS_CLASSIFICATION));
		} else {
			columns.addAll(Arrays.asList(ModelPartitionsTableModel.BASE_COLUMNS_REGRESSION));
		}

		columns.addAll(state.getTestResultsColumns());

		tableModel = new ModelPartitionsTableModel(columns.toArray(new String[columns.size()]), data,
				state.isClassification());

		tablePanel.setup(tableModel, TestViewerLrb.get("PARTITION_TEST_RESULT_TABLE_TITLE"),
				ModelPartitionsTableModel.SEARCH_COLUMNS, 2);
		DataMinerTable table = tablePanel.getTable();

		// Auto resize is off, so widths come from autoSizeColumnsToFit in sortTable.
		table.setAutoResizeMode(DataMinerTable.AUTO_RESIZE_OFF);

		// finish up the GUI initialization.
		TableColumnModel cols = table.getColumnModel();

		if (state.isClassification()) {
			setupTableClassification(cols);
		} else {
			setupTableRegression(cols);
		}

		// Sorting runs after renderers and hidden columns are set, so the first view follows the
		// filter panel's sort choice.
		sortTable();
	}

	/**
	 * Sorts the table according the SortBy column and order from filter and sort panel
	 */
	private void sortTable() {
		// sort the table.
		DataMinerTable table = tablePanel.getTable();
		RulesPartitionFilterData filterData = filterSortingPanel.getCurrentFilterData();

		// With no sort column chosen, the table keeps its current order.
		if (filterData.getSortColumn() != null) {
			// The sort column is matched by its label against the column identifiers;
			// TableColumnModel.getColumnIndex throws IllegalArgumentException when no column
			// matches.
			table.setSortColumn(table.getColumnModel().getColumnIndex(filterData.getSortColumn().getLabel()),
					filterData.getSortOrder().equals(SortDirection.ASCENDING));
		}

		// Widths are refit after every load and query so the new values fit.
		table.autoSizeColumnsToFit();
	}

	/**
	 * Updates the table with new list of entries.
	 * 
	 * @param data
	 *            the new data records.
	 */
	private void updateTableModel(List<PartitionTestResult> data) {
		// Replaces only the rows; the columns, renderers and hidden columns from setupTable stay
		// in place.
		UITools.setTableModelData(tablePanel.getTable(), data);
		sortTable();
	}

	/**
	 * Sets up the Classification Model table.
	 * 
	 * @param cols
	 *            the column model.
	 */
	private void setupTableClassification(TableColumnModel cols) {
		// One histogram renderer instance is shared by all bar columns of this table.
		final HistogramBarRenderer histogram = new HistogramBarRenderer(100.0, true, DecimalFormat.getInstance());
		setupTableCommon(cols, histogram);
		final TableCellRenderer dateRenderer = FormatTableCellRenderer.getDateRenderer();

		// In the classification layout, columns 3, 4, 5, 11 and 12 draw bars and column 10 shows
		// dates.
		cols.getColumn(4).setCellRenderer(histogram);
		cols.getColumn(5).setCellRenderer(histogram);
		cols.getColumn(11).setCellRenderer(histogram);
		cols.getColumn(12).setCellRenderer(histogram);
		cols.getColumn(10).setCellRenderer(dateRenderer);

		// Hides every column from index 11 on; with 15 columns the array holds 11 to 14, and the
		// column selector lets the user show them again.
		int[] hidden = new int[cols.getColumnCount() - 11];

		for (int i = 0; i < hidden.length; ++i) {
			hidden[i] = 11 + i;
		}

		tablePanel.getTable().setHiddenColumns(hidden);
	}

	/**
	 * Sets up the Regression Model table.
	 * 
	 * @param cols
	 *            the column model.
	 */
	private void setupTableRegression(TableColumnModel cols) {
		final HistogramBarRenderer histogram = new HistogramBarRenderer(100.0, true, DecimalFormat.getInstance());
		setupTableCommon(cols, histogram);
		final TableCellRenderer dateRenderer = FormatTableCellRenderer.getDateRenderer();

		// In the regression layout, bars are at 3, 12 and 13 and dates at 11, one index further
		// right than in the classification layout.
		cols.getColumn(12).setCellRenderer(histogram);
		cols.getColumn(13).setCellRenderer(histogram);
		cols.getColumn(11).setCellRenderer(dateRenderer);

		// Hides every column from index 12 on; with 14 columns the array is {12, 13}.
		int[] hidden = new int[cols.getColumnCount() - 12];

		for (int i = 0; i < hidden.length; ++i) {
			hidden[i] = 12 + i;
		}

		tablePanel.getTable().setHiddenColumns(hidden);
	}

	/**
	 * Sets up the various columns for all models.
	 * 
	 * @param cols
	 *            the column model.
	 * @param histogram
	 *            the histogram renderer instance to share.
	 */
	private void setupTableCommon(TableColumnModel cols, HistogramBarRenderer histogram) {
		cols.getColumn(0)
				.setCellRenderer(new IconCellRenderer(new IconCellRenderer.IconChooser() {
					public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
							int column) {
						// The cell's text is the key for the test result's graph color, which is
						// drawn as a colored swatch.
						Color color = state.getParentState().getTestResultGraphColor(value.toString());
						return new ColorIcon(color);
					}
				}));

		cols.getColumn(3).setCellRenderer(histogram);

		cols.getColumn(2)
				.setCellRenderer(new IconCellRenderer(new IconCellRenderer.IconChooser() {
					public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
							int column) {
						// Only the row whose value equals the partition pinned for this editor's
						// node gets the pin icon; other rows get no icon.
						if (value.equals(TestViewerPartitionToolbar
								.getPingedPartitionForNode((AbstractTestNode) getContext().getNode()))) {
							return OracleIcons.getIcon("pin.png");
						} else {
							return null;
						}
					}
				}));
	}

	/**
	 * Loads/Reloads the relevant data from the repository.
	 */
	@Override
	public void load() {
		// Refreshes the shared legend state from the editor before each load, since it may differ
		// from the copy taken in the constructor.
		this.state.setSharedTestEditorState(((AbstractTestEditor) getEditor()).getCachedLegendState());
		(new LoadUI()).execute();
	}

	/**
	 * Runs in the background; its rows replace the current ones through updateTableModel.
	 */
	private void query() {
		(new Query()).execute();
	}

	// ===================================================================================================
	// INNER CLASS
	// ===================================================================================================
	/**
	 * Update of the initial UI State
	 */
	private class LoadUI extends ODMrSwingWorker<List<PartitionTestResult>, Void> {
		/**
		 * Reads the current filter and loads rows in the background; onSuccess then builds the
		 * table from them.
		 */
		@Override
		protected List<PartitionTestResult> doInBackground() throws Exception {
			RulesPartitionFilterData filterData = filterSortingPanel.getCurrentFilterData();
			return state.load(filterData);
		}

		@Override
		protected void onSuccess(List<PartitionTestResult> data) throws Exception {
			// Partition columns are loaded into the filter panel first, then setupTable rebuilds
			// the table model and column layout for the loaded rows.
			filterSortingPanel.loadPartitionColumns();
			setupTable(data);
		}

		private LoadUI() {
			// Hands this panel, its overlay panel and the table to the worker base class.
			super(ModelPartitionsPanel.this, ModelPartitionsPanel.this.overLayPanel, tablePanel.getTable());
		}
	}

	/**
	 * Executes the continuation of the query
	 */
	private class Query extends ODMrSwingWorker<List<PartitionTestResult>, Void> {
		@Override
		protected List<PartitionTestResult> doInBackground() throws Exception {
			RulesPartitionFilterData filterData = filterSortingPanel.getCurrentFilterData();
			// Uses the same filter source as LoadUI but calls state.query, and the layout is not
			// rebuilt.
			return state.query(filterData);
		}

		@Override
		protected void onSuccess(List<PartitionTestResult> data) throws Exception {
			// Only the rows change; the columns from the last LoadUI stay.
			updateTableModel(data);
		}

		private Query() {
			super(ModelPartitionsPanel.this, ModelPartitionsPanel.this.overLayPanel, tablePanel.getTable());
		}
	}
}
