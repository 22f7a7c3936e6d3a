// Stand-in for the diagram library's manager (ilog.views): holds graphics, their selection and the views showing them.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A manager is itself a graphic, so managers can be nested and a grapher can stand for the whole diagram. */
public class IlvManager extends IlvGraphic {
  private final List<IlvGraphic> objects = new ArrayList<IlvGraphic>();
  private final Set<IlvGraphic> selection = new LinkedHashSet<IlvGraphic>();
  private final List<IlvManagerView> views = new CopyOnWriteArrayList<IlvManagerView>();
  private final List<ChangeListener> selectionListeners = new CopyOnWriteArrayList<ChangeListener>();
  private final List<ChangeListener> contentListeners = new CopyOnWriteArrayList<ChangeListener>();
  private boolean selectionAdjusting;
  private boolean selectionChangedWhileAdjusting;

  public void addObject(IlvGraphic obj, boolean redraw) {
    if (objects.contains(obj))
      return;
    objects.add(obj);
    obj.setGraphicBag(this);
    contentsChanged();
    if (redraw)
      reDraw();
  }

  public void removeObject(IlvGraphic obj, boolean redraw) {
    if (!objects.remove(obj))
      return;
    obj.setGraphicBag(null);
    if (selection.remove(obj))
      fireSelectionChanged();
    contentsChanged();
    if (redraw)
      reDraw();
  }

  public void deleteAll(boolean redraw) {
    for (IlvGraphic g : objects)
      g.setGraphicBag(null);
    objects.clear();
    if (!selection.isEmpty()) {
      selection.clear();
      fireSelectionChanged();
    }
    contentsChanged();
    if (redraw)
      reDraw();
  }

  public boolean isManaged(IlvGraphic obj) {
    return objects.contains(obj);
  }

  public IlvGraphicEnumeration getObjects() {
    return enumerate(objects);
  }

  /** Moves a graphic so that its bounding box starts at (x, y). */
  public void moveObject(IlvGraphic obj, float x, float y, boolean redraw) {
    obj.move(x, y);
    contentsChanged(obj);
    if (redraw)
      reDraw();
  }

