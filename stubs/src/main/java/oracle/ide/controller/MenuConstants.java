// Stand-in for the IDE host's API: the weights that order menu sections and items.
package oracle.ide.controller;

public final class MenuConstants {
  public static final float SECTION_VIEW_ADDINS = 5.0f;
  public static final float SECTION_EDIT_CTXT_MENU = 10.0f;
  public static final float SECTION_ADDITIONAL_CTXT_MENU = 20.0f;
  public static final float SECTION_DYNAMIC_CTXT_MENU = 30.0f;
  public static final float WEIGHT_EDIT_EXTENDED_PASTE = SECTION_EDIT_CTXT_MENU + 0.5f;

  private static final float STEP = 0.0001f;

  private MenuConstants() {
  }

  /** The next weight after the given one. */
  public static float increment(float weight) {
    return weight + STEP;
  }
}
