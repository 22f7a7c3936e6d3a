package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * The map of a column of a data group table to a column of a named query.
 * Carries the SQL object type ODMRSYS.ODMR_TAB_COL_MAP.
 */
public class OdmrTabColMap implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TAB_COL_MAP";

    private BigDecimal columnId;
    private String columnName;
    private String mapColumnName;

    public OdmrTabColMap(BigDecimal columnId, String columnName, String mapColumnName) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.mapColumnName = mapColumnName;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { columnId, columnName, mapColumnName });
    }

}
