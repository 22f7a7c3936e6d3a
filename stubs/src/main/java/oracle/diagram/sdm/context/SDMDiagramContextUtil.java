// Stand-in for the IDE's diagram framework: SDM look-ups for a diagram's manager view.
package oracle.diagram.sdm.context;

import ilog.views.IlvGrapher;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;

public final class SDMDiagramContextUtil {
  private SDMDiagramContextUtil() {
  }

  /** The engine whose grapher the view shows, or null. */
  public static IlvSDMEngine getSDMEngine(IlvManagerView view) {
    if (view == null || !(view.getManager() instanceof IlvGrapher))
      return null;
    return IlvSDMEngine.getSDMEngine((IlvGrapher) view.getManager());
  }
}
