/*
 * Shows a Swing table that sets the per-attribute propensities of two target classes side by side,
 * filling it from a CompareState on background workers. load runs the full state load, and reload
 * refreshes only the rows; both first refresh partition information on the main panel, then hand
 * the selected partition to the state. After either one succeeds, onLoadSuccess sets up the table
 * model, headers, bar renderers and title, then updates the main panel, and the loading flag wraps
 * every run. Filter changes flow through setFilterState into the state and start a reload, and
 * they are ignored while a load is running.
 */
package oracle.dmt.dataminer.mviewer.compare;

import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.coefficients.CoefViewerState;
import oracle.dmt.dataminer.server.model.CompareFilterSetting;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.javatools.ui.BlockingComponent;

/**
 * A viewer for comparing coeffictients between target classes.
 */
@SuppressWarnings("serial")
public class CompareViewer extends JPanel {
   
    /** The main panel for compare. */
    private CoefCompareMainPanel _mainPanel;
    
    /** The state. */
    private CompareState _state;
    
    /** The label formatter. */
    private NumberFormat _labelFormat;
    
    /** Flag whether the filter panel has been seeded with the initial filter setting */
    private boolean _loadedFilterSetting;
    /**
     * Blocking component handed to each worker when it is built, so setBlockingComponent must run
     * before load or reload for it to take effect.
     */
    private BlockingComponent overlay;
    private DataMinerTablePanel dataMinerTablePanel;

    /**
     * Default constructor.
     * 
     * @param cmp The main panel for compare.
     * @param state The state.
     */
    public CompareViewer(CoefCompareMainPanel cmp, CompareState state) {
        // State and main panel are set before the UI is built, because initRes reads the state's
        // algorithm when it writes the title.
        _mainPanel = cmp;
        _state = state;
        initComponents();
        initRes();
        initUI();
    }

    //*************************************************************************
    // GUI Components Initialization
    //*************************************************************************

