package oracle.dmt.dataminer.core.model.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dmt.dataminer.generated.server.SqlValues;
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
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static OdmrCostMatrixDetail from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        return new OdmrCostMatrixDetail(SqlValues.toStr(SqlValues.at(attributes, 0)),
                                        SqlValues.toBigDecimal(SqlValues.at(attributes, 1)),
                                        SqlValues.toStr(SqlValues.at(attributes, 2)),
                                        SqlValues.toBigDecimal(SqlValues.at(attributes, 3)),
                                        SqlValues.toBigDecimal(SqlValues.at(attributes, 4)));
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { actualTargetValueStr, actualTargetValueNum, predictedTargetValueStr, predictedTargetValueNum, cost });
    }

}
