package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.RepositoryPackage;

/**
 * The repository package of workflow activities (ODMRSYS.ODMR_ACTIVITY).
 */
public class ODMRPkg_Activity extends RepositoryPackage {

    public ODMRPkg_Activity(Connection connection) {
        super("ODMRSYS.ODMR_ACTIVITY", connection);
    }

    /**
     * Stores the cost matrix of the test results of a node.
     */
    public void setModelCostBenefit2(BigDecimal nodeId, OdmrCostMatrix costMatrix) throws SQLException {
        try (CallableStatement cs = prepareProcedure("SET_MODEL_COST_BENEFIT2", 2)) {
            cs.setBigDecimal(1, nodeId);
            cs.setObject(2, costMatrix.toDatum(getConnection()));
            cs.execute();
        }
    }
}
