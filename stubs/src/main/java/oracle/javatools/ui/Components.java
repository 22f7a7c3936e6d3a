// Stand-in for the IDE host's API: helpers for text components.
package oracle.javatools.ui;

import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public final class Components {
  private Components() {
  }

  /** Puts the caret at the offset and scrolls it to the middle of the view. */
  public static void setCaretPositionCenter(JTextComponent c, int offset) {
    c.setCaretPosition(Math.max(0, Math.min(offset, c.getDocument().getLength())));
    center(c, offset);
  }

  /** Extends the selection to the offset and scrolls it to the middle of the view. */
  public static void moveCaretPositionCenter(JTextComponent c, int offset) {
    c.moveCaretPosition(Math.max(0, Math.min(offset, c.getDocument().getLength())));
    center(c, offset);
  }

  private static void center(JTextComponent c, int offset) {
    try {
      Rectangle r = c.modelToView2D(Math.max(0, Math.min(offset, c.getDocument().getLength()))).getBounds();
      Rectangle visible = c.getVisibleRect();
      r.y = Math.max(0, r.y - visible.height / 2);
      r.height = visible.height;
      c.scrollRectToVisible(r);
    } catch (BadLocationException e) {
      // the offset is clamped above
    }
  }
}
