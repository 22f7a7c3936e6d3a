/*
 * Itemset variant of the generic save panel. It supplies itemset labels, the dialog title and the
 * success texts, and takes the itemset formatter from the chosen metric-details option.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.text.MessageFormat;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.utils.res.ARLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARMetricDetailsType;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.ARSaveObjectPanel;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARItemSetAbstractFormatter;
import oracle.ide.util.ResourceUtils;

/**
 * Export panel for the {@link ARItemSetsViewer}.
 */
public class ARSaveItemSetsPanel extends ARSaveObjectPanel<ItemSet>
{

    /**
     * Creates a instance of {@link ARSaveItemSetsPanel}.
     * 
     * @param resultsTable results table
     * @param hasAggregates true if the aggregate column is available
     */
    public ARSaveItemSetsPanel(DataMinerTable resultsTable, boolean hasAggregates)
    {
        // hasAggregates is passed unchanged to the base panel.
        super( resultsTable, hasAggregates);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public void initRes()
    {
        // The base resources are set first, and the itemset-specific label and radio texts then
        // overwrite them.
        super.initRes();

        ResourceUtils.resLabel(jObjectLbl, null, ARLrb.get("ITEMSETS")); //$NON-NLS-1$
        ResourceUtils.resButton(jAllItemsRadio, ARRulesLrb.get("SAVE_ITEMSETS_ALL_ITEMS")); //$NON-NLS-1$
        // The selected-row count fills the pattern's first argument, so three selected rows give
        // the pattern with 3 inserted.
        String selRowsName = MessageFormat.format(ARRulesLrb.get(
                "SAVE_ITEMSETS_SELECTED_ITEMS"), selectedItems.size()); //$NON-NLS-1$
        ResourceUtils.resButton(jSelectedItemsRadio, selRowsName);
    }

    @Override
    protected String getDialogTile()
    {
        // Uses the same resource key as the save button's text in ARItemSetsViewer.
        return ARRulesLrb.get("SAVE_ITEMSETS_TITLE");
    }

    @Override
    protected ARItemSetAbstractFormatter getSelectedFormatter()
    {
        // The combo entries must be ARMetricDetailsType values for this cast. The chosen entry's
        // itemset formatter decides how much metric detail is written.
        return ((ARMetricDetailsType) jMetricDetailsCombo.getSelectedItem()).getItemSetFormatter();
    }

    @Override
    protected String getSuccessExportTitle()
    {
        return ARRulesLrb.get("SAVE_ITEMSETS_EXPORT_SUC_TITLE");
    }

    @Override
    protected String getSuccessExportMessage()
    {
        return ARRulesLrb.get("SAVE_ITEMSETS_EXPORT_SUCCESS");
    }
}
