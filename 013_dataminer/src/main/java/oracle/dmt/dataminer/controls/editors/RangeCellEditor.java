/*
 * Cell editor for Range values that edits in an undecorated popup dialog placed over the cell
 * rather than inside the table. getTableCellEditorComponent loads the range into the popup, places
 * it at the cell's screen position, sizes it to the cell width and shows it. The table itself gets
 * only an empty panel. An action from the range panel commits through commitValue, which ends
 * editing only if reading the range succeeds. Escape and stopCellEditing both cancel and hide the
 * popup.
 */
package oracle.dmt.dataminer.controls.editors;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.core.model.common.Range;
import oracle.dmt.dataminer.core.res.CoreCommonLrb;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Class implementing range cell editor and deliming opened dialog with ok and cancel button.
 */
public class RangeCellEditor extends AbstractCellEditor
  implements TableCellEditor {

  /**
   * One popup, reused for every edit.
   */
  private PopupEditor editor;
  /**
   * Empty placeholder returned to the table; also the parent of error messages.
   */
  private JPanel panel;

  /**
   * Create cell editor.
   */
  public RangeCellEditor() {
    super();
    editor = new PopupEditor();
    panel = new JPanel();
  }

  /**
   * {@inheritDoc}
   */
  public Component getTableCellEditorComponent(JTable aTable, Object aObj,
                                               boolean aIsSelected, int aRow,
                                               int aColumn) {
    // get table location
    Point lTbfLocation = aTable.getLocationOnScreen();
    // set editor location
    Rectangle lCellRect = aTable.getCellRect(aRow,aColumn,true);
    // set editor value
    editor.setValue((Range)aObj);
    // set location
    editor.setLocation(lCellRect.x + lTbfLocation.x,
                       lCellRect.y + lTbfLocation.y);
    // The cell rectangle is table-relative, so the table's screen origin is added. Example: table
    // at (300,200) and cell at (40,16) put the popup at (340,216). pack sets the preferred height,
    // then the width is forced to the cell width.
    editor.pack();
    editor.setSize(lCellRect.width,editor.getSize().height);
    editor.setVisible(true);

    return panel;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isCellEditable(EventObject anEvent) {
    boolean rv = true;

    if (anEvent instanceof MouseEvent) {
      MouseEvent lMouseEvent = (MouseEvent)anEvent;

      rv = lMouseEvent.getClickCount() >= 2;
    }
    return rv;
  }

  /**
   * {@inheritDoc}
   */
  public Object getCellEditorValue() {
    // Returns the range currently in the popup's panel.
    return editor.getValue();
  }

  /**
   * {@inheritDoc}
   */
  public void cancelCellEditing() {
    // Hides the popup before listeners hear of the cancel.
    editor.setVisible(false);
   
    super.cancelCellEditing();
  }

  /**
   * {@inheritDoc}
   */
  public boolean stopCellEditing() {
    // A stop request from outside cancels rather than commits, and always reports success. Only
    // commitValue fires editingStopped.
    cancelCellEditing();
    
    return true;
  }

  /**
   * Method commit value and close editor.
   */
  private void commitValue() {
    try {
      // Read only to validate: an IllegalStateException skips the commit and shows its message,
      // leaving the popup open.
      editor.getValue();
      editor.setVisible(false);
      // Calls the inherited stop directly, because the override above would cancel instead.
      super.stopCellEditing();
    } catch (IllegalStateException ex) {
      MessageDialog.error(panel, ex.getMessage(),
                          CoreCommonLrb.get("ERROR"), null);
    }
  }

  /**
   * Inner class for popup editor.
   */
  private class PopupEditor extends JDialog {

    private RangeCellEditorPanel rangePanel;
    
    /**
     * Create editor.
     */
    private PopupEditor() {
      super();
      rangePanel = new RangeCellEditorPanel();
      // Borderless and fixed-size so it sits over the cell like an in-place editor.
      setUndecorated(true);
      setResizable(false);
      setContentPane(rangePanel);
      // Any action from the range panel triggers a commit attempt.
      rangePanel.addActionListener(e -> commitValue());
      setEscapeKeyBehavior();
    }

    /*
     * Escape key cancels editing.
     */  
    private void setEscapeKeyBehavior() 
    {
    	AbstractAction escapeAction = new AbstractAction()
        {
        	@Override
			public void actionPerformed( final ActionEvent aActionEvent )
        	{
    	        // The outer cancelCellEditing hides this popup and fires editingCanceled.
    	        cancelCellEditing();    	        
        	}
        };
        
        final KeyStroke keyEscape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
        
        // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the popup.
        final InputMap lInputMap = rangePanel.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW );
        final ActionMap lActionMap = rangePanel.getActionMap();
        
        if( lInputMap != null && lActionMap != null )
        {
            lInputMap.put( keyEscape, "cancel" );
            lActionMap.put( "cancel", escapeAction );
        }
    }
    
    /**
     * Set value.
     * 
     * @param aRange
     *            range.
     */
    private void setValue(Range aRange) {
      rangePanel.setRange(aRange);
    }

    /**
     * Get value.
     * 
     * @return range
     */
    private Range getValue() {
      return rangePanel.getRange();
    }

  }

}
