/*
 * Builds a dialog panel for picking single association-rule items to add as filters in the rules
 * viewer. The constructor lays out the controls, loads localized text, then fits the result-type
 * and sort options to what the viewer state reports about the model's items, and starts a first
 * search. Each search runs in a background worker that copies the control values into the shared
 * filter setting, loads a fresh item table model off the event thread, and installs it or shows a
 * message. On confirmation, the chosen rows are tagged with the picked filter action and handed to
 * the caller's table model, whose table is re-sorted.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.renderers.NumberCellRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.ItemSetFilterSetting;
import oracle.dmt.dataminer.server.model.SortSpec;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.TableMessages;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.controls.JLabelListCellRenderer;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Panel shown by the dialog framework it extends; it is filled in during construction, and doWork
 * decides whether the confirmation is accepted.
 */
public class ARItemFilterEditor extends DialogDisplayer<AbstractNode> {

    private Context _context;
    private javax.swing.JLabel _jAddOptionLbl;
    private javax.swing.JButton _jExpandButton;
    private javax.swing.JLabel _jFetchSizeLabel;
    private javax.swing.JSpinner _jFetchSizeValue;
    private javax.swing.JLabel _jItemNameFilterLbl;
    private javax.swing.JTextField _jItemNameFilterValue;
    private javax.swing.JScrollPane _jPageDescPanel;
    private javax.swing.JButton _jQueryItemsButton;
    private javax.swing.JComboBox _jResultTypeCombo;
    /**
     * Filter setting shared by every search; each worker overwrites its fields before building a
     * table model from it, so it holds the most recent search's values.
     */
    private ItemSetFilterSetting _filterSetting;
    private javax.swing.JLabel _jResultTypeLbl;
    private AssociationRules _model;
    private GenericTable _table;
    private ARRulesViewerState _arViewerState;
    /**
     * How the item names are shown, chosen once by loadStateBasedOnModelContent and passed to each
     * table model in setupTable.
     */
    private ARItemTableModel.NAME_DISPLAY _nameDisplay;
    /**
     * When false, sorting by value is not offered and setupTable hides column 1 as well as column
     * 2.
     */
    private boolean _displayValueColumn = true;
    /**
     * Set by setupCombos; when true, showExtraFilterControls keeps the result-type row hidden even
     * while the extra filters are expanded.
     */
    private boolean _hideResultTypeCombo = false;
    /**
     * Caller's table model that receives the rows the user confirms in doWork.
     */
    private ARItemTableModel _filterItemTableModel;
    /**
     * Whether the name filter and result-type controls are shown; toggled by the expand button and
     * false at start.
     */
    private boolean _filterExpanded = false;

