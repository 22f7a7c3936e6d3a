/*
 * Lists partitions by joining partition rows with the model attributes to get each key column's
 * data type, one row per key column, then folds those rows into partitions in Mapper. The owner
 * and filter data are set through the chained setters before the query runs, because getMapper
 * builds a new Mapper from the filter data held at that moment. Whether several models were named
 * decides, in Mapper, whether ids are kept and whether sorting by id is possible.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.common.build;

import java.sql.ResultSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.BoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.PartitionRules;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.partition.ModelPartitions;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.model.common.build.partition.SortColumns;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.partition.PartitionVO;

import oracle.javatools.util.Version;

/**
 * The partitions of one or more partitioned models as one list. A partition is named by its key
 * values joined with "_" (a null value as "(null)"); for one model it keeps its id, for several
 * the partitions with the same name are one entry without id. With filter data only the
 * partitions that pass its rules, sorted by id or name, at most its fetch size of them.
 */
public class GetModelPartitionsQuery extends BoundQuery<ModelPartitions> {

    private final List<String> modelNames;
    private String owner;
    private RulesPartitionFilterData filterData;

    public GetModelPartitionsQuery(Version dbVersion, String... modelNames) {
        // No mapper is fixed here: getMapper supplies one that depends on the model count and the
        // filter data.
        super(null);
        this.modelNames = Arrays.asList(modelNames);
    }

    public GetModelPartitionsQuery setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public GetModelPartitionsQuery setFilterData(RulesPartitionFilterData filterData) {
        this.filterData = filterData;
        return this;
    }

    @Override
    protected SqlMapper<ModelPartitions> getMapper() {
        // Two or more names make the query multi-model, e.g. M1 and M2, and its entries then carry
        // no id.
        return new Mapper(modelNames.size() > 1, filterData);
    }

    @Override
    protected void build(SqlBuilder sql) {
        sql.append("SELECT P.OWNER, P.MODEL_NAME, P.PARTITION_NAME, P.COLUMN_NAME, P.COLUMN_VALUE, A.DATA_TYPE ")
           .append("FROM ALL_MINING_MODEL_PARTITIONS P, ALL_MINING_MODEL_ATTRIBUTES A WHERE A.OWNER = P.OWNER AND ")
           .append("A.MODEL_NAME = P.MODEL_NAME AND A.ATTRIBUTE_NAME = P.COLUMN_NAME");
        // Without an owner, the named models of every schema visible in
        // ALL_MINING_MODEL_PARTITIONS are read.
        if (owner != null) {
            sql.append(" AND P.OWNER = ").bind(owner);
        }
        sql.append(" AND P.MODEL_NAME IN (").bindAll(modelNames).append(")");
        PartitionRules.append(sql, filterData, "P.OWNER", "P.MODEL_NAME", "P.PARTITION_NAME");
        // Mapper depends on this order: POSITION puts a partition's key values in key order for
        // its name, and owner, model and partition name set the order in which partitions are
        // first seen.
        sql.append(" ORDER BY P.OWNER, P.MODEL_NAME, P.PARTITION_NAME, P.POSITION");
    }

    /**
     * Reads all rows, one per key column of a partition, into the list.
     */
    private static class Mapper extends SqlMapper<ModelPartitions> {
        private final boolean multiModel;
        private final RulesPartitionFilterData filterData;

        Mapper(boolean multiModel, RulesPartitionFilterData filterData) {
            this.multiModel = multiModel;
            this.filterData = filterData;
        }

        @Override
        public ModelPartitions map(ResultSet resultSet) throws Exception {
            Map<String, String> ids = new LinkedHashMap<String, String>();
            Map<String, List<PartitionColumn>> columns = new LinkedHashMap<String, List<PartitionColumn>>();
            do {
                // Owner and model are part of the key so that equal partition names of different
                // models stay apart, e.g. DM.M1.P1 and DM.M2.P1.
                String key = resultSet.getString("OWNER") + "." + resultSet.getString("MODEL_NAME") + "." +
                             resultSet.getString("PARTITION_NAME");
                if (!columns.containsKey(key)) {
                    ids.put(key, resultSet.getString("PARTITION_NAME"));
                    columns.put(key, new ArrayList<PartitionColumn>());
                }
                columns.get(key).add(new PartitionColumn(resultSet.getString("COLUMN_NAME"),
                                                         resultSet.getString("DATA_TYPE"),
                                                         resultSet.getString("COLUMN_VALUE")));
            } while (resultSet.next());

            ModelPartitions partitions = new ModelPartitions();
            Map<String, PartitionVO> byName = new LinkedHashMap<String, PartitionVO>();
            for (Map.Entry<String, List<PartitionColumn>> partition : columns.entrySet()) {
                List<PartitionColumn> keyColumns = partition.getValue();
                StringBuilder name = new StringBuilder();
                // Values are joined in row order, e.g. EAST, null and 5 give EAST_(null)_5.
                for (PartitionColumn column : keyColumns) {
                    name.append(name.length() > 0 ? "_" : "").append(column.getValue() == null ? "(null)" :
                                                                     column.getValue());
                }
                // Only the first partition's key columns fill the column names.
                if (partitions.getColumnNames().isEmpty()) {
                    for (PartitionColumn column : keyColumns) {
                        partitions.getColumnNames().add(column.getColumnName());
                    }
                }
                // The first partition with a name is kept; a later one with the same name, from
                // another model, is dropped.
                if (!byName.containsKey(name.toString())) {
                    byName.put(name.toString(), new PartitionVO(multiModel ? null : ids.get(partition.getKey()),
                                                                name.toString(), keyColumns));
                }
            }
            List<PartitionVO> rows = new ArrayList<PartitionVO>(byName.values());
            if (filterData != null) {
                // Sorting by id is used only for a single model, because multi-model entries hold
                // a null id; otherwise the name decides the order.
                Comparator<PartitionVO> order =
                    filterData.getSortColumn() == SortColumns.PARTITION_ID && !multiModel ?
                    Comparator.comparing(PartitionVO::getPartitionID) : Comparator.comparing(PartitionVO::getPartitionName);
                rows.sort(filterData.getSortOrder() == SortDirection.DESCENDING ? order.reversed() : order);
                // Sorting comes first so the cut keeps the top of that order; a fetch size of 0 or
                // less keeps all rows, e.g. 120 rows with size 50 keep the first 50.
                if (filterData.getFetchSize() > 0 && rows.size() > filterData.getFetchSize()) {
                    rows = rows.subList(0, filterData.getFetchSize());
                }
            }
            partitions.getRows().addAll(rows);
            return partitions;
        }
    }
}
