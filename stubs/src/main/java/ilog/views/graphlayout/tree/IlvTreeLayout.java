// Stand-in for the diagram library's tree layout (ilog.views.graphlayout.tree): places a tree level by level.
package ilog.views.graphlayout.tree;

import ilog.views.IlvDirection;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Roots are the nodes no link leads to; each node's children are the ends of its links. Levels
 * follow the flow direction; a parent is centred on its children.
 */
public class IlvTreeLayout extends IlvGraphLayout {
  public static final int NO_RESHAPE_STYLE = 0;
  public static final int STRAIGHT_LINE_STYLE = 1;
  public static final int ORTHOGONAL_STYLE = 2;

  /**
   * The gaps between levels and between siblings are fixed at 40 and 20 here, whereas the
   * library's tree layout lets these offsets be set.
   */
  private static final float LEVEL_GAP = 40f;
  private static final float SIBLING_GAP = 20f;

  private int flowDirection = IlvDirection.Right;
  private int globalLinkStyle = STRAIGHT_LINE_STYLE;

  public void setFlowDirection(int flowDirection) {
    this.flowDirection = flowDirection;
  }

  public int getGlobalLinkStyle() {
    return globalLinkStyle;
  }

  public void setGlobalLinkStyle(int globalLinkStyle) {
    this.globalLinkStyle = globalLinkStyle;
  }

  private boolean vertical() {
    return flowDirection == IlvDirection.Bottom || flowDirection == IlvDirection.Top;
  }

  private float breadth(IlvRect r) {
    return vertical() ? r.width : r.height;
  }

  private float depth(IlvRect r) {
    return vertical() ? r.height : r.width;
  }

  @Override
  protected void layout() {
    IlvGraphModel model = getGraphModel();
    List<IlvGraphic> nodes = model.getNodes();
    List<IlvLinkImage> links = model.getLinks();
    Map<IlvGraphic, List<IlvGraphic>> children = new LinkedHashMap<IlvGraphic, List<IlvGraphic>>();
    Set<IlvGraphic> hasParent = new HashSet<IlvGraphic>();
    for (IlvGraphic n : nodes)
      children.put(n, new ArrayList<IlvGraphic>());
    for (IlvLinkImage l : links)
      if (children.containsKey(l.getFrom()) && children.containsKey(l.getTo()) && hasParent.add(l.getTo()))
        children.get(l.getFrom()).add(l.getTo());

    // levels and the depth each takes
    Map<IlvGraphic, Integer> level = new HashMap<IlvGraphic, Integer>();
    List<IlvGraphic> roots = new ArrayList<IlvGraphic>();
    for (IlvGraphic n : nodes)
      if (!hasParent.contains(n))
        roots.add(n);
    List<Float> levelDepth = new ArrayList<Float>();
    for (IlvGraphic r : roots)
      assignLevels(r, 0, children, level, levelDepth, model);
    List<Float> levelStart = new ArrayList<Float>();
    float d = 0;
    for (Float size : levelDepth) {
      levelStart.add(d);
      d += size + LEVEL_GAP;
    }

    Map<IlvGraphic, Float> subtree = new HashMap<IlvGraphic, Float>();
    float b = 0;
    for (IlvGraphic r : roots) {
      place(r, b, children, level, levelStart, levelDepth, subtree, model);
      b += subtree.get(r) + SIBLING_GAP;
    }

    if (globalLinkStyle != NO_RESHAPE_STYLE)
      for (IlvLinkImage l : links)
        reshape(l, model);
  }

  private void assignLevels(IlvGraphic n, int lv, Map<IlvGraphic, List<IlvGraphic>> children,
                            Map<IlvGraphic, Integer> level, List<Float> levelDepth, IlvGraphModel model) {
    if (level.containsKey(n))
      return;
    level.put(n, lv);
    if (levelDepth.size() <= lv)
      levelDepth.add(0f);
    levelDepth.set(lv, Math.max(levelDepth.get(lv), depth(model.boundingBox(n))));
    for (IlvGraphic c : children.get(n))
      assignLevels(c, lv + 1, children, level, levelDepth, model);
  }

  private float subtreeBreadth(IlvGraphic n, Map<IlvGraphic, List<IlvGraphic>> children, Map<IlvGraphic, Float> subtree,
                               IlvGraphModel model) {
    Float known = subtree.get(n);
    if (known != null)
      return known;
    subtree.put(n, 0f);
    float sum = 0;
    for (IlvGraphic c : children.get(n))
      sum += subtreeBreadth(c, children, subtree, model) + SIBLING_GAP;
    float w = Math.max(breadth(model.boundingBox(n)), sum - SIBLING_GAP);
    subtree.put(n, w);
    return w;
  }

  private void place(IlvGraphic n, float start, Map<IlvGraphic, List<IlvGraphic>> children, Map<IlvGraphic, Integer> level,
                     List<Float> levelStart, List<Float> levelDepth, Map<IlvGraphic, Float> subtree, IlvGraphModel model) {
    float width = subtreeBreadth(n, children, subtree, model);
    float sum = -SIBLING_GAP;
    for (IlvGraphic c : children.get(n))
      sum += subtree.get(c) + SIBLING_GAP;
    float childStart = start + (width - Math.max(sum, 0)) / 2;
    for (IlvGraphic c : children.get(n)) {
      place(c, childStart, children, level, levelStart, levelDepth, subtree, model);
      childStart += subtree.get(c) + SIBLING_GAP;
    }
    IlvRect r = model.boundingBox(n);
    int lv = level.get(n);
    float bPos = start + (width - breadth(r)) / 2;
    float dPos = levelStart.get(lv) + (levelDepth.get(lv) - depth(r)) / 2;
    if (flowDirection == IlvDirection.Top || flowDirection == IlvDirection.Left)
      dPos = -dPos - depth(r);
    if (vertical())
      model.moveNode(n, bPos, dPos);
    else
      model.moveNode(n, dPos, bPos);
  }

  private void reshape(IlvLinkImage l, IlvGraphModel model) {
    if (globalLinkStyle != ORTHOGONAL_STYLE) {
      l.setIntermediateLinkPoints(null);
      return;
    }
    IlvRect from = model.boundingBox(l.getFrom()), to = model.boundingBox(l.getTo());
    float fx = from.x + from.width / 2, fy = from.y + from.height / 2;
    float tx = to.x + to.width / 2, ty = to.y + to.height / 2;
    if (vertical()) {
      float my = (fy + ty) / 2;
      l.setIntermediateLinkPoints(new IlvPoint[] { new IlvPoint(fx, my), new IlvPoint(tx, my) });
    } else {
      float mx = (fx + tx) / 2;
      l.setIntermediateLinkPoints(new IlvPoint[] { new IlvPoint(mx, fy), new IlvPoint(mx, ty) });
    }
  }
}
