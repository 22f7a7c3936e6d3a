/*
 * Builds and drives the attribute grid of the transformation settings dialog, working on a clone
 * of the node's TransformationNodeType so that every add, edit, remove and output toggle changes
 * only that clone. The grid's rows come from _combinedAttrList, which prepareCreateModel rebuilds
 * from the clone's source attributes and the output keys of its MapTransformedSource entries.
 * Statistics are loaded through the shared TransformationStatisticsState (_state): extended or
 * stats-backed models load in the LoadUI SwingWorker while a one-row placeholder model is shown,
 * and refreshes run inside ProgressRunnable loaders. initUI must run before any other call,
 * because it creates _state, the toolbar buttons and the search helper. Every model change ends in
 * setupItemsTable, which reinstalls renderers, the selection handler that enables the buttons, and
 * this object as model listener, so the parent's refresh button follows each edit.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.dprofiler.DataProfilePanelSettings;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationSettingsTableModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.RolloverTableRenderer;

/**
 * Attribute table of the transformation node settings dialog, with optional statistics columns.
 *
 */
public class TransformationNodeAttributesGrid implements TableModelListener,
    FilterProcessor {

    private static final Logger theLogger = Logger.getLogger(TransformationNodeAttributesGrid.class.getName());

    /**
     * Outcome markers returned by refreshStatistics next to a possible Exception; refreshStats
     * compares them with equals, shows a message for the cancelled and up-to-date cases, and lets
     * _SUCCESS fall through to rebuilding the model.
     */
    private static final String _CANCELLED = "_canceled";
    private static final String _DATA_UP_TODATE = "_data_up_todate";
    private static final String _SUCCESS = "_success";


    /**
     * The owning dialog; it is told to update its refresh button and its graphs after edits and
     * statistics refreshes.
     */
    private TransformSettingsEditorDialog parentDlg;

    /**
     * The six toolbar buttons are created in installItemFilterActions, so they stay null until
     * initUI has run; after that SelectedItemSelectionHandler switches them on and off with each
     * selection change.
     */
    private JButton removeBtn;
    private JButton editBtn;
    private JButton addBtn;
    private JButton addCustomBtn;
    private JButton _outputTrueBtn;
    private JButton _outputFalseBtn;
    /**
     * Set while LoadUI loads a model in the background and cleared in its done step, including
     * when the load fails.
     */
    private boolean loading;
    /**
     * Chooses between the extended model with statistics columns and the base model. initUI seeds
     * it from the graphical preferences and showStats overwrites it.
     */
    private boolean _showStats;

    /**
     * Created once, in installItemFilterActions; LoadUI checks it for null because a load can
     * begin before the toolbar exists.
     */
    private SearchHelper _searchHelper;
    /**
     * One map handed to every Add and Edit transform dialog opened from this grid, so whatever
     * those dialogs record in it persists from one dialog to the next.
     */
    private Map<String, Boolean> _mapAutoGenerate = new HashMap<>();
    private TransformationNode _node;
    /**
     * Clone of the type passed to the constructor. All edits in this class go to the clone, and
     * callers read the result through getCachedTransformationNodeType.
     */
    private TransformationNodeType _cachedTransformationNodeType;
    private TransformationStatisticsState _state;

    /**
     * Rows of the grid: source attributes first, then the key of each MapTransformedSource in list
     * order. The icon renderer also scans it to decide whether a name is VALID.
     */
    private List<TransformationSourceAttribute> _combinedAttrList = new ArrayList<>();

    private GraphicalPreferencesSettings graphPanelSettings = GraphicalPreferencesSettings.getInstance(Preferences.getPreferences());


    private DataProfilePanelSettings dataProfilePanelSettings = DataProfilePanelSettings.getInstance(Preferences.getPreferences());

    /**
     * Table last given to initUI or showStats; setOutputState and processFilter work on it.
     */
    private DataMinerTable _jAttributesTable;

    /**
     * Kept so that setupItemsTable can detach the previous handler before attaching a new one;
     * without this, every model swap would add another listener to the same selection model.
     */
    private SelectedItemSelectionHandler _selectionHandler;

    /**
     * The node is cast to TransformationNode, so any other AbstractNode fails here with a
     * ClassCastException. The given type is cloned, so nothing done in the grid changes it.
     */
    public TransformationNodeAttributesGrid(AbstractNode node, TransformSettingsEditorDialog parentDlg, TransformationNodeType type) {
        super();
        this._node = (TransformationNode)node;
        this._cachedTransformationNodeType = AttributeTypeHelper.cloneTransformationNodeType(type);
        this.parentDlg = parentDlg;
    }

    public GraphicalPreferencesSettings getGraphPanelSettings() {
        return graphPanelSettings;
    }

    public TransformationStatisticsState getState() {
        return _state;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public TransformationNode getNode() {
        return _node;
    }

    /**
     * Switches the grid between the plain and statistics layouts. The extended path needs an input
     * statistics table name and returns the loading placeholder, which LoadUI.done replaces and
     * whose rows it reselects from selRows. Otherwise initialCreateTableModel either builds a
     * plain model at once or, when a statistics table is named, starts a background base load.
     */
    void showStats(final DataMinerTable table, boolean extended) {
        this._showStats = extended;
        this._jAttributesTable = table;
        int[] selRows = table.getSelectedRowsInModel();
        TransformationSettingsTableModel tModel = (TransformationSettingsTableModel)table.getModel();
        TransformationSettingsTableModel tableModel =
            (extended && null != this._cachedTransformationNodeType.getInputStatisticTable().getName()) ?
            initialCreateExtendedTableModel(table, selRows, true) : initialCreateTableModel(table, selRows);
        if (tableModel == null)
            return;
        setupItemsTable(tableModel, table);
    }

    /**
     * Requires an input statistics table name. refreshStatistics runs first; an Exception result
     * is thrown to the caller, while the cancelled and up-to-date results show a message and keep
     * the current model. Only _SUCCESS reaches the reload.
     */
    void refreshStats(DataMinerTable table, boolean extended) throws Exception {
        assert null != this._cachedTransformationNodeType.getInputStatisticTable().getName();
        int[] selRows = table.getSelectedRowsInModel();
        TransformationSettingsTableModel tModel = (TransformationSettingsTableModel)table.getModel();
        Object result = refreshStatistics();
        if (result instanceof Exception)
            throw (Exception)result;
        if (result.equals(_DATA_UP_TODATE)) {
            MessageDialog.information(Ide.getMainWindow(),
                                      XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO"),
                                      XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO_TITLE"),
                                      null);
            return;
        }
        if (result.equals(_CANCELLED)) {
            MessageDialog.information(Ide.getMainWindow(),
                                      XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                      XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                      null);
            return;
        }
        // Both branches return the loading placeholder while LoadUI works. The extended branch
        // passes selRows on so done can restore them; the base branch passes none.
        TransformationSettingsTableModel tableModel = extended ? refreshExtendedTableModel(table, selRows, true) :
            refreshTableModel(table);
        if (tableModel == null)
            return;
        setupItemsTable(tableModel, table);
        // Reselects directly only when a real model came back; with the placeholder, selection is
        // left to LoadUI.done.
        if (selRows != null && selRows.length > 0 &&
            false == tableModel instanceof LoadingTransformationSettingsTableModel)
            table.setRowSelectionInterval(selRows[0], selRows[0]);
    }

    /**
     * Runs _state.refreshAllStatistics inside a progress runnable. The outcome is read from the
     * loader's fields once start(true) returns, and is checked in this order: cancel, then a
     * caught exception, then the refresh flag. For example, a refresh that returns false with no
     * error gives _DATA_UP_TODATE, and one that returns true gives _SUCCESS.
     */
    public Object refreshStatistics() throws ProgressException {
        class Loader extends ProgressRunnable {
            private boolean _canceled = false;
            private boolean _success = false;
            private Exception _exception;
            protected Object doWork
                                    () throws Exception {
                // Any exception is kept in the loader instead of escaping doWork, so
                // refreshStatistics can return it as a value and refreshStats can rethrow it.
                try {
                    _success = _state.refreshAllStatistics();
                } catch (Exception ex) {
                    _exception = ex;
                }
                return _state;
            }

            protected void doCancel() {
                super.doCancel();
                // Setting this flag is enough for refreshStatistics to report _CANCELLED, even if
                // doWork also recorded an exception.
                _canceled = true;

            }
        }
        Loader loader = new Loader();
        loader.setTitle(XformDialogsLrb.get("REFRESHING_STATISTICS"));
        loader.setMessage(XformDialogsLrb.get("REFRESHING_STATISTICS_DETAILS"));
        try {
            loader.start(true);
        } catch (ProgressException ex) {
            throw ex;
        }
        if (loader._canceled)
            return _CANCELLED;

        if (null != loader._exception)
            return loader._exception;

        return loader._success ? _SUCCESS : _DATA_UP_TODATE;

    }


    /**
     * Order matters here. prepareCreateModel fills the combined list before _state is built from
     * it, and identifyModifiedColumn runs after _state exists, because addToModifiedList writes
     * into _state. The extended model is chosen only when preferences show statistics, a
     * statistics table is named, and tableExists finds it in the database. Otherwise the plain
     * path is used, and only that path selects the first row at the end.
     */
    public void initUI(Context context, ComponentWithTitlebar<JComponent> titlebar,
                       final DataMinerTable jAttributesTable) {
        this._showStats = graphPanelSettings.isShowStatistics();
        this._jAttributesTable = jAttributesTable;
        prepareCreateModel();
        this._state =
                new TransformationStatisticsState(context, graphPanelSettings, _node, _cachedTransformationNodeType.getTransformedAttributes(),
                                                  AttributeTypeHelper.toVector(_combinedAttrList));
        identifyModifiedColumn();
        boolean selectFirstRow = false;
        TransformationSettingsTableModel tableModel = null;
        // The statistics table name may be null, for example before statistics exist; every
        // extended decision in this class checks it.
        String tableName = _cachedTransformationNodeType.getInputStatisticTable().getName();
        if (_showStats && null != tableName && tableExists(context, tableName))
        {
            tableModel = initialCreateExtendedTableModel(jAttributesTable, null, true);
          }
        // The extended path returns a placeholder, so this fallback runs when statistics are not
        // shown or the table is missing. Its first row is selected once the mouse listener is
        // installed.
        if (tableModel == null)
        {
          tableModel = initialCreateTableModel(jAttributesTable, null);
          selectFirstRow = true;
        }
        if (tableModel == null)
        {
          return;
        }
        titlebar.setComponent(new JScrollPane(jAttributesTable));
        setupItemsTable(tableModel, jAttributesTable);
        // Fills the title template: <cols> gets the number of selected statistics, <rows> gets the
        // row count formatted by NumericFormat.statsFormatter, and <sampled> gets the sampled-data
        // or all-data wording. For example, 5 statistics over 1200 rows puts "5" in place of
        // <cols>.
        int numCols = _state.getNumberOfSelectedStats();
        String temp = StringUtils.getReplacedString(DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_NEW"), "<cols>",
                                                    String.valueOf(numCols));
        temp = StringUtils.getReplacedString(temp, "<rows>", NumericFormat.statsFormatter.format(_state.getRowCount()));
        if (_state.isSampledData())
          temp =
                  StringUtils.getReplacedString(temp, "<sampled>", DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_SAMPLED_DATA"));
        else
          temp =
                  StringUtils.getReplacedString(temp, "<sampled>", DataProfileStatisticsLrb.get("DATA_PROFILE_TITLE_ALL_DATA"));
        titlebar.setLabel(new JLabel(temp));
        ControlBar ctrlBar = new ControlBar();
        installItemFilterActions(context, ctrlBar, jAttributesTable);
        // Every button starts disabled; SelectedItemSelectionHandler enables them once a row is
        // selected.
        editBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        addBtn.setEnabled(false);
        addCustomBtn.setEnabled(false);
        _outputTrueBtn.setEnabled(false);
        _outputFalseBtn.setEnabled(false);
        titlebar.setControlBar(ctrlBar);
        jAttributesTable.setFillsViewportHeight(true);
        jAttributesTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Reacts only to a double click on a selection whose minimum and maximum index
                    // are equal, meaning one row.
                    if (e.getClickCount() == 2) {
                        ListSelectionModel sm = jAttributesTable.getSelectionModel();
                        if (!sm.isSelectionEmpty())
                        {
                          if (sm.getMinSelectionIndex() == sm.getMaxSelectionIndex()) {
                                int[] selRows = jAttributesTable.getSelectedRowsInModel();
                                TransformationSourceAttribute tsa =
                                    (TransformationSourceAttribute)((TransformationSettingsTableModel)jAttributesTable.getModel()).getDataVector().get(selRows[0]);
                                try {
                                    // Filters out rows that cannot be transformed. Custom database
                                    // types and XMLType can be opened only when the row is an
                                    // output. Unsupported types, LOBs, BFILE, URITYPE, ROWID,
                                    // UROWID and RAW are ignored. An exception from the type
                                    // lookup is shown and the click is dropped.
                                    if (DatabaseMetadataUtils.isACustomDataType(_node.getContext(), tsa.getDataType())) {
                                        if (false == tsa instanceof TransformationOutputAttribute)
                                            return;
                                    }
                                    else
                                    {
                                      if (!DatabaseMetadataUtils.isDataTypeSupported(tsa.getDataType()))
                                        return;
                                      if (DatabaseMetadataUtils.isXMLType(tsa.getDataType()))
                                      {
                                        if (false == tsa instanceof TransformationOutputAttribute) {
                                          return;
                                        }
                                      }
                                      else {
                                        if (DatabaseMetadataUtils.isLOBType(tsa.getDataType()) ||
                                             DatabaseMetadataUtils.isBFILEype(tsa.getDataType()) ||
                                             "URITYPE".equals(tsa.getDataType()) ||
                                             "ROWID".equals(tsa.getDataType()) ||
                                             "UROWID".equals(tsa.getDataType()) ||
                                             "RAW".equals(tsa.getDataType())) {
                                          return;
                                        }

                                      }
                                    }
                                } catch (Exception ex) {
                                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception");
                                    return;
                                }
                                if (!tsa.getStatus().equals(AttributeStatus.VALID)) {
                                    //NA for the attributes that have missing or invalid source columns
                                    return;
                                }
                                // An output row opens EditCustomTransformsDialogEx for a custom
                                // transformation and EditTransformsDialog otherwise. A source row
                                // instead opens AddTransformsDialog to create a new output from
                                // it.
                                if (tsa instanceof TransformationOutputAttribute) {
                                    //Output double clicked - edit it, if modified refresh the table and select it
                                    List<TransformationSourceAttribute> selTsas = new ArrayList<>();
                                    selTsas.add(tsa);
                                    AbstractDataNode pNode = (AbstractDataNode)_node.findParentNode();
                                    TransformationInterface newDialog =
                                            TransformationTypes.isCustomXform(((TransformationOutputAttribute)tsa).getTransformationElementType()) ?
                                            new EditCustomTransformsDialogEx(context, _node, pNode,
                                                                             _cachedTransformationNodeType, _state,
                                                                             (TransformationOutputAttribute)tsa, false)
                                            : new EditTransformsDialog(context, _node, pNode,
                                                                       _cachedTransformationNodeType, _state, selTsas, false,
                                                                       _mapAutoGenerate);
                                    DialogHelper dh =
                                        new DialogHelper((DialogDisplayable)newDialog);
                                    if (dh.showAsDialog()) {

                                        MapTransformedSource mts = newDialog.getTransformedAttribute();
                                        if (mts == null)
                                            return;
                                        String tsaName = mts.getKey().getName();
                                        // For a modified output, its cached statistics are cleared
                                        // and it is recorded as modified before the model is
                                        // rebuilt, so the statistics state and the refresh button
                                        // agree with the new definition. The row is then found
                                        // again by name and reselected. In statistics mode
                                        // createTableModel returns null, so the search is skipped
                                        // and LoadUI restores the earlier selection instead.
                                        if (mts.getKey().isModified()) {
                                            _state.removeAllData(tsaName);
                                            addToModifiedList(mts);
                                            TransformationSettingsTableModel tableModel =
                                                createTableModel(jAttributesTable);
                                            if (tableModel != null) {
                                                for (int n = 0;
                                                     n < tableModel.getDataVector().size(); n++) {
                                                    TransformationSourceAttribute tsa2 =
                                                        (TransformationSourceAttribute)tableModel.getDataVector().get(n);
                                                    if (tsa2.getName().equals(tsaName)) {
                                                        jAttributesTable.setSelectedRowInModel(n);
                                                        break;
                                                    }
                                                }
                                            }
                                            jAttributesTable.scrollToSelection();
                                        }
                                        // Update-when-finished refreshes only this column. If the
                                        // state no longer counts it as modified, an information
                                        // message replaces the refresh. A null result means the
                                        // progress run was cancelled, and an exception result is
                                        // rethrown so the catch below reports it.
                                        if (newDialog.isUpdateWhenFinished()) {
                                            if (!_state.isModified(tsaName)) {
                                                MessageDialog.information(Ide.getMainWindow(),
                                                                          XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO"),
                                                                          XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO_TITLE"),
                                                                          null);
                                                return;
                                            }
                                            try {
                                                RefreshResult result =
                                                    updateWhenFinished(mts.getKey().getName());
                                                if (result != null && result.isException())
                                                    throw result.getException();
                                                if (result != null) {
                                                    _state.setDataProfileStatisticsData(result.getStatsData());
                                                    parentDlg.updateGraph(result.getGrafDataModel());
                                                } else
                                                    MessageDialog.information(Ide.getMainWindow(),
                                                                              XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                                                              XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                                              null);
                                            } catch (Exception ex) {
                                                String message =
                                                    ex.getLocalizedMessage();
                                                    MessageDialog.error(Ide.getMainWindow(),
                                                                        message,
                                                                        XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                                        null);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    //Double clicked a source attribute - should just add it
                                    List<TransformationSourceAttribute> selTsas = new ArrayList<>();
                                    selTsas.add(tsa);
                                    AbstractDataNode pNode = (AbstractDataNode)_node.findParentNode();
                                    AddTransformsDialog dlg =
                                        new AddTransformsDialog(context, _node, pNode,
                                                                _cachedTransformationNodeType, _state, selTsas,
                                                                _mapAutoGenerate);
                                    DialogHelper dh = new DialogHelper(dlg);
                                    if (dh.showAsDialog()) {
                                        // After a transform is added, the source column is no
                                        // longer an output, and the new mapping is appended to the
                                        // clone before the model is rebuilt so it becomes a row of
                                        // its own.
                                        tsa.setIsOutput(false);
                                        MapTransformedSource mts =
                                            dlg.getTransformedAttribute();

                                        _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType().add(mts);
                                        addToModifiedList(mts);
                                        TransformationSettingsTableModel tableModel =
                                            createTableModel(jAttributesTable);
                                        if (tableModel != null) {
                                            for (int n = 0;
                                                 n < tableModel.getDataVector().size();
                                                 n++) {
                                                TransformationSourceAttribute tsa2 =
                                                    (TransformationSourceAttribute)tableModel.getDataVector().get(n);
                                                if (tsa2.getName().equals(mts.getKey().getName())) {
                                                    jAttributesTable.setSelectedRowInModel(n);
                                                    break;
                                                }
                                            }
                                        }
                                        jAttributesTable.scrollToSelection();
                                    }
                                }
                            }
                        }
                    }
                }
            });

         // The placeholder never reaches this line on the extended path, because selectFirstRow
         // stays false there.
         if (selectFirstRow && jAttributesTable.getModel().getRowCount() > 0)
           jAttributesTable.setRowSelectionInterval(0, 0);
    }

    /**
     * Runs only for ExtendedTransformationSettingsTableModel. Row height is set from the
     * mini-histogram's preferred size so the histogram fits. A missing StatsSelection falls back
     * to the default selection. Each enabled statistic gets a renderer on the column index its
     * model reports, looked up in the full column model so that hidden columns resolve too.
     * Percent-null is formatted as a percentage and the other statistics as numbers.
     */
    private void addCellRenderes(DataMinerTable table) {
        table.setRowHeight((int)MiniHistogramCellRenderer.
                           _DEFAULT_PREFFERRED_WIDTH.getHeight());
        StatsSelection selection =
            _cachedTransformationNodeType.getStatsSelection();
        if (selection == null)
          selection = StatisticsSelectionObject.createDefaultStatsSelection();
        TransformationSettingsTableModel tableModel = (TransformationSettingsTableModel)table.getModel();
        if (selection.isHistogram())
          table.getFullColumnModel().getColumn(tableModel.getHistogramNumber()).setCellRenderer(new MiniHistogramCellRenderer(_state));
        if (selection.isPercentnull())
          table.getFullColumnModel().getColumn(tableModel.getPercentNullNumber()).setCellRenderer(new CustomRenderer(Formats.Type.PERCENTAGE));
        if (selection.isPercentdistinct())
          table.getFullColumnModel().getColumn(tableModel.getDistinctNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isMode())
          table.getFullColumnModel().getColumn(tableModel.getModeNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isAvg())
          table.getFullColumnModel().getColumn(tableModel.getAvgNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isMedian())
          table.getFullColumnModel().getColumn(tableModel.getMedianNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isMin())
          table.getFullColumnModel().getColumn(tableModel.getMinNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isMax())
          table.getFullColumnModel().getColumn(tableModel.getMaxNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isStd())
          table.getFullColumnModel().getColumn(tableModel.getStdNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isVar())
          table.getFullColumnModel().getColumn(tableModel.getVarNumber()).setCellRenderer(new CustomRenderer());
        if (selection.isSkewness())
            table.getFullColumnModel().getColumn(tableModel.getSkewnessNumber()) .setCellRenderer(new CustomRenderer());
        if (selection.isKurtosis())
          table.getFullColumnModel().getColumn(tableModel.getKurtosisNumber()) .setCellRenderer(new CustomRenderer());
    }

    /**
     * Refreshes statistics for one column inside a progress runnable. The first loaded statistics
     * entry becomes the result's statsData. The column's histogram is looked up by its quoted
     * name, and unless the state shows nulls, a null-filtered copy feeds both the brief graph
     * attached to statsData and the detailed graph passed to the parent. A cancel sets results to
     * null, so callers treat null as cancelled.
     */
    public RefreshResult updateWhenFinished(final String
                                            columnName) throws
        ProgressException {
        class Loader extends ProgressRunnable {
            private RefreshResult results = new RefreshResult();
            protected Object doWork() throws Exception {
                try {
                    _state.refreshSingleColumnStatistics(columnName);
                    Map<String, TransformationStatisticsState.AttributeHistogramArray> mapHistograms = new HashMap<>();
                    Map<String, TransformationStatisticsState.AttributeHistogramArray> mapHistogramsForDetailedGraH = new HashMap<>();
                    List<String> listRefreshedColums = new ArrayList<>();
                    listRefreshedColums.add(columnName);
                    List<DataProfileStatisticsData> listData =
                        _state.loadColumnRefreshedStatistics(mapHistograms,
                                                             mapHistogramsForDetailedGraH,
                                                             listRefreshedColums);
                    results.statsData = listData.get(0);


                    // The detailed-histogram map is keyed by
                    // TransformationStatisticsState.getQuotedName, so the plain column name would
                    // not find the entry.
                    TransformationStatisticsState.AttributeHistogramArray histWithNulls =
                        mapHistogramsForDetailedGraH.get(TransformationStatisticsState.getQuotedName(columnName));

                    TransformationStatisticsState.AttributeHistogramArray hist =
                        _state.isShowNulls() || histWithNulls == null ?
                        histWithNulls :
                        _state.getNullsFilteredHistogram(histWithNulls);


                    GraphDataModel gdm =
                        _state.createBriefRefreshedGraphModel(hist);
                    results.statsData.setGraphDataModel(gdm);
                    results.grafDataModel =
                            _state.createDetailedRefreshedGraphModel(columnName,
                                                                     hist);

                    // updateRefreshedData gets the first value of the unfiltered detailed map, not
                    // the possibly filtered hist used for the graphs.
                    List<TransformationStatisticsState.AttributeHistogramArray> hists =
                        new ArrayList<TransformationStatisticsState.AttributeHistogramArray>(mapHistogramsForDetailedGraH.values());
                    _state.updateRefreshedData(columnName, hists.get(0),
                                               results.statsData);

                } catch (Exception ex) {
                    results.exception = ex;
                }
                return results;
            }

            protected void doCancel() {
                super.doCancel();
                results = null;
            }
        }
        Loader loader = new Loader();
        loader.setTitle(XformDialogsLrb.get("REFRESHING_STATISTICS"));
        loader.setMessage(XformDialogsLrb.get("REFRESHING_STATISTICS_DETAILS"));
        try {
            loader.start(true);
        } catch (ProgressException ex) {
            throw ex;
        }
        return loader.results;
    }

    /**
     * Collects one RefreshResult per column for wizard runs, plus any exception.
     * getGraphDataModelMap returns null when nothing was collected; otherwise it maps each
     * statistics name to its detailed graph model.
     */
    private static class WizardGenerateStatsResults
    {
      List<RefreshResult> results = new ArrayList<>();
      Exception exception;
      void add(RefreshResult rr)
      {
        results.add(rr);
      }

      boolean isException()
      {
        return exception != null;
      }

      Exception getException()
      {
        return exception;
      }

      List<DataProfileStatisticsData> getStatsData()
      {
        List<DataProfileStatisticsData> list = new ArrayList<>();
        for (RefreshResult rr : results)
          list.add(rr.getStatsData());
        return list;
      }

      Map<String,GraphDataModel> getGraphDataModelMap()
      {
        Map<String, GraphDataModel> map = null;
        if (results.isEmpty())
          return map;
        map = new HashMap<>();
        for (RefreshResult rr : results)
          map.put(rr.getStatsData().getName(), rr.getGrafDataModel());
        return map;
      }
    }

    /**
     * Multi-column counterpart of updateWhenFinished, used after the apply-transform wizard.
     * Statistics for all named columns are refreshed and loaded together. Each column gets brief
     * and detailed graphs built from its unfiltered histogram, found by quoted name.
     * updateRefreshedDataWiz then receives the whole histogram map and the statistics keyed by
     * plain name. A cancel returns null.
     */
    public WizardGenerateStatsResults generateStatsOnExit(final List<String> columnNames) throws
        ProgressException {
        class Loader extends ProgressRunnable {
            private WizardGenerateStatsResults wizResults = new WizardGenerateStatsResults();
            protected Object doWork() throws Exception {
                try {
                    _state.refreshSelectedColumnsStatistics(columnNames);
                    Map<String, TransformationStatisticsState.AttributeHistogramArray> mapHistograms = new HashMap<>();
                    Map<String, TransformationStatisticsState.AttributeHistogramArray> mapHistogramsForDetailedGraH = new HashMap<>();
                    List<DataProfileStatisticsData> listData =
                        _state.loadColumnRefreshedStatistics(mapHistograms,
                                                             mapHistogramsForDetailedGraH,
                                                             columnNames);
                    Map<String, DataProfileStatisticsData> forUpdateMapStat = new HashMap<>();
                    for (DataProfileStatisticsData data : listData)
                    {
                      RefreshResult results = new RefreshResult();
                      results.statsData = data;
                      GraphDataModel gdm = _state.createBriefRefreshedGraphModel(mapHistogramsForDetailedGraH.get(TransformationStatisticsState.getQuotedName(data.getName())));
                      results.statsData.setGraphDataModel(gdm);
                      results.grafDataModel = _state.createDetailedRefreshedGraphModel(data.getName(), mapHistogramsForDetailedGraH.get(TransformationStatisticsState.getQuotedName(data.getName())));
                      forUpdateMapStat.put(data.getName(), results.statsData);
                      wizResults.add(results);
                    }
                    _state.updateRefreshedDataWiz(columnNames, mapHistogramsForDetailedGraH, forUpdateMapStat);
                } catch (Exception ex) {
                    wizResults.exception = ex;
                }
                return wizResults;
            }

            protected void doCancel() {
                super.doCancel();
                wizResults = null;
            }
        }
        Loader loader = new Loader();
        loader.setTitle(XformDialogsLrb.get("REFRESHING_STATISTICS"));
        loader.setMessage(XformDialogsLrb.get("REFRESHING_STATISTICS_DETAILS"));
        try {
            loader.start(true);
        } catch (ProgressException ex) {
            throw ex;
        }
        return loader.wizResults;
    }

    /**
     * The placeholder model is installed bare, so the renderers and casts below never see it. For
     * a real model, the frozen first column gets a fixed width: the reduced longest name plus 5
     * pixels plus the attribute icon width. For example, a 90-pixel name and a 16-pixel icon give
     * 111. The model is sorted ascending on the name column, and the selection handler is
     * replaced.
     */
    private void setupItemsTable(TransformationSettingsTableModel tableModel,
                                 DataMinerTable table) {
        if (tableModel instanceof LoadingTransformationSettingsTableModel) {
            table.setModel(tableModel);
            return;
        }
        String maxAttrName = tableModel.getMaxString(TransformationSettingsTableModel.COLUMN);
        int width =
            table.getFontMetrics(table.getFont()).stringWidth(TransformationStatisticsState.getReducedName(maxAttrName)) + 5 +
            OracleIcons.getIcon("attribute.png").getIconWidth();
        table.setFixedColumns(1, width);
        table.setModel(tableModel);
        table.setShowGrid(true);
        table.setSorted(true);
        table.setSortColumn(TransformationSettingsTableModel.COLUMN,
                            true);
        ListSelectionModel lsm = table.getSelectionModel();
        if (_selectionHandler != null)
            lsm.removeListSelectionListener(_selectionHandler);
        _selectionHandler = new SelectedItemSelectionHandler(table);
        lsm.addListSelectionListener(_selectionHandler);
        IconCellRenderer iconRnd =
            new IconCellRenderer(new IconCellRenderer.IconChooser() {
                // Shows a warning icon unless some attribute in _combinedAttrList has this name
                // and VALID status. The list is scanned for every painted name cell.
                public Icon getIconFor(JTable jTable, Object value,
                                       boolean isSelected, boolean hasFocus,
                                       int row, int col) {
                    boolean isValid = false;
                    Iterator<TransformationSourceAttribute> it =
                        _combinedAttrList.iterator();
                    while (it.hasNext()) {
                        TransformationSourceAttribute tsa = it.next();
                        if (tsa.getName().equals(value.toString()) &&
                            tsa.getStatus().equals(AttributeStatus.VALID)) {
                            isValid = true;
                            break;
                        }
                    }

                    if (!isValid) {
                        return OracleIcons.getIcon("warning.png");
                    }

                    return OracleIcons.getIcon("attribute.png");
                }
            });
        table.getFullColumnModel().getColumn(TransformationSettingsTableModel.COLUMN).setCellRenderer(iconRnd);
        TableColumn column =
            table.getFullColumnModel().getColumn(TransformationSettingsTableModel.OUTPUT);
        column.setCellEditor(new OutputCellEditor());
        column.setCellRenderer(new OutputCellRenderer());

        // Statistics renderers are added only for the extended model, whose columns exist;
        // setPreferredWidth relies on the name-column renderer installed above.
        if (tableModel instanceof ExtendedTransformationSettingsTableModel) {
            addCellRenderes(table);
        }
        setPreferredWidth(table, tableModel);
        // Makes every edit in the model, including output checkbox changes, call tableChanged so
        // the parent's refresh button is updated.
        tableModel.addTableModelListener(this);
    }

    /**
     * Creates the toolbar in display order: edit, remove, add, add custom, include, exclude, then
     * a separator and the search pane. Each handler reads the selection from jAttributesTable in
     * model coordinates.
     */
    private void installItemFilterActions(final Context context,
                                          ControlBar ctrlBar,
                                          final DataMinerTable jAttributesTable) {
        editBtn = new JButton(TransformSettingsEditorDialog.getEditIcon());
        editBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_EDIT_BIN_DEFINITION"));
        editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
        editBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    int[] selRows = jAttributesTable.getSelectedRowsInModel();
                    List<TransformationSourceAttribute> selTsas = new ArrayList<>();
                    TransformationSettingsTableModel tableModel =
                        (TransformationSettingsTableModel)jAttributesTable.getModel();
                    String dataType = null;
                    String errorMessageOut = null;
                    // Each selected row is cast to TransformationOutputAttribute; the selection
                    // handler enables Edit only when the first row is an output and no later row
                    // is of a different kind. Data types are compared with the first row's type,
                    // and the first incompatible one stops the loop with an error.
                    for (int i = 0; i < selRows.length; i++) {
                        TransformationOutputAttribute tsa =
                            (TransformationOutputAttribute)tableModel.getDataVector().get(selRows[i]);
                        if (dataType == null)
                            dataType = tsa.getDataType();
                        else {
                            if (!TransformationTypes.isComparabelDataTypes(dataType,
                                                                           tsa.getDataType())) {
                                errorMessageOut =
                                        XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS").toString();
                                break;
                            }
                        }
                        selTsas.add(tsa);
                    }
                    if (null !=  errorMessageOut)
                    {
                      MessageDialog.error(Ide.getMainWindow(),
                                          errorMessageOut,
                                          XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                          null);
                      return;
                    }
                    AbstractDataNode pNode =
                        (AbstractDataNode)_node.findParentNode();
                    // Any count other than one goes to the wizard. Its complete list of
                    // transformed columns replaces the clone's mappings outright, through clear
                    // and addAll. Only edited mappings that report a modified key lose their
                    // cached statistics and are recorded as modified. Those names then drive
                    // generateStatsOnExit when the wizard asks for statistics.
                    if (selTsas.size() != 1) {
                        try {
                          ApplyTransformWizard wizard = new ApplyTransformWizard();
                          if (wizard.runWizard(Ide.getMainWindow(), context, _node, pNode, _cachedTransformationNodeType, selTsas) == false)
                            return;

                          List<MapTransformedSource> list = wizard.getAllXformedColumns();
                          List<MapTransformedSource> mapTransformedSource =
                              _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType();
                          mapTransformedSource.clear();
                          mapTransformedSource.addAll(list);

                          List<String> editedColumns = new ArrayList<>();
                          for (MapTransformedSource mts : wizard.getEditedXformedColumns())
                          {
                            String tsaName = mts.getKey().getName();
                            if (mts.getKey().isModified())
                            {
                              _state.removeAllData(tsaName);
                              addToModifiedList(mts);
                              editedColumns.add(mts.getKey().getName());
                            }
                          }
                          createTableModel(jAttributesTable);
                          if (!wizard.isGeneratStats())
                            return;
                          try {
                          WizardGenerateStatsResults result = generateStatsOnExit(editedColumns);
                          if (result != null && result.isException())
                            throw result.getException();
                          if (result != null) {
                            _state.setDataProfileStatisticsData(result.getStatsData());
                            parentDlg.updateGraph(result.getGraphDataModelMap());
                          } else
                            MessageDialog.information(Ide.getMainWindow(),
                                                      XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                                      XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                      null);
                        } catch (Exception ex) {
                            String message = ex.getLocalizedMessage();
                                MessageDialog.error(Ide.getMainWindow(), message,
                                                    XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                        }
                        } catch (Exception ex) {
                          // Failures while running the wizard or applying its results are only
                          // logged. Errors from statistics generation are shown to the user by the
                          // inner catch.
                          theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        }

                    } else {
                        // A single output opens the same edit dialog as a double click, and the
                        // same modified-row, reselection and update-when-finished handling
                        // follows.
                        TransformationOutputAttribute tsa =
                            (TransformationOutputAttribute)selTsas.get(0);
                        List<TransformationSourceAttribute> selTsas2 =
                            new ArrayList<>();
                        selTsas2.add(selTsas.get(0));
                        TransformationInterface newDialog =
                            TransformationTypes.isCustomXform(tsa.getTransformationElementType()) ?
                            new EditCustomTransformsDialogEx(context, _node,
                                                             pNode,
                                                             _cachedTransformationNodeType,
                                                             _state, tsa,
                                                             false) :
                            new EditTransformsDialog(context, _node,
                                                     pNode,
                                                     _cachedTransformationNodeType,
                                                     _state, selTsas2,
                                                     false, _mapAutoGenerate);

                        DialogHelper dh =
                            new DialogHelper((DialogDisplayable)newDialog);
                        if (dh.showAsDialog()) {
                            MapTransformedSource mts =
                                newDialog.getTransformedAttribute();
                            if (mts == null)
                                return;
                            String tsaName = mts.getKey().getName();
                            if (mts.getKey().isModified()) {
                                _state.removeAllData(tsaName);
                                addToModifiedList(mts);
                                TransformationSettingsTableModel tableModel2 =
                                    createTableModel(jAttributesTable);
                                if (tableModel2 != null) {
                                    for (int n = 0;
                                         n < tableModel2.getDataVector().size();
                                         n++) {
                                        TransformationSourceAttribute tsa2 =
                                            (TransformationSourceAttribute)tableModel2.getDataVector().get(n);
                                        if (tsa2.getName().equals(tsaName)) {
                                            jAttributesTable.setSelectedRowInModel(n);
                                            break;
                                        }
                                    }
                                    jAttributesTable.scrollToSelection();
                                }
                            }
                            if (newDialog.isUpdateWhenFinished()) {
                                if (!_state.isModified(tsaName)) {
                                    MessageDialog.information(Ide.getMainWindow(),
                                                              XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO"),
                                                              XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_INFO_TITLE"),
                                                              null);
                                    return;
                                }
                                try {
                                    RefreshResult result =
                                        updateWhenFinished(mts.getKey().getName());
                                    if (result != null && result.isException())
                                        throw result.getException();
                                    if (result != null) {
                                        _state.setDataProfileStatisticsData(result.getStatsData());
                                        parentDlg.updateGraph(result.getGrafDataModel());
                                    } else
                                        MessageDialog.information(Ide.getMainWindow(),
                                                                  XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                                                  XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                                  null);
                                } catch (Exception ex) {
                                    String message =
                                        ex.getLocalizedMessage();
                                
                                        MessageDialog.error(Ide.getMainWindow(),
                                                            message,
                                                            XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                            null);
                                    return;
                                }
                            }
                        }
                    }
                }

            });
        ctrlBar.add(editBtn);

        removeBtn =
                new JButton(TransformSettingsEditorDialog.getRemoveIcon());
        removeBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_REMOVE_BIN_DEFINITION"));
        removeBtn.addActionListener(new ActionListener() {

                // Removes the mappings of every selected output, matched by key name. Orphaned
                // invalid sources are computed before the removal, because
                // getDecoupledInvalidSrcColumns needs the other mappings still in place to see
                // whether anything else uses them.
                public void actionPerformed(ActionEvent e) {
                    int[] selRows =
                        jAttributesTable.getSelectedRowsInModel();
                    List<TransformationOutputAttribute> outputAttrs =
                        new ArrayList<>();
                    TransformationSettingsTableModel tableModel =
                        (TransformationSettingsTableModel)jAttributesTable.getModel();
                    for (int i = 0; i < selRows.length; i++)
                        outputAttrs.add((TransformationOutputAttribute)tableModel.getDataVector().get(selRows[i]));

                    List<MapTransformedSource> mapTransformedSource =
                        _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType();
                    Map<String, MapTransformedSource> map = new HashMap<>();
                    Map<String, String> invalidSrcColumns =
                        getDecoupledInvalidSrcColumns(outputAttrs);
                    for (MapTransformedSource mts : mapTransformedSource)
                        map.put(mts.getKey().getName(), mts);
                    for (TransformationOutputAttribute toa : outputAttrs) {
                        MapTransformedSource mts =
                            map.get(toa.getName());
                        if (null != mts)
                            mapTransformedSource.remove(mts);
                    }
                    //Check if some of the invalid columns are not used by some other Xform - if the answer is yes -
                    //we keep the invalid columns
                    if (null != invalidSrcColumns &&
                        null != _cachedTransformationNodeType.getTransformationSourceAttributes()) {
                        List<TransformationSourceAttribute> tsas =
                            _cachedTransformationNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();
                        List<TransformationSourceAttribute> toBeRemoved =
                            new ArrayList<>();
                        for (TransformationSourceAttribute tsa : tsas) {
                            if (null !=
                                invalidSrcColumns.get(tsa.getName()))
                                toBeRemoved.add(tsa);

                        }
                        if (false == toBeRemoved.isEmpty()) {
                            tsas.removeAll(toBeRemoved);
                        }
                    }
                    // In statistics mode the rebuilt list is pushed into _state and reloaded in
                    // the background with no rows to reselect. Otherwise a plain, unfiltered model
                    // is built and installed at once.
                    if (_showStats && null !=  _cachedTransformationNodeType.getInputStatisticTable().getName())
                    {
                        prepareCreateModel();
                        _state.setTransformationSourceAttributes(AttributeTypeHelper.toVector(_combinedAttrList));
                        (new LoadUI(jAttributesTable, null, true)).execute();

                      }
                      else
                      {
                        prepareCreateModel();
                        TransformationSettingsTableModel tsTableModel = new TransformationSettingsTableModel(
                            _cachedTransformationNodeType.getStatsSelection(),
                            _cachedTransformationNodeType.getTransformedAttributes(),
                            AttributeTypeHelper.toVector(_combinedAttrList), null, null, 0);
                        setupItemsTable(tsTableModel, jAttributesTable);
                      }
                }
            });
        ctrlBar.add(removeBtn);
        addBtn = new JButton(OracleIcons.getIcon("add.png"));
        addBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_ADD_BIN_DEFINITION"));
        addBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    int[] selRows = jAttributesTable.getSelectedRowsInModel();
                    List<TransformationSourceAttribute> selectedRows = new ArrayList<>();
                    String dataType = null;
                    String errorMessage = null;
                    // Any selected output aborts the add with an error, as do source rows whose
                    // data types are not comparable with the first selected row's type.
                    if (selRows != null && selRows.length > 0) {
                        TransformationSettingsTableModel tableModel =
                            (TransformationSettingsTableModel)jAttributesTable.getModel();
                        for (int i = 0; i < selRows.length; i++) {
                            TransformationSourceAttribute tsa =
                                (TransformationSourceAttribute)tableModel.getDataVector().get(selRows[i]);
                            if (tsa instanceof TransformationOutputAttribute) {
                                errorMessage =
                                        XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ORIGINAL_SELECTED_COLUMNS").toString();
                                break;
                            }
                            if (dataType == null)
                                dataType = tsa.getDataType();
                            else {
                                if (!TransformationTypes.isComparabelDataTypes(dataType, tsa.getDataType())) {
                                errorMessage =
                                        XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_INCOMPATIBLE_COLUMNS").toString();
                                break;
                            }
                        }
                        selectedRows.add(tsa);
                        }
                    }
                    if (null !=  errorMessage)
                    {
                      MessageDialog.error(Ide.getMainWindow(),
                                          errorMessage,
                                          XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                          null);
                      return;
                    }
                    // With more than one source the wizard runs. Its mappings are appended to the
                    // existing ones, the chosen sources stop being outputs, and each edited
                    // mapping is recorded as modified. When statistics are generated here, only
                    // the statistics data is stored; the parent's graph is not updated.
                    if (selectedRows.size() > 1) {
                        try {
                          ApplyTransformWizard wizard = new ApplyTransformWizard();
                          AbstractDataNode pNode = (AbstractDataNode)_node.findParentNode();
                          if (wizard.runWizard(Ide.getMainWindow(), context , _node, pNode, _cachedTransformationNodeType, selectedRows) == false)
                            return;
                          for (TransformationSourceAttribute tsa : selectedRows)
                            tsa.setIsOutput(false);
                          List<MapTransformedSource> list = wizard.getAllXformedColumns();
                          _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType().addAll(list);

                          List<String> editedColumns = new ArrayList<>();
                          for (MapTransformedSource mts : wizard.getEditedXformedColumns())
                          {
                            addToModifiedList(mts);
                            editedColumns.add(mts.getKey().getName());
                          }
                          TransformationSettingsTableModel tableModel = createTableModel(jAttributesTable);
                          if (!wizard.isGeneratStats())
                            return;
                          try {
                          WizardGenerateStatsResults result = generateStatsOnExit(editedColumns);
                          if (result != null && result.isException())
                            throw result.getException();
                          if (result != null) {
                            _state.setDataProfileStatisticsData(result.getStatsData());
                          } else
                            MessageDialog.information(Ide.getMainWindow(),
                                                      XformDialogsLrb.get("REFRESHING_STATISTICS_ABORTED"),
                                                      XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                      null);
                        } catch (Exception ex) {
                          String message = ex.getLocalizedMessage();
                          MessageDialog.error(Ide.getMainWindow(), message,
                                              XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
                      }
                        } catch (Exception ex) {
                            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                        return;
                    }
                    // Zero or one selected source opens the single add dialog, possibly with an
                    // empty list.
                    AbstractDataNode pNode = (AbstractDataNode)_node.findParentNode();
                    AddTransformsDialog dlg =
                        new AddTransformsDialog(context, _node, pNode, _cachedTransformationNodeType, _state,
                                                selectedRows, _mapAutoGenerate);
                    DialogHelper dh =
                        new DialogHelper(dlg);
                    if (dh.showAsDialog()) {
                        MapTransformedSource mts =
                            dlg.getTransformedAttribute();

                        //set isOutput false for the source column and add the new one to the mapTransformedSource

                        String sourceName = (String)mts.getStringCollectionNames().getValue().get(0);
                        TransformationSettingsTableModel tableModel = (TransformationSettingsTableModel)jAttributesTable.getModel();
                        for (TransformationSourceAttribute tsa : (Vector<TransformationSourceAttribute>)tableModel.getDataVector())
                          if (tsa.getName().equals(sourceName))
                          {
                            tsa.setIsOutput(false);
                            break;
                          }
                        _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType().add(mts);
                        addToModifiedList(mts);
                        TransformationSettingsTableModel tableModel2 =
                            createTableModel(jAttributesTable);
                        if (tableModel2 != null) {
                            for (int n = 0;
                                 n < tableModel2.getDataVector().size(); n++) {
                                TransformationSourceAttribute tsa2 =
                                    (TransformationSourceAttribute)tableModel2.getDataVector().get(n);
                                if (tsa2.getName().equals(mts.getKey().getName())) {
                                    jAttributesTable.setSelectedRowInModel(n);
                                    break;
                                }
                            }
                            jAttributesTable.scrollToSelection();
                        }
                    }
                }
            });
        ctrlBar.add(addBtn);
        addCustomBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
        addCustomBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_ADD_CUSTOM_XFORM"));
        addCustomBtn.addActionListener(new ActionListener() {

                // A custom transform starts with no preselected source (the null argument). A null
                // result from the dialog adds nothing.
                public void actionPerformed(ActionEvent e) {
                    AbstractDataNode pNode =
                        (AbstractDataNode)_node.findParentNode();
                    AddCustomTransformsDialogEx dlg =
                            new AddCustomTransformsDialogEx(context, _node,
                                                            pNode,
                                                            _cachedTransformationNodeType,
                                                            null, _state);
                    DialogHelper dh =
                        new DialogHelper(dlg);
                    if (dh.showAsDialog()) {
                        MapTransformedSource mts =
                            dlg.getTransformedAttribute();
                        if (mts == null)
                            return;
                        _cachedTransformationNodeType.getTransformedAttributes().getMapTransformedSourceType().add(mts);
                        addToModifiedList(mts);
                        TransformationSettingsTableModel tableModel =
                            createTableModel(jAttributesTable);
                        if (tableModel != null) {
                            for (int n = 0;
                                 n < tableModel.getDataVector().size(); n++) {
                                TransformationSourceAttribute tsa2 =
                                    (TransformationSourceAttribute)tableModel.getDataVector().get(n);
                                if (tsa2.getName().equals(mts.getKey().getName())) {
                                    jAttributesTable.setSelectedRowInModel(n);
                                    break;
                                }
                            }
                            jAttributesTable.scrollToSelection();
                        }
                    }
                }
            });
        ctrlBar.add(addCustomBtn);
        _outputTrueBtn =
                new JButton(OracleIcons.getIcon("messageAsync.png"));
        _outputTrueBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_INCLUDE_BIN_DEFINITION"));
        _outputTrueBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setOutputState(true);
                }
            });
        ctrlBar.add(_outputTrueBtn);

        _outputFalseBtn =
                new JButton(DataMinerIcons.get(Icons.ATTR_IGNORE));
        _outputFalseBtn.setToolTipText(XformDialogsLrb.get("TOOLTIP_EXCLUDE_BIN_DEFINITION"));
        _outputFalseBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setOutputState(false);
                }
            });
        ctrlBar.add(_outputFalseBtn);
        // Created once and kept across calls, so the search text and category survive model
        // rebuilds.
        if (_searchHelper == null)
            _searchHelper = new SearchHelper(this);
        ctrlBar.addSeparator();
        ctrlBar.add(_searchHelper.createFindPane());
    }

    /**
     * Sets the output flag on every selected row and fires a full data change. That change clears
     * the JTable selection, so the same model rows are selected again afterwards, and through
     * tableChanged it also updates the parent's refresh button.
     */
    private void setOutputState(boolean isOutput) {
        int[] selRows = _jAttributesTable.getSelectedRowsInModel();
        if (selRows != null && selRows.length > 0) {
            TransformationSettingsTableModel tableModel =
                (TransformationSettingsTableModel)_jAttributesTable.getModel();
            for (int i = 0; i < selRows.length; i++) {
                TransformationSourceAttribute tsa =
                    (TransformationSourceAttribute)tableModel.getDataVector().get(selRows[i]);
                tsa.setIsOutput(isOutput);
            }
            tableModel.fireTableDataChanged();
            _jAttributesTable.setSelectedRowsInModel(selRows);
        }
    }

    private void setPreferredWidth(DataMinerTable table,
                                   TransformationSettingsTableModel tableModel) {
        TableColumnModel jtcm = table.getFullColumnModel();
        // Expects the name column's renderer to be a RolloverTableRenderer around a
        // DefaultTableCellRenderer, so this must run after setupItemsTable has installed the icon
        // renderer. Its font measures all widths below.
        RolloverTableRenderer iconRnd = (RolloverTableRenderer)jtcm.getColumn(TransformationSettingsTableModel.COLUMN).getCellRenderer();
        DefaultTableCellRenderer rnd = (DefaultTableCellRenderer)iconRnd.getBaseRenderer();
        FontMetrics fm = rnd.getFontMetrics(rnd.getFont());
        // The type column's width is its longest value plus 5 pixels. The source and transform
        // columns fall back to their header text with "10" appended when no value exists. For
        // example, an empty source column is sized to the width of its header plus "10", plus 5.
        jtcm.getColumn(TransformationSettingsTableModel.TYPE).setPreferredWidth(fm.stringWidth(tableModel.getMaxString(TransformationSettingsTableModel.TYPE)) + 5);

        jtcm.getColumn(TransformationSettingsTableModel.SOURCE_COLUMN).setPreferredWidth(fm.stringWidth(TransformationStatisticsState
                          .getReducedName((tableModel.getMaxString(TransformationSettingsTableModel.SOURCE_COLUMN)).isEmpty() ?
                                          tableModel.getColumnName(TransformationSettingsTableModel.SOURCE_COLUMN) + "10" :
                          tableModel.getMaxString(TransformationSettingsTableModel.SOURCE_COLUMN)))
                          + 5);
        jtcm.getColumn(TransformationSettingsTableModel.TRANSFORM).setPreferredWidth(fm.stringWidth((tableModel.getMaxString(TransformationSettingsTableModel.TRANSFORM)).isEmpty() ?
                                                                tableModel.getColumnName(TransformationSettingsTableModel.TRANSFORM) + "10" :
                                                                tableModel.getMaxString(TransformationSettingsTableModel.TRANSFORM))
                                                                 + 5);
        // Only the statistics layout can be wider than the viewport. If the table's preferred
        // width is below the parent's width, the last column stretches; otherwise auto-resize is
        // off so the table scrolls sideways. Without statistics, or before a parent exists, the
        // last column always stretches.
        if (null !=  _cachedTransformationNodeType.getInputStatisticTable().getName() && _showStats)
        {
          if (table.getParent() != null)
          {
            if (table.getPreferredSize().width < table.getParent().getWidth())
              table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            else
              table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

          }
          else
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
        else
          table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // The listener keeps that choice correct when the viewport is resized. Any earlier
        // listener of this kind on the parent is replaced on every call.
        CustomComponentAdapter ca = new CustomComponentAdapter(table);
        if (table.getParent() != null) {
          for (ComponentListener l : table.getParent().getComponentListeners())
            if (l instanceof CustomComponentAdapter)
              table.getParent().removeComponentListener(l);
          table.getParent().addComponentListener(ca);
        }
    }

    public TransformationNodeType getCachedTransformationNodeType() {
        return _cachedTransformationNodeType;
    }

    /**
     * Records mappings whose keys are already flagged modified in the clone, so the refresh button
     * reflects them as soon as the grid opens.
     */
    private void identifyModifiedColumn() {
        TransformedAttributes tAttrs =
            _cachedTransformationNodeType.getTransformedAttributes();
        if (tAttrs != null) {
            List<MapTransformedSource> mapTransofmrerdSource =
                tAttrs.getMapTransformedSourceType();
            if (mapTransofmrerdSource != null &&
                !mapTransofmrerdSource.isEmpty()) {
                for (MapTransformedSource mts : mapTransofmrerdSource) {
                    if (mts.getKey().isModified())
                        addToModifiedList(mts);
                }
            }
        }
    }

    /**
     * _state is updated first because the parent reads the refresh state back while updating its
     * button.
     */
    private void addToModifiedList(MapTransformedSource mts) {
        _state.addToModifiedList(mts);
        parentDlg.updateResfresButtonState();
    }

    /**
     * Gathers the distinct first source name of every mapping whose transformation uses quantile
     * binning, and checks only those against the database using the node's input SQL and parent
     * name. If no quantile binning exists, the result is true without a database call. For
     * example, two quantile outputs both built from AGE check ["AGE"] once.
     */
    public boolean isQuantileBinningValid(List<String> includedBuckets) {
        boolean status = true;
        TransformedAttributes tAttrs =
            _cachedTransformationNodeType.getTransformedAttributes();
        List<String> columnsToCheck = new ArrayList<>();
        if (tAttrs != null) {
            List<MapTransformedSource> mapTransofmrerdSource =
                tAttrs.getMapTransformedSourceType();
            if (mapTransofmrerdSource != null &&
                !mapTransofmrerdSource.isEmpty()) {
                for (MapTransformedSource mts : mapTransofmrerdSource) {
                    TransformationOutputAttribute toa =
                        (TransformationOutputAttribute)mts.getKey();
                    List<String> oldName =
                        mts.getStringCollectionNames().getValue();
                    if (null == oldName || oldName.isEmpty())
                        continue;
                    String col = oldName.get(0);
                    TransformationType tt =
                        toa.getTransformationElementType();
                    if (null != tt && null != tt.getBinning() &&
                        null != tt.getBinning().getQuantile() &&
                        !columnsToCheck.contains(col))
                        columnsToCheck.add(col);
                }
            }
        }
        if (!columnsToCheck.isEmpty())
            status =
DatabaseMetadataUtils.isQuantileBinningValid(ConnectionFolder.getConnectionFolder(_node.getContext()),
                                                                         columnsToCheck,
                                                                         includedBuckets,
                                                                         _node.getInputSQL(false,
                                                                                           false),
                                                                         _node.getParentNodeNameForSQLExpression(true));
        return status;
    }

    public void tableChanged(TableModelEvent e) {
        parentDlg.updateResfresButtonState();
    }

    /**
     * The refresh action is enabled whenever the statistics state is not up to date.
     */
    boolean isRefresheEnabled() {
        return !_state.isUpToDate();
    }


    class SelectedItemSelectionHandler implements ListSelectionListener {
        DataMinerTable jAttributesTable;

        SelectedItemSelectionHandler(DataMinerTable jAttributesTable) {
            this.jAttributesTable = jAttributesTable;
        }


        /**
         * The first selected row decides most states. It counts as supported only if its type is
         * supported, is not a custom type, and is none of the listed LOB, ROWID, RAW, BFILE,
         * URITYPE or XMLTYPE types; a lookup exception leaves it unsupported. A single output may
         * be removed or edited whatever its type, while several outputs need a supported type. A
         * source may be added when supported. Later rows disable Remove if any is a source, and
         * disable Edit and Add if their kind differs. For example, an output plus a source
         * disables Remove, Edit and Add.
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            boolean removeEnabled = false;
            boolean editEnabled = false;
            boolean addEnabled = false;
            boolean outputEnabled = false;
            boolean statusOk = true;
            if (lsm.isSelectionEmpty()) {
                //no rows are selected
                removeEnabled = false;
            } else {
                //rows are selected
                int[] selRows = jAttributesTable.getSelectedRowsInModel();
                if (selRows != null && selRows.length > 0) {
                    outputEnabled = true;
                    TransformationSettingsTableModel tableModel =
                        (TransformationSettingsTableModel)jAttributesTable.getModel();
                    TransformationSourceAttribute tsa1 =
                        (TransformationSourceAttribute)tableModel.getDataVector().get(selRows[0]);
                    statusOk =
                            tsa1.getStatus().equals(AttributeStatus.VALID);
                    boolean isOutput =
                        tsa1 instanceof TransformationOutputAttribute;
                    String dataType1 = tsa1.getDataType();
                    boolean isSupported = false;

                    try {
                        isSupported =
                                DatabaseMetadataUtils.isDataTypeSupported(dataType1) &&
                                !DatabaseMetadataUtils.isACustomDataType(_node.getContext(), dataType1) &&
                                !dataType1.equals("RAW") && !dataType1.equals("LONG RAW") && !dataType1.equals("UROWID") &&
                                !dataType1.equals("ROWID") && !dataType1.equals("CLOB") && !dataType1.equals("BLOB") &&
                                !dataType1.equals("NCLOB") &&
                                !dataType1.equals("BFILE") && !dataType1.equals("URITYPE") && !dataType1.equals("XMLTYPE");
                    } catch (Exception ex) {
                        theLogger.log(Level.FINEST, "Unexpected Exception", ex);

                    }

                    if (isOutput) {
                        if (selRows.length != 1) {
                            removeEnabled = isSupported;
                            editEnabled = isSupported;
                        } else {
                            removeEnabled = true;
                            editEnabled = true;
                        }
                        addEnabled = false;
                    } else {
                        editEnabled = false;
                        addEnabled = isSupported;
                    }
                    for (int i = 1; i < selRows.length; i++) {
                        if (selRows[0] < tableModel.getDataVector().size()) {
                            boolean isOutput2 =
                                (TransformationSourceAttribute)tableModel.getDataVector().get(selRows[i]) instanceof TransformationOutputAttribute;
                            if (!isOutput2)
                                removeEnabled = false;
                            if (isOutput2 != isOutput) {
                                editEnabled = false;
                                addEnabled = false;
                                break;
                            }
                        }
                    }
                }
            }
            // A non-VALID first row also blocks Edit, Add and Add Custom; the include and exclude
            // buttons need only some selection.
            removeBtn.setEnabled(removeEnabled);
            editBtn.setEnabled(editEnabled && statusOk);
            addBtn.setEnabled(addEnabled && statusOk);
            addCustomBtn.setEnabled(statusOk);
            _outputTrueBtn.setEnabled(outputEnabled);
            _outputFalseBtn.setEnabled(outputEnabled);
        }
    }

    /**
     * Returns, keyed and valued by name, the non-VALID source columns that only the selected
     * outputs use, or null when there are none. For example, if X and Y both come from invalid
     * source A, removing X alone returns null because Y still uses A, while removing both returns
     * {A=A}.
     */
    private Map<String, String> getDecoupledInvalidSrcColumns(List<TransformationOutputAttribute> selected) {
        Map<String, String> names = null;
        TransformedAttributes tAttrs =
            _cachedTransformationNodeType.getTransformedAttributes();
        if (tAttrs == null)
            return names;
        Map<String, String> mapSelected = new HashMap<>();
        for (TransformationOutputAttribute tsa : selected) {
            mapSelected.put(tsa.getName(), tsa.getName());
        }
        List<TransformationSourceAttribute> srcAttrs =
            _cachedTransformationNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();
        Map<String, TransformationSourceAttribute> tsaMap = new HashMap<>();
        for (TransformationSourceAttribute tsa : srcAttrs)
            tsaMap.put(tsa.getName(), tsa);
        List<String> invalidSourceNames = new ArrayList<>();
        for (TransformationOutputAttribute tsa : selected) {
            MapTransformedSource mTS =
                AttributeTypeHelper.findMapTransformedSource(tAttrs, tsa);
            List<String> srcNames =
                mTS.getStringCollectionNames().getValue();
            // Source names with no source attribute, such as those of custom expressions, are
            // skipped.
            for (String name : srcNames) {
                TransformationSourceAttribute tsa2 =
                    tsaMap.get(name);
                if (tsa2 == null)
                    continue;
                if (!tsa2.getStatus().equals(AttributeStatus.VALID)) {
                    invalidSourceNames.add(name);
                }
            }
        }
        if (invalidSourceNames.isEmpty())
            return names;
        //Now check if any of the Transformations use any of the invalidSourceNames and generate the names of the output attributes
        //not included in the selected list
        List<MapTransformedSource> mapTransofmrerdSource =
            tAttrs.getMapTransformedSourceType();
        if (mapTransofmrerdSource == null || mapTransofmrerdSource.isEmpty())
            return names;

        for (String sourceName : invalidSourceNames) {
            boolean decoupled = false;
            // Mappings whose output is among the selected ones are ignored, since those mappings
            // are about to be removed.
            for (MapTransformedSource mts : mapTransofmrerdSource) {
                String outputName = mts.getKey().getName();
                if (null != mapSelected.get(outputName))
                    continue;
                List<String> oldNames =
                    mts.getStringCollectionNames().getValue();
                for (String oldName : oldNames) {
                    if (oldName.equals(sourceName)) {
                        decoupled = true;
                        break;
                    }
                }
                if (decoupled)
                    break;
            }
            if (!decoupled) {
                if (names == null)
                    names = new HashMap<>();
                names.put(sourceName, sourceName);
            }

        }
        return names;
    }

    /**
     * Registered on the table's parent by setPreferredWidth. On each resize it repeats the same
     * width comparison to choose between stretching the last column and turning auto-resize off.
     */
    private static class CustomComponentAdapter extends ComponentAdapter {
        DataMinerTable jTable;
        CustomComponentAdapter(DataMinerTable jTable)
        {
          this.jTable = jTable;
        }

        public void componentResized(ComponentEvent e) {
            if (jTable.getPreferredSize().width < jTable.getParent().getWidth())
              jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            else
              jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    /**
     * Clears and refills the combined row list from the clone. Every path that builds a model, or
     * that hands the list to _state, calls it first so that rows follow the clone's latest edits.
     */
    private void prepareCreateModel()
    {
        _combinedAttrList.clear();
        TransformationSourceAttributes attrs =
            _cachedTransformationNodeType.getTransformationSourceAttributes();
        TransformedAttributes tAttrs =
            _cachedTransformationNodeType.getTransformedAttributes();

        if (attrs != null) {
            List<TransformationSourceAttribute> sourceAttrs =
                attrs.getTransformationSourceAttributeType();
            if (sourceAttrs != null && false == sourceAttrs.isEmpty())
                _combinedAttrList.addAll(sourceAttrs);
        }

        if (tAttrs != null) {
            List<MapTransformedSource> mapTransofmrerdSource =
                tAttrs.getMapTransformedSourceType();
            if (mapTransofmrerdSource != null &&
                !mapTransofmrerdSource.isEmpty()) {
                for (MapTransformedSource mts : mapTransofmrerdSource) {
                    _combinedAttrList.add(mts.getKey());
                }
            }
        }
    }

  /**
   * Rebuilds the grid with the search text and current category. Without a statistics table the
   * model carries no statistics. With statistics shown, an extended model is built from every
   * statistic loaded by the calling thread rather than by LoadUI. Otherwise the base model is
   * built with those statistics. Any failure is shown in an error dialog and leaves the current
   * model in place.
   */
  public void processFilter(String filter) {
      try {
            StatsSelection statsSelection = _cachedTransformationNodeType.getStatsSelection();
            TransformationSettingsTableModel newModel = null;
            String tableName = _cachedTransformationNodeType.getInputStatisticTable().getName();
            if (tableName == null)
               newModel = new TransformationSettingsTableModel(statsSelection,
                            _cachedTransformationNodeType.getTransformedAttributes(),
                            AttributeTypeHelper.toVector(_combinedAttrList), null, filter, _searchHelper.getCurrentSearchCategory());
            else if (_showStats && null !=  _cachedTransformationNodeType.getInputStatisticTable().getName())
              newModel = new ExtendedTransformationSettingsTableModel(statsSelection,
                              _cachedTransformationNodeType.getTransformedAttributes(),
                              AttributeTypeHelper.toVector(_combinedAttrList), _state.loadAllStatistics(tableName),
                              filter, _searchHelper.getCurrentSearchCategory());

            else
              newModel = new TransformationSettingsTableModel(statsSelection,
                           _cachedTransformationNodeType.getTransformedAttributes(),
                           AttributeTypeHelper.toVector(_combinedAttrList), _state.loadAllStatistics(tableName),
                           filter, _searchHelper.getCurrentSearchCategory());
            setupItemsTable(newModel, _jAttributesTable);

      } catch (Exception ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_TITLE"), XformDialogsLrb.get("APPLY_TRANSFORMATION_WIZARD_FILTER_ERROR_MESSAGE"), null);
    }
  }

  /**
   * Formats statistic cells: doubles as numbers or percentages, integers through NumericFormat
   * with 8 as its third argument, strings as they are. Any other type, or a null value, is
   * passed on as null and shows as empty text.
   */
  private class CustomRenderer extends DefaultTableCellRenderer
  {
      private Formats.Type formatType;

      /**
       * The no-argument constructor formats numerically and is used for every statistic column
       * except percent-null.
       */
      public CustomRenderer(Formats.Type formatType)
      {
        this.formatType = formatType;
      }

      public CustomRenderer()
      {
        this.formatType = Formats.Type.NUMERICAL;
      }

      /**
       * For example, the Double 0.25 goes through the DataExplore percentage formatter when
       * formatType is PERCENTAGE and through the numeric formatter otherwise. An Integer such as
       * 1200 is passed to NumericFormat.format with true and 8.
       */
      public void setValue(Object value)
      {
        if (value != null)
        {
          String strValue = null;
          if (value instanceof Double)
          {
            if (formatType == Formats.Type.PERCENTAGE)
              strValue = Formats.DataExplore.getPercentage().format(((Double)value).doubleValue());
            else
              strValue = Formats.DataExplore.getNumeric().format(((Double)value).doubleValue());
          }
          else
          {
            if (value instanceof Integer)
              strValue = "" + NumericFormat.format(((Integer)value).intValue(), true, 8);
            else if (value instanceof String)
              strValue = (String)value;
          }
          super.setValue(strValue);
        }
        else
          super.setValue(null);
      }
    }

  /**
   * Rebuilds the combined list, hands it to _state, and starts LoadUI. The returned placeholder is
   * shown until done installs the loaded model. extended chooses loadExtendedModel over
   * loadBaseModel.
   */
  private TransformationSettingsTableModel refreshExtendedTableModel(DataMinerTable jTable, final int[] selRows, boolean extended) {
      prepareCreateModel();
      _state.setTransformationSourceAttributes(AttributeTypeHelper.toVector(_combinedAttrList));
      TransformationSettingsTableModel loadingModel = new LoadingTransformationSettingsTableModel();
      LoadUI lUI = new LoadUI(jTable,  selRows, extended);
      lUI.execute();
      return loadingModel;
   }

  /**
   * Unlike the refresh variant, it does not rebuild the list; it relies on initUI having filled it
   * and built _state from it.
   */
  private TransformationSettingsTableModel initialCreateExtendedTableModel(DataMinerTable jTable, final int[] selRows, boolean extended) {
    TransformationSettingsTableModel loadingModel = new LoadingTransformationSettingsTableModel();
    LoadUI lUI = new LoadUI(jTable,  selRows, extended);
    lUI.execute();
    return loadingModel;
  }

  /**
   * Reloads the base model in the background with no rows to reselect; it requires a statistics
   * table name.
   */
  private TransformationSettingsTableModel refreshTableModel(DataMinerTable jTable)
  {
    assert null != _cachedTransformationNodeType.getInputStatisticTable().getName();
    return refreshExtendedTableModel(jTable, null, false);
  }

  /**
   * When a statistics table is named, the base model is loaded in the background. Otherwise a
   * plain unfiltered model is built here and stored in _state, so later calls to
   * _state.getTableModel return it.
   */
  private TransformationSettingsTableModel initialCreateTableModel(DataMinerTable jTable, final int[] selRow)
  {
    if (null != _cachedTransformationNodeType.getInputStatisticTable().getName())
      return initialCreateExtendedTableModel(jTable, selRow, false);
    TransformationSettingsTableModel m =
     new TransformationSettingsTableModel(_cachedTransformationNodeType.getStatsSelection(),
                               _cachedTransformationNodeType.getTransformedAttributes(),
                               AttributeTypeHelper.toVector(_combinedAttrList), null, null, 0);

    _state.setTableModel(m);
    return m;
  }

  void cleanUp()
  {
    _state.cleanUp();
  }

  /**
   * Returns null in statistics mode, because the model arrives later through LoadUI. Callers
   * search for a row by name only when the result is non-null. The current selection is captured
   * before the reload so done can restore it.
   */
  private TransformationSettingsTableModel createTableModel(DataMinerTable jAttributesTable)
  {
    TransformationSettingsTableModel tableModel = null;
    if (_showStats && null != _cachedTransformationNodeType.getInputStatisticTable().getName()) {
      int[] selRows = jAttributesTable.getSelectedRowsInModel();
      prepareCreateModel();
      _state.setTransformationSourceAttributes(AttributeTypeHelper.toVector(_combinedAttrList));
      (new LoadUI(jAttributesTable, selRows, true)).execute();

     }
    else {
      prepareCreateModel();
      tableModel = new TransformationSettingsTableModel(
          _cachedTransformationNodeType.getStatsSelection(),
          _cachedTransformationNodeType.getTransformedAttributes(),
          AttributeTypeHelper.toVector(_combinedAttrList), null, null, 0);
      setupItemsTable(tableModel, jAttributesTable);
    }

    return tableModel;
  }

  /**
   * Checks for the statistics table under a progress runnable that cannot be cancelled. An
   * SQLException counts as missing. A ProgressException is logged, and the result stays whatever
   * doWork set, false by default.
   */
  private  boolean tableExists(Context context, String tableName)
  {
    class CheckTable extends ProgressRunnable {
      private String tableName;
      private Context context;
      private boolean exists;
      CheckTable(Context context, String tableName)
      {
        this.tableName = tableName;
        this.context = context;
      }

      @Override
      protected Object doWork() throws Exception {
        try {
          exists = DatabaseMetadataUtils.dataSourceExists(ConnectionFolder.getConnectionFolder(context),
                                                   ConnectionFolder.getUserAccountName(context), tableName);
        }
        catch(SQLException ex)
        {
          exists = false;
        }
        return exists;
      }
    }
    CheckTable ct = new CheckTable(context, tableName);
    ct.setTitle(XformDialogsLrb.get("LOAD_STATS_TABLE"));
    ct.setMessage(XformDialogsLrb.get("LOAD_STATS_TABLE_DESCR"));
    ct.setCancelable(false);
    try {
      ct.start(true);
    } catch (ProgressException ex) {
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return ct.exists;
  }



  /**
   * Placeholder model shown while statistics load: one row whose name is the loading text and one
   * column titled with the loading status. setupItemsTable recognises it by type and skips its
   * renderers. _columns is filled when getColumnNames runs, which the constructor triggers through
   * setColumnIdentifiers.
   */
  private static class LoadingTransformationSettingsTableModel extends TransformationSettingsTableModel {
    private String _columns[];

    LoadingTransformationSettingsTableModel()
    {
      super();
      _srcData = new Vector<>();
      TransformationSourceAttribute tsa = new TransformationSourceAttribute();
      tsa.setName(TransformationPIPropertyLrb.get("TRANSFORMATION_LOADING"));
      _srcData.add(tsa);
      this.setRowCount(_srcData.size());
      this.setColumnIdentifiers(getColumnNames());
      this.setColumnCount(1);
    }
    public String getColumnName (int i)
    {
      return _columns[i];
    }

    protected String[] getColumnNames()
    {
      _columns = new String[] {TransformationPIPropertyLrb.get("TRANSFORMATION_LOADING_STATUS")};
      return _columns;
    }
  }

    /**
     * Load UI for the current visible DataMinerTable
     */
    private class LoadUI extends SwingWorker
    {
      Exception _ex = null;
      boolean _success = false;
      DataMinerTable jAttributesTable;
      int selRows[];
      boolean extended = false;
      public LoadUI(DataMinerTable jAttributesTable, int[] selRows, boolean extended)
      {
        this.jAttributesTable = jAttributesTable;
        this.selRows = selRows;
        this.extended = extended;
      }
      /**
       * Runs off the event thread. The search filter and category default to null and 0 when the
       * helper is missing or reading it throws, so the reload keeps any active filter. Success is
       * whatever _state.isLoaded reports after the extended or base load; an exception marks
       * failure and is kept for done.
       */
      @Override
      protected Object doInBackground() throws Exception {
        try {
          setLoading(true);
          String filter = null;
          int category = 0;
          try
          {
            filter = _searchHelper != null ? _searchHelper.getSearchText() : null;
            category = _searchHelper != null ? _searchHelper.getCurrentSearchCategory() : 0;
          }
          catch (Exception e)
          {
            theLogger.log(Level.FINEST, e.getMessage(), e);
          }
          if (extended)
            _state.loadExtendedModel(filter, category);
          else
            _state.loadBaseModel(filter, category);
          _success = _state.isLoaded();
        } catch (Exception ex) {
          _ex = ex;
          _success = false;
          theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return _state;
      }

      /**
       * Runs on the event thread. On success the state's model is installed, and the earlier rows
       * are reselected; with none saved, the first row is selected, or for an empty model the
       * parent is told there is no data. On failure the state's model, if any, is marked failed
       * and shown, followed by either the exception or a generic error. The finally block clears
       * the loading flag on every path, including the early return.
       */
      @Override
      protected void done()
      {
        super.done();
        try {
          if (_success && _ex == null) {
            setupItemsTable(_state.getTableModel(), jAttributesTable);
            setLoading(false);
            if (null != selRows && selRows.length > 0)
            {
              jAttributesTable.setSelectedRowsInModel(selRows);
            }
            else{
              if (!_state.getTableModel().getDataVector().isEmpty())
                jAttributesTable.setRowSelectionInterval(0, 0);
              else
                parentDlg.updateGraphNoData();
            }
          }
          else {
            if (_state.getTableModel() != null) {
              _state.getTableModel().setFailedStatus();
              setupItemsTable(_state.getTableModel(), jAttributesTable);
            }
            if (_ex != null)
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex,
                                                  XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"),
                                                  XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG"), null);
            else
              MessageDialog.error(Ide.getMainWindow(),  XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG"),
                                  XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"), null);

            return;
          }
        } catch (Exception ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                              XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_TITLE"),
                                              XformDialogsLrb.get("TABLE_SUMMARY_EDITOR_FAILURE_MESG"), null);

        } finally {
          if (isLoading())
            setLoading(false);
        }
      }
    }
  }
