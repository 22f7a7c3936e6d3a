package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.dmt.dataminer.DataMinerModelViewerGUI;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * Top-level itemsets viewer panel. The filter panel sits on top and the table-and-details viewer
 * fills the rest. Both children share one state object, so filter settings and loaded itemsets
 * live in one place.
 */
public class ARItemSetsMainPanel extends DataMinerModelViewerGUI
{
    /**
     * The state of the {@link ARItemSetsViewer} viewer.
     */
    private ARItemSetsViewerState state;

    private ARItemSetsFilterPanel filterPanel;
    private ARItemSetsViewer viewer;

    /**
     * Main constructor for the AR itemset viewer.
     * 
     * @param editor the editor.
     * @param context application context.
     */
    public ARItemSetsMainPanel(Editor editor, Context context)
    {
        super(editor, context);

        ModelNode modelNode = (ModelNode) context.getNode();
        // If the model node does not exist, the constructor stops after adding the message panel.
        // In that case state, filterPanel and viewer stay null, and load() must not be called
        // because it reads viewer.
        if(!modelNode.exists())
        {
            // If model doesn't exist, the message will be displayed to the user.
            add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
            return;
        }

        state = new ARItemSetsViewerState(context);

        initComponents();
        initUI();
    }

    /**
     * Initializes all components for the {@link ARItemSetsMainPanel}.
     */
    private void initComponents()
    {
        BorderLayout mainPanelLayout = new BorderLayout();
        mainPanelLayout.setHgap(0);
        mainPanelLayout.setVgap(0);
        setLayout(mainPanelLayout);

        filterPanel = new ARItemSetsFilterPanel(getEditor(), state);
        viewer = new ARItemSetsViewer(state);
        add(filterPanel, BorderLayout.NORTH);
        add(viewer, BorderLayout.CENTER);
    }

    /**
     * Initialize the UI components.
     */
    private void initUI()
    {
        filterPanel.getQueryButton().addActionListener(new QueryButtonActionListener());
    }

    @Override
    public void load()
    {
        new LoadUI().execute();
    }

    /**
     * Workflow for querying AR itemsets.
     */
    private void query()
    {
        // Copies the filter controls into the shared filter setting first, so the background query
        // uses what was on screen when the button was pressed.
        filterPanel.updateFilterSetting();
        new QueryWorker().execute();
    }

    /**
     * Returns help information about the itemsets viewer.
     * 
     * @return help information about the itemsets viewer.
     */
    @Override
    public HelpInfo getHelpInfo()
    {
        return new HelpInfo("ar_itemsets_help");
    }

    ////////////////////////////////
    // Private helpers
    ////////////////////////////////

    /**
     * Background task for loading the UI.
     */
    private class LoadUI extends ODMrSwingWorker<Void, Void>
    {
        private LoadUI()
        {
            super(ARItemSetsMainPanel.this, overLayPanel, viewer.getItemSetsTable());
        }

        @Override
        protected void beforeExecute()
        {
            viewer.beforeLoad();
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            // The partition toolbar is filled before state.load, so getSelectedPartition reads
            // from the freshly loaded partition list.
            filterPanel.loadPartitionToobar();
            state.load(filterPanel.getSelectedPartition());
            return null;
        }

        @Override
        protected void onSuccess(Void param) throws Exception
        {
            // Builds the table from the state loaded in doInBackground, so it only runs after that
            // load succeeded.
            viewer.afterLoad();
            filterPanel.afterLoad();
        }
    }

    /**
     * Creates and views a background query worker so displaying itemsets does not block the UI.
     * 
     */
    private class QueryWorker extends ODMrSwingWorker<Void, Void>
    {
        private QueryWorker()
        {
            super(ARItemSetsMainPanel.this, overLayPanel, viewer.getItemSetsTable());
        }

        @Override
        protected void beforeExecute()
        {
            viewer.beforeLoad();
        }

        @Override
        protected Void doInBackground() throws Exception
        {
            // Unlike LoadUI, this keeps the partition toolbar as it is and finishes with
            // afterQuery, which replaces the table rows instead of rebuilding the table model.
            state.query(filterPanel.getSelectedPartition());
            return null;
        }

        @Override
        protected void onSuccess(Void param) throws Exception
        {
            viewer.afterQuery();
        }
    }

    /**
     * Starts the AR itemsets query when the query button is pressed.
     *
     */
    private class QueryButtonActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            query();
        }
    }
}
