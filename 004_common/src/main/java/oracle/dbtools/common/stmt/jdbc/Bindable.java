package oracle.dbtools.common.stmt.jdbc;

import java.io.Closeable;
import java.util.Map;

/**
 * A prepared statement whose bind variables are set by name before it runs. Closing it closes the
 * prepared statement.
 */
public interface Bindable extends Closeable {

    /**
     * Binds a value to every use of the bind variable of the name (compared ignoring case).
     */
    void bind(String name, Object value);

    /**
     * Binds each value of the map to the bind variable of its key.
     */
    void bind(Map<String, ?> values);

}
