// Stand-in for the IDE host's API: looks of the floating palettes.
package oracle.javatools.ui.ghost;

public final class UIConstants {
  public enum Look {
    LIGHT,
    DARK
  }

  private UIConstants() {
  }
}
