// Stand-in for the IDE's diagram framework: a manager view in a scroll pane.
package oracle.diagram.core.editor;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

public class ScrollManagerView extends JScrollPane {
  public ScrollManagerView() {
  }

  public ScrollManagerView(IlvManagerView view) {
    super(view);
  }

  public IlvManagerView getManagerView() {
    return (IlvManagerView) getViewport().getView();
  }

  public void setManagerView(IlvManagerView view) {
    setViewportView(view);
  }
}
