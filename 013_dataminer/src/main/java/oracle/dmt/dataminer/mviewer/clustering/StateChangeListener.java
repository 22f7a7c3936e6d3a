package oracle.dmt.dataminer.mviewer.clustering;

/**
 * Told when a viewer state has new data to show.
 */
public interface StateChangeListener {

    void stateChanged();
}
