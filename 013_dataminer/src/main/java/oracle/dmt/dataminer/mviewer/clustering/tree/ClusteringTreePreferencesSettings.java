/*
 * Stores the clustering tree viewer's display options as typed values in one HashStructure, found
 * or created under DATA_KEY in a PropertyStorage. The options are the node header, layout
 * direction, the two display lengths, the three top-N attribute counts and rule wrapping. Callers
 * get an instance through getInstance, over either the global IDE preferences or a given storage.
 * Each setter writes straight into that structure, and each getter falls back to a fixed default
 * when the key is absent.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Typed view over the HashStructure of the clustering tree viewer's preferences, kept under
 * DATA_KEY. Every getter supplies a default when its key has never been written.
 */
public class ClusteringTreePreferencesSettings extends HashStructureAdapter {

    // Data Key for retrieving the settings
    private static final String DATA_KEY = "oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreePreferencesSettings";

    // Keys for accessing data. The two display lengths are the names the tree editor listens for.
    protected static final String SHOW_NODE_DETAIL_HEADER = "showNodeDetailHeader";
    protected static final String HORIZONTAL_LAYOUT = "horizontalLayout";
    protected static final String MAX_ATTRIBUTE_DISPLAY_LENGTH = "treeNodeAttributeMaxLength";
    protected static final String MAX_VALUE_DISPLAY_LENGTH = "treeNodeAttributeMaxValLength";
    protected static final String TOP_N_CENTROID_ATTRIBUTES = "topNCentroidAttributes";
    protected static final String TOP_N_RULE_ATTRIBUTES = "topNRuleAttributes";
    protected static final String TOP_N_IMPORTANCE_ATTRIBUTES = "topNImportanceAttributes";
    protected static final String WRAP_NODE_RULES = "wrapNodeRules";

    // Defaults. The display lengths lie in 5..50 and the rule and importance counts in 0..10,
    // 0 standing for all attributes.
    protected static final int MAX_DISPLAY_LENGTH_DEFAULT = 25;
    protected static final int TOP_N_CENTROID_ATTRIBUTES_DEFAULT = 10;
    protected static final int TOP_N_RULE_ATTRIBUTES_DEFAULT = 5;
    protected static final int TOP_N_IMPORTANCE_ATTRIBUTES_DEFAULT = 10;

    /**
     * Reads from the global IDE preferences rather than a panel's property storage.
     */
    public static ClusteringTreePreferencesSettings getInstance() {
        return getInstance(Preferences.getPreferences());
    }

    /**
     * Private, so each instance wraps the structure that getInstance looks up under DATA_KEY.
     */
    private ClusteringTreePreferencesSettings(HashStructure hash) {
        super(hash);
    }

    public static ClusteringTreePreferencesSettings getInstance(PropertyStorage ps) {
        // findOrCreate gives the nested structure stored under DATA_KEY and creates it when
        // absent, so a storage that has never been written to yields all the defaults.
        return new ClusteringTreePreferencesSettings(findOrCreate(ps, DATA_KEY));
    }

    public void setShowNodeDetailHeader(boolean value) {
        _hash.putBoolean(SHOW_NODE_DETAIL_HEADER, value);
    }

    public boolean isShowNodeDetailHeader() {
        // Defaults to true, so the header shows until it is switched off.
        return _hash.getBoolean(SHOW_NODE_DETAIL_HEADER, true);
    }

    /**
     * Writes HORIZONTAL_LAYOUT, the key isHorizontalLayout reads, even though the two method names
     * differ.
     */
    public void setHorizontalOrientation(boolean value) {
        _hash.putBoolean(HORIZONTAL_LAYOUT, value);
    }

    public boolean isHorizontalLayout() {
        // False when the key has never been written.
        return _hash.getBoolean(HORIZONTAL_LAYOUT, false);
    }

    public void setMaxAttributeDisplayLength(int value) {
        _hash.putInt(MAX_ATTRIBUTE_DISPLAY_LENGTH, value);
    }

    public int getMaxAttributeDisplayLength() {
        // Shares the default of 25 with getMaxValueDisplayLength, so both lengths start out equal.
        return _hash.getInt(MAX_ATTRIBUTE_DISPLAY_LENGTH, MAX_DISPLAY_LENGTH_DEFAULT);
    }

    public void setMaxValueDisplayLength(int value) {
        _hash.putInt(MAX_VALUE_DISPLAY_LENGTH, value);
    }

    public int getMaxValueDisplayLength() {
        return _hash.getInt(MAX_VALUE_DISPLAY_LENGTH, MAX_DISPLAY_LENGTH_DEFAULT);
    }

    public void setTopNCentroidAttributes(int value) {
        _hash.putInt(TOP_N_CENTROID_ATTRIBUTES, value);
    }

    public int getTopNCentroidAttributes() {
        // Defaults to 10 centroid attributes.
        return _hash.getInt(TOP_N_CENTROID_ATTRIBUTES, TOP_N_CENTROID_ATTRIBUTES_DEFAULT);
    }

    public void setTopNRuleAttributes(int value) {
        _hash.putInt(TOP_N_RULE_ATTRIBUTES, value);
    }

    public int getTopNRuleAttributes() {
        // Defaults to 5, and a stored 0 stands for all attributes, so a caller must treat 0 as "no
        // limit" rather than as "show none".
        return _hash.getInt(TOP_N_RULE_ATTRIBUTES, TOP_N_RULE_ATTRIBUTES_DEFAULT);
    }

    public void setTopNImportanceAttributes(int value) {
        _hash.putInt(TOP_N_IMPORTANCE_ATTRIBUTES, value);
    }

    public int getTopNImportanceAttributes() {
        // Defaults to 10, the top of the 0..10 range.
        return _hash.getInt(TOP_N_IMPORTANCE_ATTRIBUTES, TOP_N_IMPORTANCE_ATTRIBUTES_DEFAULT);
    }

    public void setWrapNodeRules(boolean value) {
        _hash.putBoolean(WRAP_NODE_RULES, value);
    }

    public boolean getWrapNodeRules() {
        // False when never set, so node rules are not wrapped by default.
        return _hash.getBoolean(WRAP_NODE_RULES, false);
    }
}
