// Stand-in for the IDE's diagram framework: something drawn with a view's grid.
package oracle.diagram.framework.view;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.awt.Graphics2D;

public interface GridDecoration {
  void draw(Graphics2D g, IlvTransformer t, IlvManagerView view);
}