    /**
     * Supplies the default fetch size that initRes puts in the spinner.
     */
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings =
        ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());
    private javax.swing.JComboBox _jAddOptionCombo;
    private javax.swing.JLabel _jSortByLabel1;
    private javax.swing.JComboBox _jSortCombo1;
    private javax.swing.JComboBox _jSortOrderCombo1;
    private DataMinerTablePanel tablePanel;
    /**
     * Partition handed to every search, including the first one that initUI starts.
     */
    private String _partitionId;

    private static final String RESULT_TYPE_NAME = ARRulesLrb.get("RESULT_TYPE_NAME");
    private static final String RESULT_TYPE_NAME_SUBNAME = ARRulesLrb.get("RESULT_TYPE_NAME_SUBNAME");
    private static final String RESULT_TYPE_NAME_SUBNAME_VALUE = ARRulesLrb.get("RESULT_TYPE_NAME_SUBNAME_VALUE");

    private static final String SORT_BY_ATTRIBUTE = ARRulesLrb.get("ADD_ITEMS_SORT_BY_ATTRIBUTE");
    private static final String SORT_BY_SUPPORT = ARRulesLrb.get("ADD_ITEMS_SORT_BY_SUPPORT");
    private static final String SORT_BY_VALUE = ARRulesLrb.get("ADD_ITEMS_SORT_BY_VALUE");

    private static final String ORDER_BY_DESCENDING = ARRulesLrb.get("DESCENDING");
    private static final String ORDER_BY_ASCENDING = ARRulesLrb.get("ASCENDING");
    private static final String[] SORT_ORDER_COMBO_VALUES = { ORDER_BY_DESCENDING, ORDER_BY_ASCENDING };

    /**
     * context and partitionId are passed through to each search; model receives confirmed
     * selections, and genericTable is the table re-sorted afterwards. The viewer state also
     * supplies the association model used for queries.
     */
    public ARItemFilterEditor(Context context,
                              ARItemTableModel model,
                              GenericTable genericTable,
                              ARRulesViewerState arRulesViewerState,
                              String partitionId) {
        super();
        _partitionId = partitionId;
        this._filterItemTableModel = model;
        this._context = context;
        this._filterSetting = new ItemSetFilterSetting();
        this._model = arRulesViewerState.getModel();
        this._table = genericTable;
        this._arViewerState = arRulesViewerState;
        // The three init steps must keep this order: initRes replaces the combo and spinner models
        // that initComponents creates, and initUI adjusts those models and then starts a search
        // that reads the control values.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Creates every control and arranges it with a GroupLayout; the texts set here are replaced by
     * initRes, and the result-type combo model is replaced again by setupCombos.
     */
    private void initComponents() {
        _jPageDescPanel = new javax.swing.JScrollPane();
        _jItemNameFilterLbl = new javax.swing.JLabel();
        _jItemNameFilterValue = new javax.swing.JTextField();
        _jQueryItemsButton = new javax.swing.JButton();
        _jResultTypeLbl = new javax.swing.JLabel();
        _jResultTypeCombo = new javax.swing.JComboBox<String>();
        _jAddOptionLbl = new javax.swing.JLabel();
        _jAddOptionCombo = new javax.swing.JComboBox();
        _jFetchSizeLabel = new javax.swing.JLabel();
        _jFetchSizeValue = new javax.swing.JSpinner();
        _jSortByLabel1 = new javax.swing.JLabel();
        _jSortCombo1 = new javax.swing.JComboBox();
        _jSortOrderCombo1 = new javax.swing.JComboBox();
        _jExpandButton = new javax.swing.JButton();
        tablePanel = new DataMinerTablePanel();
        _jPageDescPanel.setBorder(null);

        _jItemNameFilterLbl.setText("Name Filter:");

        _jQueryItemsButton.setText("Search");

        _jResultTypeLbl.setText("Result Type:");

        _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Name", "Name, Subname", "Name, Subname, Value" }));

        _jAddOptionLbl.setText("Add Items As:");

        _jAddOptionCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Both", "Association", "Condition" }));

        _jFetchSizeLabel.setText("Fetch Size:");

        _jSortByLabel1.setText("Sort by:");
        _jExpandButton.setText("More");
        _jExpandButton.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        _jExpandButton.setMaximumSize(new java.awt.Dimension(63, 23));
        _jExpandButton.setMinimumSize(new java.awt.Dimension(63, 23));

        // Horizontally, the table and the description with the search button fill the full width;
        // the add-option row is right-aligned, and the fetch-size row pushes the expand button to
        // the right edge with a stretchable gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(_jPageDescPanel, GroupLayout.DEFAULT_SIZE, 731, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jQueryItemsButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(_jAddOptionLbl, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jAddOptionCombo, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(_jFetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jFetchSizeValue, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 510, Short.MAX_VALUE)
                        .addComponent(_jExpandButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(_jSortByLabel1, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_jSortCombo1, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(_jSortOrderCombo1, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(_jItemNameFilterLbl, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                                    .addComponent(_jResultTypeLbl, GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(_jResultTypeCombo, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(_jItemNameFilterValue, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap()));
        // Linking sizes gives the four labels one shared width and the four entry controls
        // another, so the stacked rows line up in columns.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { _jFetchSizeLabel, _jItemNameFilterLbl, _jResultTypeLbl, _jSortByLabel1 });
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { _jFetchSizeValue, _jItemNameFilterValue, _jResultTypeCombo, _jSortCombo1 });
        // Vertically, the description and sort row sit beside the search button, then the
        // fetch-size, name-filter and result-type rows beside the expand button, then the growing
        // table, then the add-option row at the bottom.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(_jPageDescPanel, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_jSortByLabel1)
                            .addComponent(_jSortCombo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(_jSortOrderCombo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(_jQueryItemsButton))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_jFetchSizeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(_jFetchSizeLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_jItemNameFilterValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(_jItemNameFilterLbl))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(_jResultTypeLbl)
                            .addComponent(_jResultTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jExpandButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jAddOptionCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jAddOptionLbl))
                .addContainerGap()));
    }

    /**
     * Loads the localized strings into the controls.
     */
    @Override
    public void initRes() {
        // The description label sits in a borderless scroll pane with a fixed preferred height of
        // 37 in the layout, so a long localized text scrolls instead of enlarging the dialog.
        _jPageDescPanel.setViewportView(new JMultiLineLabel(ARRulesLrb.get("ADD_ITEM_DIALOG_DESC")));
        _jPageDescPanel.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_DIALOG_DESC"));
        ResourceUtils.resButton(_jQueryItemsButton, ARRulesLrb.get("ADD_ITEM_QUERY"));
        _jQueryItemsButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_QUERY"));
        _jQueryItemsButton.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ADD_ITEM_QUERY_ADA"));
        _jQueryItemsButton.setIcon(OracleIcons.getIcon("run.png"));

        ResourceUtils.resButton(_jExpandButton, ARRulesLrb.get("MORE"));

        _jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));

        _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get("MORE"));
        _jExpandButton.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("MORE_ADA"));
        _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);

        ResourceUtils.resLabel(_jItemNameFilterLbl, _jItemNameFilterValue, ARRulesLrb.get("ADD_ITEM_NAME_FILTER"));
        _jItemNameFilterLbl.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_NAME_FILTER"));
        _jItemNameFilterLbl.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ADD_ITEM_NAME_FILTER_ADA"));
        _jItemNameFilterLbl.setLabelFor(_jItemNameFilterValue);
        _jItemNameFilterValue.setToolTipText(ARRulesLrb.get("ADD_ITEM_NAME_FILTER_ADA"));

        ResourceUtils.resLabel(_jResultTypeLbl, _jResultTypeCombo, ARRulesLrb.get("ADD_ITEM_RESULT_TYPE"));
        _jResultTypeLbl.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_RESULT_TYPE"));
        _jResultTypeLbl.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ADD_ITEM_RESULT_TYPE_ADA"));
        _jResultTypeLbl.setLabelFor(_jResultTypeCombo);
        _jResultTypeCombo.setToolTipText(ARRulesLrb.get("ADD_ITEM_RESULT_TYPE_ADA"));

        ResourceUtils.resLabel(_jFetchSizeLabel, _jFetchSizeValue, ARRulesLrb.get("ADD_ITEM_FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ADD_ITEM_FETCH_SIZE_ADA"));
        _jFetchSizeValue.setToolTipText(ARRulesLrb.get("ADD_ITEM_FETCH_SIZE_ADA") + "\n" +
                                        ARRulesLrb.get("ADD_ITEM_FETCH_SIZE_RANGE"));
        // Spinner starts at the stored fetch-size preference and allows 1 to Integer.MAX_VALUE in
        // steps of 100; SpinnerNumberModel throws IllegalArgumentException if the stored value
        // falls outside that range.
        _jFetchSizeValue.setModel(new SpinnerNumberModel(_modelViewerPrefenceSettings.getFetchSizeARModel(), 1,
                                                         Integer.MAX_VALUE, 100));


        ResourceUtils.resLabel(_jAddOptionLbl, _jAddOptionCombo, ARRulesLrb.get("ADD_ITEM_INCLUDE_TYPE"));
        _jAddOptionLbl.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ADD_ITEM_INCLUDE_TYPE"));
        _jAddOptionLbl.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ADD_ITEM_INCLUDE_TYPE_ADA"));

        // The localized text and its icon are put together into JLabels, which the combo
        // then renders, so that each option shows its icon.
        JLabel bothLabel =
            new JLabel(ARRulesLrb.get("ADD_ITEM_INCLUDE_BOTH"), OracleIcons.getIcon("update.png"), SwingConstants.LEADING);
        JLabel associationLabel =
            new JLabel(ARRulesLrb.get("ADD_ITEM_INCLUDE_ASSOCIATION"), OracleIcons.getIcon("from_ref.png"),
                       SwingConstants.LEADING);
        JLabel conditionLabel =
            new JLabel(ARRulesLrb.get("ADD_ITEM_INCLUDE_CONDITION"), OracleIcons.getIcon("forwardDirection.png"),
                       SwingConstants.LEADING);
        // The list order here sets the dropdown order (both, condition, association), which
        // differs from the declaration order above; translateFilterAction matches by label text,
        // so the order does not affect the action codes.
        JLabel[] labels = new JLabel[] { bothLabel, conditionLabel, associationLabel };

        _jAddOptionCombo.setModel(new DefaultListComboBoxModel(labels));
        // Association is the default choice, which translateFilterAction turns into action 2
        // unless the user picks another option.
        _jAddOptionCombo.setSelectedItem(associationLabel);
        _jAddOptionCombo.setToolTipText(ARRulesLrb.get("ADD_ITEM_INCLUDE_TYPE_ADA"));

        ResourceUtils.resLabel(_jSortByLabel1, _jSortCombo1, ARRulesLrb.get("SORT_BY"));
        _jSortByLabel1.getAccessibleContext().setAccessibleName(ARRulesLrb.get("SORT_BY"));
        _jSortByLabel1.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("SORT_BY_ADA"));
        _jSortCombo1.setToolTipText(ARRulesLrb.get("SORT_BY_ADA"));

        _jSortOrderCombo1.getAccessibleContext().setAccessibleName(ARRulesLrb.get("ORDER"));
        _jSortOrderCombo1.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("ORDER_ADA"));
        _jSortOrderCombo1.setModel(new javax.swing.DefaultComboBoxModel<String>(SORT_ORDER_COMBO_VALUES));
        // Ascending order is the default; QueryItems reads this selection when it is created.
        _jSortOrderCombo1.setSelectedItem(ORDER_BY_ASCENDING);
        _jSortOrderCombo1.setToolTipText(ARRulesLrb.get("ORDER_ADA"));

        // Starts the table title at zero rows with a loading total, because the total is passed as
        // zero here and only the first search fills in real counts.
        loadRowsOutOfTotalLabel(0, 0);
    }

    /**
     * Disabling the search button while loading keeps a second worker from starting before the
     * current one has finished; QueryItems.done calls this with false on every path, success or
     * failure.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            // Showing the loading message also clears the current rows, because showTableMessage
            // always calls clearTable first.
            showTableMessage(TableMessages.LOADING);
        }
        _jQueryItemsButton.setEnabled(!loading);
    }

    @Override
    public void initUI() {
        // The help topic comes from getHelpTopic, so overriding that method changes which help
        // page this panel opens.
        HelpUtils.setHelpID(this, getHelpTopic());
        this._jQueryItemsButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    _jQueryItemsButton_actionPerformed(ev);

                }
            });

        this._jExpandButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    _jExpandButton_actionPerformed(evt);
                }
            });

        JLabelListCellRenderer rendererItem = new JLabelListCellRenderer();
        _jAddOptionCombo.setRenderer(rendererItem);

        // Must run before showExtraFilterControls, because setupCombos sets _hideResultTypeCombo,
        // which that method reads.
        loadStateBasedOnModelContent();

        // Starts collapsed: the name filter is hidden, and the result-type row is hidden too.
        showExtraFilterControls(false);

        // The first search is started here, so the dialog opens with rows loading, using the combo
        // selections that setupCombos just made.
        loadTable(_partitionId);

    }

    /**
     * Formats rows and total with NumericFormat and fills the first and second arguments of the
     * localized message, which becomes the table panel title. rows must be non-null because it is
     * unboxed; a null total shows a loading text in its place.
     */
    private void loadRowsOutOfTotalLabel(Integer rows, Integer total) {
        String detailsMessage = ARRulesLrb.get("ITEMS_ROWS_OUT_OF_TOTAL");
        String rowsTxt = NumericFormat.format(rows.intValue());
        String totalTxt = "Loading...";
        if (total != null) {
            totalTxt = NumericFormat.format(total.intValue());
        }
        String label = MessageFormat.format(detailsMessage, rowsTxt, totalTxt);
        tablePanel.setTitle(label);
    }

    /**
     * Derives the name display with this precedence: one column name with sub-names present gives
     * SUB_NAME_ONLY; otherwise no sub-name columns gives NAME_ONLY; anything else gives
     * NAME_SUBNAME. For example, a model whose items all share one column name but carry sub-names
     * shows sub-names only.
     */
    private void loadStateBasedOnModelContent() {
        if (_arViewerState.isOnlyOneColumnNameInModelItems() &&
            !_arViewerState.isNoSubNameColumnsInModelItems()) {
            _nameDisplay = ARItemTableModel.NAME_DISPLAY.SUB_NAME_ONLY;
        } else if (_arViewerState.isNoSubNameColumnsInModelItems()) {
            _nameDisplay = ARItemTableModel.NAME_DISPLAY.NAME_ONLY;
        } else {
            _nameDisplay = ARItemTableModel.NAME_DISPLAY.NAME_SUBNAME;
        }
        // A single constant value across all items turns off the value column, which in turn drops
        // sort-by-value and hides an extra table column.
        if (_arViewerState.isOnlyOneConstantValueInModelItems()) {
            _displayValueColumn = false;
        } else {
            _displayValueColumn = true;
        }
        setupCombos();
    }

    /**
     * Replaces the result-type and sort combo models to match _nameDisplay and
     * _displayValueColumn. Every branch selects the name, subname, value result type, and only the
     * NAME_SUBNAME branches leave the result-type row eligible for display. Sort always resets to
     * attribute.
     */
    private void setupCombos() {
        if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.SUB_NAME_ONLY) {
            if (_displayValueColumn) {
                String[] comboLabels =
                { RESULT_TYPE_NAME_SUBNAME, RESULT_TYPE_NAME_SUBNAME_VALUE };
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = true;
            } else {
                String[] comboLabels =
                { RESULT_TYPE_NAME_SUBNAME, RESULT_TYPE_NAME_SUBNAME_VALUE};
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = true;
            }
        } else if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.NAME_ONLY) {
            if (_displayValueColumn) {
                String[] comboLabels =
                { RESULT_TYPE_NAME, RESULT_TYPE_NAME_SUBNAME_VALUE };
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = true;
            } else {
                String[] comboLabels =
                { RESULT_TYPE_NAME_SUBNAME,  RESULT_TYPE_NAME_SUBNAME_VALUE };
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = true;
            }
        } else if (_nameDisplay == ARItemTableModel.NAME_DISPLAY.NAME_SUBNAME) {
            if (_displayValueColumn) {
                String[] comboLabels =
                { RESULT_TYPE_NAME, RESULT_TYPE_NAME_SUBNAME, RESULT_TYPE_NAME_SUBNAME_VALUE };
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = false;
            } else {
                String[] comboLabels =
                { RESULT_TYPE_NAME_SUBNAME, RESULT_TYPE_NAME_SUBNAME_VALUE  };
                _jResultTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(comboLabels));
                _jResultTypeCombo.setSelectedItem(RESULT_TYPE_NAME_SUBNAME_VALUE);
                _hideResultTypeCombo = false;
            }
        }

        // Sorting by value is only offered when the value column is displayed
        String[] sortComboLabels;
        if (_displayValueColumn) {
            sortComboLabels =
                    new String[] { SORT_BY_ATTRIBUTE, SORT_BY_SUPPORT, SORT_BY_VALUE };
        } else {
            sortComboLabels =
                    new String[] { SORT_BY_ATTRIBUTE, SORT_BY_SUPPORT };
        }
        // Replacing the model discards any earlier sort selection, so the attribute default is set
        // right after.
        _jSortCombo1.setModel(new javax.swing.DefaultComboBoxModel<String>(sortComboLabels));
        _jSortCombo1.setSelectedItem(SORT_BY_ATTRIBUTE);
    }

    /**
     * Fills sort key sortKeyNum of the shared filter setting from the combo texts, mapping
     * attribute to FULL_NAME, support to SUPPORT and value to ATTRIBUTE_VALUE. For example,
     * support with descending sets attribute SUPPORT and direction DESCENDING.
     */
    private void setSortState(int sortKeyNum, boolean useSortKey,
                              String sortCol, String sortOrder) {

        // The sort specification list of the setting must already hold an entry at sortKeyNum;
        // QueryItems only uses index 0.
        SortSpec sortSpec = (SortSpec) _filterSetting.getSortSpecification().get(sortKeyNum);

        sortSpec.setUseIt(useSortKey);
        String sortAttr;
        if (SORT_BY_ATTRIBUTE.equals(sortCol)) {
            sortAttr = "FULL_NAME";
        } else if (SORT_BY_SUPPORT.equals(sortCol)) {
            sortAttr = "SUPPORT";
        } else if (SORT_BY_VALUE.equals(sortCol)) {
            sortAttr = "ATTRIBUTE_VALUE";
        } else {
            // Called inside the worker, so this exception reaches done as an ExecutionException
            // and is shown with the query-failure dialog.
            throw new IllegalArgumentException("Unrecognized sort value selection: " + sortCol);
        }
        sortSpec.setAttributeName(sortAttr);
        if (ORDER_BY_DESCENDING.equals(sortOrder)) {
            sortSpec.setSortDirection(SortSpec.SortDirection.DESCENDING);
        } else if (ORDER_BY_ASCENDING.equals(sortOrder)) {
            sortSpec.setSortDirection(SortSpec.SortDirection.ASCENDING);
        } else {
            throw new IllegalArgumentException("Unrecognized sort order selection: " + sortOrder);
        }
    }

    /**
     * The name filter simply follows showExtraControls, while the result-type row follows it only
     * when setupCombos did not mark it hidden.
     */
    private void showExtraFilterControls(boolean showExtraControls) {

        if (_hideResultTypeCombo) {
            _jResultTypeCombo.setVisible(false);
            _jResultTypeLbl.setVisible(false);
        } else {
            _jResultTypeCombo.setVisible(showExtraControls);
            _jResultTypeLbl.setVisible(showExtraControls);
        }
        _jItemNameFilterLbl.setVisible(showExtraControls);
        _jItemNameFilterValue.setVisible(showExtraControls);

    }

    /**
     * Toggles _filterExpanded and swaps the button between the more state (expand icon) and the
     * hide state (collapse icon); text, icon and accessible text are all reset on each click.
     */
    private void _jExpandButton_actionPerformed(java.awt.event.ActionEvent evt) {
        if (_filterExpanded) {
            _filterExpanded = false;
            showExtraFilterControls(_filterExpanded);
            ResourceUtils.resButton(_jExpandButton, ARRulesLrb.get("MORE"));

            _jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));

            _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get("MORE"));
            _jExpandButton.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("MORE_ADA"));
            _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        } else {
            _filterExpanded = true;
            showExtraFilterControls(_filterExpanded);
            ResourceUtils.resButton(_jExpandButton, ARRulesLrb.get("HIDE"));

            _jExpandButton.setIcon(DataMinerIcons.get(Icons.COLLAPSE));

            _jExpandButton.getAccessibleContext().setAccessibleName(ARRulesLrb.get("HIDE"));
            _jExpandButton.getAccessibleContext().setAccessibleDescription(ARRulesLrb.get("HIDE_ADA"));
            _jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        }
    }

    /**
     * Each call creates a new worker, which takes a snapshot of the current control values in its
     * constructor before running.
     */
    private void loadTable(String partitionId) {
        setLoading(true);
        new QueryItems(partitionId).execute();
    }
    
    /**
     * Installs a loaded model into the table panel, sets its name display, formats the support
     * column as a percentage when present, and updates the title and hidden columns.
     */
    private void setupTable(final ARItemTableModel mod) {
        this.tablePanel.setup(mod,null,0);
        mod.setNameDisplay(_nameDisplay);
        // The percentage renderer goes on view column 2, the same index that is hidden just below.
        if (mod.isIncludeSupportColumn()) {
            this.tablePanel.getTable().getColumnModel()
                .getColumn(2).setCellRenderer(new NumberCellRenderer(NumberCellRenderer.FormatType.PERCENTAGE));
        }
        // The title pairs the rows actually loaded with the viewer state's total of
        // single-occurring items; for example, 100 loaded rows out of 2500 items fill the message
        // with the two formatted numbers.
        loadRowsOutOfTotalLabel(this.tablePanel.getTable().getRowCount(),
                                _arViewerState.getTotalNumberOfSingleOccuringItems());
        // With the value column shown only column 2 is hidden; without it columns 1 and 2 are both
        // hidden.
        if(_displayValueColumn)
            this.tablePanel.getTable().setHiddenColumns(new int[]{2});
        else
            this.tablePanel.getTable().setHiddenColumns(new int[]{1,2});

    }
    
    /**
     * The spinner holds a SpinnerNumberModel from initRes, so its value is a Number.
     */
    private Number getNumber(JSpinner spinner) {
        return ((Number)spinner.getValue());
    }

    /**
     * The total is known at this point, so the title shows zero rows out of the real total while
     * the new search runs.
     */
    private void _jQueryItemsButton_actionPerformed(ActionEvent ev) {
        loadRowsOutOfTotalLabel(0, _arViewerState.getTotalNumberOfSingleOccuringItems());
        loadTable(_partitionId);
    }

    /**
     * Only an item table model is cleared; before the first successful search, the panel may hold
     * a model of another type, which is left as it is.
     */
    private void clearTable() {
        TableModel model = this.tablePanel.getTable().getModel();
        if(model instanceof ARItemTableModel) {
            ((ARItemTableModel)model).clearRows();
        }
    }
    
    /**
     * ERROR and NO_RESULTS use localized dialog texts, LOADING uses the enum's own message, and
     * any other value gives an empty instruction. The rows are always cleared, so the instruction
     * is what the empty table shows.
     */
    private void showTableMessage(TableMessages message){
        String instruction;
        switch (message) {
            case ERROR:
             instruction =  ARRulesLrb.get("ADD_ITEMS_FAILURE");
             break;
            case NO_RESULTS:
                 instruction=  ARRulesLrb.get("ADD_ITEMS_NO_RESULTS");
                break;
            case LOADING:
                instruction = message.getMessage();
                break;
            default:
                 instruction = "";
            break;
        }
        clearTable();
        this.tablePanel.getTable().setNoEntryInstructionText(instruction);
    }
    
    /**
     * Returns false and shows an error when no row is selected, leaving the caller's table
     * untouched. Otherwise it applies the chosen action to the selected rows, passes them on, and
     * returns true.
     */
    @Override
    public boolean doWork() {
        // Selection is taken in model indices so the rows still match the source model when the
        // table is sorted.
        int[] selectedRows =
            this.tablePanel.getTable().getSelectedRowsInModel();
        if (selectedRows.length == 0) {
            MessageDialog.error(getParentWindow(),
                                ARRulesLrb.get("ADD_ITEM_QUERY_VALIDATION_MESSAGE"),
                                ARRulesLrb.get("ADD_ITEM_QUERY_VALIDATION_TITLE"), null);
            return false;
        }
        // The add-option combo holds JLabels from initRes, so the selected item is cast and
        // matched by its text.
        int selectedFilterAction =
            translateFilterAction(((JLabel)this._jAddOptionCombo.getSelectedItem()).getText());

        ARItemTableModel source =
            (ARItemTableModel)this.tablePanel.getTable().getModel();
        // The action is set on every row of the source model before the selected rows are copied,
        // so each copied row carries it.
        source.setFilterActionForAll(selectedFilterAction);
        _filterItemTableModel.addSelection(source, selectedRows);
        // Re-sorting and clearing the selection is skipped when the target table is still empty.
        if (_table.getRowCount() > 0) {
            _table.reSort();
            _table.getSelectionModel().clearSelection();
            _table.scrollToSelection();
        }
        return true;
    }

    /**
     * Background query for single items. The constructor reads the current control values on the
     * event thread; doInBackground copies them into the
     * shared filter setting and loads a fresh table model. done runs on the event thread: it
     * re-enables the search button and then shows either the rows or a message. Each search
     * creates its own worker, so partition, setting and controls are read anew every time.
     */
    private class QueryItems extends SwingWorker<Boolean,Void>{
        /**
         * Built in doInBackground and read in done only after get() returns without an exception.
         */
        private ARItemTableModel _tableModel;
        private String _partitionId;
        /**
         * Control values are captured here, on the event thread where the worker is created, so
         * the background thread never reads Swing components.
         */
        private final int _fetchSize;
        private final String _nameFilter;
        private final String _resultTypeStr;
        private final String _sortCol;
        private final String _sortOrder;
        private QueryItems(String partitionId){
            _partitionId = partitionId;
            _fetchSize = getNumber(_jFetchSizeValue).intValue();
            _nameFilter = _jItemNameFilterValue.getText();
            _resultTypeStr = (String)_jResultTypeCombo.getSelectedItem();
            _sortCol = (String)_jSortCombo1.getSelectedItem();
            _sortOrder = (String)_jSortOrderCombo1.getSelectedItem();
        }
        @Override
        protected Boolean doInBackground() throws Exception {
            _filterSetting.setFetchSize(_fetchSize);

            _filterSetting.setNameFilter(_nameFilter);

            // Only single items are queried
            _filterSetting.setUseNumberOfItems(true);
            _filterSetting.setNumberOfItems(1);

            // Top-N selection is switched off, yet the top-N-by-support count is still set to the
            // fetch size.
            _filterSetting.setUseTopN(false);

            _filterSetting.setTopNBySupport(_fetchSize);

            // Maps the result-type text to codes 1, 2 and 3 for name, name with subname, and name
            // with subname and value; any other text fails the search through the exception below.
            String resultTypeStr = _resultTypeStr;
            if (RESULT_TYPE_NAME.equals(resultTypeStr)) {
                _filterSetting.setResultType(1);
            } else if (RESULT_TYPE_NAME_SUBNAME.equals(resultTypeStr)) {
                _filterSetting.setResultType(2);
            } else if (RESULT_TYPE_NAME_SUBNAME_VALUE.equals(resultTypeStr)) {
                _filterSetting.setResultType(3);
            } else {
                throw new IllegalArgumentException("Invalid Result Type");
            }

            // Sort key 0 is always enabled and takes the captured sort column and order.
            setSortState(0, true, _sortCol,
                         _sortOrder);

            // The new model is built from the shared setting and the caller's table model, and
            // takes its support-column flag from that model, so the search results show the same
            // support column as the caller's table.
            _tableModel = new ARItemTableModel(_context, _model,
                                                             _filterSetting,
                                                             (ARItemTableModel)_table.getModel(),
                                                             ((ARItemTableModel)_table.getModel()).isIncludeSupportColumn());
            // Loading runs here, off the event thread; any exception it throws becomes the
            // ExecutionException handled in done.
            _tableModel.load(_partitionId);
            return Boolean.TRUE;
        }
        @Override
        protected void done() {

            // Runs before the result is checked, so the search button is enabled again even when
            // loading failed.
            setLoading(false);
            try {
                // doInBackground only ever returns TRUE, so an empty model shows the no-results
                // message and a non-empty one is installed.
                if (get()){
                    if(_tableModel.getRowCount() != 0){
                        setupTable(_tableModel);
                    }
                    else{
                        showTableMessage(TableMessages.NO_RESULTS);
                    }
                }
            }catch (InterruptedException | ExecutionException e) {
                    showTableMessage(TableMessages.ERROR);
                    // An ExecutionException only wraps the real failure, so its cause is shown; an
                    // InterruptedException is shown as it is.
                    Throwable cause = (e instanceof InterruptedException ? e : e.getCause());
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cause, ARRulesLrb.get("ADD_ITEM_QUERY_FAILURE_TITLE"),
                                                 ARRulesLrb.get("ADD_ITEM_QUERY_FAILURE_MESSAGE"), null);
            }
        }
    }

    /**
     * Turns the selected label text into an action code: both gives 0, condition gives 1 and
     * association gives 2. Text that matches none returns -1.
     */
    private int translateFilterAction(String combo) {
        int action = -1;

        if (ARRulesLrb.get("ADD_ITEM_INCLUDE_BOTH").equals(combo)) {
            action = 0;
        } else if (ARRulesLrb.get("ADD_ITEM_INCLUDE_CONDITION").equals(combo)) {
            action = 1;
        } else if (ARRulesLrb.get("ADD_ITEM_INCLUDE_ASSOCIATION").equals(combo)) {
            action = 2;
        } else {
            // Fails only when assertions are enabled; otherwise the -1 is returned to doWork.
            assert (false) : "Unknown filter action";
        }
        return action;
    }

    /**
     * Localized title for the dialog that shows this panel.
     */
    @Override
    protected String getDialogTitle() {
        return ARRulesLrb.get("ADD_ITEM_FILTER_DIALOG_TITLE");
    }

    /**
     * Help topic ID that initUI registers for this panel.
     */
    @Override
    protected String getHelpTopic() {
        return "add_item_filters";
    }
}
