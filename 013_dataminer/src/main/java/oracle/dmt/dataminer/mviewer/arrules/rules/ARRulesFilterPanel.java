/*
 * Shows sort, fetch-size and filter-rule controls for an association-rules viewer and writes the
 * chosen settings into the shared viewer state's RulesFilterSetting. The filter table edits a
 * copied list of FilterRule objects through ArFilterTableModel. Its change events recompute a
 * FilterState that drives the Query button and the status labels, and its selection events decide
 * which toolbar buttons are enabled. Callers listen to the Query button through addActionListener
 * and to the FILTER_EXPANDED property through addFilterPropertyChangeListener. beforeLoad pushes
 * the widget values into the setting before a load, and afterLoad adds aggregate-based sort and
 * filter-on choices once the state reports aggregates.
 */
package oracle.dmt.dataminer.mviewer.arrules.rules;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.editors.RangeCellEditor;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.model.ar.RulesFilterSetting;
import oracle.dmt.dataminer.core.model.ar.filter.FilterFor;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.ar.filter.FilterType;
import oracle.dmt.dataminer.core.model.ar.filter.SortBy;
import oracle.dmt.dataminer.core.model.common.Range;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.ModelARFilterPanel;
import oracle.ide.controls.ActionMenuToolButton;
import oracle.ide.editor.Editor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTableCellRenderer;
import oracle.javatools.util.Version;

/**
 * Panel holding the sort/fetch row, the partition toolbar with the More/Hide toggle, and a filter
 * area that shows either a one-line status message or the full rule table.
 */
@SuppressWarnings({"cast", "UnusedDeclaration", "Convert2Diamond", "Anonymous2MethodRef", "Convert2MethodRef"})
public class ARRulesFilterPanel extends JPanel {

    // True while the full filter table is shown; changed only through setFilterExpanded, so every
    // change is announced as FILTER_EXPANDED.
    private boolean filterExpanded;

    private Editor editor;
    // Model over the panel's own copy of the setting's filter list; updateRulesFilterSetting hands
    // that list back to the setting.
    private ArFilterTableModel filterTableModel;
    // Shared viewer state that supplies the filter setting, the context, the model descriptor and
    // the aggregate names.
    private ARRulesViewerState state;

    // Fires FILTER_EXPANDED to listeners added through addFilterPropertyChangeListener.
    private PropertyChangeSupport pcs;

    // Size of the filter panel captured when it collapses and reapplied as its preferred size when
    // it expands; it is null until the first collapse, so the first expand leaves the size to the
    // layout.
    private Dimension filterSize;

    // Database version of the connection; it picks the FILTER ON choices and the default metric
    // rule built by FilterRuleFactory.
    private Version dbVersion;

    // The order is required: dbVersion must be set before initUI because initFilterTable passes it
    // to FilterOnCellEditor, and initComponents must run first because initRes and initUI work on
    // the widgets it creates.
    public ARRulesFilterPanel(Editor editor, ARRulesViewerState state) {
        this.editor = editor;
        this.state = state;
        this.pcs = new PropertyChangeSupport(this);
        // Looks up the connection folder for the state's context to read its database version.
        this.dbVersion = ConnectionFolder.getConnectionFolder(state.getContext()).getDbVersion();

        initComponents();
        // Runs before initUI, so the sort combo already holds the SortBy values when
        // initUIControls selects LIFT.
        initRes();
        initUI();
    }

    // Sets control defaults first, then builds the filter table, its toolbar and the remaining
    // listeners.
    private void initUI() {
        initUIControls();
        initFilter();
    }

    /**
     * Initialize filter table, filter related toolbar
     */
    private void initFilter() {
        // The table must exist before the toolbar, because initFilterToolbar adds its buttons to
        // this table panel's control bar.
        initFilterTable();
        initFilterToolbar();
        initOtherFilterRelatedListeners();
    }

    /**
     * Initializes filter data table
     */
    private void initFilterTable() {
        List<FilterRule> rules = state.getFilterSetting().getFilters();
        // The list is a shallow copy: adding or removing rows does not touch the setting's list,
        // but editing a row changes the same FilterRule object the setting holds.
        List<FilterRule> ourRules = new ArrayList<FilterRule>(rules.size());
        // create a copy of the list
        ourRules.addAll(rules);
        filterTableModel = new ArFilterTableModel(ourRules);
        // Inserts, deletes and updates in the model refresh the status labels and the Query button
        // through this listener.
        filterTableModel.addTableModelListener(new FilterTableModelListener());
        jFilterTablePanel.setup(filterTableModel, "Filter", 0);
        // Kept in a field so afterLoad can add the aggregate FILTER ON entries to it later.
        this.filterOnCellEditor = new FilterOnCellEditor(dbVersion);
        TableColumnModel tcm = jFilterTablePanel.getTable().getColumnModel();
        // Column indices match ArFilterTableModel's TYPE 0, FILTER_ON 1, FILTER_FOR 2 and VALUE 3.
        tcm.getColumn(0).setCellEditor(new TypeCellEditor());
        tcm.getColumn(2).setCellRenderer(new FilterForRenderer());
        tcm.getColumn(1).setCellEditor(filterOnCellEditor);
        tcm.getColumn(2).setCellEditor(new FilterForCellEditor());
        tcm.getColumn(3).setCellEditor(new ValueCellEditor());
        // Selection changes recompute which filter toolbar buttons are enabled.
        jFilterTablePanel.getTable().getSelectionModel()
                .addListSelectionListener(new FilterTableSelectionListener());
        // also make the filter table Enabled false (as we initially disable the filter check box
        jFilterTablePanel.getTable().setEnabled(false);
    }


