/*
 * Reads and writes the association-rules viewer settings in an IDE preferences HashStructure found
 * or created under this class's name. Column flags, item-set values and the fetch size use typed
 * put and get calls with defaults. Filter bounds are stored as strings, in which the marker "NULL"
 * stands for an unset bound and reads back as a Java null. updateRulesFilterValuesFromSettings
 * copies sticky filter ranges from an enabled RulesFilterSetting into those bounds.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.util.List;

import oracle.dmt.dataminer.DataMinerPreferenceSettings;
import oracle.dmt.dataminer.core.model.ar.RulesFilterSetting;
import oracle.dmt.dataminer.core.model.ar.filter.FilterOn;
import oracle.dmt.dataminer.core.model.ar.filter.FilterRule;
import oracle.dmt.dataminer.core.model.common.Range;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;

public class ARPreferences extends DataMinerPreferenceSettings {

    /**
     * The class's full name is the key under which this settings block is kept in the global
     * preferences.
     */
    private static final String DATA_KEY = ARPreferences.class.getName();
    /**
     * The stored key text differs from the constant's name; changing either string orphans values
     * already saved under the old key.
     */
    private static final String SHOW_RULE_COLUMN = "show_aggregate_column";
    private static final String SHOW_ANTECEDENT_COLUMN = "show_antecedent_column";
    private static final String SHOW_CONSEQUENT_COLUMN = "show_consequent_column";
    private static final String SHOW_ITEMSET_ANTECEDENT_COLUMN = "show_itemset_antecedent_column";
    private static final String SHOW_ITEMSET_CONSEQUENT_COLUMN = "show_itemset_consequent_column";
    private static final String SHOW_AVERAGE_COLUMN = "show_average_column";
    private static final String SHOW_AVERAGE_METRIC_DETAILS_COLUMN = "show_average_metric_details_column";
    private static final String SAVE_RULES_SELECTED_METRIC_DETAIL = "save_r_selected_metric_details";
    private static final String SAVE_RULES_SELECTED_ALL_RULES = "save_r_selected_all_rules";

    private static final String MAX_CONFIDENCE = "confidence_max";
    private static final String MIN_CONFIDENCE = "confidence_min";
    private static final String MAX_ITEMS_IN_RULE = "items_max";
    private static final String MIN_ITEMS_IN_RULE = "items_min";
    private static final String MAX_LIFT = "lift_max";
    private static final String MIN_LIFT = "lift_min";
    private static final String MAX_SUPPORT = "support_max";
    private static final String MIN_SUPPORT = "support_min";
    
    /**
     * Marks an absent bound. setStringValue writes it for a null value, and the max getters use it
     * as their default, so the max bounds start unset.
     */
    private static final String NULL = "NULL";
    
    /**
     * Defaults are strings because they go through getString and are parsed exactly like stored
     * values.
     */
    private static final String DEFAULT_LIFT_MIN = "2.0";
    private static final String DEFAULT_SUPPORT_MIN = "0.01";
    private static final String DEFAULT_CONFIDENCE_MIN = "0.1";
    private static final String DEFAULT_ITEMS_IN_RULE_MIN = "1";
    private static final String DEFAULT_ITEMS_IN_RULE_MAX = "10";
    
    private static final String ITEMSET_MAX_ITEMS = "itemset_max_items";
    private static final String ITEMSET_MIN_SUPPORT = "itemset_min_support";
    
    private static final int DEFAULT_ITEMSET_MAX_ITEMS = 10;
    private static final double DEFAULT_ITEMSET_MIN_SUPPORT = 1.0;

    private static final String FIND_ITEMS_FETCH_SIZE = "find_items_fetch_size";
    private static final Integer DEFAULT_FIND_ITEMS_FETCH_SIZE = 100;
    
    /**
     * Private; instances come only from getInstance.
     */
    private ARPreferences(HashStructure hash) {
        super(hash);
    }
    
    public void setShowRuleColumn(boolean showAggregateColumn) {
        _hash.putBoolean(SHOW_RULE_COLUMN, showAggregateColumn);
    }

    public boolean getShowRuleColumn() {
        return (_hash.getBoolean(SHOW_RULE_COLUMN, false));
    }    
    
    public void setShowAntecedentColumn(boolean showAntecedentColumn) {
        _hash.putBoolean(SHOW_ANTECEDENT_COLUMN, showAntecedentColumn);
    }

    public boolean getShowAntecedentColumn() {
        return (_hash.getBoolean(SHOW_ANTECEDENT_COLUMN, false));
    }
    
    public void setShowConsequentColumn(boolean showConsequentColumn) {
        _hash.putBoolean(SHOW_CONSEQUENT_COLUMN, showConsequentColumn);
    }

    public boolean getShowConsequentColumn() {
        // This column flag defaults to shown; every other column flag here defaults to hidden.
        return (_hash.getBoolean(SHOW_CONSEQUENT_COLUMN, true));
    }
    
    public void setShowItemsetAntecedentColumn(boolean showItemsetAntecedentColumn) {
        _hash.putBoolean(SHOW_ITEMSET_ANTECEDENT_COLUMN, showItemsetAntecedentColumn);
    }

    public boolean getShowItemsetAntecedentColumn() {
        return (_hash.getBoolean(SHOW_ITEMSET_ANTECEDENT_COLUMN, false));
    }
       
        
    public void setShowItemsetConsequentColumn(boolean showItemsetConsequentColumn) {
        _hash.putBoolean(SHOW_ITEMSET_CONSEQUENT_COLUMN, showItemsetConsequentColumn);
    }

    public boolean getShowItemsetConsequentColumn() {
        return (_hash.getBoolean(SHOW_ITEMSET_CONSEQUENT_COLUMN, false));
    }
    
    public void setShowAverageColumn(boolean showAverageColumn) {
        _hash.putBoolean(SHOW_AVERAGE_COLUMN, showAverageColumn);
    }

    public boolean getShowAverageColumn() {
        return (_hash.getBoolean(SHOW_AVERAGE_COLUMN, false));
    }
    
    public void setShowAverageMetricDetailsColumn(boolean showAverageMetricDetailsColumn) {
        _hash.putBoolean(SHOW_AVERAGE_METRIC_DETAILS_COLUMN, showAverageMetricDetailsColumn);
    }

    public boolean getShowAverageMetricDetailsColumn() {
        return (_hash.getBoolean(SHOW_AVERAGE_METRIC_DETAILS_COLUMN, false));
    }
    
    public void setSaveRulesSelectedMetricDetails(ARMetricDetailsType metricDetails) {
        // Stores the constant name, not its localized label, so the choice survives a locale
        // change; a null argument throws NullPointerException.
        _hash.putString(SAVE_RULES_SELECTED_METRIC_DETAIL, metricDetails.name());
    }

    public ARMetricDetailsType getSaveRulesSelectedMetricDetails() {
        // valueOf throws IllegalArgumentException if the stored text is not an exact constant
        // name.
        return ARMetricDetailsType.valueOf(_hash.getString(SAVE_RULES_SELECTED_METRIC_DETAIL, ARMetricDetailsType.STANDARD.name()));
    }
    
    public void setSaveRulesSelectedAllRules(boolean isSelected) {
        _hash.putBoolean(SAVE_RULES_SELECTED_ALL_RULES, isSelected);
    }

    public boolean getSaveRulesSelectedAllRules() {
        return (_hash.getBoolean(SAVE_RULES_SELECTED_ALL_RULES, true));
    }

    
    public void setMinLift(Number minLift) {
        setStringValue(MIN_LIFT, minLift);
    }

    public Double getMinLift() {
        return getDoubleValue(MIN_LIFT, DEFAULT_LIFT_MIN);
    }    

    public void setMaxLift(Number maxLift) {
        setStringValue(MAX_LIFT, maxLift);
    }

    public Double getMaxLift() {
        // With "NULL" as the default, there is no max lift until one is saved.
        return getDoubleValue(MAX_LIFT, NULL);
    }    
    
    /**
     * Pass an integral type: a Double such as 3.0 is stored as "3.0", which Integer.parseInt in
     * getIntegerValue rejects.
     */
    public void setMaxItems(Number maxItems) {
        setStringValue(MAX_ITEMS_IN_RULE, maxItems);
    }

    public Integer getMaxItems() {
        // With no saved values, the items-in-rule bounds are 1 to 10.
        return getIntegerValue(MAX_ITEMS_IN_RULE, DEFAULT_ITEMS_IN_RULE_MAX);
    }
    
    
    public void setMinItems(Number minItems) {
        setStringValue(MIN_ITEMS_IN_RULE, minItems);
    }

    public Integer getMinItems() {
        return getIntegerValue(MIN_ITEMS_IN_RULE, DEFAULT_ITEMS_IN_RULE_MIN);
    }

    public void setMinSupport(Number minSupport) {        
        setStringValue(MIN_SUPPORT, minSupport);
    }
    
    public Double getMinSupport() {
        return getDoubleValue(MIN_SUPPORT, DEFAULT_SUPPORT_MIN);
    }
    
    public void setMaxSupport(Number maxSupport) {        
        setStringValue(MAX_SUPPORT, maxSupport);
    }    
    
    public Double getMaxSupport() {
        return getDoubleValue(MAX_SUPPORT, NULL);
    }
    
    public void setMinConfidence(Number minConfidence) {        
        setStringValue(MIN_CONFIDENCE, minConfidence);
    }
    
    public Double getMinConfidence() {
        return getDoubleValue(MIN_CONFIDENCE, DEFAULT_CONFIDENCE_MIN);
    }
    
    public void setMaxConfidence(Number maxConfidence) {        
        setStringValue(MAX_CONFIDENCE, maxConfidence);
    }    
    
    public Double getMaxConfidence() {
        return getDoubleValue(MAX_CONFIDENCE, NULL);
    }    
    
    // Helper methods

    private void setStringValue(String key, Number value) {
        // Clearing a bound stores the marker: setMaxLift(null) writes "NULL", and getMaxLift then
        // returns null.
        String s = NULL;
        if (value != null) {
            // Number.toString keeps the value's own form: a Double 2.5 is stored as "2.5" and an
            // Integer 3 as "3".
            s = value.toString();
        }
        _hash.putString(key, s);
    }
    
    private Double getDoubleValue(String key, String defaultValue) {
        String s = _hash.getString(key, defaultValue);
        Double d = null;
        if (!NULL.equals(s)) {
            // Any text other than the marker must parse, or a NumberFormatException reaches the
            // caller.
            d = Double.parseDouble(s);
        }
        return d;
    }
    
    private Integer getIntegerValue(String key, String defaultValue) {
        String s = _hash.getString(key, defaultValue);
        Integer i = null;
        if (!NULL.equals(s)) {
            i = Integer.parseInt(s);
        }
        return i;
    }
    
    public void updateRulesFilterValuesFromSettings(RulesFilterSetting filter) {

        // A disabled filter leaves all stored bounds unchanged.
        if (filter.isFilterEnabled()) {

            List<FilterRule> rules = filter.getFilters();

            for (FilterRule rule : rules) {

                FilterOn filterType = rule.getFilterOn();

                // Only sticky rules are persisted; other rules are skipped.
                if (rule.isStickyFilter()) {

                    if (FilterOn.LIFT.equals(filterType)) {

                        Range<Double> range = rule.getRange();
                        this.setMinLift(range.getMin());
                        // For a min-only range, the stored max keeps its previous value. For
                        // example, with a saved max lift of 5.0, a sticky lift filter with only
                        // min 3.0 leaves min 3.0 and max 5.0.
                        if (!range.isOnlyMin()) {
                            this.setMaxLift(range.getMax());
                        }

                    } else if (FilterOn.SUPPORT.equals(filterType)) {

                        Range<Double> range = rule.getRange();
                        this.setMinSupport(range.getMin());
                        if (!range.isOnlyMin()) {
                            this.setMaxSupport(range.getMax());
                        }                        

                    } else if (FilterOn.CONFIDENCE.equals(filterType)) {

                        Range<Double> range = rule.getRange();
                        this.setMinConfidence(range.getMin());
                        if (!range.isOnlyMin()) {
                            this.setMaxConfidence(range.getMax());
                        }

                    } else if (FilterOn.ITEMS_IN_RULE.equals(filterType)) {
                        // Both bounds are written whether or not the range is min-only; a null
                        // bound is stored as "NULL".
                        Range<Integer> range = rule.getRange();
                        this.setMinItems(range.getMin());
                        this.setMaxItems(range.getMax());
                    }
                }
            }
        }
    }
       
    // item set defaults
     public void setItemSetMaxItems(int maxItems) {
        _hash.putInt(ITEMSET_MAX_ITEMS, maxItems);  
     }
     
     public int getItemSetMaxItems() {
         return (_hash.getInt(ITEMSET_MAX_ITEMS, DEFAULT_ITEMSET_MAX_ITEMS));
     }
     
     public void setItemSetMinSupport(double minSupport) {
        _hash.putDouble(ITEMSET_MIN_SUPPORT, minSupport);  
     }
     
     public double getItemSetMinSupport() {
         return (_hash.getDouble(ITEMSET_MIN_SUPPORT, DEFAULT_ITEMSET_MIN_SUPPORT));
     }

     public void setFindItemsFetchSize(Integer fetchSize) {
        // The Integer is unboxed for putInt, so passing null throws NullPointerException.
        _hash.putInt(FIND_ITEMS_FETCH_SIZE, fetchSize);
     }

     public Integer getFindItemsFetchSize() {
         return (_hash.getInt(FIND_ITEMS_FETCH_SIZE, DEFAULT_FIND_ITEMS_FETCH_SIZE));
     }

    /**
     * Each call wraps the structure returned by findOrCreate in a new ARPreferences object.
     */
    public static ARPreferences getInstance() {    
        HashStructure prefs = findOrCreate(Preferences.getPreferences(), DATA_KEY);
        return(new ARPreferences(prefs));
    }
    

}
