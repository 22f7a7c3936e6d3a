/*
 * Escapes plain text for display in HTML-rendering components, and wraps or unwraps text in an
 * html hyperlink or in plain html tags. forHTML turns markup characters into named entities, tab
 * and the listed punctuation into three-digit numeric references, and newlines into line breaks,
 * and leaves letters, digits and spaces unchanged. Escaped text can no longer contain '<', so
 * isHtmlHyperLink can tell wrapped strings from escaped ones by the opening html tag, and
 * unWrapInHtml reverses wrapInHtml.
 */
package oracle.dmt.dataminer.utils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public class HTMLStringUtils {
  public static final String HtmlTag = "<html>";
  /**
   * The href is the literal "_blank", so wrapped text becomes the link's label and not its target.
   */
  public static final String HyperLinkTagStart = HtmlTag+"<a target=\"_blank\" href=\"" + "_blank" + "\">";
  public static final String HyperLinkTagEnd = "</a></html>";

  public static final String HtmlTagEnd = "</html>";

  /**
   * Replace HTML special characters and punctuation with their HTML entity or character reference
   * @param aText  The String from the text box
   * @return return a string for displaying
   */
  public static String forHTML(String aText){

    final StringBuilder result = new StringBuilder();

    final StringCharacterIterator iterator = new StringCharacterIterator(aText);

    // For an empty string the first character is already DONE, so the loop is skipped and an empty
    // string is returned.
    char character =  iterator.current();

    while (character != CharacterIterator.DONE ){

      if (character == '<') {

        result.append("&lt;");

      } else if (character == '>') {

        result.append("&gt;");

      } else if (character == '&') {

        result.append("&amp;");

      } else if (character == '\"') {

        result.append("&quot;");

      }else if (character == '\t') {

        // Punctuation becomes a three-digit numeric reference: tab (9) gives "&#009;", '!' (33)
        // gives "&#033;" and '{' (123) gives "&#123;".
        addPrefix(9, result);

      }else if (character == '!') {

        addPrefix(33, result);

      }else if (character == '#') {

        addPrefix(35, result);

      }else if (character == '$') {

        addPrefix(36, result);

      }else  if (character == '%') {

        addPrefix(37, result);

      }else  if (character == '\'') {

        addPrefix(39, result);

      }else  if (character == '(') {

        addPrefix(40, result);

      }else  if (character == ')') {

        addPrefix(41, result);

      }else  if (character == '*') {

        addPrefix(42, result);

      }else  if (character == '+') {

        addPrefix(43, result);

      }else  if (character == ',') {

        addPrefix(44, result);

      }else  if (character == '-') {

        addPrefix(45, result);

      }else  if (character == '.') {

        addPrefix(46, result);

      }else  if (character == '/') {

        addPrefix(47, result);

      }else if (character == ':') {

        addPrefix(58, result);

      }else  if (character == ';') {

        addPrefix(59, result);

      }else  if (character == '=') {

        addPrefix(61, result);

      }else if (character == '?') {

        addPrefix(63, result);

      }else  if (character == '@') {

        addPrefix(64, result);

      }else if (character == '[') {

        addPrefix(91, result);

      }else if (character == '\\') {

        addPrefix(92, result);

      }else if (character == ']') {

        addPrefix(93, result);

      }else if (character == '^') {

        addPrefix(94, result);

      }else if (character == '_') {

        addPrefix(95, result);

      }else if (character == '`') {

        addPrefix(96, result);

      }else if (character == '{') {

        addPrefix(123, result);

      }else if (character == '|') {

        addPrefix(124, result);

      }else if (character == '}') {

        addPrefix(125, result);

      }else if (character == '~') {

        addPrefix(126, result);

      } else if (character == '\n') {
        // Newlines become line breaks so that multi-line text keeps its lines when rendered as
        // HTML.
        result.append("<br />");

      } else {
        //the char is not a special one
        //add it to the result as is
        result.append(character);

      }
      character = iterator.next();
    }
    return result.toString();
  }

  /*
   * Append the character code, zero-padded to three digits, as "&#nnn;"
   */
  private static void addPrefix(Integer code, final StringBuilder result) {
    // Codes up to 9 get two zeros and codes from 10 to 99 get one, so '-' (45) becomes "&#045;";
    // codes of 100 and above are written as they are.
    String prefix = "";
    if(code<=9){
      prefix ="00";
    }else if (code<=99){
      prefix ="0";
    }
    String value = prefix+code.toString();
    result.append("&#"+value+";");
  }

  /**
   * The simple way to determine if it's hyperlink.
   * Assert string returned by forHTML cannot contain character '<'
   * @param aStirng
   */
  public static boolean isHtmlHyperLink(String aStirng){
    // Matches the opening html tag anywhere in the string, so both hyperlink-wrapped and
    // plain-wrapped strings count.
    return aStirng.indexOf(HtmlTag)!=-1;
  }

  public static String unWrapInHtml(String aString){
    if(aString.indexOf(HtmlTag)==-1){
      return aString;
    }
    // Returns the text between the end of the hyperlink start tag and the start of the end tag;
    // for the output of wrapInHtml("Model") that is "Model".
    int index1 = aString.indexOf(HyperLinkTagStart);
    int index2 = aString.indexOf(HyperLinkTagEnd);
    return aString.substring(index1 + HyperLinkTagStart.length(), index2);
  }

  public static String wrapInHtml(String aSring){
    StringBuilder buildRule = new StringBuilder(HyperLinkTagStart);
    buildRule.append(aSring);
    buildRule.append(HyperLinkTagEnd);
    return buildRule.toString();
  }

  /**
   * Puts the text between plain html tags with no link, so "x" becomes "<html>x</html>".
   */
  public static String wrapInHtmlPlain(String aSring){
    StringBuilder buildRule=new StringBuilder(HtmlTag);
    buildRule.append(aSring);
    buildRule.append(HtmlTagEnd);
    return buildRule.toString();
  }
}
