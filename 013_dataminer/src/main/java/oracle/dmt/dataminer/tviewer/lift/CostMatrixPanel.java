/*
 * Shows a two-by-two performance matrix for the test result, quantile and target value selected in
 * a shared LiftTabState, and can derive a cost matrix from that quantile's probability threshold
 * and store it on the model. The constructor builds the components, applies localized text, then
 * loads the matrix and marks the panel loaded. A property-selection view event rebuilds the table
 * model from the state's current selection. The apply handler reads the same state, builds four
 * cost cells, flattens them into server cost-matrix detail rows and sends them over a connection
 * obtained from the state's context.
 */
package oracle.dmt.dataminer.tviewer.lift;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewListener;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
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
 * Class to contain detailed information about a Model's performance
 */
public class CostMatrixPanel
    extends JPanel
    implements DataminerGUIPanel, DataMinerViewListener {

  private final static Logger theLogger = Logger.getLogger(CostMatrixPanel.class.getName());
  /**
   * Key handed to MessageDialog.optionalConfirm for the apply-cost-matrix prompt.
   */
  private static final String _confirmMsg = "Lift-ApplyCostMatrixToModel";
  
  /**
   * Set true only at the end of setupUIDetail, after the matrix has been loaded; read through
   * isLoaded.
   */
  private boolean _loaded;
  /**
   * Shared selection state; every read of the selected test result, quantile, target values and
   * lift data goes through it.
   */
  private LiftTabState _state;
  /**
   * Used by the inner data provider to format both first-row cells and the zero cells of the
   * second row.
   */
  private NumberFormat _percentageFormat;

  /** Creates new form CostMatrixPanel */
  public CostMatrixPanel(Object state) {
    // The constructor argument must be a LiftTabState; any other type fails here with a
    // ClassCastException.
    _state = (LiftTabState) state;
    _percentageFormat = Formats.ModelViewer.getPercentage();
    
    // Order matters: components must exist before initRes labels them, and initUI runs before
    // setupUIDetail loads the matrix.
    initComponents();
    initRes();
    initUI();
    setupUIDetail();
  }

  /**
   * Builds the caption label, table, axis label and button and stacks them vertically; the
   * four-by-four placeholder model is replaced by loadConfusionMatrix during construction.
   */
  private void initComponents() {
    jMatrixLbl = new JLabel();
    jScrollPane = new JScrollPane();
    jMatrixTable = new BaseCostMatrixTable();
    jApplyCostMatrixBtn = new JButton();
    jLabel1 = new JLabel();

    jMatrixLbl.setText("Performance Matrix ");

    jMatrixTable.setModel(new DefaultTableModel(
      new Object [][] {
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null},
        {null, null, null, null}
      },
      new String [] {
        "Title 1", "Title 2", "Title 3", "Title 4"
      }
    ));
    jMatrixTable.setRowSelectionAllowed(false);
    jMatrixTable.setShowHorizontalLines(true);
    jMatrixTable.setShowVerticalLines(true);
    jScrollPane.setViewportView(jMatrixTable);

    // Overwritten by the localized button text set in initRes.
    jApplyCostMatrixBtn.setText("Apply Derived Cost Matrix to Model");
    jApplyCostMatrixBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        jApplyCostMatrixBtnActionPerformed(evt);
      }
    });

    jLabel1.setText("Rows: Actual; Columns: Predicted");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jMatrixLbl, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGap(91, 91, 91))
          .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
          .addComponent(jLabel1)
          .addComponent(jApplyCostMatrixBtn, GroupLayout.Alignment.TRAILING))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jMatrixLbl)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jLabel1)
        .addGap(14, 14, 14)
        .addComponent(jApplyCostMatrixBtn)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

    /**
     * Asks for confirmation, then turns the selected quantile's probability threshold into a cost
     * ratio and stores the resulting matrix against the model. The threshold itself is saved to
     * the state first, so the state keeps the unadjusted value even though the matrix uses a
     * slightly lowered one.
     */
    private void jApplyCostMatrixBtnActionPerformed(ActionEvent evt) {
        // If the user declines, nothing is stored and the custom threshold in the state is left
        // unchanged.
        if (!MessageDialog.optionalConfirm(_confirmMsg, Ide.getMainWindow(), TestViewerLrb.get("APPLY_COST_MATRIX_CONFIRMATION"),
                                         TestViewerLrb.get("APPLY_COST_MATRIX_BTN"), "")) {
                return;
        }
        
        String dataName = _state.getSelectedTestResult();
        int quantileNumber = _state.getSelectedQuantileValue();
        
        // Get Probability Threshold
        LiftInfo data = _state.getLiftData().get(dataName).get(quantileNumber);
        double threshold = data.getThreshold();
        _state.setCustomThresholdValue(threshold);
        
        // Nudge the threshold down slightly and generate a derived cost matrix.
        double tempProbThreshold = 1.0E-6f;
        // Lowering the threshold by about one millionth keeps the derived cost just on the side of
        // the quantile's own value; a threshold smaller than that step is kept as is rather than
        // made negative.
        threshold = (threshold - tempProbThreshold) < 0 ? threshold : threshold - tempProbThreshold;
        // Odds against the threshold. Example: 0.25 becomes 0.249999, so factor = 0.750001 /
        // 0.249999, about 3.000016.
        double factor = (1 - threshold) / threshold;
        
        String targetValue = _state.getSelectedTargetValue();
        String otherTargetValue = null;
        List<String> targets = _state.getTargetValues();
        // The other target is the first list entry unless the selected one is first, in which case
        // it is the last; with exactly two target values this is the remaining one.
        if (targets.get(0).equals(targetValue)) {
            otherTargetValue = targets.get(targets.size()-1);
        } else {
            otherTargetValue = targets.get(0);
        }

        // Both diagonal cells cost zero; cell (other, target) costs 1 and cell (target, other)
        // costs the derived factor, so the ratio of the two off-diagonal costs equals the
        // threshold odds.
        List<RowColumnValue> initialValues = new ArrayList<RowColumnValue>();
        initialValues.add(new RowColumnValue(targetValue, targetValue, new BigDecimal(0.0)));
        initialValues.add(new RowColumnValue(otherTargetValue, targetValue, new BigDecimal(1.0)));
        initialValues.add(new RowColumnValue(targetValue, otherTargetValue, new BigDecimal(factor)));
        initialValues.add(new RowColumnValue(otherTargetValue, otherTargetValue, new BigDecimal(0.0)));

        // The four values are turned into a CostMatrixInfo whose cells are then read back by row
        // and column index.
        CostMatrixInfo ccb = Model.getROCCostBenefit(initialValues);
        SQLHelper sqlHelper = new SQLHelper();
        try {
            sqlHelper.conn = ConnectionFolder.getConnection(_state.getContext());
            ODMRPkg_Activity odmrActivity = new ODMRPkg_Activity(sqlHelper.conn);
            // One detail slot per cell; a cell whose row value is neither a String nor a
            // BigDecimal is skipped and its slot stays null.
            OdmrCostMatrixDetail[] costMatrix = new OdmrCostMatrixDetail[ccb.getRowCount()*ccb.geColumnCount()];
            int index=0;
            for (int iter1 = 0; iter1 < ccb.getRowCount(); iter1++) {
                for (int iter2 = 0; iter2 < ccb.geColumnCount(); iter2++) {
                    RowColumnValue rcValue = ccb.getRowColumnValue(iter1, iter2);
                    // String targets fill the character row and column fields and numeric targets
                    // fill the BigDecimal ones, with the unused pair passed as null.
                    if(rcValue._row instanceof String) {
                        costMatrix[index++]= new OdmrCostMatrixDetail((String)rcValue._row, null,
                                (String)rcValue._col, null, rcValue._value);
                    } else if(rcValue._row instanceof BigDecimal) {
                        costMatrix[index++]= new OdmrCostMatrixDetail(null, (BigDecimal)rcValue._row,
                                null, (BigDecimal)rcValue._col, rcValue._value);
                    }
                }
            }
            OdmrCostMatrix odmrCostMatrix = new OdmrCostMatrix(costMatrix);
            // The matrix is stored against the parent id of the selected test result object.
            odmrActivity.setModelCostBenefit2(_state.getSelectedTestResultObj().getParentId(), odmrCostMatrix);

        } catch (SQLException e) {
            // SQL failures are only logged; no dialog is shown to the user.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // Runs on every path, including after a logged SQL failure.
            sqlHelper.close();
        }
    }
  
  /**
   * The enable argument has no effect, so initUI and setupUIDetail both leave the button in the
   * same state.
   */
  private void enableAllControls(boolean enable) {
   // the apply button is always kept hidden and disabled
    jApplyCostMatrixBtn.setVisible(false);
    jApplyCostMatrixBtn.setEnabled(false);
  }

  @Override
  public void viewPropertySelectionChange(DataMinerViewEvent evt) {
    // Only the property-selection action triggers a reload; all other actions are ignored.
    if ("PROPERTY_SELECTION_EVENT".equals(evt.getAction())) {
      loadConfusionMatrix();
    }
  }

  /**
   * Rebuilds the table model from the current selection. With no selected test result, the data
   * and the other-target label stay null, so every cell is blank and both target headers become
   * empty strings. With exactly two targets the second header is the remaining target; with any
   * other count it is the localized label for all other targets.
   */
  private void loadConfusionMatrix() {
    String dataName = _state.getSelectedTestResult();
    LiftInfo data = null;
    int quantileNumber = 0;
    String otherTargetValue = null;

    if (dataName != null) {
        quantileNumber = _state.getSelectedQuantileValue();
        data = _state.getLiftData().get(dataName).get(quantileNumber);

        String targetValue = _state.getSelectedTargetValue();
        List<String> targets = _state.getTargetValues();
        
        if (targets.size() == 2) {
            if(targets.get(0).equals(targetValue)) {
                otherTargetValue = targets.get(targets.size()-1);
            } else {
                otherTargetValue = targets.get(0);
            }
        } else {
            otherTargetValue = TestViewerLrb.get("OTHER_TARGETS");
        }       
    }
    
    ((BaseCostMatrixTable)jMatrixTable).setModel(new PerformanceMatrixModel(
            new PerformanceMatrixDataProvider(_state.getSelectedTargetValue(), 
                    otherTargetValue, data)));
  }

  private void loadState() {
    loadConfusionMatrix();
  }
  
  /**
   * Loads the matrix before calling enableAllControls, and only then flags the panel as loaded.
   */
  private void setupUIDetail() {
    loadState();
    enableAllControls(true);

    // Ok we have loaded the contents.
    setLoaded(true);
  }

  public boolean isLoaded() {
    return _loaded;
  }

  private void setLoaded(boolean loaded) {
    _loaded = loaded;
  }  

  @Override
  public void initUI() {
    enableAllControls(false);
  }

  /**
   * Applies localized label text and accessibility names and descriptions; the table is passed
   * along with its caption label.
   */
  @Override
  public void initRes() {
    ResourceUtils.resLabel(jMatrixLbl, jMatrixTable, 
                           TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE"));
    jMatrixLbl.getAccessibleContext()
    .setAccessibleName(TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE"));
    jMatrixLbl.getAccessibleContext().setAccessibleDescription(TestViewerLrb
                                                               .get("PERFORMANCE_MATRIX_VALUE_ADA"));
    
    ResourceUtils.resButton(jApplyCostMatrixBtn, 
                            TestViewerLrb.get("APPLY_COST_MATRIX_BTN"));
    jApplyCostMatrixBtn.getAccessibleContext()
    .setAccessibleName(TestViewerLrb.get("APPLY_COST_MATRIX_BTN"));
    jApplyCostMatrixBtn.getAccessibleContext().setAccessibleDescription(TestViewerLrb
                                                                        .get("APPLY_COST_MATRIX_BTN_ADA"));
  }
  
  @Override
  public void viewReady(DataMinerViewEvent evt ) {
    // do nothing
  }
  
  @Override
  public void viewBusy(DataMinerViewEvent evt ) {
  }

    private JButton jApplyCostMatrixBtn;
    private JLabel jLabel1;
    private JLabel jMatrixLbl;
    private GenericTable jMatrixTable;
    private JScrollPane jScrollPane;

  /**
   * Supplies cells from one LiftInfo: row 0 holds that quantile's cumulative target and non-target
   * values formatted as percentages, and row 1 is always zero. Being a non-static inner class, it
   * uses the panel's percentage format.
   */
  private class PerformanceMatrixDataProvider implements BaseCostMatrixDataProvider {
    
    private String _positiveTarget;
    private String _otherTarget;
    private LiftInfo _data;
    
    PerformanceMatrixDataProvider(String positiveTarget, String otherTarget, 
                                  LiftInfo data) {
      // Null target names become empty strings, so getTargetValues never returns null entries.
      _positiveTarget = positiveTarget == null ? "" : positiveTarget;
      _otherTarget = otherTarget == null ? "" : otherTarget;
      _data = data;      
    }

    @Override
    public Object[] getTargetValues() {
      return new Object[] {_positiveTarget, _otherTarget };
    }

    @Override
    public Object getValueAt(int row, int col) {
      Object obj = null;
      // No selected result means no LiftInfo, so every cell renders empty.
      if (_data == null) {
        return obj;
      }
      if (row == 0 && col == 0) {
       obj = _percentageFormat.format(_data.getTargetCum());
      } else if (row == 0 && col == 1) {
        obj = _percentageFormat.format(_data.getNonTargetCum());
      } else if (row == 1 && col == 0) {
          obj = _percentageFormat.format(0.0);
      } else if (row == 1 && col == 1) {
          obj = _percentageFormat.format(0.0);
      } else {
        // Any cell outside the two-by-two range shows the literal text Undefined.
        obj = "Undefined";
      }
      return obj;
    }

    @Override
    public void setValueAt(Object obj, int row, int col) {
      // cell is not editable
    }

    
  }
  
  
  /**
   * Read-only wrapper: editing is refused and writes are dropped, while reads pass through the
   * base model to the provider.
   */
  private static class PerformanceMatrixModel extends BaseCostMatrixTableModel {

    public PerformanceMatrixModel(PerformanceMatrixDataProvider dataProvider) {
      super(dataProvider);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      return false;
    }

    @Override
    public Object getValueAt(int row, int col) {
      return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object obj, int row, int col) {
      // cell is not editable
    }
    
  }
  
}
