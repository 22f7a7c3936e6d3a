// Stand-in for the database driver's object type descriptor: the type's name and its attribute columns.
package oracle.sql;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class StructDescriptor {
    private final String name;
    private final ResultSetMetaData metaData;

    public StructDescriptor(String name, ResultSetMetaData metaData) {
        this.name = name;
        this.metaData = metaData;
    }

    public String getName() throws SQLException {
        return name;
    }

    /** One column per attribute of the type. */
    public ResultSetMetaData getMetaData() throws SQLException {
        return metaData;
    }
}
