// Stand-in for the diagram library's style sheets (ilog.views.sdm): the few rules the stand-in engine reads.
package ilog.views.sdm;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules "selector { name : value; ... }". Selectors read: "node", "node.TAG", "link", "link.TAG"
 * (TAG being the model tag of the object) and "LinkLayout"; others are kept but unused. A
 * declaration "class" names the graphic (or renderer) class; other declarations are bean
 * properties of the graphic, a value "@prop" standing for the object's model property prop.
 */
final class StyleSheet {
  private static final Pattern RULE = Pattern.compile("([^{}]+)\\{([^{}]*)\\}");

  private final Map<String, Map<String, String>> rules = new LinkedHashMap<String, Map<String, String>>();

  void load(String url) throws IlvSDMException {
    String text;
    try (InputStream in = new URL(url).openStream()) {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new IlvSDMException("Cannot read the style sheet " + url, e);
    }
    text = text.replaceAll("(?s)/\\*.*?\\*/", "");
    Matcher m = RULE.matcher(text);
    while (m.find()) {
      Map<String, String> decls = new LinkedHashMap<String, String>();
      for (String decl : m.group(2).split(";")) {
        int colon = decl.indexOf(':');
        if (colon > 0)
          decls.put(decl.substring(0, colon).trim(), unquote(decl.substring(colon + 1).trim()));
      }
      for (String selector : m.group(1).split(",")) {
        String sel = selector.trim();
        Map<String, String> known = rules.get(sel);
        if (known == null)
          rules.put(sel, decls);
        else
          known.putAll(decls);
      }
    }
  }

  private static String unquote(String v) {
    if (v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("'") && v.endsWith("'")))
      return v.substring(1, v.length() - 1);
    return v;
  }

  /** The declarations for an object: those of "node" (or "link"), then those of "node.TAG". */
  Map<String, String> declarations(boolean link, String tag) {
    Map<String, String> decls = new LinkedHashMap<String, String>();
    String kind = link ? "link" : "node";
    if (rules.containsKey(kind))
      decls.putAll(rules.get(kind));
    if (tag != null && rules.containsKey(kind + "." + tag))
      decls.putAll(rules.get(kind + "." + tag));
    return decls;
  }

  Map<String, String> rule(String selector) {
    Map<String, String> r = rules.get(selector);
    return r == null ? new LinkedHashMap<String, String>() : r;
  }
}
