/*
 * Lets the user pick one partition of one or more mining models from a table that can be filtered
 * and reloaded, and records the chosen row when the dialog's OK is pressed. The constructor builds
 * the filter/sort panel and table, then initUI wires the query button and row selection and starts
 * the first background load. Each load runs a LoadModelPartitions worker that reads the filtered
 * partitions and a total partition count, then fills or refreshes the shared table model on
 * success. The OK button stays disabled during a load and until a row is selected, so onOK always
 * reads a selected row.
 */
package oracle.dmt.dataminer.partition;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelPartitionsCountQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelPartitionsQuery;
import oracle.dmt.dataminer.core.model.common.build.partition.ModelPartitions;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.core.utils.comparator.StringEndingWithNumberComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.Context;

public class ModelPartitionChooserPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable
{
    /**
     * IDE context, used to look up the connection for the partition queries.
     */
    private Context context;
    /**
     * Created by the first successful load and reused after that, so the column layout comes from
     * that first result; later loads only replace its rows.
     */
    private PartitionsTableModel model;
    /**
     * Null until OK is pressed in the dialog from asDialog.
     */
    private PartitionVO selectedPartition;
    private String[] models;
    /**
     * True when more than one model name was given; it drops the partition ID column from the
     * table.
     */
    private boolean multiModel;

    private DataMinerTablePanel partitionsTablePanel;
    private RulesPartitionFilterSortingPanel rulesPartitionFilterSortingPanel1;

    /**
     * The model names are copied so later changes to the caller's array do not affect the queries.
     * The init calls must run in this order because initUI wires listeners to components that
     * initComponents creates.
     */
    public ModelPartitionChooserPanel(Context context, String[] models)
    {
        this.context = context;
        this.models = Arrays.copyOf(models, models.length);
        this.multiModel = models.length > 1;
        initComponents();
        initRes();
        initUI();
    }


    /**
     * Stacks the filter/sort panel above the partitions table in a vertical BoxLayout.
     */
    private void initComponents() {

        rulesPartitionFilterSortingPanel1 = new RulesPartitionFilterSortingPanel(getContext(), models);
        partitionsTablePanel = new oracle.dmt.dataminer.controls.DataMinerTablePanel();

        setPreferredSize(new java.awt.Dimension(630, 400));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        add(rulesPartitionFilterSortingPanel1);
        add(partitionsTablePanel);
    }

    @Override
    public void initRes()
    {

    }

    @Override
    public void initUI()
    {
        rulesPartitionFilterSortingPanel1.getQueryButton().addActionListener(new QueryButtonActionListener());
        partitionsTablePanel.getTable().setColumnSelectorAvailable(true);
        partitionsTablePanel.getTable().getSelectionModel().addListSelectionListener(new PartitionsTableSelectionListener());
        // The first load starts as soon as the listeners are in place, so a selection made from
        // loaded rows already reaches the listener.
        loadModelPartitions();
    }

    /**
     * A new worker is built on each call, and its constructor captures the filter values at that
     * moment; editing the filter has no effect until the query button triggers another load.
     */
    private void loadModelPartitions()
    {
        new LoadModelPartitions().execute();
    }


    public PartitionVO getSelectedPartition()
    {
        return selectedPartition;
    }

    private Context getContext()
    {
        return context;
    }

    @Override
    public Dialogable asDialog()
    {
        return new DialogableExecutableAdapter()
        {
            @Override
            public void onOK() throws DialogExecutionException
            {
                DataMinerTable table = partitionsTablePanel.getTable();
                // Uses the model index of the selected row, not the view index, so the right
                // PartitionVO is picked after the table has been re-sorted.
                selectedPartition = model.getSrcData().get(table.getSelectedRowInModel());
            }

            @Override
            public String getTitle()
            {
                return PartitionsLrb.get("FILTER_DIALOG_TITLE");
            }

            @Override
            public String getHelpTopic()
            {
                return null;
            }

            @Override
            public int getButtonMask()
            {
                // OK and Cancel buttons
                return 3;
            }

            @Override
            public void customizeDialogProperties(JEWTDialog dialog)
            {
                super.customizeDialogProperties(dialog);
                dialog.setPreferredSize(new Dimension(800, 700));
                // OK starts disabled; the selection listener enables it once a row is selected.
                dialog.setOKButtonEnabled(false);
            }

            @Override
            public JComponent getContent()
            {
                // The dialog shows this panel itself as its content.
                return ModelPartitionChooserPanel.this;
            }
        };
    }

