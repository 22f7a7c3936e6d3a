// Stand-in for the IDE host's start: it reads the settings, opens the main window and loads every
// extension whose manifest (META-INF/extension.xml) is on the class path, the way the host does:
// it registers the extension, its URL helpers, actions and their controllers, dockable factories,
// menus, context menu listeners, palette providers, inspector layouts and inspectable factories,
// and preference pages, creates and initializes its addins, and shows the views the manifest marks
// visible. A part that cannot be loaded is logged and the rest goes on.
//
// Usage: java oracle.ideimpl.Launcher [--settings FILE]; FILE is a properties file whose entries
// become system properties (e.g. connection.NAME.url/user/password for the connection registry).
//
// The manifest: <extension id version bundle> holding <url-helper protocol class>,
// <action id label [category] [controller]>, <addin class>, <dockable-factory view-type [view-name]
// class [visible]>, <menu name [submenu]> of <item action>, <context-menu-listener menu class>
// (menu: a tag of the context menu listeners hook, or "structure" for the structure window),
// <palette-provider class>, <inspector-layout model> of <component class> (the components the
// property inspector shows, in order, for models of the class), <inspectable-factory class> and
// <preference-page label class>. Labels are keys of the message class named by bundle.
package oracle.ideimpl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.Extension;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.ContextMenuListenersHook;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.inspector.InspectableFactory;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.inspector.layout.CustomGUIComponent;
import oracle.ide.layout.ViewId;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.palette2.PaletteManager;
import oracle.ide.palette2.PalettePageProvider;
import oracle.ide.panels.TraversablePanel;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.util.Version;

public final class Launcher {
  /** Where an extension's manifest lies on the class path. */
  public static final String MANIFEST = "META-INF/extension.xml";
  private static final Logger LOG = Logger.getLogger(Launcher.class.getName());

  private Launcher() {
  }

  public static void main(String[] args) throws Exception {
    if (System.getProperty("java.util.logging.SimpleFormatter.format") == null) {
      // one line a message on the console
      System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s %3$s: %5$s%6$s%n");
    }
    for (int i = 0; i < args.length; i++) {
      if ("--settings".equals(args[i]) && i + 1 < args.length) {
        loadSettings(new File(args[++i]));
      } else {
        System.err.println("usage: java " + Launcher.class.getName() + " [--settings FILE]");
        System.exit(2);
      }
    }
    start();
  }

