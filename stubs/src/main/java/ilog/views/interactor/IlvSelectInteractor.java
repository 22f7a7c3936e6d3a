// Stand-in for the diagram library's select interactor (ilog.views.interactor): selects graphics with the mouse.
package ilog.views.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class IlvSelectInteractor extends IlvManagerViewInteractor {
  /**
   * Only moveAllowed and multipleSelectionMode change what this stub does; the other flags are
   * just stored, while the library uses them to choose how moves and resizes are shown and whether
   * graphics may be edited.
   */
  private boolean opaqueMove = true;
  private boolean opaqueResize = true;
  private boolean editionAllowed = true;
  private boolean moveAllowed = true;
  private boolean multipleSelectionMode = true;
  private boolean xorGhost = true;

  private IlvPoint dragStart;
  private List<IlvGraphic> dragged;

  public void setOpaqueMove(boolean opaqueMove) {
    this.opaqueMove = opaqueMove;
  }

  public boolean isOpaqueMove() {
    return opaqueMove;
  }

  public void setOpaqueResize(boolean opaqueResize) {
    this.opaqueResize = opaqueResize;
  }

  public void setEditionAllowed(boolean editionAllowed) {
    this.editionAllowed = editionAllowed;
  }

  public boolean isEditionAllowed() {
    return editionAllowed;
  }

  public void setMoveAllowed(boolean moveAllowed) {
    this.moveAllowed = moveAllowed;
  }

  public void setMultipleSelectionMode(boolean multipleSelectionMode) {
    this.multipleSelectionMode = multipleSelectionMode;
  }

  public boolean isMultipleSelectionMode() {
    return multipleSelectionMode;
  }

  public void setXORGhost(boolean xorGhost) {
    this.xorGhost = xorGhost;
  }

  /**
   * A press selects the graphic under the mouse (shift adds or removes it in multiple selection
   * mode), or clears the selection on empty space; a drag moves the selected nodes.
   */
  @Override
  protected void processMouseEvent(MouseEvent event) {
    IlvManager manager = getManager();
    if (manager == null)
      return;
    IlvPoint p = new IlvPoint(event.getX(), event.getY());
    if (event.getID() == MouseEvent.MOUSE_PRESSED) {
      IlvGraphic g = manager.getObject(p, getManagerView());
      // Pressing empty space only clears the selection, and a drag from there selects nothing,
      // unlike the library's interactor, which drags a rectangle to select the graphics inside it.
      if (g == null) {
        if (!event.isShiftDown())
          manager.deSelectAll(true, true);
      } else if (multipleSelectionMode && event.isShiftDown()) {
        manager.setSelected(g, !manager.isSelected(g), true);
      } else if (!manager.isSelected(g)) {
        manager.setSelectionAdjusting(true);
        manager.deSelectAll(false, true);
        manager.setSelected(g, true, true);
        manager.setSelectionAdjusting(false);
      }
      dragStart = g != null && moveAllowed && !event.isPopupTrigger() ? p : null;
      dragged = null;
    } else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
      dragStart = null;
      dragged = null;
    }
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent event) {
    IlvManager manager = getManager();
    if (manager == null || dragStart == null || event.getID() != MouseEvent.MOUSE_DRAGGED)
      return;
    if (dragged == null) {
      dragged = new ArrayList<IlvGraphic>();
      IlvGraphicEnumeration e = manager.getSelectedObjects();
      while (e.hasMoreElements()) {
        IlvGraphic g = e.nextElement();
        if (!(g instanceof IlvLinkImage) && (!(manager instanceof IlvGrapher) || ((IlvGrapher) manager).isNode(g)))
          dragged.add(g);
      }
    }
    double scale = getManagerView().getTransformer().getScale();
    float dx = (float) ((event.getX() - dragStart.x) / scale), dy = (float) ((event.getY() - dragStart.y) / scale);
    dragStart = new IlvPoint(event.getX(), event.getY());
    for (IlvGraphic g : dragged) {
      IlvRect r = g.boundingBox();
      manager.moveObject(g, r.x + dx, r.y + dy, false);
    }
    manager.reDraw();
  }
}
