// Stand-in for the IDE host's API: the addins the host created, found by class.
package oracle.ide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddinManager {
  private static final AddinManager instance = new AddinManager();
  private final Map<Class<?>, Addin> addins = new LinkedHashMap<Class<?>, Addin>();

  public static AddinManager getAddinManager() {
    return instance;
  }

  /** The addin of the class, created and initialized on first request. */
  public synchronized Addin getAddin(Class<?> cls) {
    Addin addin = addins.get(cls);
    if (addin == null) {
      try {
        java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        addin = (Addin)c.newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create addin " + cls.getName(), e);
      }
      addins.put(cls, addin);
      addin.initialize();
    }
    return addin;
  }

  /** Records an addin the host has created and initialized. */
  public synchronized void addAddin(Addin addin) {
    addins.put(addin.getClass(), addin);
  }

  public synchronized List<Addin> getAddins() {
    return new ArrayList<Addin>(addins.values());
  }
}