  /** Makes the entries of the properties file system properties. */
  public static void loadSettings(File file) throws IOException {
    Properties settings = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      settings.load(in);
    }
    for (String key : settings.stringPropertyNames()) {
      System.setProperty(key, settings.getProperty(key));
    }
  }

  /** Opens the main window, loads the extensions found on the class path and shows the window. */
  public static IdeMainWindow start() throws Exception {
    final IdeMainWindow window = Ide.getMainWindow();
    SwingUtilities.invokeAndWait(() -> {
      addHostItems(window);
      try {
        for (URL manifest : Collections.list(Launcher.class.getClassLoader().getResources(MANIFEST))) {
          load(manifest);
        }
      } catch (IOException e) {
        LOG.log(Level.SEVERE, "Cannot list the extension manifests", e);
      }
      window.setVisible(true);
    });
    return window;
  }

  /**
   * The host's own items: Edit > Cut, Copy, Paste, Delete and Select All, View > Refresh (commands
   * the active view's controllers run), Tools > Preferences, File > Save (the active view's node) and
   * File > Exit; closing the window exits too.
   */
  private static void addHostItems(final IdeMainWindow window) {
    JMenu edit = MenuManager.getJMenu(IdeMainWindow.ACTION_CATEGORY_EDIT);
    for (int id : new int[] { 17, 18, 19, 20, 22 }) {
      edit.add(Ide.getMenubar().createMenuItem(IdeAction.find(id)));
    }
    updateOnShow(edit);
    JMenu view = MenuManager.getJMenu(IdeMainWindow.ACTION_CATEGORY_VIEW);
    view.add(Ide.getMenubar().createMenuItem(IdeAction.find(51)));
    updateOnShow(view);
    JMenuItem preferences = new JMenuItem("Preferences...");
    preferences.addActionListener(e -> Ide.getSettings().showDialog(window, null));
    MenuManager.getJMenu(IdeMainWindow.ACTION_CATEGORY_TOOLS).add(preferences);
    JMenuItem save = new JMenuItem("Save");
    save.addActionListener(e -> save(window, Ide.getMainWindow().getContext(e).getNode()));
    MenuManager.getJMenu(IdeMainWindow.ACTION_CATEGORY_FILE).add(save);
    JMenuItem exit = new JMenuItem("Exit");
    exit.addActionListener(e -> exit());
    MenuManager.getJMenu(IdeMainWindow.ACTION_CATEGORY_FILE).add(exit);
    window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    window.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
  }

  /** Saves the active view's node when it has changes. */
  private static void save(IdeMainWindow window, oracle.ide.model.Node node) {
    if (node != null && node.isDirty()) {
      try {
        node.save();
      } catch (IOException e) {
        ExceptionDialog.showExceptionDialog(window, e);
      }
    }
  }

  /** Asks the shutdown hooks, off the event thread since they may wait for it, then exits. */
  private static void exit() {
    new Thread(() -> {
      if (ExitCommand.exit()) {
        System.exit(0);
      }
    }, "exit").start();
  }

  /** Loads one extension from its manifest. */
  static void load(URL manifest) {
    Element root;
    try (InputStream in = manifest.openStream()) {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    } catch (Exception e) {
      LOG.log(Level.SEVERE, "Cannot read the manifest " + manifest, e);
      return;
    }
    new Loader(root).load();
  }

  /** Loads the parts a manifest declares, in the order the host needs them. */
  private static final class Loader {
    private final Element root;
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private final Set<String> logged = new HashSet<String>();
    private Method labels;

    Loader(Element root) {
      this.root = root;
    }

    void load() {
      String id = root.getAttribute("id");
      ExtensionRegistry.getExtensionRegistry().addExtension(new Extension(id, new Version(root.getAttribute("version"))));
      if (!root.getAttribute("bundle").isEmpty()) {
        try {
          labels = Class.forName(root.getAttribute("bundle")).getMethod("getString", String.class);
        } catch (ReflectiveOperationException | LinkageError e) {
          LOG.warning(id + ": labels are shown as keys, no bundle class: " + e);
        }
      }
      for (Element e : elements("url-helper")) {
        step(what(e), () -> URLFileSystem.addHelper(e.getAttribute("protocol"), (URLFileSystemHelper)instance(e)));
      }
      // The actions come before the addins: an addin may look its actions up as it initializes.
      for (Element e : elements("action")) {
        step(what(e), () -> IdeAction.get(Ide.findOrCreateCmdID(e.getAttribute("id")), null, label(e.getAttribute("label")),
                                    attribute(e, "category"), null, null, null, true));
      }
      for (Element e : elements("dockable-factory")) {
        step(what(e), () -> DockStation.getDockStation().registerDockableFactory(e.getAttribute("view-type"),
                                                                         (DockableFactory)instance(e)));
      }
      for (Element e : elements("addin")) {
        step(what(e), () -> AddinManager.getAddinManager().getAddin(classOf(e)));
      }
      for (Element e : elements("action")) {
        if (!e.getAttribute("controller").isEmpty()) {
          step("controller " + e.getAttribute("controller"), () -> IdeAction.find(Ide.findCmdID(e.getAttribute("id")))
                                 .addController((Controller)instance(type(e.getAttribute("controller")))));
        }
      }
      for (Element e : elements("menu")) {
        step(what(e), () -> menu(e));
      }
      for (Element e : elements("context-menu-listener")) {
        step(what(e), () -> contextMenuListener(e.getAttribute("menu"), (ContextMenuListener)instance(e)));
      }
      for (Element e : elements("palette-provider")) {
        step(what(e), () -> PaletteManager.getPaletteManager().registerPalettePageProvider((PalettePageProvider)instance(e)));
      }
      for (Element e : elements("inspector-layout")) {
        step("inspector-layout " + e.getAttribute("model"), () -> inspectorLayout(e));
      }
      for (Element e : elements("inspectable-factory")) {
        step(what(e), () -> InspectorFactory.getInstance().registerInspectableFactory((InspectableFactory)instance(e)));
      }
      IdeSettings settings = Ide.getSettings();
      for (Element e : elements("preference-page")) {
        step(what(e), () -> settings.addPanel(label(e.getAttribute("label")), classOf(e).asSubclass(TraversablePanel.class)));
      }
      for (Element e : elements("dockable-factory")) {
        if (Boolean.parseBoolean(e.getAttribute("visible"))) {
          step(what(e), () -> {
            Dockable d = DockStation.getDockStation().findDockable(new ViewId(e.getAttribute("view-type"),
                                                                               e.getAttribute("view-name")));
            DockStation.getDockStation().activateDockable(d);
          });
        }
      }
    }

    private List<Element> elements(String name) {
      return childElements(root, name);
    }

    /** Runs one step of the loading; a failure is logged (once) and the loading goes on. */
    private void step(String what, Step step) {
      try {
        step.run();
      } catch (Throwable t) {
        String message = root.getAttribute("id") + ": " + what;
        if (t instanceof ClassNotFoundException || t instanceof LinkageError) {
          if (logged.add(message + t)) {
            LOG.warning(message + " not loaded: " + t);
          }
        } else {
          LOG.log(Level.WARNING, message + " failed", t);
        }
      }
    }

    private String what(Element e) {
      return e.getNodeName() + " " + (e.hasAttribute("class") ? e.getAttribute("class") : e.getAttribute("id"));
    }

    /** Puts the items into the menu of the main menu bar, or into the submenu of that menu. */
    private void menu(Element e) {
      JMenu menu = MenuManager.getJMenu(e.getAttribute("name"));
      if (!e.getAttribute("submenu").isEmpty()) {
        String label = label(e.getAttribute("submenu"));
        JMenu sub = null;
        for (int i = 0; i < menu.getItemCount(); i++) {
          if (menu.getItem(i) instanceof JMenu && label.equals(menu.getItem(i).getText())) {
            sub = (JMenu)menu.getItem(i);
          }
        }
        if (sub == null) {
          sub = new JMenu(label);
          updateOnShow(sub);
          menu.add(sub);
        }
        menu = sub;
      }
      for (Element item : childElements(e, "item")) {
        IdeAction action = IdeAction.find(Ide.findCmdID(item.getAttribute("action")));
        if (action == null) {
          LOG.warning(root.getAttribute("id") + ": menu item of the undeclared action " + item.getAttribute("action"));
        } else {
          menu.add(Ide.getMenubar().createMenuItem(action));
        }
      }
    }

    private void inspectorLayout(Element e) throws ClassNotFoundException {
      List<Class<? extends CustomGUIComponent>> components = new ArrayList<Class<? extends CustomGUIComponent>>();
      for (Element c : childElements(e, "component")) {
        components.add(classOf(c).asSubclass(CustomGUIComponent.class));
      }
      InspectorFactory.getInstance().registerLayout(type(e.getAttribute("model")), components);
    }

    private void contextMenuListener(String menu, ContextMenuListener listener) {
      if ("structure".equals(menu)) {
        ExplorerManager.getExplorerManager().getContextMenu().addContextMenuListener(listener);
        return;
      }
      ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
      ContextMenuListenersHook hook = (ContextMenuListenersHook)registry.getHook(ContextMenuListenersHook.ELEMENT);
      if (hook == null) {
        hook = new ContextMenuListenersHook();
        registry.addHook(ContextMenuListenersHook.ELEMENT, hook);
      }
      hook.addListener(menu, listener);
    }

    /** The label of the key, from the manifest's bundle (which gives the key when it has no text). */
    private String label(String key) {
      try {
        return labels == null || key.isEmpty() ? key : (String)labels.invoke(null, key);
      } catch (ReflectiveOperationException e) {
        return key;
      }
    }

    /** The addin of the class when it is one, else the one instance made for this extension. */
    private Object instance(Class<?> cls) throws ReflectiveOperationException {
      if (Addin.class.isAssignableFrom(cls)) {
        return AddinManager.getAddinManager().getAddin(cls);
      }
      Object o = instances.get(cls);
      if (o == null) {
        o = create(cls);
        instances.put(cls, o);
      }
      return o;
    }

    private Object instance(Element e) throws ReflectiveOperationException {
      return instance(classOf(e));
    }

    private Class<?> classOf(Element e) throws ClassNotFoundException {
      return type(e.getAttribute("class"));
    }
  }

  /** Parts of the loading; each may fail on its own. */
  private interface Step {
    void run() throws Exception;
  }

  private static Class<?> type(String name) throws ClassNotFoundException {
    return Class.forName(name, false, Launcher.class.getClassLoader());
  }

  /** A singleton's getInstance() when it has one, else a new instance (the host's reflection). */
  static Object create(Class<?> cls) throws ReflectiveOperationException {
    try {
      Method getInstance = cls.getMethod("getInstance");
      if (Modifier.isStatic(getInstance.getModifiers()) && cls.isAssignableFrom(getInstance.getReturnType())) {
        return getInstance.invoke(null);
      }
    } catch (NoSuchMethodException e) {
      // no singleton
    }
    Constructor<?> c = cls.getDeclaredConstructor();
    c.setAccessible(true);
    return c.newInstance();
  }

  private static String attribute(Element e, String name) {
    return e.hasAttribute(name) ? e.getAttribute(name) : null;
  }

  private static List<Element> childElements(Element parent, String name) {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getNodeName())) {
        list.add((Element)n);
      }
    }
    return list;
  }

  /** Lets the submenu's actions update their state from their controllers when it opens. */
  private static void updateOnShow(final JMenu menu) {
    menu.addMenuListener(new MenuListener() {
      public void menuSelected(MenuEvent e) {
        Context context = Ide.getMainWindow().getContext(e);
        for (int i = 0; i < menu.getItemCount(); i++) {
          JMenuItem item = menu.getItem(i);
          if (item != null && item.getAction() instanceof IdeAction) {
            ((IdeAction)item.getAction()).updateAction(context);
          }
        }
      }

      public void menuDeselected(MenuEvent e) {
      }

      public void menuCanceled(MenuEvent e) {
      }
    });
  }
}
