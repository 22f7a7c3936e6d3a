/*
 * Builds the cost-matrix tab of a tuning dialog. The upper left pane edits a cost matrix by
 * choosing a target value, a false-positive or false-negative side and a weight. The upper right
 * pane summarises how the selected test result is tuned, and the bottom table lists the test
 * results. The constructor creates the widgets, labels them from resource bundles and puts them in
 * a loading state; a SwingWorker then loads the cost state off the event thread and installs the
 * real models when it finishes. Selecting a row stores that result's key in the shared dialog
 * state, and Tune, Clear and tab selection each reread that key, refill the summary with
 * loadTuneMatrix and then reapply visibility with enableControls.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.CostMatrixDataProvider;
import oracle.dmt.dataminer.controls.CostMatrixModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.dialog.model.ModelPropertiesState;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCAccuracyType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.table.GenericTable;

public class CostMatrixTabPanel extends AbstractPropertiesDialogPanel {
    /**
     * Formatter for thresholds, criteria values and the derived matrix cells. It is set in the
     * constructor before initComponents, so it is ready before any display code runs.
     */
    private NumberFormat percentageFormat;
    /**
     * Bottom pane listing the test results. Its single selected row decides which result key the
     * Tune, Clear and View controls act on.
     */
    private DataMinerTablePanel dataMinerTablePanel;
    /**
     * Upper-left cost matrix editor. It starts with an empty model and gets a CostMatrixModel only
     * once LoadUI finishes successfully.
     */
    private GenericTable niceTableCosts;
    private ButtonGroup buttonGroup;
    private JButton jBtnApply;
    private JButton jClearButton;
    private JComboBox jCmbBoxTarget;
    private JButton jCostMatrixBtn;
    private JPanel jCostMatrixPanel;
    private JLabel jLabel7;
    private JLabel jLabelFootNote;
    private JLabel jLabelTitle;
    private JLabel jLblTable;
    private JLabel jLblTarget;
    private JLabel jLblWeight;
    private JLabel jMatrixLbl1;
    private JPanel jPanel1;
    private JRadioButton jRdBtnFalsPositive;
    private JRadioButton jRdBtnFalseNegative;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPaneDescription;
    private JScrollPane jScrollPaneTable;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JButton jTuneBtn;
    private JLabel jTuneCriteriaLabel;
    private JLabel jTuneCriteriaValue;
    /**
     * Read-only derived matrix shown for custom tuning. Its rows cannot be selected, and
     * loadTuneMatrix gives it a new model each time a custom-tuned result is shown.
     */
    private GenericTable jTuneMatrixTable;
    private JLabel jTuneMethodLabel;
    private JLabel jTuneMethodValue;
    private JLabel jTuneSettingsLabel;
    private JLabel jTuneTargetLabel;
    private JLabel jTuneTargetValue;
    private JLabel jTuneThresholdLabel;
    private JLabel jTuneThresholdValue;
    /**
     * Weight entry. It is built as a NumberTextField, and initRes sets it to accept unsigned
     * doubles.
     */
    private JTextField jTxtFldWeight;

    /**
     * Creates new form CostMatrixTabPanel
     */
    public CostMatrixTabPanel(TraversableContext context) {
        // The order of these steps matters. The format must exist before any summary is formatted,
        // every widget must be created before initRes labels it, and initUI starts the background
        // load only after the controls and listeners exist.
        super(context);
        percentageFormat = Formats.ModelViewer.getPercentage();
        initComponents();
        initRes();
        initUI();
    }

    /**
     * Replaces the designer placeholder texts with bundle strings. It also ties labels to the
     * controls they describe, so mnemonics move focus there and accessibility tools get names and
     * descriptions.
     */
    public void initRes() {
        jLabelTitle.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_SETTINGS_DIALOG_DETAILED_DESCRIPTION"));
        _jDescription.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_WEIGHTING_DESCRIPTION"));
        // _jDescription is initialised where it is declared, and field initialisers run before the
        // constructor body, so it already exists here. It becomes the view of the borderless
        // description pane, which has no scroll bars.
        jScrollPaneDescription.getViewport().add(_jDescription);
        jRdBtnFalsPositive.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_FP_DEFINITION"));
        jRdBtnFalseNegative.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_FN_DEFINITION"));
        ResourceUtils.resLabel(jLblTarget, jCmbBoxTarget, oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_MATRIX_TARGET"));
        ResourceUtils.resLabel(jLblTable, niceTableCosts, oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_MATRIX_TARGET_TABLE_TITLE"));
        jLabelFootNote.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_MATRIX_NOTE"));
        // Sets up the weight field to take only non-negative doubles and to start at the model's
        // default weight, which Apply later reads back through getNumber.
        setDataType(jTxtFldWeight, Double.class);
        setSigned(jTxtFldWeight, false);
        setNumber(jTxtFldWeight, ModelPropertiesState.DEFAULT_WEIGHT);
        jTxtFldWeight.setToolTipText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_MATRIX_TARGET_TOOLTIP"));
        jBtnApply.setText(oracle.dmt.dataminer.workflow.dialog.model.DialogsLrb.get("COST_MATRIX_WEIGHT_APPLY"));
        ResourceUtils.resButton(jTuneBtn, DialogsLrb.get("TUNE_COMMON_TUNE"));
        jTuneBtn.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE")));
        jTuneBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_TUNE_ADA"));

        // The section heading has no control to focus, so its mnemonic marker is stripped and only
        // plain text is shown.
        jTuneSettingsLabel.setText(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE_SETTINGS")));
        jTuneSettingsLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE_SETTINGS")));
        ResourceUtils.resButton(jClearButton, DialogsLrb.get("TUNE_COMMON_CLEAR"));
        jClearButton.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_CLEAR")));
        jClearButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_CLEAR_ADA"));

        // Each tune row label is bound to its value label, with the mnemonic stripped, and gets an
        // accessible name and description from the bundle.
        ResourceUtils.resLabel(jTuneMethodLabel, jTuneMethodValue, StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_METHOD")));
        jTuneMethodLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_METHOD")));
        jTuneMethodLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_METHOD_ADA"));

        ResourceUtils.resLabel(jTuneTargetLabel, jTuneTargetValue, StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TARGET")));
        jTuneTargetLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TARGET")));
        jTuneTargetLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_TARGET_ADA"));

        ResourceUtils.resLabel(jTuneCriteriaLabel, jTuneCriteriaValue, StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_CRITERIA")));
        jTuneCriteriaLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_CRITERIA")));
        jTuneCriteriaLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_CRITERIA_ADA"));

        ResourceUtils.resLabel(jTuneThresholdLabel, jTuneThresholdValue, StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_THRESHOLD")));
        jTuneThresholdLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_THRESHOLD")));
        jTuneThresholdLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_THRESHOLD_ADA"));
        jTuneThresholdLabel.setLabelFor(jTuneThresholdValue);

        ResourceUtils.resLabel(jMatrixLbl1, jTuneMatrixTable, StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX")));
        // Unlike the other tune labels, this one keeps a keyboard mnemonic, taken from the same
        // bundle string, so the derived matrix table can be reached from the keyboard.
        jMatrixLbl1.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX")));
        jMatrixLbl1.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX")));
        jMatrixLbl1.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX_ADA"));
        jMatrixLbl1.setLabelFor(jTuneMatrixTable);
    }

    /**
     * The false-positive side is the default choice, and the method shows the none option until a
     * result is selected.
     */
    public void initUI() {
        jRdBtnFalsPositive.setSelected(true);
        jTuneMethodValue.setText(TuneState.TUNE_OPTION_NONE);
        // This must run before the worker starts, so the selection listener and the loading
        // placeholders are in place by the time LoadUI.done swaps in the real models.
        initializeControls();
        (new LoadUI()).execute();
    }

    /**
     * Sets the enabled state and visibility of the tune summary. With isEnabled true and a row
     * selected: custom tuning enables Clear and shows the target, criteria, threshold rows and the
     * inline matrix; cost or benefit tuning enables Clear and shows the matrix label with the View
     * button; no tuning leaves only Tune enabled. With isEnabled false, every part is disabled or
     * hidden. The method row itself is never hidden here.
     */
    private void enableControls(final boolean isEnabled) {
        boolean isCustomTuning = false;
        boolean isCostTuning = false;
        boolean isBenefitTuning = false;

        // Without a selected row nothing counts as tuned, so all three flags stay false and only
        // the method row remains visible.
        boolean isRowSelected = dataMinerTablePanel.getTable().getSelectedRowCount() > 0;

        if (isRowSelected) {
            // The key comes from the shared state, which the selection listener keeps in step with
            // the selected row.
            final String key = getDialogState().getShareState().getSelectTestResult();

            isCustomTuning = getDialogState().isTuningCustom(key);
            isBenefitTuning = getDialogState().isTuningBenefit(key);
            isCostTuning = getDialogState().isTuningCost(key);
        }

        // Clear is offered only when the selected result carries some tuning to remove.
        jClearButton.setEnabled(isEnabled && isRowSelected && (isCustomTuning || isCostTuning || isBenefitTuning) );
        jTuneBtn.setEnabled(isEnabled && isRowSelected);
        // The target, threshold and criteria rows belong only to custom tuning, because only
        // loadTuneMatrix's custom branch fills them.
        jTuneTargetLabel.setVisible(isEnabled && isCustomTuning);
        jTuneTargetValue.setVisible(isEnabled && isCustomTuning);
        jTuneThresholdLabel.setVisible(isEnabled && isCustomTuning);
        jTuneThresholdValue.setVisible(isEnabled && isCustomTuning);
        jTuneCriteriaLabel.setVisible(isEnabled && isCustomTuning);
        jTuneCriteriaValue.setVisible(isEnabled && isCustomTuning);
        // The matrix label is shown for every tuned result, but the table under it is shown only
        // for custom tuning.
        jMatrixLbl1.setVisible(isEnabled && (isCustomTuning || isCostTuning || isBenefitTuning));

        // View opens a detail dialog, which exists only for cost and benefit tuning. A custom
        // matrix is shown inline instead.
        jCostMatrixBtn.setVisible(isEnabled && (isCostTuning || isBenefitTuning));

        // The scroll pane, the table and its rows/columns caption are switched together so no
        // empty frame is left visible.
        jScrollPane2.setVisible(isEnabled && isCustomTuning);
        jTuneMatrixTable.setVisible(isEnabled && isCustomTuning);
        jLabel7.setVisible(isEnabled && isCustomTuning);
    }

    /**
     * Sets the loading state of the controls. It runs before LoadUI starts.
     */
    private void initializeControls() {
        // Removes the results panel's search field; the panel is used here only as a table to
        // select from.
        dataMinerTablePanel.removeSearchField();

        // Until the worker finishes, the results table shows a loading model and the target combo
        // shows a single loading entry.
        dataMinerTablePanel.getTable().setModel(getDialogState().getCostState().getLoadingCostTableModel());
        // Single selection lets the listener rely on the first selected index alone.
        dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        jCmbBoxTarget.setModel(new DefaultComboBoxModel(new String[]{CommonLrb.get("LOADING")}));

        // Any committed selection change updates the stored key and refreshes the summary,
        // including selections made in code by tabSelected, done(), Tune and Clear.
        dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jResultTableValueChanged(evt);
            }
        });

        // Everything starts disabled or hidden. LoadUI.done calls enableControls(true) once
        // loading ends.
        enableControls(false);
    }

    /**
     * Handles a selection change in the results table. It skips intermediate drag events and
     * ignores an emptied selection, so the previously stored key stays in place when a row is
     * deselected.
     */
    public void jResultTableValueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
            if (!lsm.isSelectionEmpty()) {
                // The rows are converted to model indexes because the table can be sorted. Column
                // 0 of the cost-tune model holds the test result key.
                int[] indexes = dataMinerTablePanel.getTable().getSelectedRowsInModel();
                String key = (String) getDialogState().getCostState().getCostTuneTableModel().getValueAt(indexes[0], 0);
                // Stored in the shared state so that tabSelected and every button handler act on
                // this same result.
                getDialogState().getShareState().setSelectTestResult(key);

                // The summary labels are filled first, and then enableControls decides which of
                // them to show.
                this.loadTuneMatrix();
                this.enableControls(true);
            }
        }
    }

    /**
     * Narrows the inherited dialog state to TuneState, whose cost, benefit and share sub-states
     * this panel reads and writes. The cast expects the enclosing dialog to hold a TuneState.
     */
    protected final TuneState getDialogState() {
        return (TuneState) super.getDialogState();
    }

    /**
     * Notifies a panel it has been selected.
     */
    @Override
    public void tabSelected() {

        // A null cost-tune model means loading has not finished. In that case there is nothing to
        // search, and LoadUI.done restores the selection itself.
        if ( getDialogState().getCostState().getCostTuneTableModel() == null )
            return;

        // The key may have been set on another tab that shares this state, so the selection is
        // restored from it rather than from the table.
        String key = getDialogState().getShareState().getSelectTestResult();

        if (key != null) {
            int index = 0;

            // Finds the model row holding the stored key and converts it to a view index, because
            // sorting can reorder rows. If no row matches, index stays 0 and the first view row is
            // selected.
            for (int i = 0; i < dataMinerTablePanel.getTable().getRowCount(); i++) {
                if (key.equals(getDialogState().getCostState().getCostTuneTableModel().getValueAt(i, 0))) {
                    index = dataMinerTablePanel.getTable().convertRowIndexToView(i);
                    break;
                }
            }
            // Selecting the row also fires the selection listener, which stores the key and
            // refreshes the summary.
            dataMinerTablePanel.getTable().setRowSelectionInterval(index, index);
        }

        // Refreshes the summary even when no key is stored yet, so the labels match the current
        // state whenever the tab is shown.
        this.loadTuneMatrix();
        this.enableControls(true);
    }

    /**
     * Called when the user clicks the <i>OK</i> button in the dialog which
     * encloses this panel. When the user clicks the OK button, the dialog is
     * closed only when the panel does not produce any errors and this method of
     * this panel is called.
     */
    @Override
    public void processInput() {
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-built widget tree. The texts set in this method are placeholders that initRes
        // and loadTuneMatrix replace.
        buttonGroup = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        jSplitPane2 = new JSplitPane();
        jPanel1 = new JPanel();
        jLblTarget = new JLabel();
        jCmbBoxTarget = new JComboBox();
        jScrollPaneDescription = new JScrollPane();
        jRdBtnFalsPositive = new JRadioButton();
        jRdBtnFalseNegative = new JRadioButton();
        jLblWeight = new JLabel();
        // Built as a NumberTextField, which initRes then sets up for unsigned doubles.
        jTxtFldWeight = new NumberTextField();
        jLblTable = new JLabel();
        jScrollPaneTable = new JScrollPane();
        // Both matrix tables are created as BaseCostMatrixTable; loadTuneMatrix casts
        // jTuneMatrixTable back to that type.
        niceTableCosts = new BaseCostMatrixTable();
        jLabelFootNote = new JLabel();
        jLabelTitle = new JLabel();
        jBtnApply = new JButton();
        jScrollPane1 = new JScrollPane();
        jCostMatrixPanel = new JPanel();
        jClearButton = new JButton();
        jTuneBtn = new JButton();
        jTuneSettingsLabel = new JLabel();
        jSeparator1 = new JSeparator();
        jTuneMethodLabel = new JLabel();
        jTuneMethodValue = new JLabel();
        jTuneTargetLabel = new JLabel();
        jTuneTargetValue = new JLabel();
        jTuneCriteriaLabel = new JLabel();
        jTuneCriteriaValue = new JLabel();
        jTuneThresholdLabel = new JLabel();
        jTuneThresholdValue = new JLabel();
        jMatrixLbl1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTuneMatrixTable = new BaseCostMatrixTable();
        jLabel7 = new JLabel();
        jCostMatrixBtn = new JButton();
        // The results panel wraps the table that every handler reads through getTable().
        dataMinerTablePanel = new DataMinerTablePanel();

        // The button group makes the false-positive and false-negative choices exclusive, so Apply
        // only needs to read whether the false-positive button is selected.
        buttonGroup.add(jRdBtnFalsPositive);
        buttonGroup.add(jRdBtnFalseNegative);

        setMinimumSize(new Dimension(750, 490));
        setPreferredSize(new Dimension(750, 490));

        // The vertical split puts the editors and tune summary on top, 360 pixels high at first,
        // and the results table below.
        jSplitPane1.setDividerLocation(360);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setOneTouchExpandable(true);

        // The top area is split again: the cost matrix editor sits left of 450 pixels and the tune
        // summary sits on the right.
        jSplitPane2.setDividerLocation(450);
        jSplitPane2.setName("jSplitPane2"); // NOI18N
        jSplitPane2.setOneTouchExpandable(true);

        jPanel1.setName("jPanel1"); // NOI18N

        jLblTarget.setText("Target:");
        jLblTarget.setName("jLblTarget"); // NOI18N

        jCmbBoxTarget.setName("jCmbBoxTarget"); // NOI18N
        // Each action on the combo stores the chosen target in cost state, and Apply later reads
        // it from there rather than from the combo.
        jCmbBoxTarget.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCmbBoxTargetActionPerformed(evt);
            }
        });

        // The description is a fixed-height area with no border and no scroll bars, which makes it
        // look like a plain multi-line label.
        jScrollPaneDescription.setBorder(null);
        jScrollPaneDescription.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneDescription.setName("jScrollPaneDescription"); // NOI18N

        jRdBtnFalsPositive.setText("False Positive");
        jRdBtnFalsPositive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRdBtnFalsPositive.setMargin(new Insets(0, 0, 0, 0));
        jRdBtnFalsPositive.setName("jRdBtnFalsPositive"); // NOI18N

        jRdBtnFalseNegative.setText("False Negative");
        jRdBtnFalseNegative.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRdBtnFalseNegative.setMargin(new Insets(0, 0, 0, 0));
        jRdBtnFalseNegative.setName("jRdBtnFalseNegative"); // NOI18N

        jLblWeight.setText("Weight:");
        jLblWeight.setName("jLblWeight"); // NOI18N

        jTxtFldWeight.setToolTipText("Range > 0");
        jTxtFldWeight.setName("jTxtFldWeight"); // NOI18N

        jLblTable.setText("Cost matrix Weights:");
        jLblTable.setName("jLblTable"); // NOI18N

        jScrollPaneTable.setName("jScrollPaneTable"); // NOI18N

        // Empty placeholder model; LoadUI.done replaces it with a CostMatrixModel built from the
        // loaded info.
        niceTableCosts.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        niceTableCosts.setName("niceTableCosts"); // NOI18N
        jScrollPaneTable.setViewportView(niceTableCosts);

        jLabelFootNote.setText("Cost Matrix: Rows = Actual; Columns = Predicted");
        jLabelFootNote.setName("jLabelFootNote"); // NOI18N

        jLabelTitle.setText("Use this screen to define costs for your target values for scoring purposes.");
        jLabelTitle.setName("jLabelTitle"); // NOI18N

        jBtnApply.setText("Apply");
        jBtnApply.setName("jBtnApply"); // NOI18N
        jBtnApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnApplyActionPerformed(evt);
            }
        });

        // The left pane stacks the title, the target row, the description, the two side choices,
        // the weight row with Apply, and the matrix with its footnote. Only the wide rows stretch
        // horizontally.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelTitle, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                                        .addComponent(jScrollPaneDescription, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                                        .addComponent(jScrollPaneTable, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jRdBtnFalsPositive, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                                                        .addComponent(jRdBtnFalseNegative, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLblWeight)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTxtFldWeight, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jBtnApply))
                                        .addComponent(jLblTable, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLblTarget)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jCmbBoxTarget, 0, 389, Short.MAX_VALUE))
                                        .addComponent(jLabelFootNote, GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically, only the cost matrix scroll pane grows, from 124 pixels, so extra height
        // goes to the matrix.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabelTitle)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLblTarget)
                                        .addComponent(jCmbBoxTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPaneDescription, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRdBtnFalsPositive)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRdBtnFalseNegative)
                                .addGap(15, 15, 15)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLblWeight)
                                        .addComponent(jTxtFldWeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jBtnApply))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLblTable)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPaneTable, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelFootNote)
                                .addContainerGap())
        );

        // The editor becomes the left half of the upper split.
        jSplitPane2.setLeftComponent(jPanel1);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jCostMatrixPanel.setName("jCostMatrixPanel"); // NOI18N

        jClearButton.setText("Clear");
        jClearButton.setName("jClearButton"); // NOI18N
        // Clear resets the selected result's tuning to none.
        jClearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jClearButtonActionPerformed(evt);
            }
        });

        jTuneBtn.setText("Tune");
        jTuneBtn.setName("jTuneBtn"); // NOI18N
        // Tune turns the matrix from the left pane into the selected result's tuning.
        jTuneBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTuneBtnActionPerformed(evt);
            }
        });

        jTuneSettingsLabel.setText("Tune Settings");
        jTuneSettingsLabel.setName("jTuneSettingsLabel"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        jTuneMethodLabel.setText("Method:");
        jTuneMethodLabel.setName("jTuneMethodLabel"); // NOI18N

        jTuneMethodValue.setText("ROC");
        jTuneMethodValue.setName("jTuneMethodValue"); // NOI18N

        jTuneTargetLabel.setText("Target Value:");
        jTuneTargetLabel.setName("jTuneTargetLabel"); // NOI18N

        jTuneTargetValue.setText("1");
        jTuneTargetValue.setName("jTuneTargetValue"); // NOI18N

        jTuneCriteriaLabel.setText("Criteria:");
        jTuneCriteriaLabel.setName("jTuneCriteriaLabel"); // NOI18N

        jTuneCriteriaValue.setText("Average Accuracy");
        jTuneCriteriaValue.setName("jTuneCriteriaValue"); // NOI18N

        jTuneThresholdLabel.setText("Threshold:");
        jTuneThresholdLabel.setName("jTuneThresholdLabel"); // NOI18N

        jTuneThresholdValue.setText("0.56789");
        jTuneThresholdValue.setName("jTuneThresholdValue"); // NOI18N

        jMatrixLbl1.setText("Derived Cost Matrix:");
        jMatrixLbl1.setName("jMatrixLbl1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Two-by-three placeholder model, replaced by a MatrixModel when a custom-tuned result is
        // shown.
        jTuneMatrixTable.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null},
                        {null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3"
                }
        ));
        jTuneMatrixTable.setName("jTuneMatrixTable"); // NOI18N
        jTuneMatrixTable.setRowSelectionAllowed(false);
        jScrollPane2.setViewportView(jTuneMatrixTable);

        jLabel7.setText("Rows: Actual; Columns: Predicted");
        jLabel7.setName("jLabel7"); // NOI18N

        jCostMatrixBtn.setText("View...");
        jCostMatrixBtn.setName("jCostMatrixBtn"); // NOI18N
        // View opens a detail dialog for the stored cost or benefit tuning.
        jCostMatrixBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCostMatrixBtnActionPerformed(evt);
            }
        });

        // The right pane puts Clear and Tune on one row, then the settings heading, a separator,
        // the label/value rows, the derived matrix label with View, and the matrix with its
        // caption.
        GroupLayout jCostMatrixPanelLayout = new GroupLayout(jCostMatrixPanel);
        jCostMatrixPanel.setLayout(jCostMatrixPanelLayout);
        jCostMatrixPanelLayout.setHorizontalGroup(
                jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                                        .addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
                                        .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
                                                .addComponent(jClearButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jTuneBtn))
                                        .addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                                                .addComponent(jMatrixLbl1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jCostMatrixBtn)
                                                .addGap(71, 71, 71))
                                        .addComponent(jTuneSettingsLabel, GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                                                .addGap(71, 71, 71)
                                                .addComponent(jTuneMethodValue))
                                        .addComponent(jTuneMethodLabel, GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTuneThresholdLabel)
                                                        .addComponent(jTuneTargetLabel)
                                                        .addComponent(jTuneCriteriaLabel))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTuneTargetValue)
                                                        .addComponent(jTuneCriteriaValue)
                                                        .addComponent(jTuneThresholdValue)))
                                        .addComponent(jLabel7, GroupLayout.Alignment.LEADING))
                                .addContainerGap(39, Short.MAX_VALUE))
        );
        // The settings heading is pushed down 43 pixels beside the buttons, and the derived matrix
        // is held at 61 pixels high.
        jCostMatrixPanelLayout.setVerticalGroup(
                jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
                                                .addGap(43, 43, 43)
                                                .addComponent(jTuneSettingsLabel))
                                        .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jTuneBtn)
                                                .addComponent(jClearButton)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTuneMethodLabel)
                                        .addComponent(jTuneMethodValue))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTuneTargetLabel)
                                        .addComponent(jTuneTargetValue))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTuneCriteriaLabel)
                                        .addComponent(jTuneCriteriaValue))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTuneThresholdLabel)
                                        .addComponent(jTuneThresholdValue))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jMatrixLbl1)
                                        .addComponent(jCostMatrixBtn))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel7)
                                .addContainerGap(70, Short.MAX_VALUE))
        );

        // The summary panel sits inside a scroll pane, so it stays reachable when the split
        // divider makes the right half narrow.
        jScrollPane1.setViewportView(jCostMatrixPanel);

        jSplitPane2.setRightComponent(jScrollPane1);

        jSplitPane1.setTopComponent(jSplitPane2);

        dataMinerTablePanel.setName("dataMinerTablePanel"); // NOI18N
        // For a vertical split, the right component is the bottom one.
        jSplitPane1.setRightComponent(dataMinerTablePanel);

        // The panel holds only the outer split, which fills it in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Handles the Tune button. The cost matrix currently built in the left pane is stored under
     * the selected key, read back as a CostMatrixType and registered as cost tuning, so
     * loadTuneMatrix then reports the cost method for this result.
     */
    private void jTuneBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTuneBtnActionPerformed
        String key = getDialogState().getShareState().getSelectTestResult();

        getDialogState().getCostState().setTuneCostMatrix(key, getDialogState().getCostState().getCostMatrixInfo());
        CostMatrixType tuneCostMatrix = getDialogState().getCostState().getTuneCostMatrix(key);
        getDialogState().setTuningCost(key, tuneCostMatrix);

        // Tune is enabled only while a row is selected, so the saved view index is valid. The
        // whole-table change event lets the results table redraw the result's new tuning, and the
        // saved row is then selected again.
        int selectedRow = dataMinerTablePanel.getTable().getSelectedRow();
        dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
        // Reselecting fires the selection listener, which also reloads the summary; the calls
        // below then refresh it from the updated state.
        dataMinerTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);

        this.loadTuneMatrix();
        this.enableControls(true);

    }//GEN-LAST:event_jTuneBtnActionPerformed

    /**
     * Handles the Clear button. It resets the selected result to no tuning, then refreshes the
     * table and reselects the row just as Tune does.
     */
    private void jClearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jClearButtonActionPerformed
        String key = getDialogState().getShareState().getSelectTestResult();
        getDialogState().setTuningNone(key);

        int selectedRow = dataMinerTablePanel.getTable().getSelectedRow();
        dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
        dataMinerTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);

        this.loadTuneMatrix();
        this.enableControls(true);

    }//GEN-LAST:event_jClearButtonActionPerformed

    /**
     * Before loading finishes, the combo holds only the loading entry, so that entry is what gets
     * stored until done() installs the real target values.
     */
    private void jCmbBoxTargetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCmbBoxTargetActionPerformed
        Object selectedTarget = jCmbBoxTarget.getSelectedItem();
        getDialogState().getCostState().setSelectedTargetValue(selectedTarget);
    }//GEN-LAST:event_jCmbBoxTargetActionPerformed

    /**
     * Handles the Apply button. For example, with target 1 chosen, false positive selected and a
     * weight of 2.5, it calls setCostMatrixInfo("1", true, 2.5); the weight goes from getNumber
     * through toString to parseDouble.
     */
    private void jBtnApplyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBtnApplyActionPerformed
        // The target comes from the value the combo last stored in cost state, not from the combo
        // itself.
        String originValue = getDialogState().getCostState().getSelectedTargetValue().toString();
        boolean isFalsePositive = jRdBtnFalsPositive.isSelected();

        // After the info changes, the left matrix is told its data changed so it repaints with the
        // new weight.
        getDialogState().getCostState().setCostMatrixInfo(originValue, isFalsePositive, Double.parseDouble(super.getNumber(jTxtFldWeight).toString()));
        ((DefaultTableModel) niceTableCosts.getModel()).fireTableDataChanged();
    }//GEN-LAST:event_jBtnApplyActionPerformed

    /**
     * Handles the View button. It shows the stored tuning of the selected result in a detail
     * dialog.
     */
    private void jCostMatrixBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCostMatrixBtnActionPerformed
        String key = getPanelState().getShareState().getSelectTestResult();

        // Benefit tuning is checked first, so if a result has both a benefit weight and a cost
        // matrix, the benefit dialog opens.
        boolean isBenefit = getPanelState().getBenefitState().getTuneBenefitWeight(key) != null;
        boolean isCostMatix = getPanelState().getCostState().getTuneCostMatrix(key) != null;

        if (isBenefit) {
            WeightsType weights = getPanelState().getBenefitState().getTuneBenefitWeight(key);
            CostBenefitDetailPanel panel = new CostBenefitDetailPanel(weights);
            panel.showAsDialog(this);
        } else if (isCostMatix) {
            CostMatrixInfo costMatrixInfo = getPanelState().getCostState().getTuneCostMatrixInfo(key);
            CostMatrixDetailPanel panel = new CostMatrixDetailPanel(costMatrixInfo);
            panel.showAsDialog(this);
        }
    }//GEN-LAST:event_jCostMatrixBtnActionPerformed

    /**
     * Returns the same TuneState as getDialogState.
     */
    protected final TuneState getPanelState() {
        return (TuneState) super.getDialogState();
    }

    /**
     * Fills the tune summary for the stored key. For none, benefit and cost tuning only the method
     * label changes; the target, criteria, threshold and matrix are filled only for custom tuning.
     * The other values are left as they were, and enableControls hides them.
     */
    private void loadTuneMatrix() {
        String key = getDialogState().getShareState().getSelectTestResult();

        // The checks run in a fixed order, and the first matching kind decides the method label.
        if (getDialogState().isTuningNone(key)) {
            jTuneMethodValue.setText(TuneState.TUNE_OPTION_NONE);
        } else if (getDialogState().isTuningBenefit(key)) {
            jTuneMethodValue.setText(TuneState.TUNE_METHOD_BENEFIT);
        } else if (getDialogState().isTuningCost(key)) {
            jTuneMethodValue.setText(TuneState.TUNE_METHOD_COST);
        } else if (getDialogState().isTuningCustom(key)) {
            Object tuneType = null;
            // The custom data supplies the tuned target value, the tuning settings object and the
            // cost matrix derived from them.
            TuneState.TuningCustomData data = getDialogState().getTuningCustomData(key);

            String targetValue = data.getTargetValue();
            Vector modelTargetValues = getDialogState().getModelTargetValues();

            jTuneTargetValue.setText(targetValue);
            tuneType = data.getTuneType();

            CostMatrixType costMatrix = data.getCostMatrix();

            // The method and criteria depend on the runtime type of the settings. A settings
            // object of another type sets no method, criteria or threshold text here.
            if (tuneType instanceof TuningType.Custom.Settings.ROC) {
                TuningType.Custom.Settings.ROC roc = (TuningType.Custom.Settings.ROC) tuneType;

                jTuneMethodValue.setText(TuneState.TUNE_METHOD_ROC);
                ROCAccuracyType accuracyType = roc.getAccuracy();
                // A custom accuracy also shows its threshold type and the value formatted with
                // percentageFormat; any other accuracy shows only its name.
                if (accuracyType == ROCAccuracyType.CUSTOM_ACCURACY) {
                    TuningType.Custom.Settings.ROC.CustomThreshold threshold = roc.getCustomThreshold();
                    String thType = threshold.getType().value();

                    jTuneCriteriaValue.setText(accuracyType.value() + ", " + thType + ": " + percentageFormat.format(threshold.getValue()));
                } else {
                    jTuneCriteriaValue.setText(accuracyType.value());
                }

                // The threshold uses the same percentage format as the derived matrix cells.
                jTuneThresholdValue.setText(percentageFormat.format(roc.getThreshold()));

            } else if (tuneType instanceof TuningType.Custom.Settings.Lift) {
                // For Lift, the criteria read as the quantile number followed by the lift type in
                // brackets, e.g. Quantile: 3 (type).
                TuningType.Custom.Settings.Lift lift = (TuningType.Custom.Settings.Lift) tuneType;

                jTuneMethodValue.setText(TuneState.TUNE_METHOD_LIFT);
                String liftType = lift.getType().value();
                jTuneCriteriaValue.setText("Quantile: " + lift.getQuantile() + " (" + liftType + ")");

                jTuneThresholdValue.setText(percentageFormat.format(lift.getThreshold()));
            } else if (tuneType instanceof TuningType.Custom.Settings.Profit) {
                // For Profit, the population and ROI are formatted and followed by a literal
                // percent sign, and the profit value is shown in the threshold row.
                TuningType.Custom.Settings.Profit profit = (TuningType.Custom.Settings.Profit) tuneType;
                jTuneMethodValue.setText(TuneState.TUNE_METHOD_PROFIT);
                jTuneCriteriaValue.setText("Population: " + percentageFormat.format(profit.getPopulation())
                                + "%, ROI: " + percentageFormat.format(profit.getROI()) + "%");

                jTuneThresholdValue.setText(percentageFormat.format(profit.getProfit()));
            }

            String otherTargets = null;

            // For a binary target, the matrix's other label is the remaining class. For example,
            // with target values {0, 1} and tuned target 1, the comparison with the first element
            // 0 fails, so otherTargets becomes 0.
            if(modelTargetValues.size() == 2){ // Binary
                if(targetValue.compareTo(modelTargetValues.firstElement().toString()) == 0) {
                    // the selected target is the first element of the target values vector
                    otherTargets = modelTargetValues.lastElement().toString();
                }
                else {
                    otherTargets = modelTargetValues.firstElement().toString();
                }
            }
            else {
                // With more than two target values, every non-tuned class is folded into one
                // localised label.
                otherTargets = TestViewerLrb.get("OTHER_TARGETS") ;
            }

            BaseCostMatrixTable tuneMatrixTable = (BaseCostMatrixTable) jTuneMatrixTable;
            // The provider lays out the tuned target against otherTargets using the derived cost
            // matrix and the shared percentage format; wrapping it in a MatrixModel replaces the
            // placeholder table content.
            TuneState.TuneMatrixDataProvider provider = new TuneState.TuneMatrixDataProvider(targetValue, otherTargets, costMatrix, percentageFormat);
            TuneState.MatrixModel tunningMatrixModel = new TuneState.MatrixModel(provider);
            tuneMatrixTable.setModel(tunningMatrixModel);
        }
    }


    /**
     * Initialised at declaration rather than in initComponents, so it already exists when initRes
     * runs from the constructor.
     */
    private JMultiLineLabel _jDescription =  new JMultiLineLabel();

    /**
     * Loads the cost state in the background and then installs the loaded models on the event
     * thread. The raw SwingWorker's result is not used.
     */
    private class LoadUI extends SwingWorker {
        /**
         * Written in doInBackground and read in done. done runs only after doInBackground returns,
         * so done sees the final values.
         */
        Exception _ex = null;
        boolean _success = false;

        public LoadUI() {
        }

        @Override
        protected Object doInBackground() throws Exception {
            try {
                // Any exception is caught and kept rather than rethrown, so done() can report it
                // without calling get().
                getDialogState().getCostState().load();
                _success = true;
            } catch (Exception ex) {
                _ex = ex;
                _success = false;
            }
            // The returned cost state is not read by done(), which reaches the state through
            // getDialogState instead.
            return getDialogState().getCostState();

        }

        @Override
        protected void done() {
            super.done();

            try {

                // There are three outcomes: a clean load installs the models; a kept exception is
                // shown with its details; any other failure gets a plain error message.
                if(_success && _ex == null){
                    String key = getDialogState().getShareState().getSelectTestResult();

                    // The left editor is built from the info loaded into cost state, the same info
                    // Apply changes before it asks the table to redraw.
                    niceTableCosts.setModel(new CostMatrixModel(new CostMatrixDataProvider(getDialogState().getCostState().getCostMatrixInfo())));
                    // Auto-resize is off, so the matrix columns keep their widths and the table
                    // scrolls horizontally instead of squeezing.
                    niceTableCosts.setAutoResizeMode(niceTableCosts.AUTO_RESIZE_OFF);

                    dataMinerTablePanel.getTable().setFixedColumns(1, 175);
                    // set Model
                    dataMinerTablePanel.getTable().setModel(getDialogState().getCostState().getCostTuneTableModel());
                    dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
                    dataMinerTablePanel.getTable().setSorted(true);

                    TableColumnModel colModel = dataMinerTablePanel.getTable().getFullColumnModel();

                    TableCellRenderer dateCellRenderer = FormatTableCellRenderer.getDateRenderer();
                    ColorCellRenderer colorCellRenderer = new ColorCellRenderer(new ColorCellRenderer.ColorChooser() {
                        /**
                         * The test result name is passed in as the value.
                         * @param o Object
                         * @return the graph color of the test result
                         */
                        @Override
                        public Color getColorFor(Object o) {
                            String testResult = (String) o;
                            return getDialogState().getCostState().getParentTestViewerState().getTestResultGraphColor(testResult);
                        }
                    });

                    // Column 0 holds the test result name, which the colour renderer passes to
                    // getColorFor to paint that result's graph colour. Column 3 uses the date
                    // renderer.
                    colModel.getColumn(0).setCellRenderer(colorCellRenderer);
                    colModel.getColumn(3).setCellRenderer(dateCellRenderer);

                    // Preferred widths for columns 1 to 3; with column 0 fixed, these control how
                    // the remaining space starts out.
                    colModel.getColumn(1).setPreferredWidth(90);
                    colModel.getColumn(2).setPreferredWidth(150);
                    colModel.getColumn(3).setPreferredWidth(200);

                     // Restores the stored key's row in the same way as tabSelected; if no key is
                     // stored, the first row is selected when the table has any rows. Either
                     // selection fires the listener, which fills the summary.
                     if ( key != null) {
                         int index = 0;

                        for ( int i = 0; i < dataMinerTablePanel.getTable().getRowCount(); i++ ) {
                            if ( key.equals(getDialogState().getCostState().getCostTuneTableModel().getValueAt(i, 0)) ) {
                               index = dataMinerTablePanel.getTable().convertRowIndexToView(i);

                               break;
                             }
                        }
                         dataMinerTablePanel.getTable().setRowSelectionInterval(index, index);
                } else if (dataMinerTablePanel.getTable().getRowCount() > 0) {
                        dataMinerTablePanel.getTable().setRowSelectionInterval(0, 0);
                }

                    // Replaces the loading entry with the real target values, so the combo offers
                    // them only after a clean load.
                    jCmbBoxTarget.setModel(new DefaultComboBoxModel(getDialogState().getCostState().getTargetValues().toArray()));

                } else if(_ex != null) {
                    // A load exception is shown with its details over the IDE main window.
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"), TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"), null);

                } else {
                    // A failed load without a kept exception gets only a generic error message.
                    MessageDialog.error(Ide.getMainWindow(), TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"), TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"), null);
                }

                // Runs after each of the three outcomes, so the controls come out of the loading
                // state even when loading failed.
                enableControls(true);
            } catch(Exception ex) {
                // An exception thrown while installing models or renderers skips enableControls
                // and is reported in the same failure dialog.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"), TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"), null);
            }
        }
    }
}
