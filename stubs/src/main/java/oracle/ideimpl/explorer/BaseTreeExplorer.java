// Stand-in for the IDE host's API: an explorer: a JTree of TNodes whose children come from the
// filter registered for the element's class (else from the element); it follows the changes its
// elements report.
package oracle.ideimpl.explorer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultFilter;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;

public class BaseTreeExplorer extends View implements TreeExplorer, TreeSelectionListener, Observer {
  private static final Logger LOG = Logger.getLogger(BaseTreeExplorer.class.getName());
  private static final Map<Class<?>, Class<?>> filters = new LinkedHashMap<Class<?>, Class<?>>();

  private final DefaultTreeModel model = new DefaultTreeModel(null);
  private final JTree tree = new JTree(model);
  private final JScrollPane gui = new JScrollPane(tree);
  private Context context = new Context();
  private ContextMenu contextMenu;
  /** Open nodes whose last child was removed: they open again when children come. */
  private final Set<TNode> emptied = new HashSet<TNode>();

  /** Children of elements of the class come from a new instance of the filter class. */
  public static synchronized void registerFilter(Class<?> elementClass, Class<?> filterClass) {
    filters.put(elementClass, filterClass);
  }

  private static synchronized Class<?> filterFor(Element element) {
    for (Class<?> c = element.getClass(); c != null; c = c.getSuperclass()) {
      if (filters.containsKey(c)) {
        return filters.get(c);
      }
    }
    for (Map.Entry<Class<?>, Class<?>> e : filters.entrySet()) {
      if (e.getKey().isInstance(element)) {
        return e.getValue();
      }
    }
    return null;
  }

