// Stand-in for the diagram library's view interactor (ilog.views): handles the mouse events of a view.
package ilog.views;

import java.awt.event.MouseEvent;

public class IlvManagerViewInteractor {
  private IlvManagerView view;

  public IlvManagerView getManagerView() {
    return view;
  }

  public IlvManager getManager() {
    return view == null ? null : view.getManager();
  }

  protected void attach(IlvManagerView view) {
    this.view = view;
  }

  protected void detach() {
    view = null;
  }

  protected void processMouseEvent(MouseEvent event) {
  }

  protected void processMouseMotionEvent(MouseEvent event) {
  }
}
