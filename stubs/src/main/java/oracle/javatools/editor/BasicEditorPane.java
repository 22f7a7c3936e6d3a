// Stand-in for the IDE host's API: a plain-text code editor with plugins.
package oracle.javatools.editor;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class BasicEditorPane extends JEditorPane {
  private final List<EditorPlugin> plugins = new ArrayList<EditorPlugin>();

  public BasicEditorPane() {
    setContentType("text/plain");
    setDocument(new BasicDocument());
    setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
  }

  public void installPlugin(EditorPlugin plugin) {
    plugins.add(plugin);
    plugin.install(this);
  }

  public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
    getDocument().insertString(offset, text, attributes);
  }
}
