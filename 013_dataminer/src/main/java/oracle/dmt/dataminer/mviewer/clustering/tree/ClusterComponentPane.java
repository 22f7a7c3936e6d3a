/*
 * Lists, in a one-column table, the component IDs that a clustering model returns for a tree node
 * and the nodes beneath it. The constructor gets the connection folder from the node's IDE
 * context, builds a data access object and a model descriptor, and lays out the table. It then
 * starts a background worker, which runs the database query off the event thread and fills the
 * table model when the query succeeds. The pane and its inner worker share the table, its model,
 * the data access object and the descriptor, so the constructor must create all of them before the
 * worker starts.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SingleColumnTableModel;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clus.em.GetComponentsQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.ide.Context;

public class ClusterComponentPane extends JPanel{
	/**
	 * Index of the table's only column, passed to the table as its sort column.
	 */
	private static final int COMPONENT_ID = 0;
	private ConnectionManager connManager;
	private ClusTreeNode treeNode;
	private SqlDataAccessObject dao;
	private ModelDescriptor modelDesc;
	private SingleColumnTableModel<String> tableModel; 
	
	private JScrollPane scrollPane;
    private DataMinerTable valuesTable;
	
	public ClusterComponentPane(ClusTreeNode treeNode,
			                    String algorithmName) {
		this.treeNode = treeNode;
		Context ctx = treeNode.getModel().getContext();
		ConnectionFolder folder = ConnectionFolder.getConnectionFolder(ctx);
		this.connManager = folder;
		this.dao = new SqlDataAccessObject(connManager);
		// Order matters here. The worker's query reads modelDesc and dao, and the worker's
		// constructor hands valuesTable to its superclass, so all three must exist before
		// loadClusterComponents runs.
		initModelDesc(folder,ctx,algorithmName);
		initComponents();
		initUI();
		loadClusterComponents();
	}
	
	private void initComponents() {
        scrollPane = new javax.swing.JScrollPane();
        valuesTable = new DataMinerTable();	
        // This model of four empty rows only fills the layout; initTable replaces it with
        // tableModel before any data is loaded.
        valuesTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null},
                    {null},
                    {null},
                    {null}
                },
                new String [] {
                    "Component ID"
                }
            ) {
                Class[] types = new Class [] {
                    java.lang.String.class
                };
                boolean[] canEdit = new boolean [] {
                    false
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types [columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit [columnIndex];
                }
            });
        scrollPane.setViewportView(valuesTable);
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
        );
    }
	
	private void initModelDesc(ConnectionFolder connManager, 
			                   Context ctx,
			                   String algorithmName) {
		// The descriptor combines the connection's user account name, the short label of the node
		// in the IDE context and the algorithm name, and the component query uses it.
		modelDesc = new ModelDescriptor(connManager.getUserAccountName(),
				                        ctx.getNode().getShortLabel(),
				                        algorithmName);
	}
	private void initUI() {
		initTable();
	}
	
	private void initTable() {
	    // The column header text comes from the resource bundle, and this is the model the worker
	    // fills on success.
	    tableModel = new SingleColumnTableModel<>(ClusteringTreeEditorLrb.get("COMPONENT_ID_COLUMN"));
	    valuesTable.setModel(tableModel);
	    valuesTable.setSortColumn(COMPONENT_ID, true);
	    valuesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	    valuesTable.setRolloverHighlightingEnabled(false);
	    // Turns on Swing's automatic drag handling for the table rows.
	    valuesTable.setDragEnabled(true);
	}
	
	private void loadClusterComponents() {
       Worker worker = new Worker();
       worker.execute();
	}
	
	/**
	 * Builds the ID list from every node that findAllChildNodes returns and then appends the
	 * node's own ID last. For node 2 with children 4 and 5, the query receives ["4", "5", "2"]. It
	 * runs on the worker thread, and any ODMrDAOException goes up to the worker.
	 */
	private List<String> getClusterComponents() throws ODMrDAOException {
		// Get componentIds
        List<String> componentIds =
            treeNode.findAllChildNodes().stream()
                .map(node -> node.getData().getId().toString())
                .collect(Collectors.toList());
        
        // Add the parent cluster id to the list
        componentIds.add(treeNode.getData().getId().toString());
        
		// The query gets the database version along with the descriptor and the ID list.
		GetComponentsQuery q = 
				new GetComponentsQuery(connManager.getDbVersion(),modelDesc,componentIds);
		// The list returned here becomes the table's rows in onSuccess.
		return dao.readItems(q);
	}
	
	private class Worker extends ODMrSwingWorker<List<String>,Void> {

        private Worker() {
            // Passes this pane, null and the table to ODMrSwingWorker.
            super(ClusterComponentPane.this,null,valuesTable);
        }

        @Override
        public List<String> doInBackground() throws Exception {
            // Runs on the SwingWorker background thread, so the database call does not block the
            // event thread.
            return getClusterComponents();
        }

        @Override
        protected void onSuccess(List<String> data) throws Exception {
            tableModel.setSrcData(data);
            // The empty-table text is set only after a successful load, so it appears when the
            // query returns no rows.
            valuesTable.setNoEntryInstructionText(ClusteringTreeEditorLrb.get("NO_COMPONENTS_FOUND"));
        }

    }
}
