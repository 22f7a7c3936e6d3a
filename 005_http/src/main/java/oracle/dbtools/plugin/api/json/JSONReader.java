package oracle.dbtools.plugin.api.json;

/**
 * Reads a JSON text token by token.
 */
public interface JSONReader {

    boolean hasNext();

    /**
     * The next token.
     *
     * @throws IllegalStateException when the text is not well formed JSON, or cannot be read
     */
    JSONToken next();

}
