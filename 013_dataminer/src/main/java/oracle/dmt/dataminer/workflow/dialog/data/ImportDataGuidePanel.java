/*
 * Lets the user pick a JSON column that already has a prepared data guide, taken from CreateTable
 * and DataSource nodes. The user can look in the current workflow or in every workflow on the
 * connection. The constructor builds the layout and then starts the LoadUI worker, which loads the
 * current workflow's guides and fills the table. After that, the combo box switches between that
 * map and an all-workflows map that LoadComboUI loads once and caches. On OK, doWork resolves the
 * selected row to a data guide table name and column name, which the caller reads through the two
 * getters. Both workers share the _ex and _success fields, and the loading flag keeps the combo
 * box inert until the first load succeeds.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.generated.server.OdmrNodeReference;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.workflow.dialog.data.ImportDataGuideTableModel.ImportDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class ImportDataGuidePanel extends DialogDisplayer<AbstractDataNode> {     
     private static final Logger theLogger = Logger.getLogger(ImportDataGuidePanel.class.getName());
     
     /**
      * Node type keys passed to the server queries in loadNodesFromServer, one query for each
      * type.
      */
     private static final String CREATE_TABLE_NODE = "CreateTable";
     private static final String DATA_SOURCE_NODE = "DataSource";
    
     private static final String CURRENT_WORKFLOW = DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_COMBO_CURRENT_WORKFLOW");
     private static final String ALL_WORKFLOWS = DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_COMBO_ALL_WORKFLOWS");
     
     /**
      * Written by a worker's doInBackground and read in its done; both workers share them, so each
      * worker sets them before done runs.
      */
     private Exception _ex = null;
     private boolean _success = false;
     /**
      * Set to true in initUI and cleared only when LoadUI succeeds, so combo changes are ignored
      * until the current-workflow table exists; after a failed first load it stays true.
      */
     private boolean loading = false;
     
     /** List of all workflows of the connection's projects. */
     private List<Workflow> allWorkflows = new ArrayList<Workflow>();
     /** Map of all available JSON entities which have prepared data guides. */
     private Map<ImportDataHelper, List<JSONColumnsType.Attribute>> allAvailableDataGuides;
     /** Map of all available JSON entities which have prepared data guides in the current workflow. */
     private Map<ImportDataHelper, List<JSONColumnsType.Attribute>> workFlowAvailableGuides;
     
     /**
      * Set only by doWork when a matching attribute is found; otherwise both stay null.
      */
     private String dataGuideTableName;
     private String dataGuideColumnName;
    
     private DataMinerTablePanel dataMinerTablePanel1;
 
     private JLabel jLblShow;
     private JComboBox<String> jcmbSelectWorkflow;

     /**
      * initComponents must run first, because initUI and initRes use the components it creates.
      */
     public ImportDataGuidePanel(Context context, AbstractDataNode node) {
         super(context, node);
        
         initComponents();
         initUI();
         initRes();
     }  
    
     private void initComponents() {
         jLblShow = new JLabel();
         jcmbSelectWorkflow = new JComboBox<>();
         dataMinerTablePanel1 = new DataMinerTablePanel();

         // *** Component initialization ***
        
         jLblShow.setText("Show:");

         // *** Layout ***
        
         GroupLayout layout = new GroupLayout(this);
         this.setLayout(layout);
         layout.setHorizontalGroup(
             layout.createParallelGroup(Alignment.LEADING)
             .addGroup(layout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(layout.createParallelGroup(Alignment.LEADING)
                     .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 653, Short.MAX_VALUE)
                     .addGroup(layout.createSequentialGroup()
                         .addComponent(jLblShow, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                         .addPreferredGap(ComponentPlacement.RELATED)
                         .addComponent(jcmbSelectWorkflow, GroupLayout.PREFERRED_SIZE, 221, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
         layout.setVerticalGroup(
             layout.createParallelGroup(Alignment.LEADING)
             .addGroup(layout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                     .addComponent(jLblShow)
                     .addComponent(jcmbSelectWorkflow, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(ComponentPlacement.UNRELATED)
                 .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
                 .addContainerGap())
         );
     }
    
     @Override
     public void initRes() {
         jLblShow.setText( DataDialogsLrb.get("IMPORT_DATAGUIDE_SHOW_WORKFLOWS"));
         
         // Ties the label to the combo box, so the label's mnemonic and accessible name refer to
         // it.
         jLblShow.setLabelFor(jcmbSelectWorkflow);
     }
  
     @Override
     public void initUI() {
         loading = true;
         
         jcmbSelectWorkflow.setModel(new DefaultComboBoxModel<String>(new String[] { CURRENT_WORKFLOW, ALL_WORKFLOWS}));        
         jcmbSelectWorkflow.setSelectedIndex(0);
         // Shows a one-row placeholder message while LoadUI runs in the background.
         setupMessagTable(ImportDataGuideTableModel.LOADING_WORKFLOW);
         LoadUI loadui = new LoadUI();
         loadui.execute();       
         
         // The listener is added after setSelectedIndex(0), so the initial selection does not
         // trigger a reload.
         jcmbSelectWorkflow.addActionListener(new ActionListener() {
                 @Override
                 public void actionPerformed(ActionEvent e) {
                     if (loading) {
                         return;
                     }
                     // "Current workflow" reuses the map that LoadUI built. "All workflows" loads
                     // its map on the first selection only and reuses the cached map after that.
                     if (jcmbSelectWorkflow.getSelectedItem().equals(CURRENT_WORKFLOW)) {
                         // setup table for current workflow
                         ImportDataGuideTableModel tableModel = new ImportDataGuideTableModel(workFlowAvailableGuides);
                         setupTable(tableModel);
                     } else {
                         // get all workflows guides and setup a table.                   
                         if (allAvailableDataGuides == null) {
                             // Shows a message while loading; LoadComboUI.done replaces it with
                             // the table, or with the error text.
                             setupMessagTable(ImportDataGuideTableModel.LOADING_WORKFLOWS);
                             LoadComboUI loadComboUI = new LoadComboUI();
                             loadComboUI.execute();
                         } else {
                             ImportDataGuideTableModel tableModel = new ImportDataGuideTableModelEx(allAvailableDataGuides);
                             setupTable(tableModel);
                         }                       
                     }
                 }
            });
     }
    
     /**
      * Reapplies the grid, selection and sorting settings every time a data model is installed,
      * because setupMessagTable turns the grid lines off.
      */
     private void setupTable(ImportDataGuideTableModel tableModel) {
         dataMinerTablePanel1.getTable().setFillsViewportHeight( true);               //fill the height of the table
         dataMinerTablePanel1.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
         dataMinerTablePanel1.getTable().setShowGrid( true);
         dataMinerTablePanel1.getTable().setShowHorizontalLines( true);
         dataMinerTablePanel1.getTable().setShowVerticalLines( true);            
         dataMinerTablePanel1.getTable().setFixedColumns(0);                            // disable frozen left columns
         dataMinerTablePanel1.getTable().setModel(tableModel);
         dataMinerTablePanel1.getTable().setSorted( true);
         dataMinerTablePanel1.getTable().setColumnSelectorAvailable( true);
         dataMinerTablePanel1.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);                          //auto resize
     }
    
     /**
      * Swaps in a single-column, single-row model holding msg, with grid lines hidden, so the
      * table reads as a status message rather than data.
      */
     private void setupMessagTable(String msg) {
         ((DefaultTableModel)dataMinerTablePanel1.getTable().getModel()).setRowCount(1);
         dataMinerTablePanel1.getTable().setFillsViewportHeight( true);               //fill the height of the table
         dataMinerTablePanel1.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);                      //auto resize
         dataMinerTablePanel1.getTable().setShowHorizontalLines( false);
         dataMinerTablePanel1.getTable().setShowGrid( false);
         dataMinerTablePanel1.getTable().setModel(new ImportDataGuideTableModel(msg));
     }
    
     @Override
     public boolean doWork() {
         // -1 means no row is selected, and the user gets an error instead of a result.
         int selectedRow = dataMinerTablePanel1.getTable().getSelectedRowInModel();

         if(selectedRow == -1) {
             MessageDialog.error(Ide.getMainWindow(), DataDialogsLrb.get("IMPORT_DATAGUIDE_TABLE_NO_SELECTION_ERROR"), DataDialogsLrb
                    .get("IMPORT_DATAGUIDE_LOADING_FAILURE_TITLE"), null);
             return false;
         }
        
         ImportDataGuideTableModel model = (ImportDataGuideTableModel)dataMinerTablePanel1.getTable().getModel();
         ImportDataGuideTableModel.RowData rowData = model.getDataGuideInfo( selectedRow);
        
         // A message row carries no node data, so selecting it leaves both names unset but still
         // returns true.
         DataNodeType nodeType = rowData.getNodeData();
         if (nodeType != null) {
             String targetJSONColumn = rowData.getJsonColumnName();
             JSONColumnsType jsonColumnsType = JSONHelper.getJSONColumnsType( nodeType);
             // Finds the attribute by name among the node's JSON columns; the first match wins,
             // and its data guide table becomes the result.
             for (JSONColumnsType.Attribute attribute : jsonColumnsType.getAttribute()) {
                 if (attribute.getName().equals(targetJSONColumn)) {
                     dataGuideTableName = attribute.getDataGuideInfo().getSystem().getDataGuideTable();
                     dataGuideColumnName = targetJSONColumn;
                     break;
                 }
             }
         }
        
         return true;
     }
 
     public String getDataGuideTableName() {
         return dataGuideTableName;
     }
    
     public String getDataGuideColumnName() {
         return dataGuideColumnName;
     }
    
     /**
      * Gathers the DataSource nodes and then the CreateTable nodes of one workflow, wraps each in
      * a helper and lets findGuides keep only those with data guides.
      */
     private Map<ImportDataHelper, List<JSONColumnsType.Attribute>> getWorkflowAvailableDataGuides(Workflow wf) {
         Map<ImportDataHelper, List<JSONColumnsType.Attribute>> map = null;

         List<ImportDataHelper> nodes = new ArrayList<ImportDataHelper>();
         List<DataNodeType> allNodes = new ArrayList<DataNodeType>();
        
         WorkflowProcess.Nodes flowNodes = wf.getWorkflowProcess().getNodes();
         List<? extends DataNodeType> jsonNodes = flowNodes.getCreateTable();
         List<? extends DataNodeType> dataNodes = flowNodes.getDataSource();
        
         if (dataNodes != null && !dataNodes.isEmpty()) {
             allNodes.addAll(dataNodes);
         }
         if (jsonNodes != null && !jsonNodes.isEmpty()){
             allNodes.addAll(jsonNodes);
         }
         for (DataNodeType node : allNodes) {
             // Project name is null here because every node comes from the single given workflow.
             nodes.add(new ImportDataHelper(node, null, wf.getName()));
         }      
         map = this.findGuides(nodes);
         return map;
     }
    
     /**
      * Reads nodes from the server for the whole connection; failures are logged and rethrown so
      * LoadComboUI can record them in _ex.
      */
     private Map<ImportDataHelper, List<JSONColumnsType.Attribute>> getAllAvailableDataGuides() throws Exception {
         Map<ImportDataHelper, List<JSONColumnsType.Attribute>> map = null;

         try {          
             ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(getContext());
             List<ImportDataHelper> nodes = loadNodesFromServer(connFolder);
             map = this.findGuides(nodes);
         } catch (Exception ex) {
             theLogger.log(Level.SEVERE, ex.getMessage(), ex);
             throw ex;
         }
        
         return map;
     }
    
     /**
      * Maps each node to its attributes whose data guide info has a system part with a non-null
      * table. Nodes with no such attribute get no entry. For example, a node with attributes A
      * (table set) and B (no guide info) yields node→[A]. Keys are helper instances, so two
      * helpers for the same node stay separate.
      */
     private Map<ImportDataHelper, List<JSONColumnsType.Attribute>> findGuides(List<ImportDataHelper> nodes) {
         Map<ImportDataHelper, List<JSONColumnsType.Attribute>> map = new HashMap<ImportDataHelper, List<JSONColumnsType.Attribute>>();
        
         if (nodes != null && !nodes.isEmpty()) {
             for (ImportDataHelper node : nodes) {
                 JSONColumnsType jsonColumnsType = JSONHelper.getJSONColumnsType( node.nodeType);
                 if (jsonColumnsType != null) {
                     List<JSONColumnsType.Attribute> allAttributes = jsonColumnsType.getAttribute();
                     if (!allAttributes.isEmpty()) {
                         for (JSONColumnsType.Attribute attribute : allAttributes) {
                             if (null != attribute.getDataGuideInfo() && null != attribute.getDataGuideInfo().getSystem() && attribute.getDataGuideInfo().getSystem().getDataGuideTable()!=null) {
                                 List<JSONColumnsType.Attribute> attributes = map.get( node);
                                 if (attributes == null) {
                                     attributes = new ArrayList<JSONColumnsType.Attribute>();
                                     map.put( node, attributes);
                                 }
                                 attributes.add( attribute);
                             }
                         }
                     }
                 }
             }
         }
         return map;
     }

     /**
      * Fetches node references for each node type, taking element 0 of each result. It then loads
      * each node's content by its project, workflow and node ids, converted to BigDecimal. Content
      * that is not a DataNodeType is skipped, and CreateTable entries come before DataSource
      * entries in the returned list.
      */
     public static List<ImportDataHelper> loadNodesFromServer(ConnectionManager connManager) throws Exception {
         List<ImportDataHelper> nodesList = new ArrayList<ImportDataHelper>();
        
         OdmrNodeReference[] refArrCreateTable = null;
         OdmrNodeReference[] refArrDataSource = null;
        
         refArrCreateTable = Workflow.getWorkflowNodesReferences(connManager, CREATE_TABLE_NODE)[0].getArray();        
        
         refArrDataSource = Workflow.getWorkflowNodesReferences(connManager, DATA_SOURCE_NODE)[0].getArray();
        
         if(refArrCreateTable != null && refArrCreateTable.length > 0) {
             for(int i = 0; i < refArrCreateTable.length; i++) {
                 Object nodeData = Workflow.getWorkflowNodeContent(connManager, CREATE_TABLE_NODE,
                                                        BigDecimal.valueOf(refArrCreateTable[i].getProjectId().longValue()),
                                                        BigDecimal.valueOf(refArrCreateTable[i].getWorkflowId().longValue()),
                                                        BigDecimal.valueOf(refArrCreateTable[i].getNodeId().longValue()));
                 if(nodeData instanceof DataNodeType) {
                     ImportDataHelper newEntry = new ImportDataHelper((DataNodeType)nodeData, refArrCreateTable[i].getProjectName(), refArrCreateTable[i].getWorkflowName());
                     nodesList.add( newEntry);
                 }
             }
         }

         if(refArrDataSource != null && refArrDataSource.length > 0) {
             for(int i = 0; i < refArrDataSource.length; i++) {
                 Object nodeData = Workflow.getWorkflowNodeContent(connManager, DATA_SOURCE_NODE,
                                                          BigDecimal.valueOf(refArrDataSource[i].getProjectId().longValue()),
                                                          BigDecimal.valueOf(refArrDataSource[i].getWorkflowId().longValue()),
                                                          BigDecimal.valueOf(refArrDataSource[i].getNodeId().longValue()));
                 if(nodeData instanceof DataNodeType) {
                     ImportDataHelper newEntry = new ImportDataHelper((DataNodeType)nodeData, refArrDataSource[i].getProjectName(), refArrDataSource[i].getWorkflowName());
                     nodesList.add( newEntry);
                 }
             }
         }
         return nodesList;
     }

     /**
      * Loads the current workflow's data guides off the event thread; done then builds the first
      * real table.
      */
     class LoadUI extends SwingWorker<Boolean, Void> {
         public LoadUI() {
             super();
         }
  
         @Override
         protected Boolean doInBackground() throws Exception {
            
             try {
                 ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(getContext());
                 Set<WorkflowProject> wfProjects = WorkflowProject.getProjects ( connFolder);
                
                 // collect the workflows of every project, skipping consecutive duplicate project ids
                 int prevProjId = -1;
                 for(WorkflowProject project : wfProjects) {
                     if(prevProjId == project.getId().intValue()) {
                         continue;
                     }
                     prevProjId = project.getId().intValue();
                     List<Workflow> wfOfProject = Workflow.getWorkflows ( connFolder, project.getId());
                     if ( null != wfOfProject && !wfOfProject.isEmpty()) {
                        allWorkflows.addAll ( wfOfProject);
                     }
                 } // wfProjects loop
              
                 // Requires the context node to be a WorkflowNode whose repository data is a
                 // Workflow; a failed cast lands in the catch and is reported through _ex.
                 Workflow currentWF = (( Workflow) (( WorkflowNode)getContext().getNode()).getRepositoryData());
                
                 workFlowAvailableGuides = getWorkflowAvailableDataGuides(currentWF);
                _success = true;
             } catch (Exception ex) {
                 _ex = ex;
                 _success = false;
             }
             // Always returns true; success or failure is passed to done through _success and _ex.
             return true;
         }
        
         @Override
         protected void done() {
             if ( _success && null == _ex) {

                 ImportDataGuideTableModel tableModel = new ImportDataGuideTableModel(workFlowAvailableGuides);
                 setupTable(tableModel);
                
                 //fine tune the currently viewable columns of the table.
                 TableColumnModel columns = dataMinerTablePanel1.getTable().getFullColumnModel();
                 // Narrows the node and type columns once the table model is installed.
                 columns.getColumn(tableModel.getColumnNodeIdx()).setPreferredWidth(60);
                 columns.getColumn(tableModel.getColumnTypeIdx()).setPreferredWidth(40);
                
                 dataMinerTablePanel1.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                         @Override
                         public void valueChanged(ListSelectionEvent e) {                           
                         }
                        
                     });
                 // Only now does the combo box start reacting to selection changes.
                 loading = false;
             } else {
                 if( _ex != null) {
                     // The table shows the exception text only when there is one; the exception
                     // dialog is shown in either case.
                     setupMessagTable(_ex.getMessage() );
                 }
                 ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),  _ex, DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_FAILURE_TITLE"),
                                                         DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_FAILURE_MESSAGE"), null);
             }
         }        
     }
    
     /**
      * Loads data guides from every workflow on the connection in the background, filling the
      * allAvailableDataGuides cache.
      */
     class LoadComboUI extends SwingWorker<Boolean, Void> {
         public LoadComboUI() {
             super();
         }
  
         @Override
         protected Boolean doInBackground() throws Exception {
             // Locks on the panel and checks for null again, so if the user toggles the combo box
             // quickly, the second worker finds the map already loaded and skips the server round
             // trip.
             synchronized (ImportDataGuidePanel.this) {
                 if (allAvailableDataGuides == null) {
                     try {
                         allAvailableDataGuides = getAllAvailableDataGuides();                  
                         _success = true;
                         _ex = null;
                     } catch (Exception ex) {
                          _ex = ex;
                          _success = false;
                     }
                 }
             }
             return true;
         }
        
         @Override
         protected void done() {
             // If the user has switched back to the current workflow meanwhile, the loaded map
             // stays cached but the table is left alone.
             if (!ALL_WORKFLOWS.equals(jcmbSelectWorkflow.getSelectedItem())) {
                 return;
             }
             if ( _success && null == _ex) {
                 ImportDataGuideTableModel tableModel = new ImportDataGuideTableModelEx(allAvailableDataGuides);
                 setupTable(tableModel);
             } else {
                 if(_ex != null) {
                      setupMessagTable(_ex.getMessage() );
                 }
                 ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),  _ex, DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_FAILURE_TITLE"),
                                                         DataDialogsLrb.get("IMPORT_DATAGUIDE_LOADING_FAILURE_MESSAGE"), null);
                 // After a failure the cache is still null, so selecting "All workflows" again
                 // starts a fresh load.
                 _ex = null;
             }
         }        
     }    

     @Override
     protected String getDialogTitle() {
         return DataDialogsLrb.get("IMPORT_DATAGUIDE_DIALOG_TITLE");
     }

     @Override
     protected String getHelpTopic() {
         return "data_source_import_data_guide";
     }
    
     @Override
     protected void customizeDialogProperties(JEWTDialog dialog) {
         super.customizeDialogProperties(dialog);
            
         dialog.setMinimumSize(new Dimension(600, 400));
     }
 }
