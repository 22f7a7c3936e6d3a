// Stand-in for the IDE host's API: tests strings against a search text.
package oracle.javatools.ui.search;

public abstract class SearchMatcher {
  public abstract boolean matches(String s);

  /** Matches strings containing the text (all strings when the text is empty). */
  public static SearchMatcher getSubstringMatcher(final String text, final boolean ignoreCase) {
    final String t = text == null ? "" : ignoreCase ? text.toLowerCase() : text;
    return new SearchMatcher() {
      public boolean matches(String s) {
        return s != null && (ignoreCase ? s.toLowerCase() : s).contains(t);
      }
    };
  }

  /** Matches strings starting with the text; with anyWord, any word of the string may start with it. */
  public static SearchMatcher getPrefixMatcher(final String text, final boolean ignoreCase, final boolean anyWord) {
    final String t = text == null ? "" : ignoreCase ? text.toLowerCase() : text;
    return new SearchMatcher() {
      public boolean matches(String s) {
        if (s == null) {
          return false;
        }
        String v = ignoreCase ? s.toLowerCase() : s;
        if (v.startsWith(t)) {
          return true;
        }
        if (anyWord) {
          for (String word : v.split("[^\\p{L}\\p{N}_]+")) {
            if (word.startsWith(t)) {
              return true;
            }
          }
        }
        return false;
      }
    };
  }
}
