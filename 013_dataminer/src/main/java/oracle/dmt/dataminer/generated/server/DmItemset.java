/*
 * Represents one item set read from the SQL object type named by _SQL_NAME: an id, its support,
 * its item count and its items, with the items decoded through DmItems. from reads positions 0 to
 * 3, and toDatum writes them back in that order, converting the items collection through its own
 * toDatum. The constructor is private, so item sets come only from from.
 */
package oracle.dmt.dataminer.generated.server;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * A frequent item set of an association model.
 * Carries the SQL object type SYS.DM_ITEMSET.
 */
public class DmItemset implements ORAData {

    public static final String _SQL_NAME = "SYS.DM_ITEMSET";

    private Integer itemsetId;
    private BigDecimal support;
    private BigDecimal numberOfItems;
    private DmItems items;

    private DmItemset() {
    }

    /**
     * The object read from the attributes of a value of the SQL type; null for null.
     */
    public static DmItemset from(Object value) throws SQLException {
        Object[] attributes = SqlValues.attributes(value);
        if (attributes == null) {
            return null;
        }
        DmItemset result = new DmItemset();
        // The id is read as an Integer, not a BigDecimal like the other numbers here, so
        // getItemsetId returns Integer.
        result.itemsetId = SqlValues.toInteger(SqlValues.at(attributes, 0));
        result.support = SqlValues.toBigDecimal(SqlValues.at(attributes, 1));
        result.numberOfItems = SqlValues.toBigDecimal(SqlValues.at(attributes, 2));
        result.items = DmItems.from(SqlValues.at(attributes, 3));
        return result;
    }

    public Integer getItemsetId() {
        return itemsetId;
    }

    public BigDecimal getSupport() {
        return support;
    }

    public BigDecimal getNumberOfItems() {
        return numberOfItems;
    }

    public DmItems getItems() {
        return items;
    }

    @Override
    public Datum toDatum(Connection connection) throws SQLException {
        return new STRUCT(new StructDescriptor(_SQL_NAME, null), connection, new Object[] { itemsetId, support, numberOfItems, items == null ? null : items.toDatum(connection) });
    }

}
