/*
 * Builds a Swing panel where the user defines filter rules over the partition columns of one or
 * more mining models, with an optional sort column and direction, and reads them back as a
 * RulesPartitionFilterData. The constructor quotes the model names into a SQL list, builds the
 * layout, then wires a three-column rule table of partition key, operator and value. The operator
 * and value editors are fixed at setup, while the partition-key combo is installed only when
 * loadPartitionColumns finishes its background query. Each table-model change revalidates the
 * rules and resets an operator that no longer fits a newly chosen key; the outcome drives the
 * error label, the Query button and the hasError and hasFiltering flags behind the collapsed
 * summary label. Sort choices are written into the shared filterData as they happen, while
 * getCurrentFilterData fills in fetch size, match mode and the complete rules on demand.
 */
package oracle.dmt.dataminer.partition;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetPartitionsColumnsQuery;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.Rule;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.model.common.build.partition.SortColumns;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Panel used for displaying Rule Partition Filtering and Sorting.
 */
public class RulesPartitionFilterSortingPanel extends JPanel implements DataminerGUIPanel {

    //---------------------------------------------------------------------------
    //-----------------------------     Fields     -----------------------------
    //---------------------------------------------------------------------------

    /** Reference to context. */
    private Context context;

    /** List of Query Models. */
    private String[] models;

    /** String containing models list that can be used in SQL query. */
    private String modelsSQL;

    /** Flag indicating that sorting panel should be displayed. */
    private boolean showSorting;

    /** Flag indicating that model is classification mining function type. */
    private boolean isClassification;

    /** Holds information regarding error. */
    private boolean hasError;

    /** Flag indicating that filter is active. */
    private boolean hasFiltering;

    /** Flag indicating that filter panel is visible. */
    private boolean isFilterVisible;

    /** Rules Partition Filter table model. */
    private PartitionFilterTableModel model;

    /** List of Partitions columns. */
    private List<PartitionColumn> partitionColumns;

    /** Used for storing resulted Filter data. */
    private RulesPartitionFilterData filterData;

    private JRadioButton jAscSortBtn;
    /**
     * Titled container stacking jInfoPanel, jFilterPanel and jSortingPanel in that order; its
     * border title depends on showSorting.
     */
    private JPanel jContainterPanel;
    private JRadioButton jDescSortBtn;
    private JLabel jErrorLabel;
    /**
     * Row count to fetch; initUIComponents sets it to 100 and getCurrentFilterData reads it back
     * as an Integer.
     */
    private JSpinner jFetchSize;
    private JLabel jFetchSizeLabel;
    private JLabel jFilterInfoLabel;
    private JPanel jFilterPanel;
    /**
     * One-line summary shown only while the filter is collapsed; toogleFilterVisible writes the
     * error, active-filter or no-filter text into its label.
     */
    private JPanel jInfoPanel;
    private JRadioButton jMatchAllRadio;
    private JRadioButton jMatchAnyRadio;
    private ButtonGroup jMatchGroup;
    private JButton jQueryBtn;
    private JPanel jSetupPanel;
    /**
     * Flips isFilterVisible; toogleFilterVisible swaps its text, icon and accessible name to offer
     * the opposite action.
     */
    private JButton jShowBtn;
    private JLabel jSortByLabel;
    private JComboBox<SortColumns> jSortColumnCombo;
    private ButtonGroup jSortGroup;
    private ButtonGroup jSortOrderGroup;
    private JPanel jSortingPanel;
    /**
     * Table panel owning the rules JTable; table row numbers are used directly as indices into the
     * model's source list.
     */
    private DataMinerTablePanel rulesFilteringPanel;
    /**
     * Disabled until FindPartitionsColumnsWorker has loaded the partition columns, because a new
     * rule takes the first of them as its key.
     */
    private JButton addRuleBtn;
    /**
     * Enabled only while at least one table row is selected, as set by
     * PartitionFilterTableSelectionListener.
     */
    private JButton removeRuleBtn;

    //---------------------------------------------------------------------------
    //------------------------     Constructor     ------------------------------
    //---------------------------------------------------------------------------
    
    public RulesPartitionFilterSortingPanel() {
        // Builds the UI without a context or model names: context, models, modelsSQL and
        // filterData stay null and the sort combo keeps an empty model.
        initComponents();
        initRes();
        initUI();
    }

    public RulesPartitionFilterSortingPanel(Context context, String[] models) {
        // Filter-only form: showSorting and isClassification are false, so the sorting panel stays
        // hidden and the default sort column comes from the regression list.
        this(context, models, false, false);
    }

