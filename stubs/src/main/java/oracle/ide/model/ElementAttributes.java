// Stand-in for the IDE host's API: the flags an element of the navigator can carry.
package oracle.ide.model;

public class ElementAttributes extends Attributes {
  public static final int READ_ONLY = 1;
  public static final int NON_EDITABLE = 1 << 1;
  public static final int SAVEABLE = 1 << 2;
  public static final int SAVEABLE_AS = 1 << 3;
  public static final int EDITOR_SAVEABLE_AS = 1 << 4;
  public static final int ERASEABLE = 1 << 5;
  public static final int CLOSEABLE = 1 << 6;
  public static final int RENAMEABLE = 1 << 7;
  public static final int PRINTABLE = 1 << 8;
  public static final int NAVIGABLE = 1 << 9;

  public ElementAttributes() {
  }

  public ElementAttributes(int bits) {
    super(bits);
  }
}
