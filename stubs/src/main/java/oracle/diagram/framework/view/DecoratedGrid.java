// Stand-in for the IDE's diagram framework: a grid drawn behind a view, with decorations drawn over it.
package oracle.diagram.framework.view;

import ilog.views.IlvGrid;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** The decorations are drawn even when the grid's points are not. */
public class DecoratedGrid extends IlvGrid {
  private final List<GridDecoration> decorations = new ArrayList<GridDecoration>();
  private boolean active;

  public DecoratedGrid(Color color, IlvPoint origin, float spacingX, float spacingY, boolean visible, boolean active) {
    super(color, origin, spacingX, spacingY, visible);
    this.active = active;
  }

  /** Whether moved graphics snap to the grid; the stand-in does not snap. */
  public boolean isActive() {
    return active;
  }

  public void addGridDecoration(GridDecoration decoration) {
    decorations.add(decoration);
  }

  @Override
  public void draw(Graphics2D g, IlvTransformer t, IlvManagerView view) {
    super.draw(g, t, view);
    for (GridDecoration d : decorations)
      d.draw(g, t, view);
  }
}
