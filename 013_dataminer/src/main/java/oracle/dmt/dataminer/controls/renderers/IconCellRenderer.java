package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.javatools.icons.OracleIcons;

/**
 * A cell renderer that delegates to a {@link IconChooser}
 * for facilitating the choice of icon to be displayed for a cell. 
 *
 * 
 */ 
public class IconCellRenderer
  extends DefaultTableCellRenderer
{
  /**
   * A <tt>IconChooser</tt> is used by <tt>IconCellRenderer</tt>
   * to give custom icon depending on the object type. 
   * 
   * @see IconCellRenderer
   *
   * 
   */
  public static interface IconChooser
  {
    /**
     * Gets the icon that represents the given value.
     * 
     * @param table    The table rendering the given value.
     * @param value    The value to represent with an icon.
     * @param selected Whether the column and row of the value
     *                 being rendered is selected.
     * @param hasFocus Whether the column and row of the value
     *                 being rendered is focused.
     * @param row      The row of the value being rendered.
     * @param column   The column of the value being rendered.
     * 
     * @return The icon to display for the given value.
     */
    public Icon getIconFor(JTable table, 
                           Object value, 
                           boolean selected, 
                           boolean hasFocus,
                           int row, 
                           int column);
  }

  private IconChooser chooser;

  /**
   * When false, the value's text is cleared so only the icon shows.
   */
  private boolean     toString;

  /**
   * Creates a <tt>IconCellRenderer</tt> with
   * the given <tt>IconChooser</tt>.
   * 
   * @param chooser The chooser for the icons on each value passed
   *                to each cell renderer. It can't be <b>null</b>.
   */
  public IconCellRenderer(IconChooser chooser)
  {
    this(chooser, true);
  }

  /**
   * Creates a <tt>IconCellRenderer</tt> with
   * the given <tt>IconChooser</tt>.
   * 
   * @param chooser The chooser for the icons on each value passed
   *                to each cell renderer. It can't be <b>null</b>.
   * @param toText Whether the value's text should be displayed
   *               next to the icon.
   */
  public IconCellRenderer(IconChooser chooser, boolean toText)
  {
    this.chooser = chooser;
    this.toString = toText;
  }

  public Component getTableCellRendererComponent( JTable table, Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus, int row,
                                                  int column )
  {
    // Super sets text and colours first. Clearing the text and setting the icon must come after
    // it, or super's text would remain.
    Component comp = super.getTableCellRendererComponent( table, value,
                                                          isSelected, hasFocus,
                                                          row, column );

    if (!toString)
    {
      setText( "" );
    }    
    
    // A null icon from the chooser leaves the cell without an icon.
    setIcon(chooser.getIconFor(table, value, isSelected, hasFocus, row, column));

    return comp;
  }
  
  /**
   * Retrieves the icon to display for the given model PI Status.
   *
   * @param modelPIStatus The ModelPI Status for which to retrieve the icon.
   *
   * @return The icon representing the PI Status.
   */
  public static Icon getIconForPIStatus( ModelStatusType modelPIStatus )
  {
    // Compared by identity. Any other status, including null, falls through to the database error
    // icon.
    if (modelPIStatus == ModelStatusType.COMPLETE)
    {
      return DataMinerIcons.get(Icons.PI_BUILD_GROUP_MODEL_BUILT);      
    }
    else if (modelPIStatus == ModelStatusType.READY)
    {
      return OracleIcons.getIcon( "incompletestatus.png" );
    }
    else if (modelPIStatus == ModelStatusType.FAILURE)
    {      
      return DataMinerIcons.get(Icons.ERROR_STATUS);
    }
    else
    {
      return OracleIcons.getIcon( "database_error.png" );
    }
  }
  
  /**
   * Retrieves the icon to display for the given model PI Status,
   * showing a warning icon for a WARNING status.
   *
   * @param modelPIStatus The ModelPI Status for which to retrieve the icon.
   *
   * @return The icon representing the PI Status.
   */
  public static Icon getClassBuildIconForPIStatus( ModelStatusType modelPIStatus )
  {
    // Only WARNING differs here. getIconForPIStatus would give WARNING the database error icon.
    if (modelPIStatus == ModelStatusType.WARNING)
    {
      return OracleIcons.getIcon( "warning.png" );
    }
    
    return getIconForPIStatus( modelPIStatus );
  }
  
  /**
   * Retrieves the icon to display for the given attribute status.
   *
   * @param attributes The attributes to search.
   * @param value The value naming the attribute.
   *
   * @return The attribute icon if a valid attribute with that name exists,
   *         otherwise the warning icon.
   */
  public static Icon getIconForAttrStatus( List attributes, Object value)
  {
    // Every element must be an AttributeType because of the unchecked cast. An empty list gives
    // the warning icon. With duplicate names, any VALID match is enough.
    boolean valid = false;
    for (AttributeType attr : (List<AttributeType>)attributes)
    {
      // The value is compared through toString, so a null value throws once the list is non-empty.
      if (attr.getName().equals(value.toString()))
      {
        if (attr.getStatus().equals(AttributeStatus.VALID))
        {
          valid = true;
          break;
        }
      }
    }
    if (valid)
    {
      return OracleIcons.getIcon( "attribute.png" );
    }
    else
    {
      return OracleIcons.getIcon( "warning.png" );
    }
  }
  
  
}
