// Stand-in for the IDE host's API: opens editors. Each node gets a tab in the main window, named
// as the node (also after a rename); the editors that apply to it are sub-tabs, ordered by weight
// and made when first selected.
package oracle.ide.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.MenuSpec;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;

public class EditorManager {
  private static final Logger LOG = Logger.getLogger(EditorManager.class.getName());
  private static final EditorManager instance = new EditorManager();

  private final Map<EditorAddin, Class<?>[]> addins = new LinkedHashMap<EditorAddin, Class<?>[]>();
  private final Map<String, Layout> layouts = new HashMap<String, Layout>();
  private final List<Object[]> layoutListeners = new ArrayList<Object[]>();
  private final Map<Node, Frame> frames = new LinkedHashMap<Node, Frame>();
  private final List<EditorListener> listeners = new CopyOnWriteArrayList<EditorListener>();
  private Editor current;
  private boolean listening;

  /** The tab of a node: one sub-tab per editor class that applies. */
  private final class Frame extends JPanel implements Observer {
    final Node node;
    final Context context;
    final JTabbedPane tabs = new JTabbedPane(SwingConstants.BOTTOM);
    final List<Class<?>> classes = new ArrayList<Class<?>>();
    final Map<Class<?>, Editor> editors = new HashMap<Class<?>, Editor>();
    /** The editor classes that failed to open here: shown once, not again on each selection. */
    final Set<Class<?>> failed = new HashSet<Class<?>>();
    boolean closing;

    Frame(Node node, Context context) {
      super(new BorderLayout());
      this.node = node;
      this.context = context;
      add(tabs, BorderLayout.CENTER);
      tabs.addChangeListener(e -> selected());
    }

    /** Follows the node's rename in the tab's label. */
    public void update(Object observed, UpdateMessage change) {
      if (change.getMessageID() == UpdateMessage.OBJECT_RENAMED) {
        SwingUtilities.invokeLater(() -> {
          JTabbedPane area = Ide.getMainWindow().getEditorArea();
          int index = area.indexOfComponent(this);
          if (index >= 0) {
            area.setTitleAt(index, node.getShortLabel());
            area.setTabComponentAt(index, tabHeader(this));
          }
        });
      }
    }

    void addClass(Class<?> cls, String label) {
      if (!classes.contains(cls)) {
        classes.add(cls);
        tabs.addTab(label, new JPanel(new BorderLayout()));
      }
    }

    Editor editorAt(int index) {
      if (index < 0) {
        return null;
      }
      Class<?> cls = classes.get(index);
      Editor editor = editors.get(cls);
      if (editor == null) {
        if (failed.contains(cls)) {
          return null;
        }
        editor = create(cls, context);
        if (editor == null) {
          failed.add(cls);
          return null;
        }
        editors.put(cls, editor);
        JPanel holder = (JPanel)tabs.getComponentAt(index);
        Component gui = editor.getGUI();
        if (gui != null) {
          holder.add(Boolean.FALSE.equals(editor.getEditorAttribute("scrollable")) ? gui : new JScrollPane(gui),
                     BorderLayout.CENTER);
        }
        Component top = editor.getFixedTopMargin();
        if (top != null) {
          if (top instanceof JToolBar) {
            ((JToolBar)top).setLayout(new MarginLayout());
          }
          holder.add(top, BorderLayout.NORTH);
        } else if (editor.isToolbarVisible() && editor.getToolbar() != null) {
          holder.add(editor.getToolbar(), BorderLayout.NORTH);
        }
        holder.putClientProperty(IdeAction.CONTEXT_PROPERTY, editor);
        for (EditorListener l : listeners) {
          l.editorOpened(editor);
        }
      }
      return editor;
    }

    void show(Class<?> cls) {
      int index = classes.indexOf(cls);
      if (index == tabs.getSelectedIndex()) {
        selected();
      } else {
        tabs.setSelectedIndex(index);
      }
    }

    void selected() {
      if (closing) {
        // the sub-tab shown while the tab's editors close opens no editor
        return;
      }
      Editor editor = editorAt(tabs.getSelectedIndex());
      if (editor != null) {
        activate(editor);
      }
    }

    void dropClass(Class<?> cls) {
      int index = classes.indexOf(cls);
      if (index >= 0) {
        editors.remove(cls);
        classes.remove(index);
        tabs.removeTabAt(index);
      }
    }

