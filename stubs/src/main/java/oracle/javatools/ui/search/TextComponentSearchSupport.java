// Stand-in for the IDE host's API: finds text in a text component and selects it, going forward
// or backward from the caret and wrapping round.
package oracle.javatools.ui.search;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class TextComponentSearchSupport {
  private final JTextComponent component;

  public TextComponentSearchSupport(JTextComponent component) {
    this.component = component;
  }

  /** Selects the next (or previous) match; false when the text is empty or not found. */
  public boolean search(SearchEvent.Direction direction, String text) {
    if (text == null || text.isEmpty()) {
      component.select(component.getCaretPosition(), component.getCaretPosition());
      return false;
    }
    String all;
    try {
      all = component.getDocument().getText(0, component.getDocument().getLength()).toLowerCase();
    } catch (BadLocationException e) {
      return false;
    }
    String t = text.toLowerCase();
    int at;
    if (direction == SearchEvent.Direction.BACKWARD) {
      at = all.lastIndexOf(t, component.getSelectionStart() - 1);
      if (at < 0) {
        at = all.lastIndexOf(t);
      }
    } else {
      at = all.indexOf(t, component.getSelectionEnd());
      if (at < 0) {
        at = all.indexOf(t);
      }
    }
    if (at < 0) {
      return false;
    }
    component.requestFocusInWindow();
    component.select(at, at + t.length());
    return true;
  }
}
