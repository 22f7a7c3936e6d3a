package oracle.dmt.dataminer.core.dal.sql.mapping.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;

/**
 * The first column of a row as a Double; null stays null.
 */
public class SqlDoubleMapper extends SqlMapper<Double> {

    @Override
    public Double map(ResultSet resultSet) throws Exception {
        double value = resultSet.getDouble(1);
        return resultSet.wasNull() ? null : value;
    }
}
