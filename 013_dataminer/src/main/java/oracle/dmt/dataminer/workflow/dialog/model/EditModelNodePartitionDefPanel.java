/*
 * Fetches the partition columns of one model, named by owner and model name, and shows them in a
 * read-only three-column table inside a dialog. The constructor builds the layout, wraps the panel
 * in a BlockingComponent and binds an empty PartitionDefinitionTableModel. load() then starts a
 * LoadUI worker. The worker builds a partition-definition query for the connection's database
 * version, reads the rows through a SqlDataAccessObject and appends each row to the table model in
 * onSuccess. asDialog returns the overlay-wrapped panel as content, the same overlay the worker is
 * given. Nothing fills the table until load() is called.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Dimension;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetPartitionsDefinitionQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;
import oracle.javatools.ui.BlockingComponent;

/**
 * A dialog body for partition keys; callers construct it, call load() and show asDialog().
 */
public class EditModelNodePartitionDefPanel extends JPanel implements DialogDisplayable {

    private String owner;
    private Context context;
    private String modelName;
    private BlockingComponent overlayPanel;
    private ConnectionManager connectionManager;
    private PartitionDefinitionTableModel tableModel;
    private JTable jPartitionKeysTab;
    private JScrollPane jScrollPane1;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates new form EditModelNodePartitionDefPanel
     *
     * @param context
     */
    public EditModelNodePartitionDefPanel(Context context, String owner, String modelName) {

        this.owner = owner;
        this.context = context;
        this.modelName = modelName;

        // Resolved once from the IDE context; every LoadUI builds its data access object from it
        // and asks it for the database version.
        this.connectionManager = ConnectionFolder.getConnectionFolder(context);

        // Order matters: initComponents creates jPartitionKeysTab, and initUI then sets that
        // table's model and wraps the finished panel in the overlay.
        initComponents();
        initUI();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jPartitionKeysTab = new JTable();

        jScrollPane1.setViewportView(jPartitionKeysTab);

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The scroll pane gets a fixed 15-pixel left gap and a preferred width of 375, can grow
        // without limit, and is followed by the default container gap. Vertically it fills the
        // panel from a preferred height of 278.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                      layout.createSequentialGroup().addGap(15, 15, 15).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE,
                                                                                     375,
                                                                                     Short.MAX_VALUE).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE));
    }

    /**
     * Initialize UI elements
     */
    private void initUI() {
        // Must exist before any LoadUI is created, because the worker's constructor receives
        // overlayPanel.
        overlayPanel = new BlockingComponent(this);

        tableModel = new PartitionDefinitionTableModel(owner, modelName);
        jPartitionKeysTab.setModel(tableModel);
    }

    /**
     * Load all needed data
     */
    public void load() {
        // A new worker is created for each call; the rows arrive later, through its onSuccess.
        new LoadUI().execute();
    }

    /**
     * {@inheritDoc}
     *
     * @return
     */
    @Override
    public Dialogable asDialog() {
        return new DialogableAdapter() {
            /**
             * Customize Dialog
             *
             * @param dialog
             */
            @Override
            public void customizeDialogProperties(JEWTDialog dialog) {
                super.customizeDialogProperties(dialog);
                // Caps the dialog's first size at 1200 by 500 pixels; the inherited settings are
                // applied first.
                dialog.setMaximumInitialSize(new Dimension(1200, 500));
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public int getButtonMask() {
                return 3;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getTitle() {
                // Reads the title from the dialog resource bundle.
                return DialogsLrb.get("MODEL_NODE_PARTITION_KEYS");
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public String getHelpTopic() {
                return null;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public JComponent getContent() {
                // Returns the overlay's component rather than the panel itself, so the overlay
                // given to the worker covers the dialog content.
                return overlayPanel.getBlockingComponent();
            }

        };
    }

    //~ Inner Classes ------------------------------------------------------------------------------

    // Table model for partition definitions
    private static class PartitionDefinitionTableModel extends ODMrTableModel<PartitionColumn> {

        /**
         * Column indices, in the same order as the headers in COLUMNS.
         */
        private static final int NAME = 0;
        private static final int DATATYPE = 1;
        private static final int DATASOURCE = 2;

        /**
         * Headers are resolved once, when the class loads, and getColumnName and getColumnCount
         * read this array.
         */
        private static final String[] COLUMNS =
        {
            DialogsLrb.get("MODEL_NODE_COLUMN_NAME"),
            DialogsLrb.get("MODEL_NODE_TARGET_DATA_TYPE"),
            DialogsLrb.get("MODEL_NODE_SOURCE")
        };

        private String modelName;
        private String owner;

        //~ Constructors ---------------------------------------------------------------------------

        /**
         * Creates new PartitionDefinitionTableModel
         */
        public PartitionDefinitionTableModel(String owner, String modelName) {

            super(COLUMNS);

            this.owner = owner;
            this.modelName = modelName;
        }

        //~ Methods --------------------------------------------------------------------------------

        /** {@inheritDoc} */
        @Override
        public Object getValueAt(int row, int column) {
            // srcData comes from ODMrTableModel and holds the rows in the order addRow added them;
            // each of the three columns is a String getter on PartitionColumn.
            PartitionColumn partitionColumn = srcData.get(row);
            String value = null;

            switch (column) {
            case NAME: // Name
                value = partitionColumn.getColumnName();
                break;
            case DATATYPE: // Data type
                value = partitionColumn.getDataType();
                break;
            case DATASOURCE: // Data source
                value = partitionColumn.getDataSource();
                break;
            default:
                // If assertions are disabled, an unknown column falls through and the cell shows
                // null.
                assert (false) : "Not a valid column";
            }

            return value;
        }

        /** {@inheritDoc} */
        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        /** {@inheritDoc} */
        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        /** {@inheritDoc} */
        @Override
        public boolean isCellEditable(int row, int column) {
            // Every cell is read-only.
            return false;
        }
    }

    // Load all needed data
    private class LoadUI extends ODMrSwingWorker<List<PartitionColumn>, Void> {

        private SqlDataAccessObject dao;
        private GetPartitionsDefinitionQuery query;

        //~ Constructors ---------------------------------------------------------------------------

        /**
         * Creates new LoadUI
         */
        private LoadUI() {

            super(EditModelNodePartitionDefPanel.this, overlayPanel);
            // Each worker gets its own data access object on the panel's shared connection
            // manager.
            this.dao = new SqlDataAccessObject(connectionManager);
        }

        //~ Methods --------------------------------------------------------------------------------

        @Override
        protected void onSuccess(List<PartitionColumn> list) throws Exception {

            // The rows are appended in the order the query returned them; an empty list leaves the
            // table with no rows.
            for (PartitionColumn column : list) {
                tableModel.addRow(column);
            }
        }

        @Override
        protected List<PartitionColumn> doInBackground() throws Exception {

            // The descriptor identifies the model by owner and name for the query.
            ModelDescriptor descriptor = new ModelDescriptor(owner, modelName);

            // The database version is passed in with the descriptor when the query is built.
            query = new GetPartitionsDefinitionQuery(connectionManager.getDbVersion(), descriptor);

            // The list returned here is the value the worker hands to onSuccess.
            return dao.readItems((Query) query);
        }
    }

}
