/*
 * Shows a join node's settings in three tabs for key columns, output columns and a filter. The
 * constructor reads the node's JoinNodeType and keeps working values for its source nodes, key
 * columns, output columns, filter and Cartesian flag. The tab panels receive this object and share
 * that state through its getters and setters. When the dialog is confirmed, doWork collects new
 * values from the dirty panels and pairs each with the node's current value. It passes the list to
 * the node's undo filter inside one command-processor transaction, then revalidates the node.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinKeyColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinSourceNodesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Control panel to display all panels for the advanced options of a join
 * node.
 */

public class JoinEditorPanel extends DialogDisplayer<JoinNode> {
    
    /**
     * Unlike context and node, this is not asserted non-null; doWork collects property changes
     * only when it is null.
     */
    private PropertyModel _model;
    private JoinNode _node;
    private JoinColumnPanel _keyPanel;
    private OutputColumnPanel _dataPanel;
    private FilterPanel _filterPanel;
    /**
     * Working state shared with the tab panels; it starts from the node's data and the panels may
     * replace parts of it through the setters below.
     */
    private boolean _isCartesianJoin;
    private JoinSourceNodesType _sourceNodes;
    private JoinKeyColumnsType _keyColumns;
    private JoinOutputColumnsType _outputColumns;
    private String _filter;
    /**
     * Built from the node's own output columns, not from the working value held in _outputColumns.
     */
    private JoinNode.JoinOutputColumnNameGenerator _outputColumnNameGenerator;
    private JTabbedPane jTabbedPane;

