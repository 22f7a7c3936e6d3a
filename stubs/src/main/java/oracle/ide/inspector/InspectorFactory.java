// Stand-in for the IDE host's API: the inspectable class and property model class registered for
// each element class, the inspectable factories, and the inspector components laid out for each
// property model class.
package oracle.ide.inspector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;
import oracle.ide.inspector.layout.CustomGUIComponent;
import oracle.ide.model.Element;

public class InspectorFactory {
  private static final Logger LOG = Logger.getLogger(InspectorFactory.class.getName());
  private static final InspectorFactory instance = new InspectorFactory();

  private final Map<Class<?>, Class<?>> inspectables = new LinkedHashMap<Class<?>, Class<?>>();
  private final Map<Class<?>, Class<?>> models = new LinkedHashMap<Class<?>, Class<?>>();
  private final Map<Class<?>, List<Class<? extends CustomGUIComponent>>> layouts =
    new LinkedHashMap<Class<?>, List<Class<? extends CustomGUIComponent>>>();
  private final List<InspectableFactory> factories = new CopyOnWriteArrayList<InspectableFactory>();

  public static InspectorFactory getInstance() {
    return instance;
  }

  public synchronized void registerInspectable(Class elementClass, Class inspectableClass) {
    inspectables.put(elementClass, inspectableClass);
  }

  public synchronized void registerPropertyModel(Class elementClass, Class modelClass) {
    models.put(elementClass, modelClass);
  }

  public void registerInspectableFactory(InspectableFactory factory) {
    factories.add(factory);
  }

  /** The inspector shows these components, in order, for models of the class. */
  public synchronized void registerLayout(Class modelClass, List<Class<? extends CustomGUIComponent>> components) {
    layouts.put(modelClass, new ArrayList<Class<? extends CustomGUIComponent>>(components));
  }

  public synchronized List<Class<? extends CustomGUIComponent>> getLayout(Class<?> modelClass) {
    for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
      if (layouts.containsKey(c)) {
        return layouts.get(c);
      }
    }
    return new ArrayList<Class<? extends CustomGUIComponent>>();
  }

  private static Class<?> lookup(Map<Class<?>, Class<?>> map, Class<?> cls) {
    for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
      if (map.containsKey(c)) {
        return map.get(c);
      }
    }
    for (Map.Entry<Class<?>, Class<?>> e : map.entrySet()) {
      if (e.getKey().isAssignableFrom(cls)) {
        return e.getValue();
      }
    }
    return null;
  }

  /** The inspectable of the context from the first factory that has one, else of its selection. */
  public Inspectable getInspectable(Context context) {
    for (InspectableFactory f : factories) {
      Inspectable i = f.getInspectable(context);
      if (i != null) {
        return i;
      }
    }
    Element[] selection = context.getSelection();
    return selection.length == 1 ? getInspectable(context, selection[0]) : null;
  }

  /** A new inspectable of the class registered for the element, or null. */
  public Inspectable getInspectable(Context context, Element element) {
    Class<?> cls;
    synchronized (this) {
      cls = element == null ? null : lookup(inspectables, element.getClass());
    }
    if (cls == null) {
      return null;
    }
    try {
      Inspectable i;
      try {
        i = (Inspectable)cls.getConstructor(Context.class, Object.class).newInstance(context, element);
      } catch (NoSuchMethodException e) {
        i = (Inspectable)cls.getDeclaredConstructor().newInstance();
        try {
          cls.getMethod("setTarget", Object.class).invoke(i, element);
        } catch (NoSuchMethodException ignore) {
          // the inspectable finds its target itself
        }
      }
      i.setContext(context);
      return i;
    } catch (ReflectiveOperationException | RuntimeException e) {
      LOG.log(Level.WARNING, "Cannot create the inspectable " + cls.getName(), e);
      return null;
    }
  }

  /** A new model of the class registered for the inspectable's target, told what it inspects. */
  public PropertyModel createPropertyModel(Inspectable inspectable, Context context) {
    Object target = inspectable.getTarget();
    Class<?> cls;
    synchronized (this) {
      cls = target == null ? null : lookup(models, target.getClass());
    }
    if (cls == null) {
      return null;
    }
    try {
      PropertyModel model;
      try {
        model = (PropertyModel)cls.getConstructor(Context.class).newInstance(context);
      } catch (NoSuchMethodException e) {
        model = (PropertyModel)cls.getDeclaredConstructor().newInstance();
      }
      model.setInspected(context, target);
      return model;
    } catch (ReflectiveOperationException | RuntimeException e) {
      LOG.log(Level.WARNING, "Cannot create the property model " + cls.getName(), e);
      return null;
    }
  }
}
