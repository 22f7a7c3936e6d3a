// Stand-in for the IDE host's API: makes the IDE's code editor panes.
package oracle.ide.ceditor.keymap;

import oracle.javatools.editor.BasicEditorPane;

public final class EditorFactory {
  private EditorFactory() {
  }

  public static BasicEditorPane createIdeEditorPane() {
    return new BasicEditorPane();
  }
}
