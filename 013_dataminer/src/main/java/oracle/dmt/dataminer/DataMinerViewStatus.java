package oracle.dmt.dataminer;

/**
 * Load status of a DataMinerViewGUI: BUSY while it loads, READY once its data is shown.
 */
public enum DataMinerViewStatus {
    BUSY,
    READY
}
