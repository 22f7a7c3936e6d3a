package oracle.dmt.dataminer.controls.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.controls.CheckedIconData;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.LabeledCheckBox;
import oracle.ide.util.TriStateBoolean;

/**
 * Use a <code>LabeledCheckBox</code> as a cell renderer
 * for a table column in a <code>CheckBoxTable</code>.
 *
 *
 */
public class LabeledCheckBoxRenderer
  implements TableCellRenderer
{

  /**
   * One component is reused for every cell. Any property not reset on each call carries over from
   * the previous cell, hence the explicit else branches below.
   */
  private LabeledCheckBox _lcb = new LabeledCheckBox();
  
  /**
   * Stays -1 until a focused cell is painted. It changes only during rendering, so it reflects the
   * last painted focus.
   */
  private int _lastRowWithFocus = -1;

  public void configureCenteredCheckBoxWithLabel()
  {
    _lcb.configureCenteredCheckBoxWithLabel();
  }

  public void configureCenteredNoLabel()
  {
    _lcb.configureCenteredNoLabel();
  }

  public LabeledCheckBoxRenderer()
  {
  }

  /**
   * Return a <code>LabeledCheckBox</code> component to be used as the
   * table renderer for a column in a <code>CheckBoxTable</code>.
   */
  public Component getTableCellRendererComponent( JTable table, Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus, int row,
                                                  int column )
  {
    String labelText;
    String accessibleName;
    
    if (hasFocus)
    {
      _lastRowWithFocus = row;
    }

    // configure label text.
    if ( value instanceof CheckedItemData )
    {
      labelText = ((CheckedItemData) value).toString();
      accessibleName = ((CheckedItemData) value).toString();
    }
    else
    {
      // The subclass hooks supply text and accessible name. Both default to null.
      labelText = getLabelText( table, value, isSelected, hasFocus, row, column );

      accessibleName = getAccessibleName( table, value, isSelected, hasFocus, row, column );
      
    }

    _lcb.checkBox.setBorderPaintedFlat( true );

    // A disabled table must be reflected in the labeled checkbox.
    // Nothing special needs to be done for an enabled table.
    if ( table.isEnabled() == false )
    {
      _lcb.label.setEnabled( false );
      _lcb.checkBox.setEnabled( false );
    }
    else
    {
      _lcb.label.setEnabled( true );
      _lcb.checkBox.setEnabled( true );
    }

    // If the text is not highlighted by the super rendering then
    // and isSelected is true, then highlight the text/background.
    // If the text is highlighted by the super rendering then
    // then we want to default to unhighlighting the text/background
    // so set the state to isSelected as well.  Theres nothing
    // graphically stopping us from filling in the background
    //
    _lcb.label.setSelected( isSelected );


    // A null label text leaves the text from the previously rendered cell.
    if ( labelText != null )
    {
      _lcb.label.setText( labelText );
    }
    // configure label icon;
    Icon cellIcon = getCellIcon( table, value, isSelected, hasFocus, row,
                                 column );
    Icon nullIcon = getNullIcon();

    // The icons are set only when non-null. If both are null, the label keeps the previous cell's
    // icon.
    if ( nullIcon != null )
    {
      _lcb.leftLabel.setIcon( nullIcon );
    }
    if ( cellIcon != null )
    {
      _lcb.label.setIcon( cellIcon );
    }
    else if ( nullIcon != null )
    {
      _lcb.label.setIcon( nullIcon );
    }

    // configure tool tip.
    String cellToolTip = getCellToolTip( table, value, isSelected, hasFocus, row,
                                         column );
    // A null tooltip likewise keeps the previous cell's tooltip.
    if ( cellToolTip != null )
    {
      _lcb.setToolTipText( cellToolTip );
    }

    // The focus box follows hasFocus whether or not the label has text.
    if ( _lcb.label.getText().length() > 0 )
    {

      // configure dotted-box focus.
      if ( hasFocus )
      {
        _lcb.label.setHasFocus( hasFocus );
      }
      else
      {
        _lcb.label.setHasFocus( false );
      }
    }
    else
    {
      if ( hasFocus )
      {
        _lcb.label.setHasFocus( hasFocus );
      }
      else
      {
        _lcb.label.setHasFocus( false );
      }
    }
    
    // configure accessible name
    _lcb.getAccessibleContext().setAccessibleName( accessibleName );

    // configure checkbox.
    if ( value instanceof CheckedItemData )
    {
      CheckedItemData cid = (CheckedItemData) value;
      // The checkbox state must be non-null.
      TriStateBoolean data = cid.getCheckBoxState();
      ButtonModel buttonModel = _lcb.checkBox.getModel();
      
      if ( data.isTriState() == false )
      {
        _lcb.checkBox.setSelected( data.booleanValue() );


        // Armed and pressed are copied so the pressed look appears while a click is in progress.
        buttonModel.setArmed( cid.isArmed() );

        buttonModel.setPressed( cid.isPressed() );
      }
      else
      {
        // Tri-State processing:
        // If the tri-state cell is ARMED and PRESSED then
        // allow STATE CHANGE for mouse-clicking purposes.
        // If the tri-state cell is NOT ARMED and PRESSED then
        // DISABLE the checkbox and select it.
        if ( cid.isArmed() && cid.isPressed() )
        {
          _lcb.checkBox.setSelected( true );


          buttonModel.setArmed( true );

          buttonModel.setPressed( true );
        }
        else
        {
          _lcb.checkBox.setSelected( true );
          // This overrides the enabling above for this cell only. The next call re-enables the
          // checkbox.
          _lcb.checkBox.setEnabled( false );
        }
      }

      // Note, we are NOT changing the checkbox colour to gray
      // to indicate a tristate.

    }
    else if ( value instanceof CheckedIconData )
    {
      _lcb.checkBox.setSelected( ( (CheckedIconData) value ).getCheckedState() );

      _lcb.checkBox.setFocusPainted( hasFocus );
    }
    else
    {
      // Any other value must be a non-null Boolean, or this throws.
      _lcb.checkBox.setSelected( ( (Boolean) value ).booleanValue() );

      _lcb.checkBox.setFocusPainted( hasFocus );
    }

    // Unselected cells are always white, regardless of the table background.
    if ( isSelected == false )
    {
      _lcb.setBackground( Color.white );
    }
    else
    {
      _lcb.setBackground( table.getSelectionBackground() );
    }

    return _lcb;
  }

  /**
   * Return an optional Icon for the cell, or null if the cell
   * has no icon.
   */
  protected Icon getCellIcon( JTable table, Object value, boolean isSelected,
                              boolean hasFocus, int row, int column )
  {
    return null;
  }



  /**
   * Return a left icon for cells that do not have a left icon.
   */
  protected Icon getNullIcon()
  {
    return null;
  }



  /**
   * Return a tooltip string for the cell.  If no tool tip is to
   * be displayed, return null.
   */
  protected String getCellToolTip( JTable table, Object value,
                                   boolean isSelected, boolean hasFocus,
                                   int row, int column )
  {
    return null;
  }

  /**
   * Return a text for the cell, or null to keep the current text.
   */
  protected String getLabelText( JTable table, Object value, boolean isSelected,
                                 boolean hasFocus, int row, int column )
  {
    return null;
  }

  /**
   * Return a non empty accessible name for accessability purposes.
   */
  protected String getAccessibleName( JTable table, Object value,
                                 boolean isSelected, boolean hasFocus,
                                 int row, int column )
  {
    return null;
  }
  
  /**
   * Returns the last row that got focus or -1 
   * if no row had focus.
   *
   * @return The last row that got focus or -1.
   */
  public int getLastRowWithFocus()
  {
    return _lastRowWithFocus;
  }

}
