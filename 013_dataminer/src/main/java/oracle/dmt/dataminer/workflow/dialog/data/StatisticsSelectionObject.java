/*
 * Builds, filters and lays out the statistics-choice table of the explore data dialog.
 * createStatsDescriptionMap reads the parent's current selection of each statistic into _statsMap
 * as rows of selected flag, label, description and cost text. getStatistics lays those rows out in
 * a fixed order, and createFilteredStatisticsTableModel keeps the rows whose cell in the search
 * field's chosen category contains the search text. setupStatisticsTable then installs the new
 * model, restores the sort and sizes the columns through getMaxString. setupSearchField makes each
 * search or category change rerun that chain through processFilter, while static members hold
 * per-statistic defaults and the label and cost comparators.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.FontMetrics;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.table.RolloverTableRenderer;

/**
 * Model that handles data/calculations for generating the list of statistics
 * that can be used in the explore data node.
 *
 */
public class StatisticsSelectionObject {
    /** count = distinct */
    public static final String PERCENT_DISTINCT =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_COUNT");
    public static final String PERCENT_NULL =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_NULL");
    /** Maximum */
    public static final String MAX = DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_MAX");
    /** Minimum */
    public static final String MIN = DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_MIN");
    /** Average */
    public static final String AVG = DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_AVG");
    /** Standard Deviation */
    public static final String STDDEV =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_STDDEV");
    /** Variance */
    public static final String VARIANCE =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_VAR");
    /** Kurtosis */
    public static final String KURTOSIS =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_KURT");
    /** Median */
    public static final String MEDIAN =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_MED");
    /** MODE using Sampled Rows */
    public static final String MODE_SAMPLED =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_MODE_SAMPLED");
    /** MODE using all rows */
    public static final String MODE_ALL =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_MODE_ALL");
    /** Skew */
    public static final String SKEWNESS = DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_SKEW");
    /**
     * A plain, unlocalized key used only for the single on/off flag of the mode statistic, as
     * opposed to MODE_SAMPLED and MODE_ALL, which pick which mode variant is shown.
     */
    public static final String MODE_FUNCTION="MODE_FUNCTION";
    /** HISTOGRAM */
    public static final String HISTOGRAM =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_VALUE_HISTOGRAM");

    private static final String DESCRIPTION_COUNT =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_COUNT");
    private static final String DESCRIPTION_NULLS =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_NULL");
    private static final String DESCRIPTION_MAX =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_MAX");
    private static final String DESCRIPTION_MIN =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_MIN");
    private static final String DESCRIPTION_AVG =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_AVG");
    private static final String DESCRIPTION_STDDEV =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_STDDEV");
    private static final String DESCRIPTION_VARIANCE =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_VAR");
    private static final String DESCRIPTION_KURTOSIS =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_KURT");
    private static final String DESCRIPTION_MEDIAN =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_MED");
    private static final String DESCRIPTION_MODE =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_MODE");
    private static final String DESCRIPTION_SKEWNESS =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_SKEW");
    private static final String DESCRIPTION_HISTOGRAM =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_DESCRIPTION_HISTOGRAM");
    
    /**
     * Cost texts shown in the cost column; CostComparator ranks them by comparing against these
     * exact strings, so the cells must hold these same instances' text.
     */
    private static final String LOW_COST =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_COST_LOW");
    private static final String MEDIUM_COST =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_COST_MEDIUM");
    private static final String HIGH_COST =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_COST_HIGH");
    private static final String VERY_HIGH_COST =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_COST_VERY_HIGH");
    private static final String COMP_WITH_TOOLBAR_HEADER =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_HEADER");
        
    public static final String RESTORE_DEFAULTS_LINK =
        DataDialogsLrb.get("DATA_EXPLORE_RESTORE_DEFAULTS");
    public static final String RESTORE_DEFAULTS_LINK_TOOLTIP =
        DataDialogsLrb.get("DATA_EXPLORE_RESTORE_DEFAULTS_TOOL_TOP");
    public static final String RESTORE_DEFAULT_SETTINGS_CONFIRM_MSG =
        DataDialogsLrb.get("DATA_EXPLORE_DEFAULT_SETTINGS_CONFIRM");
    public static final String RESTORE_DEFAULT_SETTINGS_CONFIRM_TITLE =
        DataDialogsLrb.get("DATA_EXPLORE_DEFAULT_SETTINGS_WARNING_TITLE");

