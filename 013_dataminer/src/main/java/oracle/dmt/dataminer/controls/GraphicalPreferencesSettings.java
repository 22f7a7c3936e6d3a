package oracle.dmt.dataminer.controls;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

/**
 * Graph preferences kept in the HashStructure stored under DATA_KEY: the chart style, the depth
 * radius and whether statistics are shown with the graphs.
 */
public class GraphicalPreferencesSettings extends HashStructureAdapter
{
    private static final String DATA_KEY = "oracle.dmt.dataminer.controls.GraphicalPreferencesSettings";
    private static final String GRAPH_STYLE = "graph_style";
    private static final String RADIUS_DEPTH_VALUE = "radius_depth_value";
    private static final String SHOW_STATISTICS = "show_statistics";

    private GraphicalPreferencesSettings(HashStructure hash)
    {
        super(hash);
    }

    public static GraphicalPreferencesSettings getInstance( PropertyStorage propertyStorage )
    {
        return new GraphicalPreferencesSettings(findOrCreate(propertyStorage, DATA_KEY));
    }

    public void setGraphStyle( String graphStyle )
    {
        _hash.putString( GRAPH_STYLE, graphStyle );
    }

    /**
     * Defaults to DefaultGraphDataModel.DEFAULT_GRAPH_STYLE when never stored.
     */
    public String getGraphStyle()
    {
        return _hash.getString( GRAPH_STYLE, DefaultGraphDataModel.DEFAULT_GRAPH_STYLE );
    }

    public void setRadiusDepthValue( int radiusDepthValue )
    {
        _hash.putInt( RADIUS_DEPTH_VALUE, radiusDepthValue );
    }

    /**
     * Defaults to 50, the middle of the preference panel's 0..100 slider.
     */
    public int getRadiusDepthValue()
    {
        return _hash.getInt( RADIUS_DEPTH_VALUE, 50 );
    }

    /**
     * Defaults to true when never stored.
     */
    public boolean isShowStatistics()
    {
        return _hash.getBoolean( SHOW_STATISTICS, true );
    }
}
