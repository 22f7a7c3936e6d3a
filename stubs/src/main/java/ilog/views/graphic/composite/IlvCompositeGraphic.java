// Stand-in for the diagram library's composite graphic (ilog.views.graphic.composite): a graphic made of child graphics.
package ilog.views.graphic.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Children are drawn where they stand, and no layout places them. This differs from the JViews
 * composite graphic, whose layout arranges its children.
 */
public class IlvCompositeGraphic extends IlvGraphic {
  private final List<IlvGraphic> children = new ArrayList<IlvGraphic>();

  public IlvCompositeGraphic() {
  }

  public void addChild(IlvGraphic child) {
    children.add(child);
  }

  public void removeChild(IlvGraphic child) {
    children.remove(child);
  }

  public IlvGraphic getChildren(int index) {
    return index < children.size() ? children.get(index) : null;
  }

  @Override
  public void draw(Graphics g, IlvTransformer t) {
    for (IlvGraphic child : children)
      if (child != null && child.isVisible())
        child.draw(g, t);
  }

  @Override
  public IlvRect boundingBox(IlvTransformer t) {
    IlvRect r = new IlvRect();
    for (IlvGraphic child : children)
      if (child != null && child.isVisible())
        r.add(child.boundingBox(t));
    return r;
  }

  @Override
  public void applyTransform(IlvTransformer t) {
    for (IlvGraphic child : children)
      if (child != null)
        child.applyTransform(t);
  }
}