    private void initComponents(){
        dataMinerTablePanel = new DataMinerTablePanel();
        
        // The table panel fills the viewer, with a preferred size of 654 by 266 and room to
        // stretch up to Short.MAX_VALUE.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE)
        );
    
    }
    private void initRes() {
        // Shows a zero-of-zero title until the first load ends.
        loadRowsOutOfTotalLabel(0, 0);
        
    }

    private void initUI(){
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Number format later used for the labels on the histogram bars.
        _labelFormat = Formats.ModelViewer.getNumeric();
    }

    //*************************************************************************
    // Other Helper Methods
    //*************************************************************************

    /**
     * @param rowValue Number of rows shown on the table.
     * @param rowTotalValue Number of total rows.
     */
    private void loadRowsOutOfTotalLabel(Integer rowValue, Integer rowTotalValue) {
        // "Attribute Propensities - {0} of {1} Rows"
        String message = CompareLrb.get("PROPENSITIES_ROWS_OUT_OF_TOTAL");

        // The boolean adjust indicates whether one is added to the total count.
        boolean adjust = true;
        // The total is shown one higher only when the counts are not both zero and the algorithm
        // is none of SVM, GLM, NB or anomaly: 50 of 200 then reads 50 of 201, while for those four
        // algorithms it stays 50 of 200.
        if ((rowValue==0) && (rowTotalValue==0)) {
            adjust = false;
        }
        // Any scenario with algorithm SVM, GLM, NB or Anomaly, cancel the adjust
        if (_state.isSVM() || _state.isGLM() || _state.isNB() || _state.isAnomaly()) {
            adjust = false;
        }

        Integer detailTotal = rowTotalValue + (adjust?1:0);

        String minText = NumericFormat.format(rowValue);
        String totalText = NumericFormat.format(detailTotal);
        // Fills the two placeholders of the localized message with the formatted shown count and
        // total count.
        String text = MessageFormat.format(message, minText, totalText);

        this.dataMinerTablePanel.setTitle(text);
    }

    /**
     * Sets the loading flag.
     * 
     * @param flag The loading flag.
     */
    private void setLoading(boolean flag) {
        this._mainPanel.updateLoading(flag);
    }

    /**
     * Sets the loaded flag.
     * 
     * @param flag The loaded flag.
     */
    private void setLoaded(boolean flag) {
        // The filter panel is seeded from the state's filter only on the first successful load;
        // later loads leave the panel's values as they are.
        if (!this._loadedFilterSetting) {
            this._mainPanel.setFilterPanelInitialState(_state.getFilterSetting());
            this._loadedFilterSetting = true;
        }
        this._mainPanel.updateLoaded(flag);
    }

    /**
     * Updates the state.
     * 
     * @param aFilterSetting The new state.
     */
    void setFilterState(CompareFilterSetting aFilterSetting) {
        // A change that arrives while a worker is running is dropped, so no second load overlaps
        // the first.
        if (this.isLoading()) {
            return;
        }
        // The new filter receives the current target classes from the state before the rows are
        // reloaded.
        _state.setFilterSetting(aFilterSetting);
        reload();
    }
    
    /**
     * @return If loading is in progress.
     */
    private boolean isLoading() {
        return this._mainPanel.isLoading();
    }
    
    /**
     * Applies the state's table model, column titles and renderers to the table.
     */
    private void setupCompareTable() {
        CompareTableModel model = this._state.getTableModel();
        
        // The sort mode comes from the filter, not from the stored per-algorithm settings.
        model.setAbsoluteValueSort(this._state.getFilterSetting().getFilterAndSortByAbsolute());
        // Headers carry the two class names, and anomaly classes go through
        // predictiveValuesToString; both selected classes must be non-null here, and load sets
        // them only for classification models.
        model.updatePropensityColumnIdentifiers(this._state.isAnomaly() ? CoefViewerState.predictiveValuesToString(this._state.getSelectedTargetClass()) : this._state.getSelectedTargetClass().toString(),
                                                this._state.isAnomaly() ? CoefViewerState.predictiveValuesToString(this._state.getSecondSelectedTargetClass()) : this._state.getSecondSelectedTargetClass().toString());

        // Swaps the model in while keeping the current sort of the table.
        UITools.setModelPresevingSort(this.dataMinerTablePanel, model);

        TableColumnModel columnModel = this.dataMinerTablePanel.getTable().getColumnModel();
        if (_state.isNB() || _state.isSVM() || _state.isGLM() || _state.isAnomaly()) {
            // Each column's bars are scaled by the largest value in that column, as computed in
            // loadPropensities.
            columnModel.getColumn(CompareTableModel.PROPENSITY1).setCellRenderer(new HistogramBarRenderer(_state.getMaxCoefficient1(), true, _labelFormat));
            columnModel.getColumn(CompareTableModel.PROPENSITY2).setCellRenderer(new HistogramBarRenderer(_state.getMaxCoefficient2(), true, _labelFormat));
        }

        if (_state.isAnomaly()) {
            dataMinerTablePanel.getTable().setSortColumn(CompareTableModel.PROPENSITY1, false);
            dataMinerTablePanel.getTable().setSortColumn(CompareTableModel.PROPENSITY2, false);
        }
    }

    /**
     * Sets the blocking component.
     * 
     * @param blockingPanel The blocking component.
     */
    void setBlockingComponent(BlockingComponent blockingPanel) {
        this.overlay = blockingPanel;
    }

    /**
     * Loads the internal model.
     */
    void load() {
        (new LoadUI()).execute();
    }

    /**
     * Reloads the internal model.
     */
    void reload() {
        (new ReLoadUI()).execute();
    }

    //*************************************************************************
    // ASynchronous UI Loaders
    //*************************************************************************
    private class LoadUI extends ODMrSwingWorker<CompareState, Void> {
        private LoadUI() {
            super(CompareViewer.this, overlay);
        }

        @Override
        protected void beforeExecute() {
            // Loading is set before the work starts, so setFilterState ignores changes until
            // onFinally clears it.
            setLoading(true);
        }
        
        @Override
        protected CompareState doInBackground() throws Exception {
            // Runs off the event thread: refreshes partition information on the main panel, then
            // fully loads the state for the selected partition.
            _mainPanel.loadPartitionInformation();
            _state.load(_mainPanel.getSelectedPartition());
            return _state;
        }
        
        @Override
        protected void onSuccess(CompareState result) throws Exception {
            onLoadSuccess();
        }

        @Override
        protected void onFailure(Throwable t) {
            // Errors go to the editor's handler with the rule viewer's title and message strings.
            DataMinerEditor.handleEditorException(_mainPanel.getEditor().getContext(), t,
                                                  ARRulesLrb.get("RULE_VIEWER_FAILURE_TITLE"),
                                                  ARRulesLrb.get("RULE_VIEWER_FAILURE_MESG"));
        }
        
        @Override
        protected void onFinally() {
            // Clears the loading flag after success and failure alike.
            onLoadFinally();
        }
    }
    
    private class ReLoadUI extends ODMrSwingWorker<Void, Void> {
        private ReLoadUI() {
            // Unlike LoadUI, this worker also passes the table itself to the worker base class.
            super(CompareViewer.this, overlay, dataMinerTablePanel.getTable());
        }

        @Override
        protected void beforeExecute() {
            setLoading(true);
        }
        
        @Override
        protected Void doInBackground() throws Exception {
            _mainPanel.loadPartitionInformation();
            // Only the rows, and the total when a class has changed, are refreshed; the priors and
            // slider bounds from load are kept.
            _state.reloadPropensities(_mainPanel.getSelectedPartition());
            return null;
        }
        
        @Override
        protected void onSuccess(Void result) throws Exception {
            onLoadSuccess();
        }

        @Override
        protected void onFailure(Throwable t) {
            DataMinerEditor.handleEditorException(_mainPanel.getEditor().getContext(), t,
                                                  ARRulesLrb.get("RULE_VIEWER_FAILURE_TITLE"),
                                                  ARRulesLrb.get("RULE_VIEWER_FAILURE_MESG"));
        }
        
        @Override
        protected void onFinally() {
            onLoadFinally();
        }
    }
    
    //*************************************************************************
    // ASynchronous UI Loaders - SwingWorker callbacks
    //*************************************************************************

    private void onLoadSuccess(){
        // For anomaly models, the filter's absolute sort flag is first stored in the settings and
        // the table model; setupCompareTable then sets the model's flag from the same filter.
        if (_state.isNB() || _state.isSVM() || _state.isGLM() || _state.isAnomaly()) {

            // Seed the table with the filter state before updating internal table model
            if(_state.isAnomaly()){                
                this._state.setSortByAbsoluteValue(this._state.getFilterSetting().getFilterAndSortByAbsolute());
            }
        }
    
        // The table is rebuilt before the search is run again, the target combos are refreshed,
        // and the title is set from the model's row count and the state's total; setLoaded comes
        // last, so the filter panel is seeded from the finished state.
        setupCompareTable();
        dataMinerTablePanel.trySearch();
        this._mainPanel.updateTargetCombos();
        loadRowsOutOfTotalLabel(_state.getTableModel().getRowCount(),_state.getTotalDetailCount());
        setLoaded(true);
    }
    
    private void onLoadFinally(){
        setLoading(false);
    }
}
