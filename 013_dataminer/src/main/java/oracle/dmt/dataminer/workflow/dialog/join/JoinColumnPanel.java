/*
 * Edits the key of a join node, which is either a list of column pairs that each carry a join type
 * or, for a Cartesian join, a list of source nodes. The panel keeps its own working key columns,
 * source nodes and output columns, and changes only those until it commits them. Four modes follow
 * from the constructor: embedded in the property inspector, a pop-up opened from there, embedded
 * in JoinEditorPanel without a property model, and a pop-up opened from that editor. The two
 * inspector-based modes commit through updateNode and the property model, while the editor-based
 * modes push results into the parent's key and data panels. init fills the working fields, then
 * initComponents, initRes and initUI build the widgets in that order, and three table models
 * expose hidden status columns that CustomCellRenderer reads to choose a valid or warning icon.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.CollectionsUtils;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.JoinNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowJoinNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinKeyColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinSourceNodesType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinType;
import oracle.dmt.dataminer.workflow.xmlschema.RefDBColumnType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.HyperlinkButton;

/**
 * This panel is shown either as a modal dialog or as a panel on the Property Inspector window.
 * The UI layout is built when the panel is constructed.
 * For dialog call <code>showAsDialog()</code> to pop up the dialog with the layout.
 * For Property Inspector the property inspector window shows the UI automatically.
 */
public class JoinColumnPanel extends DialogDisplayer<JoinNode> {

    /**
     * Cast of the model passed to init; together with joinColumnDialog it decides isPIMode and
     * isPIDialogMode, and every updateNode call goes through it.
     */
    private WorkflowJoinNodePropertyProxyModel _propertyModel;
    private JoinEditorPanel _parent;
    /**
     * True for the pop-up instances; initUI then shows the two source pickers and the arrow button
     * and hides the Cartesian checkbox, because isPIMode and isEditMode both require this flag to
     * be false.
     */
    private boolean joinColumnDialog;
    /**
     * Working Cartesian flag; after the checkbox handler runs, the key lives in _sourceNodes with
     * _keyColumns null when this is true, and the reverse when it is false.
     */
    private boolean _isCartesianJoin;
    private JoinSourceNodesType _sourceNodes;
    private JoinKeyColumnsType _keyColumns;
    private JoinOutputColumnsType _outputColumns;
    /**
     * Nodes picked in the two source combo boxes, cleared in init and set by sourceComboChange;
     * the arrow button uses the first as the left side and the second as the right side of a new
     * key.
     */
    private AbstractNode _selectSrcNode1;
    private AbstractNode _selectSrcNode2;
    /**
     * Attributes taken from the selected rows of the two source tables, held in fields so that
     * validateKeys can compare them with each other and with the existing keys.
     */
    private AttributeType _selAttr1;
    private AttributeType _selAttr2;
    /**
     * Data nodes that feed the join, read once in init; they fill both combo boxes, and a combo
     * selection is matched against them by name.
     */
    private List<AbstractNode> _dataNodes;
    /**
     * Set while initUI rebuilds the widgets so that action events fired by setModel and
     * setSelectedItem on the combo boxes return early from sourceComboChange instead of loading
     * attributes.
     */
    private boolean _loading = false;
    /**
     * Whether the working key data differs from what was loaded; doWork commits only when it is
     * set, and updatePI clears it when the panel is re-targeted.
     */
    private boolean _dirty;
    /**
     * Whether a step changed the output columns in an inspector-based mode, so updateNode includes
     * them in the property change; the editor-based modes hand output columns straight to the
     * parent's data panel instead.
     */
    private boolean _updateOutputColumn;
    /**
     * Set only in init's editor branch, where no property model and no dialog flag are present;
     * read only by isEditMode.
     */
    private boolean _isEditMode;
    private JButton _addBtn;
    private JButton _removeBtn;
    /**
     * Created by initUI only when unresolved nodes or key columns exist; enableControls hides it
     * again once the count drops to zero.
     */
    private HyperlinkButton _resolveIssuesLink;
    /**
     * Names the output columns added to _outputColumns; built over the working output columns in
     * most modes and taken from the parent in editor mode.
     */
    private JoinNode.JoinOutputColumnNameGenerator _outputColumnNameGenerator;
    //filter type
    private CollectionsUtils.Filter<AttributeType> atributesfilter;
    /**
     * First entry of both source combo boxes; it is dropped from a combo as soon as a real node is
     * picked there.
     */
    private static final String SELECT_A_NODE =
        DialogsLrb.get("JOIN_SELECT_NODE");

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jAddButton;
    private javax.swing.JCheckBox jCartesianChkBox;
    private javax.swing.JLabel jFillerLabel1;
    private javax.swing.JLabel jFillerLabel2;
    private javax.swing.JComboBox<String> jSrcComboBox1;
    private javax.swing.JComboBox<String> jSrcComboBox2;
    private javax.swing.JLabel jSrcLabel1;
    private javax.swing.JLabel jSrcLabel2;
    private DataMinerTablePanel keysTablePanel;
    private DataMinerTablePanel sourceTablePanel1;
    private DataMinerTablePanel sourceTablePanel2;

    // End of variables declaration//GEN-END:variables

    /**
     * constructor for PI mode
     * @param propertyModel
     */
    public JoinColumnPanel(PropertyModel propertyModel) {
        // Not a dialog, so with a WorkflowJoinNodePropertyProxyModel this instance runs in
        // property-inspector mode.
        this(false, propertyModel);
    }


    /**
     * constructor for PI mode - add a parameter to indicate from Join modal dialog or property inspector
     * @param isDialog
     * @param propertyModel
     */
    public JoinColumnPanel(boolean isDialog, PropertyModel propertyModel) {
        // The super constructor gets nulls because context and node are derived from the property
        // model only afterwards; they are stored in the inherited fields before init, which reads
        // _context when it builds the name generator.
        super(null, null);
        assert propertyModel != null : "PropertyModel for join node is null.";
        this.joinColumnDialog = isDialog;
        // Both the context and the node come from the model's selection context; the node is taken
        // from the first selected element.
        this._context = getContext(propertyModel);
        this._data = getTargetNode(propertyModel);
        if (isDialog) {
            addAncestorListener(new PIAncestorListener(this));
        }
        init(_data, propertyModel);
    }


    /**
     * constructor for modal dialog mode
     * @param context
     * @param joinNode
     */
    public JoinColumnPanel(Context context, JoinNode joinNode,
                           JoinEditorPanel parentPanel) {
        // Not a dialog; with no property model from the parent this instance runs in editor mode,
        // embedded in the join editor.
        this(false, context, joinNode, parentPanel);
    }

    /**
     * constructor for modal dialog mode - add a parameter to indicate from Join modal dialog or property inspector
     * @param context
     * @param joinNode
     */
    public JoinColumnPanel(boolean isDialog, Context context, JoinNode joinNode,
                           JoinEditorPanel parentPanel) {
        super(context, joinNode);
        assert context != null : "Context must not be null.";
        assert joinNode != null : "Join node must not be null.";
        this.joinColumnDialog = isDialog;
        this._parent = parentPanel;
        // init receives the parent's model, so whether this panel runs in an inspector-based mode
        // depends on what that model is.
        init(joinNode, _parent.getModel());
    }

    /**
     * Inspector mode: embedded in the property inspector, where removals, join type edits,
     * Cartesian toggles and resolver results are written to the node at once through updateNode.
     */
    private boolean isPIMode() {
        return _propertyModel != null && !joinColumnDialog;
    }
    
