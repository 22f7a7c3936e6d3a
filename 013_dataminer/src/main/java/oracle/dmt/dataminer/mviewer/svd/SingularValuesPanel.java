/*
 * Shows a sortable table of an SVD model's singular values, one row per feature, and lets the user
 * rename a feature from that table. The constructor creates the shared state and table model, lays
 * out a partition toolbar above a table panel, then wires up the table and adds a Rename button.
 * load() starts a LoadUI worker. The worker loads the toolbar, uses its selected partition to load
 * the state, and on success hands the singular values to the table model. A rename goes through
 * the state first, then updates the matching row in place and forces sibling editors under the
 * same parent node to refresh.
 */
package oracle.dmt.dataminer.mviewer.svd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.help.HelpInfo;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Viewer panel for the SVD Singular Values view. Displayes a table of singular values
 * and lets the user rename features.
 */
public class SingularValuesPanel extends DataMinerViewGUI {
    
    /**
     * Holds the rows shown in the table; LoadUI fills it and rename() changes a row of it in
     * place.
     */
    private SingularValuesTableModel tableModel;
    /**
     * Loads the singular values for a partition and carries out renames; it is built from the same
     * Context as the panel.
     */
    private SingularValuesState state;
    /**
     * Stays disabled until a row is selected; the selection listener in initTable turns it on and
     * off.
     */
    private JButton _renameBtn;
    private DataMinerTablePanel dataMinerTablePanel;
    /**
     * Hidden in initUI, yet LoadUI still loads it and reads its selected partition ID to choose
     * what the state loads.
     */
    private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;

    /**
     * Creates a new singular values panel.
     *
     * @param ed Editor associated with this panel.
     * @param ic Context associated with this panel.
     */
    public SingularValuesPanel(SingularValuesEditor ed, Context ic) {
        super(ed, ic);
        state = new SingularValuesState(ic);
        tableModel = new SingularValuesTableModel();
        // The state and table model already exist at this point because initTable passes
        // tableModel to the table panel. initComponents must run before initUI, since initUI uses
        // the toolbar and table panel it creates.
        initComponents();
        initUI();
    }
    
    /**
     * Returns help info associated with this viewer panel.
     */
    @Override
    public HelpInfo getHelpInfo() {
        return new HelpInfo("svd_viewer_singular");
    }

