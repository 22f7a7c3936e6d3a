// Stand-in for the IDE host's API: names a dockable view by type and name.
package oracle.ide.layout;

public class ViewId {
  private final String type;
  private final String name;

  public ViewId(String type, String name) {
    this.type = type;
    this.name = name;
  }

  /** From "TYPE.NAME". */
  public static ViewId parse(String id) {
    int dot = id.indexOf('.');
    return dot < 0 ? new ViewId(id, id) : new ViewId(id.substring(0, dot), id.substring(dot + 1));
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return type + "." + name;
  }

  public boolean equals(Object o) {
    return o instanceof ViewId && ((ViewId)o).getId().equals(getId());
  }

  public int hashCode() {
    return getId().hashCode();
  }

  public String toString() {
    return getId();
  }
}
