/*
 * Lists the columns of a table or SQL query in a searchable, sortable grid and loads the rows with
 * SwingWorkers, off the event thread. Each constructor picks a source mode: editor node, wizard
 * model, or SQL expression. initUI then builds a StructureViewState for that mode, resets the
 * grid, and starts LoadUI when the mode is node or expression. loadTable instead starts
 * LoadUISync, which loads for the current selection and drops results if that selection changed in
 * the meantime. Both workers fill StructureViewTableModel when they finish, enable the search
 * field and unblock the overlay.
 */
package oracle.dmt.dataminer.teditor.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.dmt.dataminer.utils.TableMessages;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceWizardModel;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class StructureViewPanel extends DataMinerViewGUI {

	/**
	 * Starts as true; only the wizard and SQL-expression constructors change it. initUI starts an
	 * automatic load only when this flag or _loadFromSQLExpression is true.
	 */
	private boolean _loadFromNode = true;
	private boolean _loadFromSQLExpression = false;
	private Table _selectedTable;
	/**
	 * Lock that guards _selectedTable and _sqlExpression, which both the event thread and the
	 * background workers touch.
	 */
	private String SYN_SELECTED_TABLE = "syn_selected_table";
	private String _connectionName;
	private String _schemaName;
	private String _tableName;
	private String _sqlExpression;
	/**
	 * Stops setHiddenColumns from running again when reload rebuilds the table.
	 */
	private boolean _completedHiddenColumnsDefinition = false;
	private DataSourceWizardModel wizModel;
	
	private StructureViewState _state;
	private StructureViewTableModel tableModel;
	private DataMinerTablePanel structurePanel;
	
	public StructureViewPanel(Editor editor, Context context) {
		super(editor, context);
		initComponents();
		initRes();
		initUI();
	}

	/**
	 * Wizard mode has no editor. With loadFromNode false, nothing loads until loadTable is called,
	 * and a completed LoadUISync passes the JSON columns to wizModel.
	 */
	public StructureViewPanel(Context context, DataSourceWizardModel wizModel, boolean loadFromNode) {
		super(null, context);
		this.wizModel = wizModel;
		_loadFromNode = loadFromNode;
		initComponents();
		initRes();
		initUI();
	}
	
	/**
	 * SQL-expression mode: initUI builds the state from the expression and loads it immediately.
	 */
	public StructureViewPanel(Context context, String sqlExpression) {
		super(null, context);
		_loadFromNode = false;
		_loadFromSQLExpression = true;
		_sqlExpression = sqlExpression;
		initComponents();
		initRes();
		initUI();
	}

	private void initComponents() {
		structurePanel = new DataMinerTablePanel();

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(structurePanel, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
						.addContainerGap()

						)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(structurePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()
						)
				);
	}

	private void initRes() {
		structurePanel.setTitle(StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_GRID_TITLE));
	}

	private void initUI() {
		// Without a context, the state is built from the stored connection, schema and table name
		// fields.
		if (this.getContext() != null) {
			if (_loadFromSQLExpression == true) {
				_state = new StructureViewState(this.getContext(), _sqlExpression);
			}
			else {
				_state = new StructureViewState(this.getContext(), _loadFromNode);
			}
		}
		else {
			_state = new StructureViewState(_connectionName, _schemaName, _tableName);
		}

		// The search field stays disabled and the grid shows the no-selection text until a worker
		// finishes.
		setLoading(true);
		initializeControls();
		setupTable();
		
		if (_loadFromNode || _loadFromSQLExpression) {
			new LoadUI().execute();
		}
	}

	@Override
	public void reload() {
		initUI();
	}
	
	public StructureViewState getState() {
		return _state;
	}

	/**
	 * Each status change first empties the model, so the grid shows the instruction text for that
	 * status.
	 */
	private void setTableStatus(TableStatus status) {
		
		tableModel.clear();
		
		switch (status) {
		case LOADING:
			structurePanel.getTable().setNoEntryInstructionText(TableMessages.LOADING.getMessage());
			break;
		case NO_SELECTION:
			structurePanel.getTable().setNoEntryInstructionText(StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_SELECTION_REQUIRED));
			break;
		case QUERY_NOT_AVAILABLE:
			structurePanel.getTable().setNoEntryInstructionText(DataLrb.get("DATA_VIEWER_ACTUAL_NO_QUERY_AVAILABLE"));
			break;
		case ERROR:
			structurePanel.getTable().setNoEntryInstructionText(StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_FAILED_TO_LOAD_TABLE_STRUCTURE));
			break;
		default:
			break;
		}
	}

	public void loadTable(Table table) {
		setLoading(true);
		enableControls(true);
		setSelectedTable(table);
		// A null table passes empty strings. setSelectedTable has already shown NO_SELECTION, the
		// worker skips LOADING, and doInBackground abandons the load because the selection is
		// null.
		new LoadUISync(table != null ? table.getSynonymSchema():"",
						table != null ? table.getSynonymName(): "").execute();
	}
	
	public void loadTable(String sqlExpression) {
		setLoading(true);
		enableControls(true);
		setSelectedSQLExpression(sqlExpression);
		new LoadUISync(sqlExpression).execute();
	}

	public Table getSelectedTable() {
		synchronized (SYN_SELECTED_TABLE) {
			return _selectedTable;
		}
	}

	public void setSelectedTable(Table table) {
		synchronized (SYN_SELECTED_TABLE) {
			_selectedTable = table;
			// Clearing the selection shows the selection-required text at once, before any worker
			// runs.
			if (_selectedTable == null)
				setTableStatus(TableStatus.NO_SELECTION);
		}
	}
	
	public void setSelectedSQLExpression(String sqlExpression) {
		synchronized (SYN_SELECTED_TABLE) {
			_sqlExpression = sqlExpression;
		}		
	}

	public void close() {
	}

	private void initializeControls() {
		enableControls(false);
	}
	
	@Override
	public HelpInfo getHelpInfo() {
		return new HelpInfo("data_structure_viewer_help");
	}
	
	private void setColumnWidths(TableColumnModel tcm) {
		tcm.getColumn(0).setPreferredWidth(295);
		tcm.getColumn(1).setPreferredWidth(100);
		tcm.getColumn(2).setPreferredWidth(100);
		tcm.getColumn(3).setPreferredWidth(80);
		tcm.getColumn(4).setPreferredWidth(80);
		tcm.getColumn(4).setPreferredWidth(80);
		
	}
	private void setupTable() {
		// A new empty model replaces the old one on each reload, so rows from earlier loads are
		// dropped.
		tableModel = new StructureViewTableModel(new ArrayList<ColumnDataRow>(0));
		structurePanel.setup(tableModel, null , 
					new String[]{StructureViewTableModel.COLUMN_NAMES[0],
								 StructureViewTableModel.COLUMN_NAMES[1],
								 StructureViewTableModel.COLUMN_NAMES[2] }, 0);
		structurePanel.getTable().setSortColumn(0, true);
		setColumnWidths(structurePanel.getTable().getColumnModel());
		if (!_completedHiddenColumnsDefinition) {
			// Columns 4 and 5 are hidden only the first time the table is set up.
			structurePanel.getTable().setHiddenColumns(new int[] { 4,5});
			_completedHiddenColumnsDefinition = true;
		}
		
		setTableStatus(TableStatus.NO_SELECTION);
	}
	
	private void enableControls(final boolean enabled) {
		structurePanel.getSearchField().setEnabled(enabled);
	}

	private class LoadUISync extends SwingWorker<List<ColumnDataRow>, Void> {

		/**
		 * This static constant is shared by all LoadUISync instances, so their loads run one at a
		 * time.
		 */
		static final String _syncObject = "SyncObject";
		String _schema = null;
		String _table = null;
		String _sqlExpression = null;
		boolean _abandon = false;

		public LoadUISync(final String schema, final String table) {
			_schema = schema;
			_table = table;
			// LOADING is shown only if a table is selected; otherwise the NO_SELECTION text stays.
			if (_selectedTable != null)
				setTableStatus(TableStatus.LOADING);
		}
		
		public LoadUISync(final String sqlExpression) {
			_sqlExpression = sqlExpression;
			if (_sqlExpression != null)
				setTableStatus(TableStatus.LOADING);
		}

		@Override
		protected List<ColumnDataRow> doInBackground() throws Exception {
			List<ColumnDataRow> loadedData = null;

			try {
				synchronized (_syncObject) {
					// An expression load skips the selection checks, so doInBackground never
					// abandons it.
					if (_sqlExpression != null) {
						_state.setSqlExpression(_sqlExpression);
						loadedData = _state.load();
						_abandon = false;
					}
					else {
						Table selectedTable = getSelectedTable();
						if (selectedTable == null)
							_abandon = true;
						else if (selectedTable.getSynonymSchema().equals(_schema)
								&& selectedTable.getSynonymName().equals(_table)) {
							
							_state.setTableName(_schema, _table);
							loadedData = _state.load();
							
							// the selection may have changed while loading
							selectedTable = getSelectedTable();
							if (selectedTable == null)
								_abandon = true;
							else if (!selectedTable.getSynonymSchema().equals(_schema)
									|| !selectedTable.getSynonymName().equals(_table)) {
								_abandon = true;
							}
						}
						else {
							_abandon = true;
						}
					}
				}

				return loadedData;
			}
			catch (Exception e) {
				// Marks the load abandoned before rethrowing. In done, get() throws
				// ExecutionException before the abandon check is reached, so ERROR is still shown.
				_abandon = true;
				throw e;
			}
			
		}

		@Override
		protected void done() {
			super.done();

			try {
				List<ColumnDataRow> data = get();
				// An abandoned load leaves the grid as it is, but the finally block still unblocks
				// the overlay.
				if (_abandon)
					return;

				if (data.size() > 0) {
					// Checked again on the event thread, because the selection can change between
					// the background load and done.
					if (_sqlExpression == null) {
						Table selectedTable = getSelectedTable();
						if (selectedTable == null
								|| !selectedTable.getSynonymSchema().equals(_schema)
								|| !selectedTable.getSynonymName().equals(_table)) {
							return ;
						}
					}
					
					tableModel.setSrcData(data);
					
					structurePanel.trySearch();
					
					// Only the wizard constructor sets wizModel, so editor panels skip this step.
					if (_state != null && wizModel != null)
						wizModel.setJsonColumns(_state.getJsonColumns());
										
					enableControls(true);
					setLoaded(true);
				}
				else {
					// An empty name comes from loadTable receiving a null table. A real name with
					// no columns shows QUERY_NOT_AVAILABLE, and so does an SQL expression, which
					// leaves _table null.
					if ("".equals(_table)) {
						setTableStatus(TableStatus.NO_SELECTION);
					}
					else {
						setTableStatus(TableStatus.QUERY_NOT_AVAILABLE);
					}
				}
			}
			catch (ExecutionException | InterruptedException e) {
				setTableStatus(TableStatus.ERROR);
				DataMinerEditor.handleEditorException(
						getEditor() != null ? getEditor().getContext() : getContext(),
						e,
						StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_FAILURE_TITLE),
						StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_FAILURE_MESG));
			}
			finally {
				// Runs on every path, including abandoned, empty and failed loads, so the overlay
				// never stays blocked.
				if (overLayPanel != null)
					overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
			}
		}
	}
	

	private class LoadUI extends SwingWorker<List<ColumnDataRow>, Void> {

		/**
		 * Runs on the caller's thread, so the grid shows LOADING before the background load
		 * starts.
		 */
		private LoadUI() {
			setTableStatus(TableStatus.LOADING);
			tableModel.clear();
		}

		@Override
		protected List<ColumnDataRow> doInBackground() throws Exception {
			// Loads whatever source initUI configured the state with; there is no selection check
			// because this worker only does the initial load.
			List<ColumnDataRow> loadedData = _state.load();
			return loadedData;
		}

		@Override
		protected void done() {
			try {
				setLoaded(true);
				tableModel.setSrcData(get());
				structurePanel.trySearch();
				enableControls(true);
			}
			catch (ExecutionException | InterruptedException e) {
				setTableStatus(TableStatus.ERROR);
				DataMinerEditor.handleEditorException(
						getEditor() != null ? getEditor().getContext() : getContext(),
						e,
						StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_FAILURE_TITLE),
						StructureLrb.get(StructureLrb.TABLE_STRUCTURE_EDITOR_FAILURE_MESG));
			}
			finally {
				// Unlike LoadUISync, this worker also clears the loading flag.
				setLoading(false);
				if (overLayPanel != null)
					overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
			}
		}
	}
	

	/**
	 * Chooses which instruction text setTableStatus puts into the empty grid.
	 */
	private enum TableStatus {
		LOADING,
		NO_SELECTION,
		ERROR,
		QUERY_NOT_AVAILABLE
	}
	
}
