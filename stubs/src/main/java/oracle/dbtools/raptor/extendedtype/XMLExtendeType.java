// Stand-in for the IDE database tool's extended types: an XML value.
package oracle.dbtools.raptor.extendedtype;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.OPAQUE;
import oracle.xdb.XMLType;

public class XMLExtendeType extends ExtendedType {
    private final Connection connection;
    private OPAQUE value;

    public XMLExtendeType(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public OPAQUE getValue() {
        return value;
    }

    public void setValue(OPAQUE value) {
        this.value = value;
    }

    /** The saved XML's bytes in UTF-8, or null when there is none. */
    @Override
    public InputStream getBinaryStream() throws SQLException {
        if (value == null) {
            return null;
        }
        String xml = XMLType.createXML(value).getStringVal();
        return xml == null ? null : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
