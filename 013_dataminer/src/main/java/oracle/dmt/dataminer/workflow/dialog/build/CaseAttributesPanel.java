/*
 * Lets the user choose case attributes for a build node from a sortable check-box table, then
 * writes the chosen ones into the shared CaseEditRecord. initUI reads the node's BuildNodeType
 * data. TableAttributesModel turns each mining attribute into a ColumnData row, pre-checks rows
 * whose names already appear in the record's case attribute list, and drops INVALID attributes.
 * CheckListener stores each check or uncheck on the row object. doWork replaces the record's
 * attribute list with attributes built from the checked rows.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.LabeledCheckBoxEditor;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.ide.util.TriStateBoolean;

public class CaseAttributesPanel extends JPanel implements DataminerGUIPanel 
{
  /**
   * Supplies the BuildNodeType data whose mining attributes become the table rows; it is read
   * once, in initUI.
   */
  private AbstractBuildNode  node;
	
  /**
   * Shared with the caller: the model constructor reads it to pre-check rows, and doWork
   * overwrites its case attribute list.
   */
  private CaseEditRecord caseEdits;

  public CaseAttributesPanel(AbstractBuildNode node, CaseEditRecord caseEdits) 
  {	
    this.node = node;
    this.caseEdits = caseEdits;    
    // initComponents must run first because initUI replaces the model of the table it creates. The
    // field initializers for the renderer, editor and listener run before this constructor body,
    // so the listener already exists when initUI registers it.
    initComponents();
    initUI();
    initRes();
  }

  private void initComponents() 
  {
    jScrollPane1 = new JScrollPane();
    _jCaseIdTable = new DataMinerTable();
    jLabel1 = new JLabel();

    // Four empty placeholder rows that initUI discards when it installs TableAttributesModel.
    _jCaseIdTable.setModel(new DefaultTableModel(new Object[][] {
                { null },
                { null },
                { null },
                { null } },
                new String[] {
                    "Name" }));

    jScrollPane1.setViewportView(_jCaseIdTable);

    jLabel1
        .setText("Select Case Attributes (TODO: RES)");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // In these sizes, DEFAULT_SIZE asks for the default minimum and Short.MAX_VALUE lets the label and scroll pane
    // stretch with the panel.
    layout.setHorizontalGroup(layout.createParallelGroup(
        GroupLayout.Alignment.LEADING)
        .addGroup(
        GroupLayout.Alignment.TRAILING,
        layout.createSequentialGroup().addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 385,
        Short.MAX_VALUE).addContainerGap()).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 395, Short.MAX_VALUE));

    layout.setVerticalGroup(layout.createParallelGroup(
        GroupLayout.Alignment.LEADING).addGroup(
        layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(
        LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1,
        GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)));
  }

  public void initRes() 
  {
     // do nothing
  }

  private LabeledCheckBoxRenderer _tableCellRenderer = new LabeledCheckBoxRenderer();
  private LabeledCheckBoxEditor _tableCaseIDCellEditor = new LabeledCheckBoxEditor();
  /**
   * The listener is built around the same renderer instance that initUI installs on the NAME
   * column.
   */
  private CheckBoxTableListener _tableListener = new CheckListener(_tableCellRenderer);

  public void initUI() 
  {
	// The cast assumes the node's data is a BuildNodeType; any other type throws
	// ClassCastException here.
	BuildNodeType nodeData = (BuildNodeType)node.getData();  
	       
	TableAttributesModel model = new TableAttributesModel(nodeData.getMiningAttributes().getMiningAttribute());
	_jCaseIdTable.setModel(model);
	// Sorting makes view row numbers differ from model row numbers, which is why CheckListener
	// converts rows with convertRowIndexToModel.
	_jCaseIdTable.setSorted(true);
	_jCaseIdTable.setSortColumn(0, true);
	
    // Only the NAME column gets the check-box renderer and editor; DATA_TYPE keeps the table's
    // defaults.
    TableColumn column = _jCaseIdTable.getColumnModel().getColumn(0);      
    column.setCellRenderer(_tableCellRenderer);
    column.setCellEditor(_tableCaseIDCellEditor);
    
    TableColumnModel colModel = _jCaseIdTable.getColumnModel();
    colModel.getColumn(TableAttributesModel.NAME).setPreferredWidth(300);
    colModel.getColumn(TableAttributesModel.DATA_TYPE).setPreferredWidth(85);
    
    // Registered as both a mouse listener and a key listener, so both kinds of table events reach
    // it.
    _jCaseIdTable.addMouseListener(_tableListener);
    _jCaseIdTable.addKeyListener(_tableListener);    
  }
  
  @SuppressWarnings("unchecked")
  public boolean doWork() 
  {
    TableAttributesModel model = (TableAttributesModel)_jCaseIdTable.getModel(); 
    // Walks the model's source rows rather than the view, so the saved order follows the model's
    // row order, not the sort.
    List<ColumnData> dataList = model.getSrcData();
    List<AttributeType> attrList = new ArrayList<AttributeType>();
    for(ColumnData data:dataList)
    {
      // Only TRUE counts; FALSE and any other tri-state value leave the attribute out.
      if (data.getCheckBoxState().equals(TriStateBoolean.TRUE))
      {  
        // The cast holds because the model constructor wraps only MiningAttributeType objects.
        attrList.add(MetaDataHelper.createAttributeFrom((MiningAttributeType)data.getData()));
      }  
    }
    List<AttributeType> list = caseEdits.getCaseAttributes().getAttribute();
    list.clear();
    // The record's list is cleared and refilled in place, so anything holding that same list sees
    // the new selection. If no row is checked, the list ends up empty.
    list.addAll(attrList);
    
    // There is no validation step; the result is true whatever was selected.
    return true;
  }
    
  private class TableAttributesModel extends ODMrTableModel<ColumnData> 
  {

    public static final int NAME = 0;
    public static final int DATA_TYPE = 1;

    public TableAttributesModel(List<MiningAttributeType> attributes) 
    {
      super(new String[] { CoreCommonLrb.get("NAME"), CoreCommonLrb.get("DATA_TYPE")});	  
      
      // Only name membership matters here, so duplicate names in the record collapse into one map
      // entry.
      List<AttributeType> list = caseEdits.getCaseAttributes().getAttribute();
      Map<String, AttributeType> map = new HashMap<String, AttributeType>();
      for(AttributeType attr: list)
        map.put(attr.getName(), attr); 
      
      for (MiningAttributeType mining_attr : attributes) 
      {
    	 ColumnData data = new ColumnData(mining_attr);
	     // Example: if the record holds CUST_ID and the attributes are CUST_ID and AGE, the
	     // CUST_ID row starts checked and AGE starts unchecked.
	     if (map.containsKey(mining_attr.getName()))
	       data.setCheckBoxState(TriStateBoolean.TRUE);
	     // This test runs after the pre-check, so an INVALID attribute that was previously
	     // selected gets no row, and the next doWork leaves it out of the record.
	     if (!mining_attr.getStatus().equals(AttributeStatus.INVALID))
	       srcData.add(data);
      }
    }

    // Implement the methods of the TableModel interface we're interested in
    @Override
    public Object getValueAt(int row, int col) 
    {
      Object value = null;
      // The incoming row is already a model index, so it indexes srcData directly.
      ColumnData data = this.srcData.get(row);
      switch (col) 
      {
        case NAME:
        // Returns the row object itself, not a string; CheckListener casts this value back to
        // ColumnData.
        value = data;
        break;
        case DATA_TYPE:
        value = ((AttributeType) data.getData()).getDataType();
        break;
        default:
        // Any other column returns null; the assert fires only when assertions are enabled.
        assert (false) : "Out of bounds column";
        break;
      }
      return value;
    }

    @Override
    public int getColumnAutoSizeMaximum(int column) 
    {
      // Caps auto-sizing of the NAME column at 300, the same width initUI sets as its preferred
      // width.
      if (column == TableAttributesModel.NAME)
        return 300;
      return super.getColumnAutoSizeMaximum(column);
    }
  }
  
  private static class ColumnData extends CheckedItemData 
  {

    public ColumnData(Object mRdata) 
    {
      super(mRdata);
    }

    @Override
    public String toString() 
    {
      // Supplies the attribute name that the NAME column displays.
      return ((AttributeType) getData()).getName();
    }
  }
  
  /**
   * A non-static inner class, so it can reach _jCaseIdTable to look up the row model.
   */
  class CheckListener extends CheckBoxTableListener 
  {

    public CheckListener(LabeledCheckBoxRenderer renderer) 
    {
      super(renderer);
    }

    protected void itemChecked(int row) 
    {
      super.itemChecked(row);

      final TableAttributesModel model = (TableAttributesModel)_jCaseIdTable.getModel();
      // The table is sorted, so the view row is converted to a model row before the lookup.
      ColumnData data = (ColumnData)model.getValueAt(_jCaseIdTable.convertRowIndexToModel(row), TableAttributesModel.NAME);
      // Sets TRUE on the row object itself, which is the state doWork reads.
      data.setCheckBoxState(TriStateBoolean.TRUE);
      
      model.fireTableCellUpdated(row, TableAttributesModel.NAME);
    }

    protected void itemUnchecked(int row) 
    {
      super.itemChecked(row);

      final TableAttributesModel model = (TableAttributesModel)_jCaseIdTable.getModel();
      ColumnData data = (ColumnData)model.getValueAt(_jCaseIdTable.convertRowIndexToModel(row), TableAttributesModel.NAME);
      // Sets FALSE, so doWork leaves this attribute out.
      data.setCheckBoxState(TriStateBoolean.FALSE);
      
      model.fireTableCellUpdated(row, TableAttributesModel.NAME);

    }
  }

  private DataMinerTable _jCaseIdTable;
  private JLabel jLabel1;
  private JScrollPane jScrollPane1;
    
}
