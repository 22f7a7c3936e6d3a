/*
 * Builds a data profile editor panel: a summary table with one row per profiled column, and
 * beneath it a split-off area that shows detailed histograms for the selected rows. A
 * DataProfileStatisticsState object loads the statistics and graph models, and the panel replaces
 * it with a new one on each reload. A LoadUI worker fills the state and then configures the table,
 * search filter and group-by labels. Selection changes start a LoadGraphPanel worker, and the
 * loadingDetailedGraph and graphReloadPending flags allow only one such worker at a time. Changes
 * to shared graph preferences come in through a structure-change listener that restyles the table
 * and the graphs.
 */
package oracle.dmt.dataminer.dprofiler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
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
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dss.graph.Graph;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.ide.editor.Editor;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.table.GenericTablePersistentSettings;

@SuppressWarnings("serial")
public class DataProfileViewPanel2 extends DataMinerViewGUI {

	/**
	 * Chooses how a Double cell is shown: as a percentage (used for the percent-null and
	 * percent-distinct columns) or as a plain number.
	 */
	private static enum FormatType {PERCENTAGE,  NUMERICAL};
	
    
	/**
	 * Count of leading table columns passed to setFixedColumns in setupTable, so they stay in
	 * place while the other columns scroll.
	 */
	private final int FIXED_COLUMNS = 2;
	private JTable _table;
    private JCheckBox jCheckBox1;
    private JLabel jFilterLabel;
    private JScrollPane jFilterScrollPane;
    private JPanel jGraphPanel;
    private JLabel jLblGroupby;
    private JLabel jLblGroupbyValue;
    private JScrollPane jStatisticsScrollPane;
    private JSplitPane jStatsSplitPane;
    private JPanel jGraphMainPanel;
    
	/**
	 * Graph panels currently shown in jGraphPanel, one per selected model row; LoadGraphPanel
	 * replaces the whole array on each successful run.
	 */
	private GraphPanel [] graphPanel;
	
							    
	/**
	 * Current statistics source for the table and graphs; reload swaps in a fresh instance, so
	 * code should read this field each time rather than keep a copy.
	 */
	private DataProfileStatisticsState state; 
	/**
	 * Model rows that were selected before the state finished loading; stored by
	 * handleSelectionChanged and updateDetailsGraph when they return early.
	 */
	private int [] lastSelectedRowsRowsInModel;
	
	private SearchField jFilterCtl;
	private SearchCategory defaultSearchCategory;

	private DataProfilePanelSettings dataProfilePanelSettings;
	private GraphicalPreferencesSettings graphPanelSettings;
	 
	/**
	 * True while a LoadGraphPanel worker runs; set before execute and cleared in that worker's
	 * onFinally.
	 */
	private boolean loadingDetailedGraph;
	/**
	 * Set when a selection change arrives during a graph load, so onFinally starts one more load
	 * for the latest selection.
	 */
	private boolean graphReloadPending;
	/**
	 * True while setupTable restores saved hidden columns, so CustomNiceTable.setColumnVisible
	 * does not write those same columns back to the settings.
	 */
	private boolean restoringPersistance;
	private CustomStructureChangeListener structureChangeListener;
	private SimpleSearchListener searchListener;

	public DataProfileViewPanel2(final Editor owner, final Context ctx) {
		super(owner, ctx);
		// initComponents must run first because initUI places its content into
		// _jComponentWithToolbar, which initComponents creates.
		initComponents();
		initUI();
	}

