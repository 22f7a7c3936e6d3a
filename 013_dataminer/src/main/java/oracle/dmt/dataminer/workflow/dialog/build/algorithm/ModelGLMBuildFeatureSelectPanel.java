/*
 * Edits the feature-selection options of a GLM model build inside a dialog, reading and writing
 * them in a settings map obtained from the parent settings panel. The constructor takes the
 * database version, that map and the feature-generation flag from the parent, builds the controls
 * and applies localized text. It then fills each control from the map, turning stored setting keys
 * into display strings with ServerConstants.GLMSettings.toHuman. When the dialog's OK runs, doWork
 * converts the selections back with toAlgorithm, validates the maximum feature count and the
 * feature acceptance choice, and writes the results into the map; onOK restores the map's earlier
 * contents when doWork refuses. From database 12.2 up, the feature acceptance, categorical
 * predictor treatment and sampling controls are hidden and neither read nor written.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;

/**
 * Serves as its own dialog content through asDialog, while DataminerGUIPanel supplies the initRes
 * and initUI steps that the constructor calls in order.
 */
public class ModelGLMBuildFeatureSelectPanel extends JPanel implements DataminerGUIPanel, DialogDisplayable {
  
  /**
   * Database version taken from the parent; initUI and doWork both pass it to
   * DbVersionHelper.isDB122Up to decide whether the acceptance, categorical and sampling options
   * take part at all.
   */
  private Version _dbVersion = null;
  /**
   * Display strings for the two categorical predictor treatment choices; doWork matches the
   * selected item against them with equals to pick GLMS_SELECT_BLOCK_DISABLE for ONE or
   * GLMS_SELECT_BLOCK_ENABLE for ALL, and initUI maps those stored keys back to these strings.
   */
  private static final String GLMS_CAT_PRED_TREATMENT_ONE = 
  AlgSettingsLrb.get("GLMS_CAT_PRED_TREATMENT_ONE");
 private static final String GLMS_CAT_PRED_TREATMENT_ALL = AlgSettingsLrb.get("GLMS_CAT_PRED_TREATMENT_ALL");

 /**
  * Settings map from the parent. Values are setting keys such as "GLMS_PRUNE_MODEL_ENABLE", a
  * Number under GLMS_MAX_FEATURES, or null for most system-determined choices. initUI only reads
  * it, doWork writes to it, and onOK clears and refills this same object rather than reassigning
  * the field.
  */
 private HashMap<String, Object> cacheSettings;
 /**
  * When true, the categorical predictor treatment list offers only the one-treatment choice.
  */
 private boolean isFeatureGenerationSelected;

    public ModelGLMBuildFeatureSelectPanel(ModelGLMBuildSettingsPanel parent) {
        // The three parent values are copied in before anything else because initUI reads all of
        // them; initComponents must run before initRes and initUI, which both use the controls it
        // creates.
        _dbVersion = parent.getDBVersion();
        cacheSettings = parent.getCacheSettings();
        isFeatureGenerationSelected = parent.isFeatureGenerationSelected();
         
        initComponents();
        

        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        // Replaces the English placeholder texts from initComponents with strings looked up in
        // AlgSettingsLrb; three labels are passed together with their combo box, three with null,
        // and the two radio buttons get their own texts.
        ResourceUtils.resLabel(jFeatureSelectionCriteriaLabel,
                               jFeatureSelectionCriteriaComboBox,
                               AlgSettingsLrb.get("GLMS_FEATURE_SEL_CRIT"));
        ResourceUtils.resLabel(jMaxNumberofFeaturesLabel, null,
                               AlgSettingsLrb.get("GLMS_MAX_NUM_FEATURES"));
        ResourceUtils.resButton(jSystemDeterminedRadioButton,
                                AlgSettingsLrb.get("GLMS_MAX_NUM_FEATURES_SYSTEM"));
        ResourceUtils.resButton(jUserSpecifiedRadioButton,
                                AlgSettingsLrb.get("GLMS_MAX_NUM_FEATURES_USER"));

        ResourceUtils.resLabel(jFeatureAcceptanceLabel,
                               jFeatureAcceptanceComboBox,
                               AlgSettingsLrb.get("GLMS_FEATURE_ACCEPTANCE"));
        ResourceUtils.resLabel(jPruneModelLabel, jPruneModelComboBox,
                               AlgSettingsLrb.get("GLMS_PRUNE_MODEL"));
        ResourceUtils.resLabel(jCategoricalPredictorTreatmentLabel, null,
                               AlgSettingsLrb.get("GLMS_CAT_PRED_TREATMENT_LABEL"));
        ResourceUtils.resLabel(jSamplingFeatIdentLabel, null,
                               AlgSettingsLrb.get("GLMS_FTR_IDENTIFICATION_LABEL"));
    }

