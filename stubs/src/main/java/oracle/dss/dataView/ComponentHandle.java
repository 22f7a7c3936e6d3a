// Stand-in for the chart library (dss): a handle on a part of a graph.
package oracle.dss.dataView;

public interface ComponentHandle {
  /** The part: e.g. the graph's legend title, or the graph itself for its data. */
  Object getComponent();
}
