/*
 * Shows the itemsets of an association-rules model in a sortable, filterable table, with an HTML
 * detail pane for the selected row. Construction builds the widgets and then starts a LoadUI
 * worker, which fills an ARItemSetsViewerState in the background and installs its table model on
 * the event thread. While a load runs, the filter field and content combo stay disabled and a
 * one-row message table stands in for the data. The loading and loaded flags, the partition being
 * shown and the filter-panel setup are held by ARItemSetsMainPanel, which also starts reloads
 * through setFilterState or prepareReload. The detail HTML is built by filling placeholders in a
 * template loaded once from the classpath.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.ItemSet;
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.dmt.dataminer.server.model.RuleContentOption;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

/**
 * Panel holding the itemset table, the content-option combo and the search filter; it writes
 * rendered detail HTML into the separate ARItemSetsDetailViewer it is given.
 */
public class ARItemSetsViewer extends JPanel {
    // logging support
    private static final Logger theLogger =
        Logger.getLogger(ARItemSetsViewer.class.getName());

    /**
     * Created by the first LoadUI run and reused by reloads; handlers that read it rely on the
     * controls staying disabled until that first load has finished.
     */
    ARItemSetsViewerState _state;
    ARItemSetsMainPanel _mainPanel;
    ARItemSetsDetailViewer _detailPanel;
    Context _context;

    /**
     * Search category codes passed to _state.getFilteredItemSets;
     * translateSearchCategoryToConstant maps the selected category label to one of them.
     */
    public static final int ITEMSETS_FILTER_ITEMS_SUBSTRING = 0;
    public static final int ITEMSETS_FILTER_ITEMS_PREFIX_AND = 1;
    public static final int ITEMSETS_FILTER_ITEMS_PREFIX_OR = 2;

    // Placeholders for html detail panel
    String ITEMSET_ID_LABEL = "[ITEMSET_ID_LABEL]";
    String ITEMSET_ID_VALUE = "[ITEMSET_ID_VALUE]";
    String ITEMSET_DETAIL = "[ITEMSET_DETAIL]";
    String SUPPORT_LABEL = "[SUPPORT_LABEL]";
    String SUPPORT_VALUE = "[SUPPORT_VALUE]";
    String LENGTH_LABEL = "[LENGTH_LABEL]";
    String LENGTH_VALUE = "[LENGTH_VALUE]";
    String ITEM_LIST_LABEL = "[ITEM_LIST_LABEL]";

    /**
     * Created in setupFilterControl, so it is null until initUI has run.
     */
    private SearchField _jFilterCtl; // static search filter
    /**
     * Guards setLoaded so the main panel's filter panel gets its initial state only once.
     */
    private boolean _loadedFilterSetting = false; // have we loaded the entire filter panel with cached data
    private boolean _modelEmpty = false;

