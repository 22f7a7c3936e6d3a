/*
 * Shows a mining model's detail settings as a sortable name/value table with a partition toolbar
 * above it. The constructor builds the table only when the model node exists; otherwise it shows
 * just a message panel. load() runs a LoadUI worker. The worker loads the toolbar, asks the state
 * for the details of the selected partition and puts the returned list into the state's table
 * model.
 */
package oracle.dmt.dataminer.mviewer.svd.details;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.mviewer.ModelMessagePanel;
import oracle.dmt.dataminer.mviewer.ModelViewerLrb;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;

/**
 * Viewer for the model details, shown as a table of name/value pairs.
 */
public class DetailsViewer extends DataMinerViewGUI {
    /**
     * Owns the table model and does the fetching; the viewer only displays what it returns.
     */
    private DetailsViewerState _state;
    private DataMinerTablePanel attributesTablePanel;
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;

    public DetailsViewer(Editor e, Context c) {
        super(e, c);
        _state = new DetailsViewerState(c);
        // The context's node is cast to ModelNode, so it must be one. When the model does not
        // exist, initComponents and initUI are skipped, and the table panel and toolbar fields
        // stay null.
        if (((ModelNode) c.getNode()).exists()) {
            initComponents();
            initUI();
        } else {
            add(new ModelMessagePanel(ModelViewerLrb.get("MODEL_DOES_NOT_EXIST")));
        }
    }

    private void initComponents()  {
        attributesTablePanel = new DataMinerTablePanel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();
        
        // An empty two-column example model is set on the panel before initUI installs the state's
        // real table model.
        attributesTablePanel.setModelExample( new DefaultTableModel(
            new Object [][] {},
            new String [] {"Name", "Value"}));
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the table fills the width with a preferred 400 pixels, while the toolbar
        // keeps its preferred width and a stretching gap fills the space to its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(attributesTablePanel, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically: the toolbar at its preferred height, a related gap, then the table,
        // preferred at 284 pixels and growing; the group is aligned to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(attributesTablePanel, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
        );
    }
    
    // Set up the table viewing windows
    public void initUI() {
        DataMinerTable _table = attributesTablePanel.getTable();
                // Columns are stretched to share the table width, unlike the singular values
                // table, which keeps fitted widths.
                _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        attributesTablePanel.setup(_state.getTableModel(),
            DetailsLrb.get("DETAILS_VIEWER_GRID_TITLE_SVD"), 0);
        // Column 0 is DetailsTableModel.SETTING_NAME.
        _table.setSortColumn(0, true); // sort by property name on startup
    }

    // Loads the viewer asynchronously
    public void load() {
        new LoadUI().execute();
    }
    
    public HelpInfo getHelpInfo() {
        // The help topic depends on whether the model is SVD or PCA; the state decides which.
        return _state.getHelpInfo();
    }
    
    //////////////////////////////////////////////////////////////////////

    private class LoadUI extends ODMrSwingWorker<List<NameValuePair>, Void> {
        
        public LoadUI() {
            super(DetailsViewer.this, overLayPanel, attributesTablePanel.getTable());
        }

        @Override
        protected List<NameValuePair> doInBackground() throws Exception {
            // The toolbar is loaded first so its selected partition ID is ready for the state's
            // query.
            modelViewerPartitionToolbar1.load(getEditor());
            return _state.load(modelViewerPartitionToolbar1.getSelectedPartitionID());
        }

        @Override
        protected void onSuccess(List<NameValuePair> result) throws Exception {
            // The fetched list becomes the table's source data and the viewer is marked loaded;
            // this happens only on success.
            _state.getTableModel().setSrcData(result);
            setLoaded(true);
        }

        @Override
        protected void onFinally() {
            // The loading flag is cleared here, in the worker's closing hook, rather than in
            // onSuccess.
            setLoading(false);
        }
    }
}