    private static final String COLUMN_STATISTICS_NAME =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_TAB_GRID_COLUMN_STATS_VALUE");
    private static final String COLUMN_STATISTICS_DESCRIPTION =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_TAB_GRID_COLUMN_DESCRIPTION");
    private static final String COLUMN_STATISTICS_COST =
        DataDialogsLrb.get("DATA_EXPLORE_STATS_TAB_GRID_COLUMN_COST");    

    /**
     * Indexes into each row built by createStatsDescriptionMap, whose Object[] is ordered selected
     * flag, label, description, cost; they must stay in step with that order and with _colNames.
     */
    public static final int COLUMN_STATS_SELECTED = 0;
    public static final int COLUMN_STATS_VALUE = 1;
    public static final int COLUMN_DESCRIPTION = 2;
    public static final int COLUMN_COST = 3;

    /**
     * Filter codes returned by translateSearchCategoryToConstant; they are numbered apart from the
     * COLUMN_ indexes, so FILTER_STATS_NAME (0) maps to COLUMN_STATS_VALUE (1) in the filter
     * switch.
     */
    public static final int FILTER_STATS_NAME = 0;
    public static final int FILTER_STATS_DESCRIPTION = 1;
    public static final int FILTER_STATS_COST = 2;
    
    /**
     * Shared by every instance and handed out as is by getColNames, so a caller that edits the
     * returned Vector changes the headers for all tables.
     */
    private static Vector<String>       _colNames = new Vector<String>();

    
    static {
        // The empty header belongs to the check-box column at COLUMN_STATS_SELECTED.
        _colNames.add("");
        _colNames.add(COLUMN_STATISTICS_NAME);
        _colNames.add(COLUMN_STATISTICS_DESCRIPTION);
        _colNames.add(COLUMN_STATISTICS_COST);
    }
            
    /**
     * Default on/off state per statistic; keys are the same label constants used as _statsMap
     * keys, plus MODE_FUNCTION.
     */
    private static Map<String, Boolean> defaultStatsSelectionMap = new HashMap<String, Boolean>();
    static {
        defaultStatsSelectionMap.put(HISTOGRAM, true);
        defaultStatsSelectionMap.put(PERCENT_DISTINCT, true);
        defaultStatsSelectionMap.put(PERCENT_NULL, true);
        defaultStatsSelectionMap.put(MAX, true);
        defaultStatsSelectionMap.put(MIN, true);
        defaultStatsSelectionMap.put(AVG, true);
        defaultStatsSelectionMap.put(STDDEV, true);
        defaultStatsSelectionMap.put(VARIANCE, true);
        defaultStatsSelectionMap.put(KURTOSIS, false);
        defaultStatsSelectionMap.put(MEDIAN, true);
        defaultStatsSelectionMap.put(MODE_FUNCTION, true);
        defaultStatsSelectionMap.put(MODE_SAMPLED, true);
        defaultStatsSelectionMap.put(MODE_ALL, false);
        defaultStatsSelectionMap.put(SKEWNESS, false);
    }
    
    public static Boolean getDefaultStatsValue(String statsValue) {
        // Returns null for a label that is not a key here, such as an HTML-wrapped label.
        return defaultStatsSelectionMap.get(statsValue);
    }
    
    /**
     * Holds the same three labels as _searchStrings; setupSearchField builds fresh categories from
     * _searchStrings rather than using this array.
     */
    private static SearchCategory[] _searchCategories =
        new SearchCategory[] { new SearchCategory(COLUMN_STATISTICS_NAME),
                               new SearchCategory(COLUMN_STATISTICS_DESCRIPTION),
                               new SearchCategory(COLUMN_STATISTICS_COST) };
    
    private static String[]             _searchStrings =
        new String[] { COLUMN_STATISTICS_NAME,
                       COLUMN_STATISTICS_DESCRIPTION,
                       COLUMN_STATISTICS_COST };


    private static final CostComparator _costComparator = new CostComparator();
    private static final HypelinkComparator _htmlComparator = new HypelinkComparator();

    public static HypelinkComparator getHtmlComparator() {
    return _htmlComparator;
    }
    
    public static CostComparator getCostComparator() {
        return _costComparator;
    }

    public static SearchCategory[] getSearchCategories(){
        return _searchCategories;
    }
    
    public static Vector<String> getColNames(){
        return _colNames;
    }
            
    public static String[] getSearchStrings(){
        return _searchStrings;
    }
        
    private StatsisticSelection parent = null;
    private Map<Integer, String> _maxStringMap = new HashMap<Integer, String>();
    private Map<String, Object[]> _statsMap = new HashMap<String, Object[]>();
    private DataMinerTablePanel parentPanel = null;

