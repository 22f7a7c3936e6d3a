/*
 * Shows the coefficients of the selected model, partition and filter in a table whose coefficient
 * column is drawn as bars. The table sits in a DataMinerTablePanel, which is titled with the row
 * count. load runs LoadUI, which loads the partition toolbar and then the state, and each filter
 * change runs QueryWorker, which reloads only the coefficients. Both workers flag the main panel
 * as loading, fill the shared CoefViewerState off the event thread, and call setupTable on
 * success. setupTable installs the state's table model and renderers, sets the title and selects
 * the first row.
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
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.server.model.CoefficientFilterSetting;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

/**
 * Coefficient table of the classification, anomaly and feature extraction models (SVM, GLM, NB,
 * NMF, SVD, PCA, ESA): the coefficients of the selected target value or feature, with a bar per
 * coefficient. Data is loaded by background workers.
 */
public class CoefViewer extends JPanel implements GeneralCoeffViewer {

    /**
     * Number of leading GLM columns kept fixed while the rest scroll sideways.
     */
    private static final int GLM_FROZEN_COLUMNS = 2;

    private final CoefViewerMainPanel mainPanel;
    private final CoefViewerState state;
    private final NumberFormat labelNumericalFormat;
    /**
     * Set through setBlockingComponent; each worker takes it when it is constructed, so it must be
     * set before load runs, as the main panel's load does.
     */
    private BlockingComponent overlayPanel;
    /**
     * Becomes true at the end of the first successful setupTable and is never reset.
     */
    private boolean loadedFilterSetting;
    private DataMinerTablePanel dataMinerTablePanel;

    /**
     * initComponents must run first: initRes writes the title into dataMinerTablePanel, and initUI
     * configures its table.
     */
    public CoefViewer(CoefViewerMainPanel mainPanel, CoefViewerState state) {
        this.mainPanel = mainPanel;
        this.state = state;
        this.labelNumericalFormat = Formats.ModelViewer.getNumeric();
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        dataMinerTablePanel = new DataMinerTablePanel();
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The panel fills the viewer in both directions, with a preferred width of 504.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 504, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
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
        // Titles the table as 0 of 0 rows before any data has loaded.
        loadRowsOutOfTotalLabel(0, 0);
    }

