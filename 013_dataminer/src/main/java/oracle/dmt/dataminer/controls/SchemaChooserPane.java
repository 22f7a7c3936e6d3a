/*
 * A Swing shuttle pane that lets the user move schema names between two lists. The "available"
 * list is loaded from the database for the connection's user account, and the "selected" list is
 * seeded from the included-schema preference for the connection. Construction builds the layout,
 * applies localized text and icons, wires the four shuttle buttons and starts a background loader.
 * The buttons stay disabled until that loader finishes. When the pane is shown as a dialog, OK
 * starts disabled and is enabled only after a successful load; pressing it overwrites the
 * preference list with the selected model's contents.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.TableChooserPreferenceSettings;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.data.ListStructure;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

public class SchemaChooserPane
    extends AbstractPanel<AbstractNode>
    implements DialogDisplayable
{
    /**
     * Assigned by the loader's background step. onOK clears and refills this same list, and OK is
     * only enabled after a successful load has assigned it.
     */
    private ListStructure                _listFromPreferences;
    /**
     * Model behind the right-hand table, built from the preference entries; its source data is
     * exactly what onOK writes back.
     */
    private SchemaChooserTableModel      _selectedSchemaModel;
    private String                       _connectionName;

    /**
     * Shared settings object used both to read and to write the included-schema list, keyed by the
     * connection name.
     */
    private TableChooserPreferenceSettings _tableChooserPrefenceSettings =
        TableChooserPreferenceSettings.getInstance(Preferences.getPreferences());
    private DataMinerTablePanel availableTablePanel;
    private JButton jRemoveAllBtn;
    private JButton jRemoveBtn;
    private JButton jSelectAllBtn;
    private JButton jSelectBtn;
    private DataMinerTablePanel selectedTablePanel;

    /**
     * The order matters: initComponents creates the buttons and panels that initRes and initUI
     * dereference. initUI also reads the context handed to super.
     */
    public SchemaChooserPane(Context context)
    {
        super(context, null);

        assert context != null : "Context must not be null";

        initComponents();

        initRes();

        initUI();
    }

    /**
    * This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents()
    {

        jSelectBtn = new JButton();
        jSelectAllBtn = new JButton();
        jRemoveBtn = new JButton();
        jRemoveAllBtn = new JButton();
        availableTablePanel = new DataMinerTablePanel();
        selectedTablePanel = new DataMinerTablePanel();

        // Temporary arrow captions; initRes clears them and shows icons instead.
        jSelectBtn.setText(">");

        jSelectAllBtn.setText(">>");

        jRemoveBtn.setText("<");

        jRemoveAllBtn.setText("<<");

        // Horizontally: available panel, a column of four equal-width buttons, then the selected
        // panel. Both panels stretch without limit from preferred widths of 277 and 288.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(availableTablePanel, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectedTablePanel, GroupLayout.DEFAULT_SIZE, 288, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically, the button stack starts 52 pixels below the top gap with a flexible gap of
        // at least 112 beneath it, while both panels fill the full height side by side.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(52, 52, 52)
                        .addComponent(jSelectBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSelectAllBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRemoveBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRemoveAllBtn)
                        .addContainerGap(112, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(selectedTablePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(availableTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())))
        );
    }

    /**
     * Initialize the resources of the panel.
     */
    @Override
    public void initRes()
    {
        // These titles are applied again when setupTables calls setup with the same resource keys.
        availableTablePanel.setTitle(ControlsLrb.get("SCHEMA_CHOOSER_AVAILABLE_SCHEMAS"));
        selectedTablePanel.setTitle(ControlsLrb.get("SCHEMA_CHOOSER_SELECTED_SCHEMAS"));

        // Icon-only buttons carry their meaning through the accessible description and the
        // matching tooltip below.
        jSelectBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("SCHEMA_CHOOSER_SELECT_ADA"));
        jSelectAllBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("SCHEMA_CHOOSER_SELECT_ALL_ADA"));
        jRemoveBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("SCHEMA_CHOOSER_REMOVE_ADA"));
        jRemoveAllBtn.getAccessibleContext().setAccessibleDescription(ControlsLrb.get("SCHEMA_CHOOSER_REMOVE_ALL_ADA"));

        // Tooltips
        this.jSelectBtn.setToolTipText(ControlsLrb.get("SCHEMA_CHOOSER_SELECT_ADA"));
        this.jSelectAllBtn.setToolTipText(ControlsLrb.get("SCHEMA_CHOOSER_SELECT_ALL_ADA"));
        this.jRemoveBtn.setToolTipText(ControlsLrb.get("SCHEMA_CHOOSER_REMOVE_ADA"));
        this.jRemoveAllBtn.setToolTipText(ControlsLrb.get("SCHEMA_CHOOSER_REMOVE_ALL_ADA"));

        // Icons
        this.jSelectBtn.setText("");
        this.jSelectAllBtn.setText("");
        this.jRemoveBtn.setText("");
        this.jRemoveAllBtn.setText("");
        this.jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
        this.jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
        this.jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
        this.jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));

    }

    /**
     * Initialize the UI.
     */
    @Override
    public void initUI()
    {
        // Captured before the loader starts, because the background step uses it as the preference
        // key and onOK writes back under the same key.
        _connectionName = ConnectionFolder.getConnectionName(_context);

        // Buttons stay off until the loader's onFinally, so no shuttle action runs before
        // setupTables has installed the two models.
        this.enableControls(false);

        // Setup action handlers
        jSelectBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Moves the rows highlighted in the available table; they end up selected in
                    // the target table.
                    moveItems(availableTablePanel.getTable(),
                              selectedTablePanel.getTable());
                }
            });

        jSelectAllBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // move all of the items from the table model of the available table
                    // table to the associated list.
                    availableTablePanel.getTable().selectAll();
                    // selectAll first so that moveItems sees every row as selected and moves the
                    // whole list.
                    moveItems(availableTablePanel.getTable(),
                              selectedTablePanel.getTable());
                }
            });

        jRemoveBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Reverse direction: selected rows go back to the available table.
                    moveItems(selectedTablePanel.getTable(),
                              availableTablePanel.getTable());
                }
            });

        jRemoveAllBtn.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // move all of the items from the table model of the selected table
                    // table to the available list.
                    selectedTablePanel.getTable().selectAll();
                    // Same selectAll trick as the select-all button, emptying the selected table
                    // into the available one.
                    moveItems(selectedTablePanel.getTable(),
                              availableTablePanel.getTable());
                }
            });
        
        // load the UI
        new LoadUI().execute();
    }

    /**
     * model1 always goes to the left (available) panel and model2 to the right (selected) panel.
     */
    private void setupTables(SchemaChooserTableModel model1, SchemaChooserTableModel model2)
    {
        this.availableTablePanel.setup(model1, ControlsLrb.get("SCHEMA_CHOOSER_AVAILABLE_SCHEMAS"), 0);
        this.selectedTablePanel.setup(model2, ControlsLrb.get("SCHEMA_CHOOSER_SELECTED_SCHEMAS"), 0);
    }


    /**
     * Worker whose result is the available-schemas model. As a side effect it sets the preference
     * list and the selected model fields; both tables show progress while it runs.
     */
    private class LoadUI
        extends ODMrSwingWorker<SchemaChooserTableModel, Void>
    {
        private LoadUI()
        {
            super(SchemaChooserPane.this, null,
                  // Show the Progress UI on both tables
                  availableTablePanel.getTable(), selectedTablePanel.getTable());
        }

        @Override
        protected SchemaChooserTableModel doInBackground()
            throws Exception
        {
            // Starts empty and is filled by load below.
            SchemaChooserTableModel model = new SchemaChooserTableModel();

            _listFromPreferences =
                _tableChooserPrefenceSettings.getIncludedSchemaList(_connectionName);

            // Copies the untyped preference entries into a typed list; each entry is cast to
            // String.
            Iterator it = _listFromPreferences.iterator();
            List<String> schemaList = new ArrayList<String>();
            while (it.hasNext())
            {
                schemaList.add((String)it.next());
            }

            _selectedSchemaModel = new SchemaChooserTableModel(schemaList);

            // load the list of available schemas into our internal model
            model.load(_context);
            // Drops every already-selected name from the available list. For example, available
            // [A, B, C] with selected [B] leaves [A, C]. A preferred name that the query did not
            // return stays only on the selected side.
            model.removeDuplicateRows(_selectedSchemaModel.getSrcData());

            return model;
        }

        /**
         * fireTableDataChanged runs before the models are attached. Enabling OK here is the only
         * place it is turned back on after customizeDialogProperties disabled it.
         */
        @Override
        protected void onSuccess(SchemaChooserTableModel model)
            throws Exception
        {
            // notify the table model that it has new data
            model.fireTableDataChanged();

            // setup the tables
            setupTables(model, _selectedSchemaModel);

            // enable the OK button on the dialog (it will have been disabled)
            UITools.getParentDialog(SchemaChooserPane.this).setOKButtonEnabled(true);

        }

        /**
         * On failure OK stays disabled, so the stored preference cannot be overwritten with an
         * unloaded selection.
         */
        @Override
        protected void onFailure(Throwable e)
        {
            ExceptionDialog.showExceptionDialog(UITools.getParentWindow(SchemaChooserPane.this),
                                                e,
                                                ControlsLrb.get("SCHEMA_CHOOSER_FAILURE_TITLE"),
                                                ControlsLrb.get("SCHEMA_CHOOSER_FAILURE_MESSAGE"),
                                                null);
        }

        /**
         * Runs after both success and failure, ending the disabled state set in initUI.
         */
        @Override
        protected void onFinally()
        {
            // Re-enable the controls on the page (they've been disabled)
            enableControls(true);
        }
    }

    /**
     * Call to enable/disable controls on the page.
     * @param flag
     */
    private void enableControls(boolean flag)
    {
        // Only the four shuttle buttons are toggled; the tables and the dialog's OK button are
        // untouched.
        this.jRemoveAllBtn.setEnabled(flag);
        this.jRemoveBtn.setEnabled(flag);
        this.jSelectAllBtn.setEnabled(flag);
        this.jSelectBtn.setEnabled(flag);
    }

    /**
     * Moves all selected rows in the source table to the target table
     * @param srcTbl
     * @param targetTbl
     */
    private void moveItems(final GenericTable srcTbl, final GenericTable targetTbl)
    {
        // These indices are used directly against the model's source list below, so they must be
        // model positions rather than view positions.
        int[] srcSel = srcTbl.getSelectedRowsInModel();

        if (srcSel.length == 0)
        {
            return ;  // nothing to do
        }

        // The target list is read before addRows. The later indexOf lookups expect this reference
        // to already contain the added rows.
        List<String> srcTbl_srcData =
            ((SchemaChooserTableModel)srcTbl.getModel()).getSrcData();
        List<String> targetTbl_srcData =
            ((SchemaChooserTableModel)targetTbl.getModel()).getSrcData();

        List<String> addedRows = new ArrayList<String>();
        // All names are collected before either model changes, because removing rows would shift
        // the selected indices.
        for (int i=0; i < srcSel.length; i++)
        {
            addedRows.add(srcTbl_srcData.get(srcSel[i]));
        }

        // add to the target model
        ((SchemaChooserTableModel)targetTbl.getModel()).addRows(addedRows);

        // remove from the source model
        ((SchemaChooserTableModel)srcTbl.getModel()).removeRows(addedRows);

        // select the new rows in the target table
        int tmpIdx;
        // Holds the positions of the moved names in the target list. For example, if addRows
        // appends B to target [A, C], the list becomes [A, C, B] and this array becomes [2].
        int[] addedIdx = new int[addedRows.size()];

        // Find the indexes for each added row and add them to the array
        for (int i=0; i < addedRows.size(); i++)
        {
            // indexOf returns the first match, so a name present twice in the target would select
            // its earlier occurrence.
            tmpIdx = targetTbl_srcData.indexOf(addedRows.get(i));

            // The item we just added should always be found
            assert tmpIdx != -1 : "Unexpected state - added item should be present and must have an index";

            addedIdx[i] = tmpIdx;
        }

        // set the selection
        targetTbl.setSelectedRowsInModel(addedIdx);
    }
    
    /**
     * Adapter that presents this pane as a dialog. Its OK handling persists the selected model.
     */
    @Override
    public Dialogable asDialog()
    {
        return new DialogableExecutableAdapter()
        {
            @Override
            public void onOK()
                throws DialogExecutionException
            {
                // save to the preferences
                _listFromPreferences.clear();
                // Replaces the whole stored list with the selected model's names in their current
                // order; names moved back to the available side are dropped.
                for (String strSchema : _selectedSchemaModel.getSrcData())
                {
                    _listFromPreferences.add(strSchema);
                }

                // Writes the list back under the connection name captured in initUI.
                _tableChooserPrefenceSettings.setIncludedSchemaList(_connectionName, _listFromPreferences);
            }

            @Override
            public String getTitle()
            {
                // The title to display for this page / title should be localized
                return ControlsLrb.get("SCHEMA_CHOOSER_DLG_TITLE");
            }

            // Fixed help topic identifier for this dialog.
            @Override
            public String getHelpTopic() 
            {
                // return the help topic ID here for the dialog
                return "schema_selection_dialog";
            }

            // OK is disabled from the start and only re-enabled by the loader's onSuccess.
            @Override
            public void customizeDialogProperties(JEWTDialog dialog)
            {
                super.customizeDialogProperties(dialog);
                
                // by default we want the OK button disabled
                dialog.setOKButtonEnabled(false);
            }

            // The dialog body is this pane itself, so its loader and buttons live inside the
            // dialog.
            @Override
            public JComponent getContent()
            {
                return SchemaChooserPane.this;
            }
        };
    }
}
