/*
 * A dialog panel that edits how many top predictions an apply keeps and which cutoff filters them,
 * working on one prediction set. The constructor builds the controls, labels them from resources,
 * then loads the stored values in initUI. doWork writes the edited values back and validates them.
 * For a PredictionSet, the cutoff field edits either the cost cutoff or the probability cutoff,
 * depending on the cost type. The cutoff checkbox and field are hidden when several models are
 * selected and at least one has a cost; each checkbox listener keeps its input enabled only while
 * the box is ticked.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

@SuppressWarnings({"unchecked", "CanBeFinal", "ClassHasNoToStringMethod", "EmptyMethod", "MismatchedQueryAndUpdateOfCollection", "RedundantIfStatement", "StringEquality", "UnusedDeclaration", "UnusedParameters"})
public class ApplyTopNPanel extends DialogDisplayer<AbstractNode> {
    private ApplyNode.DefaultPredictionSet _predictionSet;
    private ApplySettingsPage _parent;

    // First combo entry, meaning no limit on N. It is saved as TOPN_VALUE and shown again when
    // that value is loaded.
    private static final String TOPN_ALL = DialogsLrb.get("APPLY_OPTION_ALL"); // best N text for displaying all records
    // Stored top-N that stands for "all". initUI shows either a null or an equal stored value as
    // TOPN_ALL.
    private static final BigInteger TOPN_VALUE = BigInteger.valueOf(Integer.MAX_VALUE); // best N value corresponding to the display text

    // The order of the calls below matters: initRes and initUI use the controls that
    // initComponents creates, so initComponents must run first.
    public ApplyTopNPanel(Context context, ApplySettingsPage parent, ApplyNode.DefaultPredictionSet preditionSet) {
        super(context, null);
        _parent = parent;
        _predictionSet = preditionSet;
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // These are default texts. When the cutoff is shown, initUI replaces the cutoff label with
        // probability or cost wording.
        ResourceUtils.resButton(jBestNCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_BEST_N"));
        ResourceUtils.resLabel(jNValueLabel, jBestNComboBox, DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
        ResourceUtils.resButton(jCutOffCheckBox, DialogsLrb.get("APPLY_OUTPUT_USE_CUTOFF"));
        ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, DialogsLrb.get("APPLY_OUTPUT_N_VALUE"));
    }

    @Override
    public void initUI() {
        oracle.bali.ewt.help.HelpUtils.setHelpID(this, getHelpTopic());
        // best N
        BigInteger topN = _predictionSet.getTopN();
        // The checkbox state comes from whether a top-N value is stored, not from a separate use
        // flag.
        jBestNCheckBox.setSelected(topN != null);
        // combo
        int maxN = _predictionSet.getMaxN();
        // The entries are TOPN_ALL followed by the strings "1" to maxN. For example, maxN 3 gives
        // [All, 1, 2, 3], and a maxN of 0 or less leaves only All.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(TOPN_ALL);
        for (int i = 1; i <= maxN; i++)
            model.addElement("" + i);
        jBestNComboBox.setModel(model);
        jBestNComboBox.setEnabled(jBestNCheckBox.isSelected());
        // The stored number is matched as text against the combo entries, so 5 becomes "5".
        jBestNComboBox.setSelectedItem(topN == null || topN.equals(TOPN_VALUE) ? TOPN_ALL : topN.toString());

        // cutoff
        Double cutOff = null;
        String cutOffLabelText = null;
        String cutOffTip = null;
        boolean showCutOff = true;
        // Only a PredictionSet carries a cost type. Any other prediction set goes to the else
        // branch and uses the probability cutoff.
        if (_predictionSet instanceof ApplyNode.PredictionSet) {
            int costlessModels = 0;
            // Counts the selected models for which no cost exists in the parent node's data.
            for (RefModelType rModel : _parent.getWizModel().getSelectedModels()) {
                if (ApplyNode.doesModelCostExist(_parent.getWizModel().getParent().getData(), rModel) == false) {
                    costlessModels++;
                }
            }
            // With 3 models selected and all 3 costless, the cutoff stays visible as a probability
            // cutoff. With 3 selected and only 2 costless, the cutoff is hidden and its checkbox
            // stays unticked, which doWork then saves as off.
            if (_parent.getWizModel().getSelectedModels().size() > 1 && _parent.getWizModel().getSelectedModels().size() > costlessModels) { // Multiple models selected at once. Disable ability to use cost or prob
                jCutOffCheckBox.setVisible (false);
                jCutOffTextField.setVisible (false);
                showCutOff = false;
            } else {
                // compareTo == 0 is an exact, case-sensitive match with "Model". Any other value
                // selects the probability cutoff, and doWork uses the same test to pick where the
                // value is stored.
                if (((ApplyNode.PredictionSet) _predictionSet).getUseCostType().compareTo("Model") == 0) { // Using model cost matrix
                    cutOff = ((ApplyNode.PredictionSet) _predictionSet).getCostCutOff();
                    cutOffLabelText = DialogsLrb.get("APPLY_OUTPUT_COST_VALUE");
                    cutOffTip = DialogsLrb.get("APPLY_OUTPUT_COST_VALUE_TIP");
                } else { // Using probability cutoff
                    cutOff = _predictionSet.getCutOff();
                    cutOffLabelText = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE");
                    cutOffTip = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE_TIP");
                }
            }
        } else {
            cutOff = _predictionSet.getCutOff();
            cutOffLabelText = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE");
            cutOffTip = DialogsLrb.get("APPLY_OUTPUT_PROB_VALUE_TIP");
        }
        if (showCutOff) {
            ResourceUtils.resLabel(jCutOffLabel, jCutOffTextField, cutOffLabelText);
            jCutOffLabel.getAccessibleContext().setAccessibleName(cutOffLabelText);
            // A cutoff counts as on only when it is positive: 0.5 ticks the box, while 0.0 or null
            // leaves it unticked.
            boolean cutOffOn = cutOff != null && cutOff > 0;
            jCutOffCheckBox.setSelected(cutOffOn);
            // The field takes unsigned decimals, and doWork relies on Double as the data type when
            // it casts getNumber().
            jCutOffTextField.setDataType(Double.class);
            jCutOffTextField.setSigned(false);
            jCutOffTextField.setNumber(cutOff);
            jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
            jCutOffTextField.setToolTipText(cutOffTip);
        }

    }

    @Override
    public boolean doWork() {
        // Becomes false only when validation throws; the user is then shown the error.
        boolean success = true;

        try {
            String topNText = null;

            boolean topNSelected = jBestNCheckBox.isSelected();
            if (topNSelected)
                topNText = (String) jBestNComboBox.getSelectedItem();

            Double cutOff = null;
            boolean cutOffSelected = jCutOffCheckBox.isSelected();
            if (cutOffSelected) {
                cutOff = (Double) jCutOffTextField.getNumber();
            }
            _predictionSet.setUseTopN(topNSelected);
            // "All" maps to TOPN_VALUE and "7" to BigInteger 7. When the box is unticked, topNText
            // stays null and the ternary stores null without reading it.
            _predictionSet.setTopN(topNSelected ? (topNText.equals(TOPN_ALL) ? TOPN_VALUE : new BigInteger(topNText)) : null);
            if (_predictionSet instanceof ApplyNode.PredictionSet) {
                // Cost type "Model" stores into the cost cutoff and any other value stores
                // into the probability cutoff. When the cutoff controls were hidden, the checkbox was
                // never selected, so the cutoff is stored as off.
                if (( (ApplyNode.PredictionSet) _predictionSet).getUseCostType().compareTo("Model") != 0) {
                    _predictionSet.setUseCutOff(cutOffSelected);
                    _predictionSet.setCutOff(cutOffSelected? cutOff : null);
                } else {
                    ( (ApplyNode.PredictionSet) _predictionSet).setUseCostCutOff(cutOffSelected);
                    ( (ApplyNode.PredictionSet) _predictionSet).setCostCutOff(cutOffSelected? cutOff : null);
                }
            } else {
                _predictionSet.setUseCutOff(cutOffSelected);
                _predictionSet.setCutOff(cutOffSelected? cutOff : null);
            }
            // All setters run before validate, so the prediction set already holds the edited
            // values even when validation fails.
            _predictionSet.validate();
        } catch (ValidationException e) {
            // The validation message is shown over the IDE main window, and the method returns
            // false.
            MessageDialog.error(Ide.getMainWindow(), e.getLocalizedMessage(), DialogsLrb.get("ERROR_TITLE"), null);
            success = false;
        }
        return success;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jBestNCheckBox = new JCheckBox();
        jNValueLabel = new JLabel();
        jBestNComboBox = new JComboBox<>();
        jCutOffCheckBox = new JCheckBox();
        jCutOffLabel = new JLabel();
        jCutOffTextField = new NumberTextField();

        // These are placeholder texts; initRes overwrites them from resources right after
        // construction.
        jBestNCheckBox.setText("Use Best N:");
        jBestNCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBestNCheckBoxActionPerformed(evt);
            }
        });

        jNValueLabel.setLabelFor(jBestNComboBox);
        jNValueLabel.setText("N Value:");

        jCutOffCheckBox.setText("Use CutOff:");
        jCutOffCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCutOffCheckBoxActionPerformed(evt);
            }
        });

        jCutOffLabel.setLabelFor(jCutOffTextField);
        jCutOffLabel.setText("Prob Value:");

        // Two stacked rows, each a checkbox above an indented label and input. The 21-pixel gaps
        // indent the labels under their checkboxes.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(21, 21, 21)
                                                .addComponent(jCutOffLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jBestNCheckBox)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(21, 21, 21)
                                                                .addComponent(jNValueLabel, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(jCutOffCheckBox))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jCutOffTextField, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                                                        .addComponent(jBestNComboBox, 0, 157, Short.MAX_VALUE))))
                                .addContainerGap())
        );

        // Gives both labels the same width so the combo and text field line up in one column.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jCutOffLabel, jNValueLabel});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jBestNCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jNValueLabel)
                                        .addComponent(jBestNComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(7, 7, 7)
                                .addComponent(jCutOffCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jCutOffLabel)
                                        .addComponent(jCutOffTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    // Keeps the combo usable only while Best N is ticked, matching the initial state set in
    // initUI.
    private void jBestNCheckBoxActionPerformed(ActionEvent evt) {
        jBestNComboBox.setEnabled(jBestNCheckBox.isSelected());
    }                                                                             

    // Keeps the cutoff field usable only while its checkbox is ticked.
    private void jCutOffCheckBoxActionPerformed(ActionEvent evt) {
        jCutOffTextField.setEnabled(jCutOffCheckBox.isSelected());
    }                                                                             

    private JCheckBox jBestNCheckBox;
    private JComboBox<String> jBestNComboBox;
    private JCheckBox jCutOffCheckBox;
    private JLabel jCutOffLabel;
    private NumberTextField jCutOffTextField;
    private JLabel jNValueLabel;

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("APPLY_TOPN_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help id that initUI attaches to this panel through HelpUtils.
        return "apply_topn";
    }
}