    private class QueryButtonActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            loadModelPartitions();
        }
    }


    private class PartitionsTableSelectionListener implements javax.swing.event.ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            // OK is enabled only while the table has a selected row.
            boolean enabled = !partitionsTablePanel.getTable().getSelectionModel().isSelectionEmpty();
            // This looks up the enclosing dialog each time instead of keeping a reference to it.
            UITools.getParentDialog(ModelPartitionChooserPanel.this).setOKButtonEnabled(enabled);
        }
    }

    /**
     * Background load of the partitions table; the constructor runs on the caller's thread and
     * takes the filter data, connection manager and data access object for the whole run.
     */
    private class LoadModelPartitions extends ODMrSwingWorker<ModelPartitions, Void>
    {
        private ConnectionManager connManager;
        private RulesPartitionFilterData filterData;
        private SqlDataAccessObject dao;

        private LoadModelPartitions()
        {
            super(ModelPartitionChooserPanel.this, null, partitionsTablePanel.getTable());
            filterData = rulesPartitionFilterSortingPanel1.getCurrentFilterData();
            this.connManager = ConnectionFolder.getConnectionFolder(context);
            this.dao = new SqlDataAccessObject(connManager);
        }

        @Override
        protected void beforeExecute()
        {
            // The query button is disabled so a second load cannot start while this one is
            // running; onFinally turns it back on.
            rulesPartitionFilterSortingPanel1.getQueryButton().setEnabled(false);
            JEWTDialog parentDialog = UITools.getParentDialog(ModelPartitionChooserPanel.this);
            if (parentDialog != null)
                parentDialog.setOKButtonEnabled(false);
        }

        @Override
        protected ModelPartitions doInBackground() throws Exception
        {
            // Runs two queries: the filtered partition rows and the partition count, which gets
            // only the model names and no filter data.
            ModelPartitions modelPartitions = getModelPartitions();
            modelPartitions.setPartitionCount(getPartitionCount());
            return modelPartitions;
        }

        private Integer getPartitionCount() throws ODMrDAOException
        {
            GetModelPartitionsCountQuery query = new GetModelPartitionsCountQuery(connManager.getDbVersion(),
                    models);
            // An empty result counts as 0 partitions.
            return (Integer) dao.readItem((Query) query).orElse(0);
        }

        private ModelPartitions getModelPartitions() throws ODMrDAOException
        {
            GetModelPartitionsQuery query = new GetModelPartitionsQuery(connManager.getDbVersion(),
                    models).setFilterData(filterData);
            // An empty result becomes an empty ModelPartitions, so onSuccess still has a row list
            // and column names to read.
            return (ModelPartitions) dao.readItem((Query) query).orElse(new ModelPartitions());
        }

        @Override
        protected void onSuccess(ModelPartitions partitions) throws Exception
        {
            // The title gets the number of rows loaded and then the total count; for example, 12
            // rows shown out of 40 partitions passes 12 and 40 to the message pattern.
            String title = MessageFormat.format(PartitionsLrb.get("PARTITIONS_TABLE_TITLE"),
                    partitions.getRows().size(), partitions.getPartitionCount());

            if (model == null)
            {
                // Freezes the leading identity columns so they stay visible while scrolling:
                // partition name alone for several models, partition ID and name for one.
                partitionsTablePanel.getTable().setFixedColumns(multiModel ? 1 : 2, 150, 150);
                int columnsCount = partitions.getColumnNames().size();
                model = new PartitionsTableModel(partitions.getColumnNames().toArray(new String[columnsCount]),
                        partitions.getRows(), multiModel);
                partitionsTablePanel.setup(model, title, 0, true);
            } else
            {
                partitionsTablePanel.setTitle(title);
                model.setSrcData(partitions.getRows());
            }
            // Re-sorts on the first column after each load, whether the model was just created or
            // refreshed.
            partitionsTablePanel.getTable().setSortColumn(0, true);
            // Refreshes the partition columns offered by the filter/sort panel after each
            // successful load.
            rulesPartitionFilterSortingPanel1.loadPartitionColumns();
        }

        @Override
        protected void onFinally()
        {
            // Re-enables the query button however the load ended.
            rulesPartitionFilterSortingPanel1.getQueryButton().setEnabled(true);
        }
    }


    /**
     * Maps a PartitionVO to table cells. With several models column 0 is the partition name and
     * column k holds partition column k-1. With one model columns 0 and 1 are ID and name and
     * column k holds partition column k-2, so column 3 reads getColumns().get(1).
     */
    private static class PartitionsTableModel extends ODMrTableModel<PartitionVO> {
        private final boolean multiModel;

        private PartitionsTableModel(String[] columnNames, List<PartitionVO> list, boolean multiModel) {
            super(columnNames, list);
            this.multiModel = multiModel;
        }

        @Override
        public Object getValueAt(int row, int columnIndex) {
            PartitionVO vo = srcData.get(row);
            return multiModel ? getMultiModelValue(vo, columnIndex) : getSingleModelValue(vo, columnIndex);
        }

        private Object getMultiModelValue(PartitionVO vo, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return vo.getPartitionName();
                default:
                    return vo.getColumns().get(columnIndex - 1).getValue();
            }
        }

        private Object getSingleModelValue(PartitionVO vo, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return vo.getPartitionID();
                case 1:
                    return vo.getPartitionName();
                default:
                    return vo.getColumns().get(columnIndex - 2).getValue();
            }
        }

        @Override
        public Comparator getColumnSortComparator(int column) {
            // Every column, including ID and name, is sorted with the same comparator for strings
            // that end in a number.
            return StringEndingWithNumberComparator.getComparator();
        }
    }
}
