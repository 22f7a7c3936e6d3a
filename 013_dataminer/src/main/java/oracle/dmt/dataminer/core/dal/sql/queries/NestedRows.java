package oracle.dmt.dataminer.core.dal.sql.queries;

import java.math.BigDecimal;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a nested collection of a row (such as the items of an itemset or the centroid of a
 * cluster) as one text column: the chosen attributes of each element separated by CHR(30), the
 * elements by CHR(31). Numbers are written in the '.' notation whatever the session's settings.
 */
public final class NestedRows {

    private static final String ELEMENT_SEPARATOR = "\u001f";
    private static final String PART_SEPARATOR = "\u001e";

    private NestedRows() {
    }

    /**
     * The expression of a number attribute of the element N, in the '.' notation.
     */
    public static String number(String attribute) {
        return "TO_CHAR(N." + attribute + ", 'TM9', 'NLS_NUMERIC_CHARACTERS=''.,''')";
    }

    /**
     * The expression of a text attribute of the element N.
     */
    public static String text(String attribute) {
        return "N." + attribute;
    }

    /**
     * The scalar subquery that reads the elements (N) of the collection as one text, each element
     * the given expressions, ordered by orderBy.
     */
    public static String select(String collection, String orderBy, String... parts) {
        return "(SELECT LISTAGG(" + String.join(" || CHR(30) || ", parts) + ", CHR(31)) WITHIN GROUP (ORDER BY " +
               orderBy + ") FROM TABLE(" + collection + ") N)";
    }

    /**
     * The elements of a text read by {@link #select(String, String, String...)}, each its parts with
     * empty parts null; none for null.
     */
    public static List<String[]> parse(String text) {
        List<String[]> elements = new ArrayList<String[]>();
        if (text == null || text.isEmpty()) {
            return elements;
        }
        for (String element : text.split(ELEMENT_SEPARATOR, -1)) {
            String[] parts = element.split(PART_SEPARATOR, -1);
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].isEmpty()) {
                    parts[i] = null;
                }
            }
            elements.add(parts);
        }
        return elements;
    }

    /**
     * A number part; null stays null.
     */
    public static Double toDouble(String part) {
        return part == null ? null : new BigDecimal(part).doubleValue();
    }

    public static Integer toInteger(String part) {
        return part == null ? null : new BigDecimal(part).intValue();
    }
}
