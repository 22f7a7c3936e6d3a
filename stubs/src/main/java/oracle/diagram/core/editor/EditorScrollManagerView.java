// Stand-in for the IDE's diagram framework: the scrolled manager view that is a diagram editor's GUI.
package oracle.diagram.core.editor;

import ilog.views.IlvManagerView;

public class EditorScrollManagerView extends ScrollManagerView {
  public EditorScrollManagerView() {
  }

  public EditorScrollManagerView(IlvManagerView view) {
    super(view);
  }
}
