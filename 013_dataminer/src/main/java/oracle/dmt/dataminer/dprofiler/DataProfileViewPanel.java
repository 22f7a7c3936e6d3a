/*
 * Shows a data profile inside an IDE editor as a statistics table above a detail graph.
 * Construction builds the Swing layout, applies resource texts, then creates a
 * DataProfileStatisticsState and hands it to a LoadUI SwingWorker. That worker's done step
 * installs the table model, renderers, filter listener and restored hidden columns on the event
 * thread. Selecting a single row starts a LoadGraphPanel worker that builds a detailed graph model
 * for that attribute, and requests arriving while one runs are queued through pendingGraphRow. The
 * Show Nulls box and reload() replace the state with a fresh one, and style or depth changes
 * arrive from the shared graphical preferences through a structure change listener.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.editor.Editor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.table.GenericTablePersistentSettings;

/**
 * Holds the current DataProfileStatisticsState in state; workers and listeners read that field, so
 * replacing it in reload() redirects later UI updates to the new load.
 */
public class DataProfileViewPanel extends DataMinerViewGUI {
	private static final Logger theLogger = Logger.getLogger(DataProfileViewPanel.class.getName());

	/**
	 * Order is required: initComponents creates the widgets, initRes gives them resource texts,
	 * and initUI builds the state and starts the background load that fills them.
	 */
	public DataProfileViewPanel(Editor editor, Context context) throws Exception {
		super(editor, context);

		initComponents();
		initRes();
		initUI();
	}
	
	/**
	 * Overlay covering the view while loading; LoadUI sets it back to UNBLOCKED when a load for
	 * the current state finishes, whether it succeeded or failed. Null means there is nothing to
	 * unblock.
	 */
	private BlockingComponent overLayPanel = null;

	public void setBlockingComponent(BlockingComponent overLayPanel) {
		this.overLayPanel = overLayPanel;
	}