    public StatisticsSelectionObject(StatsisticSelection parent) {
        this.parent = parent;
        this.parentPanel = parent.getDataMinerTablePanel();
    }

    private DataMinerTable getTable() {
        assert parentPanel != null;
        return parentPanel.getTable();
    }

    /**
     * Return the parent search field
     * @return
     */
    public SearchField getSearchField(){
        return parentPanel.getSearchField();
    }

    /**
     * Given a search category, for the statistics table,
     * return an equivalent constant.
     * @param cat - the search category
     * @return equivalent constant
     */
    public synchronized static int
    translateSearchCategoryToConstant(SearchCategory cat) {
        // Categories are matched by label text, so a category built from any of the _searchStrings
        // maps correctly. An unknown label leaves -1, and the assertion only fires when assertions
        // are on.
        int code = -1;
        if (cat.getLabel().equals(COLUMN_STATISTICS_NAME)) {
            code = FILTER_STATS_NAME;
        } else if (cat.getLabel().equals(COLUMN_STATISTICS_DESCRIPTION)) {
            code = FILTER_STATS_DESCRIPTION;
        } else if (cat.getLabel().equals(COLUMN_STATISTICS_COST)) {
            code = FILTER_STATS_COST;
        } else {
            assert false : "Invalid Search Category Code";
        }

        return code;
    }

    /**
     * Create a default statistics selection object which contains all the default
     * values for the statistics.
     * 
     * @return StatsSelection object with the default values for statistics
     */
    public static StatsSelection createDefaultStatsSelection(){
        
        // Each setter gets the Boolean from the defaults map, so every flag here matches that map;
        // row count starts at zero.
        StatsSelection statsSelection = new StatsSelection();
        statsSelection.setHistogram(getDefaultStatsValue(HISTOGRAM));
        statsSelection.setPercentdistinct(getDefaultStatsValue(PERCENT_DISTINCT));
        statsSelection.setPercentnull(getDefaultStatsValue(PERCENT_NULL));
        statsSelection.setMax(getDefaultStatsValue(MAX));
        statsSelection.setMin(getDefaultStatsValue(MIN));
        statsSelection.setAvg(getDefaultStatsValue(AVG));
        statsSelection.setStd(getDefaultStatsValue(STDDEV));
        statsSelection.setVar(getDefaultStatsValue(VARIANCE));
        statsSelection.setKurtosis(getDefaultStatsValue(KURTOSIS));
        statsSelection.setMedian(getDefaultStatsValue(MEDIAN));
        statsSelection.setMode(getDefaultStatsValue(MODE_FUNCTION));
        statsSelection.setModesampled(getDefaultStatsValue(MODE_SAMPLED));
        statsSelection.setModeall(getDefaultStatsValue(MODE_ALL));
        statsSelection.setSkewness(getDefaultStatsValue(SKEWNESS));
        statsSelection.setRowcount(BigInteger.ZERO);
        
        return statsSelection;
    }