    /**
     * Initializes filter toolbar
     */
    private void initFilterToolbar() {
        // One listener serves all three FILTER FOR buttons; it tells them apart by the event
        // source.
        ChangeFilterForAction changeFilterForAction = new ChangeFilterForAction();
        jFilterForRuleBtn = new JButton(DataMinerIcons.get(Icons.AR_RULE));
        jFilterForAntecedentBtn = new JButton(DataMinerIcons.get(Icons.AR_ANTECEDENT));
        jFilterForConsequentBtn = new JButton(DataMinerIcons.get(Icons.AR_CONSEQUENT));
        jFilterForRuleBtn.addActionListener(changeFilterForAction);
        jFilterForAntecedentBtn.addActionListener(changeFilterForAction);
        jFilterForConsequentBtn.addActionListener(changeFilterForAction);
        // initially they all are disabled.
        jFilterForRuleBtn.setEnabled(false);
        jFilterForAntecedentBtn.setEnabled(false);
        jFilterForConsequentBtn.setEnabled(false);
        // set tooltip messages
        jFilterForRuleBtn.setToolTipText(ARRulesLrb.get("RULES_FILTER_FILTER_FOR_RULE_BTN_TOOLTIP"));
        jFilterForAntecedentBtn.setToolTipText(ARRulesLrb.get("RULES_FILTER_FILTER_FOR_ANTECEDENT_BTN_TOOLTIP"));
        jFilterForConsequentBtn.setToolTipText(ARRulesLrb.get("RULES_FILTER_FILTER_FOR_CONSEQUENT_BTN_TOOLTIP"));
        // add these 3 buttons to the toolbar of the data table
        jFilterTablePanel.addControlBarComponents(jFilterForRuleBtn, jFilterForAntecedentBtn, jFilterForConsequentBtn);

        // create "add filter" button and it's corresponding drop down menu list
        AddMetricFilterAction addMetricFilterAction = new AddMetricFilterAction();
        // Creates the item-filter action that opens the item-selection dialog.
        AddItemFilterAction addItemFilterAction = new AddItemFilterAction();
        Action[] actions = {addMetricFilterAction, addItemFilterAction};
        // The tool button starts from the metric action and gets both actions through
        // setMenuActions, so metric and item filters are both reachable from it.
        jAddFilterAction = new ActionMenuToolButton(addMetricFilterAction);
        jAddFilterAction.setToolTipText(ARRulesLrb.get("RULES_FILTER_ADD_RULE_BTN_TOOLTIP"));
        jAddFilterAction.setMenuActions(actions);
        // initially disabled.
        jAddFilterAction.setEnabled(false);

        // DeleteFilterRowsAction starts disabled; enableDisableFilterToolbarButtons enables the
        // button once rows are selected while filtering is on.
        jDeleteFilterRowBtn = new JButton(new DeleteFilterRowsAction());
        jDeleteFilterRowBtn.setToolTipText(ARRulesLrb.get("RULES_FILTER_DELETE_FILTER_BTN_TOOLTIP"));
        // Add and delete sit in the table's control bar after the three FILTER FOR buttons.
        jFilterTablePanel.addControlBarComponents(jAddFilterAction, jDeleteFilterRowBtn);
    }

    /**
     * Initializes other filter releated listeners.
     */
    private void initOtherFilterRelatedListeners() {
        // The More/Hide button toggles between the full filter table and the collapsed status
        // line.
        jExpandButton.addActionListener(new ToogleFilterButtonActionListener());
        // Checking or unchecking Use filter enables or disables the table and refreshes the
        // status.
        jUseFilterChkBox.addActionListener(new UseFilterCheckBoxActionListener());
    }

    /**
     * Enable / Disable all filter related components, which includes table and it's buttons
     */
    private void enableDisableFilter() {
        // Writes the checkbox into the filter setting right away, then enables or disables the
        // table and refreshes the toolbar buttons.
        boolean enabled = jUseFilterChkBox.isSelected();
        state.getFilterSetting().setFilterEnabled(enabled);
        jFilterTablePanel.getTable().setEnabled(enabled);
        enableDisableFilterToolbarButtons();
    }

    /**
     * Enable / Disable buttons in the filter toolbar.
     */
    private void enableDisableFilterToolbarButtons() {
        // Uses model indices so they can go straight to filterTableModel.getRows even if the table
        // view is sorted.
        int[] selectedRows = jFilterTablePanel.getTable().getSelectedRowsInModel();
        boolean filterEnabled = jUseFilterChkBox.isSelected();
        // enable the buttons only if filter enabled and at least one row is selected.
        boolean enableBtn = filterEnabled && selectedRows.length > 0;
        // With no row selected this list is empty, but enableBtn is already false then, so both
        // flags below stay false.
        List<FilterRule> selectedRules = filterTableModel.getRows(selectedRows);
        // the "consequent" and "antecedent" should only be enabled if all selected rules are not rule-only filters.
        boolean enableAntCon = enableBtn && selectedRules.stream().allMatch(rule -> !rule.isRuleOnlyFilter());
        // the "rule" should only be enabled if all selected rules are not ant/con-only filters.
        boolean enableRule = enableBtn && selectedRules.stream().allMatch(rule -> !rule.isAntConOnlyFilter());

        jFilterForConsequentBtn.setEnabled(enableAntCon);
        jFilterForAntecedentBtn.setEnabled(enableAntCon);
        jFilterForRuleBtn.setEnabled(enableRule);
        jDeleteFilterRowBtn.setEnabled(enableBtn);
        // Adding rules needs only the checkbox; it does not depend on the selection.
        jAddFilterAction.setEnabled(filterEnabled);
    }

    /**
     * Disable "filter for rule", "filter for antecedent", and "filter for consequent" buttons.
     */
    private void disableFilterForToolbarButtons() {
        // Called after a metric rule is added, because the new row has no FILTER ON yet and the
        // selection change made while opening its editor has just recomputed these buttons.
        jFilterForConsequentBtn.setEnabled(false);
        jFilterForAntecedentBtn.setEnabled(false);
        jFilterForRuleBtn.setEnabled(false);
    }

    /**
     * Updates labels and query button for filter panel.
     */
    private void updateFilterLabelsAndQueryButton() {

        // This local state is a FilterState computed from the checkbox and the rules, not the
        // viewer-state field.
        FilterState state = getFilterState();

        boolean filterActive = !(FilterState.DISABLED.equals(state));
        // Only INVALID and DUPLICATE block the Query button; with filtering off the query still
        // runs, unfiltered.
        boolean queryEnabled = FilterState.VALID.equals(state) || FilterState.DISABLED.equals(state);

        // don't enable "query" button if filter is invalid or duplicate
        jApplyFilterButton.setEnabled(queryEnabled);
        // The collapsed status line is always updated, so it is correct whenever the table is
        // hidden.
        jCollapsedFilterMsgLbl.setText(state.collapsedMessage);
        jCollapsedFilterMsgLbl.setIcon(state.collapsedMessageIcon);
        // if filter is active, we need to set "filter message" and icon
        if (filterActive) {
            jFilterMessageLbl.setText(state.filterMessage);
            jFilterMessageLbl.setIcon(state.filterMessageIcon);
        }
        jFilterMessageLbl.setEnabled(filterActive);
    }

