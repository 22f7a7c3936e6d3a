/*
 * Shows a join node's WHERE filter as read-only text and changes it only through the expression
 * builder or by clearing it. The panel runs in two modes. In the property inspector, a proxy
 * property model is present and every change is written to the node at once through that model. In
 * the edit join dialog, the model is absent, the starting filter comes from the parent editor, and
 * the new value stays in the panel until the parent reads getFilter and isDirty. Before opening
 * the builder, dialog mode copies the parent's uncommitted key and data edits into the node, then
 * restores the node afterward.
 */
package oracle.dmt.dataminer.workflow.dialog.join;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.expressionbuilder.FilterJoinContext;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.JoinNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowJoinNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.xmlschema.JoinKeyColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinSourceNodesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.TransparentPanel;

/** Panel to specify where clause of join. */
public class FilterPanel extends AbstractPanel<JoinNode> {

    /**
     * Used only to log a failure to read the node's input SQL while the expression builder is
     * being prepared.
     */
    private static final Logger theLogger =
        Logger.getLogger(FilterPanel.class.getName());
    // Filter panel is used in two mode :
    // _propertyModel != null means panel is in the context of Properties Inspector
    // _propertyModel == null means panel is on Edit Join dialog
    private WorkflowJoinNodePropertyProxyModel _propertyModel;
    /**
     * Set only by the dialog constructor. It stays null in property inspector mode, where the
     * panel uses _propertyModel instead.
     */
    private JoinEditorPanel _parent;
    /**
     * The current filter expression shown in the text area. It is null after a remove.
     */
    private String _filter;
    private JButton _removeBtn;
    private JButton _addBtn;
    // true if where clause changed.
    private boolean _dirty;
    /**
     * Created in initComponents and given its scroll pane, control bar and label in initUI.
     * initComponents must therefore run first.
     */
    private ComponentWithTitlebar filterComponentWithTitlebar;
    private TransparentPanel filterTransparentPanel;

    /**
     * Constructor for JOIN node properties panel.
     * @param propertyModel property model.
     */
    public FilterPanel(PropertyModel propertyModel) {
        super(null, null);
        assert (propertyModel != null) : "PropertyModel for join node is null.";

        _context = getContext(propertyModel);
        _data = getTargetNode(propertyModel);
        // add listener when UI is shown.
        addAncestorListener(new PIAncestorListener(this));
        init(_data, propertyModel);
    }

    /**
     * Dialog mode: the parent supplies the property model passed to init. When that model is null,
     * the starting filter is read from the parent rather than from the node.
     */
    public FilterPanel(Context context, JoinNode node, JoinEditorPanel parent) {
        super(context, node);
        assert (context != null) : "Context must not be null.";
        assert (node != null) : "Join node must not be null.";

        _parent = parent;
        init(node, _parent.getModel());
    }

