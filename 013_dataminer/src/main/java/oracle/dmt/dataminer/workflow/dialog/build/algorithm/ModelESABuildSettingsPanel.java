/*
 * Shows and edits three numeric build settings for an ESA model: top N features, minimum items and
 * a value threshold. The constructor reads the database version from the connection folder, marks
 * the model as partitioned when the metadata copy holds partition expressions, and then runs three
 * setup steps in a fixed order: create and lay out the controls, apply resource labels, load
 * current values. initUI saves each setting's current value, or a null, as a backup in the shared
 * panel state before showing it. processInput reads the fields back, writes each valid value with
 * setObjectValue, and stops at the first invalid field with a validation message.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

/**
 * Algorithm Specific Model Build Settings Panel for ESA model
 */
public class ModelESABuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel {

    /**
     * Description label, passed together with jSrcPane to loadDescription in initUI.
     */
    private JMultiLineLabel jDescription = new JMultiLineLabel();

    /**
     * Determines whether model is partitioned
     */
    private boolean isModelPartitioned = false;
    
    private JLabel jLblMinItems;
    private JLabel jLblThresholdValue;
    private JLabel jLblTopNFeature;
    private JScrollPane jSrcPane;
    private JTextField jTxtMinItems;
    private JTextField jTxtThresholdValue;
    private JTextField jTxtTopNFeature;

    /**
     * Database version of the connection
     */
    private Version _dbVersion = null;
    

