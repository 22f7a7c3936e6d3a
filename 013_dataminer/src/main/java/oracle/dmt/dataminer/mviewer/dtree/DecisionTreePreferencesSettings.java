/*
 * Gives typed get and set methods for the decision tree viewer settings, which are kept in one
 * HashStructure found or created under DATA_KEY in a PropertyStorage. Each getter reads its key
 * and falls back to a default when the key is absent. The defaults are true for histogram, detail
 * header and root order sorting, false for horizontal layout and both wrap flags, and 25 for the
 * maximum target display length.
 */
package oracle.dmt.dataminer.mviewer.dtree;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Adapter whose _hash field holds the values; instances are made only through the getInstance
 * factories.
 */
public class DecisionTreePreferencesSettings extends HashStructureAdapter {

    // Data Key for retrieving the settings
    private static final String DATA_KEY = "oracle.dmt.dataminer.mviewer.dtree.DecisionTreeViewerPreferencesSettings";

    // Keys for accessing data
    protected static final String SHOW_HISTOGRAM = "showHistogram";
    /**
     * Key strings under which each value is stored. Renaming one makes earlier stored values
     * unreachable, and its getter then returns the default.
     */
    protected static final String SHOW_NODE_DETAIL_HEADER = "showNodeDetailHeader";
    protected static final String SORT_BY_ROOT_ORDER = "sortByRootOrder";
    protected static final String HORIZONTAL_LAYOUT = "horizontalLayout";

    protected static final String MAX_TARGET_DISPLAY_LENGTH = "targetValueDisplayMax";

    protected static final String WRAP_NODE_RULES = "wrapNodeRules";
    protected static final String WRAP_NODE_SURROGATE_RULES = "wrapSurrogateRules";

    // Defaults
    protected static final int MAX_TARGET_DISPLAY_LENGTH_DEFAULT = 25;

    /**
     * Uses the IDE's global preferences as the storage.
     */
    public static DecisionTreePreferencesSettings getInstance() {

        final Preferences p = Preferences.getPreferences();
        return DecisionTreePreferencesSettings.getInstance(p);

    }

    private DecisionTreePreferencesSettings(HashStructure _hash) {
        super(_hash);
    }

    /**
     * Every call builds a new adapter; the values live in the structure that findOrCreate
     * supplies, not in the adapter.
     */
    public static DecisionTreePreferencesSettings getInstance(PropertyStorage ps) {
        return new DecisionTreePreferencesSettings(findOrCreate(ps,
                DATA_KEY));
    }

    public void setShowHistogram(boolean value) {
        _hash.putBoolean(SHOW_HISTOGRAM, value);
    }

    public boolean isShowHistogram() {
        return _hash.getBoolean(SHOW_HISTOGRAM, true);
    }

    public void setShowNodeDetailHeader(boolean value) {
        _hash.putBoolean(SHOW_NODE_DETAIL_HEADER, value);
    }

    public boolean isShowNodeDetailHeader() {
        return _hash.getBoolean(SHOW_NODE_DETAIL_HEADER, true);
    }

    public void setSortByRootOrder(boolean value) {
        _hash.putBoolean(SORT_BY_ROOT_ORDER, value);
    }

    public boolean isSortByRootOrder() {
        return _hash.getBoolean(SORT_BY_ROOT_ORDER, true);
    }

    /**
     * Writes the same key that isHorizontalLayout reads, despite the different method name.
     */
    public void setHorizontalOrientation(boolean value) {
        _hash.putBoolean(HORIZONTAL_LAYOUT, value);
    }

    public boolean isHorizontalLayout() {
        return _hash.getBoolean(HORIZONTAL_LAYOUT, false);
    }

    public void setMaxTargetValueDisplayLength(int value) {
        _hash.putInt(MAX_TARGET_DISPLAY_LENGTH, value);
    }

    public int getMaxTargetValueDisplayLength() {
        return _hash.getInt(MAX_TARGET_DISPLAY_LENGTH, MAX_TARGET_DISPLAY_LENGTH_DEFAULT);
    }

    public void setWrapNodeRules(boolean value) {
        _hash.putBoolean(WRAP_NODE_RULES, value);
    }

    public boolean getWrapNodeRules() {
        return _hash.getBoolean(WRAP_NODE_RULES, false);
    }

    public void setWrapNodeSurrogateRules(boolean value) {
        _hash.putBoolean(WRAP_NODE_SURROGATE_RULES, value);
    }

    public boolean getWrapNodeSurrogateRules() {
        return _hash.getBoolean(WRAP_NODE_SURROGATE_RULES, false);
    }

}