    /**
     * Holds one of the ITEMSETS_FILTER_ITEMS_* codes and is reused when done() reapplies existing
     * filter text after a reload.
     */
    private int _currentSearchCategory = 0;
    private SearchCategory _defaultSearchCategory =
        new SearchCategory(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_SUBSTRING"));

    /**
     * Last content option applied; the combo listener compares against it to skip redundant
     * refreshes, and getDetailItemsetString uses it to format items.
     */
    private RuleContentOption _currentItemsetContentOption = RuleContentOption.SUBNAME;

    private String _htmlHeader = "<html>\n<body>";
    private String _htmlFooter = "</body>\n</html>";

    /**
     * Stays the empty buffer if the template fails to load, so detail text would then hold only
     * the header and footer.
     */
    private StringBuffer _itemsetHTMLTemplate = new StringBuffer();

    // Data Formatting Utilties
    private static Preferences _p = Preferences.getPreferences();
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings =
        ModelViewerPreferenceSettings.getInstance(_p);
    /**
     * Percent format with precision from the viewer preferences; done() resets its digit counts
     * after each load, and this same object is handed to _barRenderer for its labels.
     */
    private NumberFormat _labelFormat =
        NumericFormat.getInstance(true, _modelViewerPrefenceSettings.getPercentagePrecisionLevel(),
                                  0, 0);
    /**
     * Support-column renderer built with 100 as its scale value and label formatting by
     * _labelFormat.
     */
    private HistogramBarRenderer _barRenderer =
        new HistogramBarRenderer(100L, true, _labelFormat);

    /**
     * Shows "shown out of total" counts, set by loadRowsOutOfTotalLabel.
     */
    JLabel _jRowsOutOfTotalLabel =
        new JLabel(); // To display status of how many rules are shown out of total rules.
    // TABLE COMPONENT
    private GenericTable _jItemsetsGenericTable = new DataMinerTable();

    JScrollPane jScrollPane1;

    private JComponent _findPane;
    // initialized from resource bundle
    private String _jSelectSingleItemsetMesg;

    /**
     * Kinds of one-row message that loadEmptyRulesTable can show in place of data.
     */
    private static enum ItemSetQueryMessages {
        ERROR, LOADING, NO_RESULTS_RETURNED, NO_ITEMSETS_IN_MODEL
    };

    /**
     * Supplied from outside; set back to UNBLOCKED at the end of every LoadUI run.
     */
    private BlockingComponent overLayPanel = null;

    public void setBlockingComponent(BlockingComponent overLayPanel) {
        this.overLayPanel = overLayPanel;
    }

    /** Creates new form ARItemSetsViewer 
     *  
     */
    public ARItemSetsViewer(ARItemSetsMainPanel mainPanel, Context ctx,
                            ARItemSetsDetailViewer detailPanel) {
        // The panel and context must be stored before initUI, which writes to _detailPanel and
        // starts LoadUI, and LoadUI reads _context.
        _mainPanel = mainPanel;
        _context = ctx;
        _detailPanel = detailPanel;
        // initComponents must run first because initRes and initUI use the widgets it creates.
        initComponents();
        // Initialize UI controls
        initRes();
        initUI();

    }

    /**
     * Creates the label, combo, titled container and separator and lays them out with GroupLayout;
     * the table goes into the titled container later, in initUI.
     */
    private void initComponents() {

        _jShowItemsetContent = new JLabel();
        _jShowItemsetContentValue = new JComboBox<>();
        _jItemsetViewerComponent = new ComponentWithTitlebar();
        jSeparator1 = new JSeparator();

        _jShowItemsetContent.setText("Itemset Content:");

        // Placeholder string model; initRes replaces it with RuleContentOption values, which the
        // combo listener casts to.
        _jShowItemsetContentValue.setModel(new DefaultComboBoxModel<>(new String[] { "Name,Subname,Value",
            "Subname,Value", "Name,Subname", "Subname" }));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, separator and titled table fill the width (preferred 687, free to grow),
        // with the label fixed at 155 and the combo at 137 on one row.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(_jItemsetViewerComponent, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE).addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(_jShowItemsetContent, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(_jShowItemsetContentValue, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        // Vertically: separator, then label and combo aligned on their baseline, then the titled
        // table, which takes the spare height (preferred 231).
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(_jShowItemsetContent).addComponent(_jShowItemsetContentValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(_jItemsetViewerComponent, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Sets localized label text, mnemonic link and accessibility text, swaps the combo model to
     * the enum values, and loads the HTML template.
     */
    public void initRes() {
        ResourceUtils.resLabel(_jShowItemsetContent, _jShowItemsetContentValue,
                               ARRulesLrb.get("SHOW_ITEMSET_CONTENT"));
        _jShowItemsetContent.getAccessibleContext().setAccessibleName(ARRulesLrb.get("SHOW_ITEMSET_CONTENT"));
        _jShowItemsetContent.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("SHOW_ITEMSET_CONTENT_ADA"));
        // The combo now holds RuleContentOption values, so getSelectedItem can be cast to that
        // type.
        _jShowItemsetContentValue.setModel(new DefaultComboBoxModel<>(RuleContentOption.values()));
        _jShowItemsetContentValue.setSelectedItem(_currentItemsetContentOption);
        _jShowItemsetContentValue.setToolTipText(ARRulesLrb.get("SHOW_ITEMSET_CONTENT_ADA"));

        _jSelectSingleItemsetMesg = ARRulesLrb.get("SELECT_SINGLE_ITEMSET");

        loadItemsetHTMLTemplate();
    }

    /**
     * Order matters here: the message table and empty detail text go in first, the filter control
     * must exist before initializeControls and addListeners use _jFilterCtl, and the background
     * load starts last.
     */
    public void initUI() {

        // Due to the async nature of how the main panel canceling and loading of
        // this inspector, we set an empty row with loading text to remove any
        // possibility that the rule table was previously loaded and we need to clear it.
        loadEmptyRulesTable(ItemSetQueryMessages.LOADING);

        // Set an empty html page
        _detailPanel.setItemsetDisplay(ARRulesLrb.get("NO_ITEM_SET_TO_DISPLAY"));

        // The table sits in a scroll pane, and fill-viewport-height lets it use the whole pane
        // even with few rows.
        jScrollPane1 = new JScrollPane(_jItemsetsGenericTable);

        _jItemsetsGenericTable.setFillsViewportHeight(true);

        _jItemsetViewerComponent.setComponent(jScrollPane1);
        _jItemsetViewerComponent.setLabel(_jRowsOutOfTotalLabel);

        // Setup control bar
        ControlBar controlBar = new ControlBar();
        setupFilterControl(controlBar);
        _jItemsetViewerComponent.setControlBar(controlBar);

        // Initialize controls to disabled
        initializeControls();
        // Register event listeners
        addListeners();

        // table selection handler
        _jItemsetsGenericTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every selection change goes through valueChangedImpl to rebuild the detail pane.
        _jItemsetsGenericTable.getSelectionModel().addListSelectionListener(new ItemSetTableSelectionHandler());

        _jItemsetsGenericTable.setUseTransferHandler(true); // We want to enable DND support
        _jItemsetsGenericTable.setShowToolTips(true);
        _jItemsetsGenericTable.setShowGrid(true);
        _jItemsetsGenericTable.setShowHorizontalLines(true);
        _jItemsetsGenericTable.setShowVerticalLines(true);

        // Marks loading on the main panel before the worker starts; LoadUI.done clears the flag in
        // its finally block.
        setLoading(true); // populate the shared recs 
        // A no-argument LoadUI builds a new state rather than reloading the existing one.
        new LoadUI().execute();
    }

    /**
     * Builds the filter search field with three categories and puts it in a fixed-width box on the
     * control bar.
     */
    private void setupFilterControl(ControlBar controlBar) {

        _findPane = new Box(BoxLayout.LINE_AXIS);

        _jFilterCtl = searchField();
        _jFilterCtl.setStyle(SearchField.Style.FILTER);
        // Resets the cached category to substring so it matches _defaultSearchCategory, selected
        // just below.
        _currentSearchCategory = ITEMSETS_FILTER_ITEMS_SUBSTRING;
        _jFilterCtl.addCategory(_defaultSearchCategory);
        // Categories are later told apart by their label text, not by position, in
        // translateSearchCategoryToConstant.
        _jFilterCtl.addCategory(new SearchCategory(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_PREFIX_AND")));
        _jFilterCtl.addCategory(new SearchCategory(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_PREFIX_OR")));
        _jFilterCtl.setSelectedCategory(_defaultSearchCategory);

        _findPane.setName("Find");
        _findPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

        _findPane.add(_jFilterCtl);

        // Keeps the box's natural height but fixes the width: 145 for preferred and maximum, 80
        // for minimum.
        Dimension p = _findPane.getPreferredSize();
        Dimension g = derive(p, 145);
        Dimension min = derive(p, 80);

        _findPane.setPreferredSize(g);
        _findPane.setMaximumSize(g);
        _findPane.setMinimumSize(min);
        controlBar.add(_findPane);

    }

    /**
     * Filter-style field that searches as the user types and also notifies for empty text, so
     * clearing it runs processFilter with an empty string.
     */
    private SearchField searchField() {
        SearchField result = new SearchField();
        result.setStyle(SearchField.Style.FILTER);
        result.setAutoFind(true);
        result.setPrompt(InspectorArb.getString(34));
        result.setNotifyOnEmptySearch(true);
        return result;
    }

    /**
     * Returns a size with the given width and the height of p.
     */
    private Dimension derive(Dimension p, int width) {
        return new Dimension(width, p.height);
    }

    /**
     * Load the html template from a file
     * 
     */
    private void loadItemsetHTMLTemplate() {
        final String TEMPLATE_FILE_LOCATION =
            "/oracle/dmt/dataminer/mviewer/res/ARItemsetTemplate.html";

        // A failure is only logged; the field then keeps its empty buffer and the detail pane has
        // no itemset body.
        try {
            _itemsetHTMLTemplate = FileHelper.loadFile(TEMPLATE_FILE_LOCATION);
        } catch (Exception ioe) {
            theLogger.log(Level.SEVERE, ioe.getMessage(), ioe);
        }
    }

    /**
     * Wires the search field and content combo; both search events first cache the category code
     * and then filter with the field's current text.
     */
    private void addListeners() {

        // Search field listener
        _jFilterCtl.addSearchListener(new SearchListener() {
                public void searchPerformed(SearchEvent event) {
                    String filterValue = event.getSearchText();
                    // Cache the active filter setting
                    translateSearchCategoryToConstant(_jFilterCtl.getSelectedCategory());

                    // Do the search
                    processFilter(filterValue);
                }

                public void searchCategoryChanged(SearchEvent event) {
                    // Get the current selected category
                    // Cache the category selection
                    translateSearchCategoryToConstant(event.getSearchCategory());

                    // Get the filter text
                    String filterValue = event.getSearchText();

                    // Do the search
                    processFilter(filterValue);

                }

            });

        // Item Content listener
        _jShowItemsetContentValue.addActionListener(new ActionListener() {
                // Changing the content option stores it in the state and, when the table shows
                // real itemsets, updates the model, then rebuilds the detail pane for the current
                // selection.
                @Override
                public void actionPerformed(ActionEvent evt) {
                    RuleContentOption selectedContentOption =
                        (RuleContentOption)_jShowItemsetContentValue.getSelectedItem();

                    // Identity comparison is enough because the combo holds enum constants;
                    // selecting the same option again does nothing.
                    if (_currentItemsetContentOption !=
                        selectedContentOption) { // if they switch, update the table content and fire selection event

                        _currentItemsetContentOption = selectedContentOption;
                        // update the state
                        _state.setItemsetContentOption(_currentItemsetContentOption);
                        // Message rows use a DefaultTableModel, so there is nothing to reformat
                        // while one is shown.
                        if (_jItemsetsGenericTable.getModel() instanceof
                            ARItemSetsTableModel) { // only supported for sorted item set table model

                            if (!_state.getTableModel().equals(_jItemsetsGenericTable.getModel())) {
                                ((ARRulesViewerTableModel)_jItemsetsGenericTable.getModel()).setRuleContentOption(_currentItemsetContentOption);
                            }
                        }

                        // Rebuilds the detail HTML so it uses the newly chosen content format.
                        valueChangedImpl(_jItemsetsGenericTable.getSelectionModel());

                    }
                }
            });
    }

    // Note: Any change in filter controls will change the rule set state
    // so let's cache filter controls only when retrieving state and not listen for any of the controls

    private void processFilter(String searchString) {
        // Asks the state for a model filtered by text and category and installs it as a filtered
        // result; any failure shows an error dialog and leaves the current table in place.
        try {
            ARItemSetsTableModel tableModel =
                _state.getFilteredItemSets(searchString, _currentSearchCategory);
            setupTable(tableModel, true);

        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, ARRulesLrb.get("RULE_VIEWER_FAILURE_TITLE"),
                                                ARRulesLrb.get("RULE_VIEWER_FAILURE_MESG"), null);
        }
    }

    // Install the table model, or a message row when there is nothing to show
    private void setupTable(ARItemSetsTableModel tableModel, boolean filterApplied) {

        // Only an unfiltered empty result becomes a message row, e.g. 0 rows of 0 total with
        // _modelEmpty set shows the "no itemsets in model" text; a filter that matches nothing
        // still installs the empty model so the column headers remain.
        if (tableModel.getRowCount() == 0 && !filterApplied) { // No results returned
            loadRowsOutOfTotalLabel(0, _state.getTotalItemSetsCount());
            if (_modelEmpty) { // No itemsets in the model
                loadEmptyRulesTable(ItemSetQueryMessages.NO_ITEMSETS_IN_MODEL);
            } else { // Query returned no results
                loadEmptyRulesTable(ItemSetQueryMessages.NO_RESULTS_RETURNED);
            }
            return;
        }
        
        // Sorting is turned on each time a model is installed; the column setup below assumes four
        // columns in the order ID, item list, support, length.
        _jItemsetsGenericTable.setModel(tableModel);
        _jItemsetsGenericTable.setSorted(true);
        _jItemsetsGenericTable.setAutoResizeMode(GenericTable.AUTO_RESIZE_ALL_COLUMNS);
        // Set preferred column widths, and custom renderers
        TableColumnModel columnModel = _jItemsetsGenericTable.getColumnModel();

        // ID
        columnModel.getColumn(0).setPreferredWidth(65);
        // Item List
        columnModel.getColumn(1).setPreferredWidth(300);
        // Support
        columnModel.getColumn(2).setPreferredWidth(180);
        // Support is drawn as a histogram bar rather than plain text.
        columnModel.getColumn(2).setCellRenderer(_barRenderer);
        // Rule Length
        columnModel.getColumn(3).setPreferredWidth(120);

        // For example, 12 matching rows out of 340 in total fills the label pattern with "12" and
        // "340".
        loadRowsOutOfTotalLabel(tableModel.getRowCount(),
                                _state.getTotalItemSetsCount());

        // Drops any selection left from the previous model; an empty result also empties the
        // detail pane.
        if (_jItemsetsGenericTable.getModel().getRowCount() > 0)
            _jItemsetsGenericTable.getSelectionModel().clearSelection();
        else
            _detailPanel.setItemsetDisplay("");

    }

    // Caches the selected category; returns 1 for a known category, -1 otherwise
    private synchronized int translateSearchCategoryToConstant(SearchCategory cat) {
        // Compares the category label with the same bundle strings used to create the categories;
        // an unknown label leaves _currentSearchCategory unchanged and returns -1, and trips the
        // assertion when assertions are on.
        int result = 1;

        if (cat.getLabel().equals(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_SUBSTRING"))) {
            _currentSearchCategory = ITEMSETS_FILTER_ITEMS_SUBSTRING;
        } else if (cat.getLabel().equals(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_PREFIX_AND"))) {
            _currentSearchCategory = ITEMSETS_FILTER_ITEMS_PREFIX_AND;
        } else if (cat.getLabel().equals(ARRulesLrb.get("ITEM_SETS_FILTER_CATEGORY_ITEMS_PREFIX_OR"))) {
            _currentSearchCategory = ITEMSETS_FILTER_ITEMS_PREFIX_OR;
        } else {
            result = -1;
            assert (false) : "Invalid Search Category Code";
        }

        return result;
    }

    /**
     * Fills the rows-out-of-total pattern; while the total is still unknown (null) the literal
     * "Loading..." stands in for it.
     */
    private void loadRowsOutOfTotalLabel(Integer ruleCount, Integer totalItemSets) {
        String mesgPat = ARRulesLrb.get("ITEMSET_ROWS_OUT_OF_TOTAL");
        String ruleCountStr = NumericFormat.format(ruleCount.intValue());
        String totalCountStr = "Loading...";
        if (totalItemSets != null) {
            totalCountStr = NumericFormat.format(totalItemSets.intValue());
        }
        String label = MessageFormat.format(mesgPat, ruleCountStr, totalCountStr);
        _jRowsOutOfTotalLabel.setText(label);
    }

    /**
     * The filter and combo stay disabled until a load succeeds; done() turns them on.
     */
    private void initializeControls() {
        enableControls(false);
    }

    /**
     * Picks the starting content option from the model's item columns: one column name with
     * subname columns and one constant value gives SUBNAME; the same with several values gives
     * SUBNAME_VALUE; no subname columns with one constant value gives NAME_SUBNAME; every other
     * case gives NAME_SUBNAME_VALUE.
     */
    private void setupDefaultItemSetContent() {
        // ITEM CONTENT

        RuleContentOption defaultOption;

        if (_state.isOnlyOneColumnNameInModelItems() && !_state.isNoSubNameColumnsInModelItems() &&
            _state.isOnlyOneConstantValueInModelItems()) { // Single Subname
            defaultOption = RuleContentOption.SUBNAME;

        } else if (_state.isOnlyOneColumnNameInModelItems() &&
                   !_state.isNoSubNameColumnsInModelItems() &&
                   !_state.isOnlyOneConstantValueInModelItems()) { // Single Subname with value
            defaultOption = RuleContentOption.SUBNAME_VALUE;

        } else if (_state.isNoSubNameColumnsInModelItems() &&
                   _state.isOnlyOneConstantValueInModelItems()) {
            defaultOption = RuleContentOption.NAME_SUBNAME;
        } else {
            defaultOption = RuleContentOption.NAME_SUBNAME_VALUE;
        }

        // Both the combo and the state get the chosen option so the table and the detail pane
        // agree.
        _jShowItemsetContentValue.setSelectedItem(defaultOption);
        _state.setItemsetContentOption(defaultOption);
    }


    private void enableControls(boolean enable) {
        _jFilterCtl.setEnabled(enable);
        _jShowItemsetContentValue.setEnabled(enable);
    }

    /**
     * Replaces the table with a one-column, one-row DefaultTableModel holding a localized message;
     * since it is not an ARItemSetsTableModel, the selection and content handlers ignore it.
     */
    private void loadEmptyRulesTable(ItemSetQueryMessages mesgType) {

        String columnName = ARRulesLrb.get("LOADING_ITEM_SETS_HEADER");
        String data = "";

        switch (mesgType) {
        case ERROR: {
                data = ARRulesLrb.get("FAILURE_LOADING_ITEM_SETS_ROW");
                break;
            }
        case LOADING: {
                data = ARRulesLrb.get("LOADING_ITEM_SETS_ROW");
                break;
            }
        case NO_RESULTS_RETURNED: {
                data = ARRulesLrb.get("NO_ITEM_SETS_RETURNED_FROM_QUERY");
                break;
            }
        case NO_ITEMSETS_IN_MODEL: {
                data = ARRulesLrb.get("NO_ITEMS_SETS_IN_MODEL");
                break;
            }

        }

        Object[][] columnData = new Object[][] { { data } };

        _jItemsetsGenericTable.setModel(new DefaultTableModel(columnData,
                                                              new String[] { columnName }));
        _jItemsetsGenericTable.setAutoResizeMode(GenericTable.AUTO_RESIZE_ALL_COLUMNS);
    }


    /**
     * Ignored while a load is running; otherwise it stores the new filter setting in the state and
     * starts a reload.
     */
    public void setFilterState(ItemSetsFilterSetting filterSetting) {
        // dont relaod if loading already in progress
        if (isLoading()) {
            return;
        }
        // Update the state
        _state.setFilterSetting(filterSetting);

        prepareReload();
    }

    /**
     * Marks loading, clears the current view, and runs LoadUI in reload mode so the existing state
     * is queried again.
     */
    public void prepareReload() {
        // Set the loading flag
        setLoading(true);
        prepareForNewQuery();
        new LoadUI(true).execute();
    }

    /**
     * Resets the view for a new query: placeholder detail text, cleared state rows, a loading
     * message row, a zero count, and disabled controls.
     */
    private void prepareForNewQuery() {
        // clear rule details
        SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        _detailPanel.setItemsetDisplay(ARRulesLrb.get("NO_ITEM_SET_TO_DISPLAY"));
                    }

                });
            
        // clear the shared recs
        _state.clearRows(); // only resets the shared resources cached state

        // Prepare the Loading UI
        loadEmptyRulesTable(ItemSetQueryMessages.LOADING);
        loadRowsOutOfTotalLabel(0, _state.getTotalItemSetsCount());
        enableControls(false);
    }

    /**
     * Shows one itemset's details only when exactly one row is selected (non-empty and first index
     * equals last); zero or several selected rows show a prompt to pick a single itemset instead.
     */
    public void valueChangedImpl(ListSelectionModel lsm) {
        boolean singleSelection = false;
        if (!lsm.isSelectionEmpty() && lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex())
            singleSelection = true;

        if (_jItemsetsGenericTable.getModel() instanceof ARItemSetsTableModel) {
            if (!singleSelection) {
                _detailPanel.setItemsetDisplay(_jSelectSingleItemsetMesg);
                return;
            }

            

            // The selected rows are used directly as indexes into the model's data vector, so they
            // must be model rows, not view rows of the sorted table.
            int[] selRows = _jItemsetsGenericTable.getSelectedRowsInModel();
            // Only Itemsets table supported currently 
            Vector data = ((ARItemSetsTableModel)_jItemsetsGenericTable.getModel()).getDataVector();
            StringBuffer buff = new StringBuffer();
            buff.append(_htmlHeader);
            for (int inx = 0; inx < selRows.length; inx++) {
                if (inx > 0) {
                    buff.append("<BR>"); // Break between rules
                }
                // Each data-vector entry is an ItemSet; its HTML is wrapped in the shared header
                // and footer.
                ItemSet sr = (ItemSet)data.get(selRows[inx]);
                buff.append(getDetailItemsetString(sr));
            }
            buff.append(_htmlFooter);
            // set the details html bean
            _detailPanel.setItemsetDisplay("");
            // If the detail pane rejects the HTML, the error is logged and a plain failure message
            // is shown instead.
            try {
                _detailPanel.setItemsetDisplay(buff.toString());
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
                _detailPanel.setItemsetDisplay("Failed to Load Itemset");
            }

        }
    }

    /**
     * Fills each placeholder in a copy of the template with a localized label or a value of the
     * itemset; item text follows the current content option.
     */
    private String getDetailItemsetString(ItemSet is) {
        assert (is != null) : "Itemset can not be null";
        String template = _itemsetHTMLTemplate.toString();
        // replace itemset
        String itemsetIDLabelReplace =
            "<span style=\"font-weight: bold;\">" + ARRulesLrb.get("RULE_ID_COLUMN") + ":" +
            "</span>";
        String replaced =
            StringUtils.getReplacedString(template, ITEMSET_ID_LABEL, itemsetIDLabelReplace);
        replaced =
                StringUtils.getReplacedString(replaced, ITEMSET_ID_VALUE, is.getItemsets_id() + "");
        replaced =
                StringUtils.getReplacedString(replaced, ITEM_LIST_LABEL, ARRulesLrb.get("ITEM_LIST_LABEL"));
        replaced =
                StringUtils.getReplacedString(replaced, ITEMSET_DETAIL, is.getItemSetString(_currentItemsetContentOption,
                                                                                            true));
        replaced =
                StringUtils.getReplacedString(replaced, SUPPORT_LABEL, ARRulesLrb.get("SUPPORT_COLUMN"));
        // Support is stored as a fraction and shown as a percent at the preference precision, e.g.
        // 0.253 becomes 25.3 at one decimal place.
        replaced =
                StringUtils.getReplacedString(replaced, SUPPORT_VALUE, NumericFormat.format((is.getSupport()).doubleValue() *
                                                              100,
                                                                                            true,
                                                                                            _modelViewerPrefenceSettings.getPercentagePrecisionLevel()));
        replaced =
                StringUtils.getReplacedString(replaced, LENGTH_LABEL, ARRulesLrb.get("RULE_LENGTH_COLUMN"));
        replaced =
                StringUtils.getReplacedString(replaced, LENGTH_VALUE, is.getNumber_of_items() + "");
        return replaced;

    }

    /**
     * Reads and writes the filter setting cached in the state, so these calls need a finished
     * first load.
     */
    public ItemSetsFilterSetting getCachedFilterState() {
        // Get the state of the filter controls
        return _state.getCachedFilterSetting();
    }

    public void setCachedFilterState(ItemSetsFilterSetting filterSetting) {
        _state.setCachedFilterSetting(filterSetting);
    }

    /**
     * The loading flag lives on the main panel, which shares it with the rest of the viewer.
     */
    public boolean isLoading() {
        return (_mainPanel.isLoading());
    }

    private void setLoading(boolean state) {
        _mainPanel.updateLoading(state);
    }

    /**
     * The first time this runs it pushes the state's filter setting to the main panel's filter
     * panel, then reports the loaded state.
     */
    private void setLoaded(boolean state) {
        if (!_loadedFilterSetting) {
            _mainPanel.setFilterPanelInitialState(_state.getFilterSetting());
            _loadedFilterSetting = true;
        }
        _mainPanel.updateLoaded(state);
    }

    public HelpInfo getHelpInfo() {
        return _state.getHelpInfo();
    }

    /**
     * Background loader: doInBackground builds or refreshes the state off the event thread, and
     * done() updates the UI on it.
     */
    private class LoadUI extends SwingWorker {
        Exception _ex = null;
        /**
         * Set only when doInBackground finishes without an exception; done() checks it together
         * with _ex.
         */
        boolean _success = false;
        /**
         * False builds a new ARItemSetsViewerState and loads it; true reloads itemsets into the
         * existing state.
         */
        boolean _reload = false;

        public LoadUI(boolean reload) {
            _reload = reload;
        }

        public LoadUI() {
            _reload = false;
        }

        /**
         * Loads the partition the main panel currently shows; an exception is kept in _ex instead
         * of being thrown.
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                if (_reload) {
                    _state.reloadItemSets(_mainPanel.getPartitionVO().getPartitionID());

                } else {
                    // A new state is created on the first load; later reloads keep this object.
                    _state = new ARItemSetsViewerState(_context);
                    _state.load(_mainPanel.getPartitionVO().getPartitionID());

                }
                _success = true;
            } catch (Exception e) {
                _ex = e;
                _success = false;
            }
            return _state;
        }

        /**
         * On success it sets the default content option (first load only), installs the table,
         * enables the controls and refreshes the percent format; on failure it shows an error row.
         */
        @Override
        protected void done() {
            super.done();

            try {

                if (_success && _ex == null) {
                    // Setup the default item set content
                    if (!_reload)
                        setupDefaultItemSetContent();
                    // populate the filter pane
                    if (_jFilterCtl.getText().trim().length() > 0) {
                        // Existing filter text is reapplied, so a reload keeps the user's current
                        // filter.
                        setupTable(_state.getFilteredItemSets(_jFilterCtl.getText(),
                                                              _currentSearchCategory), true);
                    } else
                        setupTable(_state.getTableModel(), false);

                    // Enable controls
                    enableControls(true);

                    // Min and max fraction digits both equal the preference level, so support
                    // labels always show that many decimals, with at least one integer digit.
                    _labelFormat.setMaximumFractionDigits(_modelViewerPrefenceSettings.getPercentagePrecisionLevel());
                    _labelFormat.setMinimumFractionDigits(_modelViewerPrefenceSettings.getPercentagePrecisionLevel());
                    _labelFormat.setMinimumIntegerDigits(1);

                    // setLoaded runs last so the filter panel is initialised from a state that has
                    // finished loading.
                    setLoaded(true);
                } else {
                    // state has been canceled offline
                    // discard query results so that we make another call next load
                    if (_state.getTableModel() != null) {
                        // Clears the rows so the next load queries again, and shows the failure
                        // row.
                        _state.clearRows();
                        // populate the panel with problem information
                        loadEmptyRulesTable(ItemSetQueryMessages.ERROR);
                    }
                }
            } catch (Exception e) {
                // An exception raised while updating the UI is stored so the finally block reports
                // it; the finally block still runs after this return.
                _ex = e;
                return;

            } finally {
                // Errors from either the background work or the UI update are shown through the
                // editor's exception handler.
                if (_ex != null) {                   
                    DataMinerEditor.handleEditorException(_mainPanel.getEditor().getContext(),
                                                          _ex, ARRulesLrb.get("ITEM_SETS_VIEWER_FAILURE_TITLE"),
                                                          ARRulesLrb.get("ITEM_SETS_VIEWER_FAILURE_MESG"));
                }
                // Clears the loading flag and unblocks the overlay on success and on failure
                // alike.
                setLoading(false);
                if (overLayPanel != null)
                    overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
        }
    }
    
    /**
     * Passes each table selection change to valueChangedImpl.
     */
    class ItemSetTableSelectionHandler implements ListSelectionListener {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();

                valueChangedImpl(lsm);

            }
        }
    private JLabel _jShowItemsetContent;
    /**
     * Created in initComponents; from initRes on, its items are RuleContentOption values.
     */
    private JComboBox _jShowItemsetContentValue;
    private ComponentWithTitlebar<JComponent> _jItemsetViewerComponent;
    private JSeparator jSeparator1;
}
