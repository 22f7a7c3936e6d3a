/*
 * Lists, as text and in numeric order, the distinct component ids that belong to any of the given
 * clusters of an Expectation Maximization model.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clus.em;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The components of an Expectation Maximization model that belong to the given clusters, by
 * component id.
 */
public class GetComponentsQuery extends ModelBoundQuery<String> {

    private final List<String> clusterIds;

    public GetComponentsQuery(Version dbVersion, ModelDescriptor model, List<String> clusterIds) {
        super(dbVersion, model, new SqlStringMapper());
        this.clusterIds = clusterIds;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // Integer.valueOf throws NumberFormatException for an id that is not a whole number,
        // before any SQL is built.
        List<Object> ids = new ArrayList<Object>();
        for (String clusterId : clusterIds) {
            ids.add(Integer.valueOf(clusterId));
        }
        // TO_CHAR lets the string mapper read the id, while ORDER BY uses the numeric
        // COMPONENT_ID, so 9 sorts before 10.
        sql.append("SELECT TO_CHAR(COMPONENT_ID) FROM (SELECT DISTINCT COMPONENT_ID FROM ");
        appendDetailsFunction(sql, "GET_MODEL_DETAILS_EM_COMP");
        sql.append(" WHERE CLUSTER_ID IN (");
        // An empty list writes IN (NULL), which matches no row, rather than the invalid IN ().
        if (ids.isEmpty()) {
            sql.append("NULL");
        } else {
            sql.bindAll(ids);
        }
        sql.append(")) ORDER BY COMPONENT_ID");
    }
}
