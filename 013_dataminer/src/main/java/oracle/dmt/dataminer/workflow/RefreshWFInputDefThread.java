/*
 * Runnable that refreshes the current column definitions of each node record it is given,
 * reporting progress for each one. Data source records get their columns from DbMetadataUtils,
 * using the connection folder from the context. SQL query records take their columns from the
 * query node's metadata. A progress bar must be set before run, because run updates it after every
 * record and marks it done at the end.
 */
package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressBar;

public class RefreshWFInputDefThread implements Runnable {
    private ProgressBar progressBar;
    private Context context;
    private boolean selectedNodesOnly;
    /**
     * The caller's own list, which run iterates and whose records it modifies.
     */
    private List<RefreshWFInputNodeRecord> processedNodes;
    private int maxRecordToProcess;

    /**
     * The empty list created first is replaced at once by theNodes, so the records are shared with
     * the caller rather than copied.
     */
    public RefreshWFInputDefThread(Context iContext, List<RefreshWFInputNodeRecord>  theNodes) {
        super();
        processedNodes =new ArrayList<>();
        context = iContext;
        processedNodes = theNodes;
    }

    /**
     * Required before run, which calls the bar with no null check.
     */
    public void setProgressBar(ProgressBar bar) {
        progressBar = bar;
    }

    /**
     * Stored here but not read by run.
     */
    public void setSelectedNodesOnly(boolean selectedNodesOnly) {
        this.selectedNodesOnly = selectedNodesOnly;
    }
    
    /**
     * Used only as the total shown in the progress text; it does not limit the loop.
     */
    public void setMaxRecordToProcess(int limit)
    {maxRecordToProcess = limit;
    }
    
    @Override
    public void run() {
        
        try {
            int currRecord = 0;
 
            // refresh the current column definitions of each input node
            for (RefreshWFInputNodeRecord nodeRecord : processedNodes) {
                // Node types are compared with localized resource strings. A record of any other
                // type gets no refresh but still counts toward progress.
                if( nodeRecord.getNodeType().equals(RunManagerLrb.get("WORKFLOW_REFRESH_DATA_SOURCE_TYPE")))
                {
                    Vector v = DbMetadataUtils.getTableColumnDefinition(ConnectionFolder.getConnectionFolder(context),
                                                                        nodeRecord.getDataSourceSchema(),
                                                                        nodeRecord.getDataSourceTableName());
                    nodeRecord.setTableCurrentAtts(v);
                }else if( nodeRecord.getNodeType().equals(RunManagerLrb.get("WORKFLOW_REFRESH_SQL_QUERY_TYPE")))
                {
                    // A SQL query record without a query node keeps its previous attributes.
                    if( nodeRecord.getSQLQueryNode() != null)
                    {
                        Vector v = (Vector) nodeRecord.getSQLQueryNode().getMetaData();                    
                        nodeRecord.setTableCurrentAtts(v);
                    }
                    
                }
                // The count goes up before it is shown, so the third record of five reads "3/5".
                progressBar.updateProgress(RunManagerLrb.get("WORKFLOW_REFRESH_PROCESSING") + nodeRecord.getName(),
                                           ++currRecord + "/" + maxRecordToProcess);                    
                
            }

            // set the status to complete
            progressBar.setDoneStatus();
        } catch (Exception ex) {
            // Any failure, including a missing progress bar, is rethrown as a DataMinerException,
            // and in that case the done status is never set.
            throw new DataMinerException(ex);
        }

    }
    
}
