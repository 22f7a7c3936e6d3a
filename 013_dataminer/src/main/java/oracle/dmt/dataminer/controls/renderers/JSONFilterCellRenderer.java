/*
 * Renders a JSON filter cell as its operator in human-readable form followed by its conditions,
 * and uses the same text as the tooltip.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.controls.JSONFilterObject;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.StringUtils;

/**
 * Cell renderer for JSON filter object.
 *
 *
 */
public class JSONFilterCellRenderer extends DefaultTableCellRenderer
{

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    String str = null;
    String humanString = "";

    if (value instanceof JSONFilterObject)
    {
      str = (( JSONFilterObject)value).getOperator();

      // Conditions for IN and NOT IN go in parentheses, as in the operator text followed by "
      // (a,b)"; any other operator is followed by a space and the conditions.
      if (ServerConstants.JSONFilterOperators.isOperatorIn(str) || ServerConstants.JSONFilterOperators.isOperatorNotIn(str))
      {
        humanString = ServerConstants.JSONFilterOperators.toHuman( str ) + " (" + (( JSONFilterObject)value).getConditions() + ")";
      }
      else
      {
        humanString = ServerConstants.JSONFilterOperators.toHuman( str ) + " " + (( JSONFilterObject)value).getConditions();
      }
    }
    // A value that is not a JSONFilterObject leaves the text empty, and the null tooltip then
    // shows none.
    this.setText(humanString);
    this.setToolTipText(StringUtils.isEmpty( humanString )?null:humanString);
        
    // The formatted string, not the raw object, is passed to super so that the text it sets
    // matches.
    return super.getTableCellRendererComponent( table, humanString, isSelected, hasFocus, row, column );
  }
  
}
