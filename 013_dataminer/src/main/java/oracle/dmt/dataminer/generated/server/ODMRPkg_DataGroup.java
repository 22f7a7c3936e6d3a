package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.dmt.dataminer.core.model.generated.server.OdmrTableMaps;

/**
 * The repository package of data groups (ODMRSYS.ODMR_DATA_GROUP): their tables, the physical
 * tables behind them, and the maps of their tables to named queries. An array argument of length
 * one receives an output.
 */
public class ODMRPkg_DataGroup extends RepositoryPackage {

    private static final String PACKAGE = "ODMRSYS.ODMR_DATA_GROUP";

    public ODMRPkg_DataGroup() {
        super(PACKAGE, null);
    }

    public ODMRPkg_DataGroup(Connection connection) {
        super(PACKAGE, connection);
    }

    /**
     * The physical tables a (logical) table depends on and the columns of them it uses.
     */
    public void getLtabPhysicalTables(BigDecimal tableId, OdmrObjectIds[] tables, OdmrTableColumns[] columns)
        throws SQLException {
        try (CallableStatement cs = prepareProcedure("GET_LTAB_PHYSICAL_TABLES", 3)) {
            cs.setBigDecimal(1, tableId);
            cs.registerOutParameter(2, Types.ARRAY, OdmrObjectIds._SQL_NAME);
            cs.registerOutParameter(3, Types.ARRAY, OdmrTableColumns._SQL_NAME);
            cs.execute();
            tables[0] = OdmrObjectIds.from(cs.getObject(2));
            columns[0] = OdmrTableColumns.from(cs.getObject(3));
        }
    }

    /**
     * Stores the table maps of an activity (with its node type) or of an activity node.
     */
    public void createDgTableMaps(BigDecimal activityId, String nodeType, BigDecimal activityNodeId,
                                  OdmrTableMaps tableMaps) throws SQLException {
        try (CallableStatement cs = prepareProcedure("CREATE_DG_TABLE_MAPS", 4)) {
            cs.setBigDecimal(1, activityId);
            cs.setString(2, nodeType);
            cs.setBigDecimal(3, activityNodeId);
            cs.setObject(4, tableMaps.toDatum(getConnection()));
            cs.execute();
        }
    }

    /**
     * Removes tables from a data group; force ("Y" or "N") removes them even when objects depend on
     * them. Returns the reports of the objects affected.
     */
    public OdmrImpactReports removeGroupTable(BigDecimal groupId, OdmrObjectIds tableIds, String force)
        throws SQLException {
        try (CallableStatement cs = prepareFunction("REMOVE_GROUP_TABLE", 3)) {
            cs.registerOutParameter(1, Types.ARRAY, OdmrImpactReports._SQL_NAME);
            cs.setBigDecimal(2, groupId);
            cs.setObject(3, tableIds.toDatum(getConnection()));
            cs.setString(4, force);
            cs.execute();
            return OdmrImpactReports.from(cs.getObject(1));
        }
    }

    /**
     * The input data of a data group: its JSON expressions and its transformation expressions.
     */
    public void getInputData(BigDecimal groupId, OdmrObjectNames[] jsonExpressions,
                             DbmsDataMiningTransformEx[] definitions) throws SQLException {
        try (CallableStatement cs = prepareProcedure("GET_INPUT_DATA", 3)) {
            cs.setBigDecimal(1, groupId);
            cs.registerOutParameter(2, Types.ARRAY, OdmrObjectNames._SQL_NAME);
            cs.registerOutParameter(3, Types.STRUCT, DbmsDataMiningTransformEx._SQL_NAME);
            cs.execute();
            jsonExpressions[0] = OdmrObjectNames.from(cs.getObject(2));
            definitions[0] = DbmsDataMiningTransformEx.from(cs.getObject(3));
        }
    }
}
