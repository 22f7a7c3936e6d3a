package oracle.dmt.dataminer.core.utils;

/**
 * Text pieces shared by code that builds SQL and labels.
 */
public final class Strings {

    /**
     * Line break of generated SQL, the same on every platform.
     */
    public static final String NEW_LINE = "\n";

    /**
     * Ends one element of a generated list and starts the next on a new line.
     */
    public static final String COMMA_NEW_LINE = "," + NEW_LINE;

    /**
     * Separates two words joined into one label, as in "Sort by" + SEPARATOR + "Dependency".
     */
    public static final String SEPARATOR = " ";

    private Strings() {
    }
}
