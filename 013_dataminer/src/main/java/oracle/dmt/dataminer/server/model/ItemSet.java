/*
 * Groups items under an itemset id with a support figure and an item count, and renders the items
 * as one separator-joined string. It is built either from ready values or from a generated
 * DmItemset, whose items go through Item.createItemsFromDmItems. Each item's text comes from
 * Item.getItemDetail. In browser mode, an HTML line break follows each separator.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Iterator;
import java.util.Vector;

import oracle.dmt.dataminer.generated.server.DmItemset;

public class ItemSet {
    
    private Integer     itemsets_id;
    private Vector<Item> items;
    private Double      support;
    private Integer     number_of_items;
    private final static String COMMA = ", ";
    
    private final static String BROWSER_NEXT_LINE = "<BR>";

    public ItemSet()
    {
        itemsets_id = 0;
        items = new Vector<Item>();
        support = 0.0;
        number_of_items = 0;        
    }
        
    /**
     * The caller's vector is stored itself, not copied, so later changes show through getItems.
     * number_of_items is kept as given and is never checked against the vector's size.
     */
    public ItemSet(Integer _itemsets_id,Vector<Item> _items,
            Double _support,
            Integer _number_of_items)
    {
        itemsets_id = _itemsets_id;
        items = _items;
        support = _support;
        number_of_items = _number_of_items;
    }

    /**
     * Handy constructu in case an ItemSet has only 1 item
     */
    public ItemSet(Integer _itemsets_id,Item _item,
    			Double _support,
    			Integer _number_of_items)
    {
        itemsets_id = _itemsets_id;
        items = new Vector<Item>();
        items.add(_item);
        support = _support;
        number_of_items = _number_of_items;
    }

    
    /**
     * Populate this transient Item Set class from the Tree Structure ItemSet class
     */
    public ItemSet(DmItemset dmis) throws Exception
    {
        // Any exception from the DmItemset accessors or the item conversion is rethrown unchanged,
        // so no partly filled ItemSet is returned.
        try
        {
            itemsets_id = dmis.getItemsetId();            
            items = Item.createItemsFromDmItems(dmis.getItems());
            support = new Double(dmis.getSupport().doubleValue());
            number_of_items = new Integer(dmis.getNumberOfItems().intValue());                       
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    public Integer getItemsets_id()
    {
        return itemsets_id;
    }

    
    public Vector<Item> getItems()
    {
        return items;
    }


    public Double getSupport()
    {
        return support;
    }


    public Integer getNumber_of_items()
    {
        return number_of_items;
    }
    
    public String getItemSetString()
    {
        return getItemSetString(RuleContentOption.NAME_SUBNAME_VALUE,Boolean.FALSE);
    }
    
    /**
     * A separator goes only between items, never after the last one. Items A = 1 and B = 2 give "A
     * = 1, B = 2", or "A = 1, <BR>B = 2" in browser mode. An empty set gives "". isBrowser is
     * unboxed, so it must not be null.
     */
    public String getItemSetString(RuleContentOption option, Boolean isBrowser)
    {
        StringBuffer sb = new StringBuffer();

        for (Iterator<Item> it = items.iterator(); it.hasNext();)
        {           
            Item curr_item = it.next();                        
            String s = curr_item.getItemDetail(option);
            sb.append(s);                        
            if (it.hasNext()) 
            {
                if( isBrowser )
                    sb.append(COMMA + BROWSER_NEXT_LINE);
                else
                    sb.append(COMMA);                
            }
        }
        return sb.toString();
    }
     
    
    /**
     * Gives the same text as getItemSetString() with NAME_SUBNAME_VALUE, because
     * getFullAttributeName() uses the same dot-join rule; it has no browser mode.
     */
    public String getItemSetStringOld()
    {
        String s = " = ";

        StringBuffer ItemSetStr = new StringBuffer();

        for (Iterator<Item> it = items.iterator(); it.hasNext();)
        {           
            Item curr_Item = it.next();
            ItemSetStr.append(curr_Item.getFullAttributeName() + s + curr_Item.getValue());
            if (it.hasNext()) 
            {
                ItemSetStr.append(COMMA);
            }
        }
        return ItemSetStr.toString();
    }
}
