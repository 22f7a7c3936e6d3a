/*
 * Shows the records gathered by a workflow input refresh as a two-column table of node name and
 * node type, wrapped so it can be opened as a dialog. The constructor first builds the label and
 * table panel, then stores the record list and hands it to a NodeTableModel that backs the table.
 * asDialog supplies the title, content and buttons for that dialog, with the panel itself as the
 * content.
 */
package oracle.dmt.dataminer.workflow;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;

/**
 * RefreshWFInputResultPanel lists the workflow nodes whose data definition
 * was refreshed.
 * **/
public class RefreshWFInputResultPanel extends JPanel implements DialogDisplayable
{
  private List <RefreshWFInputNodeRecord> nodes;
  private JLabel lblTitle;
  private DataMinerTablePanel tablePanel;

  /**
   * Standard constructor
   * @param nodes list of the RefreshWFInputNodeRecord type that cotain the basic information
   * of the workflow nodes that will be shown in the UI.
   */
  public RefreshWFInputResultPanel(List<RefreshWFInputNodeRecord> nodes)
  {
    // This must run before initUI, because initUI writes to lblTitle and tablePanel, which are
    // only created here; reversing the order would throw a NullPointerException.
    initComponents();

    this.nodes = nodes;
    initUI();
  }

  private void initUI()
  {
    // Replaces the fixed English text set in initComponents with the localized label, so the text
    // from initComponents is never what the user sees.
    this.lblTitle.setText(WorkflowEditorLrb.get("REFRESH_WF_DATA_DEFINITION_DIALOG_LBL"));
    NodeTableModel model = new NodeTableModel(nodes);

    this.tablePanel.setup(model, null, JTable.AUTO_RESIZE_OFF, false);
  }

  /**
   * Table model for the list of nodes that were refreshed with new data.
   * */
  public static class NodeTableModel extends ODMrTableModel<RefreshWFInputNodeRecord>
  {
    // TABLE COLUMNS
    private static final int NAME = 0;
    /**
     * Each index must match the position of its header in _columns; NAME is 0 and NODE_TYPE is 1.
     */
    private static final int NODE_TYPE = 1;


    /**
     * The array has exactly two headers, so valid column indices are 0 and 1.
     */
    private static final String[] _columns = new String[]{
        WorkflowEditorLrb.get("REFRESH_WF_RESULTS_PANEL_NODE_NAME"),
        WorkflowEditorLrb.get("REFRESH_WF_RESULTS_PANEL_NODE_TYPE"),

    };

    public NodeTableModel(List<RefreshWFInputNodeRecord> list)
    {
      super(_columns, list);
    }

    @Override
    public String getValueAt(int rowIndex, int columnIndex)
    {
      // Stays empty only for an unexpected column index.
      String value = "";

      // srcData is the list given to the constructor, so row n shows the n-th processed record.
      RefreshWFInputNodeRecord record = srcData.get(rowIndex);

      switch (columnIndex)
      {
        case NAME:
          value = record.getName();
          break;
        case NODE_TYPE:
          value = record.getNodeType();
          break;
        default:
          // With assertions disabled, an index above 1 falls through and yields the empty string.
          assert false : "Out of bounds column";
          break;
      }

      return value;
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents()
  {
    lblTitle = new JLabel();
    tablePanel = new DataMinerTablePanel();

    lblTitle.setText("The following nodes were updated:");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(lblTitle)
            .addGap(0, 0, Short.MAX_VALUE))
          .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(22, 22, 22)
        .addComponent(lblTitle)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE)
        .addContainerGap())
    );
  }

  @Override
  public Dialogable asDialog()
  {
    return new DialogableAdapter()
    {
        @Override
      public String getTitle()
      {
        return WorkflowEditorLrb.get("REFRESH_WF_DATA_DEFINITION");
      }

      @Override
      public String getHelpTopic()
      {
        return null;
      }

      @Override
      public JComponent getContent()
      {
        // The dialog shows this same panel instance, so the table built in initUI is what appears.
        return RefreshWFInputResultPanel.this;
      }

      @Override
      public int getButtonMask()
      {
        return 16;
      }

    };
  }
}