    private void initComponents()  {

        dataMinerTablePanel = new DataMinerTablePanel();
        modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();

        // LAYOUT - horizontal
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally: a 10-pixel left gap, then the toolbar and table stacked in one column that
        // stretches to the panel width, with the table asking for 575 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modelViewerPartitionToolbar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically: a 3-pixel top gap, the toolbar at its preferred height, a related-size gap,
        // then the table, preferred at 330 pixels and growing with the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(modelViewerPartitionToolbar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    
    private void initUI() {
        // The toolbar is never shown here, but LoadUI still loads it so its selected partition ID
        // can be passed to state.load.
        modelViewerPartitionToolbar1.setVisible(false);
        // initTable registers a selection listener that uses _renameBtn, which addCustomButons
        // only assigns afterwards, so the table must have no selection until both calls have run.
        initTable();
        addCustomButons();
    }
        
    private void initTable() {
        
        DataMinerTable table = dataMinerTablePanel.getTable();
        // Installs tableModel as the panel's data before sorting, sizing and renderers are applied
        // to the table.
        dataMinerTablePanel.setup(tableModel, SVDLrb.get("COMPONENT_TITLE"), 0);
                
        // Sorting
        table.setSortColumn(SingularValuesTableModel.FEATURE_ID_COLUMN, true);
        
        // Auto resizing
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With auto-resize off, the table keeps its columns' own widths instead of squeezing them
        // into the viewport; autoSizeColumnsToFit sets those widths.
        table.autoSizeColumnsToFit();
        
        // Specialized renderers
        TableCellRenderer numRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();        
        // Only the singular value column gets the model viewer's numeric renderer; the feature ID
        // column keeps the default one.
        table.getColumnModel().getColumn(SingularValuesTableModel.SINGULAR_VALUE_COLUMN).setCellRenderer(numRenderer);
        
        ListSelectionModel rowSM = table.getSelectionModel();
        // Single selection means rename() only ever needs the first selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Selection changes set the Rename button state; adjusting events are skipped, so the
        // button is set once for each finished change.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;
                // Enables renaming whenever a row is selected; rename() itself
                // rechecks that a row is selected.
                int firstRow = ((ListSelectionModel) e.getSource()).getMinSelectionIndex();
                _renameBtn.setEnabled(firstRow != -1);
            }
        });
        
        // Handle double click
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked( final MouseEvent e) {
                // Any double click on the table opens the rename dialog; with no selected row,
                // rename() returns without doing anything.
                if (e.getClickCount() == 2 ) {
                    rename();
                }
            }
        });
    }

     /**
      * Adds the rename button to the table's control bar.
      */
    private void addCustomButons() {
        _renameBtn = new JButton(SVDLrb.get("RENAME_FEATURE_BUTTON"));
        _renameBtn.setToolTipText(SVDLrb.get("RENAME_FEATURE_BUTTON_TOOL_TIP"));
        _renameBtn.setEnabled(true);
        _renameBtn.addActionListener( new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent arg) {
                   rename();
            }
            
        });
        // Starts disabled because nothing is selected yet; the selection listener enables it
        // later.
        _renameBtn.setEnabled(false);
        // Places the button in the table panel's control bar rather than in this panel's own
        // layout.
        dataMinerTablePanel.addControlBarComponents(_renameBtn);
    }
        
    /**
     * Loads the viewer panel asynchronously.
     */
    @Override
    public void load() {
        // A new LoadUI is created on every call; the table rows are replaced only in its
        // onSuccess.
        new LoadUI().execute();
    }

    /**
    * Marks the editor for refresh when the given model is the one shown here.
    * @param modelSchema
    * @param modelName
    */
    public void reload(String modelSchema, String modelName) {
        // modelSchema is compared against the state's user name and modelName against its model
        // name, so both arguments must be non-null. On a match the editor is only flagged for
        // refresh; nothing is reloaded here.
        if (modelSchema.equals(state.getUserName()) && modelName.equals(state.getModelName())) {
            DataMinerEditor editor = (DataMinerEditor) getEditor();
            editor.setNeedsRefresh(true);
        }
    }

    //////////////////////////////////////////////////////////////////////

    private class LoadUI extends ODMrSwingWorker<Void, Void> {

        private LoadUI() {
            super(SingularValuesPanel.this, overLayPanel, dataMinerTablePanel.getTable());
        }

        protected Void doInBackground() throws Exception {
            // The toolbar must load first, because its selected partition ID decides which
            // singular values state.load fetches.
            modelViewerPartitionToolbar1.load(getEditor());
            state.load(modelViewerPartitionToolbar1.getSelectedPartitionID());
            return null;
        }

        protected void onSuccess(Void v) throws Exception {
            // Replaces the table rows with the list the state just loaded.
            tableModel.setSrcData(state.getSingularValues());
        }

        @Override
        protected void onFailure(Throwable throwable) {
            // On failure the empty table shows a failure message, and the error goes to the
            // editor's common exception handler with an SVD-specific title and text.
            dataMinerTablePanel.getTable().setNoEntryInstructionText(SVDLrb.get("SINGULAR_VALUES_FAILURE"));
            DataMinerEditor.handleEditorException(getEditor().getContext(), throwable,
                    SVDLrb.get("SINGULAR_VALUES_VIEWER_FAILURE_TITLE"),
                    SVDLrb.get("SINGULAR_VALUES_VIEWER_FAILURE_MESG"));
        }
    }

    // Rename feature in this panel and update the table model and 
    // trigger a refresh of other viewers.
    private void rename() {
        DataMinerTable table = dataMinerTablePanel.getTable();
        int[] smi = table.getSelectedRowsInModel();
        // An empty array means nothing is selected; this guards the double-click path as well as
        // the button.
        if (smi.length == 0) {
            return;
        }
        // The current feature name is read from the row before the dialog opens; it identifies the
        // feature both in the state's rename and in the table update.
        String orig_fname = tableModel.getSrcData().get(smi[0]).getAttributeName();
        RenameFeaturePanel rfp = new RenameFeaturePanel(state, orig_fname);
        DialogHelper dh = new DialogHelper(rfp);
        // Nothing changes unless the dialog is confirmed.
        if (dh.showAsDialog(this)) {
            try {
                // The state is renamed first; if that throws, the table row and the sibling
                // editors are left unchanged.
                state.renameFeature(rfp.getCurrentName(), orig_fname);
                // table.getModel() is cast to SingularValuesTableModel, so the table panel must
                // keep a model of that type installed.
                SingularValuesTableModel axModel = (SingularValuesTableModel) table.getModel();
                axModel.updateFeatureID(rfp.getCurrentName(), orig_fname);
                SingularValuesEditor editor = (SingularValuesEditor) this.getEditor();
                // Editors under the same parent node are forced to refresh so they show the new
                // name; this editor is passed along with the parent node ID.
                RefreshController.getInstance().forceRefreshInSiblingEditors(editor.getParentNodeId(), editor);
            } catch (Exception e) {
                // A missing-privilege failure is recognised only by its message matching the
                // localized privilege text, and it gets a plain error box; any other exception
                // gets the full exception dialog.
                if (SVDLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG").equals(e.getMessage())) {
                    MessageDialog.error(Ide.getMainWindow(), SVDLrb.get("FEATURE_RENAME_NO_PRIVILEGE_MESG"), SVDLrb.get("FEATURE_RENAME_FAILURE_TITLE"), null);
                } else {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, SVDLrb.get("FEATURE_RENAME_FAILURE_TITLE"), SVDLrb.get("FEATURE_RENAME_FAILURE_MESG"), null);
                }
            }
        }
    }   
}