    // Derives the state from the checkbox and the rule list: unchecked gives DISABLED whatever the
    // rules are; otherwise a rule that is not valid gives INVALID, and equal rules give DUPLICATE.
    // An empty list with filtering on counts as VALID, since allMatch is true on an empty stream
    // and 0 distinct equals size 0.
    private FilterState getFilterState() {
        List<FilterRule> rules = filterTableModel.getSrcData();
        boolean filterIsActive = jUseFilterChkBox.isSelected();
        FilterState result = FilterState.DISABLED;

        if (filterIsActive) {
            boolean allRulesAreComplete = rules.stream().allMatch(rule -> rule.isValid());

            if (allRulesAreComplete) {
                // check if any rule duplicates
                long distinctNumber = rules.stream().distinct().count();
                boolean duplicated = distinctNumber != rules.size();
                result = (duplicated ? FilterState.DUPLICATE : FilterState.VALID);
            } else {
                result = FilterState.INVALID;
            }
        }
        return result;
    }

    // Listeners hear only the Query button, which is disabled while the filter is INVALID or
    // DUPLICATE.
    public void addActionListener(ActionListener listener) {
        jApplyFilterButton.addActionListener(listener);
    }

    public void addFilterPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    // Called before a load so the setting reflects what the widgets currently show.
    void beforeLoad() {
        updateRulesFilterSetting();
    }

    // Copies rule list, fetch size, sort and checkbox state into the shared RulesFilterSetting.
    private void updateRulesFilterSetting() {
        RulesFilterSetting filterSetting = state.getFilterSetting();
        // Hands over the model's own row list, the copy made in initFilterTable.
        filterSetting.setFilters(filterTableModel.getSrcData());
        // The spinner uses a SpinnerNumberModel built from ints, so its value is an Integer.
        filterSetting.setFetchSize((Integer) jFetchSizeValue.getValue());
        SortBy selectedItem = (SortBy) jSortCombo.getSelectedItem();
        SortDirection direction = jAscBtn.isSelected() ? SortDirection.ASCENDING : SortDirection.DESCENDING;
        List<SortSpec> sortSpecs = new ArrayList<>(1);
        // A single SortSpec is built from the selected entry's server name, which for aggregate
        // entries is a column expression built in afterLoad rather than a plain name.
        sortSpecs.add(new SortSpec(selectedItem.getServerName(), direction));
        filterSetting.setSortSpecs(sortSpecs);
        filterSetting.setFilterEnabled(jUseFilterChkBox.isSelected());
    }

