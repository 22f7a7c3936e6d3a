/*
 * Swing panel that shows a two-by-two matrix for the test result, target and quantile currently
 * selected in a shared ProfitTabState. It can also derive a cost matrix from that quantile's
 * threshold and write it to the model in the database. The constructor builds the components,
 * applies resource text, hides the apply button, loads the matrix and marks the panel as loaded.
 * Later property selection events reload the matrix. The button handler asks for confirmation,
 * computes a cost ratio from the threshold, and sends the four-cell matrix through
 * ODMRPkg_Activity. It records the threshold in the state only if that call succeeds.
 */
package oracle.dmt.dataminer.tviewer.profit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.DataMinerViewEvent;
import oracle.dmt.dataminer.DataMinerViewListener;
import oracle.dmt.dataminer.controls.BaseCostMatrixDataProvider;
import oracle.dmt.dataminer.controls.BaseCostMatrixTable;
import oracle.dmt.dataminer.controls.BaseCostMatrixTableModel;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.ProfitInfo;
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
 * @hidden
 */
public class CostMatrixPanel extends JPanel implements DataMinerViewListener {
  /**
   * Records SQL failures raised while applying the cost matrix.
   */
  private final static Logger theLogger = Logger.getLogger(CostMatrixPanel.class.getName());
  
  /**
   * Set to true at the end of setupUIDetail and reported by isLoaded.
   */
  private boolean _loaded;
  /**
   * Shared selection state; the constructor casts its argument, so anything other than a
   * ProfitTabState throws ClassCastException.
   */
  private ProfitTabState _state;

  private NumberFormat _percentageFormat;
  /**
   * Key passed to MessageDialog.optionalConfirm to identify this particular confirmation.
   */
  private final static String _confirmMsg = "Profit-ApplyCostMatrixToModel"; //NOI18N  
  
  private javax.swing.JButton jApplyCostMatrixBtn;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jMatrixLbl;
  private GenericTable jMatrixTable;
  private javax.swing.JScrollPane jScrollPane;
  
  public CostMatrixPanel(Object state) {
    _state = (ProfitTabState)state;   
    _percentageFormat = Formats.ModelViewer.getPercentage();

    // The order matters: components must exist before initRes labels them, and setupUIDetail then
    // loads data into the finished table.
    initComponents();
    initRes();
    initUI();
    setupUIDetail();    
  }
  
