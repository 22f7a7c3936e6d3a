// Stand-in for the database's XML value type: an XML document kept as text.
package oracle.xdb;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.OPAQUE;

public class XMLType extends OPAQUE {

    public XMLType(Connection conn, String xml) {
        super("SYS.XMLTYPE", xml, conn);
    }

    public static XMLType createXML(Connection conn, String xml) throws SQLException {
        return new XMLType(conn, xml);
    }

    /** The XML of an opaque value of the XML type. */
    public static XMLType createXML(OPAQUE value) throws SQLException {
        if (value instanceof XMLType) {
            return (XMLType) value;
        }
        Object v = value.getValue();
        return new XMLType(value.getJavaSqlConnection(), v == null ? null : v.toString());
    }

    public String getStringVal() throws SQLException {
        return (String) getValue();
    }
}
