/*
 * A Swing panel that lets the user pick extra relational attributes to pass through with a JSON
 * query's output, shown in a table with add and remove buttons. The constructor shares one
 * RelationalAttributesType with the parent editor. Both this panel's table model and the parent's
 * rename handling then read the same attribute list. Adding opens a SuppAttrsPanel dialog and
 * replaces the whole list with its selection, while removing deletes the selected rows. Each
 * change resets the table's source data and marks the parent's relational state dirty.
 * Column-rename notifications rewrite matching aliases in that shared list.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.AttributeTypeCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * Table editor for the supplementary attributes of a JSONQueryNode; it also listens for
 * column-name changes so it can keep aliases current.
 */
public class AdditionalOutputPanel extends AbstractPanel<JSONQueryNode>
                                   implements NameChangeListener {
    /**
     * Owning editor, which supplies the available attributes, the name generator and the
     * relational dirty flag.
     */
    private JSONQueryEditorPanel _parent;
    /**
     * After construction this is the same instance the parent holds, so edits made here are seen
     * through the parent's getter.
     */
    private RelationalAttributesType _relationalAttributes;
    private AttrTableModel<AttributeExType> _models;
    private JButton _addBtn;
    private JButton _removeBtn;
    private ComponentWithTitlebar<JComponent> jPanel1;
    private JCheckBox jAutoSettingsCheckBox;
    private DataMinerTablePanel tablePanel;

    public AdditionalOutputPanel(Context context, JSONQueryEditorPanel parent) {
        super(context, null);
        assert (context != null) : "Context must not be null.";

        _parent = parent;
        _relationalAttributes =  parent.getRelationalAttributes();
        // An absent list is replaced by an empty one and stored back on the parent, so both sides
        // always share a single non-null instance.
        _relationalAttributes = _relationalAttributes == null ? new RelationalAttributesType() : _relationalAttributes;
        parent.setRelationalAttributes(_relationalAttributes);            
        // Components must exist before initUI, which wires listeners onto the buttons and the
        // table panel.
        initComponents();
        initRes();
        initUI();        
    }

    public void initRes() {

    }

    public void initUI() {
        jAutoSettingsCheckBox.setVisible(false);
        _models =
            new AttrTableModel<AttributeExType>(_relationalAttributes == null ? null :
                                                _relationalAttributes.getAttribute());
        // Remove stays disabled until rows are selected; the enableControls call at the end of
        // this method syncs it with the current selection.
        _removeBtn.setEnabled(false);
        tablePanel.addControlBarComponents(_addBtn,_removeBtn);
        tablePanel.setup(_models,DialogsLrb.get("JSON_QUERY_ADDITIONAL_TABLE_TITLE"), 0, true);
        _addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    processAdd();
                }
            });
        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // If the user declines the confirmation, nothing is removed and the dirty flag is
                // left unchanged.
                if (!MessageDialog.confirm(Ide.getMainWindow(),
                                           DialogsLrb.get("JSON_QUERY_ADDITIONAL_REMOVE_ATTRIBUTE"),
                                           DialogsLrb.get("WARNING_TITLE"), null,
                                           true))
                    return;
                processRemove();
            }
        });
        tablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent arg0) {
                //ignore intermediate events while the selection is still adjusting
                if (arg0.getValueIsAdjusting())
                    return;
                handleModelSelectionChanged();
            }

        });
        AttributeTypeCellRenderer typeRenderer=new AttributeTypeCellRenderer();    
        // Column 0 gets a renderer for the attribute type.
        tablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(typeRenderer);
        enableControls();
    }

    /**
     * Remove is enabled only while at least one row is selected; this runs once at setup and after
     * each finished selection change.
     */
    private void enableControls() {
        int selRows = tablePanel.getTable().getSelectedRowCount();
        _removeBtn.setEnabled(selRows > 0);
    }


    private void processAdd() {
        // The dialog gets both the attributes available from the parent and the current selection,
        // so it can show what is already chosen.
        SuppAttrsPanel panel = new SuppAttrsPanel(getContext(), this, _parent.getAvailRelationalAttributes(),  _relationalAttributes);
        // Changes apply only when the dialog is confirmed and reports an edit; cancelling leaves
        // the list as it was.
        if (panel.showAsDialog(this) && panel.isDirty()) {
            List<AttributeExType> selectedAttrsCache = panel.getSelectedAttrsCache();            
            for(AttributeExType attr : selectedAttrsCache){
                // Each chosen attribute's name is passed through the parent's name generator, and
                // a result that differs from the name is stored as the alias. For example, if the
                // generator returns AGE_1 for AGE, the alias becomes AGE_1; if it returns AGE, the
                // alias is left untouched.
                String attribute = _parent.getNameGenerator().GenerateName (attr.getName(), attr.getName());                
                if(attr.getName().compareTo(attribute) != 0)
                    attr.setAlias (attribute);
            }
            // The dialog's selection replaces the list rather than merging with it, so attributes
            // that were deselected in the dialog are dropped.
            _relationalAttributes.getAttribute().clear();
            _relationalAttributes.getAttribute().addAll(selectedAttrsCache);        
            _models.setSrcData(_relationalAttributes.getAttribute());
            if (panel.isDirty())
                _parent.setRelationalDirty(true);        
        }
    }

    private void processRemove() {
        // Model indices are used so that the chosen rows match positions in the attribute list.
        int[] selRows = tablePanel.getTable().getSelectedRowsInModel();
        if (selRows.length == 0)
            return;
        // Objects are collected first and then removed by identity, because removing by index
        // would shift later rows. With rows 1 and 3 selected in a list of five, removing index 1
        // first would move the original row 3 to index 2.
        List<AttributeExType> attrsToRemove = new ArrayList<AttributeExType>();
        for (int i = 0; i < selRows.length; i++) {
            int selRow = selRows[i];
            attrsToRemove.add(_relationalAttributes.getAttribute().get(selRow));
        }
        for (AttributeExType attr : attrsToRemove) {
            _relationalAttributes.getAttribute().remove(attr);            
        }
        _models.setSrcData(_relationalAttributes.getAttribute());
        _parent.setRelationalDirty(true);
    }
    private void handleModelSelectionChanged() {
        enableControls();
    }
    
    /**
     * An attribute's visible name is its alias if set, otherwise its name. Every attribute whose
     * visible name exactly matches the old value (a case-sensitive compareTo) gets the new value
     * as its alias.
     */
    public void relColNameChanged(String oldModelValue, String newModelValue){
        //find attributes named oldModelValue in the relational attribute list
        //if found then update the alias with the newModelValue
        RelationalAttributesType relAttributes = _parent.getRelationalAttributes ();
        if(relAttributes != null) {
            List<AttributeExType> attrList = (List<AttributeExType>) (List) relAttributes.getAttribute();
            for(AttributeExType attr : attrList){
                String attrName = attr.getAlias() != null? attr.getAlias() : attr.getName();
                if(attrName.compareTo(oldModelValue) == 0)                    
                    attr.setAlias(newModelValue);
            }
        }
    }
    /**
     * JSON column renames need no action in this panel.
     */
    public void jsonColNameChanged(String columnType, String oldModelValue, 
                                String newModelValue) {
        
    }

    /**
     * Aggregation column renames need no action in this panel.
     */
    public void aggColNameChanged(String aggType, String newFieldName, List<String> returnFields, 
                                     String oldFieldName, String inputFieldName) {
        
    }


    /**
     * Builds the buttons, checkbox and table panel, then lays out the checkbox above a table that
     * stretches to fill the remaining width and height.
     */
    private void initComponents() {
        jPanel1 = new ComponentWithTitlebar();
        _removeBtn = new JButton();
        _addBtn = new JButton();
        jAutoSettingsCheckBox = new JCheckBox();
        tablePanel = new DataMinerTablePanel();

        jPanel1.setAutoscrolls(true);
        jPanel1.setName("componentWithTitlebar");

        _removeBtn.setIcon(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_ADDITIONAL_DELETE_OUTPUT_COLUMNS"));
        _removeBtn.setName("_removeBtn");

        _addBtn.setIcon(OracleIcons.getIcon("add.png"));
        _addBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_ADDITIONAL_EDIT_OUTPUT_COLUMNS"));
        _addBtn.setName("_addBtn");

        setPreferredSize(new Dimension(950, 400));

        jAutoSettingsCheckBox.setText("Automatic Settings");
        jAutoSettingsCheckBox.setName("jAutoSettingsCheckBox"); // NOI18N
        jAutoSettingsCheckBox.setOpaque(false);
        jAutoSettingsCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jAutoSettingsCheckBoxActionPerformed(e);
            }
        });

        tablePanel.setName("tablePanel"); // NOI18N

        // The nested GroupLayout groups place the checkbox in its own row and let the table grow
        // without limit in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 717, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jAutoSettingsCheckBox)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jAutoSettingsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    private void jAutoSettingsCheckBoxActionPerformed(ActionEvent e) {
                
    }

 

}