  /** 
   * @hidden
   * This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {
    jMatrixLbl = new javax.swing.JLabel();
    jScrollPane = new javax.swing.JScrollPane();
    jMatrixTable = new BaseCostMatrixTable();
    jApplyCostMatrixBtn = new javax.swing.JButton();
    jLabel1 = new javax.swing.JLabel();

    // Placeholder text; initRes then applies resource strings to this label and to the button.
    jMatrixLbl.setText("Performance Matrix ");

    // Placeholder four-by-four model, replaced by loadConfusionMatrix while the constructor is
    // still running.
    jMatrixTable.setModel(new javax.swing.table.DefaultTableModel(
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
    // The cells are only for display, so row selection is turned off.
    jMatrixTable.setRowSelectionAllowed(false);
    jMatrixTable.setShowHorizontalLines(true);
    jMatrixTable.setShowVerticalLines(true);
    jScrollPane.setViewportView(jMatrixTable);

    jApplyCostMatrixBtn.setText("Apply Derived Cost Matrix to Model");
    jApplyCostMatrixBtn.addActionListener(new ActionListener() {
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

  private void jApplyCostMatrixBtnActionPerformed(ActionEvent evt) {
    // Declining returns before any state is read or any connection is opened.
    if (!MessageDialog.optionalConfirm(_confirmMsg, 
                                       Ide.getMainWindow(), 
                                       TestViewerLrb.get("APPLY_COST_MATRIX_CONFIRMATION"), //NOI18N
                                       TestViewerLrb.get("APPLY_COST_MATRIX_BTN"), //NOI18N
                                       "")) { //NOI18N
      return;
    }
    
    String selectedTestResult = _state.getSelectedTestResult();
    int selBoundary = 0;
        
    // Assumes the selected test result has an entry in the profit data, holding the currently
    // selected quantile.
    ProfitInfo selProfitInfo = _state.getProfitData().get(selectedTestResult).get(_state.getSelectedQuantileValue());
    double selBoundaryVal = selProfitInfo.getThreshold();   
    
    // The custom threshold is stored, unadjusted, only after the model accepts the matrix.
    
    double epsilon = 0.000001f;   
    // Epsilon is subtracted only if the result stays positive; otherwise the value is at least
    // epsilon. Example: a threshold of 0.25
    // becomes 0.249999, negBoundaryVal becomes 0.750001, and selConditional is about 3.00002.
    selBoundaryVal = selBoundaryVal - epsilon <= 0f ? Math.max(selBoundaryVal, epsilon) : selBoundaryVal - epsilon;
    // At the other edge case, a threshold of 0 becomes roughly 0.000001, which makes
    // selConditional roughly 999999.
    double negBoundaryVal = 1f - selBoundaryVal, selConditional = negBoundaryVal / selBoundaryVal;   
        
    String positiveTarget = null, negativeTarget = null;
    // targets are used as derived cost matrix attributes
    String selectedTarget = _state.getSelectedTargetValue();
    List<String> targets = _state.getTargetValues();
    // The opposite target is the last value when the selected target comes first, and otherwise
    // the first value. For targets [NO, YES] with YES selected, it is NO.
    if (targets.get(0).equals(selectedTarget)) {
      positiveTarget = targets.get(targets.size() - 1);
    }
    else {
      positiveTarget = targets.get(0);
    }
    
    // The two diagonal pairs cost 0. The pair with the opposite target first costs 1, and the pair
    // with the selected target first costs selConditional.
    List<RowColumnValue> rocCostBenefitData = new ArrayList<RowColumnValue>();
    rocCostBenefitData.add(new RowColumnValue(selectedTarget, selectedTarget, new BigDecimal(0f)));
    rocCostBenefitData.add(new RowColumnValue(positiveTarget, selectedTarget, new BigDecimal(1f)));
    // new BigDecimal(double) keeps the full binary expansion of selConditional rather than a
    // rounded decimal.
    rocCostBenefitData.add(new RowColumnValue(selectedTarget, positiveTarget, new BigDecimal(selConditional)));
    rocCostBenefitData.add(new RowColumnValue(positiveTarget, positiveTarget, new BigDecimal(0f)));
    
    CostMatrixInfo costMatrix = Model.getROCCostBenefit(rocCostBenefitData);
    
    SQLHelper sql = new SQLHelper();
    ResultSet rs = null;
    try {
      // This connection is released by sql.close in the finally block, whether the write succeeds
      // or fails.
      sql.conn = ConnectionFolder.getConnection(_state.getContext());
      final ODMRPkg_Activity pkg = new ODMRPkg_Activity(sql.conn);
      
      final OdmrCostMatrixDetail[] newCostMatrix2 = 
        new OdmrCostMatrixDetail[costMatrix.getRowCount() * costMatrix.geColumnCount()];
      int i = 0;
      for (int row = 0; row < costMatrix.getRowCount(); row++) {
        for (int col = 0; col < costMatrix.geColumnCount(); col++) {
          RowColumnValue entry = costMatrix.getRowColumnValue(row, col);
          // String targets fill the character fields of the detail and leave the numeric ones
          // null; numeric targets do the reverse.
          if (entry._row instanceof String) {
            newCostMatrix2[i++] = 
                new OdmrCostMatrixDetail((String)entry._row, null, (String)entry._col, null, entry._value);
          }
          else if (entry._row instanceof BigDecimal) {
            newCostMatrix2[i++] = 
                new OdmrCostMatrixDetail(null, (BigDecimal)entry._row, null, (BigDecimal)entry._col, entry._value);
          }
        }
      }
      
      final OdmrCostMatrix newCostMatrix = new OdmrCostMatrix(newCostMatrix2);
      // The model is found through the parent id of the selected test result object.
      pkg.setModelCostBenefit2(_state.getSelectedTestResultObj().getParentId(), newCostMatrix);
      _state.setCustomThresholdValue(selProfitInfo.getThreshold());
    }
    catch (SQLException ex) {
      // A SQL failure is logged and reported to the user.
      theLogger.log(Level.SEVERE, ex.getMessage(), ex);
      MessageDialog.error(Ide.getMainWindow(), ex.getMessage(), TestViewerLrb.get("APPLY_COST_MATRIX_BTN"), null); //NOI18N
    }
    finally {
      sql.close();
    }    
  }
  
  private void enableAllControls(boolean flag) {
    // the apply button is always kept hidden and disabled
    jApplyCostMatrixBtn.setVisible(false);        
    jApplyCostMatrixBtn.setEnabled(false);        
  }
  
  public void viewPropertySelectionChange(DataMinerViewEvent event) {
    // Only this action reloads the matrix; any other action is ignored.
    if ("PROPERTY_SELECTION_EVENT".equals(event.getAction())) {
      loadConfusionMatrix();
    }
  }
  
  private void loadConfusionMatrix() {
    String selectedTestResult = _state.getSelectedTestResult();
    
    ProfitInfo data = null;
    String positiveTarget = null, otherTarget = null;
    // With no selected test result, data stays null, and the provider then returns null for every
    // cell.
    if (selectedTestResult != null) {
       data = _state.getProfitData().get(selectedTestResult).get(_state.getSelectedQuantileValue());
       
       positiveTarget = _state.getSelectedTargetValue();
       List<String> targets = _state.getTargetValues();
       // With exactly two targets, the second label is the other target. Any other count uses the
       // localized OTHER_TARGETS label, so targets [A, B, C] with B selected show OTHER_TARGETS.
       if (targets.size() == 2) {
         if (targets.get(0).equals(positiveTarget)) {
           otherTarget = targets.get(targets.size() - 1);
         }
         else {
           otherTarget = targets.get(0);
         }
       }
       else {
         otherTarget = TestViewerLrb.get("OTHER_TARGETS");
       }   
    }

    BaseCostMatrixTable table = (BaseCostMatrixTable)jMatrixTable;
    // Each reload installs a new model built on a new provider, replacing the previous one
    // completely.
    table.setModel(new PerformanceMatrixModel(
        new PerformanceMatrixDataProvider(_state.getSelectedTargetValue(), otherTarget, data)));
  }  
  
  private void loadState() {    
    loadConfusionMatrix();    
  }
  
  private void setupUIDetail() {
    loadState();
    enableAllControls(true);    
    // From here on isLoaded reports true.
    setLoaded(true);
  
  }
  
  public boolean isLoaded() {
    return _loaded;
  }
  
  private void setLoaded(boolean flag) {
    _loaded = flag;
  }
  
  /**
   * @hidden
   */  
  public void initUI() {
    // Runs in the constructor before setupUIDetail.
    enableAllControls(false);
  }
  
