package oracle.dmt.dataminer.core.dal.sql.mapping.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;

/**
 * The first column of a row as an Integer; null stays null.
 */
public class SqlIntegerMapper extends SqlMapper<Integer> {

    @Override
    public Integer map(ResultSet resultSet) throws Exception {
        int value = resultSet.getInt(1);
        return resultSet.wasNull() ? null : value;
    }
}
