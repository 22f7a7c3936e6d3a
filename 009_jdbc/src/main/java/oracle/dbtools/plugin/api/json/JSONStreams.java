package oracle.dbtools.plugin.api.json;

import java.io.Writer;

/**
 * Makes JSON writers on character streams.
 */
public interface JSONStreams {

    /**
     * A writer of JSON text onto the stream.
     */
    JSONWriter jsonWriter(Writer out);

}
