/*
 * Builds the GLM global-details view. If the context holds an existing model node, the view shows
 * a partition toolbar above a titled table bound to a GLMDetailsTableModel; otherwise it shows
 * only a message panel. Each load() starts a fresh LoadWorker. In doInBackground the worker loads
 * the toolbar, replaces the shared state field with a new DetailsViewerState, and fetches global
 * details for the selected partition. onSuccess then hands those rows to the table model, and
 * onFailure shows a message in the table and reports the exception through the editor. The help
 * topic is chosen from the node's class.
 */
package oracle.dmt.dataminer.mviewer.glmdetails;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.modelnodes.GLMCModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.GLMRModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * The viewer associated with the GLM details editor
 * 
 */
public class DetailsPanel extends DataMinerViewGUI
{
    private static final Logger theLogger = Logger.getLogger( DetailsPanel.class.getName() );
    private GLMDetailsTableModel tableModel;
    private DetailsViewerState state;
    private DataMinerTablePanel detailsTablePanel;
    private ModelViewerPartitionToolbar partitionToolbar;

    public DetailsPanel( Editor editor, Context context )
    {
        super( editor, context );
        // The cast assumes any node in the context is a ModelNode. A null node is only logged here
        // and is then handled like a missing model below.
        ModelNode node = (ModelNode) context.getNode();
        if ( node == null )
        {
            theLogger.log( Level.FINEST, "Null node" );
        }

        // Only the else branch creates the table, toolbar and table model, so they stay null when
        // the message panel is shown. load() checks detailsTablePanel for exactly this case.
        if ( node == null || !node.exists() )
        {
            add( new ModelMessagePanel( ModelViewerLrb.get( "MODEL_DOES_NOT_EXIST" ) ) );
        }
        else
        {
            initComponents();
            initUI();
        }
    }

    private void initComponents()
    {
        detailsTablePanel = new DataMinerTablePanel();
        partitionToolbar = new ModelViewerPartitionToolbar();

        detailsTablePanel.setTitle( "Details" );

        // Horizontally, the table and the toolbar both span the width between the container gaps,
        // and the table starts from a preferred width of 474 and can grow. Vertically, the toolbar
        // keeps its preferred height on top and the table fills the rest, starting from a
        // preferred height of 253.
        GroupLayout layout = new GroupLayout( this );
        this.setLayout( layout );
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup( GroupLayout.Alignment.TRAILING ).addComponent( detailsTablePanel,
                                GroupLayout.DEFAULT_SIZE,
                                474, Short.MAX_VALUE ).addComponent( partitionToolbar,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ).addContainerGap() ) );
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
                GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup().addComponent( partitionToolbar, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( detailsTablePanel,
                        GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE ).addContainerGap() ) );

    }

    private void initUI()
    {
        // The toolbar starts hidden but is still loaded by the worker, because its selection
        // supplies the partition id.
        partitionToolbar.setVisible( false );
        tableModel = new GLMDetailsTableModel();
        detailsTablePanel.setup( tableModel, GLMDetailsLrb.get( GLMDetailsLrb.EDITOR_PANEL_NAME ), 0 );
    }

    @Override
    public void load()
    {
        // Loading runs on a worker so the model fetch stays off the event thread. A new worker is
        // needed on each call because a SwingWorker executes only once. Nothing is loaded when
        // only the message panel was built.
        if ( detailsTablePanel == null )
        {
            return;
        }
        new LoadWorker().execute();
    }

    @Override
    public HelpInfo getHelpInfo()
    {
        // This fallback topic is used when the node is neither a classification nor a regression
        // GLM node.
        String helpTopic = "Help Topic Not Specified";
        if ( isClassification() )
        {
            helpTopic = "glmc_global_details_help";
        }
        else if ( isRegression() )
        {
            helpTopic = "glmr_global_details_help";
        }
        return new HelpInfo( helpTopic );
    }

    /**
     * 
     * @return true if {@link GLMCModelNode} is in context
     */
    public boolean isClassification()
    {
        // instanceof is false for a null node, so a missing node counts as neither classification
        // nor regression.
        return (ModelNode) getContext().getNode() instanceof GLMCModelNode;
    }

    /**
     * 
     * @return true if {@link GLMRModelNode} is in context
     */
    public boolean isRegression()
    {
        return (ModelNode) getContext().getNode() instanceof GLMRModelNode;
    }

    /**
     * Valid only after partitionToolbar.load has run. The value goes unchanged to
     * loadGlobalDetails.
     */
    private String getPartitionId()
    {
        return partitionToolbar.getSelectedPartitionID();
    }

    private class LoadWorker extends ODMrSwingWorker<Void, Void>
    {
        public LoadWorker()
        {
            super( DetailsPanel.this, overLayPanel, detailsTablePanel.getTable() );
        }

        @Override
        protected Void doInBackground() throws Exception
        {

            // The toolbar must be loaded before getPartitionId is read below, so that the
            // partition used comes from the current model.
            partitionToolbar.load( getEditor() );

            // init the state for this editor
            state = new DetailsViewerState( getContext() );
            // The state object is rebuilt on every load. Its constructor throws DataMinerException
            // when the model is not a GLMModelDetails, so a non-GLM model fails the worker before
            // any details are fetched.
            state.loadGlobalDetails( getPartitionId() );
            return null;
        }

        /**
         * Reads the state field written by doInBackground of the same worker, so it depends on
         * that step having finished.
         */
        @Override
        protected void onSuccess( Void result ) throws Exception
        {
            // update the model
            tableModel.addRows( state.getGlobalDetails() );
        }

        @Override
        protected void onFailure( Throwable exception )
        {
            // The table shows a failure text in place of rows. The exception then goes to the
            // editor's handler with a title and message from this viewer's bundle.
            detailsTablePanel.getTable().displayMessage( GLMDetailsLrb.get( GLMDetailsLrb.DETAILS_FAILURE ) );
            DataMinerEditor.handleEditorException( getEditor().getContext(), exception,
                    GLMDetailsLrb.get( GLMDetailsLrb.DETAILS_VIEWER_FAILURE_TITLE ),
                    GLMDetailsLrb.get( GLMDetailsLrb.DETAILS_VIEWER_FAILURE_MESG ) );
        }
    }
}
