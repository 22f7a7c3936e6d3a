package oracle.dmt.dataminer.controls;

/**
 * Exports the graph of a graph panel; it is set on the panel from outside.
 */
public interface GraphExporter {
}