	 private void initUI() {
		jFilterCtl = new SearchField();
		defaultSearchCategory =new SearchCategory(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_NAME") );
		dataProfilePanelSettings = DataProfilePanelSettings.getInstance(Preferences.getPreferences());
		graphPanelSettings = GraphicalPreferencesSettings.getInstance(Preferences.getPreferences());
		
		jFilterLabel = new JLabel();
        jFilterScrollPane = new JScrollPane();
        // Only the width of the filter scroll pane is fixed (200 preferred and maximum, 120
        // minimum); derive keeps its default height, so it lines up with the rest of the control
        // bar.
        Dimension dim = jFilterScrollPane.getPreferredSize();
        Dimension preferredSize = derive(dim, 200);
        Dimension minimumSize = derive(dim, 120);
        jFilterScrollPane.setPreferredSize(preferredSize);
        jFilterScrollPane.setMaximumSize(preferredSize);
        jFilterScrollPane.setMinimumSize(minimumSize);
        jStatsSplitPane = new JSplitPane();
        jStatisticsScrollPane = new JScrollPane();
        _table = new CustomNiceTable();
        jGraphPanel = new JPanel();
        jGraphPanel.setMinimumSize(new Dimension(100, 100));
        jGraphPanel.setLayout(new BorderLayout());
        JScrollPane scp = new JScrollPane(jGraphPanel);
        
		jGraphMainPanel = new JPanel();
        jGraphMainPanel.setLayout(new BorderLayout());
        jGraphMainPanel.setPreferredSize(new Dimension(300, 300));
        jGraphMainPanel.add(scp, BorderLayout.CENTER);
        
        jLblGroupby = new JLabel();
        jLblGroupbyValue = new JLabel();
        jCheckBox1 = new JCheckBox();

        jFilterScrollPane.setBorder(null);

        jStatsSplitPane.setDividerLocation(152);
        // initRes sets texts on jFilterLabel and jCheckBox1, so it has to run after both are
        // created above.
        initRes();
        jStatsSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        // Starts with an empty model; setupTable or setupMessageOnlyTable installs the real one
        // after LoadUI ends.
        _table.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jStatisticsScrollPane.setViewportView(_table);

        jStatsSplitPane.setTopComponent(jStatisticsScrollPane);

        jStatsSplitPane.setRightComponent(jGraphMainPanel);

        // The show-nulls choice is passed in from the persisted settings, so the first load uses
        // the value the checkbox is given a few lines below.
        state = new DataProfileStatisticsState(getContext(), graphPanelSettings, dataProfilePanelSettings.isShowNulls());
        _jComponentWithToolbar.setComponent(jStatsSplitPane);
        
        
        // set the title according to the state
        int noOfSelectedCols = state.getNumberOfSelectedStats();
        // The title template holds <cols>, <rows> and <sampled> markers, which are replaced with
        // the selected statistic count, the formatted row count and a text for sampled or full
        // data.
        String title = DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_NEW");
        title  = StringUtils.getReplacedString(title, "<cols>", String.valueOf(noOfSelectedCols));
        title  = StringUtils.getReplacedString(title, "<rows>", NumericFormat.statsFormatter.format(state.getRowCount()));
        if (state.isSampledData()) {
        	title  = StringUtils.getReplacedString(title, "<sampled>", DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_SAMPLED_DATA"));
        }
        else { 
        	title  = StringUtils.getReplacedString(title, "<sampled>", DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_ALL_DATA"));
        }
        _jComponentWithToolbar.setLabel(new JLabel(title));
        
        // set up the control bar
        final ControlBar ctlBar = new ControlBar();
        ctlBar.add(jLblGroupby);
        jLblGroupbyValue.setBorder(new EmptyBorder(0, 0, 0, 20));
        ctlBar.add(jLblGroupbyValue);
        jCheckBox1.setBorder(new EmptyBorder(0, 0, 0, 20));
        ctlBar.add(jCheckBox1);
        ctlBar.add(jFilterLabel);
        ctlBar.add(jFilterScrollPane);
        
        _jComponentWithToolbar.setControlBar(ctlBar);
        
        // init the controls with the values from the state
        if (state.isGroupingBy()) {
        	jLblGroupby.setText(DataProfileStatisticsLrb.get("GROUP_BY_LABEL"));
        	jLblGroupbyValue.setText(StringUtils.trimDoubleQuotes(state.getGroupingAttributName()));
        }
        jCheckBox1.setSelected(dataProfilePanelSettings.isShowNulls());
        jCheckBox1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Blocks the panel while the state is rebuilt; reload reads the checkbox again, so
				// the new show-nulls value reaches the fresh state.
				if(overLayPanel != null)
					overLayPanel.setState(BlockingComponent.State.BLOCKED);
				reload();
			}
		});

        jLblGroupby.setVisible(state.isGroupingBy());
        jLblGroupbyValue.setVisible(state.isGroupingBy());
        
        jStatsSplitPane.setOneTouchExpandable(true);
        // With no histograms the divider goes far past the panel height, so the table takes the
        // whole area; the one-touch arrows can still open the graph pane.
        if (state.isHistogramAvalable()) {
            jStatsSplitPane.setDividerLocation(300);
        } else {
            jStatsSplitPane.setDividerLocation(5000);  // huge value, just to push the divider to the end
            
        }
        // Every selection event goes to handleSelectionChanged, which drops adjusting events and
        // decides whether a graph load can start.
        getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        handleSelectionChanged(getTable().getSelectionModel());
                    }
                    
        });
        // the data not yet loaded, the table will show "loading" 
	    setLoading(true);
	    // initialize the user interface controls
	    initializeControls();
	    
        // The settings object is shared through getInstance, so this listener stays registered on
        // it until close removes it.
        structureChangeListener = new CustomStructureChangeListener();
        graphPanelSettings.addStructureChangeListener(structureChangeListener);

	}
	
	 /**
	  * Reacts to edits of the shared graph preferences; only the histogram_graph_style and
	  * radius_depth properties are handled, and each changed property in one event is applied in
	  * array order.
	  */
	 class CustomStructureChangeListener extends StructureChangeListener {
        
        public void structureValuesChanged(StructureChangeEvent structureChangeEvent)
        {
            // An event without change details is ignored, so no restyle or graph reload is
            // started.
            ChangeInfo changeInfo[] = structureChangeEvent.getChangeDetails();
            if(changeInfo == null || changeInfo.length == 0)
                return;
            for(int i = 0; i < changeInfo.length; i++)
            {
                String propertyName = changeInfo[i].getPropertyName();
                if(propertyName.equals("histogram_graph_style"))
                {
                    changeStyle((String) changeInfo[i].getNewValueAsString());
                }
                else if(propertyName.equals("radius_depth"))
                {
                    setDepthRadius(changeInfo[i].getNewValueAsInt());
                }
            }

        }

		
    }
	 
	 /**
	  * _table is always created as a CustomNiceTable in initUI, so this cast holds for the life of
	  * the panel.
	  */
	 private CustomNiceTable getTable() {
		 return (CustomNiceTable) _table;
	 }

	/**
	 * Clears the cached statistics of the current state; when no state exists yet, nothing
	 * happens.
	 */
	public void clear(){
		
		if (state!=null){
			state.clear();
		}
	}
	
	private void initRes() {
		jFilterLabel.getAccessibleContext().setAccessibleName(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FILTER_LABEL"));
		jFilterLabel.getAccessibleContext().setAccessibleDescription(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FILTER_LABEL_ADA"));
		jCheckBox1.setText(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL"));
		jCheckBox1.getAccessibleContext().setAccessibleName(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL"));
		jCheckBox1.getAccessibleContext().setAccessibleDescription(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_SHOW_NULLS_LABEL_ADA"));
	}
	
	
	/**
	 * defines a new dimension, which is a derivate of the source
	 * @param from the source dimension
	 * @param forWidth the new width for the return value
	 * @return a new derived dimension
	 */
	private Dimension derive( Dimension from, int forWidth  )
	{
		// Example: a source of 100 by 24 with forWidth 200 gives 200 by 24.
		return new Dimension( forWidth, from.height );
	}
	
	@Override
	public void load() {
		 // Each call starts a new worker that loads whatever state the field holds when
		 // doInBackground runs.
		 new LoadUI().execute();
	}

	@Override
	public void reload() {
		int selectedRow = 0;
		int [] selRows = getTable().getSelectedRowsInModel();
		if (selRows != null) {
			if (selRows.length == 1){
				selectedRow = selRows[0];
			}
		}
	 
		 // The checkbox value is saved to the settings first, because the new state below reads
		 // show-nulls from those settings.
		 boolean isShowNullsStillSelection = jCheckBox1.isSelected();
		 dataProfilePanelSettings.setShowNulls(isShowNullsStillSelection);
		 // A new state replaces the old one, so the table, renderers and graph workers pick up the
		 // reloaded data only after setupTable installs its model.
		 state = new DataProfileStatisticsState(getContext(), graphPanelSettings, dataProfilePanelSettings.isShowNulls());
		 setLoading(true);
		 
		 // The divider is placed again because whether histograms are available can differ for the
		 // new state.
		 state.clear();
		 if (state.isHistogramAvalable()) {
	            jStatsSplitPane.setDividerLocation(300);
	        } else {
	            jStatsSplitPane.setDividerLocation(5000); 
	        }
		
		 // The base class reload runs last, after the new state and the loading flag are in place.
		 super.reload();
	}
	
	// helper methods to edit the UI controls
	private void initializeControls() {
	    // The table shows this text until a model with rows is installed.
	    getTable().setNoEntryInstructionText(CommonLrb.get("LOADING"));

        
        // set the three categories of the search field
        jFilterCtl.setStyle(SearchField.Style.FILTER);
        // Three categories are offered: column name, data type and mode; addListeners maps them to
        // table columns once the model is known.
        jFilterCtl.addCategory( defaultSearchCategory );
        
        SearchCategory dataTypeSearchCat = new SearchCategory(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE"));
        jFilterCtl.addCategory( dataTypeSearchCat);

        SearchCategory modeValueSearchCat = new SearchCategory(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_COLUMN_MODE"));
        jFilterCtl.addCategory( modeValueSearchCat );
        jFilterCtl.setSelectedCategory(defaultSearchCategory);
        jFilterScrollPane.setViewportView( jFilterCtl );
	}
	
	/**
	 * Called only after a successful load; each optional statistic column gets a renderer and
	 * width only when the model reports an index for it, so statistics left out of the profile are
	 * skipped.
	 */
	private void setupTable(DataProfileStatisticsModel tableModel) {
		getTable().setFixedColumns(FIXED_COLUMNS, 210);
		getTable().setModel(tableModel);

		// Row height matches the preferred height of the mini histogram renderer, so the histogram
		// cells are not clipped.
		getTable().setRowHeight((int) MiniHistogramCellRenderer._DEFAULT_PREFFERRED_WIDTH.getHeight());
		getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTable().setColumnSelectorAvailable(true);
		getTable().setSorted(true);
		TableColumnModel tcm = getTable().getFullColumnModel();

		// Set the renderers and widths of the available columns
		if (null != tableModel.getColumnColumnName()) {
			tcm.getColumn(tableModel.getColumnColumnName()).setCellRenderer(new CustomRenderer());
		}
		if (null != tableModel.getColumnHistogram()) {
			tcm.getColumn(tableModel.getColumnHistogram()).setCellRenderer(new MiniHistogramCellRenderer(state));
		}
		if (null != tableModel.getColumnDataType()) {
			tcm.getColumn(tableModel.getColumnDataType()).setCellRenderer(new CustomRenderer());
		}
		if (null != tableModel.getColumnPercentNull()) {
			tcm.getColumn(tableModel.getColumnPercentNull()).setCellRenderer(FormatTableCellRenderer.getDataExplorePercentRenderer());
			tcm.getColumn(tableModel.getColumnPercentNull()).setPreferredWidth(100);
		}
		if (null != tableModel.getColumnDistinct()) {
			tcm.getColumn(tableModel.getColumnDistinct()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnDistinct()).setPreferredWidth(100);
		}
		if (null != tableModel.getColumnPercentDistinct()) {
			tcm.getColumn(tableModel.getColumnPercentDistinct()).setCellRenderer(FormatTableCellRenderer.getDataExplorePercentRenderer());
			tcm.getColumn(tableModel.getColumnPercentDistinct()).setPreferredWidth(100);
		}
		if (null != tableModel.getColumnMode()) {
			tcm.getColumn(tableModel.getColumnMode()).setCellRenderer(new CustomRenderer());
			tcm.getColumn(tableModel.getColumnMode()).setPreferredWidth(150);
		}
		if (null != tableModel.getColumnMin()) {
			tcm.getColumn(tableModel.getColumnMin()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnMin()).setPreferredWidth(90);
		}
		if (null != tableModel.getColumnMax()) {
			tcm.getColumn(tableModel.getColumnMax()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnMax()).setPreferredWidth(90);
		}
		if (null != tableModel.getColumnAvg()) {
			tcm.getColumn(tableModel.getColumnAvg()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnAvg()).setPreferredWidth(90);
		}
		if (null != tableModel.getColumnMedian()) {
			tcm.getColumn(tableModel.getColumnMedian()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnMedian()).setPreferredWidth(90);
		}
		if (null != tableModel.getColumnStd()) {
			tcm.getColumn(tableModel.getColumnStd()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnStd()).setPreferredWidth(115);
		}
		if (null != tableModel.getColumnVar()) {
			tcm.getColumn(tableModel.getColumnVar()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnVar()).setPreferredWidth(100);
		}
		if (null != tableModel.getColumnSkewness()) {
			tcm.getColumn(tableModel.getColumnSkewness()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnSkewness()).setPreferredWidth(90);
		}
		if (null != tableModel.getColumnKurtosis()) {
			tcm.getColumn(tableModel.getColumnKurtosis()).setCellRenderer(FormatTableCellRenderer.getDataExploreNumericRenderer());
			tcm.getColumn(tableModel.getColumnKurtosis()).setPreferredWidth(90);
		}

		if (null != tableModel.getColumnDataType()) {
			tcm.getColumn(tableModel.getColumnDataType()).setPreferredWidth(100);
		}
		// Auto-resize is off so the preferred widths above apply and the table scrolls sideways;
		// reordering is turned off as well, so columns keep the positions the model reports.
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTable().getTableHeader().setReorderingAllowed(false);
		
		// The flag stays on while saved hidden columns are applied, so each setColumnVisible call
		// made here does not save the settings again.
		restoringPersistance = true;
		int [] hc = dataProfilePanelSettings.getHiddenColumns();
		if (hc != null && hc.length > 0) {
			getTable().setHiddenColumns(hc);
		}
		restoringPersistance = false;
	}
	
	/**
	 * Replaces the statistics model with a one-row, one-column table that holds only the message;
	 * used when loading fails.
	 */
	private void setupMessageOnlyTable(String message) {
		InformationTableModel infoModel = new InformationTableModel(message);
		getTable().setModel(infoModel);
	}
	
	// helper LoadUI worker 
	private class LoadUI extends ODMrSwingWorker {

		/**
		 * Passes overLayPanel so the base worker can block the panel while the load runs.
		 */
		public LoadUI() {
			super(DataProfileViewPanel2.this, overLayPanel);
		}

		@Override
		protected Object doInBackground() throws Exception {
			
			// The slow statistics load runs off the UI thread; onSuccess and onFailure then use
			// the same state object.
			state.load();
			return state;
		}

		@Override
		protected void onFailure(Throwable cause) {
			// A state with no data gets a message saying so; any other failure gets a message that
			// suggests running the profile again.
			if (state.isEmptyData()) {
				setupMessageOnlyTable(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_NO_DATA"));
			}
			else {
				setupMessageOnlyTable(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG_TRY_RERUN"));
			}
			
			// When a table model already exists, it is marked as failed so it does not stay in a
			// loading status.
			if (state.getTableModel() != null) {
				state.getTableModel().setFailedStatus();
			}
		}

		@Override
		protected void onSuccess(Object arg0) throws Exception {
			setupTable(state.getTableModel());
			// A filter typed before or during the load is applied again to the new rows, using the
			// category that was selected.
			if (jFilterCtl.getText().trim().length() > 0) {
				jFilterCtl.doSearch(jFilterCtl.getSelectedCategory(),
									jFilterCtl.getText(),
									SearchEvent.Direction.FORWARD);
			}
			if (state.isGroupingBy()) {
				jLblGroupby.setText(DataProfileStatisticsLrb.get("GROUP_BY_LABEL"));
				jLblGroupbyValue.setText(StringUtils.trimDoubleQuotes(state.getGroupingAttributName()));
			}

			jLblGroupby.setVisible(state.isGroupingBy());
			jLblGroupbyValue.setVisible(state.isGroupingBy());
			// Search listeners depend on the column indexes of the new model, so they are rebuilt
			// after every successful load.
			addListeners();
			setLoaded(true);
		}
	}

	/**
	 * Builds the detailed histograms for the given model rows: graph models are made in the
	 * background, and then panels are created and laid out in jGraphPanel.
	 */
	private class LoadGraphPanel extends ODMrSwingWorker {

		int [] selectedRowsInModel;
		GraphDataModel [] localGraphModel = null;

		public LoadGraphPanel(int [] rows) {
			super(DataProfileViewPanel2.this);
			selectedRowsInModel = rows;
			// One slot per selected row; an empty array leads to an empty graph area.
			localGraphModel = new GraphDataModel[selectedRowsInModel.length];
		}

		@Override
		protected Object doInBackground() throws Exception {
			String name = null;
			DataProfileStatisticsData selectedColumnData = null;
			// Rows are model indexes, so sorting or filtering the view does not change which data
			// entry each one reads.
			List<Object> vector =  ((DataProfileStatisticsModel) getTable().getModel()).getDataVector();
			for (int j = 0; j < selectedRowsInModel.length; j++) {
				selectedColumnData = (DataProfileStatisticsData) vector.get(selectedRowsInModel[j]);
				name = selectedColumnData.getName();
				localGraphModel[j] = state.createDetailedGraphModel(name);
			}
			return state;
		}

		@Override
		protected void onSuccess(Object arg0) throws Exception {
			DataProfileStatisticsData selectedColumnData = null;
			List<Object> vector =  ((DataProfileStatisticsModel) getTable().getModel()).getDataVector();
			// Panels and graph models share the index j, so graphPanel[j] shows the column in
			// selectedRowsInModel[j].
			int numberOfGraphs = selectedRowsInModel.length;
			graphPanel = new GraphPanel[numberOfGraphs];
			for (int j = 0; j < numberOfGraphs; j++) {
				graphPanel[j] = new GraphPanel(localGraphModel[j]);
				// Depth and style are set on the model before initGraph and updateGraphStyle read
				// them, so new panels follow the current preferences.
				localGraphModel[j].setDepthRadius(state.getDepthRadius());
				graphPanel[j].initGraph();
				localGraphModel[j].setStyleSelection(state.getStyleSelection());
				graphPanel[j].updateGraphStyle();
				Graph g = graphPanel[j].getGraph();
				selectedColumnData = (DataProfileStatisticsData) vector.get(selectedRowsInModel[j]);
				String cName = selectedColumnData.getDataType();
				boolean datetime = DatabaseMetadataUtils.isTimestampDerived(cName);
				// Date and timestamp axes with more than three labels get automatic layout and
				// vertical tick labels.
				if (datetime || cName.equals("DATE")) {
					if (null != selectedColumnData.getGraphDataModel() &&
						selectedColumnData.getGraphDataModel().getColumnLabels().length > 3) {
						g.doAutoLayout(2);
						g.getO1TickLabel().setTextRotation(90);
					}
				}
				else if (cName.equals("VARCHAR2")) {
					// For VARCHAR2 columns the labels are rotated only when there are more than
					// three labels and the longest is over 30 characters; for example, labels of
					// 12, 35 and 8 characters out of four give 35, so the labels turn.
					if (null != selectedColumnData.getGraphDataModel() &&
						selectedColumnData.getGraphDataModel().getColumnLabels().length > 3) {
						int maxLen  = 0;
						Object [] labels = selectedColumnData.getGraphDataModel().getColumnLabels();
						for (Object label : labels) {
							maxLen = Math.max(maxLen, label.toString().length());
						}
						if (maxLen > 30) {
							g.doAutoLayout(2);
							g.getO1TickLabel().setTextRotation(90);
						}
					}
				}
			}
			// Old panels are removed before the new ones are added, so graphs from the earlier
			// selection do not stay.
			jGraphPanel.removeAll();
			if (numberOfGraphs == 1) {
				jGraphPanel.setLayout(new BorderLayout());
				jGraphPanel.add(graphPanel[0], BorderLayout.CENTER);
			}
			else {
				// Counts that are multiples of three use three columns, the rest use two: 6 graphs
				// give two rows of three, and 5 give three rows of two; zero graphs also give an
				// empty three-column grid.
				if (numberOfGraphs % 3 == 0 ) {
					jGraphPanel.setLayout(new GridLayout(0, 3));
				}
				else {
					jGraphPanel.setLayout(new GridLayout(0, 2));
				}
			}
			for (int j = 0; j < numberOfGraphs; j++) {
				jGraphPanel.add(graphPanel[j]);
			}
			jGraphPanel.updateUI();
		}

		@Override
		protected void onFinally() {
			
			jGraphMainPanel.updateUI();
			// The flag is cleared in onFinally, so a failed graph load does not block later loads.
			setLoadingDetailedGraph(false);
			// A selection change that arrived while this worker ran is loaded now.
			if (graphReloadPending) {
				graphReloadPending = false;
				updateDetailsGraph();
			}
			
			super.onFinally();
		}

		
	}
	
	
	// helper methods to add functionality to the UI controls
	private void addListeners()
	{
		// Maps each search category key to its column index in the current model, so a filter only
		// looks at the matching column.
		Map<String, Integer> sfmap = new HashMap<String, Integer>();
		DataProfileStatisticsModel tableModel = state.getTableModel();

		sfmap.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_NAME, tableModel.getColumnColumnName());
		sfmap.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_DATA_TYPE, tableModel.getColumnDataType());
		sfmap.put(DataProfileStatisticsModel.TABLE_SUMMARY_EDITOR_COLUMN_MODE, tableModel.getColumnMode());
		
		// The old listener is removed first, so repeated loads do not stack listeners that each
		// filter the table.
		if (searchListener != null) {
			this.jFilterCtl.removeSearchListener( searchListener );
		}
		searchListener = new SimpleSearchListener( getTable(), sfmap );
		this.jFilterCtl.addSearchListener( searchListener );
	}
	
	/**
	 * Runs on each selection event; it starts at most one graph worker and defers later changes
	 * until that worker ends.
	 */
	private void handleSelectionChanged(ListSelectionModel selModel){
	   
		// Skips intermediate events during a drag, so graphs load only once the selection settles.
		if(selModel.getValueIsAdjusting()) {
            return;
        }
		
		// Without histograms, every selection shows the same message panel and no worker starts.
		if (!state.isHistogramAvalable()) {
			
			createGraphPanelWithoutHistograms();
			return;
		}
	    boolean clear = selModel.isSelectionEmpty();
	    int firstIndex = selModel.getMinSelectionIndex();
	    int secondIndex = selModel.getMaxSelectionIndex();
	    boolean single = !clear && firstIndex == secondIndex;
	    
	    int [] rows = getTable().getSelectedRowsInModel();
	    // Before the statistics are loaded the rows are only remembered, because the table model
	    // may still be the placeholder.
	    if (false == state.isLoaded()) {
	    	lastSelectedRowsRowsInModel = rows;
	    	return;
	    }
	    // Only one detail-graph worker runs at a time. A selection change that arrives while one
	    // is loading is loaded when that worker ends.
	    if (isLoadingDetailedGraph()) {
	    	graphReloadPending = true;
	    	return;
	    }
	    
	    setLoadingDetailedGraph(true);
		new LoadGraphPanel(rows).execute();
	
	}

	/**
	 * Replaces the graph area with a two-line message panel; the panel keeps a BorderLayout only
	 * if the last graph load used one.
	 */
	private void createGraphPanelWithoutHistograms() {
		
		jGraphPanel.removeAll();
		String line1 = DataProfileStatisticsLrb.get("DETAIL_NO_HISTOGRAM_PANEL_LINE_1");
		String line2 = DataProfileStatisticsLrb.get("DETAIL_NO_HISTOGRAM_PANEL_LINE_2");
		MessagePanel mpl = new MessagePanel(line1, line2);
		jGraphPanel.add(mpl, BorderLayout.CENTER);
		jGraphPanel.updateUI();
		
	}

	/**
	 * Starts a graph load for the current selection; unlike handleSelectionChanged, it returns at
	 * once while a load is running and sets no pending flag.
	 */
	private void updateDetailsGraph(){
		int [] rows = getTable().getSelectedRowsInModel();
	    if (false == state.isLoaded()) {
	    	lastSelectedRowsRowsInModel = rows;
	    	return;
	    }
	    if (isLoadingDetailedGraph()) {
	    	return;
	    }
	    setLoadingDetailedGraph(true);
	    new LoadGraphPanel(rows).execute();
		
	}
	
	/**
	 * The new depth is stored in the state first, so the graph load reads it in onSuccess.
	 */
	private void setDepthRadius(int depthRadius){
		state.setDepthRadius(depthRadius);
		updateDetailsGraph();
		validate();
		repaint();
		
	}
	
	private void changeStyle(String styleSelection){
		state.setStyleSelection(styleSelection);
		// updateUI on the table lets the mini histogram cells redraw with the new style, since
		// their renderer reads the same state.
		getTable().updateUI();
		updateDetailsGraph();
		validate();
		repaint();
		
	}
	
	/**
	 * True only when at least one row is selected; a null or empty model-row array gives false.
	 */
	boolean isHistogramVisible(){
		int [] rows = getTable().getSelectedRowsInModel();
		if (rows == null || rows.length == 0) {
			return false;
		}
		return true;
		
	}
	
	 
	/**
	 * Unhooks this panel from the shared graph settings, then closes the state.
	 */
	public void close()  {
		graphPanelSettings.removeStructureChangeListener(structureChangeListener);
		state.close();
	}
	
	// helper class for the summary table
	public static class InformationTableModel extends SimpleBaseTableModel {
		/**
		 * The information table model columns; for this model, there is
		 * always only one.
		 */
	
		private List<String> _data;
		// a column, containing just a single piece of information
		public final static int _COLUMN_NAME = 0;
	
		/**
		 * Creates a new instance.
		 */
		public InformationTableModel( String message )
		{
			// The model always holds exactly one row and one column, whose header is the loading
			// title.
			_data = new ArrayList<String>();
			
			Vector<Object> columnIdentifiers = new Vector<Object>();
			columnIdentifiers.add(DataProfileStatisticsLrb.get("TABLE_SUMMARY_EDITOR_LOADING_TITLE"));
			setColumnIdentifiers(columnIdentifiers);
			_data.add( message );
			
			// Row and column counts are set from the data so the base model reports one by one.
			setRowCount(_data.size());
			setColumnCount(columnIdentifiers.size());
		}
	
		/**
		 * returns the value at the given position
		 * 
		 * @param row
		 *            Integer value of the row of the desired value
		 * @param column
		 *            Integer value of the column of the desired value
		 * @return The value
		 */
		public Object getValueAt(int row, int column ) {
			assert ( column >= 0 && column < getColumnCount() ) : "column out of bounds!";
			assert ( row >= 0 && row < getRowCount() ) : "row out of bounds!";
	
			String message = _data.get(row);
			
			String object = null;
	
			switch ( column )
			{
				case _COLUMN_NAME:
				    object = message;
					break;
	
				default:
					assert ( false ) : "Out of bounds";
					break;
			}
			// A null message is shown as an empty string.
			return object != null ? object : "";
		}
	}
	
	/**
	 * Formats cell values as text: Doubles as a percentage or a number, Integers with
	 * NumericFormat, and numeric strings as numbers; any other non-null type ends up as a blank
	 * cell.
	 */
	private class CustomRenderer extends DefaultTableCellRenderer {
		
		
		/**
		 * Fixed when the renderer is made; the no-argument constructor uses NUMERICAL.
		 */
		FormatType formatType;
		
		public CustomRenderer(FormatType formatType){
			super();
			this.formatType = formatType;
		}
		
		public CustomRenderer(){
			super();
			this.formatType = FormatType.NUMERICAL;
		}
		@Override
		public void setValue(Object value){
		// A null value is passed on as null, so the cell stays empty.
		if (value != null) {
				String number = null;
				 // statics are Doubles
				if (value instanceof Double) {
					if (formatType == FormatType.PERCENTAGE) {
						number = Formats.DataExplore.getPercentage().format(((Double) value).doubleValue());
					}
					else {
						number = Formats.DataExplore.getNumeric().format(((Double) value).doubleValue());
					}
				}
				else if (value instanceof Integer){
					
					// Integers go through NumericFormat with the flag true and the value 8, not
					// through the Double formatters.
					number = "" + NumericFormat.format(((Integer) value).intValue(), true, 8) ;
				}
				else if ( value instanceof String ) {
					// column names are Strings; numeric text is formatted as a number
					String sValue = (String) value;
					try {
						// A string such as " 12.5 " is trimmed, parsed and shown with the numeric
						// format; a string that does not parse, such as a column name, is shown
						// unchanged.
						Double db = new Double(sValue.trim());
						number = Formats.DataExplore.getNumeric().format(db);
					}
					catch (NumberFormatException e) {
						number = sValue;
					}
				}
				super.setValue(number);
			}
			else {
				super.setValue(null);
			}
			
		}
	
	}
	/**
	 * Override the convertValueToText method in the table so that it will
	 * display text from the graph model instead of the normal cell renderer if
	 * the value in a cell is of type DefaultGraphDataModel.
	 */
	
	class CustomNiceTable extends DataMinerTable {

		public CustomNiceTable() {
			
			super();
		}

		
		/**
		 * Column visibility changes made by the user are saved as the hidden-column list, so the
		 * next setupTable can restore them.
		 */
		protected void setColumnVisible(TableColumn column, int index, boolean visible) {
			super.setColumnVisible(column, index, visible);
			// Skipped while setupTable restores saved columns, so restoring does not save the list
			// again.
			if (restoringPersistance == false) {
				GenericTablePersistentSettings p = getPersistentSettings();
				if (p != null) {
					dataProfilePanelSettings.setHiddenColumns(p.getHiddenColumns());
				}
			}
		}
		
		@Override
		public String convertValueToText(Object value, boolean selected, boolean focused, int row, int column) {
			// Cells holding a graph model are given the model's comment as text, not the model's
			// toString.
			if (value instanceof DefaultGraphDataModel) {
				DefaultGraphDataModel graphDataModel;
				graphDataModel = (DefaultGraphDataModel) value;
				return graphDataModel.getComment();
			} else if (value instanceof Double) {
				String result = null;
				FormatType formatType = null;
				DataProfileStatisticsModel tableModel = state.getTableModel();
				// Either index may be null when that statistic is not in the model, so each is
				// checked before it is compared.
				Integer percentNullColumn = tableModel.getColumnPercentNull();
				Integer percentDistinctColumn = tableModel.getColumnPercentDistinct();
				if ((percentNullColumn != null && column == percentNullColumn) ||
					(percentDistinctColumn != null && column == percentDistinctColumn)) {
					formatType = FormatType.PERCENTAGE;
				}
				else {
					formatType = FormatType.NUMERICAL;
				}
	
				result = formatCellValue(value, formatType);
	
				return result;
			} else {
	
				return super.convertValueToText(value, selected, focused, row, column);
			}
		}
	
	}
	
	
	 

	/**
	 * Returns null for null, a formatted string for a Double, and toString for any other value.
	 */
	private String formatCellValue(Object value, FormatType formatType) {
		
		String number = "";
		if (value == null) {
			number = null;
		}
		 // statics are Doubles
		else if (value instanceof Double) {
			if (formatType == FormatType.PERCENTAGE) {
				number = Formats.DataExplore.getPercentage().format(value);
			}
			else {
				number = Formats.DataExplore.getNumeric().format(value);
			}
		}
		else {
			number = value.toString();
		}
		return number;
	}
	
	
	
    /**
     * Guard against starting a second graph worker; handleSelectionChanged and updateDetailsGraph
     * set it, and LoadGraphPanel.onFinally clears it.
     */
    public void setLoadingDetailedGraph(boolean loadingDetailedGraph) {
        this.loadingDetailedGraph = loadingDetailedGraph;
    }

    public boolean isLoadingDetailedGraph() {
        return loadingDetailedGraph;
    }
	
    /**
     * Wraps the split pane with a title label and the control bar; initUI fills it and
     * initComponents places it in this panel.
     */
    private ComponentWithTitlebar<JComponent> _jComponentWithToolbar;

    private void initComponents() {
		
		_jComponentWithToolbar = new ComponentWithTitlebar<JComponent>();
		
		// Puts the titled component inside container gaps on all sides; it starts at 534 by 341
		// and grows without limit.
		GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jComponentWithToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jComponentWithToolbar, javax.swing.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
        );


	}
}
