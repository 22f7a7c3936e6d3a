/*
 * Lets the user search association-rule items and pick a set of them to add to a target table. It
 * works in one of two modes fixed by the constructor: a build-node mode that queries the source
 * data or a preprocessed cache table, and a model-viewer mode that queries a built model.
 * Construction runs init, which opens a data access object from the context's connection and then
 * creates and configures the Swing components. Find, or Enter in the search field, starts a fresh
 * background worker whose result replaces the found-items table, while Add and the delete button
 * move rows between the found and selected tables. When the dialog from asDialog is confirmed, the
 * selected item names are copied into the target table and the fetch size is saved to preferences.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.models.SingleColumnTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.ar.ap.GetDistinctItemsQuery;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterItem;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterSettingsBean;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.arrules.ARPreferences;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.queries.ar.ap.GetDistinctItemsFromSourceQuery;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.HeaderGroup;
import oracle.javatools.util.Version;

/**
 *
 * Panel for finding and adding Association Rules filter items
 * The mode for this panel can be two different modes: BUILD_NODE or MODEL_VIEWER
 * Some components will be hidden depending on which mode
 */
public class ModelARAddFilterPanel extends JPanel implements DialogDisplayable {

    /**
     * Control-bar button on the selected-items table that moves its selected rows back to the
     * found-items table; created in initUI rather than initComponents.
     */
    private JButton remExcAntecedentBtn;

    /**
     * Chosen once by the constructor used; it decides which sort choices, columns and settings are
     * shown and which worker getNewWorker creates.
     */
    private enum Mode {
        BUILD_NODE,
        MODEL_VIEWER
    }

    /**
     * Set only by the build-node constructor and read only by LoadUI and the fetch-from setup;
     * they stay null in model-viewer mode.
     */
    private AbstractBuildNode node;
    private BuildNodeType nodeDataCopy;
    private DataMinerTable targetTable;
    private String preprocessedTableName;

    /**
     * Set only by the model-viewer constructor and used to build the ModelDescriptor in
     * LoadForModelViewer; null in build-node mode.
     */
    private String owner;
    private String model;
    private String partitionId;

    /**
     * Created in init from the context's connection and shared by both workers; dbVersion is used
     * only by the model-viewer query.
     */
    private SqlDataAccessObject dao;
    private Version dbVersion;

    private Mode mode;

    private JButton addButton;
    private JComboBox<String> fetchFromComboBox;
    private JLabel fetchFromLabel;
    private JLabel fetchSizeLabel;
    private JSpinner fetchSizeSpinner;
    private DataMinerTablePanel foundItemsTablePanel;
    private JPanel jPanel1;
    private JPanel jSettingsContainer;
    private JComboBox<SortDirection> orderByComboBox;
    private JLabel sampleSizeLabel;
    private JSpinner sampleSizeSpinner;
    private JButton searchButton;
    private JLabel searchForLabel;
    private JTextField searchForTextField;
    private DataMinerTablePanel selectedItemsTablePanel;
    private Header settingsHeader;
    private JPanel settingsPanel;
    private JComboBox<String> sortByComboBox;
    private JLabel sortByLabel;
    private JCheckBox useAllDataCheckbox;

    /**
     * Build-node mode: the preprocessed table name decides whether the cache fetch option is
     * offered, and nodeDataCopy must be association build node data for LoadUI's cast to succeed.
     */
    public ModelARAddFilterPanel(final Context context, DataMinerTable targetTable,  final AbstractBuildNode node, String preprocessedTableName, final BuildNodeType nodeDataCopy) {
        this.preprocessedTableName = preprocessedTableName;
        this.node = node;
        this.nodeDataCopy = nodeDataCopy;
        this.targetTable = targetTable;
        this.mode = Mode.BUILD_NODE;
        init(context);
    }

    /**
     * Model-viewer mode: items come from the model identified by owner, model name and partition
     * id, and the cache and sample settings are hidden.
     */
    public ModelARAddFilterPanel(final Context context, DataMinerTable targetTable, String owner, String model, String partitionId) {
        this.targetTable = targetTable;
        this.owner = owner;
        this.model = model;
        this.partitionId = partitionId;
        this.mode = Mode.MODEL_VIEWER;
        init(context);
    }

