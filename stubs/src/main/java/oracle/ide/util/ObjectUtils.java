// Stand-in for the IDE host's API: null-safe comparisons.
package oracle.ide.util;

public final class ObjectUtils {
  private ObjectUtils() {
  }

  public static boolean areEqual(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean equal(Object a, Object b) {
    return areEqual(a, b);
  }

  public static boolean areBothNull(Object a, Object b) {
    return a == null && b == null;
  }

  public static boolean isAnyNull(Object... objects) {
    for (Object o : objects) {
      if (o == null) {
        return true;
      }
    }
    return false;
  }

  /** The hash of the object; for an array, of its elements (e.g. the fields a class compares). */
  public static int hashCode(Object o) {
    if (o instanceof Object[]) {
      return java.util.Arrays.deepHashCode((Object[]) o);
    }
    return o == null ? 0 : o.hashCode();
  }
}
