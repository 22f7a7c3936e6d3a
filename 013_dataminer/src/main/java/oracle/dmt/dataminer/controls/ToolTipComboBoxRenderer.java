/*
 * Shows combo-box entries as abbreviated text, while the list's tooltip shows the full text of the
 * selected entry.
 */
package oracle.dmt.dataminer.controls;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import oracle.dmt.dataminer.repository.StringUtils;

public class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
{
    public Component getListCellRendererComponent( JList list, Object value, int
        index, boolean isSelected, boolean cellHasFocus )
    {                                                                                                           
        /*next the tooltip*/                                                                                    
        if ( -1 < index && isSelected && value != null )                                                                         
           list.setToolTipText( value.toString() );                                                             
                             
        // A null value is passed on as null rather than abbreviated.
        String displayText = value == null ? null : StringUtils.getAbbreviatedText(value.toString());
        
        return super.getListCellRendererComponent( list, displayText, index, isSelected, cellHasFocus );        
    }                                                                                                           
}
