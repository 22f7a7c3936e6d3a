/*
 * Lists heuristic rules in a read-only table, one row per rule, giving the rule name, the model it
 * belongs to and the rule text. The constructor stores the rules map and an optional filter, then
 * builds the layout. If the map is empty it shows only a no-data message; otherwise initUI
 * flattens the map into a table model and configures the table. When a filter is given, it is put
 * into the search field and a search is run. asDialog wraps the panel as the content of a dialog.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;

public class HeuristicsResultDetailsPanel
  extends JPanel
  implements DataminerGUIPanel,
             DialogDisplayable
{
  // -- Table model  -------------------------------------------------------------------------------

  private class TableModel
    extends SimpleBaseTableModel
  {
    private static final int NAME = 0;
    private static final int MODEL = 1;
    
    /**
     * Three headers; the third column has no constant and is written by the literal index 2.
     */
    private final String[] columnNames = new String[] {
      BuildEditorLrb.get("HEURISTIC_DETAILS_COL_NAME"),
      BuildEditorLrb.get("HEURISTIC_DETAILS_COL_MODEL"),
      BuildEditorLrb.get("HEURISTIC_DETAILS_COL_RULES")
    };
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
    
    /**
     * Reads the enclosing panel's rules field, so it can only be built after the constructor has
     * assigned it. The first pass counts rules across all models to size the array, and the second
     * fills the rows. For example, models with 3 and 2 rules give a 5-by-3 array.
     */
    private TableModel() {
      int coll = 0;
      for(Map.Entry<String, ModelHeuristicRules> mod : rules.entrySet())
        coll += mod.getValue().modelRules.size();
      
      String[][] data = new String[coll][3];
      int row = 0;
      for(Map.Entry<String, ModelHeuristicRules> mod : rules.entrySet())
        for(Map.Entry<String, String> rule : mod.getValue().modelRules.entrySet()) {
          data[row][NAME] = rule.getKey();
          data[row][MODEL] = mod.getKey();
          data[row][2] = rule.getValue();
          ++row;
        }
      // Cells are never editable, whatever data is set here.
      setDataVector(data, columnNames);
    }
  }

  // -- Variables  ---------------------------------------------------------------------------------

  private DataMinerTablePanel dataMinerTablePanel;
  
  /**
   * May be null, in which case no search is applied.
   */
  private String filter;
  private Map<String, ModelHeuristicRules> rules;

  // -- Constructor --------------------------------------------------------------------------------

  public HeuristicsResultDetailsPanel(Map<String, ModelHeuristicRules> rules, String filter) {
    this.rules  = rules;
    this.filter = filter;
    // Must run before the emptiness check, because both branches use dataMinerTablePanel.
    initComponents();
    // For an empty map initUI is skipped, so no table model is set up and only the no-data text
    // shows.
    if (rules.isEmpty())
      dataMinerTablePanel.getTable().setNoEntryInstructionText(BuildEditorLrb.get("HEURISTIC_DETAILS_NO_DATA"));
    else
      initUI();
  }

  // -- DataminerGUIPanel  -------------------------------------------------------------------------

  @Override
  public void initRes() {
  }

  @Override
  public void initUI() {
    TableModel model = new TableModel();

    // Replaces the constructor's no-data text with the text for a populated table.
    dataMinerTablePanel.getTable().setNoEntryInstructionText(BuildEditorLrb.get("HEURISTIC_DETAILS_NO_ENTRY"));
    dataMinerTablePanel.getTable().setFixedColumns(1, 20);
    dataMinerTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    dataMinerTablePanel.setup(model, BuildEditorLrb.get("HEURISTIC_DETAILS_TABLE_TITLE"), 1, true);
    dataMinerTablePanel.getTable().setSortColumn(0, true);
    // Columns are auto-sized first, so the width limits set on column 1 next take precedence for
    // the model column.
    dataMinerTablePanel.getTable().autoSizeColumnsToFit();
    TableColumnModel mod = dataMinerTablePanel.getTable().getFullColumnModel();
    mod.getColumn(1).setPreferredWidth(150);
    mod.getColumn(1).setMaxWidth(300);
    
    // The filter is applied after setup so that the search runs over rows already loaded.
    if (filter != null) {
      dataMinerTablePanel.getSearchField().setText(filter);
      dataMinerTablePanel.trySearch();
    }
  }

  // -- DialogDisplayable  -------------------------------------------------------------------------

  @Override
  public Dialogable asDialog() {
    return new DialogableAdapter() {
      @Override
      public String getTitle() {
        return BuildEditorLrb.get("HEURISTIC_DETAILS_DIALOG_TITLE");
      }
      
      @Override
      public String getHelpTopic() {
        // No help topic is offered for this dialog.
        return null;
      }
      
      @Override
      public JComponent getContent() {
        // The dialog content is the enclosing panel itself.
        return HeuristicsResultDetailsPanel.this;
      }
      
      @Override
      public int getButtonMask() {
        return 16;
      }
    };
  }
  private void initComponents() {

    dataMinerTablePanel = new DataMinerTablePanel();

    // The table panel fills the panel inside container gaps, starting at 780 by 378 and able to
    // grow without limit.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap()
                    .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addContainerGap()));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap()
                    .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE)
                    .addContainerGap()));
  }
}
