package oracle.dbtools.plugin.api.json.objects;

/**
 * A JSON object read into memory: its values are {@link String}s, {@link java.math.BigDecimal}s,
 * {@link Boolean}s, null, {@link JSONObject}s and {@link JSONArray}s.
 */
public interface JSONObject {

    /**
     * The value of a property, or null when absent (or null).
     */
    Object get(String name);

    /**
     * The names of the properties, in the order of the text.
     */
    Iterable<String> propertyNames();

    boolean has(String name);

}
