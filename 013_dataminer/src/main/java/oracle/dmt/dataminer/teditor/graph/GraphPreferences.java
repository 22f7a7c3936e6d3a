package oracle.dmt.dataminer.teditor.graph;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/*
 * The graph preferences for the graph editor.
 */
class GraphPreferences extends HashStructureAdapter {
    /**
     * The data key.
     */
    private static final String DATA_KEY = "oracle.dmt.dataminer.teditor.graph.GraphPreferences";

    static GraphPreferences getInstance() {
        // This reads from the IDE's global preferences storage.
        return getInstance(Preferences.getPreferences());
    }
    /**
     * Creates a new instance.
     * @param structure the structure to wrap as the graph preferences
     */
    private GraphPreferences(HashStructure structure) {
        super(structure);
    }

    /**
     * Returns the graph preferences for the preferences storage.
     * @param storage the storage
     * @return the graph preferences for the preferences storage
     */
    public static GraphPreferences getInstance(PropertyStorage storage) {
        // Each call wraps a new adapter around the structure found or created under DATA_KEY.
        // Separate instances therefore read and write the same stored values.
        return new GraphPreferences(
            findOrCreate(storage, DATA_KEY));
    }

    // show bin for nulls on graphing of single valued attributes
    public static final String SHOW_NULLS_BIN = "show_nulls_bin";

    public boolean isShowNullsBin() {
        // Defaults apply only while no value is stored. The nulls bins default to off, while
        // side-by-side layout and views default to on.
        return _hash.getBoolean(SHOW_NULLS_BIN, false);
    }

    public void setShowNullsBin(boolean b) {
        _hash.putBoolean(SHOW_NULLS_BIN, b);
    }

    // lay out the graph side by side

    public static final String USE_SIDE_BY_SIDE_GRAPH = "use_side_by_side_graph";

    public boolean isUseSideBySideGraph() {
        return _hash.getBoolean(USE_SIDE_BY_SIDE_GRAPH, true);
    }

    public void setUseSideBySideGraph(boolean b) {
        _hash.putBoolean(USE_SIDE_BY_SIDE_GRAPH, b);
    }

    // use views for graphing

    public static final String USE_VIEW = "use_view";

    public boolean isUseView() {
        return _hash.getBoolean(USE_VIEW, true);
    }

    public void setUseView(boolean b) {
        _hash.putBoolean(USE_VIEW, b);
    }

    // show bin for nulls on graphing of groupby values

    public static final String SHOW_GROUPBY_NULLS_BIN = "show_groupby_nulls_bin";

    public boolean isShowGroupByNullsBin() {
        return _hash.getBoolean(SHOW_GROUPBY_NULLS_BIN, false);
    }

    public void setShowGroupByNullsBin(boolean b) {
        _hash.putBoolean(SHOW_GROUPBY_NULLS_BIN, b);
    }


    // graph panel width

    public static final String GRAPH_PANEL_WIDTH = "graph_panel_width";

    public int getGraphPanelWidth() {
        // The value is 300 until a width is stored. No range check is made, so zero or negative
        // widths are kept as given.
        return _hash.getInt(GRAPH_PANEL_WIDTH, 300);
    }

    public void setGraphPanelWidth(int w) {
        _hash.putInt(GRAPH_PANEL_WIDTH, w);
    }

    // graph panel height

    public static final String GRAPH_PANEL_HEIGHT = "graph_panel_height";

    /**
     * This reads what setGraphPanelHeight stores and returns 300 until a height has been saved.
     */
    public int getGraphPanelHeigh() {
        return _hash.getInt(GRAPH_PANEL_HEIGHT, 300);
    }

    public void setGraphPanelHeight(int w) {
        _hash.putInt(GRAPH_PANEL_HEIGHT, w);
    }

}
