/*
 * Boolean table cell editor that flips the value as soon as editing starts.
 * getTableCellEditorComponent stores the negated cell value and returns a borderless button
 * showing the include or ignore icon for that new state. Pressing the button, or calling
 * commitChange, stops editing, and the table then reads currentValue.
 */
package oracle.dmt.dataminer.controls.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.javatools.icons.OracleIcons;

/**
 * The cell editor for output column selections.
 * 
 */
public class OutputBooleanCellEditor extends AbstractCellEditor
  implements TableCellEditor {
	
	// Stops editing when the edit button is pressed.
	private class EditButtonActionListener implements ActionListener 
	{
		@Override
		public void actionPerformed( final ActionEvent aActionEvent )
		{
			// Only the edit command ends editing; initUI gives the button that command.
			if ( EDIT.equals( aActionEvent.getActionCommand() ) )
			{
				fireEditingStopped();
			}
		}
	}
	
	private boolean currentValue;
	private JButton editButton;
	private static final String EDIT = "edit";

	/**
	 * Create a new instance of OutputBooleanCellEditor.
	 */
	public OutputBooleanCellEditor() {
		initUI();
	}

	private void initUI() {
		editButton = new JButton();
		editButton.setIcon(OracleIcons.getIcon("Empty.gif"));
		editButton.addActionListener(new EditButtonActionListener());
		editButton.setActionCommand(EDIT);
		editButton.setBorderPainted(Boolean.FALSE);
	}

  @Override
public Object getCellEditorValue() { return currentValue; }

  public void commitChange( boolean aValue ) 
  {
	  // Replaces the toggled value with an explicit one before stopping.
	  currentValue = aValue;
	  
	  fireEditingStopped();
  }

  @Override
public Component getTableCellEditorComponent( JTable aTable, Object aValue,
                                                boolean aIsSelected, int aRow,
                                                int aColumn ) 
  {
	  // editing toggles the current value
	  currentValue = !(Boolean)aValue;
	  
	  // Example: a cell holding true gives currentValue false and the ATTR_IGNORE icon.
	  if (currentValue == true)
	  {
		  editButton.setIcon(DataMinerIcons.get(Icons.ATTR_INCLUDE));
	  }
	  else
	  {
		  editButton.setIcon(DataMinerIcons.get(Icons.ATTR_IGNORE));
	  }
	  
	  return editButton;
  }

  @Override
public boolean isCellEditable( EventObject anEvent ) {
    boolean rv = true;

    if ( anEvent instanceof MouseEvent ) {
      MouseEvent lMouseEvent = (MouseEvent) anEvent;

      // Mouse events need two or more clicks; keyboard and other events always start editing, so
      // the value toggles on them as well.
      rv = lMouseEvent.getClickCount() >= 2;
    }
    return rv;
  }

}