    /**
     * A model that is not a WorkflowJoinNodePropertyProxyModel fails this cast with a
     * ClassCastException. The order matters: components must exist before initUI configures them.
     */
    private void init(JoinNode node, PropertyModel propertyModel) {
        _propertyModel = (WorkflowJoinNodePropertyProxyModel) propertyModel;
        _dirty = false;

        JoinNodeType type = (JoinNodeType) node.getData();
        if (_propertyModel != null) {
            _filter = type.getFilter();
        } else {
            _filter = _parent.getFilter();
        }
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Wraps the new filter, together with the node's stored filter as the old value, in a property
     * keyed by the JOIN_FILTER index. It then hands this to the proxy model under a localized
     * change label. Only call it when _propertyModel is non-null.
     */
    private void updateNode() {
        // Create or update join filter property
        JoinNodeType type = (JoinNodeType) getData().getData();
        ComplexProperty joinFilterProperty =
            new ComplexProperty("joinFilter", _filter);
        joinFilterProperty.setOldData(type.getFilter());

        List<Property> modifiedProperties = new ArrayList<Property>();
        modifiedProperties.add(new Property(String.valueOf(JoinNodePropertyModel.JOIN_FILTER.index),
                                            null, joinFilterProperty,
                                            null, null));
        _propertyModel.setValueAt(PropertyLrb.get("PI_JOIN_GROUP_FILTER_CHANGED"),
                                  getData(), modifiedProperties);
    }

    @Override
    public void initRes() {
    }

    /** {@inheritDoc} */
    @Override
    public void initUI() {
        // Each call builds a new control bar and new buttons and sets them on the titlebar
        // component. A repeated call from updatePI therefore replaces the old buttons and their
        // listeners rather than adding to them.
        ControlBar bar = new ControlBar();
        _addBtn = new JButton(InspectorArb.getIcon(24));
        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setEnabled(false);
        bar.add(_addBtn);
        bar.add(_removeBtn);

        _filterTextArea.setText(_filter);
        // The text is read-only, so the filter changes only through processAdd or processRemove.
        _filterTextArea.setEditable(false);
        // Give text area some room so it doesn't collapse when panel in the propertyinspector is shown.
        _filterTextArea.setColumns(20);
        _filterTextArea.setRows(5);

        JScrollPane scPane = new JScrollPane(_filterTextArea);
        
        filterComponentWithTitlebar.setComponent(scPane);
        filterComponentWithTitlebar.setControlBar(bar);
        // The label is chosen by mode: the _PI key for the property inspector and the plain key
        // for the dialog.
        if (_propertyModel != null)
            filterComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get(DialogsLrb.JOIN_FILTER_DEFINITION_PI)));
        else
            filterComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get(DialogsLrb.JOIN_FILTER_DEFINITION)));

        _addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                processAdd();
            }
        });
        _addBtn.setToolTipText(DialogsLrb.get(DialogsLrb.JOIN_FILTER_EXPRESSION_BUILDER));

        _removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // If the user declines, nothing is cleared and _dirty stays as it was.
                if (!MessageDialog.confirm(Ide.getMainWindow(),
                                           DialogsLrb.get(DialogsLrb.JOIN_FILTER_REMOVE_WHERE),
                                           DialogsLrb.get(DialogsLrb.WARNING_TITLE),
                                           null, true)) {
                    return;
                }
                processRemove();
            }
        });
        _removeBtn.setToolTipText(DialogsLrb.get(DialogsLrb.JOIN_FILTER_REMOVE_EXPRESSION));
        // After the UI is restored, check if the button should be enabled.
        enableControls();
    }

    /** 
     * Setting button status based on _propertyModel authorization.
     */
    private void enableControls() {
        // Add is enabled exactly when the panel is writable. Remove also needs non-empty text:
        // after processRemove the area holds no text, so remove becomes disabled.
        _addBtn.setEnabled(this.isWritable());
        if (this.isWritable()) {
            _removeBtn.setEnabled(_filterTextArea.getText() == null ? false :
                                  _filterTextArea.getText().length() > 0 ? true :
                                  false);
        } else {
            _removeBtn.setEnabled(false);
        }
    }

    /**
     * In dialog mode, the key and data panels may hold edits that have not been applied yet. They
     * are copied into the node so its input SQL reflects them, and the expression builder is
     * opened. Afterwards the node's source nodes, key columns, output columns and filter are put
     * back to the values saved here, and its SQL expression is generated again from them.
     */
    private void processAdd() {
        // These saved values let the node be put back after the builder closes. inputSQL is
        // replaced below in dialog mode if it can be read again.
        JoinNode node = getData();
        JoinNodeType nodeType =  (JoinNodeType) node.getData();
        JoinSourceNodesType sourceNodes = nodeType.getSourceNodes();
        JoinKeyColumnsType keyColumns = nodeType.getKeyColumns();
        JoinOutputColumnsType outputColumns = nodeType.getOutputColumns();
        String filter = nodeType.getFilter();
        String inputSQL = node.getInputSQL();
        
        final DialogHelper helper;
        ExpressionBuilderMainPanel mainPanel;
        // Wrapper join node and open Expression Builder for it to define filter
        if (_parent != null) {
            OutputColumnPanel dataPanel = _parent.getDataPanel();
            JoinColumnPanel keyPanel = _parent.getKeyPanel();
            JoinOutputColumnsType dataColumns = dataPanel.getOutputColumns();
            JoinKeyColumnsType keyColumns2 = keyPanel.getKeyColumns();
            nodeType.setSourceNodes(keyPanel.getKeyNodes());
            nodeType.setKeyColumns(keyColumns2);
            nodeType.setOutputColumns(dataColumns);
            // Backup then restore to refresh node's SQL
            nodeType.setSQLExpression(node.generateSQLExpression());
            // If the input SQL cannot be read with the copied edits, the failure is logged and
            // inputSQL keeps the value read before the edits.
            try {
                inputSQL = node.getInputSQL();
            } catch (Exception e) {
                theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
            }
        }        
        ArrayList<AbstractNode> al_inputDataObjects = new ArrayList<AbstractNode>();
        ArrayList<String> al_inputDataObjectsSql = new ArrayList<String>();
        List<AbstractNode> dataSourceNodes = null;
        // A cartesian join finds its data sources from the source node list, and a keyed join from
        // the key columns. In property inspector mode both are read from the node, and in dialog
        // mode from the key panel's unsaved state.
        if (_propertyModel != null) {
            // Find connected data source by keyNodes if in cartesian
            if (nodeType.isUseCartesian())
                dataSourceNodes = JoinNode.findDataNodesUsedInJoins(node, nodeType.getSourceNodes());
            else
                dataSourceNodes = JoinNode.findDataNodesUsedInJoins(node, nodeType.getKeyColumns());
        } else {
            if (_parent.getKeyPanel().isCartesianJoin())
                dataSourceNodes = JoinNode.findDataNodesUsedInJoins(node, _parent.getKeyPanel().getKeyNodes());
            else
                dataSourceNodes = JoinNode.findDataNodesUsedInJoins(node, _parent.getKeyPanel().getKeyColumns());                      
        }
        // It's possible a join is empty so find connected data source in incoming
        if (dataSourceNodes.size() == 0)
            dataSourceNodes = node.findJoinDataNode();           
        // Only AbstractDataNode entries are kept. The node array and the SQL array are filled in
        // the same pass, so index i of one matches index i of the other.
        for (AbstractNode aNode : dataSourceNodes) {
            if (aNode instanceof AbstractDataNode) {
                al_inputDataObjects.add(aNode);
                al_inputDataObjectsSql.add(((AbstractDataNode)aNode).getInputSQL());
            }
        }
        // The builder starts from the current _filter along with the join's input SQL and its data
        // sources.
        FilterJoinContext rdcc =
            new FilterJoinContext(al_inputDataObjects.toArray(new AbstractNode[al_inputDataObjects.size()]),
                                  al_inputDataObjectsSql.toArray(new String[al_inputDataObjectsSql.size()]),
                                  node, inputSQL, _filter);
        mainPanel =
                new ExpressionBuilderMainPanel(getContext(), rdcc); 
        helper = new DialogHelper(mainPanel);
        // A true result means the dialog was accepted. On cancel, _filter and the text stay
        // unchanged, and _dirty keeps any earlier value.
        if (helper.showAsDialog(this)) {
            _filter = mainPanel.getExpression();
            _filterTextArea.setText(_filter);
            _dirty = true;
        }
        
        // The restore runs after both accept and cancel. The node's filter goes back to its saved
        // value, so in dialog mode the new filter exists only in _filter until the parent reads
        // it.
        if (_parent != null){
            // Restore wrapper join node
            nodeType.setSourceNodes(sourceNodes);
            nodeType.setKeyColumns(keyColumns);
            nodeType.setOutputColumns(outputColumns);
            nodeType.setFilter(filter);        
            nodeType.setSQLExpression(node.generateSQLExpression());
        }

        // In property inspector mode the node is updated whenever _dirty is true. This includes a
        // flag left set by an earlier change, since nothing here clears it.
        if (_dirty) {
            if (_propertyModel != null) {
                updateNode();
            }
        }        
        enableControls();
    }

    /**
     * Clears the filter to null. Property inspector mode writes the null filter to the node
     * immediately, while dialog mode leaves it for the parent to read.
     */
    private void processRemove() {
        _filter = null;
        _filterTextArea.setText(_filter);
        _dirty = true;
        if (_propertyModel != null) {
            updateNode();
        }
        enableControls();
    }


    /**
     * Reuses this panel for the first node in the new selection and does nothing if that node is
     * null. It resets the dirty flag, reloads the filter from the node, and rebuilds the controls
     * through initUI.
     */
    public void updatePI(PropertyModel propertyModel) {
        // Use selection context as data in filter panel should refresh after node
        // type changed (i.e not same type for previous node and current one).
        Context selectionContext = ((WorkflowJoinNodePropertyProxyModel)propertyModel).getSelectionContext();
        WorkflowNodeInspectorElement element =
                (WorkflowNodeInspectorElement)selectionContext.getSelection()[0].getData();
        JoinNode newNode = (JoinNode)element.getNode();
        if (newNode == null)
            return;

        _propertyModel = (WorkflowJoinNodePropertyProxyModel) propertyModel;
        _context = selectionContext;
        _data = newNode;
        _dirty = false;
        _filter = ((JoinNodeType)newNode.getData()).getFilter();
        initUI();
    }

    /**
     * Returns null for a null model or for any model that is not the join proxy model. Otherwise
     * it returns the proxy model's selection context.
     */
    private Context getContext(final PropertyModel model) {
        if (model == null) {
            return null;
        }
        if (!(model instanceof WorkflowJoinNodePropertyProxyModel)) {
            return null;
        }
        WorkflowJoinNodePropertyProxyModel joinModel =
            (WorkflowJoinNodePropertyProxyModel) model;
        return joinModel.getSelectionContext();
    }

    /**
     * Reads only the first selected element, and returns null when that node's data is not a
     * JoinNodeType.
     */
    private JoinNode getTargetNode(final PropertyModel model) {
        if (model == null) {
            return null;
        }
        if (!(model instanceof WorkflowJoinNodePropertyProxyModel)) {
            return null;
        }
        WorkflowJoinNodePropertyProxyModel joinModel =
            (WorkflowJoinNodePropertyProxyModel) model;

        WorkflowNodeInspectorElement element =
            (WorkflowNodeInspectorElement) joinModel.getSelectionContext().getSelection()[0].getData();
        if (element.getNode().getData() instanceof JoinNodeType)
            return (JoinNode)element.getNode();
        else
            return null;
    }


    private void initComponents() {
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        filterTransparentPanel = new TransparentPanel();
        filterComponentWithTitlebar = new ComponentWithTitlebar();

        filterTransparentPanel.setName("filterTransparentPanel"); // NOI18N

        filterComponentWithTitlebar.setName("filterComponentWithTitlebar"); // NOI18N

        GroupLayout filterTransparentPanelLayout = new GroupLayout(filterTransparentPanel);
        filterTransparentPanel.setLayout(filterTransparentPanelLayout);
        // The titlebar component fills the transparent panel, with a preferred size of 616 by 337,
        // and can grow without limit in both directions.
        filterTransparentPanelLayout.setHorizontalGroup(
            filterTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filterComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
        );
        filterTransparentPanelLayout.setVerticalGroup(
            filterTransparentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filterComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 337, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The outer layout puts container gaps around the transparent panel. The zero-minimum gaps
        // give the whole panel a preferred size of 636 by 359.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 636, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(filterTransparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 359, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(filterTransparentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
            )
        );
        // </editor-fold>                              
    }
    /**
     * Package-private and built by a field initializer, so it already exists when the constructors
     * call init and initUI.
     */
    JTextArea _filterTextArea = new JTextArea();

    /**
     * Becomes true after an accepted builder edit or a remove. It stays true until setDirty(false)
     * or updatePI resets it.
     */
    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean b) {
        _dirty = b;
    }

    /**  
     * Return filter set by user.
     * 
     * @return String
     */
    public String getFilter() {
        return _filter;
    }
}
