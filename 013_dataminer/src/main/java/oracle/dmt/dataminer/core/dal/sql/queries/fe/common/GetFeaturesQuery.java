/*
 * Builds a query over the S-matrix source from SingularValues that lists each SVD or PCA feature
 * id with its name in ascending id order. Each row is mapped to a Tuple2.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.queries.Tuple2;

import oracle.javatools.util.Version;

/**
 * The features of an SVD or PCA model: each id with its name, by id.
 */
public class GetFeaturesQuery extends BoundQuery<Tuple2<Integer, String>> {

    private final ModelDescriptor model;

    public GetFeaturesQuery(Version dbVersion, ModelDescriptor model) {
        super(new Mapper());
        this.model = model;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // FEATURE_NAME is the mapped feature id when one exists, otherwise the id as text, so an
        // unrenamed feature 4 is named "4".
        sql.append("SELECT FEATURE_ID, FEATURE_NAME FROM ");
        SingularValues.append(sql, model);
        sql.append(" ORDER BY FEATURE_ID");
    }

    private static class Mapper extends SqlMapper<Tuple2<Integer, String>> {
        @Override
        public Tuple2<Integer, String> map(ResultSet resultSet) throws Exception {
            return new Tuple2<Integer, String>(resultSet.getInt("FEATURE_ID"), resultSet.getString("FEATURE_NAME"));
        }
    }
}
