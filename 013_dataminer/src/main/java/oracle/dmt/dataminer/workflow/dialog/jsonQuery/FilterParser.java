package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/* Parser for the text entered in the json filter editors, like the String filter editor, the Number filter editor and the
 * array index filter editor.
 *
 * The input is split into a list of values:
 * 1- values are separated by ';'.
 * 2- a range of values is written as start:end and is returned as a list of the two values.
 * 3- leading and tailing white space of a value is trimmed.
 * 4- for the String filter editor a value can be enclosed in quotes, the quotes are kept in the value. Inside quotes a literal
 *    quote is entered doubled, and ';', ':' and white space are part of the value.
 * 5- quotes are not allowed for the Number and array filter editors; array values must be positive integers (zero included),
 *    number values must be numbers.
 * 6- the value null is kept as is, but it can not be used in a range.
 */
public class FilterParser {

    //<-------------------------------------------------------Member variables----------------------------------------------------->
    private static final String ARRAY_TYPE = "ARRAY";
    private static final String STRING_TYPE = "STRING";
    private static final String NUMBER_TYPE = "NUMBER";
    private static final char QUOTATION_MARKER = '"';
    static final char ITEM_SEPARATOR = ';';
    static final char RANGE_SEPARATOR = ':';
    private static FilterParser parser = null;

    //<-------------------------------------------------------Constructors----------------------------------------------------->
    //----Constructors----
    private FilterParser() {
    }


