package oracle.dmt.dataminer.core.dal.sql.utils;

/**
 * Helpers for the SQL the queries build.
 */
public final class SqlUtils {

    /**
     * The escape character of the LIKE patterns made here; the SQL names it with
     * {@link #LIKE_ESCAPE_CLAUSE}.
     */
    public static final char LIKE_ESCAPE = '\\';

    /**
     * Follows a LIKE whose pattern comes from {@link #toLikePattern(String, LikeMode)}.
     */
    public static final String LIKE_ESCAPE_CLAUSE = " ESCAPE '\\'";

    /**
     * Where the searched text may stand in a value.
     */
    public enum LikeMode {
        /** the value begins with the text */
        STARTS,
        /** the text stands anywhere in the value */
        CONTAINS
    }

    private SqlUtils() {
    }

    /**
     * Makes a LIKE pattern that matches the text literally: the wildcards % and _ and the escape
     * character in it are escaped. For "10%_a" and STARTS the pattern is "10\%\_a%".
     */
    public static String toLikePattern(String text, LikeMode mode) {
        return (mode == LikeMode.CONTAINS ? "%" : "") + escapeLike(text) + "%";
    }

    /**
     * Escapes the wildcards % and _ and the escape character in a text, so that a LIKE with
     * {@link #LIKE_ESCAPE_CLAUSE} matches it literally; null gives "".
     */
    public static String escapeLike(String text) {
        StringBuilder escaped = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (c == '%' || c == '_' || c == LIKE_ESCAPE) {
                    escaped.append(LIKE_ESCAPE);
                }
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Quotes an identifier for SQL: "A""B" for A"B.
     */
    public static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The quoted name of an object, qualified by its schema when one is given: "SCOTT"."DT1" for
     * SCOTT and DT1, "DT1" for no schema.
     */
    public static String qualifiedName(String schema, String name) {
        String quotedName = quoteIdentifier(name);
        if (schema == null || schema.isEmpty()) {
            return quotedName;
        }
        return quoteIdentifier(schema) + "." + quotedName;
    }
}
