// Stand-in for the diagram library's SDM engine (ilog.views.sdm): keeps one graphic per model object in a grapher.
package ilog.views.sdm;

import ilog.views.IlvDirection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLabelInterface;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;
import ilog.views.sdm.graphic.IlvGeneralLink;
import ilog.views.sdm.graphic.IlvGeneralNode;
import ilog.views.sdm.renderer.graphlayout.IlvGraphLayoutRenderer;

import java.awt.Color;
import java.awt.Font;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows a model in a grapher: one graphic per node, one link graphic per link, each placed at the
 * object's "x" and "y" properties (its centre). The graphic classes and their bean properties come
 * from the style sheets (see StyleSheet); without them a node is a labelled box and a link an
 * arrow. Model events update the graphics; moving a node graphic writes its "x" and "y" back to the
 * model.
 */
public class IlvSDMEngine {
  private static final Logger LOGGER = Logger.getLogger(IlvSDMEngine.class.getName());
  private static final Map<IlvManager, IlvSDMEngine> ENGINES = Collections.synchronizedMap(new WeakHashMap<IlvManager, IlvSDMEngine>());

  private IlvSDMModel model;
  private IlvGrapher grapher;
  private final Map<Object, IlvGraphic> graphics = new LinkedHashMap<Object, IlvGraphic>();
  private final Map<IlvGraphic, Object> objects = new IdentityHashMap<IlvGraphic, Object>();
  private String[] styleSheets = new String[0];
  private StyleSheet styleSheet = new StyleSheet();
  private IlvGraphLayoutRenderer linkLayoutRenderer;
  private boolean metadataEnabled = true;
  /**
   * This stub only stores highlightingSelection and nothing reads it, whereas in the library it
   * makes selected objects show through their style instead of selection handles.
   */
  private boolean highlightingSelection;
  private boolean updating;
  private final Listener listener = new Listener();

  public IlvSDMEngine() {
    setGrapher(new IlvGrapher());
    setLinkLayoutRenderer(new IlvGraphLayoutRenderer());
  }

  public static IlvSDMEngine getSDMEngine(IlvGrapher grapher) {
    return ENGINES.get(grapher);
  }

  /** The engine of the grapher, or of the grapher holding the graphic. */
  public static IlvSDMEngine getSDMEngine(IlvGraphic graphic) {
    if (graphic instanceof IlvGrapher)
      return ENGINES.get(graphic);
    return graphic == null || graphic.getGraphicBag() == null ? null : ENGINES.get(graphic.getGraphicBag());
  }

  public IlvGrapher getGrapher() {
    return grapher;
  }

  public void setGrapher(IlvGrapher grapher) {
    if (this.grapher != null) {
      this.grapher.removeContentsListener(listener);
      ENGINES.remove(this.grapher);
    }
    this.grapher = grapher;
    ENGINES.put(grapher, this);
    grapher.addContentsListener(listener);
    renderAll();
  }

  public IlvSDMModel getModel() {
    return model;
  }

  public void setModel(IlvSDMModel model) {
    if (this.model != null) {
      this.model.removeSDMModelListener(listener);
      this.model.removeSDMPropertyChangeListener(listener);
    }
    this.model = model;
    if (model != null) {
      model.addSDMModelListener(listener);
      model.addSDMPropertyChangeListener(listener);
    }
    renderAll();
  }

  public boolean isMetadataEnabled() {
    return metadataEnabled;
  }

  public void setMetadataEnabled(boolean metadataEnabled) {
    this.metadataEnabled = metadataEnabled;
  }

  public boolean isHighlightingSelection() {
    return highlightingSelection;
  }

  public void setHighlightingSelection(boolean highlightingSelection) {
    this.highlightingSelection = highlightingSelection;
  }

  public String[] getStyleSheets() {
    return styleSheets.clone();
  }

