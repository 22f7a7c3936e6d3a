package oracle.dmt.dataminer.core.utils;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * String helpers of the core library: quoting, template filling and mnemonic handling.
 * Label texts mark their mnemonic with a single '&amp;' before the letter ("&amp;Name"); a doubled
 * "&amp;&amp;" stands for a literal ampersand.
 */
public final class StringUtils {

    private static final char MNEMONIC_MARK = '&';

    private StringUtils() {
    }

    public static boolean isEmpty(String string) {
        return string == null || string.isEmpty();
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * Null-safe toString: null stays null.
     */
    public static String toString(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String addSingleQuotes(String data) {
        return data == null ? null : "'" + data + "'";
    }

    public static String addDoubleQuotes(String data) {
        return data == null ? null : "\"" + data + "\"";
    }

    /**
     * Removes one pair of enclosing double quotes; a lone quote is kept.
     */
    public static String trimDoubleQuotes(String text) {
        if (text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * A name as the user typed it, trimmed and without its enclosing double quotes, so
     * " \"My Func\" " gives "My Func". Null stays null.
     */
    public static String cleanQuotedString(String text) {
        return text == null ? null : trimDoubleQuotes(text.trim());
    }

    /**
     * Doubles each single quote, so the text can stand inside a SQL string literal.
     */
    public static String escapeSingleQuotesForSQL(String text) {
        return getReplacedString(text, "'", "''");
    }

    /**
     * Replaces every occurrence of pattern, left to right without overlap. Null text gives "",
     * an empty pattern leaves the text as it is.
     */
    public static String getReplacedString(String str, String pattern, String replace) {
        if (str == null) {
            return "";
        }
        if (pattern == null || pattern.isEmpty()) {
            return str;
        }
        StringBuilder result = new StringBuilder();
        int start = 0;
        int end;
        while ((end = str.indexOf(pattern, start)) >= 0) {
            result.append(str, start, end).append(replace);
            start = end + pattern.length();
        }
        return result.append(str.substring(start)).toString();
    }

    /**
     * Fills a template: each key K of the map replaces the placeholder "[K]" with its value.
     */
    public static String getReplacedString(String template, Map<String, String> values) {
        String result = template;
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            result = getReplacedString(result, "[" + entry.getKey() + "]", value);
        }
        return result;
    }

    /**
     * Adds the prefix to the front of a name; a double-quoted name keeps its quotes around the
     * result, so "\"Model\"" with DM$VA gives "\"DM$VAModel\"".
     */
    public static String insertPrefix(String name, String prefix) {
        if (name == null) {
            return null;
        }
        if (prefix == null) {
            return name;
        }
        if (name.startsWith("\"")) {
            return "\"" + prefix + name.substring(1);
        }
        return prefix + name;
    }

    /**
     * Ends a label with a colon, unless it has one.
     */
    public static String addColon(String label) {
        if (label == null || label.endsWith(":")) {
            return label;
        }
        return label + ":";
    }

    /**
     * Whether any character takes more than one byte in UTF-8.
     */
    public static boolean hasMultiByteCharacters(String text) {
        return text != null && text.getBytes(StandardCharsets.UTF_8).length != text.length();
    }

    /**
     * The number written in the text, or empty for null or text that is not a number.
     */
    public static Optional<Number> parseNumber(String text) {
        if (isEmpty(text)) {
            return Optional.empty();
        }
        try {
            return Optional.of(new BigDecimal(text.trim()));
        }
        catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    /**
     * Removes every section with the given name from the text. A section runs from the marker
     * "_START_name_" to the marker "_END_name_", both included. A start without its end is left.
     */
    public static String removeSectionFromText(String text, String section) {
        if (text == null || isEmpty(section)) {
            return text;
        }
        String startMark = "_START_" + section + "_";
        String endMark = "_END_" + section + "_";
        StringBuilder result = new StringBuilder();
        int pos = 0;
        int start;
        while ((start = text.indexOf(startMark, pos)) >= 0) {
            int end = text.indexOf(endMark, start + startMark.length());
            if (end < 0) {
                break;
            }
            result.append(text, pos, start);
            pos = end + endMark.length();
        }
        return result.append(text.substring(pos)).toString();
    }

    /**
     * Joins the elements, each turned into text by the mapper, with ", ".
     */
    public static <T> String joinElementsByComma(Collection<T> elements, Function<? super T, String> mapper) {
        return joinElementsByComma(elements.stream(), mapper);
    }

    public static <T> String joinElementsByComma(T[] elements, Function<? super T, String> mapper) {
        return joinElementsByComma(Stream.of(elements), mapper);
    }

    private static <T> String joinElementsByComma(Stream<T> elements, Function<? super T, String> mapper) {
        return elements.map(mapper).collect(Collectors.joining(", "));
    }

    /**
     * The label without its mnemonic mark: "&amp;Name" gives "Name", "A &amp;&amp; B" gives
     * "A &amp; B".
     */
    public static String stripMnemonic(String label) {
        if (label == null || label.indexOf(MNEMONIC_MARK) < 0) {
            return label;
        }
        StringBuilder result = new StringBuilder(label.length());
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            if (c == MNEMONIC_MARK && i + 1 < label.length()) {
                // "&&" stands for one literal ampersand; a single '&' is the mark and is dropped
                if (label.charAt(i + 1) == MNEMONIC_MARK) {
                    result.append(MNEMONIC_MARK);
                    i++;
                }
                continue;
            }
            result.append(c);
        }
        return result.toString();
    }

    /**
     * The key code of the letter marked as mnemonic, or KeyEvent.VK_UNDEFINED (0) when the label
     * has no mark.
     */
    public static int getMnemonicKeyCode(String label) {
        if (label != null) {
            for (int i = 0; i + 1 < label.length(); i++) {
                if (label.charAt(i) == MNEMONIC_MARK) {
                    char next = label.charAt(i + 1);
                    if (next != MNEMONIC_MARK) {
                        return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(next));
                    }
                    i++;
                }
            }
        }
        return KeyEvent.VK_UNDEFINED;
    }
}
