/*
 * Reads a model's attributes with their types, usage and target flag. When isDB122Up holds, it
 * also joins each attribute to its transformation and reverse transformation. Both branches select
 * the same column names, so one mapper serves both.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;

import oracle.javatools.util.Version;

/**
 * The signature of a model with each attribute's transformation and reverse transformation
 * (ALL_MINING_MODEL_XFORMS, on 12.2 and later), by attribute name.
 */
public class GetMiningModelAttributesQuery extends ModelBoundQuery<MiningAttributeInfo> {

    public GetMiningModelAttributesQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT A.ATTRIBUTE_NAME, A.ATTRIBUTE_TYPE, A.DATA_TYPE, A.DATA_LENGTH, A.DATA_PRECISION, ")
           .append("A.DATA_SCALE, A.USAGE_TYPE, A.TARGET, ");
        // The LEFT OUTER JOIN keeps attributes without a transformation, leaving their subname,
        // expression and reverse null; an attribute with several transformation rows comes back
        // once per row.
        if (isDB122Up()) {
            sql.append("X.ATTRIBUTE_SUBNAME, X.EXPRESSION, X.REVERSE FROM ALL_MINING_MODEL_ATTRIBUTES A ")
               .append("LEFT OUTER JOIN ALL_MINING_MODEL_XFORMS X ON X.OWNER = A.OWNER AND ")
               .append("X.MODEL_NAME = A.MODEL_NAME AND X.ATTRIBUTE_NAME = A.ATTRIBUTE_NAME");
        } else {
            // Otherwise NULL constants take the same aliases, so the mapper's reads by column name
            // still succeed.
            sql.append("NULL ATTRIBUTE_SUBNAME, NULL EXPRESSION, NULL REVERSE FROM ALL_MINING_MODEL_ATTRIBUTES A");
        }
        // The owner and name come from the model descriptor and are passed through bind, not
        // written into the text.
        sql.append(" WHERE A.OWNER = ").bind(model.getSchema())
           .append(" AND A.MODEL_NAME = ").bind(model.getName())
           .append(" ORDER BY A.ATTRIBUTE_NAME");
    }

    private static class Mapper extends SqlMapper<MiningAttributeInfo> {
        @Override
        public MiningAttributeInfo map(ResultSet resultSet) throws Exception {
            // Expression and reverse are wrapped in new StringBuffers only when present; a NULL
            // column stays null.
            String expression = resultSet.getString("EXPRESSION");
            String reverse = resultSet.getString("REVERSE");
            return new MiningAttributeInfo(resultSet.getString("ATTRIBUTE_NAME"),
                                           resultSet.getString("ATTRIBUTE_SUBNAME"),
                                           resultSet.getString("ATTRIBUTE_TYPE"), resultSet.getString("DATA_TYPE"),
                                           resultSet.getBigDecimal("DATA_LENGTH"),
                                           resultSet.getBigDecimal("DATA_PRECISION"),
                                           resultSet.getBigDecimal("DATA_SCALE"), resultSet.getString("USAGE_TYPE"),
                                           resultSet.getString("TARGET"),
                                           expression == null ? null : new StringBuffer(expression),
                                           reverse == null ? null : new StringBuffer(reverse));
        }
    }
}
