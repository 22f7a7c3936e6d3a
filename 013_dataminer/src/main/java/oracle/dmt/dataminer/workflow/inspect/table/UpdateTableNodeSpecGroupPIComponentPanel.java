package oracle.dmt.dataminer.workflow.inspect.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * A panel showing the target table of an update table node and whether the rows already in it are
 * deleted before each run inserts its rows. The target table is chosen in the node's editor; here
 * it is only shown, with a warning icon while none is chosen.
 */
public class UpdateTableNodeSpecGroupPIComponentPanel extends PIComponentPanel implements ActionListener {
    private UpdateTableNode _targetNode;

    private JLabel jLabelName;
    private JLabel jLabelTableName;
    private JCheckBox jCheckBoxDropExisting;

    /**
     * Set while the controls are filled from the node, so the check box change is not written back.
     */
    private boolean _bAdjusting;

    /**
     * Constructor.
     * @param model PropertyModel.
     */
    public UpdateTableNodeSpecGroupPIComponentPanel(PropertyModel model) {
        super(model);
        initComponents();
        initRes();
        initUI(model);
    }

    private void initComponents() {
        jLabelName = new JLabel();
        jLabelTableName = new JLabel();
        jCheckBoxDropExisting = new JCheckBox();

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelName, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTableName, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE))
                    .addComponent(jCheckBoxDropExisting))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelName)
                    .addComponent(jLabelTableName))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxDropExisting)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    public void initRes() {
        ResourceUtils.resLabel(jLabelName, jLabelTableName, TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_SPEC_NAME"));
        ResourceUtils.resButton(jCheckBoxDropExisting,
                                TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_SPEC_DROP_EXISTING"));
        jCheckBoxDropExisting.setOpaque(false);
    }

    public void initUI(PropertyModel model) {
        loadData(model);
        jCheckBoxDropExisting.addActionListener(this);
    }

    /**
     * Update the panel if the selection changes
     */
    public void updateUI(PropertyModel model) {
        // A model of another type is ignored.
        if (false == (model instanceof WorkflowUpdateTableNodePropertyProxyModel)) {
            return;
        }
        loadData(model);
    }

    private void loadData(PropertyModel model) {
        this._model = (WorkflowUpdateTableNodePropertyProxyModel)model;
        _targetNode = null;
        NodeType nodeType = getTargetNode(_model).getData();
        // For any other node type the panel keeps its empty controls.
        if (false == (nodeType instanceof UpdateTableNodeType)) {
            return;
        }
        _targetNode = (UpdateTableNode)getTargetNode(_model);
        UpdateTableNodeType data = (UpdateTableNodeType)nodeType;

        // name: schema.name of the target table, or the empty-name text with a warning icon
        TableType target = data.getUpdateTargetTable();
        if (target != null && target.getName() != null && target.getSchema() != null) {
            jLabelTableName.setText(target.getSchema() + "." + target.getName());
            jLabelName.setIcon(null);
        } else {
            jLabelTableName.setText(TablePIPropertyLrb.get("UPDATE_TABLE_NODE_NAME_EMPTY"));
            jLabelName.setIcon(OracleIcons.getIcon("warning.png"));
        }

        _bAdjusting = true;
        try {
            jCheckBoxDropExisting.setSelected(Boolean.TRUE.equals(data.isDropExisting()));
        } finally {
            _bAdjusting = false;
        }
        jCheckBoxDropExisting.setEnabled(isWritable());
    }

    /**
     * Notify associated model of modification
     * @param evt
     */
    public void actionPerformed(ActionEvent evt) {
        if (_bAdjusting || _targetNode == null || !evt.getSource().equals(jCheckBoxDropExisting)) {
            return;
        }
        ComplexProperty p =
            new ComplexProperty(UpdateTableNode.DROP_EXISTING, Boolean.valueOf(jCheckBoxDropExisting.isSelected()));
        List<Property> props = new ArrayList<Property>();
        props.add(new Property(String.valueOf(UpdateTableNodePropertyModel.DROP_EXISTING.index), null, p, null, null));
        _model.setValueAt(TablePIPropertyLrb.get("PI_UPDATE_TABLE_NODE_GROUP_SPEC_DROP_EXISTING"), _targetNode, props);
    }
}
