/*
 * Holds the state behind a workflow import: the path of the exported XML file, the workflow name,
 * and whether imported objects are renamed. The constructor derives a unique default name from the
 * file name. Callers may then change the name and the rename flag before calling finish. finish
 * reads the whole file as UTF-8 and passes it to WorkflowImport.WorkFlowImport, along with the
 * project folder found from the current context. WorkflowImport also calls getRoot to find that
 * same folder.
 */
package oracle.dmt.dataminer.workflow.workflowImport;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;

public class WorkflowDialogState
{
  private static final Logger theLogger = Logger.getLogger(WorkflowDialogState.class.getName());

  // Properties used to communicate between state and UI
  private Context _context;
  private String _name;
  /**
   * Path of the exported workflow XML. Its file part must contain a '.', because loadDefaultName
   * cuts at the last dot; without one, substring throws StringIndexOutOfBoundsException inside the
   * constructor.
   */
  private String _XMLFileName = null;

  /**
   * Handed to the importer, which passes its negation to each root node's refactor call; defaults
   * to true.
   */
  private boolean _renameObjects = true;

  public WorkflowDialogState(Context context, String workflowFileName)
  {
    super();
    _context = context;
    _XMLFileName = workflowFileName;

    // Must run after both fields are assigned, because the default name is built from _XMLFileName
    // and made unique through _context.
    loadDefaults();
  }

  /**
   * Decodes the file as UTF-8 and reads it one character at a time into a StringBuffer, then
   * imports it into the project folder that getRoot resolves. Exceptions from reading or importing
   * reach the caller; only failures while closing are logged.
   */
  private Workflow finishCreate() throws Exception
  {
    FileInputStream in = null;
    InputStreamReader ir = null;
    Reader br = null;

    try
    {
      in = new FileInputStream(_XMLFileName);
      StringBuffer buffer = new StringBuffer();

      ir = new InputStreamReader(in, "UTF-8");
      br = new BufferedReader(ir);
      int t;
      while ((t = br.read()) > -1)
        buffer.append((char) t);
      // NodeFactory.find returns the node at the root URL, and the cast expects that node to be a
      // project folder.
      ProjectFolder projectFolder = (ProjectFolder)NodeFactory.find(getRoot(getContext()));
      
      return WorkflowImport.WorkFlowImport(_context, projectFolder.getId(), getName(), _renameObjects, buffer);
    }
    finally
     //try... finally does not catch the exception, but will run the close method.
    {
      // Each stream is closed in its own try block, so one close that throws does not skip the
      // others.
      if (ir != null)
        try
        {
          ir.close();
        }
        catch (Exception e)
        {
          WorkflowDialogState.theLogger.log(Level.SEVERE, 
                                     e.getLocalizedMessage(), 
                                     e);
        }
      
      if (in != null)
        try
        {
          in.close();
        }
        catch (Exception e)
        {
          WorkflowDialogState.theLogger.log(Level.SEVERE, 
                                     e.getLocalizedMessage(), 
                                     e);
        }
      
      if (br != null)
        try
        {
          br.close();
        }
        catch (Exception e)
        {
          WorkflowDialogState.theLogger.log(Level.SEVERE, 
                                     e.getLocalizedMessage(), 
                                     e);
        }
    }
  }

  /**
   * Returns the URL of the selected node, or its parent's URL when a workflow node is selected.
   * For example, a selected workflow at .../Project1/Flow1 resolves to .../Project1.
   */
  public static URL getRoot(Context context)
  {
    Node selectedNode = context.getNode();
    URL url = selectedNode.getURL();

    if (selectedNode instanceof WorkflowNode)
      // stepping up, the URL passed in is the workflow's in which case we need
      // to step up
      url = URLFileSystem.getParent(selectedNode.getURL());

    return url;
  }

  public Workflow finish() throws Exception
  {
    return finishCreate();
  }

  private void loadDefaults()
  {
    _name = loadDefaultName();
  }

  /**
   * Strips the directory and the last extension, keeps at most 30 characters, then asks the
   * repository for a unique name. For example, C:\exports\churn.model.xml has no '/', so the
   * backslash is used; fileName becomes churn.model.xml and the prefix becomes churn.model. On
   * SQLException the error is logged and an empty name is returned.
   */
  private String loadDefaultName()
  {
    int lastSlashIndex = _XMLFileName.lastIndexOf("/");
    
    // Backslash is tried only when there is no forward slash. With neither, the index stays -1 and
    // substring(0) keeps the whole string.
    if (lastSlashIndex == -1)
      lastSlashIndex = _XMLFileName.lastIndexOf("\\");
    
    String fileName = _XMLFileName.substring(lastSlashIndex+1);
    String fileNamePrefix = fileName.substring(0, fileName.lastIndexOf("."));
    
    if (fileNamePrefix.length() > 30)
      // limit to 30 characters
      fileNamePrefix = fileNamePrefix.substring(0, 30);
    
    String name = "";
    try
    {
      // Keep this as the default name
      name = Workflow.createUniqueName(ConnectionFolder.getConnectionFolder(_context), 
                                       ProjectFolder.getProjectFolder(_context).getId(), 
                                       fileNamePrefix);
    }
    catch (SQLException e)
    {
      theLogger.log(Level.SEVERE, 
                    e.getMessage(), 
                    e);
    }
    
    return name;
  }

  public String getName()
  {
    return _name;
  }

  public void setName(String name)
  {
    this._name = name;
  }

  public Context getContext()
  {
    return _context;
  }
  
  public void setRenameObjects(boolean rename)
  {
    _renameObjects = rename;
  }
  
  public void setXMLFileName(String xmlFilename)
  {
    _XMLFileName = xmlFilename;
  }

}