  public BaseTreeExplorer() {
    tree.setRootVisible(true);
    tree.setShowsRootHandles(true);
    // a double click runs the node's default action, and only without one opens or closes it
    tree.setToggleClickCount(0);
    tree.putClientProperty(IdeAction.CONTEXT_PROPERTY, this);
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                    boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
        if (value instanceof TNode) {
          TNode n = (TNode)value;
          setText(n.getShortLabel());
          Icon icon = iconOf(n);
          if (icon != null) {
            setIcon(icon);
          }
          setToolTipText(n.getToolTipText());
        }
        return this;
      }
    });
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent e) {
        loadChildren((ExplorerNode)e.getPath().getLastPathComponent());
      }

      public void treeWillCollapse(TreeExpansionEvent e) {
      }
    });
    tree.addTreeSelectionListener(this);
    tree.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      public void mouseReleased(MouseEvent e) {
        popup(e);
      }

      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
          Context c = getContext(e);
          if (!handleDefaultAction(c)) {
            ContextMenu menu = getContextMenu();
            if ((menu == null || !menu.handleDefaultAction(c))
                && (c.getNode() == null || EditorManager.getEditorManager().openDefaultEditorInFrame(c) == null)) {
              // no default action: the double click opens or closes the node
              TreePath path = tree.getPathForLocation(e.getX(), e.getY());
              if (path != null && tree.isExpanded(path)) {
                tree.collapsePath(path);
              } else if (path != null) {
                tree.expandPath(path);
              }
            }
          }
        }
      }
    });
  }

  /**
   * The node's icon; none when the node cannot make it (an icon resource named by a message text,
   * which this tree has not got).
   */
  private static Icon iconOf(TNode node) {
    try {
      return node.getIcon();
    } catch (RuntimeException e) {
      return null;
    }
  }

  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger()) {
      return;
    }
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    if (path != null && !tree.isPathSelected(path)) {
      tree.setSelectionPath(path);
    }
    ContextMenu menu = getContextMenu();
    if (menu != null) {
      menu.show(getContext(e), tree, e.getX(), e.getY());
    }
  }

  /** The menu shown on right click; none unless one was set. */
  public ContextMenu getContextMenu() {
    return contextMenu;
  }

  public void setContextMenu(ContextMenu contextMenu) {
    this.contextMenu = contextMenu;
  }

  /** The double-click action; false lets the host run its default. */
  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public JTree getJTree() {
    return tree;
  }

  public Component getGUI() {
    return gui;
  }

  /** Shows the tree of the element annotate gives for the context. */
  public void setContext(Context context) {
    this.context = context == null ? new Context() : context;
    Element root = annotate(this.context);
    if (root != null && (getRoot() == null || getRoot().getData() != root)) {
      setRootElement(root);
    }
  }

  /** The root element for the context: its node. */
  protected Element annotate(Context context) {
    return context.getNode();
  }

  public void setRootElement(Element root) {
    ExplorerNode node = new ExplorerNode(root, this);
    model.setRoot(node);
    loadChildren(node);
    tree.expandPath(new TreePath(node.getPath()));
  }

  public Context getContext() {
    Context c = new Context(context);
    c.setView(this);
    initializeContextNode(c, getSelectedTNodes());
    return c;
  }

  public Context getContext(EventObject event) {
    Context c = getContext();
    c.setEvent(event);
    return c;
  }

  /** Puts the selected nodes' elements in the context as its selection and node. */
  protected void initializeContextNode(Context context, TNode[] selected) {
    Element[] selection = new Element[selected.length];
    for (int i = 0; i < selected.length; i++) {
      selection[i] = selected[i].getData();
    }
    context.setSelection(selection);
    if (selection.length > 0 && selection[0] instanceof Node) {
      context.setNode((Node)selection[0]);
    }
  }

  public TNode getRoot() {
    return (TNode)model.getRoot();
  }

  public TreeModel getTreeModel() {
    return model;
  }

  public TNode[] getSelectedTNodes() {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null) {
      return new TNode[0];
    }
    TNode[] nodes = new TNode[paths.length];
    for (int i = 0; i < paths.length; i++) {
      nodes[i] = (TNode)paths[i].getLastPathComponent();
    }
    return nodes;
  }

  public void setSelected(TNode node) {
    setSelected(node == null ? new TNode[0] : new TNode[] { node });
  }

  public void setSelected(TNode[] nodes) {
    TreePath[] paths = new TreePath[nodes.length];
    for (int i = 0; i < nodes.length; i++) {
      paths[i] = new TreePath(((ExplorerNode)nodes[i]).getPath());
    }
    tree.setSelectionPaths(paths);
    if (paths.length > 0) {
      tree.scrollPathToVisible(paths[0]);
    }
  }

  public void valueChanged(TreeSelectionEvent e) {
    updateSelection();
  }

  /** Opens the node's element (when it is a Node) and loads its children once, through its filter. */
  void loadChildren(ExplorerNode node) {
    if (node.isLoaded()) {
      return;
    }
    node.setLoaded(true);
    Element data = node.getData();
    if (data instanceof Node) {
      // a node shows its children once open
      ((Node)data).ensureOpen();
    }
    if (data instanceof Subject) {
      ((Subject)data).attach(this);
    }
    Iterator it = null;
    try {
      Class<?> filterClass = filterFor(data);
      if (filterClass != null) {
        DefaultFilter filter = (DefaultFilter)filterClass.getDeclaredConstructor().newInstance();
        filter.setOwner(node);
        it = filter.getChildren();
      } else if (data.mayHaveChildren()) {
        it = data.getChildren();
      }
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Cannot load the children of " + data, e);
    }
    while (it != null && it.hasNext()) {
      Object child = it.next();
      if (child instanceof Element) {
        node.add(new ExplorerNode((Element)child, this));
      }
    }
    model.nodeStructureChanged(node);
  }

  public TNode addChild(Element element, TNode parent, TreeModel treeModel) {
    ExplorerNode child = new ExplorerNode(element, this);
    model.insertNodeInto(child, (ExplorerNode)parent, parent.getChildCount());
    return child;
  }

  public void removeChild(TNode node, TreeModel treeModel) {
    if (node.getParent() != null) {
      model.removeNodeFromParent((ExplorerNode)node);
    }
  }

  /** Drops the node's children and loads them again. */
  public void refresh(TNode node) {
    ExplorerNode n = (ExplorerNode)(node == null ? getRoot() : node);
    if (n == null) {
      return;
    }
    boolean expanded = tree.isExpanded(new TreePath(n.getPath()));
    n.removeAllChildren();
    n.setLoaded(false);
    loadChildren(n);
    if (expanded) {
      tree.expandPath(new TreePath(n.getPath()));
    }
  }

  private static boolean matches(TNode n, Element element) {
    return n.getData() == element || n.getData().equals(element);
  }

  public TNode searchTNodeBreadthFirst(Element element, TNode parent) {
    Deque<TNode> queue = new ArrayDeque<TNode>();
    if (parent != null) {
      queue.add(parent);
    }
    while (!queue.isEmpty()) {
      TNode n = queue.poll();
      if (matches(n, element)) {
        return n;
      }
      for (Enumeration e = n.children(); e.hasMoreElements(); ) {
        queue.add((TNode)e.nextElement());
      }
    }
    return null;
  }

  /** The node of the element in the parent's subtree, or in the whole tree when no parent is given. */
  public TNode searchTNode(Element element, TNode parent) {
    if (parent == null) {
      parent = getRoot();
      if (parent == null) {
        return null;
      }
    }
    if (matches(parent, element)) {
      return parent;
    }
    for (Enumeration e = parent.getChildTNodes(); e.hasMoreElements(); ) {
      TNode found = searchTNode(element, (TNode)e.nextElement());
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public TNode searchTNode(Element element, TNode parent, Context context) {
    return searchTNode(element, parent);
  }

  public TNode findTNode(Element element, TNode parent) {
    return searchTNode(element, parent);
  }

  public TNode findTNode(Element element, TNode parent, Context context) {
    return searchTNode(element, parent);
  }

  private List<ExplorerNode> nodesOf(Object data) {
    List<ExplorerNode> found = new ArrayList<ExplorerNode>();
    ExplorerNode root = (ExplorerNode)getRoot();
    if (root != null) {
      for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
        ExplorerNode n = (ExplorerNode)e.nextElement();
        if (n.getData() == data) {
          found.add(n);
        }
      }
    }
    return found;
  }

  /** Applies the change an element reports to the nodes that show it. */
  public void update(final Object observed, final UpdateMessage message) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> update(observed, message));
      return;
    }
    for (ExplorerNode n : nodesOf(observed)) {
      DefaultFilter filter = null;
      try {
        Class<?> fc = filterFor(n.getData());
        filter = fc == null ? new DefaultFilter() : (DefaultFilter)fc.getDeclaredConstructor().newInstance();
        filter.setOwner(n);
      } catch (ReflectiveOperationException e) {
        LOG.log(Level.SEVERE, e.getMessage(), e);
        return;
      }
      switch (message.getMessageID()) {
      case UpdateMessage.CHILD_ADDED:
        if (n.isLoaded()) {
          filter.childrenAdded(message, n, this);
          if (emptied.remove(n)) {
            // the children that replace a removed placeholder show in the node left open
            tree.expandPath(new TreePath(n.getPath()));
          }
        }
        break;
      case UpdateMessage.CHILD_REMOVED:
        boolean open = tree.isExpanded(new TreePath(n.getPath()));
        filter.childrenRemoved(message, n, this);
        if (open && n.getChildCount() == 0) {
          // the tree collapses a node that loses its last child
          emptied.add(n);
        }
        break;
      case UpdateMessage.STRUCTURE_CHANGED:
        refresh(n);
        break;
      case UpdateMessage.OBJECT_CLOSED:
        emptied.remove(n);
        tree.collapsePath(new TreePath(n.getPath()));
        n.removeAllChildren();
        n.setLoaded(false);
        model.nodeStructureChanged(n);
        break;
      default:
        model.nodeChanged(n);
      }
    }
  }
}
