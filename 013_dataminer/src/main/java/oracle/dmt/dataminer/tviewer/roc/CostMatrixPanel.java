/*
 * Shows, for the ROC test result chosen in a shared ROCTabPanelState, a two-by-two performance
 * matrix plus the rates, accuracies and probability threshold of one ROC point, picked through an
 * accuracy-type combo box. The constructor builds the widgets, binds resource text, configures the
 * read-only number fields and listeners, then fills the combo and loads the first matrix. Later
 * reloads come from combo changes and from property-selection view events. Each load picks a point
 * index from the state's statistics, reads that ROCData entry and hands it to a read-only table
 * model through an inner data provider. The apply action turns the chosen point's threshold into a
 * binary cost matrix and writes it to the parent model over a database connection.
 */
package oracle.dmt.dataminer.tviewer.roc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.text.NumberTextField;
import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewListener;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.RowColumnValue;
import oracle.dmt.dataminer.core.model.generated.server.ODMRPkg_Activity;
import oracle.dmt.dataminer.core.model.generated.server.OdmrCostMatrix;
import oracle.dmt.dataminer.core.model.generated.server.OdmrCostMatrixDetail;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.Model;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.table.GenericTable;

/**
 * Panel listening to data miner view events; all data comes from the ROCTabPanelState given to the
 * constructor, which must be of that type or the cast there fails.
 */
