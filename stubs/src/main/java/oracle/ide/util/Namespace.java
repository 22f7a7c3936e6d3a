// Stand-in for the IDE host's API: named values shared by the pages of a wizard or dialog.
package oracle.ide.util;

import java.util.HashMap;

public class Namespace extends HashMap<String, Object> {
  public Namespace() {
  }

  public Namespace(Namespace parent) {
    if (parent != null) {
      putAll(parent);
    }
  }

  public Object find(String key) {
    return get(key);
  }
}
