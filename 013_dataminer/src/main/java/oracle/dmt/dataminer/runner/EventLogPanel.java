/*
 * Shows a workflow's event log as a filterable, sortable table with an HTML detail pane under it,
 * for use as the content of a dialog. The constructor fetches the log through getSteps, which runs
 * the database query as a ProgressRunnable and returns null on cancel or failure. Toolbar toggles
 * and the search field only update shared flags and search state; configureSorting then builds a
 * new row sorter whose nodeFilter reads that state row by row. Selecting exactly one row fills the
 * detail pane with that entry's escaped message and details.
 */
package oracle.dmt.dataminer.runner;

import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.models.Duration;
import oracle.dmt.dataminer.core.utils.comparator.ComparableComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.EventLog;
import oracle.dmt.dataminer.repository.EventLog.Entry;
import oracle.dmt.dataminer.repository.EventLog.EntryInfo;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.ToolButton;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

public class EventLogPanel extends JPanel implements SearchListener, DialogDisplayable {

	/**
	 * Constructor
	 * 
	 * @param connectionName - the name of the connection
	 * @param projectId - the project id
	 * @param workflowId - the workflow id
	 */
	public EventLogPanel(String connectionName, BigDecimal projectId, BigDecimal workflowId,
		EntryInfo jobInfo, boolean fltToCurrentNode) {
		// The query runs before any component exists, so a cancelled or failed load leaves no
		// half-built panel behind; getSteps has already reported an exception in a dialog by the
		// time null comes back.
		LogSteps si = getSteps(connectionName, projectId, workflowId, jobInfo.getNodeId());
		if (si == null) {
			throw new RuntimeException("Error loading Events Log Steps");
		}
		List<Entry> data = si.getSteps();
		Entry lastEntry = si.getLastEntry();
		// The newest entry for the job's node replaces the one in jobInfo, so the node-name filter
		// applied in initUI uses current data.
		if (lastEntry != null) {
			jobInfo.setEntry(lastEntry);
		}

		_connName = connectionName;
		this.jobInfo = jobInfo;
		// These flags must be set before initUI, which copies them into the toggle buttons and
		// whose filter reads them on the first configureSorting call: errors and warnings start
		// visible, info starts hidden.
		bShowErrors = true;
		bShowWarnings = true;
		bShowInfo = false;
		searchText = null;
		searchCategory = null;
		selectPending = false;
		selectPendingEntry = null;
		// initComponents must run first because initUI installs into the title bar and detail pane
		// that it creates; initRes is empty.
		initComponents();
		initUI(data, this.jobInfo, fltToCurrentNode);
		initRes();
	}
	
