/*
 * Edits a working set of a build node's stoplists in a vertical split: the top table lists
 * stoplists and the bottom table lists the stop tokens of the one selected stoplist. The
 * constructor collects a copyMetadataObject result for every stoplist into _existStoplists. Both
 * table models read and write that list directly, so a model row index equals a list position.
 * Selecting exactly one stoplist points StopwordTableModel at it. Add, import, reset, delete and
 * in-cell edits replace or change list entries, set _dirty and refresh the tables, and
 * enableControls then recomputes the button states. A TableRowSorter with a shared RowFilter hides
 * stop tokens by the word and theme toggles and by a prefix search.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.text.Document;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

/**
 * The panel to display a dialog to create/edit, reset and delete the stop words.
 */
public class StoplistPanel extends DialogDisplayer<AbstractBuildNode>
	implements SearchListener
{
	/**
	 * The build node type passed to the constructor; used to iterate its stoplists in init and
	 * handed on to the import dialog.
	 */
	private BuildNodeType _buildNodeType;

	/**
	 * Working list of stoplists edited by this panel and returned by getStoplists. Its order is
	 * the row order of the stoplist model, so a model row index selects the same entry here.
	 */
	private BuildNodeType.Stoplists _existStoplists;

	/**
	 * Languages of the "Word" tokens of a default stoplist, found at construction and passed to
	 * generateDefaultStoplist when a stoplist is reset. Stays null if no stoplist name is a
	 * default.
	 */
	private ArrayList<String> _defaultLanguages;

	/**
	 * Set by add, remove, reset, rename, import and stopword edits and never cleared after init,
	 * so isDirty reports whether anything changed since construction.
	 */
	private boolean _dirty;

	/**
	 * Model of the top table; replaced by a new instance after the wizard adds a stoplist.
	 */
	private StoplistTableModel _stoplistModels;

	/**
	 * Single model instance for the bottom table; switching stoplists only repoints it through
	 * resetModel, so the sorter built on it can be reused.
	 */
	private StopwordTableModel _stopwordModels;

	private JButton _stoplistResetBtn;

	private JButton _stoplistRemoveBtn;

	private JButton _stoplistAddBtn;

	private JButton _stopwordImportBtn;

	private JButton _stopwordRemoveBtn;

	private JButton _stopwordAddBtn;

	/**
	 * Static, so all panels share one field that each instance's initRes reassigns; it must be
	 * loaded before installStoplistItemFilterActions builds the reset button.
	 */
	private static Icon _resetIcon;

	/**
	 * Created at field initialisation, so it exists before initUI wires its model, sorter and
	 * editor.
	 */
	private GenericTable _stopwordTable = new DataMinerTable();

	private SearchField _searchField;

	/**
	 * Last search text from the search field; null until the first search event, and the filter
	 * then applies no text test.
	 */
	private String _searchText;

	/**
	 * Category chosen in the search field; its label is compared with the column-name resource
	 * strings to pick which stopword column the filter tests.
	 */
	private transient SearchCategory _searchCategory;

	private ToggleToolButton _showWords;

	private ToggleToolButton _showThemes;

	/**
	 * Whether word-type tokens pass the row filter; starts true and follows the show-words toggle.
	 */
	private boolean _bShowWords;

	/**
	 * Whether theme-type tokens pass the row filter; starts true and follows the show-themes
	 * toggle.
	 */
	private boolean _bShowThemes;

	/**
	 * Installed on the stopword sorter by every configureSorting call; it reads the show flags and
	 * search state each time it runs, so reinstalling it re-evaluates every row.
	 */
	private transient RowFilter<StopwordTableModel, Integer> _tokenFilter;

	/**
	 * Command id found or created by name; used to fetch the IdeAction behind the show-words
	 * toggle button.
	 */
	private static final int SHOW_STOPWORDS = Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showWords");

	/**
	 * Command id found or created by name; used to fetch the IdeAction behind the show-themes
	 * toggle button.
	 */
	private static final int SHOW_STOPTHEMES = Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showThemes");

	/**
	 * Titled container for the stopword table; initComponents creates it and initUI gives it its
	 * scroll pane and control bar.
	 */
	private ComponentWithTitlebar<JComponent> StopwordComponentWithTitlebar;

	private JSplitPane jSplitPane;

	private JPanel jStoplistPanel;

	private JPanel jStopwordPanel;

	/**
	 * Created in initComponents, so initUI has to run after it.
	 */
	private DataMinerTablePanel stoplistTablePanel;

	/**
	 * Constructs a StoplistPanel instance.
	 * 
	 * @param context
	 *            a Context data bag.
	 * @param node
	 *            A AbstractBuildNode instance.
	 * @param buildNodeType
	 *            the build node type holding the stoplists.
	 */
	public StoplistPanel(Context context, AbstractBuildNode node,
		BuildNodeType buildNodeType)
	{
		super(context, node);
		assert context != null : "Context must not be null.";
		assert node != null : "AbstractBuildNode node must not be null.";
		// init reads buildNodeType.getStoplists() with no null check, so buildNodeType must be
		// non-null and carry a stoplists element.
		init(buildNodeType);
	}

	private void init(BuildNodeType buildNodeType)
	{
		_buildNodeType = buildNodeType;
		_dirty = false;
		// A new container, so adding or removing stoplists here changes only this list and not the
		// one held by _buildNodeType.
		_existStoplists = new BuildNodeType.Stoplists();
		for (StoplistType stoplist : buildNodeType.getStoplists()
				.getStoplist())
		{
			// Entries are appended in source order, which fixes the row order used by both tables.
			_existStoplists.getStoplist().add(
				(StoplistType) MetaDataHelper.copyMetadataObject(stoplist));
			// If several stoplist names count as default, the languages of the last one win.
			if (ServerConstants.StoplistLanguage.isDefault(stoplist.getName()))
			{
				_defaultLanguages = AbstractTextNode.findStoplistLanguages(
					stoplist, "Word");
			}
		}
		// Both token kinds start visible; set before initUI because the toggle buttons copy these
		// values.
		_bShowWords = true;
		_bShowThemes = true;
		// Order matters: initComponents creates the panels that initUI configures, and initRes
		// loads the reset icon before initUI builds the reset button.
		initComponents();
		initRes();
		initUI();
	}

	/**
	 * Load the resource
	 */
	@Override
	public void initRes()
	{
		_resetIcon = OracleIcons.getIcon("rollback.png");
	}

	/**
	 * Initializes UI
	 */
	@Override
	public void initUI()
	{
		HelpUtils.setHelpID(this, getHelpTopic());

		// Must exist before setup below, which takes it as the table's model.
		_stoplistModels = new StoplistTableModel();

		// Creates the three stoplist buttons and adds them to the table panel's control bar; the
		// reset button needs _resetIcon from initRes.
		installStoplistItemFilterActions();
		stoplistTablePanel.setup(_stoplistModels,
			DialogsLrb.get("STOPLIST_STOPLIST_TABLE_TITLE"),
			0, true);
		stoplistTablePanel.getTable().setAutoResizeMode(
			JTable.AUTO_RESIZE_OFF);
		stoplistTablePanel.getTable().setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		stoplistTablePanel.getTable().setColumnSelectorAvailable(true);
		stoplistTablePanel.getTable().setShowToolTips(true);
		stoplistTablePanel.getTable().setUpdateSelectionOnSort(true);
		stoplistTablePanel.getTable().setRowSelectionAllowed(true);
		// Initial sort by name ascending; the listeners convert view rows with
		// getSelectedRowsInModel, so sorting never changes which stoplist is picked.
		stoplistTablePanel.getTable().setSortColumn(
			StoplistTableModel.STOPLIST_NAME, true);
		TableColumn stoplistNameColumn = stoplistTablePanel.getTable()
				.getColumnModel()
				.getColumn(StoplistTableModel.STOPLIST_NAME);
		// Name cells use a DBObjectNameEditor; the committed value still goes through
		// StoplistTableModel.setValueAt validation.
		DBObjectNameEditor stoplistNameEditor = new DBObjectNameEditor(_context);
		stoplistNameColumn.setCellEditor(stoplistNameEditor);
		stoplistTablePanel.getTable().autoSizeColumnsToFit();

		stoplistTablePanel.getTable().getSelectionModel()
				.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// The cast expects the table's selection model to be a DefaultListSelectionModel.
				DefaultListSelectionModel lsm = (DefaultListSelectionModel)e
						.getSource();
				// Ignores intermediate events while a selection is being dragged and acts only on
				// the final one.
				if ((lsm != null) && (lsm.getValueIsAdjusting()))
				{
					return;
				}
				else
				{
					enableControls();
					// Stopword table population based on stoplist selection
					int[] selectedRows = stoplistTablePanel.getTable()
							.getSelectedRowsInModel();
					// Exactly one selected stoplist drives the stopword table. Example: if sorted
					// view row 0 is model row 2, _existStoplists entry 2 is shown.
					if (selectedRows.length == 1)
					{
						StoplistType editedStoplist = _existStoplists
								.getStoplist().get(selectedRows[0]);
						_stopwordModels.resetModel(editedStoplist);
						resetNiceTableModel(_stopwordModels);
					}
					else
					// multiple or no selection.
					{
						// clean the table
						_stopwordModels.resetModel(null);
						resetNiceTableModel(_stopwordModels);
					}
				}
			}
		});
		// Created after the listener above is registered; the listener only reads it on later
		// selection changes. Starts with no stoplist, so zero rows.
		_stopwordModels = new StopwordTableModel(null);

		JScrollPane jsp = new JScrollPane(_stopwordTable);
		StopwordComponentWithTitlebar.setComponent(jsp);

		ControlBar controlBar = new ControlBar();
		// Adds the toggles, stopword buttons and search field; it also creates the stopword
		// buttons that enableControls touches, so it must precede the final enableControls call.
		installStopwordItemFilterActions(controlBar);
		StopwordComponentWithTitlebar.setControlBar(controlBar);

		_stopwordTable.setModel(_stopwordModels);
		_stopwordTable.setResizeColumnOnDoubleClick(true);
		_stopwordTable.getSelectionModel().setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_stopwordTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		_stopwordTable.setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_stopwordTable.setColumnSelectorAvailable(true);
		_stopwordTable.setShowToolTips(true);
		_stopwordTable.setUpdateSelectionOnSort(true);
		_stopwordTable.setRowSelectionAllowed(true);

		// Only the name column is editable (see StopwordTableModel.isCellEditable), so only it
		// gets an editor.
		TableColumn nameColumn =
			_stopwordTable.getColumnModel().getColumn(
			StopwordTableModel.STOPWORD_NAME);
		StopwordEditor nameEditor = new StopwordEditor();
		// Installs a TextFieldLimit document built with 4000 on the editor's text field, so typed
		// names pass through that document.
		nameEditor.setDocument(
			new TextFieldLimit(4000));
		nameColumn.setCellEditor(nameEditor);

		// Initialize the text search filter.
		_tokenFilter = new RowFilter<StopwordTableModel, Integer>()
		{
			@Override
			public boolean include(
				RowFilter.Entry<? extends StopwordTableModel, ? extends Integer> entry)
			{
				boolean matched = false;
				boolean showToken = false;
				// Text filtering applies only once both search text and a category have arrived
				// from a search event.
				boolean filterActive = (_searchText != null && _searchCategory != null);
				// For a TableRowSorter the identifier is the model row index, so getValueAt reads
				// the unsorted model.
				Integer identifier = entry.getIdentifier();
				StopwordTableModel model = entry.getModel();
				// The type column holds the toHuman form of the token type, and that display
				// string is what isWord and isTheme test.
				String tokenType =
					(String)model.getValueAt(identifier,
						StopwordTableModel.STOPWORD_TYPE);

				// A token is kept only if the toggle for its type is on; with both toggles off
				// every row is hidden whatever the search.
				if ((_bShowWords
						&& ServerConstants.StopTokenType.isWord(tokenType))
					|| (_bShowThemes
						&& ServerConstants.StopTokenType.isTheme(tokenType)))
				{
					showToken = true;
				}

				String stopword = null;
				if (_searchText != null)
				{
					// Lowercased here and the column values lowercased below, giving a
					// case-insensitive prefix test.
					stopword = _searchText.toLowerCase();
				}

				// Name search is a prefix match on column 0. Example: search Ab becomes ab; a name
				// ABOUT lowercases to about and is kept, while CAB is hidden.
				if (showToken && filterActive
					&& (_searchCategory.getLabel()
							.equals(DialogsLrb.get("STOPLIST_COLUMN_NAME"))))
				{
					String value = ((String)model.getValueAt(identifier,
								0)).toLowerCase();
					if (value.startsWith(stopword))
					{
						matched = true;
					}
				}
				else if (showToken && filterActive
					&& (_searchCategory.getLabel()
							.equals(DialogsLrb.get("STOPLIST_COLUMN_TYPE"))))
				{
					// Type search tests the displayed type string in column 1 the same way.
					String value = ((String)model.getValueAt(identifier,
								1)).toLowerCase();
					if (value.startsWith(stopword))
					{
						matched = true;
					}
				}
				else if (showToken && filterActive
					&& (_searchCategory.getLabel()
							.equals(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE"))))
				{
					// Language search tests the displayed language string in column 2 the same
					// way.
					String value = ((String)model.getValueAt(identifier,
								2)).toLowerCase();
					if (value.startsWith(stopword))
					{
						matched = true;
					}
				}
				else if (showToken)
				{
					// Visible-type rows pass when no text filter is active, or when the category
					// label matches none of the three columns.
					matched = true;
				}
				return matched;
			}
		};

		//
		// Setup table sorting.
		//

		configureSorting();

		//
		// Setup the initial column sizes.
		//

		int columnIndex = 0;

		// Applies 180, 100 and 100 to the name, type and language columns in order; the array must
		// not be longer than the column count, since getColumn rejects an index past the end.
		for (int width : _stopwordColumnWidths)
		{
			_stopwordTable.getColumnModel().getColumn(columnIndex++)
					.setPreferredWidth(width);
		}

		// Stopword selection only affects the stopword delete button, through enableControls.
		_stopwordTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				DefaultListSelectionModel lsm = (DefaultListSelectionModel)e
						.getSource();

				if ((lsm != null) && (lsm.getValueIsAdjusting()))
				{
					return;
				}
				else
				{
					enableControls();
				}
			}
		});
		// Sets the starting button states with nothing selected: stoplist remove, import and
		// add-stopword disabled, add-stoplist enabled.
		enableControls();
	}

	/**
	 * Runs the stoplist wizard and adds the created stoplist.
	 */
	private void processAddStoplist()
	{
		AbstractBuildNode node = this.getData();
		StoplistWizard wizard = new StoplistWizard();
		// True only when the wizard finishes; a cancelled wizard changes nothing.
		if (wizard.runWizard(this, null, _context, node,
			null))
		{
			StoplistType model = wizard.getModel().getStoplist();
			//
			// Set the identity of the StoplistType instance
			//
			model.setId(""+AbstractBuildNode.getStoplistNextId(_existStoplists));
			// Appended at the end, so existing model indices stay valid.
			_existStoplists.getStoplist().add(model);
			// reset the StoplistTableModel - refresh the table
			_stoplistModels = new StoplistTableModel();
			stoplistTablePanel.getTable().setModel(_stoplistModels);
			_dirty = true;
			enableControls();
		}
	}

	/**
	 * Installs the actions on the first control bar. This is the stoplistTablePanel control bar.
	 */
	private void installStoplistItemFilterActions()
	{
		_stoplistResetBtn = new JButton(_resetIcon);
		_stoplistResetBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_RESET_STOPLIST_TOOLTIP"));
		_stoplistResetBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int[] selectedRows = stoplistTablePanel.getTable()
						.getSelectedRowsInModel();
				// Needs exactly one selected row and a confirmed dialog; enableControls turns this
				// button on only for a default stoplist.
				if (selectedRows.length == 1 && MessageDialog.confirm(Ide
					.getMainWindow(), DialogsLrb.get("STOPLIST_RESET_DEFAULT"),
					DialogsLrb.get("STOPLIST_DIALOG"), null, true))
				{
					// A freshly generated default stoplist replaces the entry in place, keeping
					// its position, and the stopword table is pointed at the new object.
					StoplistType defaultStopList =
						AbstractTextNode.generateDefaultStoplist(_context,
						_defaultLanguages);
					_existStoplists.getStoplist().set(selectedRows[0],
						defaultStopList);
					_dirty = true;
					_stoplistModels.fireTableDataChanged();
					_stopwordModels.resetModel(defaultStopList);
					resetNiceTableModel(_stopwordModels);
					enableControls();
				}
			}
		});

		_stoplistRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
		_stoplistRemoveBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_DELETE_STOPLIST_TOOLTIP"));
		_stoplistRemoveBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int[] selectedRows = stoplistTablePanel.getTable()
						.getSelectedRowsInModel();
				if (selectedRows.length > 0)
				{
					// Default stoplists in the selection are skipped inside removeSelectedRows,
					// which also sets _dirty.
					_stoplistModels.removeSelectedRows(selectedRows);
					_stoplistModels.fireTableDataChanged();
					enableControls();
				}
			}
		});

		_stoplistAddBtn = new JButton(OracleIcons.getIcon("add.png"));
		_stoplistAddBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_ADD_STOPLIST_TOOLTIP"));
		_stoplistAddBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				processAddStoplist();
			}
		});

		// All three buttons go on the stoplist panel's control bar in reset, remove, add order.
		stoplistTablePanel.addControlBarComponents(_stoplistResetBtn,
			_stoplistRemoveBtn, _stoplistAddBtn);
	}

	/**
	 * Reset the stopword table.
	 * 
	 * @param stopwordModels
	 */
	private void resetNiceTableModel(
		StopwordTableModel stopwordModels)
	{
		// Order matters: fire first so the table re-reads the row count of the stoplist now
		// referenced, clear the selection because old indices refer to the previous rows, then
		// reinstall the sorter and filter.
		stopwordModels.fireTableDataChanged();
		_stopwordTable.clearSelection();
		_stopwordTable.updateUI();
		configureSorting();
	}

	/**
	 * Setup table sorting.
	 */
	public void configureSorting()
	{
		// The cast relies on the table only ever holding the TableRowSorter set below.
		TableRowSorter<StopwordTableModel> sorter =
			(TableRowSorter<StopwordTableModel>)_stopwordTable
				.getRowSorter();

		// Only when no sorter exists yet: build one on _stopwordModels sorted by name ascending
		// and re-sorted on data updates. Later calls reuse it and keep whatever sort the user
		// chose.
		if (sorter == null)
		{
			sorter = new TableRowSorter<StopwordTableModel>(_stopwordModels);
			List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sorter.setSortKeys(sortKeys);
			sorter.setSortsOnUpdates(true);
		}

		// Setting the filter makes the sorter re-evaluate every row, which is how toggle and
		// search changes take effect.
		sorter.setRowFilter(_tokenFilter);
		_stopwordTable.setRowSorter(sorter);
	}

	/**
	 * @param event
	 * @see oracle.javatools.ui.search.SearchListener#searchPerformed(oracle.javatools.ui.search.SearchEvent)
	 */
	public void searchPerformed(SearchEvent event)
	{
		_searchCategory = event.getSearchCategory();
		_searchText = event.getSearchText();
		// Re-filters with the new text and category, then scrolls to any selected row still
		// visible.
		configureSorting();
		_stopwordTable.scrollToSelection();
	}

	/**
	 * @param event
	 * @see oracle.javatools.ui.search.SearchListener#searchCategoryChanged(oracle.javatools.ui.search.SearchEvent)
	 */
	public void searchCategoryChanged(SearchEvent event)
	{
		_searchCategory = event.getSearchCategory();
		_searchText = event.getSearchText();
		// Same handling as searchPerformed, so changing the category re-filters at once with the
		// current text.
		configureSorting();
		_stopwordTable.scrollToSelection();
	}

	/**
	 * Imports stopwords from features into the selected stoplist.
	 */
	private void processImport()
	{
		int[] selectedRows = stoplistTablePanel.getTable()
				.getSelectedRowsInModel();
		int selectedStoplistIndex = selectedRows[0];
		// Import works on exactly one selected stoplist; the import button is enabled only in that
		// case.
		if (selectedRows.length == 1)
		{
			StoplistType selectedStoplist = _existStoplists.getStoplist().get(
				selectedRows[0]);
			AddStopwordsFromFeaturesPanel addStopwordsFromFeaturesPanel =
				new AddStopwordsFromFeaturesPanel(
				getContext(), this, getData(), _buildNodeType,
				selectedStoplist);
			// The dialog is loaded before it is shown.
			addStopwordsFromFeaturesPanel.load();
			// True when the dialog is accepted; nothing changes on cancel or when the dialog
			// reports no changes.
			if (addStopwordsFromFeaturesPanel.showAsDialog(this))
			{
				if (addStopwordsFromFeaturesPanel.isDirty())
				{
					StoplistType updatedStoplist =
						addStopwordsFromFeaturesPanel.getStoplist();
					// The stoplist returned by the dialog replaces the entry at the same index,
					// and the stopword table is pointed at it.
					_existStoplists.getStoplist().set(selectedStoplistIndex,
						updatedStoplist);
					_stopwordModels.resetModel(updatedStoplist);
					resetNiceTableModel(_stopwordModels);
					// Called after the token set changed; the stoplist table's language column
					// reads the stoplist's type and language.
					AbstractTextNode.updateStoplistTypeAndLanguage(
						updatedStoplist);
					_dirty = true;
					enableControls();
				}
			}
		}
	}

	/**
	 * Adds stopwords to the selected stoplist.
	 */
	private void processAddStopwords()
	{
		// Reads the first selected stoplist; the add-stopword button is enabled only when exactly
		// one is selected.
		int[] selectedRows = stoplistTablePanel.getTable()
				.getSelectedRowsInModel();
		int selectedStoplistIndex = selectedRows[0];
		StoplistType selectedStoplist = _existStoplists.getStoplist().get(
			selectedRows[0]);
		AddStopwordsPanel addStopwordsPanel =
			new AddStopwordsPanel(_context, null, this,
			selectedStoplist);
		// True when the dialog is accepted; changes are applied only if the dialog also reports
		// itself dirty.
		if (addStopwordsPanel.showAsDialog(this))
		{
			if (addStopwordsPanel.isDirty())
			{
				StoplistType updatedStoplist = addStopwordsPanel.getStoplist();
				// The returned stoplist replaces the entry at the same index, then the stopword
				// table is refreshed from it.
				_existStoplists.getStoplist().set(selectedStoplistIndex,
					updatedStoplist);
				_stopwordModels.resetModel(updatedStoplist);
				resetNiceTableModel(_stopwordModels);
				AbstractTextNode.updateStoplistTypeAndLanguage(
					updatedStoplist);
				_dirty = true;
				enableControls();
			}
		}
	}

	/**
	 * Installs the actions on the control bar for stopword table.
	 */
	private void installStopwordItemFilterActions(ControlBar controlBar)
	{

		// The toggle is backed by the IdeAction registered for SHOW_STOPWORDS.
		IdeAction showWordsAction = IdeAction.get(
			StoplistPanel.SHOW_STOPWORDS);
		_showWords = new ToggleToolButton(showWordsAction);
		_showWords.setIcon(OracleIcons.getIcon("text.png"));
		_showWords.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPWORDS_TIP"));
		controlBar.add(_showWords);
		// Starts in step with _bShowWords, which init set to true.
		_showWords.setSelected(_bShowWords);
		_showWords.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ToggleToolButton temp = (ToggleToolButton)e.getSource();
				// Copies the toggle state and re-filters the stopword table.
				_bShowWords = temp.isSelected();
				configureSorting();
			}
		});

		IdeAction showThemesAction = IdeAction.get(
			StoplistPanel.SHOW_STOPTHEMES);
		_showThemes = new ToggleToolButton(showThemesAction);
		_showThemes.setIcon(OracleIcons.getIcon("catalog.png"));
		_showThemes.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPTHEMES_TIP"));
		controlBar.add(_showThemes);
		controlBar.addSeparator();
		// Starts in step with _bShowThemes, which init set to true.
		_showThemes.setSelected(_bShowThemes);
		_showThemes.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ToggleToolButton temp = (ToggleToolButton)e.getSource();
				// Copies the toggle state and re-filters the stopword table.
				_bShowThemes = temp.isSelected();
				configureSorting();
			}
		});

		_stopwordImportBtn = new JButton(OracleIcons.getIcon("messageAsync.png"));
		_stopwordImportBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_IMPORT_STOPWORD_TOOLTIP"));
		_stopwordImportBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				processImport();
			}
		});
		controlBar.add(_stopwordImportBtn);

		_stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
		_stopwordRemoveBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
		_stopwordRemoveBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Model indices, so sorting or filtering never changes which tokens are removed.
				int[] selectedRows = _stopwordTable.getSelectedRowsInModel();
				if (selectedRows.length > 0)
				{
					// removeSelectedRows marks the panel dirty; resetNiceTableModel then refreshes
					// and clears the selection.
					_stopwordModels.removeSelectedRows(selectedRows);
					resetNiceTableModel(_stopwordModels);
					enableControls();
				}
			}
		});
		controlBar.add(_stopwordRemoveBtn);

		_stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
		_stopwordAddBtn.setToolTipText(
			DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
		_stopwordAddBtn.addActionListener(
			new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				processAddStopwords();
			}
		});
		controlBar.add(_stopwordAddBtn);

		// Search field filtering the stopword table
		_searchField = new SearchField(SearchField.Style.FILTER);
		// Preferred width 200 for the search field in the control bar.
		_searchField.setPreferredSize(new Dimension(200, 10));

		// The labels are the same resource strings the row filter compares against, which ties
		// each category to a column: name 0, type 1, language 2.
		SearchCategory[] categories =
		{
			new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_NAME")),
			new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_TYPE")),
			new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE"))
		};
		for (SearchCategory category : categories)
		{
			_searchField.addCategory(category);
		}

		controlBar.add(_searchField);
		// This panel receives searchPerformed and searchCategoryChanged.
		_searchField.addSearchListener(this);

	}

	/**
	 * Recomputes button states from the current selections of both tables; called after each
	 * selection change and each edit.
	 */
	private void enableControls()
	{
		int[] selectedRows = stoplistTablePanel.getTable()
				.getSelectedRowsInModel();
		// Several stoplists: remove stays enabled even if a default is among them, because
		// removeSelectedRows skips defaults.
		if (selectedRows.length > 1)
		{
			_stoplistRemoveBtn.setEnabled(true);
		}
		else if (selectedRows.length == 1)
		{
			StoplistType stoplistType =
				_existStoplists.getStoplist().get(selectedRows[0]);
			// One stoplist: a default one can be reset but not removed; any other can be removed
			// but not reset.
			_stoplistRemoveBtn
					.setEnabled(!ServerConstants.StoplistLanguage
						.isDefault(stoplistType.getName()));
			_stoplistResetBtn.setEnabled(ServerConstants.StoplistLanguage
						.isDefault(stoplistType.getName()));
		}
		else
		{
			_stoplistRemoveBtn.setEnabled(false);
		}

		// the _stoplistAddBtn is always enabled
		_stoplistAddBtn.setEnabled(true);

		// Import and add-stopword both need exactly one target stoplist.
		_stopwordImportBtn.setEnabled(selectedRows.length == 1);
		_stopwordAddBtn.setEnabled(selectedRows.length == 1);

		int[] selectedStopwordRows = _stopwordTable
				.getSelectedRowsInModel();
		// Stopword delete needs at least one selected stopword row.
		_stopwordRemoveBtn.setEnabled(selectedStopwordRows.length > 0);
	}

	/**
	 * Indicates if the stoplist has been modified by the user
	 * 
	 * @return True if the stoplist has been modified else false
	 */
	public boolean isDirty()
	{
		return _dirty;
	}

	/**
	 * 
	 * @see oracle.dmt.dataminer.controls.DialogDisplayer#doWork()
	 */
	@Override
	public boolean doWork()
	{
		/* nothing to do here */
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        jSplitPane = new JSplitPane();
        jStoplistPanel = new JPanel();
        stoplistTablePanel = new DataMinerTablePanel();
        jStopwordPanel = new JPanel();
        StopwordComponentWithTitlebar = new ComponentWithTitlebar();

        // The divider starts 215 pixels from the top; resize weight 0.5 shares extra height
        // equally between both panels.
        jSplitPane.setDividerLocation(215);
        jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setResizeWeight(0.5);

        // Each inner panel holds one component with container gaps on all sides and lets it grow
        // without limit.
        GroupLayout jStoplistPanelLayout = new GroupLayout(jStoplistPanel);
        jStoplistPanel.setLayout(jStoplistPanelLayout);
        jStoplistPanelLayout.setHorizontalGroup(
            jStoplistPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jStoplistPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stoplistTablePanel, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addContainerGap())
        );
        jStoplistPanelLayout.setVerticalGroup(
            jStoplistPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jStoplistPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stoplistTablePanel, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPane.setTopComponent(jStoplistPanel);

        GroupLayout jStopwordPanelLayout = new GroupLayout(jStopwordPanel);
        jStopwordPanel.setLayout(jStopwordPanelLayout);
        jStopwordPanelLayout.setHorizontalGroup(
            jStopwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jStopwordPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addContainerGap())
        );
        jStopwordPanelLayout.setVerticalGroup(
            jStopwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jStopwordPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap())
        );

        // In a vertical split the right component is the bottom one, so the stopword panel sits
        // below the stoplists.
        jSplitPane.setRightComponent(jStopwordPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents

	/**
	 * The names of the columns in the model.
	 */
	private String[] _stoplistColumnNames =
	{
		DialogsLrb.get("STOPLIST_COLUMN_NAME"),
		DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")

	};

	/**
	 * Returns the working list itself with every edit made in this panel, not the node's original
	 * stoplists.
	 */
	public BuildNodeType.Stoplists getStoplists()
	{
		return _existStoplists;
	}

	/**
	 * Table model for the stoplists.
	 */
	private class StoplistTableModel extends SimpleBaseTableModel
	{
		/**
		 * Column index of the stoplist name, the only editable column.
		 */
		private static final int STOPLIST_NAME = 0;

		/**
		 * Column index of the derived language display.
		 */
		private static final int STOPLIST_LANGUAGE = 1;

		/**
		 * Constructs an StoplistTableModel instance.
		 */
		public StoplistTableModel()
		{
			// _stoplistColumnNames is an outer instance field, initialised before the outer
			// constructor body runs, so it is ready when initUI builds this model.
			setColumnIdentifiers(_stoplistColumnNames);
			setRowCount(getRowCount());
		}

		@Override
		public int getRowCount()
		{
			// The row count always follows the live list size.
			return _existStoplists.getStoplist().size();
		}

		/** @see TableModel#isCellEditable(int,int) */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if (columnIndex == STOPLIST_NAME)
			{
				return true;
			}

			return false;
		}

		/**
		 * Remove the selected rows.
		 * 
		 * @param rows
		 */
		public void removeSelectedRows(int[] rows)
		{
			Vector<StoplistType> removeStoplists = new Vector<StoplistType>();
			StoplistType stoplist = null;

			// Entries are collected first and removed afterwards, so indices do not shift
			// mid-loop. Example: rows {1, 3} of five stoplists removes both original entries 1 and
			// 3, whereas removing index 1 first would move old entry 3 to index 2.
			for (int i = 0; i < rows.length; i++)
			{
				stoplist = _existStoplists.getStoplist().get(rows[i]);
				// default stoplist cannot be removed
				if (!ServerConstants.StoplistLanguage
						.isDefault(stoplist.getName()))
				{
					removeStoplists.add(stoplist);
				}
			}

			_existStoplists.getStoplist().removeAll(removeStoplists);
			// Brings the base model's row count down to the shorter list.
			setRowCount(_existStoplists.getStoplist().size());
			_dirty = true;
		}

		/** @see TableModel#getValueAt(int,int) */
		@Override
		public Object getValueAt(int row, int column)
		{
			assert row >= 0 && row < getRowCount() : "row out of bounds!";
			assert column >= 0 && column < getColumnCount() : "column out of bounds";

			if (_existStoplists.getStoplist().size() == 0)
			{
				return "Loading...";
			}
			else
			{
				StoplistType currentStoplist =
					_existStoplists.getStoplist().get(row);
				String stopListString = null;

				switch (column)
				{
					case STOPLIST_NAME:
						stopListString = currentStoplist.getName();
						break;
					case STOPLIST_LANGUAGE:
						// Basic stoplists show their own language; any other type shows the
						// toHuman form of "Multi".
						if (currentStoplist.getType().equals("Basic"))
						{
							stopListString =
								ServerConstants.StoplistLanguage
								.toHuman(
								currentStoplist.getLanguage());
						}
						else
						{
							stopListString =
								ServerConstants.StoplistLanguage
								.toHuman(
								"Multi");
						}
						break;
					default:
						stopListString = null;
						assert false : "Out of bounds column";
						break;
				}

				return stopListString;
			}
		}

		/** @see TableModel#setValueAt(Object,int,int) */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			assert row >= 0 && row < getRowCount() : "row out of bounds!";
			assert column >= 0 && column < getColumnCount() : "column out of bounds";

			StoplistType currentStoplist =
				_existStoplists.getStoplist().get(row);

			switch (column)
			{
				case STOPLIST_NAME:
				{
					String newValue = null;
					String oldValue = currentStoplist.getName();
					if (value != null)
					{
						// Trimmed before any check, so " x " and "x" are the same name.
						newValue = ((String)value).trim();
					}
					// If the new name is double-quoted, the old name is quoted too so the
					// same-name check below compares like with like.
					if (oldValue != null
						&& StringUtils.isDoubleQuotedString(newValue))
					{
						oldValue = StringUtils.addDoubleQuotes(oldValue);
					}
					// uppercasing incoming arguments
					if ((newValue.length() != 0)
						&& !StringUtils.isDoubleQuotedString(newValue))
					{
						// Unquoted names are stored in upper case; quoted names keep their case.
						// Example: typing mylist gives MYLIST, while typing "MyList" keeps MyList.
						newValue = newValue.toUpperCase();
					}
					// Validation shows its own error dialog; a rejected value is dropped and the
					// old name stays.
					if (!validateStoplistName(row, newValue,
							_existStoplists
								.getStoplist()))
					{
						return;
					}
					// Unchanged name: return without marking dirty. Example: old MYLIST, input
					// mylist becomes MYLIST, equal, so nothing happens.
					if ((oldValue != null) && (oldValue.compareTo(newValue) == 0))
					{
						return;
					}
					// Stored without the surrounding double quotes.
					currentStoplist.setName(
						StringUtils.trimDoubleQuotes(newValue));
					_dirty = true;
				}
				break;

				default:
					assert false : "Invalid option";
					break;
			}
		}

		/**
		 * Validates the stoplist name.
		 */
		private boolean validateStoplistName(int row, String name, List<StoplistType> stopLists)
		{
			boolean valid = true;
			// Checks run in order: empty, duplicate, then database name length; the first failure
			// shows one error dialog and the rest are skipped.
			if (name == null || name.length() == 0)
			{
				MessageDialog.error(Ide.getMainWindow(),
					DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY"),
					DialogsLrb.get("ERROR_TITLE"), null);
				valid = false;
			}

			else if (!isNameUnique(row, name, stopLists))
			{
				valid = false;
			}
			else
			{
				if (!AttributeNameValidator.isNameLengthValidInDB(_context,
					name, false))
				{
					MessageDialog.error(Ide.getMainWindow(),
						DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"),
						DialogsLrb.get("ERROR_TITLE"), null);
					valid = false;
				}
			}

			return valid;
		}

		/**
		 * Returns true if the stoplist is unique.
		 */
		private boolean isNameUnique(int row, String name, List<StoplistType> stopLists)
		{
			if (stopLists == null)
			{
				return true;
			}

			int index = 0;
			// Compares exactly and case-sensitively with every other row's name after stripping
			// quotes from the candidate; its own row is skipped by index, so keeping a name
			// unchanged is not a duplicate.
			for (StoplistType stopList : stopLists)
			{
				if (row != index)
				{
					String existingStop = stopList.getName();
					if (existingStop.compareTo(StringUtils.trimDoubleQuotes(name)) == 0)
					{
						MessageDialog
								.error(
								Ide.getMainWindow(),
								DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPLIST"),
								DialogsLrb.get("ERROR_TITLE"), null);
						return false;
					}
				}
				index++;
			}
			return true;
		}
	}

	/**
	 * The widths of the columns in the stopword table.
	 */
	private int[] _stopwordColumnWidths =
	{
		180, 100, 100
	};

	/**
	 * Table model for the stopwords of the selected stoplist.
	 */
	private class StopwordTableModel extends SimpleBaseTableModel
	{
		/**
		 * The names of the columns in the model.
		 */
		private String[] _stopwordColumnNames =
		{
			DialogsLrb.get("STOPLIST_COLUMN_NAME"),
			DialogsLrb.get("STOPLIST_COLUMN_TYPE"),
			DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
		};

		/**
		 * The indices of the columns
		 */
		private static final int STOPWORD_NAME = 0;

		private static final int STOPWORD_TYPE = 1;

		private static final int STOPWORD_LANGUAGE = 2;

		private static final int STOPWORD_COLUMN_COUNT = 3;

		/**
		 * Stoplist whose tokens are shown; null when zero or several stoplists are selected,
		 * giving zero rows.
		 */
		private StoplistType _stoplist;

		public StopwordTableModel(StoplistType stoplist)
		{
			_stoplist = stoplist;
			setColumnIdentifiers(_stopwordColumnNames);
			setRowCount(getRowCount());
			// Three columns: name, type and language.
			setColumnCount(STOPWORD_COLUMN_COUNT);
		}

		/**
		 * Only repoints the model; callers follow with resetNiceTableModel to fire the change and
		 * refresh the table.
		 */
		public void resetModel(StoplistType stoplist)
		{
			_stoplist = stoplist;
		}

		@Override
		public int getRowCount()
		{
			// No stoplist, or no stop tokens element, gives zero rows.
			if (_stoplist != null && _stoplist.getStopTokens() != null)
			{
				return _stoplist.getStopTokens().getToken().size();
			}

			return 0;
		}

		/** @see TableModel#isCellEditable(int,int) */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if (columnIndex == STOPWORD_NAME)
			{
				return true;
			}

			return false;
		}

		/**
		 * Remove the selected rows.
		 * 
		 * @param rows
		 */
		public void removeSelectedRows(int[] rows)
		{
			// Same collect-then-remove approach as the stoplist model, so model indices stay valid
			// while gathering.
			Vector<StoplistType.StopTokens.Token> removeStopTokens =
				new Vector<StoplistType.StopTokens.Token>();
			StoplistType.StopTokens.Token StopToken = null;

			for (int i = 0; i < rows.length; i++)
			{
				StopToken = _stoplist.getStopTokens().getToken().get(rows[i]);
				removeStopTokens.add(StopToken);
			}

			_stoplist.getStopTokens().getToken().removeAll(removeStopTokens);
			setRowCount(_stoplist.getStopTokens().getToken().size());
			// The stoplist's type and language are updated after its tokens change, as in the add
			// and import paths.
			AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
			_dirty = true;
		}

		/** @see TableModel#getValueAt(int,int) */
		@Override
		public Object getValueAt(int row, int column)
		{
			assert row >= 0 && row < getRowCount() : "row out of bounds!";
			assert column >= 0 && column < getColumnCount() : "column out of bounds";

			if (_stoplist.getStopTokens() == null
				|| _stoplist.getStopTokens().getToken().size() == 0)
			{
				return null;
			}
			else
			{
				StoplistType.StopTokens.Token currentToken =
					_stoplist.getStopTokens().getToken().get(row);
				String stopTokenString = null;

				// Type and language show their toHuman display forms, which are also what the row
				// filter matches against.
				switch (column)
				{
					case STOPWORD_NAME:
						stopTokenString = currentToken.getItem();
						break;
					case STOPWORD_TYPE:
						stopTokenString =
							ServerConstants.StopTokenType
							.toHuman(
							currentToken.getType());
						break;
					case STOPWORD_LANGUAGE:
						stopTokenString =
							ServerConstants.StoplistLanguage
							.toHuman(
							currentToken.getLanguage());
						break;
					default:
						stopTokenString = null;
						assert false : "Out of bounds column";
						break;
				}

				return stopTokenString;
			}
		}

		/** @see TableModel#setValueAt(Object,int,int) */
		@Override
		public void setValueAt(Object value, int row, int column)
		{
			assert row >= 0 && row < getRowCount() : "row out of bounds!";
			assert column >= 0 && column < getColumnCount() : "column out of bounds";

			StoplistType.StopTokens.Token currentToken =
				_stoplist.getStopTokens().getToken().get(row);

			switch (column)
			{
				case STOPWORD_NAME:
				{
					String newValue = null;
					if (value != null)
					{
						newValue = ((String)value).trim();
					}

					// The duplicate check uses the token's current language and type with the new
					// item; a rejected value leaves the token unchanged.
					if (!validateStopwords(row, newValue,
							currentToken.getLanguage(),
							currentToken.getType(),
							_stoplist.getStopTokens()
								.getToken()))
					{
						return;
					}

					_dirty = true;
					currentToken.setItem(newValue);
					_dirty = true;
				}
				break;

				default:
					assert false : "Invalid option";
					break;
			}
		}

		/**
		 * Validates the stopword.
		 */
		private boolean validateStopwords(int row, String stopword,
			String language, String type, List<StoplistType.StopTokens.Token> stopTokens)
		{
			boolean valid = true;
			if (stopword == null || stopword.length() == 0)
			{
				MessageDialog.error(Ide.getMainWindow(),
					DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"),
					DialogsLrb.get("ERROR_TITLE"), null);
				valid = false;
			}
			else
			{
				int index = 0;

				for (StoplistType.StopTokens.Token stopToken : stopTokens)
				{
					// Tokens are compared by language, type and item joined with colons,
					// case-sensitively. Example: language L, type T and item foo give "L:T:foo";
					// another row with the same three values is a duplicate, one with item Foo is
					// not.
					String newStop = language + ":" + type + ":" + stopword;
					String existingStop =
						stopToken.getLanguage() + ":" + stopToken.getType()
							+ ":" + stopToken.getItem();

					// Its own row is skipped by index, so saving an unchanged item passes.
					if (row != index && newStop.compareTo(existingStop) == 0)
					{
						MessageDialog
								.error(
								Ide.getMainWindow(),
								DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"),
								DialogsLrb.get("ERROR_TITLE"), null);
						return false;
					}
					index++;
				}
			}
			return valid;
		}
	}

	/**
	 * Plain text-field editor for stopword names; static because it needs no panel state.
	 */
	private static class StopwordEditor extends AbstractCellEditor
		implements TableCellEditor
	{
		private JTextField _textField;

		/**
		 * Constructs the StopwordEditor instance.
		 */
		public StopwordEditor()
		{
			// One text field is reused for every edited cell.
			_textField = new JTextField();

			_textField.addActionListener
			(
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// Pressing Enter commits the edit, which passes the text on to
						// StopwordTableModel.setValueAt.
						fireEditingStopped();
					}
				}
			);
		}

		/**
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
		 *      java.lang.Object, boolean, int, int)
		 */
		@Override
		public Component getTableCellEditorComponent(
			JTable aTable, Object value, boolean aIsSelected, int aRow,
			int aColumn)
		{
			// A value that is neither a String nor null leaves the field's previous text in place.
			if (value instanceof String)
			{
				_textField.setText((String)value);
			}
			else if (value == null)
			{
				_textField.setText("");
			}
			return (_textField);
		}

		/**
		 * @see javax.swing.CellEditor#getCellEditorValue()
		 */
		@Override
		public Object getCellEditorValue()
		{
			return _textField.getText();
		}

		public void setDocument(Document document)
		{
			// Replaces the field's document; initUI installs its TextFieldLimit this way before
			// any editing.
			_textField.setDocument(document);
		}
	}

	/**
	 * @see DialogDisplayer#getDialogTitle()
	 */
	@Override
	protected String getDialogTitle() {
		return DialogsLrb.get("STOPLIST_DIALOG");
	}

	/**
	 * @see DialogDisplayer#getHelpTopic()
	 */
	@Override
	protected String getHelpTopic() {
		// Also registered on the panel itself in initUI through HelpUtils.setHelpID.
		return "stoplist";
	}

}
