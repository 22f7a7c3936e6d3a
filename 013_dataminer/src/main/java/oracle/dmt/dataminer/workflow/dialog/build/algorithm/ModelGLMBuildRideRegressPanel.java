/*
 * Presents the ridge regression options of a GLM build as a small form and keeps them in a
 * settings map obtained from the parent panel. The constructor copies the model type and map from
 * the parent, builds the controls, relabels them from resources and then loads the map's current
 * values into them, so the map must be set before initUI runs. On OK, the Dialogable from asDialog
 * calls doWork, which validates the entered ridge value and writes the ridge value and, for
 * regression models only, the VIF choice back into the map.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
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
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Works both as a plain panel, through doWork, and as dialog content, through asDialog, whose onOK
 * calls the same doWork on the same controls and map.
 */
public class ModelGLMBuildRideRegressPanel extends JPanel
                                    implements DataminerGUIPanel, DialogDisplayable {

    /**
     * Settings keyed by GLMS_ names; a null GLMS_RIDGE_VALUE means the system chooses the ridge
     * value, and GLMS_VIF_FOR_RIDGE holds one of two GLMS_VIF_RIDGE_ string flags.
     */
    private Map<String,Object> _cacheSettings;
    /**
     * Decides the help topic and whether the VIF checkbox applies: only an
     * RGeneralizedLinearModelType gets the regression handling, and every other type takes the
     * other branch.
     */
    private ModelType _modelType;

    /**
     * Creates new form ModelGLMBuildRideRegressPanel
     */
    public ModelGLMBuildRideRegressPanel(ModelGLMBuildSettingsPanel parent) {
        _modelType = parent.getModelType();
        _cacheSettings = parent.getCacheSettings();
        // Order matters: initRes and initUI both touch controls that exist only once
        // initComponents has created them, and initUI reads the two fields assigned just above.
        initComponents();
        initRes();
        initUI();
    }
    
    public void initRes() {
        // Replaces the placeholder texts set in initComponents with resource strings; the null
        // means the label is tied to no component.
        ResourceUtils.resLabel(jRidgeValueLabel, null, AlgSettingsLrb.get("GLM_RIDGE_VALUE"));
        ResourceUtils.resButton(jRadioButtonSystem, AlgSettingsLrb.get("GLM_RIDGE_VALUE_SYSTEM"));
        ResourceUtils.resButton(jRadioButtonUser, AlgSettingsLrb.get("GLM_RIDGE_VALUE_USER"));
      
        ResourceUtils.resButton(jChkProduceVIF, AlgSettingsLrb.get("GLM_PRODUCE_VIF"));
    }
    
    public void initUI() {
        // Regression models use the ridge_glmr help topic, anything else ridge_glmc; getHelpTopic
        // repeats the same choice for the dialog.
        if (_modelType instanceof RGeneralizedLinearModelType) {
            HelpUtils.setHelpID(this, "ridge_glmr");
        } else {
            HelpUtils.setHelpID(this, "ridge_glmc");
        }
        
        //Configure the ridge value textfield
        jTxtRidgeValue.setToolTipText(AlgSettingsLrb.get("GLM_RIDGE_VALUE_TOOLTIP"));
        ((NumberTextField)jTxtRidgeValue).setDataType(Double.class);
        ((NumberTextField)jTxtRidgeValue).setDecimal(true, 4);
        ((NumberTextField)jTxtRidgeValue).setSigned(true);
       
        jTxtRidgeValue.setLocale(Locale.getDefault());
        jRadioButtonSystem.setEnabled(true);
        jRadioButtonUser.setEnabled(true);
        
        Number ridgeSetting = null;
        
        // A stored number means a value was supplied earlier, so it is shown and the user radio is
        // chosen; for example 0.5 shows 0.5 with User Specified selected, while a missing or null
        // entry selects System Determined and leaves the field empty.
        ridgeSetting = (Number)(_cacheSettings.get("GLMS_RIDGE_VALUE"));
        if(ridgeSetting != null) {
            ((NumberTextField)jTxtRidgeValue).setNumber(ridgeSetting);
            jRadioButtonUser.setSelected(true);
        } else {
            jRadioButtonSystem.setSelected(true);
        }
        
        // For other model types the checkbox is hidden and disabled, and doWork then never writes
        // the VIF key.
        if (_modelType instanceof RGeneralizedLinearModelType) {
            jChkProduceVIF.setVisible(true);
            jChkProduceVIF.setEnabled(true);
            String bDoVIF = (String)_cacheSettings.get("GLMS_VIF_FOR_RIDGE");
            // Only the exact string GLMS_VIF_RIDGE_ENABLE ticks the box; a missing key or any
            // other string leaves it clear.
            boolean b = ((bDoVIF != null && bDoVIF.equals("GLMS_VIF_RIDGE_ENABLE")) ? true : false);
            jChkProduceVIF.setSelected(b);
        } else {
            jChkProduceVIF.setVisible(false);
            jChkProduceVIF.setEnabled(false);
        }
        
        // Called last so the field's enabled state matches whichever radio the cached value
        // selected.
        enableControls();
    }
    
    /**
     * The field is editable only while User Specified is selected; both radio listeners call this
     * again on every change.
     */
    private void enableControls() {
        jTxtRidgeValue.setEnabled(jRadioButtonUser.isSelected());
    }
    
    /**
     * Returns false, after showing an error dialog, when the user option holds no number or a
     * negative one, and then leaves the map unchanged; otherwise it writes the map and returns
     * true.
     */
    public boolean doWork() {
        if (jRadioButtonUser.isSelected()) {
            Number ridgeSetting = null;
            ridgeSetting = ((NumberTextField)jTxtRidgeValue).getNumber();
        
            // Zero passes and is stored; -0.1 fails with the error dialog; 2.5 is stored as
            // entered.
            if (null == ridgeSetting || ridgeSetting.doubleValue() < 0) {
                MessageDialog.error(Ide.getMainWindow(),
                    AlgSettingsLrb.get("GLM_RIDGE_VALUE_INVALID"),
                                    AlgSettingsLrb.get("GLM_RIDGE_REGRESSION_OPTION_DIALOG_TITLE"),
                                    null);
                return false;
            }
            _cacheSettings.put("GLMS_RIDGE_VALUE", ridgeSetting);
        } else {
            // Stores null rather than removing the key, which initUI later reads back as System
            // Determined.
            _cacheSettings.put("GLMS_RIDGE_VALUE", null);
        }

        // The checkbox state is written as one of two strings, mirroring the test in initUI.
        if (_modelType instanceof RGeneralizedLinearModelType) {
            String bDoVIF = jChkProduceVIF.isSelected() ? 
                            "GLMS_VIF_RIDGE_ENABLE" : 
                            "GLMS_VIF_RIDGE_DISABLE";
            _cacheSettings.put("GLMS_VIF_FOR_RIDGE", bDoVIF);
        }
        return true;
    }
        
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The button group makes the two radio buttons mutually exclusive.
        buttonGroup1 = new ButtonGroup();
        jRidgeValueLabel = new JLabel();
        jRadioButtonSystem = new JRadioButton();
        jRadioButtonUser = new JRadioButton();
        // Created as NumberTextField although the field is declared JTextField, which is why other
        // methods cast it.
        jTxtRidgeValue = new NumberTextField();
        jChkProduceVIF = new JCheckBox();

        jRidgeValueLabel.setText("Ridge Value");

        buttonGroup1.add(jRadioButtonSystem);
        jRadioButtonSystem.setText("System Determined");
        jRadioButtonSystem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonSystemActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButtonUser);
        jRadioButtonUser.setText("User Specified:");
        jRadioButtonUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonUserActionPerformed(evt);
            }
        });

        jChkProduceVIF.setText("Produce Variance Inflation Factor");
        jChkProduceVIF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jChkProduceVIF.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jRadioButtonUser)
                                .addGap(37, 37, 37)
                                .addComponent(jTxtRidgeValue, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jRadioButtonSystem)))
                    .addComponent(jRidgeValueLabel)
                    .addComponent(jChkProduceVIF, GroupLayout.PREFERRED_SIZE, 273, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRidgeValueLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonSystem)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonUser)
                    .addComponent(jTxtRidgeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChkProduceVIF)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    private void jRadioButtonSystemActionPerformed(ActionEvent evt) {
        enableControls();
    }

    private void jRadioButtonUserActionPerformed(ActionEvent evt) {
        enableControls();
    }


    /**
     * Wraps this panel for a dialog; onOK turns a false result from doWork into a
     * DialogExecutionException to signal the failure.
     */
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {
            public void onOK() throws DialogExecutionException {
                if (!doWork()) {
                    throw new DialogExecutionException(null, AlgSettingsLrb.get("GLM_RIDGE_VALUE_INVALID"), null);
                }
            }

            // Left empty; doWork has already shown its own error dialog.
            @Override
            public void onFailure(DialogExecutionException e, JEWTDialog dialog) {
            }

            public String getTitle() {
                return AlgSettingsLrb.get("GLM_RIDGE_REGRESSION_OPTION_DIALOG_TITLE");
            }

            public String getHelpTopic() {
                if (_modelType instanceof RGeneralizedLinearModelType) {
                    return "ridge_glmr";
                } else {
                    return "ridge_glmc";
                }
            }

            public JComponent getContent() {
                // Returns this panel instance itself, so the dialog shows the very controls doWork
                // reads.
                return ModelGLMBuildRideRegressPanel.this;
            }
        };
    }

    // Variables declaration
    private ButtonGroup buttonGroup1;
    private JCheckBox jChkProduceVIF;
    private JRadioButton jRadioButtonSystem;
    private JRadioButton jRadioButtonUser;
    private JLabel jRidgeValueLabel;
    private JTextField jTxtRidgeValue;
    // End of variables declaration
}
