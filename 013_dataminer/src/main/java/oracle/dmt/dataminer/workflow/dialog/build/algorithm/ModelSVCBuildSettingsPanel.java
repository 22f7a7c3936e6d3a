/*
 * Builds a Swing settings panel for a support vector machine model build. It loads the current
 * values from the panel state into widgets and writes validated values back. The constructor first
 * fetches the database version, then creates and lays out the widgets, applies resource texts and
 * loads state in initUI. From 12.2 the panel uses the solver, iteration and pivot controls; before
 * 12.2 it uses the active-learning and cache-size controls. initUI records each loaded value as a
 * backup, which isNewDataInput compares with the widgets to detect edits. processInput validates
 * the widgets and stores them through the superclass setters, and updatePanel reshows controls
 * whenever the kernel or solver choice changes.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.CSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.util.Version;

/**
 * One panel instance serves both the classification and the regression model types. updatePanel
 * tells them apart with an instanceof test on the model type and hides the epsilon controls for
 * the classification type.
 */
public class ModelSVCBuildSettingsPanel extends oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel {
    /**
     * Set once in the constructor and read by initRes, initUI, convertToClientKernelFunctionName,
     * updatePanel, processInput and isNewDataInput. Each of them branches on whether this version
     * is 12.2 or later.
     */
    private Version _dbVersion;
    /**
     * Holds the regularizer setting text between the load and later edits. The option dialog reads
     * and replaces it, and isNewDataInput compares it with its backup. It is read from state only
     * on 12.2 and later.
     */
    private String regularizer;
    /**
     * Holds the batch-rows setting text and follows the same life cycle as regularizer: loaded in
     * initUI, edited through the option dialog and compared in isNewDataInput.
     */
    private String batchRows;

    /**
     * The three init calls must run in this order. initRes and initUI touch widgets that only
     * exist after initComponents, and updatePanel, at the end of initUI, relies on the resource
     * labels and combo models being in place.
     */
    public ModelSVCBuildSettingsPanel(AdvancedSettingsPanel panel, ModelType type) {
        super(panel, type);
        // The version has to be known before initRes runs, because initRes and initUI both branch
        // on it to decide which controls get labels, values and listeners.
        this._dbVersion =
                ConnectionFolder.getConnectionFolder(panel.getContext()).getDbVersion();
        this.initComponents();
        this.initRes();
        this.initUI();
    }

