package oracle.dmt.dataminer.core.utils;

import java.util.regex.Pattern;

/**
 * Compiled patterns shared by the viewers and dialogs.
 */
public final class Patterns {

    /**
     * A schema-qualified name, each part plain or double-quoted: group 1 is the owner, group 2
     * the name. "RQSYS.MY_FUNC" and "\"rq\".\"f.1\"" match; "MY_FUNC" does not.
     */
    public static final Pattern QUALIFIED_NAME =
        Pattern.compile("^\\s*(\"[^\"]+\"|[^\\s.\"]+)\\.(\"[^\"]+\"|[^\\s.\"]+)\\s*$");

    /**
     * A value holding a tab, a line break or a double quote, which must be quoted to survive a
     * paste into a grid of cells.
     */
    public static final Pattern WORD_TO_SANITIZE = Pattern.compile("[\\t\\r\\n\"]");

    private Patterns() {
    }
}
