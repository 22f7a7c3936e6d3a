/*
 * Lets the user choose where null values go in numeric binning: either the last bin, numbered one
 * past the bin count reported by the BinningDetailsNumeric parent, or a custom bin number typed
 * into an unsigned integer field. The constructor builds the layout, then initUI swaps in the two
 * localized choices, restores the saved TransformNulls state and only afterwards attaches the
 * combo listener that recomputes and locks the number in last-bin mode. Callers read the choice
 * back as "Auto" or "Custom" plus the bin number from geMaxBinId, and can switch both controls on
 * or off through enableControls.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;

public class NullBinsSelectionPanel extends JPanel {
    private JComboBox jComboBox1;
    private JTextField jtxtBinNumber;
    /**
     * Bin id written to or read from the number field; for example, a parent bin count of 10 gives
     * 11 in last-bin mode.
     */
    protected int maxBinId;
    protected BinningDetailsNumeric parent;
    /**
     * Localized choice labels shared by all instances; every mode check compares the selected item
     * against these strings.
     */
    protected static String lastBin = XformDialogsLrb.get("TRANSFORMATION_NULL_COMBO_LAST_BIN");
    protected static String customBin = XformDialogsLrb.get("TRANSFORMATION_NULL_COMBO_CUSTOM");

    public NullBinsSelectionPanel(BinningDetailsNumeric parent) {
        this.parent = parent;
        initComponents();
        // initComponents must run first because initUI replaces the combo model and casts the
        // field created there.
        initUI(parent.getSrcTransformNulls());
    }

    private void initComponents() {

        jComboBox1 = new JComboBox<>();
        jtxtBinNumber = new NumberTextField();

        // Placeholder items; initUI replaces this model with the two localized choices.
        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox1.setPreferredSize(new Dimension(120, 20));

        jtxtBinNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        jtxtBinNumber.setPreferredSize(new Dimension(80, 20));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jComboBox1, 0, 184, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jtxtBinNumber, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)));
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jtxtBinNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        layout.linkSize(SwingConstants.VERTICAL, new Component[] { jComboBox1, jtxtBinNumber });

    }

    public void initUI(TransformNulls nullsBin) {

        Vector vec1 = new Vector();
        vec1.add(lastBin);
        vec1.add(customBin);
        DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel(vec1);
        jComboBox1.setModel(defaultComboBoxModel1);

        ((NumberTextField)jtxtBinNumber).setDataType(Integer.class);
        ((NumberTextField)jtxtBinNumber).setSigned(false);
        jtxtBinNumber.setLocale(this.getLocale());

        // Restoring the selection before the listener exists keeps the action event from
        // setSelectedItem from overwriting the saved bin id with the bin count plus one.
        setNullBinPlacementSelection(nullsBin);

        jComboBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evnt) {
                // Last-bin mode derives the id from the parent's current bin count and locks the
                // field; custom mode leaves the current number editable.
                if (lastBin.equals(jComboBox1.getSelectedItem())) {
                    maxBinId = parent.getBinCount().intValue() + 1;
                    ((NumberTextField)jtxtBinNumber).setNumber(maxBinId);
                    jtxtBinNumber.setEnabled(false);
                } else {
                    jtxtBinNumber.setEnabled(true);
                }
            }
        });

    }

    protected void setBinIdAuto(int binId) {
        maxBinId = binId;
        ((NumberTextField)jtxtBinNumber).setNumber(maxBinId);
    }

    public boolean isValidBinValue() {

        boolean valid;
        String value = jtxtBinNumber.getText();
        // Empty text is invalid; otherwise the parsed number must be above zero, so 0 is rejected
        // while 1 is accepted.
        valid = (value != null && !value.isEmpty()) ? true : false;

        if (valid) {
            valid = (((NumberTextField)jtxtBinNumber).getNumber().intValue() > 0) ? true : false;
        }

        return valid;
    }

    public void setNullBinPlacementSelection(TransformNulls nullsBin) {

        String value = null;

        if (nullsBin != null && nullsBin.getNullBinsSelection() != null) {
            // Only the exact string "Custom" selects custom mode; any other stored value, or none,
            // falls back to the last bin.
            if (nullsBin.getNullBinsSelection().equals("Custom")) {
                value = customBin;
            } else {
                value = lastBin;
            }
        }

        if (value == null) {
            value = lastBin;
        }

        jComboBox1.setSelectedItem(value);
        // The number field is editable only in custom mode.
        jtxtBinNumber.setEnabled(value.equals(customBin));

        // A stored bin id is shown in either mode; without one the field keeps its current number.
        if (nullsBin != null && null != nullsBin.getNullBinId()) {
            maxBinId = nullsBin.getNullBinId().intValue();
            ((NumberTextField)jtxtBinNumber).setNumber(maxBinId);
        }
    }

    public void enableControls(boolean enable) {
        // Even when enabled, the field stays locked while the last-bin choice is selected,
        // matching the combo listener.
        jtxtBinNumber.setEnabled(enable && !lastBin.equals(jComboBox1.getSelectedItem()));
        jComboBox1.setEnabled(enable);
    }

    protected int geMaxBinId() {
        // Reads the number currently shown and caches it in maxBinId.
        maxBinId = ((NumberTextField)jtxtBinNumber).getNumber().intValue();
        return maxBinId;
    }

    public String getNullValuePlacementSelection() {
        if (((String)jComboBox1.getSelectedItem()).equals(lastBin)) {
            // "Auto" is not "Custom", so setNullBinPlacementSelection maps it back to the last-bin
            // choice on the next load.
            return "Auto";
        } else {
            return "Custom";
        }
    }

    public boolean isCustomNullValuePlacementSelection() {
        if (((String)jComboBox1.getSelectedItem()).equals(lastBin)) {
            return false;
        } else {
            return true;
        }
    }
}
