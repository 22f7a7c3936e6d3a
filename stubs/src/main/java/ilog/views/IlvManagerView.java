// Stand-in for the diagram library's manager view (ilog.views): a Swing component drawing a manager.
package ilog.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;

public class IlvManagerView extends JComponent {
  private static final float MARGIN = 20f;

  private IlvManager manager;
  private IlvTransformer transformer = new IlvTransformer();
  private final Deque<IlvManagerViewInteractor> interactors = new ArrayDeque<IlvManagerViewInteractor>();
  private IlvGrid grid;
  private int redrawMode;

  public IlvManagerView() {
    this(new IlvManager());
  }

  public IlvManagerView(IlvManager manager) {
    setOpaque(true);
    setBackground(Color.white);
    setManager(manager);
    enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  public IlvManager getManager() {
    return manager;
  }

  public void setManager(IlvManager manager) {
    if (this.manager != null)
      this.manager.removeView(this);
    this.manager = manager;
    if (manager != null)
      manager.addView(this);
    repaint();
  }

  public IlvTransformer getTransformer() {
    return new IlvTransformer(transformer);
  }

  public void setTransformer(IlvTransformer t) {
    transformer = new IlvTransformer(t);
    revalidate();
    repaint();
  }

  /** Adds a transformer after the current one. */
  public void addTransformer(IlvTransformer t) {
    transformer.compose(t);
    revalidate();
    repaint();
  }

  /** Scales and moves the content so that it all shows in the view. */
  public void fitTransformerToContent() {
    IlvRect box = manager.computeBBox(null);
    if (box.isEmpty())
      return;
    float w = getWidth() > 0 ? getWidth() : getPreferredSize().width;
    float h = getHeight() > 0 ? getHeight() : getPreferredSize().height;
    double scale = Math.min((w - 2 * MARGIN) / box.width, (h - 2 * MARGIN) / box.height);
    if (scale <= 0)
      scale = 1;
    // The scale is capped at 1, so small content is moved into the margin but never enlarged. The
    // JViews view also zooms in to fill the view.
    scale = Math.min(scale, 1);
    setTransformer(new IlvTransformer(scale, MARGIN - box.x * scale, MARGIN - box.y * scale));
  }

  public int getRedrawMode() {
    return redrawMode;
  }

  public void setRedrawMode(int redrawMode) {
    this.redrawMode = redrawMode;
  }

  public void setGrid(IlvGrid grid) {
    this.grid = grid;
    repaint();
  }

  // ---- interactors

  public IlvManagerViewInteractor getInteractor() {
    return interactors.peek();
  }

  public void pushInteractor(IlvManagerViewInteractor interactor) {
    interactors.push(interactor);
    interactor.attach(this);
  }

  public IlvManagerViewInteractor popInteractor() {
    IlvManagerViewInteractor i = interactors.poll();
    if (i != null)
      i.detach();
    return i;
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    IlvManagerViewInteractor i = getInteractor();
    if (i != null)
      i.processMouseEvent(e);
    super.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent e) {
    IlvManagerViewInteractor i = getInteractor();
    if (i != null)
      i.processMouseMotionEvent(e);
    super.processMouseMotionEvent(e);
  }

  // ---- drawing

  @Override
  public Dimension getPreferredSize() {
    if (isPreferredSizeSet() || manager == null)
      return super.getPreferredSize();
    IlvRect box = manager.computeBBox(transformer);
    return new Dimension((int) Math.max(200, box.x + box.width + MARGIN), (int) Math.max(150, box.y + box.height + MARGIN));
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g.create();
    try {
      // Antialiasing is always on here. The JViews view draws without it unless its antialiasing
      // setting is turned on.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      if (isOpaque()) {
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
      }
      if (grid != null)
        grid.draw(g2, transformer, this);
      if (manager != null)
        manager.draw(g2, transformer);
    } finally {
      g2.dispose();
    }
  }
}
