// Stand-in for the IDE host's API: creates instances of meta classes.
package oracle.ide.javaxide;

import javax.ide.util.MetaClass;

public final class Util {
  private Util() {
  }

  /** A new instance of the meta class, checked to be of the expected type. */
  public static Object createInstance(MetaClass metaClass, Class<?> expected) throws Exception {
    Object o = metaClass.newInstance();
    if (!expected.isInstance(o)) {
      throw new ClassCastException(metaClass.getClassName() + " is not a " + expected.getName());
    }
    return o;
  }
}
