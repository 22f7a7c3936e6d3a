/*
 * Builds a Swing panel where the user sets a fetch size, an items-per-feature count, a sort order
 * and a list of column filters, then runs a query whose results fill a lower table. Each control
 * writes its value into the shared FeatureViewerState, which also owns the filter and result table
 * models that the two tables display. Edits to the filter table are validated on every change:
 * validation enables or disables the Query button and fires a "FILTER_CLOUD" property change to
 * listeners added through addPropertyChangeListener. A show/hide button switches the split pane
 * between a collapsed one-line summary and the full filter editor. The add-filter button stays
 * disabled until enableFilters has filled the column list that new filters and the column editor
 * draw from.
 */
package oracle.dmt.dataminer.mviewer.features;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.editors.FindValueCellEditor;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.SearchFeatureIdQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.SearchFeatureItemQuery;
import oracle.dmt.dataminer.core.model.common.build.Column;
import oracle.dmt.dataminer.core.model.common.build.ColumnFilter;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.fe.common.FeatureItemSet;
import oracle.dmt.dataminer.filter.FilterLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.coefficients.CoefficientsLrb;
import oracle.dmt.dataminer.partition.PartitionsLrb;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.editor.Editor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Version;

/**
 * Panel whose widgets are built once by the constructor; outside code reaches it through the
 * listener hooks, the table getters and the partition and filter setup methods.
 */
public class FeatureFilterPanel extends JPanel implements DataminerGUIPanel {
    /**
     * Divider position of the split pane when the filter editor is shown; the user may drag the
     * divider only in this mode.
     */
    private static int MIN_EXPANDED = 210;
    /**
     * Minimum size of the filter container when expanded; the width is 0, so only the height
     * constrains it.
     */
    private static Dimension DIM_EXPANDED = new Dimension(0, MIN_EXPANDED);
    /**
     * Height base for the collapsed mode; the divider goes to MIN_COLLAPSED + 20, that is 40 + 20
     * = 60 pixels, which leaves room for the summary line.
     */
    private static int MIN_COLLAPSED = 40;
    private static Dimension DIM_COLLAPSED = new Dimension(0, MIN_COLLAPSED);

    private Editor editor;
    /**
     * Shared viewer state that supplies the filter and result table models, the model identity for
     * the queries, and receives every value the controls change.
     */
    private FeatureViewerState state;
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * Starts false, matching the collapsed layout that initializeContainers sets up; only the
     * show/hide toggle flips it.
     */
    private boolean isFilterVisible;
    /**
     * Filter table model taken from the state right before each add or delete; it is not set until
     * one of those buttons is used.
     */
    private ESAFeatureFilterTableModel tableModel;
    /**
     * Editor for the filter value column; its query is switched between featureIdQuery and
     * featureItemQuery to match the column chosen in the same row.
     */
    private FindValueCellEditor findCellEditor;
    /**
     * Set only by enableTagCloudFilter and read when the collapsed summary text is chosen; true
     * when at least one non-empty filter row exists.
     */
    private boolean hasFiltering;
    /**
     * Set only by enableTagCloudFilter; true while some non-empty filter row is incomplete.
     */
    private boolean hasError;
    private boolean showSorting;
    /**
     * Columns offered to filters; after enableFilters the first entry is the feature-id pseudo
     * column, and before it the list is empty.
     */
    private List<Column> availableColumns;
    /**
     * Input attributes from the state whose input flag is "Yes"; rebuilt by every enableFilters
     * call.
     */
    private List<MiningAttributeType> inputAttributes;
    /**
     * Value lookup query for filters on an attribute column; its column is set each time a row's
     * target column is read.
     */
    private SearchFeatureItemQuery featureItemQuery;
    /**
     * Value lookup query for filters on the feature-id pseudo column.
     */
    private SearchFeatureIdQuery featureIdQuery;
    private JButton deleteFilter;
    private JButton addFilter;
    private JRadioButton ascendingRadioButton;
    private JPanel containerPanel;
    private JRadioButton descendingRadioButton;
    private JLabel errorLabel;
    private JLabel fetchLabel;
    private JSpinner fetchSpinner;
    private JPanel filterPanel;
    private DataMinerTablePanel filterTablePanel;
    private JLabel infoLabel;
    private JPanel infoPanel;
    private JSpinner itemSpinner;
    private JLabel itemsLabel;
    private JLabel jLabel1;
    private JRadioButton matchAllRadioButton;
    private JRadioButton matchAnyRadioButton;
    private ButtonGroup matchGroup;
    private JButton queryButton;
    private JPanel resultPanel;
    private DataMinerTablePanel resultsTablePanel;

    private JPanel setupPanel;
    private JButton showButton;
    private ButtonGroup sortGroup;
    private JLabel sortLabel;
    private JSplitPane splitPane;
    private ModelViewerPartitionToolbar partitionToolbar;

