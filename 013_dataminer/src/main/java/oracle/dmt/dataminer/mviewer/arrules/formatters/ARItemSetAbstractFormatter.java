/*
 * Supplies the item-set pieces of the shared HTML formatting flow: the messages shown when zero or
 * several item sets are selected, and a header built from an HTML template filled with the item
 * set's ID and its item list. Concrete subclasses add only formatBody, so every item-set view
 * opens with this same header.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.utils.FileHelper;

public abstract class ARItemSetAbstractFormatter extends ARObjectAbstractFormatter<ItemSet> {

    private static final String ITEMSET_ID_LABEL = "ITEMSET_ID_LABEL";
    private static final String ITEMSET_ID_VALUE = "ITEMSET_ID_VALUE";
    private static final String ITEM_LIST_LABEL = "ITEM_LIST_LABEL";
    private static final String ITEMSET_DETAIL = "ITEMSET_DETAIL";
    
    /**
     * Header template text loaded per instance from the resource path; formatHeader passes it,
     * with a map keyed by the four constants above, to StringUtils.getReplacedString.
     */
    protected String headerHtml = FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARItemsetHeader.html");
    
    @Override
    protected String getNoItemSelectedMessage() {
        return ARRulesLrb.get("NO_ITEM_SET_TO_DISPLAY");
    }

    @Override
    protected String getSingleSelectionMessage() {
        return ARRulesLrb.get("SELECT_SINGLE_ITEMSET");
    }
    
    @Override
    protected String formatHeader(ItemSet itemSet) {
        // The ID label carries its own bold span markup, while the item-list label goes in as
        // plain localized text.
        String itemsLabelText = "<span style=\"font-weight: bold;\">" + CoreCommonLrb.get("ID") + ":</span>";
        String itemsValueText = itemSet.getId() + ""; 
        String itemsLabelListText = ARRulesLrb.get("ITEM_LIST_LABEL");
        String itemSetValueText = itemSet.getItemsToString();
        Map<String, String> repValues = new HashMap<String, String>();
        repValues.put(ITEMSET_ID_LABEL, itemsLabelText);
        repValues.put(ITEMSET_ID_VALUE, itemsValueText);
        repValues.put(ITEM_LIST_LABEL, itemsLabelListText);
        repValues.put(ITEMSET_DETAIL, itemSetValueText);
        return StringUtils.getReplacedString(headerHtml, repValues);
    }
}
