// Stand-in for the diagram library's text graphic (ilog.views.graphic): a text drawn at a point.
package ilog.views.graphic;

import ilog.views.IlvPoint;

public class IlvText extends IlvLabel {
  public IlvText() {
  }

  public IlvText(IlvPoint point, String label) {
    super(point, label);
  }

  public IlvText(IlvText source) {
    super(source);
  }
}
