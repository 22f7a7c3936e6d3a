/*
 * Shows one component of a clustering model in Swing: a top bar holds the component picker, the
 * prior value, the fetch size, an attribute-name filter and a Query button, a table lists that
 * component's attributes with a mini-histogram column, and a detail pane below shows frequency,
 * data, projections and charts for the selected row. The constructor creates the shared
 * ClusterComponentViewerState, builds the widgets, applies localized resources, then wires the
 * table and detail pane. Query (from the button, Enter in the filter field, or reload) copies the
 * settings into the state and runs the LoadUI worker, which loads the state for the toolbar's
 * partition and fills the combo, table and prior. Selecting a table row drives
 * MasterTableListener, which loads frequency data at once and starts the projection and graph
 * workers. The state object is read and written by the panel, every worker and the detail pane.
 */
package oracle.dmt.dataminer.mviewer.clustering.component;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.clustering.ClusterLrb;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

public class ClusterComponentViewerMainPanel extends DataMinerViewGUI {

    /**
     * One chart panel per selected model row, rebuilt by LoadGraphPanel.onSuccess on each
     * selection and handed to the detail pane for layout.
     */
    private GraphPanel[] graphPanel;
    /**
     * Cell size given to the mini-histogram renderer of table column 1.
     */
    private Dimension _histogramRowDimension = new Dimension (120, 25);
    /**
     * Text the detail pane shows when no table row is selected.
     */
    private static final String _noSelectedAttributes = ComponentLrb.get("CLUSTER_COMPONENT_SELECTED_ATTRIBUTES_NONE"); 

    private static final Logger theLogger = Logger.getLogger(ClusterComponentViewerMainPanel.class.getName());    
    private ModelViewerPreferenceSettings _modelViewerPrefenceSettings = ModelViewerPreferenceSettings.getInstance();
    
    /**
     * Shared model state, created first in the constructor because initRes reads the initial fetch
     * size and total component count from it.
     */
    private ClusterComponentViewerState  state;
    /**
     * Detail pane created in initUI, where it replaces the placeholder _jDetailPanel as the split
     * pane's lower component; it is null before initUI runs.
     */
    private ClusterComponentDetailPane jTabPane;
    
    public static final int FILTER_DETAIL_ATTRIBUTE = 0;
    
    /**
     * Order matters: the state must exist before initRes reads it, and initComponents must create
     * every widget before initRes and initUI configure them.
     */
    public ClusterComponentViewerMainPanel(Editor editor, Context context) {
        super(editor, context);
        
        state = new ClusterComponentViewerState(context);
        initComponents ();
        initRes();
        initUI();
    }
    
    /**
     * Applies localized text, accessibility names and tooltips to the top-bar controls and builds
     * the fetch-size spinner model.
     */
    public void initRes(){        
        
        // Query Button
        ResourceUtils.resButton( _jApplyFilterButton, ComponentLrb.get("QUERY") );
        _jApplyFilterButton.getAccessibleContext().setAccessibleName(ComponentLrb.get("QUERY"));
        _jApplyFilterButton.getAccessibleContext().setAccessibleDescription(ComponentLrb.get("QUERY_ADA"));
        _jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
        _jApplyFilterButton.setToolTipText(ComponentLrb.get("QUERY_ADA"));
        
        // label, spinner pair for fetch size
        ResourceUtils.resLabel( _jFetchSizeLabel, _jFetchSize, ComponentLrb.get("FETCH_SIZE"));
        _jFetchSizeLabel.getAccessibleContext().setAccessibleName(ComponentLrb.get("FETCH_SIZE"));  
        _jFetchSizeLabel.getAccessibleContext().setAccessibleDescription(ComponentLrb.get("FETCH_SIZE_ADA"));  
        // The tooltip joins the description and the allowed-range text with a newline.
        _jFetchSize.setToolTipText(ComponentLrb.get("FETCH_SIZE_ADA") +
                                            "\n" + ComponentLrb.get("FETCH_SIZE_RANGE"));
        // Range is 1 to Integer.MAX_VALUE with step 100, so an arrow press from 1000 gives 1100;
        // SpinnerNumberModel throws IllegalArgumentException if the state's initial fetch size
        // falls outside that range.
        SpinnerNumberModel model = new SpinnerNumberModel(state.getInitialFetchSize(), 
                                                          1, Integer.MAX_VALUE, 100);
        _jFetchSize.setModel(model);
        
        // label, combo component
        ResourceUtils.resLabel( _jComponentComboLabel,  _jComponentCombo, 
                                            ComponentLrb.get("COMPONENT_LABEL"));
        _jComponentComboLabel.getAccessibleContext().setAccessibleName(ComponentLrb.get("COMPONENT_LABEL"));
        _jComponentComboLabel.getAccessibleContext().setAccessibleDescription(ComponentLrb.get("COMPONENT_LABEL_ADA"));
        // label, value prior
        ResourceUtils.resLabel( jPriorLabel,  jPriorValue, 
                                            ComponentLrb.get("PRIOR_LABEL"));
        jPriorLabel.getAccessibleContext().setAccessibleName(ComponentLrb.get("PRIOR_LABEL"));
        jPriorLabel.getAccessibleContext().setAccessibleDescription(ComponentLrb.get("PRIOR_LABEL_ADA"));
        // label, text Field filter Attribute
        ResourceUtils.resLabel( jFilterLabel,  jTextField1, 
                                            ComponentLrb.get("FILTER_LABEL"));
        jFilterLabel.getAccessibleContext().setAccessibleName(ComponentLrb.get("FILTER_LABEL"));
        jFilterLabel.getAccessibleContext().setAccessibleDescription(ComponentLrb.get("FILTER_LABEL_ADA"));
        // Table title
        setTotalNumberComponents();

    }
    
