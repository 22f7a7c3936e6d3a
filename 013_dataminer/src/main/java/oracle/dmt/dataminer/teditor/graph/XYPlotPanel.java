/*
 * Shows combo boxes for the X, Y and group-by attributes of an XY graph, with a group-by checkbox,
 * two handling radio buttons and an edit-settings label. The constructor runs initComponents,
 * which lays out the controls with sample items. It then runs initUI, which fills the lists from
 * the given attributes, preselects values already stored in the settings and attaches the
 * listeners. The caller reads the choices back from the same GraphSettingsType object rather than
 * from the panel. Pressing the edit-settings label opens GroupByValuesDialog on the group-by
 * binning settings.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.SwingUtils;

/**
 * Panel for picking the X, Y and group-by attributes. X, Y, group-by and the group-by checkbox write
 * straight into the passed GraphSettingsType as they change.
 */
class XYPlotPanel extends JPanel {

    /**
     * Holds the two handling radio buttons so at most one is selected; filteredListBtn starts
     * selected.
     */
    private ButtonGroup groupByBtnGrp;

    private JLabel lblX;
    private JLabel lblY;
    private JComboBox jXAttributeSelector;
    private JComboBox jYAttributeSelector;
    private JLabel editSettingsLbl;
    private JCheckBox groupByChk;
    private JComboBox jGroupByAttributeSelector;
    private JRadioButton filteredListBtn;
    private JLabel groupByHandlingLabel;
    private JRadioButton binnedListBtn;
    
    private boolean isComplete;

    private Context context;
    /**
     * Shared with the caller and changed in place by initUI and by the combo and checkbox
     * listeners.
     */
    private GraphSettingsType settings;
    /**
     * The order of this list sets the order of entries in each combo box.
     */
    private List<AttributeType> availableAttributes;

    public XYPlotPanel(Context ctx, 
                List<AttributeType> attrs, 
                GraphSettingsType graphSettings) {
        super();
        context = ctx;
        availableAttributes = attrs;
        settings = graphSettings;
        isComplete = false;
        // initComponents must come first, because initUI fills and relabels the controls it
        // creates.
        initComponents();
        
        initUI();

    }
    
