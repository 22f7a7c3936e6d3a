/*
 * Renders an attribute cell as its name, with the attribute icon when its status is VALID and the
 * warning icon otherwise.
 */
package oracle.dmt.dataminer.controls.renderers;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.javatools.icons.OracleIcons;

public class AttributeTypeCellRenderer
  extends DefaultTableCellRenderer
{
  @Override
  protected void setValue( Object value )
  {
    AttributeType type = (AttributeType) value;

    setText(type.getName());
    setIcon(getAttributeIcon(type));
  }

  private Icon getAttributeIcon( AttributeType type )
  {
    // Status is compared by reference to the VALID constant, so any other status, or null, yields
    // the warning icon.
    return (type.getStatus() == AttributeStatus.VALID)
           ? OracleIcons.getIcon("attribute.png")
           : OracleIcons.getIcon("warning.png");
  }
}