    /**
     * Create a map of statistics description for use in the data profile statistics table
     */
    public void createStatsDescriptionMap() {
        
        //Keys are non-html
        if (!_statsMap.isEmpty()){
            // Clearing matters because only one of MODE_SAMPLED and MODE_ALL is put below, so a
            // stale entry for the other variant would otherwise stay in the map.
            _statsMap.clear();
        }
        // Each value must read the parent's selection freshly, since processFilter calls this
        // before every filter to pick up check-box changes.
        _statsMap.put(HISTOGRAM, new Object[] {
                      parent.isStatsSelected(HISTOGRAM),
                      HISTOGRAM,
                      DESCRIPTION_HISTOGRAM,
                      HIGH_COST });
        
        _statsMap.put(PERCENT_DISTINCT, new Object[] {
                      parent.isStatsSelected(PERCENT_DISTINCT),
                      PERCENT_DISTINCT,
                      DESCRIPTION_COUNT,
                      MEDIUM_COST });
        _statsMap.put(PERCENT_NULL, new Object[] {
                      parent.isStatsSelected(PERCENT_NULL),
                      PERCENT_NULL,
                      DESCRIPTION_NULLS,
                      LOW_COST });
        _statsMap.put(MAX,
                      new Object[] { parent.isStatsSelected(MAX), MAX,
                                     DESCRIPTION_MAX, LOW_COST });
        _statsMap.put(MIN,
                      new Object[] { parent.isStatsSelected(MIN), MIN,
                                     DESCRIPTION_MIN, LOW_COST });
        _statsMap.put(AVG, new Object[] {
                      parent.isStatsSelected(AVG), AVG,
                      DESCRIPTION_AVG, LOW_COST });
        _statsMap.put(STDDEV,
                      new Object[] { parent.isStatsSelected(STDDEV),
                                     STDDEV, DESCRIPTION_STDDEV,
                                     LOW_COST });
        _statsMap.put(VARIANCE,
                      new Object[] { parent.isStatsSelected(VARIANCE),
                                     VARIANCE, DESCRIPTION_VARIANCE,
                                     LOW_COST });
        _statsMap.put(KURTOSIS,
                      new Object[] { parent.isStatsSelected(KURTOSIS),
                                     KURTOSIS, DESCRIPTION_KURTOSIS,
                                     HIGH_COST });
        _statsMap.put(MEDIAN, new Object[] {
                      parent.isStatsSelected(MEDIAN),MEDIAN,
                      DESCRIPTION_MEDIAN, MEDIUM_COST });
        
        // Only one MODE entry is listed at a time, depending on whether sampled mode is selected
        if (parent.isStatsSelected(MODE_SAMPLED)){
            // For the mode row the check box reflects MODE_FUNCTION, not the variant key, and the
            // label is HTML-wrapped while the key stays plain. The sampled variant is marked low
            // cost and the all-rows variant very high cost.
            _statsMap.put(MODE_SAMPLED,
                          new Object[] { parent.isStatsSelected(MODE_FUNCTION),
                                         HTMLStringUtils.wrapInHtml(MODE_SAMPLED), DESCRIPTION_MODE, 
                                         LOW_COST });
        } else {
            _statsMap.put(MODE_ALL,
                          new Object[] { parent.isStatsSelected(MODE_FUNCTION),
                                         HTMLStringUtils.wrapInHtml(MODE_ALL), DESCRIPTION_MODE, 
                                         VERY_HIGH_COST });
        }
        
        _statsMap.put(SKEWNESS,
                      new Object[] { parent.isStatsSelected(SKEWNESS), SKEWNESS,
                                     DESCRIPTION_SKEWNESS, HIGH_COST });

    }

    /**
     * Extract the columns data for table rendering.
     * @return Vector data
     */
    public Vector<Vector<Object>> getStatistics() {

        // Each call builds new row Vectors from the current _statsMap, so
        // createStatsDescriptionMap must run first or every row comes out empty.
        Vector<Vector<Object>> data = new Vector<Vector<Object>>();
        List<String> listOfStrings = new ArrayList<String>();

        // Order of table is fixed.
        listOfStrings.add(HISTOGRAM);
        // Fixed display order; a new statistic must be added here as well as in
        // createStatsDescriptionMap to appear in the table.
        listOfStrings.add(PERCENT_DISTINCT);
        listOfStrings.add(PERCENT_NULL);
        listOfStrings.add(MAX);
        listOfStrings.add(MIN);
        listOfStrings.add(AVG);
        listOfStrings.add(STDDEV);
        listOfStrings.add(VARIANCE);
        listOfStrings.add(KURTOSIS);
        listOfStrings.add(MEDIAN);

        //_statsMap does not have any html tags in its keys, so keys are unwrapped on lookup.
        listOfStrings.add(parent.isStatsSelected(MODE_SAMPLED) ? 
                            HTMLStringUtils.wrapInHtml(MODE_SAMPLED) : 
                            HTMLStringUtils.wrapInHtml(MODE_ALL));

        // The mode choice above uses the same isStatsSelected(MODE_SAMPLED) test as
        // createStatsDescriptionMap; if the two disagreed, the lookup below would miss and that
        // row would be an empty Vector.
        listOfStrings.add(SKEWNESS);

        for (String key : listOfStrings) {
            Vector<Object> row = new Vector<Object>();

            // Lookup relies on unWrapInHtml turning the wrapped mode label back into the plain
            // constant used as the map key; other labels are passed through it as well.
            Object[] keyList = _statsMap.get(HTMLStringUtils.unWrapInHtml(key));

            // A missing key still adds an empty row rather than skipping it, so the row count
            // always equals the length of listOfStrings.
            if (keyList != null) {
                for (Object listValue : keyList)
                    row.add(listValue);
            }

            data.add(row);
        }

        return data; // vector of row data
    }

