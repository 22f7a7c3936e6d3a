// Stand-in for the IDE's diagram framework: an IDE editor showing a diagram in a scroll pane, with the diagram's plugins.
package oracle.diagram.framework.editor;

import ilog.views.IlvManagerView;

import java.awt.Component;
import java.awt.event.MouseEvent;

import oracle.diagram.core.context.AbstractIdeContextPlugin;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.core.context.IdeContextPlugin;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.core.editor.EditorScrollManagerView;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.controller.ControllerPlugin;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.diagram.framework.menu.DiagramContextMenuPlugin;
import oracle.diagram.framework.publish.AbstractPublishPlugin;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.diagram.framework.readonly.DefaultDiagramReadOnlyPlugin;
import oracle.diagram.framework.readonly.DiagramReadOnlyPlugin;
import oracle.diagram.framework.toolbar.DefaultDiagramToolbarPlugin;
import oracle.diagram.framework.toolbar.ToolbarPlugin;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;

/**
 * open() runs openImpl(true), which gets the editor content: the context's node is opened, the
 * diagram opens for the context and the editor's plugins are installed (installEditorPlugins).
 * The GUI (createGUI) is made on the first getGUI after that.
 * IDE actions go first to the editor's context menu listener (and to the editor itself when it is
 * a controller), then to the diagram's ControllerPlugin.
 */
public class IdeDiagramEditor extends Editor implements DiagramView {
  private final Diagram diagram;
  private Component gui;
  private final Controller controller = new DiagramController();
  private String preferredLayoutBaseName;

  public IdeDiagramEditor(Diagram diagram) {
    this.diagram = diagram;
    setEditorAttribute("scrollable", Boolean.FALSE);
  }

  public Diagram getDiagram() {
    return diagram;
  }

  /** The component made by createGUI once the diagram is open (null before, or while createGUI gives null). */
  public Component getGUI() {
    if (gui == null && diagram.isOpen())
      gui = createGUI();
    return gui;
  }

  /** The diagram's manager view in an EditorScrollManagerView, with the diagram's toolbar above it. */
  public Component createGUI() {
    EditorScrollManagerView scroll = new EditorScrollManagerView(getActiveManagerView());
    scroll.putClientProperty(IdeAction.CONTEXT_PROPERTY, this);
    ToolbarPlugin p = diagram.getDiagramContext().getPlugin(ToolbarPlugin.class);
    if (p != null) {
      if (p.getToolbar() == null)
        p.createToolbar(this);
      scroll.setColumnHeaderView(p.getToolbar());
    }
    return scroll;
  }

  public IlvManagerView getActiveManagerView() {
    return diagram.getDiagramContext().getManagerView();
  }

  public String getPreferredLayoutBaseName() {
    return preferredLayoutBaseName;
  }

  public void setPreferredLayoutBaseName(String name) {
    preferredLayoutBaseName = name;
  }

  /** Sets up the layout the editor is shown in. */
  public void initializeLayout(Layout layout) {
  }

  @Override
  public void open() throws OpenAbortedException {
    openImpl(true);
  }

  public void openImpl(boolean generateContent) throws OpenAbortedException {
    diagram.setContext(getContext());
    if (generateContent && !diagram.isOpen())
      getEditorContent(getContext());
  }

  protected void getEditorContent(Context context) {
    Node node = context.getNode();
    if (node != null && !node.isOpen())
      node.ensureOpen();
    if (context.getView() == null)
      context.setView(this);
    diagram.setContext(context);
    diagram.open();
    installEditorPlugins(diagram);
    getActiveManagerView().putClientProperty(IdeAction.CONTEXT_PROPERTY, this);
  }

  /**
   * Installs the default plugins: IDE context, controller, context menu, publish, read-only and
   * toolbar. Subclasses add or replace plugins after calling this.
   */
  protected void installEditorPlugins(Diagram diagram) {
    DiagramContext dc = diagram.getDiagramContext();
    if (dc.getPlugin(IdeContextPlugin.class) == null)
      dc.addPlugin(IdeContextPlugin.class, new AbstractIdeContextPlugin() {
        public Context getContext() {
          return IdeDiagramEditor.this.getContext();
        }
      });
    if (dc.getPlugin(ControllerPlugin.class) == null)
      dc.addPlugin(ControllerPlugin.class, new ModularControllerPlugin());
    if (dc.getPlugin(DiagramContextMenuPlugin.class) == null)
      dc.addPlugin(DiagramContextMenuPlugin.class, new ContextMenuPlugin());
    if (dc.getPlugin(PublishPlugin.class) == null)
      dc.addPlugin(PublishPlugin.class, new AbstractPublishPlugin(dc) {
      });
    if (dc.getPlugin(DiagramReadOnlyPlugin.class) == null)
      dc.addPlugin(DiagramReadOnlyPlugin.class, new DefaultDiagramReadOnlyPlugin(dc));
    if (dc.getPlugin(ToolbarPlugin.class) == null)
      dc.addPlugin(ToolbarPlugin.class, new DefaultDiagramToolbarPlugin(dc));
  }

  public void closeImpl(boolean closing) {
    diagram.close();
  }

  @Override
  public void close() {
    closeImpl(true);
    super.close();
  }

  protected void shownImpl(boolean shown) {
  }

  @Override
  public void editorShown() {
    super.editorShown();
    shownImpl(true);
  }

  @Override
  public void editorHidden() {
    super.editorHidden();
    shownImpl(false);
  }

  /** A new context menu filled by the editor's context menu listener. */
  public ContextMenu getContextMenu() {
    ContextMenu menu = new ContextMenu();
    ContextMenuListener listener = getContextMenuListener();
    if (listener != null)
      menu.addContextMenuListener(listener);
    return menu;
  }

  @Override
  public Controller getController() {
    return controller;
  }

  private class ContextMenuPlugin extends AbstractPlugin implements DiagramContextMenuPlugin {
    public void showContextMenu(MouseEvent event) {
      getContextMenu().show(getContext(), event.getComponent(), event.getX(), event.getY());
    }
  }

  private class DiagramController implements Controller {
    private Controller[] chain() {
      ContextMenuListener l = getContextMenuListener();
      Object self = IdeDiagramEditor.this;
      return new Controller[] { l instanceof Controller ? (Controller) l : null,
                                self instanceof Controller ? (Controller) self : null,
                                diagram.getDiagramContext().getPlugin(ControllerPlugin.class) };
    }

    public boolean handleEvent(IdeAction action, Context context) {
      for (Controller c : chain())
        if (c != null && c.handleEvent(action, context))
          return true;
      return false;
    }

    public boolean update(IdeAction action, Context context) {
      for (Controller c : chain())
        if (c != null && c.update(action, context))
          return true;
      return false;
    }
  }
}
