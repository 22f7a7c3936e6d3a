// Stand-in for the IDE host's API: highlights the brace matching the one at the caret.
package oracle.javatools.editor.plugins;

import java.awt.Color;

import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

public class BraceMatchingPlugin implements EditorPlugin {
  private static final String OPEN = "([{<";
  private static final String CLOSE = ")]}>";
  private final DefaultHighlighter.DefaultHighlightPainter painter =
    new DefaultHighlighter.DefaultHighlightPainter(new Color(200, 220, 255));
  private CaretListener listener;
  private Object tag;

  public void install(final BasicEditorPane pane) {
    listener = e -> {
      if (tag != null) {
        pane.getHighlighter().removeHighlight(tag);
        tag = null;
      }
      int match = match(pane.getText(), e.getDot() - 1);
      if (match >= 0) {
        try {
          tag = pane.getHighlighter().addHighlight(match, match + 1, painter);
        } catch (BadLocationException ex) {
          tag = null;
        }
      }
    };
    pane.addCaretListener(listener);
  }

  public void deinstall(BasicEditorPane pane) {
    pane.removeCaretListener(listener);
  }

  /** The offset of the brace matching the one at pos, or -1. */
  static int match(String text, int pos) {
    if (pos < 0 || pos >= text.length()) {
      return -1;
    }
    char c = text.charAt(pos);
    int open = OPEN.indexOf(c);
    int close = CLOSE.indexOf(c);
    if (open < 0 && close < 0) {
      return -1;
    }
    char same = c;
    char other = open >= 0 ? CLOSE.charAt(open) : OPEN.charAt(close);
    int step = open >= 0 ? 1 : -1;
    int depth = 0;
    for (int i = pos; i >= 0 && i < text.length(); i += step) {
      char x = text.charAt(i);
      if (x == same) {
        depth++;
      } else if (x == other && --depth == 0) {
        return i;
      }
    }
    return -1;
  }
}