    /**
     * Returns a maximum length string candidate of a column.
     * This will be used for setting the width of the column during runtime.
     * @param column
     * @return
     */
    public String getMaxString(int column) {
        // Results are cached per column for the life of this object, so later rebuilds of
        // _statsMap, such as swapping the mode variant, do not change a width string already
        // computed.
        String maxString = _maxStringMap.get(column);
        String candidateString;

        if (maxString != null)
            return maxString;

        // The map must be filled before the first call; on an empty map the result is null.
        Collection<String> keySet = _statsMap.keySet();

        for (String key : keySet) {
            // The cell is cast to String, so this suits the label, description and cost columns;
            // labels are unwrapped so HTML tags do not count toward the length. For example, if
            // the longest description has 40 characters, that description is returned and cached
            // for COLUMN_DESCRIPTION.
            candidateString = HTMLStringUtils.unWrapInHtml((String) _statsMap.get(key)[column]);

            // Only a strictly longer string replaces the current one, so among equal-length texts
            // the first met in the HashMap's iteration order wins.
            if (maxString == null)
                maxString = candidateString;
            else if (maxString.length() < candidateString.length())
                maxString = candidateString;
        }

        _maxStringMap.put(column, maxString);
        return maxString;
    }

    /**
    *
    * Setup filter search field and add listeners
    *
    **/
    public void setupSearchField() {

        // Clearing first keeps repeated setup from listing each category twice.
        getSearchField().clearCategories();
        SearchCategory cat = null;
        for (int i = 0; i < getSearchStrings().length; i++) {
            cat =
 new SearchCategory(getSearchStrings()[i]);
            getSearchField().addCategory(cat);
            // The first label, the statistic name, becomes the initially chosen category.
            if (i == 0)
                getSearchField().setSelectedCategory(cat);
        }

        // Instantiate Listener and add to Search-Field
        getSearchField().addSearchListener(new SearchListener() {

            public void searchPerformed(SearchEvent se) {
                String txt = se.getSearchText();
                // Both a new search and a change of category rerun the same filter with the
                // current text, so switching category re-filters without retyping.
                processFilter(txt);
            }

            public void searchCategoryChanged(SearchEvent se) {
                String txt = se.getSearchText();
                processFilter(txt);
            }
        });
    }

    //Execute the filter
    private void processFilter(String txt) {
        
        //update statsMap with current tri-state info
        createStatsDescriptionMap();

        // The map is rebuilt just above so the rows carry the latest selection state before they
        // are filtered and put into a new model.
        Vector<Vector<Object>> data = getStatistics();
        createFilteredStatisticsTableModel(txt, data);

    }

    /**
     * Create table model with filter text.
     * 
     * @param txt
     *            : filter text
     * @param data
     *            : data to be filtered
     */
    public void createFilteredStatisticsTableModel(String txt,
                                        Vector<Vector<Object>> data) {

        // Matches the text as a substring of the chosen cell; the flag passed is part of the
        // SearchMatcher API.
        SearchMatcher matcher = SearchMatcher.getSubstringMatcher(txt, true);
        // Row Data
        Vector<Vector<Object>> rowData = new Vector<Vector<Object>>();

        // An empty search text shows every row, and the category switch is skipped.
        boolean show;

        // Show everything
        boolean showAll = (txt.length() > 0) ? false : true;

        // The chosen category decides which cell is tested. An unrecognized category gives -1,
        // hits the default case and hides every row.
        int category =
            translateSearchCategoryToConstant(getSearchField().getSelectedCategory());

        // Each element is one table row, despite the loop name; kept rows are added by reference,
        // not copied.
        for (Vector<Object> column : data) {
            show = true;

            String val = "";
            if (showAll) {
                show = true;
            } else {
                switch (category) {

                case FILTER_STATS_NAME:
                    // The name cell can hold an HTML-wrapped mode label, so the match runs against
                    // that wrapped text.
                    val = (String) column.elementAt(COLUMN_STATS_VALUE);
                    break;

                case FILTER_STATS_DESCRIPTION:
                    val = (String) column.elementAt(COLUMN_DESCRIPTION);

                    break;

                case FILTER_STATS_COST:
                    val = (String) column.elementAt(COLUMN_COST);

                    break;

                default:
                    show = false;
                    assert false : "Invalid item filter category.";
                    break;
                }

                // A null cell is hidden rather than matched; the cast above would throw if the
                // cell held a non-String.
                if (val == null) {
                    show = false;
                } else {
                    if (matcher.matches(val)) {
                        show = true;
                    } else {
                        show = false;
                    }
                }
            }

            // For example, text "cost" with the description category keeps only rows whose
            // description contains it.
            if (show) {
                // The item matched.
                rowData.add(column);
            }
        }

        // Recreate table model
        setupStatisticsTable(new DataProfileStatisticsTableModel(rowData,
                                                                 getColNames(),
                                                                 this.parent));
    }

