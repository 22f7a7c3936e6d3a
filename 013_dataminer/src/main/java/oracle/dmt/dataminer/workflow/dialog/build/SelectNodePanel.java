/*
 * Shows a panel, placed in a dialog, that lists build text nodes in a searchable, sortable table
 * and lets the user pick one whose results are to be imported. Construction creates the table
 * model, lays out the components and then fills the table on a background SwingWorker; the combo
 * box picks the workflow scope and reloads the table whenever it changes. The search field in the
 * title bar drives a row filter that matches node, workflow or project names; the filter is
 * installed together with the sorter on each search event. When OK is pressed, doWork checks the
 * single selected row and its status, then takes the node from the model or fetches it from the
 * server under a progress runnable. It records the chosen node and the dirty flag for callers to
 * read afterwards.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.dialog.text.TextDialogLrb;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.GenericTable;

/**
 * The Select Node Dialog Panel. Shows a list of nodes that a BuildTextNode can import results from.
 */
public class SelectNodePanel extends DialogDisplayer<AbstractBuildNode> implements SearchListener {
	/**
	 * Becomes true only when doWork stores a selected node; callers read it through isDirty.
	 */
	private boolean _dirty = false;
	private SelectNodeTableModel _tableModel;
	private GenericTable _nodeTable = new DataMinerTable();
	/**
	 * Built by setupRowFilter, but it takes effect only when configureSorting sets it on the
	 * sorter, which happens on search events.
	 */
	RowFilter<SelectNodeTableModel, Integer> _rowfilter;
	private SearchField _searchField;
	private String _searchText; //NOPMD
	/**
	 * This exact instance is added first to the search field, so setSelectedCategory can select it
	 * and it is the category in use before any search event.
	 */
	private SearchCategory _defaultSearchCategory = new SearchCategory(TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME"));
	private SearchCategory _searchCategory = _defaultSearchCategory;
	/**
	 * The combo listener compares this by identity with the selected item to decide whether to
	 * reload.
	 */
	private WorkflowFilterType _currentWorkflowFilterType = WorkflowFilterType.CURRENT_WORKFLOW;
	/**
	 * Stays null until doWork accepts a row; for other workflows it comes from the server load.
	 */
	private BuildTextNodeType _selBuildTextNodeNode;

    private ComponentWithTitlebar<JComponent> jAvailableNodesComponent;
    private JComboBox jWorkflowComboBox;
    private JLabel jWorkflowComboLabel;

    public SelectNodePanel(Context context, AbstractBuildNode data) {
    	super(context, data);
    	init();
    }

    /**
     * This method is called from within the constructor to initialize the
     * components.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jWorkflowComboLabel = new JLabel();
        jWorkflowComboBox = new JComboBox();
        jAvailableNodesComponent = new ComponentWithTitlebar<JComponent>();

        // Replaced with the resource label in initRes.
        jWorkflowComboLabel.setText("Show:");

        // These items are replaced by initComboBox, which initUI calls after this method.
        jWorkflowComboBox.setModel(new DefaultComboBoxModel<String>(
                                       new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(jAvailableNodesComponent,
                                                                    GroupLayout.DEFAULT_SIZE,
                                                                    587, Short.MAX_VALUE)
                                                      .addGroup(layout.createSequentialGroup()
                                                                .addComponent(jWorkflowComboLabel,
                                                                              GroupLayout.PREFERRED_SIZE,
                                                                              84,
                                                                              GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jWorkflowComboBox,
                                                                              GroupLayout.PREFERRED_SIZE,
                                                                              137,
                                                                              GroupLayout.PREFERRED_SIZE)))
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                    .addComponent(jWorkflowComboLabel)
                                                    .addComponent(jWorkflowComboBox,
                                                                  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                                  GroupLayout.PREFERRED_SIZE))
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addComponent(jAvailableNodesComponent,
                                                        GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                                          .addContainerGap()));
    } //GEN-END:initComponents

    private void init() {
    	// Order matters: the model must exist before initUI sets it on the table, and the
    	// components must exist before initRes and initUI use them.
    	_dirty = false;
    	initSettings();
    	initComponents();
    	initRes();
    	initUI();
    }

    private void initSettings() {
    	// Rows are only filled later, when loadTable runs the background load.
    	_tableModel = new SelectNodeTableModel(_context, _data);
    }

    @Override
    public void initRes() {
    	// resLabel ties the label to the combo box, so the label acts as the mnemonic label for
    	// it.
    	ResourceUtils.resLabel(jWorkflowComboLabel, jWorkflowComboBox, TextDialogLrb.get("SHOW_WORKFLOW_LABEL"));
    	jWorkflowComboLabel.getAccessibleContext().setAccessibleDescription(TextDialogLrb.get("SHOW_WORKFLOW_LABEL_ADA"));
    }

    /**
     * Initialize all the components.
     * The main method which handles the UI creation
     * and initialization.
     */
    @Override
    public void initUI() {
    	// set the help id
    	HelpUtils.setHelpID((JComponent) this, getHelpTopic());

    	// The listener is registered here, before the first load, so that any later change of
    	// scope reloads the table.
    	initComboBox();

		JScrollPane pane = new JScrollPane(_nodeTable);
		jAvailableNodesComponent.setComponent(pane);

		_nodeTable.setModel(_tableModel);
		setupTable();

        ControlBar bar = new ControlBar();
        jAvailableNodesComponent.setControlBar(bar);
        jAvailableNodesComponent.setLabel(new JLabel(TextDialogLrb.get("BUILD_TEXT_NODES")));
        // Creates _searchField; the row filter reads it directly, so it must exist before any
        // filtering runs.
        initTitleBar(bar);

        _nodeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				DefaultListSelectionModel list = (DefaultListSelectionModel) e.getSource();
				if (list != null) {
					if (list.getValueIsAdjusting()) return;
				}

			}
		});

        // The filter object is ready before the load starts, but it is only applied once a search
        // event calls configureSorting.
        setupRowFilter();
        loadTable();
    }

    private void setupTable() {
    	// At most one row can be chosen, and doWork relies on this by reading a single selected
    	// row.
    	_nodeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

	private void setupRowFilter() {
	    _rowfilter = new RowFilter<SelectNodeTableModel, Integer>() {
	    	@Override
			public boolean include(Entry<? extends SelectNodeTableModel, ? extends Integer> entry) {
	    		boolean retval = true;
	           		// The entry identifier is the model row index, so the lookup ignores the
	           		// current sort order.
	           		BuildTextRowDetail row = entry.getModel().getRowDetailAt(entry.getIdentifier());
	           		String searchText = _searchField.getText();
	            // should we auto filter?
                if (searchText != null && searchText.trim().length() > 0) {
                	SearchMatcher matcher = SearchMatcher.getSubstringMatcher(searchText, true);
                	String comp = "";
                	if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"))) {
    					comp = row.getProjectName();
                	} else if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME"))) {
    					comp = row.getWorkflowName();
                	} else if (_searchCategory.getLabel().equals(TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME"))) {
    					comp = row.getNodeName();
                	}
                	retval = matcher.matches(comp);
                }
	            return retval;
	        }
	    };
	}

    private void initTitleBar(ControlBar bar) {
    	_searchField = new SearchField(SearchField.Style.FILTER);
        // Only the width of 200 is meant to matter here; the height of 10 is small, and the layout
        // may size it differently.
        _searchField.setPreferredSize(new Dimension(200, 10));
        // Offers node, workflow and project name; the first entry is the default category
        // instance.
        for (SearchCategory category : new SearchCategory[] {
        		_defaultSearchCategory,
				new SearchCategory(TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME")),
				new SearchCategory(TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME"))
        } ) {
        	_searchField.addCategory(category);
        }
        _searchField.setSelectedCategory(_searchCategory);
        bar.add(_searchField);
        // Makes this panel receive searchPerformed and searchCategoryChanged.
        _searchField.addSearchListener(this);
    }

	@Override
	public void searchPerformed(SearchEvent event) {
		// A null category keeps the previous one, so a plain text search does not reset it.
		if (event.getSearchCategory() != null) {
			_searchCategory = event.getSearchCategory();
		}
		_searchText = event.getSearchText();
		// Re-setting the filter on the sorter makes it filter again, and the filter reads the
		// field's current text.
		configureSorting();
		_nodeTable.scrollToSelection();
	}

	@Override
	public void searchCategoryChanged(SearchEvent event) {
		_searchCategory = event.getSearchCategory();
		_searchText = event.getSearchText();
		configureSorting();
		_nodeTable.scrollToSelection();
	}

	public void configureSorting() {
		TableRowSorter sorter = (TableRowSorter) _nodeTable.getRowSorter();
		// A sorter is built only when the table has none. Later calls reuse it and only reset the
		// filter, so the sort order the user chose is kept.
		if (sorter == null) {
			sorter = new TableRowSorter(_tableModel);
			// Initial sort keys
		    List <RowSorter.SortKey> sortKeys = new ArrayList <RowSorter.SortKey> ();
		    // Default order is column 1, then column 2, then column 0, all ascending.
		    sortKeys.add (new RowSorter.SortKey (1, SortOrder.ASCENDING));
		    sortKeys.add (new RowSorter.SortKey (2, SortOrder.ASCENDING));
		    sortKeys.add (new RowSorter.SortKey (0, SortOrder.ASCENDING));
		    sorter.setSortKeys (sortKeys);
		    // Re-sorts rows when the model changes, for example after a reload from the combo box.
		    sorter.setSortsOnUpdates (true);
		}
	    sorter.setRowFilter(_rowfilter);
	    _nodeTable.setRowSorter(sorter);
	}

	private void initComboBox() {
		// The model holds the enum values themselves, so the selected item can be cast back to
		// WorkflowFilterType.
		jWorkflowComboBox.setModel(new DefaultComboBoxModel<WorkflowFilterType>(WorkflowFilterType.values()));
		jWorkflowComboBox.setSelectedItem(_currentWorkflowFilterType);
		jWorkflowComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Choosing the item that is already selected does nothing; only a real change of
				// scope triggers a reload.
				if (_currentWorkflowFilterType != jWorkflowComboBox.getSelectedItem()) {
					_currentWorkflowFilterType = (WorkflowFilterType) jWorkflowComboBox.getSelectedItem();
					loadTable();
				}
			}
		});
	}

	/**
	 * Loads the table with nodes according to the switch combo box selection.
	 */
	private void loadTable() {
		// A new worker is needed for each load, because a SwingWorker can execute only once.
		LoadUI lw = new LoadUI();
		lw.execute();
	}

	private class LoadUI extends SwingWorker {
		/**
		 * Written in doInBackground and read in done, which SwingWorker runs on the event thread
		 * after the background work ends.
		 */
		private Exception _ex = null;
		private boolean _success = false;
		public LoadUI() {
		}

		@Override
		protected Object doInBackground() throws Exception {
			try {
				// Exceptions are caught and kept rather than thrown, so done can report them on
				// the event thread.
				_tableModel.load(_currentWorkflowFilterType);
				_success = true;
			} catch (Exception ex) {
				_ex = ex;
				_success = false;
			}
			return null;
		}

		@Override
		protected void done() {
			super.done();
			try {
				if (_success && _ex == null) {
					// On success only the single-selection mode is set again; the rows come from
					// the model loaded above.
					setupTable();
				} else {
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
							_ex, oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"),
							oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
							null);
				}
			} catch (Exception e) {
				// Covers failures in done itself, including in the success path.
				ExceptionDialog.showExceptionDialog(
						Ide.getMainWindow(), e, 
						oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"), 
						oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
			}
		}

	};

    /**
     * Called when user clicks ok
     */
    @Override
    public boolean doWork()
    {
    	// This is the number of selected model rows. With single selection it is
    	// 0 or 1, so 0 means nothing is chosen.
    	int selCount = _nodeTable.getSelectedRowsInModel().length;
    	boolean retval = false;

    	// With nothing selected, an error is shown and false is returned, and no node is stored.
    	if (selCount == 0) {
    		MessageDialog.error(Ide.getMainWindow(),
    				TextDialogLrb.get("SELECT_NODE_ERR_NO_NODE_SELECTED"),
    				oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"), null);
    		return retval;
    	}
    	// This is a model index, and it is what the model lookups below expect.
    	int viewRow = _nodeTable.getSelectedRowInModel();
		SelectNodeTableModel mod = (SelectNodeTableModel) _nodeTable.getModel();
		BuildTextRowDetail selRow = mod.getSelectedReferenceObject(viewRow);
    	// Rows with status FAILURE, INVALID or READY are refused; any other status goes on to the
    	// workflow check.
    	if (selRow.getStatus() == NodeStatusType.FAILURE
    			|| selRow.getStatus() == NodeStatusType.INVALID
    			|| selRow.getStatus() == NodeStatusType.READY) {
       		MessageDialog.error(Ide.getMainWindow(),
    				TextDialogLrb.get("SELECT_NODE_ERR_ONLY_COMPLETED_NODES"),
    						oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"), null);
    		return retval;
    	} else {
        	// Example: under ALL_WORKFLOWS, a row from another workflow is fetched from the
        	// server, while a row from the current workflow is taken from the model in the last
        	// branch.
        	if (_currentWorkflowFilterType != WorkflowFilterType.CURRENT_WORKFLOW
        			&& !_tableModel.isCurrrentWorkflow(selRow.getWorkflowId())) {
	        	if (_currentWorkflowFilterType == WorkflowFilterType.ALL_WORKFLOWS) {
		        	// retrieve the node's contents from the server and return it
		        	LoadNode ln = new LoadNode(selRow);
		        	ln.setTitle(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_TITLE"));
		        	ln.setMessage(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_MESSAGE"));
		        	try {
						// An exception from start is shown, and the flags on the runnable are
						// still checked afterwards.
						ln.start(true);
					} catch (Exception ex) {
						ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
								ex, oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"),
								oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
								null);
					}
					// On cancel, false is returned and no node or dirty flag is stored.
					if (ln.isCanceled()) {
						return retval;
					} else if (!ln.isSuccessful()){
						if (ln.getException() != null) {
							ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
									ln.getException(), oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("ERROR_TITLE"),
									oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
									null);

						}
					} else {
						_selBuildTextNodeNode = ln.getBuildTextNodeType();
						_dirty = true;
						retval = true;
					}
	        	} else {
	        		// For other scope types this returns true without storing a node or setting
	        		// the dirty flag.
	        		retval = true;
	        	}
        	} else { //for the current workflow
        		// For nodes of the current workflow, the node comes straight from the table model
        		// with no server round trip.
        		_selBuildTextNodeNode = mod.getSelectedRowNodeObject(viewRow);
        		_dirty = true;
        		retval = true;
        	}
    	}
    	return retval;
    }

    private class LoadNode extends ProgressRunnable {
    	/**
    	 * Set only by doCancel; doWork in the dialog reads it after start.
    	 */
    	private boolean _canceled = false;
    	private Exception _ex = null;
    	/**
    	 * Boxed Boolean; isSuccessful returns this value.
    	 */
    	private Boolean _success = false;
    	private BuildTextRowDetail _row;
    	private BuildTextNodeType _node = null;
		public LoadNode(BuildTextRowDetail row) {
			_row = row;
		}

		public BuildTextNodeType getBuildTextNodeType() {
			return _node;
		}

		public Boolean isSuccessful() {
			return _success;
		}

		@Override
		public Object doWork() {
			Object retval = null;
			try {
	        	// A null result leaves _node null and _success false; an exception is kept for
	        	// getException instead of being thrown.
	        	BuildTextNodeType node = SelectNodeTableModel.loadNodeFromServer(_row, _context);
	        	if (node instanceof BuildTextNodeType) {
	        		_node = node;
	        	}
				_success = (node != null);
			} catch (Exception e1) {
				_ex = e1;
				_success = false;
			}
			// Null whenever the load failed or returned nothing.
			retval = _node;
			return retval;
		}
		public Exception getException() {
			return _ex;
		}

		protected void doCancel() {
	    	// The super call runs first, then the flag is recorded for isCanceled.
	    	super.doCancel();
	    	_canceled = true;
	    }

		public boolean isCanceled() {
			return _canceled;
		}
    };

    public boolean isDirty() {
    	return _dirty;
    }

    /**
     * The selected BuildTextNodeType node Object.
     * @return BuildTextNodeType
     */
    public BuildTextNodeType getSelBuildTextNodeNode() {
    	return _selBuildTextNodeNode;
    }

	@Override
	protected String getDialogTitle() {
		return DialogsLrb.get("SELECT_NODE_DIALOG_TITLE");
	}

	@Override
	protected String getHelpTopic() {
		// Read by initUI, which passes it to HelpUtils.setHelpID.
		return "select_build_text_node";
	}

	@Override
	protected void customizeDialogProperties(JEWTDialog jewtDialog) {
		super.customizeDialogProperties(jewtDialog);
		// Relabels the OK button, whose press leads to doWork.
		jewtDialog.setOKButtonText(DialogsLrb.get("SELECT_NODE_BTN_CONTINUE"));
	}

}
