/*
 * Reads a model's global details as name and value pairs, from the DM$VG view when isDB122Up holds
 * and otherwise from the GET_MODEL_DETAILS_GLOBAL function. Both branches alias their columns
 * NAME, NUMERIC_VALUE and STRING_VALUE, so one mapper handles both.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The global details of a model as names and values, in name order: a number is read as a
 * Double, a detail without a number as its text.
 */
public class GetModelDetailsGlobalQuery extends ModelBoundQuery<NameValuePair> {

    public GetModelDetailsGlobalQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        if (isDB122Up()) {
            sql.append("SELECT NAME, NUMERIC_VALUE, STRING_VALUE FROM ").append(getModelView("DM$VG"))
               .append(" WHERE 1 = 1");
            appendPartitionFilter(sql, "PARTITION_NAME");
            sql.append(" ORDER BY NAME");
        } else {
            // The function has no text column, so STRING_VALUE is a NULL constant and every value
            // in this branch is a number unless the number itself is NULL.
            sql.append("SELECT GLOBAL_DETAIL_NAME NAME, GLOBAL_DETAIL_VALUE NUMERIC_VALUE, NULL STRING_VALUE FROM ");
            appendDetailsFunction(sql, "GET_MODEL_DETAILS_GLOBAL");
            sql.append(" ORDER BY GLOBAL_DETAIL_NAME");
        }
    }

    private static class Mapper extends SqlMapper<NameValuePair> {
        @Override
        public NameValuePair map(ResultSet resultSet) throws Exception {
            // getDouble yields 0 for NULL, so wasNull decides: a NUMERIC_VALUE of 0 gives Double
            // 0.0, while a NULL one falls back to STRING_VALUE.
            double number = resultSet.getDouble("NUMERIC_VALUE");
            Object value = resultSet.wasNull() ? resultSet.getString("STRING_VALUE") : Double.valueOf(number);
            return new NameValuePair<Object>(resultSet.getString("NAME"), value);
        }
    }
}
