// Stand-in for the diagram library's grapher (ilog.views): a manager of nodes and links.
package ilog.views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IlvGrapher extends IlvManager {
  private final Set<IlvGraphic> nodes = new HashSet<IlvGraphic>();

  public void addNode(IlvGraphic node, boolean redraw) {
    nodes.add(node);
    addObject(node, redraw);
  }

  public void addLink(IlvLinkImage link, boolean redraw) {
    addObject(link, redraw);
  }

  @Override
  public void removeObject(IlvGraphic obj, boolean redraw) {
    if (nodes.remove(obj))
      for (IlvLinkImage link : getLinks(obj))
        super.removeObject(link, false);
    super.removeObject(obj, redraw);
  }

  @Override
  public void deleteAll(boolean redraw) {
    nodes.clear();
    super.deleteAll(redraw);
  }

  public boolean isNode(IlvGraphic obj) {
    return nodes.contains(obj);
  }

  public static boolean isLink(IlvGraphic obj) {
    return obj instanceof IlvLinkImage;
  }

  /** The links that start or end at the node. */
  public List<IlvLinkImage> getLinks(IlvGraphic node) {
    List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();
    IlvGraphicEnumeration e = getObjects();
    while (e.hasMoreElements()) {
      IlvGraphic g = e.nextElement();
      if (g instanceof IlvLinkImage && (((IlvLinkImage) g).getFrom() == node || ((IlvLinkImage) g).getTo() == node))
        links.add((IlvLinkImage) g);
    }
    return links;
  }

  public List<IlvLinkImage> getLinksFrom(IlvGraphic node) {
    List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();
    for (IlvLinkImage link : getLinks(node))
      if (link.getFrom() == node)
        links.add(link);
    return links;
  }

  /**
   * Shows or hides the branch below the node: every node reached by links going out of it, down
   * to the given depth (0 for all levels), with the links leading to them. The node stays as it is.
   */
  public void setVisibleBranch(IlvGraphic node, int depth, boolean visible, boolean redraw) {
    setVisibleBranch(node, depth, 1, visible, new HashSet<IlvGraphic>());
    if (redraw)
      reDraw();
  }

  private void setVisibleBranch(IlvGraphic node, int depth, int level, boolean visible, Set<IlvGraphic> done) {
    if (!done.add(node) || (depth > 0 && level > depth))
      return;
    for (IlvLinkImage link : getLinksFrom(node)) {
      link.setVisible(visible);
      link.getTo().setVisible(visible);
      setVisibleBranch(link.getTo(), depth, level + 1, visible, done);
    }
  }

  @Override
  protected List<IlvGraphic> drawingOrder() {
    List<IlvGraphic> order = new ArrayList<IlvGraphic>();
    List<IlvGraphic> all = super.drawingOrder();
    for (IlvGraphic g : all)
      if (g instanceof IlvLinkImage)
        order.add(g);
    for (IlvGraphic g : all)
      if (!(g instanceof IlvLinkImage))
        order.add(g);
    return order;
  }
}
