// Stand-in for the IDE's diagram framework: the default toolbar plugin: zoom in, zoom out and fit.
package oracle.diagram.framework.toolbar;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

public class DefaultDiagramToolbarPlugin extends AbstractPlugin implements ToolbarPlugin {
  private Toolbar toolbar;
  private final Action zoomIn = new ZoomAction("Zoom In", 1.25);
  private final Action zoomOut = new ZoomAction("Zoom Out", 0.8);
  private final Action fit = new AbstractAction("Fit") {
    public void actionPerformed(ActionEvent e) {
      IlvManagerView view = getDiagramContext().getManagerView();
      if (view != null)
        view.fitTransformerToContent();
    }
  };

  public DefaultDiagramToolbarPlugin(DiagramContext context) {
    super(context);
  }

  public void createToolbar(View view) {
    toolbar = createToolbarImpl(view);
    update(view.getContext());
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  /** A toolbar with the zoom actions; subclasses add theirs. */
  protected Toolbar createToolbarImpl(View view) {
    Toolbar tb = new Toolbar();
    tb.setFloatable(false);
    tb.add(zoomIn);
    tb.add(zoomOut);
    tb.add(fit);
    return tb;
  }

  /** Enables the zoom actions while the diagram shows. */
  public void update(Context context) {
    boolean shown = getDiagramContext() != null && getDiagramContext().getManagerView() != null;
    zoomIn.setEnabled(shown);
    zoomOut.setEnabled(shown);
    fit.setEnabled(shown);
  }

  private class ZoomAction extends AbstractAction {
    private final double factor;

    ZoomAction(String name, double factor) {
      super(name);
      this.factor = factor;
    }

    public void actionPerformed(ActionEvent e) {
      IlvManagerView view = getDiagramContext().getManagerView();
      if (view == null)
        return;
      double cx = view.getWidth() / 2.0, cy = view.getHeight() / 2.0;
      view.addTransformer(new IlvTransformer(factor, cx - cx * factor, cy - cy * factor));
    }
  }
}
