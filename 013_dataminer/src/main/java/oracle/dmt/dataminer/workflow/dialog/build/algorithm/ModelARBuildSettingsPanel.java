/*
 * Builds and checks the settings page for an association-rules model build: maximum rule length,
 * minimum confidence and minimum support, plus minimum reverse confidence and minimum support
 * count when the connected database is version 12.2 or later. The constructor works out that
 * version once. initComponents then creates and lays out the labels and number fields. initUI
 * reads each current value from the shared panel state, records it as a backup and shows it.
 * processInput later reads the fields back in the same order, checks each range and writes valid
 * values into that state under the same setting keys, stopping at the first invalid one.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;

/**
 * Settings page for one algorithm inside the advanced settings dialog; the AdvancedSettingsPanel
 * and ModelType go up to AbstractPropertiesPanel, and the panel state and field helpers called
 * here without qualification are inherited from that hierarchy.
 */
public class ModelARBuildSettingsPanel extends AbstractPropertiesPanel {

    /**
     * Set once in the constructor and read by both initUI and processInput, so the two extra rows
     * are shown, loaded and checked together or not at all.
     */
    private boolean _isDatabaseVersion12_2andUp = false;

    /**
     * The order of the body matters: the version flag and the partition check run first, then
     * initComponents, then initUI, which reads both the flag and the components.
     */
    public ModelARBuildSettingsPanel(AdvancedSettingsPanel settingsPanel,
                                     ModelType modelType) {
        super(settingsPanel, modelType);
        // This must be computed before initUI runs, because initUI branches on it; the version
        // comes from the configuration of the dialog's context.
        _isDatabaseVersion12_2andUp =
                DbVersionHelper.isDB122Up(ConfigUtils.getDatabaseVersion(settingsPanel.getContext()));

        // Reads the partition expressions from the parent panel's metadata copy. A null holder, a
        // null list or an empty list all leave the model marked as not partitioned; one or more
        // expressions set the flag.
        PartitionExpressions partitionExpressions =
            getPanelState().getParentPanel().getMetadataCopy().getPartitionExpressions();

        if (partitionExpressions != null &&
            partitionExpressions.getPartitionExpression() != null &&
            partitionExpressions.getPartitionExpression().size() > 0) {
            isModelPartitioned = true;
        }

        // initComponents has to run first, because initUI dereferences every field it creates and
        // would throw a NullPointerException if the two calls were swapped.
        initComponents();
        initUI();
    }