    /**
     * Connection setup comes first so the DAO exists before any search, and initComponents must
     * run before initUI because initUI configures the components it creates.
     */
    private void init(final Context context) {
        ConnectionManager cm = ConnectionFolder.getConnectionFolder(context);
        dao = new SqlDataAccessObject(cm);
        dbVersion = cm.getDbVersion();
        initComponents();
        initUI();
    }

    /**
     * Fills the combos and table models, loads the saved fetch size, and wires the search
     * listeners; every mode-specific difference in the UI is applied here.
     */
    private void initUI() {
        // The remove button calls the same move routine as Add, with source and target swapped, so
        // items go back from the selected list to the found list.
        remExcAntecedentBtn = new JButton(OracleIcons.getIcon("delete.png"));
        remExcAntecedentBtn.setToolTipText(AlgSettingsLrb.get("ASSO_FILTER_ITEM_DELETE_TOOLTIP"));
        remExcAntecedentBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                addItemstoSelectedList(selectedItemsTablePanel, foundItemsTablePanel);
            }
        });

        selectedItemsTablePanel.addControlBarComponents(remExcAntecedentBtn);

        // The selected table starts with an empty model; rows arrive only through
        // addItemstoSelectedList.
        ARAddFilterTableModel model = new ARAddFilterTableModel();
        selectedItemsTablePanel.setup(model, AlgSettingsLrb.get("ASSO_FILTER_PANEL_SELECTED_ITEMS"), 0);
        // In model-viewer mode column 1 is hidden, matching the column LoadForModelViewer hides on
        // the found table.
        if (Mode.MODEL_VIEWER.equals(this.mode))
            selectedItemsTablePanel.getTable().setHiddenColumns(new int[] {1});

        // sortByCombo

        this.sortByComboBox.removeAllItems();
        // The index order matters to LoadUI, which sends the selected index as the sort column: in
        // build-node mode 0 is item, 1 count and 2 support; in model-viewer mode there is no
        // count, so support is index 1.
        this.sortByComboBox.addItem(CoreCommonLrb.get("ITEM"));
        if (Mode.BUILD_NODE.equals(this.mode))
            this.sortByComboBox.addItem(CoreCommonLrb.get("COUNT"));
        this.sortByComboBox.addItem(AlgSettingsLrb.get("ASSO_FILTER_SORT_BY_SUPPORT"));

        // The combo holds SortDirection values themselves, so the workers and setupFoundItemsTable
        // cast the selected item directly.
        this.orderByComboBox.removeAllItems();
        this.orderByComboBox.addItem(SortDirection.ASCENDING);
        this.orderByComboBox.addItem(SortDirection.DESCENDING);

        // fetch size
        Integer fetchSize = ARPreferences.getInstance().getFindItemsFetchSize();
        // Restores the fetch size the user confirmed last time; onOK writes it back.
        this.fetchSizeSpinner.setValue(fetchSize);

        this.fetchFromComboBox.removeAllItems();
        this.fetchFromComboBox.addItem(AlgSettingsLrb.get("ASSO_FILTER_FETCH_ACTUAL"));
        // The cache option is offered only when a preprocessed table name exists and is not the
        // literal "NONE"; when offered it becomes the default selection.
        if (StringUtils.isNotEmpty(preprocessedTableName) && !"NONE".equals(preprocessedTableName)) {
            this.fetchFromComboBox.addItem(AlgSettingsLrb.get("ASSO_FILTER_FETCH_CACHE"));
            this.fetchFromComboBox.setSelectedIndex(1);
            // Called directly so the cache control state is applied as part of this setup step.
            enableCacheControls();
        }

        this.settingsHeader.setText(CoreCommonLrb.get("SETTINGS"));
        this.settingsHeader.setLevel(Header.Level.PAGE);
        this.settingsHeader.setExpandable(true);
        // The settings section starts collapsed so the search field and result tables get the
        // space first.
        this.settingsHeader.setExpanded(false);

        // Registers the settings container with the header's group, tying the container to the
        // header's expanded or collapsed state.
        new HeaderGroup(this.settingsHeader).add(this.jSettingsContainer);

        // Enter in the search field runs the search; the dialog veto in asDialog keeps the same
        // Enter from closing the dialog.
        this.searchForTextField.addKeyListener(new ItemsTxtKeyListener());

        // add listener to search for text field to see when it is being typed in
        this.searchForTextField.getDocument().addDocumentListener(new SearchForDocumentListener());
        // Find stays disabled until text is typed; SearchForDocumentListener then keeps it in step
        // with the field's contents.
        this.searchButton.setEnabled(false);

        // Runs after the controls are configured, so the hidden controls still hold their default
        // values.
        if (Mode.MODEL_VIEWER.equals(this.mode))
            hideComponentsModelViewer();
    }

    /**
     * Hide certain components of the UI if being used by the Model Viewer.
     */
    private void hideComponentsModelViewer() {

        // Fetch size, sort and order stay visible because LoadForModelViewer reads them; only the
        // build-node data-source controls are hidden.
        this.fetchFromLabel.setVisible(false);
        this.fetchFromComboBox.setVisible(false);

        this.sampleSizeLabel.setVisible(false);
        this.sampleSizeSpinner.setVisible(false);

        this.useAllDataCheckbox.setVisible(false);
    }

    /**
     * Creates the components and lays them out; texts set here are English defaults, some of which
     * initUI replaces with localized strings.
     */
    private void initComponents()
    {
        this.jSettingsContainer = new JPanel();
        this.settingsPanel = new JPanel();
        this.sortByLabel = new JLabel();
        this.sortByComboBox = new JComboBox<String>();
        this.orderByComboBox = new JComboBox<SortDirection>();
        this.fetchSizeLabel = new JLabel();
        this.fetchSizeSpinner = new JSpinner();
        this.fetchFromLabel = new JLabel();
        this.fetchFromComboBox = new JComboBox<String>();
        this.sampleSizeLabel = new JLabel();
        this.sampleSizeSpinner = new JSpinner();
        this.useAllDataCheckbox = new JCheckBox();
        this.settingsHeader = new Header();
        this.searchForLabel = new JLabel();
        this.searchForTextField = new JTextField();
        this.searchButton = new JButton();
        this.selectedItemsTablePanel = new DataMinerTablePanel();
        this.foundItemsTablePanel = new DataMinerTablePanel();
        this.jPanel1 = new JPanel();
        this.addButton = new JButton();

        this.jSettingsContainer.setBorder(BorderFactory.createEtchedBorder());

        // The settings grid has three rows: sort by and order on row 0, fetch size and fetch from
        // on row 1, and sample size with the use-all-data checkbox on row 2; column 3 onward holds
        // the second control of each row.
        this.settingsPanel.setLayout(new GridBagLayout());

        // Row 0: label in column 0, sort combo spanning columns 1-2, order combo spanning columns
        // 3-5.
        this.sortByLabel.setText("Sort by:");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(7, 0, 0, 0);
        this.settingsPanel.add(this.sortByLabel, gridBagConstraints2);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.ipadx = 100;
        gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints3.insets = new Insets(5, 5, 0, 0);
        this.settingsPanel.add(this.sortByComboBox, gridBagConstraints3);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.gridwidth = 3;
        gridBagConstraints4.ipadx = 130;
        gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints4.insets = new Insets(5, 15, 0, 0);
        this.settingsPanel.add(this.orderByComboBox, gridBagConstraints4);

        // Row 1: fetch size label and spinner in columns 0-1, fetch-from label in column 3 and its
        // combo in columns 4-5.
        this.fetchSizeLabel.setLabelFor(this.fetchSizeSpinner);
        this.fetchSizeLabel.setText("Fetch Size:");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints5.insets = new Insets(7, 0, 5, 0);
        this.settingsPanel.add(this.fetchSizeLabel, gridBagConstraints5);
        // The spinner allows 0 or more with no upper bound, stepping by 10; its initial 0 is
        // replaced by the saved preference in initUI.
        this.fetchSizeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(10)));
        this.fetchSizeSpinner.setMinimumSize(new Dimension(101, 20));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.ipadx = 65;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 0);
        this.settingsPanel.add(this.fetchSizeSpinner, gridBagConstraints6);

        this.fetchFromLabel.setText("Fetch from:");
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 3;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints7.insets = new Insets(7, 15, 0, 0);
        this.settingsPanel.add(this.fetchFromLabel, gridBagConstraints7);
        // Registered before initUI fills the combo, so the selection changes made during that
        // setup reach this listener.
        this.fetchFromComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                fetchFromComboBoxActionPerformed(ev);
            }
        });
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 4;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints8.insets = new Insets(5, 8, 0, 0);
        this.settingsPanel.add(this.fetchFromComboBox, gridBagConstraints8);

        // Row 2: sample size label and spinner in columns 0-1, checkbox spanning columns 3-5.
        this.sampleSizeLabel.setLabelFor(this.sampleSizeSpinner);
        this.sampleSizeLabel.setText("Sample Size:");
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints9.insets = new Insets(2, 0, 5, 0);
        this.settingsPanel.add(this.sampleSizeLabel, gridBagConstraints9);
        // Same range as the fetch size, 0 or more in steps of 10; enableCacheControls sets it to
        // 4000.
        this.sampleSizeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(10)));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.ipadx = 65;
        gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints10.insets = new Insets(0, 5, 5, 0);
        this.settingsPanel.add(this.sampleSizeSpinner, gridBagConstraints10);

        this.useAllDataCheckbox.setText("Use all Data");
        // Toggling the checkbox is the only way the sample size spinner becomes enabled.
        this.useAllDataCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                useAllDataCheckboxActionPerformed(ev);
            }
        });
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 15, 0, 0);
        gridBagConstraints11.gridx = 3;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.gridwidth = 3;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        this.settingsPanel.add(this.useAllDataCheckbox, gridBagConstraints11);

        // Wraps the grid panel in the bordered container so the header group can show and hide it
        // as one unit.
        GroupLayout jPanel2Layout = new GroupLayout(this.jSettingsContainer);
        this.jSettingsContainer.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(this.settingsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(this.settingsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)));

        // initUI later replaces this text with the localized settings label.
        this.settingsHeader.setName("excludeHeader");
        this.settingsHeader.setText("Settings");

        this.searchForLabel.setText("Search For:");

        // Find starts a background search through searchItems.
        this.searchButton.setText("Find");
        this.searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                searchButtonActionPerformed(ev);
            }
        });

        // The Add button sits alone in jPanel1, the strip between the two tables.
        this.addButton.setText("Add");
        this.addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ev) {
                addButtonActionPerformed(ev);
            }
        });
        jPanel1.add(addButton);

        // Top to bottom: search row, settings header, settings container, found table, Add strip,
        // selected table; the tables grow with the panel while the settings keep their preferred
        // size.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
                                .addComponent(this.settingsHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.foundItemsTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(this.jSettingsContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(this.searchForLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.searchForTextField, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(this.searchButton)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, true)
                                                .addComponent(this.jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.selectedItemsTablePanel, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE))
                                        .addGap(3, 3, 3)))
                        .addContainerGap()));
        // The found and selected tables start near 152 and 153 pixels high, and the Add strip is
        // fixed at 28.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(this.searchForLabel)
                                .addComponent(this.searchForTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(this.searchButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.settingsHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(this.jSettingsContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(11, 11, 11)
                        .addComponent(this.foundItemsTablePanel, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(this.selectedItemsTablePanel, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE)
                        .addContainerGap()));

    }

    /**
     * When user clicks "Add" button
     * Move the selected rows from the found items table to the selected items table
     */
    private void addButtonActionPerformed(final ActionEvent ev) {
        addItemstoSelectedList(this.foundItemsTablePanel, this.selectedItemsTablePanel);
    }

    /**
     * Disable sample size if use all Data is checked
     */
    private void useAllDataCheckboxActionPerformed(final ActionEvent ev) {
        // Unchecked means a sample is used, so the sample size becomes editable; checked means all
        // data, so it is locked.
        this.sampleSizeSpinner.setEnabled(!this.useAllDataCheckbox.isSelected());
    }

    /**
     * When user clicks "Find" button
     * Fire the worker to fetch the data
     */
    private void searchButtonActionPerformed(final ActionEvent ev) {
        searchItems();
    }

    /**
     * Enable/Disable controls depending on which fetch from option is selected from drop down list
     */
    private void fetchFromComboBoxActionPerformed(final ActionEvent ev) {
        // During removeAllItems the selection is -1, so the size check keeps that moment from
        // switching to cache controls; index 0 is always the actual-data choice.
        if (this.fetchFromComboBox.getSelectedIndex() == 0) {
            enableActualSearchControls();
        } else if (this.fetchFromComboBox.getModel().getSize() > 1) {
            enableCacheControls();
        }
    }

    /**
     * Enable actual search controls
     */
    private void enableActualSearchControls() {
        // Fetch size is used when reading actual data, and sampling applies only to the cache, so
        // those controls are locked here.
        this.fetchSizeSpinner.setEnabled(true);
        this.sampleSizeSpinner.setEnabled(false);
        this.useAllDataCheckbox.setEnabled(false);
    }

    /**
     * Enable cache controls
     */
    private void enableCacheControls() {
        // In cache mode the fetch size is locked, and use-all-data is checked with the sample
        // preset to 4000, so the sample spinner stays disabled until the user unchecks the box.
        this.fetchSizeSpinner.setEnabled(false);
        this.sampleSizeSpinner.setEnabled(false);
        this.useAllDataCheckbox.setEnabled(true);
        this.useAllDataCheckbox.setSelected(true);
        this.sampleSizeSpinner.setValue(4000);
    }

    /**
     * Search the Items table for the value typed in search box
     * Fire Worker to process the search and render the found items in table
     */
    private void searchItems() {
        // An empty search shows an error dialog instead of querying; the Enter path checks first,
        // so it never reaches this dialog.
        if (this.searchForTextField.getText().isEmpty()) {
            MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("ASSO_FILTER_ADD_ITEMS_MISSING_TEXT"),
                                AlgSettingsLrb.get("ASSO_FILTER_ADD_ITEMS_TITLE_ERROR"), null);
        } else {
            // A new worker is built on every search because a SwingWorker instance can be executed
            // only once.
            getNewWorker().execute();
        }
    }

    /**
     * Copies all rows in a parameter instance of a data miner table to another data miner table.
     * @param source All rows from this table are copied.
     * @param target All rows not existing in this table are copied. (SingleColumnTableModel assumed)
     */
    private void copyAllRowsToTable(final DataMinerTable source, final DataMinerTable target) {

        // get source model
        ARAddFilterTableModel sm = (ARAddFilterTableModel) source.getModel();
        // get target model
        SingleColumnTableModel tm = (SingleColumnTableModel) target.getModel();

        // for each row of source model check if row already exists in target model
        // if it doesn't exist add it
        List<String> rows2Add = new ArrayList<String>(sm.getSrcData().size());
        // Only item names move to the target; a name already in the target model is skipped, so
        // repeated confirmations do not duplicate entries.
        for (ModelARAddFilterItem item: sm.getSrcData())
            if (!tm.contains(item.getName()))
                rows2Add.add(item.getName());

        // Rows are added in one batch after the scan rather than one by one.
        tm.addRows(rows2Add);
    }

    /**
     * Move the selected rows from one table to the other
     */
    private void addItemstoSelectedList(DataMinerTablePanel fromTablePanel, DataMinerTablePanel toTablePanel)
    {
        // get the selected rows
        int[] toAddRowSelections = fromTablePanel.getTable().getSelectedRowsInModel();

        // With nothing selected the method returns early, so the dialog's OK button is not enabled
        // by an empty move; after a move in either direction it is enabled.
        if (toAddRowSelections.length < 1) return;

        // Both tables must use ARAddFilterTableModel, and the selection indices are used directly
        // as positions in the source model's data list.
        ARAddFilterTableModel fromTableModel = (ARAddFilterTableModel) fromTablePanel.getTable().getModel();
        ARAddFilterTableModel toTableModel = (ARAddFilterTableModel) toTablePanel.getTable().getModel();
        List<ModelARAddFilterItem> selectedItems = new ArrayList<ModelARAddFilterItem>();

        // All items are copied to the target before any removal, so the selection indices still
        // refer to the original positions.
        for (int i = 0; i < toAddRowSelections.length; i++) {
            ModelARAddFilterItem item = fromTableModel.getSrcData().get(toAddRowSelections[i]);
            selectedItems.add(item);
            toTableModel.addRow(item);
        }
        // remove the moved items from the source list
        for (int i = 0; i < selectedItems.size(); i++)
        {
            // Removal looks each item up again because every removal shifts later rows: with
            // selections 1 and 3, removing row 1 first moves the former row 3 to position 2.
            fromTableModel.removeRow(fromTableModel.getSrcData().indexOf(selectedItems.get(i)));
        }

        // Enable OK button of dialog.
        UITools.getParentDialog(this).setOKButtonEnabled(true);
    }

    /**
     * @param b true - enable controls, false - disable controls
     */
    public void enableControls(boolean b) {
        // Affects only the Find button; workers turn it off while running and back on when
        // finished, and searchItems still rejects empty text.
        this.searchButton.setEnabled(b);
    }

    /**
     * Creates a new worker that searches for items, depending on the mode
     * @return the worker
     */
    public SwingWorker<List<ModelARAddFilterItem>, Void> getNewWorker() {
        // The mode picks the query path: LoadUI queries the build node's data, LoadForModelViewer
        // the built model; both read the current search text now, at creation.
        ODMrSwingWorker worker = null;
        if (Mode.BUILD_NODE.equals(this.mode))
            worker = new LoadUI(this.searchForTextField.getText());
        else if (Mode.MODEL_VIEWER.equals(this.mode))
            worker = new LoadForModelViewer(this.searchForTextField.getText());

        return worker;
    }

    /**
     * Runs the search when Enter is typed in the search field, but only when the field is not
     * empty.
     */
    private class ItemsTxtKeyListener extends KeyAdapter
    {
        @Override
        public void keyTyped(final KeyEvent ev) {
            // A typed Enter arrives as the newline character in keyTyped.
            boolean enterPressed = ev.getKeyChar() == '\n';
            boolean isTextNotEmpty = ! ModelARAddFilterPanel.this.searchForTextField.getText().isEmpty();
            if (enterPressed && isTextNotEmpty) {
                searchItems();
            }
        }
    }

    private class SearchForDocumentListener implements DocumentListener
    {
        /**
         * Attribute changes do not change the text, so they leave the Find button alone.
         */
        @Override
        public void changedUpdate(final DocumentEvent ev) {}
        @Override
        public void insertUpdate(final DocumentEvent ev) {
            // Any insertion leaves at least one character, so Find can be enabled without checking
            // the text.
            ModelARAddFilterPanel.this.searchButton.setEnabled(true);
        }
        @Override
        public void removeUpdate(final DocumentEvent ev) {
            // After a deletion the field may be empty, so Find is enabled only if text remains.
            boolean isTextNotEmpty = ! ModelARAddFilterPanel.this.searchForTextField.getText().isEmpty();
            ModelARAddFilterPanel.this.searchButton.setEnabled(isTextNotEmpty);
        }
    }

    /**
     * Build-node worker: builds a filter settings bean from the current settings and reads
     * distinct items from the node's source or cache table.
     */
    class LoadUI extends ODMrSwingWorker<List<ModelARAddFilterItem>,Void> {

        private String filterText;

        private LoadUI(String filterText) {
            // The constructor runs on the calling thread before execute, so Find is disabled
            // before the query starts; onFinally turns it back on.
            super(ModelARAddFilterPanel.this, null, ModelARAddFilterPanel.this.foundItemsTablePanel.getTable());
            ModelARAddFilterPanel.this.enableControls(false);
            this.filterText = filterText;
        }

        @Override
        protected List<ModelARAddFilterItem> doInBackground() throws Exception {
            // The search is restricted to the association node's item ID column; nodeDataCopy must
            // be an AssociationBuildNodeType.
            AttributeType itemDescriptor = ((AssociationBuildNodeType) ModelARAddFilterPanel.this.nodeDataCopy).getItemID();

            // build the filter bean
            ModelARAddFilterSettingsBean bean = new ModelARAddFilterSettingsBean();
            bean.setColumnToSearch(itemDescriptor.getName()); // only look at the item column

            // Index 0 reads the actual data with an empty cache table name; any other index uses
            // the preprocessed table that initUI offered.
            if (ModelARAddFilterPanel.this.fetchFromComboBox.getSelectedIndex() == 0) {
                bean.setFetchFromActual(true);
                bean.setPreprocessedTableName("");
            } else if (ModelARAddFilterPanel.this.fetchFromComboBox.getModel().getSize() > 1) {
                bean.setFetchFromActual(false);
                bean.setPreprocessedTableName(ModelARAddFilterPanel.this.preprocessedTableName);
            }

            // Both spinner values are passed in; whether they matter depends on the fetch source
            // and the use-all-data flag set just below.
            bean.setFetchSize((Integer) ModelARAddFilterPanel.this.fetchSizeSpinner.getValue());
            bean.setSampleSize((Integer) ModelARAddFilterPanel.this.sampleSizeSpinner.getValue());
            bean.setSearchText(this.filterText);
            bean.setUseAllData(ModelARAddFilterPanel.this.useAllDataCheckbox.isSelected());
            bean.setOrder((SortDirection) ModelARAddFilterPanel.this.orderByComboBox.getSelectedItem());

            // Sends the combo index, not the label, so the build-node order 0 item, 1 count, 2
            // support is what the query receives.
            bean.setSortByColumn(ModelARAddFilterPanel.this.sortByComboBox.getSelectedIndex());

            // The query is built from the build node and the bean; the DAO is given
            // ALTER_SESSION_FIXES connection properties before the read.
            GetDistinctItemsFromSourceQuery query = new GetDistinctItemsFromSourceQuery(ModelARAddFilterPanel.this.node, bean);
            ModelARAddFilterPanel.this.dao.setConnectionProperties(new ConnectionProperties[] {ConnectionProperties.ALTER_SESSION_FIXES});
            return ModelARAddFilterPanel.this.dao.readItems(query);
        }

        @Override
        protected void onSuccess(List<ModelARAddFilterItem> result) {
            // Results replace the found table; setupFoundItemsTable builds a new model each time.
            setupFoundItemsTable(result);
        }

        @Override
        protected void onFinally() {
            // Restores the Find button disabled in the constructor.
            ModelARAddFilterPanel.this.enableControls(true);
        }
    }

    /**
     * Setup the found items table/list
     */
    private void setupFoundItemsTable(List<ModelARAddFilterItem> result) {
        // Each search installs a new model, so earlier results are dropped; items already moved to
        // the selected table stay there.
        ARAddFilterTableModel foundItemsModel = new ARAddFilterTableModel(result);
        foundItemsTablePanel.setup(foundItemsModel, AlgSettingsLrb.get("ASSO_FILTER_ITEMS_FOUND"), 0);

        // sort the table
        boolean ascending = SortDirection.ASCENDING.equals(this.orderByComboBox.getSelectedItem());
        // The sort column is looked up by the label shown in the sort combo, so those labels must
        // match the found model's column identifiers.
        int modelIndex = this.foundItemsTablePanel.getTable().getColumn(this.sortByComboBox.getSelectedItem()).getModelIndex();
        this.foundItemsTablePanel.getTable().setSortColumn(modelIndex, ascending);

        // When the result is empty the table keeps its no-entry instruction text; it is cleared
        // only when rows were found.
        if (result.size() > 0)
            this.foundItemsTablePanel.getTable().setNoEntryInstructionText("");
    }

    /**
     * Model-viewer worker: reads distinct items of the built model identified by owner, model and
     * partition, filtered by the search text.
     */
    class LoadForModelViewer extends ODMrSwingWorker<List<ModelARAddFilterItem>,Void> {

        private String filterText;

        private LoadForModelViewer(String filterText) {
            super(ModelARAddFilterPanel.this, null, ModelARAddFilterPanel.this.foundItemsTablePanel.getTable());
            ModelARAddFilterPanel.this.enableControls(false);
            this.filterText = filterText;
        }

        @Override
        protected List<ModelARAddFilterItem> doInBackground() throws Exception {

            // The fetch size is the only setting from the settings grid used here besides sort and
            // order.
            Integer fetchSize = (Integer) ModelARAddFilterPanel.this.fetchSizeSpinner.getValue();
            ModelDescriptor modelDescriptor = new ModelDescriptor(ModelARAddFilterPanel.this.owner, ModelARAddFilterPanel.this.model, ModelARAddFilterPanel.this.partitionId);
            GetDistinctItemsQuery itemsQuery = new GetDistinctItemsQuery(dbVersion, modelDescriptor, filterText);
            // Sorting is by name only when the item label is selected; the only other choice in
            // this mode is support.
            boolean sortByName = CoreCommonLrb.get("ITEM").equals(ModelARAddFilterPanel.this.sortByComboBox.getSelectedItem());
            SortDirection orderBy = (SortDirection) ModelARAddFilterPanel.this.orderByComboBox.getSelectedItem();
            if (sortByName)
                itemsQuery.orderByName(orderBy);
            else
                itemsQuery.orderBySupport(orderBy);

            // The query is passed with 1 and the fetch size, so the spinner value reaches this
            // read; sample and cache settings play no part.
            return ModelARAddFilterPanel.this.dao.readItems((Query) itemsQuery, 1, fetchSize.intValue());
        }

        @Override
        protected void onSuccess(List<ModelARAddFilterItem> result) {
            // Column 1 is hidden after setupFoundItemsTable, which installs a new model on each
            // search, so it is applied again every time.
            setupFoundItemsTable(result);
            // hide the second column
            ModelARAddFilterPanel.this.foundItemsTablePanel.getTable().setHiddenColumns(new int[] {1});
        }

        @Override
        protected void onFinally() {
            // Restores the Find button disabled in the constructor.
            ModelARAddFilterPanel.this.enableControls(true);
        }
    }

    @Override
    public Dialogable asDialog() {
        // Wraps this panel as a dialog: OK starts disabled, a veto listener blocks closing from
        // the search field, and onOK applies the selection to the target table.
        return new DialogableExecutableAdapter()
        {
            @Override
            public void customizeDialogProperties(final JEWTDialog dialog) {
                // OK stays off until addItemstoSelectedList moves items for the first time.
                super.customizeDialogProperties(dialog);

                // Disable OK button of dialog.
                dialog.setOKButtonEnabled(false);

                // Tells the dialog to prevent closing if the search for text field has focus
                dialog.addVetoableChangeListener(new VetoableChangeListener()
                {
                    @Override
                    public void vetoableChange(final PropertyChangeEvent ce) throws PropertyVetoException
                    {
                        // A closing event while the search field has focus is vetoed, so Enter
                        // there runs the search without also closing the dialog.
                        boolean searchForTextFieldFocused = ModelARAddFilterPanel.this.searchForTextField.hasFocus();
                        if (JEWTDialog.isDialogClosingEvent(ce) && searchForTextFieldFocused) {
                            // maybe the modal dialog was closed because the find search field received "Enter" event
                            // in this case, throw an exception to avoid modal dialog being closed
                            throw new PropertyVetoException("onOK", ce);
                        }
                    }
                });
            }

            // Copies every row of the selected table, by name and skipping names already present,
            // into the target table.
            @Override
            public void onOK() throws DialogExecutionException
            {
                // add all filtered elements to model
                copyAllRowsToTable(ModelARAddFilterPanel.this.selectedItemsTablePanel.getTable(), ModelARAddFilterPanel.this.targetTable);

                // remember user settings
                Integer fetchSize = (Integer) ModelARAddFilterPanel.this.fetchSizeSpinner.getValue();
                // Saves the fetch size even in model-viewer mode; initUI reads it back for the
                // next dialog.
                ARPreferences.getInstance().setFindItemsFetchSize(fetchSize);
            }

            @Override
            public String getTitle()
            {
                // The dialog title comes from the same localized bundle as the panel's other
                // labels.
                return AlgSettingsLrb.get("ASSO_FILTER_FIND_ITEMS");
            }

            @Override
            public String getHelpTopic() { return "model_ar_add_filter"; }

            @Override
            public JPanel getContent()
            {
                // The dialog shows this panel itself, so the OK handler and the panel share the
                // same tables and controls.
                return ModelARAddFilterPanel.this;
            }
        };

    }
}
