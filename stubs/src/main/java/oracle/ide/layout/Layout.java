// Stand-in for the IDE host's API: a named arrangement of the windows, kept as string properties.
package oracle.ide.layout;

import java.util.HashMap;
import java.util.Map;

public class Layout {
  private final String name;
  private final Map<String, String> properties = new HashMap<String, String>();

  public Layout(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public synchronized String getProperty(String key, String defaultValue) {
    String v = properties.get(key);
    return v != null ? v : defaultValue;
  }

  public synchronized void setProperty(String key, String value) {
    properties.put(key, value);
  }
}
