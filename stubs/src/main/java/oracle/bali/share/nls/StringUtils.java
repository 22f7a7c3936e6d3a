// Stand-in for the IDE host's API: mnemonic handling of UI texts; an '&' marks the mnemonic and
// "&&" is a plain ampersand.
package oracle.bali.share.nls;

public final class StringUtils {
  private StringUtils() {
  }

  public static String stripMnemonic(String text) {
    if (text == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) {
        c = text.charAt(++i);
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /** The key code of the marked letter, or 0 when none is marked. */
  public static int getMnemonicKeyCode(String text) {
    if (text == null) {
      return 0;
    }
    for (int i = 0; i + 1 < text.length(); i++) {
      if (text.charAt(i) == '&') {
        char c = text.charAt(i + 1);
        if (c != '&') {
          return Character.toUpperCase(c);
        }
        i++;
      }
    }
    return 0;
  }
}