  /**
   * @hidden
   */  
  public void initRes() {
    // Ties the label to the table and sets its text from resources.
    ResourceUtils.resLabel(jMatrixLbl,
                           jMatrixTable,
                           TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE")); //NOI18N 
    jMatrixLbl.getAccessibleContext().setAccessibleName(TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE")); //NOI18N
    jMatrixLbl.getAccessibleContext()
      .setAccessibleDescription(TestViewerLrb.get("PERFORMANCE_MATRIX_VALUE_ADA")); //NOI18N
                
    ResourceUtils.resButton(jApplyCostMatrixBtn, TestViewerLrb.get("APPLY_COST_MATRIX_BTN"));                            
    jApplyCostMatrixBtn.getAccessibleContext().setAccessibleName(TestViewerLrb.get("APPLY_COST_MATRIX_BTN")); //NOI18N
    jApplyCostMatrixBtn.getAccessibleContext()
      .setAccessibleDescription(TestViewerLrb.get("APPLY_COST_MATRIX_BTN_ADA")); //NOI18N    
  }  
  
  /**
   * @hidden
   */  
  public void viewBusy(DataMinerViewEvent event) {
  }

  /**
   * @hidden
   */  
  public void viewReady(DataMinerViewEvent event) {
  }  
  
  
  /**
   * Read-only view: no cell is editable and writes are ignored.
   */
  private static class PerformanceMatrixModel extends BaseCostMatrixTableModel {
    public PerformanceMatrixModel(PerformanceMatrixDataProvider dataProvider) {
      super(dataProvider);
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }    
    
    public Object getValueAt(int row, int col) {
      return super.getValueAt(row, col);
    }
    
    public void setValueAt(Object val, int row, int col) {}
  }  
  
  /**
   * An inner class rather than a static one, so that it can use the panel's _percentageFormat.
   */
  private class PerformanceMatrixDataProvider implements BaseCostMatrixDataProvider {
    private String _positiveTarget, _otherTarget;
    private ProfitInfo _data;
    
    private PerformanceMatrixDataProvider(String positiveTarget, String otherTarget, ProfitInfo data) {
      // Null target labels become empty strings, so getTargetValues never returns a null label.
      _positiveTarget = (positiveTarget == null) ? "" : positiveTarget;
      _otherTarget = (otherTarget == null) ? "" : otherTarget;      
      _data = data;
    }
    
    public Object[] getTargetValues() {
      // The positive target comes first and the other target second, and this is the order the
      // table model receives.
      return new Object[] { _positiveTarget, _otherTarget };
    }
    
    public Object getValueAt(int row, int col) {
      if (_data == null) {
        return null;
      }
      
      // Row 0 holds the cumulative target and non-target figures from ProfitInfo. For example, a
      // targetCum of 0.42 is shown through the percentage format.
      if (row == 0 && col == 0) {
        return _percentageFormat.format(_data.getTargetCum());
      }
      
      if (row == 0 && col == 1) {
        return _percentageFormat.format(_data.getNonTargetCum());
      }
      
      // Both cells of row 1 always show zero, formatted as a percentage.
      if (row == 1 && col == 0) {
        return _percentageFormat.format(0f);
      }
      
      if (row == 1 && col == 1) {
        return _percentageFormat.format(0f);
      }

      // Any cell outside the two-by-two range shows "Undefined".
      return "Undefined"; //NOI18N
    }
    
    /**
     * Edits coming from the table are ignored.
     */
    public void setValueAt(Object val, int row, int col) {}
  }  
}
