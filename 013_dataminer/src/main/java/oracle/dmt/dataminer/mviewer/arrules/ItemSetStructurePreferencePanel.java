/*
 * Shows a dialog panel for choosing how item sets are displayed, listing every ItemSetStructure
 * value with the structure passed to the constructor preselected. The constructor creates the
 * widgets, sets the resource label and fills the combo in that order. The panel does not record
 * the result; the caller reads the current combo selection through getSelectedItemSetStructure
 * after the dialog closes.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.core.model.ar.ItemSetStructure;
import oracle.ide.util.ResourceUtils;

/**
 * Panel allowing to choose item set structure.
 */
public class ItemSetStructurePreferencePanel extends JPanel implements DataminerGUIPanel, DialogDisplayable {
    /**
     * Holds only the initial choice used to preselect the combo; it is never updated from user
     * input.
     */
    private ItemSetStructure selectedStructure;
    private JLabel jDescriptionLbl;
    private JComboBox<ItemSetStructure> jStructuresCmb;

    public ItemSetStructurePreferencePanel(ItemSetStructure selectedStructure) {
        this.selectedStructure = selectedStructure;
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Replaces the placeholder label text with the resource string, passing the combo as the
        // label's associated component.
        ResourceUtils.resLabel(jDescriptionLbl, jStructuresCmb, ARRulesLrb.get("ITEMSET_STRUCTURE_PANEL_LBL"));
    }

    @Override
    public void initUI() {
        // The model lists all enum values in declaration order, so the initial structure is always
        // among them.
        jStructuresCmb.setModel(new DefaultComboBoxModel<ItemSetStructure>(ItemSetStructure.values()));
        jStructuresCmb.setSelectedItem(selectedStructure);
    }

    private void initComponents() {
        jDescriptionLbl = new javax.swing.JLabel();
        jStructuresCmb = new javax.swing.JComboBox<ItemSetStructure>();

        // Placeholder text replaced by initRes.
        jDescriptionLbl.setText("Choose ItemSet Display Structure:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jDescriptionLbl, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                    .addComponent(jStructuresCmb, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jDescriptionLbl)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jStructuresCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Reads the combo live, so it returns whatever is selected at call time.
     */
    public ItemSetStructure getSelectedItemSetStructure() {
        return (ItemSetStructure) jStructuresCmb.getSelectedItem();
    }

    /**
     * The adapter supplies only title, content and help topic; it adds no OK handling, so
     * confirming the dialog stores nothing.
     */
    @Override
    public Dialogable asDialog() {
        return new DialogableAdapter() {
            
            @Override
            public String getTitle() {
                return ARRulesLrb.get("ITEMSET_STRUCTURE_PANEL_TITLE");
            }
            
            @Override
            public JComponent getContent() {
                return ItemSetStructurePreferencePanel.this;
            }

            @Override
            public String getHelpTopic() {
                return "ar_display_itemset_structure";
            }
        };
    }
}
