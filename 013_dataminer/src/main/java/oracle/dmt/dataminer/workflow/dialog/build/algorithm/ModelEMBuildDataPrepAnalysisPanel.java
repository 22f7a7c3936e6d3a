/*
 * Edits the EM clustering data-preparation and analysis settings stored in a map obtained from a
 * ModelEMBuildSettingsPanel. The constructor builds the Swing components, applies resource
 * strings, and then loads the map's values into the fields. The two bin-count settings each pair a
 * system-determined button with a user-specified button, and enableControls enables each text
 * field only while its user-specified button is selected. doWork checks the fields in a fixed
 * order, writes each accepted value back into the map, and stops with an error dialog at the first
 * rejected one. A null map value stands for "system determined" in both directions.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

public class ModelEMBuildDataPrepAnalysisPanel extends DialogDisplayer<AbstractNode> {
    /**
     * Map returned by settingsPanel.getCacheSettings(), keyed by the EMCS_* setting names. initUI
     * reads it and doWork writes to it, so this panel keeps no copy of its own.
     */
    private HashMap<String, Object> _cacheSettings;
    
    /**
     * First entry of the attribute-filter combo box; doWork turns it into a null filter value
     * rather than converting it with toAlgorithm.
     */
    private static final String SYSTEM_DETERMINED =
            AlgSettingsLrb.get("SYSTEM_DETERMINED");
    
    /**
     * The three init calls must run in this order, because initRes and initUI dereference the
     * components that initComponents creates, and initUI also needs _cacheSettings already set.
     */
    public ModelEMBuildDataPrepAnalysisPanel(Context context,
                                             ModelEMBuildSettingsPanel settingsPanel) {
        super(context, null);
        this._cacheSettings = settingsPanel.getCacheSettings();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * The quantile and Top-N labels get null as their component because each one heads a pair of
     * radio buttons rather than a single input.
     */
    @Override
    public void initRes() {
        // Sets the display names for the UI elements.
        ResourceUtils.resLabel(jMaxNumOfCorrelated2DAttributesLabel,
                               jMaxNumOfCorrelated2DAttributesTextField,
                               AlgSettingsLrb.get("EMCS_MAX_NUM_ATTR_2D"));
        ResourceUtils.resLabel(jNumOfProjectionsPerNestedColumnLabel,
                               jNumOfProjectionsPerNestedColumnTextField,
                               AlgSettingsLrb.get("EMCS_NUM_PROJECTIONS"));
        ResourceUtils.resLabel(jNumberOfQuantileBinsLabel,
                               null,
                               AlgSettingsLrb.get("EMCS_NUM_QUANTILE_BINS"));
        ResourceUtils.resButton(jNumQuantileBinsSystemDeterminedButton,
                                AlgSettingsLrb.get("EMCS_SYSTEM_DETERMINED"));
        ResourceUtils.resButton(jNumQuantileBinsUserSpecifiedButton,
                                AlgSettingsLrb.get("EMCS_USER_SPECIFIED"));
        ResourceUtils.resLabel(jNumberOfTopNBinsLabel,
                               null,
                               AlgSettingsLrb.get("EMCS_NUM_TOPN_BINS"));
        ResourceUtils.resButton(jNumberOfTopNBinsSystemDeterminedButton,
                                AlgSettingsLrb.get("EMCS_SYSTEM_DETERMINED"));
        ResourceUtils.resButton(jNumberOfTopNBinsUserSpecifiedButton,
                                AlgSettingsLrb.get("EMCS_USER_SPECIFIED"));
        ResourceUtils.resLabel(jNumberOfEquiwidthBinsLabel,
                               jNumberOfEquiwidthBinsTextField,
                               AlgSettingsLrb.get("EMCS_NUM_EQUIWIDTH_BINS"));
        ResourceUtils.resLabel(jIncludeUncorrelated2DAttributesLabel,
                               jIncludeUncorrelated2DAttributesComboBox,
                               AlgSettingsLrb.get("EMCS_ATTRIBUTE_FILTER"));
    }

    /**
     * For each setting this sets the tooltip, makes the field an Integer field, sets the locale,
     * and then loads the cached value. No range is enforced here; ranges are checked only in
     * doWork.
     */
    @Override
    public void initUI() {
        // Setup the Max Number of Correlated 2D Attributes control.
        jMaxNumOfCorrelated2DAttributesTextField.setToolTipText(AlgSettingsLrb.get("EMCS_MAX_NUM_ATTR_2D_TOOLTIP"));
        ((NumberTextField)jMaxNumOfCorrelated2DAttributesTextField).setDataType(Integer.class);
        ((NumberTextField)jMaxNumOfCorrelated2DAttributesTextField).setSigned(true);
        jMaxNumOfCorrelated2DAttributesTextField.setLocale(Locale.getDefault());
        // The cast throws ClassCastException if the map holds a non-Number under this key. A
        // missing key yields null, which is passed straight to setNumber.
        Number maxAttr2D = (Number)_cacheSettings.get("EMCS_MAX_NUM_ATTR_2D");
        ((NumberTextField)jMaxNumOfCorrelated2DAttributesTextField).setNumber(maxAttr2D);

        jNumOfProjectionsPerNestedColumnTextField.setToolTipText(AlgSettingsLrb.get("EMCS_NUM_PROJECTIONS_TOOLTIP"));
        ((NumberTextField)jNumOfProjectionsPerNestedColumnTextField).setDataType(Integer.class);
        ((NumberTextField)jNumOfProjectionsPerNestedColumnTextField).setSigned(true);
        jNumOfProjectionsPerNestedColumnTextField.setLocale(Locale.getDefault());
        Number numProjections = (Number)_cacheSettings.get("EMCS_NUM_PROJECTIONS");
        ((NumberTextField)jNumOfProjectionsPerNestedColumnTextField).setNumber(numProjections);

        jNumQuantileBinsUserSpecifiedTextField.setToolTipText(AlgSettingsLrb.get("EMCS_NUM_QUANTILE_BINS_TOOLTIP"));
        ((NumberTextField)jNumQuantileBinsUserSpecifiedTextField).setDataType(Integer.class);
        ((NumberTextField)jNumQuantileBinsUserSpecifiedTextField).setSigned(true);
        jNumQuantileBinsUserSpecifiedTextField.setLocale(Locale.getDefault());
        Number quantileBins = (Number)_cacheSettings.get("EMCS_NUM_QUANTILE_BINS");
        
        // Both radio buttons are enabled explicitly, so the user can always switch between the
        // system-determined and user-specified modes.
        jNumQuantileBinsSystemDeterminedButton.setEnabled(true);
        jNumQuantileBinsUserSpecifiedButton.setEnabled(true);
        
        // A non-null cached value means the user chose a count earlier, so that mode is selected
        // and the field is filled. A null value selects system-determined and leaves the field
        // untouched.
        if (quantileBins != null) {
            jNumQuantileBinsUserSpecifiedButton.setSelected(true);
            ((NumberTextField)jNumQuantileBinsUserSpecifiedTextField).setNumber(quantileBins);
        } else {
            jNumQuantileBinsSystemDeterminedButton.setSelected(true);
        }

        // Despite its name, this field holds the Top-N user-specified count: it gets the Top-N
        // tooltip, is loaded from EMCS_NUM_TOPN_BINS, and is enabled by the Top-N user-specified
        // button.
        jNumberOfEquiwidthBinsUserSpecifiedTextField.setToolTipText(AlgSettingsLrb.get("EMCS_NUM_TOPN_BINS_TOOLTIP"));
        ((NumberTextField)jNumberOfEquiwidthBinsUserSpecifiedTextField).setDataType(Integer.class);
        ((NumberTextField)jNumberOfEquiwidthBinsUserSpecifiedTextField).setSigned(true);
        jNumberOfEquiwidthBinsUserSpecifiedTextField.setLocale(Locale.getDefault());
        Number topNBins = (Number)_cacheSettings.get("EMCS_NUM_TOPN_BINS");

        jNumberOfTopNBinsSystemDeterminedButton.setEnabled(true);
        jNumberOfTopNBinsUserSpecifiedButton.setEnabled(true);
        
        // Same null-means-system-determined rule as the quantile bins above, applied to the Top-N
        // key.
        if (topNBins != null) {
            jNumberOfTopNBinsUserSpecifiedButton.setSelected(true);
            ((NumberTextField)jNumberOfEquiwidthBinsUserSpecifiedTextField).setNumber(topNBins);
        } else {
            jNumberOfTopNBinsSystemDeterminedButton.setSelected(true);
        }

        // This field always needs a value, because doWork rejects null here and there is no
        // system-determined choice for it.
        jNumberOfEquiwidthBinsTextField.setToolTipText(AlgSettingsLrb.get("EMCS_NUM_EQUIWIDTH_BINS_TOOLTIP"));
        ((NumberTextField)jNumberOfEquiwidthBinsTextField).setDataType(Integer.class);
        ((NumberTextField)jNumberOfEquiwidthBinsTextField).setSigned(true);
        jNumberOfEquiwidthBinsTextField.setLocale(Locale.getDefault());
        Number equiwidthBins = (Number)_cacheSettings.get("EMCS_NUM_EQUIWIDTH_BINS");
        ((NumberTextField)jNumberOfEquiwidthBinsTextField).setNumber(equiwidthBins);

        // Replaces the single-entry placeholder model from initComponents with three entries:
        // SYSTEM_DETERMINED and the human labels for the enable and disable filter values.
        DefaultComboBoxModel model =
            new DefaultComboBoxModel(new String[] { SYSTEM_DETERMINED,
                ServerConstants.ClusteringSetings.toHuman("EMCS_ATTR_FILTER_ENABLE"),
                ServerConstants.ClusteringSetings.toHuman("EMCS_ATTR_FILTER_DISABLE") });
        jIncludeUncorrelated2DAttributesComboBox.setModel(model);

        // A null or empty cached filter selects SYSTEM_DETERMINED. Any other value is shown
        // through toHuman. If that label is not in the model, the uneditable combo keeps its
        // current selection, which is the model's first entry, SYSTEM_DETERMINED.
        String attributeFilter = (String)_cacheSettings.get("EMCS_ATTRIBUTE_FILTER");
        if (attributeFilter != null && !attributeFilter.isEmpty())
            jIncludeUncorrelated2DAttributesComboBox.setSelectedItem(ServerConstants.ClusteringSetings.toHuman(attributeFilter));
        else
            jIncludeUncorrelated2DAttributesComboBox.setSelectedItem(SYSTEM_DETERMINED);
        jIncludeUncorrelated2DAttributesLabel.setLabelFor(jIncludeUncorrelated2DAttributesComboBox);

        // Enable/disable the User Specified options.
        enableControls();
    }

    /**
     * Derives each user-specified text field's enabled state only from its own user-specified
     * radio button. It is called at the end of initUI and from each radio-button handler, so the
     * fields always follow the current selection.
     */
    private void enableControls() {
        jNumQuantileBinsUserSpecifiedTextField.setEnabled(jNumQuantileBinsUserSpecifiedButton.isSelected());
        jNumberOfEquiwidthBinsUserSpecifiedTextField.setEnabled(jNumberOfTopNBinsUserSpecifiedButton.isSelected());
    }

    /**
     * Returns false at the first invalid field, after showing an error titled with the dialog
     * title. Settings validated before that point have already been written to the map, and later
     * ones are left as they were.
     */
    @Override
    public boolean doWork() {
        // Validate and save the Max Number of Correlated 2D Attributes setting.
        Number number = ((NumberTextField)jMaxNumOfCorrelated2DAttributesTextField).getNumber();
        // Accepts any value of at least 1. For example, 0 is rejected and 1 is stored. intValue()
        // truncates any fractional Number before the comparison.
        if((number != null) && (1 <= number.intValue())) {
            _cacheSettings.put("EMCS_MAX_NUM_ATTR_2D", number);
        }else {
            MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("EMCS_MAX_NUM_ATTR_2D_INVALID"),
                AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE"), null);
            return false;
        }

        // Validate and save the Number of Projections per Nested Column setting.
        number = ((NumberTextField)jNumOfProjectionsPerNestedColumnTextField).getNumber();
        // Here the bound is strict, so 1 is rejected and 2 is the smallest projection count
        // stored.
        if((number != null) && (1 < number.intValue())) {
            _cacheSettings.put("EMCS_NUM_PROJECTIONS", number);
        }else {
            MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("EMCS_NUM_PROJECTIONS_INVALID"),
                AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE"), null);
            return false;
        }

        // Validate and save the (either system determined or user specified) Number of Quantile Bins setting.
        if(jNumQuantileBinsUserSpecifiedButton.isSelected()) {
            number = ((NumberTextField)jNumQuantileBinsUserSpecifiedTextField).getNumber();
            if((number == null) ||
                (1 >= number.intValue())  ||
                (number.intValue() > 255)) {
                MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("EMCS_NUM_QUANTILE_BINS_INVALID"),
                    AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE"), null);
                return false;    
            }else {
                _cacheSettings.put("EMCS_NUM_QUANTILE_BINS", number); 
            }
        }else {
            // Storing an explicit null (which HashMap allows) is what makes initUI reopen this
            // setting as system-determined.
            _cacheSettings.put("EMCS_NUM_QUANTILE_BINS", null); 
        }

        // Validate and save the (either system determined or user specified) Number of Top-N Bins setting.
        if(jNumberOfTopNBinsUserSpecifiedButton.isSelected()) {
            // Reads the Top-N count from the field named for equi-width bins, which initUI and
            // enableControls tie to the Top-N buttons.
            number = ((NumberTextField)jNumberOfEquiwidthBinsUserSpecifiedTextField).getNumber();
            if((number == null) ||
                (1 >= number.intValue())  ||
                (number.intValue() > 255)) {
                MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("EMCS_NUM_TOPN_BINS_INVALID"),
                    AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE"), null);
                return false;
            }else {
                _cacheSettings.put("EMCS_NUM_TOPN_BINS", number); 
            }                        
        }else {
             _cacheSettings.put("EMCS_NUM_TOPN_BINS", null); 
        }

        // Validate and save the Number of Equi-width Bins setting.
        number = ((NumberTextField)jNumberOfEquiwidthBinsTextField).getNumber();
        // Same 2 to 255 inclusive range as the bin counts above, but there is no null fallback: an
        // empty field is an error.
        if((number != null) &&
           (1 < number.intValue())  &&
           (number.intValue() <= 255)) {
            _cacheSettings.put("EMCS_NUM_EQUIWIDTH_BINS", number);
        }else {
            MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("EMCS_NUM_EQUIWIDTH_BINS_INVALID"),
                AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE"), null);
            return false;
        }

        // Save the Include uncorrelated 2D Attributes setting.
        String ret = (String)jIncludeUncorrelated2DAttributesComboBox.getSelectedItem();
        // toAlgorithm turns the displayed label back into the stored form, the same form that
        // initUI passes to toHuman when the dialog reopens.
        _cacheSettings.put("EMCS_ATTRIBUTE_FILTER",
                      SYSTEM_DETERMINED.equals(ret) ? null :
                      ServerConstants.ClusteringSetings.toAlgorithm(ret));

        // Reached only when every numeric check passed, so every setting handled here has been
        // written to the map.
        return true;
    }
    
    /**
     * Creates every component and wires its listeners. The literal English texts set here are
     * placeholders that initRes replaces with resource strings.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jMaxNumOfCorrelated2DAttributesLabel = new JLabel();
        jMaxNumOfCorrelated2DAttributesTextField = new NumberTextField();
        jNumOfProjectionsPerNestedColumnLabel = new JLabel();
        jNumOfProjectionsPerNestedColumnTextField = new NumberTextField();
        jNumberOfQuantileBinsLabel = new JLabel();
        jNumQuantileBinsSystemDeterminedButton = new JRadioButton();
        jNumQuantileBinsUserSpecifiedButton = new JRadioButton();
        jNumQuantileBinsUserSpecifiedTextField = new NumberTextField();
        jNumberOfTopNBinsLabel = new JLabel();
        jNumberOfTopNBinsSystemDeterminedButton = new JRadioButton();
        jNumberOfTopNBinsUserSpecifiedButton = new JRadioButton();
        jNumberOfEquiwidthBinsUserSpecifiedTextField = new NumberTextField();
        jNumberOfEquiwidthBinsLabel = new JLabel();
        jNumberOfEquiwidthBinsTextField = new NumberTextField();
        jIncludeUncorrelated2DAttributesLabel = new JLabel();
        jIncludeUncorrelated2DAttributesComboBox = new JComboBox<String>();

        jMaxNumOfCorrelated2DAttributesLabel.setText("Max Number of Correlated 2D Attributes:");

        jNumOfProjectionsPerNestedColumnLabel.setText("Number of Projections per Nested Column:");

        jNumberOfQuantileBinsLabel.setText("Number of Quantile Bins (Numerical Columns)");

        // buttonGroup1 makes the two quantile-bin buttons mutually exclusive, and buttonGroup2
        // does the same for the Top-N pair, so exactly one mode per setting can be selected.
        buttonGroup1.add(jNumQuantileBinsSystemDeterminedButton);
        jNumQuantileBinsSystemDeterminedButton.setText("System determined");
        jNumQuantileBinsSystemDeterminedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jNumQuantileBinsSystemDeterminedButtonActionPerformed(evt);
                }
            });

        buttonGroup1.add(jNumQuantileBinsUserSpecifiedButton);
        jNumQuantileBinsUserSpecifiedButton.setText("User specified:");
        jNumQuantileBinsUserSpecifiedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jNumQuantileBinsUserSpecifiedButtonActionPerformed(evt);
                }
            });

        jNumberOfTopNBinsLabel.setText("Number of Top-N Bins (Categorical Columns)");

        buttonGroup2.add(jNumberOfTopNBinsSystemDeterminedButton);
        jNumberOfTopNBinsSystemDeterminedButton.setText("System determined");
        jNumberOfTopNBinsSystemDeterminedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jNumberOfTopNBinsSystemDeterminedButtonActionPerformed(evt);
                }
            });

        buttonGroup2.add(jNumberOfTopNBinsUserSpecifiedButton);
        jNumberOfTopNBinsUserSpecifiedButton.setText("User specified:");
        jNumberOfTopNBinsUserSpecifiedButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jNumberOfTopNBinsUserSpecifiedButtonActionPerformed(evt);
                }
            });

        jNumberOfEquiwidthBinsLabel.setText("Number of Equi-width Bins (Numerical Columns):");

        // A text field fires its ActionListener when Enter is pressed; the handler only re-runs
        // enableControls.
        jNumberOfEquiwidthBinsTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jNumberOfEquiwidthBinsTextFieldActionPerformed(evt);
            }
        });

        jIncludeUncorrelated2DAttributesLabel.setText("Include uncorrelated 2D Attributes:");

        // Placeholder model; initUI replaces it with the full list of filter choices.
        jIncludeUncorrelated2DAttributesComboBox.setModel(new DefaultComboBoxModel(new String[] { "<System Determined>" }));

        // Horizontally, labels and radio buttons form one column, with the radio buttons indented
        // 10 pixels, and every input field sits in a second column after a related gap. The combo
        // box is held at its preferred width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jNumberOfQuantileBinsLabel).addComponent(jNumberOfTopNBinsLabel).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jNumberOfEquiwidthBinsLabel).addComponent(jMaxNumOfCorrelated2DAttributesLabel).addComponent(jNumOfProjectionsPerNestedColumnLabel).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jNumQuantileBinsUserSpecifiedButton).addComponent(jNumQuantileBinsSystemDeterminedButton))).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jNumberOfTopNBinsUserSpecifiedButton).addComponent(jNumberOfTopNBinsSystemDeterminedButton))).addComponent(jIncludeUncorrelated2DAttributesLabel)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING, false).addComponent(jNumberOfEquiwidthBinsUserSpecifiedTextField).addComponent(jNumQuantileBinsUserSpecifiedTextField).addComponent(jNumOfProjectionsPerNestedColumnTextField).addComponent(jMaxNumOfCorrelated2DAttributesTextField).addComponent(jNumberOfEquiwidthBinsTextField).addComponent(jIncludeUncorrelated2DAttributesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically, each label sits on a baseline row with its field. The Top-N
        // label-and-buttons block is trailing-aligned with its text field, so the field lines up
        // with the bottom of the block, beside the user-specified button.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jMaxNumOfCorrelated2DAttributesLabel).addComponent(jMaxNumOfCorrelated2DAttributesTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jNumOfProjectionsPerNestedColumnLabel).addComponent(jNumOfProjectionsPerNestedColumnTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jNumberOfQuantileBinsLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(jNumQuantileBinsSystemDeterminedButton).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jNumQuantileBinsUserSpecifiedButton).addComponent(jNumQuantileBinsUserSpecifiedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.TRAILING).addGroup(layout.createSequentialGroup().addComponent(jNumberOfTopNBinsLabel).addPreferredGap(ComponentPlacement.RELATED).addComponent(jNumberOfTopNBinsSystemDeterminedButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(jNumberOfTopNBinsUserSpecifiedButton)).addComponent(jNumberOfEquiwidthBinsUserSpecifiedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(jNumberOfEquiwidthBinsLabel).addComponent(jNumberOfEquiwidthBinsTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(jIncludeUncorrelated2DAttributesLabel).addComponent(jIncludeUncorrelated2DAttributesComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }
    
    /**
     * The radio-button handlers all defer to enableControls, so deselecting user-specified
     * disables the matching field through the same rule used at start-up.
     */
    private void jNumQuantileBinsSystemDeterminedButtonActionPerformed(ActionEvent evt) {
        // Disable the Number of Quantile Bins Text Field control.
        enableControls();
    }
    
    /**
     * The direct setEnabled call sets the same value that enableControls then derives again from
     * the same button.
     */
    private void jNumQuantileBinsUserSpecifiedButtonActionPerformed(ActionEvent evt) {
        // Enable the Number of Quantile Bins Text Field control.
        boolean enable = jNumQuantileBinsUserSpecifiedButton.isSelected();
        jNumQuantileBinsUserSpecifiedTextField.setEnabled(enable);
        enableControls();
    }
    
    private void jNumberOfTopNBinsSystemDeterminedButtonActionPerformed(ActionEvent evt) {
        // Disable the Number of TopN Bins Text Field control.
        enableControls();
    }
    
    /**
     * Pressing Enter in the equi-width field only refreshes the enabled states; it stores no
     * value.
     */
    private void jNumberOfEquiwidthBinsTextFieldActionPerformed(ActionEvent evt) {
        // Refresh the enabled state of the User Specified fields.
        enableControls();
    }
    
    /**
     * Enables the Top-N input (the field named for equi-width) when its user-specified button is
     * selected.
     */
    private void jNumberOfTopNBinsUserSpecifiedButtonActionPerformed(ActionEvent evt) {
        // Enable the Number of TopN Bins Text Field control.
        boolean enable = jNumberOfTopNBinsUserSpecifiedButton.isSelected();
        jNumberOfEquiwidthBinsUserSpecifiedTextField.setEnabled(enable);
        enableControls();
    }
    
    /**
     * The same resource string titles every validation error dialog in doWork.
     */
    @Override
    protected String getDialogTitle() {
        return AlgSettingsLrb.get("EMCS_DATA_PREP_ANALYSIS_OPTION_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic identifier handed to the dialog framework for this panel.
        return "em_data_prep_and_analysis";
    }
    
    /**
     * Swing components created in initComponents. Each field declared as JTextField is constructed
     * as a NumberTextField, and the casts in initUI and doWork depend on that.
     */
    private JLabel jIncludeUncorrelated2DAttributesLabel;
    /**
     * Raw type; the model set in initUI holds only String labels.
     */
    private JComboBox jIncludeUncorrelated2DAttributesComboBox;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JLabel jMaxNumOfCorrelated2DAttributesLabel;
    private JTextField jMaxNumOfCorrelated2DAttributesTextField;
    private JLabel jNumOfProjectionsPerNestedColumnLabel;
    private JTextField jNumOfProjectionsPerNestedColumnTextField;
    private JLabel jNumberOfQuantileBinsLabel;
    private JRadioButton jNumQuantileBinsSystemDeterminedButton;
    private JRadioButton jNumQuantileBinsUserSpecifiedButton;
    private JTextField jNumQuantileBinsUserSpecifiedTextField;
    private JLabel jNumberOfTopNBinsLabel;
    private JRadioButton jNumberOfTopNBinsSystemDeterminedButton;
    private JRadioButton jNumberOfTopNBinsUserSpecifiedButton;
    /**
     * Input for the Top-N bin count, not for equi-width bins; jNumberOfEquiwidthBinsTextField
     * below is the equi-width input.
     */
    private JTextField jNumberOfEquiwidthBinsUserSpecifiedTextField;
    private JLabel jNumberOfEquiwidthBinsLabel;
    private JTextField jNumberOfEquiwidthBinsTextField;
}
