// Stand-in for the chart library (dss): a callback giving the tooltip text of a part of a graph.
package oracle.dss.graph;

import oracle.dss.dataView.ComponentHandle;

public interface CustomToolTipCallback {
  String getToolTipText(String defaultText, ComponentHandle handle);
}
