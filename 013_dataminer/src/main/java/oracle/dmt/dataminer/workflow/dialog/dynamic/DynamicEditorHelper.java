/*
 * Caches a map of heuristic rules, keyed by string, and loads it on first request through
 * MetaDataHelper inside a progress task that cannot be cancelled. getHeuristicRules checks the
 * cached field and, if it is null, calls fetchHeuristicRulesInternal; that method's local runnable
 * writes the outer field directly from doWork. The cache belongs to the helper instance and is not
 * tied to the node passed in, so once rules are loaded, later calls with another node return the
 * first node's rules.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

public class DynamicEditorHelper
{
    private static final Logger theLogger = 
        Logger.getLogger(DynamicEditorHelper.class.getName());

    // Cached heuristic rules
    private Map<String, ModelHeuristicRules> modelRules;

    public DynamicEditorHelper()
    {
        super();
    }

    /**
     * Returns the heuristic rules for the node, fetching them on first use. 
     */
    public Map<String, ModelHeuristicRules> getHeuristicRules(
        Context context, DynamicNode dynamicNode)
    {
        // A null cache means the rules were never loaded, or an earlier load gave null or failed,
        // so the fetch is tried again on every such call.
        if(this.modelRules == null)
        {
            fetchHeuristicRulesInternal(context, dynamicNode);
        }

        return this.modelRules;
    }

    private void fetchHeuristicRulesInternal(
        Context context, DynamicNode dynamicNode)
    {
        class GetRules  extends ProgressRunnable 
        {
            protected DynamicNode dynamicNode;
            protected Context context;
            
            GetRules(
                Context context, DynamicNode dynamicNode) 
            {
                this.dynamicNode = dynamicNode;
                this.context = context;
             }
           
            @Override
            protected Object doWork() throws Exception 
            {
                // Assigns the enclosing helper's field so the result is cached regardless of what
                // happens to the value doWork returns.
                modelRules = MetaDataHelper.getHeuristicsRulesModels(
                    this.context, this.dynamicNode);
                return modelRules;
            }
        }

        GetRules getRules = new GetRules(context, dynamicNode);
        getRules.setTitle(DynamicNodesLrb.get("LOAD_AVAIL_RULES"));
        getRules.setMessage(
            DynamicNodesLrb.get("LOAD_AVAIL_RULES_DESCR"));
        getRules.setCancelable(false); // not cancellable
        try
        {
            getRules.start(true);
        }
        catch(ProgressException e)
        {
            // A failed load is logged and not rethrown; getHeuristicRules then returns whatever
            // modelRules holds, which is null if nothing was set.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
