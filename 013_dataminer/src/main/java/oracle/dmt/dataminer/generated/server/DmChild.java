package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A child of a cluster.
 * Carries the SQL object type SYS.DM_CHILD.
 */
public class DmChild implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_CHILD";

    private BigDecimal id;

    private DmChild() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmChild from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        DmChild result = new DmChild();
        result.id = SqlValues.toBigDecimal(SqlValues.at(attributes, 0));
        return result;
    }

    public BigDecimal getId() {
        return id;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { id });
    }

}
