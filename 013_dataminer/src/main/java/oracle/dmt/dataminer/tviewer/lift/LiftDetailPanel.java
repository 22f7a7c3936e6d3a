/*
 * Opens a dialog listing one row per quantile of a test result's lift data, in twelve numeric
 * columns. Construction builds an empty placeholder table and starts a background worker. The
 * worker resolves the test result name to a schema and object, builds a server model for the given
 * partition and asks whether a scoring cost matrix exists. Back on the event thread it installs a
 * read-only model whose threshold column is titled as cost or probability accordingly, then
 * attaches a renderer to each column. A failure in the background step is shown in an exception
 * dialog instead.
 */
package oracle.dmt.dataminer.tviewer.lift;

import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.CostMatrixInfo;
import oracle.dmt.dataminer.core.model.clas.common.LiftInfo;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Class to contain detailed information about a Model's performance
 */
public class LiftDetailPanel
       extends DialogDisplayer {

  /**
   * Test result name, optionally schema-qualified; also appended to the dialog title.
   */
  private String _testResult;
  /**
   * Lift entries in list order; LiftDetailModel never shows the entry at index 0.
   */
  private List<LiftInfo> _data;
  /**
   * Written by the worker's background step and read in done() only after get() has returned.
   */
  private boolean _useCost;
  /**
   * Set on the server model before the cost matrix lookup.
   */
  private String partitionId;

  /** Creates new form LiftDetailPanel */
  public LiftDetailPanel(Context context, String testResult, 
                         List<LiftInfo> data, String partitionId) {
    super(context, null);
    _testResult = testResult;
    _data = data;
    this.partitionId = partitionId;

    initComponents();
    // Loading starts only after initComponents, because done() replaces the model of the table
    // built there.
    new LoadUI().execute(); 
  }

  @Override
  public void initRes() {
    // none of the components here can be localized
  }

  @Override
  public void initUI() {
    // none of the components here can be localized
  }

  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    LiftDetailTable = new DataMinerTable();

    setPreferredSize(new Dimension(600, 400));

    // Placeholder model shown until the worker installs LiftDetailModel.
    LiftDetailTable.setModel(new DefaultTableModel(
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
    jScrollPane1.setViewportView(LiftDetailTable);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 556, Short.MAX_VALUE)
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

  @Override
  protected String getDialogTitle() {
    // The result name is appended directly to the localized prefix; no separator is added here.
    return (TestViewerLrb.get("LIFT_DETAIL_DIALOG") + _testResult);
  }

  @Override
  protected String getHelpTopic() {
    return "lift_detail"; // NOI18N
  }

  @Override
  protected int getDialogButtonMask() {
    return 5;
  }

    private DataMinerTable LiftDetailTable;
    private JScrollPane jScrollPane1;

  private class LoadUI extends SwingWorker<Boolean, Void> {

    @Override
    protected Boolean doInBackground() throws Exception {
      // Find out if a cost matrix is applied to the model, and
      // set the "threshold" column header accordingly.
      Model model = null;
      // A name with exactly one dot is split into schema and object; any other name, including one
      // with several dots, is used whole as the object in the connection's user schema. Example:
      // S.T1 gives schema S and object T1, while T1 alone gives the current user's schema.
      String[] temp = _testResult.split("\\.");
      String schema = null;
      String obj = null;

      if(temp.length == 2) {
         schema = temp[0];
         obj = temp[1];
      } else {
         schema = ConnectionFolder.getUserAccountName(_context);
         obj = _testResult;
      }

      ConnectionFolder conn = ConnectionFolder.getConnectionFolder(_context);
      model = new Model(conn, schema, obj);
      model.setPartitionId(partitionId);
      CostMatrixInfo ccb = model.getModelScoreCostMatrix();
      // Compared by identity with the _NONE constant, so any other returned CostMatrixInfo counts
      // as an applied cost matrix.
      _useCost = (ccb == CostMatrixInfo._NONE) ? false : true;
      // Always TRUE when no exception occurs; failures reach done() through get() as an
      // ExecutionException.
      return Boolean.TRUE;
    }

    @Override
    protected void done() {
      try {
        if (get()) {
          // Create data model and apply cost or probability threshold.
          LiftDetailTable.setModel(new LiftDetailModel(_useCost, _data));
          LiftDetailTable.setShowToolTips(true);
          LiftDetailTable.setSorted(true);
          LiftDetailTable.setUpdateSelectionOnSort(true);
          LiftDetailTable.setRowSelectionAllowed(true);
          LiftDetailTable.setColumnSelectionAllowed(false);
          LiftDetailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
          LiftDetailTable.autoSizeColumnsToFit();
          TableCellRenderer intRenderer = FormatTableCellRenderer.getIntegerRenderer();
          TableCellRenderer doubleRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
          TableCellRenderer percentRenderer = FormatTableCellRenderer.getModelViewerPercentRenderer();

          // Renderers are set after setModel and follow LiftDetailModel's column indices: integer
          // for the quantile number, percent for the threshold, cumulative gain and cumulative
          // record percentage, numeric for all other columns.
          LiftDetailTable.getColumnModel().getColumn(0).setCellRenderer(intRenderer); 
          LiftDetailTable.getColumnModel().getColumn(1).setCellRenderer(percentRenderer);
          LiftDetailTable.getColumnModel().getColumn(2).setCellRenderer(percentRenderer);
          LiftDetailTable.getColumnModel().getColumn(3).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(4).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(5).setCellRenderer(percentRenderer);
          LiftDetailTable.getColumnModel().getColumn(6).setCellRenderer(doubleRenderer); 
          LiftDetailTable.getColumnModel().getColumn(7).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(8).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(9).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(10).setCellRenderer(doubleRenderer);
          LiftDetailTable.getColumnModel().getColumn(11).setCellRenderer(doubleRenderer);                                
        }
      } catch (ExecutionException | InterruptedException e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_TITLE"),
                                            TestViewerLrb.get("TEST_VIEWER_FAILURE_MESG"),
                                            null);

      }
    }
  }

  /**
   * Table model whose rows are list entries 1 to n-1 of the lift data; the title of column 1
   * depends on whether a cost matrix is applied.
   */
  private static class LiftDetailModel extends SimpleBaseTableModel {
    /**
     * Column indices used by getValueAt; _columnNames and the renderers in done() use the same
     * order.
     */
    private static final int COLUMN_COUNT = 12;
    private static final int QUANTILE_NUMBER = 0; 
    private static final int PROBABILITY_THRESHOLD = 1;
    private static final int GAIN_CUMULATIVE = 2;
    private static final int QUANTILE_TOTAL_COUNT = 3;
    private static final int QUANTILE_TARGET_COUNT = 4;
    private static final int PERCENTAGE_RECORDS_CUMULATIVE = 5;
    private static final int LIFT_CUMULATIVE = 6; 
    private static final int TARGET_DENSITY_CUMULATIVE = 7; 
  	private static final int TARGETS_CUMULATIVE = 8; 
  	private static final int NON_TARGETS_CUMULATIVE = 9; 
  	private static final int LIFT_QUANTILE = 10; 
  	private static final int TARGET_DENSITY = 11;              
  	
    private java.util.List<LiftInfo> _liftdata = null;
	/**
	 * A per-instance array, so overwriting the threshold title in one model leaves other models
	 * unchanged.
	 */
	private String[] _columnNames = {
		  TestViewerLrb.get("QUANTILE_NUMBER"), 
	      TestViewerLrb.get("PROBABILITY_THRESHOLD"), 
	      TestViewerLrb.get("GAIN_CUMULATIVE"),
	      TestViewerLrb.get("QUANTILE_TOTAL_COUNT"), 
	      TestViewerLrb.get("QUANTILE_TARGET_COUNT"), 
	      TestViewerLrb.get("PERCENTAGE_RECORDS_CUMULATIVE"),
	      TestViewerLrb.get("LIFT_CUMULATIVE"), 
	      TestViewerLrb.get("TARGET_DENSITY_CUMULATIVE"),
	      TestViewerLrb.get("TARGETS_CUMULATIVE"),
	      TestViewerLrb.get("NON_TARGETS_CUMULATIVE"),
  		  TestViewerLrb.get("LIFT_QUANTILE"),
		  TestViewerLrb.get("TARGET_DENSITY")};

    public LiftDetailModel(boolean useCost, java.util.List<LiftInfo> data) {
      // Set the "Threshold" column to either be Cost or Probability
      // depending upon whether the model has a derived cost matrix applied or not.
      _columnNames[PROBABILITY_THRESHOLD] = (useCost ? TestViewerLrb.get("COST") 
    		  : TestViewerLrb.get("PROB_THRESHOLD"));
      setColumnIdentifiers(_columnNames);
      _liftdata = data;
      // One row fewer than the list because getValueAt skips index 0; a list of 11 entries gives
      // 10 rows.
      setRowCount(_liftdata.size()-1);
      setColumnCount(COLUMN_COUNT);
    }

    @Override
    public Object getValueAt(int row, int col) {
      if (_liftdata == null) {
        return CommonLrb.get("LOADING");
      }

      
      // Row r reads list index r + 1, so row 0 shows the second entry and the last row shows the
      // last entry.
      LiftInfo li = _liftdata.get(row+1);     
      // Return various pieces of the LiftInfo object to this row.
      if (col == QUANTILE_NUMBER) {
        return li.getQuantile();
      } else if (col == PROBABILITY_THRESHOLD) {
        return li.getThreshold();
      } else if (col == GAIN_CUMULATIVE) {
    	// Cumulative gain is multiplied by 100 before display, so 0.42 becomes 42.0; no other
    	// column is scaled here.
    	return (100*li.getGainCum()); 
      } else if (col == QUANTILE_TOTAL_COUNT) {
    	return li.getQuantileTotalCnt();
      } else if (col == QUANTILE_TARGET_COUNT) {
      	return li.getQuantileTargetCnt();   
      } else if (col == PERCENTAGE_RECORDS_CUMULATIVE) {
      	return li.getPercentRecordsCum();
      } else if (col == LIFT_CUMULATIVE) {
        return li.getLiftCum();  
      } else if (col == TARGET_DENSITY_CUMULATIVE) {
        return li.getTargetDensityCum();
      } else if ( col == TARGETS_CUMULATIVE) {
          return li.getTargetCum();
      } else if ( col == NON_TARGETS_CUMULATIVE) {
          return li.getNonTargetCum();
      } else if (col == LIFT_QUANTILE) {
          return li.getLiftQuantile();
      } else if (col == TARGET_DENSITY) {
          return li.getTargetDensity();
      } else {
          // Any index outside the twelve defined columns returns the literal text Undefined.
          return "Undefined";
      }
    }
  }    
}
