/*
 * Lets the user set the Naive Bayes singleton and pairwise thresholds of a model build. The
 * constructor records whether the connected database is at least 12.2 and whether the build has
 * any partition expressions, then builds the controls and fills them in initUI from the panel
 * state's current setting strings, defaulting each to 0.01. processInput reads both fields back,
 * checks that each lies from 0 to 1 inclusive and stores it. The singleton is checked first, and
 * the first failure records a validation error and stops, so nothing after it is stored and
 * setCommonPerformanceOption is not called.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.javatools.util.Version;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

public class ModelNBBuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel {
    private boolean _isDatabaseVersion12_2andUp = false;
    private boolean isModelPartitioned          = false;

    public ModelNBBuildSettingsPanel(AdvancedSettingsPanel parentPanel, ModelType modelType) {
        super(parentPanel, modelType);
        // The version is read from the parent panel's context, and isDB122Up turns it into the
        // flag kept for this panel.
        final Version currentDBVersion = ConfigUtils.getDatabaseVersion(parentPanel.getContext());
        _isDatabaseVersion12_2andUp = DbVersionHelper.isDB122Up(currentDBVersion);

        // The model counts as partitioned only when a PartitionExpressions object exists and its
        // expression list holds at least one entry; null at either level or an empty list leaves
        // the flag false.
        PartitionExpressions partitionExpr = getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();
        if (partitionExpr != null) {
            if (partitionExpr.getPartitionExpression() != null &&
                partitionExpr.getPartitionExpression().size() > 0) {
                isModelPartitioned = true;
            }
        }

        // initComponents must run before initUI, which configures and fills the fields it creates.
        initComponents();
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jLabelSingleton = new JLabel();
        jTextSingleton = new NumberTextField();
        jLabelPair = new JLabel();
        jTextPair = new NumberTextField();

        // Removes the scroll pane border; the pane is later handed to loadDescription together
        // with the description label.
        jScrollPane1.setBorder(null);

        jLabelSingleton.setText("Singleton Threshold:");

        // These placeholder texts and tooltips are replaced in initUI by resource strings and by
        // the stored or default setting.
        jTextSingleton.setText("0.01");
        jTextSingleton.setToolTipText("Range: >= 0 and <= 0.01");

        jLabelPair.setText("Pairwise Threshold:");

        jTextPair.setText("0.01");
        jTextPair.setToolTipText("Range: >= 0 and <= 0.01");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jLabelPair, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelSingleton, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE))
                        .addGap(12, 12, 12)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jTextPair)
                            .addComponent(jTextSingleton, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                        .addGap(0, 151, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addGap(22, 22, 22)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSingleton)
                    .addComponent(jTextSingleton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPair)
                    .addComponent(jTextPair, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    /**
     * Initialized at declaration, so it already exists by the time the constructor reaches initUI.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();

    private void initUI() {
        loadDescription(_jDescription, jScrollPane1);
        ResourceUtils.resLabel(jLabelSingleton, jTextSingleton, AlgSettingsLrb.get("SINGLTETON_THRESHOLD"));
        jTextSingleton.setToolTipText(AlgSettingsLrb.get("SINGLTETON_THRESHOLD_TIP"));
        // The stored setting comes back as a string and is parsed here; null or empty falls back
        // to 0.01, so "0.005" shows 0.005 while "" shows 0.01.
        String traceString = getPanelState().getModelSettingStringValue("NABS_SINGLETON_THRESHOLD");
        setDataType(jTextSingleton, Double.class);
        ((NumberTextField)jTextSingleton).setDecimal(true, 4);
        // Set unsigned for non-negative entry; processInput still rejects any value below zero.
        setSigned(jTextSingleton, false);
        setLocale(jTextSingleton, getPanelState().getLocale());
        setNumber(jTextSingleton, (traceString != null && !traceString.isEmpty()) ? Double.valueOf(traceString) : 0.01);

        ResourceUtils.resLabel(jLabelPair, jTextPair, AlgSettingsLrb.get("PAIRWISE_THRESHOLD"));
        jTextPair.setToolTipText(AlgSettingsLrb.get("PAIRWISE_THRESHOLD_TIP"));
        // The same variable is reused for the pairwise setting, with the same parsing and 0.01
        // fallback.
        traceString = getPanelState().getModelSettingStringValue("NABS_PAIRWISE_THRESHOLD");
        setDataType(jTextPair, Double.class);
        ((NumberTextField)jTextPair).setDecimal(true, 4);
        setSigned(jTextPair, false);
        setLocale(jTextPair, getPanelState().getLocale());
        setNumber(jTextPair, (traceString != null && !traceString.isEmpty()) ? Double.valueOf(traceString) : 0.01);
    }
    
    /**
     * Reads each field as a number and stores it under its NABS_ key only when it lies from 0 to 1
     * inclusive; for example 0.5 is stored, while 1.5, -0.2 or a null number records the matching
     * out-of-range message and returns.
     */
    @Override
    public void processInput()
    {
        Number traceNumber = getNumber(jTextSingleton);
        if(null == traceNumber || traceNumber.doubleValue() < 0 || traceNumber.doubleValue() > 1){
            setValidationErrorObjectValue(AlgSettingsLrb.get("NABS_SINGLETON_THRESHOLD_OUT_OF_RANGE"));
            return;
        }else {
            setObjectValue("NABS_SINGLETON_THRESHOLD", traceNumber);
        }
        
        traceNumber = getNumber(jTextPair);
        if(null == traceNumber || traceNumber.doubleValue() < 0 || traceNumber.doubleValue() > 1){
            setValidationErrorObjectValue(AlgSettingsLrb.get("NABS_PAIRWISE_THRESHOLD_OUT_OF_RANGE"));
            return;
        }else {
            setObjectValue("NABS_PAIRWISE_THRESHOLD", traceNumber);
        }
        
        // Reached only when both thresholds passed the range check and were stored.
        getPanelState().setCommonPerformanceOption();
    }

    // Variables declaration
    private JLabel jLabelPair;
    private JLabel jLabelSingleton;
    private JScrollPane jScrollPane1;
    /**
     * Both fields are created as NumberTextField, so they can be cast for setDecimal even though
     * declared as JTextField.
     */
    private JTextField jTextPair;
    private JTextField jTextSingleton;
    // End of variables declaration
}
