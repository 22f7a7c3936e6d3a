/*
 * Holds one association item set and renders its items as one comma-separated line. Each item is
 * formatted by the ItemSetStructure in force when getItemsToString runs, so changing the structure
 * changes the output of the same items.
 */
package oracle.dmt.dataminer.core.model.ar;

import java.util.List;
import java.util.stream.Collectors;

/**
 * A set of items that occur together, with its support. Its items show as the item set structure
 * says.
 */
public class ItemSet {

    private final Integer id;
    private final Double support;
    private final Integer numberOfItems;
    /**
     * Stored as passed in, not copied, so later changes to the caller's list show here and in
     * getItemsToString.
     */
    private final List<Item> items;
    /**
     * The only mutable field; it starts as NAME_SUBNAME_VALUE until setItemSetStructure replaces
     * it.
     */
    private ItemSetStructure itemSetStructure = ItemSetStructure.NAME_SUBNAME_VALUE;

    public ItemSet(Integer id, Double support, Integer numberOfItems, List<Item> items) {
        this.id = id;
        this.support = support;
        this.numberOfItems = numberOfItems;
        this.items = items;
    }

    public Integer getId() {
        return id;
    }

    public Double getSupport() {
        return support;
    }

    public Integer getNumberOfItems() {
        // Returned as given; the shown code never checks it against the size of items.
        return numberOfItems;
    }

    public List<Item> getItems() {
        return items;
    }

    public ItemSetStructure getItemSetStructure() {
        return itemSetStructure;
    }

    public void setItemSetStructure(ItemSetStructure itemSetStructure) {
        this.itemSetStructure = itemSetStructure;
    }

    /**
     * The items separated by ", ".
     */
    public String getItemsToString() {
        // Formats each item in list order with the structure set now. An empty list gives "" and a
        // null list throws NullPointerException.
        return items.stream().map(itemSetStructure::format).collect(Collectors.joining(", "));
    }
}
