// Stand-in for the IDE host's API: styles of info tips.
package oracle.javatools.ui.infotip;

public final class InfoTipStyles {
  public static final InfoTipStyles DEFAULT = new InfoTipStyles("default");

  private final String name;

  private InfoTipStyles(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
