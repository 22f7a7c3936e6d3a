// Stand-in for the chart library (dss): a source of graph data laid out as a grid.
package oracle.dss.util;

public interface DataSource {
  /** The labels of the groups: the first index of getData(). */
  Object[] getColumnLabels();

  /** The labels of the series: the second index of getData(). */
  Object[] getRowLabels();

  Object[][] getData();
}
