/*
 * Shows a filterable list of column names in a resizable dialog and records the one the user
 * picks. The constructor fills a list model in one of two ways. With no type restriction, or none
 * known to Compatibles, it lists every column. Otherwise it calls processFiltering, which keeps
 * only type-compatible names that start with the filter text. initUI then swaps the placeholder
 * list model for the real one, preselects the initial column and wires the Go button to
 * processFiltering. invokeDialog shows the pane and, on a "closed" change, copies the list
 * selection into the field that getSelectedColumnName returns.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.repository.Column;
import oracle.dmt.dataminer.server.Compatibles;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.dialog.WorkflowDialogLrb;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;

public class ColumnChooserPane extends JPanel {
  private JLabel _jAvailableColumnsLbl;
  private JList _jColumnList;
  private JScrollPane _jColumnListScrollPane;
  private JLabel _jFilterLabel;
  private JTextField _jFilterTxtField;
  private JButton _jGoBtn;

  /**
   * Holds the column to preselect at first. After the dialog closes it holds the list's selected
   * value, which is null if nothing was selected.
   */
  private String _selectedColumn;
  private Vector<Column> _allColumns;
  private DefaultListModel _listModel;
  private String _restrictToColDataType;
  /**
   * Looked up from Compatibles.COLUMN_DATA_TYPES by the restriction type. When it is null,
   * processFiltering applies no type test and filters by name alone.
   */
  private List _compatibleColDataTypes;
  
  /** Creates new form ColumnChooserPane */
  public ColumnChooserPane(Vector<Column> allColumns, String restrictToColDataType, String selected) {
    // Must run first, because processFiltering reads the filter text field and initRes and initUI
    // use the widgets created here.
    initComponents();
    _allColumns =  allColumns;
    _listModel = new DefaultListModel();
    _restrictToColDataType = restrictToColDataType;
    _selectedColumn = selected;
    _compatibleColDataTypes =  Compatibles.COLUMN_DATA_TYPES.get(_restrictToColDataType);
    
    // On the filtered path the text field is still empty, and every name starts with "". So
    // processFiltering lists exactly the type-compatible columns, in the order of allColumns.
    if ((restrictToColDataType == null) || (_compatibleColDataTypes == null)) {
      for (Column col : allColumns) {
          _listModel.addElement(col.getName());
      }
    } else {
      processFiltering(null);
    }
    
    initRes();
    initUI();
  }

  
  public String getSelectedColumnName(){
    return _selectedColumn;
  }
  
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    _jColumnListScrollPane = new JScrollPane();
    _jColumnList = new JList();
    _jFilterLabel = new JLabel();
    _jFilterTxtField = new JTextField();
    _jGoBtn = new JButton();
    _jAvailableColumnsLbl = new JLabel();

    // Placeholder content only; initUI replaces this model with _listModel.
    _jColumnList.setModel(new AbstractListModel() {
      String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
      public int getSize() { return strings.length; }
      public Object getElementAt(int i) { return strings[i]; }
    });
    _jColumnListScrollPane.setViewportView(_jColumnList);

    _jFilterLabel.setText("Filter Colums:");

    _jGoBtn.setText("Go");

    _jAvailableColumnsLbl.setText("Available Columns:");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(_jColumnListScrollPane, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
          .addGroup(layout.createSequentialGroup()
            .addComponent(_jFilterLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(_jFilterTxtField, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(_jGoBtn))
          .addComponent(_jAvailableColumnsLbl))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(_jFilterLabel)
          .addComponent(_jFilterTxtField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(_jGoBtn))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_jAvailableColumnsLbl)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(_jColumnListScrollPane, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  public void initRes(){
    // Localized texts from ControlsLrb replace the fixed texts set in initComponents.
    ResourceUtils.resLabel(_jAvailableColumnsLbl, _jColumnList, ControlsLrb.get("AVAILABLE_COLUMNS"));
    ResourceUtils.resLabel(_jFilterLabel, _jFilterTxtField, ControlsLrb.get("FILTER_COLUMNS"));
    ResourceUtils.resButton(_jGoBtn, ControlsLrb.get("GO_BTN"));
  }  
  
  public void initUI(){
    _jColumnList.setModel(_listModel);
    // Must follow setModel so the lookup searches the real names. A null or unlisted name leaves
    // nothing selected.
    _jColumnList.setSelectedValue(_selectedColumn, true);
    _jGoBtn.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
           processFiltering(e);
        }
      });
  }

  /**
   * Updates the model in place rather than rebuilding it. A compatible column whose name starts
   * with the filter text is added only if absent, a non-matching one is removed, and incompatible
   * columns are never touched. Matching is a case-sensitive prefix test. Example: with compatible
   * columns AGE, AMOUNT and ZIP, filter "A" removes ZIP. Clearing the filter re-adds ZIP at the
   * end, so list order can differ from column order.
   */
  private void processFiltering(ActionEvent e){
    
    // The wait cursor is set on the IDE main window, not on this pane. The reset after the
    // try/catch runs whether or not filtering threw an Exception.
    Window mainWindow = Ide.getMainWindow();
    mainWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      String filterText = _jFilterTxtField.getText();
      for (Column col : _allColumns) {
        if ((_compatibleColDataTypes == null) || 
            (_compatibleColDataTypes.contains(col.getDataType()))) {
          if (col.getName().startsWith(filterText)){
            if (!_listModel.contains(col.getName())) {
              _listModel.addElement(col.getName());
            }
          } else {
            _listModel.removeElement(col.getName());
          }  
        }
      }
    } catch(Exception ex) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"), GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
    }
    mainWindow.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Builds a JEWTDialog on the IDE main window with this pane as content and runs it through
   * WizardLauncher, returning its result. Any Exception is shown in an exception dialog and the
   * method returns false.
   */
  public boolean invokeDialog() {
    boolean isOK = false;
    JEWTDialog dlg = null;
   
    try {
      IdeMainWindow appWindow = Ide.getMainWindow();
      dlg = new JEWTDialog(appWindow, "Select Column", 7);
      dlg.setContent(this);
      dlg.setTitle("Select Column");
      dlg.setResizable(true);
      dlg.addVetoableChangeListener( new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException  {
          String propName = pce.getPropertyName();
          Object value = pce.getNewValue();
          // The listener never vetoes. It only copies the list's current selection when the dialog
          // reports closed as TRUE.
          if ( propName.equals("closed") && Boolean.TRUE.equals(value)) { 
            _selectedColumn = (String) _jColumnList.getSelectedValue();
            }
        }
      });  
            
    if (dlg != null) {
        isOK = WizardLauncher.runDialog(dlg);
      }
    } catch (Exception ex) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, WorkflowDialogLrb.get("SYSTEM_FAILURE"), WorkflowDialogLrb.get("SYSTEM_FAILURE"), null );
    }
  return isOK;
  }
}