    public RulesPartitionFilterSortingPanel(Context context, String[] models, boolean showSorting, boolean isClassification) {
        // filterData is created before the listeners are wired, since the sort listeners write
        // into it.
        this.filterData = new RulesPartitionFilterData();
        this.context = context;
        this.models = models;
        this.showSorting = showSorting;
        this.isClassification = isClassification;
        // The initial sort column is the first entry of the same array initUIComponents loads into
        // the combo, which DefaultComboBoxModel selects by default, so data and combo agree before
        // any user action.
        SortColumns sortColumn = isClassification ? SortColumns.CLASSIFICATION_COLUMNS[0] : SortColumns.REGRESSION_COLUMNS[0];
        this.filterData.setSortColumn(sortColumn);

        // Must run before initUI, because initRulesFilteringTable hands modelsSQL to the value
        // cell editor.
        initModelsSQL(models);

        // Components are created, then given resource text and icons, then given models and
        // listeners; each step uses the fields the one before it set up.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Joins the names into a comma-separated list of single-quoted SQL literals. For example,
     * names A and B'C give 'A','B''C', before the trailing comma is removed. At least one name is
     * required: with none, deleteCharAt receives -1 and throws StringIndexOutOfBoundsException.
     */
    private void initModelsSQL(String[] modelNames) {
        StringBuilder builder = new StringBuilder();
        for (String model : modelNames) {
            builder.append("'");
            // Quotes inside a name are doubled to keep the SQL literal intact
            builder.append(model.replace("'", "''"));
            builder.append("',");
        }
        // Drops the comma appended after the last name.
        builder.deleteCharAt(builder.length() - 1);
        this.modelsSQL = builder.toString();
    }

    //---------------------------------------------------------------------------
    //----------------------     UI Creation Methods     ------------------------
    //---------------------------------------------------------------------------

    private void initComponents() {

        // Creates each component before any layout refers to it; initRes and initUI then work on
        // these same instances.
        jMatchGroup = new ButtonGroup();
        jSortGroup = new ButtonGroup();
        jSortOrderGroup = new ButtonGroup();
        jSetupPanel = new JPanel();
        jFetchSizeLabel = new JLabel();
        jFetchSize = new JSpinner();
        jQueryBtn = new JButton();
        jShowBtn = new JButton();
        jContainterPanel = new JPanel();
        jInfoPanel = new JPanel();
        jFilterInfoLabel = new JLabel();
        jFilterPanel = new JPanel();
        jMatchAllRadio = new JRadioButton();
        jMatchAnyRadio = new JRadioButton();
        rulesFilteringPanel = new DataMinerTablePanel();
        jErrorLabel = new JLabel();
        jSortingPanel = new JPanel();
        jSortColumnCombo = new JComboBox<SortColumns>();
        jDescSortBtn = new JRadioButton();
        jAscSortBtn = new JRadioButton();
        jSortByLabel = new JLabel();

        // The panel stacks two rows vertically: the setup bar with fetch size and buttons, then
        // the titled container.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        jFetchSizeLabel.setText("Fetch Size:");

        jQueryBtn.setText("Query");

        jShowBtn.setText("Less");

        GroupLayout jSetupPanelLayout = new GroupLayout(jSetupPanel);
        jSetupPanel.setLayout(jSetupPanelLayout);
        // Fetch size label and spinner sit at the left, followed by a gap that starts at 627 and
        // may grow without limit; the show and query buttons share one non-resizing parallel
        // group, so both take the same width at the right edge.
        jSetupPanelLayout.setHorizontalGroup(
                jSetupPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jSetupPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jFetchSizeLabel)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jFetchSize, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 627, Short.MAX_VALUE)
                        .addGroup(jSetupPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jShowBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jQueryBtn, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertically the spinner, its label and the query button share a baseline, and the show
        // button sits on the row below.
        jSetupPanelLayout.setVerticalGroup(
                jSetupPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jSetupPanelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jSetupPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jFetchSizeLabel)
                                .addComponent(jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jQueryBtn))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jShowBtn)
                        .addGap(5, 5, 5))
        );

        add(jSetupPanel);

        // displayFilterSortingPanels decides which of the three child panels is visible.
        jContainterPanel.setLayout(new BoxLayout(jContainterPanel, BoxLayout.PAGE_AXIS));

        jFilterInfoLabel.setText("Active Filter");

        GroupLayout jInfoPanelLayout = new GroupLayout(jInfoPanel);
        jInfoPanel.setLayout(jInfoPanelLayout);
        jInfoPanelLayout.setHorizontalGroup(
                jInfoPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jInfoPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jFilterInfoLabel)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jInfoPanelLayout.setVerticalGroup(
                jInfoPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jInfoPanelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addComponent(jFilterInfoLabel)
                        .addGap(5, 5, 5))
        );

        jContainterPanel.add(jInfoPanel);

        // Both match radios share jMatchGroup; ALL starts selected, which getCurrentFilterData
        // reports as matchAll true until the user picks ANY.
        jMatchGroup.add(jMatchAllRadio);
        jMatchAllRadio.setSelected(true);
        jMatchAllRadio.setText("Match ALL of the following");

        jMatchGroup.add(jMatchAnyRadio);
        jMatchAnyRadio.setText("Match ANY of the following");

        jErrorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        jErrorLabel.setText("A Rule is Incomplete");

        GroupLayout jFilterPanelLayout = new GroupLayout(jFilterPanel);
        jFilterPanel.setLayout(jFilterPanelLayout);
        // The rule table, the match radios and the error label share one left-aligned column; the
        // table starts 850 wide and can grow.
        jFilterPanelLayout.setHorizontalGroup(
                jFilterPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jFilterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jFilterPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addComponent(rulesFilteringPanel, GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
                                .addGroup(jFilterPanelLayout.createSequentialGroup()
                                        .addComponent(jMatchAllRadio)
                                        .addGap(18, 18, 18)
                                        .addComponent(jMatchAnyRadio)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jErrorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // The table keeps a preferred height of 165 between the radios and the error label.
        jFilterPanelLayout.setVerticalGroup(
                jFilterPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jFilterPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jFilterPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jMatchAllRadio)
                                .addComponent(jMatchAnyRadio))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(rulesFilteringPanel, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(jErrorLabel)
                        .addGap(5, 5, 5))
        );

        jContainterPanel.add(jFilterPanel);

        // Descending starts selected, but filterData's sort order is written only when one of
        // these radios fires an action event.
        jSortOrderGroup.add(jDescSortBtn);
        jDescSortBtn.setSelected(true);
        jDescSortBtn.setText("Descending");

        jSortOrderGroup.add(jAscSortBtn);
        jAscSortBtn.setText("Ascending");

        jSortByLabel.setText("Sort By");

        GroupLayout jSortingPanelLayout = new GroupLayout(jSortingPanel);
        jSortingPanel.setLayout(jSortingPanelLayout);
        // Sorting row: label, a 200-wide column combo, then the two direction radios, all on one
        // baseline vertically.
        jSortingPanelLayout.setHorizontalGroup(
                jSortingPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jSortingPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jSortByLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jSortColumnCombo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jDescSortBtn)
                        .addGap(18, 18, 18)
                        .addComponent(jAscSortBtn)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jSortingPanelLayout.setVerticalGroup(
                jSortingPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(jSortingPanelLayout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jSortingPanelLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jSortColumnCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jDescSortBtn)
                                .addComponent(jAscSortBtn)
                                .addComponent(jSortByLabel))
                        .addGap(5, 5, 5))
        );

        jContainterPanel.add(jSortingPanel);

        add(jContainterPanel);

    }

    @Override
    public void initRes() {
        // Clears the error text given in initComponents; validateRules fills it again only when a
        // rule is incomplete.
        ResourceUtils.resLabel(jErrorLabel, null, "");

        ResourceUtils.resButton(jMatchAllRadio, PartitionsLrb.get("FILTER_MATCH_ALL"));
        ResourceUtils.resButton(jMatchAnyRadio, PartitionsLrb.get("FILTER_MATCH_ANY"));

        ResourceUtils.resLabel(jFilterInfoLabel, null, PartitionsLrb.get("FILTER_NONE"));

        // Unlike the other labels, this one is given the spinner as its companion component.
        ResourceUtils.resLabel(jFetchSizeLabel, jFetchSize, PartitionsLrb.get("FILTER_FETCH_SIZE"));

        ResourceUtils.resButton(jAscSortBtn, CommonLrb.get("ASCENDING"));
        ResourceUtils.resButton(jDescSortBtn, CommonLrb.get("DESCENDING"));
        ResourceUtils.resLabel(jSortByLabel, null, CommonLrb.get("SORT_BY"));

        ResourceUtils.resButton(jQueryBtn, CommonLrb.get("QUERY"));
        jQueryBtn.setIcon(OracleIcons.getIcon("run.png"));

        // The filter starts collapsed because isFilterVisible starts false, so the button begins
        // with the expand text and icon that toogleFilterVisible uses for the collapsed case.
        ResourceUtils.resButton(jShowBtn, ControlsLrb.get("FILTER_MORE"));
        jShowBtn.setIcon(DataMinerIcons.get(Icons.EXPAND));
        jShowBtn.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
        jShowBtn.setHorizontalTextPosition(SwingConstants.LEADING);
    }
    
    @Override
    public void initUI() {
        // Initialize UI components
        initUIComponents();
        // Add Rules Partition Filter table
        initRulesFilteringTable();
        // Associate Control Listeners
        initUIListeners();
    }

    private void initUIComponents() {
        // The border title mentions sorting only when the sorting panel can be shown.
        String title = this.showSorting ? PartitionsLrb.get("FILTER_SORTING_TITLE") : PartitionsLrb.get("FILTER_TITLE");
        this.jContainterPanel.setBorder(BorderFactory.createTitledBorder(title));

        // Without sorting the combo gets no model; jSortingPanel is then never made visible, so
        // filterData keeps the sort column set in the constructor.
        if (this.showSorting) {
            SortColumns[] sortColumns = this.isClassification ? SortColumns.CLASSIFICATION_COLUMNS : SortColumns.REGRESSION_COLUMNS;

            this.jSortColumnCombo.setModel(new DefaultComboBoxModel<>(sortColumns));
        }

        // An Integer value, matching the cast in getCurrentFilterData; a JSpinner built with no
        // arguments uses a number model.
        this.jFetchSize.setValue(100);

        displayFilterSortingPanels();
    }

    /**
     * Collapsed shows only jInfoPanel; expanded shows jFilterPanel plus jSortingPanel when
     * showSorting is true. For example, with showSorting false and the filter expanded, only the
     * rule table panel appears.
     */
    private void displayFilterSortingPanels() {
        this.jInfoPanel.setVisible(!this.isFilterVisible);
        this.jFilterPanel.setVisible(this.isFilterVisible);
        this.jSortingPanel.setVisible((this.isFilterVisible) && (this.showSorting));
    }

    private void initRulesFilteringTable() {
        this.model = new PartitionFilterTableModel();
        // The listener is attached before any row exists, so every insert, update and delete from
        // then on is validated.
        this.model.addTableModelListener(new PartitionFilterTableModelListener());

        this.rulesFilteringPanel.setup(this.model, PartitionsLrb.get("FILTER_TITLE"), -1);
        this.rulesFilteringPanel.removeSearchField();
        
        JTable rulesFilterTable = this.rulesFilteringPanel.getTable();
        // With no row sorter, view row numbers equal model row numbers, which checkDataTypeChange,
        // openEditorOnNewRule and deleteRows rely on when they use one number for both the table
        // and the source list.
        rulesFilterTable.setRowSorter(null);
        rulesFilterTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        rulesFilterTable.getSelectionModel().addListSelectionListener(new PartitionFilterTableSelectionListener());
        
        TableColumnModel columnModel = this.rulesFilteringPanel.getTable().getColumnModel();
        // Operator and value columns get their editors here; column 0 gets its combo only after
        // FindPartitionsColumnsWorker returns, because its choices come from the database.
        columnModel.getColumn(1).setCellEditor(new OperatorCellEditor());
        columnModel.getColumn(2).setCellEditor(new ValueCellEditor(this.context, this.modelsSQL));

        initRulesFilteringTableToolbar();
    }

    /**
     * Both buttons start disabled: add waits for the partition columns, remove waits for a row
     * selection.
     */
    private void initRulesFilteringTableToolbar() {
        this.addRuleBtn = new JButton();
        this.addRuleBtn.setIcon(OracleIcons.getIcon("add.png"));
        this.addRuleBtn.addActionListener(new AddRuleActionListener());
        this.addRuleBtn.setEnabled(false);

        this.removeRuleBtn = new JButton();
        this.removeRuleBtn.setIcon(OracleIcons.getIcon("delete.png"));
        this.removeRuleBtn.addActionListener(new RemoveRuleActionListener());
        this.removeRuleBtn.setEnabled(false);

        this.rulesFilteringPanel.addControlBarComponents(this.addRuleBtn, this.removeRuleBtn);
    }

    private void initUIListeners() {
        // The show button only flips the collapsed state; the summary text is rebuilt in the same
        // call from hasError and hasFiltering.
        this.jShowBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                RulesPartitionFilterSortingPanel.this.toogleFilterVisible();
            }
        });

        // One listener instance serves both direction radios and tells them apart by event source.
        this.jSortColumnCombo.addActionListener(new SortComboActionListener());
        SortOrderActionListener sortOrderListener = new SortOrderActionListener();
        this.jDescSortBtn.addActionListener(sortOrderListener);
        this.jAscSortBtn.addActionListener(sortOrderListener);
    }

    private void toogleFilterVisible() {
        // Restyles the button, updates panel visibility, then rewrites the summary. hasError is
        // checked before hasFiltering, so a panel with an incomplete rule reports the error even
        // if other rules are active.
        this.isFilterVisible = (!this.isFilterVisible);
        if (this.isFilterVisible) {
            ResourceUtils.resButton(this.jShowBtn, ControlsLrb.get("FILTER_HIDE"));
            this.jShowBtn.setText(CommonLrb.get("LESS"));
            this.jShowBtn.setIcon(DataMinerIcons.get(Icons.COLLAPSE));
            this.jShowBtn.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_HIDE"));
            this.jShowBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_HIDE_ADA"));
        } else {
            ResourceUtils.resButton(this.jShowBtn, ControlsLrb.get("FILTER_MORE"));
            this.jShowBtn.setText(CommonLrb.get("MORE"));
            this.jShowBtn.setIcon(DataMinerIcons.get(Icons.EXPAND));
            this.jShowBtn.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
            this.jShowBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
        }
        // Keeps the text before the icon in both states.
        this.jShowBtn.setHorizontalTextPosition(SwingConstants.LEADING);

        displayFilterSortingPanels();

        // The summary is rebuilt on each toggle, including on expand, so collapsing always shows
        // the state from the latest validateRules call.
        if (this.hasError) {
            ResourceUtils.resLabel(this.jFilterInfoLabel, null, PartitionsLrb.get("FILTER_COLAPSED_ERROR"));
            this.jFilterInfoLabel.setIcon(DataMinerIcons.get(Icons.ERROR_STATUS));
        } else if (this.hasFiltering) {
            String str = this.showSorting ? PartitionsLrb.get("FILTER_SORTING_COLAPSED_ACTIVE") : PartitionsLrb.get("FILTER_COLAPSED_ACTIVE");

            ResourceUtils.resLabel(this.jFilterInfoLabel, null, str);
            this.jFilterInfoLabel.setIcon(OracleIcons.getIcon("filter.png"));
        } else {
            ResourceUtils.resLabel(this.jFilterInfoLabel, null, PartitionsLrb.get("FILTER_NONE"));
            this.jFilterInfoLabel.setIcon(null);
        }
        this.jContainterPanel.invalidate();
    }

    //---------------------------------------------------------------------------
    //--------------------------     Dispatchers     ----------------------------
    //---------------------------------------------------------------------------

    /**
     * Generates Filter Rules based on its definition. If filtering rules are
     * not complete, then rules should not be applied.
     *
     * @return Filter Rules used for current Rules Partitions.
     */
    private List<Rule> getFilterRules() {
        // Reads the model's list directly; with no rules an immutable empty list is returned
        // rather than a new ArrayList.
        List<Rule> srcData = this.model.getSrcData();
        if (srcData.isEmpty()) {
            return Collections.emptyList();
        }
        List<Rule> completeRules = new ArrayList<>();
        // Incomplete rules are dropped, so only finished rules reach the caller; rules [complete,
        // half-filled, complete] yield the two complete ones in table order.
        for (Rule rule : srcData) {
            if (rule.isComplete()) {
                completeRules.add(rule);
            }
        }
        return completeRules;
    }

    public RulesPartitionFilterData getCurrentFilterData() {
        // Fetch size, match mode and rules are read from the controls on each call, while sort
        // column and order were already written by the sort listeners. The same filterData
        // instance is returned each time, so any reference a caller keeps sees later changes.
        this.filterData.setFetchSize(((Integer) this.jFetchSize.getValue()).intValue());
        this.filterData.setMatchAll(this.jMatchAllRadio.isSelected());
        this.filterData.setRules(getFilterRules());

        return this.filterData;
    }

    public JButton getQueryButton() {
        // Callers get the button whose enabled state validateRules controls.
        return this.jQueryBtn;
    }

    /**
     * Validates all defined Rules and notify user about current status.
     */
    public void validateRules() {
        // Counts empty rules and stops at the first rule that is neither empty nor complete. With
        // no such rule, filtering is active unless all rules are empty: for 3 rules, 2 empty and 1
        // complete, emptyCount 2 differs from size 3, so hasFiltering is true; with 3 empty rules
        // it is false. On an incomplete rule hasError is set and hasFiltering keeps its previous
        // value.
        boolean isValid = true;
        List<Rule> srcData = this.model.getSrcData();
        if (!srcData.isEmpty()) {
            int emptyCount = 0;
            for (Rule rule : srcData) {
                if (rule.isEmpty()) {
                    emptyCount++;
                } else if (!rule.isComplete()) {
                    isValid = false;
                    break;
                }
            }
            if (isValid) {
                this.hasFiltering = (emptyCount != srcData.size());
                this.hasError = false;
            } else {
                this.hasError = true;
            }
        } else {
            this.hasFiltering = false;
            this.hasError = false;
        }
        // Only the error label and the Query button change here; the collapsed summary label is
        // refreshed by the next toogleFilterVisible call.
        this.jErrorLabel.setText(isValid ? "" : PartitionsLrb.get("FILTER_ERROR"));
        this.jErrorLabel.setIcon(isValid ? null : OracleIcons.getIcon("warning.png"));

        this.jQueryBtn.setEnabled(isValid);
    }

    /**
     * Loads partition columns from model. Partitions columns are used in
     * filter data definition.
     */
    public void loadPartitionColumns() {
        // A new worker is built per call; each successful run replaces column 0's editor and the
        // stored partitionColumns.
        FindPartitionsColumnsWorker worker = new FindPartitionsColumnsWorker();
        worker.execute();
    }

    //---------------------------------------------------------------------------
    //-------------------     Async Worker Definition     -----------------------
    //---------------------------------------------------------------------------

    /**
     * Helper class used for executing loading of partition columns.
     */
    private class FindPartitionsColumnsWorker extends ODMrSwingWorker<List<PartitionColumn>, Void> {
        private FindPartitionsColumnsWorker() {
            super(RulesPartitionFilterSortingPanel.this);
        }

        @Override
        protected List<PartitionColumn> doInBackground() throws Exception {
            // Looks up the connection from the panel context, then reads the partition columns of
            // every panel model in one query built for that connection's database version.
            ConnectionManager connectionManager = ConnectionFolder.getConnectionFolder(RulesPartitionFilterSortingPanel.this.context);
            SqlDataAccessObject dataAccessObject = new SqlDataAccessObject(connectionManager);
            GetPartitionsColumnsQuery query = new GetPartitionsColumnsQuery(connectionManager.getDbVersion(), Arrays.asList(RulesPartitionFilterSortingPanel.this.models));
            List<PartitionColumn> columns = dataAccessObject.readItems(query);
            return columns;
        }

        @Override
        protected void onSuccess(List<PartitionColumn> partitions) throws Exception {
            // Column 0's editor and the add button both depend on this result.
            configurePartitionColumnEditor(partitions);
        }

        /**
         * Associates an editor to first column in order to allow display Partition
         * Columns in a combo and capture user input. This editor requires two clicks
         * to be opened in order to keep single click for row selection.
         *
         * @param pList a list of Partition columns.
         */
        private void configurePartitionColumnEditor(List<PartitionColumn> pList) {
            // The combo offers exactly the loaded columns, in the order the query returned them,
            // copied into an array-backed model.
            JComboBox<PartitionColumn> columnCombo = new JComboBox<>();
            TableColumnModel columnModel = RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().getColumnModel();
            columnCombo.setModel(new DefaultComboBoxModel<>(pList.toArray(new PartitionColumn[pList.size()])));
            DefaultCellEditor editor = new DefaultCellEditor(columnCombo);
            // Two clicks to start editing leave a single click for row selection, which drives the
            // remove button.
            editor.setClickCountToStart(2);

            columnModel.getColumn(0).setCellEditor(editor);

            // partitionColumns is set before the add button is enabled, because
            // AddRuleActionListener reads its first entry.
            RulesPartitionFilterSortingPanel.this.partitionColumns = pList;
            RulesPartitionFilterSortingPanel.this.addRuleBtn.setEnabled(true);
        }

    }

    //---------------------------------------------------------------------------
    //--------------------------     Listeners     ------------------------------
    //---------------------------------------------------------------------------

    /**
     * Listener used for detecting changes in Partition Rules Table. Changing,
     * adding or removing rules triggers a validation of rules.
     */
    private class PartitionFilterTableModelListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent event) {
            // The data-type check may call setValueAt, which fires a nested UPDATE for column 1;
            // that nested event skips the check but validates, and this outer call then validates
            // again with the reset already in place.
            if (partitionColumnChanged(event)) {
                checkDataTypeChange(event);
            }
            if (needsValidation(event.getType())) {
                RulesPartitionFilterSortingPanel.this.validateRules();
            }
        }

        /**
         * Checks if changed object is a partition column.
         *
         * @param e an event occurred on table model.
         * @return <code>true</code> if Partition Column was changed.
         */
        private boolean partitionColumnChanged(TableModelEvent e) {
            // Only an update of the partition key column (0)
            // qualifies, so the operator reset done by checkDataTypeChange, which updates column
            // 1, does not re-enter this check.
            return (e.getType() == TableModelEvent.UPDATE) && (e.getColumn() == 0);
        }

        /**
         * Checks if the operator of the edited row matches current data type,
         * based on partition key column. If operator and column data types mismatch,
         * then operator is reset by setting it to EMPTY.
         *
         * @param e an event occurred on table model.
         */
        private void checkDataTypeChange(TableModelEvent e) {
            // Event row and table row are the same index here, since the table has no row sorter.
            int row = e.getFirstRow();
            JTable table = RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable();
            PartitionColumn partitionColumn = (PartitionColumn) table.getValueAt(row, 0);
            // A row without a key has nothing to compare its operator against.
            if (partitionColumn == null) {
                return;
            }

            Rule.OPERATORS operator = (Rule.OPERATORS) table.getValueAt(row, 1);
            // Writing EMPTY through the table goes through the model's setValueAt, which updates
            // the Rule and fires a cell update for column 1. For example, if the new key has a
            // string data type, any operator whose isStringOperator is false is reset.
            if (areDataTypesDifferent(partitionColumn, operator)) {
                table.setValueAt(Rule.OPERATORS.EMPTY, row, 1);
            }
        }

        /**
         * Checks if Table Column Data Type match current operator.
         *
         * @param pColumn Partition column.
         * @param pOperator current or previous operator.
         * @return <code>true</code> on mismatch between operator and data types.
         */
        private boolean areDataTypesDifferent(PartitionColumn pColumn, Rule.OPERATORS pOperator) {
            // String columns accept only string operators; every other column type is held to
            // number operators.
            if (pColumn.isStringDataType()) {
                return !pOperator.isStringOperator();
            }
            return !pOperator.isNumberOperator();
        }

        /**
         * Validation is required only when records are removed, changed
         * or added.
         *
         * @param tableEventType Table Event.
         * @return <code>true</code> when a validation is needed.
         */
        private boolean needsValidation(int tableEventType) {
            // These are the three event types TableModelEvent defines, so whole-table UPDATE
            // events are validated too.
            return tableEventType == TableModelEvent.UPDATE || tableEventType == TableModelEvent.DELETE
                    || tableEventType == TableModelEvent.INSERT;
        }
    }

    /**
     * Listener used for detecting selection of records in Rules Filter Table.
     */
    private class PartitionFilterTableSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while a selection is still being dragged, acting once it
            // settles.
            if (e.getValueIsAdjusting()) {
                return;
            }
            RulesPartitionFilterSortingPanel.this.removeRuleBtn.setEnabled(isRowSelected(e));
        }

        private final boolean isRowSelected(ListSelectionEvent e) {
            // Uses the table's current selection count rather than the event's index range, so
            // deselecting the last row disables the button.
            return RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().getSelectedRowCount() > 0;
        }
    }

    /**
     * Adds a new rule that will be setup by user.
     */
    private class AddRuleActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // The rule is added before the editor opens so the row exists to edit.
            addNewRule();
            openEditorOnNewRule();
        }

        private void addNewRule() {
            // Starting with the first loaded column as key makes the operator and value cells
            // editable at once, given the key check in isCellEditable.
            Rule rule = Rule.createEmptyRule();
            rule.setPartitionKey(RulesPartitionFilterSortingPanel.this.partitionColumns.get(0));
            RulesPartitionFilterSortingPanel.this.model.addRow(rule);
        }

        private void openEditorOnNewRule() {
            // The new rule is taken to be the last row.
            int lastRow = RulesPartitionFilterSortingPanel.this.model.getRowCount() - 1;

            RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().setRowSelectionInterval(lastRow, lastRow);
            // editCellAt with no mouse event passes DefaultCellEditor's click-count test, so the
            // key combo opens at once despite its two-click start; focus then moves into it.
            RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().editCellAt(lastRow, 0);
            RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().getEditorComponent().requestFocus();
        }

    }

    /**
     * Removes one or more rules.
     */
    private class RemoveRuleActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // A pending edit is dropped before removal, so the editor cannot write its value back
            // into a row that is about to be removed.
            int[] rows = getRowsToDelete();
            RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable().removeEditor();
            deleteRows(rows);
        }

        private final int[] getRowsToDelete() {
            JTable table = RulesPartitionFilterSortingPanel.this.rulesFilteringPanel.getTable();
            // An open editor takes precedence over the selection: editing row 2 while rows 0 and 1
            // are selected removes only row 2. This must be read before removeEditor, which sets
            // the editing row back to -1.
            int editingRow = table.getEditingRow();
            int[] rows = editingRow >= 0 ? new int[]{editingRow} : table.getSelectedRows();

            return rows;
        }

        private final void deleteRows(int[] rows) {
            // Rows are turned into Rule objects before anything is removed, so deleting rows 1 and
            // 3 removes the intended two rules even though removing one shifts the other's index.
            List<Rule> srcData = RulesPartitionFilterSortingPanel.this.model.getSrcData();
            List<Rule> rulesToRemove = new ArrayList<>(rows.length);
            for (int row : rows) {
                rulesToRemove.add(srcData.get(row));
            }
            RulesPartitionFilterSortingPanel.this.model.removeRows(rulesToRemove);
        }
    }

    /**
     * Handles selection of records sort order.
     */
    private class SortOrderActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Maps the source radio to a direction; an event from any other source yields null.
            SortDirection sortDirection = isDescending(event) ? SortDirection.DESCENDING
                    : isAscending(event) ? SortDirection.ASCENDING : null;

            // Holds as long as only the two direction radios carry this listener, as
            // initUIListeners sets up.
            assert (sortDirection != null) : "Invalid source object";

            RulesPartitionFilterSortingPanel.this.filterData.setSortOrder(sortDirection);
        }

        private boolean isDescending(ActionEvent event) {
            return event.getSource() == RulesPartitionFilterSortingPanel.this.jDescSortBtn;
        }

        private boolean isAscending(ActionEvent event) {
            return event.getSource() == RulesPartitionFilterSortingPanel.this.jAscSortBtn;
        }
    }

    /**
     * Handles selection of target column.
     */
    private class SortComboActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Reads the combo selection on each action and writes it straight into filterData.
            SortColumns sortColumn = (SortColumns) RulesPartitionFilterSortingPanel.this.jSortColumnCombo.getSelectedItem();

            RulesPartitionFilterSortingPanel.this.filterData.setSortColumn(sortColumn);
        }

    }

    //---------------------------------------------------------------------------
    //--------------------------     Table Models     ---------------------------
    //---------------------------------------------------------------------------

    private static class PartitionFilterTableModel extends ODMrTableModel<Rule> {

        /**
         * Column indices in display order, matching the three header names passed below.
         */
        private static final int PARTITION_KEY = 0;
        private static final int OPERATOR = 1;
        private static final int VALUE = 2;

        private PartitionFilterTableModel() {
            super(new String[]{
                PartitionsLrb.get("FILTER_COL_PARTITION_KEY"),
                PartitionsLrb.get("FILTER_COL_OPERATOR"),
                PartitionsLrb.get("FILTER_COL_VALUE")
            });
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Each row is one Rule from srcData, read live, so edits made through setValueAt show
            // at once.
            Rule rule = this.srcData.get(rowIndex);
            switch (columnIndex) {
                case PARTITION_KEY:
                    return rule.getPartitionKey();
                case OPERATOR:
                    return rule.getOperator();
                case VALUE:
                    return rule.getValue();
                default:
                    throw new IllegalArgumentException("Invalid column index");
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int colIndex) {
            // Cells write through to the Rule object held in srcData, so getFilterRules and
            // validateRules see edits without copying.
            Rule rule = this.srcData.get(rowIndex);
            switch (colIndex) {
                case PARTITION_KEY:
                    rule.setPartitionKey((PartitionColumn) aValue);
                    break;
                case OPERATOR:
                    assert (aValue instanceof Rule.OPERATORS);
                    rule.setOperator((Rule.OPERATORS) aValue);
                    break;
                case VALUE:
                    // The value is stored as text; aValue must be non-null here because toString
                    // is called on it.
                    rule.setValue(aValue.toString());
                    break;
                default:
                    throw new IllegalArgumentException("Invalid column index");
            }
            // This event reaches PartitionFilterTableModelListener, which checks the operator
            // after a key change and revalidates.
            fireTableCellUpdated(rowIndex, colIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Operator and value stay locked until the row has a partition key, because the
            // operator choices depend on the key's data type.
            switch (columnIndex) {
                case PARTITION_KEY:
                case 3:
                    return true;
                case OPERATOR:
                case VALUE:
                    return this.srcData.get(rowIndex).getPartitionKey() != null;
                default:
                    return false;
            }
        }
    }

    //---------------------------------------------------------------------------
    //-------------------------     Cell Editors     ----------------------------
    //---------------------------------------------------------------------------

    /**
     * Cell editor that will populate operators based on data type of
     * selected Partition Column (in same row).
     */
    private static class OperatorCellEditor extends DefaultCellEditor {

        /**
         * Both operator lists are static, so every editor instance and every row shares them; only
         * the selected item changes per edit.
         */
        private static final DefaultComboBoxModel<Rule.OPERATORS> NUMBER_MODEL = new DefaultComboBoxModel<>();
        private static final DefaultComboBoxModel<Rule.OPERATORS> STRING_MODEL;

        static {
            // Number columns get three operators and string columns eight; IS is in both lists.
            NUMBER_MODEL.addElement(Rule.OPERATORS.IS);
            NUMBER_MODEL.addElement(Rule.OPERATORS.GREATER_THAN);
            NUMBER_MODEL.addElement(Rule.OPERATORS.LESS_THAN);

            STRING_MODEL = new DefaultComboBoxModel<>();
            STRING_MODEL.addElement(Rule.OPERATORS.IS);
            STRING_MODEL.addElement(Rule.OPERATORS.IS_NOT);
            STRING_MODEL.addElement(Rule.OPERATORS.CONTAINS);
            STRING_MODEL.addElement(Rule.OPERATORS.NOT_CONTAINS);
            STRING_MODEL.addElement(Rule.OPERATORS.STARTS);
            STRING_MODEL.addElement(Rule.OPERATORS.NOT_START);
            STRING_MODEL.addElement(Rule.OPERATORS.ENDS);
            STRING_MODEL.addElement(Rule.OPERATORS.NOT_END);
        }

        private OperatorCellEditor() {
            super(new JComboBox());
            // Two clicks to start, as with the key column, so a single click still selects the
            // row.
            setClickCountToStart(2);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The base call selects value in the combo's old model; after setModel the selection
            // is applied again so it lands in the model actually shown.
            Component editorComponent = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            assert (editorComponent instanceof JComboBox);

            JComboBox<Rule.OPERATORS> operatorCombo = (JComboBox<Rule.OPERATORS>) editorComponent;

            // The key comes from column 0 of the edited row; isCellEditable lets this editor open
            // only once that key is set.
            Object partitionKey = table.getValueAt(row, 0);
            assert (partitionKey instanceof PartitionColumn);
            
            PartitionColumn partitionColumn = (PartitionColumn) partitionKey;
            // A string-typed key picks STRING_MODEL, any other type NUMBER_MODEL.
            operatorCombo.setModel(partitionColumn.isStringDataType() ? STRING_MODEL : NUMBER_MODEL);
            operatorCombo.getModel().setSelectedItem(value);

            return editorComponent;
        }
    }
    
}
