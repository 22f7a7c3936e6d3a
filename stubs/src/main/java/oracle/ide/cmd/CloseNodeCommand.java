// Stand-in for the IDE host's API: the host's close command: closes the editors of the context's
// node and the node.
package oracle.ide.cmd;

import java.util.List;

import oracle.ide.controller.Command;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;

public class CloseNodeCommand extends Command {
  public CloseNodeCommand() {
    super(10);
  }

  public int doit() throws Exception {
    Node node = getContext() == null ? null : getContext().getNode();
    if (node == null) {
      return CANCEL;
    }
    List<Editor> editors = EditorManager.getEditorManager().findEditors(getContext());
    EditorManager.getEditorManager().closeEditors(editors);
    node.close();
    return OK;
  }
}