    public JoinEditorPanel(Context context, JoinNode node, PropertyModel model) {
        super(context, node);
        assert context != null : "Context must not be null."; 
        assert node != null : "Join node must not be null.";  
             
        _context = context;
        _model = model;
        _node = node;
  
        // Cast without a check, so the node must carry JoinNodeType data or a ClassCastException
        // is thrown here.
        JoinNodeType joinNodeType = (JoinNodeType)node.getData();
        
        _isCartesianJoin = joinNodeType.isUseCartesian();

        // Source nodes, key columns and output columns go through
        // MetaDataHelper.copyMetadataObject, and the panels work on its result; the filter String
        // is kept as is.
        _sourceNodes = (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(joinNodeType.getSourceNodes());
        _keyColumns = (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(joinNodeType.getKeyColumns());
        _outputColumns = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(joinNodeType.getOutputColumns());
        _filter = joinNodeType.getFilter();
        
        _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(_context, joinNodeType.getOutputColumns());
        
        // initComponents must run first because it creates jTabbedPane, which initUI then fills.
        initComponents();
        
        initRes();
        initUI();
    }

    public void initRes() {
    }

    public void initUI() {        
        HelpUtils.setHelpID(this, getHelpTopic());

        // Each panel receives this editor so it can read and update the shared working state; tabs
        // appear in the order added: keys, output columns, filter.
        _keyPanel = new JoinColumnPanel(_context, _node, this);
        jTabbedPane.add(JOIN_KEY_TAB, _keyPanel);

        _dataPanel = new OutputColumnPanel(_context, _node, this);
        jTabbedPane.add(JOIN_DATA_TAB, _dataPanel);

        _filterPanel = new FilterPanel(_context, _node, this);
        jTabbedPane.add(JOIN_FILTER_TAB, _filterPanel);
    }

    private void initComponents() {
        jTabbedPane = new JTabbedPane();

        jTabbedPane.setName("jTabbedPane");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The minimum is the default size. The preferred size is 785 wide (499 high below), and the
        // 32767 maximum lets the tabs grow with the dialog.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                785, 32767).addContainerGap()));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 
                                                                                                                                                                     499, 32767).addContainerGap()));
    }
    
    /**
     * Static, so the tab titles are looked up once when the class is initialized, before any
     * constructor reaches initUI.
     */
    private static String JOIN_KEY_TAB = DialogsLrb.get("JOIN_KEY_TAB");
    private static String JOIN_DATA_TAB = DialogsLrb.get("JOIN_DATA_TAB");
    private static String JOIN_FILTER_TAB = DialogsLrb.get("JOIN_FILTER_TAB");
    
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    protected String getHelpTopic() {
        return "join_editor";
    }

    
    /**
    * Applies the edits of any dirty panel to the node as one undoable
    * transaction.
    */
    public boolean doWork() {
        // changed records that at least one property was collected; result stays true unless an
        // exception is caught, so a dialog with no dirty panel also returns true.
        boolean changed = false;
        boolean result = true;
        if (_keyPanel.isDirty() || _dataPanel.isDirty() || _filterPanel.isDirty()) {
            CommandProcessor cp = CommandProcessor.getInstance();
            cp.beginTrans(DialogsLrb.get("JOIN_NODE_EDIT_TRANSACTION_NAME"));
            try {
                JoinNodeType jntNode = (JoinNodeType)getData().getData();
                List list = new ArrayList();
                // Every branch also needs _model to be null; with a model set, nothing is
                // collected and the transaction opens and closes with no change. A dirty key panel
                // yields two properties, key columns and key nodes, the latter paired with the
                // node's source nodes.
                if (_keyPanel.isDirty() && _model == null) {
                    //all changes to column and node selection go thru here
                    ComplexProperty property = new ComplexProperty("joinKeyColumns", _keyPanel.getKeyColumns());
                    // setOldData stores the node's current value beside the panel's new one, and
                    // the pair goes into the list handed to the undo filter.
                    property.setOldData(jntNode.getKeyColumns());
                    list.add(property);
                    changed = true;
                    ComplexProperty property2 = new ComplexProperty("joinKeyNodes", _keyPanel.getKeyNodes());
                    property2.setOldData(jntNode.getSourceNodes());
                    list.add(property2);                        
                }
                if (_dataPanel.isDirty() && _model == null) {
                    ComplexProperty property = new ComplexProperty("joinOutputColumns", _dataPanel.getOutputColumns());
                    property.setOldData(jntNode.getOutputColumns());
                    list.add(property);
                    changed = true;
                }
                if (_filterPanel.isDirty() && _model == null) {
                    changed = true;
                    if (changed) {
                        ComplexProperty property = new ComplexProperty("joinFilter", _filterPanel.getFilter());
                        property.setOldData(jntNode.getFilter());
                        list.add(property);
                    }
                }                   
                if (changed) {
                    ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndoComplexPropertyList(_data, getContext(), list);
                    _node.validate(true);                
                }
            } catch (Exception exp) {
                // On failure the error is shown, the transaction aborted and false returned; the
                // finally block still calls endTrans, so it runs on both paths.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), exp, DialogsLrb.get("ERROR_TITLE"), 
                                                    DialogsLrb.get("JOIN_NODE_EDIT_ERROR_MESG"), null);
                cp.abortTrans();
                result = false;
            } finally {
                cp.endTrans();
            }
        }
        return result;
    }
    
    public JoinKeyColumnsType getKeyColumns() {
        return _keyColumns;        
    }
    
    public JoinOutputColumnsType getOutputColumns() {
        return _outputColumns;
    }
    
    public void setKeyColumns(JoinKeyColumnsType keyColumns) {
        _keyColumns = keyColumns;        
    }
    
    public void setOutputColumns(JoinOutputColumnsType outputColumns) {
        _outputColumns = outputColumns;
    }
    
    public String getFilter() {
        return _filter;
    }
    
    public PropertyModel getModel() {
        return _model;
    }
    
    public JoinNode.JoinOutputColumnNameGenerator getOutputColumnNameGenerator() {
        return _outputColumnNameGenerator;
    }
    
    public JoinColumnPanel getKeyPanel() {
        return _keyPanel;
    }
    
    public OutputColumnPanel getDataPanel() {
        return _dataPanel;
    }
    
    public FilterPanel getFilterPanel() {
        return _filterPanel;
    }
    
    public void setCartesianJoin(boolean isCartesianJoin) {
        _isCartesianJoin = isCartesianJoin;
    }
    
    public boolean isCartesianJoin() {
        return _isCartesianJoin;
    }
    
    /**
     * True only when the working output columns' auto spec is YES; _outputColumns must be non-null
     * here.
     */
    public boolean isAutoOuputColumns() {
        return _outputColumns.getAutoSpec() == AutoSpecType.YES;
    }
    
    public void setSourceNodes(JoinSourceNodesType sourceNodes) {
        _sourceNodes = sourceNodes;
    }
    
    public JoinSourceNodesType getSourceNodes() {
        return _sourceNodes;
    }
}
