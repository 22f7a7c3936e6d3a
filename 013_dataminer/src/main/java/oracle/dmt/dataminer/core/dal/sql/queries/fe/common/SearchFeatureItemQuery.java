package oracle.dmt.dataminer.core.dal.sql.queries.fe.common;

import oracle.dmt.dataminer.core.dal.sql.mapping.common.SqlStringMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.StringSearchQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

import oracle.javatools.util.Version;

/**
 * The item texts (tokens or values) of one attribute in the features of a feature extraction model
 * that match the search text, in order; the text is compared in upper case.
 */
public class SearchFeatureItemQuery extends StringSearchQuery {

    private final Class<? extends ModelType> modelType;
    private final ModelDescriptor model;
    private String column;
    private String partitionId;

    /**
     * @param column  the attribute whose items are searched; set before searching
     */
    public SearchFeatureItemQuery(Version dbVersion, Class<? extends ModelType> modelType, ModelDescriptor model,
                                  String column) {
        super(new SqlStringMapper());
        this.modelType = modelType;
        this.model = model;
        this.column = column;
        this.partitionId = model.getPartitionId();
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT DISTINCT ").append(FeatureSource.ITEM_TEXT).append(" ITEM FROM ");
        FeatureSource.append(sql, modelType, model, partitionId);
        sql.append(" WHERE ATTRIBUTE_NAME = ").bind(column).append(" AND ");
        appendLike(sql, "UPPER(" + FeatureSource.ITEM_TEXT + ")");
        sql.append(" ORDER BY ITEM");
    }
}