    @Override
    public void initUI() {
        // Setup the help topic ID.
        HelpUtils.setHelpID(this, "glmc_feat_select_option");

        // Setup the feature selection criteria combo box.
        DefaultComboBoxModel model =
            new DefaultComboBoxModel(new String[] { CommonSettingDataObject.SYSTEM_DETERMINED,
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_SEL_AIC"),
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_SEL_SBIC"),
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_SEL_RIC"),
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_SEL_ALPHA_INV"),
                                                });
        // The list holds the system-determined entry followed by the display forms of four
        // criterion keys. A stored key is turned into its display form so setSelectedItem can find
        // it in the list; a missing or empty value selects system determined.
        jFeatureSelectionCriteriaComboBox.setModel(model);
        String featSel = (String)cacheSettings.get("GLMS_FTR_SEL_CRIT");
        if(featSel != null && !featSel.isEmpty()) {
            jFeatureSelectionCriteriaComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(featSel));
        } else
            jFeatureSelectionCriteriaComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
            
        jFeatureSelectionCriteriaLabel.setLabelFor(jFeatureSelectionCriteriaComboBox);
        
        // Initialize the user specified max number of feature value.
        jUserSpecifiedValue.setToolTipText(AlgSettingsLrb.get("GLMS_MAX_NUM_FEATURES_VALUE_TOOLTIP"));
        ((NumberTextField)jUserSpecifiedValue).setDataType(Integer.class);
        ((NumberTextField)jUserSpecifiedValue).setSigned(true);
        // The field takes signed integers, so zero or negative numbers can be typed; rejecting
        // them is left to doWork.
        jUserSpecifiedValue.setLocale(Locale.getDefault());
        String userFeatNum = null;

        // A Number under GLMS_MAX_FEATURES means the user set a limit, so the field shows it and
        // user specified is chosen; null, including the null doWork writes for system determined,
        // selects the system-determined button.
        Number maxFeatNum = (Number)cacheSettings.get("GLMS_MAX_FEATURES");
        if(maxFeatNum != null) {
            ((NumberTextField)jUserSpecifiedValue).setNumber(maxFeatNum);
            jUserSpecifiedRadioButton.setSelected(true);
        } else
            jSystemDeterminedRadioButton.setSelected(true);

        // Setup the feature acceptance combo box.
        model =
            new DefaultComboBoxModel(new String[] { CommonSettingDataObject.SYSTEM_DETERMINED,
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_ACCEPTANCE_STRICT"),
                                                    ServerConstants.GLMSettings.toHuman("GLMS_FTR_ACCEPTANCE_RELAXED"),
                                                });

        // Below 12.2 the acceptance list is filled and preselected: a stored value equal to the
        // system-determined display string is selected as it is, any other stored key through
        // toHuman. From 12.2 up the combo keeps its placeholder list and is hidden with its label;
        // GroupLayout honours visibility by default, so hidden rows take no space.
        if(!DbVersionHelper.isDB122Up(_dbVersion)){
           jFeatureAcceptanceComboBox.setModel(model);
            String featureAccep = (String)cacheSettings.get("GLMS_FTR_ACCEPTANCE");
            if(featureAccep != null && !featureAccep.isEmpty()) {
                if(featureAccep.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
                    jFeatureAcceptanceComboBox.setSelectedItem(featureAccep);
                else
                    jFeatureAcceptanceComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(featureAccep));
            } else
                jFeatureAcceptanceComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
            
            jFeatureAcceptanceLabel.setLabelFor(jFeatureAcceptanceComboBox);            
        } else {           
            jFeatureAcceptanceComboBox.setVisible(false);
            jFeatureAcceptanceLabel.setVisible(false);
        }
        
