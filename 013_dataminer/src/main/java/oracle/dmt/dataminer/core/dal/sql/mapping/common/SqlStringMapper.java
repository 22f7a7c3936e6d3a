package oracle.dmt.dataminer.core.dal.sql.mapping.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;

/**
 * The first column of a row as a string.
 */
public class SqlStringMapper extends SqlMapper<String> {

    @Override
    public String map(ResultSet resultSet) throws Exception {
        return resultSet.getString(1);
    }
}