    /**
     * Creates the labels, the NumberTextField inputs and the title scroll pane, names each
     * component, and arranges them with GroupLayout. The English label texts set here are
     * placeholders that initUI overwrites from AlgSettingsLrb. The exception is the two 12.2 rows
     * on older databases, which initUI hides instead.
     */
    private void initComponents() {
        jScrollPaneTitle = new JScrollPane();
        jMaxRuleLengthLabel = new JLabel();
        jMaxRuleLengthTextField = new NumberTextField();
        jMinConfidenceLabel = new JLabel();
        jMinConfidenceTextField = new NumberTextField();
        jMinSupportLabel = new JLabel();
        jMinSupportTextField = new NumberTextField();
        jMinimumReverseConfLabel = new javax.swing.JLabel();
        jMinimumReverseConfTextField = new NumberTextField();
        jMinimumSupportCountLabel = new javax.swing.JLabel();
        jMinSupportCountTextField = new NumberTextField();

        // The title pane has no border and its scroll bars are never shown, so the description it
        // holds stays within the fixed 43-pixel height the vertical layout gives it instead of
        // scrolling.
        jScrollPaneTitle.setBorder(null);
        jScrollPaneTitle.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneTitle.setName("jScrollPaneTitle"); // NOI18N

        // setLabelFor links the label to its field, so the label's mnemonic, once set, moves focus
        // to that field.
        jMaxRuleLengthLabel.setLabelFor(jMaxRuleLengthTextField);
        jMaxRuleLengthLabel.setText("Maximum rule length:");
        jMaxRuleLengthLabel.setName("jMaxRuleLengthLabel"); // NOI18N

        jMaxRuleLengthTextField.setName("jMaxRuleLengthTextField"); // NOI18N

        jMinConfidenceLabel.setLabelFor(jMinConfidenceTextField);
        jMinConfidenceLabel.setText("Minimum confidence:");
        jMinConfidenceLabel.setName("jMinConfidenceLabel"); // NOI18N

        jMinConfidenceTextField.setName("jMinConfidenceTextField"); // NOI18N

        jMinSupportLabel.setLabelFor(jMinSupportTextField);
        jMinSupportLabel.setText("Minimum support:");
        jMinSupportLabel.setName("jMinSupportLabel"); // NOI18N

        jMinSupportTextField.setName("jMinSupportTextField"); // NOI18N

        jMinimumReverseConfLabel.setText("Minimum reverse confidence (%):");
        jMinimumReverseConfLabel.setName("jMinimumReverseConfLabel"); // NOI18N

        jMinimumReverseConfTextField.setToolTipText("");
        jMinimumReverseConfTextField.setName("jMinimumReverseConfTextField"); // NOI18N

        jMinimumSupportCountLabel.setText("Minimum support count:");
        jMinimumSupportCountLabel.setName("jMinimumSupportCountLabel"); // NOI18N

        jMinSupportCountTextField.setName("jMinSupportCountTextField"); // NOI18N

        // Horizontally, the title pane is indented 10 pixels and spans the width. Below it, a
        // column of labels fixed at 160 pixels sits beside a column of fields fixed at 105 pixels.
        // The two 12.2 fields are shifted 1 pixel to the right, and a stretchable gap after the
        // fields sends extra width to the right margin.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addGroup(layout.createSequentialGroup()
                                                                      .addGap(10, 10, 10)
                                                                      .addComponent(jScrollPaneTitle))
                                                      .addGroup(layout.createSequentialGroup()
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                      .addGroup(layout.createSequentialGroup()
                                                                                                                      .addContainerGap()
                                                                                                                      .addComponent(jMinimumReverseConfLabel))
                                                                                                      .addGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                layout.createSequentialGroup()
                                                                                                                      .addContainerGap()
                                                                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                                                      .addComponent(jMaxRuleLengthLabel,
                                                                                                                                                    GroupLayout.Alignment.TRAILING,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                                    160,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                                                                      .addComponent(jMinConfidenceLabel,
                                                                                                                                                    GroupLayout.Alignment.TRAILING,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                                    160,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                                                                      .addComponent(jMinSupportLabel,
                                                                                                                                                    GroupLayout.Alignment.TRAILING,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                                    160,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE))))
                                                                                      .addComponent(jMinimumSupportCountLabel,
                                                                                                    GroupLayout.Alignment.TRAILING,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    160,
                                                                                                    GroupLayout.PREFERRED_SIZE))
                                                                      .addPreferredGap(ComponentPlacement.RELATED)
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                      .addComponent(jMinConfidenceTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    105,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMinSupportTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    105,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMaxRuleLengthTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    105,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addGroup(layout.createSequentialGroup()
                                                                                                      .addGap(1, 1, 1)
                                                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING,
                                                                                                                                           false)
                                                                                                                      .addComponent(jMinSupportCountTextField,
                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                    105,
                                                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                                                      .addComponent(jMinimumReverseConfTextField,
                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                    105,
                                                                                                                                    GroupLayout.PREFERRED_SIZE))))
                                                                      .addGap(0, 0, Short.MAX_VALUE)))
                                      .addContainerGap()));
        // Vertically, the title pane is fixed at 43 pixels, and each label and field pair below it
        // shares a baseline row. The reverse-confidence row is the exception: its field sits at
        // the bottom of the field stack, and its label is aligned to the trailing (bottom) edge of
        // that whole stack. Any extra height collects in the final container gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                                      .addContainerGap()
                                      .addComponent(jScrollPaneTitle,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    43,
                                                    GroupLayout.PREFERRED_SIZE)
                                      .addPreferredGap(ComponentPlacement.RELATED)
                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                      .addGroup(layout.createSequentialGroup()
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                      .addComponent(jMaxRuleLengthTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMaxRuleLengthLabel))
                                                                      .addGap(6, 6, 6)
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                      .addComponent(jMinConfidenceTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMinConfidenceLabel))
                                                                      .addPreferredGap(ComponentPlacement.RELATED)
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                      .addComponent(jMinSupportTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMinSupportLabel))
                                                                      .addPreferredGap(ComponentPlacement.RELATED)
                                                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                      .addComponent(jMinSupportCountTextField,
                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                                    GroupLayout.PREFERRED_SIZE)
                                                                                      .addComponent(jMinimumSupportCountLabel))
                                                                      .addPreferredGap(ComponentPlacement.RELATED)
                                                                      .addComponent(jMinimumReverseConfTextField,
                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                    GroupLayout.PREFERRED_SIZE))
                                                      .addComponent(jMinimumReverseConfLabel))
                                      .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                       Short.MAX_VALUE)));
    }

    /**
     * Fills the components from the shared panel state. It first sets the localized label texts.
     * Then, for each field, it sets the tooltip, the numeric type, no sign and the state's locale,
     * reads the current model setting with getModelSettingNumValue, stores that value with
     * setBackupValue under the same key, and shows it with setNumber.
     */
    private void initUI() {
        final CommonSettingDataObject cso = getPanelState();

        // Puts the description label into the borderless title scroll pane at the top of the
        // panel.
        loadDescription(_jDescription, jScrollPaneTitle);

        ResourceUtils.resLabel(jMaxRuleLengthLabel,
                               jMaxRuleLengthTextField,
                               AlgSettingsLrb.get("ASSO_MAX_RULE_LENGTH"));
        ResourceUtils.resLabel(jMinConfidenceLabel,
                               jMinConfidenceTextField,
                               AlgSettingsLrb.get("ASSO_MIN_CONFIDENCE"));
        ResourceUtils.resLabel(jMinSupportLabel,
                               jMinSupportTextField,
                               AlgSettingsLrb.get("ASSO_MIN_SUPPORT"));
        // The two newer settings get localized labels only on 12.2 or later; otherwise their
        // placeholder labels are hidden in the else branch further down.
        if (_isDatabaseVersion12_2andUp) {
            ResourceUtils.resLabel(jMinimumSupportCountLabel,
                                   jMinSupportCountTextField,
                                   AlgSettingsLrb.get("ASSO_MIN_SUPPORT_COUNT"));
            ResourceUtils.resLabel(jMinimumReverseConfLabel,
                                   jMinimumReverseConfTextField,
                                   AlgSettingsLrb.get("ASSO_MIN_REVERSE_CONFIDENCE"));
        }


        //Maximum Rule Length
        jMaxRuleLengthTextField.setToolTipText(AlgSettingsLrb.get("ASSO_MAX_RULE_LENGTH_TOOLTIP"));
        // Maximum rule length takes whole, unsigned numbers only; processInput further limits it
        // to 2 through 20.
        setDataType(jMaxRuleLengthTextField, Integer.class);
        setSigned(jMaxRuleLengthTextField, false);
        setLocale(jMaxRuleLengthTextField, cso.getLocale());
        // The same key string is used here for reading and for the backup, and processInput uses
        // it again for writing, so all three uses must change together.
        BigDecimal jMaxRuleLength = cso.getModelSettingNumValue("ASSO_MAX_RULE_LENGTH");
        cso.setBackupValue("ASSO_MAX_RULE_LENGTH",
                           jMaxRuleLength);
        setNumber(jMaxRuleLengthTextField, jMaxRuleLength);


        //Minimum Confidence
        jMinConfidenceTextField.setToolTipText(AlgSettingsLrb.get("ASSO_MIN_CONFIDENCE_TOOLTIP"));
        // The field is typed as JTextField, so the cast is needed to call setDecimal; it holds
        // only because initComponents creates this field as a NumberTextField. processInput treats
        // the entry as a percentage.
        setDataType(jMinConfidenceTextField, Double.class);
        ((NumberTextField)jMinConfidenceTextField).setDecimal(true, 4);
        setSigned(jMinConfidenceTextField, false);
        setLocale(jMinConfidenceTextField, cso.getLocale());

        BigDecimal jMinConf = cso.getModelSettingNumValue("ASSO_MIN_CONFIDENCE");
        cso.setBackupValue("ASSO_MIN_CONFIDENCE",
                           jMinConf);
        setNumber(jMinConfidenceTextField, jMinConf);


        //Minimum Support
        jMinSupportTextField.setToolTipText(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_TOOLTIP"));
        // Minimum support is set up the same way as minimum confidence: an unsigned decimal field
        // whose entry processInput reads as a percentage.
        setDataType(jMinSupportTextField, Double.class);
        ((NumberTextField)jMinSupportTextField).setDecimal(true, 4);
        setSigned(jMinSupportTextField, false);
        setLocale(jMinSupportTextField, cso.getLocale());

        BigDecimal jMinSupport = cso.getModelSettingNumValue("ASSO_MIN_SUPPORT");
        cso.setBackupValue("ASSO_MIN_SUPPORT",
                           jMinSupport);
        setNumber(jMinSupportTextField, jMinSupport);


        if (_isDatabaseVersion12_2andUp) {
            //Minimum Reverse Confidence
            jMinimumReverseConfTextField.setToolTipText(AlgSettingsLrb.get("ASSO_MIN_REVERSE_CONFIDENCE_TOOLTIP"));
            setDataType(jMinimumReverseConfTextField, Double.class);
            ((NumberTextField)jMinimumReverseConfTextField).setDecimal(true, 4);
            setSigned(jMinimumReverseConfTextField, false);
            setLocale(jMinimumReverseConfTextField, cso.getLocale());

            // The setting key here is ASSO_MIN_REVERSE_CONF, while the label, tooltip and error
            // texts use ASSO_MIN_REVERSE_CONFIDENCE. processInput writes back under
            // ASSO_MIN_REVERSE_CONF, so loading and saving use one key.
            BigDecimal jMinReverseConf = cso.getModelSettingNumValue("ASSO_MIN_REVERSE_CONF");
            cso.setBackupValue("ASSO_MIN_REVERSE_CONF",
                               jMinReverseConf);
            setNumber(jMinimumReverseConfTextField, jMinReverseConf);

            //Minimum Support Count
            jMinSupportCountTextField.setToolTipText(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_COUNT_TOOLTIP"));
            // Support count is a whole, unsigned number; processInput requires it to be at least
            // 1.
            setDataType(jMinSupportCountTextField, Integer.class);
            setSigned(jMinSupportCountTextField, false);
            setLocale(jMinSupportCountTextField, cso.getLocale());

            BigDecimal jMinSupportCount = cso.getModelSettingNumValue("ASSO_MIN_SUPPORT_COUNT");
            cso.setBackupValue("ASSO_MIN_SUPPORT_COUNT",
                               jMinSupportCount);
            setNumber(jMinSupportCountTextField, jMinSupportCount);
        } else {
            // Before 12.2, both newer rows are hidden, fields and labels alike, and processInput
            // skips them as well, so neither setting is loaded, backed up or written from this
            // panel.
            jMinimumReverseConfTextField.setVisible(false);
            jMinSupportCountTextField.setVisible(false);
            jMinimumSupportCountLabel.setVisible(false);
            jMinimumReverseConfLabel.setVisible(false);
        }
    }


    /**
     * Checks the fields from top to bottom and writes each valid value with setObjectValue. The
     * first null or out-of-range value reports its localized message through
     * setValidationErrorObjectValue and returns. Settings checked before it have then already been
     * written, and the later ones are left as they were.
     */
    @Override
    public void processInput() {
        getPanelState();

        //Maximum Rule Length
        final Number maxRuleLength = getNumber(jMaxRuleLengthTextField);
        if (null == maxRuleLength) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MAX_RULE_LENGTH_INVALID"));
            return;
        }

        // The range is inclusive: 2 and 20 pass, while 1 or 21 shows the error. The comparison
        // goes through intValue, so a fractional number would be truncated before the check.
        if (maxRuleLength.intValue() < 2 || maxRuleLength.intValue() > 20) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MAX_RULE_LENGTH_INVALID"));
            return;
        } else {
            setObjectValue("ASSO_MAX_RULE_LENGTH",
                           maxRuleLength);
        }


        //Minimum Confidence
        final Number minConfidence = getNumber(jMinConfidenceTextField);
        // The field holds a percentage and is divided by 100 only for the check, which accepts 0
        // through 1 inclusive. An entry of 75 gives 0.75 and passes; 120 gives 1.2 and fails. The
        // value written is the undivided entry, 75, not 0.75.
        double minConf = 0;
        if (null == minConfidence) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_CONFIDENCE_INVALID"));
            return;
        } else {
            minConf = minConfidence.doubleValue() / 100;
        }

        if (minConf < 0 || minConf > 1) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_CONFIDENCE_INVALID"));
            return;
        } else {
            setObjectValue("ASSO_MIN_CONFIDENCE",
                           minConfidence);
        }


        //Minimum Support
        final Number minSupport = getNumber(jMinSupportTextField);
        if (null == minSupport) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_INVALID"));
            return;
        }
        // This follows the same percentage rule as confidence: 0.5 gives 0.005 and passes, while
        // 101 gives 1.01 and fails. The undivided number is what gets stored.
        double minSup = minSupport.doubleValue() / 100;

        if (minSup < 0 || minSup > 1) {
            setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_INVALID"));
            return;
        } else {
            setObjectValue("ASSO_MIN_SUPPORT",
                           minSupport);
        }


        // The two extra fields are checked and written only on 12.2 or later, matching the branch
        // in initUI that shows and loads them.
        if (_isDatabaseVersion12_2andUp) {
            //Minimum Reverse Confidence
            final Number minReverseConfidence = getNumber(jMinimumReverseConfTextField);
            if (null == minReverseConfidence) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_REVERSE_CONFIDENCE_INVALID"));
                return;
            }
            // Reverse confidence follows the same percentage rule, 0 through 100 inclusive, and is
            // stored under the key initUI loaded it from.
            double minReverseConf = minReverseConfidence.doubleValue() / 100;

            if (minReverseConf < 0 || minReverseConf > 1) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_REVERSE_CONFIDENCE_INVALID"));
                return;
            } else {
                setObjectValue("ASSO_MIN_REVERSE_CONF",
                               minReverseConfidence);
            }

            //Minimum Support Count
            final Number minSupportCount = getNumber(jMinSupportCountTextField);
            if (null == minSupportCount) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_COUNT_INVALID"));
                return;
            }

            // A count below 1 is rejected: 0 fails and 1 passes, after truncation through
            // intValue.
            if (minSupportCount.intValue() < 1 ||
                minSupportCount.intValue() > Integer.MAX_VALUE) {
                setValidationErrorObjectValue(AlgSettingsLrb.get("ASSO_MIN_SUPPORT_COUNT_INVALID"));
                return;
            } else {
                setObjectValue("ASSO_MIN_SUPPORT_COUNT",
                               minSupportCount);
            }
        }


    }


    /**
     * These components are created in initComponents. Each text field is declared as JTextField
     * but holds a NumberTextField, which the casts in initUI depend on.
     */
    private JLabel jMaxRuleLengthLabel;
    private JTextField jMaxRuleLengthTextField;
    private JLabel jMinConfidenceLabel;
    private JTextField jMinConfidenceTextField;
    private JLabel jMinSupportLabel;
    private JTextField jMinSupportTextField;
    /**
     * Holds _jDescription at the top of the panel, at the 43-pixel height set by the vertical
     * layout.
     */
    private JScrollPane jScrollPaneTitle;
    /**
     * Created at declaration, so it already exists when initUI passes it to loadDescription; field
     * initializers run before the rest of the constructor body.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();
    /**
     * True only when the metadata copy had at least one partition expression at construction. Its
     * initializer runs before the constructor body, so the constructor's assignment is not
     * overwritten.
     */
    private boolean isModelPartitioned = false;

    /**
     * The two 12.2 rows: shown, loaded and checked only when _isDatabaseVersion12_2andUp is true.
     */
    private javax.swing.JLabel jMinimumReverseConfLabel;
    private javax.swing.JTextField jMinimumReverseConfTextField;
    private javax.swing.JLabel jMinimumSupportCountLabel;
    private javax.swing.JTextField jMinSupportCountTextField;

}
