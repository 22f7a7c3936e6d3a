// Stand-in for the IDE host's API: the loaded extensions and the hooks they fill.
package oracle.ide;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ide.extension.Extension;

public class ExtensionRegistry {
  private static final ExtensionRegistry instance = new ExtensionRegistry();
  private final Map<String, Extension> extensions = new LinkedHashMap<String, Extension>();
  private final Map<String, Object> hooks = new LinkedHashMap<String, Object>();

  public static ExtensionRegistry getExtensionRegistry() {
    return instance;
  }

  public synchronized void addExtension(Extension extension) {
    extensions.put(extension.getID(), extension);
  }

  public synchronized Extension findExtension(String id) {
    return extensions.get(id);
  }

  /** The hook registered under the element name, or null. */
  public synchronized Object getHook(String elementName) {
    return hooks.get(elementName);
  }

  public synchronized void addHook(String elementName, Object hook) {
    hooks.put(elementName, hook);
  }
}
