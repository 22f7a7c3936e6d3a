/*
 * Holds the loaded itemsets and one filter setting for the itemsets viewer, and passes every model
 * question to the AssociationRules object taken from the base state. Both load and query set the
 * partition first, then replace the itemSets list using the same filter setting object. They
 * differ only in calling loadItemSets or getItemSets.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.AssociationRules;
import oracle.dmt.dataminer.server.model.ItemSetsFilterSetting;
import oracle.ide.Context;

/**
 * The ARItemSetsViewerState represents the state of the {@link ARItemSetsViewer} viewer.
 *  
 */
public class ARItemSetsViewerState extends BaseViewerState
{
    /**
     * Null until load or query has run.
     */
    private List<ItemSet> itemSets;
    private ItemSetsFilterSetting filterSetting = new ItemSetsFilterSetting();

    private AssociationRules arModel;

    ARItemSetsViewerState(Context context)
    {
        super(context);
        arModel = getAssociationRules();        
    }

    void load(String partitionName) throws ODMrDAOException
    {
        // The partition must be set before fetching so that the itemsets come from that partition.
        arModel.setPartitionId(partitionName);
        this.itemSets = arModel.loadItemSets(filterSetting);
    }

    void query(String partitionName) throws ODMrDAOException
    {
        arModel.setPartitionId(partitionName);
        this.itemSets = arModel.getItemSets(filterSetting);
    }

    boolean hasAggregates()
    {
        return !arModel.getAggregates().isEmpty();
    }
    
    boolean is2dModel()
    {
        return arModel.is2dModel();
    }

    List<ItemSet> getItemSets()
    {
        return itemSets;
    }

    List<String> getAggregates()
    {
        return arModel.getAggregates();
    }

    ItemSetsFilterSetting getFilterSetting()
    {
        return this.filterSetting;
    }

    /**
     * May return null, which the viewer shows as the loading text.
     */
    Integer getTotalItemSetsCount()
    {
        return arModel.getTotalItemsetCount();
    }


}
