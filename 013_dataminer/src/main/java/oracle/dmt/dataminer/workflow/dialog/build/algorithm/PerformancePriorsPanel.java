/*
 * Swing panel for a classification build's performance setting: the user picks Balanced, Natural
 * or Custom, and the shared table below shows either class priors (Natural, when
 * ServerConstants.Algorithm.isNB holds for the algorithm) or per-target weights. The constructor
 * builds the widgets in initComponents, then initUI labels them, wires listeners and selects the
 * option stored as the original in the panel state. actionPerformed swaps table models and
 * visibility as options change, and can generate weights on a progress worker. Both table models
 * read and write the panel state's result info directly, which processInput later commits and
 * isNewDataInput compares against the original info.
 */
package oracle.dmt.dataminer.workflow.dialog.build.algorithm;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.NumberCellEditor;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.clas.common.MatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.PerformanceInfo;
import oracle.dmt.dataminer.core.model.clas.common.PriorsInfo;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.workflow.dialog.build.AbstractPropertiesPanel;
import oracle.dmt.dataminer.workflow.dialog.build.AdvancedSettingsPanel;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The panel is its own ActionListener, so actionPerformed tells events apart by source type and
 * then by identity against the radio buttons, the check box and the two generate buttons.
 */
public class PerformancePriorsPanel extends AbstractPropertiesPanel implements ActionListener
{
    /**
     * initComponents must run first because initUI reads and relabels the component fields it
     * creates and expects the layout already in place.
     */
    public PerformancePriorsPanel(AdvancedSettingsPanel parent, ModelType model)
    {
        super(parent, model);
        initComponents();
        initUI();
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        // The group makes the three option radio buttons mutually exclusive, so exactly one of
        // them can be checked once any is selected; the group itself is not kept as a field.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        jRadioBtnBalanced = new JRadioButton();
        jRadioBtnMaxOverall = new JRadioButton();
        jRadioBtnCustom = new JRadioButton();
        jContent = new JPanel();
        jChkBoxUsePriors = new JCheckBox();
        jScrollPaneCoeffis = new JScrollPane();
        // One table serves both priors and weights; its model is replaced whenever the option
        // changes instead of switching between two tables.
        coefficienstTable = new DataMinerTable();
        jLblGenerate = new JLabel();
        jBtnBalanced = new JButton();
        jBtnNatural = new JButton();
        buttonGroup1.add(jRadioBtnBalanced);
        buttonGroup1.add(jRadioBtnMaxOverall);
        buttonGroup1.add(jRadioBtnCustom);
        jRadioBtnBalanced.setText("Balanced");
        jRadioBtnBalanced.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioBtnBalanced.setMargin(new Insets(0, 0, 0, 0));
        jRadioBtnMaxOverall.setText("Natural");
        jRadioBtnMaxOverall.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioBtnMaxOverall.setMargin(new Insets(0, 0, 0, 0));
        jRadioBtnCustom.setText("Custom");
        jRadioBtnCustom.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioBtnCustom.setMargin(new Insets(0, 0, 0, 0));
        jContent.setBorder(BorderFactory.createTitledBorder("Weights"));
        jChkBoxUsePriors.setText("Use Priors");
        jChkBoxUsePriors.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jChkBoxUsePriors.setMargin(new Insets(0, 0, 0, 0));
        // This 4x4 model with placeholder titles only serves the layout; loadPriorsTable,
        // loadWeightTable or loadEmptyWeightTable swap in a real model once an option is applied.
        coefficienstTable.setModel(new DefaultTableModel(
                new Object[][] {
                        { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null },
                        { null, null, null, null }
                },
                new String[] {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ) );
        jScrollPaneCoeffis.setViewportView(coefficienstTable);
        jLblGenerate.setText("Generate");
        // The placeholder caption is replaced by a localized one in initUI; the action command is
        // not read anywhere in this panel, since actionPerformed compares button identity.
        jBtnBalanced.setText("jButton1");
        jBtnBalanced.setActionCommand("Balanced");
        jBtnNatural.setText("Natural");
        // Inside the titled box, the scroll pane sits below a row holding the priors check box on
        // the left and the Generate label with its two buttons on the right.
        GroupLayout jContentLayout = new GroupLayout(jContent);
        jContent.setLayout(jContentLayout);
        jContentLayout.setHorizontalGroup(
                jContentLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jContentLayout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jContentLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jContentLayout
                                                                        .createSequentialGroup()
                                                                        .addGap(17,
                                                                                17,
                                                                                17)
                                                                        .addComponent(jScrollPaneCoeffis,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                399,
                                                                                Short.MAX_VALUE))
                                                        .addGroup(
                                                                jContentLayout
                                                                        .createSequentialGroup()
                                                                        .addComponent(jChkBoxUsePriors)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                                                57,
                                                                                Short.MAX_VALUE)
                                                                        .addComponent(jLblGenerate,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                92,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                        .addGap(19,
                                                                                19,
                                                                                19)
                                                                        .addComponent(jBtnBalanced)
                                                                        .addGap(17,
                                                                                17,
                                                                                17)
                                                                        .addComponent(jBtnNatural)))
                                        .addContainerGap()
        ) );
        jContentLayout.setVerticalGroup(
                jContentLayout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jContentLayout.createSequentialGroup()
                                        .addGroup(
                                                jContentLayout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jContentLayout
                                                                        .createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(jChkBoxUsePriors))
                                                        .addGroup(
                                                                jContentLayout
                                                                        .createSequentialGroup()
                                                                        .addGap(21,
                                                                                21,
                                                                                21)
                                                                        .addGroup(
                                                                                jContentLayout
                                                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                        .addComponent(jBtnNatural)
                                                                                        .addComponent(jBtnBalanced)
                                                                                        .addComponent(jLblGenerate))))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jScrollPaneCoeffis,
                                                GroupLayout.DEFAULT_SIZE, 216,
                                                Short.MAX_VALUE)
                                        .addContainerGap()
        ) );
        // The outer layout stacks the three option radio buttons above the titled box, which
        // stretches to fill the remaining height.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jRadioBtnBalanced,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        171,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jRadioBtnMaxOverall,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        171,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jRadioBtnCustom,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        171,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jContent,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE))
                                .addContainerGap()
        ) );
        // Linking sizes keeps the three radio buttons the same width, and later the same height,
        // even though their localized captions differ in length.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
                jRadioBtnBalanced, jRadioBtnCustom, jRadioBtnMaxOverall
        } );
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jRadioBtnBalanced)
                                .addGap(16, 16, 16)
                                .addComponent(jRadioBtnMaxOverall)
                                .addGap(14, 14, 14)
                                .addComponent(jRadioBtnCustom)
                                .addGap(14, 14, 14)
                                .addComponent(jContent,
                                        GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE).addContainerGap()
        ) );
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {
                jRadioBtnBalanced, jRadioBtnCustom, jRadioBtnMaxOverall
        } );
    }// </editor-fold>

    /**
     * Method that initializes the GUI
     */
    private void initUI()
    {
        // The algorithm is cached in a field because naturalOptionSelected and isNewDataInput
        // branch on it later; the original option string decides which radio button starts out
        // selected.
        _displayAlgorithm = getPanelState().getAlgorithm();
        String originalPerformanceOption = getPanelState()
                .getOriginalPerformanceOption();
        jRadioBtnBalanced.setText(AlgSettingsLrb
                .get("MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED"));
        jRadioBtnMaxOverall.setText(AlgSettingsLrb
                .get("MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL"));
        jRadioBtnCustom.setText(AlgSettingsLrb
                .get("MODEL_PROPERTY_DLG_PERFORMANCE_CUSTOM"));
        jRadioBtnBalanced.addActionListener(this);
        // Custom needs both a data source and a selected target to make sense, so without them the
        // Custom button gets no listener and is disabled; Balanced and Natural always listen.
        if (getPanelState().isDataSourcePresent() && getPanelState().isTargetSelected()) {
            jRadioBtnCustom.addActionListener(this);
        } else {
            //disable custom options
            jRadioBtnCustom.setEnabled(false);
        }
        jRadioBtnMaxOverall.addActionListener(this);

        jLblGenerate.setText(AlgSettingsLrb
                .get("PERFORMANCE_WEIGHTS_GENERATE_BUTTON"));
        jBtnBalanced.setText(AlgSettingsLrb
                .get("MODEL_PROPERTY_DLG_PERFORMANCE_BALANCED"));
        jBtnBalanced.addActionListener(this);
        jBtnNatural.setText(AlgSettingsLrb
                .get("MODEL_PROPERTY_DLG_PERFORMANCE_NATURAL"));
        jBtnNatural.addActionListener(this);
        jChkBoxUsePriors.setText(AlgSettingsLrb
                .get("PRIORS_PANEL_USE_PRIORS_FOR_MODEL_BUILD"));
        jChkBoxUsePriors.addActionListener(this);
        // Only one of the three branches runs; if the original option matches none of them, no
        // radio button is preselected and the placeholder table stays.
        if (ServerConstants.BuildSettingPerformanceOption
                .isBalanced(originalPerformanceOption)) {
            jRadioBtnBalanced.setSelected(true);
            balancedOptionSelected();
        } else if (ServerConstants.BuildSettingPerformanceOption
                .isNatural(originalPerformanceOption)) {
            jRadioBtnMaxOverall.setSelected(true);
            // For isNB algorithms Natural shows a priors table instead of weights: the Generate
            // row is hidden and the box is retitled for priors; other algorithms fall back to the
            // empty, disabled weight view of Balanced.
            if (ServerConstants.Algorithm.isNB(_displayAlgorithm)) {
                jLblGenerate.setVisible(false);
                jBtnBalanced.setVisible(false);
                jBtnNatural.setVisible(false);
                jContent.setBorder(BorderFactory
                        .createTitledBorder(AlgSettingsLrb
                                .get("PERFORMANCE_PRIORS_BORDER_TITLE")));
                // The priors table is loaded in both cases so its rows show; the check box and
                // table enable state follow whether the panel state already holds priors.
                if (getPanelState().hasPriors()) {
                    jChkBoxUsePriors.setSelected(true);
                    loadPriorsTable();
                    coefficienstTable.setEnabled(true);
                } else {
                    jChkBoxUsePriors.setSelected(false);
                    loadPriorsTable();
                    coefficienstTable.setEnabled(false);
                }
            } else {
                balancedOptionSelected();
            }
        } else if (ServerConstants.BuildSettingPerformanceOption
                .isCustom(originalPerformanceOption)) {
            // Unlike customOptionSelected, this path never explicitly enables the table, so it
            // keeps whatever enabled state it already had.
            jRadioBtnCustom.setSelected(true);
            jLblGenerate.setVisible(true);
            jBtnBalanced.setVisible(true);
            jBtnNatural.setVisible(true);

            //only enable generation options if data source is present
            jBtnBalanced.setEnabled(getPanelState().isDataSourcePresent());
            jBtnNatural.setEnabled(getPanelState().isDataSourcePresent());

            loadWeightTable();
            jChkBoxUsePriors.setVisible(false);
            jContent.setBorder(BorderFactory.createTitledBorder(AlgSettingsLrb
                    .get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
        }
        // Back up BUILD_SETTING_PERFORM_OPTION.
        getPanelState().setBackupValue("BUILD_SETTING_PERFORM_OPTION",
                originalPerformanceOption);
    }

    /**
     * Loads priors table.
     */
    private void loadPriorsTable()
    {
        // The model takes its row count from the priors info now, but reads cell values from the
        // panel state on every call, so a model built while the info is null shows zero rows.
        coefficienstTable.setModel(new PriorsStatisticsModel(
                getPanelState().getResultPriorsInfo() ));
        // Sorting and column reordering are turned off because the models map a view row straight
        // to the same index in the value list and treat column 1 as the editable value column.
        coefficienstTable.setSorted(false);
        coefficienstTable.getTableHeader().setReorderingAllowed(false);
        // The number editor is installed on the distribution column only, which is the sole column
        // PriorsStatisticsModel reports as editable.
        coefficienstTable.getColumnModel().getColumn(PERFORMANCE_DISTRIBUTION)
                .setCellEditor(new NumberCellEditor());
    }

    /**
     * Loads weight table.
     */
    private void loadWeightTable()
    {
        // Same setup as the priors table, but backed by the result performance info and editing
        // the weight column.
        coefficienstTable.setModel(new WeightSettingsModel(
                getPanelState().getResultPerformanceInfo() ));
        coefficienstTable.setSorted(false);
        coefficienstTable.getTableHeader().setReorderingAllowed(false);
        coefficienstTable.getColumnModel().getColumn(WEIGHT_VALUE)
                .setCellEditor(new NumberCellEditor());
    }

    /**
     * Loads weight table without data.
     */
    private void loadEmptyWeightTable()
    {
        // A null info gives a model with zero rows, which is what Balanced and non-isNB Natural
        // show: an empty weight grid.
        coefficienstTable.setModel(new WeightSettingsModel(null));
        coefficienstTable.setSorted(false);
        coefficienstTable.getTableHeader().setReorderingAllowed(false);
        coefficienstTable.getColumnModel().getColumn(WEIGHT_VALUE)
                .setCellEditor(new NumberCellEditor());
    }

    @Override
    public void processInput()
    {
        // The selected radio button decides which panel-state setter turns the result info into
        // the matching option; Custom is taken as the fallback when neither of the other two is
        // selected.
        if (jRadioBtnBalanced.isSelected()) {
            getPanelState().setBalancedPerformanceInfo();
        } else if (jRadioBtnMaxOverall.isSelected()) {
            getPanelState().setNaturalPerformanceInfo();
        } else {
            //custom option requires weight values
            PerformanceInfo pInfo = getPanelState()
                    .getResultPerformanceInfo();
            // Custom weights cannot be committed empty: a null or empty value list records a
            // validation error and returns before the option is written.
            if (null == pInfo.getValues() || pInfo.getValues().isEmpty()) {
                setValidationErrorObjectValue(AlgSettingsLrb
                        .get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
                return;
            }
            getPanelState().setCustomPerformanceInfo();
        }
        // The stored option comes from the result info rather than the radio button, so it
        // reflects whatever the panel-state setter just applied.
        setObjectValue("BUILD_SETTING_PERFORM_OPTION",
                getPanelState().getResultPerformanceInfo()
                        .getPerformanceOption());
    }

    /**
     * Checks whether the user has changed the performance settings.
     * @param bIsSave if false, no change is reported
     */
    public boolean isNewDataInput(boolean bIsSave) throws ValidationException
    {
        // Validation runs first on every call, whatever bIsSave is; the comparison against the
        // original is only made when bIsSave is true.
        String originalPerformanceOption = getPanelState()
                .getOriginalPerformanceOption();

        String newPerformanceOption = null;
        AbstractTableModel perfTableModel = null;

        if (jRadioBtnBalanced.isSelected()) {
            // These option strings are compared directly to the original option below, so they
            // must match the strings the panel state reports; for example an original of
            // BUILD_SETTING_PERFORM_OP_CUST with Balanced now selected returns true.
            newPerformanceOption = "BUILD_SETTING_PERFORM_OP_AVG";
        } else if (jRadioBtnMaxOverall.isSelected()) {
            newPerformanceOption = "BUILD_SETTING_PERFORM_OP_OVRL";
            //coeffs would be null for some algorithms
            if (ServerConstants.Algorithm.isNB(_displayAlgorithm)) {
                perfTableModel = (AbstractTableModel) coefficienstTable
                        .getModel();
                if (perfTableModel.getRowCount() < 1) {
                    throw new ValidationException(AlgSettingsLrb
                            .get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
                }
            }
        } else {
            // Custom always needs at least one weight row; an empty table throws a
            // ValidationException with the same message used by processInput.
            newPerformanceOption = "BUILD_SETTING_PERFORM_OP_CUST";
            perfTableModel = (AbstractTableModel) coefficienstTable.getModel();
            if (perfTableModel.getRowCount() < 1) {
                throw new ValidationException(AlgSettingsLrb
                        .get("MODEL_PROPERTY_DLG_PERFORMANCE_EMPTY"));
            }
        }
        // With bIsSave false the method only validates and reports no change.
        if (false == bIsSave) {
            return false;
        }
        // A different option counts as a change without looking at the table.
        if (0 != originalPerformanceOption.compareTo(newPerformanceOption)) {
            return true;
        }
        //here if same option
        //check if values of the current table model
        //are different than the ones from the model
        MatrixInfo origPerfInfo = null;
        // With the option unchanged, values are compared only for Natural with an isNB algorithm
        // (priors) and for Custom (weights); Balanced, and Natural for other algorithms, leave
        // origPerfInfo null and report no change.
        if (ServerConstants.BuildSettingPerformanceOption
                .isNatural(originalPerformanceOption)) {
            if (ServerConstants.Algorithm.isNB(_displayAlgorithm)) {
                origPerfInfo = getPanelState().getOriginalPriorsInfo();
            }
        } else if (ServerConstants.BuildSettingPerformanceOption
                .isCustom(originalPerformanceOption)) {
            origPerfInfo = getPanelState().getOriginalPerformanceInfo();
        }
        // No original info means nothing to compare, so unchanged option plus missing baseline is
        // reported as no change.
        if (null == origPerfInfo) {
            //no original values to compare
            return false;
        }
        NameValuePair nameValuePair = null;
        List<NameValuePair> nameValuePairList = origPerfInfo.getValues();
        // A null value list in the original info is treated the same way, as no change.
        if (null == nameValuePairList) {
            //not initialized
            return false;
        }

        // Rows are walked in table order and matched by index to the original list, so the first
        // row whose name or value differs returns true.
        for (int i = 0; i < perfTableModel.getRowCount(); ++i) {

            nameValuePair = nameValuePairList.get(i);
            if (0 != ( (String) perfTableModel.getValueAt(i, 0)).compareTo(nameValuePair
                    .getName())) {
                return true;
            }
            // The original BigDecimal is formatted with the same NumericFormat call the table
            // models use, so an unedited cell compares equal as a string; for example an original
            // 0.5 produces the same text the model displays for it.
            if (0 != ( (String) perfTableModel.getValueAt(i, 1))
                    .compareTo(NumericFormat.format( ( (BigDecimal)nameValuePair.getValue())
                            .doubleValue(), true, 8))) {
                return true;
            }

        }

        return false;
    }

    // <editor-fold defaultstate="collapsed" desc="Event Management">
    /**
     * Interface ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Events come from the three radio buttons, the priors check box and the two generate
        // buttons; each kind is handled in its own branch.
        Object source = actionEvent.getSource();

        if (source instanceof JRadioButton) {
            JRadioButton radioButton = (JRadioButton)source;
            // Any earlier validation error, such as empty custom weights, is cleared when the
            // option changes so it does not survive into the new option.
            getPanelState().clearValidationError();
            if (radioButton.equals(jRadioBtnBalanced)) {
                balancedOptionSelected();
            } else if (radioButton.equals(jRadioBtnMaxOverall)) {
                naturalOptionSelected();
            } else if (radioButton.equals(jRadioBtnCustom)) {
                customOptionSelected();
            }
        } else if (source instanceof JCheckBox) {
            if (source.equals(jChkBoxUsePriors)) {
                // Checking the box creates custom priors in the panel state first, so the freshly
                // loaded model has rows to show and edit.
                if (jChkBoxUsePriors.isSelected()) {
                    getPanelState().createCustomPriorsInfo();

                    loadPriorsTable();
                    coefficienstTable.setEnabled(true);
                } else {
                    // Unchecking asks for confirmation only when priors exist; if the user
                    // declines, the check box is set back on and the table stays editable, and
                    // with no priors nothing further happens.
                    boolean confirm = false;
                    if (getPanelState().hasPriors()) {
                        confirm = MessageDialog
                                .confirm(this, AlgSettingsLrb
                                        .get("PRIORS_PANEL_VALUE_REGENERATE"),
                                AlgSettingsLrb
                                        .get("PRIORS_PANEL_VALUE_REGENERATE_CONFIRM"),
                                null);
                        if (confirm) {
                            // Priors are cleared before the table is reloaded so the new model
                            // reflects the cleared state, then the table is disabled.
                            getPanelState().clearPriors();

                            loadPriorsTable();
                            coefficienstTable.setEnabled(false);
                        } else {
                            jChkBoxUsePriors.setSelected(true);
                            coefficienstTable.setEnabled(true);
                        }
                    }
                }
            }
        } else if (source instanceof JButton) {
            try {
                JButton btn = (JButton)source;
                // isBalanced stays null for any other button, which skips generation; true asks
                // for balanced weights, false for natural weights.
                Boolean isBalanced = null;
                if (btn.equals(jBtnBalanced)) {
                    isBalanced = true;
                } else if (btn.equals(jBtnNatural)) {
                    isBalanced = false;
                }
                if (null != isBalanced) {
                    boolean confirm = true;
                    // confirm defaults to true so weights are generated without asking when none
                    // exist yet; only existing weights trigger the overwrite question.
                    if (getPanelState().hasWeights()) {
                        confirm = MessageDialog.confirm(this, AlgSettingsLrb
                                                        .get("PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE"),
                                                        AlgSettingsLrb
                                                        .get("PERFORMANCE_WEIGHTS_TARGET_VALUE_REGENERATE_CONFIRM"),
                                                        null);
                    }
                    String error = null;
                    if (confirm) {
                        // The wait cursor is shown while the worker runs and reset after start
                        // returns.
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // Local worker that runs weight generation under a cancelable progress
                        // dialog; the error string it keeps is read back by the handler after
                        // start returns.
                        class Worker extends ProgressRunnable
                        {
                            private boolean balanced;
                            private String error = null;

                            public Worker(boolean balanced)
                            {
                                this.balanced = balanced;
                            }

                            @Override
                            protected Object doWork() throws Exception
                            {
                                // The panel-state call returns an error message, with null meaning
                                // success; it is stored in the field as well as returned so the
                                // handler can read it afterwards.
                                error = getPanelState().createCustomPerformanceInfo(balanced);
                                return error;
                            }

                            protected void finish(Object result)
                            {
                                // The weight table is reloaded and enabled only on success, so a
                                // failure leaves the previous table in place.
                                if (null == error) {
                                    loadWeightTable();
                                    coefficienstTable.setEnabled(true);
                                }
                            }
                        }

                        Worker worker = new Worker(isBalanced);
                        worker.setTitle(AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_TITLE"));
                        worker.setMessage(AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_MESSAGE"));
                        // A ProgressException from start is only logged, so the handler then goes
                        // on to read error and reset the cursor.
                        worker.setCancelable(true);
                        try {
                            worker.start(true);
                        } catch (ProgressException ex) {
                            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        }

                        // The worker's error drives the failure dialog below; if generation was
                        // declined, error stays null and no dialog appears.
                        error = worker.error;
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    // A failure is shown to the user with a generic message; the error text itself
                    // is not displayed.
                    if (null != error) {
                        MessageDialog.error(this, AlgSettingsLrb
                                            .get("PERFORMANCE_WEIGHTS_TARGET_VALUE_GENERATE_FAILURE"),
                                            AlgSettingsLrb
                                            .get("PERFORMANCE_WEIGHTS_FAILURE_TITLE"), null);
                    }
                }
            } catch (Exception ex) {
                theLogger.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }

    /**
     * method called when "Balanced" radio button selected
     */
    private void balancedOptionSelected()
    {
        // Balanced uses no editable values: the weight table is emptied and disabled and the
        // generate buttons are shown but disabled, which gives the user a view of the weight
        // layout only.
        loadEmptyWeightTable();
        coefficienstTable.setEnabled(false);

        jLblGenerate.setVisible(true);
        jBtnBalanced.setVisible(true);
        jBtnNatural.setVisible(true);

        // The priors check box is hidden because priors only apply to Natural on isNB algorithms.
        jBtnBalanced.setEnabled(false);
        jBtnNatural.setEnabled(false);
        jChkBoxUsePriors.setVisible(false);
        jContent.setBorder(BorderFactory.createTitledBorder(AlgSettingsLrb
                .get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
    }

    /**
     * method called when "Natural" radio button selected
     */
    private void naturalOptionSelected()
    {

        // isNB algorithms get the priors view; the generate row is hidden and the check box shown,
        // with the same priors loading rule as initUI.
        if (ServerConstants.Algorithm.isNB(_displayAlgorithm)) {
            //fill prior table
            jLblGenerate.setVisible(false);
            jBtnBalanced.setVisible(false);
            jBtnNatural.setVisible(false);
            jChkBoxUsePriors.setVisible(true);
            jContent.setBorder(BorderFactory.createTitledBorder(AlgSettingsLrb
                    .get("PERFORMANCE_PRIORS_BORDER_TITLE")));
            // The check box state is set directly from the panel state; setSelected does not fire
            // actionPerformed, so no priors are created or cleared here.
            if (getPanelState().hasPriors()) {
                jChkBoxUsePriors.setSelected(true);
                loadPriorsTable();
                coefficienstTable.setEnabled(true);
            } else {
                jChkBoxUsePriors.setSelected(false);
                loadPriorsTable();
                coefficienstTable.setEnabled(false);
            }
        } else {
            //show empty weight table
            balancedOptionSelected();
        }
    }

    /**
     * method called when "Custom" radio button selected
     */
    private void customOptionSelected()
    {
        // Custom makes the weight table editable and shows the generate buttons, enabled only when
        // a data source exists.
        coefficienstTable.setEnabled(true);

        jLblGenerate.setVisible(true);
        jBtnBalanced.setVisible(true);
        jBtnNatural.setVisible(true);

        //only enable generation options if data source is present
        jBtnBalanced.setEnabled(getPanelState().isDataSourcePresent());
        jBtnNatural.setEnabled(getPanelState().isDataSourcePresent());
        // The weight table is loaded from the current result performance info, so weights edited
        // or generated earlier reappear when returning to Custom.
        loadWeightTable();
        jChkBoxUsePriors.setVisible(false);
        jContent.setBorder(BorderFactory.createTitledBorder(AlgSettingsLrb
                .get("PERFORMANCE_WEIGHTS_BORDER_TITLE")));
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Inner Classes">
    private static String[] _performance_columnNames =
        {
            AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE"),
            AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_WEIGHT_VALUE")
        };

    /**
     * Table model for priors: column 0 shows each target value and column 1 its prior, both as
     * strings, read live from the panel state's result priors info.
     */
    class PriorsStatisticsModel extends SimpleBaseTableModel
    {

        public PriorsStatisticsModel(PriorsInfo priorsInfo)
        {
            // Headers come from the static _performance_columnNames array; the row count is fixed
            // here and is not updated if the priors list later changes size.
            setColumnIdentifiers(_performance_columnNames);
            setRowCount(priorsInfo != null ? priorsInfo.getRowCount() : 0);
            setColumnCount(PERFORMANCE_COLUMN_COUNT);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";

            // Each call re-reads the priors info, so edits stored by setValueAt show up without
            // rebuilding the model; a null info or value list yields null cells.
            PriorsInfo priorsInfo = getPanelState().getResultPriorsInfo();
            if (priorsInfo == null) {
                return null;
            }
            Object retValue = null;
            NameValuePair pValue;
            List<NameValuePair> nameValuePairList = priorsInfo.getValues();
            if (nameValuePairList == null) {
                return retValue;
            }
            switch (columnIndex) {
            // A numeric target is held as a key and shown through NumericFormat; a target without
            // a key is shown by its name.
            case PERFORMANCE_TARGET_VALUE:
                pValue = nameValuePairList.get(rowIndex);
                // first check if we have a key
                if (null != pValue.getKey()) {
                    retValue = "" + NumericFormat
                            .format(pValue.getKey()
                                    .doubleValue(), true, 8);
                } else {
                    retValue = nameValuePairList
                                    .get(rowIndex).getName();
                }
                break;
            case PERFORMANCE_DISTRIBUTION:
                pValue = nameValuePairList.get(rowIndex);

                // The prior is expected to be a BigDecimal and is formatted with the same
                // arguments isNewDataInput uses for its comparison.
                retValue = "" + NumericFormat.format( ( (BigDecimal)pValue
                        .getValue()).doubleValue(), true, 8);
                break;
            default:
                assert false : "Out of bounds column";
                break;
            }

            return retValue;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Only the prior value can be edited; target values are read-only.
            if (columnIndex == PERFORMANCE_DISTRIBUTION) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // Edits to any column other than the distribution are ignored.
            switch (columnIndex) {
            case PERFORMANCE_DISTRIBUTION:
                break;
            default:
                return;
            }
            List<NameValuePair> nameValuePairList = getPanelState()
                    .getResultPriorsInfo()
                    .getValues();
            if (nameValuePairList == null) {
                return;
            }
            // The edited value is written straight into the shared priors list as the editor
            // supplies it, with no conversion here.
            nameValuePairList.get(rowIndex).setValue(aValue);
        }
    }

    /**
     * Header texts for the weight table, looked up once when the class is initialized.
     */
    private static String[] _weight_columnNames =
        {
            AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_TARGET_VALUE"),
            AlgSettingsLrb.get("PERFORMANCE_WEIGHTS_WEIGHT_VALUE")
        };

    /**
     * Table model for weights, laid out like PriorsStatisticsModel but backed by the result
     * performance info and editing the weight column.
     */
    class WeightSettingsModel extends SimpleBaseTableModel
    {

        public WeightSettingsModel(PerformanceInfo performanceInfo)
        {
            setColumnIdentifiers(_weight_columnNames);
            // A null performance info gives zero rows, which loadEmptyWeightTable relies on for
            // the Balanced view.
            setRowCount(performanceInfo != null ? performanceInfo.getRowCount()
                                                : 0);
            setColumnCount(WEIGHT_COLUMN_COUNT);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";

            // Values are re-read from the panel state on every call, so weights generated by the
            // worker appear once the table is reloaded.
            PerformanceInfo performanceInfo = getPanelState()
                    .getResultPerformanceInfo();
            if (performanceInfo == null) {
                return null;
            }
            Object retValue = null;
            NameValuePair pValue;
            List<NameValuePair> nameValuePairList = performanceInfo
                    .getValues();
            if (nameValuePairList == null) {
                return retValue;
            }
            switch (columnIndex) {
            case WEIGHT_TARGET_VALUE:
                pValue = nameValuePairList.get(rowIndex);
                // first check if we have a key
                if (null != pValue.getKey()) {
                    // Target values with a numeric key are formatted through NumericFormat;
                    // otherwise the target's name is shown.
                    retValue = "" + NumericFormat
                            .format(pValue.getKey()
                                    .doubleValue(), true, 8);
                } else {
                    retValue = nameValuePairList
                                    .get(rowIndex).getName();
                }
                break;
            case WEIGHT_VALUE:
                pValue = nameValuePairList.get(rowIndex);

                // The weight is cast to BigDecimal before formatting, so the stored value has to
                // be a BigDecimal for this cell to render.
                retValue = "" + NumericFormat.format( ( (BigDecimal)pValue
                        .getValue()).doubleValue(), true, 8);
                break;
            default:
                assert false : "Out of bounds column";
                break;
            }

            return retValue;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Only the weight column is editable, matching the NumberCellEditor that
            // loadWeightTable and loadEmptyWeightTable install there.
            if (columnIndex == WEIGHT_VALUE) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            switch (columnIndex) {
            case WEIGHT_VALUE:
                break;
            default:
                return;
            }
            List<NameValuePair> nameValuePairList = getPanelState()
                    .getResultPerformanceInfo()
                    .getValues();
            if (nameValuePairList == null) {
                return;
            }
            // The edit goes directly into the panel state's performance info, which is what
            // processInput later commits as custom weights.
            nameValuePairList.get(rowIndex).setValue(aValue);
        }
    }

    /**
     * Column indexes shared by the two models: 0 is the target value and 1 is the prior or weight;
     * isNewDataInput also reads columns 0 and 1 directly.
     */
    private static final int PERFORMANCE_COLUMN_COUNT = 2;
    private static final int PERFORMANCE_TARGET_VALUE = 0;
    private static final int PERFORMANCE_DISTRIBUTION = 1;
    private static final int WEIGHT_COLUMN_COUNT = 2;
    private static final int WEIGHT_TARGET_VALUE = 0;
    private static final int WEIGHT_VALUE = 1;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Private Members">
    // Variables declaration - do not modify
    private JButton jBtnBalanced;
    /**
     * Component fields created in initComponents and relabeled in initUI; coefficienstTable is the
     * single table whose model is swapped.
     */
    private JButton jBtnNatural;
    private JLabel jLblGenerate;
    private DataMinerTable coefficienstTable;
    private JRadioButton jRadioBtnBalanced;
    private JRadioButton jRadioBtnMaxOverall;
    private JRadioButton jRadioBtnCustom;
    private JPanel jContent;
    private JCheckBox jChkBoxUsePriors;
    private JScrollPane jScrollPaneCoeffis;
    // End of variables declaration
    private String _displayAlgorithm;
    /**
     * Logs failures from weight generation, both ProgressException from start and any other
     * exception in the button handler.
     */
    private static final Logger theLogger = Logger
            .getLogger(PerformancePriorsPanel.class.getName());
    // </editor-fold>
}
