// Stand-in for the database driver's object value: a named type and its attribute values.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

public class STRUCT extends Datum implements Struct {
    private final StructDescriptor descriptor;
    private final Connection connection;
    private final Object[] attributes;

    public STRUCT(StructDescriptor descriptor, Connection connection, Object[] attributes) {
        this.descriptor = descriptor;
        this.connection = connection;
        this.attributes = attributes;
    }

    public StructDescriptor getDescriptor() throws SQLException {
        return descriptor;
    }

    @Override
    public String getSQLTypeName() throws SQLException {
        return descriptor.getName();
    }

    @Override
    public Object[] getAttributes() throws SQLException {
        return attributes;
    }

    @Override
    public Object[] getAttributes(Map<String, Class<?>> map) throws SQLException {
        // The type map is ignored here, while under JDBC it picks custom classes for structured
        // attributes.
        return attributes;
    }

    @Override
    public Object toJdbc() {
        return this;
    }
}