	/**
	 * Builds the static layout: a vertical split with the events title bar on top and the
	 * scrolling detail pane below. Each GroupLayout has a single child that fills its parent.
	 */
	private void initComponents() {
        _jSplitter = new JSplitPane();
        _jEventsPanel = new JPanel();
        _jEventsTablePanel = new TransparentPanel();
        _jEventsToolBar = new ComponentWithTitlebar();
        _detailPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        _jDetailText = new JEditorPane();

        this.setPreferredSize(new Dimension(300, 200));

        _jSplitter.setDividerLocation(250);
        _jSplitter.setDividerSize(2);
        _jSplitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
        _jSplitter.setPreferredSize(new Dimension(400, 275));

        _jEventsPanel.setPreferredSize(new Dimension(400, 150));

        _jEventsTablePanel.setPreferredSize(new Dimension(400, 150));

        GroupLayout _jEventsTablePanelLayout = new GroupLayout(_jEventsTablePanel);
        _jEventsTablePanel.setLayout(_jEventsTablePanelLayout);
        _jEventsTablePanelLayout.setHorizontalGroup(
            _jEventsTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jEventsToolBar, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
        );
        _jEventsTablePanelLayout.setVerticalGroup(
            _jEventsTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jEventsToolBar, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        );

        GroupLayout _jEventsPanelLayout = new GroupLayout(_jEventsPanel);
        _jEventsPanel.setLayout(_jEventsPanelLayout);
        _jEventsPanelLayout.setHorizontalGroup(
            _jEventsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jEventsTablePanel, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
        );
        _jEventsPanelLayout.setVerticalGroup(
            _jEventsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jEventsTablePanel, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        );

        // In a vertical split the "left" component is the top one.
        _jSplitter.setLeftComponent(_jEventsPanel);

        _detailPanel.setPreferredSize(new Dimension(400, 50));

        _jDetailText.setMinimumSize(new Dimension(10, 20));
        _jDetailText.setPreferredSize(new Dimension(700, 20));
        jScrollPane1.setViewportView(_jDetailText);

        GroupLayout _detailPanelLayout = new GroupLayout(_detailPanel);
        _detailPanel.setLayout(_detailPanelLayout);
        _detailPanelLayout.setHorizontalGroup(
            _detailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
        );
        _detailPanelLayout.setVerticalGroup(
            _detailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
        );

        _jSplitter.setBottomComponent(_detailPanel);

        GroupLayout EventLogPanelLayout = new GroupLayout(this);
        this.setLayout(EventLogPanelLayout);
        EventLogPanelLayout.setHorizontalGroup(
            EventLogPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jSplitter, GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
        );
        EventLogPanelLayout.setVerticalGroup(
            EventLogPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(_jSplitter, GroupLayout.DEFAULT_SIZE, 353, Short.MAX_VALUE)
        );
    }

	/**
	 * Empty; called last by the constructor.
	 */
	public void initRes() {
	}


	/**
	 * Empty overload; the constructor calls the version that takes data.
	 */
	public void initUI() {
	}