    @Override
    public HelpInfo getHelpInfo() {
        return state.getHelpInfo();
    }
    
    @Override
    public void setLoading( boolean value ){
        super.setLoading(value);
        enableControls(!value);
    }
    
    /**
     * Toggles the interactive top-bar controls; the component and filter labels are not touched.
     */
    private void enableControls(boolean enable)
    {
        _jApplyFilterButton.setEnabled(enable);
        _jFetchSize.setEnabled(enable);
        _jFetchSizeLabel.setEnabled(enable); 
        _jComponentCombo.setEnabled(enable);
        jPriorValue.setEnabled(enable);
        jTextField1.setEnabled(enable);
    }
    
    // UI Initialization
    public void initUI(){
        setLoading(true);
        initializeControls();
        // The partition toolbar is hidden but still loaded by the workers, which read the selected
        // partition ID from it.
        modelViewerPartitionToolbar1.setVisible(false);
        _jFetchSize.setLocale(Locale.getDefault());
        
        jTabPane = new ClusterComponentDetailPane();
        jTabPane.initialize(state, getContext());
        // In this vertical split the table is the upper component; a resize weight of 0.8 gives it
        // 80% of any extra height, and the divider at 400 px overrides the 250 set in
        // initComponents.
        jSplitPane1.setResizeWeight(.80);
        jSplitPane1.setDividerLocation(400);    
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.setRightComponent(jTabPane);

        dataMinerTablePanel.getTable().setFillsViewportHeight(true);
        dataMinerTablePanel.getTable().setShowGrid(true);
        // Single selection means the selected-row arrays hold at most one entry, so the helpers
        // below read only index 0.
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataMinerTablePanel.getTable().getTableHeader().setReorderingAllowed(false);
        // Every selection change in the table refreshes the detail pane through this listener.
        dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new MasterTableListener());
        
