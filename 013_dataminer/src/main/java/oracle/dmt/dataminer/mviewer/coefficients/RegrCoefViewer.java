/*
 * Shows the coefficients of an SVM or GLM model in one table panel and reloads them when the
 * filter changes. Two background workers feed the same path. load() first loads the partition
 * toolbar and then the model state for that partition. prepareReload() only refetches coefficients
 * for the selected partition id. On success, both call setupTable, which installs the model and
 * renderers, writes the row-count title and selects the first row. The loading flag lives on the
 * main panel, and setFilterState checks it to drop a new filter while a worker runs.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class RegrCoefViewer extends JPanel implements GeneralCoeffViewer {

    /**
     * Number of leading GLM columns held fixed at the left of the table.
     */
    private static final int GLM_FROZEN_COLUMNS = 2;

    private CoefViewerMainPanel mainPanel;

    private Context context;

    private CoefViewerState state;

    private NumberFormat labelNumericalFormat;

    private NumberFormat labelPercentageFormat;

    private HistogramBarRenderer barRenderer;

    /**
     * Both workers read this overlay when they are constructed, so setBlockingComponent must run
     * before load or prepareReload.
     */
    private BlockingComponent overlayPanel;

    /**
     * Set after the first successful table setup, so the filter panel's initial state is pushed
     * from the state object only once.
     */
    private boolean loadedFilterSetting;

    private DataMinerTablePanel dataMinerTablePanel;

    /**
     * initRes must follow initComponents because it writes the title into dataMinerTablePanel,
     * which initComponents creates.
     */
    public RegrCoefViewer(CoefViewerMainPanel mainPanel, CoefViewerState state) {
        this.mainPanel = mainPanel;
        this.context = state.getContext();
        this.state = state;
        this.labelNumericalFormat = Formats.ModelViewer.getNumeric();
        this.labelPercentageFormat = Formats.ModelViewer.getPercentage();
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        dataMinerTablePanel = new DataMinerTablePanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dataMinerTablePanel,
                GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE));
    }

    @Override
    public void setBlockingComponent(BlockingComponent overlayPanel) {
        this.overlayPanel = overlayPanel;
    }

    @Override
    public JPanel getUIComponent() {
        return this;
    }

    @Override
    public void initRes() {
        // Gives the title a zero-of-zero count before any data arrives.
        loadRowsOutOfTotalLabel(0, 0);
    }

    @Override
    public void initUI() {
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public void load() {
        new LoadUI().execute();
    }

    /**
     * Fills a localized pattern with two formatted numbers, the loaded rows and a total made of
     * totalDetailCount plus an offset. The offset is 1 except when both counts are 0, but for SVM
     * or GLM it is forced back to 0. For any other model kind the pattern stays the empty string.
     */
    private void loadRowsOutOfTotalLabel(Integer rowCount, Integer totalDetailCount) {
        String pattern = ""; //$NON-NLS-1$
        if (state.isSVM()) {
            pattern = CoefficientsLrb.get("COEFFICIENTS_ROWS_OUT_OF_TOTAL"); //$NON-NLS-1$
        } else if (state.isGLM()) {
            pattern = CoefficientsLrb.get("COEFFICIENTS_ROWS_OUT_OF_TOTAL"); //$NON-NLS-1$
        }
        int offset = 1;
        if (rowCount == 0 && totalDetailCount == 0) {
            offset = 0;
        }
        if (state.isSVM() || state.isGLM()) {
            offset = 0;
        }
        // Example: a GLM model with 250 loaded rows and totalDetailCount 1200 gives offset 0, so
        // the pattern receives the numbers 250 and 1200.
        Integer totalRows = totalDetailCount + offset;
        String rowsText = NumericFormat.format(rowCount.intValue());
        String totalText = NumericFormat.format(totalRows.intValue());
        String title = MessageFormat.format(pattern, rowsText, totalText);
        dataMinerTablePanel.setTitle(title);
    }

    private void setLoading(boolean isLoading) {
        // The flag lives on the main panel, which isLoading reads back, so the viewer and the
        // filter panel see one loading state.
        mainPanel.updateLoading(isLoading);
    }

    private void setLoaded(boolean isLoaded) {
        if (!loadedFilterSetting) {
            mainPanel.setFilterPanelInitialState(state.getFilterSetting());
            loadedFilterSetting = true;
        }
        mainPanel.updateLoaded(isLoaded);
    }

    private boolean isLoading() {
        return mainPanel.isLoading();
    }

    @Override
    public void setFilterState(CoefficientFilterSetting state) {
        // While a worker runs, a new filter is dropped rather than queued. Otherwise it is stored
        // in state before the reload, so setupGLMTable reads the new absolute-value flag.
        if (isLoading()) {
            return;
        }
        this.state.setFilterSetting(state);
        prepareReload();
    }

    public CoefficientFilterSetting getFilterState() {
        return state.getFilterSetting();
    }

    @Override
    public CoefficientFilterSetting getCachedFilterState() {
        return state.getCachedFilterSetting();
    }

    @Override
    public void setCachedFilterState(CoefficientFilterSetting cachedFilterState) {
        state.setCachedFilterSetting(cachedFilterState);
    }

    @Override
    public void prepareReload() {
        new QueryWorker().execute();
    }

    private void setupSVMTable(CoefViewerTableModel model) {
        // Installs the model while keeping the current sort. Column 2 then draws histogram bars
        // scaled against the largest absolute coefficient held in state.
        UITools.setModelPresevingSort(dataMinerTablePanel, model);
        barRenderer = new HistogramBarRenderer(1.0, true, labelNumericalFormat);
        dataMinerTablePanel.getTable().getColumnModel().getColumn(2).setCellRenderer(barRenderer);
        barRenderer.setMaximumValue(state.getMaximumABSCoefficient().doubleValue());
    }

    private void setupGLMTable(GLMCoefViewerTableModel model) {

        DataMinerTable table = dataMinerTablePanel.getTable();
        // The frozen columns and the absolute-value sort flag are set before the model is
        // installed, so the new rows arrive already under these settings.
        table.setFixedColumns(GLM_FROZEN_COLUMNS);
        model.setAbsoluteValueSort(state.getFilterSetting().getFilterAndSortByAbsolute());

        UITools.setModelPresevingSort(dataMinerTablePanel, model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Renderers go on the full column model, which also holds the frozen columns, so column
        // indexes count from the first model column.
        TableColumnModel fullColumnModel = table.getFullColumnModel();
        barRenderer = new HistogramBarRenderer(1.0, true, labelNumericalFormat);
        barRenderer.setMaximumValue(state.getMaximumABSCoefficient().doubleValue());
        fullColumnModel.getColumn(2).setCellRenderer(barRenderer);

        TableCellRenderer modelViewerNumericRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
        fullColumnModel.getColumn(3).setCellRenderer(modelViewerNumericRenderer);

        // Columns 4 through 8 get the numeric renderer only when the state reports a covariance
        // indicator.
        if (state.isCovarianceIndicator()) {
            fullColumnModel.getColumn(7).setCellRenderer(modelViewerNumericRenderer);
            fullColumnModel.getColumn(6).setCellRenderer(modelViewerNumericRenderer);
            fullColumnModel.getColumn(4).setCellRenderer(modelViewerNumericRenderer);
            fullColumnModel.getColumn(5).setCellRenderer(modelViewerNumericRenderer);
            fullColumnModel.getColumn(8).setCellRenderer(modelViewerNumericRenderer);
        }
        // Auto-resize was switched off above, so these content-based widths are not stretched back
        // to the viewport.
        table.autoSizeColumnsToFit();
    }

    @Override
    public HelpInfo getHelpInfo() {
        return state.getHelpInfo();
    }

    /**
     * Full first load. The partition toolbar is loaded from the editor before state.load reads the
     * toolbar's partition, so that partition exists when the state asks for it.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        public LoadUI() {
            super(RegrCoefViewer.this, overlayPanel, dataMinerTablePanel.getTable());
        }

        @Override
        protected void beforeExecute() {
            setLoading(true);
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Requires the main panel's filter panel to be a RegrCoefficientFilterPanel; any other
            // type throws ClassCastException here.
            RegrCoefficientFilterPanel viewerFilterPanel = (RegrCoefficientFilterPanel) mainPanel.getViewerFilterPanel();
            mainPanel.getViewerFilterPanel().getPartitionToolbar().load(mainPanel.getEditor());
            state.load(viewerFilterPanel.getPartitionVO());
            return null;
        }

        @Override
        protected void onSuccess(Void v) throws Exception {
            setupTable();
        }

        @Override
        protected void onFailure(Throwable e) {
            DataMinerEditor.handleEditorException(mainPanel.getEditor().getContext(), e, ARRulesLrb.get("RULE_VIEWER_FAILURE_TITLE"), //$NON-NLS-1$
                    ARRulesLrb.get("RULE_VIEWER_FAILURE_MESG")); //$NON-NLS-1$
        }

        @Override
        protected void onFinally() {
            // Clears the loading flag at the end of the run. While the flag is set, setFilterState
            // ignores new filters.
            setLoading(false);
        }
    }

    /**
     * Runs after either worker succeeds. The title uses the model's full row count. The first-row
     * check uses the table's row count, which can be smaller after trySearch filters rows. The
     * selection is made by model index 0.
     */
    private void setupTable() {
        if (state.isSVM()) {
            setupSVMTable((CoefViewerTableModel) state.getTableModel());
        } else if (state.isGLM()) {
            setupGLMTable((GLMCoefViewerTableModel) state.getTableModel());
        }
        dataMinerTablePanel.trySearch();
        loadRowsOutOfTotalLabel(state.getTableModel().getRowCount(), state.getTotalDetailCount());

        if (dataMinerTablePanel.getTable().getRowCount() > 0) {
            dataMinerTablePanel.getTable().setSelectedRowsInModel(new int[] {0});
        }
        setLoaded(true);
    }

    /**
     * Lighter reload for prepareReload. It leaves the partition toolbar alone and only refetches
     * coefficients for the partition id selected on the filter panel.
     */
    private class QueryWorker extends ODMrSwingWorker<Void, Void> {
        public QueryWorker() {
            super(RegrCoefViewer.this, overlayPanel, dataMinerTablePanel.getTable());
        }

        @Override
        protected void beforeExecute() {
            setLoading(true);
        }

        @Override
        protected Void doInBackground() throws Exception {
            RegrCoefficientFilterPanel viewerFilterPanel = (RegrCoefficientFilterPanel) mainPanel.getViewerFilterPanel();
            state.reloadCoefficients(viewerFilterPanel.getSelectedParitionId());
            return null;
        }

        @Override
        protected void onSuccess(Void v) throws Exception {
            setupTable();
        }

        @Override
        protected void onFailure(Throwable e) {
            DataMinerEditor.handleEditorException(mainPanel.getEditor().getContext(), e, ARRulesLrb.get("RULE_VIEWER_FAILURE_TITLE"), //$NON-NLS-1$
                    ARRulesLrb.get("RULE_VIEWER_FAILURE_MESG")); //$NON-NLS-1$
        }

        @Override
        protected void onFinally() {
            setLoading(false);
        }
    }

}
