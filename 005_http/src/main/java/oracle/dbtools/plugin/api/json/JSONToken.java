package oracle.dbtools.plugin.api.json;

/**
 * One token of a JSON text.
 */
public interface JSONToken {

    enum Type {
        START_OBJECT, END_OBJECT, START_ARRAY, END_ARRAY, PROPERTY_NAME, STRING, NUMBER, TRUE, FALSE, NULL
    }

    Type type();

    /**
     * The text of a property name or string (unescaped), or of a number; null for the others.
     */
    String value();

}
