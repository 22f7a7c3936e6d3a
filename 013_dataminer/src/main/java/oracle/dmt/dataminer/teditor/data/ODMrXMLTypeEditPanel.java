package oracle.dmt.dataminer.teditor.data;

import java.awt.BorderLayout;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;

import javax.swing.JComponent;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.XMLExtendeType;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.DataTypesUtil;
import oracle.ide.Ide;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.util.IdeUtil;
import oracle.sql.OPAQUE;

/**
 * Edit panel for XML values. The value can only be replaced by loading an XML file or through
 * setValue.
 */
public class ODMrXMLTypeEditPanel extends ODMrExtendedTypeEditPanel 
{  
  public ODMrXMLTypeEditPanel()
  {
    super(new XMLExtendeType(null));
  }

  @Override
  protected void createGUI()
  {
    savedDataTextArea.setEditable(false);
    this.setLayout(new BorderLayout());
    this.add(columnComponentWithTitlebar, BorderLayout.CENTER);
    showAsText(extendedType, true);
  }

  protected String[][] getTableData()
  {
    return null;
  }
  
  @Override
  protected void load()
  {
    
    String file = getFilePath();
    // A null path means no file was chosen, and the value is left as it was.
    if(file != null)
    {
      URL url = URLFactory.newFileURL(file);
      ((XMLExtendeType)extendedType).setLoadFromURL(url);
    showAsText(extendedType, true);
    }
  }
  
  private String getFilePath()
  {
    // display a filename chooser
    URLFileChooser chooser = new URLFileChooser();
    chooser.clearChooseableURLFilters();
    chooser.setSelectionScope(0);
    chooser.setSelectionMode(0);
    
    chooser.setURLFilter(new DefaultURLFilter(Messages.getString("ODMrXMLTypeEditPanel.0"), new String[]{"xml", "XML"})); //$NON-NLS-1$
    if (chooser.showOpenDialog(Ide.getMainWindow(), Messages.getString("ODMrXMLTypeEditPanel.3")) //$NON-NLS-1$
        == 0)
    {
      // Only the path part of the chosen URL is kept, and load turns it back into a file URL.
      return chooser.getSelectedURL().getPath();
    }
    
    return null;
  }

  @Override
  public boolean processExtendedType()
  {
    return true;
  }

  @Override
  public JComponent getDefaultComponent()
  {
    return this;
  }

  @Override
  public String getHelpTopicId()
  {
    return null;
  }
  
  
  public Object getValue()
  {
    // A value marked as SQL NULL is returned as null. A missing extendedType is also returned as
    // null.
    if (extendedType != null && extendedType.isSetNULL())
    {
      return null;
    } 

    return extendedType;
  }
    
  public void setValue(Object value)
  {    
    // An OPAQUE value is wrapped, and a non-empty string is read as a file path to load from. An
    // existing XMLExtendeType is used as given, without copying. Anything else, including null,
    // gives a new empty value.
    if (value instanceof OPAQUE)
    {
      extendedType = new XMLExtendeType(null);
      ((XMLExtendeType) extendedType).setValue((OPAQUE)value);
    } 
    else if (value instanceof String && ((String) value).length() > 0)
    {      
      extendedType = new XMLExtendeType(null);
      ((XMLExtendeType) extendedType).setLoadFromURL(URLFactory.newFileURL((String) value));
    } 
    else if (value instanceof XMLExtendeType)
    {
      extendedType = (ExtendedType)value;
    } 
    else
    {
      extendedType = new XMLExtendeType(null);
    }    
    
    showAsText(extendedType, true);    
  }

  @Override
  protected StringBuilder readText(InputStream is)
  {
    StringBuilder fileText = new StringBuilder();

    if (is != null)
    {
      BufferedInputStream bis = new BufferedInputStream(is);

      bis.mark(Integer.MAX_VALUE);

      try
      {
        // Try to get the XML as characters
        StringWriter writer = new StringWriter();
        boolean prettyPrintFlag = false;

        prettyPrintFlag = DataTypesUtil.getXMLAsCharacters(bis, writer, IdeUtil.getIdeEncoding());
        
        // Text is taken only when the conversion reports success; otherwise the default reader
        // reads the stream from its start.
        if (prettyPrintFlag == true)
        {
          fileText.append(writer.toString());
        }
        else
        {
          bis.reset();
          return super.readText(bis);
        }
        
        //
        // Now pretty print using the Java XML API
        //
        String prettyPrinted = null;
        
        try
        {
          // If formatting fails, the unformatted text from the IDE conversion is shown.
          prettyPrinted = ODMrDataTypesUtil.prettyPrintWithDOM3LS(fileText.toString());
        } catch (Exception ex) 
        {
          //
          // Use the IDE's XML output if possible
          //
          prettyPrinted = fileText.toString();
        }
        
        // This returns whenever the conversion succeeded and no exception escapes. super.readText
        // is reached otherwise: for a null stream, a failed conversion or an exception outside the
        // inner try.
        return new StringBuilder(prettyPrinted);
        
      } catch (Exception e)
      {
        // Fall back to the default reader, from the start of the stream.
        try
        {
          bis.reset();
          return super.readText(bis);
        } catch (IOException ioe)
        {
          // Fall back to the default reader below.
        }
      }

    }

    return super.readText(is);
  }

}
