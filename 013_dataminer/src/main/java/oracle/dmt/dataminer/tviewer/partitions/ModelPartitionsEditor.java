package oracle.dmt.dataminer.tviewer.partitions;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.tviewer.AbstractTestEditor;
import oracle.ide.model.UpdateMessage;

/**
 * The Test Viewer Editor has a tab for "Partitions", that allows to display partitioning details of particular test,
 * if it was performed on the partitioned data.
 * 
 */
public class ModelPartitionsEditor extends AbstractTestEditor
{

    @Override
    protected DataMinerViewGUI getViewer()
    {
        // The shared test editor state must exist before the panel is built, because the panel
        // constructor reads the editor's cached legend state.
        initSharedTestEditorState( this.getContext() );
        return new ModelPartitionsPanel( this );
    }

    @Override
    public void update( Object source, UpdateMessage message )
    {
        if( message.getMessageID() == UpdateMessage.CONTENT_MODIFIED )
        {            
            // Any non-null "PARTITION" property, whatever its value, marks a partition-only
            // change, and such messages skip the default reload.
            Object eventType = message.getProperty( "PARTITION" );
            boolean isPartition = eventType != null;
            
            // we want to avoid reload in this situation
            if( isPartition )
                return;
        }
        
        // default event processing
        super.update( source, message );
    }
}