	/**
	 * Builds a header row and a split pane below it. The header holds the title label (the only
	 * part that stretches), the Group by label and value, the Show Nulls box, and the filter label
	 * and field. The split pane has the table on top and the graph panel below, and fills the
	 * remaining height. Texts set here are placeholders that initRes replaces.
	 */
	private void initComponents() {
		jFilterLabel = new JLabel();
		jFilterScrollPane = new JScrollPane();
		jLabelGroupItem = new JLabel();
		jStatsSplitPane = new JSplitPane();
		jStatisticsScrollPane = new JScrollPane();
		_table = new CustomNiceTable();
		jGraphPanel = new JPanel();
		jLblGroupby = new JLabel();
		jLblGroupbyValue = new JLabel();
		jCheckBox1 = new JCheckBox();
		// ---- jFilterLabel ----
		jFilterLabel.setText("Filter:");
		// ======== jFilterScrollPane ========
		{
			jFilterScrollPane.setBorder(null);
		}
		// ---- jLabelGroupItem ----
		jLabelGroupItem.setText("jLabel1");
		// ======== jStatsSplitPane ========
		{
			// 152 is only the starting split; initUI and reload move the divider depending on
			// whether histograms exist.
			jStatsSplitPane.setDividerLocation(152);
			jStatsSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			// An empty model keeps the table valid until setupTable installs the real
			// DataProfileStatisticsModel.
			_table.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
			jStatisticsScrollPane.setViewportView(_table);
			jStatsSplitPane.setTopComponent(jStatisticsScrollPane);
			// ======== jGraphPanel ========
			{
				// BorderLayout is needed because graphs, message panels and selection messages are
				// each added to the center after removeAll.
				jGraphPanel.setMinimumSize(new java.awt.Dimension(100, 100));
				jGraphPanel.setLayout(new BorderLayout());
			}
			jStatsSplitPane.setRightComponent(jGraphPanel);
		}
		// ---- jLblGroupby ----
		jLblGroupby.setText("Group by:");
		// ---- jLblGroupbyValue ----
		jLblGroupbyValue.setText(" ");
		// ---- jCheckBox1 ----
		jCheckBox1.setText("Show Nulls");
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
						.addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup()
												.addComponent(jLabelGroupItem, GroupLayout.DEFAULT_SIZE, 319,
														Short.MAX_VALUE).addGap(18, 18, 18)
												.addComponent(jLblGroupby, GroupLayout.PREFERRED_SIZE, 61,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jLblGroupbyValue, GroupLayout.PREFERRED_SIZE, 246,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 93,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jFilterLabel, GroupLayout.PREFERRED_SIZE, 65,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jFilterScrollPane, GroupLayout.PREFERRED_SIZE, 131,
														GroupLayout.PREFERRED_SIZE))
								.addComponent(jStatsSplitPane, GroupLayout.DEFAULT_SIZE, 955, Short.MAX_VALUE))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(5, 5, 5)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addGroup(
												layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
														.addComponent(jFilterLabel).addComponent(jLabelGroupItem)
														.addComponent(jLblGroupby).addComponent(jCheckBox1)
														.addComponent(jLblGroupbyValue, GroupLayout.PREFERRED_SIZE,
																14, GroupLayout.PREFERRED_SIZE))
										.addComponent(jFilterScrollPane, GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)).addGap(12, 12, 12)
						.addComponent(jStatsSplitPane, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE).addContainerGap()));
		// Gives the title label and the Group by label the same height so the header row lines up.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] { jLabelGroupItem, jLblGroupby });
	}

	/**
	 * Reacts to changes in the shared graphical preferences; registered in initUI. Only the two
	 * property names tested below are acted on, and other change details are skipped.
	 */
	class CustomStructureChangeListener extends StructureChangeListener {
		@Override
		public void structureValuesChanged(StructureChangeEvent event) {

			ChangeInfo[] cis = event.getChangeDetails();
			// An event without details carries nothing to apply.
			if (cis == null || cis.length == 0) {
				return;
			}
			for (int i = 0; i < cis.length; i++) {
				String attrName = cis[i].getPropertyName();
				if (attrName.equals("histogram_graph_style")) {
					changeStyle(cis[i].getNewValueAsString());

				} else if (attrName.equals("radius_depth")) {
					setDepthRadius(cis[i].getNewValueAsInt());
				}

			}

		}
	}

	/**
	 * Table subclass that persists column visibility and turns cell values into text the same way
	 * CustomRenderer draws them.
	 */
	class CustomNiceTable extends DataMinerTable {
		@Override
		protected void setColumnVisible(TableColumn column, int columnIndex, boolean visible) {
			super.setColumnVisible(column, columnIndex, visible);
			// Each user-driven show or hide copies the table's whole hidden-column list into the
			// panel settings so the next load can restore it. The write is skipped while
			// setupTable restores that list, so the restore does not feed back into the settings.
			if (!restoringPersistance) {
				GenericTablePersistentSettings settings = getPersistentSettings();
				if (settings != null) {
					dataProfilePanelSettings.setHiddenColumns(settings.getHiddenColumns());
				}
			}
		}

		@Override
		public String convertValueToText(Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Graph models become their comment text. Doubles use PERCENTAGE only in the
			// percent-null and percent-distinct columns and NUMERICAL elsewhere. Other values fall
			// back to the base table.
			if (value instanceof DefaultGraphDataModel) {
				return ((DefaultGraphDataModel) value).getComment();
			} else if (value instanceof Double) {
				String text = null;
				DataProfileStatisticsModel theModel = (DataProfileStatisticsModel) state.getTableModel();
				FormatType vFormatType = FormatType.NUMERICAL;
				// Integer.valueOf(...).equals compares against the model's Integer getters, which
				// can return null for an absent column; such a column never matches instead of
				// throwing.
				if (Integer.valueOf(column).equals(theModel.getColumnPercentNull())
						|| Integer.valueOf(column).equals(theModel.getColumnPercentDistinct())) {
					vFormatType = FormatType.PERCENTAGE;
				}
				return formatCellValue(value, vFormatType);
			} else {
				return super.convertValueToText(value, isSelected, hasFocus, row, column);
			}
		}
	}

	/**
	 * Picks which precision setting a number is formatted with.
	 */
	private enum FormatType {
		PERCENTAGE, NUMERICAL
	};

	private JLabel jFilterLabel;
	private JScrollPane jFilterScrollPane;
	private JLabel jLabelGroupItem;
	private JSplitPane jStatsSplitPane;
	private JScrollPane jStatisticsScrollPane;
	private JTable _table;
	private JPanel jGraphPanel;
	private JLabel jLblGroupby;
	private JLabel jLblGroupbyValue;
	private JCheckBox jCheckBox1;
	/**
	 * Number of leading columns that setupTable fixes, passed together with a width of 210.
	 */
	private int FIXED_COLUMNS = 2;

	private CustomNiceTable getTable() {
		return (CustomNiceTable) _table;
	}

	private GraphPanel graphPanel;
	private DataProfileStatisticsState state;
	private SearchField jFilterCtl = new SearchField();
	private SearchCategory defaultSearchCategory = new SearchCategory(
			DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_NAME"));
	/**
	 * Rows selected before the state finished loading; handleSelectionChanged records them instead
	 * of loading a graph.
	 */
	private int[] lastSelectedRowsRowsInModel;
	/**
	 * True while a LoadGraphPanel worker runs; handleSelectionChanged starts at most one at a
	 * time.
	 */
	private boolean loadingDetailedGraph = false;
	/**
	 * Model row waiting for a graph while another loads, or -1 for none. Only the latest request
	 * is kept: if rows A, B and C are selected in turn while A loads, B is overwritten and C loads
	 * after A.
	 */
	private int pendingGraphRow = -1;
	/**
	 * True only during setupTable's hidden-column restore, so CustomNiceTable.setColumnVisible
	 * does not write the settings back.
	 */
	private boolean restoringPersistance = false;
	/**
	 * Panel preferences: show nulls, hidden columns and the percentage and numerical precision
	 * levels used for formatting.
	 */
	private DataProfilePanelSettings dataProfilePanelSettings = DataProfilePanelSettings.getInstance(Preferences
			.getPreferences());
	/**
	 * Shared graph preferences; initUI registers a listener on them for style and depth changes.
	 */
	private GraphicalPreferencesSettings graphPanelSettings = GraphicalPreferencesSettings.getInstance(Preferences
			.getPreferences());

	/**
	 * Does nothing while state is still null, that is before initUI has run.
	 */
	public void clear() {
		if (null != state) {
			state.clear();
		}
	}

	@Override
	public void initRes() {
		ResourceUtils.resLabel(jFilterLabel, jFilterCtl, DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FILTER_LABEL"));

		jFilterLabel.getAccessibleContext().setAccessibleName(
				DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FILTER_LABEL"));
		jFilterLabel.getAccessibleContext().setAccessibleDescription(
				DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FILTER_LABEL_ADA"));
		ResourceUtils.resLabel(jLabelGroupItem, null, DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE"));
		jCheckBox1.setText(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL"));
		jCheckBox1.getAccessibleContext().setAccessibleName(
				DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL"));
		jCheckBox1.getAccessibleContext().setAccessibleDescription(
				DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL_ADA"));
	}

	@Override
	public void initUI() {
		// The state is built with the persisted Show Nulls choice, and the checkbox is set from
		// the same value below so the two agree.
		state = new DataProfileStatisticsState(_context, graphPanelSettings, dataProfilePanelSettings.isShowNulls());

		// Grouping label and value appear only when the state groups by an attribute, with double
		// quotes trimmed from its name; LoadUI repeats this after loading.
		if (state.isGroupingBy()) {
			jLblGroupby.setText(DataProfileStatisticsLrb.get("GROUP_BY_LABEL"));
			jLblGroupbyValue.setText(StringUtils.trimDoubleQuotes(state.getGroupingAttributName()));
		}

		jCheckBox1.setSelected(dataProfilePanelSettings.isShowNulls());
		jCheckBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any toggle rebuilds the state rather than filtering the rows already shown.
				reload();
			}
		});
		jLblGroupby.setVisible(state.isGroupingBy());
		jLblGroupbyValue.setVisible(state.isGroupingBy());
		jStatsSplitPane.setOneTouchExpandable(true);

		// With histograms the divider sits at 300 pixels to leave room for the graph. Without them
		// it goes to 5000, past the split pane's 309-pixel preferred height, so the table takes
		// the space.
		if (state.isHistogramAvalable()) {
			jStatsSplitPane.setDividerLocation(300);
		} else {
			jStatsSplitPane.setDividerLocation(5000);
		}

		// Selection changes drive the detail graph; the listener is attached before any model
		// exists, and LoadUI's row selection triggers it once data is in.
		getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				handleSelectionChanged(getTable().getSelectionModel());
			}
		});
		// Marks the view as loading; LoadUI's done step clears the mark.
		setLoading(true);
		initializeControls();

		// Style and depth changes from the preferences reach changeStyle and setDepthRadius
		// through this listener.
		graphPanelSettings.addStructureChangeListener(new CustomStructureChangeListener());

		// Finally, load the UI.
		new LoadUI().execute();

	}

	/**
	 * Rebuilds the profile after the Show Nulls box changes. The selected model row is kept only
	 * when exactly one row is selected; otherwise row 0 is selected once data returns. Example:
	 * with model row 7 selected alone, LoadUI(7) reselects row 7, but with rows 3 and 7 selected
	 * it reselects row 0.
	 */
	public void reload() {
		int previousSelection = 0;
		int[] rows = getTable().getSelectedRowsInModel();
		if (rows != null && rows.length == 1) {
			previousSelection = rows[0];
		}

		boolean showNulls = jCheckBox1.isSelected();
		// The choice is saved before the new state reads it back, so the state and later sessions
		// both see it.
		dataProfilePanelSettings.setShowNulls(showNulls);

		// Clean some ui components.
		state.clear();
		// The old state is closed before being replaced. If its LoadUI is still running, done sees
		// loadState != state and leaves the UI alone.
		state.close();
		state = new DataProfileStatisticsState(_context, graphPanelSettings, dataProfilePanelSettings.isShowNulls());
		setLoading(true);
		enableControls(false);
		if (state.isHistogramAvalable()) {
			jStatsSplitPane.setDividerLocation(300);
		} else {
			jStatsSplitPane.setDividerLocation(5000);
		}
		final int finalPreviousSelection = previousSelection;
		new LoadUI(finalPreviousSelection).execute();
	}

	/**
	 * Initialize controls.
	 */
	private void initializeControls() {
		// Until data arrives, the empty table shows the loading text.
		getTable().setNoEntryInstructionText(CommonLrb.get("COMMON_LOADING"));
		jFilterCtl.setStyle(SearchField.Style.FILTER);
		// Three filter categories, column name (the default), data type and mode; addListeners
		// later maps them to model columns.
		jFilterCtl.addCategory(defaultSearchCategory);
		jFilterCtl.addCategory(new SearchCategory(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE")));
		jFilterCtl.addCategory(new SearchCategory(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MODE")));
		jFilterCtl.setSelectedCategory(defaultSearchCategory);
		jFilterScrollPane.setViewportView(jFilterCtl);
		enableControls(false);
	}

	/**
	 * Setup the table for display after loading is complete.
	 */
	private void setupTable(DataProfileStatisticsModel model) {
		// Freezes the first FIXED_COLUMNS (2) columns, with 210 as the width argument.
		getTable().setFixedColumns(FIXED_COLUMNS, 210);
		getTable().setModel(model);
		// Row height follows the mini histogram renderer's preferred size so the histogram cells
		// fit.
		getTable().setRowHeight((int) MiniHistogramCellRenderer._DEFAULT_PREFFERRED_WIDTH.getHeight());
		getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTable().setColumnSelectorAvailable(true);
		getTable().setSorted(true);
		TableColumnModel fullColumnModel = getTable().getFullColumnModel();

		// Each column getter returns a model index, or null when the model lacks that column, and
		// each block below is skipped for null.
		if (null != model.getColumnColumnName()) {
			fullColumnModel.getColumn(model.getColumnColumnName()).setCellRenderer(new CustomRenderer());
		}
		if (null != model.getColumnHistogram()) {
			fullColumnModel.getColumn(model.getColumnHistogram()).setCellRenderer(new MiniHistogramCellRenderer(state));
		}
		if (null != model.getColumnDataType()) {
			fullColumnModel.getColumn(model.getColumnDataType()).setCellRenderer(new CustomRenderer());
		}
		if (null != model.getColumnPercentNull()) {
			// The percent columns use the percentage precision; the other numeric columns use the
			// numerical precision.
			fullColumnModel.getColumn(model.getColumnPercentNull())
					.setCellRenderer(new CustomRenderer(FormatType.PERCENTAGE));
			fullColumnModel.getColumn(model.getColumnPercentNull()).setPreferredWidth(100);
		}
		if (null != model.getColumnDistinct()) {
			fullColumnModel.getColumn(model.getColumnDistinct()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnDistinct()).setPreferredWidth(100);
		}
		if (null != model.getColumnPercentDistinct()) {
			fullColumnModel.getColumn(model.getColumnPercentDistinct()).setCellRenderer(
					new CustomRenderer(FormatType.PERCENTAGE));
			fullColumnModel.getColumn(model.getColumnPercentDistinct()).setPreferredWidth(100);
		}
		if (null != model.getColumnMode()) {
			fullColumnModel.getColumn(model.getColumnMode()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnMode()).setPreferredWidth(150);
		}
		if (null != model.getColumnMin()) {
			fullColumnModel.getColumn(model.getColumnMin()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnMin()).setPreferredWidth(90);
		}
		if (null != model.getColumnMax()) {
			fullColumnModel.getColumn(model.getColumnMax()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnMax()).setPreferredWidth(90);
		}
		if (null != model.getColumnAvg()) {
			fullColumnModel.getColumn(model.getColumnAvg()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnAvg()).setPreferredWidth(90);
		}
		if (null != model.getColumnMedian()) {
			fullColumnModel.getColumn(model.getColumnMedian()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnMedian()).setPreferredWidth(90);
		}
		if (null != model.getColumnStd()) {
			fullColumnModel.getColumn(model.getColumnStd()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnStd()).setPreferredWidth(115);
		}
		if (null != model.getColumnVar()) {
			fullColumnModel.getColumn(model.getColumnVar()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnVar()).setPreferredWidth(100);
		}
		if (null != model.getColumnSkewness()) {
			fullColumnModel.getColumn(model.getColumnSkewness()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnSkewness()).setPreferredWidth(90);
		}
		if (null != model.getColumnKurtosis()) {
			fullColumnModel.getColumn(model.getColumnKurtosis()).setCellRenderer(new CustomRenderer());
			fullColumnModel.getColumn(model.getColumnKurtosis()).setPreferredWidth(90);
		}

		if (null != model.getColumnDataType()) {
			fullColumnModel.getColumn(model.getColumnDataType()).setPreferredWidth(100);
		}

		// set the default table resize mode to last column.

		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		getTable().getTableHeader().setReorderingAllowed(false);
		// While true, hiding the saved columns does not rewrite the same saved list.
		restoringPersistance = true;

		// Restore the hidden columns from the prior run.
		int[] hiddenColumns = dataProfilePanelSettings.getHiddenColumns();
		// A null or empty saved list leaves every column visible.
		if ((hiddenColumns != null) && (hiddenColumns.length > 0)) {
			getTable().setHiddenColumns(hiddenColumns);
		}

		restoringPersistance = false;
	}

	/**
	 * Show an instructional message in the table instead of a table.
	 */
	private void setupMessageOnlyTable(String message) {
		// Replaces the loading text in the empty table with the given message.
		getTable().setNoEntryInstructionText(message);
	}

	/**
	 * Hook for enabling or disabling controls; currently does nothing.
	 */
	private void enableControls(boolean b) {
	}

	/**
	 * Add listeners to various controls.
	 */
	private void addListeners() {
		// Maps each filter category name to the model column it searches; a column the model lacks
		// maps to null. Called from LoadUI.done after each successful load, so the listener uses
		// the indices of the model loaded then.
		Map<String, Integer> searchCategories = new HashMap<String, Integer>();

		DataProfileStatisticsModel theModel = state.getTableModel();
		searchCategories.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_NAME, theModel.getColumnColumnName());
		searchCategories.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE,
				theModel.getColumnDataType());
		searchCategories.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_MODE, theModel.getColumnMode());

		SimpleSearchListener simpleSearchListener = new SimpleSearchListener(getTable(), searchCategories);
		jFilterCtl.addSearchListener(simpleSearchListener);

	}

	/**
	 * Handles selection change in the table. Single and multiple selections are processed
	 */
	private void handleSelectionChanged(ListSelectionModel selectionModel) {
		// Events during an ongoing drag are ignored; only the settled selection is handled.
		if (selectionModel.getValueIsAdjusting()) {
			return;
		} else if (!state.isHistogramAvalable()) {
			createGraphPanelWithoutHistograms();
			return;
		}
		int minIndex = 0;
		boolean isMultipleSelect = false;
		boolean selectionEmpty = selectionModel.isSelectionEmpty();
		minIndex = selectionModel.getMinSelectionIndex();
		int maxIndex = selectionModel.getMaxSelectionIndex();
		// isMultipleSelect is true only when the selection is non-empty and min equals max,
		// meaning exactly one row is selected; empty and multi-row selections take the else
		// branch.
		if (!selectionEmpty && (minIndex == maxIndex)) {
			isMultipleSelect = true;
		}
		if (isMultipleSelect) {

			int[] rows = getTable().getSelectedRowsInModel();
			// Before loading completes, the rows are only recorded.
			if (false == state.isLoaded()) {
				this.lastSelectedRowsRowsInModel = rows;
			} else {
				// Now, load the graph panel.
				if (isLoadingDetailedGraph()) {
					pendingGraphRow = rows[0];
					return;
				}
				setLoadingDetailedGraph(true);
				// rows[0] is the model index of the single selected row.
				LoadGraphPanel loadGraphPanel = new LoadGraphPanel(rows[0]);
				loadGraphPanel.execute();
			}

		} else {
			jGraphPanel.removeAll();
			GraphPanel graphPanel = null;
			String message = null;
			// An empty selection reports -1 for both indices and shows the loading text; a valid
			// range here means several rows and shows the multiple-select message.
			if ((minIndex < 0) || (maxIndex < 0) || (minIndex > maxIndex)) {
				message = CommonLrb.get("COMMON_LOADING");
			} else {
				message = DataProfileStatisticsLrb.get("DETAIL_HISTOGRAM_MULTIPLE_SELECT");
			}
			JPanel selectPanel = new JPanel();
			selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.LINE_AXIS));

			// Create a label for the message.
			JLabel label = new JLabel(message);
			Font font = label.getFont();
			// increase the font's size by two.
			Font newFont = font.deriveFont(font.getSize() * 2F);
			label.setFont(newFont);

			FontMetrics metrics = jGraphPanel.getGraphics().getFontMetrics(newFont);
			int width = metrics.stringWidth(message);

			// The strut centers the label by hand: a panel 600 pixels wide and text 200 pixels
			// wide give a 200-pixel left gap.
			int strut = (jGraphPanel.getSize().width - width) / 2;

			selectPanel.add(Box.createHorizontalStrut(strut));
			selectPanel.add(label);

			jGraphPanel.add(selectPanel);
			jGraphPanel.updateUI();

		}

	}

	/**
	 * Create a panel with instructional messages when no histograms are found.
	 */
	private void createGraphPanelWithoutHistograms() {
		// Replaces whatever graph or message was shown with a two-line message panel.
		jGraphPanel.removeAll();

		String line1 = DataProfileStatisticsLrb.get("DETAIL_NO_HISTOGRAM_PANEL_LINE_1");
		String line2 = DataProfileStatisticsLrb.get("DETAIL_NO_HISTOGRAM_PANEL_LINE_2");
		MessagePanel messagePanel = new MessagePanel(line1, line2);
		jGraphPanel.add(messagePanel, BorderLayout.CENTER);
		jGraphPanel.updateUI();

	}

	/**
	 * Rebuilds the detail graph from the state's default graph data model. Depth is applied before
	 * initGraph and style before updateGraphStyle, then the new graph is swapped into the graph
	 * panel.
	 */
	private void updateDetailesGraph() {
		graphPanel = new GraphPanel(state.getDefaultGraphDataModel());

		state.getDefaultGraphDataModel().setDepthRadius(state.getDepthRadius());
		graphPanel.initGraph();

		state.getDefaultGraphDataModel().setStyleSelection(state.getStyleSelection());
		graphPanel.updateGraphStyle();

		jGraphPanel.removeAll();
		jGraphPanel.add(graphPanel, BorderLayout.CENTER);
		jGraphPanel.updateUI();
	}

	/**
	 * Stores the new depth in the state and, only when a detail graph exists, applies it and
	 * rebuilds the graph; the layout is refreshed either way.
	 */
	private void setDepthRadius(int depthRadius) {
		state.setDepthRadius(depthRadius);
		if (graphPanel != null) {
			graphPanel.setDepthRadius();
			updateDetailesGraph();
		}
		validate();
		repaint();
	}

	/**
	 * Stores the new style and restyles the current graph. It then refreshes the table so its mini
	 * histograms pick up the style, and rebuilds the detail graph if one exists.
	 */
	private void changeStyle(String styleSelection) {
		state.setStyleSelection(styleSelection);
		if (graphPanel != null) {
			graphPanel.updateGraphStyle();
		}
		getTable().updateUI();
		if (graphPanel != null) {
			updateDetailesGraph();
		}
		validate();
		repaint();
	}

	/**
	 * True when at least one row is selected; null and empty selections both give false.
	 */
	boolean isHistogramVisible() {
		int[] rows = getTable().getSelectedRowsInModel();
		if (rows == null) {
			return false;
		} else if (rows.length == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Cell renderer
	 */
	private class CustomRenderer extends DefaultTableCellRenderer {

		/**
		 * Precision choice for Double values; the no-argument constructor uses NUMERICAL.
		 */
		FormatType formatType;

		public CustomRenderer(FormatType formatType) {
			this.formatType = formatType;
		}

		public CustomRenderer() {
			this.formatType = FormatType.NUMERICAL;
		}

		/**
		 * Doubles use the percentage or numerical precision from the settings according to
		 * formatType. Strings that parse as a number after trimming are formatted numerically,
		 * e.g. " 3.5 ", while text such as "abc" stays as is. Values of other types leave
		 * formattedValue null, so the cell shows empty just like a null value.
		 */
		@Override
		public void setValue(Object value) {
			// A null value is passed on as null and shows as empty text.
			if (value != null) {
				Double numericalValue = null;
				Integer integerValue = null;
				String formattedValue = null;
				String stringValue = null;
				if (value instanceof Double) {
					numericalValue = (Double) value;
					if (this.formatType == FormatType.PERCENTAGE) {
						formattedValue = NumericFormat.format(numericalValue.doubleValue(), true,
								dataProfilePanelSettings.getPercentagePrecisionLevel())
								+ "";
					} else {
						formattedValue = NumericFormat.format(numericalValue.doubleValue(), true,
								dataProfilePanelSettings.getNumericalPrecisionLevel())
								+ "";
					}
				} else if (value instanceof Integer) {
					integerValue = (Integer) value;
					// Integers ignore formatType and the settings and always pass 8 as the
					// precision argument.
					formattedValue = NumericFormat.format(integerValue.intValue(), true, 8)
							+ "";

				} else if (value instanceof String) {
					stringValue = (String) value;
					try {
						numericalValue = Double.valueOf(stringValue.trim());
						formattedValue = NumericFormat.format(numericalValue.doubleValue(), true,
								dataProfilePanelSettings.getNumericalPrecisionLevel())
								+ "";
					} catch (NumberFormatException nfe) {
						formattedValue = stringValue;
					}

				}

				super.setValue(formattedValue);
			} else {
				super.setValue(null);
			}
		}

	}

	/**
	 * Closes the current state only; a state replaced by reload was already closed there.
	 */
	public void close() {
		state.close();
	}

	/**
	 * This swing worker loads the ui and table with info.
	 */
	private class LoadUI extends SwingWorker {

		/**
		 * ex and success are written in doInBackground and read in done, which SwingWorker runs
		 * afterwards on the event thread.
		 */
		Exception ex = null;
		boolean success = false;
		/**
		 * Model row to reselect; the no-argument constructor leaves 0, so the first load selects
		 * the first row.
		 */
		int previousSelection = 0;
		/**
		 * Captured when the worker is created, so done can detect that reload has since replaced
		 * state.
		 */
		final DataProfileStatisticsState loadState = state;
		
		public LoadUI(int previousSelection) {
			this.previousSelection = previousSelection;
		}

		public LoadUI() {
			super();
		}

		@Override
		protected Object doInBackground() throws Exception {

			try {
				// Runs the load off the event thread. A load that returns without error but is not
				// loaded still counts as a failure.
				loadState.load();
				success = loadState.isLoaded();
			} catch (Exception e) {
				ex = e;
				success = false;
			}
			return loadState;
		}

		@Override
		protected void done() {
			super.done();
			// A worker for a replaced state returns here, before the finally block, leaving the
			// loading flag and the overlay to the current state's worker.
			if (loadState != state) {
				return;
			}
			try {

				// Once the work is done in the background thread, update the
				// UI on the event queue!
				if (success && ex == null) {
					setupTable(state.getTableModel());
					// The new model replaces the rows, so non-empty filter text is applied again.
					if (jFilterCtl.getText().trim().length() > 0) {
						jFilterCtl.doSearch(jFilterCtl.getSelectedCategory(), jFilterCtl.getText(),
								SearchEvent.Direction.FORWARD);
					}
					// Build the list of attribute names.
					List<DataProfileStatisticsData> stats = ((DataProfileStatisticsModel) getTable().getModel())
							.getDataVector();
					// _NONE_ATTRIBUTE comes first, followed by each row's name in model order.
					List<String> attrList = new ArrayList<String>(stats.size());
					attrList.add(DataProfileStatisticsState._NONE_ATTRIBUTE);
					for (DataProfileStatisticsData data : stats) {
						attrList.add(data.getName());
					}

					enableControls(true);
					// Selecting the row fires handleSelectionChanged, which starts the detail
					// graph for it because the state is now loaded.
					if (getTable().getRowCount() > 0) {
						getTable().setSelectedRowsInModel(new int[] { previousSelection });
					}

					if (state.isGroupingBy()) {

						jLblGroupby.setText(DataProfileStatisticsLrb.get("GROUP_BY_LABEL"));
						jLblGroupbyValue.setText(StringUtils.trimDoubleQuotes(state.getGroupingAttributName()));

					}
					jLblGroupby.setVisible(state.isGroupingBy());
					jLblGroupbyValue.setVisible(state.isGroupingBy());

					// The filter listener is added only once the model exists, since it reads
					// column indices from it.
					addListeners();
					setLoaded(true);

				} else {
					// On failure the table shows a retry message and the model, if any, is marked
					// failed. An exception is only logged, while a load that simply did not
					// complete shows an error dialog.
					setupMessageOnlyTable(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG_TRY_RERUN"));
					if (state.getTableModel() != null) {
						state.getTableModel().setFailedStatus();
					}

					if (ex != null) {
						theLogger.log(Level.SEVERE, ex.getMessage(), ex);
					} else {
						MessageDialog.error(Ide.getMainWindow(),
								DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG"),
								DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"), null);
					}

				}

			} catch (Exception e) {

				// Errors while building the UI are logged, and the finally block still ends
				// loading.
				theLogger.log(Level.SEVERE, e.getMessage(), e);
			} finally {
				// Runs for success and failure alike: it ends the loading display and unblocks the
				// overlay if one was set.
				setLoading(false);
				if (null != overLayPanel) {
					overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
				}
			}

		}
	}

	/**
	 * This swing worker loads the graph panel with info.
	 */
	private class LoadGraphPanel extends SwingWorker {

		Exception ex = null;
		boolean success = false;
		GraphDataModel localGraphModel = null;
		/**
		 * Model index of the row whose attribute is graphed.
		 */
		int selectedRowsInModel;

		public LoadGraphPanel(int selectedRowsInModel) {
			super();
			this.selectedRowsInModel = selectedRowsInModel;
		}

		@Override
		protected Object doInBackground() throws Exception {

			try {
				// The row is looked up in the model's data vector, so the index must be a model
				// index, not a view index.
				DataProfileStatisticsModel model = (DataProfileStatisticsModel) getTable().getModel();
				List<DataProfileStatisticsData> stats = model.getDataVector();
				DataProfileStatisticsData data = stats.get(selectedRowsInModel);
				String attributeName = data.getName();
				// Builds the detailed graph model for the attribute name; a failure is logged and
				// leaves success false.
				localGraphModel = state.createDetailedGraphModel(attributeName);
				success = true;
			} catch (Exception e) {
				ex = e;
				success = false;
				theLogger.log(Level.SEVERE, e.getMessage(), e);
			}
			return state;
		}

		@Override
		protected void done() {
			super.done();

			// Once the work is done in the background thread, update the
			// UI on the event queue!
			if (success && ex == null) {

				// Same order as updateDetailesGraph: depth before initGraph, style before
				// updateGraphStyle.
				graphPanel = new GraphPanel(localGraphModel);
				localGraphModel.setDepthRadius(state.getDepthRadius());
				graphPanel.initGraph();

				localGraphModel.setStyleSelection(state.getStyleSelection());
				graphPanel.updateGraphStyle();

				jGraphPanel.removeAll();
				jGraphPanel.add(graphPanel, BorderLayout.CENTER);
				jGraphPanel.updateUI();

			}
			// The flag is cleared whether or not a graph was built, so a failed load does not
			// block later selections.
			setLoadingDetailedGraph(false);
			// A row requested meanwhile loads next; the flag is set again first so further
			// requests keep going into pendingGraphRow.
			if (pendingGraphRow >= 0) {
				int nextRow = pendingGraphRow;
				pendingGraphRow = -1;
				setLoadingDetailedGraph(true);
				new LoadGraphPanel(nextRow).execute();
			}
		}
	}

	/**
	 * Read and written by handleSelectionChanged and LoadGraphPanel.done, both of which run on the
	 * event thread.
	 */
	public void setLoadingDetailedGraph(boolean loadingGraph) {
		this.loadingDetailedGraph = loadingGraph;
	}

	public boolean isLoadingDetailedGraph() {
		return this.loadingDetailedGraph;
	}

	/**
	 * Text formatting used by CustomNiceTable.convertValueToText: null gives null, Doubles use the
	 * precision chosen by formatType, and any other value uses toString. Example: a Double in the
	 * percent-null column goes through the percentage precision, while an Integer count becomes
	 * its plain toString.
	 */
	private String formatCellValue(Object value, FormatType formatType) {
		Double numericalValue = null;
		String formattedValue = "";
		String text = null;
		if (value == null) {
			text = null;
		} else if (value instanceof Double) {
			numericalValue = (Double) value;
			if (formatType == FormatType.PERCENTAGE) {
				formattedValue = NumericFormat.format(numericalValue.doubleValue(), true,
						dataProfilePanelSettings.getPercentagePrecisionLevel())
						+ "";
			} else {
				formattedValue = NumericFormat.format(numericalValue.doubleValue(), true,
						dataProfilePanelSettings.getNumericalPrecisionLevel())
						+ "";
			}
			text = formattedValue;
		} else {
			text = value.toString();
		}
		return text;
	}
}
