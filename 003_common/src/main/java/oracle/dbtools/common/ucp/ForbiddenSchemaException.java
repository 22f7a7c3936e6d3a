package oracle.dbtools.common.ucp;

import java.sql.SQLException;

/**
 * Raised when a connection is asked to proxy to a schema that is on the schema black list.
 */
public class ForbiddenSchemaException extends SQLException {

    private final String schema;

    private static final long serialVersionUID = 1L;

    public ForbiddenSchemaException(String schema) {
        super("Proxying to the schema: " + schema + " is forbidden");
        this.schema = schema;
    }

    public String schema() {
        return schema;
    }
}