    public ModelESABuildSettingsPanel(AdvancedSettingsPanel parentDlg, ModelType modelType) {
        super(parentDlg, modelType);
        // The connection folder is found through the parent dialog's context, so the parent dialog
        // must already have a context when this panel is built.
        ConnectionFolder cf = ConnectionFolder.getConnectionFolder(parentDlg.getContext());
        this._dbVersion = cf.getDbVersion();
        
        // Panel state is available here because the super constructor has already run, but the
        // text fields do not exist yet.
        PartitionExpressions partitionExpressions = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
        // A null container, a null list or an empty list all leave the model unpartitioned, so one
        // or more expressions are needed to set the flag.
        if (partitionExpressions != null && partitionExpressions.getPartitionExpression() != null && partitionExpressions.getPartitionExpression().size() > 0) {
            this.isModelPartitioned = true;
        }
        // Order matters: initComponents creates the fields, intRes and initUI then use them, and
        // calling either one earlier would dereference null fields.
        initComponents();
        intRes();
        initUI();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        this.jSrcPane = new JScrollPane();
        this.jLblTopNFeature = new JLabel();
        // Each field is created as a NumberTextField even though it is stored as a JTextField,
        // because initUI casts jTxtThresholdValue back to NumberTextField.
        this.jTxtTopNFeature = new NumberTextField();
        this.jLblMinItems = new JLabel();
        this.jTxtMinItems = new NumberTextField();
        this.jLblThresholdValue = new JLabel();
        this.jTxtThresholdValue = new NumberTextField();


        this.jSrcPane.setBorder(null);
        // These texts hold only until intRes passes each label, its field and a resource string to
        // ResourceUtils.resLabel.
        this.jLblTopNFeature.setText("Top N Feature:");
        this.jLblMinItems.setText("Minimum Items:");
        this.jLblThresholdValue.setText("Threshold Value:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The labels and text fields keep fixed widths, and only the description pane and the
        // trailing gaps stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(10, 10, 10).addComponent(this.jSrcPane, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE).addContainerGap(26, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(this.jLblMinItems, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jTxtMinItems, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(this.jLblTopNFeature, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.jTxtTopNFeature, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addComponent(this.jLblThresholdValue, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(this.jTxtThresholdValue, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // linkSize gives all three labels the largest of their preferred widths, here 182 from the
        // Top N label rather than 107, so the three text fields line up in one column.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {this.jLblMinItems, this.jLblThresholdValue, this.jLblTopNFeature});
        // Vertically, the description pane is fixed at 52 pixels and is followed by three rows,
        // each aligning a label and its field on their text baseline.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jSrcPane, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLblTopNFeature).addComponent(this.jTxtTopNFeature, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(8, 8, 8).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLblMinItems).addComponent(this.jTxtMinItems, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLblThresholdValue).addComponent(this.jTxtThresholdValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jLblTopNFeature.getAccessibleContext().setAccessibleName("");
        jLblMinItems.getAccessibleContext().setAccessibleName("");
        jLblThresholdValue.getAccessibleContext().setAccessibleName("");
    }
    
    private void intRes() {
        // Each call pairs a label with the field it describes, using the resource key that has the
        // same name as the model setting.
        ResourceUtils.resLabel(jLblTopNFeature,jTxtTopNFeature,AlgSettingsLrb.get("ESAS_TOPN_FEATURES"));
        ResourceUtils.resLabel(jLblMinItems,jTxtMinItems,AlgSettingsLrb.get("ESAS_MIN_ITEMS"));
        ResourceUtils.resLabel(jLblThresholdValue, jTxtThresholdValue, AlgSettingsLrb.get("ESAS_VALUE_THRESHOLD"));
    }
    
    private void initUI() {
        CommonSettingDataObject panelState = getPanelState();
        loadDescription(jDescription, jSrcPane);

        // The two counts take whole numbers and the threshold takes decimals.
        setDataType(jTxtTopNFeature, Integer.class);
        setDataType(jTxtMinItems, Integer.class);
        setDataType(jTxtThresholdValue, Double.class);
        ((NumberTextField) jTxtThresholdValue).setDecimal(true, 8);

        // All three fields are unsigned, so a minus sign cannot normally be typed, and the
        // negative checks in processInput act as a second guard.
        setSigned(jTxtTopNFeature, false);
        setSigned(jTxtMinItems, false);
        setSigned(jTxtThresholdValue, false);
        setLocale(jTxtTopNFeature, panelState.getLocale());
        setLocale(jTxtMinItems, panelState.getLocale());
        setLocale(jTxtThresholdValue, panelState.getLocale());

        // Each setting follows the same pattern: a null setting records a null backup and leaves
        // the field empty with no tooltip, while a present value is backed up, shown and given its
        // tooltip.
        BigDecimal tshot = panelState.getModelSettingNumValue("ESAS_TOPN_FEATURES");
        if (tshot == null) {
            panelState.setBackupNullValue("ESAS_TOPN_FEATURES");
        } else {
            panelState.setBackupValue("ESAS_TOPN_FEATURES", tshot);
            setNumber(jTxtTopNFeature, tshot);
            jTxtTopNFeature.setToolTipText(AlgSettingsLrb.get("ESAS_TOPN_FEATURES_TOOLTIP"));
        }

        tshot = panelState.getModelSettingNumValue("ESAS_MIN_ITEMS");
        if (tshot == null) {
            panelState.setBackupNullValue("ESAS_MIN_ITEMS");
        } else {
            panelState.setBackupValue("ESAS_MIN_ITEMS", tshot);
            setNumber(jTxtMinItems, tshot);
            jTxtMinItems.setToolTipText(AlgSettingsLrb.get("ESAS_MIN_ITEMS_TOOLTIP"));
        }

        tshot = panelState.getModelSettingNumValue("ESAS_VALUE_THRESHOLD");
        if (tshot == null) {
            panelState.setBackupNullValue("ESAS_VALUE_THRESHOLD");
        } else {
            // Unlike the two count settings, which keep the BigDecimal, the threshold backup is
            // stored as a double.
            panelState.setBackupValue("ESAS_VALUE_THRESHOLD", tshot.doubleValue());
            setNumber(jTxtThresholdValue, tshot);
            jTxtThresholdValue.setToolTipText(AlgSettingsLrb.get("ESAS_VALUE_THRESHOLD_TOOLTIP"));
        }
    }



    /**
     * Processes UI input and populates the metadata object (only if valid), otherwise shows validation message on the panel
     */
    public void processInput() {
        // Checks run in order: top N, then minimum items, then threshold. Each valid value is
        // written before the next field is read, so if minimum items fails, the top N value has
        // already been stored.
        Number number = getNumber(jTxtTopNFeature);
        if (null != number) {
            // The sign check uses the int value, but the original Number is what gets stored.
            int timePeriod = number.intValue();

            if (timePeriod >= 0) {

                // Stored only after both the null check and the sign check have passed.
                setObjectValue("ESAS_TOPN_FEATURES", number);
                number = getNumber(jTxtMinItems);

                if (null != number) {
                    int freqAll = number.intValue();
                    if (freqAll >= 0) {

                        setObjectValue("ESAS_MIN_ITEMS", number);

                        number = getNumber(jTxtThresholdValue);
                        if (null != number) {
                            int freqNew = number.intValue();

                            if (freqNew >= 0) {
                                setObjectValue("ESAS_VALUE_THRESHOLD", number);
                            } else {
                                // An empty field and a negative value give the same message, and
                                // the method returns without storing the threshold.
                                setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_VALUE_THRESHOLD_INVALID"));
                                return;
                            }
                        } else {
                            setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_VALUE_THRESHOLD_INVALID"));
                            return;
                        }
                    } else {
                        // Returning here leaves the threshold setting as it was, but top N has
                        // already been updated.
                        setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_MIN_ITEMS_INVALID"));
                        return;
                    }
                } else {
                    setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_MIN_ITEMS_INVALID"));
                    return;
                }
            } else {
                setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_TOPN_FEATURES_INVALID"));
                return;
            }
        } else {
            // Nothing has been stored when top N is missing, because it is the first field
            // checked.
            setValidationErrorObjectValue(AlgSettingsLrb.get("ESAS_TOPN_FEATURES_INVALID"));
            return;
        }
    }
}
