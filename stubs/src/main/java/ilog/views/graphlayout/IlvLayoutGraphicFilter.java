// Stand-in for the diagram library's layout filter (ilog.views.graphlayout): which graphics a layout sees.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;

public class IlvLayoutGraphicFilter {
  public boolean accept(IlvGraphic object) {
    return true;
  }
}