        // Refreshes the split pane after its lower component has been swapped.
        jSplitPane1.updateUI();
    }
    
    /**
     * Creates a fresh LoadUI worker on each call.
     */
    public void load() {
        new LoadUI().execute();
    }
    
    /**
     * Resets to the first component and rereads with the current settings; with an empty combo
     * only the superclass reload runs.
     */
    public void reload() {
        super.reload();
        if( _jComponentCombo.getItemCount() > 0 )
        {
            // Changing the index fires the combo's action handler, which returns early while
            // loading, so the state is also set explicitly below.
            _jComponentCombo.setSelectedIndex(0);
            Integer selectedComponent = (Integer) _jComponentCombo.getSelectedItem();
            state.setSelectedComponent(selectedComponent);
            
            // The handler ignores its event argument, so null is passed.
            _jApplyFilterButton_actionPerformed(null);
        }
    }
    
    private void initializeControls() {
        setupTable();
        enableControls(false);
    }
    
    /**
     * Installs an empty table model, then renderers and widths by column index: 0 is the attribute
     * name (200 px), 1 the mini histogram (250 px), 2 and 3 numeric (125 px each), 700 px
     * preferred in all; the model must supply at least four columns.
     */
    private void setupTable() {        
        // create the data model
        dataMinerTablePanel.setup( 
                    new ClusterComponentTableModel(new ArrayList()),
                    null, 0);
        // set up some sizing
        TableColumnModel columnModel = dataMinerTablePanel.getTable().getColumnModel();
        TableCellRenderer numCellRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
        columnModel.getColumn(1).setCellRenderer( new MiniHistogramCellRenderer(state,
                                                                _histogramRowDimension,
                                                                20));
        columnModel.getColumn(2).setCellRenderer( numCellRenderer );
        columnModel.getColumn(3).setCellRenderer( numCellRenderer );
        
        columnModel.getColumn(0).setPreferredWidth(200);
        columnModel.getColumn(1).setPreferredWidth(250);
        columnModel.getColumn(2).setPreferredWidth(125);
        columnModel.getColumn(3).setPreferredWidth(125);
    }
    
    private void setTotalNumberComponents() {
        String template = ComponentLrb.get("TOTAL_COMPONENTS");
        String format = NumericFormat.format(state.getTotalComponents());
        // The count is formatted by NumericFormat first, so MessageFormat substitutes a ready
        // string into the template's placeholder instead of applying its own number format.
        String tSection = MessageFormat.format(template, format);
        dataMinerTablePanel.setTitle(tSection);
    }
    
    /**
     * Returns the attribute name of the selected row, or null when nothing is selected; model
     * indices are used, so sorting or filtering the view does not change which source row is read.
     */
    private String getSelectedAttributeName() {
        //  Get Attribute Name for selectedRow
        int[] selectedRowsInModel = dataMinerTablePanel.getTable().getSelectedRowsInModel();
        if ((null == selectedRowsInModel) || (selectedRowsInModel.length == 0))
            return null;

        ClusterComponentTableModel model = 
            ((ClusterComponentTableModel)dataMinerTablePanel.getTable().getModel());
        ClusterComponentModelRow dataRow =
                                            model.getSrcData().get(selectedRowsInModel[0]);

        return dataRow.getAttributeName();
    }
    
    // Show charts only when frequency data is available for the selected row
    private boolean isChartVisible() {
        //  Get Attribute Name for selectedRow
        int[] selectedRowsInModel = dataMinerTablePanel.getTable().getSelectedRowsInModel();
        if ((null == selectedRowsInModel) || (selectedRowsInModel.length == 0))
            return false;

        ClusterComponentTableModel model = 
            ((ClusterComponentTableModel)dataMinerTablePanel.getTable().getModel());
        ClusterComponentModelRow dataRow =
                                            model.getSrcData().get(selectedRowsInModel[0]);

        return dataRow.isFrequencyAvailable();
    }
    
    /**
     * Delegates to the detail pane, so it must not be called before initUI has created jTabPane.
     */
    public void createMessagePanel(String message) {
        jTabPane.createMessagePanel(message);
    }
    
    /**
     * Worker that loads the state for the current partition and then refreshes the combo, table,
     * prior, title and first-row selection.
     */
    private class LoadUI extends ODMrSwingWorker
    {
        public LoadUI(){
            super( 
                   ClusterComponentViewerMainPanel.this, 
                   ClusterComponentViewerMainPanel.this.overLayPanel,
                   dataMinerTablePanel.getTable() );   
        }

        protected Object doInBackground() throws Exception {            
            // The partition toolbar must load before its selected partition ID is read on the next
            // line.
            modelViewerPartitionToolbar1.load( getEditor());
            // Pass the partition ID to the state object
            state.load(modelViewerPartitionToolbar1.getSelectedPartitionID()); 
            // The result is not read by onSuccess.
            return state.isLoaded();
        }

        protected void onSuccess(Object result) throws Exception {
            List<Integer> components = state.getComponentList();
            // The combo model is rebuilt from the state's component list, then the state's
            // selected component is reselected.
            _jComponentCombo.setModel(
                            new DefaultComboBoxModel(components.toArray(new Integer[components.size()]))
                            );
            _jComponentCombo.setSelectedItem(state.getSelectedComponent());
            // load the table
            state.loadTableModel();
            ClusterComponentTableModel ocmTable = (ClusterComponentTableModel)
                                                 dataMinerTablePanel.getTable().getModel();
            // Only the source rows are copied into the existing table model, so the renderers and
            // widths from setupTable stay in place.
            ocmTable.setSrcData(((ClusterComponentTableModel)state.getComponentTableModel()).getSrcData());
            dataMinerTablePanel.trySearch();
            // sort by attribute name ascending
            dataMinerTablePanel.getTable().setSortColumn( 0, true );
            
            // Set prior value from the state
            Double prior = state.getSelectedPrior();
            // A null prior shows as blank text instead of reaching the formatter.
            if (null != prior) {
                jPriorValue.setText(getFormatedDoubleValue(prior));
            }
            else {
                jPriorValue.setText("");            
            }            
            setTotalNumberComponents();
            // setup the control state
            enableControls(true);
            // Set model state to loaded
            ClusterComponentViewerMainPanel.this.setLoaded(true);
            setLoading(false);
            // Select first row and update chart
            if (dataMinerTablePanel.getTable().getRowCount() > 0) {
                // View row 0 is converted to a model index so the top row after sorting is
                // selected; if sorting put model row 5 first, model row 5 is selected.
                int rowIndex = dataMinerTablePanel.getTable().convertRowIndexToModel(0);
                dataMinerTablePanel.getTable().setSelectedRowsInModel(new int[]{rowIndex});
            }
            // With no selection the table is empty, so the detail pane is reset over an empty data
            // model instead of showing frequency.
            int[] selectedRowsInModel = dataMinerTablePanel.getTable().getSelectedRowsInModel();
            if ((null != selectedRowsInModel) && (selectedRowsInModel.length > 0)) {
                jTabPane.showFrequency();
            }
            else {
                // Empty
                ClusterComponentDataTableModel model = 
                            new ClusterComponentDataTableModel(new ArrayList());
                state.setClusterComponentDataTableModel(model);
                jTabPane.reset();
            }
        }
    }
    
    /**
     * Formats with the model-viewer numeric format and falls back to Double.toString on any
     * exception, e.g. 0.5 yields "0.5"; the caller must pass a non-null value.
     */
    private String getFormatedDoubleValue(Double value) {
        String str = null;
        try {
            str = Formats.ModelViewer.getNumeric().format(value.doubleValue());
        }
        catch (Exception e) {
            str = value.toString();
        }
        return str;
    }
            
    /**
     * Rebuilds the detail pane for the newly selected row: message panel, data tab, projections,
     * frequency and charts.
     */
    private class MasterTableListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Skips intermediate events during a drag so the work runs once per settled selection.
            if (e.getValueIsAdjusting())
                return;
            // grab the selected row
            boolean chartsValid = true;
            // Show message if no row is selected
            String message = null;
            int[] selectedRowsInModel = dataMinerTablePanel.getTable().getSelectedRowsInModel();
            // With nothing selected the pane shows the no-selection message and nothing else is
            // loaded.
            if ((null == selectedRowsInModel) || (selectedRowsInModel.length == 0)) {
                chartsValid = false;
                message = _noSelectedAttributes;
            }
            if (chartsValid == false) {
                createMessagePanel(message);
                
                return;
            }
            // Until the state has loaded there is nothing to show for a row.
            if (state.isLoaded() != true) {
                return;
            }
            // Remembers the tab before tabs are shown or hidden; it is restored only if above 0
            // and still in range, so with tab 2 open and the projections tab hidden leaving two
            // tabs, the index is not restored.
            int selectedTabIndex = jTabPane.getSelectedIndex();
            // Show Data
            boolean visible = isChartVisible();
            jTabPane.showDataTab(visible);
            // Show Projections tab or hide
            String nestedAttrName = getEMModelNestedAttributeName();
            // The projections tab appears only when the selected attribute has a nested attribute
            // name; a failed lookup returns null and hides it.
            boolean enableProjectionTab = (null != nestedAttrName);
            jTabPane.showProjectionsTab(enableProjectionTab);
            if (enableProjectionTab) {
                // The projection status is loaded and shown first, then the worker fills in the
                // details later.
                state.loadProjectionStatus();
                jTabPane.updateProjections();
                // Load Projection Details if needed
                LoadProjectionPanel projectionsTask = new LoadProjectionPanel(nestedAttrName); 
                projectionsTask.execute();
            }
            // Show Frequency
            state.loadFrequencyTable(getSelectedAttributeName());
            jTabPane.showFrequency();
            
            if ((selectedTabIndex > 0) && (selectedTabIndex < jTabPane.getTabCount())) {
                jTabPane.setSelectedIndex(selectedTabIndex);
            }
            // The graph worker gets the selection captured now, not whatever is selected when it
            // runs.
            LoadGraphPanel loadGraphPanelTask = new LoadGraphPanel(selectedRowsInModel); 
            loadGraphPanelTask.execute();
        }
    }

    /**
     * Worker that fetches projection details for the attribute selected when it was created and
     * pushes them, or an error status, into the detail pane.
     */
    private class LoadProjectionPanel extends ODMrSwingWorker
    {
        String attributeName;
        List<ClusterComponentProjectionItem> projectionData;
        String selectedAttrName;
        
        public LoadProjectionPanel(String attributeName){
            super(ClusterComponentViewerMainPanel.this);
            this.attributeName = attributeName;
            // Capturing the selected name here fixes which attribute is queried even if the
            // selection changes before doInBackground runs.
            selectedAttrName = getSelectedAttributeName();
            projectionData = new ArrayList<ClusterComponentProjectionItem>();
        }

        protected Object doInBackground() throws Exception {
            
            // Show Projections?
            String attrName = selectedAttrName;
            String nestedAttrName = state.getEMModelNestedAttributeName(attrName);
            if (nestedAttrName != null) {
                // The toolbar is reloaded before its partition ID is read only when a nested name
                // exists; otherwise the details call receives a null nested name.
                modelViewerPartitionToolbar1.load(getEditor());
            }
            projectionData =  state.getModelDetailsProjDetails(nestedAttrName,
                                    attrName,modelViewerPartitionToolbar1.getSelectedPartitionID());
            return state.isLoaded();
        }

        protected void onSuccess(Object result) throws Exception {
            // The fetched items are stored in the state, then the pane redraws from the state.
            state.loadProjectionData(projectionData);
            jTabPane.updateProjections();
        }
        /**
         * On failure the state records an error status and the pane is refreshed the same way as
         * on success.
         */
        protected void onFailure(Throwable e)
        {
            state.loadProjectionErrorStatus();
            jTabPane.updateProjections();
        }
    }
    
    /**
     * Worker that builds one graph data model per selected row, then wraps each in a GraphPanel
     * and lays them out in the detail pane.
     */
    private class LoadGraphPanel extends ODMrSwingWorker
    {
        GraphDataModel[] localGraphModel;
        int[] _selectedRowsInModel;
        public LoadGraphPanel(int[] selectedRows){
            super(ClusterComponentViewerMainPanel.this);
            _selectedRowsInModel = selectedRows;
            // Sized to the captured selection, which holds at most one row under single selection.
            localGraphModel = new GraphDataModel[selectedRows.length];
        }

        protected Object doInBackground() throws Exception {
            ClusterComponentTableModel model = 
                                    ((ClusterComponentTableModel)dataMinerTablePanel.getTable().getModel());
            List<ClusterComponentModelRow> srcData = model.getSrcData();
            
            // With no source rows the entries stay null, and onSuccess skips chart building under
            // the same condition.
            if(!srcData.isEmpty()){
                ClusterComponentModelRow dataRow;
                for (int i = 0; i < _selectedRowsInModel.length; i++) {
                    // The captured indices are model indices, so they index srcData directly.
                    dataRow = srcData.get(_selectedRowsInModel[i]);
                    
                    localGraphModel[i] = state.createGraphDataModelForAttribute(dataRow);                    
                }
            }
            return state.isLoaded();
        }

        protected void onSuccess(Object result) throws Exception {
            ClusterComponentTableModel model = 
                                    ((ClusterComponentTableModel)dataMinerTablePanel.getTable().getModel());
            List<ClusterComponentModelRow> srcData = model.getSrcData();

            if(!srcData.isEmpty()){
                int len = _selectedRowsInModel.length;
                // The previous chart panels are replaced on every run.
                graphPanel = new GraphPanel[len];
                for(int i =0; i < len; i++){
                    graphPanel[i] = new GraphPanel(localGraphModel[i]);
                    localGraphModel[i].setDepthRadius(state.getDepthRadius());

                // Show legend for Histograms
                boolean showLegend = false;
                // A legend with two series entries is shown only when there is exactly one chart;
                // with several charts every legend is hidden.
                if (len == 1) {
                    showLegend = true;
                    localGraphModel[i].setLegendSeriesCount(2);
                }
                localGraphModel[i].setLegendVisible(showLegend);
                // The graph is initialized after depth and legend are set, and the style is
                // applied after initialization, followed by updateGraphStyle to redraw.
                graphPanel[i].initGraph();                
                localGraphModel[i].setStyleSelection(state.getStyleSelection());
                graphPanel[i].updateGraphStyle();
                }
                // The detail pane receives the chart count and the panels.
                jTabPane.layoutCharts(len, graphPanel);
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds every widget and the layout; the literal labels and the "0.5" prior text are
        // placeholders replaced by initRes and LoadUI.
        _jComponentComboLabel = new JLabel();
        _jComponentCombo = new JComboBox();
        jPriorLabel = new JLabel();
        jPriorValue = new JLabel();
        _jFetchSizeLabel = new JLabel();
        _jApplyFilterButton = new JButton();
        _jFetchSize = new JSpinner();
        jFilterLabel = new JLabel();
        jTextField1 = new JTextField();
        jSplitPane1 = new JSplitPane();
        _jDetailPanel = new JPanel();
        dataMinerTablePanel = new DataMinerTablePanel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        setPreferredSize(new Dimension(760, 463));

        _jComponentComboLabel.setText("Component:");

        _jComponentCombo.setMaximumSize(new Dimension(150, 20));
        _jComponentCombo.setMinimumSize(new Dimension(150, 20));
        _jComponentCombo.setPreferredSize(new Dimension(150, 20));
        // Routes combo changes to _jComponentComboActionPerformed.
        _jComponentCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _jComponentComboActionPerformed(evt);
            }
        });

        jPriorLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jPriorLabel.setText("Prior:");

        jPriorValue.setText("0.5");

        _jFetchSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        _jFetchSizeLabel.setText("Fetch Size:");
        _jFetchSizeLabel.setPreferredSize(new Dimension(60, 14));

        _jApplyFilterButton.setText("Query");
        _jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
        _jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
        _jApplyFilterButton.setPreferredSize(new Dimension(87, 23));
        _jApplyFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _jApplyFilterButtonActionPerformed(evt);
            }
        });

        _jFetchSize.setMaximumSize(new Dimension(87, 20));
        _jFetchSize.setMinimumSize(new Dimension(87, 20));
        _jFetchSize.setPreferredSize(new Dimension(87, 20));

        jFilterLabel.setText("Filter by Attribute Name:");

        // Pressing Enter in the filter field runs the same query as the Query button.
        jTextField1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                if (evt.getKeyChar() == '\n')
                    _jApplyFilterButton_actionPerformed(null);
            }
        });

        // Vertical split with the table on top; initUI later moves the divider to 400 and swaps
        // the lower component.
        jSplitPane1.setDividerLocation(250);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.8);

        _jDetailPanel.setPreferredSize(new Dimension(245, 235));

        // Layout for the placeholder detail panel, which initUI replaces with the detail pane.
        GroupLayout _jDetailPanelLayout = new GroupLayout(_jDetailPanel);
        _jDetailPanel.setLayout(_jDetailPanelLayout);
        _jDetailPanelLayout.setHorizontalGroup(
            _jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 834, Short.MAX_VALUE)
        );
        _jDetailPanelLayout.setVerticalGroup(
            _jDetailPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 78, Short.MAX_VALUE)
        );

        jSplitPane1.setRightComponent(_jDetailPanel);
        jSplitPane1.setLeftComponent(dataMinerTablePanel);

        // The first row holds the component picker, prior, fetch size and Query button, the second
        // row the filter field, then the partition toolbar, with the split pane taking all
        // remaining height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 836, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jFilterLabel)
                            .addComponent(_jComponentComboLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTextField1)
                            .addComponent(_jComponentCombo, 0, 157, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(jPriorLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPriorValue, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(_jFetchSizeLabel, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(_jApplyFilterButton, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(_jComponentComboLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jComponentCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPriorLabel)
                    .addComponent(jPriorValue, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jApplyFilterButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jFetchSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(_jFetchSizeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFilterLabel)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Gives the prior label and its value the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jPriorLabel, jPriorValue});

    }//GEN-END:initComponents

    /**
     * Ignored while loading; otherwise the chosen component is only recorded in the state and
     * takes effect on the next query.
     */
    private void _jComponentComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event__jComponentComboActionPerformed        
        if (isLoading()) return;
        Integer component = (Integer) _jComponentCombo.getSelectedItem();
        state.setSelectedComponent(component);
    }//GEN-LAST:event__jComponentComboActionPerformed

    private void _jApplyFilterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event__jApplyFilterButtonActionPerformed
        _jApplyFilterButton_actionPerformed(evt);
    }//GEN-LAST:event__jApplyFilterButtonActionPerformed
            
    /**
     * Disables the button, copies the settings into the state, marks the panel loading and starts
     * LoadUI; any exception is reported in an exception dialog over the IDE main window.
     */
    protected void _jApplyFilterButton_actionPerformed(ActionEvent e) {
        try {
            _jApplyFilterButton.setEnabled(false);
            if(validateSettings()){
                setLoading(true);
                ClusterComponentTableModel ocmTable = (ClusterComponentTableModel)
                                                       dataMinerTablePanel.getTable().getModel();
                // The table takes the state's current source rows before the reload;
                // LoadUI.onSuccess copies the refreshed rows again.
                ocmTable.setSrcData(
                            ((ClusterComponentTableModel)state.getComponentTableModel()).getSrcData());
                load();
            }
        } catch (Exception exception) {
            ExceptionDialog.showExceptionDialog( Ide.getMainWindow(),
                    exception,
                    ClusterLrb.get( "FILTER_PROCESS_FAILURE_TITLE" ),
                    ClusterLrb.get( "FILTER_PROCESS_FAILURE_MESG" ),
                    null );
        }
    }
        
    /**
     * Writes the fetch size and the attribute-name filter into the state and turns off the filter
     * specification; it returns true on every path shown here.
     */
    private boolean validateSettings() throws Exception {
        int selectedTab=FILTER_DETAIL_ATTRIBUTE;
        boolean valid = true;

        // validate fetch size
        Number fetchSize = getNumber(_jFetchSize);
        
        // The spinner model keeps this value between 1 and Integer.MAX_VALUE.
        state.getFilterSetting().setFetchSize(fetchSize.intValue());
                
        if (valid) {
            state.getFilterSetting().setUseFilterSpecification(false);
            String attributeName = jTextField1.getText();
            state.setAttributeNameFilter(attributeName);
        }        
        return valid;
    }

    private Number getNumber(JSpinner spinner) {
        // The spinner uses a SpinnerNumberModel, so its value is a Number.
        return (Number)spinner.getValue();
    }         

    /**
     * Looks up the nested attribute name for the selected row; any exception is logged at SEVERE
     * and null is returned, which hides the projections tab.
     */
    private String getEMModelNestedAttributeName() {
        String nestedAttrName = null;
        try {
            String attrName = getSelectedAttributeName();
            nestedAttrName = state.getEMModelNestedAttributeName(attrName);
            
        } catch (Exception e) {
            theLogger.log( Level.SEVERE, e.getMessage(), e );
        }
        return nestedAttrName;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton _jApplyFilterButton;
    private JComboBox _jComponentCombo;
    private JLabel _jComponentComboLabel;
    private JPanel _jDetailPanel;
    private JSpinner _jFetchSize;
    private JLabel _jFetchSizeLabel;
    private DataMinerTablePanel dataMinerTablePanel;
    private JLabel jFilterLabel;
    private JLabel jPriorLabel;
    /**
     * Shows the selected component's prior, formatted, or blank when the state has none.
     */
    private JLabel jPriorValue;
    private JSplitPane jSplitPane1;
    /**
     * Attribute-name filter text, read by validateSettings on each query.
     */
    private JTextField jTextField1;
    /**
     * Hidden in initUI but still loaded by the workers for its selected partition ID.
     */
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
    // End of variables declaration//GEN-END:variables
}