        // Setup the Prune Model combo box.
        model =
            new DefaultComboBoxModel(new String[] { ServerConstants.GLMSettings.toHuman("GLMS_PRUNE_MODEL_ENABLE"),
                                                    ServerConstants.GLMSettings.toHuman("GLMS_PRUNE_MODEL_DISABLE"),
                                                });
        jPruneModelComboBox.setModel(model);
        // Prune model has no system-determined entry, so a missing or empty value falls back to
        // the enable key before the lookup. Since the list is built from an array, its first entry
        // is selected from the start and an unknown item is ignored by the non-editable combo, so
        // the selection is never empty; doWork converts it without a null check.
        String pruneModel = (String)cacheSettings.get("GLMS_PRUNE_MODEL");
        if(pruneModel == null || pruneModel.isEmpty()) {
            //default on the wizard is enable.
            pruneModel = "GLMS_PRUNE_MODEL_ENABLE";
        }
        jPruneModelComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(pruneModel));
        jPruneModelLabel.setLabelFor(jPruneModelComboBox);

        //options not shown from DB 12.2 up
        if(DbVersionHelper.isDB122Up(_dbVersion)){
          // These controls keep their one-entry placeholder lists when hidden; doWork skips them
          // under the same version test, so their cached values stay as they were.
          jCategoricalPredictorTreatmentLabel.setVisible(false);
          jCategoricalPredictorTreatmentComboBox.setVisible(false);
          jSamplingFeatIdentLabel.setVisible(false);
          jSamplingFeatIdentComboBox.setVisible(false);
        } else {
          //Setup categorical predictor treatment combo
          jCategoricalPredictorTreatmentComboBox.removeAllItems();
          // With feature generation on, the list has only the one-treatment entry. The first item
          // added to the emptied list becomes selected, and a non-editable JComboBox ignores
          // setSelectedItem for an item not in its list, so this entry stays chosen whatever the
          // map holds.
          if(isFeatureGenerationSelected) {
              jCategoricalPredictorTreatmentComboBox.addItem(GLMS_CAT_PRED_TREATMENT_ONE);
          } else {
              jCategoricalPredictorTreatmentComboBox.addItem(CommonSettingDataObject.SYSTEM_DETERMINED);
              jCategoricalPredictorTreatmentComboBox.addItem(GLMS_CAT_PRED_TREATMENT_ONE);
              jCategoricalPredictorTreatmentComboBox.addItem(GLMS_CAT_PRED_TREATMENT_ALL);
          }
          // Stored block keys map back to display strings: DISABLE to ONE, ENABLE to ALL, and
          // anything else, including the system-determined value doWork writes, to system
          // determined.
          String selBlock = (String)cacheSettings.get("GLMS_SELECT_BLOCK");
          if("GLMS_SELECT_BLOCK_DISABLE".equals(selBlock)) {
              jCategoricalPredictorTreatmentComboBox.setSelectedItem(GLMS_CAT_PRED_TREATMENT_ONE);
          } else if("GLMS_SELECT_BLOCK_ENABLE".equals(selBlock)) {
              jCategoricalPredictorTreatmentComboBox.setSelectedItem(GLMS_CAT_PRED_TREATMENT_ALL);
          }
          else {
              jCategoricalPredictorTreatmentComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
          }

          // Setup the Sampling Method for Feature Indentification combo box.
          model = new DefaultComboBoxModel(new String[] { CommonSettingDataObject.SYSTEM_DETERMINED,
                                                          ServerConstants.GLMSettings.toHuman("GLMS_FTR_IDENTIFICATION_QUICK"),
                                                          ServerConstants.GLMSettings.toHuman("GLMS_FTR_IDENTIFICATION_COMPLETE"),
                                                  });
          jSamplingFeatIdentComboBox.setModel(model);
          // Same pattern as feature acceptance: a stored system-determined display string is
          // selected directly, a stored key through toHuman, and a missing or empty value falls
          // back to system determined.
          String featIdent = (String)cacheSettings.get("GLMS_FTR_IDENTIFICATION");
          if(featIdent != null && !featIdent.isEmpty()) {
              if(featIdent.equals(CommonSettingDataObject.SYSTEM_DETERMINED))
                  jSamplingFeatIdentComboBox.setSelectedItem(featIdent);
              else
                  jSamplingFeatIdentComboBox.setSelectedItem(ServerConstants.GLMSettings.toHuman(featIdent));
          } else
              jSamplingFeatIdentComboBox.setSelectedItem(CommonSettingDataObject.SYSTEM_DETERMINED);
            
              jSamplingFeatIdentLabel.setLabelFor(jSamplingFeatIdentComboBox);   
        }

       // Enable/disable the controls based on what is selected.
       enableControls();        
    }

    /*
     * Enable/disable the controls based on what is checked.
     */
    private void enableControls() {
        // Enable the max number of features controls if it is selected.
        jUserSpecifiedValue.setEnabled(jUserSpecifiedRadioButton.isSelected());
    }
    
    /**
     * Copies the controls into cacheSettings and returns true, or shows an error dialog and
     * returns false. Keys are written in control order, so a failure on the max-features or
     * acceptance check leaves the earlier keys already changed; onOK undoes that. The prune model
     * is written last and for every version.
     */
    public boolean doWork(){

        //Feature Selection Criteria
        String featSelCrit = (String)jFeatureSelectionCriteriaComboBox.getSelectedItem();
        // The system-determined entry is stored as null so a later initUI selects system
        // determined again; any other display string is converted to its setting key with
        // toAlgorithm.
        cacheSettings.put("GLMS_FTR_SEL_CRIT", 
                          featSelCrit == CommonSettingDataObject.SYSTEM_DETERMINED ? null :
                          ServerConstants.GLMSettings.toAlgorithm(featSelCrit));

        //Max Feature Number
        if (jUserSpecifiedRadioButton.isSelected()){
            //get number -
            Number maxFeatureUser = ((NumberTextField)jUserSpecifiedValue).getNumber();
            //check validity
            if (maxFeatureUser == null || maxFeatureUser.intValue() <= 0){
                // An empty field, which gives a null Number, or a value at or below zero is
                // rejected: 0 and -3 fail, while 25 is stored as the Number the field returns.
                // Returning here leaves GLMS_FTR_SEL_CRIT already updated.
                MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("GLMS_MAX_NUM_FEATURES_VALUE_INVALID"),
                AlgSettingsLrb.get("GLMS_FEATURE_SELECTION_OPTION_DIALOG_TITLE"), null);
                return false;
            }

            // When system determined is chosen, the key is set to null rather than removed; initUI
            // reads both cases the same way.
            cacheSettings.put("GLMS_MAX_FEATURES", maxFeatureUser);
        }
        else {
            //user selected system determined.  Clear user specified value
            cacheSettings.put("GLMS_MAX_FEATURES", null);
        }

        //options not used from DB 12.2 up
        if(!DbVersionHelper.isDB122Up(_dbVersion)){
          //Feature Acceptance
          String featAcceptance = (String)jFeatureAcceptanceComboBox.getSelectedItem();
          //validate input - only allowed for certain feature selection scenarios.
          if ((featAcceptance != CommonSettingDataObject.SYSTEM_DETERMINED) && 
               (featSelCrit == CommonSettingDataObject.SYSTEM_DETERMINED || 
               !ServerConstants.GLMSettings.toAlgorithm(featSelCrit).equals("GLMS_FTR_SEL_ALPHA_INV"))){
              // A feature acceptance other than system determined is allowed only together with
              // the criterion whose key is "GLMS_FTR_SEL_ALPHA_INV"; with system-determined
              // criteria or any other criterion the error is shown and false returned before
              // GLMS_FTR_ACCEPTANCE is touched. The short-circuit on system-determined criteria
              // keeps toAlgorithm from being called for that entry.
              MessageDialog.error(Ide.getMainWindow(), AlgSettingsLrb.get("GLMS_FTR_IDENTIFICATION_VALUE_INVALID"),
              AlgSettingsLrb.get("GLMS_FEATURE_SELECTION_OPTION_DIALOG_TITLE"), null);
              return false;
          }

          // System determined is stored as null, any other choice as its key from toAlgorithm.
          cacheSettings.put("GLMS_FTR_ACCEPTANCE",
          CommonSettingDataObject.SYSTEM_DETERMINED.equals(featAcceptance) ? null :
          ServerConstants.GLMSettings.toAlgorithm(featAcceptance));

          //Categorical Predictor Treatment
          //translation: GLMS_CAT_PRED_TREATMENT_ONE - GLMS_SELECT_BLOCK_DISABLE
          //             GLMS_CAT_PRED_TREATMENT_ALL - GLMS_SELECT_BLOCK_ENABLE
          String catBlock =
          (String)jCategoricalPredictorTreatmentComboBox.getSelectedItem();

          //convert to server equivalent.
          String serverEquiv;
          // Unlike the other lists, system determined is stored as the display constant itself
          // rather than null; initUI treats any value other than the two block keys as system
          // determined, so the round trip still selects it. Choosing ALL, for example, stores
          // "GLMS_SELECT_BLOCK_ENABLE".
          if(catBlock.equals(GLMS_CAT_PRED_TREATMENT_ONE))
              serverEquiv = "GLMS_SELECT_BLOCK_DISABLE";
          else if(catBlock.equals(GLMS_CAT_PRED_TREATMENT_ALL))
              serverEquiv = "GLMS_SELECT_BLOCK_ENABLE";
           else
            serverEquiv = CommonSettingDataObject.SYSTEM_DETERMINED;
  
          cacheSettings.put("GLMS_SELECT_BLOCK", serverEquiv);
         
          //Sampling Method for Feature Identification
          String featIdentification =
              (String)jSamplingFeatIdentComboBox.getSelectedItem();

          //Convert to server equivalent
          if(featIdentification.equals(ServerConstants.GLMSettings.GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_QUICK.value()))
              serverEquiv ="GLMS_FTR_IDENTIFICATION_QUICK";
          else if(featIdentification.equals(ServerConstants.GLMSettings.GLMS_FTR_IDENTIFICATION_OPTION.GLMS_FTR_IDENTIFICATION_COMPLETE.value()))
              serverEquiv ="GLMS_FTR_IDENTIFICATION_COMPLETE";
          else serverEquiv = null;
          // The quick and complete choices are matched against the option enum's display values
          // and stored as their keys; any other selection, which is the system-determined entry,
          // is stored as null.
          cacheSettings.put("GLMS_FTR_IDENTIFICATION",serverEquiv);
        }
        //Prune Model
        String pruneModel = (String)jPruneModelComboBox.getSelectedItem();
        
        //Convert to server equivalent
        if(pruneModel.equals(ServerConstants.GLMSettings.GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_ENABLE.value()))
            pruneModel = "GLMS_PRUNE_MODEL_ENABLE";
        // Runs after the enable check rather than as its alternative; a selection matching neither
        // display string is stored as its text unchanged.
        if(pruneModel.equals(ServerConstants.GLMSettings.GLMS_PRUNE_MODEL_OPTION.GLMS_PRUNE_MODEL_DISABLE.value()))
            pruneModel = "GLMS_PRUNE_MODEL_DISABLE";
        //null case not needed, since this combo can't be default.
        cacheSettings.put("GLMS_PRUNE_MODEL", pruneModel);  

        
        // Reached only after every check has passed and every key for this version has been
        // written.
        return true;
    }
    
    /**
     * Creates every control with English placeholder text and one-entry placeholder lists, wires
     * the radio buttons and lays everything out; initRes and initUI later replace the texts and
     * lists.
     */
    private void initComponents() {                            
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPruneModelLabel = new JLabel();
        jPruneModelComboBox = new JComboBox<>();
        jMaxNumberofFeaturesLabel = new JLabel();
        jSystemDeterminedRadioButton = new JRadioButton();
        jUserSpecifiedRadioButton = new JRadioButton();
        jUserSpecifiedValue = new NumberTextField();
        jCategoricalPredictorTreatmentLabel = new JLabel();
        jCategoricalPredictorTreatmentComboBox = new JComboBox<>();
        jFeatureSelectionCriteriaLabel = new JLabel();
        jFeatureSelectionCriteriaComboBox = new JComboBox<>();
        jFeatureAcceptanceLabel = new JLabel();
        jFeatureAcceptanceComboBox = new JComboBox<>();
        jSamplingFeatIdentLabel = new JLabel();
        jSamplingFeatIdentComboBox = new JComboBox<>();

        jPruneModelLabel.setLabelFor(jPruneModelComboBox);
        jPruneModelLabel.setText("Prune Model:");

        jPruneModelComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Enable" }));

        jMaxNumberofFeaturesLabel.setText("Max Number of Features");

        // Both radio buttons share buttonGroup1, so only one is selected at a time; each click
        // calls enableControls so the number field is enabled only while user specified is chosen.
        buttonGroup1.add(jSystemDeterminedRadioButton);
        jSystemDeterminedRadioButton.setText("System determined");
        jSystemDeterminedRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jSystemDeterminedRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(jUserSpecifiedRadioButton);
        jUserSpecifiedRadioButton.setText("User specified:");
        jUserSpecifiedRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jUserSpecifiedRadioButtonActionPerformed(evt);
            }
        });

        jCategoricalPredictorTreatmentLabel.setLabelFor(jCategoricalPredictorTreatmentComboBox);
        jCategoricalPredictorTreatmentLabel.setText("Categorical Predictor Treatment:");

        jCategoricalPredictorTreatmentComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "System Determined" }));

        jFeatureSelectionCriteriaLabel.setLabelFor(jFeatureSelectionCriteriaComboBox);
        jFeatureSelectionCriteriaLabel.setText("Feature Selection Criteria:");

        jFeatureSelectionCriteriaComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "System Determined" }));

        jFeatureAcceptanceLabel.setLabelFor(jFeatureAcceptanceComboBox);
        jFeatureAcceptanceLabel.setText("Feature Acceptance:");

        jFeatureAcceptanceComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "System Determined" }));

        jSamplingFeatIdentLabel.setLabelFor(jFeatureAcceptanceComboBox);
        jSamplingFeatIdentLabel.setText("Sampling for Feature Identification:");

        jSamplingFeatIdentComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "System Determined" }));

        // All layout goes through this GroupLayout, so controls hidden in initUI drop out of the
        // rows below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels and the indented user-specified button share a right-aligned first column; the
        // combos and number field form a second column after a related gap. The system-determined
        // button sits on its own row, indented 12 pixels. The sampling label's preferred width of
        // 201 and the categorical combo's 120 give the columns their starting widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jMaxNumberofFeaturesLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jFeatureSelectionCriteriaLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jFeatureAcceptanceLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSamplingFeatIdentLabel, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                            .addComponent(jPruneModelLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCategoricalPredictorTreatmentLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGap(12, 12, 12)
                                .addComponent(jUserSpecifiedRadioButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jPruneModelComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jUserSpecifiedValue)
                            .addComponent(jCategoricalPredictorTreatmentComboBox, 0, 120, Short.MAX_VALUE)
                            .addComponent(jFeatureSelectionCriteriaComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jFeatureAcceptanceComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSamplingFeatIdentComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(jSystemDeterminedRadioButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows run prune model, max features label, the two radio rows, then categorical
        // treatment, criteria, acceptance and sampling; each label shares a baseline with its
        // control, and the final gap absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jPruneModelLabel)
                    .addComponent(jPruneModelComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMaxNumberofFeaturesLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSystemDeterminedRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jUserSpecifiedRadioButton)
                    .addComponent(jUserSpecifiedValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCategoricalPredictorTreatmentComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCategoricalPredictorTreatmentLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFeatureSelectionCriteriaLabel)
                    .addComponent(jFeatureSelectionCriteriaComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jFeatureAcceptanceComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jFeatureAcceptanceLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSamplingFeatIdentComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSamplingFeatIdentLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }                                                                             

    /**
     * Both radio handlers only refresh which controls are enabled; the selection itself is kept by
     * the button group.
     */
    private void jSystemDeterminedRadioButtonActionPerformed(ActionEvent evt) {                                                             
        enableControls();
    }                                                            

    private void jUserSpecifiedRadioButtonActionPerformed(ActionEvent evt) {                                                          
          enableControls();
    }                                                         

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * Raw JComboBox types, so initUI and doWork cast getSelectedItem results to String.
     */
    private JComboBox jCategoricalPredictorTreatmentComboBox;
    private JLabel jCategoricalPredictorTreatmentLabel;
    private JComboBox jFeatureAcceptanceComboBox;
    private JLabel jFeatureAcceptanceLabel;
    private JComboBox jFeatureSelectionCriteriaComboBox;
    private JLabel jFeatureSelectionCriteriaLabel;
    private JLabel jMaxNumberofFeaturesLabel;
    private JComboBox jPruneModelComboBox;
    private JLabel jPruneModelLabel;
    private JComboBox jSamplingFeatIdentComboBox;
    private JLabel jSamplingFeatIdentLabel;
    private JRadioButton jSystemDeterminedRadioButton;
    private JRadioButton jUserSpecifiedRadioButton;
    /**
     * Declared as JTextField but created as a NumberTextField in initComponents; initUI and doWork
     * cast it to reach setNumber and getNumber.
     */
    private JTextField jUserSpecifiedValue;
    // End of variables declaration                   

    @Override
    public Dialogable asDialog() {
      // The adapter runs doWork when OK is pressed and supplies the title, help topic and this
      // panel as the dialog content.
      return new DialogableExecutableAdapter() {

        @Override
        public void onOK() throws DialogExecutionException {
          // Shallow copy taken before doWork runs, so any keys it writes before refusing can be
          // put back.
          HashMap<String, Object> before = new HashMap<String, Object>(cacheSettings);
          if (!ModelGLMBuildFeatureSelectPanel.this.doWork()) {
            // What doWork wrote before the rejected value is taken back.
            cacheSettings.clear();
            // Refilling the same map object, instead of replacing the field, keeps the restored
            // contents visible to any other code holding a reference to this map.
            cacheSettings.putAll(before);
            // The exception carries only the dialog title; the error text has already been shown
            // by doWork.
            throw new DialogExecutionException(null, getTitle(), null);
          }
        }

        // Left empty; doWork has already shown its own error dialog.
        @Override
        public void onFailure(DialogExecutionException e, JEWTDialog dialog) {
        }

        @Override
        public String getTitle() {
          // Same title key that doWork uses for its error dialogs.
          return AlgSettingsLrb.get("GLMS_FEATURE_SELECTION_OPTION_DIALOG_TITLE");
        }

        @Override
        public String getHelpTopic() {
          // Same help ID that initUI sets on the panel.
          return "glmc_feat_select_option";
        }

        @Override
        public JComponent getContent() {
          // The panel itself is the content, so the controls filled by initUI are the ones the
          // user edits and doWork reads.
          return ModelGLMBuildFeatureSelectPanel.this;
        }
      };
    }
}
