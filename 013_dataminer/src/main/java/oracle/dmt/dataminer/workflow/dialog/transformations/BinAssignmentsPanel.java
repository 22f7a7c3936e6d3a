/*
 * Shows a scrollable list of the candidate values passed in and, when asked, records which of them
 * the user has selected. The constructor copies the values, builds the widgets, applies localized
 * label text and then fills the list, in that order because the last two steps use the widgets and
 * the copied values. A caller runs doWork, for example when a dialog is confirmed, and afterwards
 * reads the captured strings through getSelValues.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import oracle.ide.util.ResourceUtils;

public class BinAssignmentsPanel extends JPanel {
    private java.util.List<String> unassignedValues;
    private java.util.List<String> selValues ;
    
    /** Creates new form BinAssignmentsPanel */
    public BinAssignmentsPanel(java.util.List<String> values) {
        // Copying into a new ArrayList keeps later changes to the caller's list from altering what
        // the list model is filled from.
        this.unassignedValues = new ArrayList<String>(values);
        initComponents();
        initRes();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList1 = new JList();
        jLabelAvalable = new JLabel();

        jScrollPane1.setViewportView(jList1);

        jLabelAvalable.setText("Available values");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelAvalable, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelAvalable)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 246, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    public void initRes() {
        // Replaces the fixed English text set in initComponents with the localized resource
        // string, handing the list to resLabel along with the label.
        ResourceUtils.resLabel(jLabelAvalable, jList1, XformDialogsLrb.get("CUSTOM_TRANSFORMATION_CATEGORIC_AVAILABLE_VALUES"));
    }
    
    public void initUI() {
        // The model is rebuilt from unassignedValues on every call, so calling initUI again resets
        // the list to the full set; values [a, b, c] yield three rows in that order.
        DefaultListModel dlm = new DefaultListModel();
        for (String val : unassignedValues) {
            dlm.addElement(val);
        }
        jList1.setModel(dlm);
    }

    public boolean doWork() {
        Object[] selected = jList1.getSelectedValues();
        // With nothing selected this returns false and leaves selValues as it was, which is null
        // if no earlier call succeeded.
        if (selected != null && selected.length != 0) {
            selValues = new ArrayList<String>();
            for (int i=0; i < selected.length ; ++i) {
                // Stores the toString of each selected element, in the order the list returns the
                // selection.
                selValues.add(selected[i].toString());
            }
            return true;
        }
        return false;
    }

    public java.util.List<String> getSelValues() {
        // Null until doWork has returned true at least once.
        return selValues;
    }

    private JLabel jLabelAvalable;
    private JList jList1;
    private JScrollPane jScrollPane1;
    

}
