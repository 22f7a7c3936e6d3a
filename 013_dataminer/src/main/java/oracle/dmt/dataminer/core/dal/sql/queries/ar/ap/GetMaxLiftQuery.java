/*
 * Requests one rule (topn 1) from GET_ASSOCIATION_RULES, sorted by RULE_LIFT DESC, and reads its
 * lift as a Double through SqlDoubleMapper.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlDoubleMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The highest rule lift of an association model: the lift of its top rule sorted by lift.
 */
public class GetMaxLiftQuery extends ModelBoundQuery<Double> {

    public GetMaxLiftQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new SqlDoubleMapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The arguments are positional: the sort list is the eighth argument and NULL leaves each
        // other one at its default. A partition, when set, follows as the twelfth argument.
        sql.append("SELECT T.RULE_LIFT MAX_LIFT_VALUE FROM TABLE(DBMS_DATA_MINING.GET_ASSOCIATION_RULES(")
           .bind(getModelName())
           .append(", 1, NULL, NULL, NULL, NULL, NULL, ORA_MINING_VARCHAR2_NT('RULE_LIFT DESC'), NULL, NULL, NULL");
        if (getPartitionId() != null) {
            sql.append(", ").bind(getPartitionId());
        }
        sql.append(")) T");
    }
}
