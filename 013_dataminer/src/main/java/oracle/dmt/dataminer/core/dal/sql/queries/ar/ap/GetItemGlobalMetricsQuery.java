/*
 * Returns a single row of aggregates over every item of every length-one itemset of the model. The
 * mapper places each aggregate in a map under its column alias.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import java.sql.ResultSet;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

import oracle.javatools.util.Version;

/**
 * What the single items of an association model have in common: how many itemsets of length one
 * there are and the lowest and highest item name, subname and value, keyed by the column names.
 */
public class GetItemGlobalMetricsQuery extends ModelBoundQuery<Map<String, Object>> {

    public GetItemGlobalMetricsQuery(Version dbVersion, ModelDescriptor model) {
        super(dbVersion, model, new Mapper());
    }

    @Override
    protected void build(SqlBuilder sql) {
        // With length-one itemsets, each itemset unnests to one item row, so COUNT(T.ITEMSET_ID)
        // equals the number of single itemsets. COUNT(ATTRIBUTE_SUBNAME) counts only non-null
        // subnames, so 0 means that no item has a subname. Numeric values are turned into text
        // before MIN and MAX, so the values compare as strings: '10' sorts before '9'.
        sql.append("SELECT COUNT(T.ITEMSET_ID) SINGLE_ITEMSET_COUNT, ")
           .append("MIN(ITEM.ATTRIBUTE_NAME) MIN_ATTRIBUTE_NAME, MAX(ITEM.ATTRIBUTE_NAME) MAX_ATTRIBUTE_NAME, ")
           .append("COUNT(ITEM.ATTRIBUTE_SUBNAME) ATTRIBUTE_SUBNAME_COUNT, ")
           .append("MIN(ITEM.ATTRIBUTE_SUBNAME) MIN_ATTRIBUTE_SUBNAME, MAX(ITEM.ATTRIBUTE_SUBNAME) MAX_ATTRIBUTE_SUBNAME, ")
           .append("MIN(NVL(TO_CHAR(ITEM.ATTRIBUTE_NUM_VALUE), ITEM.ATTRIBUTE_STR_VALUE)) MIN_ATTRIBUTE_VALUE, ")
           .append("MAX(NVL(TO_CHAR(ITEM.ATTRIBUTE_NUM_VALUE), ITEM.ATTRIBUTE_STR_VALUE)) MAX_ATTRIBUTE_VALUE ")
           .append("FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(").bind(getModelName()).append(", NULL, 1");
        // The partition is passed by position here, as the fourth argument after the model, a NULL
        // topn and the length 1.
        if (getPartitionId() != null) {
            sql.append(", ").bind(getPartitionId());
        }
        sql.append(")) T, TABLE(T.ITEMS) ITEM");
    }

    private static class Mapper extends SqlMapper<Map<String, Object>> {
        @Override
        public Map<String, Object> map(ResultSet resultSet) throws Exception {
            // COUNT never yields null, so both counts are plain ints, and a model with no items
            // gives 0. Every MIN and MAX entry is null in that case.
            Map<String, Object> metrics = new HashMap<String, Object>();
            metrics.put("SINGLE_ITEMSET_COUNT", resultSet.getInt("SINGLE_ITEMSET_COUNT"));
            metrics.put("ATTRIBUTE_SUBNAME_COUNT", resultSet.getInt("ATTRIBUTE_SUBNAME_COUNT"));
            metrics.put("MIN_ATTRIBUTE_NAME", resultSet.getString("MIN_ATTRIBUTE_NAME"));
            metrics.put("MAX_ATTRIBUTE_NAME", resultSet.getString("MAX_ATTRIBUTE_NAME"));
            metrics.put("MIN_ATTRIBUTE_SUBNAME", resultSet.getString("MIN_ATTRIBUTE_SUBNAME"));
            metrics.put("MAX_ATTRIBUTE_SUBNAME", resultSet.getString("MAX_ATTRIBUTE_SUBNAME"));
            metrics.put("MIN_ATTRIBUTE_VALUE", resultSet.getObject("MIN_ATTRIBUTE_VALUE"));
            metrics.put("MAX_ATTRIBUTE_VALUE", resultSet.getObject("MAX_ATTRIBUTE_VALUE"));
            return metrics;
        }
    }
}