    // Rebuilds the sort choices and the FILTER ON choices from the state's aggregates after a
    // load.
    void afterLoad() {
        // Without aggregates the sort combo and the FILTER ON editor are left as they are.
        if (!state.hasAggregates()) {
            return;
        }

        // Rebuilding from the base values first keeps repeated loads from stacking aggregate
        // entries. The previous selection is restored by server name once the entries are added.
        SortBy previous = (SortBy) jSortCombo.getSelectedItem();
        // A DefaultComboBoxModel built from an array selects its first element, which is what
        // stays selected if the earlier choice is not found below.
        jSortCombo.setModel(new DefaultComboBoxModel<>(SortBy.values()));

        // Adds three sort entries per aggregate. Example: aggregate AMOUNT gives server names
        // "(ANT_RULE_AMOUNT + CON_RULE_AMOUNT)", "ANT_RULE_AMOUNT" and "CON_RULE_AMOUNT", for
        // rule, antecedent and consequent.
        for (String aggregate : state.aggregates()) {
            // combo box sort by
            String sort1By = String.format("(%s%s + %s%s)",
                    "ANT_RULE_", aggregate, "CON_RULE_", aggregate);
            jSortCombo.addItem(new SortBy(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_RULE"), aggregate), sort1By));
            String sort2By = "ANT_RULE_" + aggregate;
            jSortCombo.addItem(new SortBy(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_ANTECEDENT"), aggregate), sort2By));
            String sort3By = "CON_RULE_" + aggregate;
            jSortCombo.addItem(new SortBy(MessageFormat.format(ARLrb.get("AGGREGATE_FOR_CONSEQUENT"), aggregate), sort3By));
        }
        if (previous != null) {
            for (int i = 0; i < jSortCombo.getItemCount(); i++) {
                // Compares server names rather than SortBy objects, since the aggregate entries
                // are new instances on every load.
                if (Objects.equals(jSortCombo.getItemAt(i).getServerName(), previous.getServerName())) {
                    jSortCombo.setSelectedIndex(i);
                    break;
                }
            }
        }

        // Also rebuilds the FILTER ON editor list, starting from the version-based base values
        // plus two entries per aggregate.
        filterOnCellEditor.setAggregates(state.aggregates());
    }

    // Partition chosen in the partition toolbar; the item-filter dialog uses it to get the model
    // descriptor.
    String getSelectedPartitionID() {
        return jPartitionToolbar.getSelectedPartitionID();
    }

    boolean isFilterExpanded() {
        return this.filterExpanded;
    }

    // PropertyChangeSupport fires nothing when old and new values are equal, so listeners hear
    // only real changes.
    private void setFilterExpanded(boolean expanded) {
        boolean oldValue = this.filterExpanded;
        this.filterExpanded = expanded;
        pcs.firePropertyChange("FILTER_EXPANDED", oldValue, this.filterExpanded);
    }

    // Fills the partition toolbar from the editor; until then the toolbar stays hidden as set in
    // initUIControls.
    void loadPartitionToobar() {
        jPartitionToolbar.load(editor);
    }

    // Defaults: sort by LIFT, descending, filter table hidden so the collapsed status line shows,
    // partition toolbar hidden.
    private void initUIControls() {
        jSortCombo.setSelectedItem(SortBy.LIFT);
        jDescBtn.setSelected(true);
        // The spinner starts at the setting's fetch size, allows 1 to Integer.MAX_VALUE and steps
        // by 100; SpinnerNumberModel throws IllegalArgumentException if the stored size falls
        // outside that range.
        jFetchSizeValue.setModel(new SpinnerNumberModel(state.getFilterSetting().getFetchSize(),
                1, Integer.MAX_VALUE, 100));
        jFilterPanel.setVisible(false);
        jPartitionToolbar.setVisible(false);
    }

    // Replaces the placeholder texts from initComponents with resource strings, mnemonics and
    // accessibility names and descriptions.
    private void initRes() {
        // The expanded message label starts empty; updateFilterLabelsAndQueryButton fills it when
        // filtering is active.
        ResourceUtils.resLabel(jFilterMessageLbl, null, "");
        ResourceUtils.resButton(jApplyFilterButton, ControlsLrb.get("FILTER_QUERY"));
        jApplyFilterButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_QUERY"));
        jApplyFilterButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_QUERY_ADA"));
        jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        ResourceUtils.resLabel(jFetchSizeLabel, jFetchSizeValue, ControlsLrb.get("FILTER_FETCH_SIZE"));
        jFetchSizeLabel.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_FETCH_SIZE"));
        jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_FETCH_SIZE_ADA"));
        // The tooltip joins the fetch-size description and its range text with a newline.
        jFetchSizeValue.setToolTipText(ControlsLrb.get("FILTER_FETCH_SIZE_ADA") + "\n" + ControlsLrb.get("FILTER_FETCH_SIZE_RANGE"));
        ResourceUtils.resLabel(jSortByLabel, jSortCombo, ControlsLrb.get("FILTER_SORT_BY"));
        jSortByLabel.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_SORT_BY"));
        jSortByLabel.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_SORT_BY_ADA"));
        // Fills the sort combo with the base SortBy values; afterLoad may add aggregate entries
        // later.
        jSortCombo.setModel(new DefaultComboBoxModel<>(SortBy.values()));
        jSortCombo.setToolTipText(ControlsLrb.get("FILTER_SORT_BY_ADA"));
        ResourceUtils.resButton(jAscBtn, SortDirection.ASCENDING.toString());
        ResourceUtils.resButton(jDescBtn, SortDirection.DESCENDING.toString());
        // The expand button starts as More with the expand icon, matching the hidden filter table.
        ResourceUtils.resButton(jExpandButton, ControlsLrb.get("FILTER_MORE"));
        jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
        jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
        jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
        jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
        ResourceUtils.resButton(jUseFilterChkBox, ControlsLrb.get("FILTER_USE_FILTER"));
        jUseFilterChkBox.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_USE_FILTER"));
        jUseFilterChkBox.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_USE_FILTER_ADA"));
    }

    // Builds the widgets and GroupLayouts; the English texts set here are placeholders that
    // initRes overwrites.
    private void initComponents() {
        _jSortGrp = new ButtonGroup();
        jSortByLabel = new JLabel();
        jSortCombo = new JComboBox<SortBy>();
        jFetchSizeLabel = new JLabel();
        jFetchSizeValue = new JSpinner();
        jApplyFilterButton = new JButton();
        jExpandButton = new JButton();
        jPartitionToolbar = new ModelViewerPartitionToolbar();
        jAscBtn = new JRadioButton();
        jDescBtn = new JRadioButton();
        jFilterTitlePanel = new JPanel();
        jFilterMsgPanel = new JPanel();
        jCollapsedFilterMsgLbl = new JLabel();
        jFilterPanel = new JPanel();
        jUseFilterChkBox = new JCheckBox();
        jFilterTablePanel = new DataMinerTablePanel();
        jFilterMessageLbl = new JLabel();

        jSortByLabel.setText("Sort by:");

        jFetchSizeLabel.setText("Fetch Size:");

        jApplyFilterButton.setText("Query");
        // Query and More share a fixed 87 x 23 size.
        jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
        jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
        jApplyFilterButton.setPreferredSize(new Dimension(87, 23));

        jExpandButton.setText("More");
        jExpandButton.setMaximumSize(new Dimension(87, 23));
        jExpandButton.setMinimumSize(new Dimension(87, 23));
        jExpandButton.setPreferredSize(new Dimension(87, 23));

        // Both radio buttons share one group, so exactly one sort direction is selected;
        // initUIControls picks Descending.
        _jSortGrp.add(jAscBtn);
        jAscBtn.setText("Ascending");

        _jSortGrp.add(jDescBtn);
        jDescBtn.setText("Descending");

        jFilterTitlePanel.setBorder(BorderFactory.createTitledBorder("Filter"));

        // Placeholder text for the collapsed status line; updateFilterLabelsAndQueryButton later
        // sets it from FilterState.
        jCollapsedFilterMsgLbl.setText("No Filter");

        // The collapsed panel holds only the status label, padded 6 above and below.
        GroupLayout jFilterMsgPanelLayout = new GroupLayout(jFilterMsgPanel);
        jFilterMsgPanel.setLayout(jFilterMsgPanelLayout);
        jFilterMsgPanelLayout.setHorizontalGroup(
            jFilterMsgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jFilterMsgPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jCollapsedFilterMsgLbl, GroupLayout.DEFAULT_SIZE, 679, Short.MAX_VALUE)
                .addContainerGap())
        );
        jFilterMsgPanelLayout.setVerticalGroup(
            jFilterMsgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jFilterMsgPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jCollapsedFilterMsgLbl)
                .addGap(6, 6, 6))
        );

        jUseFilterChkBox.setText("Use filter");
        jUseFilterChkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Keeps the rule table at least 130 high when the filter area is shown.
        jFilterTablePanel.setMinimumSize(new Dimension(23, 130));

        jFilterMessageLbl.setText("Rules Message");

        // Filter area stacks the Use filter checkbox, the rule table and the message label, which
        // is pushed to the right edge.
        GroupLayout jFilterPanelLayout = new GroupLayout(jFilterPanel);
        jFilterPanel.setLayout(jFilterPanelLayout);
        jFilterPanelLayout.setHorizontalGroup(
            jFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jFilterTablePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 689, Short.MAX_VALUE)
            .addGroup(jFilterPanelLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jFilterMessageLbl))
            .addComponent(jUseFilterChkBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jFilterPanelLayout.setVerticalGroup(
            jFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jFilterPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jUseFilterChkBox, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFilterTablePanel, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFilterMessageLbl)
                .addGap(6, 6, 6))
        );

        // The titled Filter box stacks the collapsed status panel over the full filter panel; the
        // toggle shows one and hides the other.
        GroupLayout jFilterTitlePanelLayout = new GroupLayout(jFilterTitlePanel);
        jFilterTitlePanel.setLayout(jFilterTitlePanelLayout);
        jFilterTitlePanelLayout.setHorizontalGroup(
            jFilterTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jFilterTitlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jFilterTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jFilterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jFilterMsgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jFilterTitlePanelLayout.setVerticalGroup(
            jFilterTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jFilterTitlePanelLayout.createSequentialGroup()
                .addComponent(jFilterMsgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jFilterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        // Top row holds sort label, combo, direction buttons, fetch size and Query; the second row
        // holds the partition toolbar and the More/Hide button; the Filter box fills the rest.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jSortByLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSortCombo, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jAscBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jDescBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jFetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFetchSizeValue, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPartitionToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jExpandButton, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jFilterTitlePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jSortByLabel)
                        .addComponent(jSortCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jAscBtn)
                        .addComponent(jDescBtn))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jApplyFilterButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFetchSizeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jFetchSizeLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jExpandButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPartitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jFilterTitlePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
    }

    // Handles the More/Hide button.
    private class ToogleFilterButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            toogleFilter();
        }

        /**
         * Flips both panels' visibility, which keeps exactly one of them showing since they start
         * opposite, then updates the expanded flag and the button's text, icon and accessibility
         * text to match.
         */
        private void toogleFilter() {
            jFilterPanel.setVisible(!jFilterPanel.isVisible());
            jFilterMsgPanel.setVisible(!jFilterMsgPanel.isVisible());
            if (filterExpanded) {
                // save existing size of the filter panel.
                filterSize = jFilterPanel.getSize();
                setFilterExpanded(false);
                ResourceUtils.resButton(jExpandButton, ControlsLrb.get("FILTER_MORE"));
                jExpandButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
                jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
                jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
            } else {
                setFilterExpanded(true);
                // Restores the size from the last collapse so the table comes back as tall as it
                // was.
                jFilterPanel.setPreferredSize(filterSize);
                ResourceUtils.resButton(jExpandButton, ControlsLrb.get("FILTER_HIDE"));
                jExpandButton.setIcon(DataMinerIcons.get(Icons.COLLAPSE));
                jExpandButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_HIDE"));
                jExpandButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_HIDE_ADA"));
                jExpandButton.setHorizontalTextPosition(SwingConstants.LEADING);
            }
        }
    }

    // The order matters: enableDisableFilter first stores the checkbox in the setting and updates
    // the table, then the labels are recomputed from the checkbox.
    private class UseFilterCheckBoxActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            enableDisableFilter();
            updateFilterLabelsAndQueryButton();
        }
    }

    /**
     * An action to add metric filter rules to the rule lists.
     */
    private class AddMetricFilterAction extends AbstractAction {

        /**
         * Named with the METRIC resource text and shown with the add icon in the add-filter menu.
         */
        private AddMetricFilterAction() {
            super(CoreCommonLrb.get("METRIC"), OracleIcons.getIcon("add.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // addRow fires an INSERT, which refreshes the status; the editor then opens on the new
            // row, and disableFilterForToolbarButtons runs last to override the selection change
            // made while opening it.
            addNewRule();
            openEditorOnNewRule();
            disableFilterForToolbarButtons();
        }

        /**
         * Add a new metric rule to the filter table.
         */
        private void addNewRule() {
            // Only the type is set; FILTER ON, FILTER FOR and the range stay unset until the user
            // picks FILTER ON, which setValueAt fills in with defaults.
            FilterRule rule = new FilterRule();
            rule.setFilterType(FilterType.METRIC);
            filterTableModel.addRow(rule);
        }

        private void openEditorOnNewRule() {
            // Treats the last model row as the one just added.
            int rowCount = filterTableModel.getRowCount();
            final int rowInModel = rowCount - 1;
            // Converts to a view index because the table view may be sorted differently from the
            // model.
            final int rowInView = jFilterTablePanel.getTable().convertRowIndexToView(rowInModel);
            // open up the FILTER ON column of the last row.
            jFilterTablePanel.getTable().editCellAt(rowInView, 1);
            jFilterTablePanel.getTable().getEditorComponent().requestFocus();
            jFilterTablePanel.getTable().setRowSelectionInterval(rowInView, rowInView);
        }
    }

    // Opens the item-selection dialog and turns each chosen item into an item filter rule.
    private class AddItemFilterAction extends AbstractAction {

        private AddItemFilterAction() {
            super(CoreCommonLrb.get("ITEM"), OracleIcons.getIcon("add.png"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ModelARFilterPanel dialogPanel = createItemFilterPanel();

            // Rules are added only when showAsDialog returns true.
            if (new DialogHelper(dialogPanel).showAsDialog(ARRulesFilterPanel.this)) {
                addNewRules(dialogPanel);
            }
        }

        /**
         * Builds one rule per chosen item in a fixed order: included antecedents, included
         * consequents, excluded antecedents, excluded consequents. Example: two included
         * antecedents and one excluded consequent give total 3 and three rules in that order.
         */
        private void addNewRules(ModelARFilterPanel panel) {
            List<String> in1 = panel.getIncludeAntecedents();
            List<String> in2 = panel.getIncludeConsequents();
            List<String> ex1 = panel.getExcludeAntecedents();
            List<String> ex2 = panel.getExcludeConsequents();
            final int total = in1.size() + in2.size() + ex1.size() + ex2.size();

            List<FilterRule> newRules = new ArrayList<>(total);

            processList(newRules, FilterType.ITEM_INCLUDE, FilterFor.ANTECEDENT, in1);
            processList(newRules, FilterType.ITEM_INCLUDE, FilterFor.CONSEQUENT, in2);
            processList(newRules, FilterType.ITEM_EXCLUDE, FilterFor.ANTECEDENT, ex1);
            processList(newRules, FilterType.ITEM_EXCLUDE, FilterFor.CONSEQUENT, ex2);

            // now add all new rules to the filter table
            filterTableModel.addRows(newRules);
        }

        private void processList(List<FilterRule> newRules, FilterType filterType,
                                 FilterFor filterFor, List<String> sourceList) {
            for (String item : sourceList) {
                FilterRule rule = createNewRule(filterType, item, filterFor);
                newRules.add(rule);
            }
        }

        /**
         * Item rules are always on ITEMSET, which makes FILTER FOR editable and offers it only
         * antecedent or consequent.
         */
        private FilterRule createNewRule(FilterType filterType, String item, FilterFor filterFor) {
            FilterRule rule = new FilterRule();
            rule.setFilterType(filterType);
            rule.setFilterOn(FilterOn.ITEMSET);
            rule.setFilterFor(filterFor);
            rule.setValue(item);
            return rule;
        }

        /**
         * Builds the dialog for the model descriptor of the partition selected in the toolbar.
         */
        private ModelARFilterPanel createItemFilterPanel() {
            return new ModelARFilterPanel(state.getContext(),
                    state.getModelDescriptor(getSelectedPartitionID()));

        }
    }

    private class DeleteFilterRowsAction extends AbstractAction {

        private DeleteFilterRowsAction() {
            // No text, only the delete icon; the button starts disabled until rows are selected.
            super("", OracleIcons.getIcon("delete.png"));
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // just in case, stop any active edit cell in the table
            if (jFilterTablePanel.getTable().isEditing()) {
                // Cancelling rather than stopping drops the pending edit, so it cannot be written
                // into a row index that is about to change.
                jFilterTablePanel.getTable().getCellEditor().cancelCellEditing();
            }
            int[] selectedRows = jFilterTablePanel.getTable().getSelectedRowsInModel();
            // Removal fires a DELETE, which recomputes the status and the Query button.
            filterTableModel.removeRows(selectedRows);
        }
    }

    // Sets FILTER FOR on every selected row according to which of the three buttons was pressed.
    private class ChangeFilterForAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            updateRows(jFilterTablePanel.getTable().getSelectedRowsInModel(),
                    getSelectedFilterFor(e.getSource()));
        }

        /**
         * Any source other than the antecedent or consequent button is treated as the rule button.
         */
        private FilterFor getSelectedFilterFor(Object source) {
            FilterFor ff = null;
            if (source == jFilterForAntecedentBtn) {
                ff = FilterFor.ANTECEDENT;
            } else if (source == jFilterForConsequentBtn) {
                ff = FilterFor.CONSEQUENT;
            } else {
                ff = FilterFor.RULE;
            }
            return ff;
        }

        /**
         * Update all rows in rows list in place.
         *
         * @param rows      row indices in the model.
         * @param filterFor to indicate the type of the rule
         */
        private void updateRows(int[] rows, FilterFor filterFor) {
            // Changes the FilterRule objects in place, then fires a full data change, which also
            // refreshes the status through the model listener.
            List<FilterRule> rules = filterTableModel.getRows(rows);
            for (FilterRule rule : rules) {
                rule.setFilterFor(filterFor);
            }
            filterTableModel.fireTableDataChanged();
            // Reselects the same model rows so the selection stays on the edited rows after the
            // full refresh.
            jFilterTablePanel.getTable().setSelectedRowsInModel(rows);
        }

    }

    // All inserts, deletes and updates recompute the status and the Query button; other event
    // types are ignored.
    private class FilterTableModelListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            int type = e.getType();
            switch (type) {
                case TableModelEvent.DELETE:
                case TableModelEvent.INSERT:
                case TableModelEvent.UPDATE:
                    updateFilterLabelsAndQueryButton();
                    break;
                default:
            }
        }
    }

    // Recomputes the toolbar buttons only once a selection change has settled.
    private class FilterTableSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // ignore temporary changes.
            if (e.getValueIsAdjusting()) {
                return;
            }
            enableDisableFilterToolbarButtons();
        }
    }

    // Table model over FilterRule rows with columns TYPE, FILTER ON, FILTER FOR and VALUE; metric
    // and item rules differ in which cells can be edited and in what VALUE holds.
    private class ArFilterTableModel extends ODMrTableModel<FilterRule> {

        private static final int TYPE = 0;
        private static final int FILTER_ON = 1;
        private static final int FILTER_FOR = 2;
        private static final int VALUE = 3;

        /**
         * Column headers come from resources, in the same order as the column constants.
         */
        private final String[] COLUMNS = {ARLrb.get("RULES_FILTER_TYPE"),
                ARLrb.get("RULES_FILTER_FILTER_ON"),
                ARLrb.get("RULES_FILTER_FILTER_FOR"),
                ARLrb.get("RULES_FILTER_VALUE")
        };

        private ArFilterTableModel(List<FilterRule> rowData) {
            super(rowData);
            setColumnIdentifiers(COLUMNS);
        }

        /**
         * Example: a fresh metric row allows only FILTER ON; after FILTER ON is chosen, FILTER FOR
         * opens, and VALUE opens once FILTER FOR is set. Item rules allow TYPE (include or
         * exclude) and always allow VALUE, and FILTER FOR because their FILTER ON is ITEMSET.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            boolean editable = true;
            boolean metricRule = FilterType.METRIC.equals(getValueAt(rowIndex, TYPE));
            switch (columnIndex) {
                case TYPE:
                    editable = !metricRule;
                    break;
                case FILTER_ON:
                    editable = metricRule;
                    break;
                case FILTER_FOR:
                    editable = getValueAt(rowIndex, FILTER_ON) != null;
                    break;
                case VALUE:
                    // a metric rule needs its FILTER FOR set before the value can be edited
                    editable = metricRule ? getValueAt(rowIndex, FILTER_FOR) != null : true;
                    break;
                default:
                    // do nothing. leave it editable.
                    break;
            }
            return editable;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Columns outside the four known ones return an empty string, after the assertion when
            // assertions are enabled.
            Object value = "";
            FilterRule rule = srcData.get(rowIndex);
            switch (columnIndex) {
                case TYPE:
                    value = rule.getFilterType();
                    break;
                case FILTER_ON:
                    value = rule.getFilterOn();
                    break;
                case FILTER_FOR:
                    value = rule.getFilterFor();
                    break;
                case VALUE:
                    // Metric rules show their Range and item rules their String value;
                    // ValueCellEditor picks its delegate from this value's class.
                    value = FilterType.METRIC.equals(rule.getFilterType()) ?
                            rule.getRange() : rule.getValue();
                    break;
                default:
                    assert false : "Invalid column index";
            }
            return value;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            FilterRule rule = srcData.get(rowIndex);
            switch (columnIndex) {
                case TYPE:
                    rule.setFilterType((FilterType) aValue);
                    break;
                case FILTER_ON:
                    FilterOn filterOn = (FilterOn) aValue;
                    rule.setFilterOn(filterOn);
                    // The temporary rule from FilterRuleFactory only supplies the default range
                    // for the chosen FILTER ON and database version.
                    FilterRule temp = FilterRuleFactory.getNewMetricFilterRule(filterOn,
                            dbVersion);
                    // if rule has a FILTER FOR and range values set for FILTER ON
                    if (rule.getFilterFor() != null) {
                        // if the new filter is a rule-only filter, then we need to reset FILTER FOR.
                        if (rule.isRuleOnlyFilter()) {
                            rule.setFilterFor(FilterFor.RULE);
                        }
                        //... then we need to reset the range value as well based on the new FILTER ON,
                        // if
                        // (i) the range is null
                        // OR
                        // (ii) the range type and the new FILTER ON's range type are different
                        boolean newValues = rule.getRange() == null ? true :
                                rule.getRange().getType() != temp.getRange().getType();
                        if (newValues) {
                            rule.setRange(temp.getRange());
                        }
                    } else { // set default values for FILTER FOR and range.
                        // On the first FILTER ON choice, FILTER FOR defaults to RULE and the range
                        // to the default, which unlocks FILTER FOR and VALUE in isCellEditable.
                        rule.setFilterFor(FilterFor.RULE);
                        rule.setRange(temp.getRange());
                    }
                    break;
                case FILTER_FOR:
                    rule.setFilterFor((FilterFor) aValue);
                    break;
                case VALUE:
                    if (FilterType.METRIC.equals(rule.getFilterType())) {
                        rule.setRange((Range) aValue);
                    } else {
                        // Item values arrive from the text-field editor and are stored as text.
                        rule.setValue(aValue.toString());
                    }
                    break;
                default:
                    assert false : "Invalid column index";
            }
            // The row update refreshes the status; the toolbar is then recomputed because a new
            // FILTER ON can make the rule rule-only.
            fireTableRowsUpdated(rowIndex, rowIndex);
            // as filter rules changed, also, we need to enabled/disable some toolbar buttons.
            enableDisableFilterToolbarButtons();
        }
    }

    /////////// Variables declaration //////////

    private ButtonGroup _jSortGrp;
    // Query button; its listeners are added through addActionListener.
    private JButton jApplyFilterButton;
    private JRadioButton jAscBtn;
    private JLabel jCollapsedFilterMsgLbl;
    private JRadioButton jDescBtn;
    private JButton jExpandButton;
    private JLabel jFetchSizeLabel;
    // Fetch-size spinner; its model is set in initUIControls.
    private JSpinner jFetchSizeValue;
    private JLabel jFilterMessageLbl;
    private JPanel jFilterMsgPanel;
    // Full filter area with checkbox, table and message; hidden at start.
    private JPanel jFilterPanel;
    private DataMinerTablePanel jFilterTablePanel;
    private JPanel jFilterTitlePanel;
    // Partition selector; hidden at start and filled by loadPartitionToobar.
    private ModelViewerPartitionToolbar jPartitionToolbar;
    private JLabel jSortByLabel;
    // Sort choices: base SortBy values plus, after afterLoad, three entries per aggregate.
    private JComboBox<SortBy> jSortCombo;
    // Use filter checkbox; getFilterState and the toolbar logic read it to decide whether
    // filtering is on.
    private JCheckBox jUseFilterChkBox;

    // toolbar buttons for filter
    private JButton jFilterForRuleBtn;
    private JButton jFilterForAntecedentBtn;
    private JButton jFilterForConsequentBtn;
    private JButton jDeleteFilterRowBtn;
    // Add-filter tool button offering metric and item filters.
    private ActionMenuToolButton jAddFilterAction;
    // FILTER ON editor kept so afterLoad can add aggregate choices.
    private FilterOnCellEditor filterOnCellEditor;

    // Each state carries the text and icon for the expanded message label and for the collapsed
    // status line; VALID clears the expanded label and shows an active-filter message with the
    // filter icon when collapsed.
    private enum FilterState {
        DISABLED("", null, CoreCommonLrb.get("MSG_FILTER_NO_FILTER"), null),
        VALID("", null, CoreCommonLrb.get("MSG_FILTER_ACTIVE"), OracleIcons.getIcon("filter.png")),
        INVALID(CoreCommonLrb.get("MSG_FILTER_INCOMPLET"), OracleIcons.getIcon("error.png"),
                CoreCommonLrb.get("MSG_FILTER_INCOMPLET"), OracleIcons.getIcon("error.png")),
        DUPLICATE(CoreCommonLrb.get("MSG_FILTER_DUPLICATE"), OracleIcons.getIcon("warning.png"),
                CoreCommonLrb.get("MSG_FILTER_DUPLICATE"), OracleIcons.getIcon("warning.png"));

        private String filterMessage;
        private Icon filterMessageIcon;
        private String collapsedMessage;
        private Icon collapsedMessageIcon;

        FilterState(String filterMessage, Icon filterMessageIcon,
                    String collapsedMessage, Icon collapsedMessageIcon) {
            this.filterMessage = filterMessage;
            this.filterMessageIcon = filterMessageIcon;
            this.collapsedMessage = collapsedMessage;
            this.collapsedMessageIcon = collapsedMessageIcon;
        }
    }

    //////////////// Cell editors ///////////////////

    /**
     * The cell editor for TYPE column.
     */
    private static class TypeCellEditor extends DefaultCellEditor {

        /**
         * Offers only include and exclude, because the TYPE column is editable only for item
         * rules; editing starts on a double click.
         */
        private TypeCellEditor() {
            super(new JComboBox());
            setClickCountToStart(2);
            setModel();
        }

        private void setModel() {
            JComboBox comboBox = (JComboBox) getComponent();
            FilterType[] types = new FilterType[]{FilterType.ITEM_INCLUDE, FilterType.ITEM_EXCLUDE};
            DefaultComboBoxModel comboModel = new DefaultComboBoxModel(types);
            comboBox.setModel(comboModel);
        }
    }

    private static class FilterOnCellEditor extends DefaultCellEditor {

        private DefaultComboBoxModel<FilterOn> comboModel;
        private Version dbVersion;

        /**
         * Stores the version so setAggregates can rebuild the base list; editing starts on a
         * double click.
         */
        private FilterOnCellEditor(Version dbVersion) {
            super(new JComboBox());
            this.dbVersion = dbVersion;
            setClickCountToStart(2);
            setModel(dbVersion);
        }

        private void setModel(Version dbVersion) {
            JComboBox comboBox = (JComboBox) getComponent();
            // Databases from 12.2 up get the FILTERS_12_2 list, others the FILTERS list.
            FilterOn[] filterOns = DbVersionHelper.isDB122Up(dbVersion) ?
                    FilterOn.FILTERS_12_2 : FilterOn.FILTERS;
            comboModel = new DefaultComboBoxModel<FilterOn>(filterOns);
            comboBox.setModel(comboModel);
        }

        /**
         * Rebuilds the base list first, so repeated loads do not pile up aggregate entries, then
         * adds two entries per aggregate. Example: AMOUNT adds "AMOUNT" and "AMOUNT-" followed by
         * the ITEMSET resource text, both built with AMOUNT as the second argument.
         */
        private void setAggregates(List<String> aggregates) {
            setModel(dbVersion);
            for (String aggregate : aggregates) {
                comboModel.addElement(new FilterOn(aggregate, aggregate));
                comboModel.addElement(new FilterOn(aggregate + "-" + ARLrb.get("ITEMSET"), aggregate));
            }
        }

        /**
         * Sets the initial selected index to 0.
         *
         * @param table      The JTable that is asking the editor to edit; can be null.
         * @param value      The value of the cell to be edited.
         * @param row        the row of the cell being edited
         * @param column     the column of the cell being edited
         * @return the combo box editor component
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            assert component instanceof JComboBox;
            JComboBox comboBox = (JComboBox) component;
            // set the initial selected index to 0.
            comboBox.setSelectedIndex(0);
            return component;
        }

    }

    /**
     * This cell renderer is for FILTER FOR column.
     */
    private static class FilterForRenderer extends GenericTableCellRenderer {

        /**
         * Empty cell for a rule with no FILTER FOR yet; otherwise the matching rule, antecedent or
         * consequent icon next to the value's text.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            if (value == null) {
                label.setText("");
                label.setIcon(null);
            } else {
                FilterFor ff = (FilterFor) value;
                switch (ff) {
                    case RULE:
                        label.setIcon(DataMinerIcons.get(Icons.AR_RULE));
                        break;
                    case ANTECEDENT:
                        label.setIcon(DataMinerIcons.get(Icons.AR_ANTECEDENT));
                        break;
                    case CONSEQUENT:
                        label.setIcon(DataMinerIcons.get(Icons.AR_CONSEQUENT));
                        break;
                    default:
                        assert false : "invalid option";
                }
                label.setText(value.toString());
            }
            return label;
        }
    }

    // Offers FILTER FOR choices that depend on the row: every option, rule only, or antecedent and
    // consequent.
    private static class FilterForCellEditor extends DefaultCellEditor {

        private DefaultComboBoxModel<FilterFor> metricModel;
        private DefaultComboBoxModel<FilterFor> ruleOnlyModel;
        private DefaultComboBoxModel<FilterFor> itemSetModel;

        private FilterForCellEditor() {
            super(new JComboBox());
            setClickCountToStart(2);
            initModels();
        }

        private void initModels() {
            metricModel = new DefaultComboBoxModel<FilterFor>();
            metricModel.addElement(FilterFor.RULE);
            metricModel.addElement(FilterFor.ANTECEDENT);
            metricModel.addElement(FilterFor.CONSEQUENT);

            ruleOnlyModel = new DefaultComboBoxModel<FilterFor>();
            ruleOnlyModel.addElement(FilterFor.RULE);

            itemSetModel = new DefaultComboBoxModel<FilterFor>();
            itemSetModel.addElement(FilterFor.ANTECEDENT);
            itemSetModel.addElement(FilterFor.CONSEQUENT);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            assert component instanceof JComboBox;
            JComboBox comboBox = (JComboBox) component;
            // The model is chosen again each time editing starts, so one editor serves rows of
            // different kinds.
            comboBox.setModel(getComboModel(table, row));
            return component;
        }

        /**
         * Metric rules on SUPPORT, SUPPORT_COUNT or an aggregate get RULE, ANTECEDENT and
         * CONSEQUENT; other metric rules get only RULE; item rules get ANTECEDENT and CONSEQUENT.
         * The FILTER ON value here is never null, because FILTER FOR is editable only once FILTER
         * ON is set.
         */
        private DefaultComboBoxModel<FilterFor> getComboModel(JTable table, int rowIndex) {
            DefaultComboBoxModel result = null;
            FilterType filterType = (FilterType) table.getValueAt(rowIndex, 0);

            if (FilterType.METRIC.equals(filterType)) {
                FilterOn filterOn = (FilterOn) table.getValueAt(rowIndex, 1);
                boolean bothPartRule = FilterOn.SUPPORT.equals(filterOn) ||
                        FilterOn.SUPPORT_COUNT.equals(filterOn) ||
                        filterOn.isAggregate();
                result = bothPartRule ? metricModel : ruleOnlyModel;
            } else {
                result = itemSetModel;
            }
            return result;
        }
    }

    /**
     * Cell editor for the VALUE column; delegates to a range editor or a text editor depending on the value.
     */
    private static class ValueCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * The actual editor, which can be either rangeEditor or defaultEditor
         */
        private TableCellEditor editor;

        private TableCellEditor rangeEditor;
        private TableCellEditor defaultEditor;

        private ValueCellEditor() {
            this.rangeEditor = new RangeCellEditor();
            this.defaultEditor = new DefaultCellEditor(new JTextField());

            // Starts with the range editor, so calls made before any cell is edited go there.
            this.editor = rangeEditor;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // A value that is neither a Range nor a String, such as null, keeps whichever delegate
            // was used last.
            if (value instanceof Range) {
                editor = rangeEditor;
            } else if (value instanceof String) {
                editor = defaultEditor;
            }

            return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue() {
            return editor.getCellEditorValue();
        }

        @Override
        public boolean isCellEditable(EventObject anEvent) {
            // Asks whichever delegate was chosen last, since JTable checks editability before it
            // requests the editor component.
            return editor.isCellEditable(anEvent);
        }

        @Override
        public void cancelCellEditing() {
            editor.cancelCellEditing();
        }

        @Override
        public boolean stopCellEditing() {
            return editor.stopCellEditing();
        }

        @Override
        public boolean shouldSelectCell(EventObject anEvent) {
            return editor.shouldSelectCell(anEvent);
        }

        @Override
        public void removeCellEditorListener(CellEditorListener l) {
            // Listener registration goes to the current delegate; JTable adds its listener after
            // requesting the editor component, so it lands on the delegate picked for that cell.
            editor.removeCellEditorListener(l);
        }

        @Override
        public CellEditorListener[] getCellEditorListeners() {
            // Both delegates extend AbstractCellEditor, which is what this cast relies on.
            return ((AbstractCellEditor) editor).getCellEditorListeners();
        }

        @Override
        public void addCellEditorListener(CellEditorListener l) {
            editor.addCellEditorListener(l);
        }
    }

}