    /**
     * Creates every widget and places them with a GroupLayout. The literal texts set here are only
     * starting values: initRes passes most of these widgets to ResourceUtils with resource
     * strings, and initUI replaces several tooltips.
     */
    private void initComponents() {
        this.jCheckBoxComplexityFactors = new JCheckBox();
        this.jLabelToleranceValue = new JLabel();
        this.jCheckBoxStdDev = new JCheckBox();
        this.jTextFieldToleranceValue = new NumberTextField();
        this.jTextFieldStdDev = new NumberTextField();
        this.jLabelKernelFunction = new JLabel();
        this.jLabelCacheSize = new JLabel();
        this.jComboBoxKernerFunction = new JComboBox<>();
        this.jTextFieldCacheSize = new NumberTextField();
        this.jScrollPaneTitle = new JScrollPane();
        this.jCheckBoxEpsilonFactors = new JCheckBox();
        this.jTextFieldEpsilonFactors = new NumberTextField();
        this.jCheckBoxActiveLearning = new JCheckBox();
        this.jTextFieldComplexityFactors = new NumberTextField();
        this.lblNumberOfIterations = new JLabel();
        this.radBtnNumberIterationsSystem = new JRadioButton();
        this.radBtnNumberIterationsUser = new JRadioButton();
        this.txtNumberIterationsUser = new NumberTextField();
        this.lblSolver = new JLabel();
        this.cboSolver = new JComboBox<>();
        this.btnOption = new JButton();
        this.lblNumberOfPivots = new JLabel();
        this.txtNumberOfPivots = new NumberTextField();
        // The check boxes get zero borders and margins so that their text lines up with the plain
        // labels in the same leading column of the layout.
        this.jCheckBoxComplexityFactors.setText("Specify the complexity factors");
        this.jCheckBoxComplexityFactors
                .setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jCheckBoxComplexityFactors.setMargin(new Insets(0, 0, 0, 0));
        this.jLabelToleranceValue.setText("Tolerance Value:");
        this.jCheckBoxStdDev.setText("Specify the standard deviation for gaussian kernel");
        this.jCheckBoxStdDev.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jCheckBoxStdDev.setMargin(new Insets(0, 0, 0, 0));
        // The range in this tooltip matches the check in processInput, which rejects a tolerance
        // of zero or less and anything above 0.01. initUI later replaces the text with a resource
        // string.
        this.jTextFieldToleranceValue.setToolTipText("Range: > 0 and <= 0.01");
        this.jTextFieldStdDev.setToolTipText("Range: > 0");
        this.jLabelKernelFunction.setText("Kernel Function");
        this.jLabelCacheSize.setText("Cache Size:");
        this.jComboBoxKernerFunction.setInheritsPopupMenu(true);
        this.jComboBoxKernerFunction.setMinimumSize(new Dimension(58, 18));
        this.jComboBoxKernerFunction.setOpaque(false);
        this.jComboBoxKernerFunction.setPreferredSize(new Dimension(62, 22));
        this.jTextFieldCacheSize.setToolTipText("Range: > 0");
        // The scroll pane has no border and never scrolls. initUI hands it to loadDescription
        // together with _jDescription, and the layout gives it a fixed height of 43.
        this.jScrollPaneTitle.setBorder(null);
        this.jScrollPaneTitle.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.jScrollPaneTitle.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        this.jCheckBoxEpsilonFactors.setText("Specify epsilon factor ");
        this.jCheckBoxEpsilonFactors.setToolTipText(
                "Value of epsilon factor for SVM regression. Default value estimated from the data by the algorithm.SVMS_EPSILON =  TO_CHAR(numeric_expr >0)");
        this.jCheckBoxEpsilonFactors.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jCheckBoxEpsilonFactors.setMargin(new Insets(0, 0, 0, 0));
        this.jTextFieldEpsilonFactors.setToolTipText("Range: > 0");
        this.jCheckBoxActiveLearning.setText("Active Learning");
        this.jCheckBoxActiveLearning.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.jCheckBoxActiveLearning.setMargin(new Insets(0, 0, 0, 0));
        this.jTextFieldComplexityFactors.setToolTipText("Range: > 0");
        this.lblNumberOfIterations.setText("Number of iterations:");
        this.radBtnNumberIterationsSystem.setText("System Determined");
        this.radBtnNumberIterationsUser.setText("User Specified:");
        this.lblSolver.setText("Solver:");
        this.cboSolver.setMinimumSize(new Dimension(58, 18));
        this.cboSolver.setPreferredSize(new Dimension(62, 22));
        // The option button stays hidden unless the selected solver is the one whose label comes
        // from "SVMS_SOLVER_SGD". initUI and updatePanel toggle it, and its listener opens the
        // solver options dialog.
        this.btnOption.setText("option");
        this.lblNumberOfPivots.setText(
                "Number of Pivots used in the Incomplete Cholesky decomposition");
        this.txtNumberOfPivots.setToolTipText("");
        // GroupLayout needs every component in both the horizontal and the vertical group, or it
        // fails when the panel is laid out. A widget added to one block below therefore has to be
        // added to the other as well.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The horizontal group indents the kernel label by 19 and the rest by a further 12. Field
        // columns use fixed preferred widths such as 80 for tolerance and 160 for the kernel
        // combo, and trailing zero-to-max gaps let extra width go to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout
                .createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout
                        .createSequentialGroup().addGap(19, 19, 19).addGroup(layout
                                .createParallelGroup(Alignment.LEADING)
                                .addComponent(this.jLabelKernelFunction, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup().addGap(12, 12, 12)
                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(this.lblSolver)
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addGap(23, 23, 23)
                                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                                .addComponent(this.radBtnNumberIterationsSystem)
                                                                                .addComponent(this.radBtnNumberIterationsUser))))
                                                        .addGap(27, 27, 27)
                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addComponent(this.txtNumberIterationsUser, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                                .addGroup(layout.createSequentialGroup()
                                                                        .addComponent(this.cboSolver, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(ComponentPlacement.RELATED, 162, Short.MAX_VALUE)
                                                                        .addComponent(this.btnOption))))
                                                .addGroup(layout.createSequentialGroup().addGroup(layout
                                                        .createParallelGroup(Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addComponent(this.jLabelToleranceValue, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout
                                                                        .createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(this.jTextFieldToleranceValue, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(this.jComboBoxKernerFunction, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)))
                                                        .addComponent(this.jCheckBoxComplexityFactors, GroupLayout.PREFERRED_SIZE,
                                                                181, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout.createSequentialGroup().addGap(17, 17, 17)
                                                                .addComponent(
                                                                        this.jTextFieldComplexityFactors, GroupLayout.PREFERRED_SIZE, 83,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                        .addComponent(this.jCheckBoxActiveLearning)
                                                        .addComponent(this.jLabelCacheSize, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(layout
                                                                .createParallelGroup(
                                                                        Alignment.TRAILING)
                                                                .addComponent(this.jTextFieldCacheSize, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                .addGroup(Alignment.LEADING,
                                                                        layout.createSequentialGroup()
                                                                                .addGap(17, 17, 17)
                                                                                .addComponent(this.jTextFieldStdDev, GroupLayout.PREFERRED_SIZE,
                                                                                        74, GroupLayout.PREFERRED_SIZE)))
                                                        .addComponent(this.jCheckBoxStdDev)
                                                        .addComponent(this.jCheckBoxEpsilonFactors, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.jTextFieldEpsilonFactors, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.lblNumberOfIterations)
                                                        .addComponent(this.txtNumberOfPivots, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.lblNumberOfPivots, GroupLayout.PREFERRED_SIZE, 341,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 0, Short.MAX_VALUE))))))
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addComponent(this.jScrollPaneTitle, GroupLayout.DEFAULT_SIZE, 575, Short.MAX_VALUE)))
                .addContainerGap()));
        // The vertical group stacks the rows top to bottom in the same order as on screen.
        // Label/field pairs sit in BASELINE groups so their text aligns, and the final container
        // gap can grow to absorb spare height.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout
                .createSequentialGroup().addContainerGap()
                .addComponent(this.jScrollPaneTitle, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED).addGroup(layout
                        .createParallelGroup(Alignment.BASELINE).addComponent(this.jLabelKernelFunction)
                        .addComponent(this.jComboBoxKernerFunction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(13, 13, 13)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabelToleranceValue)
                        .addComponent(this.jTextFieldToleranceValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jCheckBoxComplexityFactors).addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jTextFieldComplexityFactors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                .addComponent(this.jCheckBoxEpsilonFactors).addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jTextFieldEpsilonFactors, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(this.jCheckBoxActiveLearning)
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jCheckBoxStdDev)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jTextFieldStdDev, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jLabelCacheSize).addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.jTextFieldCacheSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(this.lblNumberOfIterations)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(this.radBtnNumberIterationsSystem).addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(this.radBtnNumberIterationsUser)
                        .addComponent(this.txtNumberIterationsUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED).addGroup(layout
                        .createParallelGroup(Alignment.BASELINE).addComponent(this.lblSolver)
                        .addComponent(this.cboSolver, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.btnOption))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.lblNumberOfPivots).addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.txtNumberOfPivots, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * These widget fields are created only in initComponents. Hidden widgets are still created and
     * laid out on every database version, so code can read them without null checks.
     */
    private javax.swing.JButton btnOption;
    private javax.swing.JComboBox<String> cboSolver;
    private JCheckBox jCheckBoxActiveLearning;
    private JCheckBox jCheckBoxComplexityFactors;
    private JCheckBox jCheckBoxEpsilonFactors;
    private JCheckBox jCheckBoxStdDev;
    private javax.swing.JComboBox<String> jComboBoxKernerFunction;
    private JLabel jLabelCacheSize;
    private JLabel jLabelKernelFunction;
    private JLabel jLabelToleranceValue;
    private JScrollPane jScrollPaneTitle;
    private JTextField jTextFieldCacheSize;
    private JTextField jTextFieldComplexityFactors;
    private JTextField jTextFieldEpsilonFactors;
    private JTextField jTextFieldStdDev;
    private JTextField jTextFieldToleranceValue;
    private javax.swing.JLabel lblNumberOfIterations;
    private javax.swing.JLabel lblNumberOfPivots;
    private javax.swing.JLabel lblSolver;
    private javax.swing.JRadioButton radBtnNumberIterationsSystem;
    private javax.swing.JRadioButton radBtnNumberIterationsUser;
    private javax.swing.JTextField txtNumberIterationsUser;
    private javax.swing.JTextField txtNumberOfPivots;
    /**
     * This label is never added to the layout directly. initUI passes it to loadDescription with
     * jScrollPaneTitle.
     */
    private JMultiLineLabel _jDescription = new JMultiLineLabel();
    /**
     * The model holds client-side, localized kernel labels, not setting values. Its contents
     * depend on the database version and are fixed once in initUI.
     */
    private DefaultComboBoxModel<String> _kernelFunctionsModel;
    /**
     * This is a client label, not a setting value. The kernel combo listener compares against it
     * to ignore reselecting the same item, and isGaussian, processInput and isNewDataInput read
     * it; convertToServerKernelFunctionName turns it into the stored value.
     */
    private String _currentKernelFunctionName;
    /**
     * These three resource labels are both shown in the kernel combo and used as keys by the two
     * conversion methods, so the combo items and the conversions must use the same strings.
     */
    private static final String CLIENT_SVM_LINEAR = AlgSettingsLrb.get("SVMS_LINEAR");
    private static final String CLIENT_SVM_GAUSSIAN = AlgSettingsLrb.get("SVMS_GAUSSIAN");
    private static final String CLIENT_SVMS_SYSTEM_DEFAULT = AlgSettingsLrb.get("SVMS_SYSTEM_DEFAULT");

    /**
     * Maps a combo label to the stored kernel value. For example, the Gaussian label returns
     * "SVMS_GAUSSIAN", the linear label returns "SVMS_LINEAR", and the system-default label or any
     * other text returns "SVMS_SYSTEM_DETERMINED". A null argument trips the assertion when
     * assertions are enabled.
     */
    private static String convertToServerKernelFunctionName(String clientName) {
        assert clientName != null;

        if (0 == clientName.compareTo(CLIENT_SVM_GAUSSIAN)) {
            return "SVMS_GAUSSIAN";
        } else {
            return 0 == clientName.compareTo(CLIENT_SVM_LINEAR) ? "SVMS_LINEAR"
                    : "SVMS_SYSTEM_DETERMINED";
        }
    }

    /**
     * Binds resource texts to labels and buttons, pairing each label with the field it describes.
     * The iteration, pivot and solver labels get resource texts only from 12.2, where those
     * controls are shown.
     */
    private void initRes() {
        ResourceUtils.resLabel(this.jLabelKernelFunction, this.jComboBoxKernerFunction,
                AlgSettingsLrb.get("MODEL_SETTINGS_KERNEL_FUNCTION"));
        ResourceUtils.resLabel(this.jLabelToleranceValue, this.jTextFieldToleranceValue,
                AlgSettingsLrb.get("MODEL_SETTINGS_TOLERANCE_VALUE"));
        ResourceUtils.resButton(this.jCheckBoxComplexityFactors,
                AlgSettingsLrb.get("MODEL_SETTINGS_COMPLEXITY_FACTOR"));
        ResourceUtils.resButton(this.jCheckBoxEpsilonFactors,
                AlgSettingsLrb.get("MODEL_SETTINGS_EPSILON_FACTOR"));
        ResourceUtils.resButton(this.jCheckBoxActiveLearning,
                AlgSettingsLrb.get("MODEL_SETTINGS_ACTIVE_LEARNING"));
        ResourceUtils.resButton(this.jCheckBoxStdDev, AlgSettingsLrb.get("MODEL_SETTINGS_CHK_BOX_STDEV"));
        ResourceUtils.resLabel(this.jLabelCacheSize, this.jTextFieldCacheSize,
                AlgSettingsLrb.get("MODEL_SETTINGS_CACHE_SIZE"));
        if (DbVersionHelper.isDB122Up(this._dbVersion)) {
            ResourceUtils.resLabel(this.lblNumberOfIterations, this.radBtnNumberIterationsSystem,
                    AlgSettingsLrb.get("GLMS_NUM_ITERATIONS"));
            ResourceUtils.resLabel(this.lblNumberOfPivots, this.txtNumberOfPivots,
                    AlgSettingsLrb.get("MODEL_SETTINGS_NUMBER_OF_PIVOTS"));
            ResourceUtils.resLabel(this.lblSolver, this.cboSolver,
                    AlgSettingsLrb.get("MODEL_SETTINGS_SOLVER"));
        }

        // These three tooltip texts replace the literal "Range: > 0" tooltips set in
        // initComponents.
        this.jTextFieldComplexityFactors
                .setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
        this.jTextFieldStdDev.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
        this.jTextFieldCacheSize.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
    }

    /**
     * Loads every setting from the panel state into its widget and records a backup of each loaded
     * value for isNewDataInput. It then wires the listeners and ends with updatePanel so that
     * visibility matches the loaded kernel and solver.
     */
    private void initUI() {
        CommonSettingDataObject state = this.getPanelState();
        this.loadDescription(this._jDescription, this.jScrollPaneTitle);
        // Four fields accept decimals with four fraction digits, while cache size is typed as Long
        // and so takes whole numbers. setSigned(false) on all five keeps negative input out, which
        // leaves zero as the lowest value the checks must still reject.
        this.setDataType(this.jTextFieldToleranceValue, Double.class);
        ((NumberTextField) this.jTextFieldToleranceValue).setDecimal(true, 4);
        this.setDataType(this.jTextFieldComplexityFactors, Double.class);
        ((NumberTextField) this.jTextFieldComplexityFactors).setDecimal(true, 4);
        this.setDataType(this.jTextFieldEpsilonFactors, Double.class);
        ((NumberTextField) this.jTextFieldEpsilonFactors).setDecimal(true, 4);
        this.setDataType(this.jTextFieldStdDev, Double.class);
        ((NumberTextField) this.jTextFieldStdDev).setDecimal(true, 4);
        this.setDataType(this.jTextFieldCacheSize, Long.class);
        this.setSigned(this.jTextFieldToleranceValue, false);
        this.setSigned(this.jTextFieldComplexityFactors, false);
        this.setSigned(this.jTextFieldEpsilonFactors, false);
        this.setSigned(this.jTextFieldStdDev, false);
        this.setSigned(this.jTextFieldCacheSize, false);
        this.setLocale(this.jTextFieldToleranceValue, state.getLocale());
        this.setLocale(this.jTextFieldComplexityFactors, state.getLocale());
        this.setLocale(this.jTextFieldEpsilonFactors, state.getLocale());
        this.setLocale(this.jTextFieldStdDev, state.getLocale());
        this.setLocale(this.jTextFieldCacheSize, state.getLocale());
        // From 12.2 the list has no system-default entry, so a missing or unknown stored kernel
        // maps to the linear label there (see convertToClientKernelFunctionName). Before 12.2 the
        // system-default label is offered first.
        if (DbVersionHelper.isDB122Up(this._dbVersion)) {
            this._kernelFunctionsModel =
                    new DefaultComboBoxModel<>(
                            new String[] {CLIENT_SVM_GAUSSIAN, CLIENT_SVM_LINEAR});
        } else {
            this._kernelFunctionsModel =
                    new DefaultComboBoxModel<>(new String[] {CLIENT_SVMS_SYSTEM_DEFAULT, CLIENT_SVM_GAUSSIAN,
                            CLIENT_SVM_LINEAR});
        }

        this.jComboBoxKernerFunction.setModel(this._kernelFunctionsModel);
        // The backup is taken from the converted label, not the raw stored value. As a result, a
        // null or unrecognized stored kernel is backed up as the value the panel will actually
        // write, and isNewDataInput does not report a change on an untouched panel.
        this._currentKernelFunctionName = this.convertToClientKernelFunctionName(
                state.getModelSettingStringValue("SVMS_KERNEL_FUNCTION"));
        state.setBackupValue("SVMS_KERNEL_FUNCTION",
                convertToServerKernelFunctionName(this._currentKernelFunctionName));
        // The selection is made before the listener is attached, so it does not trigger
        // updatePanel. The explicit updatePanel call at the end of initUI does that instead.
        this.jComboBoxKernerFunction.setSelectedItem(this._currentKernelFunctionName);
        this.jComboBoxKernerFunction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Only a real change of kernel updates the field and calls updatePanel. Picking
                // the already current item returns at once.
                String selectedItem = (String) jComboBoxKernerFunction.getSelectedItem();

                if (selectedItem.equals(_currentKernelFunctionName)) {
                    return;
                }

                _currentKernelFunctionName = selectedItem;
                updatePanel();
            }
        });
        // The tolerance backup is a Double, or a null backup when no value is stored.
        // isNewDataInput casts this backup to Double.
        BigDecimal tolerance = state.getModelSettingNumValue("SVMS_CONV_TOLERANCE");
        if (tolerance != null) {
            state.setBackupValue("SVMS_CONV_TOLERANCE", tolerance.doubleValue());
        } else {
            state.setBackupNullValue("SVMS_CONV_TOLERANCE");
        }

        this.setNumber(this.jTextFieldToleranceValue, tolerance);
        this.jTextFieldToleranceValue
                .setToolTipText(AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_TOOLTIP"));
        // A stored complexity factor of zero is treated the same as no value. The box is left
        // unchecked, the field disabled and a null backup recorded. For example, a stored 0 and a
        // missing value both leave the check box clear.
        BigDecimal complexityFactor = state.getModelSettingNumValue("SVMS_COMPLEXITY_FACTOR");
        if (complexityFactor != null &&
                0 != complexityFactor.compareTo(BigDecimal.ZERO)) {
            state.setBackupValue("SVMS_COMPLEXITY_FACTOR", complexityFactor);
            this.jCheckBoxComplexityFactors.setSelected(true);
            this.setNumber(this.jTextFieldComplexityFactors, complexityFactor);
            this.jTextFieldComplexityFactors
                    .setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
        } else {
            this.jCheckBoxComplexityFactors.setSelected(false);
            this.jTextFieldComplexityFactors.setEnabled(false);
            state.setBackupNullValue("SVMS_COMPLEXITY_FACTOR");
        }

        // Toggling the box only enables or disables the field. The value is read and checked
        // later, in processInput and isNewDataInput.
        this.jCheckBoxComplexityFactors.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() instanceof JCheckBox) {
                    JCheckBox box = (JCheckBox) event.getSource();
                    jTextFieldComplexityFactors.setEnabled(box.isSelected());
                }

            }
        });
        // Epsilon follows the same rule as the complexity factor: zero or null means unset, with
        // the box unchecked, the field disabled and a null backup.
        BigDecimal epsilon = state.getModelSettingNumValue("SVMS_EPSILON");
        if (epsilon != null && 0 != epsilon.compareTo(BigDecimal.ZERO)) {
            state.setBackupValue("SVMS_EPSILON", epsilon);
            this.jCheckBoxEpsilonFactors.setSelected(true);
            this.setNumber(this.jTextFieldEpsilonFactors, epsilon);
            this.jTextFieldEpsilonFactors.setToolTipText(DialogsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
        } else {
            this.jCheckBoxEpsilonFactors.setSelected(false);
            this.jTextFieldEpsilonFactors.setEnabled(false);
            state.setBackupNullValue("SVMS_EPSILON");
        }

        this.jCheckBoxEpsilonFactors.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() instanceof JCheckBox) {
                    JCheckBox box = (JCheckBox) event.getSource();
                    jTextFieldEpsilonFactors.setEnabled(box.isSelected());
                }

            }
        });
        // From 12.2 the active-learning and cache-size controls are hidden, and the solver,
        // iteration and pivot settings are loaded and backed up here. The else branch does the
        // reverse for older versions.
        if (DbVersionHelper.isDB122Up(this._dbVersion)) {
            this.jCheckBoxActiveLearning.setVisible(false);
            this.jLabelCacheSize.setVisible(false);
            this.jTextFieldCacheSize.setVisible(false);
            // The item order matters: index 0 is system default, 1 is SGD and 2 is IPM. The
            // selection below, getSolverIndex and updatePanel all rely on this order.
            String[] solvers =
                    new String[] {DialogsLrb.get("SVMS_SYSTEM_DEFAULT"), DialogsLrb.get("SVMS_SOLVER_SGD"),
                            DialogsLrb.get("SVMS_SOLVER_IPM")};
            this.cboSolver.setModel(new DefaultComboBoxModel<>(solvers));
            this.btnOption.setVisible(false);
            // The stored solver picks the combo index. For example, "SVMS_SOLVER_IPM" selects
            // index 2, and any value other than the two named solvers selects index 0. Only SGD
            // shows the option button.
            String solver = state.getModelSettingStringValue("SVMS_SOLVER");
            if (solver.equals("SVMS_SOLVER_SGD")) {
                this.cboSolver.setSelectedIndex(1);
                this.btnOption.setVisible(true);
            } else if (solver.equals("SVMS_SOLVER_IPM")) {
                this.cboSolver.setSelectedIndex(2);
            } else {
                this.cboSolver.setSelectedIndex(0);
            }

            state.setBackupValue("SVMS_SOLVER", solver);
            // A solver change re-runs updatePanel, which writes the solver choice into the panel
            // state and shows or hides the option button.
            this.cboSolver.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    updatePanel();
                }
            });
            // Both values are kept in fields and backed up. The option dialog starts from them,
            // and isNewDataInput compares the fields with these backups.
            this.regularizer = state.getModelSettingStringValue("SVMS_REGULARIZER");
            state.setBackupValue("SVMS_REGULARIZER", this.regularizer);
            this.batchRows = state.getModelSettingStringValue("SVMS_BATCH_ROWS");
            state.setBackupValue("SVMS_BATCH_ROWS", this.batchRows);
            // The active-learning setting is hidden from 12.2 but its stored value is still backed
            // up here.
            state.setBackupValue("SVMS_ACTIVE_LEARNING",
                    state.getModelSettingStringValue("SVMS_ACTIVE_LEARNING"));
            // If a field is empty, it is refilled from the panel state first, so the dialog always
            // opens with the latest stored value. An accepted dialog updates both fields and
            // writes them to the panel state straight away, before processInput runs.
            this.btnOption.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    if (StringUtils.isEmpty(regularizer)) {
                        regularizer = state.getModelSettingStringValue("SVMS_REGULARIZER");
                    }

                    if (StringUtils.isEmpty(batchRows)) {
                        batchRows = state.getModelSettingStringValue("SVMS_BATCH_ROWS");
                    }

                    ModelSVCBuildSettingsSolverOptions options =
                            new ModelSVCBuildSettingsSolverOptions(regularizer, batchRows);

                    if ((new DialogHelper(options)).showAsDialog()) {
                        batchRows = options.getBatchRows();
                        regularizer = options.getRegularizer();
                        state.setValue("SVMS_REGULARIZER", regularizer);
                        state.setValue("SVMS_BATCH_ROWS", batchRows);
                    }

                }
            });
            // A null iteration count means system determined: the system radio button is selected
            // and the text field disabled. Any stored number selects the user radio button and
            // shows the number in the field.
            BigDecimal numIterations = state.getModelSettingNumValue("SVMS_NUM_ITERATIONS");
            if (numIterations == null) {
                this.radBtnNumberIterationsSystem.setSelected(true);
                this.radBtnNumberIterationsUser.setSelected(false);
                this.txtNumberIterationsUser.setEnabled(false);
            } else {
                this.radBtnNumberIterationsSystem.setSelected(false);
                this.radBtnNumberIterationsUser.setSelected(true);
                this.txtNumberIterationsUser.setEnabled(true);
                this.txtNumberIterationsUser.setText(numIterations.toString());
            }

            // The backup may be null, which isNewDataInput reads as the system-determined choice.
            state.setBackupValue("SVMS_NUM_ITERATIONS", numIterations);
            // Each listener selects its own button, clears the other and enables or disables the
            // text field to match, so exactly one of the two stays selected.
            this.radBtnNumberIterationsSystem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    radBtnNumberIterationsSystem.setSelected(true);
                    radBtnNumberIterationsUser.setSelected(false);
                    txtNumberIterationsUser.setEnabled(false);
                }
            });
            this.radBtnNumberIterationsUser.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    radBtnNumberIterationsUser.setSelected(true);
                    radBtnNumberIterationsSystem.setSelected(false);
                    txtNumberIterationsUser.setEnabled(true);
                }
            });
            // Pivots are loaded only if the loaded kernel is Gaussian. With another kernel the
            // pivot field stays empty and no pivot backup is recorded here.
            if (this.isGaussian()) {
                BigDecimal numPivots = state.getModelSettingNumValue("SVMS_NUM_PIVOTS");
                if (numPivots == null) {
                    // When no pivot count is stored, both the field and the backup get the
                    // Double.toString text of the default constant. isNewDataInput compares pivots
                    // by their text, so this keeps the two equal on an untouched panel.
                    this.txtNumberOfPivots.setText(Double.toString(
                            ServerConstants.SVMSettings.SVMS_NUM_PIVOTS_DEFAULT.doubleValue()));
                    state.setBackupValue("SVMS_NUM_PIVOTS",
                            Double.toString(ServerConstants.SVMSettings.SVMS_NUM_PIVOTS_DEFAULT.doubleValue()));
                } else {
                    this.txtNumberOfPivots.setText(numPivots.toString());
                    state.setBackupValue("SVMS_NUM_PIVOTS", numPivots);
                }
            }
        } else {
            // Before 12.2, a missing active-learning value is treated as "SVMS_AL_DISABLE". The
            // box is checked only for the exact value "SVMS_AL_ENABLE".
            String activeLearning = state.getModelSettingStringValue("SVMS_ACTIVE_LEARNING");
            String activeLearningValue = activeLearning != null ? activeLearning : "SVMS_AL_DISABLE";
            state.setBackupValue("SVMS_ACTIVE_LEARNING", activeLearningValue);
            this.jCheckBoxActiveLearning.setSelected(activeLearningValue.equals("SVMS_AL_ENABLE"));
            // A missing or zero cache size falls back to the default constant. That default is
            // both shown and backed up, so the untouched panel matches its backup.
            Number cacheSize = state.getModelSettingNumValue("SVMS_KERNEL_CACHE_SIZE");
            if (null == cacheSize || 0L == cacheSize.longValue()) {
                cacheSize = ServerConstants.SVMSettings.SVMS_KERNEL_CACHE_SIZE_DEFAULT;
            }

            state.setBackupValue("SVMS_KERNEL_CACHE_SIZE", cacheSize);
            this.setNumber(this.jTextFieldCacheSize, cacheSize);
            this.jTextFieldCacheSize
                    .setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
            // These controls exist only from 12.2 and stay hidden on older versions; updatePanel
            // also keeps the solver controls hidden there.
            this.lblNumberOfIterations.setVisible(false);
            this.radBtnNumberIterationsSystem.setVisible(false);
            this.radBtnNumberIterationsUser.setVisible(false);
            this.txtNumberIterationsUser.setVisible(false);
            this.lblSolver.setVisible(false);
            this.cboSolver.setVisible(false);
            this.btnOption.setVisible(false);
            this.lblNumberOfPivots.setVisible(false);
            this.txtNumberOfPivots.setVisible(false);
        }

        // The standard deviation is loaded on every version and follows the
        // zero-or-null-means-unset rule. updatePanel shows these controls only for the Gaussian
        // kernel.
        BigDecimal stdDev = state.getModelSettingNumValue("SVMS_STD_DEV");
        if (stdDev != null && 0 != stdDev.compareTo(BigDecimal.ZERO)) {
            state.setBackupValue("SVMS_STD_DEV", stdDev);
            this.jCheckBoxStdDev.setSelected(true);
            this.setNumber(this.jTextFieldStdDev, stdDev);
            this.jTextFieldStdDev.setToolTipText(AlgSettingsLrb.get("SVMS_CONV_POSITIVE_VALUE_TOOLTIP"));
        } else {
            state.setBackupNullValue("SVMS_STD_DEV");
            this.jCheckBoxStdDev.setSelected(false);
            this.jTextFieldStdDev.setEnabled(false);
        }

        this.jCheckBoxStdDev.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() instanceof JCheckBox) {
                    JCheckBox box = (JCheckBox) event.getSource();
                    jTextFieldStdDev.setEnabled(box.isSelected());
                }

            }
        });
        // This brings visibility and the solver-related panel-state values in line with the loaded
        // kernel and solver before the panel is shown.
        this.updatePanel();
    }

    /**
     * Maps a stored kernel value to a combo label. Null or an unrecognized value falls through to
     * a version-dependent default. For example, null gives the linear label on 12.2 and later, and
     * the system-default label before that.
     */
    private String convertToClientKernelFunctionName(String serverName) {
        if (serverName != null) {
            if (0 == serverName.compareTo("SVMS_GAUSSIAN")) {
                return CLIENT_SVM_GAUSSIAN;
            }

            if (0 == serverName.compareTo("SVMS_LINEAR")) {
                return CLIENT_SVM_LINEAR;
            }
        }

        // On 12.2 and later the system-default label is not in the combo model, so the fallback
        // must be one of the labels that is.
        return DbVersionHelper.isDB122Up(this._dbVersion) ? CLIENT_SVM_LINEAR
                : CLIENT_SVMS_SYSTEM_DEFAULT;
    }

    /**
     * Re-derives which controls are visible from the current kernel, model type and version. On
     * 12.2 and later it also writes the solver choice into the panel state. It runs at the end of
     * initUI and after each kernel or solver change.
     */
    private void updatePanel() {
        boolean gaussian = this.isGaussian();
        this.jCheckBoxStdDev.setVisible(gaussian);
        this.jTextFieldStdDev.setVisible(gaussian);
        // Before 12.2 the cache size belongs with the Gaussian-only controls. From 12.2 it stays
        // hidden, as set in initUI.
        if (!DbVersionHelper.isDB122Up(this._dbVersion)) {
            this.jLabelCacheSize.setVisible(gaussian);
            this.jTextFieldCacheSize.setVisible(gaussian);
        }

        // Epsilon controls are hidden for the classification model type and keep whatever
        // visibility initComponents gave them otherwise.
        if (this.getModelType() instanceof CSupportVectorMachineModelType) {
            this.jTextFieldEpsilonFactors.setVisible(false);
            this.jCheckBoxEpsilonFactors.setVisible(false);
        }

        if (DbVersionHelper.isDB122Up(this._dbVersion)) {
            this.lblSolver.setVisible(true);
            this.cboSolver.setVisible(true);
            CommonSettingDataObject panelState = this.getPanelState();
            this.btnOption.setVisible(false);
            // The selection is matched by its localized label, so these labels must be the same
            // resource strings used to fill the combo in initUI.
            String solver = this.cboSolver.getSelectedItem().toString();
            if (DialogsLrb.get("SVMS_SOLVER_SGD").equals(solver)) {
                this.btnOption.setVisible(true);
                panelState.setValue("SVMS_SOLVER", "SVMS_SOLVER_SGD");
            } else if (DialogsLrb.get("SVMS_SOLVER_IPM").equals(solver)) {
                // Choosing IPM or system default resets the regularizer and batch rows in the
                // panel state to system determined. Only SGD keeps what the option dialog set.
                panelState.setValue("SVMS_SOLVER", "SVMS_SOLVER_IPM");
                panelState.setValue("SVMS_REGULARIZER", "SVMS_SYSTEM_DETERMINED");
                panelState.setValue("SVMS_BATCH_ROWS", "SVMS_SYSTEM_DETERMINED");
            } else {
                panelState.setValue("SVMS_SOLVER", "SVMS_SYSTEM_DETERMINED");
                panelState.setValue("SVMS_REGULARIZER", "SVMS_SYSTEM_DETERMINED");
                panelState.setValue("SVMS_BATCH_ROWS", "SVMS_SYSTEM_DETERMINED");
            }

            this.lblNumberOfPivots.setVisible(gaussian);
            this.txtNumberOfPivots.setVisible(gaussian);
            // With a Gaussian kernel and an empty iteration field, the panel falls back to system
            // determined and clears the stored iteration count.
            if (this.isGaussian() && StringUtils.isEmpty(
                    this.txtNumberIterationsUser.getText())) {
                this.radBtnNumberIterationsSystem.setSelected(true);
                this.radBtnNumberIterationsUser.setSelected(false);
                this.txtNumberIterationsUser.setEnabled(false);
                panelState.setValue("SVMS_NUM_ITERATIONS", null);
            }
        } else {
            this.lblSolver.setVisible(false);
            this.cboSolver.setVisible(false);
            this.btnOption.setVisible(false);
        }

        this.repaint();
    }

    /**
     * True only when the current label equals the Gaussian label. A null current name counts as
     * not Gaussian.
     */
    private boolean isGaussian() {
        boolean gaussian = false;
        if (this._currentKernelFunctionName != null) {
            gaussian = this._currentKernelFunctionName.equals(CLIENT_SVM_GAUSSIAN);
        }

        return gaussian;
    }

    /**
     * Validates the widgets and writes settings into the panel state. On the first invalid value
     * it passes a message to setValidationErrorObjectValue and returns, so settings checked later
     * are not written. The kernel and tolerance are checked first.
     */
    @Override
    public void processInput() {
        CommonSettingDataObject panelState = this.getPanelState();
        panelState.setCommonPerformanceOption();
        // The kernel is written before any validation, so it is stored even when a later check
        // fails.
        this.setObjectValue("SVMS_KERNEL_FUNCTION",
                convertToServerKernelFunctionName(this._currentKernelFunctionName));
        // The accepted tolerance range is above 0 and up to 0.01. For example, 0.005 is stored,
        // while 0, 0.02 and an empty field are rejected and nothing after this point is written.
        Number tolerance = this.getNumber(this.jTextFieldToleranceValue);
        if (null == tolerance || tolerance.doubleValue() <= 0.0D ||
                tolerance.doubleValue() > 0.01D) {
            this.setValidationErrorObjectValue(
                    AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_OUT_OF_RANGE"));
        } else {
            // The tolerance is turned into a Double through its string form before storing.
            this.setObjectValue("SVMS_CONV_TOLERANCE", Double.valueOf(tolerance.toString()));
            Number value;
            // A checked box needs a value above zero, and an unchecked box stores a null value.
            // For example, a checked box with 0 is rejected, while an unchecked box with 5 in the
            // disabled field still stores null.
            if (this.jCheckBoxComplexityFactors.isSelected()) {
                value = this.getNumber(this.jTextFieldComplexityFactors);
                if (null == value || value.doubleValue() <= 0.0D) {
                    this.setValidationErrorObjectValue(
                            AlgSettingsLrb.get("SVMS_COMPLEXITY_FACTOR_NULL"));
                    return;
                }

                this.setObjectValue("SVMS_COMPLEXITY_FACTOR", value);
            } else {
                this.setNullObjectValue("SVMS_COMPLEXITY_FACTOR");
            }

            // Epsilon follows the same pattern as the complexity factor, with its own error
            // message.
            if (this.jCheckBoxEpsilonFactors.isSelected()) {
                value = this.getNumber(this.jTextFieldEpsilonFactors);
                if (null == value || value.doubleValue() <= 0.0D) {
                    this.setValidationErrorObjectValue(DialogsLrb.get("SVMS_EPSILON_FACTOR_NULL"));
                    return;
                }

                this.setObjectValue("SVMS_EPSILON", value);
            } else {
                this.setNullObjectValue("SVMS_EPSILON");
            }

            // Active learning is written only before 12.2. From 12.2 the stored value is left as
            // initUI found it.
            if (!DbVersionHelper.isDB122Up(this._dbVersion)) {
                this.setObjectValue("SVMS_ACTIVE_LEARNING",
                        this.jCheckBoxActiveLearning.isSelected() ? "SVMS_AL_ENABLE"
                                : "SVMS_AL_DISABLE");
            }

            // With a non-Gaussian kernel, the standard deviation and cache size are removed from
            // the panel state rather than set to null, and none of the version-specific settings
            // below are written.
            boolean gaussian = this.isGaussian();
            if (!gaussian) {
                panelState.removeValue("SVMS_STD_DEV");
                panelState.removeValue("SVMS_KERNEL_CACHE_SIZE");
            } else {
                if (this.jCheckBoxStdDev.isSelected()) {
                    value = this.getNumber(this.jTextFieldStdDev);
                    if (null == value || value.doubleValue() <= 0.0D) {
                        this.setValidationErrorObjectValue(
                                AlgSettingsLrb.get("SVMS_COMPLEXITY_STD_DEV_NULL"));
                        return;
                    }

                    this.setObjectValue("SVMS_STD_DEV", value);
                } else {
                    this.setNullObjectValue("SVMS_STD_DEV");
                }

                // From 12.2, the iteration count, solver and pivots are written here. Before 12.2,
                // only the cache size is checked and written.
                if (DbVersionHelper.isDB122Up(this._dbVersion)) {
                    if (StringUtils.isNotEmpty(this.batchRows)) {
                        this.setObjectValue("SVMS_BATCH_ROWS", null);
                    }

                    if (StringUtils.isNotEmpty(this.regularizer)) {
                        this.setObjectValue("SVMS_REGULARIZER", null);
                    }

                    // System determined stores a null count. A user count of zero is accepted
                    // here, since only values below zero are rejected. For example, 0 is stored
                    // and -1 is refused.
                    if (this.radBtnNumberIterationsSystem.isSelected()) {
                        this.setObjectValue("SVMS_NUM_ITERATIONS", null);
                    } else {
                        value = this.getNumber(this.txtNumberIterationsUser);
                        if (null == value || value.doubleValue() < 0.0D) {
                            this.setValidationErrorObjectValue(
                                    AlgSettingsLrb.get("SVMS_NUM_ITERATIONS_OUT_OF_RANGE"));
                            return;
                        }

                        this.setObjectValue("SVMS_NUM_ITERATIONS", value);
                    }

                    // The solver is mapped back from its localized label to the setting value,
                    // with system determined as the fallback.
                    String solver = this.cboSolver.getSelectedItem().toString();
                    if (DialogsLrb.get("SVMS_SOLVER_SGD").equals(solver)) {
                        this.setObjectValue("SVMS_SOLVER", "SVMS_SOLVER_SGD");
                    } else if (DialogsLrb.get("SVMS_SOLVER_IPM").equals(solver)) {
                        this.setObjectValue("SVMS_SOLVER", "SVMS_SOLVER_IPM");
                    } else {
                        this.setObjectValue("SVMS_SOLVER", "SVMS_SYSTEM_DETERMINED");
                    }

                    // An empty pivot field falls back to the default constant. The value must then
                    // be above zero and at most the maximum constant; for example, a pivot count
                    // of 0 is rejected.
                    if (gaussian) {
                        value = this.getNumber(this.txtNumberOfPivots);
                        if (null == value) {
                            value = ServerConstants.SVMSettings.SVMS_NUM_PIVOTS_DEFAULT;
                        }

                        Double maxPivots = ServerConstants.SVMSettings.SVMS_NUM_PIVOTS_MAX;
                        if (value.doubleValue() <= 0.0D || value.doubleValue() > maxPivots.doubleValue()) {
                            this.setValidationErrorObjectValue(
                                    AlgSettingsLrb.get("SVMS_NUM_PIVOTS_OUT_OF_RANGE"));
                            return;
                        }

                        this.setObjectValue("SVMS_NUM_PIVOTS", value);
                    } else {
                        this.setObjectValue("SVMS_NUM_PIVOTS", null);
                    }
                } else {
                    // Before 12.2, a Gaussian kernel requires a cache size above zero; an empty
                    // field or 0 is rejected.
                    value = this.getNumber(this.jTextFieldCacheSize);
                    if (null == value || value.doubleValue() <= 0.0D) {
                        this.setValidationErrorObjectValue(
                                AlgSettingsLrb.get("SVMS_COMPLEXITY_CACHE_SIZE_NULL"));
                        return;
                    }

                    this.setObjectValue("SVMS_KERNEL_CACHE_SIZE", value);
                }

            }
        }
    }

    public void getIgnoredSettingsList() {

    }

    /**
     * Reports whether the widgets differ from the backups taken in initUI and throws
     * ValidationException for a missing required value. With fullCheck false it checks values and,
     * before 12.2, active learning; only with fullCheck true does it compare the kernel, tolerance
     * and the 12.2 settings.
     */
    public boolean isNewDataInput(boolean fullCheck) throws ValidationException {
        Number tolerance = this.getNumber(this.jTextFieldToleranceValue);
        // Here both ends of the range pass: 0 and 0.01 are both accepted, while a negative value
        // or one above 0.01 reaches the exception in the final else.
        if (null != tolerance &&
                !(tolerance.doubleValue() < 0.0D) && !(tolerance.doubleValue() > 0.01D)) {
            Number complexityFactor = null;
            // Only a missing value throws in these checks. A zero value is not rejected here and
            // is left to processInput.
            if (this.jCheckBoxComplexityFactors.isSelected()) {
                complexityFactor = this.getNumber(this.jTextFieldComplexityFactors);
                if (null == complexityFactor) {
                    throw new ValidationException(
                            AlgSettingsLrb.get("SVMS_COMPLEXITY_FACTOR_NULL"));
                }
            }

            Object myComplexityFactorEpsilon = null;
            if (this.jCheckBoxEpsilonFactors.isSelected()) {
                myComplexityFactorEpsilon = this.getNumber(this.jTextFieldEpsilonFactors);
                if (null == myComplexityFactorEpsilon) {
                    throw new ValidationException(DialogsLrb.get("SVMS_EPSILON_FACTOR_NULL"));
                }
            }

            Number myComplexityFactorStdDev = null;
            Number myComplexityFactorCacheSize = null;
            CommonSettingDataObject panelState = this.getPanelState();
            // Before 12.2, the standard deviation and cache size are read only while active
            // learning is checked. Any change in the active-learning state counts as new input.
            if (!DbVersionHelper.isDB122Up(this._dbVersion)) {
                Object myCcomplexityFactorActiveLearning = null;
                String activeLearning;
                if (this.jCheckBoxActiveLearning.isSelected()) {
                    if (this.jCheckBoxStdDev.isSelected()) {
                        myComplexityFactorStdDev = this.getNumber(this.jTextFieldStdDev);
                        if (null == myComplexityFactorStdDev) {
                            throw new ValidationException(
                                    AlgSettingsLrb.get("SVMS_COMPLEXITY_STD_DEV_NULL"));
                        }
                    }

                    myComplexityFactorCacheSize = this.getNumber(this.jTextFieldCacheSize);
                    if (null == myComplexityFactorCacheSize) {
                        throw new ValidationException(
                                AlgSettingsLrb.get("SVMS_COMPLEXITY_CACHE_SIZE_NULL"));
                    }

                    activeLearning = "SVMS_AL_ENABLE";
                } else {
                    activeLearning = "SVMS_AL_DISABLE";
                }

                // For example, a backup of "SVMS_AL_DISABLE" with the box now checked gives
                // "SVMS_AL_ENABLE", so the comparison differs and the method returns true.
                String backupActiveLearning = (String) panelState.getBackupValue("SVMS_ACTIVE_LEARNING");
                if (0 != activeLearning.compareTo(backupActiveLearning)) {
                    return true;
                }

                Object myComplexityFactorBackupStdDev = null;
                Object myComplexityFactorBackupCacheSize = null;
                // The standard deviation and cache size are compared only when active learning was
                // already enabled at load. Otherwise the values read above serve only the null
                // checks.
                if (backupActiveLearning.equals("SVMS_AL_ENABLE")) {
                    myComplexityFactorBackupStdDev = panelState.getBackupValue("SVMS_STD_DEV");
                    if (!this.areEqual(myComplexityFactorBackupStdDev,
                            myComplexityFactorStdDev)) {
                        return true;
                    }

                    myComplexityFactorBackupCacheSize = panelState.getBackupValue("SVMS_KERNEL_CACHE_SIZE");
                    if (!this.areEqual(myComplexityFactorBackupCacheSize,
                            myComplexityFactorCacheSize)) {
                        return true;
                    }
                }
            }

            // Without a full check, the method returns false at this point after the checks above.
            if (!fullCheck) {
                return fullCheck;
            } else if (0 !=
                    ((String) panelState.getBackupValue("SVMS_KERNEL_FUNCTION"))
                            .compareTo(convertToServerKernelFunctionName(this._currentKernelFunctionName))) {
                return true;
            } else {
                // The kernel is compared as a stored value, so the current label is converted
                // first. Tolerance, complexity factor and epsilon follow in order, and the first
                // difference returns true.
                Double backupTolerance = (Double) panelState.getBackupValue("SVMS_CONV_TOLERANCE");
                if (!NameValuePair.areEqual(tolerance.doubleValue(), backupTolerance)) {
                    return true;
                } else if (
                        !this.areEqual(panelState.getBackupValue("SVMS_COMPLEXITY_FACTOR"), complexityFactor)) {
                    return true;
                } else if (
                        !this.areEqual(panelState.getBackupValue("SVMS_EPSILON"), (Number) myComplexityFactorEpsilon)) {
                    return true;
                } else if (!DbVersionHelper.isDB122Up(this._dbVersion)) {
                    // The settings below exist from 12.2 on; initUI backs them up only there.
                    return false;
                } else {

                    // The regularizer and batch rows are compared with equals against their
                    // backups, so a text change made through the option dialog counts as new
                    // input.
                    Object myAnotherComplexityFactorBackupRegularizer =
                            panelState.getBackupValue("SVMS_REGULARIZER");
                    if (!this.regularizer.equals(myAnotherComplexityFactorBackupRegularizer)) {
                        return true;
                    } else {

                        Object myAnotherComplexityFactorBackupBatchRows =
                                panelState.getBackupValue("SVMS_BATCH_ROWS");
                        if (!this.batchRows.equals(myAnotherComplexityFactorBackupBatchRows)) {
                            return true;
                        } else if (
                                getSolverIndex(panelState.getBackupValue("SVMS_SOLVER")) != this.cboSolver.getSelectedIndex()) {
                            return true;
                        } else {
                            // With system determined selected, any non-null backup means the count
                            // was changed. For example, a backup of 500 with system now selected
                            // returns true.
                            Object backupIterations = panelState.getBackupValue("SVMS_NUM_ITERATIONS");
                            Object unusedIterations = null;
                            if (this.radBtnNumberIterationsSystem.isSelected()) {
                                if (backupIterations != null && backupIterations.toString() != null) {
                                    return true;
                                }
                            } else if (this.radBtnNumberIterationsUser.isSelected()) {
                                // A user count must be present and not negative. It is then
                                // compared with the backup as text, and a null backup always
                                // counts as a change.
                                myComplexityFactorStdDev = this.getNumber(this.txtNumberIterationsUser);
                                if (null == myComplexityFactorStdDev ||
                                        myComplexityFactorStdDev.intValue() < 0) {
                                    throw new ValidationException(
                                            AlgSettingsLrb.get("SVMS_NUM_ITERATIONS_OUT_OF_RANGE"));
                                }

                                if (backupIterations == null || !backupIterations.toString().equals(this.getNumber(this.txtNumberIterationsUser).toString())) {
                                    return true;
                                }
                            }

                            // Pivots are compared only for a Gaussian kernel. The result is a
                            // change if exactly one side is null, or if both are present and their
                            // text forms differ.
                            if (this.isGaussian()) {
                                Object myAnotherComplexityFactorBackupPivots =
                                        panelState.getBackupValue("SVMS_NUM_PIVOTS");
                                Number myAnotherComplexityFactorPivots =
                                        this.getNumber(this.txtNumberOfPivots);
                                if (myAnotherComplexityFactorPivots == null &&
                                        myAnotherComplexityFactorBackupPivots != null || myAnotherComplexityFactorPivots != null && myAnotherComplexityFactorBackupPivots == null
                                        || myAnotherComplexityFactorPivots != null && !myAnotherComplexityFactorPivots.toString().equals(myAnotherComplexityFactorBackupPivots.toString())) {
                                    return true;
                                }
                            }

                            return false;
                        }
                    }
                }
            }
        } else {
            // The tolerance is missing or outside 0 to 0.01, so the check fails before any
            // comparison.
            throw new ValidationException(AlgSettingsLrb.get("SVMS_CONV_TOLERANCE_OUT_OF_RANGE"));
        }
    }

    // Maps a stored solver name to its combo index, in the same order initUI uses.
    private static int getSolverIndex(Object serverName) {
        // For example, "SVMS_SOLVER_SGD" gives 1, "SVMS_SOLVER_IPM" gives 2, and null or any other
        // value gives 0.
        if ("SVMS_SOLVER_SGD".equals(serverName)) {
            return 1;
        }
        return "SVMS_SOLVER_IPM".equals(serverName) ? 2 : 0;
    }

    // A BigDecimal backup is compared numerically; a String backup counts as unset and differs from any value.
    private boolean areEqual(Object backupValue, Number value) {
        // For example, a backup of 1.5 against a value of 1.5 is equal, and against null it
        // differs. A null backup, or any other backup type, counts as equal to any value.
        if (backupValue instanceof BigDecimal) {
            if (null == value || !NameValuePair.areEqual(value.doubleValue(), ((BigDecimal) backupValue).doubleValue())) {
                return false;
            }
        } else if (backupValue instanceof String && null != value) {
            return false;
        }

        return true;
    }

}
