/*
 * Provides the filter bar above the single-cluster view: a cluster combo box, a leaves-only check
 * box, a fetch-size spinner, a Query button and a partition toolbar. Construction builds the
 * widgets, applies resource strings and wires the listeners, and setupUI must then supply the
 * ClusteringFilterSetting that validateSettings writes the fetch size into. Cluster labels and the
 * selected label come from the shared SingleClusterViewerState, from which setupClusterCombo or
 * loadClusterCombo rebuilds the combo. Queries and cluster changes go to SingleClusterMainPanel,
 * whose loading flag makes the listeners ignore events while a load runs.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.server.model.ClusteringDetailRowShort;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

public class ClusterFilterPanel extends JPanel {
    
    /**
     * Shared preference instance; only the clustering fetch size is read from it here.
     */
    private final static ModelViewerPreferenceSettings modelPrefences = ModelViewerPreferenceSettings.getInstance();
    /**
     * True while the combo model and selection are replaced in code, so ClusterComboActionListener
     * ignores the action events those calls fire.
     */
    private boolean reloadingClusterCombo;

    /**
     * Creates the cluster filter panel.
     */
    public ClusterFilterPanel(SingleClusterMainPanel mainPanel,
                              SingleClusterViewerState state) {
        // The collaborators are stored first; initComponents has to run before initRes and initUI
        // because both dereference the widgets it creates.
        this.mainPanel = mainPanel;
        this.state = state;
        initComponents();
        initRes();
        initUI();
        
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        topPanel = new JPanel();
        _jClusterComboLabel = new JLabel();
        jClusterCombo = new JComboBox<Object>();
        jLeafsOnlyCheckBox = new JCheckBox();
        fetchSizePanel = new JPanel();
        fetchLabelPanel = new JPanel();
        jFetchSizeLabel = new JLabel();
        jFetchSize = new JSpinner();
        jApplyFilterButton = new JButton();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        // Left-aligned flow with 12-pixel gaps keeps the cluster label, combo and check box on one
        // row.
        this.topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));

        // initRes runs after this and applies resource strings to this label, the Query button and
        // the check box.
        this._jClusterComboLabel.setText("Cluster:");
        this._jClusterComboLabel.setToolTipText("");
        this.topPanel.add(this._jClusterComboLabel);

        this.jClusterCombo.setMaximumSize(new Dimension(150, 20));
        this.jClusterCombo.setMinimumSize(new Dimension(150, 20));
        this.jClusterCombo.setPreferredSize(new Dimension(170, 23));
        this.topPanel.add(this.jClusterCombo);

        this.jLeafsOnlyCheckBox.setText("Leafs Only");
        this.topPanel.add(this.jLeafsOnlyCheckBox);

        this.fetchSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        this.jFetchSizeLabel.setText("Fetch Size:");
        this.fetchLabelPanel.add(this.jFetchSizeLabel);

        this.fetchSizePanel.add(this.fetchLabelPanel);

        this.jFetchSize.setMaximumSize(new Dimension(87, 20));
        this.jFetchSize.setMinimumSize(new Dimension(87, 20));
        this.jFetchSize.setPreferredSize(new Dimension(85, 20));
        this.fetchSizePanel.add(this.jFetchSize);

        this.jApplyFilterButton.setText("Query");
        this.jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
        this.jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
        this.jApplyFilterButton.setPreferredSize(new Dimension(87, 23));

        // The first row sets the top panel, the fetch-size panel and a 110-pixel Query button side
        // by side, with only the top panel stretching; the partition toolbar fills a second row,
        // with 6-pixel gaps above and below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(this.topPanel, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.fetchSizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.modelViewerPartitionToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(6, 6, 6).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.topPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jApplyFilterButton, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.fetchSizePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(6, 6, 6)));
    }

    // Variables declaration - do not modify
    private JLabel _jClusterComboLabel;
    private JLabel jFetchSizeLabel;
    private JButton jApplyFilterButton;
    private JPanel fetchSizePanel;
    private JPanel topPanel;
    private JSpinner jFetchSize;
    private JPanel fetchLabelPanel;
    private JCheckBox jLeafsOnlyCheckBox;
    private JComboBox<Object> jClusterCombo;
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    /**
     * Package-visible collaborators given to the constructor; state holds the cluster labels and
     * the selection shared with the main panel.
     */
    SingleClusterMainPanel mainPanel;
    SingleClusterViewerState state;
    /**
     * Stays null until setupUI, which must run before any query or cluster change reaches
     * validateSettings.
     */
    private ClusteringFilterSetting clusterFilterSetting;
    
    public void initRes() {
        // Each control takes its visible text and accessible name from one key, and its accessible
        // description and tooltip from the matching _ADA key.
        ResourceUtils.resLabel( _jClusterComboLabel, jClusterCombo, ClusterLrb.get( "DETAIL_CLUSTER" )  );
        _jClusterComboLabel.getAccessibleContext().setAccessibleName( ClusterLrb
                                                                  .get( "DETAIL_CLUSTER" ) );
        _jClusterComboLabel.getAccessibleContext()
                          .setAccessibleDescription( ClusterLrb
                                                     .get( "DETAIL_CLUSTER_ADA" )  );
        _jClusterComboLabel.setLabelFor( jClusterCombo );

        ResourceUtils.resButton( jApplyFilterButton, ClusterLrb.get( "QUERY" )  );
        jApplyFilterButton.getAccessibleContext().setAccessibleName(ClusterLrb.get("QUERY"));
        jApplyFilterButton.getAccessibleContext().setAccessibleDescription(ClusterLrb.get("QUERY_ADA"));
        jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        jApplyFilterButton.setToolTipText(ClusterLrb.get("QUERY_ADA"));

        ResourceUtils.resLabel( jFetchSizeLabel, jFetchSize, ClusterLrb.get( "FETCH_SIZE" ) );
        jFetchSizeLabel.getAccessibleContext().setAccessibleName( ClusterLrb
                                                                  .get( "FETCH_SIZE" ) );
        jFetchSizeLabel.getAccessibleContext()
                          .setAccessibleDescription( ClusterLrb
                                                     .get( "FETCH_SIZE_ADA" )  );
        jFetchSizeLabel.setLabelFor( jFetchSize );
        jFetchSize.setToolTipText( ClusterLrb.get( "FETCH_SIZE_ADA" ) + "\n" + ClusterLrb
                                                                          .get( "FETCH_SIZE_RANGE" ) );
        
        // The spinner starts at 1000, accepts 1 up to Integer.MAX_VALUE and steps by 100;
        // loadStateAttributes later replaces the value from preferences.
        jFetchSize.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 100));

        ResourceUtils.resButton( jLeafsOnlyCheckBox,
                                 ClusterLrb.get( "LEAVES_ONLY" )
                                 );
        
        jLeafsOnlyCheckBox.getAccessibleContext().setAccessibleName( ClusterLrb
                                                                     .get( "LEAVES_ONLY" ) );
        jLeafsOnlyCheckBox.getAccessibleContext()
                          .setAccessibleDescription( ClusterLrb.get( "LEAVES_ONLY_ADA" )  );
        
        jLeafsOnlyCheckBox.setToolTipText(ClusterLrb.get("LEAVES_ONLY_ADA"));

    }

    public void initUI() {
        
        // Spinner number formatting follows the default locale.
        setLocale(jFetchSize, Locale.getDefault());

        jLeafsOnlyCheckBox.setSelected(false);
        // The check box stays disabled and unchecked until setupClusterCombo finds more than one
        // cluster label; enableControls never changes it.
        jLeafsOnlyCheckBox.setEnabled(false);
        jLeafsOnlyCheckBox.addActionListener(new LeafsOnlyActionListener());

        jApplyFilterButton.addActionListener(new ApplyFilterActionListener());
        jClusterCombo.addActionListener(new ClusterComboActionListener());
        // Starts with an empty model; the combo fills only when setupClusterCombo or
        // loadClusterCombo runs.
        jClusterCombo.setModel(new DefaultComboBoxModel());
        
        // Enable the controls
        enableControls(true);

        // Recompute the layout
        ( (GroupLayout)this.getLayout() ).invalidateLayout( this );        
    }

    /**
     * Loads the partition toolbar from the main panel's editor; the two partition getters below
     * read the toolbar's current selection.
     */
    public void load() {
        modelViewerPartitionToolbar1.load(mainPanel.getEditor());
    }

    public String getSelectedPartitionName() {
        return modelViewerPartitionToolbar1.getSelectedPartitionName();
    }

    public String getSelectedParitionId() {
        return modelViewerPartitionToolbar1.getSelectedPartitionID();
    }
    
    /**
     * Rebuilds the combo from the state's labels and reselects the state's label without touching
     * the check box; the leaves-only listener calls it after the state changes.
     */
    public void loadClusterCombo() {
        reloadingClusterCombo = true;
        jClusterCombo.setModel(new DefaultComboBoxModel(state.getClusterLabels()));
        jClusterCombo.setSelectedItem(state.getClusterLabel());
        reloadingClusterCombo = false;
    }
    
    /**
     * Like loadClusterCombo but also resets the check box: enabled and checked with two or more
     * labels, disabled and unchecked with one or none. setSelected fires no ActionEvent, so
     * LeafsOnlyActionListener does not run here.
     */
    public void setupClusterCombo() {

        reloadingClusterCombo = true;
        jClusterCombo.setModel(new DefaultComboBoxModel(state.getClusterLabels()));

        boolean multiCluster = state.getClusterLabels().length > 1;
        jLeafsOnlyCheckBox.setEnabled(multiCluster);
        jLeafsOnlyCheckBox.setSelected(multiCluster);
        
        jClusterCombo.setSelectedItem(state.getClusterLabel());
        reloadingClusterCombo = false;
    }

    /**
     * Switches every control except the leaves-only check box and the partition toolbar.
     */
    private void enableControls( boolean enabled ) {
        
        jApplyFilterButton.setEnabled(enabled);
        jFetchSize.setEnabled(enabled);
        jFetchSizeLabel.setEnabled(enabled);
        _jClusterComboLabel.setEnabled(enabled);
        jClusterCombo.setEnabled(enabled);
    }

    private void setNumber( JSpinner spinner, Number number ) {
        spinner.setValue( number );
    }

    /**
     * Controls are disabled while loading is true and enabled again when called with false.
     */
    public void setLoading(boolean loading) {
        enableControls(!loading);
    }

    /**
     * Locks the controls before asking the main panel to reload; nothing here unlocks them, which
     * takes a later setLoading(false).
     */
    private void prepareReload() {
        enableControls(false);
        mainPanel.prepareReload(false);
    }

    public boolean isLoading() {
        return mainPanel.isLoading();
    }

    /**
     * Same flow as applyFilter except that true is passed to setFilterState; the Query button is
     * disabled for the call and enabled again on success or after the error dialog.
     */
    public void executeAppy() {
        try {
            jApplyFilterButton.setEnabled(false);
            if (validateSettings()) {
                mainPanel.setFilterState(clusterFilterSetting, true);
            }
            jApplyFilterButton.setEnabled(true);
        }
        catch (Exception ex) {
            ExceptionDialog.showExceptionDialog( Ide.getMainWindow(), ex,
                                                 ClusterLrb.get( "FILTER_PROCESS_FAILURE_TITLE" ),
                                                 ClusterLrb.get( "FILTER_PROCESS_FAILURE_MESG" ),
                                                 null );
            jApplyFilterButton.setEnabled(true);
        }
    }

    /**
     * Copies the spinner value into the filter setting as the fetch size and turns the filter
     * specification off; returns true unless one of these calls throws.
     */
    private boolean validateSettings() throws Exception {
        int i = 0;
        boolean valid = true;

        // Fetch Size
        Number number = getNumber( jFetchSize );
        clusterFilterSetting.setFetchSize(number.intValue());
        this.clusterFilterSetting.setUseFilterSpecification(false);
        return valid;
    }

    private void setLocale( JSpinner spinner, Locale locale ) {

        spinner.setLocale( locale );
    }

    /**
     * The spinner's model is a SpinnerNumberModel, so its value is a Number.
     */
    private Number getNumber( JSpinner spinner ) {

        return (Number)spinner.getValue();
    }

    private class LeafsOnlyActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // if we are loading reject the change
            if (isLoading()) {
                return;
            }
            
            // Remembered so that a query runs only when switching leaves-only mode changes the
            // selected cluster.
            String oldClusterLabel = state.getClusterLabel();
            
            // Set leaves only boolean into the state
            boolean leavesOnly = jLeafsOnlyCheckBox.isSelected();
            state.setLeafsOnly(leavesOnly);
            
            // Now we have a state change, we must reload the cluster combo
            loadClusterCombo();
            
            // E.g. if the state still reports the same label after the toggle, no query runs; if
            // it reports a different label, applyFilter reloads the details.
            if (!oldClusterLabel.equals(state.getClusterLabel())) {
                applyFilter();
            }
        }
    }
    
    /**
     * Stores the setting that validateSettings writes into, copies the preferred fetch size into
     * the spinner and enables the controls.
     */
    public void setupUI(ClusteringFilterSetting clusterFilterSetting) {
        this.clusterFilterSetting = clusterFilterSetting;
        loadStateAttributes();
        enableControls(true);
    }

    private void loadStateAttributes() {
        
        if (this.clusterFilterSetting != null) {
            // The fetch size is read from the clustering preference, not from the setting object;
            // the setting only has to be non-null.
            setNumber(jFetchSize, modelPrefences.getFetchSizeClusteringModel());
        }
        
    }
    
    private class ApplyFilterActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            applyFilter();
        }
    }
    
    private class ClusterComboActionListener implements ActionListener{
        public void actionPerformed( ActionEvent event ) {
            try {
                // Events fired by code-driven combo rebuilds, or arriving during a running load,
                // are dropped.
                if (isLoading() || reloadingClusterCombo)
                    return;
                // Locks the controls first; on success they stay locked as prepareReload hands off
                // to the main panel, and on an exception the catch unlocks them.
                setLoading(true);
                String selectedClusterLabel =
                    (String)jClusterCombo.getSelectedItem();
                // The label is looked up in the state's map so the state receives both the cluster
                // id and the label.
                ClusteringDetailRowShort selectedClusterDetailShort =
                state.getClusterLabelToIDMap().get(selectedClusterLabel);
                state.setCluster_id(selectedClusterDetailShort.getId());
                state.setClusterLabel(selectedClusterLabel);
                if (!validateSettings())
                    return;
                prepareReload();
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                    ClusterLrb.get("FILTER_PROCESS_FAILURE_TITLE"),
                                                    ClusterLrb.get("FILTER_PROCESS_FAILURE_MESG"),
                                                    null);
                setLoading(false);
            }
        }
    }
    
    /**
     * Validates the settings and hands them to the main panel with false; both the success path
     * and the error path enable the Query button again.
     */
    private void applyFilter() {
        try {
            jApplyFilterButton.setEnabled(false);
            if (validateSettings()) {
                mainPanel.setFilterState(clusterFilterSetting, false);
            }
            jApplyFilterButton.setEnabled(true);
        }
        catch (Exception ex) {
            ExceptionDialog.showExceptionDialog( Ide.getMainWindow(), ex,
                                                 ClusterLrb.get( "FILTER_PROCESS_FAILURE_TITLE" ),
                                                 ClusterLrb.get( "FILTER_PROCESS_FAILURE_MESG" ),
                                                 null );
            jApplyFilterButton.setEnabled(true);
        }
    }

    // </editor-fold>
}
