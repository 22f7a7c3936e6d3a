package oracle.dmt.dataminer.core.dal.sql.queries;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;

import oracle.javatools.util.Version;

/**
 * A query about one mining model: its details come from the model detail views (DM$V...) on 12.2
 * and later databases, and from the DBMS_DATA_MINING model detail functions before. A partition
 * set on the model descriptor limits the details to that partition.
 *
 * @param <T> the type of the items read
 */
public abstract class ModelBoundQuery<T> extends BoundQuery<T> {

    protected final Version dbVersion;
    protected final ModelDescriptor model;

    protected ModelBoundQuery(Version dbVersion, ModelDescriptor model, SqlMapper<T> mapper) {
        super(mapper);
        this.dbVersion = dbVersion;
        this.model = model;
    }

    protected boolean isDB122Up() {
        return DbVersionHelper.isDB122Up(dbVersion);
    }

    protected String getPartitionId() {
        String partitionId = model.getPartitionId();
        return partitionId == null || partitionId.isEmpty() ? null : partitionId;
    }

    /**
     * The model name as the DBMS_DATA_MINING functions take it: "SCHEMA"."MODEL".
     */
    protected String getModelName() {
        return SqlUtils.qualifiedName(model.getSchema(), model.getName());
    }

    /**
     * The quoted name of one of the model's detail views, e.g. "SCOTT"."DM$VGNB1" for DM$VG.
     */
    protected String getModelView(String viewPrefix) {
        return SqlUtils.qualifiedName(model.getSchema(), viewPrefix + model.getName());
    }

    /**
     * Appends "TABLE(DBMS_DATA_MINING.function(?[, ?]))" with the model name bound, and the
     * partition name when the model descriptor has one.
     */
    protected void appendDetailsFunction(SqlBuilder sql, String function) {
        sql.append("TABLE(DBMS_DATA_MINING.").append(function).append("(").bind(getModelName());
        if (getPartitionId() != null) {
            sql.append(", partition_name => ").bind(getPartitionId());
        }
        sql.append("))");
    }

    /**
     * Appends " AND column = ?" with the partition bound, when the model descriptor has one.
     */
    protected void appendPartitionFilter(SqlBuilder sql, String column) {
        if (getPartitionId() != null) {
            sql.append(" AND ").append(column).append(" = ").bind(getPartitionId());
        }
    }
}
