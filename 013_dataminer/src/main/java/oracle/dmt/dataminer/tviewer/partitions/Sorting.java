/*
 * Two sort directions: ascending and descending.
 */
package oracle.dmt.dataminer.tviewer.partitions;

public enum Sorting {
  ASC,
  DESC
}
