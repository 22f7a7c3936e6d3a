// Stand-in for the IDE host's API: short ways to open editors.
package oracle.ide.editor;

import oracle.ide.Context;
import oracle.ide.model.Node;

public final class EditorUtil {
  private EditorUtil() {
  }

  public static Editor openDefaultEditorInFrame(Node node) {
    return EditorManager.getEditorManager().openDefaultEditorInFrame(Context.newIdeContext(node));
  }

  public static Editor openExplicitEditorInFrame(Class editorClass, Context context) {
    return EditorManager.getEditorManager().openEditorInFrame(editorClass, context);
  }
}
