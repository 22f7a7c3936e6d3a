package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * The map of a data group table to a table of a named query, with its column maps.
 * Carries the SQL object type ODMRSYS.ODMR_TABLE_MAP.
 */
public class OdmrTableMap implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_TABLE_MAP";

    private BigDecimal tableId;
    private String mapSchemaName;
    private String mapTableName;
    private OdmrTabColMaps columnMaps;

    public OdmrTableMap(BigDecimal tableId, String mapSchemaName, String mapTableName, OdmrTabColMaps columnMaps) {
        this.tableId = tableId;
        this.mapSchemaName = mapSchemaName;
        this.mapTableName = mapTableName;
        this.columnMaps = columnMaps;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { tableId, mapSchemaName, mapTableName, columnMaps == null ? null : columnMaps.toDatum(connection) });
    }

}
