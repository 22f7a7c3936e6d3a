// Stand-in for the IDE's diagram framework: a text graphic.
package oracle.diagram.core.graphic;

import ilog.views.graphic.IlvText;

public class CoreText extends IlvText {
  public CoreText() {
  }

  public CoreText(IlvText source) {
    super(source);
  }
}
