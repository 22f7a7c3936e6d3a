// Stand-in for the IDE host's API: true, false, or partly both.
package oracle.ide.util;

public final class TriStateBoolean {
  public static final TriStateBoolean TRUE = new TriStateBoolean("TRUE");
  public static final TriStateBoolean FALSE = new TriStateBoolean("FALSE");
  public static final TriStateBoolean MIXED = new TriStateBoolean("MIXED");

  private final String name;

  private TriStateBoolean(String name) {
    this.name = name;
  }

  public static TriStateBoolean valueOf(boolean b) {
    return b ? TRUE : FALSE;
  }

  public boolean isTriState() {
    return this == MIXED;
  }

  public boolean booleanValue() {
    return this == TRUE;
  }

  public boolean isTrue() {
    return this == TRUE;
  }

  public String toString() {
    return name;
  }
}
