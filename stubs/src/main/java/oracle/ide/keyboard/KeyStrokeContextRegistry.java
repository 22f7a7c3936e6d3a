// Stand-in for the IDE host's API: the accelerator files the extensions declare.
package oracle.ide.keyboard;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class KeyStrokeContextRegistry {
  private final List<URL> files = new ArrayList<URL>();

  /** Records the definition file when the loader finds it. */
  public void addAcceleratorDefinitionFile(ClassLoader loader, String resourceName) {
    URL url = loader.getResource(resourceName);
    if (url != null) {
      files.add(url);
    }
  }

  public List<URL> getAcceleratorDefinitionFiles() {
    return new ArrayList<URL>(files);
  }
}
