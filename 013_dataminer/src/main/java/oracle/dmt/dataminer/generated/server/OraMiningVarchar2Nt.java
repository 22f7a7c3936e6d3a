package oracle.dmt.dataminer.generated.server;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.ORAData;

/**
 * A list of texts, as the mining functions take it.
 * Carries the SQL collection type SYS.ORA_MINING_VARCHAR2_NT.
 */
public class OraMiningVarchar2Nt implements ORAData {

    public static final String _SQL_NAME = "SYS.ORA_MINING_VARCHAR2_NT";

    private String[] array = new String[0];

    public OraMiningVarchar2Nt() {
    }

    public void setArray(String[] array) {
        this.array = array == null ? new String[0] : array.clone();
    }

    /**
     * The collection as a value of the SQL type, to bind as a parameter.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new ARRAY(_SQL_NAME, array.clone());
    }

}
