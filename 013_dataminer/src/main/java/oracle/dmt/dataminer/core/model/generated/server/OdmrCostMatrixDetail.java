/*
 * Holds one cell of a cost matrix and turns it into a value of its SQL object type, so that
 * OdmrCostMatrix can add each cell to its collection when the matrix is bound as a parameter. The
 * fields are set only by the constructor and have no getters.
 */
package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * One cell of a cost matrix: the actual and predicted target value, text or number, and the cost.
 * Carries the SQL object type ODMRSYS.ODMR_COST_MATRIX_DETAIL.
 */
public class OdmrCostMatrixDetail implements ORAData {

    public static final String _SQL_NAME = "ODMRSYS.ODMR_COST_MATRIX_DETAIL";

    private String actualTargetValueStr;
    private BigDecimal actualTargetValueNum;
    private String predictedTargetValueStr;
    private BigDecimal predictedTargetValueNum;
    private BigDecimal cost;

    public OdmrCostMatrixDetail(String actualTargetValueStr, BigDecimal actualTargetValueNum, String predictedTargetValueStr, BigDecimal predictedTargetValueNum, BigDecimal cost) {
        this.actualTargetValueStr = actualTargetValueStr;
        this.actualTargetValueNum = actualTargetValueNum;
        this.predictedTargetValueStr = predictedTargetValueStr;
        this.predictedTargetValueNum = predictedTargetValueNum;
        this.cost = cost;
    }

    /**
     * The array must follow the attribute order of the SQL type: actual text, actual number,
     * predicted text, predicted number, cost. A null field goes in as a null attribute.
     */
    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { actualTargetValueStr, actualTargetValueNum, predictedTargetValueStr, predictedTargetValueNum, cost });
    }

}
