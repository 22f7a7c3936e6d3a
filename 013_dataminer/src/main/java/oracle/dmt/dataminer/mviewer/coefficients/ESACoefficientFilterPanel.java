/*
 * Builds the coefficient viewer's filter bar for ESA models: a search control whose button opens a
 * balloon list of feature values from a feature-id query, a fetch-size spinner, a Query button and
 * a partition toolbar. Picking a value in the balloon, or pressing Query, writes the choice or the
 * fetch size into the shared viewer state. It then asks the main panel to reload. The feature
 * query is built once from the current node's model and the toolbar's partition, and
 * refreshFindValuesQueryPartitionId retargets it when the partition changes. The search text field
 * is disabled, so values enter only through the balloon.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import oracle.dmt.dataminer.controls.DataMinerFindValuesPanel;
import oracle.dmt.dataminer.controls.DataMinerSearchControl;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.queries.fe.common.SearchFeatureIdQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.workflow.xmlschema.ExplicitSemanticAnalysisModelType;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Version;

public final class ESACoefficientFilterPanel extends GeneralCoefficientFilterPanel {

    /**
     * Read from the connection in the two-argument constructor and passed to the feature query; it
     * stays null with the no-argument constructor.
     */
    private Version dbVersion;
    /**
     * Created in initUI only when state is non-null; refreshFindValuesQueryPartitionId relies on
     * it, so that method needs a panel built with a state.
     */
    private SearchFeatureIdQuery featureIdsQuery;
    /**
     * Balloon list bound to featureIdsQuery; its OK event and selected value drive
     * prepareReload(boolean).
     */
    private DataMinerFindValuesPanel findPanel;

    private JButton   applyFilterButton;
    private JLabel    fetchSizeLabel;
    private JSpinner  fetchSizeSpinner;
    private ModelViewerPartitionToolbar partitionToolbar;
    private DataMinerSearchControl      searchControl;

    
    /**
     * Constructor
     */
    public ESACoefficientFilterPanel() {
        // With no state, initUI only sets the search icon and disables the text field before
        // returning, so running it before initRes does no harm here.
        initComponents();
        initUI();
        initRes();
    }

    
    /**
     * Constructor
     * 
     * @param mainPanel the main panel
     * @param state the viewer state
     */
    public ESACoefficientFilterPanel(CoefViewerMainPanel mainPanel, CoefViewerState state) {
        super(mainPanel, state);
        
        // The context's connection folder is cast to ConnectionManager to get the database version
        // the feature query needs.
        dbVersion = ((ConnectionManager) ConnectionFolder.getConnectionFolder(this.state.getContext()))
                .getDbVersion(); 

        initComponents();
        // initRes must run before initUI: it installs the spinner model with a default of 1000,
        // and initUI then replaces that value with the one kept in the state; the reverse order
        // would lose the stored fetch size.
        initRes();
        initUI();
    }

    /**
     * Creates the form components and lays them out.
     */
    private void initComponents()
    {
        applyFilterButton = new JButton();
        partitionToolbar = new ModelViewerPartitionToolbar();
        searchControl = new DataMinerSearchControl();
        fetchSizeLabel = new JLabel();
        fetchSizeSpinner = new JSpinner();

        applyFilterButton.setText("Query");
        // Query stays disabled until a non-empty feature value is chosen; prepareReload(boolean)
        // turns it on.
        applyFilterButton.setEnabled(false);
        applyFilterButton.setMaximumSize(new Dimension(87, 23));
        applyFilterButton.setMinimumSize(new Dimension(87, 23));
        applyFilterButton.setPreferredSize(new Dimension(87, 23));

        fetchSizeLabel.setText("Fetch Size Label:");

        fetchSizeSpinner.setMaximumSize(new Dimension(87, 20));
        fetchSizeSpinner.setMinimumSize(new Dimension(87, 20));
        fetchSizeSpinner.setPreferredSize(new Dimension(110, 20));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the search control is fixed at 324 pixels, then comes a stretchable gap of
        // at least 18, the label, the spinner and the 110-pixel Query button, while the partition
        // toolbar spans the full width on its own row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(partitionToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(searchControl, GroupLayout.PREFERRED_SIZE, 324, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, Short.MAX_VALUE)
                        .addComponent(fetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(fetchSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(applyFilterButton, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the search row sits on top, the partition toolbar below it, with a fixed
        // 10-pixel gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(searchControl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(applyFilterButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(fetchSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fetchSizeLabel)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(partitionToolbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
    }

    /**
     * The resource initializer.
     */
    public void initRes() {
        searchControl.setLabelText(CoefficientsLrb.get("FEATURE_VALUE"));

        ResourceUtils.resButton(applyFilterButton, CoefficientsLrb.get("QUERY"));
        applyFilterButton.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("QUERY"));
        applyFilterButton.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("QUERY_ADA"));
        applyFilterButton.setIcon(OracleIcons.getIcon("run.png"));

        ResourceUtils.resLabel(fetchSizeLabel, fetchSizeSpinner, CoefficientsLrb.get("FETCH_SIZE"));
        fetchSizeLabel.getAccessibleContext().setAccessibleName(CoefficientsLrb.get("FETCH_SIZE"));
        fetchSizeLabel.getAccessibleContext().setAccessibleDescription(CoefficientsLrb.get("FETCH_SIZE_ADA"));

        fetchSizeSpinner.setToolTipText(CoefficientsLrb.get("FETCH_SIZE_ADA") + "\n" + CoefficientsLrb.get("FETCH_SIZE_RANGE"));
        // The spinner starts at 1000 and accepts 1 up to Integer.MAX_VALUE in steps of 1000, so
        // one arrow click from 1000 gives 2000; the model rejects values below 1.
        fetchSizeSpinner.setModel(new SpinnerNumberModel(1000, 1, Integer.MAX_VALUE, 1000));
    }
    
    /**
     * The UI initializer.
     */
    public void initUI() {
        
        // Initialize the fetch size spinner with the value kept in the state.
        if (state != null) {
            setNumber(fetchSizeSpinner, state.getFetchSizeValue());
        }
        
        searchControl.useMagnifyingGlassIcon();
        // Text entry is off; a feature value can only be set through the balloon, whose selection
        // prepareReload(boolean) copies into the field.
        searchControl.setTextFieldEnabled(false);
        // Everything below needs state and its context; the no-argument constructor stops here,
        // leaving findPanel and featureIdsQuery null.
        if (state == null) {
            return;
        }
        searchControl.addActionListener(false, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The balloon is anchored to the search button.
                findPanel.show(searchControl.getSearchButton());
            }
        });

        // The model's user name, model name and the toolbar's current partition id decide which
        // model's features the query lists.
        Model odmModel = ((ModelNode) state.getContext().getNode()).getOdmModel();
        PartitionVO partitionVO = partitionToolbar.getPartitionVO();
        ModelDescriptor source = new ModelDescriptor(odmModel.getUserName(), odmModel.getModelName(),
                partitionVO.getPartitionID());
        featureIdsQuery = new SearchFeatureIdQuery(dbVersion, ExplicitSemanticAnalysisModelType.class, source);
        findPanel = new DataMinerFindValuesPanel(state.getContext(), featureIdsQuery,
                DataMinerFindValuesPanel.DisplayMode.BALLOON);

        findPanel.addOKListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // OK in the balloon applies the selected value and reloads.
                prepareReload(true);
            }
        });

        applyFilterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The fetch size goes both to the state, which initUI reads back into the spinner,
                // and to the state's filter setting used by the reload.
                int intValue = getNumber(fetchSizeSpinner).intValue();
                state.setFetchSizeValue(intValue);
                state.getFilterSetting().setFetchSize(intValue);
                prepareReload(false);
            }
        });
    }

    private void prepareReload(boolean reloadFromOKEvent) {
        // While the main panel is loading the event is ignored, so the selection is not copied and
        // no second reload starts.
        if (isLoading()) {
            return;
        }
        // Set the value of the search text field with the new selected value
        String selectedValue = findPanel.getSelectedValue();
        searchControl.setSearchText(selectedValue);
        state.setSelectedTargetClass(selectedValue);
        findPanel.close(false);
        // A null or empty selection disables Query again.
        applyFilterButton.setEnabled(StringUtils.isNotEmpty(selectedValue));
        // Delegates to the main panel through the base class.
        prepareReload();
    }


    @Override
    protected void loadStateAttributes() {
    }

    @Override
    protected ModelViewerPartitionToolbar getPartitionToolbar() {
        return partitionToolbar;
    }

    @Override
    protected JSpinner getFetchSizeComponent() {
        return fetchSizeSpinner;
    }


    @Override
    protected JCheckBox getAbsoluteValueComponent() {
        // No absolute-value checkbox here; the base class's validation skips the absolute flag
        // when this is null.
        return null;
    }
    
    /**
     * Resets the partition of the find values query.
     */
    public void refreshFindValuesQueryPartitionId() {
        PartitionVO partitionVO = partitionToolbar.getPartitionVO();
        // A null partition sets the query's partition to null; the search text is then cleared so
        // a value picked under the old partition is not shown with the new one.
        featureIdsQuery.setPartitionId(partitionVO == null ? null : partitionVO.getPartitionID());
        // Clear the previously selected feature value
        searchControl.setSearchText("");
    }
}
