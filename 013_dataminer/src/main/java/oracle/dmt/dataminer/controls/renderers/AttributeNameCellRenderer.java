/*
 * Renders an attribute cell as its name plus an icon chosen from the attribute's status and from
 * three name lists that the setters fill before painting. A valid attribute gets the target, key
 * or partition icon, checked in that order, or the supplied valid icon if it is in none of them;
 * any other status gets the invalid icon.
 */
package oracle.dmt.dataminer.controls.renderers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.javatools.icons.OracleIcons;

/**
 * Renderer to display the attribute type on the specific columns
 *
 *
 */
public class AttributeNameCellRenderer
  extends DefaultTableCellRenderer
{

  private Icon validIcon;
  private Icon invalidIcon;
    
  private List<String> targets;
  private List<String> keyNames;
  private List<String> partitions;

  
  public AttributeNameCellRenderer(Icon validIcon, Icon invalidIcon )
  {
    this.validIcon = validIcon;
    this.invalidIcon = invalidIcon;
    this.targets = new ArrayList<String>();
    this.keyNames = new ArrayList<String>();
    this.partitions = new ArrayList<String>();
  }    
           
  /**
   * Appends to the names already held, so repeated calls add to the list rather than replace it.
   */
  public void setTargetNames( List<MiningAttributeType> attributes )
  {
    for (MiningAttributeType attribute : attributes)
    {
      targets.add(attribute.getName());
    }
  }   
  
  /**
   * Keeps the caller's list itself, and it must not be null because setValue calls contains on it.
   */
  public void setKeyNames( List<String> names )
  {
    this.keyNames = names;
  } 
  
  public void setPartitions( List<String> names )
  {
    this.partitions = names;
  } 
    
  @Override
  public void setValue(Object obj)
  {
    
      // The value must be an AttributeType, or the cast throws.
      AttributeType attribute = (AttributeType)obj;
      setText(attribute.getName());
      if (AttributeStatus.VALID.equals(attribute.getStatus()))
      {
        // Target wins: a name in both targets and keyNames shows the target icon.
        if (targets.contains(attribute.getName()))
        {
          setIcon(OracleIcons.getIcon("target.png"));
        }
        else if (keyNames.contains(attribute.getName()))
        {
          setIcon(OracleIcons.getIcon("key.png"));
        }      
        else if (partitions.contains(attribute.getName()))
        {
          setIcon(DataMinerIcons.get(Icons.PARTITION_KEY_ICON));
        }          
        else
        {
          setIcon(validIcon);
        }  
      }    
      else
      {
        setIcon(invalidIcon); 
      }      
  }
}
