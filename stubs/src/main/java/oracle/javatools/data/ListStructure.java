// Stand-in for the IDE host's API: a list of values kept in a HashStructure.
package oracle.javatools.data;

import java.util.ArrayList;

public class ListStructure extends ArrayList<Object> {
  private final Object lock = new Object();

  protected ListStructure() {
  }

  public static ListStructure newInstance() {
    return new ListStructure();
  }

  /** Makes the target list hold this list's values. */
  public void copyTo(ListStructure target) {
    target.clear();
    target.addAll(this);
  }

  /** The lock to hold while iterating. */
  public Object iteratorLock() {
    return lock;
  }
}
