/*
 * Shows the details of one cluster: a table of attributes on top and, below it, histogram graphs
 * for the selected attribute rows. load starts a LoadUI worker, which finds the model's partition
 * ID, loads the shared SingleClusterViewerState in the background and then fills the table. LoadUI
 * selects the first row, and that selection fires handleSelectionChanged, which starts a
 * LoadGraphPanel worker to build one graph per selected attribute. Filter changes go through
 * setFilterState and prepareReload, which clear the rows, show a placeholder message and call load
 * again. Loading and loaded flags live on SingleClusterMainPanel, and this class only forwards
 * them.
 */
package oracle.dmt.dataminer.mviewer.clustering;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.AbstractDiagramModelNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.server.model.ClusteringFilterSetting;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class SingleClusterViewer extends DataMinerViewGUI {
    private static final String NO_SELECTED_ATTRS 
        = ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY");
    private static final String TOO_MANY_ATTRS
        = ClusterLrb.get("CLUSTER_DETAIL_SELECTED_ATTRIBUTES_LIMIT");

    /**
     * Shared with SingleClusterMainPanel and the mini histogram renderer; it holds the table
     * model, filter setting and graph style used here.
     */
    private SingleClusterViewerState state;
    private SingleClusterMainPanel mainPanel;
    
    private JPanel jGraphMainPanel;
    private JPanel jGraphPanel;
    
    /**
     * Rebuilt on each successful graph load, holding one panel per selected attribute.
     */
    private GraphPanel[] graphPanel;

    /**
     * Makes the filter panel receive its initial setting on the first setLoaded call only.
     */
    private boolean loadedFilterSetting;

    /**
     * A 120 by 25 size, used both as the table row height and as the cell size given to the mini
     * histogram renderer.
     */
    private Dimension histogramRowDimension;

    /**
     * Together with _reload, this decides whether a finished load refreshes the main panel's
     * cluster IDs.
     */
    private boolean _external;
    /**
     * Set by prepareReload and cleared when a load with level details finishes, so the first load
     * is not treated as a reload.
     */
    private boolean _reload;

    public SingleClusterViewer(Editor ed,
            SingleClusterMainPanel mainPanel, SingleClusterViewerState state) {
        super(ed, state.getContext());
        this.mainPanel = mainPanel;
        this.state = state;
        this.histogramRowDimension = new Dimension(120, 25);

        // initComponents must come first because initRes writes its title into dataMinerTablePanel
        // and initUI replaces the split pane's lower component.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Builds a vertical split pane with the attribute table on top and a placeholder detail panel
     * below, and fills this component with it through GroupLayout.
     */
    private void initComponents() {
        _jMasterSplitPanel = new JSplitPane();
        _jDetailPanel = new JPanel();
        dataMinerTablePanel = new DataMinerTablePanel();
        
        _jMasterSplitPanel.setDividerLocation(300);
        _jMasterSplitPanel.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 0.8 gives the top table 80% of any extra height.
        _jMasterSplitPanel.setResizeWeight(0.8D);

        _jMasterSplitPanel.setLastDividerLocation(400);
        GroupLayout _jDetailPanelLayout = new GroupLayout(_jDetailPanel);
        _jDetailPanel.setLayout(_jDetailPanelLayout);
        _jDetailPanelLayout.setHorizontalGroup(_jDetailPanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGap(0, 544, Short.MAX_VALUE));
        
        _jDetailPanelLayout.setVerticalGroup(_jDetailPanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGap(0, 279, Short.MAX_VALUE));
        
        // This placeholder is replaced by jGraphMainPanel in initUI.
        _jMasterSplitPanel.setRightComponent(_jDetailPanel);
        _jMasterSplitPanel.setLeftComponent(dataMinerTablePanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(_jMasterSplitPanel)
                .addContainerGap()));
        
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).
            addComponent(_jMasterSplitPanel, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE));
    }

    private void initRes() {
        // Starts the title at "0 of 0" before any data is loaded.
        loadRowsOutOfTotalLabel(0, 0);
    }

    /**
     * Puts the graph area inside a scroll pane as the split pane's lower half, and hooks table
     * selection to the graph loading.
     */
    private void initUI() {
        jGraphPanel = new JPanel();
        jGraphPanel.setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(jGraphPanel);
        jGraphMainPanel = new JPanel();
        jGraphMainPanel.setLayout(new BorderLayout());
        jGraphMainPanel.setPreferredSize(new Dimension(300, 300));
        jGraphMainPanel.add(sp, BorderLayout.CENTER);

        _jMasterSplitPanel.setResizeWeight(0.8);
        _jMasterSplitPanel.setDividerLocation(400);
        _jMasterSplitPanel.setOneTouchExpandable(true);
        _jMasterSplitPanel.setRightComponent(jGraphMainPanel);

        dataMinerTablePanel.getTable().setFillsViewportHeight(true);
        dataMinerTablePanel.getTable().setShowGrid(true);
        dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                handleSelectionChanged();
            }
        });

        // Reports loading to the main panel before the first load, and setFilterState checks that
        // state and ignores calls while it is set.
        setLoading(true);
        initializeControls();
        _jMasterSplitPanel.updateUI();
    }


    /**
     * Clears the graph area and shows one message at twice the label's font size. Its left strut
     * is half the free width, so for a 600-pixel panel and a 200-pixel message the strut is 200.
     * The method returns the graph panel it filled.
     */
    public JPanel createMessagePanel(String message) {
    
        jGraphPanel.removeAll();
        jGraphPanel.setLayout(new BorderLayout());
        
        JPanel pnlMessage = new JPanel();
        
        pnlMessage.setLayout(new BoxLayout(pnlMessage, BoxLayout.LINE_AXIS));
        JLabel label =  new JLabel(message);
        Font fontOriginal =label.getFont();
        Font font = fontOriginal.deriveFont(fontOriginal.getSize() * 2.0f);
        label.setFont(font);
        
        // Center the message horizontally; fall back to a fixed width when not yet displayed
        int width=400;
        if (jGraphPanel.getGraphics()!=null){
            width = jGraphPanel.getGraphics().getFontMetrics(font).stringWidth(message);
        }            
        pnlMessage.add(Box.createHorizontalStrut((jGraphPanel.getSize().width-width)/2));
        pnlMessage.add(label);

        jGraphPanel.add(pnlMessage);
        jGraphPanel.updateUI();
        return jGraphPanel;
    }

    /**
     * Ignored while a load runs. Otherwise it stores the setting, blocks the overlay and starts a
     * full reload.
     */
    public void setFilterState(ClusteringFilterSetting setting, boolean external) {
        if (isLoading())
            return;

        this.state.setFilterSetting(setting);
        if (overLayPanel != null)
            overLayPanel.setState(BlockingComponent.State.BLOCKED);
        prepareReload(external);
    }

    public void setLoading(boolean b) {
        mainPanel.updateLoading(b);
    }

    public void setLoaded(boolean b) {
        // The state's filter setting is pushed to the filter panel once, after the first load, so
        // that later loads don't overwrite what the user has changed.
        if (!loadedFilterSetting) {
            mainPanel.setFilterPanelInitialState(state.getFilterSetting());
            loadedFilterSetting = true;
        }
        mainPanel.updateLoaded(b);
    }

    public boolean isLoading() {
        return mainPanel.isLoading();
    }

    private void initializeControls() {
        // Starts with an empty model created with TRUE, and search stays disabled until data
        // arrives.
        ClusterDetailsModel tableModel = new ClusterDetailsModel(Boolean.TRUE);
        setupTable(tableModel);
        enableControls(false);
    }

    private void enableControls(boolean enable) {
        dataMinerTablePanel.getSearchField().setEnabled(enable);
    }

    /**
     * Puts a model into the table panel and sets renderers by column index, so the model needs at
     * least seven columns. Column 1 is the mini histogram, column 2 is a percentage bar scaled to
     * 100, column 3 is an integer and columns 5 and 6 are numeric; columns 0 and 4 keep the
     * default renderer. It is called again for each model that LoadUI sets.
     */
    private void setupTable(ClusterDetailsModel tableModel) {
        dataMinerTablePanel.setup(tableModel, null, new String[] {
            ClusterDetailsModel.COL_NAMES[0],
            ClusterDetailsModel.COL_NAMES[4] }, 0);

        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        dataMinerTablePanel.getTable().setRowHeight((int)histogramRowDimension.getHeight());
        
        TableColumnModel tableColumnModel = dataMinerTablePanel.getTable().getColumnModel();
        NumberFormat fmt = Formats.ModelViewer.getPercentage();
        HistogramBarRenderer histogramBarRenderer =
            new HistogramBarRenderer(100.0, true, fmt);
        MiniHistogramCellRenderer histogramHistogramCellRenderer = 
            new MiniHistogramCellRenderer(state, histogramRowDimension);
        TableCellRenderer doubleRender = FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer numberRender = FormatTableCellRenderer.getIntegerRenderer();
        tableColumnModel.getColumn(1).
        setCellRenderer(histogramHistogramCellRenderer);
        tableColumnModel.getColumn(2).
        setCellRenderer(histogramBarRenderer);
        tableColumnModel.getColumn(3).setCellRenderer(numberRender);
        tableColumnModel.getColumn(5).
        setCellRenderer(doubleRender);
        tableColumnModel.getColumn(6).
        setCellRenderer(doubleRender);
        tableColumnModel.getColumn(0).setPreferredWidth(200);
        tableColumnModel.getColumn(1).setPreferredWidth(150);
        tableColumnModel.getColumn(2).setPreferredWidth(110);
        tableColumnModel.getColumn(5).setPreferredWidth(90);
        tableColumnModel.getColumn(4).setPreferredWidth(150);
        tableColumnModel.getColumn(3).setPreferredWidth(90);
        tableColumnModel.getColumn(6).
        setPreferredWidth(90);
    }
       
    /**
     * Clears the rows and repaints so the table empties at once, then shows a placeholder that
     * depends on whether level details exist, and loads asynchronously. _external is assigned
     * after load is called, while LoadUI reads it only in onSuccess.
     */
    void prepareReload(boolean external) {
        setLoading(true);
        enableControls(false);
        state.clearRows();
        dataMinerTablePanel.getTable().repaint();
        if (state.getLevelDetails() ){     
            createMessagePanel(ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY"));
        } else {
            createMessagePanel(ClusteringTreeEditorLrb.get("KM_NOMODEL_DETAILS_MESSAGE"));
        }
        _reload = true;
        load();
        _external = external;
    }

    /**
     * Null counts are shown as 0. With 12 rows shown out of 40 attributes, both numbers are
     * formatted and inserted into the localized pattern.
     */
    private void loadRowsOutOfTotalLabel(Integer numberRows, Integer numberTotal) {
        String key = "ATTRIBUTES_ROWS_OUT_OF_TOTAL";
        String msg = ClusterLrb.get(key);
        String rowsFmt = NumericFormat.format(numberRows != null ? numberRows : 0);
        String totalFmt = NumericFormat.format(numberTotal != null ? numberTotal : 0);
        String text = MessageFormat.format(msg, rowsFmt, totalFmt);
        dataMinerTablePanel.setTitle(text);
    }

    /**
     * Uses model indices, because LoadGraphPanel reads the model's data vector directly. With no
     * rows, or more than 12 (for example 13), a message is shown in place of the graphs.
     */
    private void handleSelectionChanged() {
        int[] selectedRows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
    
        boolean valid = true;
        String msg = null;
        if (selectedRows == null || selectedRows.length == 0) {
            valid = false;
            msg = NO_SELECTED_ATTRS;
        } else if (selectedRows.length > 12) {
            valid = false;
            msg = TOO_MANY_ATTRS;
        }
        if (!valid) {
            createMessagePanel(msg);
            return;
        }
        new LoadGraphPanel(selectedRows).execute();
    }

    public HelpInfo getHelpInfo() {
        return state.getHelpInfo();
    }

    public void load() {
        new LoadUI().execute();
    }
    
    /**
     * Background load of the cluster details; onSuccess runs after it and updates the table, the
     * selection and the loading flags.
     */
    private class LoadUI extends ODMrSwingWorker<Boolean, Void> {
        public LoadUI() {
            super(SingleClusterViewer.this, SingleClusterViewer.this.overLayPanel);
        }

        protected Boolean doInBackground() throws Exception {
            // Stays empty unless the model is partitioned, in which case the ID is read from the
            // PartitionVO passed to the partition check.
            String partitionID = "";
            AbstractDiagramModelNode editorModelnode =
                (AbstractDiagramModelNode)SingleClusterViewer.this.getContext().getNode();
            String userName = editorModelnode.getOdmModel().getUserName();
            String modelName = editorModelnode.getOdmModel().getModelName();
            ConnectionFolder cf = ConnectionFolder.getConnectionFolder(SingleClusterViewer.this.getContext());
            PartitionVO partition = new PartitionVO("", ""); 
            
            if (DatabaseMetadataUtils.isModelPartitioned(cf, userName, modelName, partition))
                partitionID = partition.getPartitionID();
            state.load(partitionID);
            
            // The result is not used by onSuccess, which checks state.getLevelDetails() instead.
            return state.isLoaded();
        }

        @Override
        protected void onSuccess(Boolean loaded) throws Exception {
            // Without level details the table gets an empty model created with FALSE, and the "no
            // details" message is shown only on database 12.2 or later.
            if (!state.getLevelDetails() ) {
                setupTable(new ClusterDetailsModel(Boolean.FALSE));
                if (DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(state.getContext()).getDbVersion())){
                    createMessagePanel(ClusteringTreeEditorLrb.get("KM_NOMODEL_DETAILS_MESSAGE"));                
                }
            } else {
                setupTable(state.getTableModel());
                // The search is applied again to the new model before the count label is written.
                dataMinerTablePanel.trySearch();
                loadRowsOutOfTotalLabel(state.getTableModel().getRowCount(),
                    state.getTotalNumberOfModelAttributes());
                enableControls(true);
                if (dataMinerTablePanel.getTable().getRowCount()>0){
                
                    // Selects the first visible row, converted to its model index; the selection
                    // listener then loads that attribute's graph.
                    int[] selectedRows = 
                    {dataMinerTablePanel.getTable().convertRowIndexToModel(0)};

                    dataMinerTablePanel.getTable().setSelectedRowsInModel(selectedRows);
                }
                // Cluster IDs are refreshed on the first load and on external reloads, but not on
                // reloads this viewer started itself.
                if (!_reload || _external)
                    mainPanel.updateClusterIDs();
                _reload = false;
            }
            // Both branches end with the same order: the loaded state first, then loading is
            // cleared.
            setLoaded(true);
            setLoading(false);
        }
    }

    /**
     * Builds one GraphDataModel per selected row in the background, at the same index as the row,
     * and builds the Swing panels for them in onSuccess.
     */
    private class LoadGraphPanel extends ODMrSwingWorker<Void, Void> {
        private GraphDataModel[] localGraphModel;
        private int[] selectedRowsInModel;

        private LoadGraphPanel(int[] selectedRows) {
            super(SingleClusterViewer.this, SingleClusterViewer.this.overLayPanel);
            selectedRowsInModel = selectedRows;
            localGraphModel = new GraphDataModel[selectedRows.length];
        }

        protected Void doInBackground() throws Exception {            
            ClusterDetailsModel tableModelClusterDetails = 
                (ClusterDetailsModel)dataMinerTablePanel.getTable().getModel();
            
            @SuppressWarnings("unchecked") 
            List<ClusterDetailsModelRow> dataVector = tableModelClusterDetails.getDataVector();
            
            for (int i=0; i<selectedRowsInModel.length;i++) {
                String attributeName = dataVector.get( 
                    selectedRowsInModel[i]).getFullAttributeName();

                localGraphModel[i] = state.createGraphDataModelForAttribute(attributeName );
                localGraphModel[i].setTitle( attributeName );
            }
            
            return null;
        }

        @Override
        protected void onSuccess(Void result) throws Exception {
            
            // Layout by graph count: one graph fills the area and shows a two-series legend. A
            // count divisible by 3 uses three columns, so 6 graphs form 2 rows of 3. Other counts
            // use two columns, so 5 graphs form 3 rows with the last one half filled.
            int graphCount = selectedRowsInModel.length;
            graphPanel = new GraphPanel[graphCount];
            
            for ( int i = 0; i < graphCount; i++ ) {                
                graphPanel[i] = new GraphPanel(localGraphModel[i]);
                // Depth and legend are set on the model before initGraph, and the style is applied
                // after it, followed by updateGraphStyle.
                localGraphModel[i].setDepthRadius(state.getDepthRadius());
                boolean legendVisible = false;
                
                //Enable Legend only If there is only one histogram
                if (graphCount == 1) {
                    legendVisible = true;
                    localGraphModel[i].setLegendSeriesCount(2);
                }
                localGraphModel[i].setLegendVisible(legendVisible);
                
                graphPanel[i].initGraph();
                localGraphModel[i].setStyleSelection(state.getStyleSelection());                
                graphPanel[i].updateGraphStyle();
            }
            jGraphPanel.removeAll();
                        
            if (graphCount == 1) { 
                jGraphPanel.setLayout(new BorderLayout());
                jGraphPanel.add(graphPanel[0], BorderLayout.CENTER);
            } else if (graphCount % 3 == 0) {
                jGraphPanel.setLayout(new GridLayout(0, 3));
            } else {
                jGraphPanel.setLayout(new GridLayout(0, 2));
            }
            
            for ( int i = 0; i < graphCount; i++ ) {
                jGraphPanel.add(graphPanel[i]);
            }
            
            jGraphPanel.updateUI();
            jGraphMainPanel.updateUI();
        }        
        
        @Override
        protected void onFailure(Throwable t) {
            // Errors from building the graphs are passed to the editor's exception handler with
            // the cluster-detail failure title and message.
            DataMinerEditor.handleEditorException(SingleClusterViewer.this.getEditor().getContext(), 
                t, ClusterLrb.get("DETAIL_CLUSTER_FAILURE_TITLE"), ClusterLrb.get("DETAIL_CLUSTER_FAILURE_MESG"));
        }
    }
        
    /**
     * Created in initComponents and used by all the methods above.
     */
    private JSplitPane _jMasterSplitPanel;
    private JPanel _jDetailPanel;
    private DataMinerTablePanel dataMinerTablePanel;
}