  /** Reads the style sheets (URLs) and renders the model again with them. */
  public void setStyleSheets(String[] urls) throws IlvSDMException {
    StyleSheet sheet = new StyleSheet();
    for (String url : urls)
      sheet.load(url);
    styleSheets = urls.clone();
    styleSheet = sheet;
    String rendererClass = sheet.rule("LinkLayout").get("class");
    if (rendererClass != null) {
      Object renderer = instantiate(rendererClass);
      if (renderer instanceof IlvGraphLayoutRenderer)
        setLinkLayoutRenderer((IlvGraphLayoutRenderer) renderer);
    }
    renderAll();
  }

  public IlvGraphLayoutRenderer getLinkLayoutRenderer() {
    return linkLayoutRenderer;
  }

  public void setLinkLayoutRenderer(IlvGraphLayoutRenderer renderer) {
    linkLayoutRenderer = renderer;
    renderer.setEngine(this);
  }

  public boolean isAdjusting() {
    return model != null && model.isAdjusting();
  }

  public void setAdjusting(boolean adjusting) {
    if (model != null)
      model.setAdjusting(adjusting);
  }

  // ---- objects and graphics

  /** The graphic of the object; made now if there is none, create is set and the model holds the object. */
  public IlvGraphic getGraphic(Object object, boolean create) {
    IlvGraphic g = graphics.get(object);
    if (g == null && create && object != null && model != null && Collections.list(getAllObjects()).contains(object))
      g = createGraphic(object);
    return g;
  }

  /** The model object shown by the graphic. */
  public Object getObject(Object graphic) {
    return graphic instanceof IlvGraphic ? objects.get(graphic) : null;
  }

  /** Every object of the model, children included. */
  public Enumeration getAllObjects() {
    List<Object> all = new ArrayList<Object>();
    if (model != null)
      collect(model.getObjects(), all);
    return Collections.enumeration(all);
  }

  private void collect(Enumeration e, List<Object> all) {
    while (e != null && e.hasMoreElements()) {
      Object o = e.nextElement();
      all.add(o);
      collect(model.getChildren(o), all);
    }
  }

  public Enumeration getSelectedObjects() {
    List<Object> selected = new ArrayList<Object>();
    IlvGraphicEnumeration e = grapher.getSelectedObjects();
    while (e.hasMoreElements()) {
      Object o = objects.get(e.nextElement());
      if (o != null)
        selected.add(o);
    }
    return Collections.enumeration(selected);
  }

  public boolean isSelected(Object object) {
    IlvGraphic g = graphics.get(object);
    return g != null && grapher.isSelected(g);
  }

  public void setSelected(Object object, boolean selected) {
    IlvGraphic g = graphics.get(object);
    if (g != null)
      grapher.setSelected(g, selected, true);
  }

  public void setSelected(Object[] objects, boolean selected) {
    grapher.setSelectionAdjusting(true);
    try {
      for (Object o : objects)
        setSelected(o, selected);
    } finally {
      grapher.setSelectionAdjusting(false);
    }
  }

  public void selectAllObjects() {
    grapher.selectAll(true);
  }

  public void deselectAllObjects() {
    grapher.deSelectAll(true, true);
  }

  /**
   * Moves the object's graphic to (x, y), in the coordinates of the view when one is given. The
   * point is the graphic's centre when position is IlvDirection.Center, else its top left corner.
   * The stand-in never animates the move. The new place is written to the model.
   */
  public void moveObject(Object object, IlvManagerView view, float x, float y, boolean animate, int position,
                         boolean redraw) {
    IlvGraphic g = getGraphic(object, false);
    if (g == null)
      return;
    IlvPoint p = new IlvPoint(x, y);
    if (view != null)
      view.getTransformer().inverse(p);
    IlvRect r = g.boundingBox();
    if (position == IlvDirection.Center)
      grapher.moveObject(g, p.x - r.width / 2, p.y - r.height / 2, redraw);
    else
      grapher.moveObject(g, p.x, p.y, redraw);
  }

  // ---- rendering

