/*
 * Reads frequent itemsets from GET_FREQUENT_ITEMSETS and encodes each itemset's nested items as
 * one text column with ItemTexts.select. It applies the optional support floor and the allowed
 * sort, then keeps the first fetchSize rows. The mapper decodes the text back into Item objects.
 * Call the setters before build, because build reads the fields.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import java.sql.ResultSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.SortSpecs;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortSpec;

import oracle.javatools.util.Version;

/**
 * The frequent itemsets of an association model with their items, sorted as given, at most
 * fetchSize of them; with a filter only those up to a length and from a support on.
 */
public class GetItemSetsQuery extends ModelBoundQuery<ItemSet> {

    /**
     * These are the only columns a sort may use. SortSpecs matches names without regard to case
     * and drops any other specification.
     */
    private static final Set<String> SORT_COLUMNS =
        new HashSet<String>(Arrays.asList("ITEMSET_ID", "SUPPORT", "NUMBER_OF_ITEMS"));

    private final int fetchSize;
    private final List<SortSpec> sortSpecs;
    /**
     * Stays null unless setMaxItemSetLength is called, and is bound as the length argument of
     * GET_FREQUENT_ITEMSETS.
     */
    private Integer maxItemSetLength;
    /**
     * Null leaves out the support condition.
     */
    private Double minSupport;

    /**
     * @param aggregates        the aggregated attributes of the model
     * @param transactionCount  the number of transactions the model was built on
     */
    public GetItemSetsQuery(Version dbVersion, ModelDescriptor model, int fetchSize, List<String> aggregates,
                            List<SortSpec> sortSpecs, int transactionCount) {
        super(dbVersion, model, new Mapper());
        this.fetchSize = fetchSize;
        this.sortSpecs = sortSpecs;
    }

    /**
     * Returns this so calls can chain, for example setMaxItemSetLength(3).setMinSupport(0.1).
     */
    public GetItemSetsQuery setMaxItemSetLength(int maxItemSetLength) {
        this.maxItemSetLength = maxItemSetLength;
        return this;
    }

    public GetItemSetsQuery setMinSupport(Double minSupport) {
        this.minSupport = minSupport;
        return this;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The sorted select is wrapped because Oracle assigns ROWNUM before ORDER BY within a
        // single query level. Only the outer filter therefore keeps the top rows of the sort.
        sql.append("SELECT * FROM (SELECT T.ITEMSET_ID, T.SUPPORT, T.NUMBER_OF_ITEMS, ")
           .append(ItemTexts.select("T.ITEMS")).append(" ITEMS FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(")
           .bind(getModelName()).append(", NULL, ").bind(maxItemSetLength);
        if (getPartitionId() != null) {
            sql.append(", partition_name => ").bind(getPartitionId());
        }
        sql.append(")) T");
        if (minSupport != null) {
            sql.append(" WHERE T.SUPPORT >= ").bind(minSupport);
        }
        // The empty set and false turn off sorting by absolute value.
        SortSpecs.appendOrderBy(sql, sortSpecs, SORT_COLUMNS, Collections.<String>emptySet(), false);
        sql.append(")");
        // A fetchSize of zero or less returns every row. A fetchSize of 100 keeps the first 100
        // rows of the sort.
        if (fetchSize > 0) {
            sql.append(" WHERE ROWNUM <= ").bind(fetchSize);
        }
    }

    private static class Mapper extends SqlMapper<ItemSet> {
        @Override
        public ItemSet map(ResultSet resultSet) throws Exception {
            // ITEMS holds the text built by ItemTexts.select, which ItemTexts.parse turns back
            // into the item list.
            return new ItemSet(resultSet.getInt("ITEMSET_ID"), resultSet.getDouble("SUPPORT"),
                               resultSet.getInt("NUMBER_OF_ITEMS"), ItemTexts.parse(resultSet.getString("ITEMS")));
        }
    }
}