    /**
     * Replaces the table model and then reapplies sort, selection mode, title and column widths,
     * all of which are set again after setModel.
     */
    public void setupStatisticsTable(DataProfileStatisticsTableModel model) {

        // remember the sorted and ascending or descending order
        int sortColumn = getTable().getSortColumn();
        // With no current sort (-1), sorting falls back to the statistic name column, ascending;
        // otherwise the previous column and direction carry over to the new model.
        boolean sortAscending = true;
        if (sortColumn != -1){
            sortAscending = getTable().isSortAscending();
        }else{
            sortColumn = 1;
        }

        // The model is swapped before sorting and sizing, since the column settings below apply to
        // the columns of this model.
        getTable().setModel(model);

        //apply the sorting order to table
        getTable().setSorted(true);
        if ( sortColumn != -1 ) {
            getTable().setSortColumn(sortColumn, sortAscending);
        }

        // Single selection is set on each rebuild together with the header title.
        getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        parentPanel.setTitle(COMP_WITH_TOOLBAR_HEADER);

        javax.swing.table.TableColumnModel columnModel =
            getTable().getColumnModel();
        javax.swing.table.TableColumn statsSelected =
            columnModel.getColumn(0);
        // The check-box column is given a small preferred width of 5.
        statsSelected.setPreferredWidth(5);

        javax.swing.table.TableColumn statsValue = columnModel.getColumn(1);
        // A plain renderer is set, and its base renderer is read back through the rollover wrapper
        // to get font metrics for the width sums below.
        statsValue.setCellRenderer(new DefaultTableCellRenderer());
        DefaultTableCellRenderer defaultRenderer =
            (DefaultTableCellRenderer)((RolloverTableRenderer)statsValue.getCellRenderer()).getBaseRenderer();
        FontMetrics metrics = defaultRenderer.getFontMetrics(defaultRenderer.getFont());
        // Width is the pixel width of the longest label plus 5; for example, a longest label 120
        // pixels wide gives 125.
        statsValue.setPreferredWidth(metrics.stringWidth(getMaxString(COLUMN_STATS_VALUE)) + 5);

        javax.swing.table.TableColumn statsDescription =
            columnModel.getColumn(2);
        // The description and cost columns are sized the same way from their own longest text,
        // reusing the label column's font metrics.
        int preferredWidth =
            metrics.stringWidth(getMaxString(COLUMN_DESCRIPTION)) + 5;
        statsDescription.setPreferredWidth(preferredWidth);

        javax.swing.table.TableColumn cost = columnModel.getColumn(3);
        preferredWidth = metrics.stringWidth(getMaxString(COLUMN_COST)) + 5;
        cost.setPreferredWidth(preferredWidth);
    }
    
    /**
     * This is used for sorting using HTML text.
     */
    public static class HypelinkComparator implements Comparator {
        /**
         * Compares the plain text of each value, so a wrapped label such as the mode row sorts by
         * its words rather than by its leading tag.
         */
        public int compare(Object o1, Object o2) {
            return HTMLStringUtils.unWrapInHtml(o1.toString()).compareTo(HTMLStringUtils.unWrapInHtml(o2.toString()));
        }
    }

    /**
     * This is used for sorting using Cost text.
     *
     */
    public static class CostComparator implements Comparator {

        /**
         * Orders by cost rank, not alphabetically; for example, a high cost (3) against a low cost
         * (1) returns 1, so low-cost rows sort first ascending.
         */
        public int compare(Object o1, Object o2) {
            int result = 0;
            int val1 = costValue(o1.toString());
            int val2 = costValue(o2.toString());

            if (val1 < val2) {
                result = -1;
            } else if (val1 > val2) {
                result = 1;
            } else {
                result = 0;
            }

            return result;
        }

        private static int costValue(String desc) {
            // Unknown text keeps -1, ranking it below low cost when assertions are off.
            int val = -1;

            if (desc.equals(LOW_COST)) {
                val = 1;
            } else if (desc.equals(MEDIUM_COST)) {
                val = 2;
            } else if (desc.equals(HIGH_COST)) {
                val = 3;
            } else if (desc.equals(VERY_HIGH_COST)) {
                val = 4;
            } else {
                assert (false);
            }
            return val;
        }
    }    
}
