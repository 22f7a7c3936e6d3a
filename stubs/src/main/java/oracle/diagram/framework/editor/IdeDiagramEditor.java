// Stand-in for the IDE's diagram framework: an IDE editor showing a diagram in a scroll pane, with the diagram's plugins.
package oracle.diagram.framework.editor;

import ilog.views.IlvManagerView;

import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.diagram.core.context.AbstractIdeContextPlugin;
import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.core.context.DiagramView;
import oracle.diagram.core.context.IdeContextPlugin;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.core.editor.EditorScrollManagerView;
import oracle.diagram.core.plugin.AbstractPlugin;
import oracle.diagram.framework.controller.ControllerPlugin;
import oracle.diagram.framework.controller.modular.ModularControllerPlugin;
import oracle.diagram.framework.copypaste.CopyPastePlugin;
import oracle.diagram.framework.copypaste.DefaultCopyPastePlugin;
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
import oracle.ide.controller.MenuConstants;
import oracle.ide.editor.Editor;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.layout.Layout;
import oracle.ide.model.Node;

/**
 * open() runs openImpl(true), which gets the editor content off the event thread: the context's
 * node is opened, the diagram opens for the context and the editor's plugins are installed
 * (installEditorPlugins).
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
    bindEditKeys(scroll);
    ToolbarPlugin p = diagram.getDiagramContext().getPlugin(ToolbarPlugin.class);
    if (p != null) {
      if (p.getToolbar() == null)
        p.createToolbar(this);
      scroll.setColumnHeaderView(p.getToolbar());
    }
    return scroll;
  }

  /**
   * Delete, Ctrl-X, Ctrl-C, Ctrl-V and Ctrl-A run Delete, Cut, Copy, Paste and Select All while the
   * diagram has the focus (a press in it gives it the focus), when the controllers enable them.
   */
  private void bindEditKeys(JComponent component) {
    int[][] keys = { { KeyEvent.VK_DELETE, 0, ModularControllerPlugin.DELETE_CMD_ID },
                     { KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK, ModularControllerPlugin.CUT_CMD_ID },
                     { KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, ModularControllerPlugin.COPY_CMD_ID },
                     { KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK, ModularControllerPlugin.PASTE_CMD_ID },
                     { KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK, ModularControllerPlugin.SELECT_ALL_CMD_ID } };
    final IlvManagerView view = getActiveManagerView();
    view.setFocusable(true);
    view.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        view.requestFocusInWindow();
      }
    });
    for (int[] k : keys) {
      final IdeAction action = IdeAction.find(k[2]);
      component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(k[0], k[1]), action);
      component.getActionMap().put(action, new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          Context context = getContext(e);
          action.updateAction(context);
          if (action.isEnabled())
            action.performAction(context);
        }
      });
    }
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
      getEditorContentInBackground(getContext());
  }

  /**
   * getEditorContent reads the node's content, so it runs off the event thread; an open on the
   * event thread waits for it while that thread goes on dispatching events.
   */
  private void getEditorContentInBackground(Context context) {
    if (!SwingUtilities.isEventDispatchThread()) {
      getEditorContent(context);
      return;
    }
    SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
    RuntimeException[] failure = new RuntimeException[1];
    new Thread(() -> {
      try {
        getEditorContent(context);
      } catch (RuntimeException e) {
        failure[0] = e;
      } finally {
        // exits once the loop has been entered: the event thread runs it from inside the loop
        SwingUtilities.invokeLater(loop::exit);
      }
    }, "Editor content").start();
    loop.enter();
    if (failure[0] != null)
      throw failure[0];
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
   * Installs the default plugins: IDE context, controller, context menu, publish, read-only, copy/paste and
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
    if (dc.getPlugin(CopyPastePlugin.class) == null)
      dc.addPlugin(CopyPastePlugin.class, new DefaultCopyPastePlugin(dc));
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

  /**
   * A new context menu with the diagram's edit items (Cut, Copy, Paste, Delete, Select All), filled
   * further by the editor's context menu listener.
   */
  public ContextMenu getContextMenu() {
    ContextMenu menu = new ContextMenu();
    menu.addContextMenuListener(new ContextMenuListener() {
      public void menuWillShow(ContextMenu m) {
        // Cut, Copy and Paste before the other items of the edit section, Delete and Select All after them
        float weight = MenuConstants.SECTION_EDIT_CTXT_MENU - 0.01f;
        for (int id : new int[] { ModularControllerPlugin.CUT_CMD_ID, ModularControllerPlugin.COPY_CMD_ID,
                                  ModularControllerPlugin.PASTE_CMD_ID, ModularControllerPlugin.DELETE_CMD_ID,
                                  ModularControllerPlugin.SELECT_ALL_CMD_ID }) {
          if (id == ModularControllerPlugin.DELETE_CMD_ID)
            weight = MenuConstants.SECTION_EDIT_CTXT_MENU;
          m.add(m.createMenuItem(IdeAction.find(id), weight = MenuConstants.increment(weight)));
        }
      }

      public void menuWillHide(ContextMenu m) {
      }

      public boolean handleDefaultAction(Context context) {
        return false;
      }
    });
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
