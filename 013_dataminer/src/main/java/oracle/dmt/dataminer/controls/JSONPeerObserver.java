package oracle.dmt.dataminer.controls;

/**
 * This interface is used by JSON Aggregation Query Editor 
 */
public interface JSONPeerObserver {
    /**
     * Implementors refresh their JSON structure tree when this is called.
     */
    public void updateJsonStructureTree();
}
