/*
 * Edits the sort order and the optional top-N length of an apply node's prediction details in a
 * small dialog panel. The constructor builds the widgets, attaches localized texts and then loads
 * values from the DefaultPredictionDetails object it was given. doWork later copies the widget
 * state back into that same object and asks it to validate itself. The length field can be used
 * only while its check box is ticked, both when the panel loads and whenever the box is clicked.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

@SuppressWarnings("serial")
public class ApplyPredictionDetailsPanel extends DialogDisplayer<AbstractNode> {
    /**
     * Order matters here. initRes and initUI need the widgets made by initComponents, and initUI
     * reads _predictionDetails, which is therefore assigned first.
     */
    public ApplyPredictionDetailsPanel(Context context, ApplyNode.DefaultPredictionDetails predictionDetails) {
        super(context, null);
        _predictionDetails = predictionDetails;
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Attach resources
        ResourceUtils.resLabel(jSortByWeightLabel, jSortComboBox, DialogsLrb.get("APPLY_OUTPUT_SORT"));
        ResourceUtils.resButton(jMaxLengthCheckBox, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS"));
        ResourceUtils.resLabel(jjMaxLengthLabel, jMaxLengthTextField, DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_VALUE"));
    }

    @Override
    public void initUI() {
        // Set help topic
        HelpUtils.setHelpID(this, getHelpTopic());

        // The combo box offers exactly the strings from getSortValues. A DefaultComboBoxModel
        // built from a non-empty Vector starts with its first entry selected.
        Vector<String> sortValues = _predictionDetails.getSortValues();
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(sortValues);
        jSortComboBox.setModel(model);
        String sort = _predictionDetails.getSort();
        // With no stored sort, the human form of "ABS" is preselected. A non-editable JComboBox
        // ignores setSelectedItem for an item that is not in its model and keeps its current
        // selection.
        if (sort == null) {
            jSortComboBox.setSelectedItem(ServerConstants.ApplyPredictionDetailsSort.toHuman("ABS"));
        } else {
            jSortComboBox.setSelectedItem(sort);
        }
        BigInteger topN = _predictionDetails.getTopN();
        // The box starts ticked only for a positive length. A null or 0 leaves it clear, while 10
        // ticks it and puts 10 in the length field.
        jMaxLengthCheckBox.setSelected((topN != null) && (topN.intValue() > 0));

        jMaxLengthTextField.setNumber(topN);
        jMaxLengthTextField.setDataType(Integer.class);
        jMaxLengthTextField.setSigned(false);
        jMaxLengthTextField.setNumber(topN);
        // Here the enabled state follows the check box on load. jMaxLengthCheckBoxActionPerformed
        // keeps it in step on each click.
        jMaxLengthTextField.setEnabled(jMaxLengthCheckBox.isSelected());
        //Tool Tips
        jMaxLengthTextField.setToolTipText(DialogsLrb.get("APPLY_OUTPUT_MAX_ATTRS_TIP"));
    }

    /**
     * Writes the sort, the top-N flag and the top-N length into _predictionDetails and returns
     * true. If validation fails, it shows the message and returns false. The values are stored
     * before validate runs, so a rejected entry stays in the details object.
     */
    @Override
    public boolean doWork() {
        boolean success = true;

        try {
            String sortValue = (String)jSortComboBox.getSelectedItem();
            _predictionDetails.setSort(sortValue);
            Number topn = null;

            boolean useTopN = jMaxLengthCheckBox.isSelected();
            // The field is read only while the box is ticked. An unticked box stores useTopN false
            // and a null length, even if the field holds a number.
            if (useTopN)
                topn = jMaxLengthTextField.getNumber();

            _predictionDetails.setUseTopN(useTopN);
            // The field's Number goes through longValue, so an entry of 25 becomes BigInteger 25.
            // A ticked box with an empty field stores null.
            _predictionDetails.setTopN((useTopN && topn != null) ?
                                       BigInteger.valueOf(topn.longValue()) :
                                       null);

            // throws ValidationException
            _predictionDetails.validate();
        } catch (ValidationException vex) {
            MessageDialog.error(Ide.getMainWindow(), vex.getLocalizedMessage(), DialogsLrb.get("ERROR_TITLE"), null);
            success = false;
        }
        return success;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Creates the widgets with fixed English texts. The constructor runs initRes right after
        // this to attach the resource strings.
        jSortByWeightLabel = new JLabel();
        jSortComboBox = new JComboBox<>();
        jMaxLengthCheckBox = new JCheckBox();
        jjMaxLengthLabel = new JLabel();
        jMaxLengthTextField = new NumberTextField();

        this.jSortByWeightLabel.setLabelFor(this.jSortComboBox);
        this.jSortByWeightLabel.setText("Sort by Weight:");

        this.jMaxLengthCheckBox.setText("Maximum Length of Ranked Attribute List:");
        // Each click on the check box enables or disables the length field.
        this.jMaxLengthCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    ApplyPredictionDetailsPanel.this.jMaxLengthCheckBoxActionPerformed(evt);
                }
            });

        this.jjMaxLengthLabel.setLabelFor(jMaxLengthTextField);
        this.jjMaxLengthLabel.setText("Length:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The length label is indented 21 pixels under the sort label. The check box sits 10
        // pixels in, on its own row between the two.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup().addContainerGap()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jSortByWeightLabel, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup().addGap(21, 21, 21)
                                .addComponent(jjMaxLengthLabel, GroupLayout.PREFERRED_SIZE, 60,
                                              GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jSortComboBox, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jMaxLengthTextField, GroupLayout.PREFERRED_SIZE, 139,
                                          GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup().addGap(10, 10, 10)
                        .addComponent(jMaxLengthCheckBox)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Linking the sizes gives the length field and the sort combo the same width, the larger
        // of their preferred widths of 139 and 148.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { jMaxLengthTextField, jSortComboBox });

        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jSortByWeightLabel)
                    .addComponent(jSortComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addComponent(jMaxLengthCheckBox).addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jMaxLengthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jjMaxLengthLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }// </editor-fold>

    /**
     * Keeps the length field usable only while the box is ticked, matching the check doWork makes
     * before reading the field.
     */
    private void jMaxLengthCheckBoxActionPerformed(ActionEvent evt) {
        jMaxLengthTextField.setEnabled(jMaxLengthCheckBox.isSelected());
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("APPLY_PREDICTION_DETAILS_DIALOG_TITLE");
    }

    /**
     * Help ID that initUI attaches to the panel.
     */
    @Override
    protected String getHelpTopic() {
        return "apply_prediction_details";
    }

    // Variables declaration
    private JCheckBox jMaxLengthCheckBox;
    private NumberTextField jMaxLengthTextField;
    private JLabel jSortByWeightLabel;
    private JComboBox<String> jSortComboBox;
    private JLabel jjMaxLengthLabel;
    /**
     * The details object supplied to the constructor. initUI reads from it and doWork writes into
     * it.
     */
    private ApplyNode.DefaultPredictionDetails _predictionDetails;
    // End of variables declaration
}
