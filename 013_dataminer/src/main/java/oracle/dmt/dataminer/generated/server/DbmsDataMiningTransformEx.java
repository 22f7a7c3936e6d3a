package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A transformation expression: the statement text and the bounds it applies to.
 * Carries the SQL object type ODMRSYS.DBMS_DATA_MINING_TRANSFORM_EX.
 */
public class DbmsDataMiningTransformEx implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.DBMS_DATA_MINING_TRANSFORM_EX";

    private String lstmt;
    private BigDecimal lb;
    private BigDecimal ub;

    private DbmsDataMiningTransformEx() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DbmsDataMiningTransformEx from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        DbmsDataMiningTransformEx result = new DbmsDataMiningTransformEx();
        result.lstmt = SqlValues.toStr(SqlValues.at(attributes, 0));
        result.lb = SqlValues.toBigDecimal(SqlValues.at(attributes, 1));
        result.ub = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        return result;
    }

    public String getLstmt() {
        return lstmt;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { lstmt, lb, ub });
    }

}
