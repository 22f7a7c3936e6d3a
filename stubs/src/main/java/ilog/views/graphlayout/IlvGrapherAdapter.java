// Stand-in for the diagram library's grapher adapter (ilog.views.graphlayout): a graph model over a grapher.
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

/** The visible nodes and links of the grapher that the filter accepts. */
public class IlvGrapherAdapter extends IlvGraphModel {
  private final IlvGrapher grapher;
  private IlvLayoutGraphicFilter filter;

  public IlvGrapherAdapter(IlvGrapher grapher) {
    this.grapher = grapher;
  }

  public IlvGrapher getGrapher() {
    return grapher;
  }

  public IlvLayoutGraphicFilter getFilter() {
    return filter;
  }

  public void setFilter(IlvLayoutGraphicFilter filter) {
    this.filter = filter;
  }

  private boolean accepted(IlvGraphic g) {
    return g.isVisible() && (filter == null || filter.accept(g));
  }

  @Override
  public List<IlvGraphic> getNodes() {
    List<IlvGraphic> nodes = new ArrayList<IlvGraphic>();
    IlvGraphicEnumeration e = grapher.getObjects();
    while (e.hasMoreElements()) {
      IlvGraphic g = e.nextElement();
      if (grapher.isNode(g) && accepted(g))
        nodes.add(g);
    }
    return nodes;
  }

  @Override
  public List<IlvLinkImage> getLinks() {
    List<IlvLinkImage> links = new ArrayList<IlvLinkImage>();
    IlvGraphicEnumeration e = grapher.getObjects();
    while (e.hasMoreElements()) {
      IlvGraphic g = e.nextElement();
      if (g instanceof IlvLinkImage && accepted(g) && accepted(((IlvLinkImage) g).getFrom()) &&
          accepted(((IlvLinkImage) g).getTo()))
        links.add((IlvLinkImage) g);
    }
    return links;
  }

  @Override
  public IlvRect boundingBox(IlvGraphic node) {
    // The node's box is taken with no view transformer. The JViews adapter can instead measure
    // nodes through a reference transformer or view, which this stub lacks.
    return node.boundingBox();
  }

  @Override
  public void moveNode(IlvGraphic node, float x, float y) {
    grapher.moveObject(node, x, y, false);
  }

  @Override
  public void linksChanged() {
    grapher.reDraw();
  }

  @Override
  public void addGraphChangeListener(ChangeListener l) {
    grapher.addContentsListener(l);
  }

  @Override
  public void removeGraphChangeListener(ChangeListener l) {
    grapher.removeContentsListener(l);
  }
}