	/** Builds the toolbar, search field, details area and events table. */
	public void initUI(List<Entry> data,
		final EventLog.EntryInfo jobInfo, boolean filterByNode) {
		// _jEventsTable is created by its field initializer, so it already exists when it is
		// wrapped in the scroll pane below.
		final List<Entry> dataList = data;
		
		JScrollPane scroll = new JScrollPane( _jEventsTable );
		_jEventsToolBar.setComponent( scroll );
		// Create the controlbar
		ControlBar controlBar = new ControlBar( );
		_jEventsToolBar.setControlBar( controlBar );
		// Create a label for the titlebar
		JLabel label = new JLabel( );
		_jEventsToolBar.setLabel( label );
	
		// Configure the "Refresh" toolbar button
		IdeAction refreshAction = IdeAction.get( REFRESH_CMDID );
		_refresh = new ToolButton( refreshAction );
		_refresh.setIcon( OracleIcons.getIcon( "refresh.png" ) );
		_refresh.setToolTipText( RunManagerLrb.get( "REFRESH_TIP" ) );
		_jEventsToolBar.getControlBar().add( _refresh );
		_jEventsToolBar.getControlBar().addSeparator();

		// Refresh passes a null node id, so only the full entry list is fetched and jobInfo's
		// entry stays unchanged. A cancelled or failed fetch leaves the current rows in place.
		// Rebuilding the sorter afterwards updates the row counts in the title bar.
		_refresh.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					LogSteps si = getSteps(_connName, jobInfo.getProjectId(),
						jobInfo.getWorkflowId(), null);
					if (si == null) {
						return;
					}
					_tableModel.reload(si.getSteps());
					configureSorting();
				}
			} );

		// Configure the "Show Errors" toolbar button
		IdeAction showErrorsAction = IdeAction.get( SHOW_ERROR_CMDID );
		// Each toggle's controller copies the button state into its flag and rebuilds the sorter,
		// because the filter reads the flags only when rows are re-evaluated.
		showErrorsAction.addController( new Controller() {
				public boolean handleEvent( IdeAction action, Context context ) {
					bShowErrors = _showErrors.isSelected();
					configureSorting();
					return true;
				}

				public boolean update( IdeAction action, Context context ) {
					return true;
				}
			} );

		_showErrors = new ToggleToolButton( showErrorsAction );
		_showErrors.setIcon( OracleIcons.getIcon( "error.png" ) );
		_showErrors.setToolTipText( RunManagerLrb.get( "SHOW_ERRORS_TIP" ) );
		_jEventsToolBar.getControlBar().add( _showErrors );
		_showErrors.setSelected( bShowErrors );

		// Configure the "Show Warnings" toolbar button
		IdeAction showWarningsAction = IdeAction.get( SHOW_WARNING_CMDID );
		showWarningsAction.addController( new Controller() {
				public boolean handleEvent( IdeAction action, Context context ) {
					bShowWarnings = _showWarnings.isSelected();
					configureSorting();
					return true;
				}

				public boolean update( IdeAction action, Context context ) {
					return true;
				}
			} );
		_showWarnings = new ToggleToolButton( showWarningsAction );
		_showWarnings.setIcon( OracleIcons.getIcon( "warning.png" ) );
		_showWarnings.setToolTipText( RunManagerLrb.get( "SHOW_WARNINGS_TIP" ) );
		_jEventsToolBar.getControlBar().add( _showWarnings );
		_showWarnings.setSelected( bShowWarnings );

		// Configure the "Show Info data" toolbar button
		IdeAction showInfoAction = IdeAction.get( SHOW_INFO_CMDID );
		showInfoAction.addController( new Controller() {
				public boolean handleEvent( IdeAction action, Context context ) {
					bShowInfo = _showInfo.isSelected();
					configureSorting();
					return true;
				}

				public boolean update( IdeAction action, Context context ) {
					return true;
				}
			} );
		_showInfo = new ToggleToolButton( showInfoAction );
		_showInfo.setIcon( OracleIcons.getIcon( "info.png" ) );
		_showInfo.setToolTipText( RunManagerLrb.get( "SHOW_INFO_TIP" ) );
		_jEventsToolBar.getControlBar().add( _showInfo );
		_jEventsToolBar.getControlBar().addSeparator();
		_showInfo.setSelected( bShowInfo );

		// Add search toobar items
		_searchField = new SearchField( SearchField.Style.FILTER );
		_searchField.setPreferredSize( new java.awt.Dimension( 200, 10 ) );
		// Order matters: the nodeFilter matches categories by their localized labels, and the
		// constructor's node filter selects cats[1], the exact-node category.
		SearchCategory cats[] =
		{ new SearchCategory( RunManagerLrb.get( "FILTER_NODE" ) ),
			new SearchCategory( RunManagerLrb.get( "FILTER_NODE_EXACT" ) ),
			new SearchCategory( RunManagerLrb.get( "FILTER_ANY" ) ) };

		for ( SearchCategory cat : cats ) {
			_searchField.addCategory( cat );
		}
		_jEventsToolBar.getControlBar().add( _searchField );
		_searchField.addSearchListener( this );

		// Initialize details area
		_jDetailText.setEditable( false );
		_jDetailText.setContentType( "text/html" );
		_jDetailText.setDragEnabled( true );
		// Drag and copy export the plain selected text instead of the pane's HTML markup.
		_jDetailText.setTransferHandler( new TransferHandler() {

				protected Transferable createTransferable(JComponent comp) {
					JEditorPane epc = (JEditorPane)comp;
					return new StringSelection( epc.getSelectedText() );
				}

				public int getSourceActions(JComponent comp) {
					return COPY_OR_MOVE;
				}
			} );

		// Initialize the data
		_tableModel = new LogTableModel( dataList );

		setupTable();
		configureSorting();
		// When filtering to the current node, the exact-match category is preselected and filled
		// with the node name of the entry loaded in the constructor.
		if (filterByNode) {
			_searchField.setSelectedCategory(cats[1]);
			if (jobInfo.getEntry() != null) {
				_searchField.setText( jobInfo.getEntry().getNodeName() );
			}
		}
		
		_jDetailText.setText( RunManagerLrb.get( "VIEW_NO_SELECTION" ) );
		// Overrides the divider position set in initComponents once the content is in place.
		_jSplitter.setDividerLocation( 330 );
	}

	/**
	 * Configures how the table and model will look.
	 */

	public void setupTable( ) {

		// The event column holds the Entry itself, so the renderer picks the icon from its type;
		// any type other than ERR, WARN or INFO gets no icon.
		IconCellRenderer iconCellRenderer =
				new IconCellRenderer( new IconCellRenderer.IconChooser() {

					@Override
					public Icon getIconFor( JTable table, Object value,
							boolean selected, boolean focus, int row,
							int column ) {
						Icon icon = null;
						String typeName = ((Entry)value).getType();
						if ( "ERR".equals( typeName ) ) {
							icon = OracleIcons.getIcon( "error.png" );
						} else if ( "WARN".equals( typeName ) ) {
							icon = OracleIcons.getIcon( "warning.png" );
						} else if ( "INFO".equals( typeName ) ) {
							icon = OracleIcons.getIcon( "info.png" );
						}

						return icon;
					}
				} );
		// Despite its name, this renderer is applied to column 4, the timestamp column, and
		// formats it as a short date with a medium time.
		TableCellRenderer durationRenderer =
				FormatTableCellRenderer.getDateRenderer( DateFormat
					.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM ) );

		_jEventsTable.setModel( _tableModel );
		_jEventsTable.setResizeColumnOnDoubleClick( true );
		_jEventsTable.getSelectionModel().setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		_jEventsTable
			.setNoEntryInstructionText( RunManagerLrb.get( "NO_LOG_ENTRIES_TEXT" ) );
		_jEventsTable.getColumnModel().getColumn( 4 ).
			setCellRenderer( durationRenderer );
		_jEventsTable.getColumnModel().getColumn( 0 ).
			setCellRenderer( iconCellRenderer );
		_jEventsTable.getSelectionModel().
			addListSelectionListener( new ListSelectionListener() {

				public void valueChanged( ListSelectionEvent e ) {
					loadDetail( );
				}
			} );
		_jEventsTable
			.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN );

		// A row passes only if its type's toggle is on; types other than ERR, WARN and INFO are
		// never shown. When both search text and category are set, the category decides the match;
		// otherwise, or for an unrecognized category label, any row of a shown type is included.
		// For example, a WARN row with node "Join Data" and search "join" under the node category
		// passes, because "join data" contains "join".
		nodeFilter = new RowFilter<LogTableModel, Integer>() {
				public boolean include( Entry<? extends LogTableModel, ? extends Integer> entry ) {
					boolean include = false;
					Integer row = entry.getIdentifier();
					// The identifier is a model row index, so the entry comes straight from the
					// model's list.
					EventLog.Entry what = entry.getModel().getEntry( row );
					boolean defaultFiltering = false;

					boolean filtered = false;
					if ( searchText != null && searchCategory != null ) {
						filtered = true;
					}

					if ( (what.getType().equals( "ERR" ) && bShowErrors) ||
							(what.getType().equals( "WARN" ) && bShowWarnings) ||
							(what.getType().equals( "INFO" ) && bShowInfo) ) {
						defaultFiltering = true;
					}

					String searchTxt = null;
					if ( searchText != null ) {
						searchTxt = searchText.toLowerCase( );
					}

					if ( defaultFiltering && filtered &&
							searchCategory.getLabel().equals( RunManagerLrb.get( "FILTER_NODE" ) ) ) {
						String text = what.getNodeName( ) != null ? what.getNodeName( ).toLowerCase( ) : "";
						include = text.contains( searchTxt );
					} else if ( defaultFiltering && filtered && searchCategory.getLabel().equals( RunManagerLrb.get( "FILTER_NODE_EXACT" ) ) ) {
						String text = what.getNodeName( ) != null ? what.getNodeName( ).toLowerCase( ) : "";
						//An empty search string matches every node
						if ( searchTxt.isEmpty() || text.equals( searchTxt ) ) {
							include = true;
						}
					} else if ( defaultFiltering && filtered && searchCategory.getLabel().equals( RunManagerLrb.get( "FILTER_ANY" ) ) ) {
						// The any-field category tests node, formatted time, message, job name,
						// the entry's toString, sub-node and formatted duration, each lowercased.
						// Time is formatted with the same short/medium pattern as the table, so
						// the user can search by the date text they see.
						DateFormat df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM );
						String node = what.getNodeName( ) != null ? what.getNodeName( ).toLowerCase( ) : "";
						String type = what.toString( ).toLowerCase( );
						String subNode = what.getSubNodeName() != null ? what.getSubNodeName( ).toLowerCase( ) : "";
						String dur = what.getDurationFormatted() != null ? what.getDurationFormatted( ).toLowerCase( ) : "";
						String time = what.getTime( ) != null ? df.format( what.getTime( ) ).toLowerCase( ) : "";
						String message = what.getMessage( ) != null ? what.getMessage( ).toLowerCase( ) : "";
						if ( node.contains( searchTxt ) ||
								time.contains( searchTxt ) ||
								message.contains( searchTxt ) ||
								( what.getJobName() != null && what.getJobName().toLowerCase( ).contains( searchTxt ) ) ||
								type.contains( searchTxt ) || subNode.contains( searchTxt ) ||
								dur.contains( searchTxt ) ) {
							include = true;
						}
					} else if ( defaultFiltering ) {
						include = true;
					}
					return include;
				}
			};
	}

	/**
	 * Creates a table row sorter with the row filter and updates the
	 * titlebar row counts.
	 */
	public void configureSorting( ) {
		TableRowSorter sorter =
				new TableRowSorter<LogTableModel>( _tableModel );

		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(LogTableModel.TIMESTAMP, SortOrder.DESCENDING));
		sorter.setSortKeys(sortKeys);
		sorter.setSortsOnUpdates( true );
		sorter.setComparator( LogTableModel.DURATION, new ComparableComparator());
		sorter.setRowFilter( nodeFilter );

		_jEventsTable.setRowSorter( sorter );
		JLabel label = _jEventsToolBar.getLabel();
		String labelText =
			MessageFormat.format( RunManagerLrb.get( "TOOLBAR_TITLE" ),
					sorter.getViewRowCount(), _tableModel.getRowCount( ) );
		label.setText( labelText );
	}

	/**
	 * Both search callbacks store the category and text and then rebuild the sorter; the
	 * pending-row selection is attempted only after the new filter and sort are in place.
	 */
	public void searchPerformed( SearchEvent event ) {
		searchCategory = event.getSearchCategory();
		searchText = event.getSearchText( );
		configureSorting();
		_jEventsTable.scrollToSelection();
		applyPendingRowSelection();
	}

	public void searchCategoryChanged( SearchEvent event ) {
		searchCategory = event.getSearchCategory();
		searchText = event.getSearchText();
		configureSorting();
		_jEventsTable.scrollToSelection();
		applyPendingRowSelection();
	}

	/**
	 * Runs the query inside a ProgressRunnable and reads the result after start returns. A cancel
	 * returns null, and so does an exception, after it has been shown to the user. The connection
	 * is closed in the finally block even when a query throws.
	 */
	public static LogSteps getSteps(final String connectionName,final BigDecimal projectId, final BigDecimal workflowId, final String nodeId ) {
		class GetLogEnties extends ProgressRunnable {
			@Override
			protected Object doWork() throws Exception {
				Connection conn = null;
				try {
					conn = ConnectionFolder.getConnection(connectionName);
					LogSteps steps = new LogSteps();
					// The last entry is fetched only for a node-specific request; otherwise the
					// LogSteps returned keeps a null last entry.
					if (nodeId != null) {
						steps.setLastEntry(EventLog.getLastEntryFor(conn, projectId, workflowId, nodeId));
					}
					steps.setSteps(EventLog.getEntriesFor(conn, projectId, workflowId));
					stepsInfo = steps;
				} finally {
					SQLHelper.close(conn);
				}
				return stepsInfo;
			}

			protected void finish(Object object) {
			}

			@Override
			protected void doCancel() {
				super.doCancel();
				// Records the cancel so getSteps can return null instead of a partial result.
				canceled = true;
			}

			public LogSteps getSteps() {
				return stepsInfo;
			}

			private boolean canceled;
			private LogSteps stepsInfo = null;
		}
		
		GetLogEnties r = new GetLogEnties();
		r.setTitle( RunManagerLrb.get("GETTING_EVENT_LOG_TITLE"));
		r.setMessage( RunManagerLrb.get( "GETTING_EVENT_LOG_DESCRIPTION" ) );
		try {
			r.start( true );
			if ( r.canceled ) {
				return null;
			}
		} catch (Exception e) {
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,  CommonLrb.get("MSG_EXCEPTION"));
			return null;
		}

		return r.getSteps();
	}
	
	/* DIALOG */
	public Dialogable asDialog() {
		return new DialogableAdapter() {
		public String getTitle() {
				// The title joins the localized heading, connection, project and workflow names,
				// separated by slashes.
				return (RunManagerLrb.get("EVENT_LOG_TITLE") + " " + _connName + "/" +
					jobInfo.getProjectName() + "/"	+ jobInfo.getWorkflowName());				
			}

			@Override
			public String getHelpTopic() {
				return "view_event_log";
			}

			@Override
			public int getButtonMask() {
				// The button mask is passed through unchanged to the dialog framework.
				return 6;
			}

			public JComponent getContent() {
				return EventLogPanel.this;
			}

			@Override
			public void customizeDialogProperties(JEWTDialog dialog) {
				super.customizeDialogProperties(dialog);
				dialog.setCancelButtonText(RunManagerLrb.get("CLOSE_VIEWER"));
				dialog.setPreferredSize(new Dimension(1000, 500));
				dialog.setMinimumSize(new Dimension(300, 200));
			}			
		};
	}
	
	/**
	 * Selects the entry recorded in selectPendingEntry, matching its job id against each row's
	 * workflow id and comparing timestamps. The model index is converted to a view index because
	 * the table is sorted and filtered. The pending state is cleared whether or not a row matched,
	 * so the selection is tried only once.
	 */
	private void applyPendingRowSelection() {
		if (selectPending && selectPendingEntry != null) {
			List<Entry> lst = ((LogTableModel)_jEventsTable.getModel()).getDataList();
			for (int i = 0; i < lst.size(); i++) {
				Entry e = lst.get(i);
				if (selectPendingEntry.getJobId() != null &&
				    selectPendingEntry.getJobId().equals(e.getWorkflowId()) &&
					selectPendingEntry.getEntry().getTime().equals(e.getTime())) {
					int r = _jEventsTable.convertRowIndexToView(i);
					_jEventsTable.setRowSelectionInterval(r, r);
					_jEventsTable.scrollToSelection();
					break;
				}
			}
			selectPending = false;
			selectPendingEntry = null;
		}	
	}

	/**
	 * Uses model indices so the sorter's reordering does not matter. No selection and multiple
	 * selection each show a localized notice instead of entry text.
	 */
	private void loadDetail() {
		List<Entry> dataList = ((LogTableModel)_jEventsTable.getModel()).getDataList();
		int[] selectedRows = _jEventsTable.getSelectedRowsInModel();
		if (selectedRows.length == 0) {
			_jDetailText.setText( RunManagerLrb.get( "VIEW_NO_SELECTION" ) );
			return;
		}

		if (selectedRows.length > 1) {
			_jDetailText.setText( RunManagerLrb.get( "VIEW_TOO_MANY_SELECTED" ) );
			return;
		}

		String message = dataList.get(selectedRows[0]).getMessage();
		if( message != null ) {
			// The message and details are escaped before they are placed in the HTML template, so
			// markup characters in log text display literally. The localized "no info" text
			// substituted below is not escaped.
			message = HTMLStringUtils.forHTML( message );
		}
		String messageDetails =
			dataList.get(selectedRows[0]).getMessageDetails();
		if( messageDetails != null ) {
			messageDetails = HTMLStringUtils.forHTML( messageDetails );
		}
		if( message == null ) {
		   message = RunManagerLrb.get( "VIEW_NO_INFO" );
		}
		if( messageDetails == null ) {
		   messageDetails = RunManagerLrb.get( "VIEW_NO_INFO" );
		}

		// Arguments 2 and 3 are the row headers and 0 and 1 their values, as laid out in
		// DETAIL_TEMPLATE.
		String htmlDetail =
			MessageFormat.format( DETAIL_TEMPLATE, message, messageDetails,
		                          RunManagerLrb.get( "EVENT_VIEWER_MESSAGE_HEADER" ),
		                          RunManagerLrb.get( "EVENT_VIEWER_DETAIL_HEADER" ) );

		_jDetailText.setText( htmlDetail );
		// Placing the caret at the end and then moving it to 0 leaves the view at the top of the
		// text, with the whole text selected.
		_jDetailText.setCaretPosition( _jDetailText.getDocument().getLength() );
		_jDetailText.moveCaretPosition( 0 );
	}


	/**
	 * IDE command ids are shared by every panel instance, and each constructor call adds another
	 * controller to the same actions.
	 */
	private static int REFRESH_CMDID =
			Ide.findOrCreateCmdID( "oracle.dataminer.runner.refresh" );
	private static int SHOW_ERROR_CMDID =
			Ide.findOrCreateCmdID( "oracle.dataminer.runner.showErrors" );
	private static int SHOW_WARNING_CMDID =
			Ide.findOrCreateCmdID( "oracle.dataminer.runner.showWarnings" );
	private static int SHOW_INFO_CMDID =
			Ide.findOrCreateCmdID( "oracle.dataminer.runner.showInfos" );
	
	private String _connName;
	private EntryInfo jobInfo;
	private boolean bShowErrors;
	private boolean bShowWarnings;
	private boolean bShowInfo;
	/**
	 * A null searchText or searchCategory means no search is active, and the filter then uses only
	 * the type toggles.
	 */
	private String searchText;
	private transient SearchCategory searchCategory;
	private transient RowFilter<LogTableModel, Integer> nodeFilter = null;
	private transient boolean selectPending;
	private transient EntryInfo selectPendingEntry;
	
	private GenericTable _jEventsTable = new DataMinerTable(); //generic table
	private LogTableModel _tableModel;
	private ToolButton _refresh;
	private ToggleToolButton _showErrors;
	private ToggleToolButton _showWarnings;
	private ToggleToolButton _showInfo;
	private SearchField _searchField;
	/**
	 * A two-row HTML table: header {2} beside message {0}, then header {3} beside details {1}.
	 */
	private static final String DETAIL_TEMPLATE =
			"<html>" + "<table>\n" + "<tr>\n" +
			"<td align=\"left\" valign=\"top\">{2}</td>\n" +
			"<td align=\"left\" valign=\"top\">{0}</td>\n" + "</tr>\n" +
			"<tr>\n" +
			"<td align=\"left\" valign=\"top\">{3}</td>\n" +
			"<td align=\"left\" valign=\"top\">{1}</td>\n" +
			"</tr>\n" + "</table>" + "</html>";


	private JPanel _detailPanel;
	private JEditorPane _jDetailText;
	private JPanel _jEventsPanel;
	private TransparentPanel _jEventsTablePanel;
	private ComponentWithTitlebar<JComponent> _jEventsToolBar;
	private JSplitPane _jSplitter;
	private JScrollPane jScrollPane1;

	/**
	 * Wraps the entry list without copying it. Row i of the model is element i of the list, and
	 * the column constants below follow the order of _columns.
	 */
	private static class LogTableModel extends SimpleBaseTableModel {


		public LogTableModel( List<Entry> dataList ) {

			this._allData = dataList;
			// _columns is an instance field initializer, so it is already filled when the
			// constructor body runs.
			setColumnIdentifiers( _columns );
			setColumnCount( COLUMN_COUNT );
			setRowCount( _allData.size());

			fireTableDataChanged();
		}

		/**
		 * Empties and refills the same list object in place, so getDataList callers keep seeing
		 * current rows; the row count is reset before and after the swap.
		 */
		public void reload( List<Entry> dataList ) {
			setRowCount(0);
			_allData.clear();
			_allData.addAll(dataList);
			setRowCount( _allData.size() );
			
			fireTableDataChanged();
		}
		
		@Override
		public Class getColumnClass( int columnIndex ) {
			// Declared column classes let the table use the timestamp, event-icon and duration
			// renderers and comparators instead of plain strings.
			if ( columnIndex == TIMESTAMP )
				return java.sql.Timestamp.class;
			if ( columnIndex == EVENT )
				return Entry.class;
			if ( columnIndex == DURATION )
				return Duration.class;
			return String.class;
		}

		public Entry getEntry( int index ) {
			return _allData.get( index );
		}
		public Object getValueAt( int rowIndex, int columnIndex ) {

			Entry entry = _allData.get( rowIndex );
			Object data = null;
			switch ( columnIndex ) {
			case EVENT:
				data = entry;
				break;
			case JOB_NAME:
				data = entry.getJobName();
				break;
			case NODE_NAME:
				data = entry.getNodeName();
				break;
			case SUBNODE_NAME:
				data = entry.getSubNodeName();
				break;
			case TIMESTAMP:
				Timestamp t = entry.getTime();
				// A null time stays null, and the cell is left empty.
				data = ( ( t != null ) ? t : null );
				break;
	
			case MESSAGE:
				data = entry.getMessage();
				break;
	
			case DURATION:
				// Returns the duration object, not formatted text, so the sorter's
				// ComparableComparator can order it.
				data = entry.getDurationObject();
				break;
	
			default:
				assert false : "Out of bounds column";
			}
	
			return data;
		}

		public List<Entry> getDataList() {
			return _allData;
		}

		private transient List<Entry> _allData;

		private String[] _columns =
				{ RunManagerLrb.get( "TABLE_COL_EVENT" ),
					RunManagerLrb.get( "TABLE_COL_JOB" ),
					RunManagerLrb.get( "TABLE_COL_NODE" ),
					RunManagerLrb.get( "TABLE_COL_SUBNODE" ),
					RunManagerLrb.get( "TABLE_COL_TIME" ),
					RunManagerLrb.get( "TABLE_COL_MESSAGE" ),
					RunManagerLrb.get( "TABLE_COL_DURATION" ) };

		private static final int EVENT = 0;
		private static final int JOB_NAME = 1;
		private static final int NODE_NAME = 2;
		private static final int SUBNODE_NAME = 3;
		private static final int TIMESTAMP = 4;
		private static final int MESSAGE = 5;
		private static final int DURATION = 6;
		private static final int COLUMN_COUNT = 7;
	}
	
	/**
	 * Carries the two results of one getSteps query: the full entry list and, only for
	 * node-specific requests, the node's last entry. Both stay null until set.
	 */
	public static class LogSteps {
		public void setSteps(List<Entry> steps) {
			this.steps = steps;
		}

		public List<Entry> getSteps() {
			return steps;
		}

		public void setLastEntry(Entry lastEntry) {
			this.lastEntry = lastEntry;
		}

		public Entry getLastEntry() {
			return lastEntry;
		}
		private List<Entry> steps = null;
		private Entry lastEntry = null;
	}	
}
