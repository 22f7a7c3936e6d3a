package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.math.BigDecimal;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;

/**
 * Reads a table of one value per target value into a matrix info, keeping numeric target values
 * as numbers.
 */
public final class TargetValues {

    private TargetValues() {
    }

    /**
     * Whether a column of this data type holds numbers.
     */
    public static boolean isNumericType(String dataType) {
        return dataType != null &&
               (dataType.startsWith("NUMBER") || dataType.startsWith("FLOAT") || dataType.startsWith("BINARY_") ||
                dataType.equals("INTEGER"));
    }

    /**
     * Puts the rows from the current one on: TARGET_VALUE and the value column.
     */
    public static void readAll(ResultSet resultSet, String valueColumn, boolean numericTarget,
                               MatrixInfo info) throws SQLException {
        do {
            BigDecimal value = resultSet.getBigDecimal(valueColumn);
            if (numericTarget) {
                info.put(resultSet.getBigDecimal("TARGET_VALUE"), value);
            } else {
                info.put(resultSet.getString("TARGET_VALUE"), value);
            }
        } while (resultSet.next());
    }
}