    @Override
    public void initUI() {
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public void load() {
        // A new worker is made for each call, since a SwingWorker runs only once.
        new LoadUI().execute();
    }

    /**
     * E.g. "25" of "140" rows; NB models count probabilities rather than coefficients.
     */
    private void loadRowsOutOfTotalLabel(Integer rowCount, Integer totalDetailCount) {
        String pattern = CoefficientsLrb.get(state.isNB() ? "PROBABILTIES_ROWS_OUT_OF_TOTAL" : "COEFFICIENTS_ROWS_OUT_OF_TOTAL");
        String title = MessageFormat.format(pattern, NumericFormat.format(rowCount.intValue()),
                                            NumericFormat.format(totalDetailCount.intValue()));
        dataMinerTablePanel.setTitle(title);
    }

    /**
     * The filter panel gets its initial state from the first completed load only.
     */
    private void setLoaded(boolean isLoaded) {
        // Only the first completed load seeds the filter panel, so later reloads leave the user's
        // filter choices in the panel as they are.
        if (!loadedFilterSetting) {
            mainPanel.setFilterPanelInitialState(state.getFilterSetting());
            loadedFilterSetting = true;
        }
        mainPanel.updateLoaded(isLoaded);
    }

    /**
     * A filter change that arrives while a load is running is dropped, not queued.
     */
    @Override
    public void setFilterState(CoefficientFilterSetting setting) {
        // The loading flag is set in a worker's beforeExecute and cleared in its onFinally, so the
        // window for dropped changes covers the whole load.
        if (mainPanel.isLoading()) {
            return;
        }
        // The setting is stored before the reload, and setupTable reads its absolute-value flag
        // back once the reload succeeds.
        state.setFilterSetting(setting);
        prepareReload();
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

    @Override
    public HelpInfo getHelpInfo() {
        return state.getHelpInfo();
    }

    /**
     * The toolbar belongs to the filter panel, which the main panel builds before this viewer.
     */
    private ModelViewerPartitionToolbar getPartitionToolbar() {
        return mainPanel.getViewerFilterPanel().getPartitionToolbar();
    }

    /**
     * The column drawn as bars: the coefficient (or probability, or singular value) column of the
     * type's table model.
     */
    private int getBarColumn() {
        // GLM does not use this column, because setupTable gives GLM's bars to column 2 itself; NB
        // and the other types use CoefViewerTableModel.COEFFICIENT, which is 2.
        return (state.isSVD() || state.isPCA()) ? SVDCoefViewerTableModel.COEFFICIENT : CoefViewerTableModel.COEFFICIENT;
    }

    private void setupTable() {
        ODMrTableModel model = state.getTableModel();
        DataMinerTable table = dataMinerTablePanel.getTable();
        if (table.getModel() instanceof ODMrTableModel) {
            // the table shows the state's new model, whose sort the ABSOLUTE_VALUE box then changes
            table.setModel(model);
        }
        if (state.isGLM()) {
            // With 2 frozen columns, the first two GLM columns stay fixed while the rest scroll.
            table.setFixedColumns(GLM_FROZEN_COLUMNS);
        }
        // every type's table model sorts as the ABSOLUTE_VALUE box that was queried says
        state.setSortByAbsoluteValue(state.getFilterSetting().getFilterAndSortByAbsolute());
        UITools.setModelPresevingSort(dataMinerTablePanel, model);
        HistogramBarRenderer barRenderer = new HistogramBarRenderer(1.0, true, labelNumericalFormat);
        // NB shows probabilities in percent; the others scale to the largest absolute coefficient.
        barRenderer.setMaximumValue(state.isNB() ? 100.0 : state.getMaximumABSCoefficient().doubleValue());
        if (state.isGLM()) {
            // Auto-resize is off so that the GLM columns keep their own widths and the table
            // scrolls sideways instead of squeezing them.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            TableColumnModel fullColumnModel = table.getFullColumnModel();
            // The full column model counts the frozen columns as well: column 2 gets the bars and
            // columns 3 onward a numeric renderer, so 6 columns give bars in 2 and numbers in 3, 4
            // and 5.
            fullColumnModel.getColumn(2).setCellRenderer(barRenderer);
            TableCellRenderer numericRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
            for (int column = 3; column < fullColumnModel.getColumnCount(); column++) {
                fullColumnModel.getColumn(column).setCellRenderer(numericRenderer);
            }
            table.autoSizeColumnsToFit();
        } else {
            // Other types have no frozen columns, so the visible column model's index matches the
            // model column that getBarColumn picks.
            table.getColumnModel().getColumn(getBarColumn()).setCellRenderer(barRenderer);
        }
        dataMinerTablePanel.trySearch();
        // The title compares the rows the model holds with the state's total detail count, for
        // example 25 of 140.
        loadRowsOutOfTotalLabel(model.getRowCount(), state.getTotalDetailCount());
        // When no rows come back, nothing is selected; otherwise the first model row is selected.
        if (table.getRowCount() > 0) {
            table.setSelectedRowsInModel(new int[] { 0 });
        }
        // Runs only after the table is ready, so the filter panel's first setup sees the setting
        // this load used.
        setLoaded(true);
    }

    /**
     * Initial load: the partition toolbar is loaded first, because the state loads the partition
     * chosen in it.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void> {
        public LoadUI() {
            // Takes the overlay and the table when load calls it, not when the viewer is built.
            super(CoefViewer.this, overlayPanel, dataMinerTablePanel.getTable());
        }

        @Override
        protected void beforeExecute() {
            mainPanel.updateLoading(true);
        }

        @Override
        protected Void doInBackground() throws Exception {
            // The toolbar has to be loaded before the state, because the state reads its partition
            // from the toolbar.
            getPartitionToolbar().load(mainPanel.getEditor());
            state.load(getPartitionToolbar().getPartitionVO());
            return null;
        }

        @Override
        protected void onSuccess(Void v) throws Exception {
            // The table is rebuilt only when the state holds new data; on failure it keeps its
            // earlier contents.
            setupTable();
        }

        @Override
        protected void onFailure(Throwable e) {
            // A failed first load never reaches setLoaded, so the filter panel stays without its
            // initial state and the next successful load sets it up.
            DataMinerEditor.handleEditorException(mainPanel.getEditor().getContext(), e,
                                                  CoefficientsLrb.get("COEFFICIENT_VIEWER_FAILURE_TITLE"),
                                                  CoefficientsLrb.get("COEFFICIENT_VIEWER_FAILURE_MESG"));
        }

        @Override
        protected void onFinally() {
            // Clears the loading flag on success and on failure, so later filter changes are
            // accepted again.
            mainPanel.updateLoading(false);
        }
    }

    /**
     * Reload for the partition selected in the filter panel, without reloading the toolbar.
     */
    private class QueryWorker extends ODMrSwingWorker<Void, Void> {
        public QueryWorker() {
            super(CoefViewer.this, overlayPanel, dataMinerTablePanel.getTable());
        }

        @Override
        protected void beforeExecute() {
            mainPanel.updateLoading(true);
        }

        @Override
        protected Void doInBackground() throws Exception {
            // Reloads by the partition ID already selected in the toolbar, without loading the
            // toolbar again.
            state.reloadCoefficients(getPartitionToolbar().getSelectedPartitionID());
            return null;
        }

        @Override
        protected void onSuccess(Void v) throws Exception {
            setupTable();
        }

        @Override
        protected void onFailure(Throwable e) {
            DataMinerEditor.handleEditorException(mainPanel.getEditor().getContext(), e,
                                                  CoefficientsLrb.get("COEFFICIENT_VIEWER_FAILURE_TITLE"),
                                                  CoefficientsLrb.get("COEFFICIENT_VIEWER_FAILURE_MESG"));
        }

        @Override
        protected void onFinally() {
            // Clears the loading flag after either outcome, ending the window in which
            // setFilterState drops changes.
            mainPanel.updateLoading(false);
        }
    }
}
