package oracle.dbtools.plugin.api.json.objects;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON text into memory.
 */
public interface JSONObjects {

    /**
     * The value of the text: a {@link JSONObject}, {@link JSONArray}, string, number, boolean or
     * null.
     *
     * @throws IllegalArgumentException when the text is not JSON
     */
    Object read(Reader reader) throws IOException;

    Object read(CharSequence text);

}
