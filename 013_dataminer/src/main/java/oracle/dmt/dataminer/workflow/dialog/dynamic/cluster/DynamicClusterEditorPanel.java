/*
 * Builds the property editor for a dynamic clustering workflow node: a "Cluster" tab with a case
 * ID selector, a cluster count field and a table of apply output columns, plus partition and
 * shared tabs added by the base editor. The node's metadata is deep-copied once in the
 * constructor, and every edit made through the widgets goes into that copy through a
 * ClusterEditorState built over it. The add, edit and remove actions change the state's output
 * column list and then rebuild the table from it. On commit, doWork validates the cluster count
 * and inputs, clears output cluster ids above the count, then records undo properties and
 * validates the node inside one command transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class DynamicClusterEditorPanel extends DynamicEditorPanel<DynamicClusterNode> 
  implements DataConsumerPanel
{

  /**
   * Editing state shared with the apply output dialogs and the base class; it wraps
   * cachedNodeData, not the live node data.
   */
  private ClusterEditorState state;
  /**
   * Deep copy of the node's metadata taken at construction, so edits can be abandoned without
   * touching the node; getOriginalDynamicNodeBaseSettings reads from this copy.
   */
  private DynamicClusterNodeType cachedNodeData;

  /**
   * Cache of dynamic model heuristic rules
   */
  private Map<String, ModelHeuristicRules> modelRules = null;

  /**
   * The order of steps matters: the copy and state must exist before initComponents and initUI
   * read from them, and initComponents must create jMainTabPamel before the partition tab and the
   * later tabs are added to it.
   */
  public DynamicClusterEditorPanel(Context context, DynamicClusterNode _node, 
      Map<String, ModelHeuristicRules> modelRules)
  {

    super(context, _node);

    cachedNodeData = (DynamicClusterNodeType)
            MetaDataHelper.copyMetadataObject(_node.getData());

    this.state = new ClusterEditorState(context, _node, cachedNodeData);

    // Stored before initUI runs, because initUI passes it to createTabs.
    this.modelRules = modelRules;

    initComponents();
    
    createPartitionTab(jMainTabPamel, state);
    
    initRes();
    initUI();    
  }

  /**
   * Creates the widgets and lays out the Cluster tab with GroupLayout; the texts set here are
   * replaced by the resource strings in initUI.
   */
  private void initComponents()
  {
    jMainTabPamel = new JTabbedPane();
    jPredictionTab = new JPanel();
    jLabelCaseId = new JLabel();
    jComboBoxCaseId = new DataMinerCombBox<>();

    jComponentClusters = new ComponentWithTitlebar();
        
    jLabelClusters = new JLabel(); 
    jClusterTextField = new NumberTextField();
    jCaseIdLabel=new JLabel();
    
    jLabelCaseId.setText("Case ID:");

    jLabelClusters.setText("Number of Clusters to Compute:");

    ((NumberTextField)jClusterTextField).setDataType(Integer.class);
    ((NumberTextField)jClusterTextField).setSigned(false); 
    jClusterTextField.setLocale(Locale.getDefault());
    
    jCaseIdLabel.setHorizontalAlignment(SwingConstants.LEFT);
    jCaseIdLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    
    // Horizontally, the case ID row and the cluster count row share one column of labels and
    // inputs, while the titled output table spans the full width underneath.
    GroupLayout jPredictionTabLayout = new GroupLayout(jPredictionTab);
    jPredictionTab.setLayout(jPredictionTabLayout);
    jPredictionTabLayout.setHorizontalGroup(
      jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPredictionTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
          .addComponent(jLabelClusters, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(GroupLayout.Alignment.LEADING, jPredictionTabLayout.createSequentialGroup()
            .addComponent(jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
       .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jClusterTextField, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
          .addComponent(jCaseIdLabel,GroupLayout.PREFERRED_SIZE, 23 ,GroupLayout.PREFERRED_SIZE))
       .addContainerGap(295, Short.MAX_VALUE))
      .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(jPredictionTabLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jComponentClusters, javax.swing.GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)
            .addGap(11, 11, 11)))
            );

    // Vertically, the table starts 80 pixels down so it sits below the case ID and cluster count
    // rows, and grows with the tab height.
    jPredictionTabLayout.setVerticalGroup(
      jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPredictionTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabelCaseId)
            .addComponent(jComboBoxCaseId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
             .addComponent(jCaseIdLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)               
        )
        .addGap(18, 18, 18)
        .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabelClusters)
          .addComponent(jClusterTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(413, Short.MAX_VALUE))
          
      .addGroup(jPredictionTabLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, jPredictionTabLayout.createSequentialGroup()
            .addGap(80, 80, 80)
            .addComponent(jComponentClusters, javax.swing.GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
            .addContainerGap())));

    jMainTabPamel.addTab("Cluster", jPredictionTab);
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jMainTabPamel));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jMainTabPamel));
  }
