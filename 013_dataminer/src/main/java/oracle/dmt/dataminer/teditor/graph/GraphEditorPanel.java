/*
 * Shows graph panels in a scrollable grid that wraps into rows, and tracks each panel in a map
 * under a random UUID. That UUID is also set as the panel's Swing name, so lookups by container
 * name land on the same entry. Adding or reloading a graph blocks the overlay, shows a loading
 * state and starts a GraphLoader tied to that panel and the overlay; refresh reloads every tracked
 * panel. The nested layout reports the height of all wrapped rows, so the panel can follow the
 * viewport's width and scroll vertically.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dss.util.DefaultErrorHandler;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.javatools.ui.BlockingComponent;

public class GraphEditorPanel extends DataMinerViewGUI implements Scrollable {
  /**
   * Keys are the UUID strings also set as each panel's component name; removeGraph looks panels up
   * by getName, so the two must stay equal. getGraphs returns this map itself.
   */
  private Map<String, GraphContainerPanel> graphs =
    new HashMap<String, GraphContainerPanel>();

  public GraphEditorPanel(Editor editor, Context ctx) {
    super(editor, ctx);
    this.setDoubleBuffered(true);
    initRes();
    initUI();
  }

  public void initRes() {
    UIResourceHelper.setComponentText(new HashMap());
    this.initHelp();
  }

  public void close() {
  }

  private void initHelp() {
    HelpUtils.setHelpID(this, "graph_node_graph_edit_dialog");
  }

  public HelpInfo getHelpInfo() {
    return new HelpInfo("graph_node_editor");
  }

  public void initUI() {
    // Alignment 0 is FlowLayout.LEFT, so each row is packed from the left edge.
    this.setLayout(new ModifiedFlowLayout(0));
  }

  /**
   * The loop stops at the first zoomed container, so one call toggles at most one container back.
   */
  private void unzoom() {
    int n = this.getComponentCount();
    if (n == 0)
      return;
    for (int i = 0; i < n; i++) {
      Component c = this.getComponent(i);
      if (c instanceof GraphContainerPanel) {
        final GraphContainerPanel container = (GraphContainerPanel) c;
        if (container.isZoomed()) {
          container.toggleZoom();
          break;
        }
      }
    }
  }

  public void addGraph(GraphSettingsType graphType) {
    // The same overlay is handed to the loader below, which receives it while this panel is
    // loading.
    if (overLayPanel != null)
      overLayPanel.setState(BlockingComponent.State.BLOCKED);

    // Check for previous zoom operation
    unzoom();

    // A random UUID gives each new panel a distinct map key and component name.
    String name = UUID.randomUUID().toString();
    DefaultErrorHandler eh = new DefaultErrorHandler();
    OdmrGraph graph = new OdmrGraph(eh);
    // Starts with an empty data list, so the graph has nothing to draw until the loader supplies
    // data.
    graph.setTabularData(new ArrayList());
    graph.showLegend(false);
    graph.setLineDataLineDisplayed(true);
    graph.setGraphicAntialiasing(false);
    graph.setDisplayGroupsLimit(5000);
    GraphContainerPanel panel =
      new GraphContainerPanel(this.getContext(), graph, graphType);
    panel.setName(name);
    panel.setSize(OdmrGraph.NORMAL_DIM);
    panel.setPreferredSize(OdmrGraph.NORMAL_DIM);
    panel.setLoadingState();
    // The panel is registered and added in its loading state before the loader starts, so the
    // placeholder is visible at once.
    graphs.put(name, panel);
    GraphEditorPanel.this.add(panel);
    this.validate();
    this.repaint();
    GraphLoader loader =
      new GraphLoader(this.getContext(), panel, graphType, name);
    loader.setBlockingComponent(overLayPanel);
    loader.execute();
  }

  /**
   * Each tracked panel has its toolbar relaid and its read-only flag applied; invalidate only
   * marks the layout stale for the next validation.
   */
  public void updateGraphContainers(boolean readOnly) {
    Collection<GraphContainerPanel> values = graphs.values();
    Iterator<GraphContainerPanel> iter = values.iterator();
    while (iter.hasNext()) {
      GraphContainerPanel panel = iter.next();
      panel.updateToolbarLayout();
      panel.setReadOnly(readOnly);
    }
    invalidate();
    repaint();
  }

  public void refresh() {
    // Every panel shows its loading text first; each then refreshes with the current overlay as
    // its blocking component.
    setLoadingTextInAllGraphs();
    for (String key : graphs.keySet()) {
      GraphContainerPanel panel = graphs.get(key);
      panel.setBlockingComponent(overLayPanel);
      panel.refresh();
    }
  }

  private void setLoadingTextInAllGraphs() {
    graphs.values().forEach(GraphContainerPanel::setLoadingState);
  }

  /**
   * Reuses the existing container and graph: it switches the graph type to graphId, clears the
   * data and loads again under the container's existing name, so the map entry stays valid.
   */
  public void reloadGraph(GraphContainerPanel container,
                          GraphSettingsType graphType, int graphId) {
    if (overLayPanel != null)
      overLayPanel.setState(BlockingComponent.State.BLOCKED);

    OdmrGraph graph = container.getGraph();
    graph.setGraphType(graphId);
    graph.setTabularData(new ArrayList());
    validate();
    repaint();

    container.setLoadingState();

    GraphLoader loader =
      new GraphLoader(this.getContext(), container, graphType,
                      container.getName());
    loader.setBlockingComponent(overLayPanel);
    loader.execute();
  }

  /**
   * Precondition: the container's name must be a key in the map, which holds for panels added
   * through addGraph.
   */
  public void removeGraph(final GraphContainerPanel containerToRemove) {
    String name = containerToRemove.getName();
    GraphContainerPanel panel = graphs.get(name);
    remove(panel);
    this.validate();
    this.repaint();
    // The panel is already detached when this runs; if the stored settings no longer contain its
    // settings, a RuntimeException is thrown and the map entry is left in place.
    if (!GraphUtils.getGraphSettings(this.getContext()).getGraphSetting().contains(panel.getSettings())) {
      throw new RuntimeException("Unexpected graph settings metadata state");
    }
    BaseTreeNode wfNavNode =
      (BaseTreeNode) GraphEditorPanel.this.getContext().getNode();
    // The navigator node is marked dirty only when the workflow node is a GraphNode.
    if (GraphUtils.findWorkflowNode(GraphEditorPanel.this.getContext()) instanceof GraphNode) {
      GraphUtils.getWorkflowNavNode(wfNavNode).markDirty(true);
    }
    this.graphs.remove(name);
  }

  public Map<String, GraphContainerPanel> getGraphs() {
    return graphs;
  }

  public Container getViewport() {
    // Gives the nearest enclosing JViewport, or null when the panel is not inside one.
    return SwingUtilities.getAncestorOfClass(JViewport.class, this);
  }

  // Impl of Scrollable methods

  public Dimension getPreferredScrollableViewportSize() {
    // Throws when the panel sits outside a viewport; otherwise returns the preferred size computed
    // by ModifiedFlowLayout.
    Container viewport = this.getViewport();
    if (viewport == null) {
      throw new IllegalStateException("Unable to get editor panel viewport");
    }
    return this.getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle arg0, int arg1, int arg2) {
    // Fixed 100-pixel step, whatever the orientation, direction or visible rectangle.
    return 100;
  }

  public int getScrollableBlockIncrement(Rectangle arg0, int arg1, int arg2) {
    return 100;
  }

  public boolean getScrollableTracksViewportWidth() {
    // Tracking width but not height makes the layout wrap at the viewport width, so rows grow
    // downward and scroll vertically.
    return true;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  // FlowLayout whose preferred size accounts for wrapping into several rows
  public static class ModifiedFlowLayout extends FlowLayout {
    public ModifiedFlowLayout() {
      super();
    }

    public ModifiedFlowLayout(int align) {
      super(align);
    }

    public ModifiedFlowLayout(int align, int hgap, int vgap) {
      super(align, hgap, vgap);
    }

    public Dimension minimumLayoutSize(Container target) {
      return computeMinSize(target);
    }

    public Dimension preferredLayoutSize(Container target) {
      return computeSize(target);
    }

    private Dimension computeSize(Container target) {
      synchronized (target.getTreeLock()) {
        int hgap = getHgap();
        int vgap = getVgap();
        int w = target.getWidth();

        //  Let this behave like a regular FlowLayout (single row)
        //  if the container hasn't been assigned any size yet

        if (w == 0)
          w = Integer.MAX_VALUE;

        Insets insets = target.getInsets();
        if (insets == null)
          insets = new Insets(0, 0, 0, 0);
        int reqdWidth = 0;
        // Example: width 800, zero insets, hgap 5 gives maxwidth 790.
        int maxwidth = w - (insets.left + insets.right + hgap * 2);
        int n = target.getComponentCount();
        int levelWidth = 0;
        int levelHeight = 0;
        // Height starts with the top inset plus one vgap; rows after the first each add a vgap,
        // but no vgap is added after the last row.
        int reqdHeight = insets.top + vgap; // Start adding from top
        for (int i = 0; i < n; i++) {
          Component m = target.getComponent(i);
          if (m.isVisible()) {
            Dimension d = m.getPreferredSize();
            // A component wraps only when the row already holds something, so one oversized
            // component stays alone on its row and can exceed maxwidth. The test omits hgap.
            // Example with maxwidth 790 and widths of 390: the first gives 390; the second passes,
            // since 780 is at most 790, giving 785; the third wraps, since 1175 exceeds 790.
            if ((levelWidth != 0) && ((levelWidth + d.width) > maxwidth)) {
              // Wrap Around, reset width each time
              levelWidth = d.width;
              // next row
              reqdHeight += vgap + levelHeight;
              // start with this row's height
              levelHeight = d.height;
            } else {
              if (levelWidth > 0) {
                levelWidth += hgap;
              }
              levelWidth += d.width;
              levelHeight = Math.max(levelHeight, d.height);
            }
            // Find the widest level
            reqdWidth = Math.max(reqdWidth, levelWidth);
          }
        }

        //  Add in the height of the final level
        reqdHeight += levelHeight;

        //  Add in the insets

        reqdHeight += insets.bottom;
        // Only side insets are added here; the outer hgap used in maxwidth is not counted in the
        // reported width.
        reqdWidth += insets.left + insets.right;
        return new Dimension(reqdWidth, reqdHeight);
      }
    }

    /**
     * Width and height are each the smallest preferred value among visible children, taken
     * separately, so they can come from different components; with no visible child it returns 0
     * by 0.
     */
    private Dimension computeMinSize(Container target) {
      synchronized (target.getTreeLock()) {
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        boolean found_one = false;
        int n = target.getComponentCount();
        for (int i = 0; i < n; i++) {
          Component m = target.getComponent(i);
          if (m.isVisible()) {
            found_one = true;
            Dimension d = m.getPreferredSize();
            minx = Math.min(minx, d.width);
            miny = Math.min(miny, d.height);
          }
        }
        if (found_one) {
          return new Dimension(minx, miny);
        }
        return new Dimension(0, 0);
      }
    }
  }
}
