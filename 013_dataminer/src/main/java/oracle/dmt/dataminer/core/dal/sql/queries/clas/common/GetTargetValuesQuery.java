package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * The target values (classes) of a classification model, in order; the mapper reads them in the
 * type of the target.
 *
 * @param <T> the type of the target values
 */
public class GetTargetValuesQuery<T> extends ModelBoundQuery<T> {

    public GetTargetValuesQuery(Version dbVersion, SqlMapper<T> mapper, ModelDescriptor model) {
        super(dbVersion, model, mapper);
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The model is an operator argument here, not a value, so its quoted name is part of the text.
        sql.append("SELECT PREDICTION FROM TABLE(PREDICTION_SET(").append(getModelName())
           .append(" USING)) ORDER BY PREDICTION");
    }
}