/* Prediction */    
    private DataMinerTable jPredictionOutputsTable=new DataMinerTable();
    /**
     * One handler instance is kept so setupClusterPredictionOutputTable can remove it before
     * adding it again each time the table is rebuilt.
     */
    private final PredictionOutputsSelectionHandler predictionOutputsSelectionHandler=new PredictionOutputsSelectionHandler();
    private JButton addPredOutputBtn;
    private JButton removePredOutputBtn;
    private JButton editPredOutputBtn;
    protected String getFirstTabTitle()
    {
        return ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_FIRST_TAB_TITLE");
    }
    protected JComboBox getCaseIDCombo()
    {
        return jComboBoxCaseId;
    }

    protected JLabel getCaseIDLabel()
    {
        return jCaseIdLabel;
    }
 
    @Override
    protected DynamicNodeBaseSettingsType getOriginalDynamicNodeBaseSettings()
    {
        return cachedNodeData.getDynamicNodeBaseSettings();
    }
    private MiningAttributes getMiningAttributes(){
        return getOriginalDynamicNodeBaseSettings().getMiningAttributes();
    }
    @Override
    public DynamicNodeEditorState getState()
    {
        return state;
    }
   
    /**
     * Binds the widgets to the state: resource labels and mnemonics, the output table and its add,
     * remove and edit buttons, the live cluster count listener and the case ID choices. It ends by
     * adding the shared tabs and calling the base initUI.
     */
    public void initUI()
    {
        //Case Identifier 
        ResourceUtils.resLabel( jLabelCaseId, jComboBoxCaseId, ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_PANEL_CASE_ID"));
        ResourceUtils.resLabel( jLabelClusters,jClusterTextField, ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_PANEL_NUM_CLUSTER"));
        ///Prediction Ouputs
        JScrollPane predictionScrollPane=new JScrollPane(jPredictionOutputsTable);  
        jComponentClusters.setComponent(predictionScrollPane);
        
        jComponentClusters.setLabel(new JLabel(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
        ControlBar predictionOutputControlBar= new ControlBar();
        addPredOutputBtn=new JButton( OracleIcons.getIcon("add.png"));
        addPredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
        addPredOutputBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                hanldeAddClusterPredictionOutput();
            }
        });
        predictionOutputControlBar.add(addPredOutputBtn);
               
        removePredOutputBtn=new JButton( ClusterEditorState.getRemoveIcon());
        removePredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
        removePredOutputBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                removeSelectedClusterPredictionOutputs();
            }
        });
        predictionOutputControlBar.add(removePredOutputBtn);
        
        editPredOutputBtn=new JButton(ClusterEditorState.getEditIcon());
        editPredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
        editPredOutputBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                hanldeEditClusterPredictionOutput();
            }
        });
        predictionOutputControlBar.add(editPredOutputBtn);
        jComponentClusters.setControlBar(predictionOutputControlBar);
        jPredictionOutputsTable.setFillsViewportHeight(true);
        // Remove and edit start disabled because nothing is selected;
        // PredictionOutputsSelectionHandler enables them later.
        addPredOutputBtn.setEnabled(true);
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);
        jClusterTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            // Runs on every document change, so the state follows each keystroke: typing "12"
            // calls setClusterId(1) and then setClusterId(12), while an empty or unparsable text,
            // such as during a clear, sets the cluster id to null.
            private void setClusterID(){
                String clsrID = jClusterTextField.getText();
                int i=10;
                try{
                    int n=Integer.parseInt(clsrID);
                    state.setClusterId(n);
                }catch(Exception ex){
                    state.setNullClusterId();
                }
            }
            public void insertUpdate(DocumentEvent e)
            {
               setClusterID();
            }

            public void removeUpdate(DocumentEvent e)
            {
                setClusterID();
            }

            public void changedUpdate(DocumentEvent e)
            {
                setClusterID();
            }
        });
        
        
        
        // Case ID choices are the mining attributes whose data type DatabaseMetadataUtils accepts
        // for a dynamic case ID, shown by alias when there is one and by name otherwise, and
        // sorted alphabetically.
        Vector v = new Vector<String>();
        if (!getMiningAttributes().getMiningAttribute().isEmpty())
        {
            for (MiningAttributeType meta : getMiningAttributes().getMiningAttribute())
            {
                if (!DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(meta.getDataType())) continue;
                String ss = meta.getAlias() != null ? meta.getAlias() : meta.getName();
                v.add(ss);
            }
            Collections.sort(v);
        }
        // The none entry is put at index 0 after sorting so it always stays first, and it is also
        // the selection when the state has no case attribute.
        v.insertElementAt(DynamicNodeEditorState._none,0);
        final DefaultComboBoxModel model = new DefaultComboBoxModel(v);
        model.setSelectedItem(state.getSelectedCaseAttribute()!=null ? state.getSelectedCaseAttribute() :
                                DynamicNodeEditorState._none);
        jComboBoxCaseId.setModel(model);
        // Registered after setModel so the initial selection does not fire it; later choices,
        // including the none entry, go to setSelectedCaseAttribute.
        jComboBoxCaseId.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                String caseIdAttr = (String )jComboBoxCaseId.getSelectedItem();
                setSelectedCaseAttribute(caseIdAttr);
            }
        });
        jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer() );
        ((NumberTextField) jClusterTextField).setNumber(state.getClusters());
        
        //initialize the Clusters table
        setupClusterPredictionOutputTable();
            
        // A double click on a selected row opens the same edit dialog as the edit button; the row
        // check skips clicks on empty table space.
        MouseAdapter doubleClickAdapter=new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                if(jPredictionOutputsTable.getSelectedRowInModel()!=-1 && e.getClickCount()==2){
                    hanldeEditClusterPredictionOutput();
                }
            }
        };
        this.jPredictionOutputsTable.addMouseListener(doubleClickAdapter);
        
        createTabs(state, jMainTabPamel,modelRules);
        super.initUI();

    }

    /**
     * Called after each add, edit and remove to reload the table from the state's model, sorted by
     * the FUNCTION column; the listener is removed before being added so repeated calls never
     * register it twice.
     */
    private void setupClusterPredictionOutputTable(){
        jPredictionOutputsTable.setModel( state.getTableModelClusterOutputs());
        jPredictionOutputsTable.setShowGrid(true);
        jPredictionOutputsTable.setSorted(true);
        jPredictionOutputsTable.setSortColumn(ClusterPredictionsTableModel.FUNCTION,true);
        jPredictionOutputsTable.getSelectionModel().removeListSelectionListener(predictionOutputsSelectionHandler);
        jPredictionOutputsTable.getSelectionModel().addListSelectionListener(predictionOutputsSelectionHandler);
  }
    /**
     * Selected rows are mapped to model indices, and their row objects are all collected before
     * any removal, so removing one row cannot shift the indices of the others; with no selection
     * nothing happens.
     */
    private void removeSelectedClusterPredictionOutputs(){
        int[] selRows=jPredictionOutputsTable.getSelectedRowsInModel();
        if(selRows==null || selRows.length==0){return;}
        List v=state.getTableModelClusterOutputs().getDataVector();
        List predColumnsToRemove=new ArrayList();
        for(int i=0;i<selRows.length;i++){
            predColumnsToRemove.add(v.get(selRows[i]));
        }
        state.removePredictionOutputColumnsFromList(predColumnsToRemove);
        setupClusterPredictionOutputTable();
    }
    /**
     * Acts only when exactly one row is selected, which matches when the edit button is enabled.
     */
    private void hanldeEditClusterPredictionOutput(){
        int[] selRows=jPredictionOutputsTable.getSelectedRowsInModel();
        if(selRows==null || selRows.length!=1){return;}
        DynamicApplyOutputColumnType selapplyCulmn=(DynamicApplyOutputColumnType)state.getTableModelClusterOutputs().getDataVector().get(selRows[0]);
        String title = DynamicNodesLrb.get("DYNAMIC_CLUSTER_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
        // The dialog edits a copy, so cancelling leaves the listed column unchanged; on OK the
        // original entry is swapped for the edited copy.
        DynamicApplyOutputColumnType applyOutputColumn= (DynamicApplyOutputColumnType)MetaDataHelper.copyMetadataObject(selapplyCulmn);
        DynamicApplyOutputPanel appPanel = new DynamicApplyOutputPanel(title,getContext(),state,applyOutputColumn,null);
        DialogHelper helper = new DialogHelper(appPanel);
        if( helper.showAsDialog(this) ) {
            applyOutputColumn = appPanel.getApplyOutputColumn();
            state.replacePredictionTarget(selapplyCulmn,applyOutputColumn);  
            setupClusterPredictionOutputTable();
        }               
    }
    /**
     * On OK the new column from the dialog is appended to the state's output list and the table is
     * rebuilt; on cancel nothing changes.
     */
    private void hanldeAddClusterPredictionOutput(){
        String title = DynamicNodesLrb.get("DYNAMIC_CLUSTER_APPLY_OUTPUT_ADD_DIALOG_TITLE");
        DynamicApplyOutputPanel appPanel = new DynamicApplyOutputPanel(title,getContext(),state,null);
        DialogHelper helper = new DialogHelper(appPanel);
        if( helper.showAsDialog(this) ) {
            DynamicApplyOutputColumnType applyOutputColumn = appPanel.getApplyOutputColumn();
            state.addApplyOutputColumn(applyOutputColumn);
            setupClusterPredictionOutputTable();
        }        
    }

    // Clears cluster ids of output columns that exceed the number of clusters
    private void adjustOutputColumnsWithMaxClusterNumber() {
        int nClustersSpecified = state.getClusters();
        for (DynamicApplyOutputColumnType col : getOriginalDynamicNodeBaseSettings().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            if(null != col.getClusterProbability()) {
                String clusterID = col.getClusterProbability().getColumn().getClusterId();
                if(clusterID != null && Integer.parseInt(clusterID) > nClustersSpecified) {
                    col.getClusterProbability().getColumn().setClusterId(null);
                }
            }
            else if (null != col.getClusterDistance()) {
                String clusterID = col.getClusterDistance().getColumn().getClusterId();
                if(clusterID != null && Integer.parseInt(clusterID) > nClustersSpecified) {
                    col.getClusterDistance().getColumn().setClusterId(null);
                }
            }
            else if (null != col.getClusterDetails()) {
                String clusterID = col.getClusterDetails().getColumn().getClusterId();
                if(clusterID != null && Integer.parseInt(clusterID) > nClustersSpecified) {
                    col.getClusterDetails().getColumn().setClusterId(null);
                }
            }
        }
    }

        /**
         * Returns false, leaving the editor open, when the count is missing or not positive, when
         * there are no input attributes, or when recording the change fails; returns true once the
         * properties are recorded and the node is validated.
         */
        public boolean doWork()
        {
            // The number is read again from the field rather than from the state, because the
            // document listener may have left a null cluster id in the state.
            final Number clusters = ((NumberTextField) jClusterTextField).getNumber();
            if (clusters == null || clusters.intValue()<=0) {
                    MessageDialog.error(Ide.getMainWindow(),ClusterPredictionLrb.get("FEATURE_NODE_PROPERTIES_DIALOG_NUUM_CLUSTER"), 
                                              ClusterPredictionLrb.get("CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"), 
                                              null);
                return false;  
            }
            if( isInputAttributesListEmpty())
            {
                MessageDialog.error(Ide.getMainWindow(),DynamicNodesLrb.get("EDITOR_PANEL_ERROR_NO_INPUTS"),
                                          ClusterPredictionLrb.get("CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),null);
                return false;
            }
            // The count is written to the state and the output ids are trimmed before the
            // transaction starts, so the copies taken below already hold the trimmed values.
            state.setClusterId(clusters.intValue());
            adjustOutputColumnsWithMaxClusterNumber();
            // beginTrans groups the property changes below into one command named by the resource
            // string; endTrans in the finally block closes it on both success and failure.
            CommandProcessor.getInstance().beginTrans( ClusterPredictionLrb.get("CLUSTER_NODE_PROPERTIES_TRANSACTION_NAME"));
            try
            {
                Map<String,Object> oldValues = new HashMap<String,Object>();
                // Copies of the edited base settings and cluster id are stored under their type
                // names, so later changes to the cached copy do not alter what the property holds.
                oldValues.put( "DynamicNodeBaseSettingsType",(DynamicNodeBaseSettingsType) MetaDataHelper.copyMetadataObject(getOriginalDynamicNodeBaseSettings()));
                oldValues.put(ClusterIdType.class.getSimpleName(),(ClusterIdType)MetaDataHelper.copyMetadataObject(cachedNodeData.getClusterId()));
                
                List<Property> propList = new ArrayList<Property>();
                propList.add( new Property("CLUSTER_NODE_INPUT_COLUMNS",null,oldValues,null,null));
                // A second property marks the node's SQL expression for regeneration alongside the
                // input column change.
                propList.add( new Property("SQL_EXPRESSION",null, "SQL_EXPRESSION_GENERATE", null,null));
                
                DynamicClusterNode node = getData();
                OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)node.getUndoFilter();

                // The undo filter receives both properties for this node and context before the
                // node is validated.
                undoFilter.prepareUndoPropertyList( node, _context, propList);
                
                node.validateSimple(true);
            }
            catch (Exception ex)
            {
                // Any failure in recording or validating shows the exception in a dialog and keeps
                // the editor open.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),ex,ClusterPredictionLrb.get("CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_TITLE"),
                                                    ClusterPredictionLrb.get("CLUSTER_NODE_PROPERTIES_DIALOG_FAILURE_MSG"), null);
                return false;
            }
            finally
            {
                CommandProcessor.getInstance().endTrans();
            }
            return true;
    }
    /**
     * Keeps the buttons in line with the selection: remove needs at least one selected row and
     * edit needs exactly one, the same condition hanldeEditClusterPredictionOutput checks.
     */
    class PredictionOutputsSelectionHandler implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e){
            int[] selRows=jPredictionOutputsTable.getSelectedRowsInModel();
            removePredOutputBtn.setEnabled(selRows!=null && selRows.length>0);
            editPredOutputBtn.setEnabled(selRows!=null && selRows.length==1);
        }
    }
  /**
   * Shown beside the case ID row in the layout and exposed to the base class through
   * getCaseIDLabel.
   */
  private JLabel jCaseIdLabel;
  /**
   * Declared as JTextField but created as a NumberTextField, and cast back to it wherever a number
   * is read or set.
   */
  private JTextField jClusterTextField;
  private JComboBox<String> jComboBoxCaseId;
  /**
   * Titled wrapper holding the output table's scroll pane and the add, remove and edit control
   * bar.
   */
  private ComponentWithTitlebar<JComponent> jComponentClusters;
  private JLabel jLabelCaseId;
  private JLabel jLabelClusters;
  private JTabbedPane jMainTabPamel;
  private JPanel jPredictionTab;
  
}
