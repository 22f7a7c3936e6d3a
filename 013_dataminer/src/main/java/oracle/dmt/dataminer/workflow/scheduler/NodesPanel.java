/*
 * Lists the workflow nodes the scheduler will run as a two-column name and type table inside a
 * DataMinerTablePanel. The constructor takes the SchedulerModel from the parent dialog and lays
 * out an empty holder panel. initUI then wraps model.getNodes() in a runNodesModel and places the
 * table panel in that holder. The table's title is formatted with the number of rows.
 */
package oracle.dmt.dataminer.workflow.scheduler;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.ide.Context;

/**
 * This panel contains the Nodes panel of the Advanced Settings dialog.
 * 
 */
public class NodesPanel extends javax.swing.JPanel
{
  private Logger theLogger = Logger.getLogger(this.getClass().getName());
  
  private Context context;
  private ScheduleWorkflowDialog parent;
  private SchedulerModel model;

  /**
   * initUI creates both the table panel and nodesModel anew each time it runs.
   */
  private DataMinerTablePanel runNodesTablePanel;
  private runNodesModel nodesModel;
 
  private static String COL_NAME =
    DialogsLrb.get("SCHEDULER_ADVANCED_NODES_NAME");
  private static String COL_TYPE =
    DialogsLrb.get("SCHEDULER_ADVANCED_NODES_TYPE");
  
  /**
   * Creates new form NodesPanel.
   */
  public NodesPanel(Context context, ScheduleWorkflowDialog parent)
  {
    this.context = context;    
    this.parent = parent;
    this.model = parent.getModel();
    
    // initComponents must run first, since initUI adds the table to the jPanel1 created there.
    initComponents();
    initRes();
    initUI();
  }

  public void initRes() 
  {
  }

  public void initUI()
  {    
    runNodesTablePanel = new DataMinerTablePanel();
    nodesModel = new runNodesModel<>(model.getNodes());
    // The row count fills the title pattern's first argument, so with three nodes a {0} in the
    // pattern becomes 3.
    String title =
      MessageFormat.format(DialogsLrb.get("SCHEDULER_ADVANCED_NODES_TABLE_TITLE"),
                           nodesModel.getRowCount());
    runNodesTablePanel.setup(nodesModel, title, new String[] { COL_NAME, COL_TYPE },
                             0);
    // This replaces the GroupLayout set by initComponents; add without a constraint puts the table
    // panel in the BorderLayout center, so it fills the holder.
    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(runNodesTablePanel);
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel jPanel1;
  // End of variables declaration//GEN-END:variables

  private void initComponents()
  {
    jPanel1 = new JPanel();

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // These 410 by 278 sizes are superseded as soon as initUI swaps jPanel1's layout during
    // construction.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 410, Short.MAX_VALUE));
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 278, Short.MAX_VALUE));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The holder grows in both directions, with the default container gap on each side.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jPanel1,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                  .addContainerGap()));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                  .addContainerGap()
                  .addComponent(jPanel1,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                  .addContainerGap()));
  }
  
  /**
   * Table model for run nodes.
   */
  public class runNodesModel<T extends SchedulerModel.RunNodeInfo> 
                                             extends ODMrTableModel<T>
  {
    /**
     * These indexes follow the header array passed to super: name at 0, type at 1.
     */
    private int COL_NAME_IDX = 0;
    private int COL_TYPE_IDX = 1;

    public runNodesModel(List<T> nodes)
    {
      super(new String[] { COL_NAME, COL_TYPE }, nodes);
    }
    
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Each row is the source list entry at that index, cast to RunNodeInfo; column 0 gives its
      // name, column 1 its type, and any other column index returns null.
      SchedulerModel.RunNodeInfo nodeInfo = (SchedulerModel.RunNodeInfo)getSrcData().get(rowIndex);
      
      if (columnIndex == COL_NAME_IDX)
        return nodeInfo.getName();
      if (columnIndex == COL_TYPE_IDX)
        return nodeInfo.getType();
      return null;
    }
  }
}
