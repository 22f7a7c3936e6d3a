/*
 * Provides a dialog panel for viewing and editing one stoplist: a name field, a language label,
 * and a sortable, filterable table of its stop tokens with add, import and remove buttons. The
 * constructor takes the stoplist object returned by MetaDataHelper.copyMetadataObject, then builds
 * the widgets, binds the resources and wires the table. StopwordTableModel reads tokens straight
 * from the current _stoplist, and the add and import dialogs swap in a new stoplist that the model
 * is then pointed at. The word/theme toggles and the search field only update shared fields;
 * configureSorting reapplies _tokenFilter, which reads those fields. doWork validates the name and
 * writes it back, _dirty records any change, and getStoplist hands the result to the caller.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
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
import oracle.dmt.dataminer.controls.DataMinerTable;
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
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType.StopTokens;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType.StopTokens.Token;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

public class StoplistDetailsPanel extends DialogDisplayer<AbstractBuildNode> implements SearchListener {
    private JPanel _parent;
    private BuildNodeType _buildNodeType = null;
    private StoplistType _stoplist;
    /**
     * Passed to isNameUnique as the list of existing stoplist names; while it is null that check
     * reports every name as unique.
     */
    private ArrayList<String> _stoplists = null;
    /**
     * Set by add, import, row removal, cell edits and a changed name; callers read it through
     * isDirty.
     */
    private boolean _dirty;
    private StopwordTableModel _stopwordModels;
    private GenericTable _stopwordTable = new DataMinerTable();
    private SearchField _searchField;
    private String _searchText;
    /**
     * Holds the category from the last search event; _tokenFilter only applies search text when
     * both this and _searchText are non-null.
     */
    private transient SearchCategory _searchCategory;

    private JButton _stopwordImportBtn;
    private JButton _stopwordRemoveBtn;
    private JButton _stopwordAddBtn;
    private ToggleToolButton _showWords;
    private ToggleToolButton _showThemes;
    /**
     * These two flags decide which token types _tokenFilter lets through; init sets them from the
     * parent panel's type and the toolbar toggles change them later.
     */
    private boolean _bShowWords;
    private boolean _bShowThemes;

    private boolean _isTokenTransType;
    /**
     * Stored so configureSorting can reattach the same filter each time the sorter is rebuilt or
     * refreshed.
     */
    private transient RowFilter<StopwordTableModel, Integer> _tokenFilter;
    /**
     * Command ids for the IdeActions behind the word and theme toggle buttons.
     */
    private static final int SHOW_STOPWORDS =
        Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.build" + ".showWords");
    private static final int SHOW_STOPTHEMES =
        Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.build" + ".showThemes");

    private ComponentWithTitlebar<JComponent> StopwordComponentWithTitlebar;
    private JLabel jLanguageLabel;
    private JLabel jLanguageValueLabel;
    private JLabel jStoplistLabel;
    private JTextField jStoplistTextField;

    public StoplistDetailsPanel(Context context, AbstractBuildNode buildNode, BuildNodeType buildNodeType,
                                JPanel parent, StoplistType stoplist) {
        super(context, buildNode);
        assert context != null : "Context must not be null.";
        assert buildNode != null : "AbstractBuildNode node must not be null.";
        init(buildNodeType, parent, stoplist);
    }

    /**
     * Picks the token mode and the initially shown token type from the parent panel's class. If
     * the parent matches none of the listed panels, both show flags stay false, so the table shows
     * no rows until a toggle is pressed, and isThemeTransformType reports true. initComponents
     * must run before initRes and initUI because both use the widgets it creates.
     */
    private void init(BuildNodeType buildNodeType, JPanel parent, StoplistType stoplist) {
        _buildNodeType = buildNodeType;
        _parent = parent;

        if (_parent instanceof TextTransColumnSettingTokenPanel) {
            _isTokenTransType = true;
            _bShowWords = true;
        } else if (_parent instanceof TextTransColumnSettingThemePanel) {
            _isTokenTransType = false;
            _bShowThemes = true;
        } else if (_parent instanceof TextSettingsTokenPanel) {
            _isTokenTransType = true;
            _bShowWords = true;
        } else if (_parent instanceof TextSettingsSynonymPanel) {
            _isTokenTransType = true;
            _bShowWords = true;
        } else if (_parent instanceof TextSettingsThemePanel) {
            _isTokenTransType = false;
            _bShowThemes = true;
        }

        _stoplist = (StoplistType) MetaDataHelper.copyMetadataObject(stoplist);
        _dirty = false;

        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Pairs each caption label with the field it describes, using the resource strings for its
        // text.
        ResourceUtils.resLabel(jStoplistLabel, jStoplistTextField, DialogsLrb.get("BUILD_TEXT_STOPLIST"));
        ResourceUtils.resLabel(jLanguageLabel, jLanguageValueLabel, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
    }

    @Override
    public void initUI() {
        HelpUtils.setHelpID(this, getHelpTopic());

        jStoplistTextField.setText(_stoplist.getName());
        // The name is editable only when the current name does not map, through
        // StoplistLanguage.toSchema, to a default stoplist language.
        jStoplistTextField.setEditable(!oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage.isDefault(oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage.toSchema(_stoplist.getName())));

        _stopwordModels = new StopwordTableModel(_stoplist);
        JScrollPane machScroller = new JScrollPane(_stopwordTable);
        StopwordComponentWithTitlebar.setComponent(machScroller);
        ControlBar bar = new ControlBar();
        StopwordComponentWithTitlebar.setControlBar(bar);
        // Creates the toolbar buttons before anything calls enableControls, which enables and
        // disables them.
        installStopwordItemFilterActions(bar);
        _stopwordTable.setModel(_stopwordModels);
        _stopwordTable.setResizeColumnOnDoubleClick(true);
        _stopwordTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _stopwordTable.setAutoResizeMode(GenericTable.AUTO_RESIZE_OFF);
        _stopwordTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _stopwordTable.setColumnSelectorAvailable(true);
        _stopwordTable.setShowToolTips(true);
        _stopwordTable.setUpdateSelectionOnSort(true);
        _stopwordTable.setRowSelectionAllowed(true);

        // The name column is the only editable one; its editor gets a TextFieldLimit document
        // built with 4000.
        TableColumn myTableColumn = _stopwordTable.getColumnModel().getColumn(0);
        StopwordEditor stopwordEditor = new StopwordEditor();
        stopwordEditor.setDocument(new TextFieldLimit(4000));
        myTableColumn.setCellEditor(stopwordEditor);

        // Shows rows of the selected token types that match the search text in the chosen column
        _tokenFilter = new RowFilter<StopwordTableModel, Integer>() {

            // Checks the token type first, then, if a search is active, requires the chosen
            // column's text to start with the search text, ignoring case. The column is picked by
            // matching the category label against the column-name resources. For example, with
            // words shown and search "th" in the name column, a word row "the" passes and "a" does
            // not. A theme row fails while themes are hidden, whatever the search. A label that
            // matches no column lets every row of a shown type through.
            @Override
            public boolean include(RowFilter.Entry<? extends StopwordTableModel, ? extends Integer> entry) {
                boolean bInclude = false;
                boolean bFilterResult = false;
                boolean bSearch = (_searchText != null && _searchCategory != null);
                Integer row = entry.getIdentifier();
                StopwordTableModel stopwordTableModel = entry.getModel();
                // Column 1 holds the display form from toHuman, so the word/theme test runs on
                // that text.
                String tokenType = (String) stopwordTableModel.getValueAt(row, 1);
                if (_bShowWords && oracle.dmt.dataminer.server.ServerConstants.StopTokenType.isWord(tokenType)) {
                    bFilterResult = true;
                } else if (_bShowThemes && oracle.dmt.dataminer.server.ServerConstants.StopTokenType.isTheme(tokenType)) {
                    bFilterResult = true;
                }
                String searchTextLowerCase = (_searchText != null) ? _searchText.toLowerCase() : null;

                if (bFilterResult && bSearch && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_NAME"))) {
                    String obj = (String) stopwordTableModel.getValueAt(row, 0);
                    if (obj.toLowerCase().startsWith(searchTextLowerCase))
                        bInclude = true;
                } else if (bFilterResult && bSearch &&
                           _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_TYPE"))) {
                    String obj = (String) stopwordTableModel.getValueAt(row, 1);
                    if (obj.toLowerCase().startsWith(searchTextLowerCase))
                        bInclude = true;
                } else if (bFilterResult && bSearch &&
                           _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE"))) {
                    String obj = (String) stopwordTableModel.getValueAt(row, 2);
                    if (obj.toLowerCase().startsWith(searchTextLowerCase))
                        bInclude = true;
                } else if (bFilterResult) {
                    bInclude = true;
                }
                return bInclude;
            }
        };

        // Attaches the sorter and the filter only now, after _tokenFilter exists.
        configureSorting();

        // Applies 180, 100 and 100 pixels to columns 0, 1 and 2, in array order.
        int columnNbr = 0;
        for (int width : _stopwordColumnWidths) {
            _stopwordTable.getColumnModel().getColumn(columnNbr++).setPreferredWidth(width);
        }

        _stopwordTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // Skips events while a drag selection is still adjusting, so the remove button
                    // is updated once per finished selection.
                    DefaultListSelectionModel model = (DefaultListSelectionModel) e.getSource();
                    if (model != null && model.getValueIsAdjusting())
                        return;
                    enableControls();
                }
            });

        enableControls();
    }


    /**
     * Fills the title-bar control bar in this order: word toggle, theme toggle, separator, import,
     * remove, add, search field.
     */
    private void installStopwordItemFilterActions(ControlBar controlBar) {

        IdeAction action = IdeAction.get(SHOW_STOPWORDS);
        _showWords = new ToggleToolButton(action);
        _showWords.setIcon(OracleIcons.getIcon("text.png"));
        _showWords.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPWORDS_TIP"));
        controlBar.add(_showWords);
        // Starts the toggle in the state init chose, so the button matches what the filter shows.
        _showWords.setSelected(_bShowWords);
        _showWords.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ToggleToolButton btn = (ToggleToolButton) e.getSource();
                    _bShowWords = btn.isSelected();
                    // Reapplying the sorter reruns the filter so rows of the toggled type appear
                    // or vanish.
                    configureSorting();
                }
            });

        IdeAction actionClass = IdeAction.get(SHOW_STOPTHEMES);
        _showThemes = new ToggleToolButton(actionClass);
        _showThemes.setIcon(OracleIcons.getIcon("catalog.png"));
        _showThemes.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPTHEMES_TIP"));
        controlBar.add(_showThemes);
        controlBar.addSeparator();
        _showThemes.setSelected(_bShowThemes);
        _showThemes.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ToggleToolButton btn = (ToggleToolButton) e.getSource();
                    _bShowThemes = btn.isSelected();
                    configureSorting();
                }
            });

        _stopwordImportBtn = new JButton(OracleIcons.getIcon("messageAsync.png"));
        _stopwordImportBtn.setToolTipText(DialogsLrb.get("STOPLIST_IMPORT_STOPWORD_TOOLTIP"));
        _stopwordImportBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    processImport();
                }
            });
        controlBar.add(_stopwordImportBtn);

        _stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _stopwordRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
        _stopwordRemoveBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Converts view indices to model indices, because the view is sorted and
                    // filtered while removeSelectedRows indexes the underlying token list.
                    int[] row = _stopwordTable.getSelectedRowsInModel();
                    if (row.length > 0) {
                        _stopwordModels.removeSelectedRows(row);
                        // Refreshes the table after removal and drops the selection, whose indices
                        // no longer match.
                        resetNiceTableModel(_stopwordModels);
                        enableControls();
                    }
                }
            });

        controlBar.add(_stopwordRemoveBtn);

        _stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
        _stopwordAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
        _stopwordAddBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    processAdd();
                }
            });
        controlBar.add(_stopwordAddBtn);

        _searchField = new SearchField(SearchField.Style.FILTER);
        _searchField.setPreferredSize(new Dimension(200, 10));
        // These labels must equal those compared in _tokenFilter, or the search would fall through
        // to showing all rows of the shown types.
        SearchCategory[] searchCategories =
        { new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_NAME")),
          new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_TYPE")),
          new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")) };
        for (SearchCategory cat : searchCategories)
            _searchField.addCategory(cat);

        controlBar.add(_searchField);
        _searchField.addSearchListener(this);
    }

    /**
     * Fires a full data change, clears the selection, which may now point at wrong rows, and
     * reapplies sorting and filtering to the new contents.
     */
    private void resetNiceTableModel(StopwordTableModel model) {
        model.fireTableDataChanged();
        _stopwordTable.clearSelection();
        _stopwordTable.updateUI();
        configureSorting();
    }

    /**
     * Builds the sorter once, ascending on the name column and re-sorting on updates; later calls
     * reuse it. Setting the row filter again, even to the same object, makes the sorter re-filter
     * and re-sort, so callers use this method to refresh the view after a toggle, a search or a
     * data change.
     */
    public void configureSorting() {
        TableRowSorter<StopwordTableModel> sorter =
            (TableRowSorter<StopwordTableModel>) _stopwordTable.getRowSorter();
        if (sorter == null) {
            sorter = new TableRowSorter<StopwordTableModel>(_stopwordModels);
            List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
            keys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
            sorter.setSortKeys(keys);
            sorter.setSortsOnUpdates(true);

        }
        sorter.setRowFilter(_tokenFilter);
        _stopwordTable.setRowSorter(sorter);
    }

    /**
     * Records the new search text and category, then reapplies the filter and scrolls to any
     * selected row.
     */
    public void searchPerformed(SearchEvent searchEvent) {
        _searchCategory = searchEvent.getSearchCategory();
        _searchText = searchEvent.getSearchText();
        configureSorting();
        _stopwordTable.scrollToSelection();
    }

    /**
     * Handles a category switch in the same way as a search, since the same text may now match a
     * different column.
     */
    public void searchCategoryChanged(SearchEvent searchEvent) {
        _searchCategory = searchEvent.getSearchCategory();
        _searchText = searchEvent.getSearchText();
        configureSorting();
        _stopwordTable.scrollToSelection();
    }

    /**
     * Opens the import dialog on the current stoplist. Nothing changes unless the dialog returns
     * true and reports itself dirty. In that case its stoplist replaces _stoplist, the model is
     * pointed at it before the data-change event so the table reads the new tokens, and the
     * language label is refreshed.
     */
    private void processImport() {

        AddStopwordsFromFeaturesPanel addStopwordListPanel =
            new AddStopwordsFromFeaturesPanel(getContext(), this, getData(), _buildNodeType, _stoplist);
        addStopwordListPanel.load();
        if (addStopwordListPanel.showAsDialog(this))
            if (addStopwordListPanel.isDirty()) {
                _dirty = true;
                _stoplist = addStopwordListPanel.getStoplist();
                _stopwordModels.resetModel(_stoplist);
                resetNiceTableModel(_stopwordModels);
                AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
                enableControls();
            }
    }

    /**
     * Same flow as processImport, using the add dialog; the model is repointed before the refresh
     * so the table reads the new token list.
     */
    private void processAdd() {
        AddStopwordsPanel addStopwordsPanel = new AddStopwordsPanel(getContext(), null, this, _stoplist);
        if (addStopwordsPanel.showAsDialog(this))
            if (addStopwordsPanel.isDirty()) {
                _dirty = true;
                _stoplist = addStopwordsPanel.getStoplist();
                _stopwordModels.resetModel(_stoplist);
                resetNiceTableModel(_stopwordModels);
                AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
                enableControls();
            }
    }

    /**
     * Shows the stoplist's own language only for a "Basic" stoplist; any other type shows the
     * display form of "Multi". Add is always enabled, while remove needs at least one selected
     * row.
     */
    private void enableControls() {

        String language = null;
        if (_stoplist.getType().equals("Basic"))
            language =
                    oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage.toHuman(_stoplist.getLanguage());
        else
            language =
                    oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage.toHuman("Multi");
        jLanguageValueLabel.setText(language);

        _stopwordAddBtn.setEnabled(true);

        int[] selectedRows = _stopwordTable.getSelectedRowsInModel();
        _stopwordRemoveBtn.setEnabled(selectedRows.length > 0);

    }

    /**
     * Writes the trimmed text field contents into the stoplist name.
     */
    private void updateNode() {
        // Called only from doWork, after the name has passed validation and a change has been
        // detected.
        String stoplistTitle = jStoplistTextField.getText().trim();
        _stoplist.setName(stoplistTitle);

    }

    public boolean isTokenTransformType() {
        return _isTokenTransType;
    }

    /**
     * Always the opposite of isTokenTransformType.
     */
    public boolean isThemeTransformType() {
        return !_isTokenTransType;
    }


    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Scans the existing names, skipping the entry equal to the stoplist's current name, so
     * keeping the same name is never a clash. For example, with names [A, B] and current name A,
     * the value B matches the second entry, shows the duplicate error and returns false, while the
     * value A returns true. Only the first clash is reported. A null list returns true.
     */
    private boolean isNameUnique(String indexName, String value, List<String> indexNames) {
        boolean bRet = false;
        if (indexNames == null) {

            bRet = true;
        } else {
            boolean b = true;
            for (Iterator<String> i = indexNames.iterator(); i.hasNext(); ) {
                String existingValue = i.next();
                if (!indexName.equals(existingValue))
                    if (existingValue.equals(value)) {
                        b = false;
                        MessageDialog.error(Ide.getMainWindow(),
                                            DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPLIST"),
                                            DialogsLrb.get("ERROR_TITLE"), null);
                        break;
                    }
            }
            bRet = b;
        }
        return bRet;
    }

    @Override
    public boolean doWork() {
        boolean b = true;
        String value = jStoplistTextField.getText().trim();
        if (value == null || value.length() == 0) {
            String str = DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY");
            MessageDialog.error(Ide.getMainWindow(), str, DialogsLrb.get("ERROR_TITLE"), null);
            b = false;
        } else {
            boolean filter = isNameUnique(_stoplist.getName(), value, _stoplists);
            if (!filter)
                return false;
            if (!AttributeNameValidator.isNameLengthValidInDB(_context, value, false)) {
                MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"),
                                    DialogsLrb.get("ERROR_TITLE"), null);
                b = false;
            }
        }
        if (b) {
            // checkDataLossWithMsg returns true when the name would lose data, so a true result
            // fails validation.
            b = !StringUtils.checkDataLossWithMsg(_context, value, DialogsLrb.get("ERROR_TITLE"));
        }

        if (b) {
            // Compares against the old name before updateNode overwrites it; a rename alone is
            // enough to mark the panel dirty.
            if (!_stoplist.getName().equals(value))
                _dirty = true;
            if (_dirty) {
                updateNode();
            }
        }
        return b;
    }

    /**
     * Creates the widgets with placeholder texts; initUI later sets the text field and
     * enableControls sets the language value label.
     */
    private void initComponents() {

        jStoplistLabel = new JLabel();
        jStoplistTextField = new JTextField();
        jLanguageLabel = new JLabel();
        jLanguageValueLabel = new JLabel();
        StopwordComponentWithTitlebar = new ComponentWithTitlebar<JComponent>();

        jStoplistLabel.setText("Stoplist:");

        jStoplistTextField.setText("jTextField1");

        jLanguageLabel.setText("Language:");

        jLanguageValueLabel.setText("jLabel3");

        // Lays out two label/value rows above the token table, which takes up the remaining width
        // and height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jStoplistLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                          Short.MAX_VALUE)
                            .addComponent(jLanguageLabel, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(jLanguageValueLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                          Short.MAX_VALUE)
                            .addComponent(jStoplistTextField, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))))
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jStoplistLabel)
                    .addComponent(jStoplistTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLanguageLabel)
                    .addComponent(jLanguageValueLabel))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                .addContainerGap()));

    }

    public StoplistType getStoplist() {
        return _stoplist;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("STOPLIST_DETAILS_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "stoplist_details";
    }


    private static final int[] _stopwordColumnWidths = { 180, 100, 100 };

    /**
     * Serves rows directly from the stoplist's token list, so the row count and cell values always
     * follow that list; only the name column accepts edits.
     */
    private class StopwordTableModel extends SimpleBaseTableModel {


        private final String[] _stopwordColumnNames =
        { DialogsLrb.get("STOPLIST_COLUMN_NAME"), DialogsLrb.get("STOPLIST_COLUMN_TYPE"),
                                                  DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE") };
        private static final int STOPWORD_NAME = 0;
        private static final int STOPWORD_TYPE = 1;
        private static final int STOPWORD_LANGUAGE = 2;
        private static final int STOPWORD_COLUMN_COUNT = 3;
        /**
         * Separate from the outer _stoplist; resetModel must be called whenever the outer field is
         * replaced, or the table keeps showing the old list.
         */
        private StoplistType _stoplist;

        public StopwordTableModel(StoplistType stoplist) {
            _stoplist = stoplist;
            setColumnIdentifiers(_stopwordColumnNames);
            setRowCount(getRowCount());
            setColumnCount(STOPWORD_COLUMN_COUNT);
        }

        /**
         * Only swaps the reference; the caller must fire a data change, as resetNiceTableModel
         * does, for the table to redraw.
         */
        public void resetModel(StoplistType stoplist) {
            _stoplist = stoplist;
        }

        @Override
        public int getRowCount() {

            // A missing stoplist or missing StopTokens counts as zero rows instead of failing.
            if (_stoplist == null || _stoplist.getStopTokens() == null)
                return 0;
            else
                return _stoplist.getStopTokens().getToken().size();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (column == STOPWORD_NAME)
                return true;
            else
                return false;
        }

        @Override
        public Object getValueAt(int row, int column) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert column >= 0 && column < getColumnCount() : "column out of bounds";
            // Returns null for every cell when the list is absent or empty.
            if (_stoplist.getStopTokens() == null || _stoplist.getStopTokens().getToken().size() == 0)
                return null;
            StopTokens.Token token = _stoplist.getStopTokens().getToken().get(row);
            String data = null;
            // Type and language come out in display form through toHuman, while the name is
            // returned unchanged.
            switch (column) {
            case STOPWORD_TYPE:
                data = oracle.dmt.dataminer.server.ServerConstants.StopTokenType.toHuman(token.getType());
                break;
            case STOPWORD_NAME:
                data = token.getItem();
                break;
            case STOPWORD_LANGUAGE:
                data = oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage.toHuman(token.getLanguage());
                break;
            default:
                assert false : "Out of bounds column";
            }
            return data;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert column >= 0 && column < getColumnCount() : "column out of bounds";
            StopTokens.Token token = _stoplist.getStopTokens().getToken().get(row);
            switch (column) {
            case STOPWORD_NAME: {
                String item = null;
                if (value != null)
                    item = ((String) value).trim();

                boolean b =
                    validateStopwords(row, item, token.getLanguage(), token.getType(), _stoplist.getStopTokens().getToken());
                if (!b)
                    return;
                _dirty = true;
                token.setItem(item);
                break;
            }
            case STOPWORD_TYPE:
            case STOPWORD_LANGUAGE:
            default:
                assert false : "Invalid option";
                break;
            }
        }

        /**
         * Collects the tokens for all given indices first and removes them in one removeAll call,
         * so earlier removals cannot shift later indices. For example, rows [1, 3] of [a, b, c, d]
         * collect b and d, leaving [a, c]. The row count, the stoplist's type and language, and
         * _dirty are then updated.
         */
        public void removeSelectedRows(int[] rows) {

            Vector<Token> removedTokens = new Vector<Token>();
            Token element = null;
            for (int fx = 0; fx < rows.length; fx++) {
                element = _stoplist.getStopTokens().getToken().get(rows[fx]);
                removedTokens.add(element);
            }
            _stoplist.getStopTokens().getToken().removeAll(removedTokens); // remove items
            setRowCount(_stoplist.getStopTokens().getToken().size());
            AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
            _dirty = true;
        }

        /**
         * Rejects an empty name. Otherwise it builds a "language:type:item" key from the raw token
         * values and compares it exactly, with case mattering, against each other row's key. For
         * example, "L:T:the" clashes with another row "L:T:the" but not with "L:T:The", nor with
         * "L:X:the", which has a different type.
         */
        private boolean validateStopwords(int row, String strItem, String language, String type,
                                          List<StopTokens.Token> currentTokens) {
            boolean bRet = true;
            if (strItem == null || strItem.length() == 0) {
                MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"),
                                    DialogsLrb.get("ERROR_TITLE"), null);
                bRet = false;
            } else {
                int fx = 0;

                for (StopTokens.Token token : currentTokens) {
                    String newString = language + ":" + type + ":" + strItem;
                    String oldString = token.getLanguage() + ":" + token.getType() + ":" + token.getItem();
                    // The edited row is skipped, so committing a name unchanged is not a
                    // duplicate.
                    if (row == fx) {

                    } else {
                        int diff = newString.compareTo(oldString);
                        if (diff == 0) {
                            bRet = false;
                            break;
                        }
                    }
                    fx++;
                }
                if (!bRet) {
                    MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"),
                                        DialogsLrb.get("ERROR_TITLE"), null);
                }
            }
            return bRet;
        }
    }

    /**
     * A single-text-field editor; pressing Enter in the field stops editing, so the table commits
     * the text through setValueAt.
     */
    private static class StopwordEditor extends AbstractCellEditor implements TableCellEditor {
        private JTextField _textField;

        public StopwordEditor() {
            _textField = new JTextField();
            _textField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        StopwordEditor.this.fireEditingStopped();
                    }
                });
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                                     int column) {
            if (value instanceof String) {
                _textField.setText((String) value);
            } else if (value == null) {
                // A null cell value opens the editor empty.
                _textField.setText("");
            }
            return _textField;
        }

        @Override
        public Object getCellEditorValue() {
            return _textField.getText();
        }

        /**
         * Replaces the field's document; initUI uses this to install the TextFieldLimit.
         */
        public void setDocument(Document document) {
            _textField.setDocument(document);
        }
    }

}
