// Stand-in for the IDE's diagram framework: view helpers.
package oracle.diagram.framework.view;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Rectangle;

public final class ViewUtil {
  private ViewUtil() {
  }

  /** Scrolls the view so that the graphic shows, with a margin when margin is set. */
  public static void ensureVisible(IlvManagerView view, IlvGraphic graphic, boolean margin) {
    IlvRect r = graphic.boundingBox(view.getTransformer());
    if (margin)
      r.expand(10);
    view.scrollRectToVisible(new Rectangle((int) r.x, (int) r.y, (int) Math.ceil(r.width), (int) Math.ceil(r.height)));
  }
}
