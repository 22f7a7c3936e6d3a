/*
 * Reads the name and value of each computed setting from the model's DM$VS view, filtered by
 * partition through appendPartitionFilter, and maps each row to a NameValue.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The settings the algorithm computed while building the model (its DM$VS view), by name.
 */
public class GetComputedSettingsQuery extends ModelBoundQuery<NameValue> {

    public GetComputedSettingsQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // WHERE 1 = 1 gives appendPartitionFilter a clause to extend, so its condition can be
        // added or left out without changing the rest of the text.
        sql.append("SELECT SETTING_NAME, SETTING_VALUE FROM ").append(getModelView("DM$VS")).append(" WHERE 1 = 1");
        appendPartitionFilter(sql, "PARTITION_NAME");
        sql.append(" ORDER BY SETTING_NAME");
    }

    private static class Mapper extends SqlMapper<NameValue> {
        @Override
        public NameValue map(ResultSet resultSet) throws Exception {
            return new NameValue(resultSet.getString("SETTING_NAME"), resultSet.getString("SETTING_VALUE"));
        }
    }
}
