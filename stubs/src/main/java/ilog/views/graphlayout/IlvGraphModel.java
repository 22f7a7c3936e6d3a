// Stand-in for the diagram library's graph model (ilog.views.graphlayout): the nodes and links a layout sees.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;

import java.util.List;

public abstract class IlvGraphModel {
  public abstract List<IlvGraphic> getNodes();

  public abstract List<IlvLinkImage> getLinks();

  public abstract IlvRect boundingBox(IlvGraphic node);

  /** Moves the node so that its bounding box starts at (x, y). */
  public abstract void moveNode(IlvGraphic node, float x, float y);

  /** Tells the model that a layout has changed the shape of links. */
  public abstract void linksChanged();

  /** Listeners told when the graph changes (nodes moved, added or removed). */
  public abstract void addGraphChangeListener(javax.swing.event.ChangeListener l);

  public abstract void removeGraphChangeListener(javax.swing.event.ChangeListener l);
}