    /**
     * Pop-up opened from inspector mode: changes wait in the working fields until doWork calls
     * updateNode.
     */
    private boolean isPIDialogMode() {
        return _propertyModel != null && joinColumnDialog;
    }

    /**
     * Editor mode: embedded in JoinEditorPanel without a property model; changes reach the
     * parent's key and data panels.
     */
    private boolean isEditMode() {
        return (_propertyModel == null && _isEditMode && !joinColumnDialog);

    }

    /**
     * The mode predicates read _propertyModel, so it is assigned first; a non-null model of
     * another type makes this cast throw ClassCastException, while null passes.
     */
    private void init(JoinNode joinNode, PropertyModel propertyModel) {
        this._propertyModel =
                (WorkflowJoinNodePropertyProxyModel)propertyModel;
        _dirty = false;
        _updateOutputColumn = false;
        // Read before the widgets exist, because initUI fills the combo boxes from this list.
        _dataNodes = joinNode.findJoinDataNode();
        atributesfilter =
                new CollectionsUtils.Filter<AttributeType>() {
                public boolean accept(AttributeType c) {
                    return (DatabaseMetadataUtils.isKeyDataTypeSupported(DatabaseMetadataUtils.getJSONDataType(c.getDataType(),
                            c.getDataTypeQualifier())));
                }
            };
        // Three sources of working data: editor mode takes what the parent returns, a pop-up
        // opened from editor mode reads the parent's key panel through copyMetadataObject, and
        // both inspector-based modes read the node's JoinNodeType through copyMetadataObject.
        if (!isPIMode() && !isPIDialogMode()) {
            // not pi mode
            if (!joinColumnDialog) {
                // modal dialog mode
                _isCartesianJoin = _parent.isCartesianJoin();
                _sourceNodes = _parent.getSourceNodes();
                _keyColumns = _parent.getKeyColumns();
                _outputColumns = _parent.getOutputColumns();
                _outputColumnNameGenerator = _parent.getOutputColumnNameGenerator();
                _isEditMode = true;
            }else {
                // Edit dialog mode
                _isCartesianJoin = _parent.getKeyPanel().isCartesianJoin();
                _sourceNodes = (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(_parent.getKeyPanel().getKeyNodes());
                _keyColumns = (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(_parent.getKeyPanel().getKeyColumns());
                _outputColumns = (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(_parent.getKeyPanel().getJoinOutputColumns());
                _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(_context, _outputColumns);
            }

        } else {
            // Inspector-based modes load everything from the node's stored JoinNodeType.
            _isCartesianJoin = ((JoinNodeType)joinNode.getData()).isUseCartesian();
            _sourceNodes =
                    (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(((JoinNodeType)joinNode.getData()).getSourceNodes());
            _keyColumns =
                    (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(((JoinNodeType)joinNode.getData()).getKeyColumns());
            _outputColumns =
                    (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(((JoinNodeType)joinNode.getData()).getOutputColumns());
            _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(_context, _outputColumns);
        }
        _selectSrcNode1 = null;
        _selectSrcNode2 = null;
        // Order matters: initComponents creates the widgets that initRes labels and initUI fills.
        initComponents();
        initRes();
        initUI();
    }

    /* This function updates the properties in the PI UI*/
    public void updatePI(PropertyModel pModel) {

        // Re-targets an inspector panel to the node now selected, reusing the widgets built by the
        // constructor instead of calling initComponents. Unsaved working changes are dropped,
        // because the dirty and output flags are cleared and the key data is reloaded from the
        // node. When the selected element has no node, the method returns before touching any
        // state.
        Context context = ((WorkflowJoinNodePropertyProxyModel)pModel).getSelectionContext();
        JoinNode node =
            (JoinNode)((WorkflowNodeInspectorElement)context.getSelection()[0].getData()).getNode();

        if (node == null)
            return;
        _propertyModel = (WorkflowJoinNodePropertyProxyModel)pModel;
        _context = context;
        _data = node;
        _dirty = false;
        _updateOutputColumn = false;
        JoinNodeType joinNodeType = (JoinNodeType)_data.getData();
        _isCartesianJoin = joinNodeType.isUseCartesian();
        _sourceNodes = (JoinSourceNodesType)MetaDataHelper.copyMetadataObject(joinNodeType.getSourceNodes());
        _keyColumns =
                (JoinKeyColumnsType)MetaDataHelper.copyMetadataObject(joinNodeType.getKeyColumns());
        _outputColumns =
                (JoinOutputColumnsType)MetaDataHelper.copyMetadataObject(joinNodeType.getOutputColumns());
        _outputColumnNameGenerator = new JoinNode.JoinOutputColumnNameGenerator(context, _outputColumns);
        initUI();
    }

    /**
     * Returns the selection context only for a WorkflowJoinNodePropertyProxyModel, and null for a
     * null model or any other model type.
     */
    private Context getContext(PropertyModel propertyModel) {
        if (propertyModel == null)
            return null;
        if (propertyModel instanceof WorkflowJoinNodePropertyProxyModel) {
            WorkflowJoinNodePropertyProxyModel wfmodel =
                (WorkflowJoinNodePropertyProxyModel)propertyModel;
            return wfmodel.getSelectionContext();
        } else {
            return null;
        }
    }

    /**
     * Takes the first selected inspector element and returns its node only when the node's data is
     * a JoinNodeType; every other case yields null.
     */
    private JoinNode getTargetNode(PropertyModel pModel) {
        if (pModel == null)
            return null;
        if (pModel instanceof WorkflowJoinNodePropertyProxyModel) {
            WorkflowJoinNodePropertyProxyModel wfmodel =
                (WorkflowJoinNodePropertyProxyModel)pModel;
            WorkflowNodeInspectorElement ele =
                (WorkflowNodeInspectorElement)wfmodel.getSelectionContext().getSelection()[0].getData();
            if (ele.getNode().getData() instanceof JoinNodeType) {
                return (JoinNode)ele.getNode();
            } else
                return null;
        } else
            return null;
    }

    private void updateNode() {

        // Packages the working key columns and source nodes, plus the output columns when
        // _updateOutputColumn is set, as Property entries keyed by the string form of the
        // JoinNodePropertyModel index. Each ComplexProperty pairs the new value with the node's
        // current value. All entries go to the property model in one setValueAt call under a
        // single change description, and only the two inspector-based modes reach this method.
        JoinNodeType joinNode = (JoinNodeType)getData().getData();
        ComplexProperty propertyNodes =
            new ComplexProperty("joinKeyColumns", _keyColumns);
        // The old value is read from the node before the change is sent, so each property carries
        // the before and after values together.
        propertyNodes.setOldData(joinNode.getKeyColumns());
        List<Property> props = new ArrayList<Property>();
        Property prop =
            new Property(String.valueOf(JoinNodePropertyModel.JOIN_KEY_COLUMNS.index),
                         null, propertyNodes, null, null);
        props.add(prop);
        
        propertyNodes = new ComplexProperty("joinKeyNodes", _sourceNodes);
        propertyNodes.setOldData(joinNode.getSourceNodes());
        prop =
                new Property(String.valueOf(JoinNodePropertyModel.JOIN_KEY_NODES.index),
                             null, propertyNodes, null, null); 
        props.add(prop);
        // Output columns are included only after a step changed them, such as a removal, a
        // resolver result, a join type edit or a Cartesian toggle.
        if (_updateOutputColumn) {
            propertyNodes = new ComplexProperty("joinOutputColumns", _outputColumns);
            propertyNodes.setOldData(joinNode.getOutputColumns());
            prop =
                    new Property(String.valueOf(JoinNodePropertyModel.JOIN_OUTPUT_COLUMNS.index),
                                 null, propertyNodes, null, null); 
            props.add(prop);
        }       
        _propertyModel.setValueAt(PropertyLrb.get("PI_JOIN_GROUP_COLUMNS_ATTRIBUTE_OUTPUT_COLUMN_CHANGED"), getData(), props);
    }

    @Override
    public boolean doWork() {
        // For a non-Cartesian join in which some source node appears in no key, the user must
        // confirm; declining returns false and commits nothing. A clean panel commits nothing and
        // returns true.
        boolean doWork = true;
        if (!_isCartesianJoin) {
            if (!JoinNode.areAllNodesUsedInKeys(getData(), _keyColumns)) {
                doWork = MessageDialog.confirm(Ide.getMainWindow(),
                                     DialogsLrb.get("JOIN_NODE_NOT_USED_IN_KEY"),
                                     DialogsLrb.get("WARNING_TITLE"), null,
                                     true);
                if (!doWork) {
                    return false;
                }
            }
        }
        if (isDirty()) {
            // Inspector-based modes write through the property model, and the editor-based modes
            // push the result into the parent's panels.
            if (isPIMode() || isPIDialogMode()) {
                updateNode();
            } else {
                // Only the key form that matches the Cartesian flag is handed to the key panel;
                // the other is set to null, so the panel never holds both.
                if (_isCartesianJoin) {
                    _parent.getKeyPanel().setKeyNodes(_sourceNodes);
                    _parent.getKeyPanel().setKeyColumns(null);
                }else {
                    _parent.getKeyPanel().setKeyNodes(null);
                    _parent.getKeyPanel().setKeyColumns(_keyColumns);
                }
                _parent.getKeyPanel().setDirty(true);
                // The key panel is marked dirty and rebuilt, and the data panel receives the
                // output columns and reloads, so both reflect the new key at once.
                _parent.getKeyPanel().initUI();
                _parent.getDataPanel().setOutputColumns(_outputColumns);
                _parent.getDataPanel().setDirty(true);
                _parent.getDataPanel().reloadModel();
            }
        }

        return doWork;
    }

    @Override
    public void initRes() {
        // Replaces the placeholder texts set in initComponents with resource texts; the checkbox
        // text is applied through UIResourceHelper by way of a text-to-component map.
        ResourceUtils.resLabel(jSrcLabel1, jSrcComboBox1,
                               DialogsLrb.get("JOIN_KEY_SOURCE_NAME1"));
        ResourceUtils.resLabel(jSrcLabel2, jSrcComboBox2,
                               DialogsLrb.get("JOIN_KEY_SOURCE_NAME2"));
        ResourceUtils.resButton(jAddButton,
                                DialogsLrb.get("JOIN_KEY_ADD_BTN"));

        Map<String, JComponent> textToComp =
            new HashMap<String, JComponent>();
        textToComp.put(DialogsLrb.get("JOIN_KEY_CARTESIAN_SETTING"),
                       jCartesianChkBox);
        UIResourceHelper.setComponentText(textToComp);
    }


    @Override
    public void initUI() {
        // Rebuilds the panel contents from the working fields; init, updatePI and, outside
        // inspector mode, the Cartesian checkbox call it. The key table gets a node list model for
        // a Cartesian join and a key column model otherwise.
        HelpUtils.setHelpID(this, getHelpTopic());
        _loading = true;
        // True exactly when joinColumnDialog is true, since both isPIMode and isEditMode require
        // it to be false and every non-dialog panel without a model sets _isEditMode.
        boolean visible = !isPIMode() && !isEditMode();
        jSrcLabel1.setVisible(visible);
        jSrcComboBox1.setVisible(visible);
        sourceTablePanel1.setVisible(visible);
        jSrcLabel2.setVisible(visible);
        jSrcComboBox2.setVisible(visible);
        sourceTablePanel2.setVisible(visible);
        jFillerLabel1.setVisible(visible);
        jFillerLabel2.setVisible(visible);
        jAddButton.setIcon(OracleIcons.getIcon("down.png"));
        jAddButton.setVisible(visible);
        jCartesianChkBox.setVisible(!visible);
        // Clears buttons added by an earlier run, so repeated calls do not stack add, remove or
        // resolve controls on the key table.
        keysTablePanel.removeControlBarButtons();
        // Each combo lists the placeholder first and then the data node names in _dataNodes order,
        // and starts on the placeholder, so the source tables stay empty until a node is picked.
        if (visible) {
            DefaultComboBoxModel comboModel1 =
                new DefaultComboBoxModel();
            DefaultComboBoxModel comboModel2 = new DefaultComboBoxModel();

            comboModel1.addElement(SELECT_A_NODE);
            comboModel2.addElement(SELECT_A_NODE);

            for (AbstractNode node : _dataNodes) {
                comboModel1.addElement(node.getData().getName());
                comboModel2.addElement(node.getData().getName());
            }
            jSrcComboBox1.setModel(comboModel1);
            jSrcComboBox1.setSelectedItem(SELECT_A_NODE);

            jSrcComboBox2.setModel(comboModel2);
            jSrcComboBox2.setSelectedItem(SELECT_A_NODE);
            // Both source tables start with the same empty model; sourceComboChange later gives
            // each table its own model once a node is chosen.
            AttrsTableModel sourceModel =
                new AttrsTableModel(null);
            this.sourceTablePanel1.setup(sourceModel,
                                         DialogsLrb.get("JOIN_SOURCE_TABLE_TITLE"),
                                         0, true);
            this.sourceTablePanel1.getTable().setSortColumn(0, true);
           
            // Single selection, because the arrow button reads only the first selected row of each
            // table.
            this.sourceTablePanel1.getTable().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            this.sourceTablePanel1.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // Events fired while a selection is still being dragged are skipped, so the
                    // controls update once per finished change.
                    if (e.getValueIsAdjusting()) {
                        return;
                      }
                    enableControls();
                }
            });
            this.sourceTablePanel1.getTable().getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
            
            this.sourceTablePanel2.setup(sourceModel,
                                         DialogsLrb.get("JOIN_SOURCE_TABLE_TITLE"),
                                         0, true);
            this.sourceTablePanel2.getTable().setSortColumn(0, true);
            this.sourceTablePanel2.getTable().setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

            this.sourceTablePanel2.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting()) {
                        return;
                      }
                    enableControls();
                }
            });
            this.sourceTablePanel2.getTable().getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
        }
        // Unresolved entries are counted in whichever key form is active, the source nodes for a
        // Cartesian join and the key columns otherwise; any count above zero adds the resolve
        // link.
        int invalidNodes = 0;
        if (_isCartesianJoin) {
            invalidNodes = JoinNode.getUnResolveNodes(_sourceNodes).size();
        } else {
            invalidNodes = JoinNode.getUnResolveNodes(_keyColumns).size();
        }
        if (invalidNodes > 0) {
            _resolveIssuesLink = new HyperlinkButton();
            _resolveIssuesLink.setText(DialogsLrb.get("JOIN_RESOLVE_ISSUES"));
            _resolveIssuesLink.setToolTipText(DialogsLrb.get("JOIN_RESOLVE_TOOLTIP"));
            _resolveIssuesLink.setAlwaysUnderlined(true);
            _resolveIssuesLink.setIcon(OracleIcons.getIcon("warning.png"));
            keysTablePanel.addControlBarComponents(_resolveIssuesLink);
            _resolveIssuesLink.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    
                    // The resolver gets a JoinNodeType produced by copyMetadataObject from the
                    // node data, with the working key columns, source nodes and output columns set
                    // on it. After OK, all three are read back from it and the panel is marked
                    // dirty, with output columns included.
                    JoinNode node = getData();
                    JoinNodeType data = 
                        (JoinNodeType)MetaDataHelper.copyMetadataObject(node.getData());
                    data.setKeyColumns(_keyColumns);
                    data.setSourceNodes(_sourceNodes);
                    data.setOutputColumns(_outputColumns);
                    ResolverPanel resolver = new ResolverPanel(getContext(), node, data);
                    boolean ok = resolver.showAsDialog(JoinColumnPanel.this);
                    if (ok) {
                        _sourceNodes = data.getSourceNodes();
                        _keyColumns = data.getKeyColumns();
                        _outputColumns = data.getOutputColumns();
                        _dirty = true;
                        _updateOutputColumn = true;
                        // PI mode writes the result at once, including the output columns. Edit
                        // mode pushes it to the editor's panels the same way doWork does. The two
                        // dialog modes keep it in their fields, marked dirty for doWork.
                        if (isPIMode()) {
                            updateNode();
                        }else if (!joinColumnDialog) {

                            if (_isCartesianJoin) {
                                _parent.getKeyPanel().setKeyNodes(_sourceNodes);
                                _parent.getKeyPanel().setKeyColumns(null);
                            }else {
                                _parent.getKeyPanel().setKeyNodes(null);
                                _parent.getKeyPanel().setKeyColumns(_keyColumns);
                            }
                            _parent.getKeyPanel().setDirty(true);
                            _parent.getKeyPanel().initUI();
                            _parent.getDataPanel().setOutputColumns(_outputColumns);
                            _parent.getDataPanel().setDirty(true);
                            _parent.getDataPanel().reloadModel();
                            
                        }
                    }
                }                
            });
        }
        if (_isCartesianJoin) {

            // For a Cartesian join the key table lists the source nodes, with no add or remove
            // buttons and no join type editor.
            KeyNodeTableModel keyNodeModel =
                new KeyNodeTableModel(this, _sourceNodes);
            this.keysTablePanel.setup(keyNodeModel,
                                      DialogsLrb.get("JOIN_NODE_TABLE_TITLE"),
                                      0, true);

           this.keysTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
        } else {
            KeyColumnTableModel keyModel =
                new KeyColumnTableModel(this, _keyColumns, true);
            // The add button opens the pop-up dialog and exists only in the embedded modes; the
            // pop-ups add keys with the arrow button between the source tables.
            if (isPIMode() || isEditMode()) {
                _addBtn = new JButton(OracleIcons.getIcon("add.png"));
                _addBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        processAdd();
                    }
                });
                _addBtn.setEnabled(true);
                _addBtn.setToolTipText(DialogsLrb.get("JOIN_ADD_BTN_TOOLTIP"));
            }

            // Remove starts disabled; enableControls enables it once a key row is selected and the
            // panel is writable.
            _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
            _removeBtn.setEnabled(false);
            _removeBtn.setToolTipText(DialogsLrb.get("JOIN_REMOVE_BTN_TOOLTIP"));

            this.keysTablePanel.setup(keyModel,
                                      DialogsLrb.get("JOIN_KEY_TABLE_TITLE"),
                                      0, true);
            if (_addBtn != null) {
                keysTablePanel.addControlBarComponents(_addBtn, _removeBtn);
            }else {
                keysTablePanel.addControlBarComponents(_removeBtn);
            }
            this.keysTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
            this.keysTablePanel.getTable().getColumnModel().getColumn(1).setCellRenderer(new CustomCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png")));
            
            // Only column 2, the join type, accepts edits, and it uses a combo box editor.
            this.keysTablePanel.getTable().getColumnModel().getColumn(2).setCellEditor(new   JoinTypeEditor());
            // Removal needs the user's confirmation first; declining leaves the keys unchanged.
            _removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    boolean go =
                        MessageDialog.confirm(Ide.getMainWindow(), DialogsLrb.get("JOIN_REMOVE_KEY"), DialogsLrb.get("WARNING_TITLE"), null, true);
                        if (!go) {
                            return;
                        }
                    processRemove();
                }
            });

            this.keysTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting()) {
                        return;
                      }
                    enableControls();
                }
            });
        }
        // Runs before _loading is cleared, so the checkbox and buttons match the freshly loaded
        // data.
        enableControls();
        _loading = false;
    }
    
    private void enableControls() {

        // setSelected fires no ActionEvent, so syncing the checkbox here does not re-enter
        // jCartesianChkBoxActionPerformed.
        jCartesianChkBox.setSelected(_isCartesianJoin);

        // isWritable gates every edit control, so a read-only panel still shows the key but offers
        // no changes.
        jCartesianChkBox.setEnabled(isWritable());
        if (_removeBtn != null)
        _removeBtn.setEnabled(isWritable() && keysTablePanel.getTable().getSelectedRowCount() > 0);
        if (_addBtn != null)
            _addBtn.setEnabled(isWritable());
        // The link is shown and enabled only while unresolved entries remain in the active key
        // form, and enabled only if the panel is writable as well.
        if (_resolveIssuesLink != null) {
            int invalidNodes = 0;
            if (_isCartesianJoin) {
                invalidNodes = JoinNode.getUnResolveNodes(_sourceNodes).size();
            } else {
                invalidNodes = JoinNode.getUnResolveNodes(_keyColumns).size();
            }
            _resolveIssuesLink.setVisible(invalidNodes > 0);
            _resolveIssuesLink.setEnabled(invalidNodes > 0 && isWritable());

        }
        // The arrow button is touched only when both source tables are visible, and needs a
        // selected row in each table.
        if (this.sourceTablePanel1.isVisible() && this.sourceTablePanel2.isVisible()) {
            jAddButton.setEnabled(this.sourceTablePanel1.getTable().getSelectedRowsInModel().length > 0 && this.sourceTablePanel2.getTable().getSelectedRowsInModel().length > 0);
        }
    }

    /**
     * Opens the modal Join Key dialog.
     */
    private void processAdd() {
        // An inspector panel opens a pop-up bound to the same property model; otherwise the pop-up
        // gets the same context, node and parent. The pop-up commits its own changes in its
        // doWork.
        JoinColumnPanel createDialog = null;
        if (isPIMode()) {
            createDialog =
                new JoinColumnPanel(true, _propertyModel);
        } else
            createDialog =
                    new JoinColumnPanel(true, _context, _data, _parent);
        createDialog.showAsDialog(this);
    }


    /**
     * Removes the selected keys from the table.
     */
    private void processRemove() {

        // Rows selected in model order match indices in _keyColumns, because KeyColumnTableModel
        // row i is join column i.
        int[] removeRows = keysTablePanel.getTable().getSelectedRowsInModel();
        if (removeRows.length == 0)
            return;

        // The objects are collected first and removed together, so removing one does not shift the
        // index of the next. For example, selected rows 1 and 3 of four yield two JoinColumn
        // objects, which removeKey then drops at once.
        List removeColumns = new ArrayList();
        for (int i = 0; i < removeRows.length; i++) {
            int index = removeRows[i];
            JoinKeyColumnsType.JoinColumn obj =
                _keyColumns.getJoinColumn().get(index);
            removeColumns.add(obj);
        }
        JoinNode.removeKey(_keyColumns, removeColumns);
        // Editor-based modes reload the parent's data panel, while inspector-based modes mark the
        // output columns for updateNode.
        if (!isPIMode() && !isPIDialogMode()) {
            _parent.getDataPanel().setDirty(true);
            _parent.getDataPanel().reloadModel();
        } else {
            _updateOutputColumn = true;
        }
        // A new model replaces the old one, and the join type editor is set again on column 2,
        // because a JTable that builds its columns from the model drops per-column editors on
        // setModel.
        KeyColumnTableModel keyModel =
            new KeyColumnTableModel(this, _keyColumns, true);
        this.keysTablePanel.getTable().setModel(keyModel);
        this.keysTablePanel.getTable().getColumnModel().getColumn(2).setCellEditor(new   JoinTypeEditor());
        _dirty = true;
        // Inspector mode writes at once; the inspector pop-up waits for doWork.
        if (isPIMode()) {
            updateNode();
        }
    }

    private void initComponents() {

        // Creates the widgets and the GroupLayout; the texts and combo entries set here are
        // placeholders that initRes and initUI replace.
        jSrcLabel1 = new JLabel();
        jSrcComboBox1 = new JComboBox<String>();
        jFillerLabel1 = new JLabel();
        jSrcLabel2 = new JLabel();
        jSrcComboBox2 = new JComboBox<String>();
        jFillerLabel2 = new JLabel();
        jAddButton = new JButton();
        jCartesianChkBox = new JCheckBox();
        sourceTablePanel1 = new DataMinerTablePanel();
        sourceTablePanel2 = new DataMinerTablePanel();
        keysTablePanel = new DataMinerTablePanel();

        jSrcLabel1.setText("Source:");
        jSrcLabel1.setName("jSrcLabel1"); // NOI18N

        // The placeholder items are replaced in initUI; the model is set before the listener is
        // added, so setting it here fires no sourceComboChange call.
        jSrcComboBox1.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "src 11", "src 12", "src 13", "src 14" }));
        jSrcComboBox1.setName("jSrcComboBox1"); // NOI18N
        jSrcComboBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSrcComboBox1ActionPerformed(evt);
            }
        });

        jFillerLabel1.setName("jFillerLabel1"); // NOI18N

        jSrcLabel2.setText("Source:");
        jSrcLabel2.setName("jSrcLabel2"); // NOI18N

        jSrcComboBox2.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "src 21", "src 22", "src 23", "src 24" }));
        jSrcComboBox2.setName("jSrcComboBox2"); // NOI18N
        jSrcComboBox2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jSrcComboBox2ActionPerformed(evt);
            }
        });

        jFillerLabel2.setName("jFillerLabel2"); // NOI18N

        jAddButton.setText("Add");
        jAddButton.setName("jAddButton"); // NOI18N
        jAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jAddButtonActionPerformed(evt);
            }
        });

        jCartesianChkBox.setText("Cartesian Join");
        jCartesianChkBox.setName("jCartesianChkBox"); // NOI18N
        jCartesianChkBox.setOpaque(false);
        jCartesianChkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCartesianChkBoxActionPerformed(evt);
            }
        });

        sourceTablePanel1.setName("sourceTablePanel1"); // NOI18N

        sourceTablePanel2.setName("sourceTablePanel2"); // NOI18N

        keysTablePanel.setName("keysTablePanel"); // NOI18N

        // Top row: two source columns, each a label, a combo and a table, with the arrow button
        // between them; below come the Cartesian checkbox and the key table, which takes the
        // remaining height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(249, 249, 249)
                                    .addComponent(jFillerLabel1, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))
                                .addComponent(jSrcLabel1)
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                    .addComponent(sourceTablePanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jSrcComboBox1, 0, 324, Short.MAX_VALUE)))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jAddButton, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jFillerLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(sourceTablePanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jSrcLabel2)
                                            .addComponent(jSrcComboBox2, 0, 324, Short.MAX_VALUE)))
                                    .addContainerGap())))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(keysTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jCartesianChkBox, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 424, Short.MAX_VALUE)))
                            .addContainerGap())))
            );
        // Keeps both source combo boxes the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jSrcComboBox1, jSrcComboBox2});
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jSrcLabel1)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jSrcComboBox1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(sourceTablePanel1, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jSrcLabel2)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jSrcComboBox2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(sourceTablePanel2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                            .addGap(10, 10, 10)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jFillerLabel2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jFillerLabel1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(jAddButton, Alignment.TRAILING))
                    .addGap(10, 10, 10)
                    .addComponent(jCartesianChkBox)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(keysTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
            );
    }

    private void jSrcComboBox1ActionPerformed(ActionEvent evt) {
        // Option 1 marks the left source.
        sourceComboChange(jSrcComboBox1, this.sourceTablePanel1.getTable(), 1);
    }

    private void jSrcComboBox2ActionPerformed(ActionEvent evt) {
        // Option 2 marks the right source.
        sourceComboChange(jSrcComboBox2, this.sourceTablePanel2.getTable(), 2);
    }

    private void sourceComboChange(final JComboBox combo, 
        final DataMinerTable sourceTable, int option) {
        // Loads the attributes of the node picked in a combo into its source table, filtered to
        // supported key types. Matching is by node name and the loop does not stop at a match, so
        // with two nodes of the same name the later one in _dataNodes is used.
        if (_loading)
            return;
        AbstractNode srcNode = null;
        String selectSrc = (String)combo.getSelectedItem();

        // Once a real node is picked, the placeholder is dropped from that combo, so it cannot be
        // chosen again.
        if (!SELECT_A_NODE.equals(selectSrc)) {
            combo.removeItem(SELECT_A_NODE);
        }
        for (AbstractNode node : _dataNodes) {
            if (node.getData().getName().equals(selectSrc)) {
                switch (option) {
                case 1:
                    _selectSrcNode1 = node;
                    srcNode = node;
                    break;
                case 2:
                    _selectSrcNode2 = node;
                    srcNode = node;
                    break;
                default:
                    assert (false) : "Invalid option";
                }
            }
        }
        // The node is cast to DataProvider for its attribute list, which then passes through the
        // key-type filter.
        List<AttributeType> list =
            CollectionsUtils.filter(((DataProvider)srcNode).getAttributes().getAttribute(),
                                    atributesfilter);
        sourceTable.setModel(new AttrsTableModel(list));
        // Sorted by attribute name, ascending.
        sourceTable.setSortColumn(0, true);
    }

    private void jAddButtonActionPerformed(ActionEvent evt) {
        
        // Builds a key from the selected attribute of the left source and the selected attribute
        // of the right source. Each attribute object is read from hidden column 4 of
        // AttrsTableModel at the model row, so the sort order of the table does not matter.
        // Nothing happens when either table has no selection or validateKeys rejects the pair.
        DataProvider node = (DataProvider)_selectSrcNode1;
        int[] rows = this.sourceTablePanel1.getTable().getSelectedRowsInModel();
        if (rows.length == 0)
            return;

        _selAttr1 = (AttributeType)((AttrsTableModel)this.sourceTablePanel1.getTable().getModel()).getValueAt(rows[0], 4);
        node = (DataProvider)_selectSrcNode2;
        rows = this.sourceTablePanel2.getTable().getSelectedRowsInModel();
        if (rows.length == 0)
            return;

        _selAttr2 = (AttributeType)((AttrsTableModel)this.sourceTablePanel2.getTable().getModel()).getValueAt(rows[0], 4);

        boolean validate = validateKeys();
        if (!validate ) {
            return;
        }else {
            JoinType type = null;
            // An existing key with the same left and right node lends its join type, so all keys
            // between one pair share a type. If A to B already has LEFT_OUTER, a new A to B key
            // gets LEFT_OUTER, while a reversed B to A key matches nothing and gets INNER.
            int rowCount = keysTablePanel.getTable().getModel().getRowCount();
            for (int i = 0; i < rowCount; i++) {
                JoinKeyColumnsType.JoinColumn column = _keyColumns.getJoinColumn().get(i);
                if ((column.getLeftColumn().getNodeId().compareTo(_selectSrcNode1.getMetadataId())== 0) && ( column.getRightColumn().getNodeId().compareTo(_selectSrcNode2.getMetadataId()) == 0)) {
                    type = column.getType();
                    break; 
                }
            }
            if (type == null) {
                type = JoinType.INNER; 
            }           
            JoinNode.addKey(_keyColumns, _selectSrcNode1, _selAttr1, _selectSrcNode2, _selAttr2, type);

            // With automatic output columns, the attributes of both nodes are added to the output
            // through the name generator, and the change is passed on as the mode requires.
            if (_outputColumns.getAutoSpec().equals(AutoSpecType.YES)) {
                JoinNode.addOutputAttrs(_outputColumns, _selectSrcNode1, _outputColumnNameGenerator);
                JoinNode.addOutputAttrs(_outputColumns, _selectSrcNode2, _outputColumnNameGenerator);
                if (!isPIMode() && !isPIDialogMode()) {
                    _parent.getDataPanel().setDirty(true);
                    _parent.getDataPanel().reloadModel();
                }else {
                    _updateOutputColumn = true;
                }
            }
            // The key table gets a fresh model, and the join type editor is set again on column 2,
            // as processRemove does.
            KeyColumnTableModel keyModel = new KeyColumnTableModel(this, _keyColumns, true);
            this.keysTablePanel.getTable().setModel(keyModel);
            this.keysTablePanel.getTable().getColumnModel().getColumn(2).setCellEditor(new   JoinTypeEditor());
            _dirty = true;
        }
    }

    private boolean isNumeric(String dataType) {
        // Either numeric family counts, as DatabaseMetadataUtils decides, so two different numeric
        // type names can still be joined.
        return (DatabaseMetadataUtils.isBinaryNumericType(dataType) ||
                DatabaseMetadataUtils.isNumericType(dataType));
    }

    private boolean isString(String dataType) {
        // Only these four character type names count as strings; any other name, such as CLOB,
        // returns false.
        return (dataType.equals("CHAR") || dataType.equals("VARCHAR2") ||
                dataType.equals("NCHAR") || dataType.equals("NVARCHAR2"));
    }

    private boolean validateKeys() {
        // Checks the pending pair and shows at most one error. Only one flag can be set, because
        // compatibility is not checked for a self join and duplicates are checked only when the
        // other two flags are clear. A self join is detected by getID, while duplicates compare
        // stored node IDs with getMetadataId.
        boolean duplicate = false;
        boolean notCompatible = false;
        boolean selfJoin = false;
        if (_selectSrcNode1.getID().compareTo(_selectSrcNode2.getID()) == 0) {
            // self join not allowed
            selfJoin = true;
        } else {
            // Equal type names always pass; different names pass only within one family, so CHAR
            // with VARCHAR2 passes while VARCHAR2 with a numeric type fails.
            if (_selAttr1.getDataType().compareTo(_selAttr2.getDataType()) != 0) {
                if (isString(_selAttr1.getDataType()) &&
                    isString(_selAttr2.getDataType()))
                    notCompatible = false;
                else if (isNumeric(_selAttr1.getDataType()) &&
                         isNumeric(_selAttr2.getDataType()))
                    notCompatible = false;
                else {
                    notCompatible = true;
                }
            }
        }
        if (!notCompatible && !selfJoin) {
            // A pair counts as a duplicate in either direction: picking A.X and B.Y matches a
            // stored A.X = B.Y as well as a stored B.Y = A.X.
            for (JoinKeyColumnsType.JoinColumn column :
                 _keyColumns.getJoinColumn()) {

                RefDBColumnType left = column.getLeftColumn();
                RefDBColumnType right = column.getRightColumn();
                if (left.getNodeId().compareTo(_selectSrcNode1.getMetadataId()) ==
                    0 &&
                    left.getName().compareTo(_selAttr1.getName()) == 0 &&
                    right.getNodeId().compareTo(_selectSrcNode2.getMetadataId()) ==
                    0 &&
                    right.getName().compareTo(_selAttr2.getName()) == 0) {
                    duplicate = true;
                    break;
                }
                if (left.getNodeId().compareTo(_selectSrcNode2.getMetadataId()) ==
                    0 &&
                    left.getName().compareTo(_selAttr2.getName()) == 0 &&
                    right.getNodeId().compareTo(_selectSrcNode1.getMetadataId()) ==
                    0 &&
                    right.getName().compareTo(_selAttr1.getName()) == 0) {
                    duplicate = true;
                    break;
                }
            }
        }
        if (duplicate) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("JOIN_KEY_DUPLICATE"),
                                DialogsLrb.get("ERROR_TITLE"), null);
            return false;
        }

        if (notCompatible) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("JOIN_KEY_INCOMPATIBLE"),
                                DialogsLrb.get("ERROR_TITLE"), null);
            return false;
        }

        if (selfJoin) {
            MessageDialog.error(Ide.getMainWindow(),
                                DialogsLrb.get("JOIN_KEY_NO_SELF_JOIN"),
                                DialogsLrb.get("ERROR_TITLE"), null);
            return false;
        }
        return true;
    }

    private void jCartesianChkBoxActionPerformed(ActionEvent evt) {
        // Turning the checkbox on confirms when keys exist, drops them, puts every join data node
        // into a new source node list and, with automatic output, adds output columns for each
        // node. Turning it off confirms when source nodes exist, drops them and starts an empty
        // key list with AutoSpec NO. When the user declines, the checkbox is reverted and no field
        // changes.
        if (jCartesianChkBox.isSelected()) {
            // check if key has been defined
            if ((_keyColumns != null) &&
                    (_keyColumns.getJoinColumn().size() > 0)) {
                if (!MessageDialog.confirm(Ide.getMainWindow(),
                                           DialogsLrb.get("JOIN_CARTESIAN_SETTING_ON"),
                                           DialogsLrb.get("WARNING_TITLE"),
                                           null, true)) {
                    jCartesianChkBox.setSelected(false);
                    return;
                }
            }
            _isCartesianJoin = true;
            _keyColumns = null;
            _sourceNodes = new JoinSourceNodesType();
            // Output attributes are removed through removeOutputAttrsFromNodes before the new key
            // form adds its own.
            JoinNode.removeOutputAttrsFromNodes(_outputColumns, null, _outputColumnNameGenerator);
            JoinNode.addKey(_sourceNodes, getData().findJoinDataNode());
            if (_outputColumns.getAutoSpec().equals(AutoSpecType.YES)) {
                for (AbstractNode node : getData().findJoinDataNode()) {
                    JoinNode.addOutputAttrs(_outputColumns, node, _outputColumnNameGenerator);
                }
            }
        } else {
            if ((_sourceNodes != null) &&
                (_sourceNodes.getSourceNode().size() > 0)) {
                if (!MessageDialog.confirm(Ide.getMainWindow(),
                                           DialogsLrb.get("JOIN_CARTESIAN_SETTING_ON"),
                                           DialogsLrb.get("WARNING_TITLE"),
                                           null, true)) {
                    jCartesianChkBox.setSelected(true);
                    return;
                }
            }
            _isCartesianJoin = false;
            _sourceNodes = null;
            _keyColumns = new JoinKeyColumnsType();
            _keyColumns.setAutoSpec(AutoSpecType.NO);
            JoinNode.removeOutputAttrsFromNodes(_outputColumns, null, _outputColumnNameGenerator);
        }
        // Inspector-based modes mark the output columns for updateNode; the editor-based modes
        // hand them to the parent's data panel and reload it.
        if (isPIMode() || isPIDialogMode()) {
            _updateOutputColumn = true;
        }else {
            _parent.getDataPanel().setOutputColumns(_outputColumns);
            _parent.getDataPanel().setDirty(true);
            _parent.getDataPanel().reloadModel();
        }
        _dirty = true;
        // Inspector mode writes the change at once; the other modes rebuild the panel here for the
        // new key form.
        if (isPIMode()) {
            updateNode();
        }else {
            this.initUI();
        }
        enableControls();
    }

    /**
     * Read by doWork, which commits nothing while it is false.
     */
    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Called by KeyColumnTableModel after a join type edit, so that the edit is committed later.
     */
    public void setDirty(boolean value) {
        _dirty = value;
    }

    /**
     * These accessors match the calls this class makes on its parent's key panel when pushing or
     * reading key data.
     */
    public JoinKeyColumnsType getKeyColumns() {
        return _keyColumns;
    }
    
    public JoinOutputColumnsType getJoinOutputColumns() {
        return _outputColumns;
    }

    public void setKeyColumns(JoinKeyColumnsType keys) {
        _keyColumns = keys;
    }

    public JoinSourceNodesType getKeyNodes() {
        return _sourceNodes;
    }

    /**
     * Replaces only the reference; callers rebuild the display themselves, as doWork does by
     * calling initUI after the setters.
     */
    public void setKeyNodes(JoinSourceNodesType nodes) {
        _sourceNodes = nodes;
    }

    public boolean isCartesianJoin() {
        return _isCartesianJoin;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_COLUMN_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Also set on the panel itself by initUI, so the embedded panel and the dialog share one
        // help topic.
        return "join_keys";
    }

    @Override
    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);
        // Minimum dialog size large enough for the two-column source layout above the key table.
        Dimension size = new Dimension(860, 600);
        dialog.setMinimumSize(size);
    }

    /**
     * Rows are the attributes of one source node. Besides the two visible columns, name and JSON
     * data type, getValueAt serves hidden indices 3 and 4, the attribute status and the
     * AttributeType itself, which CustomCellRenderer and the arrow button read. A null list gives
     * zero rows.
     */
    private static class AttrsTableModel extends SimpleBaseTableModel {

        private static final String[] _columnNames = {
            DialogsLrb.get("JOIN_ATTR_NAME"),
            DialogsLrb.get("JOIN_DATA_TYPE")
        };
        private static final int ATTR_COLUMN = 0;
        private static final int DATA_TYPE = 1;
        private static final int COLUMN_COUNT = 2;
        private static final int ATTR_STATUS = 3;
        private static final int SEL_OBJECT = 4;

        private List<AttributeType> _srcData;

        public AttrsTableModel(List<AttributeType> data) {
            _srcData = data;
            setColumnIdentifiers(_columnNames);
            // _srcData is assigned before this call because getRowCount, overridden here, reads
            // it; the base model's row count is kept equal to the list size.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }

        public int getRowCount() {
            return (_srcData != null ? _srcData.size() : 0);
        }

        public Object getValueAt(int nRow, int nCol) {
            assert nRow >= 0 && nRow < getRowCount() : "row out of bounds!";
        
            AttributeType node = _srcData.get(nRow);
            Object value = null;
            switch (nCol) {
            case ATTR_COLUMN:
                value = node.getName();
                break;
            case DATA_TYPE:
                value =
                        DatabaseMetadataUtils.getJSONDataType(node.getDataType(),
                                                              node.getDataTypeQualifier());
                break;
            case ATTR_STATUS:
                value = node.getStatus();
                break;
            case SEL_OBJECT:
                value = node;
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return value;
        }
    }


    /**
     * One row per source node of a Cartesian join. Column 0 shows the node name, and hidden index
     * 2 gives its status for the renderer.
     */
    private static class KeyNodeTableModel extends SimpleBaseTableModel {

        private static final String[] COLUMN_NAMES = {
            DialogsLrb.get("JOIN_KEY_NODE_NAME")
        };
        private static final int NODE_NAME = 0;
        private static final int COLUMN_COUNT = 1;
        private static final int NODE_STATUS = 2;

        private JoinSourceNodesType _srcData;
        private JoinColumnPanel _parent;

        public KeyNodeTableModel(JoinColumnPanel parent,
                                 JoinSourceNodesType data) {
            _parent = parent;
            _srcData = data;
            setColumnIdentifiers(COLUMN_NAMES);
            // Same ordering rule as in AttrsTableModel: _srcData must be set before the base row
            // count is synced.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }

        public int getRowCount() {
            return (_srcData != null ? _srcData.getSourceNode().size() : 0);
        }

        public Object getValueAt(int nRow, int nCol) {
            assert nRow >= 0 && nRow < getRowCount() : "row out of bounds!";
            JoinSourceNodesType.SourceNode node = _srcData.getSourceNode().get(nRow);
            AttributeType attr = null;
            Object value = null;

            switch (nCol) {
            case NODE_NAME:
                // The join node's current name for the node ID wins over the name stored in the
                // key, so a renamed node shows its new name; the stored name is used when the
                // lookup returns null.
                String newName =
                    _parent.getData().getDataNodeName(node.getNodeId());
                value = (newName == null ? node.getNodeName() : newName);
                break;
            case NODE_STATUS:
                value = node.getStatus();
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return value;
        }
    }

    /**
     * One row per join column: the left and right side as "node.column", the join type text, and
     * hidden indices 4 and 5 with each side's status for the renderer.
     */
    private static class KeyColumnTableModel extends SimpleBaseTableModel {

        private static String[] COLUMN_NAMES =
        {
            DialogsLrb.get("JOIN_KEY_COLUMN_NAME1"),
            DialogsLrb.get("JOIN_KEY_COLUMN_NAME2"),
            DialogsLrb.get("JOIN_KEY_COLUMN_JOIN")
        };
        private static final int LEFT_ATTR_NAME = 0;
        private static final int RIGHT_ATTR_NAME = 1;
        private static final int KEY_JOIN = 2;
        private static final int COLUMN_COUNT = 3;
        private static final int LEFT_ATTR_STATUS = 4;
        private static final int RIGHT_ATTR_STATUS = 5;

        private JoinKeyColumnsType _srcData;
        private JoinColumnPanel _parent;
        private boolean _allowEdit;

        public KeyColumnTableModel(JoinColumnPanel parent,
                                   JoinKeyColumnsType data, boolean allowEdit) {
            _parent = parent;
            _srcData = data;
            _allowEdit = allowEdit;
            setColumnIdentifiers(COLUMN_NAMES);
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);
        }

        public int getRowCount() {
            return (_srcData != null ? _srcData.getJoinColumn().size() : 0);
        }

        @Override
        public boolean isCellEditable(int nRow, int nCol) {
            // Only the join type column accepts edits, and only when allowEdit is set; every
            // caller in this class passes true.
            return (nCol == KEY_JOIN ? _allowEdit : false);
        }

        @Override
        public void setValueAt(Object aValue, int nRow, int nCol) {
            // Turns the combo text back into a JoinType with JoinType.fromValue, stores it on the
            // join column and marks the panel dirty. Inspector mode commits at once, output
            // columns included; writes to any other column are ignored.
            assert nRow >= 0 && nRow < getRowCount() : "row out of bounds!";
            assert nCol >= 0 && nCol < getColumnCount() : "column out of bounds";
            if (nCol != KEY_JOIN)
                return;

            _srcData.getJoinColumn().get(nRow).setType(JoinType.fromValue((String)aValue));
            _parent.setDirty(true);
            if (_parent.isPIMode()) {
                _parent._updateOutputColumn = true;
                _parent.updateNode();
            }
        }

        public Object getValueAt(int nRow, int nCol) {

            // Rows past the end return null instead of failing.
            if (nRow >= this.getRowCount())
                return null;

            JoinKeyColumnsType.JoinColumn node = _srcData.getJoinColumn().get(nRow);
            Object value = null;

            switch (nCol) {
            case LEFT_ATTR_NAME:
                String newName =
                    _parent.getData().getDataNodeName(node.getLeftColumn().getNodeId());
                // The node name goes through the same rename lookup as in KeyNodeTableModel, so
                // node CUSTOMERS with column ID shows as "CUSTOMERS.ID".
                value =
                        (newName == null ? node.getLeftColumn().getNodeName() : newName) +
                        "." + node.getLeftColumn().getName();
                break;
            case RIGHT_ATTR_NAME:
                newName =
                        _parent.getData().getDataNodeName(node.getRightColumn().getNodeId());
                value =
                        (newName == null ? node.getRightColumn().getNodeName() :
                         newName) + "." + node.getRightColumn().getName();
                break;
            case KEY_JOIN:
                // The cell holds the join type's string value, which JoinTypeEditor shows and
                // setValueAt converts back.
                value = node.getType().value();
                break;
            case LEFT_ATTR_STATUS:
                value = node.getLeftColumn().getStatus();
                break;
            case RIGHT_ATTR_STATUS:
                value = node.getRightColumn().getStatus();
                break;
            default:
                assert (false) : "Out of bounds column";
            }
            return value;
        }
    }
    
    /**
     * Combo box editor for the join type column; it is an inner class because it reads the panel's
     * _keyColumns.
     */
    private class JoinTypeEditor extends AbstractCellEditor implements TableCellEditor,
                                                              ActionListener {
        // Value picked in the combo box, returned as the cell value
        String currentValue;
        // This is the component that will handle the editing of the cell value
        JComboBox<String> comboComponent = new JComboBox<String>();
        

        public JoinTypeEditor() {
          // Action command used to recognize the combo box events
          comboComponent.setActionCommand(EDIT);
          // And we listen for our own events
          comboComponent.addActionListener(this);
        }

    
        // Protocol for the TableCellEditor interface:
        // Fills the combo box with the join types, selects the current value
        // and returns it as the editor component.
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected, int row, int column) {
            // The combo is refilled on each edit with the four join types in fixed order, then set
            // to the cell's current text.
            String editType = (String)value; 
            comboComponent.removeAllItems();
            JoinType selectType = null;
            JoinKeyColumnsType.JoinColumn column1 = _keyColumns.getJoinColumn().get(row);
            for (int i = 0; i < _keyColumns.getJoinColumn().size(); i++) {
                JoinKeyColumnsType.JoinColumn column2 = _keyColumns.getJoinColumn().get(i);
                if (i != row) {
                    if (column2.getLeftColumn().getNodeId().compareTo(column1.getLeftColumn().getNodeId()) == 0) {
                        if (column2.getRightColumn().getNodeId().compareTo(column1.getRightColumn().getNodeId()) ==0) {
                            selectType = column2.getType();
                            break;
                        }
                    }  
                }
            }
            comboComponent.addItem(JoinType.INNER.value());
            comboComponent.addItem(JoinType.LEFT_OUTER.value());
            comboComponent.addItem(JoinType.RIGHT_OUTER.value());
            comboComponent.addItem(JoinType.FULL_OUTER.value());
            comboComponent.setSelectedItem(editType);

            return comboComponent;
        }
    
        // Protocol for the TableCellEditor interface.
        // After the editing has stopped, the table calls this method to
        // retrieve the current cell value (edited or not).
        public Object getCellEditorValue() {
          return currentValue;
        }
    
        // ActionListener interface
        // Called when a join type is picked in the combo box; keeps the
        // selected value and ends the editing.
        public void actionPerformed(ActionEvent anActionEvent) {
          String actionID = anActionEvent.getActionCommand();
          if (EDIT.equals(actionID)) {
            
            currentValue = (String)comboComponent.getSelectedItem();
    
     
            // Here, we can stop the editing and accept the final value.
            // "fireEditingStopped" is a method of class "AbstractCellEditor":
            // it tells the table to use the editor's current value as the new
            // cell value.
            fireEditingStopped();
          }
        }
    
        /**
         * Marks action events from this editor's own combo, so actionPerformed reacts only to
         * those.
         */
        protected static final String EDIT = "edit";
    }
    
    /**
     * Sets a valid or warning icon on a cell from the status that the table model exposes in a
     * hidden column for that row.
     */
    private static class CustomCellRenderer
    extends DefaultTableCellRenderer {
        private Icon validIcon;
        private Icon invalidIcon;
        
        public CustomCellRenderer(Icon validIcon, Icon invalidIcon){
            this.validIcon = validIcon;
            this.invalidIcon = invalidIcon;
        }
    
        public Component getTableCellRendererComponent(JTable table, Object obj,
            boolean isSelected, boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer returns itself, so setting the icon on this renderer
            // changes the component returned below.
            Component cellComponent =
                super.getTableCellRendererComponent(table, obj, isSelected,
                    hasFocus, row, column);
            // The tables can be sorted, so the view row is mapped to the model row before any
            // status is read.
            row = table.convertRowIndexToModel(row);

            TableModel model = table.getModel();
            // Stays VALID unless a status column applies. For node and key column models only the
            // name columns have one, so every other column shows the valid icon, while for
            // AttrsTableModel the status is read whatever the column.
            AttributeStatus status = AttributeStatus.VALID;
            if (model instanceof AttrsTableModel) {
                status = (AttributeStatus)((AttrsTableModel)model).getValueAt(row, AttrsTableModel.ATTR_STATUS);
            }else if (model instanceof KeyNodeTableModel) {
                if (column == KeyNodeTableModel.NODE_NAME) {
                    status = (AttributeStatus)((KeyNodeTableModel)model).getValueAt(row,
                                                                            KeyNodeTableModel.NODE_STATUS);
                }
            }else if (model instanceof KeyColumnTableModel) {
                if (column == KeyColumnTableModel.LEFT_ATTR_NAME) {
                    status = (AttributeStatus)((KeyColumnTableModel)model).getValueAt(row,
                                                                              KeyColumnTableModel.LEFT_ATTR_STATUS);
                }else if (column == KeyColumnTableModel.RIGHT_ATTR_NAME){
                    status = (AttributeStatus)((KeyColumnTableModel)model).getValueAt(row,
                                                                              KeyColumnTableModel.RIGHT_ATTR_STATUS);
                }
            }
            if (status == AttributeStatus.VALID) {
                this.setIcon(this.validIcon);
            }else {
                setIcon(this.invalidIcon);
            }
            return cellComponent;
        }
    }


}