    void remove(Editor editor) {
      for (Map.Entry<Class<?>, Editor> e : new ArrayList<Map.Entry<Class<?>, Editor>>(editors.entrySet())) {
        if (e.getValue() == editor) {
          int index = classes.indexOf(e.getKey());
          editors.remove(e.getKey());
          classes.remove(index);
          tabs.removeTabAt(index);
        }
      }
    }
  }

  public static EditorManager getEditorManager() {
    return instance;
  }

  /** The addin opens elements of the classes. */
  public synchronized void register(EditorAddin addin, Class[] elementClasses) {
    addins.put(addin, elementClasses);
  }

  /** The addin opens the elements it gives a weight for. */
  public synchronized void registerDynamic(EditorAddin addin) {
    addins.put(addin, null);
  }

  public synchronized void registerPreferredLayoutListener(Class nodeClass, Class editorClass, String layoutName,
                                                           PreferredLayoutListener listener) {
    layoutListeners.add(new Object[] { nodeClass, editorClass, layoutName, listener });
  }

  public void addEditorListener(EditorListener listener) {
    listeners.add(listener);
  }

  private synchronized List<EditorAddin> addinsFor(Element element) {
    final Map<EditorAddin, Float> weights = new HashMap<EditorAddin, Float>();
    for (Map.Entry<EditorAddin, Class<?>[]> e : addins.entrySet()) {
      boolean classMatch = e.getValue() == null;
      if (!classMatch) {
        for (Class<?> c : e.getValue()) {
          classMatch |= c.isInstance(element);
        }
      }
      if (classMatch && e.getKey().getEditorClass() != null) {
        float w = e.getKey().getEditorWeight(element);
        if (!Float.isNaN(w)) {
          weights.put(e.getKey(), w);
        }
      }
    }
    List<EditorAddin> list = new ArrayList<EditorAddin>(weights.keySet());
    list.sort((a, b) -> Float.compare(weights.get(b), weights.get(a)));
    return list;
  }

  private static String labelOf(EditorAddin addin) {
    MenuSpec spec = addin.getMenuSpecification();
    return spec != null && spec.getName() != null ? spec.getName() : addin.getEditorClass().getSimpleName();
  }

