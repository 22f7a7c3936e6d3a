/*
 * Lists model attributes from ALL_MINING_MODEL_ATTRIBUTES, built up by chained setters that each
 * add one equality filter. A filter left null adds nothing, so with no setter called the query
 * returns the attributes of every model the view shows. The rows carry no subname or
 * transformation.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.server.model.MiningAttributeInfo;

import oracle.javatools.util.Version;

/**
 * The attributes (signature) of a mining model from ALL_MINING_MODEL_ATTRIBUTES, by name; the
 * filters set narrow them to the target, a data type or a usage type.
 */
public class GetModelAttributesQuery extends BoundQuery<MiningAttributeInfo> {

    /**
     * Each of these five fields stays null until its setter runs, and null means that column is
     * not filtered.
     */
    private String owner;
    private String model;
    private String target;
    private String dataType;
    private String usageType;

    public GetModelAttributesQuery(Version dbVersion) {
        super(new Mapper());
    }

    /**
     * Every setter returns this so calls can chain, as in setOwner(o).setModel(m); passing null
     * removes a filter set earlier.
     */
    public GetModelAttributesQuery setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public GetModelAttributesQuery setModel(String model) {
        this.model = model;
        return this;
    }

    /**
     * YES for the target attribute, NO for the others.
     */
    public GetModelAttributesQuery setTarget(String target) {
        this.target = target;
        return this;
    }

    public GetModelAttributesQuery setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    public GetModelAttributesQuery setUsageType(String usageType) {
        this.usageType = usageType;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // WHERE 1 = 1 lets every optional filter begin with AND, whether or not another filter
        // came before it.
        sql.append("SELECT ATTRIBUTE_NAME, ATTRIBUTE_TYPE, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, ")
           .append("USAGE_TYPE, TARGET FROM ALL_MINING_MODEL_ATTRIBUTES WHERE 1 = 1");
        // Values go through bind and are not pasted into the text. With only owner and model set,
        // the condition reads WHERE 1 = 1 AND OWNER = ... AND MODEL_NAME = ... followed by the
        // ORDER BY.
        if (owner != null) {
            sql.append(" AND OWNER = ").bind(owner);
        }
        if (model != null) {
            sql.append(" AND MODEL_NAME = ").bind(model);
        }
        if (target != null) {
            sql.append(" AND TARGET = ").bind(target);
        }
        if (dataType != null) {
            sql.append(" AND DATA_TYPE = ").bind(dataType);
        }
        if (usageType != null) {
            sql.append(" AND USAGE_TYPE = ").bind(usageType);
        }
        sql.append(" ORDER BY ATTRIBUTE_NAME");
    }

    private static class Mapper extends SqlMapper<MiningAttributeInfo> {
        @Override
        public MiningAttributeInfo map(ResultSet resultSet) throws Exception {
            // Subname, expression and reverse are null because this query selects none of them.
            return new MiningAttributeInfo(resultSet.getString("ATTRIBUTE_NAME"), null,
                                           resultSet.getString("ATTRIBUTE_TYPE"), resultSet.getString("DATA_TYPE"),
                                           resultSet.getBigDecimal("DATA_LENGTH"),
                                           resultSet.getBigDecimal("DATA_PRECISION"),
                                           resultSet.getBigDecimal("DATA_SCALE"), resultSet.getString("USAGE_TYPE"),
                                           resultSet.getString("TARGET"), null, null);
        }
    }
}
