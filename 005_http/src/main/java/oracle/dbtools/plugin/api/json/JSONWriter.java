package oracle.dbtools.plugin.api.json;

import java.math.BigDecimal;

/**
 * Writes a JSON text; the separators between values are written as needed.
 */
public interface JSONWriter {

    JSONWriter startObject();

    JSONWriter endObject();

    JSONWriter startArray();

    JSONWriter endArray();

    /**
     * Writes the name of the next property of the current object.
     */
    JSONWriter propertyName(String name);

    /**
     * Writes a property with a string value (null writes JSON null).
     */
    JSONWriter property(String name, String value);

    JSONWriter value(String value);

    JSONWriter value(BigDecimal value);

    JSONWriter value(Number value);

    JSONWriter value(Boolean value);

    /**
     * Writes all the text of the reader as a string value.
     */
    JSONWriter value(Readable value);

    JSONWriter nullValue();

    /**
     * Writes a token read from another JSON text.
     */
    JSONWriter append(JSONToken token);

    void flush();

}
