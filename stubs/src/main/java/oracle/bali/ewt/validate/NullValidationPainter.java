// Stand-in for the IDE host's API: a validation painter that marks nothing.
package oracle.bali.ewt.validate;

import java.awt.Component;
import java.awt.Graphics;

public final class NullValidationPainter implements ValidationPainter {
  private static final NullValidationPainter instance = new NullValidationPainter();

  private NullValidationPainter() {
  }

  public static ValidationPainter getValidationPainter() {
    return instance;
  }

  public void paint(Graphics g, Component component, ValidationMessage[] messages) {
  }
}
