/*
 * Base for the JSON query aggregation tables, adding a show-path toggle, optional add and edit
 * buttons and a remove button to the control bar. Subclasses choose the buttons through
 * showAddButton and showEditButton and supply the action, search, title and validity hooks.
 * setParent must be called before initUI and the subclass code that reads the parent. initUI must
 * run before addControlBarComponents, because it creates the add and edit buttons that are placed
 * there. The cell renderer marks each row valid or warning through the subclass's isValidElement.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

public abstract class JSONDataMinerTablePanel extends DataMinerTablePanel {

  /**
   * Row count appended to the title by getTableHeaderText; subclasses update it whenever their
   * rows change.
   */
  protected int numberOfAttributes = 0;

  protected JSONQueryEditorPanel _parent;
  
  protected AggregationPanel _enclosingPanel;

  protected Context _context;  
  
  private JToggleButton showBtn;
  
  private JButton addBtn;
  private JButton editBtn;
  private JButton removeBtn;
  
  public JSONDataMinerTablePanel(){
    super();
    // The toggle and the remove button are made here for every panel, while add and edit are made
    // later only if requested.
    showBtn = new JToggleButton(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH"), DataMinerIcons.get(Icons.SHOW_JSON_PATH));
    removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
  }
  
  
  /**
   * @param parent the parent to set
   */
  public void setParent(Context context, JSONQueryEditorPanel parent, AggregationPanel enclosingPanel ) {
    this._parent = parent;
    this._context = context;
    this._enclosingPanel = enclosingPanel;
  }

  protected abstract boolean showAddButton();
  
  protected abstract boolean showEditButton();

  public void initRes() {
    showBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP"));
    // Starts selected, so isShowPath reports true and full JSON paths show until the user toggles
    // it off.
    showBtn.setSelected(true);
  }


  public void initUI() {
    showBtn.addActionListener( new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        showJSONPaths();
      }
    });
    
    if(showAddButton()){
      addBtn = new JButton(OracleIcons.getIcon("add.png"));
      addBtn.addActionListener((new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent ae) {
          addAction(ae);
        }
      }));
      addBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_AGGREGATION_ADD_ELEMENT"));
      // The add button starts disabled, so a subclass has to enable it.
      addBtn.setEnabled(false);
    }
    
    if(showEditButton()){
      editBtn = new JButton(getEditIcon());
      editBtn.addActionListener((new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent ae) {
          editAction(ae);
        }
      }));
      setToolTip(editBtn);
      // Edit starts disabled until a subclass enables it.
      enableEditBtn(false);
    }
      
    removeBtn.addActionListener((new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        removeAction(ae);
      }
    }));
    removeBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_AGGREGATION_DELETE_ELEMENT"));
    enableRemoveButton(false);
  }
  
  protected abstract void setToolTip(JButton editButton);

  protected Icon getEditIcon(){
    return OracleIcons.getIcon("edit.png");
  }
  
  protected abstract void configureSearchField();

  protected void enableEditBtn(boolean flag){
    // editBtn is null unless showEditButton returned true and initUI has run, so calling this
    // otherwise throws NullPointerException.
    editBtn.setEnabled(flag);
  }
  
  public void enableRemoveButton(boolean flag){
    removeBtn.setEnabled(flag);
  }

  @Override
  public void addControlBarComponents(Component... components) {
    List<Object> componentsList = new ArrayList<Object>();
    // Fixed control bar order: toggle, then add and edit when shown, then remove, then any extra
    // components passed in.
    componentsList.add(showBtn);
    if(showAddButton()){
      componentsList.add(addBtn);
    }
    if(showEditButton()){
      componentsList.add(editBtn);
    }
    componentsList.add(removeBtn);
    for ( int index = 0; index < components.length; index++){
      componentsList.add(components[index]);
    }
    super.addControlBarComponents(componentsList.toArray(new Component[componentsList.size()]));
  }

  public String getTableHeaderText() {
    // No separator is added; for example a title "Group By " with 4 attributes gives "Group By 4".
    return getTableTitle() + String.valueOf(numberOfAttributes);
  }

  public abstract String getTableTitle();

  protected abstract void showJSONPaths();

  protected void addAction(ActionEvent ae){

  }
  
  protected void editAction(ActionEvent ae){

  }
  
  protected void removeAction(ActionEvent ae){

  }
  
  
  protected abstract boolean isValidElement(int row);
  
  protected boolean isValidJSONAttributeType(JSONAttributeType jat) {
    return jat.getStatus().equals(AttributeStatus.VALID);
  }

  public boolean isShowPath(){
    return showBtn.isSelected();
  }
  
  protected class CustomCellRenderer extends DefaultTableCellRenderer {

    int columnIndex;

    CustomCellRenderer(int colIndex) {
      super();
      this.columnIndex = colIndex;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      Icon dt = null;

      if (column == columnIndex) {
        // The row passed in is the view row given to the renderer; the icon becomes the attribute
        // icon when isValidElement says the row is valid, and the warning icon otherwise.
        dt = isValidElement(row) ? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");
      }

      if (dt != null) {
        setIcon(dt);
      }

      return comp;
    }
  }

}