  private Editor create(Class<?> cls, Context context) {
    try {
      Editor editor = (Editor)cls.getDeclaredConstructor().newInstance();
      Context c = new Context(context);
      c.setView(editor);
      editor.setContext(c);
      editor.open();
      return editor;
    } catch (OpenAbortedException e) {
      if (e.getMessage() != null) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
      }
    } catch (ReflectiveOperationException | RuntimeException e) {
      LOG.log(Level.SEVERE, "Cannot open " + cls.getName(), e);
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
    }
    return null;
  }

  private Frame frameFor(Context context) {
    Node node = context.getNode();
    Frame frame = frames.get(node);
    if (frame == null) {
      frame = new Frame(node, context);
      // known before its first editor opens and becomes the active view
      frames.put(node, frame);
      for (EditorAddin addin : addinsFor(node)) {
        frame.addClass(addin.getEditorClass(), labelOf(addin));
      }
      final JTabbedPane area = Ide.getMainWindow().getEditorArea();
      if (!listening) {
        listening = true;
        area.addChangeListener(e -> {
          if (area.getSelectedComponent() instanceof Frame) {
            ((Frame)area.getSelectedComponent()).selected();
          }
        });
      }
      area.addTab(node.getShortLabel(), frame);
      area.setTabComponentAt(area.indexOfComponent(frame), tabHeader(frame));
      node.attach(frame);
    }
    return frame;
  }

  /**
   * The node's icon; none when the node cannot make it (an icon resource named by a message text,
   * which this tree has not got).
   */
  private static Icon iconOf(Node node) {
    try {
      return node.getIcon();
    } catch (RuntimeException e) {
      return null;
    }
  }

  private JComponent tabHeader(final Frame frame) {
    JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    header.setOpaque(false);
    header.add(new JLabel(frame.node.getShortLabel(), iconOf(frame.node), SwingConstants.LEFT));
    JButton close = new JButton("x");
    close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
    close.addActionListener(e -> {
      if (!saveOrDiscard(frame.node)) {
        return;
      }
      frame.closing = true;
      closeEditors(new ArrayList<Editor>(frame.editors.values()));
      dropFrame(frame);
    });
    header.add(close);
    return header;
  }

  /**
   * Asks whether to save a node with unsaved changes before its editors close: Yes saves it (off
   * the event thread, which waits for it while it goes on dispatching, so the save is done before
   * the editors close), No reverts it; false when the user cancels or the save fails.
   */
  private static boolean saveOrDiscard(Node node) {
    if (!node.isDirty()) {
      return true;
    }
    int answer = JOptionPane.showConfirmDialog(Ide.getMainWindow(), "Save changes to " + node.getShortLabel() + "?",
                                               "Save Changes", JOptionPane.YES_NO_CANCEL_OPTION);
    try {
      if (answer == JOptionPane.YES_OPTION) {
        IOException[] failure = new IOException[1];
        SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        new Thread(() -> {
          try {
            node.save();
          } catch (IOException e) {
            failure[0] = e;
          } finally {
            SwingUtilities.invokeLater(loop::exit);
          }
        }, "Save").start();
        loop.enter();
        if (failure[0] != null) {
          throw failure[0];
        }
      } else if (answer == JOptionPane.NO_OPTION) {
        node.revert();
      }
    } catch (IOException e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
      return false;
    }
    return answer == JOptionPane.YES_OPTION || answer == JOptionPane.NO_OPTION;
  }

  /** Opens the editor of highest weight for the context's node and shows it. */
  public Editor openDefaultEditorInFrame(Context context) {
    Node node = context.getNode();
    if (node == null) {
      return null;
    }
    List<EditorAddin> list = addinsFor(node);
    if (list.isEmpty()) {
      return null;
    }
    EditorAddin best = list.get(0);
    for (EditorAddin a : list) {
      if (a.isDefault()) {
        best = a;
        break;
      }
    }
    return openEditorInFrame(best.getEditorClass(), context);
  }

  /** Opens (or shows again) the editor of the class for the context's node. */
  public Editor openEditorInFrame(Class editorClass, Context context) {
    Frame frame = frameFor(context);
    frame.addClass(editorClass, editorClass.getSimpleName());
    Ide.getMainWindow().getEditorArea().setSelectedComponent(frame);
    frame.show(editorClass);
    Editor editor = frame.editors.get(editorClass);
    if (editor == null) {
      frame.dropClass(editorClass);
      if (frame.classes.isEmpty()) {
        dropFrame(frame);
      }
    }
    return editor;
  }

  private void activate(Editor editor) {
    if (editor == current) {
      return;
    }
    Editor old = current;
    current = editor;
    if (old != null) {
      old.editorHidden();
      old.deactivate();
      for (EditorListener l : listeners) {
        l.editorDeactivated(old);
      }
    }
    editor.activate();
    editor.editorShown();
    for (EditorListener l : listeners) {
      l.editorActivated(editor);
    }
    applyLayout(editor);
  }

  private void applyLayout(Editor editor) {
    Node node = editor.getContext().getNode();
    List<Object[]> list;
    synchronized (this) {
      list = new ArrayList<Object[]>(layoutListeners);
    }
    for (Object[] r : list) {
      if (((Class<?>)r[0]).isInstance(node) && ((Class<?>)r[1]).isInstance(editor)) {
        String name = (String)r[2];
        Layout layout = layouts.get(name);
        PreferredLayoutListener l = (PreferredLayoutListener)r[3];
        if (layout == null) {
          layout = new Layout(name);
          layouts.put(name, layout);
          l.onInitializeLayout(new PreferredLayoutEvent(layout));
        }
        l.onPreferredLayoutActivate(new PreferredLayoutEvent(layout));
        DockStation.getDockStation().applyLayout(layout);
      }
    }
  }

  public Editor getCurrentEditor() {
    return current;
  }

  public List<Editor> getAllEditors() {
    List<Editor> all = new ArrayList<Editor>();
    for (Frame f : new ArrayList<Frame>(frames.values())) {
      all.addAll(f.editors.values());
    }
    return all;
  }

  /** The editors open on the context's node. */
  public List<Editor> findEditors(Context context) {
    Frame frame = context == null ? null : frames.get(context.getNode());
    return frame == null ? new ArrayList<Editor>() : new ArrayList<Editor>(frame.editors.values());
  }

  public Editor searchEditor(Node node) {
    Frame frame = frames.get(node);
    return frame == null || frame.editors.isEmpty() ? null : frame.editors.values().iterator().next();
  }

  /** Shows the editor's tab. */
  public void requestAttention(Editor editor, boolean activate) {
    for (Frame f : frames.values()) {
      for (Map.Entry<Class<?>, Editor> e : f.editors.entrySet()) {
        if (e.getValue() == editor) {
          Ide.getMainWindow().getEditorArea().setSelectedComponent(f);
          f.show(e.getKey());
        }
      }
    }
  }

  /** Closes the editors among the views. */
  public void closeEditors(Collection<? extends View> views) {
    for (View view : views) {
      if (view instanceof Editor && getAllEditors().contains(view)) {
        ((Editor)view).close();
        editorClosing((Editor)view);
      }
    }
  }

  /** Drops the tab of an editor that closes. */
  void editorClosing(Editor editor) {
    for (Frame f : new ArrayList<Frame>(frames.values())) {
      if (f.editors.containsValue(editor)) {
        // the sub-tab shown in the closed one's place opens its editor once the closing is done
        boolean closing = f.closing;
        f.closing = true;
        f.remove(editor);
        f.closing = closing;
        if (editor == current) {
          current = null;
        }
        if (Ide.getMainWindow().getActiveView() == editor) {
          // a closed editor is no longer the active view
          Ide.getMainWindow().setActiveView(null);
        }
        for (EditorListener l : listeners) {
          l.editorClosed(editor);
        }
        if (f.editors.isEmpty()) {
          dropFrame(f);
        } else {
          SwingUtilities.invokeLater(() -> {
            if (frames.get(f.node) == f) {
              f.selected();
            }
          });
        }
      }
    }
  }

  private void dropFrame(Frame frame) {
    frames.remove(frame.node);
    frame.node.detach(frame);
    Ide.getMainWindow().getEditorArea().remove(frame);
  }

  /**
   * Lays an editor's toolbar margin out in rows as wide as the editor, so no item is cut off; a
   * text field takes the rest of its row.
   */
  static class MarginLayout extends FlowLayout {
    MarginLayout() {
      super(FlowLayout.LEADING, 2, 1);
    }

    public Dimension preferredLayoutSize(Container target) {
      return rows(target, false);
    }

    public void layoutContainer(Container target) {
      rows(target, true);
    }

    private Dimension rows(Container target, boolean place) {
      Insets in = target.getInsets();
      // the editor's width, which the margin is given before it is laid out
      Container editor = target.getParent();
      int width = editor != null && editor.getWidth() > 0 ? editor.getWidth() - in.left - in.right : Integer.MAX_VALUE;
      List<Component> row = new ArrayList<Component>();
      int x = 0, y = in.top + getVgap(), height = 0, widest = 0;
      for (Component c : target.getComponents()) {
        if (!c.isVisible()) {
          continue;
        }
        Dimension d = size(c);
        if (!row.isEmpty() && x + getHgap() + d.width > width) {
          place(row, in.left, y, width, height, place);
          y += height + getVgap();
          row.clear();
          x = 0;
          height = 0;
        }
        row.add(c);
        x += getHgap() + d.width;
        height = Math.max(height, d.height);
        widest = Math.max(widest, x);
      }
      place(row, in.left, y, width, height, place);
      return new Dimension(widest + getHgap() + in.left + in.right, y + height + getVgap() + in.bottom);
    }

    /** A text field is given room for its input, whatever it holds now. */
    private static Dimension size(Component c) {
      Dimension d = c.getPreferredSize();
      return c instanceof JTextField ? new Dimension(Math.max(d.width, 200), d.height) : d;
    }

    private void place(List<Component> row, int left, int y, int width, int height, boolean place) {
      int x = left;
      for (Component c : row) {
        Dimension d = size(c);
        int w = d.width;
        if (c instanceof JTextField && c == row.get(row.size() - 1) && width != Integer.MAX_VALUE) {
          w = Math.max(w, left + width - getHgap() - x - getHgap());
        }
        if (place) {
          c.setBounds(x + getHgap(), y + (height - d.height) / 2, w, d.height);
        }
        x += getHgap() + w;
      }
    }
  }
}
