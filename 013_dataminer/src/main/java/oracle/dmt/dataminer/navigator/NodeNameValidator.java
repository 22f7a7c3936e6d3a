/*
 * Rejects null, empty or whitespace-only names, and any name holding one of < > : " / \ | ? * ( )
 * % & ' $ ^ ~ #.
 */
package oracle.dmt.dataminer.navigator;

import java.util.regex.Pattern;

public class NodeNameValidator
{
  private NodeNameValidator()
  {
    super();
  }
  
  public static boolean validate(String name) 
  {
      boolean isValid = true;
    
        if (name == null || name.trim().length()==0 )
            isValid = false;
        else if(!Pattern.matches("^[^<>:\\\"/\\\\|?*()%&'$^~#]*$", name))
            isValid = false;
      return isValid;      
  } 

}
