/*
 * Shows a node's partitions in a sortable table and lets the user add plain partition columns, add
 * or edit SQL expression partitions, and remove selected rows. Every change goes through the
 * shared DynamicNodeEditorState, which holds the partition list and the table model. After a
 * change the table is rebound with setupPartitionsTable and the auto supplemental list is
 * refreshed in the state and in the output columns panel. Callers must call setState before
 * initUI, and setOutputColumnsPanel before any add, edit or remove action can run. A selection
 * listener turns the edit and remove buttons on or off to match the selected rows.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.partition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.expressionbuilder.PartitionExpressionBuilderContext;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicEditorPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.OuputColumnsPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

public class PartitionPanel extends JPanel {
   
    private OuputColumnsPanel outputColumnsPanel;
    private DataMinerTablePanel partitionsTablePanel;
    /**
     * Shared editor state that supplies the node, the context, the partition expressions and the
     * partitions table model; every handler reads and writes partitions only through it.
     */
    private DynamicNodeEditorState state;
    /**
     * Set in initUI; after partition columns are added or removed it is told to update its case
     * IDs.
     */
    private DynamicEditorPanel predictionsPanel;  
    private JButton addPartitionColumnBtn;
    private JButton addPartitionExprBtn;
    private JButton  editPartitionExprBtn;
    private JButton removePartitionExprBtn;
    /**
     * A single handler instance, so setupPartitionsTable can remove it and add it again on every
     * rebind without registering it twice.
     */
    private final PartitionSelectionHandler partitionSelectionHandler = new PartitionSelectionHandler();
        
    public PartitionPanel() {
        initComponents();
    }
    
    /**
    * This method is called from within the constructor to initialize the form.
    */
    private void initComponents() {
       
        // Only the table panel is created here; its model is bound later in initUI, because the
        // state is not set while the constructor runs.
        partitionsTablePanel = new DataMinerTablePanel();
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The table fills the panel between container gaps, preferring 435 by 348 and growing
        // without limit in both directions.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(partitionsTablePanel, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(partitionsTablePanel, GroupLayout.DEFAULT_SIZE, 348, Short.MAX_VALUE)
                .addContainerGap()));

    }
                      
    public void setState(DynamicNodeEditorState state) {
      this.state = state;
    }
    
    public AbstractTransformNode getData() {
      return state.getNode();
    }
    
    public Context getContext() {
      return state.getContext();
    }
    
    public void cleanUp() {
    }
    
    /**
     * Requires the context's node to be a WorkflowNode, because of the cast.
     */
    public boolean isWritable() {
        return !((WorkflowNode)getContext().getNode()).isReadOnly();
    }
    
    public void initRes() {
    }
    
    /**
     * Requires setState to have been called, since setupPartitionsTable reads the partitions table
     * model from the state.
     */
    public void initUI(DynamicEditorPanel predictionsPanel) {
        this.predictionsPanel = predictionsPanel;
        partitionsTablePanel.setTitle(PartitionLrb.get("PARTITION_EDITOR_PANEL_TITLE"));
        partitionsTablePanel.removeSearchField();        

        addPartitionColumnBtn = new JButton(OracleIcons.getIcon("add.png"));
        addPartitionColumnBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN"));
        addPartitionColumnBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hanldeAddPartitionColumns();
            }

        });            

        addPartitionExprBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
        addPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_EXPR"));
        addPartitionExprBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hanldeAddPartitionExpression();
            }

        });            
        
        editPartitionExprBtn = new JButton(DynamicNodeEditorState.getEditIcon());
        editPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_EDIT_PARTITION_EXPR"));
        editPartitionExprBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hanldeEditPartitionExpression();
            }

        });             

        removePartitionExprBtn = new JButton(DynamicNodeEditorState.getRemoveIcon());
        removePartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION"));
        removePartitionExprBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hanldeRemovePartition();
            }

        }); 

        partitionsTablePanel.addControlBarComponents(addPartitionColumnBtn, addPartitionExprBtn, editPartitionExprBtn, removePartitionExprBtn);
        
        // Nothing is selected yet, so edit and remove start disabled; PartitionSelectionHandler
        // enables them once rows are selected.
        addPartitionColumnBtn.setEnabled(true);
        addPartitionExprBtn.setEnabled(true);
        editPartitionExprBtn.setEnabled(false);
        removePartitionExprBtn.setEnabled(false);

        setupPartitionsTable();

        MouseAdapter tableMouseAdapter = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // A double-click on a selected row opens the edit dialog. The handler itself
                // returns unless exactly one expression row is selected.
                if ((partitionsTablePanel.getTable().getSelectedRowInModel() != -1) && (e.getClickCount() == 2)) {
                   hanldeEditPartitionExpression();
                }
            }
            
        };                
        partitionsTablePanel.getTable().addMouseListener(tableMouseAdapter);
    }
    
    /**
     * Rebinds the table to the state's current partitions model and reapplies sorting on the first
     * (name) column. It is called after every change, so the listener is removed before it is
     * added to keep one registration on the selection model.
     */
    private void setupPartitionsTable() {
        partitionsTablePanel.getTable().setModel(state.getTableModelPartitions());
        partitionsTablePanel.getTable().setShowGrid(true);
        partitionsTablePanel.getTable().setSorted(true);
        partitionsTablePanel.getTable().setSortColumn(0, true);
        partitionsTablePanel.getTable().getSelectionModel().removeListSelectionListener(partitionSelectionHandler);
        partitionsTablePanel.getTable().getSelectionModel().addListSelectionListener(partitionSelectionHandler);
        // The name column gets a renderer that supplies a valid icon and a warning icon, and that
        // can look up the plain-column row behind a name.
        partitionsTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer( new CustomCellRenderer());         
 
    }    


    /**
     * Opens the column chooser with the node's mining, target and case attributes and the current
     * partitions. Nothing changes unless the dialog is confirmed and reports itself dirty.
     */
    private void hanldeAddPartitionColumns() {
        
            AddPartitionColumnPanel panel = new AddPartitionColumnPanel(getContext(), state.getNode(), state.getMiningAttributes(), state.getPartitionExpressions(), state.getTargetAttributeList(), state.getCaseAttributes());
            if (panel.showAsDialog(this)) {
                if(panel.isDirty()) {
                    List selectedAttrsCache = panel.getSelectedAttrsCache();
                    // The state compares the chosen attributes with the existing partitions;
                    // columns no longer chosen are removed before the newly chosen ones are added.
                    List listOfPartitionColumnsToRemove = state.getListOfPartitionColumnsToRemove(selectedAttrsCache);
                    state.removeExpressionsFromList(listOfPartitionColumnsToRemove);

                    List listOfPartitionColumnsToAdd = state.getListOfPartitionColumnsToAdd(selectedAttrsCache);
                    state.addPartitionExpressions(listOfPartitionColumnsToAdd);
                    // The table is rebound first, then the state's supplemental list is rebuilt,
                    // and after that the predictions panel and the output columns panel are
                    // refreshed from it.
                    setupPartitionsTable();
                    state.updateAutoSupplementalList();
                    predictionsPanel.updateCaseIDs();
                    outputColumnsPanel.updateAutoSupplementalList();
                }
            }
    }    
 
    /**
     * Creates a new expression partition whose starting name comes from the state. The names of
     * all existing partitions go to the builder context as used names, and the builder starts with
     * an empty expression.
     */
    private void hanldeAddPartitionExpression() {
        // The parent node must be a DataProvider, because its input SQL is passed to the
        // expression builder.
        AbstractNode node = getData().findParentNode();
        PartitionExpressionType expr = new PartitionExpressionType();
        String partitionName = state.generatePartitionExpressionName(expr);
        PartitionExpressions pExpressions = state.getPartitionExpressions();
        List list = new ArrayList();
        for(PartitionExpressionType pType : (List<PartitionExpressionType>)(List)pExpressions.getPartitionExpression() ) {
            list.add(pType.getPartitionAttribute().getName());
        }
        String[] usedNames = (String[])list.toArray(new String[0]);
        PartitionExpressionBuilderContext ctx =
          new PartitionExpressionBuilderContext(((DataProvider)node).getInputSQL(), node,
                                                partitionName,
                                                "",
                                                usedNames);  
        
        ExpressionBuilderMainPanel mainPanel = new ExpressionBuilderMainPanel(state.getContext(), ctx);
        DialogHelper dlg = new DialogHelper(mainPanel);
        // Only a confirmed dialog changes anything. The name returned by the builder replaces the
        // generated one, and the new attribute is marked VALID before the expression is added to
        // the state.
        if(dlg.showAsDialog(this)) {
            String expression = mainPanel.getExpression();
            String partitionName2 = mainPanel.getAttributeName();
            expr.setSQLExpression(expression);
            String dataType = mainPanel.getExpressionDataType();
            AttributeType a = new AttributeType();
            a.setName(partitionName2);
            a.setDataType(dataType);
            a.setStatus(AttributeStatus.VALID);                
            expr.setPartitionAttribute(a);
            state.addPartitionExpression(expr);
            setupPartitionsTable();
            state.updateAutoSupplementalList();            
            outputColumnsPanel.updateAutoSupplementalList();
       }  
    }

    /**
     * Acts only when exactly one row is selected and that row has a SQL expression; plain
     * partition columns are left alone. The selected indices are model indices, so they index the
     * source data directly even when the table is sorted.
     */
    private void hanldeEditPartitionExpression() {
           int[] selrows = partitionsTablePanel.getTable().getSelectedRowsInModel();
           if(selrows == null || selrows.length != 1)
               return;
           List data = state.getTableModelPartitions().getSrcData();
           PartitionExpressionType expr = (PartitionExpressionType)data.get(selrows[0]);
           if(expr.getSQLExpression() == null)
               return;
           AbstractNode node = getData().findParentNode();
           String partitionName = expr.getPartitionAttribute().getName();
           String sqlExpression = expr.getSQLExpression();
           PartitionExpressions pExpressions = state.getPartitionExpressions();
           List list = new ArrayList();
           // The used-name list also holds the name of the partition being edited.
           for(PartitionExpressionType pType : (List<PartitionExpressionType>)(List)pExpressions.getPartitionExpression() ) {
               list.add(pType.getPartitionAttribute().getName());
           }
           String[] usedNames = (String[])list.toArray(new String[0]);
           PartitionExpressionBuilderContext ctx =
             new PartitionExpressionBuilderContext(((DataProvider)node).getInputSQL(), node,
                                                   partitionName,
                                                   sqlExpression,
                                                   usedNames);  
           
           ExpressionBuilderMainPanel mainPanel = new ExpressionBuilderMainPanel(state.getContext(), ctx);
           DialogHelper dlg = new DialogHelper(mainPanel);
           // On confirmation the existing expression object is changed in place (SQL, data type
           // and name), and the table is then rebound to show the changes.
           if(dlg.showAsDialog(this)) {
               String expression = mainPanel.getExpression();
               String partitionName2 = mainPanel.getAttributeName();
               expr.setSQLExpression(expression);
               
               String dataType = mainPanel.getExpressionDataType();
               expr.getPartitionAttribute().setDataType(dataType);
               expr.getPartitionAttribute().setName(partitionName2);
               
               setupPartitionsTable();
               state.updateAutoSupplementalList();            
               outputColumnsPanel.updateAutoSupplementalList();
        }  
    }

    /**
     * The selected row objects are collected before anything is removed, so removing one row
     * cannot shift the indices of the others.
     */
    private void hanldeRemovePartition() {
        int[] rows = partitionsTablePanel.getTable().getSelectedRowsInModel();
       if(rows != null && rows.length != 0) {
           List data = state.getTableModelPartitions().getSrcData();
           List list = new ArrayList();
           for(int i = 0; i < rows.length; i++) {
              list.add(data.get(rows[i]));
           }
           state.removeExpressionsFromList(list);
           setupPartitionsTable();
           
           state.updateAutoSupplementalList();
           predictionsPanel.updateCaseIDs();
           outputColumnsPanel.updateAutoSupplementalList();
       }
    }        
    
    /**
     * Always returns true.
     */
    public boolean doWork() {
        return true;
    }
    
    public void setOutputColumnsPanel(OuputColumnsPanel outputColumnsPanel) {
        this.outputColumnsPanel = outputColumnsPanel;
    }
    
    /**
     * Enables remove whenever at least one row is selected. Edit is enabled only for a single
     * selected row.
     */
    class PartitionSelectionHandler implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent event) {
 
           int[] selrows = partitionsTablePanel.getTable().getSelectedRowsInModel();
 
           boolean remove  = false;           
           if(selrows != null && selrows.length > 0)
              remove = true;
           removePartitionExprBtn.setEnabled(remove);
           
           // only a single expression row (not a plain column) can be edited
           boolean edit = false;          
           if(selrows != null && selrows.length == 1) {
             // The model index is used to read the source data directly, just as
             // hanldeEditPartitionExpression does.
             PartitionExpressionType expr = state.getTableModelPartitions().getSrcData().get(selrows[0]);
             String sqlExpression = expr.getSQLExpression();
             if(null != sqlExpression)
                edit = true;
           }
           editPartitionExprBtn.setEnabled(edit);
        }
    }    
    
    /**
     * Supplies the icons for valid and invalid entries and a name lookup for the name-column
     * renderer.
     */
    private class CustomCellRenderer extends PartitionCustomCellRenderer {
        public CustomCellRenderer() {
           super();    
        }
    
        public Icon getValidIcon() {
          return OracleIcons.getIcon("attribute.png");
        }
    
        public Icon getInvalidIcon() {
          return OracleIcons.getIcon("warning.png");
        }    

        /**
         * Returns the first row with no SQL expression whose attribute name equals the value. It
         * returns null when only expression rows or no rows have that name.
         */
        public PartitionExpressionType getPartitionExpression(String value) {
           PartitionExpressionType e = null;
           PartitionTableModel model = state.getTableModelPartitions();
           for (PartitionExpressionType exp : model.getSrcData()) {           
              if (null == exp.getSQLExpression() && exp.getPartitionAttribute().getName().equals(value)) {
                   e = exp;
                   break;
              }
           }
           return e;
        }
    }
    
    
}
