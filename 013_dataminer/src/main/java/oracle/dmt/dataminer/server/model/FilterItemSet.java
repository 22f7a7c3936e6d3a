package oracle.dmt.dataminer.server.model;

/**
 * An itemset used as a rules filter. The filter action tells where its item must appear: 0 in the
 * condition or the association (both), 1 in the condition, 2 in the association.
 */
public class FilterItemSet extends ItemSet {
    private Integer filterAction = 0;

    public FilterItemSet(Integer _itemsets_id, Item _item, Double _support, Integer _number_of_items)
    {
        super(_itemsets_id, _item, _support, _number_of_items);
    }

    public Integer getFilterAction()
    {
        return filterAction;
    }

    public void setFilterAction(Integer filterAction)
    {
        this.filterAction = filterAction;
    }
}
