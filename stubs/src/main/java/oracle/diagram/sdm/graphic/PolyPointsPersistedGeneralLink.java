// Stand-in for the IDE's diagram framework: a general link built with its bend points.
package oracle.diagram.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.sdm.graphic.IlvGeneralLink;

public class PolyPointsPersistedGeneralLink extends IlvGeneralLink {
  public PolyPointsPersistedGeneralLink() {
  }

  public PolyPointsPersistedGeneralLink(PolyPointsPersistedGeneralLink source) {
    super(source);
  }

  public PolyPointsPersistedGeneralLink(IlvGraphic from, IlvGraphic to) {
    super(from, to);
  }

  public PolyPointsPersistedGeneralLink(IlvGraphic from, IlvGraphic to, boolean oriented) {
    super(from, to, oriented);
  }

  public PolyPointsPersistedGeneralLink(IlvGraphic from, IlvGraphic to, boolean oriented, boolean firstRoutedLink,
                                        IlvPoint[] points) {
    super(from, to, oriented, points);
  }

  public PolyPointsPersistedGeneralLink(IlvGraphic from, IlvGraphic to, boolean firstRoutedLink, IlvPoint[] points) {
    super(from, to, true, points);
  }
}
