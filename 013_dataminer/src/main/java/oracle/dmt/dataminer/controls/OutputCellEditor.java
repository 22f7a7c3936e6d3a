/*
 * Edits a Boolean table cell as a borderless button whose icon shows the current value; clicking
 * the button ends the edit and flips the value. getTableCellEditorComponent picks the icon from
 * the incoming Boolean, and actionPerformed stops editing. The table then reads
 * getCellEditorValue, which swaps the icon and returns the new state.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.javatools.icons.OracleIcons;

public class OutputCellEditor extends AbstractCellEditor
                              implements TableCellEditor, ActionListener {

  private Icon _icon;
  private JButton _btn = new JButton();
  protected static final String EDIT = "edit";

  public OutputCellEditor() {
    _btn.setActionCommand(EDIT);
    _btn.addActionListener(this);
    _btn.setBorderPainted(false);
    
    // Set up the editor for the output cell.
    _btn.setHorizontalAlignment(SwingConstants.LEFT);
  }

  public void actionPerformed(ActionEvent e) {
    if (EDIT.equals(e.getActionCommand())) {
      fireEditingStopped();
    }
  }

  public boolean isCellEditable(EventObject e) {
    // Precedence reads as (mouse event && clicks != 1) ? false : true, so a double click is
    // refused, while a single click or any non-mouse event starts editing.
    return e instanceof MouseEvent &&
           ((MouseEvent)e).getClickCount() != 1 ? false : true;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    assert (value instanceof Boolean);
    if ((Boolean)value) {
      _icon = OracleIcons.getIcon("messageAsync.png");
    } else {
      _icon = DataMinerIcons.get(Icons.ATTR_IGNORE);
    }
    _btn.setIcon(_icon);
    return _btn;
  }

  /**
   * Swaps the icon as a side effect, so each call flips the result again; it must run once per
   * edit.
   */
  public Object getCellEditorValue() {
    if (_icon.equals(OracleIcons.getIcon("messageAsync.png"))) {
      _icon = DataMinerIcons.get(Icons.ATTR_IGNORE);
    } else if (_icon.equals(DataMinerIcons.get(Icons.ATTR_IGNORE))) {
      _icon = OracleIcons.getIcon("messageAsync.png");
    }

    return _icon.equals(OracleIcons.getIcon("messageAsync.png")) ? true :
           false;
  }

  @Override
  public boolean stopCellEditing() {
    return super.stopCellEditing();
  }

}
