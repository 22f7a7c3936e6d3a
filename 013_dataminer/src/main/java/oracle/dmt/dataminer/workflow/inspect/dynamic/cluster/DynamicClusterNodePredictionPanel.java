/*
 * A Swing inspector panel for a dynamic clustering node that edits three things: the case ID
 * column, the number of clusters, and the list of apply output columns shown in a sortable table.
 * The constructor builds the widgets, lays them out and binds them to the node taken from the
 * property model. updateUI later rebinds the same widgets to a different model without adding
 * listeners again. No edit changes the node data directly: each one builds a Property list with a
 * ComplexProperty carrying new and old values and passes it to _model.setValueAt with an editor
 * hint. The shared state is _model, _targetNode, the inherited _jPredictionOutputsTable and the
 * three toolbar buttons.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterPredictionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.cluster.ClusterPredictionsTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorState;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicLrb;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePredictionPanel;
import oracle.dmt.dataminer.workflow.model.DynamicClusterNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class DynamicClusterNodePredictionPanel extends DynamicNodePredictionPanel
{
    /**
     * The order of these calls matters: initUI uses jComponentClusters, jComboBoxCaseId and
     * jClusterTextField, and initComponents is where they are created.
     */
    public DynamicClusterNodePredictionPanel(PropertyModel model)
    {
        super(model);
        initComponents();
        initRes();
        initUI(model);
       
    }       

    /**
     * Creates the widgets and lays them out with GroupLayout. The placeholder combo items and the
     * English cluster label are replaced later, in buildCaseIDCombo and at the end of initUI.
     */
    private void initComponents()
    {                
        jLabelCaseId = new JLabel();
        jComboBoxCaseId = new DataMinerCombBox();
        jLabelClusters = new JLabel();
        jClusterTextField = new NumberTextField();
        jComponentClusters = new ComponentWithTitlebar();

        jLabelCaseId.setText("Case ID:");

        // Placeholder items only; buildCaseIDCombo installs a new model built from the node's
        // mining attributes.
        jComboBoxCaseId.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabelClusters.setText("Number of Clusters to Compute:");
        
        ((NumberTextField)jClusterTextField).setDataType(Integer.class);
        ((NumberTextField)jClusterTextField).setSigned(false);
        jClusterTextField.setLocale(Locale.getDefault());
        
        // Pressing Enter fires this action and commits the typed count. The key listener added in
        // initUI also reacts to Enter through the verifier, and setClusterNumber's equality check
        // turns a repeated commit of an unchanged value into a no-op.
        jClusterTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jClusterTextFieldActionPerformed(evt);
            }
        });

        // Horizontally, the titled outputs section spans the full width, above two rows: the case
        // ID label (60 px) beside its combo (121 px), and the cluster label beside a 59 px number
        // field. Vertically those two rows come first and the outputs section takes the remaining
        // height, with a preferred height of 266.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jComponentClusters, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabelCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(12, 12, 12)
                            .addComponent(jComboBoxCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabelClusters, javax.swing.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jClusterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(250, Short.MAX_VALUE)))));
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelCaseId)
                    .addComponent(jComboBoxCaseId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jClusterTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelClusters))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComponentClusters, javax.swing.GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE))
        );
    }                          

    /**
     * Commits only when the field yields a number; when it yields null, nothing is committed here
     * and the input verifier shows the error instead.
     */
    private void jClusterTextFieldActionPerformed(ActionEvent evt)
    {                                                  
        Number number = ((NumberTextField)jClusterTextField).getNumber();
        if(number != null)
            setClusterNumber(number.intValue());    
    }                                                 
    /**
     * Gives DynamicNodePredictionPanel access to this panel's case ID combo.
     */
    @Override
    protected JComboBox getComboCaseID() {
        return jComboBoxCaseId;
    }

    /**
     * Gives DynamicNodePredictionPanel access to this panel's case ID label.
     */
    @Override
    protected JLabel getLabelCaseID() {
       return  jLabelCaseId;
    }

     // Variables declaration - do not modify                     
    private JComboBox jComboBoxCaseId;    
    /**
     * Declared as JTextField but assigned a NumberTextField in initComponents, which is why the
     * casts to NumberTextField throughout the class succeed.
     */
    private JTextField jClusterTextField;
    private JLabel jLabelCaseId;
    /**
     * Holds the scroll pane around the outputs table plus the add, remove and edit control bar,
     * both installed by initUI.
     */
    private ComponentWithTitlebar<JComponent> jComponentClusters;
    private JLabel jLabelClusters;
    // End of variables declaration    
  

    public void updateUI(PropertyModel model) {
        // Models of any other type are ignored, so the panel keeps showing its previous node.
        if(false == model instanceof WorkflowDynamicClusterNodePropertyProxyModel)
            return;
        // Rebinds to the new model and node before anything reads settings, because
        // getDynamicNodeBaseSettingsType reads from _targetNode.
        _model = (WorkflowDynamicClusterNodePropertyProxyModel) model;
        _targetNode = (DynamicClusterNode) getTargetNode(_model);
        createNameGenerator();
        DynamicClusterNodeType  targetNodeType = (DynamicClusterNodeType) _targetNode.getData();
        DynamicNodeBaseSettingsType settings = getDynamicNodeBaseSettingsType();
        boolean writable = isWritable();
        addPredOutputBtn.setEnabled(writable);
        // Remove and edit start disabled; they depend on a table selection, which the selection
        // handler tracks.
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);
        
        buildCaseIDCombo(targetNodeType);
        
        // The cluster count is stored as the name of the ClusterIdType column. When none is
        // stored, a temporary default of 10 is shown but not written to the node; for example, a
        // stored name "5" makes the field show 5.
        ClusterIdType cluster = targetNodeType.getClusterId();
        if(null == cluster)
        {
            cluster = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(String.valueOf(10));
            cluster.setColumn(column);
        }
        
        ((NumberTextField)jClusterTextField).setNumber(Integer.parseInt(cluster.getColumn().getName()));
        // Installs a fresh table model built from the new node's apply output columns.
        setupClusterPredictionOutputTable(settings);          
        jComboBoxCaseId.setEnabled(writable);
        jClusterTextField.setEnabled(writable);
        _jPredictionOutputsTable.setEnabled(writable);       
       
    }
    
    /**
     * Fills the case ID combo with the node's mining attributes that can serve as a dynamic case
     * ID, minus any that are plain partition columns, and selects the current case ID.
     */
    private void buildCaseIDCombo(DynamicClusterNodeType node )
    {
        // Only partition expressions without an SQL expression name a real column, so only those
        // are collected for exclusion.
        Map<String, AttributeType> partitionCases = new HashMap<String, AttributeType>();

        // Generate the list for available case ids first. It is needed to filter out
        // partition columns from the list.
        for (PartitionExpressionType pinfo : node.getDynamicNodeBaseSettings().getPartitionExpressions().getPartitionExpression()) {
            if(null == pinfo.getSQLExpression())
            {
                AttributeType attr = pinfo.getPartitionAttribute();
                partitionCases.put(attr.getName(), attr);
            }
        }
           
        // The list starts with the none entry, but the sort below also includes it, so its final
        // position follows normal ordering.
        Vector vcb = new Vector();
        vcb.add(PredictionEditorState._none);         
        DynamicNodeBaseSettingsType settings = node.getDynamicNodeBaseSettings();
        
          
        if(!settings.getMiningAttributes().getMiningAttribute().isEmpty())
        {
            for (MiningAttributeType mining : settings.getMiningAttributes().getMiningAttribute()) 
            {
                // Attributes whose data type DatabaseMetadataUtils rejects for a dynamic case ID
                // are skipped.
                if(!DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(mining.getDataType()))
                    continue;
                // An alias, when present, replaces the column name both in the list and in the
                // partition check. Example: with partition column REGION and mining attributes
                // AGE, REGION and CUST_ID aliased CID, the list becomes none, AGE and CID after
                // sorting.
                String miningName = (mining.getAlias() != null) ? mining.getAlias() : mining.getName();
                if(null == partitionCases.get(miningName))
                    vcb.add(miningName);  
            }
            Collections.sort(vcb);
        }   
        
                       
        DefaultComboBoxModel dcbm = new DefaultComboBoxModel(vcb);
        
        // Only the first case attribute counts; with no case attributes the none entry is
        // selected.
        String sCaseId = null;
        List< AttributeType > cases = settings.getCaseAttributes().getAttribute();
        if(!cases.isEmpty())
        {
            AttributeType caseItem = cases.get(0);
           
            sCaseId = caseItem.getName(); 
        }
              
        dcbm.setSelectedItem(sCaseId != null ? sCaseId : PredictionEditorState._none);

        jComboBoxCaseId.setModel(dcbm);
        jComboBoxCaseId.setRenderer(new ToolTipComboBoxRenderer());
               
    }
    
    /**
     * One-time setup: builds the outputs section and its toolbar, fills the combo and the count
     * field, and registers every listener. updateUI repeats only the data-refresh part of this
     * work.
     */
    public void initUI(PropertyModel model)
    {      
        _model = (WorkflowDynamicClusterNodePropertyProxyModel) model;
        _targetNode = (DynamicClusterNode) getTargetNode(_model);
        createNameGenerator();
        DynamicClusterNodeType targetNodeType = (DynamicClusterNodeType ) _targetNode.getData();        

        DynamicNodeBaseSettingsType settings = getDynamicNodeBaseSettingsType();
    
        JScrollPane scrTable = new JScrollPane(_jPredictionOutputsTable);

        jComponentClusters.setComponent(scrTable);
        jComponentClusters.setLabel(new JLabel(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
        
        ControlBar cb = new ControlBar();

        // Each toolbar button delegates to a handler; the remove handler,
        // removeSelectedPredictionOutputs, is inherited.
        addPredOutputBtn =new JButton(OracleIcons.getIcon("add.png"));
        addPredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
        addPredOutputBtn.addActionListener( new ActionListener()
        {
          public void actionPerformed(ActionEvent e) {
            hanldeAddClusterPredictionOutput();
          }
        });
        cb.add(addPredOutputBtn);

        removePredOutputBtn = new JButton(OracleIcons.getIcon("delete.png"));
        removePredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
        removePredOutputBtn.addActionListener( new ActionListener()
        {
          public void actionPerformed(ActionEvent e) {
            removeSelectedPredictionOutputs();
          }
        });
        cb.add(removePredOutputBtn);

        editPredOutputBtn =new JButton( _editIcon);
        editPredOutputBtn.setToolTipText(ClusterPredictionLrb.get("CLUSTER_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
        editPredOutputBtn.addActionListener( new ActionListener()
        {
          public void actionPerformed(ActionEvent e) {
            hanldeEditClusterPredictionOutput();
          }
        });
        cb.add(editPredOutputBtn);
        jComponentClusters.setControlBar(cb);

        _jPredictionOutputsTable.setFillsViewportHeight(true);
        
        // Enable/disable buttons per edit mode.
        boolean writable = isWritable();
        addPredOutputBtn.setEnabled(writable);
        removePredOutputBtn.setEnabled(false);
        editPredOutputBtn.setEnabled(false);
        
        // The combo's action listener is attached only after this first fill has finished.
        buildCaseIDCombo(targetNodeType);
        {
            jComboBoxCaseId.addActionListener( new ActionListener()
                {
                  public void actionPerformed(ActionEvent e) {
                    handleCaseIDChange();
                  }
                });
            
        }
        jComboBoxCaseId.setEnabled(writable);
        
        // Same default as in updateUI: with no stored cluster ID, the field shows 10 without
        // anything being written to the node.
        ClusterIdType cluster = targetNodeType.getClusterId();
        if(null == cluster)
        {
            cluster = new ClusterIdType();
            ClusterIdType.Column column = new ClusterIdType.Column();
            column.setName(String.valueOf(10));
            cluster.setColumn(column);
        }
        
        ((NumberTextField)jClusterTextField).setNumber( Integer.parseInt(cluster.getColumn().getName()));         
         // The verifier commits or rejects the count when Swing checks input on a focus transfer,
         // and the validator runs the same check when Enter is released; both share one verifier
         // instance.
         ClusterNumberInputVerifier clusterInput = new ClusterNumberInputVerifier();
         ClusterNumberValidator clusterNumberValidator = new ClusterNumberValidator(clusterInput);
         jClusterTextField.addFocusListener(clusterNumberValidator);
         jClusterTextField.addKeyListener(clusterNumberValidator);
         jClusterTextField.setInputVerifier(clusterInput);         
         jClusterTextField.setEnabled(writable);
        
        setupClusterPredictionOutputTable(settings);
        
        // A double-click on a row opens the edit dialog, but only while a row is selected.
        MouseAdapter ma = new MouseAdapter()
        {
          public void mousePressed(MouseEvent e)
          {
            int selectedModelRow =  _jPredictionOutputsTable.getSelectedRowInModel();
            if (selectedModelRow != -1 && 
                 e.getClickCount() == 2 )
              hanldeEditClusterPredictionOutput();
          }
        };
        _jPredictionOutputsTable.addMouseListener(ma);
        _jPredictionOutputsTable.setEnabled(writable);
   
        // Replaces the English text set in initComponents with the localized label.
        jLabelClusters.setText(ClusterPredictLrb.get("PI_TOTAL_CLUSTER_NUMBER"));
        
    }
    
     /**
      * Rebuilds the table model from the node's apply output columns and the cluster target values
      * supplied by a fresh DynamicClusterInspectorState, then sorts by the FUNCTION column.
      */
     private void setupClusterPredictionOutputTable(DynamicNodeBaseSettingsType nodeData)
    {          
        DynamicApplyOutputColumns target = nodeData.getDynamicApplyOutputColumns();    
        DynamicState state = new DynamicClusterInspectorState( _targetNode,  _outputColumnNameGenerator);
        final ClusterPredictionsTableModel model = new ClusterPredictionsTableModel(target, state.getNodeSpecificTargetValues(null) );        
        // Set table model
        _jPredictionOutputsTable.setModel(model);  
        _jPredictionOutputsTable.setShowGrid(true);

        // Enable sorting
        _jPredictionOutputsTable.setSorted(true);
        _jPredictionOutputsTable.setSortColumn(ClusterPredictionsTableModel.FUNCTION, true);

        // Set list selection listener to enable/disable buttons.
        if(_selectionHandler == null)
            _selectionHandler = new PredictionOutputsSelectionHandler();
        // The handler is created once and removed before being added, so repeated calls from
        // initUI and updateUI leave a single registration on the selection model.
        _jPredictionOutputsTable.getSelectionModel().removeListSelectionListener(_selectionHandler);
        _jPredictionOutputsTable.getSelectionModel().addListSelectionListener(
        _selectionHandler);
    }

    /**
     * Reads from the current _targetNode on every call, so it always reflects the node bound by
     * the latest initUI or updateUI.
     */
    @Override
    protected DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        DynamicClusterNodeType targetNodeType = (DynamicClusterNodeType ) _targetNode.getData();
       return targetNodeType.getDynamicNodeBaseSettings();
    }
        
    /**
     * Opens the add dialog. On OK, it submits the full column list with the new column appended;
     * on cancel, nothing changes.
     */
    private void hanldeAddClusterPredictionOutput()
    { 
        String title = DynamicNodesLrb.get("DYNAMIC_CLUSTER_APPLY_OUTPUT_ADD_DIALOG_TITLE");
        DynamicClusterInspectorState state = new DynamicClusterInspectorState( _targetNode, _outputColumnNameGenerator);
        DynamicApplyOutputPanel panel = new DynamicApplyOutputPanel(title, getContext(_model), state, null );
        DialogHelper dialog = new DialogHelper(panel);
        boolean ok = dialog.showAsDialog(this);
        if(ok)
        {     
            DynamicApplyOutputColumnType targetValue = panel.getApplyOutputColumn();
            DynamicApplyOutputColumns oldValue = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns();
            DynamicApplyOutputColumns newValue = new DynamicApplyOutputColumns();            
            DynamicApplyOutputColumns oldData = new DynamicApplyOutputColumns(); 

            // The first list returned by makeListCopies fills oldData and the second fills
            // newValue; for example, with 3 existing columns, oldData holds 3 and newValue ends
            // with 4.
            List<List<DynamicApplyOutputColumnType>> listData = _helper.makeListCopies(oldValue.getDynamicApplyOutputColumn(), 2);
            oldData.getDynamicApplyOutputColumn().addAll(listData.get(0));
            newValue.getDynamicApplyOutputColumn().addAll(listData.get(1));

            newValue.getDynamicApplyOutputColumn().add(targetValue);            
            List<Property> propertyItems = new ArrayList<Property>();
            ComplexProperty pro = new ComplexProperty("Predictions Only", newValue);
            pro.setOldData(oldData);
            // The property is keyed by the model's row mapping for PREDICTIONS_ONLY, and
            // _model.setValueAt applies the change to the node.
            propertyItems.add(new Property(String.valueOf( _model.getRowMapping("PREDICTIONS_ONLY")), null, pro, null, null));
            String editorHint = DynamicLrb.get("PI_ADD_PREDICTION");
             _model.setValueAt( editorHint, _targetNode, propertyItems);          
        }   
    }

    /**
     * The cast relies on setupClusterPredictionOutputTable having installed a
     * ClusterPredictionsTableModel.
     */
    @Override
    protected Vector<DynamicApplyOutputColumnType> getDataVector() {
        ClusterPredictionsTableModel model = (ClusterPredictionsTableModel)  _jPredictionOutputsTable.getModel();
        return model.getDataVector();
    }

    
    /**
     * Opens the edit dialog for exactly one selected row; with zero or several rows selected it
     * does nothing.
     */
    private void hanldeEditClusterPredictionOutput()
    { 
        // Rows are requested in model coordinates because the table is sorted, so the index can go
        // straight into the model's data vector.
        int[] selectedModelRows =  _jPredictionOutputsTable.getSelectedRowsInModel();

        if( selectedModelRows  == null || selectedModelRows.length != 1)
            return;

        DynamicClusterNodeType nodeData = (DynamicClusterNodeType)_targetNode.getData();        

        ClusterPredictionsTableModel model = (ClusterPredictionsTableModel)_jPredictionOutputsTable.getModel();
        Vector<DynamicApplyOutputColumnType> data = model.getDataVector();  

        DynamicApplyOutputColumnType oldColumn = data.get(selectedModelRows[0]);
       // The dialog receives the result of copyMetadataObject rather than the table's own row
       // object.
       DynamicApplyOutputColumnType newColumn = (DynamicApplyOutputColumnType)MetaDataHelper.copyMetadataObject(oldColumn);
      
        DynamicClusterInspectorState state = new DynamicClusterInspectorState( _targetNode,  _outputColumnNameGenerator);        
        String title = DynamicNodesLrb.get("DYNAMIC_CLUSTER_APPLY_OUTPUT_EDIT_DIALOG_TITLE");
        DynamicApplyOutputPanel panel = new DynamicApplyOutputPanel(title, getContext(_model), state, newColumn, null );
        
        DialogHelper dialog = new DialogHelper(panel);
        boolean ok = dialog.showAsDialog(this);
        if(ok)
        {     
            DynamicApplyOutputColumnType targetValue = panel.getApplyOutputColumn();
            DynamicApplyOutputColumns newValue = new DynamicApplyOutputColumns();
            DynamicApplyOutputColumns oldData = new DynamicApplyOutputColumns();
            DynamicNodeBaseSettingsType settings = nodeData.getDynamicNodeBaseSettings();   
            DynamicApplyOutputColumns oldvalue = settings.getDynamicApplyOutputColumns();
            
            List<List<DynamicApplyOutputColumnType>> listData = _helper.makeListCopies(oldvalue.getDynamicApplyOutputColumn(), 2);
            oldData.getDynamicApplyOutputColumn().addAll(listData.get(0));
            newValue.getDynamicApplyOutputColumn().addAll(listData.get(1));

            // The edited entry is found by matching column names. It is removed and the dialog's
            // result is appended, so the edited column moves to the end; for example, editing B in
            // A, B, C gives A, C, B2. When no name matches, nothing is submitted.
            String columnName = DynamicApplyHelper.getColumnName(oldColumn);
            DynamicApplyOutputColumnType vcurrent = null;
            for(DynamicApplyOutputColumnType p: newValue.getDynamicApplyOutputColumn())
            {
                String sName = DynamicApplyHelper.getColumnName(p);
                if(sName.equals(columnName))
                {
                    vcurrent = p;
                    break;
                }
            }
            
            if(vcurrent != null)
            {
                newValue.getDynamicApplyOutputColumn().remove(vcurrent);
                newValue.getDynamicApplyOutputColumn().add(targetValue);            

                List<Property> propertyItems = new ArrayList<Property>();
                ComplexProperty pro = new ComplexProperty("Predictions Only", newValue);
                pro.setOldData(oldData);
                propertyItems.add(new Property(String.valueOf(_model.getRowMapping("PREDICTIONS_ONLY")), null, pro, null, null));
                String editorHint = DynamicLrb.get("PI_EDIT_PREDICTION");
                _model.setValueAt( editorHint,  _targetNode, propertyItems);          
            } 

        }        
    }     

    /**
     * Returns the node bound by the latest initUI or updateUI.
     */
    @Override
    public DynamicClusterNode getTargetNode() {
       return _targetNode;
    }

    /**
     * Set from getTargetNode(_model) in initUI and updateUI; every handler reads the node data
     * through this field.
     */
    private DynamicClusterNode _targetNode ;

    /**
     * Created lazily on the first table setup and reused so the listener can be removed before it
     * is re-added.
     */
    private PredictionOutputsSelectionHandler _selectionHandler;
    
    /**
     * Submits a new cluster count, stored as the ClusterIdType column name. When the stored name
     * already equals the number, it returns without submitting; for example, stored "10" with
     * input 10 sends nothing.
     */
    private void setClusterNumber(int clusterNumber)
    {
        List<Property> items = new ArrayList<Property>();
        
        ClusterIdType newValue = new ClusterIdType();
        ClusterIdType.Column column = new ClusterIdType.Column();
        column.setName(String.valueOf(clusterNumber));
        newValue.setColumn(column);
        
        DynamicClusterNodeType nodeData = (DynamicClusterNodeType)_targetNode.getData();
        ClusterIdType current = nodeData.getClusterId();
        if(current != null && current.getColumn() != null
           && String.valueOf(clusterNumber).equals(current.getColumn().getName()))
            return;
        ComplexProperty pro = new ComplexProperty("NUMBER_OF_CLUSTERS", newValue);
        // The previous ClusterIdType, which may be null, is kept as the property's old data.
        pro.setOldData(nodeData.getClusterId());
        items.add(new Property(String.valueOf(_model.getRowMapping("NUMBER_OF_CLUSTERS")), null, pro, null, null));
        String editorHint = ClusterPredictLrb.get("PI_NUMBER_OF_CLUSTERS");
        _model.setValueAt(editorHint, _targetNode, items);        
    }
    
    /**
     * verify has side effects beyond its boolean result. For a valid number it commits the count
     * through setClusterNumber and returns true. For an empty or unparsable entry it shows an
     * error and returns false, which keeps focus in the field. Any component that is not a
     * JTextField passes with no action.
     */
    class ClusterNumberInputVerifier extends  InputVerifier      
    {
        @Override
        public boolean verify(JComponent input)
        {
            boolean isValidate = true;

            if (input instanceof JTextField)
            {
                JTextField field = (JTextField) input;
                Number number = ((NumberTextField)field).getNumber();
                if(number == null)
                { 
                    MessageDialog.error(Ide.getMainWindow(), ClusterPredictLrb.get("PI_CLUSTER_NUMBER_INCORRECT"),  ClusterPredictLrb.get("PI_CLUSTER_NUMBER_VALIDATION_ERROR_TITLE"), null);
                    isValidate = false;
                }

                if(!isValidate)
                {
                     // The field is restored later on the event thread, after verify has returned.
                     // It reads the stored count at that time, or shows 10 when none is stored.
                     SwingUtilities.invokeLater(new Runnable() {
                         public void run() {                                                    
                             ClusterIdType cluster = ((DynamicClusterNodeType)_targetNode.getData()).getClusterId();
                                 if(null == cluster)
                                 {
                                     cluster = new ClusterIdType();
                                     ClusterIdType.Column column = new ClusterIdType.Column();
                                     column.setName(String.valueOf(10));
                                     cluster.setColumn(column);
                                 } 
                             ((NumberTextField)jClusterTextField).setNumber(Integer.parseInt(cluster.getColumn().getName()));
                         }
                  });
                }
                else
                {
                   Integer value =number.intValue();               
                   setClusterNumber(value);
                }
            }
            return isValidate;
        }
    }

    /**
     * Reacts only to key releases; both focus callbacks are empty, so focus-based checking is left
     * to the InputVerifier registered on the field.
     */
    class ClusterNumberValidator extends KeyAdapter implements FocusListener
    {

         /**
          * Guards against re-entry: if verify leads back into validateClusterNumber before
          * returning, the nested call exits at once. The finally block resets the flag even if
          * verify throws.
          */
         boolean busy = false;
         ClusterNumberInputVerifier _verifier;

        public ClusterNumberValidator(ClusterNumberInputVerifier verifier)
        {
            _verifier = verifier;
        }
        
         private void  validateClusterNumber(){
            if (busy) return;
             try{
                 busy = true;
                 _verifier.verify(jClusterTextField);
             }finally{
                busy = false; 
             }
         }

        public void focusGained(FocusEvent event) {
        }

        public void focusLost(FocusEvent event) {     
        }

        @Override
        public void keyReleased(KeyEvent e) {           
            // Only the Enter key triggers validation; any other key leaves the field unchecked
            // until focus moves away.
            if(e.getKeyChar()=='\n'){
                 validateClusterNumber();
            }
        }
     
    }
    
}
