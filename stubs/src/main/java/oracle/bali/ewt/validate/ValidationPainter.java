// Stand-in for the IDE host's API: marks a component that has validation messages.
package oracle.bali.ewt.validate;

import java.awt.Component;
import java.awt.Graphics;

public interface ValidationPainter {
  void paint(Graphics g, Component component, ValidationMessage[] messages);
}
