/*
 * Displays profit results of model tests and derives a custom tuning from the profit at a chosen
 * quantile. A LoadUI background worker loads or refreshes the profit state in one of three modes.
 * It then fills the graph, the results table and, after a full load, the target combo box and
 * quantile slider. Selecting a table row stores the result name in the share state, and the
 * performance matrix, tune summary and control states are rebuilt from there. Tune stores a
 * derived cost matrix with profit and ROI in the dialog state, and Clear removes it. The _loading
 * flag blocks the combo box and slider handlers while a load runs.
 */
package oracle.dmt.dataminer.workflow.dialog.test;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.bali.share.nls.StringUtils;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DefaultGraphDataModel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.renderers.ColorCellRenderer;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;
import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.dmt.dataminer.tviewer.profit.ProfitDetailPanel;
import oracle.dmt.dataminer.tviewer.profit.ProfitInputPanel;
import oracle.dmt.dataminer.tviewer.profit.ProfitTabState;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.dialog.AbstractPropertiesDialogPanel;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.ROCAccuracyType;
import oracle.dmt.dataminer.workflow.xmlschema.TuningType;
import oracle.dmt.dataminer.workflow.xmlschema.WeightsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

/**
 * Profit tab panel
 */
public class ProfitTabPanel
  extends AbstractPropertiesDialogPanel
{
  
  /**
   * Update modes passed to LoadUI. UPDATE_ALL runs a full load of the profit state and also fills
   * the target combo box and quantile slider. UPDATE_GRAPH refreshes the profit data and rebuilds
   * the graph. UPDATE_THRESHOLD refreshes only the custom threshold data and redraws the existing
   * graph.
   */
  private final static String UPDATE_ALL = "UPDATE_ALL";
  private final static String UPDATE_GRAPH = "UPDATE_GRAPH";
  private final static String UPDATE_THRESHOLD = "UPDATE_THRESHOLD";
  /**
   * Graph component created once in initGraph and reused. Each successful load either
   * reinitializes it with the profit graph model or just refreshes it, then puts it in jGraphPanel
   * in place of the loading text.
   */
  private GraphPanel _graphPanel;
  /**
   * True while a LoadUI run is pending. The target combo box and quantile slider handlers return
   * at once while it is set, so models installed during loading do not start another load. It is
   * cleared only in LoadUI.onFinally.
   */
  private boolean _loading;
  /**
   * IDE context handed to the profit settings dialog and the profit detail dialog.
   */
  private Context _context;
  /**
   * Model viewer percentage format, used for the performance matrix cells and the tune summary
   * labels.
   */
  private NumberFormat _percentageFormat;
  
  /**
   * The init calls run in a fixed order. initComponents creates the controls that initGraph,
   * initRes and initUI use, and initUI starts the first full load, so it has to come last.
   */
  public ProfitTabPanel(final Context context, final TraversableContext traversableContext) {
    super(traversableContext);
    _context = context;
    _loading = true;
    _percentageFormat = Formats.ModelViewer.getPercentage();
    initComponents();
    initGraph();
    initRes();
    initUI();
  }
  
  /**
   * Builds the graph component over an empty data model and shows a loading text in the graph area
   * until the first successful load puts the real graph there.
   */
  private void initGraph() {
    _graphPanel = new GraphPanel(new DefaultGraphDataModel(null, null, null, null, null));
    jGraphPanel.add(new JTextArea(CommonLrb.get("LOADING")), BorderLayout.CENTER);
    jGraphPanel.updateUI();
    
  }
  
  /**
   * Applies localized texts, mnemonics, accessible names and descriptions. Each resLabel call
   * links a label to the control it names, and the texts set in initComponents are replaced here.
   */
  private void initRes() {
    
    ResourceUtils.resLabel ( jTargetLbl, jTargetComb, TestViewerLrb.get("TARGET_VALUE") );
    jTargetLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("TARGET_VALUE"));
    jTargetLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("TARGET_VALUE_ADA"));
    
    ResourceUtils.resButton (jSettingsBtn, TestViewerLrb.get("PROFIT_SETTINGS_BTN") );
    jSettingsBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("PROFIT_SETTINGS_BTN"));
    jSettingsBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb.get("PROFIT_SETTINGS_BTN_ADA"));
    
    ResourceUtils.resLabel ( jMatrixLbl, jMatrixTable, DialogsLrb.get ("TUNE_COMMON_PERFORMANCE_MATRIX") );
    jMatrixLbl.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ("TUNE_COMMON_PERFORMANCE_MATRIX")));
    jMatrixLbl.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_PERFORMANCE_MATRIX_ADA"));
    
    // Hint and heading labels get no mnemonic, so the mnemonic marker is stripped from the
    // resource text before it is shown.
    jLabel1.setText ( StringUtils.stripMnemonic ( DialogsLrb.get ( "TUNE_COMMON_PERF_MATRIX_HINT" ) ) );
    jLabel1.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic ( DialogsLrb.get ( "TUNE_COMMON_PERF_MATRIX_HINT" ) ));
    
    ResourceUtils.resButton (jTuneBtn, DialogsLrb.get ( "TUNE_COMMON_TUNE" ) );
    jTuneBtn.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_TUNE" )));
    jTuneBtn.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_TUNE_ADA"));
    
    jTuneSettingsLabel.setText ( StringUtils.stripMnemonic ( DialogsLrb.get ( "TUNE_COMMON_TUNE_SETTINGS" ) ) );
    jTuneSettingsLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic ( DialogsLrb.get ( "TUNE_COMMON_TUNE_SETTINGS" ) ));
        
    ResourceUtils.resButton (jClearButton, DialogsLrb.get ( "TUNE_COMMON_CLEAR" ) );
    jClearButton.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_CLEAR" )));
    jClearButton.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_CLEAR_ADA"));
    
    ResourceUtils.resLabel ( jTuneMethodLabel, jTuneMethodValue, DialogsLrb.get ( "TUNE_COMMON_METHOD" ) );
    jTuneMethodLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_METHOD" )));
    jTuneMethodLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_METHOD_ADA"));
    
    ResourceUtils.resLabel ( jTuneTargetLabel, jTuneTargetValue, DialogsLrb.get ( "TUNE_COMMON_TARGET" ) );
    jTuneTargetLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_TARGET" )));
    jTuneTargetLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_TARGET_ADA"));
    
    ResourceUtils.resLabel ( jTuneCriteriaLabel, jTuneCriteriaValue, DialogsLrb.get ( "TUNE_COMMON_CRITERIA" ) );
    jTuneCriteriaLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_CRITERIA" )));
    jTuneCriteriaLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_CRITERIA_ADA"));
    
    ResourceUtils.resLabel ( jTuneThresholdLabel, jTuneThresholdValue, DialogsLrb.get ( "TUNE_COMMON_PROFIT" ) );
    jTuneThresholdLabel.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_PROFIT" )));
    jTuneThresholdLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_PROFIT_ADA"));
    
    // For the derived cost matrix label, the displayed mnemonic is also set directly from the same
    // resource key, in addition to the resLabel call.
    ResourceUtils.resLabel ( jMatrixLbl1, jTuneMatrixTable, DialogsLrb.get ( "TUNE_COMMON_DERIVED_COST_MATRIX" ) );
    jMatrixLbl1.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(DialogsLrb.get ( "TUNE_COMMON_DERIVED_COST_MATRIX" )));
    jMatrixLbl1.getAccessibleContext().setAccessibleName(StringUtils.stripMnemonic(DialogsLrb.get ( "TUNE_COMMON_DERIVED_COST_MATRIX" )));
    jMatrixLbl1.getAccessibleContext().setAccessibleDescription(DialogsLrb.get ("TUNE_COMMON_DERIVED_COST_MATRIX_ADA"));
        
  }

  
  /**
   * installProfitResultsActions has to run before initializeControls. enableControls, called from
   * there, reads jDetailBtn, and that button is created only in installProfitResultsActions. The
   * method label starts at the no-tuning text until a result is selected.
   */
  private void initUI() {
    _loading = true;
    installProfitResultsActions();
    jTuneMethodValue.setText(TuneState.TUNE_OPTION_NONE);
    initializeControls();
    // Load the dialog
    (new LoadUI(UPDATE_ALL)).execute();
  }
  
  /**
   * Enable or disable the controls and show the tune settings of the selected result
   * @param enabled  whether the controls are enabled
   */
  private void enableControls(boolean enabled) {
    // The tuning kinds start false. With no selected row, all tune detail controls therefore stay
    // hidden and Clear stays disabled.
    boolean enableTune = false;
    boolean enableBenefit = false;
    boolean enableCost = false;
    // Row-dependent buttons need a selected row as well as the enabled flag.
    boolean enabledUI = (dataMinerTablePanel.getTable().getSelectedRowCount() > 0);
    
    jTargetComb.setEnabled ( enabled );
    jSettingsBtn.setEnabled ( enabled);
    jDetailBtn.setEnabled ( enabled && enabledUI);
    
    // Looks up which tuning, if any, the selected result carries. A result with a custom tuning
    // shows target, criteria, threshold and the inline derived matrix table. A benefit or cost
    // tuning shows only the derived matrix label and its View button.
    if (enabledUI) {
      String resultName = getDialogState().getShareState().getSelectTestResult();
      enableTune = getDialogState().isTuningCustom(resultName);
      enableBenefit = getDialogState().isTuningBenefit(resultName);
      enableCost = getDialogState().isTuningCost(resultName);
    }
    // Clear is offered only when the selected result has some tuning to remove.
    jClearButton.setEnabled ( enabled && enabledUI && (enableTune || enableBenefit || enableCost) );
    jTuneBtn.setEnabled ( enabled && enabledUI );
    jTuneTargetLabel.setVisible ( enabled && enableTune );
    jTuneTargetValue.setVisible ( enabled && enableTune );
    jTuneThresholdLabel.setVisible ( enabled && enableTune );
    jTuneThresholdValue.setVisible ( enabled && enableTune );
    jTuneCriteriaLabel.setVisible ( enabled && enableTune );
    jTuneCriteriaValue.setVisible ( enabled && enableTune );
    
    // The derived matrix label appears for any tuning kind. The View button appears only for
    // benefit or cost tunings, whose matrices open in a dialog. The inline table and its hint
    // appear only for a custom tuning.
    jMatrixLbl1.setVisible ( enabled && (enableTune || enableBenefit || enableCost) );    
    jCostMatrixBtn.setVisible ( enabled && (enableBenefit || enableCost) );    
    jScrollPane2.setVisible ( enabled && enableTune );
    jTuneMatrixTable.setVisible ( enabled && enableTune );
    jLabel7.setVisible ( enabled && enableTune );
  }
  
  
  /**
   * Restricts the results table to one selected row, so every handler can take the result from the
   * first selected row. The target combo box shows a single loading item until a full load fills
   * it. The selection listener is wired before everything is disabled.
   */
  private void initializeControls() {
    // Single selection result table
    dataMinerTablePanel.getTable().setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
    jTargetComb.setModel ( new DefaultComboBoxModel <String>( new  String [] {"Loading..."} ) );
    dataMinerTablePanel.getTable().getSelectionModel (). addListSelectionListener(new ListSelectionListener(){
      @Override
      public void valueChanged(final ListSelectionEvent e) {
        jResultTableValueChanged(e);
      }
    });
    enableControls ( false );
  }
  
  /**
   * Change the selected profit result
   * @param e
   */
  public void jResultTableValueChanged(ListSelectionEvent e) {
    // Skips intermediate events while the selection is still changing, and events that leave
    // nothing selected. The last chosen result therefore stays recorded when the selection is
    // cleared, for example by a table refresh.
    if (!e.getValueIsAdjusting())
    if ( ! ((ListSelectionModel)e.getSource()).isSelectionEmpty())
    {
      // Selected rows are converted to model indexes, so the result name is read from the right
      // row when the table is sorted.
      int [] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
      String resultName = ( String ) getDialogState().getProfitState().getProfitTableModel().getValueAt(
                                                                           rows[0],
                                                                           getDialogState().getProfitState().getRESULT_NAME());
      // The chosen result is stored in the share state first, because loadConfusionMatrix,
      // loadTuneMatrix and enableControls all read it from there.
      getDialogState().getShareState().setSelectTestResult ( resultName);
      loadConfusionMatrix();
      loadTuneMatrix();
      enableControls ( true );
    }
  }
  
  
  /**
   * Narrows the inherited dialog state to TuneState, which holds the profit, benefit, cost and
   * share states and the tuning of each result.
   */
  @Override
  protected final TuneState getDialogState () {
    return (TuneState) super.getDialogState();
  }
  
  
  /**
   * Runs when this tab is shown again. It reselects the row of the result recorded in the share
   * state, which fires the selection listener and reloads the matrices, and then refreshes the
   * tune summary and control states.
   */
  @Override
  public void tabSelected() {
    // A missing table model means the first load has not finished. onSuccess will select a row
    // itself once it does.
    if ( getDialogState().getProfitState().getProfitTableModel()  == null)
    {
      return;
    }
    String resultName = getDialogState().getShareState().getSelectTestResult();
    if ( resultName != null)
    {
      // row stays 0 when the recorded result is not found, so the first visible row gets selected
      // instead.
      int i, row=0;
      
      for ( i=0; i<dataMinerTablePanel.getTable().getRowCount();i++)
      {
        if ( resultName.equals (getDialogState().getProfitState().getProfitTableModel().getValueAt(i,
                                                                              getDialogState().getProfitState().getRESULT_NAME())))
        {
          // The match is found by model index and converted to a view index, because selection
          // works on the sorted view.
          row = dataMinerTablePanel.getTable().convertRowIndexToView(i);
          break;
        }
      }
      dataMinerTablePanel.getTable().setRowSelectionInterval( row, row);
    }
    loadTuneMatrix();
    enableControls ( true );
  }
  
  
  /**
   * Nothing is written back here. Tuning changes reach the dialog state as soon as Tune or Clear
   * is pressed.
   */
  @Override
  public void processInput () {
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {

    // The controls are created first, then laid out. A vertical split holds, on top, a horizontal
    // split of the graph area and a scrollable matrix and tune panel. The results table panel sits
    // at the bottom.
    jSplitPane1 = new javax.swing.JSplitPane();
    jSplitPane2 = new javax.swing.JSplitPane();
    jPanel1 = new javax.swing.JPanel();
    jGraphSelection = new javax.swing.JPanel();
    jTargetLbl = new javax.swing.JLabel();
    jTargetComb = new javax.swing.JComboBox<String>();
    jSettingsBtn = new javax.swing.JButton();
    jGraphPanel = new javax.swing.JPanel();
    jGraphControl = new javax.swing.JPanel();
    jQuantileSlider = new javax.swing.JSlider();
    jScrollPane1 = new javax.swing.JScrollPane();
    jCostMatrixPanel = new javax.swing.JPanel();
    jMatrixLbl = new javax.swing.JLabel();
    jScrollPane = new javax.swing.JScrollPane();
    jMatrixTable = new oracle.dmt.dataminer.controls.BaseCostMatrixTable();
    jLabel1 = new javax.swing.JLabel();
    jClearButton = new javax.swing.JButton();
    jTuneBtn = new javax.swing.JButton();
    jTuneSettingsLabel = new javax.swing.JLabel();
    jSeparator1 = new javax.swing.JSeparator();
    jTuneMethodLabel = new javax.swing.JLabel();
    jTuneMethodValue = new javax.swing.JLabel();
    jTuneTargetLabel = new javax.swing.JLabel();
    jTuneTargetValue = new javax.swing.JLabel();
    jTuneCriteriaLabel = new javax.swing.JLabel();
    jTuneCriteriaValue = new javax.swing.JLabel();
    jTuneThresholdLabel = new javax.swing.JLabel();
    jTuneThresholdValue = new javax.swing.JLabel();
    jMatrixLbl1 = new javax.swing.JLabel();
    jCostMatrixBtn = new javax.swing.JButton();
    jScrollPane2 = new javax.swing.JScrollPane();
    jTuneMatrixTable = new oracle.dmt.dataminer.controls.BaseCostMatrixTable();
    jLabel7 = new javax.swing.JLabel();
    dataMinerTablePanel = new oracle.dmt.dataminer.controls.DataMinerTablePanel();

    // Fixed 750 by 490 pixel minimum and preferred size for the tab.
    setMinimumSize(new java.awt.Dimension(750, 490));
    setPreferredSize(new java.awt.Dimension(750, 490));

    // The top part starts 360 pixels high and the graph area 450 pixels wide. One-touch arrows let
    // the user collapse either side of each split.
    jSplitPane1.setDividerLocation(360);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setName("jSplitPane1"); // NOI18N
    jSplitPane1.setOneTouchExpandable(true);

    jSplitPane2.setDividerLocation(450);
    jSplitPane2.setName("jSplitPane2"); // NOI18N
    jSplitPane2.setOneTouchExpandable(true);

    jPanel1.setName("jPanel1"); // NOI18N

    jGraphSelection.setName("jGraphSelection"); // NOI18N

    jTargetLbl.setText("Target Value:");
    jTargetLbl.setName("jTargetLbl"); // NOI18N

    jTargetComb.setName("jTargetComb"); // NOI18N
    // Changing the target value reloads the graph, unless a load is already running.
    jTargetComb.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jTargetCombActionPerformed(evt);
      }
    });

    jSettingsBtn.setText("Profit Settings...");
    jSettingsBtn.setName("jSettingsBtn"); // NOI18N
    jSettingsBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jSettingsBtnActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout jGraphSelectionLayout = new javax.swing.GroupLayout(jGraphSelection);
    jGraphSelection.setLayout(jGraphSelectionLayout);
    jGraphSelectionLayout.setHorizontalGroup(
      jGraphSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 449, Short.MAX_VALUE)
      .addGroup(jGraphSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jGraphSelectionLayout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jTargetLbl)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jTargetComb, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 103, Short.MAX_VALUE)
          .addComponent(jSettingsBtn)
          .addContainerGap()))
    );
    jGraphSelectionLayout.setVerticalGroup(
      jGraphSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 0, Short.MAX_VALUE)
      .addGroup(jGraphSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jGraphSelectionLayout.createSequentialGroup()
          .addGap(8, 8, 8)
          .addGroup(jGraphSelectionLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jTargetLbl)
            .addComponent(jSettingsBtn)
            .addComponent(jTargetComb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
    );

    jGraphPanel.setName("jGraphPanel"); // NOI18N
    jGraphPanel.setLayout(new java.awt.BorderLayout());

    jGraphControl.setName("jGraphControl"); // NOI18N
    jGraphControl.setLayout(new java.awt.GridBagLayout());

    // The slider keeps the Swing default range of 0 to 100 until a full load sets the quantile
    // range in onSuccess.
    jQuantileSlider.setName("jQuantileSlider"); // NOI18N
    jQuantileSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        jQuantileSliderStateChanged(evt);
      }
    });
    // The slider stretches horizontally, with a 50 pixel left inset.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(0, 50, 0, 0);
    jGraphControl.add(jQuantileSlider, gridBagConstraints);

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jGraphControl, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
      .addComponent(jGraphSelection, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jGraphPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 449, Short.MAX_VALUE)
    );
    // Vertically, the target selection row is held at 37 pixels, the graph takes the remaining
    // height, and the slider keeps its preferred height below it.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addComponent(jGraphSelection, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jGraphPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jGraphControl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
    );

    jSplitPane2.setLeftComponent(jPanel1);

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    jCostMatrixPanel.setName("jCostMatrixPanel"); // NOI18N

    jMatrixLbl.setText("Performance Matrix:");
    jMatrixLbl.setName("jMatrixLbl"); // NOI18N

    jScrollPane.setName("jScrollPane"); // NOI18N
    jScrollPane.setPreferredSize(new java.awt.Dimension(450, 200));

    // Both matrix tables get an empty four-column model here. loadConfusionMatrix and
    // loadTuneMatrix later install a MatrixModel over a data provider.
    jMatrixTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jMatrixTable.setName("jMatrixTable"); // NOI18N
    jMatrixTable.setPreferredSize(new java.awt.Dimension(300, 73));
    jMatrixTable.setRowSelectionAllowed(false);
    jScrollPane.setViewportView(jMatrixTable);

    jLabel1.setText("Rows: Actual; Columns: Predicted");
    jLabel1.setName("jLabel1"); // NOI18N

    jClearButton.setText("Clear");
    jClearButton.setName("jClearButton"); // NOI18N
    jClearButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jClearButtonActionPerformed(evt);
      }
    });

    jTuneBtn.setText("Tune");
    jTuneBtn.setName("jTuneBtn"); // NOI18N
    jTuneBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jTuneBtnActionPerformed(evt);
      }
    });

    jTuneSettingsLabel.setText("Tune Settings");
    jTuneSettingsLabel.setName("jTuneSettingsLabel"); // NOI18N

    jSeparator1.setName("jSeparator1"); // NOI18N

    jTuneMethodLabel.setText("Method:");
    jTuneMethodLabel.setName("jTuneMethodLabel"); // NOI18N

    // initUI and loadTuneMatrix overwrite the method value text. loadTuneMatrix also sets the
    // target, criteria and threshold texts for custom tunings.
    jTuneMethodValue.setText("Profit");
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
    jCostMatrixBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jCostMatrixBtnActionPerformed(evt);
      }
    });

    jScrollPane2.setName("jScrollPane2"); // NOI18N

    jTuneMatrixTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jTuneMatrixTable.setName("jTuneMatrixTable"); // NOI18N
    jTuneMatrixTable.setRowSelectionAllowed(false);
    jScrollPane2.setViewportView(jTuneMatrixTable);

    jLabel7.setText("Rows: Actual; Columns: Predicted");
    jLabel7.setName("jLabel7"); // NOI18N

    // From top to bottom, the matrix panel stacks: the performance matrix with its hint; the Clear
    // and Tune buttons beside the tune settings heading; a separator; the method, target, criteria
    // and threshold rows; and the derived cost matrix label with its View button, table and hint.
    javax.swing.GroupLayout jCostMatrixPanelLayout = new javax.swing.GroupLayout(jCostMatrixPanel);
    jCostMatrixPanel.setLayout(jCostMatrixPanelLayout);
    jCostMatrixPanelLayout.setHorizontalGroup(
      jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jCostMatrixPanelLayout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(jClearButton)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTuneBtn)
            .addGap(18, 18, 18))
          .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
            .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
              .addComponent(jMatrixLbl, javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jTuneSettingsLabel, javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                .addGap(71, 71, 71)
                .addComponent(jTuneMethodValue))
              .addComponent(jTuneMethodLabel, javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jTuneThresholdLabel)
                  .addComponent(jTuneTargetLabel)
                  .addComponent(jTuneCriteriaLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jTuneTargetValue)
                  .addComponent(jTuneCriteriaValue)
                  .addComponent(jTuneThresholdValue)))
              .addComponent(jLabel7, javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jCostMatrixPanelLayout.createSequentialGroup()
                .addComponent(jMatrixLbl1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCostMatrixBtn)))
            .addGap(0, 104, Short.MAX_VALUE))
        .addComponent(jSeparator1)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        .addComponent(jScrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
      .addContainerGap())
    );
    jCostMatrixPanelLayout.setVerticalGroup(
      jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jMatrixLbl)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jLabel1)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jCostMatrixPanelLayout.createSequentialGroup()
            .addGap(43, 43, 43)
            .addComponent(jTuneSettingsLabel))
          .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(jTuneBtn)
            .addComponent(jClearButton)))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jTuneMethodLabel)
          .addComponent(jTuneMethodValue))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jTuneTargetLabel)
          .addComponent(jTuneTargetValue))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jTuneCriteriaLabel)
          .addComponent(jTuneCriteriaValue))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jTuneThresholdLabel)
          .addComponent(jTuneThresholdValue))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jCostMatrixPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jMatrixLbl1)
          .addComponent(jCostMatrixBtn))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 64, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel7)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    // The matrix panel sits in a scroll pane, so its full height stays reachable when the right
    // pane is small.
    jScrollPane1.setViewportView(jCostMatrixPanel);

    jSplitPane2.setRightComponent(jScrollPane1);

    jSplitPane1.setTopComponent(jSplitPane2);

    dataMinerTablePanel.setName("dataMinerTablePanel"); // NOI18N
    // On a vertical split, setRightComponent fills the bottom pane, which here holds the results
    // table.
    jSplitPane1.setRightComponent(dataMinerTablePanel);

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
    );
  }// </editor-fold>//GEN-END:initComponents

  
  /**
   * Stores the chosen target value in the profit state, disables the controls and reloads the
   * profit data with UPDATE_GRAPH. It is ignored while loading, which covers the selection made
   * when onSuccess fills the combo box.
   */
  private void jTargetCombActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTargetCombActionPerformed
    if (_loading) {
      return;
    }
    getDialogState().getProfitState().setSelectedTargetValue( (String) jTargetComb.getSelectedItem());
    _loading = true;
    jGraphPanel.removeAll();
    jGraphPanel.add(new JTextArea("Loading..."), BorderLayout.CENTER);
    enableControls ( false );
    (new LoadUI(UPDATE_GRAPH)).execute();
  }//GEN-LAST:event_jTargetCombActionPerformed

  
  /**
   * Opens the profit settings dialog on the profit state. Only when showAsDialog returns true are
   * the controls disabled and the profit data and graph reloaded.
   */
  private void jSettingsBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jSettingsBtnActionPerformed
    ProfitInputPanel dialog = new ProfitInputPanel(_context, getDialogState().getProfitState());
    if (dialog.showAsDialog(this)) {
      _loading = true;
      enableControls ( false );
      (new LoadUI(UPDATE_GRAPH)).execute();
    }
  }//GEN-LAST:event_jSettingsBtnActionPerformed

  
  /**
   * Removes any tuning from the selected result, then signals a whole-table change so the tuning
   * column repaints. JTable clears its selection on such an event, so the previous view row is
   * selected again, which reruns the selection listener. The tune summary and control states are
   * then refreshed.
   */
  private void jClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jClearButtonActionPerformed
    String resultName = getDialogState().getShareState().getSelectTestResult();
    getDialogState().setTuningNone(resultName);
    int selectedRow = dataMinerTablePanel.getTable().getSelectedRow();
    dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
    dataMinerTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
    loadTuneMatrix();
    enableControls ( true );
  }//GEN-LAST:event_jClearButtonActionPerformed

  
  /**
   * Acts only when no load is running and only once the user releases the knob. It then records
   * the quantile and refreshes just the threshold data.
   */
  private void jQuantileSliderStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jQuantileSliderStateChanged
    if (_loading) {
      return;
    }

    JSlider source = (JSlider) evt.getSource();

    if (source.getValueIsAdjusting()) {
      return;
    }
    
    // The stored quantile is never below 1, so moving the slider to 0 records 1.
    Integer num = Math.max (1, Integer.valueOf( jQuantileSlider.getModel().getValue()).intValue());
    getDialogState().getProfitState().setSelectedQuantileValue ( num);
    _loading = true;
    enableControls ( false );
    (new LoadUI(UPDATE_THRESHOLD)).execute();
    
  }//GEN-LAST:event_jQuantileSliderStateChanged

  
  /**
   * Shows the derived matrix of a benefit or cost tuning in a dialog. A benefit weight takes
   * precedence, and the cost matrix is shown only when the result has no benefit weight.
   */
  private void jCostMatrixBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCostMatrixBtnActionPerformed
    String resultName = getDialogState().getShareState().getSelectTestResult();
    boolean enableBenefit = (getDialogState().getBenefitState().getTuneBenefitWeight(resultName) != null);
    boolean enableCost = (getDialogState().getCostState().getTuneCostMatrix(resultName) != null);
    
    if (enableBenefit) {
      WeightsType weights = getDialogState().getBenefitState().getTuneBenefitWeight(resultName);
      CostBenefitDetailPanel dialog = new CostBenefitDetailPanel(weights);
      dialog.showAsDialog(this);
    }
    else if (enableCost) {
      CostMatrixInfo matrixInfo = getDialogState().getCostState().getTuneCostMatrixInfo(resultName);
      CostMatrixDetailPanel dialog = new CostMatrixDetailPanel(matrixInfo);
      dialog.showAsDialog(this);
    }
    
  }//GEN-LAST:event_jCostMatrixBtnActionPerformed

  
  /**
   * Turns the profit at the selected quantile into a custom tuning for the selected result. It
   * records that quantile's threshold, derives a cost matrix from it, computes profit and ROI, and
   * stores them through setTuningCustom. It needs a selected result with profit data, which the
   * Tune button's enabled state requires.
   */
  private void jTuneBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jTuneBtnActionPerformed

    ProfitInfo data = null;
    double prOdds;
    double customThreshold = 0.0d;
    String target;
    List<ProfitInfo> expData = null;
    int exSize;
    double recordTotal;
    double nonTarget;
    double profit, roi, income, cost;
    
    int selectedNtile = getDialogState ().getProfitState().getSelectedQuantileValue ();
    String resultName = getDialogState().getShareState().getSelectTestResult();
    // The profit data of a result is a list indexed by quantile number.
    data = getDialogState().getProfitState().getProfitData().get(resultName).get( selectedNtile);
    
    customThreshold = data.getThreshold ();
    
    getDialogState().getProfitState().setCustomThresholdValue ( customThreshold);
    
    // Compute prior odds
    double minThreshold = 1.0e-6f;
    // The threshold is lowered by one millionth when it is at least that large, so a threshold of
    // 1 yields a small positive odds value rather than 0. A smaller threshold is left unchanged,
    // and a threshold of exactly 0 makes the division give positive infinity.
    if (customThreshold - minThreshold >= 0.0d) {
      customThreshold -= minThreshold;
    }
    // Prior odds of non-target to target at the threshold. For a threshold of 0.25, the adjusted
    // 0.249999 gives (1 - 0.249999) / 0.249999, about 3.00002.
    prOdds = (1-customThreshold)/customThreshold;
    CostMatrixType tuneCostMatrix = null;
    TuningType.Custom.Settings.Profit tuneProfit = null;
    
    // Get target value
    target = getDialogState().getProfitState().getSelectedTargetValue();
    expData = getDialogState().getProfitState().getProfitData().get(resultName);
    exSize = expData.size();
    // The last quantile's cumulative counts add up to all scored records, for example 80 target
    // plus 120 non-target gives 200.
    recordTotal = expData.get(exSize-1).getTargetCum()+expData.get(exSize-1).getNonTargetCum();
    
    // Compute profit
    income = expData.get (selectedNtile).getTargetCum();
    nonTarget = expData.get(selectedNtile).getNonTargetCum();
    profit = getDialogState().getProfitState().getIncRevenue ()*income;
    cost = getDialogState().getProfitState().getIncCost()*(income+nonTarget);
    profit = -1*getDialogState().getProfitState().getStartupCost()+(profit-cost)*getDialogState().getProfitState().getPopulation()/recordTotal;
    
    // Compute ROI
    income = getDialogState().getProfitState().getIncRevenue () * expData.get(selectedNtile).getTargetCum();
    cost = getDialogState().getProfitState().getIncCost() * (expData.get(selectedNtile).getTargetCum()+expData.get(selectedNtile).getNonTargetCum());
    roi = (income-cost)/cost * 100;
    
    // Build the cost matrix
    tuneCostMatrix = new CostMatrixType();
    tuneProfit = new TuningType.Custom.Settings.Profit();
    tuneProfit.setPopulation(BigInteger.valueOf(selectedNtile));
    tuneProfit.setProfit(profit);
    tuneProfit.setROI(roi);
    
    // The cost matrix covers every pair of model target values, actual in the outer loop and
    // predicted in the inner. Cost is 0 on the diagonal, the prior odds when the actual value is
    // the selected target and the prediction is not, and 1 for any other mistake. With targets 0
    // and 1, target 1 and odds 3: (0,0)=0, (0,1)=1, (1,0)=3, (1,1)=0.
    List targetValues = getDialogState().getModelTargetValues ();
    for (Object vl1: targetValues){
      for (Object vl2: targetValues) {
        CostMatrixType.Item item = new CostMatrixType.Item ();
        item.setActual(vl1.toString());
        item.setPredict(vl2.toString());
        if (vl1.toString().equals(vl2.toString())){
          item.setCost(0);
        }
        else{
          if (vl1.toString ().equals(target) && ! vl2.toString ().equals (target)){
            item.setCost(prOdds);
          }
          else{
            item.setCost(1);
          }
        }
        tuneCostMatrix.getItem(). add( item );
      }
    }
    
    // As in Clear, the whole-table change clears the selection, so the row is selected again
    // before the tune summary is rebuilt.
    getDialogState().setTuningCustom(resultName, target, tuneProfit, tuneCostMatrix);
    int selectedRow = dataMinerTablePanel.getTable().getSelectedRow();
    dataMinerTablePanel.getTable().tableChanged(new TableModelEvent(dataMinerTablePanel.getTable().getModel()));
    dataMinerTablePanel.getTable().setRowSelectionInterval(selectedRow, selectedRow);
    loadTuneMatrix();
    enableControls ( true );
  }//GEN-LAST:event_jTuneBtnActionPerformed
  
  
  /**
   * Replaces the results panel's search field with a details button. The disabled icon is the same
   * image, so the button keeps its look when disabled.
   */
  private void installProfitResultsActions() {
    
    dataMinerTablePanel.removeSearchField();
    jDetailBtn = new JButton(OracleIcons.getIcon("lov.png"));
    jDetailBtn.setDisabledIcon(OracleIcons.getIcon("lov.png"));
    jDetailBtn.addActionListener(new ActionListener () {
      
      public void actionPerformed(final ActionEvent event) {
        jDetailBtnActionPerformed ();
      }
      
    });
    
    dataMinerTablePanel.addControlBarComponents (jDetailBtn);
  }
 
  
  
  /**
   * Opens the profit detail dialog for the first selected row, converted to a model index. The
   * button is enabled only while a row is selected.
   */
  private void jDetailBtnActionPerformed() {
    int [] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
    String resultName = ( String ) getDialogState().getProfitState().getProfitTableModel().getValueAt(
                                                                         rows[0],
                                                                         getDialogState().getProfitState().getRESULT_NAME());

    ProfitDetailPanel dialog = new ProfitDetailPanel(_context,
                                                     resultName,
                                                     getDialogState().getProfitState(),
                                                     getDialogState().getProfitState().getProfitData().get(resultName));
    dialog.showAsDialog(this);
    
  }
  
  
  /**
   * Load the confusion matrix
   */
  private void loadConfusionMatrix() {
    String resultName =  getDialogState().getShareState().getSelectTestResult();
    ProfitInfo data = null;
    String pval = null;
    String nval = null;
    
    // With no selected result, the data and both labels stay null and every matrix cell reads as
    // null.
    if ( resultName != null)
    {
      // Uses the profit entry for the quantile currently stored from the slider.
      data = getDialogState().getProfitState().getProfitData().get(resultName).get( getDialogState().getProfitState().getSelectedQuantileValue ());
      pval = getDialogState().getProfitState().getSelectedTargetValue ();
      
      List targets = getDialogState().getModelTargetValues ();
      // For a binary target, the other label is the remaining value; for example, targets N and Y
      // with Y selected gives N. With more than two values, the other label is the localized
      // OTHER_TARGETS text.
      if (targets.size () == 2)
      {
        if (pval.equals (targets.get(0).toString()))
          nval = targets.get (targets.size()-1).toString();
        else
          nval = targets.get (0).toString();
      }
      else
      {
        nval = TestViewerLrb.get ( "OTHER_TARGETS");
      }
    }
    ((BaseCostMatrixTable)jMatrixTable).setModel(new TuneState.MatrixModel(new PerformanceMatrixDataProvider(pval, nval, data, _percentageFormat)));
    
  }
  
  
  /**
   * Fills the tune summary for the selected result from its stored tuning. Checks run in the order
   * none, benefit, cost, custom. Only a custom tuning fills the target, criteria and threshold
   * labels and the inline derived matrix. For the other kinds those controls keep their earlier
   * content, and enableControls hides them.
   */
  private void loadTuneMatrix () {
    String resultName =  getDialogState().getShareState().getSelectTestResult();
    
    if ( getDialogState().isTuningNone(resultName)) {
      jTuneMethodValue.setText( TuneState. TUNE_OPTION_NONE );
    }
    else if ( getDialogState().isTuningBenefit(resultName)) {
      jTuneMethodValue.setText( TuneState. TUNE_METHOD_BENEFIT );
    }
    else if ( getDialogState().isTuningCost(resultName)) {
      jTuneMethodValue.setText( TuneState. TUNE_METHOD_COST );
    }
    else if ( getDialogState().isTuningCustom(resultName)) {
      String pval = null;
      TuneState.TuningCustomData tuneData = getDialogState().getTuningCustomData(resultName);
      pval = tuneData.getTargetValue();
      String nval = null;
      List targets = getDialogState().getModelTargetValues ();
      Object method = tuneData.getTuneType ();
      CostMatrixType tuneMatrix = tuneData.getCostMatrix ();
      
      jTuneTargetValue.setText(pval);

      // ROC tuning: the criteria show the accuracy kind, followed for custom accuracy by the
      // custom threshold's type and formatted value. The threshold label shows the ROC threshold.
      if (method instanceof TuningType.Custom.Settings.ROC){
        TuningType.Custom.Settings.ROC roc = (TuningType.Custom.Settings.ROC)method;
        jTuneMethodValue.setText( TuneState.TUNE_METHOD_ROC );
        ROCAccuracyType acc = roc.getAccuracy ();
        if (acc == ROCAccuracyType.CUSTOM_ACCURACY)
        {
          TuningType.Custom.Settings.ROC.CustomThreshold thrsh = roc.getCustomThreshold ();
          jTuneCriteriaValue.setText(acc.value () + ", " + thrsh.getType ().value () + ": " +
                                                  _percentageFormat.format(thrsh.getValue ()));
        }
        else
          jTuneCriteriaValue.setText( acc.value ());
        jTuneThresholdValue.setText (_percentageFormat.format(roc.getThreshold()));
      }
      else if (method instanceof TuningType.Custom.Settings.Lift){
        TuningType.Custom.Settings.Lift lift = (TuningType.Custom.Settings.Lift)method;
        jTuneMethodValue.setText(TuneState.TUNE_METHOD_LIFT);
        jTuneCriteriaValue.setText("Quantile: " +lift.getQuantile () +
          " (" + lift.getType ().value () + ")");
        jTuneThresholdValue.setText(_percentageFormat.format(lift.getThreshold()));
      }
      else if (method instanceof TuningType.Custom.Settings.Profit){
        TuningType.Custom.Settings.Profit profit = (TuningType.Custom.Settings.Profit)method;
        jTuneMethodValue.setText(TuneState.TUNE_METHOD_PROFIT);
        jTuneCriteriaValue.setText("Population: " + _percentageFormat.format (profit.getPopulation()) + "%, ROI: " +
                                                    _percentageFormat.format (profit.getROI())+"%");
        jTuneThresholdValue.setText(_percentageFormat.format(profit.getProfit ()));
      }
      
      // The other-target label is chosen the same way as in loadConfusionMatrix.
      if (targets.size () == 2)
      {
        if (pval.equals (targets.get(0).toString()))
          nval = targets.get (targets.size()-1).toString();
        else
          nval = targets.get (0).toString();
      }
      else
      {
        nval = TestViewerLrb.get ( "OTHER_TARGETS");
      }
      ((BaseCostMatrixTable)jTuneMatrixTable).setModel(new TuneState.MatrixModel(new TuneState.TuneMatrixDataProvider(pval, nval, tuneMatrix, _percentageFormat)));
    
    }
  }


  /**
   * Background loader for the profit state. doInBackground does the refresh chosen by the mode.
   * onSuccess rebuilds the graph and table and, after a full load, the combo box and slider.
   * onFailure reports the error, and onFinally rebuilds the performance matrix, enables the
   * controls and clears _loading.
   */
  private class LoadUI extends ODMrSwingWorker<Void, Void> {
    
    private String _updatemode;
    
    public LoadUI (String updatemode){
      super (ProfitTabPanel.this, null, dataMinerTablePanel.getTable ());
      _updatemode = updatemode;
    }
    
    
    @Override
    protected Void doInBackground() throws Exception {
      // Partitioned test results are compared per model; otherwise the profit state loads in
      // non-partitioned mode.
      boolean isPartitioned = getDialogState().getProfitState().getParentTestViewerState().isEnabledPartitioning();
      CompareMode compareMode = isPartitioned ? CompareMode.MODEL : CompareMode.NOT_PARTITIONED;

      // Refresh data
      if ( UPDATE_THRESHOLD.equals(_updatemode))
      {
        // Threshold mode reloads only the custom threshold data, after the slider handler has
        // stored a new quantile.
        getDialogState(). getProfitState (). refreshCustomThresholdData ();
      }
      else if ( UPDATE_GRAPH.equals(_updatemode))
      {
        getDialogState().getProfitState().refreshProfitData (compareMode);
      }
      else
      {
        // Any mode other than threshold and graph, in practice UPDATE_ALL, does a full load of the
        // profit state.
        getDialogState().getProfitState().load (compareMode);
      }
      return null;
    }
    
    
    @Override
    protected void onSuccess(final Void result) throws Exception {
      // Threshold mode keeps the current graph model and only redraws it. The other modes install
      // the freshly loaded graph model.
      if ( UPDATE_THRESHOLD.equals(_updatemode))
        _graphPanel.refreshGraph();
      else
        _graphPanel.initGraph(getDialogState().getProfitState().getProfitGraphModel());
      // The loading text or the previous graph is replaced by the graph component.
      jGraphPanel.removeAll();
      jGraphPanel.add(_graphPanel, BorderLayout.CENTER);
      jGraphPanel.updateUI();
      
      String resultName =  getDialogState().getShareState().getSelectTestResult();
      
      // The first column is fixed at 175 pixels. The profit table model is installed before the
      // renderers and widths are set, and those are looked up by the column indexes the profit
      // state provides.
      dataMinerTablePanel.getTable().setFixedColumns(1, 175);
      dataMinerTablePanel.getTable().setModel(getDialogState().getProfitState().getProfitTableModel());
      dataMinerTablePanel.getTable().setColumnSelectorAvailable ( true );
      dataMinerTablePanel.getTable().setSorted( true );
      
      TableColumnModel cModel = dataMinerTablePanel.getTable().getFullColumnModel();
      TableCellRenderer percentRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();
      TableCellRenderer numericRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
      TableCellRenderer dateRenderer = FormatTableCellRenderer.getDateRenderer();
      
      // The result name column is painted in the color the test viewer state assigns to that
      // result in the graph.
      ColorCellRenderer colorRenderer = new ColorCellRenderer(new ColorCellRenderer.ColorChooser(){
        @Override
        public Color getColorFor(Object value) {
          String resultName = (String) value;
          return getDialogState().getProfitState().getParentTestViewerState().getTestResultGraphColor(resultName);
        }
      });
      
      ProfitTabState profitMV = getDialogState().getProfitState();
      
      cModel.getColumn(profitMV.getRESULT_NAME()).setCellRenderer(colorRenderer);
      cModel.getColumn(profitMV.getPROFIT()).setCellRenderer(numericRenderer);
      cModel.getColumn(profitMV.getROI()).setCellRenderer(percentRenderer);
      cModel.getColumn(profitMV.getPERCENTAGE_RECORDS_CUMULATIVE()).setCellRenderer(percentRenderer);
      cModel.getColumn(profitMV.getTARGET_DENSITY_CUMULATIVE()).setCellRenderer(numericRenderer);
      cModel.getColumn(profitMV.getMAX_PROFIT()).setCellRenderer(numericRenderer);
      cModel.getColumn(profitMV.getMAX_PROFIT_POPULATION()).setCellRenderer(percentRenderer);
      cModel.getColumn(profitMV.getCREATION_DATE()).setCellRenderer(dateRenderer);
      
      //Initiating sizes
      cModel.getColumn(profitMV.getTUNE()).setPreferredWidth(90);
      cModel.getColumn(profitMV.getPROFIT()).setPreferredWidth(100);
      cModel.getColumn(profitMV.getROI()).setPreferredWidth(100);
      cModel.getColumn(profitMV.getPERCENTAGE_RECORDS_CUMULATIVE()).setPreferredWidth(180);
      cModel.getColumn(profitMV.getTARGET_DENSITY_CUMULATIVE()).setPreferredWidth(150);
      cModel.getColumn(profitMV.getMAX_PROFIT()).setPreferredWidth(100);
      cModel.getColumn(profitMV.getMAX_PROFIT_POPULATION()).setPreferredWidth(180);
      cModel.getColumn(profitMV.getALGORITHM()).setPreferredWidth(150);
      cModel.getColumn(profitMV.getCREATION_DATE()).setPreferredWidth(150);

      // With no recorded result, the row to select is the one with the largest MAX_PROFIT above 0,
      // the first such row on ties, and none when every value is 0 or less. Otherwise it is the
      // last row whose name matches. Selecting it fires the selection listener, which records the
      // result and loads the matrices.
      int idx = -1, i = 0;
      
      if (resultName == null) {
        double max = 0.0;
        double num;
        for ( i=0; i<dataMinerTablePanel.getTable().getRowCount();i++) {
          num = ((Double)getDialogState().getProfitState().getProfitTableModel().getValueAt(i, profitMV.getMAX_PROFIT ())).doubleValue();
          if (max < num){
            max = num;
            idx = i;
          }
        }
       }
      else {
        for ( i=0; i<dataMinerTablePanel.getTable().getRowCount();i++) {
          if ( resultName.equals (getDialogState().getProfitState().getProfitTableModel().getValueAt(i, profitMV.getRESULT_NAME())))
            idx = i;
        }
      }
      if (idx >=0){
        dataMinerTablePanel.getTable().setRowSelectionInterval(idx, idx);
      }
      
      // The combo box and slider are filled only after a full load. _loading is still true here,
      // so the selection and model changes do not start another load.
      if (_updatemode.equals(UPDATE_ALL)) {
        String vl[] = new String [getDialogState().getProfitState().getTargetValues().size ()];
        jTargetComb.setModel(new DefaultComboBoxModel<String>( getDialogState().getProfitState().getTargetValues ().toArray(vl)));
        jTargetComb.setSelectedItem (getDialogState().getProfitState().getSelectedTargetValue ());
        
        Integer selected = Integer.valueOf ( getDialogState().getProfitState().getSelectedQuantileValue ());
        Integer min = Integer.valueOf( 0 );
        // The slider range runs from 0 to the quantile count minus 1, for example 0 to 99 for 100
        // quantiles, and starts at the stored quantile. Ticks fall at every quantile, labels at
        // every tenth, and the knob snaps to whole quantiles.
        Integer max = Integer.valueOf( getDialogState().getProfitState().getMaxQuantileCnt ()-1);
        
        jQuantileSlider.setMajorTickSpacing(10);
        jQuantileSlider.setMinorTickSpacing(1);
        jQuantileSlider.setPaintTicks(true);
        jQuantileSlider.setPaintLabels(true);
        jQuantileSlider.setSnapToTicks(true);
        jQuantileSlider.setModel( new DefaultBoundedRangeModel(selected.intValue (), 0, min.intValue(), max.intValue()) );
      }
      
    }
    

    /**
     * Failure handler
     * @param caught 
     */
    @Override
    protected void onFailure(Throwable caught) {
      // Reports the failure in an exception dialog over the main IDE window, with localized title
      // and message.
      ExceptionDialog.showExceptionDialog(
        Ide.getMainWindow(),
        caught,
        TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
        TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
        null);
      
    }

    /**
     * _loading is cleared only after the performance matrix is rebuilt and the controls are
     * enabled, so events raised by those steps cannot start a new load.
     */
    @Override
    protected void onFinally() {
      loadConfusionMatrix();
      enableControls ( true );
      _loading = false;
    }
  }
  

  /**
   * 2x2 confusion matrix data
   */
  private class PerformanceMatrixDataProvider implements BaseCostMatrixDataProvider {
    
    /**
     * The positive target label, the other target label, the profit entry of the chosen quantile,
     * and the format applied to every cell.
     */
    private String _positiveTarget;
    private String _otherTarget;
    private ProfitInfo _data;
    private NumberFormat _percentageFormat;
    
    /**
     * Constructor
     * @param positiveTarget  positive target value
     * @param otherTarget  other target value
     * @param data  data
     * @param percentageFormat  percentage format
     */
    PerformanceMatrixDataProvider(final String positiveTarget, final String otherTarget, final ProfitInfo data, final NumberFormat percentageFormat) {
      _positiveTarget = positiveTarget;
      _otherTarget = otherTarget;
      _data = data;
      _percentageFormat = percentageFormat;
    }
    
    
    /**
     * Get targets
     * @return target values
     */
    @Override
    public Object[] getTargetValues() {
      // Rows and columns run in the same order: the positive target first, the other target
      // second.
      return new Object[] {_positiveTarget, _otherTarget};
    }
    
    
    /**
     * @param row  row
     * @param column  column
     * @return value for the (row, column) cell
     */
    @Override
    public Object getValueAt ( final int row, final int column) {
      
      // With no selected result there is no entry, so every cell is empty.
      if (_data == null) {
        return null;
      }
      
      // The first row holds the chosen quantile's cumulative target and non-target values,
      // formatted with the percentage format. A cell outside the two rows and columns reads as
      // Undefined.
      if ( row == 0 && column == 0) {
        return _percentageFormat.format(_data.getTargetCum ());
      }
      else if ( row == 0 && column == 1) {
        return _percentageFormat.format(_data.getNonTargetCum ());
      }
      else if ( row == 1 && column == 0) {
        return _percentageFormat.format(0.0d);
      }
      else if ( row == 1 && column == 1) {
        return _percentageFormat.format(0.0d);
      }
      
      return "Undefined";
    }
    
    
    /**
     * Nothing to do
     * @param value  NOT USED
     * @param row  NOT USED
     * @param column  NOT USED
     */
    @Override
    public void setValueAt (final Object value, final int row, final int column) {
    }
  }

  /**
   * Controls created and laid out in initComponents, except jDetailBtn, which
   * installProfitResultsActions creates and adds to the results table's control bar.
   */
  private DataMinerTablePanel dataMinerTablePanel;
  private JButton jClearButton;
  private JButton jCostMatrixBtn;
  private JPanel jCostMatrixPanel;
  private JPanel jGraphControl;
  private JPanel jGraphPanel;
  private JPanel jGraphSelection;
  private JLabel jLabel1;
  private JLabel jLabel7;
  private JLabel jMatrixLbl;
  private JLabel jMatrixLbl1;
  /**
   * Declared as GenericTable but created as BaseCostMatrixTable. loadConfusionMatrix and
   * loadTuneMatrix rely on that when they cast before setting the model.
   */
  private GenericTable jMatrixTable;
  private JPanel jPanel1;
  private JSlider jQuantileSlider;
  private JScrollPane jScrollPane;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JSeparator jSeparator1;
  private JButton jSettingsBtn;
  private JSplitPane jSplitPane1;
  private JSplitPane jSplitPane2;
  private JComboBox<String> jTargetComb;
  private JLabel jTargetLbl;
  private JButton jTuneBtn;
  private JLabel jTuneCriteriaLabel;
  private JLabel jTuneCriteriaValue;
  private GenericTable jTuneMatrixTable;
  private JLabel jTuneMethodLabel;
  private JLabel jTuneMethodValue;
  private JLabel jTuneSettingsLabel;
  private JLabel jTuneTargetLabel;
  private JLabel jTuneTargetValue;
  private JLabel jTuneThresholdLabel;
  private JLabel jTuneThresholdValue;
  private JButton jDetailBtn;
}
