package oracle.dmt.dataminer.controls;

/**
 * Provides a standard way to show data from which a graph visual like the resulting
 * graph was created. This can be used with the <code>GraphContextMenu</code> to add a "View" option
 * to graph visuals.
 */
public interface GraphDataDisplay {

    /**
     * Receives exactly the object the context menu was built with, of whatever type.
     */
    public void showData(Object graph);
}
