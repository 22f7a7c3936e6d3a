/*
 * Builds one statement over every tested model. appendModel adds a per-model select that pivots
 * the metric rows of that model's performance table into one row per partition, and these selects
 * are chained with UNION ALL. The outer query filters through PartitionRules, sorts and cuts to
 * the fetch size. The given GetModelPartitionsMapper turns each row into a PartitionTestResult.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.clas.common;

import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.mapping.clas.common.GetModelPartitionsMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.PartitionRules;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.model.filter.SortDirection;

import oracle.javatools.util.Version;

/**
 * The test results of the partitions of the tested models, one row per model and partition: the
 * measures from each model's performance table, the partition's build rows (NUM_ROWS of the
 * model's global details) and its key columns. Only the partitions that pass the filter's rules,
 * sorted by its column, at most its fetch size of them.
 */
public class GetModelPartitionsQuery extends BoundQuery<PartitionTestResult> {

    /**
     * Each pair maps a METRIC_NAME in the performance table to the result column it becomes; for
     * example, ACCURACY becomes OVERALL_ACCURACY.
     */
    private static final String[][] MEASURES = {
        { "PREDICTIVE_CONFIDENCE", "PREDICTIVE_CONFIDENCE" }, { "ACCURACY", "OVERALL_ACCURACY" },
        { "AVG_ACCURACY", "AVERAGE_ACCURACY" }, { "COST", "COST" }, { "MEAN_ABSOLUTE_ERROR", "MEAN_ABSOLUTE_ERROR" },
        { "MEAN_RMS_ERROR", "ROOT_MEAN_SQUARE_ERROR" }, { "MEAN_PREDICATED_VALUE", "MEAN_PREDICTED_VALUE" },
        { "MEAN_ACTUAL_VALUE", "MEAN_ACTUAL_VALUE" }, { "TEST_ROWS", "TEST_ROWS" }
    };

    private final String[] models;
    private final RulesPartitionFilterData filterData;
    private final Map<String, String> performanceTables;

    /**
     * @param quotedModels       the model names as a list of SQL literals
     * @param performanceTables  the performance table of each model
     */
    public GetModelPartitionsQuery(Version dbVersion, String[] models, String quotedModels,
                                   RulesPartitionFilterData filterData, Map<String, String> performanceTables,
                                   GetModelPartitionsMapper mapper) {
        super(mapper);
        this.models = models;
        this.filterData = filterData;
        this.performanceTables = performanceTables;
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT * FROM (SELECT * FROM (");
        for (int i = 0; i < models.length; i++) {
            appendModel(sql, models[i], i > 0);
        }
        sql.append(") X WHERE 1 = 1");
        PartitionRules.append(sql, filterData, "USER", "X.MODEL_NAME", "X.PARTITION_ID");
        sql.append(" ORDER BY ");
        // Without a sort column, rows are ordered by model and partition only. With one, those two
        // still break ties, and a descending sort puts nulls last.
        if (filterData != null && filterData.getSortColumn() != null) {
            sql.append("X.").append(filterData.getSortColumn().getColumnName())
               .append(filterData.getSortOrder() == SortDirection.ASCENDING ? " ASC, " : " DESC NULLS LAST, ");
        }
        sql.append("X.MODEL_NAME, X.PARTITION_ID)");
        // The row limit is outside the sorted subquery because ROWNUM is set before ORDER BY. A
        // null filter, or a fetch size of 0 or less, leaves the result unlimited.
        if (filterData != null && filterData.getFetchSize() > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(filterData.getFetchSize());
        }
    }

    private void appendModel(SqlBuilder sql, String model, boolean union) {
        // MODEL_NAME is the bound model name cast to a fixed VARCHAR2(128). PARTITION_NAME joins
        // the key values with '_' in key order, and a null value shows as '(null)'.
        sql.append(union ? " UNION ALL " : "").append("SELECT CAST(").bind(model)
           .append(" AS VARCHAR2(128)) MODEL_NAME, M.PARTITION_NAME PARTITION_ID, ")
           .append("(SELECT LISTAGG(NVL(P.COLUMN_VALUE, '(null)'), '_') WITHIN GROUP (ORDER BY P.POSITION) ")
           .append("FROM ALL_MINING_MODEL_PARTITIONS P WHERE P.OWNER = USER AND P.MODEL_NAME = ").bind(model)
           .append(" AND P.PARTITION_NAME = M.PARTITION_NAME) PARTITION_NAME, ");
        // Each entry is a LISTAGG expression and its alias: the key column names, their data types
        // from the model's attributes, and the values. Each list is ordered by key position and
        // separated by CHR(31).
        String[][] keyLists = { { "P.COLUMN_NAME", "PART_COLS" }, { "A.DATA_TYPE", "PART_TYPES" },
                                { "NVL(P.COLUMN_VALUE, '(null)')", "PART_VALUES" } };
        for (String[] keyList : keyLists) {
            sql.append("(SELECT LISTAGG(").append(keyList[0]).append(", CHR(31)")
               .append(") WITHIN GROUP (ORDER BY P.POSITION) FROM ALL_MINING_MODEL_PARTITIONS P, ")
               .append("ALL_MINING_MODEL_ATTRIBUTES A WHERE P.OWNER = USER AND P.MODEL_NAME = ").bind(model)
               .append(" AND P.PARTITION_NAME = M.PARTITION_NAME AND A.OWNER = P.OWNER AND ")
               .append("A.MODEL_NAME = P.MODEL_NAME AND A.ATTRIBUTE_NAME = P.COLUMN_NAME) ").append(keyList[1])
               .append(", ");
        }
        // MAX over a CASE per measure, together with the GROUP BY below, folds a partition's
        // metric rows into one row. A metric the table lacks comes out null.
        for (String[] measure : MEASURES) {
            sql.append("MAX(CASE WHEN M.METRIC_NAME = '").append(measure[0]).append("' THEN M.METRIC_NUM_VALUE END) ")
               .append(measure[1]).append(", ");
        }
        // BUILD_ROWS sums NUM_ROWS from the model's DM$VG view for the same partition. Rows with a
        // null PARTITION_NAME, which hold whole-model figures, are left out.
        sql.append("(SELECT SUM(G.NUMERIC_VALUE) FROM ").append(SqlUtils.quoteIdentifier("DM$VG" + model))
           .append(" G WHERE G.NAME = 'NUM_ROWS' AND G.PARTITION_NAME = M.PARTITION_NAME) BUILD_ROWS FROM ")
           .append(performanceTables.get(model)).append(" M WHERE M.PARTITION_NAME IS NOT NULL GROUP BY M.PARTITION_NAME");
    }
}
