package oracle.dmt.dataminer.core.model.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * The cells of a cost matrix.
 * Carries the SQL collection type ODMRSYS.ODMR_COST_MATRIX.
 */
public class OdmrCostMatrix implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_COST_MATRIX";

    private OdmrCostMatrixDetail[] array = new OdmrCostMatrixDetail[0];

    public OdmrCostMatrix(OdmrCostMatrixDetail[] array) {
        setArray(array);
    }

    public void setArray(OdmrCostMatrixDetail[] array) {
        this.array = array == null ? new OdmrCostMatrixDetail[0] : array.clone();
    }

    /**
     * The collection as a value of the SQL type, to bind as a parameter.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        Object[] elements = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            elements[i] = array[i] == null ? null : array[i].toDatum(connection);
        }
        return new ARRAY(_SQL_NAME, elements);
    }

}
