/*
 * Swing panel that keeps a map from statistic name to a selected flag, lets the user change it,
 * and turns it back into a StatsSelection. The constructor seeds the map either from the given
 * StatsSelection or from defaults, and only then builds the UI. The table, the restore link and
 * the mode dialog all write into the same map. After each change, _statsDescriptionObj has its
 * description map, and sometimes its filtered table model, rebuilt. getResults reads the map once
 * per statistic, and an unset key counts as false.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.ide.Context;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.SwingUtils;

public class StatisticsSelectionPanel extends DataMinerTablePanel
    implements DataConsumerPanel, StatsisticSelection {
    /**
     * Selection passed to the constructor; getResults never writes into it and builds a fresh
     * StatsSelection instead.
     */
    protected StatsSelection _statsSelection;

    public StatsSelection getStatsSelection() {
        return _statsSelection;
    }

    public Context getContext() {
        return _context;
    }

    protected Context _context;
    private StatisticsSelectionObject _statsDescriptionObj;
    /**
     * Keys are the StatisticsSelectionObject name constants plus the literal "MODE_FUNCTION",
     * which has no constant; that literal must match in getDefaults, setSelectedStatistic and
     * getResults.
     */
    private Map<String, Boolean> _statsSelectionMap =
        new HashMap<String, Boolean>();
    /**
     * Link-styled label in the control bar; clicking it resets every selection to the defaults
     * after confirmation.
     */
    private JLabel _restoreDefaults;


    public StatisticsSelectionPanel(Context context,
                                    StatsSelection statsSelection) {
        super();
        this._context = context;
        this._statsSelection = statsSelection;
        // Must exist before the next call, because initializeStatsFromMetadata ends by calling its
        // createStatsDescriptionMap; initUI runs last because it builds the table from
        // _statsDescriptionObj.getStatistics().
        this._statsDescriptionObj = new StatisticsSelectionObject(this);
        initializeStatsFromMetadata(statsSelection);
        initUI();
    }

    /**
     * A null selection falls back to the defaults, and otherwise each flag is copied. The map is
     * not cleared first, so a repeat call only overwrites the same keys.
     */
    public void initializeStatsFromMetadata(StatsSelection statsSelection) {
        if (statsSelection == null)
            getDefaults();
        else {
            _statsSelectionMap.put(StatisticsSelectionObject.HISTOGRAM,
                                   statsSelection.isHistogram());
            _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_DISTINCT,
                                   statsSelection.isPercentdistinct());
            _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_NULL,
                                   statsSelection.isPercentnull());
            _statsSelectionMap.put(StatisticsSelectionObject.MAX,
                                   statsSelection.isMax());
            _statsSelectionMap.put(StatisticsSelectionObject.MIN,
                                   statsSelection.isMin());
            _statsSelectionMap.put(StatisticsSelectionObject.AVG,
                                   statsSelection.isAvg());
            _statsSelectionMap.put(StatisticsSelectionObject.STDDEV,
                                   statsSelection.isStd());
            _statsSelectionMap.put(StatisticsSelectionObject.VARIANCE,
                                   statsSelection.isVar());
            _statsSelectionMap.put(StatisticsSelectionObject.KURTOSIS,
                                   statsSelection.isKurtosis());
            _statsSelectionMap.put(StatisticsSelectionObject.MEDIAN,
                                   statsSelection.isMedian());
            _statsSelectionMap.put(StatisticsSelectionObject.MODE_SAMPLED,
                                   statsSelection.isModesampled());
            _statsSelectionMap.put(StatisticsSelectionObject.MODE_ALL,
                                   statsSelection.isModeall());
            // Copies the general mode flag separately from the sampled and all mode flags;
            // setSelectedStatistic keeps it in step when a mode link row is toggled.
            _statsSelectionMap.put("MODE_FUNCTION",
                                   statsSelection.isMode());
            _statsSelectionMap.put(StatisticsSelectionObject.SKEWNESS,
                                   statsSelection.isSkewness());
            _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_NULL,
                                   statsSelection.isPercentnull());

        }
        // Runs on both branches, so the description map is built only after the selection map is
        // filled.
        _statsDescriptionObj.createStatsDescriptionMap();
    }

    /**
     * Returns nothing; it only puts each statistic's default value into the map. Callers that need
     * a full reset must clear the map first, as restoreDefaultStats does.
     */
    private void getDefaults() {
        _statsSelectionMap.put(StatisticsSelectionObject.HISTOGRAM,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.HISTOGRAM));
        _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_DISTINCT,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.PERCENT_DISTINCT));
        _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_NULL,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.PERCENT_NULL));
        _statsSelectionMap.put(StatisticsSelectionObject.MAX,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MAX));
        _statsSelectionMap.put(StatisticsSelectionObject.MIN,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MIN));
        _statsSelectionMap.put(StatisticsSelectionObject.AVG,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.AVG));
        _statsSelectionMap.put(StatisticsSelectionObject.STDDEV,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.STDDEV));
        _statsSelectionMap.put(StatisticsSelectionObject.VARIANCE,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.VARIANCE));
        _statsSelectionMap.put(StatisticsSelectionObject.KURTOSIS,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.KURTOSIS));
        _statsSelectionMap.put(StatisticsSelectionObject.MEDIAN,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MEDIAN));
        _statsSelectionMap.put(StatisticsSelectionObject.MODE_SAMPLED,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MODE_SAMPLED));
        _statsSelectionMap.put(StatisticsSelectionObject.MODE_ALL,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MODE_ALL));
        _statsSelectionMap.put("MODE_FUNCTION",
                               StatisticsSelectionObject.getDefaultStatsValue("MODE_FUNCTION"));
        _statsSelectionMap.put(StatisticsSelectionObject.SKEWNESS,
                               StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.SKEWNESS));
    }

    public void restoreDefaultStats() {
        // Clearing first drops any key written through setSelectedStatistic that is not in the
        // default list, so only default entries remain.
        _statsSelectionMap.clear();
        getDefaults();
        // The table model is not refreshed here; the restore link handler rebuilds it afterwards
        // with the current search text.
        _statsDescriptionObj.createStatsDescriptionMap();
    }

    /**
     * Plain names are stored as given. HTML hyperlink names are unwrapped, and only the two mode
     * links are accepted; they set "MODE_FUNCTION", not MODE_SAMPLED or MODE_ALL.
     */
    public void setSelectedStatistic(String stats, Boolean selected) {
        if (!HTMLStringUtils.isHtmlHyperLink(stats)) {
            _statsSelectionMap.put(stats, selected);
            // Selecting PERCENT_DISTINCT forces PERCENT_NULL on, but deselecting it leaves
            // PERCENT_NULL unchanged. For example, (PERCENT_DISTINCT, true) leaves both true, and
            // a later (PERCENT_DISTINCT, false) leaves PERCENT_NULL true.
            if (stats.equals(StatisticsSelectionObject.PERCENT_DISTINCT) &&
                selected)
                _statsSelectionMap.put(StatisticsSelectionObject.PERCENT_NULL,
                                       selected);
            return;
        }

        String statsHyperLinkText = HTMLStringUtils.unWrapInHtml(stats);
        if (statsHyperLinkText.equals(StatisticsSelectionObject.MODE_SAMPLED) ||
            statsHyperLinkText.equals(StatisticsSelectionObject.MODE_ALL))
            _statsSelectionMap.put("MODE_FUNCTION",
                                   selected);
        else
            assert false;


    }

    /**
     * Unknown names and null values both read as false, so callers never need a null check.
     */
    public boolean isStatsSelected(String stats) {
        Boolean result = _statsSelectionMap.get(stats);
        if (result == null)
            return false;
        else
            return result.booleanValue();
    }

    public void initUI() {
        // The link text is HTML-wrapped so the label renders as a hyperlink.
        _restoreDefaults =
                new JLabel(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.RESTORE_DEFAULTS_LINK));
        _restoreDefaults.setToolTipText(StatisticsSelectionObject.RESTORE_DEFAULTS_LINK_TOOLTIP);
        _restoreDefaults.addMouseListener(new MouseAdapter() {

                    public void mouseClicked(final MouseEvent e) {
                        // Only events with a click count of 1 open the confirmation. The second
                        // event of a double click has a count of 2 and is ignored, so one double
                        // click asks only once.
                        if (e.getClickCount() == 1) {
                            final boolean doReset =
                                MessageDialog.confirm(SwingUtils.getAncestorDialog(StatisticsSelectionPanel.this),
                                                      StatisticsSelectionObject.RESTORE_DEFAULT_SETTINGS_CONFIRM_MSG,
                                                      StatisticsSelectionObject.RESTORE_DEFAULT_SETTINGS_CONFIRM_TITLE,
                                                      null);
                            if (doReset == true) {
                                restoreDefaultStats();
                                // Rebuilding with the current search field text keeps the user's
                                // filter in place after the reset.
                                _statsDescriptionObj.createFilteredStatisticsTableModel(getSearchField().getText(),
                                                                                        _statsDescriptionObj.getStatistics());

                            }
                        }
                    }
                });

        addControlBarComponents(_restoreDefaults);

        // The panel is passed in so the table model can reach the selection methods.
        DataProfileStatisticsTableModel tableModel =
            new DataProfileStatisticsTableModel(_statsDescriptionObj.getStatistics(),
                                                StatisticsSelectionObject.getColNames(),
                                                this);
        _statsDescriptionObj.setupStatisticsTable(tableModel);
        addMouseListener();
        _statsDescriptionObj.setupSearchField();
    }

    /**
     * Handles single clicks on the statistics table, but only on the HTML mode link rows in the
     * second column. It opens a mode dialog and, if the user accepts a different mode, swaps the
     * sampled and all flags.
     */
    private void addMouseListener() {
        this.getTable().addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent me) {
                        if (me.getClickCount() == 1) {
                            JTable table = (JTable)me.getSource();
                            int row = table.getSelectedRow();
                            // View indices are converted to model indices because sorting or
                            // column moves can make the two differ.
                            int columnIndex =
                                table.convertColumnIndexToModel(table.getSelectedColumn());

                            int modelRowIndex = table.convertRowIndexToModel(row);
                            TableModel model = table.getModel();
                            // Clicks outside the column whose name matches the second entry of
                            // getColNames are ignored.
                            if (!model.getColumnName(columnIndex).equals(StatisticsSelectionObject.getColNames().elementAt(1)))
                                return;

                            String statName =
                                (String)model.getValueAt(modelRowIndex, columnIndex);
                            // Mode rows hold their names wrapped in HTML, so the comparison uses
                            // the wrapped form of each constant.
                            if (statName.equals(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.MODE_SAMPLED)) ||
                                statName.equals(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.MODE_ALL))) {
                                // The dialog opens preset to the current mode: sampled if
                                // MODE_SAMPLED is selected, and otherwise all.
                                boolean modeIsSampled =
                                    isStatsSelected(StatisticsSelectionObject.MODE_SAMPLED) ?
                                    true : false;
                                DataProfileModeSelectionPanel modeSelectionPanel =
                                    new DataProfileModeSelectionPanel(modeIsSampled);

                                DialogHelper dialogHelper =
                                    new DialogHelper(modeSelectionPanel);
                                boolean ok =
                                    dialogHelper.showAsDialog(StatisticsSelectionPanel.this);
                                if (ok) {
                                    boolean selectedMode =
                                        modeSelectionPanel.isSampledMode();
                                    // If the user confirms the mode already in use, nothing is
                                    // written or rebuilt. For example, going from sampled to all
                                    // sets MODE_ALL true and MODE_SAMPLED false.
                                    if (modeIsSampled != selectedMode) {
                                        if (selectedMode) {
                                            // These calls pass plain names, so they take the
                                            // non-link branch of setSelectedStatistic and leave
                                            // "MODE_FUNCTION" untouched.
                                            setSelectedStatistic(StatisticsSelectionObject.MODE_ALL,
                                                                 false);
                                            setSelectedStatistic(StatisticsSelectionObject.MODE_SAMPLED,
                                                                 true);

                                        } else {
                                            setSelectedStatistic(StatisticsSelectionObject.MODE_ALL,
                                                                 true);
                                            setSelectedStatistic(StatisticsSelectionObject.MODE_SAMPLED,
                                                                 false);
                                        }
                                        // The description map is rebuilt before the filtered
                                        // model, and the current search text is reused so the
                                        // visible rows keep their filter.
                                        _statsDescriptionObj.createStatsDescriptionMap();
                                        _statsDescriptionObj.createFilteredStatisticsTableModel(getSearchField().getText(),
                                                                                                _statsDescriptionObj.getStatistics());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new StatsSelection from the map, one flag per statistic; any key missing from the
     * map becomes false through isStatsSelected.
     */
    public StatsSelection getResults() {
        StatsSelection statsSelection = new StatsSelection();
        statsSelection.setHistogram(isStatsSelected(StatisticsSelectionObject.HISTOGRAM));
        statsSelection.setPercentdistinct(isStatsSelected(StatisticsSelectionObject.PERCENT_DISTINCT));
        statsSelection.setPercentnull(isStatsSelected(StatisticsSelectionObject.PERCENT_NULL));
        statsSelection.setMax(isStatsSelected(StatisticsSelectionObject.MAX));
        statsSelection.setMin(isStatsSelected(StatisticsSelectionObject.MIN));
        statsSelection.setAvg(isStatsSelected(StatisticsSelectionObject.AVG));
        statsSelection.setStd(isStatsSelected(StatisticsSelectionObject.STDDEV));
        statsSelection.setVar(isStatsSelected(StatisticsSelectionObject.VARIANCE));
        statsSelection.setKurtosis(isStatsSelected(StatisticsSelectionObject.KURTOSIS));
        statsSelection.setMedian(isStatsSelected(StatisticsSelectionObject.MEDIAN));
        statsSelection.setModesampled(isStatsSelected(StatisticsSelectionObject.MODE_SAMPLED));
        statsSelection.setModeall(isStatsSelected(StatisticsSelectionObject.MODE_ALL));
        statsSelection.setMode(isStatsSelected("MODE_FUNCTION"));
        statsSelection.setSkewness(isStatsSelected(StatisticsSelectionObject.SKEWNESS));
        return statsSelection;
    }

    /**
     * Always reports success; no validation is done here.
     */
    public boolean doWork() {

        return true;
    }

    /**
     * The panel itself is the table panel that interface callers reach.
     */
    public DataMinerTablePanel getDataMinerTablePanel() {
        return this;
    }

    /**
     * Always false, so selections stay editable.
     */
    public boolean isReadOnly() {
        return false;
    }
}
