/*
 * Lists the kinds of database objects with their display text; toString returns that text, and
 * fromString maps the text back to the constant.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.util.HashMap;
import java.util.Map;

public enum DatabaseObjectType {
    TABLE_OR_VIEW ("Table or View"),
    MODEL ("Data Mining Model"),
    TEXT_SETTING ("Text Setting Table"),
    CREATE_TABLE ("Table"),
    CREATE_VIEW ("View"),
    TARGET_TABLE ("Update Target Table"),
    TARGET_SCHEMA ("Update Target Schema");

    private final String translation;
    DatabaseObjectType (String translation) {
        this.translation = translation;
    }

    private static final Map<String, DatabaseObjectType> stringToEnum = new HashMap<String, DatabaseObjectType> ();
    static { // Initialize map from display text to enum constant
        for (DatabaseObjectType obj : values())
            stringToEnum.put(obj.toString(), obj);
    }

    /**
     * Lookup is by exact display text, such as "View". Constant names such as "CREATE_VIEW" and
     * any unknown text return null.
     */
    public static DatabaseObjectType fromString(String translation) {
        return stringToEnum.get(translation);
    }

    @Override
    public String toString() {
        return translation;
    }

}
