// Stand-in for the chart library (dss): the title shown above a graph's legend.
package oracle.dss.graph;

import oracle.dss.dataView.Titles;

public class LegendTitle extends Titles {
  public LegendTitle(Runnable changed) {
    super(changed);
  }
}
