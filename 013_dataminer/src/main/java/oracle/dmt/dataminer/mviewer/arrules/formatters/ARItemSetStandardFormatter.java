/*
 * Fills an HTML template with the item set's support as a percentage and its number of items, each
 * paired with a localized label, to form the standard body of an item-set view.
 */
package oracle.dmt.dataminer.mviewer.arrules.formatters;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.utils.Formats;

public class ARItemSetStandardFormatter extends ARItemSetAbstractFormatter {

    private static final String SUPPORT_LABEL = "SUPPORT_LABEL";
    private static final String SUPPORT_VALUE = "SUPPORT_VALUE";
    private static final String LENGTH_LABEL = "LENGTH_LABEL";
    private static final String LENGTH_VALUE = "LENGTH_VALUE";
    
    /**
     * Template text loaded from the resource path; the four key constants above name the values
     * handed to StringUtils.getReplacedString.
     */
    private String _itemsetHTMLTemplate = 
        FileHelper.loadFile("/oracle/dmt/dataminer/mviewer/res/ARItemsetTemplate.html"); 

    
    @Override
    protected String formatBody(ItemSet itemSet) {
        NumberFormat pctFormatter = Formats.ModelViewer.getPercentage();
        
        String supportLabel = ARLrb.get("SUPPORT_PERCENT");
        // Support is scaled by 100 before formatting, so a support of 0.25 reaches the percentage
        // format as 25.
        String supportValue = pctFormatter.format(itemSet.getSupport() * 100);
        
        String lengthLabel = ARLrb.get("ITEMS_IN_RULE");
        // The count comes from getNumberOfItems and is written as a plain integer, not through a
        // number format.
        String lengthValue = Integer.toString(itemSet.getNumberOfItems());

        Map<String, String> repValues = new HashMap<String, String>();
        repValues.put(SUPPORT_LABEL, supportLabel);
        repValues.put(SUPPORT_VALUE, supportValue);
        repValues.put(LENGTH_LABEL, lengthLabel);
        repValues.put(LENGTH_VALUE, lengthValue);

        return StringUtils.getReplacedString(_itemsetHTMLTemplate, repValues);
    }

}
