// Stand-in for the IDE host's API: accepts URLs with one of the given file extensions.
package oracle.ide.net;

import java.net.URL;

public class DefaultURLFilter implements URLFilter {
  private final String description;
  private final String[] extensions;

  public DefaultURLFilter(String description, String[] extensions) {
    this.description = description;
    this.extensions = extensions.clone();
  }

  public String getDescription() {
    return description;
  }

  public String[] getExtensions() {
    return extensions.clone();
  }

  public boolean accept(URL url) {
    String path = url.getPath();
    for (String ext : extensions) {
      if (path.endsWith("." + ext)) {
        return true;
      }
    }
    return false;
  }
}