    /**
     * Builds the whole panel; the state must be non-null, though the assert only checks this when
     * assertions are enabled.
     */
    public FeatureFilterPanel(FeatureViewerState state, Editor editor) {
        super();

        assert (state != null) : "State cannot be null";

        this.state = state;
        this.editor = editor;

        inputAttributes = new ArrayList<>();
        availableColumns = new ArrayList<>();
        propertyChangeSupport = new PropertyChangeSupport(this);

        // The queries must exist before initUI, because initializeFilterTable hands featureIdQuery
        // to the value cell editor.
        initializeQueryObjects();

        // initRes runs after the widgets exist and before initUI adds listeners, so the spinner
        // models it installs do not push values into the state.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Both queries are built from the same database version, model type class and user/model
     * descriptor taken from the state.
     */
    private void initializeQueryObjects() {
        Class modelTypeClass = state.getModelTypeClass();
        ModelDescriptor groupModel = new ModelDescriptor(state.getUserName(), state.getModelName());
        Version dbVersion = state.getDbVersion();

        featureIdQuery = new SearchFeatureIdQuery(dbVersion, modelTypeClass, groupModel);
        // The item query gets null as its last argument; its column is supplied later through
        // setColumn when a filter row names an attribute.
        featureItemQuery = new SearchFeatureItemQuery(dbVersion, modelTypeClass, groupModel, null);
    }

    /**
     * Creates every widget and nests the GroupLayouts: the setup panel holds the controls row and
     * the split pane, and it is the only child of this vertical BoxLayout panel. The texts set
     * here are placeholders that initRes replaces with resource strings.
     */
    private void initComponents() {
        sortGroup = new ButtonGroup();
        matchGroup = new ButtonGroup();
        jLabel1 = new JLabel();

        setupPanel = new JPanel();
        fetchLabel = new JLabel();
        fetchSpinner = new JSpinner();
        ascendingRadioButton = new JRadioButton();
        descendingRadioButton = new JRadioButton();
        queryButton = new JButton();
        showButton = new JButton();
        splitPane = new JSplitPane();
        containerPanel = new JPanel();
        infoPanel = new JPanel();
        infoLabel = new JLabel();
        filterPanel = new JPanel();
        matchAllRadioButton = new JRadioButton();
        matchAnyRadioButton = new JRadioButton();
        filterTablePanel = new DataMinerTablePanel();
        errorLabel = new JLabel();
        resultPanel = new JPanel();
        resultsTablePanel = new DataMinerTablePanel();
        sortLabel = new JLabel();
        partitionToolbar = new ModelViewerPartitionToolbar();
        itemSpinner = new JSpinner();
        itemsLabel = new JLabel();

        jLabel1.setText("jLabel1");

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        fetchLabel.setText("Fetch Size:");
        sortGroup.add(ascendingRadioButton);
        ascendingRadioButton.setSelected(true);
        ascendingRadioButton.setText("Ascending Order");
        sortGroup.add(descendingRadioButton);
        descendingRadioButton.setText("Descending Order");

        queryButton.setText("Query");

        // Replaced by the "More" text and expand icon in initRes, so the button matches the
        // collapsed start.
        showButton.setText("Less");

        splitPane.setBorder(null);
        // This location is overridden by initializeContainers, which moves the divider to the
        // collapsed position.
        splitPane.setDividerLocation(260);
        // The filter sits above the results.
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setMinimumSize(new Dimension(100, 205));

        containerPanel.setMinimumSize(new Dimension(100, 50));
        infoPanel.setMinimumSize(new Dimension(740, 45));
        infoPanel.setPreferredSize(new Dimension(77, 40));

        infoLabel.setText("Active Filter");
        GroupLayout infoLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoLayout);
        // The info panel holds only the summary label, padded by container gaps on both axes.
        infoLayout.setHorizontalGroup(
                infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                infoLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(infoLabel)
                                        .addContainerGap()));
        infoLayout.setVerticalGroup(
                infoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                infoLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(infoLabel)
                                        .addContainerGap()));

        filterPanel.setMinimumSize(new Dimension(741, 140));
        filterPanel.setPreferredSize(new Dimension(721, 140));

        matchGroup.add(matchAllRadioButton);
        matchAllRadioButton.setSelected(true);
        matchAllRadioButton.setText("Match All");
        matchGroup.add(matchAnyRadioButton);
        matchAnyRadioButton.setText("Match Any");

        errorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        errorLabel.setText("A Filter Definition is Incomplete");

        // Stacks the match radio buttons, the filter table and the error label in one left-aligned
        // column; the table and the error label stretch to the full width.
        GroupLayout filterLayout = new GroupLayout(filterPanel);
        filterPanel.setLayout(filterLayout);
        filterLayout.setHorizontalGroup(
                filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                filterLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                filterLayout.createSequentialGroup()
                                                                        .addComponent(matchAllRadioButton)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(matchAnyRadioButton))
                                                        .addComponent(filterTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(errorLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addContainerGap()));
        // The filter table has a preferred height of 153 and takes any extra vertical space; the
        // error label sits below it with a 5-pixel bottom gap.
        filterLayout.setVerticalGroup(
                filterLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                filterLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                filterLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(matchAllRadioButton)
                                                        .addComponent(matchAnyRadioButton))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterTablePanel, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(errorLabel)
                                        .addGap(5, 5, 5)));

        GroupLayout containerLayout = new GroupLayout(containerPanel);
        containerPanel.setLayout(containerLayout);
        // The info panel and the filter panel share one column; the toggle shows exactly one of
        // them at a time.
        containerLayout.setHorizontalGroup(
                containerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                containerLayout.createSequentialGroup()
                                        .addComponent(infoPanel, GroupLayout.DEFAULT_SIZE, 743, Short.MAX_VALUE)
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, 754, Short.MAX_VALUE));
        containerLayout.setVerticalGroup(
                containerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                containerLayout.createSequentialGroup()
                                        .addComponent(infoPanel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(filterPanel, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)));

        // In a vertical split pane the "left" component is the top one.
        splitPane.setLeftComponent(containerPanel);

        GroupLayout resultLayout = new GroupLayout(resultPanel);
        resultPanel.setLayout(resultLayout);
        // The result table is padded by container gaps and fills all space; the 754 and 136 gaps
        // in the vertical group below only set the panel's preferred size.
        resultLayout.setHorizontalGroup(
                resultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 754, Short.MAX_VALUE)
                        .addGroup(
                                resultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                resultLayout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addComponent(resultsTablePanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                        .addContainerGap())));
        resultLayout.setVerticalGroup(
                resultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 136, Short.MAX_VALUE)
                        .addGroup(
                                resultLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                resultLayout.createSequentialGroup()
                                                        .addContainerGap()
                                                        .addComponent(resultsTablePanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                        .addContainerGap())));

        // In a vertical split pane the "right" component is the bottom one.
        splitPane.setRightComponent(resultPanel);

        sortLabel.setText("Sorting Order:");

        itemsLabel.setText("Items Per Feature");

        GroupLayout setupLayout = new GroupLayout(setupPanel);
        setupPanel.setLayout(setupLayout);
        // The left column holds the sort row above the partition toolbar; a stretchable gap pushes
        // the labels, spinners and buttons to the right edge, and the split pane spans the full
        // width underneath.
        setupLayout.setHorizontalGroup(
                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                GroupLayout.Alignment.TRAILING,
                                setupLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                setupLayout.createSequentialGroup()
                                                                        .addComponent(sortLabel)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(ascendingRadioButton)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(descendingRadioButton))
                                                        .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, 458, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(fetchLabel, GroupLayout.Alignment.TRAILING)
                                                        .addComponent(itemsLabel, GroupLayout.Alignment.TRAILING))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(fetchSpinner, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                                                        .addComponent(itemSpinner))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(showButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(queryButton, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                                        .addContainerGap())
                        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The first row aligns the fetch controls, the Query button and the sort buttons on their
        // baseline; the second row puts the show button, item spinner and label beside the
        // partition toolbar, and the split pane takes the remaining height.
        setupLayout.setVerticalGroup(
                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                setupLayout.createSequentialGroup()
                                        .addGap(5, 5, 5)
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(fetchLabel)
                                                        .addComponent(fetchSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(queryButton)
                                                        .addComponent(ascendingRadioButton)
                                                        .addComponent(descendingRadioButton)
                                                        .addComponent(sortLabel))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                setupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                setupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(showButton)
                                                                        .addComponent(itemSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(itemsLabel))
                                                        .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Only the setup panel is added; every other widget is nested inside it.
        add(setupPanel);
    }

    /**
     * Replaces the placeholder texts with resource strings, sets accessibility names and tooltips,
     * and installs the two spinner models.
     */
    public void initRes() {
        // The error label stays blank until validateRules finds an incomplete filter.
        ResourceUtils.resLabel(errorLabel, null, "");

        ResourceUtils.resButton(matchAllRadioButton, CommonLrb.get("MATCH_ALL"));
        ResourceUtils.resButton(matchAnyRadioButton, CommonLrb.get("MATCH_ANY"));

        ResourceUtils.resLabel(infoLabel, null, CommonLrb.get("MSG_FILTER_NO_FILTER"));

        ResourceUtils.resLabel(fetchLabel, fetchSpinner, CoefficientsLrb.get("FETCH_SIZE"));
        fetchLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FETCH_SIZE"));
        fetchLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FETCH_SIZE_ADA"));
        fetchSpinner.setToolTipText(FeatureLrb.get("FETCH_SIZE_ADA") + "\n" + CoefficientsLrb.get("FETCH_SIZE_RANGE"));
        // Starts at 2000 with minimum 1 and step 1000: one click up gives 3000 and one click down
        // gives 1000. From 1000 a further click down would go below the minimum, so the model
        // returns no previous value and the spinner stays at 1000. This value is not read from the
        // state; the listener only writes it back.
        fetchSpinner.setModel(new SpinnerNumberModel(2000, 1, Integer.MAX_VALUE, 1000));

        ResourceUtils.resSpinner(itemsLabel, itemSpinner, FeatureLrb.get("ITEM_SET_SIZE"));
        itemsLabel.getAccessibleContext().setAccessibleName(FeatureLrb.get("ITEM_SET_SIZE"));
        itemsLabel.getAccessibleContext().setAccessibleDescription(FeatureLrb.get("ITEM_SET_SIZE"));
        itemSpinner.setToolTipText(FeatureLrb.get("ITEM_SET_SIZE"));
        // Starts at 50 with minimum 1 and step 5; setPreferredConfiguration then overwrites the
        // value with the state's item fetch size.
        itemSpinner.setModel(new SpinnerNumberModel(50, 1, Integer.MAX_VALUE, 5));

        ResourceUtils.resButton(ascendingRadioButton, CommonLrb.get("ASCENDING"));
        ResourceUtils.resButton(descendingRadioButton, CommonLrb.get("DESCENDING"));

        ResourceUtils.resButton(queryButton, CommonLrb.get("QUERY"));
        queryButton.setIcon(OracleIcons.getIcon("run.png"));

        // Starts with the "More" label and expand icon because the panel opens collapsed.
        ResourceUtils.resButton(showButton, CommonLrb.get("MORE"));
        showButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
        showButton.getAccessibleContext().setAccessibleName(CommonLrb.get("MORE"));
        // Puts the text before the icon; the toggle resets this after every change.
        showButton.setHorizontalTextPosition(SwingConstants.LEADING);
    }

    /**
     * The partition toolbar stays hidden here; loading it is left to loadPartitionToolbar.
     */
    public void initUI() {
        initializeContainers();

        partitionToolbar.setVisible(false);
    }

    /**
     * Sets up the collapsed mode: divider at 60, splitting disabled, summary shown and filter
     * editor hidden; the collapse branch of the toggle applies the same values.
     */
    private void initializeContainers() {
        containerPanel.setBorder(BorderFactory.createTitledBorder(FilterLrb.get("FILTER")));
        splitPane.setDividerLocation(MIN_COLLAPSED + 20);
        splitPane.setEnabled(false);

        initializeSplitUpperSection();
        initializeSplitLowerPanel();

        infoPanel.setVisible(true);
        filterPanel.setVisible(false);
    }

    /**
     * Listeners are attached last, so the setSelected and setValue calls in
     * setPreferredConfiguration do not write back into the state.
     */
    private void initializeSplitUpperSection() {
        setPreferredConfiguration();
        initializeFilterTable();
        initializeFilterTableToolbar();

        addListeners();
    }

    private void setPreferredConfiguration() {
        // Any value other than ASCENDING, null included, selects the descending button.
        if (SortOrder.ASCENDING.equals(state.getFeatureSortDirection())) {
            ascendingRadioButton.setSelected(true);
        }
        else {
            descendingRadioButton.setSelected(true);
        }

        itemSpinner.setValue(state.getItemFetchSize());
    }

    /**
     * The filter table columns are 0 for the target column, 1 for the operator and 2 for the
     * value, each given its own editor.
     */
    private void initializeFilterTable() {
        state.getFeatureFilterTableModel().addTableModelListener(new FilterTableModelListener());
        filterTablePanel.setup(state.getFeatureFilterTableModel(), FilterLrb.get("FILTER"), -1);
        filterTablePanel.removeSearchField();

        DataMinerTable table = filterTablePanel.getTable();
        table.autoSizeColumnsToFit();
        // Without a row sorter, view rows equal model rows; the listeners and deleteRows depend on
        // this when they use table row numbers as indexes into the source list.
        table.setRowSorter(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getSelectionModel().addListSelectionListener(new FilterTableSelectionListener());

        TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(0).setCellEditor(new FeatureCellEditor());
        columnModel.getColumn(1).setCellEditor(new OperatorCellEditor());

        TableColumn column = columnModel.getColumn(2);
        // Starts on the feature-id query, matching the feature-id column that new filters target
        // first.
        findCellEditor = new FindValueCellEditor(state.getContext(), featureIdQuery, true);
        column.setCellEditor(findCellEditor);
    }

    /**
     * Both buttons start disabled: add is enabled by enableFilters and delete by the selection
     * listener.
     */
    private void initializeFilterTableToolbar() {
        addFilter = new JButton();
        addFilter.setIcon(OracleIcons.getIcon("add.png"));
        addFilter.addActionListener(new AddFilterActionListener());
        addFilter.setEnabled(false);

        deleteFilter = new JButton();
        deleteFilter.setIcon(OracleIcons.getIcon("delete.png"));
        deleteFilter.addActionListener(new DeleteFilterActionListener());
        deleteFilter.setEnabled(false);

        filterTablePanel.addControlBarComponents(addFilter, deleteFilter);
    }

    /**
     * Only one button of each radio group is watched; selecting its partner deselects it, which
     * also fires its change listener. A ChangeListener on a button fires on every button-model
     * change, rollover and press included, so the state setters may be called repeatedly with the
     * same value.
     */
    private void addListeners() {
        fetchSpinner.addChangeListener(new FetchSizeChangeListener());
        itemSpinner.addChangeListener(new ItemSetSizeChangeListener());
        ascendingRadioButton.addChangeListener(new FeatureSortDirectionChangeListener());
        matchAllRadioButton.addChangeListener(new MatchTypeChangeListener());
        showButton.addActionListener(new ShowFiltersActionListener());
        state.getFeatureFilterTableModel().addTableModelListener(new FilterTableModelListener());
    }

    /**
     * Single selection keeps getSelectedFeature down to one row; the instruction text is shown
     * while the result table is empty.
     */
    private void initializeSplitLowerPanel() {
        DataMinerTable table = resultsTablePanel.getTable();
        table.setFixedColumns(1, 250);

        resultsTablePanel.setup(state.getFeatureItemsTableModel(), "", -1, true);

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setNoEntryInstructionText(FeatureLrb.get("NO_FILTERS_DEFINED"));
        table.autoSizeColumnsToFit();
    }

    /**
     * Listeners receive "FILTER_CLOUD" events whose boolean values mean that a valid, non-empty
     * filter is active.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * The toolbar needs the editor to load; initUI hides the toolbar.
     */
    public void loadPartitionToolbar() {
        partitionToolbar.load(editor);
    }

    /**
     * Sorts the result rows by feature id in the chosen direction, then fits the column widths to
     * the new content.
     */
    public void afterLoad() {
        sortStateFeatureItemSets();
        resultsTablePanel.getTable().autoSizeColumnsToFit();
    }

    /**
     * Sorts the result model's source list in place by feature id. The direction comes from the
     * radio button, not from the state. For ids a < b in descending mode, the operands are
     * swapped, so compare(a, b) returns b.compareTo(a), which is positive, and b is placed first.
     */
    private void sortStateFeatureItemSets() {
        Collections.sort(
                state.getFeatureItemsTableModel().getSrcData(),
                (set, set1) -> {
                    // swap the operands to reverse the order for descending sort
                    if (descendingRadioButton.isSelected()) {
                        FeatureItemSet set2 = set;
                        set = set1;
                        set1 = set2;
                    }

                    return set.getFeatureId().compareTo(set1.getFeatureId());
                });
    }

    public void addQueryListener(ActionListener listener) {
        queryButton.addActionListener(listener);
    }

    /**
     * Listeners receive selection changes of the result table; getSelectedFeature turns the
     * current selection into a row.
     */
    public void addListSelectionListenerToFeatureGrid(ListSelectionListener listener) {
        resultsTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Rebuilds the column list that filters can target and enables the add button; it may be
     * called more than once because both lists are cleared first.
     */
    public void enableFilters() {
        // Cancels an active edit so the editor does not commit a value chosen from the old column
        // list.
        if (filterTablePanel.getTable().isEditing()) {
            filterTablePanel.getTable().getCellEditor().cancelCellEditing();
        }

        availableColumns.clear();

        // The feature-id pseudo column always comes first, typed as a string column, so
        // AddFilterActionListener's get(0) targets it.
        availableColumns.add(new Column(FeatureLrb.get("FEATURE_ID_TAG"), "VARCHAR2", ""));

        inputAttributes.clear();

        inputAttributes.addAll(state.getInputAttributes()
                .stream()
                .filter(type -> {
                    return "Yes".equals(type.getInput());
                })
                .collect(Collectors.toList()));

        // Adds the "Yes"-flagged attributes that also appear in the state's available names,
        // sorted by name. For example, inputs B(Yes), A(Yes), C(No) with available names {A, B}
        // give the list [feature id, A, B].
        availableColumns.addAll(
                inputAttributes.stream()
                        .filter(type -> {
                            return state.getAvailableAttributeNames().contains(type.getName());
                        })
                        .sorted((type, type1) -> {
                            return type.getName().compareTo(type1.getName());
                        })
                        .map(type -> {
                            return new Column(type.getName(), type.getDataType(), "");
                        })
                        .collect(Collectors.toList()));

        addFilter.setEnabled(true);
    }

    /**
     * Keeps both value lookup queries on the same partition so the find editor lists values from
     * that partition.
     */
    public void updateRenderingQueriesPartitionId(String partitionId) {
        featureIdQuery.setPartitionId(partitionId);
        featureItemQuery.setPartitionId(partitionId);
    }

    /**
     * Returns null when the toolbar has no partition selected.
     */
    public String getPartitionId() {
        PartitionVO partitionVO = partitionToolbar.getPartitionVO();
        return partitionVO == null ? null : partitionVO.getPartitionID();
    }

    /**
     * The selected view row is converted to a model row before lookup; with no selection the index
     * is negative and null is returned.
     */
    public FeatureItemSet getSelectedFeature() {
        int selectedRowInModel = resultsTablePanel.getTable().getSelectedRowInModel();
        return selectedRowInModel < 0 ?
                null :
                state.getFeatureItemsTableModel().getRow(selectedRowInModel);
    }

    public DataMinerTable getResultTable() {
        return resultsTablePanel.getTable();
    }

    public DataMinerTable getFilterTable() {
        return filterTablePanel.getTable();
    }

    /**
     * Switches between the collapsed summary and the expanded filter editor on each press of the
     * show button.
     */
    private class ShowFiltersActionListener implements ActionListener {
        private ShowFiltersActionListener() {
            super();
        }

        public void actionPerformed(ActionEvent event) {
            toogleFilter();
        }

        /**
         * Flips the visibility flag, applies the matching button text, icon, divider and minimum
         * size, swaps the two panels, then refreshes the summary label from the flags that
         * validation last set.
         */
        private void toogleFilter() {
            isFilterVisible = !isFilterVisible;

            if (isFilterVisible) {
                ResourceUtils.resButton(showButton, ControlsLrb.get("FILTER_HIDE"));
                showButton.setText(CommonLrb.get("LESS"));
                showButton.setIcon(DataMinerIcons.get(Icons.COLLAPSE));
                showButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_HIDE"));
                showButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_HIDE_ADA"));
                // Expanded mode allows dragging the divider, which starts at 210 pixels.
                splitPane.setEnabled(true);
                splitPane.setDividerLocation(MIN_EXPANDED);
                containerPanel.setMinimumSize(DIM_EXPANDED);
            }
            else {
                ResourceUtils.resButton(showButton, ControlsLrb.get("FILTER_MORE"));
                showButton.setText(CommonLrb.get("MORE"));
                showButton.setIcon(DataMinerIcons.get(Icons.EXPAND));
                showButton.getAccessibleContext().setAccessibleName(ControlsLrb.get("FILTER_MORE"));
                showButton.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("FILTER_MORE_ADA"));
                // Collapsed mode locks the divider at 60 pixels, so only the summary line shows
                // above the results.
                splitPane.setEnabled(false);
                splitPane.setDividerLocation(MIN_COLLAPSED + 20);
                containerPanel.setMinimumSize(DIM_COLLAPSED);
            }

            showButton.setHorizontalTextPosition(SwingConstants.LEADING);

            displayFilterSortingPanels();

            // An error wins over an active filter; with neither flag set the summary reads as no
            // filter and shows no icon.
            if (hasError) {
                ResourceUtils.resLabel(infoLabel, null, PartitionsLrb.get("FILTER_COLAPSED_ERROR"));
                infoLabel.setIcon(DataMinerIcons.get(Icons.ERROR_STATUS));
            }
            else if (hasFiltering) {
                String infoText = showSorting ?
                        PartitionsLrb.get("FILTER_SORTING_COLAPSED_ACTIVE") :
                        PartitionsLrb.get("FILTER_COLAPSED_ACTIVE");
                ResourceUtils.resLabel(infoLabel, null, infoText);
                infoLabel.setIcon(OracleIcons.getIcon("filter.png"));
            }
            else {
                ResourceUtils.resLabel(infoLabel, null, PartitionsLrb.get("FILTER_NONE"));
                infoLabel.setIcon(null);
            }

            // Marks the container for a new layout because its panels and minimum size changed.
            containerPanel.invalidate();
        }

        private void displayFilterSortingPanels() {
            infoPanel.setVisible(!isFilterVisible);
            filterPanel.setVisible(isFilterVisible);
        }
    }

    private class FetchSizeChangeListener implements ChangeListener {
        private FetchSizeChangeListener() {
            super();
        }

        /**
         * Writes the fetch size into the state; a null or non-Integer value is ignored, leaving
         * the old state value.
         */
        public void stateChanged(ChangeEvent event) {
            Object value = fetchSpinner.getValue();

            if (value == null || !(value instanceof Integer)) {
                return;
            }

            state.setFeatureFetchSize((Integer) value);
        }
    }

    private class ItemSetSizeChangeListener implements ChangeListener {
        private ItemSetSizeChangeListener() {
            super();
        }

        /**
         * The spinner model was built from int values, so its value is an Integer and the cast
         * holds.
         */
        public void stateChanged(ChangeEvent event) {
            state.setItemFetchSize((Integer) itemSpinner.getValue());
        }
    }

    private class FeatureSortDirectionChangeListener implements ChangeListener {
        private FeatureSortDirectionChangeListener() {
            super();
        }

        /**
         * Selecting either sort button changes the ascending button's state, so this one listener
         * covers both directions.
         */
        public void stateChanged(ChangeEvent event) {
            state.setFeatureSortDirection(
                    ascendingRadioButton.isSelected() ?
                            SortOrder.ASCENDING :
                            SortOrder.DESCENDING);
        }
    }

    private class MatchTypeChangeListener implements ChangeListener {
        private MatchTypeChangeListener() {
            super();
        }

        /**
         * Selecting either match button changes the "Match All" button's state, so this one
         * listener covers both match types.
         */
        public void stateChanged(ChangeEvent event) {
            state.setFilterMatchType(
                    matchAllRadioButton.isSelected() ?
                            ColumnFilter.Match.ALL :
                            ColumnFilter.Match.ANY);
        }
    }

    private class FilterTableSelectionListener implements ListSelectionListener {
        private FilterTableSelectionListener() {
            super();
        }

        /**
         * Points the value editor at the query for the lead row's target column, clears the find
         * panel, and once the selection settles updates the delete button.
         */
        public void valueChanged(ListSelectionEvent event) {
            JTable table = filterTablePanel.getTable();

            // The cast assumes the table keeps a DefaultListSelectionModel; the lead index may be
            // stale after rows are removed, hence the bounds check.
            int selectedIndex = ((DefaultListSelectionModel) event.getSource()).getLeadSelectionIndex();

            if (selectedIndex >= 0 && selectedIndex < table.getRowCount()) {
                Column leadColumn = (Column) table.getValueAt(selectedIndex, 0);

                if (leadColumn == null) {
                    return;
                }

                // The feature-id pseudo column is recognized by its resource name, so a real
                // attribute with the same name would also use the id query.
                if (FeatureLrb.get("FEATURE_ID_TAG").equals(leadColumn.getColumnName())) {
                    findCellEditor.setQuery(featureIdQuery);
                }
                else {
                    featureItemQuery.setColumn(leadColumn.getColumnName());
                    findCellEditor.setQuery(featureItemQuery);
                }

                findCellEditor.clearFindPanel();
            }

            if (event.getValueIsAdjusting()) {
                return;
            }

            // Delete is enabled whenever the table has any rows, not only while a row is selected.
            deleteFilter.setEnabled(filterTableHasRows());
        }

        private boolean filterTableHasRows() {
            return filterTablePanel.getTable().getRowCount() > 0;
        }
    }

    private class FilterTableModelListener implements TableModelListener {
        private FilterTableModelListener() {
            super();
        }

        /**
         * When the target column of a row changes, its value and, if needed, its operator are
         * reset before validation runs.
         */
        public void tableChanged(TableModelEvent event) {
            if (nameColumnChanged(event)) {
                // The setValueAt calls in checkDataTypeChange target columns 2 and 1, so any
                // events they raise fail nameColumnChanged and cannot lead back here.
                checkDataTypeChange(event);
            }
            if (needsValidation(event.getType())) {
                validateRules();
            }
        }

        /**
         * Rows that are empty are skipped; the first non-empty incomplete row makes the whole list
         * invalid and stops the scan. No rows means no filtering and no error. With all rows
         * valid, filtering is active when at least one row is non-empty; for example, rows empty,
         * complete, empty give emptyCount 2, which differs from size 3, so filtering is true.
         * Invalid rows keep the previous filtering flag and raise the error.
         */
        private void validateRules() {
            List<ColumnFilter> data = state.getFeatureFilterTableModel().getSrcData();

            boolean isValid = true;

            if (!data.isEmpty()) {
                int emptyCount = 0;

                for (ColumnFilter filter : data) {
                    if (filter.isEmpty()) {
                        emptyCount++;
                        continue;
                    }

                    if (!filter.isComplete()) {
                        isValid = false;
                        break;
                    }
                }

                if (isValid) {
                    enableTagCloudFilter(emptyCount != data.size(), false);
                }
                else {
                    enableTagCloudFilter(hasFiltering, true);
                }
            }
            else {
                enableTagCloudFilter(false, false);
            }

            if (isValid) {
                errorLabel.setText("");
                errorLabel.setIcon(null);
            }
            else {
                errorLabel.setText(CommonLrb.get("MSG_FILTER_ERROR"));
                errorLabel.setIcon(OracleIcons.getIcon("warning.png"));
            }

            // Queries are blocked while any non-empty filter row is incomplete.
            queryButton.setEnabled(isValid);
        }

        /**
         * Stores both flags and fires "FILTER_CLOUD" with the combined value "filtering and no
         * error". PropertyChangeSupport skips the event when the old and new values are equal. For
         * example, going from filtering without error to filtering with error fires true to false.
         */
        private void enableTagCloudFilter(boolean hasFiltering, boolean hasError) {
            boolean oldValue = FeatureFilterPanel.this.hasFiltering && !FeatureFilterPanel.this.hasError;
            boolean newValue = hasFiltering && !hasError;

            FeatureFilterPanel.this.hasFiltering = hasFiltering;
            FeatureFilterPanel.this.hasError = hasError;

            propertyChangeSupport.firePropertyChange("FILTER_CLOUD", oldValue, newValue);
        }

        private boolean nameColumnChanged(TableModelEvent event) {
            // Matches only updates to column 0, the target column.
            return event.getType() == TableModelEvent.UPDATE && event.getColumn() == 0;
        }

        /**
         * Uses the event's first row as a table row, which is valid only because the filter table
         * has no sorter.
         */
        private void checkDataTypeChange(TableModelEvent event) {
            int selectedRow = event.getFirstRow();

            JTable table = filterTablePanel.getTable();

            Column leadColumn = (Column) table.getValueAt(selectedRow, 0);

            if (leadColumn == null) {
                return;
            }

            if (FeatureLrb.get("FEATURE_ID_TAG").equals(leadColumn.getColumnName())) {
                findCellEditor.setQuery(featureIdQuery);
            }
            else {
                featureItemQuery.setColumn(leadColumn.getColumnName());
                findCellEditor.setQuery(featureItemQuery);
            }

            findCellEditor.clearFindPanel();

            // The old value belonged to the previous column, so it is cleared.
            table.setValueAt("", selectedRow, 2);

            ColumnFilter.Operator operator = (ColumnFilter.Operator) table.getValueAt(selectedRow, 1);

            // The operator is replaced only when it does not fit the new column type: string
            // columns fall back to STARTS and other columns to EXIST.
            if (areDataTypesDifferent(leadColumn, operator)) {
                if (leadColumn.isStringDataType()) {
                    table.setValueAt(ColumnFilter.Operator.STARTS, selectedRow, 1);
                }
                else {
                    table.setValueAt(ColumnFilter.Operator.EXIST, selectedRow, 1);
                }
            }
        }

        /**
         * String columns need a string operator and all other columns need a number operator.
         */
        private boolean areDataTypesDifferent(Column leadColumn, ColumnFilter.Operator operator) {
            if (leadColumn.isStringDataType()) {
                return !operator.isStringOperator();
            }
            else {
                return !operator.isNumberOperator();
            }
        }

        private boolean needsValidation(int type) {
            return (type == TableModelEvent.UPDATE
                    || type == TableModelEvent.DELETE
                    || type == TableModelEvent.INSERT);
        }
    }

    private class AddFilterActionListener implements ActionListener {
        private AddFilterActionListener() {
            super();
        }

        /**
         * Appends a filter on the first available column, with a default operator for its type,
         * then selects the new row and opens its column editor. get(0) needs enableFilters to have
         * run, and the button stays disabled until it has.
         */
        public void actionPerformed(ActionEvent event) {
            DataMinerTable table = filterTablePanel.getTable();
            FeatureFilterPanel.this.tableModel = state.getFeatureFilterTableModel();

            ColumnFilter filter = ColumnFilter.createEmptyFilter();
            filter.setTargetColumn(availableColumns.get(0));

            if (filter.getTargetColumn().isStringDataType()) {
                filter.setOperator(ColumnFilter.Operator.STARTS);
            }
            else {
                filter.setOperator(ColumnFilter.Operator.EXIST);
            }

            tableModel.addRow(filter);

            // The new row is the last one, at index rowCount - 1, because the table has no sorter.
            int lastRow = tableModel.getRowCount() - 1;
            table.setRowSelectionInterval(lastRow, lastRow);
            table.editCellAt(lastRow, 0);
            table.getEditorComponent().requestFocus();
        }
    }

    /**
     * Removes the selected filter rows from the state's filter table model.
     */
    private class DeleteFilterActionListener implements ActionListener {
        DataMinerTable table;

        private DeleteFilterActionListener() {
            super();
            // Captured once; filterTablePanel already exists because initComponents runs before
            // the toolbar is built.
            this.table = filterTablePanel.getTable();
        }

        public void actionPerformed(ActionEvent event) {
            // Discards any open editor without committing its value before the rows are removed.
            table.removeEditor();
            deleteRows(getRowsToDelete());
        }

        /**
         * Collects the filter objects first and then removes them in one call, so index shifts
         * cannot hit the wrong rows. For rows [1, 3], removing row 1 first would move the old row
         * 3 to index 2. Table rows index the source list directly because the table has no sorter.
         */
        private final void deleteRows(int[] rows) {
            FeatureFilterPanel.this.tableModel = state.getFeatureFilterTableModel();
            List<ColumnFilter> filters = new ArrayList<>(rows.length);

            for (int row : rows) {
                filters.add(tableModel.getSrcData().get(row));
            }

            tableModel.removeRows(filters);
        }

        private final int[] getRowsToDelete() {
            int[] rows = new int[0];

            int editingRow = table.getEditingRow();

            if (editingRow >= 0) {
                rows = new int[] { editingRow };
            }
            else {
                rows = table.getSelectedRows();
            }

            return rows;
        }
    }

    /**
     * Combo box editor for the target column that opens on a double click and offers the current
     * availableColumns list.
     */
    private class FeatureCellEditor extends DefaultCellEditor {
        private FeatureCellEditor() {
            super(new JComboBox());
            setClickCountToStart(2);
        }

        public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            // The superclass loads the cell value into the combo box before its model is replaced
            // below.
            Component component =
                    super.getTableCellEditorComponent(
                            table,
                            value,
                            isSelected,
                            row,
                            column);

            assert (component instanceof JComboBox);
            JComboBox comboBox = (JComboBox) component;

            // A fresh model is built on every edit, so columns added by a later enableFilters call
            // show up without rebuilding the editor.
            DefaultComboBoxModel model = new DefaultComboBoxModel();

            availableColumns.forEach(column1 -> {
                model.addElement(column1);
            });

            comboBox.setModel(model);

            return component;
        }
    }

    /**
     * Combo box editor for the operator column that offers only the operators fitting the row's
     * target column type.
     */
    private static class OperatorCellEditor extends DefaultCellEditor {
        /**
         * Both models are static, so every instance of this editor shares them; number columns get
         * only EXIST.
         */
        private static final DefaultComboBoxModel<ColumnFilter.Operator> NUMBER_MODEL = new DefaultComboBoxModel();
        private static final DefaultComboBoxModel<ColumnFilter.Operator> STRING_MODEL;

        static {
            NUMBER_MODEL.addElement(ColumnFilter.Operator.EXIST);
            STRING_MODEL = new DefaultComboBoxModel();
            // String columns may use STARTS, CONTAINS or EQUALS, in that order.
            STRING_MODEL.addElement(ColumnFilter.Operator.STARTS);
            STRING_MODEL.addElement(ColumnFilter.Operator.CONTAINS);
            STRING_MODEL.addElement(ColumnFilter.Operator.EQUALS);
        }

        private OperatorCellEditor() {
            super(new JComboBox());
            setClickCountToStart(2);
        }

        public Component getTableCellEditorComponent(
                JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            Component component =
                    super.getTableCellEditorComponent(
                            table,
                            value,
                            isSelected,
                            row,
                            column);

            assert (component instanceof JComboBox);
            JComboBox comboBox = (JComboBox) component;

            // Reads the target column from column 0 of the same row; the assert checks its type
            // only when assertions are enabled.
            Object obj = table.getValueAt(row, 0);
            assert (obj instanceof Column);
            Column leadColumn = (Column) obj;

            // Uses the same string/number split that checkDataTypeChange applies when it resets an
            // operator.
            comboBox.setModel(leadColumn.isStringDataType() ? STRING_MODEL : NUMBER_MODEL);

            return component;
        }
    }
}
