/*
 * Builds and drives the ROC tab of a tuning dialog. The tab shows an ROC graph for one chosen
 * target value, a summary table with one row per test result, a performance matrix for a chosen
 * accuracy criterion, and the tuning recorded for the selected result. All data lives in the
 * TuneState returned by getPanelState; the LoadUI worker loads or refreshes its ROC state off the
 * event thread and, in done, installs the graph, summary table, target list and matrices.
 * Selecting a summary row stores the result name in the share state, and the matrix, tuning and
 * detail actions read that name back. The loading flag blocks target-combo events until a load
 * finishes, and the Tune and Clear buttons write or remove tuning in the TuneState before
 * redisplaying it.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPanel2;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.repository.ClassTestResult;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.roc.ROCData;
import oracle.dmt.dataminer.tviewer.roc.ROCDetailPanel;
import oracle.dmt.dataminer.tviewer.roc.ThresholdPanel;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCAccuracyType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCCustomThresholdType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Swing panel that also acts as a GraphDataDisplay, so the graph panel built in initGraph can call
 * showData back on it. Its widgets exist only when the constructor found ROC results; otherwise
 * every widget field stays null.
 */
public class ROCTabPanel extends AbstractPropertiesDialogPanel
  implements GraphDataDisplay
{
  /**
   * Built once in initGraph with an empty data model; LoadUI.done feeds it the ROC graph model and
   * swaps it in for the "Loading..." text.
   */
  private GraphPanel2       _graphPanel;
  /**
   * True while a LoadUI run is pending; set in initUI and jTargetCombActionPerformed, cleared in
   * the finally block of LoadUI.done. While it is true, target-combo events are ignored, so
   * filling or reselecting the combo inside done does not start another load.
   */
  private boolean           loading             = true;

  /**
   * Shared formatter for every percentage cell and tuning value on this panel; passed into both
   * matrix data providers.
   */
  private NumberFormat      percentageFormat    =
    Formats.ModelViewer.getPercentage();
  /**
   * Summary table of ROC results; the MODEL column of its model holds the test result name that
   * serves as key into the ROC and tuning state.
   */
  private DataMinerTablePanel dataMinerTablePanel;
  private JButton jClearButton;
  private JComboBox<String> jComboAccurayTypes;
  private JButton jCostMatrixBtn;
  private JPanel jCostMatrixPanel;
  private JButton jCustomROCButton;
  private JLabel jLabel1;
  private JLabel jLabel7;
  private JLabel jMatrixLbl;
  private JLabel jMatrixLbl1;
  /**
   * Performance matrix for the criterion picked in jComboAccurayTypes; loadConfusionMatrix
   * replaces its model each time it runs.
   */
  private GenericTable jMatrixTable;
  private JPanel jROCPanel;
  private JPanel jRocControls;
  private JPanel jRocGraphPanel;
  private JScrollPane jScrollPane;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JSplitPane jSplitPane1;
  private JSplitPane jSplitPane2;
  private JComboBox<String> jTargetComb;
  private JLabel jTargetLbl;
  private JButton jTuneBtn;
  private JLabel jTuneCriteriaLabel;
  private JLabel jTuneCriteriaValue;
  /**
   * Derived cost matrix of a custom tuning; loadTuneMatrix replaces its model, and enableControls
   * shows it only for custom tuning.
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
   * Created in installROCSummaryActions rather than initComponents, and enabled only while a
   * summary row is selected; it opens the ROC detail dialog.
   */
  private JButton jDetailBtn;
  /**
   * Builds the UI only when at least one test result of the compare node has ROC output under the
   * current partitioning setting; otherwise no widgets are created and the panel stays empty.
   */
  public ROCTabPanel(TraversableContext context)
  {
    super(context);
    boolean success = false;
    List testResults = getPanelState().getTestCompareNode().getTestResults();
    boolean enabledPartitioning = getPanelState().getProfitState().getParentTestViewerState().isEnabledPartitioning();
    for(Object testResult1:testResults)
    {
      TestResult testResult = (TestResult)testResult1;
      // Each entry is cast to ClassTestResult, so the list must hold only class test results; the
      // loop stops at the first result that has ROC output.
      boolean exists = ((ClassTestResult)testResult).rocResultExists(enabledPartitioning);
      if(exists)
      {
        success = true;
        break;
      }
    }
    if(success)
    {
    // Order matters: initComponents creates the widgets that initGraph, initRes and initUI use,
    // and initUI starts the background load last.
    initComponents();
    initGraph();
    initRes();
    initUI();
    }
  }

  /**
   * Creates the graph up front with an all-null data model and puts a placeholder text in the
   * graph area; the real model arrives in LoadUI.done.
   */
  private void initGraph()
  {
    _graphPanel =
        new GraphPanel2(this, new DefaultGraphDataModel(null, null, null, null, null));
      jRocGraphPanel.add(new JTextArea("Loading..."), BorderLayout.CENTER);
      jRocGraphPanel.updateUI();
  }

  /**
   * Applies localized texts, mnemonics, accessible names and accessible descriptions to the labels
   * and buttons. resLabel binds each label to the component it names, and accessible names go
   * through stripMnemonic so the mnemonic marker is not part of the spoken name.
   */
  public void initRes()
  {
    ResourceUtils.resLabel(jTargetLbl, jTargetComb,
                           TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext()
              .setAccessibleName(TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext()
              .setAccessibleDescription(TestViewerLrb.get("TARGET_VALUE_ADA"));
    ResourceUtils.resButton(jCustomROCButton,
                            TestViewerLrb.get("ROC_CUSTOM_BTN"));
    jCustomROCButton.getAccessibleContext()
                    .setAccessibleName(TestViewerLrb.get("ROC_CUSTOM_BTN"));
    jCustomROCButton.getAccessibleContext()
                    .setAccessibleDescription(TestViewerLrb.get("ROC_CUSTOM_BTN_ADA"));
    
    ResourceUtils.resLabel(jMatrixLbl, jMatrixTable,
                           DialogsLrb.get("TUNE_COMMON_PERFORMANCE_MATRIX"));
    jMatrixLbl.getAccessibleContext()
              .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_PERFORMANCE_MATRIX")));
    jMatrixLbl.getAccessibleContext()
              .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_PERFORMANCE_MATRIX_ADA"));
    jLabel1.setText(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_PERF_MATRIX_HINT")));
    jLabel1.getAccessibleContext()
           .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_PERF_MATRIX_HINT")));
    ResourceUtils.resButton(jTuneBtn, DialogsLrb.get("TUNE_COMMON_TUNE"));
    jTuneBtn.getAccessibleContext()
            .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE")));
    jTuneBtn.getAccessibleContext()
            .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_TUNE_ADA"));
    jTuneSettingsLabel.setText(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE_SETTINGS")));
    jTuneSettingsLabel.getAccessibleContext()
                      .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TUNE_SETTINGS")));
    ResourceUtils.resButton(jClearButton, DialogsLrb.get("TUNE_COMMON_CLEAR"));
    jClearButton.getAccessibleContext()
                .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_CLEAR")));
    jClearButton.getAccessibleContext()
                .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_CLEAR_ADA"));
    ResourceUtils.resLabel(jTuneMethodLabel, jTuneMethodValue,
                           DialogsLrb.get("TUNE_COMMON_METHOD"));
    jTuneMethodLabel.getAccessibleContext()
                    .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_METHOD")));
    jTuneMethodLabel.getAccessibleContext()
                    .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_METHOD_ADA"));
    ResourceUtils.resLabel(jTuneTargetLabel, jTuneTargetValue,
                           DialogsLrb.get("TUNE_COMMON_TARGET"));
    jTuneTargetLabel.getAccessibleContext()
                    .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_TARGET")));
    jTuneTargetLabel.getAccessibleContext()
                    .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_TARGET_ADA"));
    ResourceUtils.resLabel(jTuneCriteriaLabel, jTuneCriteriaValue,
                           DialogsLrb.get("TUNE_COMMON_CRITERIA"));
    jTuneCriteriaLabel.getAccessibleContext()
                      .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_CRITERIA")));
    jTuneCriteriaLabel.getAccessibleContext()
                      .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_CRITERIA_ADA"));
    ResourceUtils.resLabel(jTuneThresholdLabel, jTuneThresholdValue,
                           DialogsLrb.get("TUNE_COMMON_THRESHOLD"));
    jTuneThresholdLabel.getAccessibleContext()
                       .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_THRESHOLD")));
    jTuneThresholdLabel.getAccessibleContext()
                       .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_THRESHOLD_ADA"));
    ResourceUtils.resLabel(jMatrixLbl1, jTuneMatrixTable,
                           DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX"));
    jMatrixLbl1.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX")));
    jMatrixLbl1.getAccessibleContext()
               .setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX")));
    jMatrixLbl1.getAccessibleContext()
               .setAccessibleDescription(DialogsLrb.get("TUNE_COMMON_DERIVED_COST_MATRIX_ADA"));
  }

  public void initUI()
  {
    // Set before the worker starts so that no combo event can trigger a second load while the
    // first is running.
    loading = true;
    dataMinerTablePanel.setTitle(TestViewerLrb.get("ROC_RESULT_SUMMARY_TABLE"));
    // Must run before initializeControls, because its call to enableControls touches jDetailBtn,
    // which is created here.
    installROCSummaryActions();
    jTuneMethodValue.setText(TuneState.TUNE_OPTION_NONE);
    initializeControls();
    // Starts the first full load, not a reload, in the background; the table, combos and matrices
    // are filled when it finishes.
    new LoadUI().execute();
  }

  /**
   * Removes the table panel's search field and puts a single detail button on its control bar,
   * which opens the ROC detail dialog for the selected row.
   */
  private void installROCSummaryActions()
  {
    this.dataMinerTablePanel.removeSearchField();    
    jDetailBtn = new JButton(OracleIcons.getIcon("lov.png"));
    jDetailBtn.setDisabledIcon(OracleIcons.getIcon("lov.png"));
    jDetailBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          jDetailBtnActionPerformed();
        }
      });
    dataMinerTablePanel.addControlBarComponents(jDetailBtn);
  }

  /**
   * Enables or disables the controls as a group and shows only the tuning widgets that apply. in
   * is the general switch; row-dependent controls also need a selected summary row, and the tuning
   * kind of the selected result decides what is visible. Example: a row tuned by cost with in true
   * gives enabled Clear and Tune, a visible derived-matrix label and View button, and hidden
   * target, criteria, threshold and matrix table.
   */
  private void enableControls(boolean in)
  {
    boolean isTuningCustom = false;
    boolean isTuningCost = false;
    boolean isTuningBenefit = false;
    boolean enabled = dataMinerTablePanel.getTable().getSelectedRowCount() > 0;
    jTargetComb.setEnabled(in);
    jCustomROCButton.setEnabled(in);
    jDetailBtn.setEnabled(in && enabled);
    // Tuning flags are read only when a row is selected; with no selection they stay false, which
    // hides every tuning detail.
    if(enabled)
    {
      String testResName =
        getPanelState().getShareState().getSelectTestResult();
      isTuningCustom = getPanelState().isTuningCustom(testResName);
      isTuningBenefit = getPanelState().isTuningBenefit(testResName);
      isTuningCost = getPanelState().isTuningCost(testResName);
    }

    // Clear is offered only when the selected result already has some tuning to remove.
    jClearButton.setEnabled(in && enabled &&
                            (isTuningCustom || isTuningCost||isTuningBenefit));
    jTuneBtn.setEnabled(in && enabled);
    // Target, criteria, threshold and the derived matrix table are filled only by the custom
    // branch of loadTuneMatrix, so they are shown only for custom tuning.
    jTuneTargetLabel.setVisible(in && isTuningCustom);
    jTuneTargetValue.setVisible(in && isTuningCustom);
    jTuneThresholdLabel.setVisible(in && isTuningCustom);
    jTuneThresholdValue.setVisible(in && isTuningCustom);
    jTuneCriteriaLabel.setVisible(in && isTuningCustom);
    jTuneCriteriaValue.setVisible(in && isTuningCustom);
    jMatrixLbl1.setVisible(in && (isTuningCustom||isTuningCost||isTuningBenefit));
    // Cost and benefit tunings are viewed through the dialog behind this button rather than
    // inline.
    jCostMatrixBtn.setVisible(in && (isTuningCost||isTuningBenefit));
    jScrollPane2.setVisible(in && isTuningCustom);
    jTuneMatrixTable.setVisible(in && isTuningCustom);
    jLabel7.setVisible(in && isTuningCustom);
  }

  /**
   * Sets the summary table to single selection, shows a loading entry in the target combo, and
   * wires the combo and row-selection listeners before disabling everything until the load
   * completes.
   */
  private void initializeControls()
  {
    dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Placeholder model; LoadUI.done replaces it with the real target values on the first load.
    jTargetComb.setModel(new DefaultComboBoxModel<String>(new String []
                                                          { CommonLrb.get("LOADING") }));
    jTargetComb.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ev)
        {
          jTargetCombActionPerformed(ev);
        }
      });

    // Row selection drives the matrices and the enabled state; see jROCSummaryTableValueChanged.
    dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent ev)
      {
        jROCSummaryTableValueChanged(ev);
      }
    });


    // Everything starts disabled; LoadUI.done reenables the controls when the load ends.
    enableControls(false);
  }

  /**
   * Opens the ROC detail dialog for the first selected row. The selected view row is mapped to a
   * model row, the MODEL column gives the test result name, and that name looks up the result's
   * ROC data list. A row must be selected, and the detail button is enabled only then.
   */
  private void jDetailBtnActionPerformed()
  {
    // Get the ROC data item.
    int[] rows =
      dataMinerTablePanel.getTable().getSelectedRowsInModel();
    String value =
      (String)getPanelState().getRocState().getRocTableModel().getValueAt(rows[0],
                                                                  getPanelState().getRocState().getMODEL());
    new ROCDetailPanel(getPanelState().getContext(),value,
                       getPanelState().getRocState().getROCData().get(value)).showAsDialog(this);
  }

  /**
   * Handles a settled selection change in the summary table. The selected result name is written
   * to the share state first, because loadConfusionMatrix, loadTuneMatrix and enableControls all
   * read it from there. An empty selection leaves the previous name and the controls unchanged.
   */
  private void jROCSummaryTableValueChanged(ListSelectionEvent event)
  {
    // Find out which indexes are selected.
    if(event.getValueIsAdjusting())
      return;

    ListSelectionModel lsm = (ListSelectionModel)event.getSource();
    if(!lsm.isSelectionEmpty())
    {
      int[] rows =
        dataMinerTablePanel.getTable().getSelectedRowsInModel();
      String value =
        (String)getPanelState().getRocState().getRocTableModel().getValueAt(rows[0],
                                                                    getPanelState().getRocState().getMODEL());
      getPanelState().getShareState().setSelectTestResult(value);

      loadConfusionMatrix();
      loadTuneMatrix();
      enableControls(true);
    }
  }

  /**
   * Dialog state of this panel cast to TuneState; all ROC, tuning and selection data is read and
   * written through it.
   */
  protected final TuneState getPanelState()
  {
    return (TuneState)super.getDialogState();
  }

  /**
   * Called when this tab is selected.
   */
  public void tabSelected()
  {
    // Nothing to restore until the ROC results are loaded.
    if(getPanelState().getRocState().getRocTableModel() == null) 
      return;
    // Restores the row of the result chosen earlier, which the share state keeps across tabs.
    String value =
      getPanelState().getShareState().getSelectTestResult();
    if(value != null)
    {
      // If the stored name is not found in the table, row 0 is selected instead.
      int selectRow = 0;
      for(int i = 0;i < dataMinerTablePanel.getTable().getRowCount();i++)
      {
        if(value.equals((String)getPanelState().getRocState().getRocTableModel().getValueAt(i,
                                                                                   getPanelState().getRocState().getMODEL())))
        {
          selectRow = i;
          break;
        }
      }
      dataMinerTablePanel.getTable().setRowSelectionInterval(selectRow,selectRow);
    }
    // Called directly because reselecting a row that is already selected fires no selection event,
    // so the listener would not refresh the tuning display.
    loadTuneMatrix();
    enableControls(true);
  }

  /**
   * Input validation; this panel has nothing to validate.
   */
  public void processInput()
  {
  }


  /** This method is called from within the constructor to
 * initialize the form.
 */
    private void initComponents() {
        // Layout: jSplitPane1 splits vertically; its top is a horizontal split with the ROC graph
        // and target controls on the left and a scrollable performance and tuning panel on the
        // right, and its bottom is the summary table panel. initRes overwrites the label texts set
        // here, and loadTuneMatrix overwrites the tuning values.
        jSplitPane1 = new JSplitPane();
        jSplitPane2 = new JSplitPane();
        jROCPanel = new JPanel();
        jRocControls = new JPanel();
        jTargetLbl = new JLabel();
        jTargetComb = new JComboBox<String>();
        jCustomROCButton = new JButton();
        jRocGraphPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jCostMatrixPanel = new JPanel();
        jMatrixLbl = new JLabel();
        jComboAccurayTypes = new JComboBox<String>();
        jScrollPane = new JScrollPane();
        jMatrixTable = new BaseCostMatrixTable();
        jLabel1 = new JLabel();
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
        jCostMatrixBtn = new JButton();
        jScrollPane2 = new JScrollPane();
        jTuneMatrixTable = new BaseCostMatrixTable();
        jLabel7 = new JLabel();
        dataMinerTablePanel = new DataMinerTablePanel();

        // The whole tab has a fixed minimum and preferred size in pixels, and the split dividers
        // start 360 pixels from the top and 450 from the left.
        setMinimumSize(new Dimension(750, 490));
        setPreferredSize(new Dimension(750, 490));
        jSplitPane1.setDividerLocation(360);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setAutoscrolls(true);
        jSplitPane1.setMinimumSize(new Dimension(0, 0));
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane1.setPreferredSize(new Dimension(0, 0));
        jSplitPane2.setDividerLocation(450);
        jSplitPane2.setAutoscrolls(true);
        jSplitPane2.setName("jSplitPane2"); // NOI18N
        jSplitPane2.setOneTouchExpandable(true);
        jROCPanel.setAutoscrolls(true);
        jROCPanel.setName("jROCPanel"); // NOI18N
        jROCPanel.setPreferredSize(new Dimension(300, 300));
        jRocControls.setName("jRocControls"); // NOI18N
        jTargetLbl.setHorizontalAlignment(SwingConstants.LEFT);
        jTargetLbl.setText("Target Value:");
        jTargetLbl.setName("jTargetLbl"); // NOI18N
        jTargetComb.setName("jTargetComb"); // NOI18N
        // Target changes go to jTargetCombActionPerformed, which ignores every event while loading
        // is true.
        jTargetComb.addActionListener(new ActionListener()
                                      {
                                          public void actionPerformed(ActionEvent evt)
                                          {
                                              jTargetCombActionPerformed(evt);
                                          }
                                      });
        jCustomROCButton.setHorizontalAlignment(SwingConstants.RIGHT);
        jCustomROCButton.setName("jCustomROCButton"); // NOI18N
        jCustomROCButton.addActionListener(new ActionListener()
                                           {
                                               public void actionPerformed(ActionEvent evt)
                                               {
                                                   jCustomROCActionPerformed(evt);
                                               }
                                           });
        GroupLayout jRocControlsLayout = new GroupLayout(jRocControls);
        jRocControls.setLayout(jRocControlsLayout);
        jRocControlsLayout.setHorizontalGroup(jRocControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jRocControlsLayout.createSequentialGroup().addContainerGap().addComponent(jTargetLbl).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTargetComb, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE).addComponent(jCustomROCButton).addContainerGap()));
        jRocControlsLayout.setVerticalGroup(jRocControlsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jRocControlsLayout.createSequentialGroup().addGap(6, 6, 6).addGroup(jRocControlsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTargetLbl).addComponent(jCustomROCButton).addComponent(jTargetComb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
        jRocGraphPanel.setName("jRocGraphPanel"); // NOI18N
        // BorderLayout lets the placeholder text, and later the graph, fill the whole area in
        // CENTER.
        jRocGraphPanel.setLayout(new BorderLayout());
        GroupLayout jROCPanelLayout = new GroupLayout(jROCPanel);
        jROCPanel.setLayout(jROCPanelLayout);
        jROCPanelLayout.setHorizontalGroup(jROCPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jRocGraphPanel, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE).addComponent(jRocControls, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE));
        jROCPanelLayout.setVerticalGroup(jROCPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jROCPanelLayout.createSequentialGroup().addComponent(jRocControls, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jRocGraphPanel, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)));
        jSplitPane2.setLeftComponent(jROCPanel);
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jCostMatrixPanel.setName("jCostMatrixPanel"); // NOI18N
        jMatrixLbl.setText("Performance Matrix:");
        jMatrixLbl.setName("jMatrixLbl"); // NOI18N
        jComboAccurayTypes.setName("jComboAccurayTypes"); // NOI18N
        jComboAccurayTypes.addActionListener(new ActionListener()
                                             {
                                                 public void actionPerformed(ActionEvent evt)
                                                 {
                                                     jComboAccurayTypesActionPerformed(evt);
                                                 }
                                             });
        jScrollPane.setName("jScrollPane"); // NOI18N
        jScrollPane.setPreferredSize(new Dimension(450, 200));
        // Empty initial model; loadConfusionMatrix installs a MatrixModel built on a
        // PerformanceMatrixDataProvider.
        jMatrixTable.setModel(new DefaultTableModel(new Object [][]{{null,null,null},{null,null,null}},new String [] {"Title 1","Title 2","Title 3"}));
        jMatrixTable.setName("jMatrixTable"); // NOI18N
        jMatrixTable.setRowSelectionAllowed(false);
        jScrollPane.setViewportView(jMatrixTable);
        jLabel1.setText("Rows: Actual; Columns: Predicted");
        jLabel1.setName("jLabel1"); // NOI18N
        jClearButton.setText("Clear");
        jClearButton.setName("jClearButton"); // NOI18N
        jClearButton.addActionListener(new ActionListener()
                                       {
                                           public void actionPerformed(ActionEvent evt)
                                           {
                                               jClearButtonActionPerformed(evt);
                                           }
                                       });
        jTuneBtn.setText("Tune");
        jTuneBtn.setName("jTuneBtn"); // NOI18N
        jTuneBtn.addActionListener(new ActionListener()
                                   {
                                       public void actionPerformed(ActionEvent evt)
                                       {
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
        jCostMatrixBtn.setText("View...");
        jCostMatrixBtn.setName("jCostMatrixBtn"); // NOI18N
        jCostMatrixBtn.addActionListener(new ActionListener()
                                         {
                                             public void actionPerformed(ActionEvent evt)
                                             {
                                                 jCostMatrixBtnActionPerformed(evt);
                                             }
                                         });
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        jTuneMatrixTable.setModel(new DefaultTableModel(new Object [][]{{null,null,null},{null,null,null}},new String [] {"Title 1","Title 2","Title 3"}));
        jTuneMatrixTable.setName("jTuneMatrixTable"); // NOI18N
        jTuneMatrixTable.setRowSelectionAllowed(false);
        jScrollPane2.setViewportView(jTuneMatrixTable);
        jLabel7.setText("Rows: Actual; Columns: Predicted");
        jLabel7.setName("jLabel7"); // NOI18N
        GroupLayout jCostMatrixPanelLayout = new GroupLayout(jCostMatrixPanel);
        jCostMatrixPanel.setLayout(jCostMatrixPanelLayout);
        // The right panel stacks its widgets in one column. The tuning labels form a label and
        // value grid, and the method value is offset by 71 pixels to line up with the value
        // column.
        jCostMatrixPanelLayout.setHorizontalGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jCostMatrixPanelLayout.createSequentialGroup().addContainerGap().addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jScrollPane, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE).addComponent(jComboAccurayTypes, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jScrollPane2, GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE).addComponent(jSeparator1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE).addGroup(jCostMatrixPanelLayout.createSequentialGroup().addComponent(jClearButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jTuneBtn)).addComponent(jLabel1, GroupLayout.Alignment.LEADING).addComponent(jMatrixLbl, GroupLayout.Alignment.LEADING).addComponent(jTuneSettingsLabel, GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup().addGap(71, 71, 71).addComponent(jTuneMethodValue)).addComponent(jTuneMethodLabel, GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup().addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTuneThresholdLabel).addComponent(jTuneTargetLabel).addComponent(jTuneCriteriaLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jTuneTargetValue).addComponent(jTuneCriteriaValue).addComponent(jTuneThresholdValue))).addComponent(jLabel7, GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup().addComponent(jMatrixLbl1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jCostMatrixBtn))).addContainerGap(28, Short.MAX_VALUE)));
        jCostMatrixPanelLayout.setVerticalGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jCostMatrixPanelLayout.createSequentialGroup().addContainerGap().addComponent(jMatrixLbl).addGap(1, 1, 1).addComponent(jComboAccurayTypes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jCostMatrixPanelLayout.createSequentialGroup().addGap(43, 43, 43).addComponent(jTuneSettingsLabel)).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTuneBtn).addComponent(jClearButton))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTuneMethodLabel).addComponent(jTuneMethodValue)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTuneTargetLabel).addComponent(jTuneTargetValue)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTuneCriteriaLabel).addComponent(jTuneCriteriaValue)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTuneThresholdLabel).addComponent(jTuneThresholdValue)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jCostMatrixPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jMatrixLbl1).addComponent(jCostMatrixBtn)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel7).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jScrollPane1.setViewportView(jCostMatrixPanel);
        jSplitPane2.setRightComponent(jScrollPane1);
        jSplitPane1.setTopComponent(jSplitPane2);
        dataMinerTablePanel.setName("dataMinerTablePanel"); // NOI18N
        // The bottom of the vertical split is the summary table.
        jSplitPane1.setRightComponent(dataMinerTablePanel);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE));
    }

  /**
   * Reloads the ROC statistics for a newly picked target value. Events are ignored while loading,
   * so combo changes made by LoadUI.done, or repeated events, do not start another run. The new
   * target is stored in the ROC state before the refresh worker starts.
   */
  private void jTargetCombActionPerformed(ActionEvent evt)
  {
    if(loading)
      return;

    getPanelState().getRocState().setSelectedTargetValue((String)jTargetComb.getSelectedItem());
    // Blocks further target events until done clears the flag.
    loading = true;

    // Set the ROC Graph Panel to the 'Loading...' message.
    jRocGraphPanel.removeAll();
    jRocGraphPanel.add(new JTextArea("Loading..."), BorderLayout.CENTER);
    enableControls(false);
    new LoadUI(true).execute();

  }

  /**
   * Lets the user edit the custom threshold in a dialog bound to the ROC state. Only when the
   * dialog is confirmed is the custom threshold data recomputed and the statistics reloaded, with
   * the controls disabled in the meantime.
   */
  private void jCustomROCActionPerformed(ActionEvent evt)
  {
    // show the custom options panel.
    ThresholdPanel thresPanel =
      new ThresholdPanel(getPanelState().getRocState());
    boolean bSuccess = thresPanel.showAsDialog(this);
    if(bSuccess)
    {
      getPanelState().getRocState().refreshCustomThresholdData();
      jRocGraphPanel.removeAll();
      jRocGraphPanel.add(new JTextArea("Loading..."), BorderLayout.CENTER);
      enableControls(false);
      new LoadUI(true).execute();
    }
  }

  /**
   * Any change of accuracy criterion redraws the performance matrix for the selected result.
   */
  private void jComboAccurayTypesActionPerformed(ActionEvent evt)
  {
    loadConfusionMatrix();
  }

  /**
   * Derives a cost matrix from the ROC point of the chosen accuracy criterion and stores it as
   * custom ROC tuning of the selected result. The criterion picks an index into that result's ROC
   * data list; a negative index means no such point, and then nothing is stored or refreshed. The
   * point's probability becomes the threshold saved in the ROC settings and also the ROC state's
   * custom threshold value.
   */
  private void jTuneBtnActionPerformed(ActionEvent evt)
  {

    ROCAccuracyType accType = null;
    ROCCustomThresholdType customThValueType = null;
    double customThValue = 0.0;

    String item = (String)jComboAccurayTypes.getSelectedItem();
    String value =
      getPanelState().getShareState().getSelectTestResult();
    // Stays 0 if the combo item matches none of the four labels, and accType then stays null.
    int index = 0;
    if(item.equals(TestViewerLrb.get("OVERALL_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(value).getMaxOverallAccuracyIdx();
      accType = ROCAccuracyType.MAX_ACCURACY;
    }
    else if(item.equals(TestViewerLrb.get("AVG_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(value).getMaxAvgAccuracyIdx();
      accType = ROCAccuracyType.AVG_ACCURACY;
    }
    else if(item.equals(TestViewerLrb.get("CUSTOM_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(value).getCustomAccuracyIdx();
      accType = ROCAccuracyType.CUSTOM_ACCURACY;
      customThValue = getPanelState().getRocState().getCustomThresholdValue();

      // Maps the stored option key to the custom threshold type; an unknown key leaves the type
      // null.
      String opType =
        getPanelState().getRocState().getCustomThresholdOption();
      if(opType.compareTo("CUSTOM_THRESHOLD_OP_HIT_RATIO") ==
         0)
        customThValueType = ROCCustomThresholdType.HIT_RATIO;
      else if(opType.compareTo("CUSTOM_THRESHOLD_OP_FALSE_ALARM") ==
              0)
        customThValueType = ROCCustomThresholdType.FALSE_ALARM;
      else if(opType.compareTo("CUSTOM_THRESHOLD_OP_FALSE_RATIO") ==
              0)
        customThValueType =
            ROCCustomThresholdType.FALSE_POS_NEG_RATIO;
    }
    else if(item.equals(TestViewerLrb.get("CURRENT_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(value).getModelAccuracyIdx();
      accType = ROCAccuracyType.CURRENT_MODEL;
    }


    if(index >= 0)
    {
      ROCData rocData = getPanelState().getRocState().getROCData().get(value).get(index);
      double firingThValue = rocData.getProb();
      getPanelState().getRocState().setCustomThresholdValue(firingThValue);


    // Nudge the threshold down slightly before deriving the misclassification cost.
    double eps = 0.000001f;
      // The threshold is kept unchanged when lowering it would take it below zero, so the adjusted
      // value is never negative.
      double adjustedThValue;
      if(firingThValue - eps < 0.0)
        adjustedThValue = firingThValue;
      else
        adjustedThValue = firingThValue - eps;


    // Cost of predicting another value when the actual value is the target, relative to 1 for
    // other errors. Example: a threshold of 0.25 becomes about 0.249999, giving 0.750001 /
    // 0.249999, about 3.00002. A threshold of exactly 0 divides by zero, which in double
    // arithmetic yields positive infinity.
    double otherCost = (1 - adjustedThValue) / adjustedThValue;
    String targetValue =
      getPanelState().getRocState().getSelectedTargetValue();
    CostMatrixType cost = new CostMatrixType();

    TuningType.Custom.Settings.ROC rocType =
      new TuningType.Custom.Settings.ROC();
    rocType.setAccuracy(accType);


    // The unadjusted threshold is saved; only the cost calculation uses the nudged value.
    rocType.setThreshold(firingThValue);

    // Only custom accuracy carries the threshold option type and value chosen in the custom
    // threshold dialog.
    if(accType == ROCAccuracyType.CUSTOM_ACCURACY)
    {
      TuningType.Custom.Settings.ROC.CustomThreshold cuThval =
        new TuningType.Custom.Settings.ROC.CustomThreshold();
      cuThval.setType(customThValueType);
      cuThval.setValue(customThValue);
      rocType.setCustomThreshold(cuThval);
    }

    // Builds a full square matrix over all model target values, actual by predicted. Example with
    // targets 0 and 1 and target value 1: both diagonal cells cost 0, actual 1 predicted 0 costs
    // otherCost, and actual 0 predicted 1 costs 1. With values A, B and C and target A, both A to
    // B and A to C cost otherCost, and every other off-diagonal cell costs 1.
    Vector actual =
      getPanelState().getModelTargetValues();

    for(Object curActual : actual)
    {
      for(Object curPredict : actual)
      {
        CostMatrixType.Item costItem = new CostMatrixType.Item();
        costItem.setActual(curActual.toString());
        costItem.setPredict(curPredict.toString());
        double curcost;
        if(curActual.toString().compareTo(curPredict.toString()) == 0)
          curcost = 0;
        else if(curActual.toString().compareTo(targetValue) ==
                0 && curPredict.toString().compareTo(targetValue) != 0)
          curcost = otherCost;
        else
          curcost = 1;

        costItem.setCost(curcost);
        cost.getItem().add(costItem);
      }
    }

    // Records custom tuning for the selected result, keyed by its name, together with the target
    // value, the ROC settings and the derived matrix.
    getPanelState().setTuningCustom(value,
                                                   targetValue,
                                                   rocType,
                                                   cost);

    // A whole-table change event refreshes the summary rows so that they show the new tuning. The
    // selected row is saved before the event and reselected after it, because a whole-table event
    // may drop the selection.
    int currentRow = dataMinerTablePanel.getTable().getSelectedRow();
    dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
    dataMinerTablePanel.getTable().setRowSelectionInterval(currentRow,
                                                   currentRow);
    loadTuneMatrix();
    enableControls(true);
    }
  }

  /**
   * Removes any tuning of the selected result, then refreshes the summary row, the tuning display
   * and the controls the same way the Tune button does.
   */
  private void jClearButtonActionPerformed(ActionEvent evt)
  {
    String value =
      getPanelState().getShareState().getSelectTestResult();
    getPanelState().setTuningNone(value);
    int currentRow = dataMinerTablePanel.getTable().getSelectedRow();
    dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
    dataMinerTablePanel.getTable().setRowSelectionInterval(currentRow,
                                                   currentRow);
    loadTuneMatrix();
    enableControls(true);
  }

  /**
   * Opens a detail dialog on the selected result's benefit weights or cost matrix. Weights take
   * precedence when both exist, and when neither exists nothing opens.
   */
  private void jCostMatrixBtnActionPerformed(ActionEvent evt)
  {
    String value=getPanelState().getShareState().getSelectTestResult();
    boolean isWeights=getPanelState().getBenefitState().getTuneBenefitWeight(value)!=null;
    boolean isCostMatrix=getPanelState().getCostState().getTuneCostMatrix(value)!=null;
    if(isWeights){
      WeightsType weightType = getPanelState().getBenefitState().getTuneBenefitWeight(value);
      CostBenefitDetailPanel panel=new CostBenefitDetailPanel(weightType);
      panel.showAsDialog(this);
    } else if(isCostMatrix){
      CostMatrixInfo cmInfo=getPanelState().getCostState().getTuneCostMatrixInfo(value);
      CostMatrixDetailPanel panel=new CostMatrixDetailPanel(cmInfo);
      panel.showAsDialog(this);
    }
    
  }

  /**
   * Rebuilds the performance matrix of the selected result. The accuracy combo picks which ROC
   * point to show: the point of maximum overall accuracy, of maximum average accuracy, of the
   * custom threshold, or of the current model, each index taken from that result's statistics. A
   * negative index gives a null ROCData, which the provider turns into empty cells.
   */
  private void loadConfusionMatrix()
  {
    String testResultName =
      getPanelState().getShareState().getSelectTestResult();
    String item = (String)jComboAccurayTypes.getSelectedItem();

    // Stays 0, the first ROC point, when the combo item matches none of the four labels.
    int index = 0;
    if(item.equals(TestViewerLrb.get("OVERALL_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(testResultName).getMaxOverallAccuracyIdx();
    }
    else if(item.equals(TestViewerLrb.get("AVG_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(testResultName).getMaxAvgAccuracyIdx();
    }
    else if(item.equals(TestViewerLrb.get("CUSTOM_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(testResultName).getCustomAccuracyIdx();
    }
    else if(item.equals(TestViewerLrb.get("CURRENT_ACCURACY")))
    {
      index =
          getPanelState().getRocState().getStatisticsData().get(testResultName).getModelAccuracyIdx();
    }

    final ROCData rocData;
    if(index >= 0)
      rocData =
          getPanelState().getRocState().getROCData().get(testResultName).get(index);
    else
      rocData = null;

    String positiveTarget =
      getPanelState().getRocState().getSelectedTargetValue();

    Vector modelTargets = getPanelState().getModelTargetValues();

    // Labels the second row and column. With exactly two model targets, the negative one is
    // whichever is not the positive target; for example, targets [N, Y] with Y selected give N.
    // With any other count the localized "other targets" label is used.
    String negativeTarget;
    if(modelTargets.size() == 2)
    {
      if(positiveTarget.compareTo(modelTargets.firstElement().toString()) ==
         0)
        negativeTarget = modelTargets.lastElement().toString();
      else
        negativeTarget = modelTargets.firstElement().toString();
    }
    else
      negativeTarget = TestViewerLrb.get("OTHER_TARGETS");

    ((BaseCostMatrixTable)this.jMatrixTable).setModel(new TuneState.MatrixModel(new PerformanceMatrixDataProvider(getPanelState().getRocState().getSelectedTargetValue(),
                                                               negativeTarget, rocData,
                                                               percentageFormat)));
  }


  /**
   * Shows the tuning recorded for the selected result. For no tuning, benefit tuning or cost
   * tuning only the method name is set, and enableControls hides the remaining labels. For custom
   * tuning the target, criteria, threshold and derived cost matrix come from the stored
   * TuningCustomData and are formatted according to its ROC, lift or profit settings.
   */
  private void loadTuneMatrix()
  {
    String testResultName =
      getPanelState().getShareState().getSelectTestResult();
    if(getPanelState().isTuningNone(testResultName))
    {
      jTuneMethodValue.setText(TuneState.TUNE_OPTION_NONE);
    }
    else if(getPanelState().isTuningBenefit(testResultName))
    {
      jTuneMethodValue.setText(TuneState.TUNE_METHOD_BENEFIT);
    }
    else if(getPanelState().isTuningCost(testResultName))
    {
      jTuneMethodValue.setText(TuneState.TUNE_METHOD_COST);
    }
    else if(getPanelState().isTuningCustom(testResultName))
    {
      CostMatrixType cost = null;
      Object tuneType = null;
      TuneState.TuningCustomData tData =
        getPanelState().getTuningCustomData(testResultName);
      String targetVal = tData.getTargetValue();
      Vector modelTargets = getPanelState().getModelTargetValues();
      jTuneTargetValue.setText(targetVal);

      tuneType = tData.getTuneType();
      cost = tData.getCostMatrix();

      // ROC criteria read as "accuracy, option: value" for custom accuracy and as the accuracy
      // name alone otherwise; the threshold goes through the percentage format.
      if(tuneType instanceof TuningType.Custom.Settings.ROC)
      {
        TuningType.Custom.Settings.ROC roc = (TuningType.Custom.Settings.ROC)tuneType;
        jTuneMethodValue.setText(TuneState.TUNE_METHOD_ROC);
        ROCAccuracyType accType = roc.getAccuracy();
        if(accType == ROCAccuracyType.CUSTOM_ACCURACY)
        {
          TuningType.Custom.Settings.ROC.CustomThreshold customThVal = roc.getCustomThreshold();
          String customThOpValues =
            customThVal.getType().value();
          double customThValue = customThVal.getValue();
          jTuneCriteriaValue.setText(accType.value() + ", " +
                                     customThOpValues + ": " +
                                     percentageFormat.format(customThValue));
        }
        else
          jTuneCriteriaValue.setText(accType.value());
        jTuneThresholdValue.setText(percentageFormat.format(roc.getThreshold()));

      }
      else if(tuneType instanceof TuningType.Custom.Settings.Lift)
      {
        // Criteria show the quantile and the lift type, and the lift threshold goes through the
        // percentage format.
        TuningType.Custom.Settings.Lift lift = (TuningType.Custom.Settings.Lift)tuneType;
        jTuneMethodValue.setText(TuneState.TUNE_METHOD_LIFT);
        String liftTypeDisplay =
          lift.getType().value();
        jTuneCriteriaValue.setText("Quantile: " + lift.getQuantile() + " (" +
                                   liftTypeDisplay + ")");
        double liftRatio = lift.getThreshold();
        jTuneThresholdValue.setText(percentageFormat.format(liftRatio));
      }
      else if(tuneType instanceof TuningType.Custom.Settings.Profit)
      {
        // Criteria show population and ROI, each through the percentage format followed by a
        // percent sign; the threshold label shows the profit value.
        TuningType.Custom.Settings.Profit profit = (TuningType.Custom.Settings.Profit)tuneType;
        jTuneMethodValue.setText(TuneState.TUNE_METHOD_PROFIT);

        double population = profit.getPopulation().doubleValue();
        double ROI = profit.getROI();

        jTuneCriteriaValue.setText("Population: " +
                                   percentageFormat.format(population) +
                                   "%, ROI: " + percentageFormat.format(ROI) +
                                   "%");
        double profitValue = profit.getProfit();
        jTuneThresholdValue.setText(percentageFormat.format(profitValue));
      }


      // Same negative-target rule as loadConfusionMatrix, but based on the target stored with the
      // tuning rather than the target selected in the combo.
      String negativeTarget;
      if(modelTargets.size() == 2)
      {
        if(targetVal.compareTo(modelTargets.firstElement().toString()) ==
           0)
          negativeTarget = modelTargets.lastElement().toString();
        else
          negativeTarget = modelTargets.firstElement().toString();
      }
      else
        negativeTarget = TestViewerLrb.get("OTHER_TARGETS");
      ((BaseCostMatrixTable)this.jTuneMatrixTable).setModel(new TuneState.MatrixModel(new TuneState.TuneMatrixDataProvider(targetVal,
                                                                negativeTarget,
                                                                cost,
                                                                percentageFormat)));

    }

  }


  /**
   * Fills the accuracy combo with the four criteria in a fixed order, selects the first one
   * (overall accuracy) and draws the matrix for it. Only the first full load calls this; a reload
   * keeps the combo and just redraws the matrix.
   */
  private void initConfusionMatrix()
  {
    jComboAccurayTypes.setModel(new DefaultComboBoxModel<String>(new String []
        { TestViewerLrb.get("OVERALL_ACCURACY"),
                                                                 TestViewerLrb.get("AVG_ACCURACY"),
                                                                 TestViewerLrb.get("CUSTOM_ACCURACY"),
                                                                 TestViewerLrb.get("CURRENT_ACCURACY") }));
    jComboAccurayTypes.setSelectedIndex(0);

    loadConfusionMatrix();
  }

  /**
   * Inner class to load data
   */
  private class LoadUI extends SwingWorker
  {
    /**
     * Exception thrown by the background load, kept so that done can report it on the event
     * thread.
     */
    Exception _ex = null;
    boolean   _success = false;
    /**
     * True for a statistics refresh after a target or custom threshold change, false for the first
     * full load.
     */
    boolean   _reload = false;
    public LoadUI(boolean reload)
    {
      super();
      _reload = reload;
    }
    
    public LoadUI()
    {
      super();
      _reload = false;
    }
    /**
     * Runs off the event thread and works only on the ROC state, not on Swing widgets. Failures
     * are caught and recorded instead of thrown, so done decides what to show. done does not read
     * the returned ROC state.
     */
    @Override
    protected Object doInBackground() throws Exception
    {
      try
      {        
        if (_reload)
          getPanelState().getRocState().refreshROCStatData(false);
        else {
          getPanelState().getRocState().load(false);
        }
        _success = true;        
      }
      catch (Exception e)
      {
        _ex = e;
        _success = false;
      }
      return getPanelState().getRocState();
    }

    /**
     * Runs on the event thread after the load. On success it installs the graph model, sets the
     * summary table model with its renderers and widths, and fills the target and accuracy combos
     * on the first load or just redraws the matrix on a reload. It then selects a row. On failure
     * it shows an exception or error dialog. Unless an exception escapes, the controls are
     * reenabled whether or not the load succeeded.
     */
    @Override
    protected void done()
    {
      super.done();
      try
      {
        if (_success && _ex == null)
        {
          // The graph gets its model before it replaces the placeholder, so it shows real data as
          // soon as it is added.
          _graphPanel.initGraph(getPanelState().getRocState().getRocGraphModel());
          jRocGraphPanel.removeAll();
          jRocGraphPanel.add(_graphPanel, BorderLayout.CENTER);
          jRocGraphPanel.updateUI();
          String value =
            getPanelState().getShareState().getSelectTestResult();
          dataMinerTablePanel.getTable().setFixedColumns(1, 275);
          dataMinerTablePanel.getTable().setModel(getPanelState().getRocState().getRocTableModel());
          dataMinerTablePanel.getTable().setColumnSelectorAvailable(true);
          dataMinerTablePanel.getTable().setSorted(true);
          final TableColumnModel tableColumnModel =
            dataMinerTablePanel.getTable().getFullColumnModel();
          TableCellRenderer doubleRenderer =
            FormatTableCellRenderer.getModelViewerNumericRenderer();
          TableCellRenderer dateRenderer =
            FormatTableCellRenderer.getDateRenderer();

          // Colors each model-column cell with the graph color of that test result, so a row
          // matches its curve in the graph.
          ColorCellRenderer _modelColorCellRenderer =
            new ColorCellRenderer(new ColorCellRenderer.ColorChooser()
            {
              public Color getColorFor(Object object)
              {
                String testResultName = (String)object;
                return getPanelState().getRocState().getParentTestViewerState().getTestResultGraphColor(testResultName);
              }
            });
          tableColumnModel.getColumn(getPanelState().getRocState().getMODEL()).setCellRenderer(_modelColorCellRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getAREA_UNDER_CURVE()).setCellRenderer(doubleRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getCURRENT()).setCellRenderer(doubleRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getCUSTOM()).setCellRenderer(doubleRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getMAX_AVG()).setCellRenderer(doubleRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getMAX_OVERALL()).setCellRenderer(doubleRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getCREATION_DATE()).setCellRenderer(dateRenderer);
          tableColumnModel.getColumn(getPanelState().getRocState().getTUNE()).setPreferredWidth(90);
          tableColumnModel.getColumn(getPanelState().getRocState().getAREA_UNDER_CURVE()).setPreferredWidth(120);
          tableColumnModel.getColumn(getPanelState().getRocState().getCURRENT()).setPreferredWidth(150);
          tableColumnModel.getColumn(getPanelState().getRocState().getCUSTOM()).setPreferredWidth(150);
          tableColumnModel.getColumn(getPanelState().getRocState().getMAX_AVG()).setPreferredWidth(150);
          tableColumnModel.getColumn(getPanelState().getRocState().getMAX_OVERALL()).setPreferredWidth(150);
          tableColumnModel.getColumn(getPanelState().getRocState().getALGORITHM()).setPreferredWidth(150);
          tableColumnModel.getColumn(getPanelState().getRocState().getCREATION_DATE()).setPreferredWidth(150);

          // Target values go into the combo only on the first load. loading is still true at this
          // point, so setModel and setSelectedItem do not trigger a reload.
          if (!_reload){
            String[] targetValues =
              new String[getPanelState().getRocState().getTargetValues().size()];
            jTargetComb.setModel(new DefaultComboBoxModel<String>(getPanelState().getRocState().getTargetValues().toArray(targetValues)));
            jTargetComb.setSelectedItem(getPanelState().getRocState().getSelectedTargetValue());
            initConfusionMatrix();
          } else
            loadConfusionMatrix();
          // -1 means no row will be selected.
          int selectRow = -1;
          // Prefers the result chosen earlier; if that name is not in the table, no row is
          // selected.
          if(value != null)
          {
            for(int i = 0;i < dataMinerTablePanel.getTable().getRowCount();i++)
            {
              if(value.equals((String)getPanelState().getRocState().getRocTableModel().getValueAt(i,
                                                                                         getPanelState().getRocState().getMODEL())))
              {
                selectRow = i;
                break;
              }
            }
          }
          else
          {
            // Select the result with the largest area under the curve.
            double areaunder = 0.0;
            // Holds the largest area seen so far and starts at 0. Only a strictly larger area
            // wins, so ties keep the earlier row and a table whose areas are all 0 or less gets no
            // selection. Example: areas 0.7, 0.9 and 0.9 select row 1.
            double selectaccu = 0.0;
            for(int i = 0;i < dataMinerTablePanel.getTable().getRowCount();i++)
            {
              areaunder =
                  (Double)getPanelState().getRocState().getRocTableModel().getValueAt(i,
                                                                              getPanelState().getRocState().getAREA_UNDER_CURVE());
              if(selectaccu < areaunder)
              {
                selectaccu = areaunder;
                selectRow = i;
              }
            }
          }
          // Selecting a row fires the selection listener, which stores the name, loads both
          // matrices and sets the enabled state.
          if(selectRow >= 0)
            dataMinerTablePanel.getTable().setRowSelectionInterval(selectRow,
                                                           selectRow);
        }
        else
        {
          // The exception dialog is used when the load threw; otherwise a plain error message is
          // shown.
          if (_ex != null)
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _ex,
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                                TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                                null);
          else
            MessageDialog.error(Ide.getMainWindow(),
                                TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                null);
        }
        enableControls(true);
      }
      catch (Exception e)
      {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                            null);
      }
      finally
      {
        // Cleared in finally so that target changes work again even after a failed load.
        loading = false;
      }
    } // done
  }

  /**
   * Confusion matrix data provider used to format confusion matrix w/ labels
   * and percentages.
   */
  static private class PerformanceMatrixDataProvider
    implements BaseCostMatrixDataProvider
  {
    /**
     * Labels for index 0, the positive target, and index 1, the negative target or the
     * other-targets label.
     */
    private String positiveTarget, otherTarget;
    /**
     * ROC point whose counts fill the matrix; null when the chosen criterion has no point.
     */
    private ROCData rocData;
    private NumberFormat percentageFormat;

    private PerformanceMatrixDataProvider(String positiveTargetIn,
                                          String otherTargetIn,
                                          ROCData rocDataIn,
                                          NumberFormat percentageFormatIn)
    {
      positiveTarget = positiveTargetIn;
      otherTarget = otherTargetIn;
      rocData = rocDataIn;
      percentageFormat = percentageFormatIn;
    }

    /**
     * The order matches getValueAt: index 0 is the positive target and index 1 the other.
     */
    public Object[] getTargetValues()
    {
      Object targetValues[] =
        new Object[] { positiveTarget, otherTarget };
      return targetValues;
    }

    /**
     * Rows are actual values and columns are predicted values, with index 0 as the positive
     * target: (0,0) true positives, (0,1) false negatives, (1,0) false positives, (1,1) true
     * negatives, each through the percentage format. Any other cell gives the text "Undefined",
     * and a null ROC point gives null for every cell.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      Object value = null;
      
      if ( rocData == null )
        return null;

      if(rowIndex == 0 && columnIndex == 0)
        value = percentageFormat.format(rocData.getTruePositives());
      else if(rowIndex == 0 && columnIndex == 1)
        value = percentageFormat.format(rocData.getFalseNegatives());
      else if(rowIndex == 1 && columnIndex == 0)
        value = percentageFormat.format(rocData.getFalsePositives());
      else if(rowIndex == 1 && columnIndex == 1)
        value = percentageFormat.format(rocData.getTrueNegatives());
      else
        value = "Undefined";
      return value;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
      // Not editable
    }
  }
  
   /**
    * GraphDataDisplay callback from the graph panel. It opens the same detail dialog as the detail
    * button, so a summary row must be selected.
    */
   @Override
    public void showData(Object p)
    {
      jDetailBtnActionPerformed();
  }
}