public class CostMatrixPanel extends JPanel implements DataminerGUIPanel,
                                                       DataMinerViewListener {
  private static final Logger theLogger =
    Logger.getLogger(CostMatrixPanel.class.getName());

  /**
   * Becomes true only at the end of setupUIDetail, so it reads true once the constructor has
   * returned.
   */
  private boolean _loaded;

  private ROCTabPanelState _state;

  /**
   * Shared by two uses: it sets the fraction-digit count of the five number fields and formats the
   * text of every matrix cell.
   */
  private NumberFormat percentageFormat;

  /**
   * Key handed to optionalConfirm to identify the apply confirmation.
   */
  private static final String _confirmMsg = "ROC-ApplyCostMatrixToModel";

  private JButton jApplyCostMatrixBtn;
  private JLabel jAvgAccuracyLabel;
  private JTextField jAvgAccuracyText;
  private JComboBox<String> jComboAccuracyTypes;
  private JLabel jConfusionMatrixLabel;
  private JLabel jFalsePosRateLabel;
  private JTextField jFalsePosRateText;
  private JLabel jLabel1;
  private JLabel jOverallAccuracyLabel;
  private JTextField jOverallAccuracyText;
  private JScrollPane jScrollPane2;
  private JLabel jThresholdLabel;
  private JTextField jThresholdText;
  private JLabel jTruePosRateLabel;
  private JTextField jTruePosRateText;
  /**
   * Built as a BaseCostMatrixTable; loadConfusionMatrix casts back to that type to install each
   * new model.
   */
  private GenericTable niceTable2;

  /**
   * The order matters: widgets must exist before initRes and initUI touch them, and setupUIDetail
   * loads data only after listeners and field formats are in place.
   */
  public CostMatrixPanel(Object state) {
    this._state = (ROCTabPanelState)state;
    this.percentageFormat = Formats.ModelViewer.getPercentage();
    initComponents();
    initRes();
    initUI();
    setupUIDetail();
  }

  private void initComponents() {
    // JLabel 1
    this.jConfusionMatrixLabel = new JLabel();
    // JCombo 2
    this.jComboAccuracyTypes = new JComboBox();
    // JScrollPane 3
    this.jScrollPane2 = new JScrollPane();
    // JTable 4
    this.niceTable2 = new BaseCostMatrixTable();
    // JLabel 5
    this.jTruePosRateLabel = new JLabel();
    // JTruePosRate 6
    this.jTruePosRateText = new NumberTextField();
    // JLabel 7
    this.jFalsePosRateLabel = new JLabel();
    // JFalsePos Rate 8
    this.jFalsePosRateText = new NumberTextField();
    // JLabel 9
    this.jAvgAccuracyLabel = new JLabel();
    // JAvg Accuracy 10
    this.jAvgAccuracyText = new NumberTextField();
    // JLabel 11
    this.jOverallAccuracyLabel = new JLabel();
    // JOverall Accuracy 12
    this.jOverallAccuracyText = new NumberTextField();
    // JLabel 13
    this.jThresholdLabel = new JLabel();
    // JThreshold 14
    this.jThresholdText = new NumberTextField();
    // JApply Cost Matrix Button 15
    this.jApplyCostMatrixBtn = new JButton();
    // JLabel 16
    this.jLabel1 = new JLabel();

    this.jConfusionMatrixLabel.setText("Performance Matrix ");

    // Cells are display only, so row selection is switched off.
    this.niceTable2.setRowSelectionAllowed(false);
    this.jScrollPane2.setViewportView(this.niceTable2);

    this.jTruePosRateLabel.setText("True Positive Rate:");

    this.jFalsePosRateLabel.setText("False Positive Rate:");

    this.jAvgAccuracyLabel.setText("Average Accuracy:");

    this.jOverallAccuracyLabel.setText("Overall Accuracy:");

    this.jThresholdLabel.setText("Probability Threshold:");

    this.jApplyCostMatrixBtn.setText("Apply Derived Cost Matrix to Model");

    this.jLabel1.setText("Rows: Actual; Columns: Predicted");
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally the table, combo and heading stretch to the panel width, the five labels form
    // one column with their fields in a second column, and the apply button sits at the right
    // edge.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
      .createSequentialGroup().addContainerGap().addGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addGroup(layout
      .createSequentialGroup().addComponent(this.jConfusionMatrixLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(91, 91, 91))
      .addComponent(this.jComboAccuracyTypes, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addGroup(layout
      .createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jFalsePosRateLabel).addComponent(this.jAvgAccuracyLabel)
      .addComponent(this.jOverallAccuracyLabel).addComponent(this.jThresholdLabel).addComponent(this.jTruePosRateLabel))
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout
      .createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jThresholdText, GroupLayout.Alignment.LEADING)
      .addComponent(this.jOverallAccuracyText, GroupLayout.Alignment.LEADING).addComponent(this.jAvgAccuracyText, GroupLayout.Alignment.LEADING)
      .addComponent(this.jFalsePosRateText, GroupLayout.Alignment.LEADING).addComponent(this.jTruePosRateText))).addComponent(this.jApplyCostMatrixBtn, GroupLayout.Alignment.TRAILING)
      .addComponent(this.jLabel1)).addContainerGap()));

    // Vertically the table's scroll pane is fixed at 54 pixels, since both its minimum and maximum
    // are its preferred size; each label and field pair shares a baseline row, and the final gap
    // takes any extra height.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
      .createSequentialGroup().addContainerGap().addComponent(this.jConfusionMatrixLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jComboAccuracyTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jScrollPane2, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jLabel1)
      .addGap(14, 14, 14).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.jTruePosRateLabel).addComponent(this.jTruePosRateText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.jFalsePosRateLabel).addComponent(this.jFalsePosRateText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.jAvgAccuracyLabel).addComponent(this.jAvgAccuracyText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.jOverallAccuracyLabel).addComponent(this.jOverallAccuracyText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this.jThresholdLabel).addComponent(this.jThresholdText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this.jApplyCostMatrixBtn).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
  }

  /**
   * The apply button is hidden and disabled whatever flag is passed; only the combo and the five
   * fields follow the flag. initUI passes false and setupUIDetail later passes true, so the fields
   * end up enabled while the button stays hidden.
   */
  private void enableAllControls(boolean flag) {
    this.jApplyCostMatrixBtn.setVisible(false);
    this.jApplyCostMatrixBtn.setEnabled(false);

    this.jComboAccuracyTypes.setEnabled(flag);
    this.jTruePosRateText.setEnabled(flag);
    this.jFalsePosRateText.setEnabled(flag);
    this.jAvgAccuracyText.setEnabled(flag);
    this.jOverallAccuracyText.setEnabled(flag);
    this.jThresholdText.setEnabled(flag);
  }


  /**
   * Only PROPERTY_SELECTION_EVENT triggers a reload; any other action is ignored.
   */
  public void viewPropertySelectionChange(DataMinerViewEvent paramDataMinerViewEvent) {
    if ("PROPERTY_SELECTION_EVENT".equals(paramDataMinerViewEvent.getAction())) {
      loadConfusionMatrix();
    }
  }

    
  
  /**
   * Rebuilds the five fields and the matrix for the current test result and combo choice, then
   * always installs a fresh table model, even when nothing is selected.
   */
  private void loadConfusionMatrix() {
    String curSelectedROCTestResult = this._state.getSelectedTestResult();
    ROCData rocData = null;
    Object targetValue = null;
    Object dummyValue = null;

    // With no selected test result, rocData and dummyValue stay null, the provider swaps the null
    // names for empty strings, every cell shows null, and the five fields keep their previous
    // values.
    if (curSelectedROCTestResult != null) {
      // Needs a selected combo item; loadState installs the combo model before the first call.
      String selectedAccuracyType = (String)this.jComboAccuracyTypes.getSelectedItem();

      // Stays 0, the first ROC point, if the combo label matches none of the four resource
      // strings.
      int selectedIndex = 0;
      if (selectedAccuracyType.equals(TestViewerLrb.get("OVERALL_ACCURACY"))) {
        selectedIndex =
            this._state.getStatisticsData().get(curSelectedROCTestResult).getMaxOverallAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("AVG_ACCURACY"))) {
        selectedIndex = this._state.getStatisticsData().get(curSelectedROCTestResult).getMaxAvgAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("CUSTOM_ACCURACY"))) {
        selectedIndex = this._state.getStatisticsData().get(curSelectedROCTestResult).getCustomAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("CURRENT_ACCURACY"))) {
        selectedIndex = this._state.getStatisticsData().get(curSelectedROCTestResult).getModelAccuracyIdx();
      }

      // A negative index clears all five fields and leaves rocData null, so the matrix cells come
      // out empty as well.
      if (selectedIndex >= 0) {
        rocData =
            this._state.getROCData().get(curSelectedROCTestResult).get(selectedIndex);
        setNumber(this.jTruePosRateText, rocData.getTruePositivesFraction());
        setNumber(this.jFalsePosRateText, rocData.getFalsePositivesFraction());
        setNumber(this.jAvgAccuracyText, rocData.getAvgAccuracy());
        setNumber(this.jOverallAccuracyText, rocData.getAccuracy());
        setNumber(this.jThresholdText, rocData.getProb());
      } else {
        rocData = null;
        setNumber(this.jTruePosRateText, null);
        setNumber(this.jFalsePosRateText, null);
        setNumber(this.jAvgAccuracyText, null);
        setNumber(this.jOverallAccuracyText, null);
        setNumber(this.jThresholdText, null);
      }

      // The matrix pairs the selected target value with one other value from the state's list.
      targetValue = this._state.getSelectedTargetValue();

      List<String> targetValues = this._state.getTargetValues();

      // The other value is the last list entry when the selected value is first, else the first
      // entry; for ["0","1"] selecting "0" gives "1" and selecting "1" gives "0".
      if (targetValues.get(0).equals(targetValue)) {
        dummyValue = (String)targetValues.get(targetValues.size() - 1);
      } else
        dummyValue = (String)targetValues.get(0);
    }
    ((BaseCostMatrixTable)this.niceTable2).setModel(new PerformanceMatrixModel(new PerformanceMatrixDataProvider(this._state.getSelectedTargetValue(),
                                                                   (String)dummyValue, rocData)));
  }

  /**
   * The four labels are compared by text in loadConfusionMatrix and in the apply action, so each
   * must match one of the branches there; index 0, overall accuracy, is the starting choice.
   */
  private void loadState() {
    this.jComboAccuracyTypes.setModel(new DefaultComboBoxModel(new String[] { TestViewerLrb.get("OVERALL_ACCURACY"),
      TestViewerLrb.get("AVG_ACCURACY"), TestViewerLrb.get("CUSTOM_ACCURACY"),
      TestViewerLrb.get("CURRENT_ACCURACY") }));

    this.jComboAccuracyTypes.setSelectedIndex(0);

    loadConfusionMatrix();
  }

  private void setupUIDetail() {
    loadState();
    // Controls are enabled only after the combo and matrix have been loaded.
    enableAllControls(true);
    setLoaded(true);
  }

  public boolean isLoaded() {
    return this._loaded;
  }

  private void setLoaded(boolean loaded) {
    this._loaded = loaded;
  }

  /**
   * Makes the five fields read-only doubles in the default locale, with the percentage format's
   * digit count, disables the controls until setupUIDetail, and attaches both listeners.
   */
  public void initUI() {
    setEditable(this.jTruePosRateText, false);
    setDataType(this.jTruePosRateText, Double.class);
    setDecimal(this.jTruePosRateText, this.percentageFormat.getMaximumFractionDigits());
    setLocale(this.jTruePosRateText, Locale.getDefault());

    setEditable(this.jFalsePosRateText, false);
    setDataType(this.jFalsePosRateText, Double.class);
    setDecimal(this.jFalsePosRateText, this.percentageFormat.getMaximumFractionDigits());
    setLocale(this.jFalsePosRateText, Locale.getDefault());

    setEditable(this.jAvgAccuracyText, false);
    setDataType(this.jAvgAccuracyText, Double.class);
    setDecimal(this.jAvgAccuracyText, this.percentageFormat.getMaximumFractionDigits());
    setLocale(this.jAvgAccuracyText, Locale.getDefault());

    setEditable(this.jOverallAccuracyText, false);
    setDataType(this.jOverallAccuracyText, Double.class);
    setDecimal(this.jOverallAccuracyText, this.percentageFormat.getMaximumFractionDigits());
    setLocale(this.jOverallAccuracyText, Locale.getDefault());

    setEditable(this.jThresholdText, false);
    setDataType(this.jThresholdText, Double.class);
    setDecimal(this.jThresholdText, this.percentageFormat.getMaximumFractionDigits());
    setLocale(this.jThresholdText, Locale.getDefault());

    enableAllControls(false);

    this.jComboAccuracyTypes.addActionListener(new AccuracyTypesComboActionListener());
    this.jApplyCostMatrixBtn.addActionListener(new ApplyCostMatrixButtonActionListener());
  }

  /**
   * The four helpers below serve the five number fields; those that cast need a NumberTextField,
   * which every field passed here is.
   */
  private void setNumber(JTextField field, Number number) {
    ((NumberTextField)field).setNumber(number);
  }
  
  private void setDecimal(JTextField field, int fractionDigits) {
    ((NumberTextField)field).setDecimal(true, fractionDigits);
  }
  
  private void setEditable(JTextField field, boolean editable) {
    field.setEditable(editable);
  }
  
  private void setDataType(JTextField field, Class dataType) {
    ((NumberTextField)field).setDataType(dataType);
  }

  private void setLocale(JTextField field, Locale locale) {
    field.setLocale(locale);
  }

  
  /**
   * Binds each label to its control and sets accessible names and descriptions from TestViewerLrb
   * keys; it needs initComponents to have run first.
   */
  public void initRes() {
    ResourceUtils.resLabel(this.jConfusionMatrixLabel, this.jComboAccuracyTypes,
                           TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE"));
    this.jConfusionMatrixLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE"));

    this.jConfusionMatrixLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE_ADA"));

    ResourceUtils.resLabel(this.jTruePosRateLabel, this.jTruePosRateText,
                           TestViewerLrb.get("TRUE_POSITIVE_RATE_VALUE"));
    this.jTruePosRateLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("TRUE_POSITIVE_RATE_VALUE"));

    this.jTruePosRateLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("TRUE_POSITIVE_RATE_VALUE_ADA"));

    ResourceUtils.resLabel(this.jFalsePosRateLabel, this.jFalsePosRateText,
                           TestViewerLrb.get("FALSE_POSITIVE_RATE_VALUE"));
    this.jFalsePosRateLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("FALSE_POSITIVE_RATE_VALUE"));

    this.jFalsePosRateLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("FALSE_POSITIVE_RATE_VALUE_ADA"));

    ResourceUtils.resLabel(this.jAvgAccuracyLabel, this.jAvgAccuracyText, TestViewerLrb.get("AVG_ACCURACY_VALUE"));
    this.jAvgAccuracyLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("AVG_ACCURACY_VALUE"));

    this.jAvgAccuracyLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("AVG_ACCURACY_VALUE_ADA"));

    ResourceUtils.resLabel(this.jOverallAccuracyLabel, this.jOverallAccuracyText,
                           TestViewerLrb.get("OVERALL_ACCURACY_VALUE"));
    this.jOverallAccuracyLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("OVERALL_ACCURACY_VALUE"));

    this.jOverallAccuracyLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("OVERALL_ACCURACY_VALUE_ADA"));

    ResourceUtils.resLabel(this.jThresholdLabel, this.jThresholdText, TestViewerLrb.get("PROB_THRESHOLD_VALUE"));
    this.jThresholdLabel.getAccessibleContext().setAccessibleName(TestViewerLrb.get("PROB_THRESHOLD_VALUE"));

    this.jThresholdLabel.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("PROB_THRESHOLD_VALUE_ADA"));

    ResourceUtils.resButton(this.jApplyCostMatrixBtn, TestViewerLrb.get("APPLY_COST_MATRIX_BTN"));
    this.jApplyCostMatrixBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("APPLY_COST_MATRIX_BTN"));

    this.jApplyCostMatrixBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("APPLY_COST_MATRIX_BTN_ADA"));

  }

  /**
   * Ready and busy events need no action in this panel.
   */
  public void viewReady(DataMinerViewEvent paramDataMinerViewEvent) {
  }

  public void viewBusy(DataMinerViewEvent paramDataMinerViewEvent) {
  }
  
  /**
   * Supplies the two target names and the four counts of one ROCData point to the table; being an
   * inner class, it formats cells with the panel's percentageFormat.
   */
  private class PerformanceMatrixDataProvider
    implements BaseCostMatrixDataProvider
  {
    private String positiveTarget;
    private String otherTarget;
    private ROCData data;
    
    private PerformanceMatrixDataProvider(String positiveTarget, String otherTarget,
                                          ROCData data)
    {
      // Null names become empty strings, so getTargetValues never returns null entries.
      this.positiveTarget = (positiveTarget == null ? "" : positiveTarget);
      this.otherTarget = (otherTarget == null ? "" : otherTarget);
      this.data = data;
    }

    public Object[] getTargetValues() {
      return new Object[] { this.positiveTarget, this.otherTarget };
    }

    /**
     * Row 0 is the selected target and row 1 the other value; column 0 is predicted selected and
     * column 1 predicted other, giving true positives, false negatives, false positives and true
     * negatives in reading order.
     */
    public Object getValueAt(int row, int column) {
      Object value = null;

      // With no ROC point, each cell is null rather than a formatted number.
      if (this.data == null)
        return null;
      if ((row == 0) && (column == 0)) {
        value = percentageFormat.format(this.data.getTruePositives());
      } else if ((row == 0) && (column == 1)) {
        value = percentageFormat.format(this.data.getFalseNegatives());
      } else if ((row == 1) && (column == 0)) {
        value = percentageFormat.format(this.data.getFalsePositives());
      } else if ((row == 1) && (column == 1)) {
        value = percentageFormat.format(this.data.getTrueNegatives());
      } else {
        // Any cell outside the two-by-two grid gets the literal text "Undefined".
        value = "Undefined";
      }
      return value;
    }

    /**
     * Edits are discarded; the matrix only displays data.
     */
    public void setValueAt(Object value, int row, int column) {
    }
  }

  /**
   * Each combo choice reloads the fields and matrix for the new accuracy type.
   */
  private class AccuracyTypesComboActionListener implements ActionListener {
    private AccuracyTypesComboActionListener() {
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
      CostMatrixPanel.this.loadConfusionMatrix();
    }
  }

  /**
   * Confirms with the user, builds a two-by-two cost matrix from the selected point's probability
   * threshold and writes it to the model behind the selected test result.
   */
  private class ApplyCostMatrixButtonActionListener implements ActionListener {
    private ApplyCostMatrixButtonActionListener() {
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
      // If the user does not confirm, nothing is stored or written.
      if (!MessageDialog.optionalConfirm(CostMatrixPanel.this._confirmMsg, Ide.getMainWindow(),
                                      TestViewerLrb.get("APPLY_COST_MATRIX_CONFIRMATION"),
                                      TestViewerLrb.get("APPLY_COST_MATRIX_BTN"), "")) {
        return;
      }

      String selectedAccuracyType =
        (String)CostMatrixPanel.this.jComboAccuracyTypes.getSelectedItem();
      // Holds the selected test result key here; it is reused for the target class value further
      // down.
      String targetValue =
          CostMatrixPanel.this._state.getSelectedTestResult();

      // Picks the ROC point the same way loadConfusionMatrix does, defaulting to index 0 when no
      // label matches.
      int selectedIndex = 0;
      if (selectedAccuracyType.equals(TestViewerLrb.get("OVERALL_ACCURACY"))) {
        selectedIndex =
            CostMatrixPanel.this._state.getStatisticsData().get(targetValue).getMaxOverallAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("AVG_ACCURACY"))) {
        selectedIndex =
            CostMatrixPanel.this._state.getStatisticsData().get(targetValue).getMaxAvgAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("CUSTOM_ACCURACY"))) {
        selectedIndex =
            CostMatrixPanel.this._state.getStatisticsData().get(targetValue).getCustomAccuracyIdx();
      } else if (selectedAccuracyType.equals(TestViewerLrb.get("CURRENT_ACCURACY"))) {
        selectedIndex =
            CostMatrixPanel.this._state.getStatisticsData().get(targetValue).getModelAccuracyIdx();
      }

      ROCData rocData =
          CostMatrixPanel.this._state.getROCData().get(targetValue).get(selectedIndex);
      double threshold = rocData.getProb();

      // The state keeps the unadjusted threshold; only the cost computation below uses the lowered
      // value.
      CostMatrixPanel.this._state.setCustomThresholdValue(threshold);

      // Lower the threshold slightly, unless that would make it negative,
      // and derive the false positive cost from it
      double tmpProb = 9.999999974752427E-007D;
      if (threshold - tmpProb >= 0.0D) {
        threshold -= tmpProb;
      }
      // The cost ratio is (1 - t) / t for the lowered threshold t; for a point with probability
      // 0.25, t is 0.249999 and the cost is 0.750001 / 0.249999, about 3.00001, and for 0.5 it is
      // about 1.000004.
      double costFalsePositve = (1.0D - threshold) / threshold;
      double costFalseNegative = 1.0D;
      Object otherTargetValue = null;

      // From here on targetValue is the selected class value, not the test result key.
      targetValue = CostMatrixPanel.this._state.getSelectedTargetValue();

      List<String> targetValues =
          CostMatrixPanel.this._state.getTargetValues();

      // Same first-or-last choice of the other class value as in loadConfusionMatrix.
      if (targetValues.get(0).equals(targetValue)) {
        otherTargetValue = (String)targetValues.get(targetValues.size() - 1);
      } else
        otherTargetValue = (String)targetValues.get(0);
      // The diagonal cells cost zero; the cell with the other value first and the selected value
      // second costs 1, and the reverse cell costs the derived ratio.
      List<RowColumnValue> rocCB = new ArrayList();
      rocCB.add(new RowColumnValue(targetValue, targetValue, new BigDecimal(0.0D)));
      rocCB.add(new RowColumnValue((String)otherTargetValue, targetValue, new BigDecimal(costFalseNegative)));
      rocCB.add(new RowColumnValue(targetValue, (String)otherTargetValue, new BigDecimal(costFalsePositve)));
      rocCB.add(new RowColumnValue((String)otherTargetValue, (String)otherTargetValue, new BigDecimal(0.0D)));
      // Model.getROCCostBenefit turns the four cells into the CostMatrixInfo whose row and column
      // sizes drive the loop below.
      CostMatrixInfo costMatrix = Model.getROCCostBenefit(rocCB);
      ODMRPkg_Activity activity = null;
      int arrayCount = 0;
      SQLHelper sqlHelper = new SQLHelper();
      try {
        // The connection comes from the state's context and is stored on sqlHelper so the finally
        // block can close it.
        sqlHelper.conn = ConnectionFolder.getConnection(CostMatrixPanel.this._state.getContext());
        activity = new ODMRPkg_Activity(sqlHelper.conn);

        // One slot per cell, rows times columns.
        OdmrCostMatrixDetail[] details = new OdmrCostMatrixDetail[costMatrix.getRowCount()*costMatrix.geColumnCount()];

        for (int r = 0; r < costMatrix.getRowCount(); r++) {
          for (int c = 0; c < costMatrix.geColumnCount(); c++)
          {
            RowColumnValue item = costMatrix.getRowColumnValue(r, c);
            // String-keyed cells fill the string name slots and BigDecimal-keyed cells the numeric
            // ones; a cell of any other type is skipped without advancing arrayCount, which leaves
            // a null at the array's end.
            if ((item._row instanceof String)) {
              details[(arrayCount++)] = 
                new OdmrCostMatrixDetail((String)item._row, null, (String)item._col, null, item._value);
            }
            else if ((item._row instanceof BigDecimal)) {
              details[(arrayCount++)] = 
                new OdmrCostMatrixDetail(null, (BigDecimal)item._row, null, (BigDecimal)item._col, 
                                         item._value);
            }           
          }
        }
        
        OdmrCostMatrix matrix = new OdmrCostMatrix(details);

        // The matrix is written against the parent id of the selected test result object.
        activity.setModelCostBenefit2(CostMatrixPanel.this._state.getSelectedTestResultObj().getParentId(),
                                                   matrix);
      } catch (SQLException ex) {
        // A SQL failure is only logged at SEVERE level; the user sees no message and the stored
        // custom threshold stays set.
        CostMatrixPanel.theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        return;
      } finally {
        // Runs on success and on failure, so sqlHelper is closed either way.
        sqlHelper.close();
      }
    }
  }
  
  /**
   * Static table model over the provider; its no-op setValueAt, like the provider's, keeps the
   * matrix read-only.
   */
  private static class PerformanceMatrixModel
    extends BaseCostMatrixTableModel
  {
    public PerformanceMatrixModel(PerformanceMatrixDataProvider dataProvider)
    {
      super(dataProvider);
    }
    
    public void setValueAt(Object value, int row, int column) {}
  }
}
