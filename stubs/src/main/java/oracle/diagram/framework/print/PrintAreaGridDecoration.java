// Stand-in for the IDE's diagram framework: a grid decoration marking where printed pages end.
package oracle.diagram.framework.print;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import oracle.diagram.framework.view.GridDecoration;

/** Dashed lines at the edges of the pages (the default page format's printable area) covering the view. */
public class PrintAreaGridDecoration implements GridDecoration {
  private final IlvManagerView view;
  private final PageFormat page = new PageFormat();

  public PrintAreaGridDecoration(IlvManagerView view) {
    this.view = view;
  }

  public IlvManagerView getView() {
    return view;
  }

  public void draw(Graphics2D g, IlvTransformer t, IlvManagerView v) {
    double w = page.getImageableWidth() * t.getScale(), h = page.getImageableHeight() * t.getScale();
    if (w < 20 || h < 20)
      return;
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setColor(new Color(200, 200, 230));
    g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 4f, 4f }, 0f));
    for (double x = t.getTx() + w; x < v.getWidth(); x += w)
      g2.drawLine((int) x, 0, (int) x, v.getHeight());
    for (double y = t.getTy() + h; y < v.getHeight(); y += h)
      g2.drawLine(0, (int) y, v.getWidth(), (int) y);
    g2.dispose();
  }
}