    public boolean isComplete() {
        return isComplete;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        groupByBtnGrp = new ButtonGroup();
        lblX = new JLabel();
        jXAttributeSelector = new JComboBox();
        lblY = new JLabel();
        jYAttributeSelector = new JComboBox();
        editSettingsLbl = new JLabel();
        groupByChk = new JCheckBox();
        jGroupByAttributeSelector = new JComboBox();
        filteredListBtn = new JRadioButton();
        groupByHandlingLabel = new JLabel();
        binnedListBtn = new JRadioButton();

        lblX.setText("X Axis:");

        jXAttributeSelector.setModel(new DefaultComboBoxModel(new String[] { "Item 1" }));

        lblY.setText("Y Axis:");

        jYAttributeSelector.setModel(new DefaultComboBoxModel(new String[] { "Item 1" }));

        editSettingsLbl.setText("Edit Settings...");

        groupByChk.setText("Group By:");

        jGroupByAttributeSelector.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        groupByBtnGrp.add(filteredListBtn);
        filteredListBtn.setSelected(true);
        filteredListBtn.setText("Filtered List of Values");

        groupByHandlingLabel.setText("Group By Attribute Handling:");

        groupByBtnGrp.add(binnedListBtn);
        binnedListBtn.setText("Binned List of Values");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(lblX)
                        .addComponent(lblY))
                    .addComponent(groupByChk))
                .addGap(16, 16, 16)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jGroupByAttributeSelector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jYAttributeSelector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jXAttributeSelector, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(99, 99, 99)
                .addComponent(groupByHandlingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
            .addGroup(layout.createSequentialGroup()
                .addGap(101, 101, 101)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(editSettingsLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filteredListBtn, GroupLayout.DEFAULT_SIZE, 131, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(binnedListBtn, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                        .addGap(45, 45, 45)))));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblX)
                    .addComponent(jXAttributeSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblY)
                    .addComponent(jYAttributeSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jGroupByAttributeSelector, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(groupByChk))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(groupByHandlingLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filteredListBtn)
                    .addComponent(binnedListBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editSettingsLbl)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }// </editor-fold>


    private void initUI() {
        final String s = GraphLrb.get("EDIT_SETTINGS_TEXT");
        this.editSettingsLbl.setText(s);       

        // Drops the designer sample items and puts a String placeholder at index 0 of each list.
        // The listeners later tell the placeholder from a real choice by its type, String versus
        // AttrItem.
        this.jXAttributeSelector.removeAllItems();
        this.jYAttributeSelector.removeAllItems();
        this.jGroupByAttributeSelector.removeAllItems();
                
        jXAttributeSelector.addItem("<Select Attribute>");
        jYAttributeSelector.addItem("<Select Attribute>");
        jGroupByAttributeSelector.addItem("<Select Attribute>");
        
        ResourceUtils.resLabel(lblX, 
                               this.jXAttributeSelector, 
                               GraphLrb.get("X_LABEL"));

        ResourceUtils.resLabel(lblY, 
                               this.jYAttributeSelector, 
                               GraphLrb.get("Y_LABEL"));
      
        this.groupByChk.setText(GraphLrb.get("GROUP_BY_CHK"));
        this.binnedListBtn.setText(GraphLrb.get("RADIO_BINNED_VALUES"));
        this.filteredListBtn.setText(GraphLrb.get("RADIO_FILTERED_VALUES"));

        // The label text follows the stored enabled flag; enableGroupByUI sets it again further
        // down.
        final boolean b =
            this.settings.getGroupByOption().isGroupByEnabled();
        
        final String msg = b ? 
            GraphLrb.get("EDIT_SETTINGS_TEXT") : GraphLrb.get("EDIT_SETTINGS_TEXT_DISABLED");
        
        this.editSettingsLbl.setText(msg);
        
        AttrItem selXAttr = null;
        
        // Only numeric attributes are offered for X. The first item equal to the stored X
        // attribute is remembered for preselection; it is matched with MetaDataHelper.isEqual
        // because each item holds its own copy, so a reference test could never match.
        for(AttributeType a : availableAttributes) {
            if (!GraphUtils.isNumericType(a.getDataType()))
                continue;
            AttrItem item = new AttrItem(a);
            jXAttributeSelector.addItem(item);
            if (null == selXAttr && MetaDataHelper.isEqual(item.getAttribute(), this.settings.getXAttribute()))
                selXAttr = item; 
        }
        
        // When a match exists, the placeholder is dropped and the match selected. Otherwise the
        // placeholder stays selected, since the first item added to an emptied combo becomes the
        // selection.
        if (selXAttr != null) {
            jXAttributeSelector.removeItemAt(0);
            jXAttributeSelector.setSelectedItem(selXAttr);
        }
      
        // No listener is attached yet, so the preselection fired no event; this writes the
        // selected copy into the settings directly. With the placeholder selected, the stored X is
        // left untouched.
        final Object oSelX = jXAttributeSelector.getSelectedItem();
        if (oSelX instanceof AttrItem) {
            this.settings.setXAttribute(((AttrItem) oSelX).getAttribute());
        }        
        
        // Y gets the same numeric filter but no preselection. The placeholder stays selected and
        // the stored Y attributes are not touched until the user picks one.
        for(AttributeType a : availableAttributes) {
            if (!GraphUtils.isNumericType(a.getDataType()))
                continue;        
            AttrItem item = new AttrItem(a);
            jYAttributeSelector.addItem(item);
        }
        
        final Object oSelY = jYAttributeSelector.getSelectedItem();
        AttrItem selGAttr = null;
        
        // The group-by list takes every attribute, numeric or not, and preselects the stored
        // group-by attribute the same way as X.
        for(AttributeType a : availableAttributes) {
            AttrItem item = new AttrItem(a);
            jGroupByAttributeSelector.addItem(item);
            if (null == selGAttr && MetaDataHelper.isEqual(item.getAttribute(),
                                                 this.settings.getGroupByOption().getGroupByAttribute()))
            selGAttr = item;
        }
        
        if (selGAttr != null) {
            jGroupByAttributeSelector.removeItemAt(0);
            jGroupByAttributeSelector.setSelectedItem(selGAttr);
        }
    
        final Object oSelG = jGroupByAttributeSelector.getSelectedItem();
        if (oSelG instanceof AttrItem) {
            this.settings.getGroupByOption().setGroupByAttribute(
                ((AttrItem) oSelG).getAttribute());
        }

        // On a real choice, the X attribute is stored and the placeholder, if still at the top, is
        // removed so it can't be chosen again.
        this.jXAttributeSelector.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   final JComboBox cb = (JComboBox) e.getSource();
                   final Object obj = cb.getSelectedItem();
                   if (obj instanceof AttrItem) {
                       settings.setXAttribute(((AttrItem) obj).getAttribute());
                       
                       final Object topItem = cb.getItemAt(0);
                       if ( topItem instanceof String) { //remove placeholder item
                           cb.removeItemAt(0);
                       }
                   }
               }
           });

        // The Y listener makes the chosen attribute the only Y attribute of settings.
        this.jYAttributeSelector.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   final JComboBox cb = (JComboBox) e.getSource();
                   final Object obj = cb.getSelectedItem();
                   if (obj instanceof AttrItem) {
                       settings.getYAttributes().getYAttribute().clear();
                       settings.getYAttributes().getYAttribute().add(((AttrItem) obj).getAttribute());

                       final Object topItem = cb.getItemAt(0);
                       if ( topItem instanceof String) { //remove placeholder item
                           cb.removeItemAt(0);
                       }                       
                   }
               }
           });

        // Same pattern as the X listener, storing the group-by attribute instead.
        this.jGroupByAttributeSelector.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                   final JComboBox cb = (JComboBox) e.getSource();
                   final Object obj = cb.getSelectedItem();
                   if (obj instanceof AttrItem) {                       
                      
                       settings.getGroupByOption().setGroupByAttribute(((AttrItem) obj).getAttribute());

                       final Object topItem = cb.getItemAt(0);
                       if ( topItem instanceof String) { //remove placeholder item
                           cb.removeItemAt(0);
                       }                                              
                   }
               }
           });     
        
        // The checkbox and the group-by controls are set from the stored flag before the checkbox
        // listener is attached, so this startup step writes nothing back to the settings.
        boolean enabled = settings.getGroupByOption().isGroupByEnabled();
        groupByChk.setSelected(enabled);
        enableGroupByUI(enabled);
        
        // Keeps the stored flag and the enabled state of the group-by controls in step with the
        // checkbox.
        groupByChk.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JCheckBox o = (JCheckBox) e.getSource();
                    boolean enabled = o.isSelected();
                    settings.getGroupByOption().setGroupByEnabled(enabled);
                    enableGroupByUI(enabled);
                }
        }
                                     
        );            
        
        // Acts on mouse press. It does nothing while the label is disabled and shows an error when
        // no group-by attribute is stored. Otherwise it opens GroupByValuesDialog on the stored
        // binning settings and group-by attribute.
        editSettingsLbl.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {}
                public void mousePressed(MouseEvent e) {
                    if (!editSettingsLbl.isEnabled())
                        return;
                    AttributeType a = settings.getGroupByOption().getGroupByAttribute();
                    if (a == null) {
                        MessageDialog.error(Ide.getMainWindow(), 
                                            GraphLrb.get("NO_GROUPBY_SPECIFIED"), 
                                            GraphLrb.get("NO_GROUPBY_SPECIFIED_TITLE"), 
                                            null);
                        return;
                    }
                    // The dialog that contains this panel becomes the owner of the new dialog.
                    final Dialog dialog = SwingUtils.getAncestorDialog( XYPlotPanel.this );
                    GroupByValuesDialog dlg = 
                        new GroupByValuesDialog(dialog, 
                                                 context, true, 
                                                 settings.getGroupByOption().getBinningSettings(), a);
                    dlg.setVisible(true);
                }
                public void mouseReleased(MouseEvent e) {}
                public void mouseEntered(MouseEvent e) {}
                public void mouseExited(MouseEvent e) {}
        });

    }
    
    /**
     * Enables or disables every group-by control except the checkbox itself, which stays usable so
     * grouping can be switched back on, and swaps the edit-settings text to match.
     */
    private void enableGroupByUI(boolean enabled) {
        jGroupByAttributeSelector.setEnabled(enabled);
        groupByHandlingLabel.setEnabled(enabled);
        filteredListBtn.setEnabled(enabled);
        binnedListBtn.setEnabled(enabled);
        editSettingsLbl.setEnabled(enabled);
        final String msg = enabled ? 
            GraphLrb.get("EDIT_SETTINGS_TEXT") : GraphLrb.get("EDIT_SETTINGS_TEXT_DISABLED");
        
        this.editSettingsLbl.setText(msg);        
    }

    /**
     * Reads the checkbox, which starts from the stored flag and whose listener copies each change
     * into the settings.
     */
    public boolean isGroupByEnabled() {
        return groupByChk.isSelected();
    }
        
    /**
     * Combo box entry that wraps a new AttributeType copying alias, data type, name and status
     * from the source, so the settings receive this copy rather than the listed object. toString
     * returns the name, which is the text the combo box shows.
     */
    private static class AttrItem {

        AttributeType item;
        
        AttrItem(AttributeType a) {
            item = new AttributeType();
            item.setAlias( a.getAlias());
            item.setDataType(a.getDataType());
            item.setName(a.getName());
            item.setStatus(AttributeStatus.fromValue(a.getStatus().value()));
        }
        
        public AttributeType getAttribute() {
            return item;
        }

        @Override
        public String toString() {
            return item.getName();
        }
    }
}
