/*
 * Edits the output-column list of a join node as a Swing panel with a table, an add/remove control
 * bar, an automatic-settings checkbox and a column-count label. Built from a property model, it
 * works on a copy of the node's output-column metadata and commits each change through updateNode.
 * Built inside a JoinEditorPanel with a null parent model, it shares the parent's output-column
 * object and name generator, so edits land there directly and the table model is rebuilt instead.
 * AttrsTableModel and the icon renderer read rows straight from _outputColumns. enableControls
 * keeps the checkbox, label and buttons in step with the automatic setting, writability and the
 * table selection.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.JoinNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowJoinNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.RefDBColumnType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class OutputColumnPanel extends AbstractPanel<JoinNode> {
    private JButton addBtn;
    private javax.swing.JCheckBox jAutoCheckBox;
    private JLabel jColumnSpecifiedLabel;

    private JButton removeBtn;
    private DataMinerTablePanel tablePanel;
    
    /**
     * Null selects the branch that works on the parent editor's shared columns; non-null selects
     * the branch that copied the node's metadata and writes changes back through updateNode.
     */
    private WorkflowJoinNodePropertyProxyModel _propertyModel;

    private JoinEditorPanel _parent;
    /**
     * Working set of output columns; the table model, the status-icon renderer and every add,
     * remove, auto toggle and alias edit read or change this object.
     */
    private JoinOutputColumnsType _outputColumns;
    private AttrsTableModel _models;
   
    /**
     * Set true by add, remove, auto toggle and alias edits; reset to false by init and updatePI;
     * read by callers through isDirty.
     */
    private boolean _dirty;
    
    /**
     * Bound to _outputColumns when created and passed to the JoinNode add/remove helpers; init and
     * updatePI recreate or fetch it whenever they replace _outputColumns.
     */
    private JoinNode.JoinOutputColumnNameGenerator _outputColumnNameGenerator; 

    /**
     * Inspector constructor: the context and target node come from the property model, and the
     * helpers below return null for a null model, a model of another type, or a selection that is
     * not a join node.
     */
    public OutputColumnPanel(PropertyModel propertyModel) {
        super(null, null);
        
        assert propertyModel != null : "PropertyModel for join node is null.";
        _context = getContext(propertyModel); 
        _data = getTargetNode(propertyModel);
        
        addAncestorListener(new PIAncestorListener(this));
        
        // With a non-null model, init dereferences data.getData(), so this path needs
        // getTargetNode to have found a join node.
        init(_data, propertyModel);
    }
    
    /**
     * Editor constructor: parent must be non-null, because init reads its model and, when that
     * model is null, its output columns and name generator.
     */
    public OutputColumnPanel(Context context, JoinNode data, JoinEditorPanel parent) {
        super(context, data);

        assert context != null : "Context must not be null.";
        assert data != null : "Join node must not be null.";
        
        _parent = parent;

        init(data, _parent.getModel());
    }

    private void init(JoinNode data, PropertyModel propertyModel) {
        // A null model passes this cast and leads to the shared-parent branch below.
        _propertyModel = (WorkflowJoinNodePropertyProxyModel)propertyModel;
        _dirty = false;
        
        if (_propertyModel != null) {
            // Copying keeps edits off the node's own metadata until updateNode commits them;
            // updateNode then records the node's uncopied columns as the old value.
            _outputColumns = (JoinOutputColumnsType) MetaDataHelper.copyMetadataObject(((JoinNodeType)(Object)data.getData()).getOutputColumns());
            _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(_context, _outputColumns);
        } else {
            // No copy here: edits made in this panel are visible to the parent editor at once.
            _outputColumns = _parent.getOutputColumns();                
            _outputColumnNameGenerator = _parent.getOutputColumnNameGenerator();            
        }
        
        // initComponents must run first, because initRes and initUI configure the widgets it
        // creates; initUI also needs _outputColumns already set.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Wraps the working columns in a ComplexProperty whose old data is the node's current output
     * columns, packs it as a Property keyed by the JOIN_OUTPUT_COLUMNS index, and hands it with a
     * change description to the property model. Callers reach it only when _propertyModel is
     * non-null, since it dereferences that model.
     */
    private void updateNode() {
        JoinNodeType node = (JoinNodeType)(Object)getData().getData();
        
        List changes = new ArrayList();
        ComplexProperty cx = new ComplexProperty("joinOutputColumns", _outputColumns);
        cx.setOldData(node.getOutputColumns());
        // The property key is the column index converted to a string, not a name.
        changes.add(new Property(String.valueOf(JoinNodePropertyModel.JOIN_OUTPUT_COLUMNS.index), null, cx,null,null));
        _propertyModel.setValueAt(PropertyLrb.get("PI_JOIN_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED"), getData(), changes);
    }
    
    /**
     * Initialize resource variables.
     * 
     */
    @Override
    public void initRes() {
        // The map pairs the localized auto-setting string with the checkbox it labels;
        // UIResourceHelper receives all pairs at once.
        HashMap resMap = new HashMap();

        resMap.put(DialogsLrb.get("JOIN_DATA_AUTO_SETTING"), jAutoCheckBox);
        UIResourceHelper.setComponentText(resMap);
    }

    /**
     * Initialize UI components
     * 
     */
    @Override
    public void initUI() {
        // Prepare table panel
        _models = new AttrsTableModel(this, _outputColumns, _context);
        // These starting states are provisional; enableControls at the end of initUI sets both
        // buttons from the auto setting, writability and selection.
        addBtn.setEnabled(true);
        removeBtn.setEnabled(false);
        tablePanel.addControlBarComponents(addBtn, removeBtn);
        tablePanel.setup(_models, DialogsLrb.get("JOIN_DATA_TABLE_TITLE"), 0, true);
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processAdd();
            }
        });


        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removal needs confirmation; declining returns before anything changes, so the
                // dirty flag stays as it was.
                if(!MessageDialog.confirm(Ide.getMainWindow(), 
                                          DialogsLrb.get("JOIN_DATA_REMOVE_ATTRIBUTE"), 
                                          DialogsLrb.get("WARNING_TITLE"), null, true)) {
                    return;
                }
                processRemove();
            }
        });


        // Intermediate adjusting events are skipped so enableControls runs once per finished
        // selection change, keeping Remove enabled only while rows are selected.
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }
                handleModelSelectionChanged();
            }
        });

        IconCellRenderer renderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
            public Icon getIconFor(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                   int row, int column) {
                // The renderer receives a view row, but _outputColumns is in model order; the
                // table can be sorted (reloadModel turns sorting on), so view row 0 may be model
                // row 3 and must be converted first.
                row = table.convertRowIndexToModel(row);
                // A VALID status shows the attribute icon; any other status shows the warning
                // icon.
                return _outputColumns.getRefDBColumn().get(row).getStatus()==AttributeStatus.VALID
                           ? OracleIcons.getIcon("attribute.png")
                           : OracleIcons.getIcon("warning.png");
            }
        });
        // Column 0 is ATTR_NAME, so the status icon appears beside the column name.
        tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(renderer);

        // Set column editor
        tablePanel.getTable().getColumnModel().getColumn(2).setCellEditor(new DBObjectNameEditor(_context));

        enableControls();
    }

    /**
     * Builds a fresh model over the current _outputColumns; after setOutputColumns swaps the
     * object, the table keeps showing the old rows until this or update runs.
     */
    public void reloadModel() {
        _models = new AttrsTableModel(this, _outputColumns, _context);
        tablePanel.getTable().setModel(_models);
        tablePanel.getTable().setSorted(true);
        enableControls();
    }

    private void enableControls() {

        // When the auto spec is YES, Add and Remove are disabled here and AttrsTableModel also
        // refuses alias edits, so the list cannot be changed by hand.
        boolean autoAttr = _outputColumns.getAutoSpec().equals(AutoSpecType.YES);
        jAutoCheckBox.setSelected(autoAttr);
        jAutoCheckBox.setEnabled(isWritable());

        int attrCnt = _outputColumns.getRefDBColumn().size();
        String text = MessageFormat.format(DialogsLrb.get("JOIN_DATA_COLUMN_SPECIFIED"),
                                           Integer.toString(attrCnt));
        // Above 1000 columns the label gets a warning icon: 1001 columns shows it, 1000 does not.
        jColumnSpecifiedLabel.setIcon(attrCnt>1000?OracleIcons.getIcon("warning.png"):null);
        jColumnSpecifiedLabel.setText(text);
        
        int selCnt = tablePanel.getTable().getSelectedRowCount();
        addBtn.setEnabled(isWritable() && !autoAttr);
        // Remove also needs at least one selected row; with no selection it stays disabled even
        // when editing is allowed.
        removeBtn.setEnabled(isWritable() && !autoAttr && selCnt > 0);
    }

    /**
     * Gathers the data nodes the join uses as choices for the attribute dialog. In inspector mode
     * they come from the node's saved metadata; in editor mode they come from the key panel's
     * current settings. Source nodes are used for a cartesian join, key columns otherwise.
     */
    private void processAdd() {
        JoinNode joinNode = getData();
        List available = null;
        if (_propertyModel != null) {
            boolean useCartesian = ((JoinNodeType)(Object)joinNode.getData()).isUseCartesian();
            if (useCartesian) {
                available = JoinNode.findDataNodesUsedInJoins(joinNode,((JoinNodeType)(Object)joinNode.getData()).getSourceNodes());
            } else {
                available = JoinNode.findDataNodesUsedInJoins(joinNode,((JoinNodeType)(Object)joinNode.getData()).getKeyColumns());
            }
        } else {
            if(_parent.getKeyPanel().isCartesianJoin()){
                available = JoinNode.findDataNodesUsedInJoins(joinNode, _parent.getKeyPanel().getKeyNodes()); 
            } else {
                available = JoinNode.findDataNodesUsedInJoins(joinNode, _parent.getKeyPanel().getKeyColumns()); 
            }
        }


        // process add attribute
        AttrsPanel dlg = new AttrsPanel(getContext(), this, available, _outputColumns);

        // Only a confirmed dialog that also reports itself dirty changes the columns; cancelling
        // or confirming unchanged leaves everything as is.
        boolean added = dlg.showAsDialog(this);
        if (added) {
            if (dlg.isDirty()) {
                List attrs = dlg.getSelectedAttrsCache();
                //Clean up before add
                JoinNode.removeOutputAttrs(_outputColumns, _outputColumns.getRefDBColumn(),_outputColumnNameGenerator);
                JoinNode.addOutputAttrs(_outputColumns, attrs,_outputColumnNameGenerator);
                _dirty = true;
                // Inspector mode commits through updateNode; editor mode rebuilds the table model
                // so the table shows the changed shared list.
                if (_propertyModel != null) {
                    updateNode();
                } else {
                    _models = new AttrsTableModel(this, _outputColumns, _context);
                    tablePanel.getTable().setModel(_models);
                }
            }
        }

    }

    private void processRemove() {
        // Model indices are used so a sorted view still maps to the right entries in
        // _outputColumns.
        int[] seleted = tablePanel.getTable().getSelectedRowsInModel();

        // An empty selection returns before anything changes, so the dirty flag stays as it was.
        if (seleted.length == 0) {
            return;
        }

        // All selected entries are collected before any removal, so removing one cannot shift the
        // indices of the others.
        List attrs = new ArrayList();
        for (int i = 0; i < seleted.length; ++i) {
            int index = seleted[i];
            attrs.add(_outputColumns.getRefDBColumn().get(index));
        }

        JoinNode.removeOutputAttrs(_outputColumns, attrs,_outputColumnNameGenerator);
        _dirty = true;
        if (_propertyModel != null) {
            updateNode();
        } else {
            _models = new AttrsTableModel(this, _outputColumns, _context);
            tablePanel.getTable().setModel(_models);
        }
    }

    /**
     * Clears every output column; its only caller is the editor-mode branch of the auto toggle,
     * which refills the list from the key panel afterwards.
     */
    private void processRemoveAll() {
        JoinNode.removeOutputAttrs(_outputColumns, _outputColumns.getRefDBColumn(), _outputColumnNameGenerator);
        _dirty = true;
        if (_propertyModel != null) {
            updateNode();
        } else {
            _models = new AttrsTableModel(this, _outputColumns, _context);
            tablePanel.getTable().setModel(_models);
        }
    }

    private void handleModelSelectionChanged() {
        // nothing here to handle from selected attribute data
        // for this attribute list
        enableControls();
    }

    /**
     * Update data.
     * 
     */
    public void update() {
        // Rebuilds the model and runs tablePanel.setup again rather than only swapping the model;
        // updatePI calls this after loading a new node.
        _models = new AttrsTableModel(this, _outputColumns, _context);
        tablePanel.setup(_models, DialogsLrb.get("JOIN_DATA_TABLE_TITLE"), 0, true);
        enableControls();
    }
    
    /**
     * Rebinds the panel to the join node selected in a new property model, using only the first
     * selected element. A selection without a node leaves the panel unchanged; otherwise the panel
     * takes a fresh metadata copy and a new name generator, clears the dirty flag and rebuilds the
     * table.
     */
    public void updatePI(PropertyModel propertyModel) {
        WorkflowJoinNodePropertyProxyModel model2 = (WorkflowJoinNodePropertyProxyModel)propertyModel;
        Context context = model2.getSelectionContext();
        WorkflowNodeInspectorElement select = (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
        JoinNode joinNode = (JoinNode) select.getNode();

        if (joinNode == null) return;        
        
        _propertyModel = (WorkflowJoinNodePropertyProxyModel)propertyModel;
        _context = context;
        _data = joinNode;
        _dirty = false;
        _outputColumns = (JoinOutputColumnsType) MetaDataHelper.copyMetadataObject(((JoinNodeType)(Object)joinNode.getData()).getOutputColumns());
        _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(context, _outputColumns);
        update();
    }
    
    /**
     * Returns null for a null model or a model that is not the join proxy model; otherwise returns
     * the model's selection context.
     */
    private Context getContext(PropertyModel propertyModel) {
        if (propertyModel == null) { 
            return null;
        }

        if (!(propertyModel instanceof WorkflowJoinNodePropertyProxyModel)) {
            return null;
        }
        WorkflowJoinNodePropertyProxyModel model2 = (WorkflowJoinNodePropertyProxyModel)propertyModel;
        return model2.getSelectionContext(); 
    }

    /**
     * Besides the model checks, returns null when the first selected node's data is not a
     * JoinNodeType.
     */
    private JoinNode getTargetNode(PropertyModel propertyModel) {
        if (propertyModel == null) { 
            return null;
        }

        if (!(propertyModel instanceof WorkflowJoinNodePropertyProxyModel)) {
            return null;
        }
        WorkflowJoinNodePropertyProxyModel model2 = (WorkflowJoinNodePropertyProxyModel)propertyModel;
        WorkflowNodeInspectorElement select = (WorkflowNodeInspectorElement)model2.getSelectionContext().getSelection()[0].getData();
        
        if(!((Object)select.getNode().getData() instanceof JoinNodeType)) {
            return null;
        }
        return (JoinNode) select.getNode();
    }        
    
    /**
     * The texts set here are placeholders: initRes sets the checkbox text, and enableControls
     * replaces the label text before the panel is used.
     */
    private void initComponents() {

        removeBtn = new JButton();
        addBtn = new JButton();
        jAutoCheckBox = new javax.swing.JCheckBox();
        jColumnSpecifiedLabel = new JLabel();
        tablePanel = new DataMinerTablePanel();

        removeBtn.setIcon(OracleIcons.getIcon("delete.png"));
        removeBtn.setToolTipText(DialogsLrb.get("JOIN_REMOVE_BTN_TOOLTIP"));
        removeBtn.setName("removeBtn"); // NOI18N

        addBtn.setIcon(OracleIcons.getIcon("add.png"));
        addBtn.setToolTipText(DialogsLrb.get("JOIN_ADD_BTN_TOOLTIP"));
        addBtn.setName("addBtn"); // NOI18N

        jAutoCheckBox.setText("Automatic Settings");
        jAutoCheckBox.setName("jAutoCheckBox"); // NOI18N
        jAutoCheckBox.setOpaque(false);
        jAutoCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAutoCheckBoxActionPerformed(evt);
            }
        });

        jColumnSpecifiedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        jColumnSpecifiedLabel.setText("X columns specified and only 1000 allowed");
        jColumnSpecifiedLabel.setName("jColumnSpecifiedLabel"); // NOI18N

        tablePanel.setName("tablePanel"); // NOI18N

        // The checkbox and count label share one baseline-aligned row above the table; the table
        // takes extra space in both directions, and the gap between checkbox and label widens
        // horizontally.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 
                                  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jAutoCheckBox, GroupLayout.PREFERRED_SIZE, 
                                      203, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 
                                         194, Short.MAX_VALUE)
                        .addComponent(jColumnSpecifiedLabel, GroupLayout.PREFERRED_SIZE, 
                                      275, GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addContainerGap()
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jAutoCheckBox)
                    .addComponent(jColumnSpecifiedLabel)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap()
            )
        );

        jAutoCheckBox.getAccessibleContext().setAccessibleDescription("Automatic Settings");
    }

    /**
     * Checking the box needs confirmation. In inspector mode it only sets the auto spec to YES and
     * commits; in editor mode it clears every column, sets YES, then refills from the key panel
     * (key nodes for a cartesian join, key columns otherwise) and rebuilds the table. Unchecking
     * sets NO, keeps the existing columns and makes them editable again.
     */
    private void jAutoCheckBoxActionPerformed(ActionEvent evt) {
        if (jAutoCheckBox.isSelected()) {
            if(!MessageDialog.confirm(Ide.getMainWindow(), 
                                      DialogsLrb.get("JOIN_DATA_AUTO_SETTING_ON"), 
                                      DialogsLrb.get("WARNING_TITLE"), null, true)) {
                // Declining restores the unchecked state; the auto spec and columns are left
                // untouched.
                jAutoCheckBox.setSelected(false);
                return;
            }                        
            if (_propertyModel != null) {
                _outputColumns.setAutoSpec(AutoSpecType.YES);
                _dirty = true;
                if (_propertyModel != null) {
                    updateNode();
                }
            } else {
                processRemoveAll();
                // YES is set only after the old columns are cleared, just before the list is
                // refilled from the key panel.
                _outputColumns.setAutoSpec(AutoSpecType.YES);

                if (_parent.getKeyPanel().isCartesianJoin()) {
                    JoinNode.addOutputAttrs(_outputColumns, getData(), _parent.getKeyPanel().getKeyNodes());
                } else {
                    JoinNode.addOutputAttrs(_outputColumns, getData(), _parent.getKeyPanel().getKeyColumns());
                }
                _models = new AttrsTableModel(this, _outputColumns, _context);
                tablePanel.getTable().setModel(_models);
            }
        } else {
            // Unchecking needs no confirmation, and the columns chosen so far stay in the list.
            _outputColumns.setAutoSpec(AutoSpecType.NO);
            _dirty = true;
            if (_propertyModel != null) {
                updateNode();
            }
        }

        // Resynchronises the checkbox, label and buttons after any branch, including a declined
        // confirmation.
        enableControls();
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    public JoinOutputColumnsType getOutputColumns() {
        return _outputColumns;
    }

    public WorkflowJoinNodePropertyProxyModel getPropertyModel() {
        return _propertyModel;
    }

    /**
     * Replaces only the reference; the table model and name generator still point at the earlier
     * object until reloadModel, update or updatePI builds new ones.
     */
    public void setOutputColumns(JoinOutputColumnsType _outputColumns) {
        this._outputColumns = _outputColumns;
    }
    
    /**
     * Table model whose rows are the referenced columns of _srcData in list order, shown as name,
     * source node, alias and data type; only the alias column can be edited.
     */
    private static class AttrsTableModel extends SimpleBaseTableModel {
        /**
         * Header order must match the index constants below, which getValueAt and setValueAt
         * switch on.
         */
        public static String[] _columnNames =
        { DialogsLrb.get("JOIN_ATTR_NAME"), DialogsLrb.get("JOIN_ATTR_NODE"),
          DialogsLrb.get("JOIN_ATTR_ALIAS"), DialogsLrb.get("JOIN_DATA_TYPE") };     
        
        public static final int ATTR_NAME = 0;
        public static final int ATTR_NODE = 1;
        public static final int ATTR_ALIAS = 2;
        public static final int DATA_TYPE = 3;

        public static final int COLUMN_COUNT = 4;

        private OutputColumnPanel _parent;
        private JoinOutputColumnsType _srcData;
        private Context _context;
        
        public AttrsTableModel(OutputColumnPanel parent, 
                               JoinOutputColumnsType  data, 
                               Context context) {
            _parent = parent;
            _srcData = data;
            _context = context;
            setColumnIdentifiers(_columnNames);   
            // Sizes the base model from the current list length; getRowCount below also reads the
            // list directly.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }
        
        @Override
        public int getRowCount() {
          // Null source data yields an empty table.
          return _srcData != null ? _srcData.getRefDBColumn().size() : 0;
        }    
        
        
        public boolean isCellEditable(int row, int col) {
            if (col == ATTR_ALIAS) {
                // The same condition as the Add button: writable and automatic settings off.
                return _parent.isWritable() && _parent._outputColumns.getAutoSpec() == AutoSpecType.NO;
            }
            return false;
          }
    
          @Override
          public Object getValueAt(int row, int col) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert col >= 0 && col < getColumnCount() : "column out of bounds";
            RefDBColumnType column = _srcData.getRefDBColumn().get(row);
              String ret = null;
              switch (col) {
              case ATTR_NAME:
                ret = column.getName();
                break;
              case ATTR_NODE:
                // The node column shows a name looked up on the join node from the column's node
                // id.
                ret = _parent.getData().getDataNodeName(column.getNodeId());
                break;
              case ATTR_ALIAS:
                ret = column.getAlias();
                break;
              case DATA_TYPE:
                  // The data type text is derived from both the type and its qualifier.
                  ret = DatabaseMetadataUtils.getJSONDataType(column.getDataType(), column.getDataTypeQualifier());
                  break;
              default:
                assert false : "Out of bounds column";        
              }
            return ret;
          }
          
          
          
          @Override
          public void setValueAt(Object value, int row, int col) {
            if (col != ATTR_ALIAS) {
              return;
            }
            
            int index = row;
            RefDBColumnType refColumn =  _srcData.getRefDBColumn().get(index);
            
            //check name
            Vector v = new Vector();
            // The validator sees every column except the one being edited, so an alias cannot
            // clash with its own row.
            v.addAll(_srcData.getRefDBColumn());
            v.remove(refColumn);       
            String newAlias = null; 
            String oldAlias = refColumn.getAlias(); 
            String name = refColumn.getName();
            
            if (value != null)  {
                newAlias = ((String)value).trim();
            }
            
            // For a quoted entry the old alias is quoted too, so an old alias Abc typed as "Abc"
            // compares equal below and is ignored.
            if (oldAlias != null && StringUtils.isDoubleQuotedString(newAlias)) {
                oldAlias = StringUtils.addDoubleQuotes(oldAlias);
            }
                       
            
            if (newAlias.length() != 0) {
              if (!StringUtils.isDoubleQuotedString(newAlias)) {
                  newAlias = newAlias.toUpperCase();
              }
              // Old alias Abc typed as abc becomes ABC, which differs, so validation runs.
              if ( (oldAlias!=null && oldAlias.compareTo(newAlias) == 0)) {
                  return;
              }              
              
              // A failed validation returns early and the old alias stays.
              if (!AttributeNameValidator.validateAttributeName(newAlias,
                                                                v, 
                                                                _context,
                                                                true)) {
                return;
              }                         
            }else if((oldAlias != null ) && (oldAlias.length() != 0 && !AttributeNameValidator.validateAttributeName(name, 
                                                                                        v, 
                                                                                        _context, 
                                                                                        true))) {
            // Clearing an alias reverts the column to its plain name, so that name must itself
            // pass validation against the other columns; otherwise the old alias stays.
            return;
            }
                      
            //set column name 
            if ((oldAlias!=null && oldAlias.compareTo(newAlias) == 0)) {
                return;
            }  
            
            String reviseAlias = null;
            // Empty input is stored as null so the alias is removed, not kept as an empty string.
            if (newAlias != null && newAlias.length() == 0) {              
                reviseAlias = null;
            } else {
                // Non-empty input is stored after trimDoubleQuotes; the quote check above has
                // already decided whether its case was kept.
                reviseAlias = StringUtils.trimDoubleQuotes(newAlias);
            }

            // If the alias would lose data, the edit is rejected and the old alias is kept.
            if (StringUtils.checkDataLossWithMsg(_context, reviseAlias, 
                                                 oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb.get("ERROR_TITLE"))) {
                    return;
            }

            refColumn.setAlias(reviseAlias);
            // In editor mode the change already sits in the shared object, so only the dirty flag
            // is needed; inspector mode also commits below.
            _parent.setDirty(true);
            
            // Update model
            if (_parent.getPropertyModel() != null) {
                _parent.updateNode();
            }
          } 
          
          /**
           * Swaps the source list and resizes the row count to match, with null giving zero rows.
           */
          public void setSrcData(JoinOutputColumnsType  data) {
            _srcData = data;    
            setRowCount( _srcData != null ? _srcData.getRefDBColumn().size(): 0);
          }
    }
}
