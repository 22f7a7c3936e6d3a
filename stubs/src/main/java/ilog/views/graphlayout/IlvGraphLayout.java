// Stand-in for the diagram library's graph layout (ilog.views.graphlayout): places the nodes of a graph model.
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A layout works on the graph model it is attached to. With auto layout on, it runs again
 * whenever the graph changes.
 */
public abstract class IlvGraphLayout {
  private IlvGraphModel graphModel;
  private boolean autoLayout;
  private boolean running;
  private final ChangeListener autoListener = new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      if (!running) {
        try {
          performLayout();
        } catch (IlvGraphLayoutException ex) {
          // the graph stays as it is
        }
      }
    }
  };

  public void attach(IlvGrapher grapher) {
    attach(new IlvGrapherAdapter(grapher));
  }

  public void attach(IlvGraphModel model) {
    detach();
    graphModel = model;
    if (autoLayout)
      model.addGraphChangeListener(autoListener);
  }

  public void detach() {
    if (graphModel != null)
      graphModel.removeGraphChangeListener(autoListener);
    graphModel = null;
  }

  public IlvGraphModel getGraphModel() {
    return graphModel;
  }

  public void setAutoLayout(boolean autoLayout) {
    if (graphModel != null && autoLayout != this.autoLayout) {
      if (autoLayout)
        graphModel.addGraphChangeListener(autoListener);
      else
        graphModel.removeGraphChangeListener(autoListener);
    }
    this.autoLayout = autoLayout;
  }

  public void performLayout() throws IlvGraphLayoutException {
    if (graphModel == null)
      throw new IlvGraphLayoutException("The layout is not attached to a graph");
    running = true;
    try {
      layout();
      graphModel.linksChanged();
    } finally {
      running = false;
    }
  }

  protected abstract void layout() throws IlvGraphLayoutException;
}
