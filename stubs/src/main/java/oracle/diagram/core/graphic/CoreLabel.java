// Stand-in for the IDE's diagram framework: a label graphic.
package oracle.diagram.core.graphic;

import ilog.views.graphic.IlvLabel;

public class CoreLabel extends IlvLabel {
  public CoreLabel() {
  }

  public CoreLabel(IlvLabel source) {
    super(source);
  }
}
