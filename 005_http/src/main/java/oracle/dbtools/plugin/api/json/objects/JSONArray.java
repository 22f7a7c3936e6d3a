package oracle.dbtools.plugin.api.json.objects;

/**
 * A JSON array read into memory; its values are as those of a {@link JSONObject}.
 */
public interface JSONArray {

    int size();

    boolean isEmpty();

    Object get(int index);

    Iterable<Object> values();

}
