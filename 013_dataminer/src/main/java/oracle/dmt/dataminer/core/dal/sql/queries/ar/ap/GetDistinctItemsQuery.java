/*
 * Builds one SELECT over the model's frequent itemsets of length one and turns each item into a
 * row of name and support. The inner select unnests the items and names each one with the text
 * from ItemTexts.itemText. The outer level optionally filters that name without regard to case and
 * orders the rows. orderByName or orderBySupport set the sort before the query is built, and the
 * mapper copies each row into a ModelARAddFilterItem.
 */
package oracle.dmt.dataminer.core.dal.sql.queries.ar.ap;

import java.sql.ResultSet;

import oracle.dmt.dataminer.core.dal.sql.SqlMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.ModelBoundQuery;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlBuilder;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils;
import oracle.dmt.dataminer.core.dal.sql.utils.SqlUtils.LikeMode;
import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterItem;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.filter.SortDirection;

import oracle.javatools.util.Version;

/**
 * The single items of an association model (its itemsets of length one) whose text contains the
 * filter text, with their support; by name unless ordered otherwise. The item text is the one the
 * rule filters compare with.
 */
public class GetDistinctItemsQuery extends ModelBoundQuery<ModelARAddFilterItem> {

    private final String filterText;
    /**
     * Defaults to ascending by name when neither order method is called before build.
     */
    private String orderBy = "NAME";
    private SortDirection direction = SortDirection.ASCENDING;

    public GetDistinctItemsQuery(Version dbVersion, ModelDescriptor model, String filterText) {
        super(dbVersion, model, new Mapper());
        this.filterText = filterText;
    }

    public void orderByName(SortDirection direction) {
        this.orderBy = "NAME";
        this.direction = direction;
    }

    public void orderBySupport(SortDirection direction) {
        this.orderBy = "SUPPORT";
        this.direction = direction;
    }

    @Override
    protected void build(SqlBuilder sql) {
        // The third argument 1 limits GET_FREQUENT_ITEMSETS to itemsets of one item. The select is
        // wrapped so the outer WHERE and ORDER BY can use the NAME alias.
        sql.append("SELECT NAME, SUPPORT FROM (SELECT ").append(ItemTexts.itemText("I"))
           .append(" NAME, T.SUPPORT FROM TABLE(DBMS_DATA_MINING.GET_FREQUENT_ITEMSETS(").bind(getModelName())
           .append(", NULL, 1");
        // The partition is passed by parameter name, so it reaches partition_name however the
        // earlier arguments are laid out.
        if (getPartitionId() != null) {
            sql.append(", partition_name => ").bind(getPartitionId());
        }
        sql.append(")) T, TABLE(T.ITEMS) I)");
        // Both the name and the filter are upper-cased, so a filter of "ab" matches "xAbc". A null
        // or empty filter keeps every item.
        if (filterText != null && !filterText.isEmpty()) {
            sql.append(" WHERE UPPER(NAME) LIKE ").bind(SqlUtils.toLikePattern(filterText.toUpperCase(), LikeMode.CONTAINS))
               .append(SqlUtils.LIKE_ESCAPE_CLAUSE);
        }
        // NAME is the second key, so items with equal support come out in alphabetical order.
        sql.append(" ORDER BY ").append(orderBy).append(direction == SortDirection.DESCENDING ? " DESC" : " ASC")
           .append(", NAME");
    }

    private static class Mapper extends SqlMapper<ModelARAddFilterItem> {
        @Override
        public ModelARAddFilterItem map(ResultSet resultSet) throws Exception {
            ModelARAddFilterItem item = new ModelARAddFilterItem();
            item.setName(resultSet.getString("NAME"));
            item.setSupport(resultSet.getDouble("SUPPORT"));
            return item;
        }
    }
}
