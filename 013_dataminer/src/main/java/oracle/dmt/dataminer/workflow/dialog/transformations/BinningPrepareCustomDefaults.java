/*
 * Shows a small form with an unsigned integer bin count field and a combo box that picks range
 * labels or sequence numbers, and serves as the numeric binning details for custom defaults. The
 * constructor stores its arguments, then builds the widgets, applies localized texts, and finally
 * sets up the number field and the combo choices, in that order. Callers read and write the count
 * through getBinCount and setBinCount, and the label style through isLabels and setLabels. The
 * auto-mode and null-treatment accessors return fixed values (false or null).
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.ide.util.ResourceUtils;

public class BinningPrepareCustomDefaults extends JPanel implements
                                                         BinningDetailsNumeric {

    /**
     * Returned unchanged by getSelectedBinngType; nothing in this class reassigns it.
     */
    private String binningType;
    /**
     * Initial count only: initUI copies it into the field, and later reads go to the field, not to
     * this value.
     */
    private Integer bincount;

    private BinGeneration binGeneration;
    private BinLabels binLabels;

    private JComboBox jComboBoxRange;
    private JLabel jLabelCount;
    private JLabel jLabelRange;
    private JTextField jTextFieldBinCount;

    /**
     * The fields are assigned first because initUI shows bincount in the field. initComponents
     * must run before initRes and initUI, because both dereference the widgets it creates.
     */
    public BinningPrepareCustomDefaults(String type, Integer cnt,
                                        BinGeneration binGen,
                                        BinLabels bLablels) {
        this.binningType = type;
        this.bincount = cnt;
        this.binGeneration = binGen;
        this.binLabels = bLablels;
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        jLabelCount = new JLabel();
        jTextFieldBinCount = new NumberTextField();
        jLabelRange = new JLabel();
        jComboBoxRange = new JComboBox();

        // initRes later passes this label, its field and the localized resource string to
        // ResourceUtils.resLabel.
        jLabelCount.setText("Bin Count:");

        jLabelRange.setText("Bin Labels:");

        // This three-entry model lasts only until initUI, which replaces it with the RANGE and
        // SEQUENCE constants. isLabels compares against those constants, not against these
        // strings.
        jComboBoxRange.setModel(new DefaultComboBoxModel(new String[] {
                                                                 "Range",
                                                                 "Number", " " }));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the two labels share a leading column, followed by a fixed 28-pixel gap.
        // Next comes a column that holds the 54-pixel count field, trailed by a stretchable gap of
        // at least 179, and the combo box, which grows from zero width to fill the row.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelCount,
                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                     117,
                                                                                                                                                                                                                                                     GroupLayout.PREFERRED_SIZE).addComponent(jLabelRange,
                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                              140,
                                                                                                                                                                                                                                                                                              GroupLayout.PREFERRED_SIZE)).addGap(28,
                                                                                                                                                                                                                                                                                                                                  28,
                                                                                                                                                                                                                                                                                                                                  28).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(jTextFieldBinCount,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             54,
                                                                                                                                                                                                                                                                                                                                                                                                                                                             GroupLayout.PREFERRED_SIZE).addContainerGap(179,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         Short.MAX_VALUE)).addComponent(jComboBoxRange,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          0,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                          GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   Short.MAX_VALUE))));

        // Gives both labels the same width so that the field and the combo box start at the same x
        // position.
        layout.linkSize(SwingConstants.HORIZONTAL,
                        new Component[] { jLabelCount,jLabelRange });

        // Vertically, each label sits on its component's baseline, and the two rows are separated
        // by the layout style's unrelated gap. A trailing gap of 0 to unlimited (preferring 10)
        // absorbs extra height, so the rows stay at the top.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelCount).addComponent(jTextFieldBinCount,
                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                               GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                               GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelRange).addComponent(jComboBoxRange,
                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                      GroupLayout.PREFERRED_SIZE)).addGap(0,
                                                                                                                                                                                                                                                                                                                                                                                                                          10,
                                                                                                                                                                                                                                                                                                                                                                                                                          Short.MAX_VALUE)));
    }


    /**
     * Takes the label texts and tooltips from the transformation dialog resource bundle. Each
     * resLabel call receives the label together with the component it describes.
     */
    public void initRes() {
        ResourceUtils.resLabel(jLabelCount, jTextFieldBinCount,
                               XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT"));

        ResourceUtils.resLabel(jLabelRange, jComboBoxRange,
                               XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABLES"));

        jTextFieldBinCount.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_COUNT_TOOLTIP"));
        jComboBoxRange.setToolTipText(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_BIN_LABLES_TOOLTIP"));
    }

    /**
     * Restricts the field to unsigned Integer values in the default locale before showing
     * bincount. getBinCount's cast to Integer depends on this data type being set.
     */
    public void initUI() {
        ((NumberTextField)this.jTextFieldBinCount).setDataType(Integer.class);
        ((NumberTextField)this.jTextFieldBinCount).setSigned(false);
        this.jTextFieldBinCount.setLocale(Locale.getDefault());
        ((NumberTextField)this.jTextFieldBinCount).setNumber(this.bincount);

        // Replaces the placeholder model. A DefaultComboBoxModel built from a non-empty array
        // selects its first entry, so RANGE is selected and isLabels returns true until
        // setLabels(false) is called.
        jComboBoxRange.setModel(new DefaultComboBoxModel(new String[] {
                                                                 TransformationStatisticsState.RANGE,
                                                                 TransformationStatisticsState.SEQUENCE }));


    }

    public Integer getBinCount() {
        // An empty field yields null here, which is reported as 0. For example, a cleared field
        // gives 0 and a field showing 12 gives 12.
        Number nr = ((NumberTextField)this.jTextFieldBinCount).getNumber();
        return (nr != null) ? (Integer) nr : 0; 
    }

    /**
     * Writes the count straight into the field, replacing whatever the user typed.
     */
    public void setBinCount(Integer nr) {
        ((NumberTextField)this.jTextFieldBinCount).setNumber(nr);
    }

    public String getSelectedBinngType() {
        return binningType;
    }

    /**
     * @return true if range labels are selected
     */
    public boolean isLabels() {
        // True only when the selected item equals RANGE, so selecting SEQUENCE gives false.
        return this.jComboBoxRange.getSelectedItem().toString().equals(TransformationStatisticsState.RANGE);
    }

    /**
     * @param b true to select range labels, false for sequence numbers
     */
    public void setLabels(boolean b) {
        if (b) {
            this.jComboBoxRange.setSelectedItem(TransformationStatisticsState.RANGE);
        } else {
            this.jComboBoxRange.setSelectedItem(TransformationStatisticsState.SEQUENCE);
        }
    }

    /**
     * This panel has no automatic mode: isAuto is fixed at false and setAuto ignores its argument.
     */
    public boolean isAuto() {
        return false;
    }

    public void setAuto(boolean b) {
    }

    /**
     * Nothing needs to happen when the dialog activates this panel.
     */
    public void activateDlg() {
    }

    /**
     * No null-treatment settings exist here, so both accessors return null and callers must accept
     * null.
     */
    @Override
    public TransformNulls getSrcTransformNulls() {
        return null;
    }

    @Override
    public TransformNulls getResultTransformNulls() {
        return null;
    }
}
