// Stand-in for the IDE host's API: the host's naming context, kept in memory.
package oracle.javatools.jndi;

import javax.naming.Context;
import javax.naming.NamingException;

public final class Names {
  private static final MemoryContext root = new MemoryContext();

  private Names() {
  }

  public static Context newInitialContext() {
    return root;
  }

  /** The object bound under the name, or null. */
  public static Object lookup(Context context, String name) {
    try {
      return context.lookup(name);
    } catch (NamingException e) {
      return null;
    }
  }

  public static void bind(Context context, String name, Object object) {
    try {
      context.rebind(name, object);
    } catch (NamingException e) {
      throw new IllegalStateException(e);
    }
  }
}