  /** Makes the graphics of all objects again, nodes before links. */
  public void renderAll() {
    if (grapher == null)
      return;
    List<Object> selected = Collections.list(getSelectedObjects());
    graphics.clear();
    objects.clear();
    grapher.deleteAll(false);
    if (model != null) {
      List<Object> all = Collections.list(getAllObjects());
      for (Object o : all)
        if (!model.isLink(o))
          createGraphic(o);
      for (Object o : all)
        if (model.isLink(o))
          createGraphic(o);
      for (Object o : selected)
        setSelected(o, true);
    }
    grapher.reDraw();
  }

  private IlvGraphic createGraphic(Object object) {
    boolean link = model.isLink(object);
    // Only the node, link, node.TAG and link.TAG rules are read here; the library's style sheets
    // also match model properties and states such as selection, which this stub never does.
    Map<String, String> decls = styleSheet.declarations(link, model.getTag(object));
    IlvGraphic g = null;
    if (decls.get("class") != null) {
      Object made = instantiate(decls.get("class"));
      if (made instanceof IlvGraphic)
        g = (IlvGraphic) made;
    }
    if (g == null)
      g = link ? new IlvGeneralLink() : new IlvGeneralNode();
    if (link) {
      if (!(g instanceof IlvLinkImage))
        return null;
      IlvGraphic from = graphics.get(model.getFrom(object)), to = graphics.get(model.getTo(object));
      if (from == null || to == null)
        return null;
      ((IlvLinkImage) g).setFrom(from);
      ((IlvLinkImage) g).setTo(to);
    }
    graphics.put(object, g);
    objects.put(g, object);
    applyDeclarations(object, g, decls);
    updating = true;
    try {
      if (link)
        grapher.addLink((IlvLinkImage) g, false);
      else {
        grapher.addNode(g, false);
        placeFromModel(object, g);
      }
    } finally {
      updating = false;
    }
    return g;
  }

  private void applyDeclarations(Object object, IlvGraphic g, Map<String, String> decls) {
    for (Map.Entry<String, String> d : decls.entrySet()) {
      if (d.getKey().equals("class"))
        continue;
      String v = d.getValue();
      setBeanProperty(g, d.getKey(), v.startsWith("@") ? model.getObjectProperty(object, v.substring(1)) : v);
    }
    // A node without a declared label shows its label or name; a link is labelled only by its style sheet.
    if (!decls.containsKey("label") && g instanceof IlvLabelInterface && !(g instanceof IlvLinkImage)) {
      Object label = model.getObjectProperty(object, "label");
      if (label == null)
        label = model.getObjectProperty(object, "name");
      if (label != null)
        ((IlvLabelInterface) g).setLabel(label.toString());
    }
  }

  private void placeFromModel(Object object, IlvGraphic g) {
    Float x = number(model.getObjectProperty(object, "x")), y = number(model.getObjectProperty(object, "y"));
    IlvRect r = g.boundingBox();
    if (x == null || y == null) {
      int n = graphics.size() - 1;
      x = 80f + (n % 6) * 150f;
      y = 60f + (n / 6) * 100f;
    }
    grapher.moveObject(g, x - r.width / 2, y - r.height / 2, false);
  }

  private static Float number(Object v) {
    if (v instanceof Number)
      return ((Number) v).floatValue();
    try {
      return v == null ? null : Float.valueOf(v.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static Object instantiate(String className) {
    try {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      Class<?> c = Class.forName(className, true, cl != null ? cl : IlvSDMEngine.class.getClassLoader());
      return c.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "Cannot make " + className, e);
      return null;
    }
  }

  /** Sets a bean property of the graphic, converting a text to the property's type. */
  private static void setBeanProperty(IlvGraphic g, String name, Object value) {
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(g.getClass()).getPropertyDescriptors()) {
        Method write = pd.getWriteMethod();
        if (!pd.getName().equals(name) || write == null)
          continue;
        Object v = convert(value, pd.getPropertyType());
        if (v != null || !pd.getPropertyType().isPrimitive())
          write.invoke(g, v);
        return;
      }
    } catch (Exception e) {
      LOGGER.log(Level.FINE, "Cannot set " + name + " on " + g, e);
    }
  }

