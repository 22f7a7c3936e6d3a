// Stand-in for the IDE's diagram framework: rendering hint keys.
package oracle.diagram.framework.graphic;

import java.awt.RenderingHints;

public final class DiagramRenderingHints {
  /** Set to true while a diagram is drawn for publishing (an image) rather than on screen. */
  public static final RenderingHints.Key PUBLISH_RENDERING_HINT = new RenderingHints.Key(1001) {
    @Override
    public boolean isCompatibleValue(Object value) {
      return value instanceof Boolean;
    }
  };

  private DiagramRenderingHints() {
  }
}
