// Stand-in for the IDE host's API: finds text in a code editor and highlights the match.
package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorPlugin;

public class FindHighlightPlugin implements EditorPlugin {
  private final DefaultHighlighter.DefaultHighlightPainter painter =
    new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
  private BasicEditorPane pane;
  private Object tag;

  public void install(BasicEditorPane pane) {
    this.pane = pane;
  }

  public void deinstall(BasicEditorPane pane) {
    this.pane = null;
  }

  /**
   * The offset of the next (forward) or previous match of the text from the offset, or -1; with
   * wrap the search goes round the end; with highlight the match is highlighted.
   */
  public int findText(String text, int offset, boolean forward, boolean matchCase, boolean wrap, boolean wholeWord,
                      boolean highlight) {
    if (pane == null || text == null || text.isEmpty()) {
      return -1;
    }
    String all = pane.getText();
    String regex = (wholeWord ? "\\b" : "") + Pattern.quote(text) + (wholeWord ? "\\b" : "");
    Matcher m = Pattern.compile(regex, matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(all);
    int found = -1;
    if (forward) {
      if (m.find(Math.max(0, Math.min(offset, all.length())))) {
        found = m.start();
      } else if (wrap && m.find(0)) {
        found = m.start();
      }
    } else {
      int last = -1;
      int lastAny = -1;
      while (m.find()) {
        lastAny = m.start();
        if (m.start() < offset) {
          last = m.start();
        }
      }
      found = last >= 0 ? last : wrap ? lastAny : -1;
    }
    if (tag != null) {
      pane.getHighlighter().removeHighlight(tag);
      tag = null;
    }
    if (found >= 0 && highlight) {
      try {
        tag = pane.getHighlighter().addHighlight(found, found + text.length(), painter);
      } catch (BadLocationException e) {
        tag = null;
      }
    }
    return found;
  }
}
