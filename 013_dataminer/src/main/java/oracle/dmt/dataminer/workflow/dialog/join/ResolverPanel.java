/*
 * Dialog panel that lets the user map each missing join input, listed by name, to one of the data
 * nodes still available to the join, or remove the invalid inputs instead. The constructor builds
 * the radio buttons and layout, sets localized labels, then fills a two-column table whose second
 * column is edited through a combo box of available nodes. Choosing a node in a row marks the
 * panel dirty. doWork then either passes parallel lists of missing names and chosen nodes to the
 * join node for resolution against the metadata copy, or asks the node to drop its invalid inputs.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.utils.comparator.AbstractNodeComparator;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.table.GenericTable;

public class ResolverPanel extends DialogDisplayer<JoinNode> {


    /**
     * Shows one row per missing node; its model and the editor for column 1 are set in initUI.
     */
    private GenericTable                   _nodeTable = new DataMinerTable();
    private NodeTableModel                 _nodeTblModel;
    /**
     * Join metadata given by the caller and handed as is to resolveNodes or removeInvalidNodes in
     * doWork.
     */
    private JoinNodeType                   _metadataCopy;
    /**
     * Set only by NodeTableModel.setValueAt when a row gets a mapping; doWork skips resolution
     * while it is false.
     */
    private boolean                        _dirty;
    /**
     * Result of the last resolveNodes call; when false, doWork shows the optional warning dialog.
     */
    private boolean                        _resolveAll;

    /**
     * Text shown by a NewNode that wraps no node, so every row starts out prompting the user to
     * choose.
     */
    private static final String SELECT_MAPPING_NODE = DialogsLrb.get("JOIN_RESOLVER_SELECT_NEW_NODE");

    /**
     * Key passed to MessageDialog.optionalInformation, built from the runtime class name.
     */
    private final String                   UNRESOLVE_SKIPPED_INFORMATION =
        "UNRESOLVE_SKIPPED_INFORMATION:" + getClass().getName();

    private ButtonGroup buttonGroup;
    private ComponentWithTitlebar<JComponent> componentWithTitlebar;
    private JRadioButton jRemoveButton;
    private JRadioButton jResolveButton;
    private TransparentPanel transparentPanel;

    /**
     * Order matters: initComponents creates the buttons that initRes labels and the titled
     * component that initUI fills.
     */
    public ResolverPanel(Context context, JoinNode node,
                         JoinNodeType metadataCopy) {
        super(context, node);
        
        _metadataCopy = metadataCopy;
        _resolveAll = false;
        _dirty = false;
        initComponents();
        initRes();
        initUI();
    }
    
    @Override
    public void initRes(){
        // Keys are the localized label strings; values are the radio buttons that should show
        // them.
        HashMap map = new HashMap<String,Component>();
        map.put(DialogsLrb.get("JOIN_RESOLVER_REMOVE_BTN"), jRemoveButton);
        map.put(DialogsLrb.get("JOIN_RESOLVER_RESOLVE_BTN"), jResolveButton);
        
        UIResourceHelper.setComponentText(map);
    }

    public void initUI() {
        
        HelpUtils.setHelpID(this, this.getHelpTopic());
        
        // Resolve is preselected, so doWork takes the resolve path unless the user picks Remove.
        jResolveButton.setSelected(true);
        JScrollPane sp = new JScrollPane(_nodeTable);
        
        componentWithTitlebar.setComponent(sp);
        componentWithTitlebar.setLabel(new JLabel(DialogsLrb.get("JOIN_RESOLVER_TABLE_TITLE")));
        
        ControlBar controleBar = new ControlBar();
        componentWithTitlebar.setControlBar(controleBar);
        
        JoinNode node =getData();
        // Rows come from the node's unresolved input names; combo choices come from the data nodes
        // still available for the join.
        _nodeTblModel = new NodeTableModel(node.getUnResolveNodes(), node.findAvailableJoinDataNode());
    
        _nodeTable.setModel(_nodeTblModel);
        
        // Column 1 is the new-node column. It edits through a combo of available nodes and renders
        // the NewNode through toString, so the prompt text shows until a node is chosen.
        TableColumn column = _nodeTable.getColumnModel().getColumn(1);
        column.setCellEditor(new NewNodeEditor());
        column.setCellRenderer(new DefaultTableCellRenderer());
    }

    /**
     * Puts both radio buttons in one group so only one can be selected, wires their listeners, and
     * lays the buttons out above the titled table, which takes the remaining space.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jRemoveButton = new JRadioButton();
        jResolveButton = new JRadioButton();
        transparentPanel = new TransparentPanel();
        componentWithTitlebar = new ComponentWithTitlebar();

        buttonGroup.add(jRemoveButton);
        jRemoveButton.setText("Remove");
        jRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRemoveButtonActionPerformed(evt);
            }
        });

        buttonGroup.add(jResolveButton);
        jResolveButton.setText("Resolve");
        jResolveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jResolveButtonActionPerformed(evt);
            }
        });

        // The inner panel holds only the titled table, with a preferred size of 380 by 150 and
        // unlimited growth.
        GroupLayout transparentPanelLayout = new GroupLayout(transparentPanel);
        transparentPanel.setLayout(transparentPanelLayout);
        transparentPanelLayout
            .setHorizontalGroup(transparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE));
        transparentPanelLayout
            .setVerticalGroup(transparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(componentWithTitlebar, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout
            .setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout
                          .createSequentialGroup()
                          .addContainerGap()
                          .addGroup(layout
                          .createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(transparentPanel,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  GroupLayout.DEFAULT_SIZE,
                                                  Short.MAX_VALUE)
                                    .addComponent(jRemoveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                  Short.MAX_VALUE)
                                    .addComponent(jResolveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                  Short.MAX_VALUE))
                                    .addContainerGap()));
        layout
            .setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout
                          .createSequentialGroup()
                          .addContainerGap()
                          .addComponent(jRemoveButton)
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                          .addComponent(jResolveButton)
                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                          .addComponent(transparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE).addContainerGap()));
    }

    private void jRemoveButtonActionPerformed(ActionEvent evt) {
        
    }

    private void jResolveButtonActionPerformed(ActionEvent evt) {
        

    }
    
    public boolean isDirty() {
        return _dirty;
    }
    
    /**
     * Returns true on every path. With Resolve selected but no row changed, nothing happens.
     */
    public boolean doWork() {
        boolean result = true;
        JoinNode node = getData();
        if (jResolveButton.isSelected()) {
            
            if (isDirty()) {
                
                List<String> missingNodes = new ArrayList<String>();
                List<AbstractNode> newNodes  = new ArrayList<AbstractNode>();
                
                // Fills both lists row by row, so index i of missingNodes pairs with index i of
                // newNodes; a row left unmapped contributes null.
                _nodeTblModel.getMappingNodes(missingNodes, newNodes);
                if (jResolveButton.isSelected()) {
                    _resolveAll = node.resolveNodes(_metadataCopy, missingNodes, newNodes);
                }
                // Shown after resolveNodes reports that not every missing node was resolved.
                if (!_resolveAll) {
                    MessageDialog.optionalInformation(this.UNRESOLVE_SKIPPED_INFORMATION, Ide.getMainWindow(), DialogsLrb.get("JOIN_RESOLVER_MISSING_WARN"),
                                                      DialogsLrb.get("JOIN_RESOLVER_DIALOG_TITLE"), null);
                }
                
            } 
            
        } else {
            // The Remove path ignores the table contents and the dirty flag.
            node.removeInvalidNodes(_metadataCopy);
        }
        return result;
    }
    

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("JOIN_RESOLVER_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return "join_resolve_dialog";
    }

    /**
     * Combo-box cell editor for the new-node column. Picking an item ends editing at once, so the
     * table writes the chosen NewNode back through setValueAt.
     */
    @SuppressWarnings("unused")
    private static class NewNodeEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        /**
         * Value returned to the table when editing stops; it starts as the cell's current NewNode.
         */
        NewNode currentValue;
        JComboBox comboComponent = new JComboBox();

        protected static final String EDIT = "edit";

        public NewNodeEditor() {
            
            comboComponent.setActionCommand(EDIT);
            comboComponent.addActionListener(this);

        }

        public Object getCellEditorValue() {
            return currentValue;
        }

        /**
         * Only events tagged EDIT count. The selected item is stored, and firing editing-stopped
         * makes JTable read getCellEditorValue and store it in the model.
         */
        public void actionPerformed(ActionEvent e) {

            if (EDIT.equals(e.getActionCommand())) {
                NewNode newValue = (NewNode)comboComponent.getSelectedItem();
                currentValue = newValue;
                fireEditingStopped();
            }
        }

        /**
         * Rebuilds the combo items from the model's available nodes each time editing starts. The
         * listener is detached while items are removed and added, because those selection changes
         * can fire action events that would end editing with a half-built list.
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected, int row,
                                                     int column) {
            NodeTableModel model = (NodeTableModel)table.getModel();
            List availNodes = model.getAvailNodes();
            
            currentValue = (NewNode)value;
            comboComponent.removeActionListener(this);
            comboComponent.removeAllItems();
            for (NewNode node : (List<NewNode>) availNodes) {
                comboComponent.addItem(node);
            }
            comboComponent.addActionListener(this);
            return comboComponent;
        }
    }

    /**
     * Wraps a possibly null AbstractNode so the table and combo can display it; null means no
     * mapping has been chosen yet.
     */
    private static class NewNode {
        
        private AbstractNode _newNode;

        public NewNode(AbstractNode dtm) {
            _newNode = dtm;
        }

        public AbstractNode getAbstractNode() {
            return _newNode;
        }

        public String toString() {

            // A null wrapper shows the select prompt; otherwise the node's data name is shown.
            return _newNode == null ? SELECT_MAPPING_NODE : _newNode.getData().getName();
        }
    }

    /**
     * Inner (non-static) class, so setValueAt can set the enclosing panel's dirty flag. Row data
     * lives in its own parallel lists rather than the base model's storage: row i pairs
     * _missingNodes[i] with _newNodes[i].
     */
    class NodeTableModel extends SimpleBaseTableModel {
        private List<String> _missingNodes = new ArrayList<String>();
        private List<NewNode> _newNodes  = new ArrayList<NewNode>();
        /**
         * Choices offered in the combo, shared by all rows and sorted with the node comparator.
         */
        private List<NewNode> _availNodes  = new ArrayList<NewNode>();
        private static final int MISSING_NODE_COLUMN = 0;
        private static final int NEW_NODE_COLUMN = 1;

        public NodeTableModel(List<String> missingNodes,
                              List<AbstractNode> newNodes) {
            // Sorts the caller's list in place, so rows follow natural String order; each row
            // starts with an empty NewNode.
            Collections.sort(missingNodes);
            for (String missingNode : missingNodes) {
                _missingNodes.add(missingNode);
                _newNodes.add(new NewNode(null));
            }
            Collections.sort(newNodes, AbstractNodeComparator.getComparator());
            for (AbstractNode node : newNodes) {
                _availNodes.add(new NewNode(node));
            }
            
            Vector columnIdentifiers = new Vector();
            columnIdentifiers.add(DialogsLrb.get("JOIN_RESOLVER_MISSING_COLUMN"));
            columnIdentifiers.add(DialogsLrb.get("JOIN_RESOLVER_NEW_COLUMN"));
            this.setColumnIdentifiers(columnIdentifiers);

            // The row count only sets how many rows JTable asks for; the cell values themselves
            // come from getValueAt.
            if (missingNodes == null) {
                this.setRowCount(0);
                
            } else {
                this.setRowCount(missingNodes.size());
            }
            this.setColumnCount(columnIdentifiers.size());
            
        }

        /**
         * Only the new-node column is editable, so missing names stay read-only.
         */
        public boolean isCellEditable(int row, int col) {
            boolean isCellEditable = false;

            if (col == NEW_NODE_COLUMN) {
                isCellEditable = true;
            }
            return isCellEditable;
        }

        /**
         * Writes to other columns are ignored. Any write to the new-node column marks the panel
         * dirty, even if the same node is picked again.
         */
        public void setValueAt(Object obj, int row, int col) {

            if (col != NEW_NODE_COLUMN ) {
                return;
            }

            NewNode newMapping = (NewNode) obj;
            _newNodes.set(row, newMapping);
            ResolverPanel.this._dirty = true;
            return;
        }
        
        public Object getValueAt(int row, int col) {

            Object value  = null;

            if (NEW_NODE_COLUMN == col) {
                value =  _newNodes.get(row);
            } else if (MISSING_NODE_COLUMN == col) {
                value = _missingNodes.get(row);
            }
            return value;

        }
        
        public List<NewNode> getAvailNodes() {
            
            return _availNodes;
        }
        
        /**
         * Does nothing if either list is null; otherwise clears both and refills them in row
         * order. Example: rows ("A", node X) and ("B", unmapped) yield missingNodes [A, B] and
         * newNodes [X, null].
         */
        public void getMappingNodes(List<String> missingNodes, List<AbstractNode> newNodes) {
            if (missingNodes ==  null || newNodes == null) {
                return;
            }
            missingNodes.clear();
            newNodes.clear();
            for (int i = 0; i < this.getRowCount(); i++) {
                String missingNode = (String)this.getValueAt(i, MISSING_NODE_COLUMN);
                NewNode newNode = (NewNode)this.getValueAt(i, NEW_NODE_COLUMN);
                
                missingNodes.add(missingNode);
                newNodes.add(newNode.getAbstractNode());
            }
            
            return;
        }
        
    }


}
