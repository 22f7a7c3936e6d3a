/*
 * Lists mining models from ALL_MINING_MODELS, narrowed by filters set through chained setters
 * before the query is built. Each filter adds one AND condition, so filters combine. Setting both
 * an owner and ownerAccountOnly returns rows only when that owner is the connected user. Unset
 * filters add nothing.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;

import oracle.javatools.util.Version;

/**
 * The general description of mining models from ALL_MINING_MODELS, ordered by owner and name.
 * Every filter set narrows the rows.
 */
public class GetModelGeneralDescriptionsQuery extends BoundQuery<ModelGeneralDescription> {

    /**
     * Null string fields and a null modelNames list mean no filter; ownerAccountOnly defaults to
     * false.
     */
    private String owner;
    private String modelName;
    /**
     * An empty list differs from null: an empty list matches no model, while null skips the
     * filter.
     */
    private List<String> modelNames;
    private String miningFunction;
    private String algorithm;
    private boolean ownerAccountOnly;

    public GetModelGeneralDescriptionsQuery(Version dbVersion) {
        super(new Mapper());
    }

    public GetModelGeneralDescriptionsQuery setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public GetModelGeneralDescriptionsQuery setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    /**
     * Every setter returns this for chaining, and a later call replaces the earlier value.
     */
    public GetModelGeneralDescriptionsQuery setModelNames(List<String> modelNames) {
        this.modelNames = modelNames;
        return this;
    }

    public GetModelGeneralDescriptionsQuery setMiningFunction(String miningFunction) {
        this.miningFunction = miningFunction;
        return this;
    }

    public GetModelGeneralDescriptionsQuery setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    /**
     * Only the models of the connected user.
     */
    public GetModelGeneralDescriptionsQuery setOwnerAccountOnly(boolean ownerAccountOnly) {
        this.ownerAccountOnly = ownerAccountOnly;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // WHERE 1 = 1 lets each optional condition below begin with AND.
        sql.append("SELECT OWNER, MODEL_NAME, MINING_FUNCTION, ALGORITHM, CREATION_DATE, BUILD_DURATION, ")
           .append("MODEL_SIZE, COMMENTS FROM ALL_MINING_MODELS WHERE 1 = 1");
        if (owner != null) {
            sql.append(" AND OWNER = ").bind(owner);
        }
        // USER is the SQL function for the session's user name, so this condition needs no bound
        // value.
        if (ownerAccountOnly) {
            sql.append(" AND OWNER = USER");
        }
        if (modelName != null) {
            sql.append(" AND MODEL_NAME = ").bind(modelName);
        }
        // IN () is not valid SQL, so an empty list writes AND 1 = 0 and returns nothing. Names A
        // and B instead bind both inside MODEL_NAME IN (...).
        if (modelNames != null) {
            if (modelNames.isEmpty()) {
                sql.append(" AND 1 = 0");
            } else {
                sql.append(" AND MODEL_NAME IN (").bindAll(modelNames).append(")");
            }
        }
        // Mining function and algorithm must equal the bound text exactly.
        if (miningFunction != null) {
            sql.append(" AND MINING_FUNCTION = ").bind(miningFunction);
        }
        if (algorithm != null) {
            sql.append(" AND ALGORITHM = ").bind(algorithm);
        }
        sql.append(" ORDER BY OWNER, MODEL_NAME");
    }

    private static class Mapper extends SqlMapper<ModelGeneralDescription> {
        @Override
        public ModelGeneralDescription map(ResultSet resultSet) throws Exception {
            // getDate and getBigDecimal return null for NULL columns, so a missing creation date,
            // duration or size stays null.
            return new ModelGeneralDescription(resultSet.getString("OWNER"), resultSet.getString("MODEL_NAME"),
                                               resultSet.getString("MINING_FUNCTION"),
                                               resultSet.getString("ALGORITHM"), resultSet.getDate("CREATION_DATE"),
                                               resultSet.getBigDecimal("BUILD_DURATION"),
                                               resultSet.getBigDecimal("MODEL_SIZE"), resultSet.getString("COMMENTS"));
        }
    }
}