  /** The topmost visible graphic at the point p, given in view coordinates. */
  public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
    IlvTransformer t = view == null ? null : view.getTransformer();
    List<IlvGraphic> drawn = drawingOrder();
    for (int i = drawn.size() - 1; i >= 0; i--) {
      IlvGraphic g = drawn.get(i);
      if (g.isVisible() && g.contains(null, p, t))
        return g;
    }
    return null;
  }

  /** The bounding box of all visible graphics with the transformer t. */
  public IlvRect computeBBox(IlvTransformer t) {
    IlvRect r = new IlvRect();
    for (IlvGraphic g : objects)
      if (g.isVisible())
        r.add(g.boundingBox(t));
    return r;
  }

  /** The graphics in the order they are drawn: later ones on top. */
  protected List<IlvGraphic> drawingOrder() {
    return new ArrayList<IlvGraphic>(objects);
  }

  public void draw(Graphics g, IlvTransformer t) {
    Graphics2D g2 = (Graphics2D) g;
    for (IlvGraphic obj : drawingOrder()) {
      if (!obj.isVisible())
        continue;
      obj.draw(g, t);
      // Selected graphics are outlined here with a 2-pixel blue rectangle drawn 2 pixels outside
      // their box. In JViews, a selection is instead shown by separate selection objects, with
      // handles, that the manager holds and draws.
      if (selection.contains(obj)) {
        IlvRect r = obj.boundingBox(t);
        Stroke old = g2.getStroke();
        g2.setStroke(new BasicStroke(2f));
        g2.setColor(new Color(51, 102, 204));
        g2.drawRect((int) r.x - 2, (int) r.y - 2, (int) r.width + 4, (int) r.height + 4);
        g2.setStroke(old);
      }
    }
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    return computeBBox(t);
  }

  @Override
  public void applyTransform(IlvTransformer t) {
    for (IlvGraphic g : objects)
      g.applyTransform(t);
    contentsChanged();
  }

  // ---- selection

  public boolean isSelected(IlvGraphic obj) {
    return selection.contains(obj);
  }

  public void setSelected(IlvGraphic obj, boolean select, boolean redraw) {
    boolean changed = select ? objects.contains(obj) && selection.add(obj) : selection.remove(obj);
    if (changed)
      fireSelectionChanged();
    if (redraw)
      reDraw();
  }

  public void selectAll(boolean redraw) {
    boolean changed = false;
    for (IlvGraphic g : objects)
      if (g.isVisible())
        changed |= selection.add(g);
    if (changed)
      fireSelectionChanged();
    if (redraw)
      reDraw();
  }

  /**
   * The traverse argument is ignored, and only this manager's own selection is cleared. In JViews,
   * traverse also deselects graphics inside nested managers.
   */
  public void deSelectAll(boolean redraw, boolean traverse) {
    if (!selection.isEmpty()) {
      selection.clear();
      fireSelectionChanged();
    }
    if (redraw)
      reDraw();
  }

  public IlvGraphicEnumeration getSelectedObjects() {
    return enumerate(selection);
  }

  public int getSelectedObjectsCount() {
    return selection.size();
  }

  /** While adjusting, selection listeners hear of the changes once, when adjusting ends. */
  public void setSelectionAdjusting(boolean adjusting) {
    selectionAdjusting = adjusting;
    if (!adjusting && selectionChangedWhileAdjusting) {
      selectionChangedWhileAdjusting = false;
      fireSelectionChanged();
    }
  }

  public void addSelectionListener(ChangeListener l) {
    selectionListeners.add(l);
  }

  public void removeSelectionListener(ChangeListener l) {
    selectionListeners.remove(l);
  }

  protected void fireSelectionChanged() {
    if (selectionAdjusting) {
      selectionChangedWhileAdjusting = true;
      return;
    }
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : selectionListeners)
      l.stateChanged(e);
  }

  /**
   * Listeners told when graphics are added or removed (the event's source is the manager) or
   * moved by moveObject (the source is the graphic moved).
   */
  public void addContentsListener(ChangeListener l) {
    contentListeners.add(l);
  }

  public void removeContentsListener(ChangeListener l) {
    contentListeners.remove(l);
  }

  protected void contentsChanged() {
    contentsChanged(this);
  }

  protected void contentsChanged(Object source) {
    ChangeEvent e = new ChangeEvent(source);
    for (ChangeListener l : contentListeners)
      l.stateChanged(e);
  }

  // ---- views and drawing

  void addView(IlvManagerView view) {
    if (!views.contains(view))
      views.add(view);
  }

  void removeView(IlvManagerView view) {
    views.remove(view);
  }

  public Iterator<IlvManagerView> getViews() {
    return views.iterator();
  }

  public IlvTransformer getDrawingTransformer(IlvManagerView view) {
    return view.getTransformer();
  }

  /**
   * In this stub, initReDraws and invalidateRegion do nothing, and reDrawViews repaints every view
   * whole. In JViews, the first two collect invalid regions, and reDrawViews then repaints only
   * those regions.
   */
  public void initReDraws() {
  }

  public void invalidateRegion(IlvRect rect) {
  }

  public void reDrawViews() {
    reDraw();
  }

  public void reDraw() {
    for (IlvManagerView v : views)
      v.repaint();
  }

  static IlvGraphicEnumeration enumerate(java.util.Collection<IlvGraphic> c) {
    final Iterator<IlvGraphic> it = new ArrayList<IlvGraphic>(c).iterator();
    return new IlvGraphicEnumeration() {
      public boolean hasMoreElements() {
        return it.hasNext();
      }

      public IlvGraphic nextElement() {
        return it.next();
      }
    };
  }
}
