/*
 * Table cell editor that edits a type column through a combo box offering two choices:
 * MiningDataType database names when dbTypes is true, otherwise the string values of the NUMBER
 * and STRING pairs. Editing starts only on a double click.
 */
package oracle.dmt.dataminer.workflow.dialog.build.extensible.r;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.workflow.xmlschema.MiningDataType;

public class TypeCellEditor extends DefaultCellEditor {

  public static final NameValue NUMBER_PAIR = new NameValue("NUMBER", CommonLrb.get("NUMBER"));
  public static final NameValue STRING_PAIR = new NameValue("STRING", CommonLrb.get("STRING"));
  private boolean dbTypes;

  public TypeCellEditor(boolean dbTypes) {
    super(new JComboBox());
    setClickCountToStart(2);
    this.dbTypes = dbTypes;
  }

  // Offers either database type names or generic type labels, depending on dbTypes.
  public Component getTableCellEditorComponent(JTable table, Object obj,
                                               boolean isSelected,
                                               int row, int column) {
    // The superclass returns the editor's single JComboBox, and a fresh two-entry model replaces
    // its model on every edit.
    Component comp = super.getTableCellEditorComponent(table, obj, isSelected, row, column);
    assert comp instanceof JComboBox;
    JComboBox box = (JComboBox) comp;
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
    if (dbTypes) {
      model.addElement(MiningDataType.NUMBER.value());
      model.addElement(MiningDataType.VARCHAR_2.value());
    } else {
      model.addElement(NUMBER_PAIR.getStringValue());
      model.addElement(STRING_PAIR.getStringValue());
    }
    box.setModel(model);
    // The box is not editable, so a cell value that matches neither entry leaves the first entry
    // selected; for example, a value of DATE shows the first entry.
    box.setSelectedItem(obj);
    return comp;
  }
}
