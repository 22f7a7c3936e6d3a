// Stand-in for the IDE host's API: an extension loaded by the host, with its id and version.
package javax.ide.extension;

import oracle.javatools.util.Version;

public class Extension {
  private final String id;
  private final Version version;

  public Extension(String id, Version version) {
    this.id = id;
    this.version = version;
  }

  public String getID() {
    return id;
  }

  public Version getVersion() {
    return version;
  }
}