    //<-------------------------------------------------------Member methods----------------------------------------------------->
    //check that input is a positive integer inclusively zero
    private boolean isPositvieInteger(String s) {
        // One or more digits, so 007 passes and -1 or an empty string fail.
        return Pattern.matches("\\d+" , s);
    }
    //check that input is a number,, postive or negative
    private boolean isNumber(String s) {
        char decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
        // At least one digit is required; digits before the separator are optional and digits after
        // it are required. With '.' as separator, -.5 and 12 pass but 1., - and 1e5 fail. The
        // separator comes from the default locale, and no '+' sign is accepted.
        return Pattern.matches("-?(\\d+|\\d*\\" + decimalSeparator + "\\d+)" , s);
    }
    //parse input into JSON, the type to tell us which option is currently selected
    private List ParseHelper(String type, String input) throws Exception {
        StringBuffer sb = new StringBuffer (input);
        List listJsonTxt = new ArrayList();
        boolean inQuote = false;
        String rangeStart = null;
        String rangeEnd = null;
        StringBuffer itemText = new StringBuffer ();
        // Walks the input one character at a time. Outside quotes, ';' ends a value and ':' ends a
        // range start. For example a;"b;c";1:5 gives a, then "b;c" with its quotes, then the pair
        // [1, 5].
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            // Past the last character a space is used, so a quote at the very end is never read as
            // a doubled quote.
            char cNext = i+1 < sb.length() ? sb.charAt(i+1) : ' ';
            if (c == QUOTATION_MARKER && !inQuote) {
                inQuote = true;
                if (STRING_TYPE.equals(type))
                    itemText.append(c);
                else {
                    // Only the String editor accepts quotes; the reported position is 1-based.
                    String errorTxt = MessageFormat.format(DialogsLrb.get(
                        "JSON_FILTER_PARSER_INVALID_CHAR_POS_ERROR"), 
                        Character.valueOf(c), Integer.valueOf(i + 1));
                    throw new Exception(errorTxt);
                }
            } else if (c == QUOTATION_MARKER && inQuote) 
                if (cNext == QUOTATION_MARKER) {
                    itemText.append(c);
                    i++;
                } else {
                    // The closing quote ends the quoted part; the value ends at the next ';', ':'
                    // or the end of input, and the outer quotes stay in the text.
                    inQuote = false;
                    itemText.append(c);
                    String text = itemText.toString().trim();
                    if (ARRAY_TYPE.equals(type) && !isPositvieInteger(text)) {
                      String errorTxt = MessageFormat.format(DialogsLrb.get(
                          "JSON_FILTER_PARSER_INVALID_INTEGER_POS_ERROR"), 
                          text, Integer.valueOf(i - text.length() + 1));
                      throw new Exception(errorTxt);
                    }
                    if (NUMBER_TYPE.equals(type) && !isNumber(text)) {
                      String errorTxt = MessageFormat.format(DialogsLrb.get(
                          "JSON_FILTER_PARSER_INVALID_NUMBER_POS_ERROR"), 
                          text, Integer.valueOf(i - text.length() + 1));
                      throw new Exception(errorTxt);
                    }
                }
              else if (c == ITEM_SEPARATOR && !inQuote) {
                  // Two separators in a row leave the buffer empty, so no value is added for them.
                  if (itemText.length() > 0) {
                    String text = itemText.toString().trim();
                    // null skips the type checks, so it is accepted as a single value of any type;
                    // the range checks below still reject it.
                    if (!text.equals("null")) {
                        if (ARRAY_TYPE.equals(type) && !isPositvieInteger(text)) {
                          // The position is the 1-based start of the value when no white space
                          // sits between it and the separator. In 5;ab; the separator is at index
                          // 4, so 4 - 2 + 1 = 3, the column of 'a'.
                          String errorTxt = MessageFormat.format(DialogsLrb.get(
                              "JSON_FILTER_PARSER_INVALID_INTEGER_POS_ERROR"), 
                              text, Integer.valueOf(i - text.length() + 1));
                          throw new Exception(errorTxt);
                        }
                        if (NUMBER_TYPE.equals(type) && !isNumber(text)) {
                          String errorTxt = MessageFormat.format(DialogsLrb.get(
                              "JSON_FILTER_PARSER_INVALID_NUMBER_POS_ERROR"), 
                              text, Integer.valueOf(i - text.length() + 1));
                          throw new Exception(errorTxt);
                        }
                    }
                    // A pending range start makes this value the range end, stored as a
                    // two-element list [start, end].
                    if (rangeStart != null) {
                        if (text.equals("null")) {
                            String errorTxt = MessageFormat.format(DialogsLrb.get(
                                "JSON_FILTER_PARSER_INVALID_RANGE_POS_ERROR"), 
                                text, Integer.valueOf(i - text.length() + 1));
                            throw new Exception(errorTxt);
                          } else {
                            rangeEnd = text;
                            List listRange = new ArrayList();
                            listRange.add(rangeStart);
                            listRange.add(rangeEnd);
                            listJsonTxt.add(listRange);
                            rangeStart = null;
                            rangeEnd = null;
                        }
                    } else
                        listJsonTxt.add(text);
                } else if (rangeStart != null) {
                    String errorTxt = MessageFormat.format(DialogsLrb.get(
                        "JSON_FILTER_PARSER_INVALID_RANGE_POS_ERROR"), 
                        rangeStart, Integer.valueOf(i + 1));
                    throw new Exception(errorTxt);
                }
                itemText.setLength(0);
              } else if (c == RANGE_SEPARATOR && !inQuote) {
                  if (itemText.length() > 0) {
                    String text = itemText.toString().trim();
                    if (!text.equals("null")) {
                        if (ARRAY_TYPE.equals(type) && !isPositvieInteger(text)) {
                          String errorTxt = MessageFormat.format(DialogsLrb.get(
                              "JSON_FILTER_PARSER_INVALID_INTEGER_POS_ERROR"), 
                              text, Integer.valueOf(i - text.length() + 1));
                          throw new Exception(errorTxt);
                        }
                        if (NUMBER_TYPE.equals(type) && !isNumber(text)) {
                          String errorTxt = MessageFormat.format(DialogsLrb.get(
                              "JSON_FILTER_PARSER_INVALID_NUMBER_POS_ERROR"), 
                              text, Integer.valueOf(i - text.length() + 1));
                          throw new Exception(errorTxt);
                        }
                    }
                    // A second ':' before the next ';' is rejected, as is a null start, so 1:2:3
                    // and null:5 both fail.
                    if (rangeStart != null || text.equals("null")) {
                        String errorTxt = MessageFormat.format(DialogsLrb.get(
                            "JSON_FILTER_PARSER_INVALID_RANGE_POS_ERROR"), 
                            text, Integer.valueOf(i - text.length() + 1));
                        throw new Exception(errorTxt);
                    }
                    
                    rangeStart = text;
                  } 
                itemText.setLength(0);
              } else
                itemText.append(c);
      }
      // An opening quote with no closing one fails the whole input.
      if (inQuote)
        throw new Exception(DialogsLrb.get("JSON_FILTER_PARSER_MISSING_MATCHING_QUOTE_ERROR"));
      //parsed the last item
      if (itemText.length() > 0) {
        String text = itemText.toString().trim();
        if (!text.equals("null")) {
            if (ARRAY_TYPE.equals(type) && !isPositvieInteger(text)) {
              String errorTxt = MessageFormat.format(DialogsLrb.get(
                  "JSON_FILTER_PARSER_INVALID_INTEGER_ERROR"), 
                  text);
              throw new Exception(errorTxt);
            }
            if (NUMBER_TYPE.equals(type) && !isNumber(text)) {
              String errorTxt = MessageFormat.format(DialogsLrb.get(
                  "JSON_FILTER_PARSER_INVALID_NUMBER_ERROR"), 
                  text);
              throw new Exception(errorTxt);
            }
        }
        if (rangeStart != null) {
            if (text.equals("null")) {
                String errorTxt = MessageFormat.format(DialogsLrb.get(
                    "JSON_FILTER_PARSER_INVALID_RANGE_ERROR"), 
                    text);
                throw new Exception(errorTxt);
              } else {
                rangeEnd = text;
                List listRange = new ArrayList();
                listRange.add(rangeStart);
                listRange.add(rangeEnd);
                listJsonTxt.add(listRange);
              }
        } 
        else
            listJsonTxt.add(text);
      } else if (rangeStart != null) {
        String errorTxt = MessageFormat.format(DialogsLrb.get(
            "JSON_FILTER_PARSER_INVALID_RANGE_ERROR"), 
            rangeStart);
        throw new Exception(errorTxt);
      }
      // Each entry is either a String or a two-element List of Strings for a range. An empty input
      // gives an empty list.
      return listJsonTxt;
    }    
    //<-------------------------------------------------------Interface methods----------------------------------------------------->
    public static FilterParser getInstance () {
        // All parsing state is local to ParseHelper, so every editor can share this one lazily
        // created instance.
        if (parser == null)
            parser = new FilterParser();
        return parser;
    }       
    public List ParseArray(String input) throws Exception{
        return ParseHelper(ARRAY_TYPE, input);
    }
    public List ParseNumber(String input) throws Exception  {
        return ParseHelper(NUMBER_TYPE, input);
    }
    public List ParseString(String input) throws Exception  {
        return ParseHelper(STRING_TYPE, input);
    }
}