  private static Object convert(Object value, Class<?> type) throws Exception {
    if (value == null || type.isInstance(value))
      return value;
    String s = value.toString().trim();
    if (type == String.class)
      return s;
    if (type == int.class || type == Integer.class)
      return (int) Double.parseDouble(s);
    if (type == float.class || type == Float.class)
      return Float.parseFloat(s);
    if (type == double.class || type == Double.class)
      return Double.parseDouble(s);
    if (type == boolean.class || type == Boolean.class)
      return Boolean.parseBoolean(s);
    if (type == Color.class)
      return s.startsWith("#") ? Color.decode(s) : (Color) Color.class.getField(s).get(null);
    if (type == Font.class)
      return Font.decode(s);
    if (type == URL.class)
      return new URL(s);
    return null;
  }

  // ---- listening to the model and the grapher

  private class Listener implements SDMModelListener, SDMPropertyChangeListener, ChangeListener {
    public void objectAdded(SDMModelEvent event) {
      if (graphics.get(event.getObject()) == null)
        createGraphic(event.getObject());
      grapher.reDraw();
    }

    public void objectRemoved(SDMModelEvent event) {
      IlvGraphic g = graphics.remove(event.getObject());
      if (g == null)
        return;
      objects.remove(g);
      grapher.removeObject(g, false);
      for (IlvGraphic left : new ArrayList<IlvGraphic>(objects.keySet()))
        if (!grapher.isManaged(left))
          graphics.remove(objects.remove(left));
      grapher.reDraw();
    }

    public void linkSourceChanged(SDMModelEvent event) {
      IlvGraphic g = graphics.get(event.getObject());
      if (g instanceof IlvLinkImage)
        ((IlvLinkImage) g).setFrom(graphics.get(model.getFrom(event.getObject())));
      else
        getGraphic(event.getObject(), true);
      grapher.reDraw();
    }

    public void linkDestinationChanged(SDMModelEvent event) {
      IlvGraphic g = graphics.get(event.getObject());
      if (g instanceof IlvLinkImage)
        ((IlvLinkImage) g).setTo(graphics.get(model.getTo(event.getObject())));
      else
        getGraphic(event.getObject(), true);
      grapher.reDraw();
    }

    public void dataChanged(SDMModelEvent event) {
      Object o = event.getObject();
      if (o == null || graphics.get(o) == null)
        renderAll();
      else
        refresh(o);
    }

    public void adjustmentFinished(SDMModelEvent event) {
      grapher.reDraw();
    }

    public void propertyChanged(SDMPropertyChangeEvent event) {
      Object o = event.getObject();
      IlvGraphic g = graphics.get(o);
      if (g == null || updating)
        return;
      if ("x".equals(event.getPropertyName()) || "y".equals(event.getPropertyName())) {
        updating = true;
        try {
          placeFromModel(o, g);
        } finally {
          updating = false;
        }
        grapher.reDraw();
      } else
        refresh(o);
    }

    private void refresh(Object o) {
      IlvGraphic g = graphics.get(o);
      applyDeclarations(o, g, styleSheet.declarations(model.isLink(o), model.getTag(o)));
      grapher.reDraw();
    }

    /** A node graphic moved in the grapher: its centre goes to the model's "x" and "y". */
    public void stateChanged(ChangeEvent e) {
      if (updating || model == null || !(e.getSource() instanceof IlvGraphic) || e.getSource() == grapher)
        return;
      Object o = objects.get(e.getSource());
      if (o == null || model.isLink(o))
        return;
      IlvPoint c = ((IlvGraphic) e.getSource()).getCenter(null);
      updating = true;
      try {
        model.setObjectProperty(o, "x", Float.toString(c.x));
        model.setObjectProperty(o, "y", Float.toString(c.y));
      } finally {
        updating = false;
      }
    }
  }
}
