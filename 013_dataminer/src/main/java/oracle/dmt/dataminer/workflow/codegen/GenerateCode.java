package oracle.dmt.dataminer.workflow.codegen;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Generates the SQL for one workflow node and sends it to the clipboard or to a file, depending on
 * the option. It implements ClipboardOwner so it can be passed as the owner when the clipboard is
 * set.
 */
public class GenerateCode implements ClipboardOwner
{
  private static final Logger theLogger = Logger.getLogger(GenerateCode.class.getName());
  Context _context;
  WorkflowEditor _editor;
  Node _node;
  CODE_GENERATION_OPTION _option;
  /**
   * Set only by run() when generation throws. saveToFile reports its own errors in a dialog and
   * never fills this.
   */
  Exception _exception = null;

  /**
   * When an exception is caught during code generation, this will allow access to it
   * if desired.  Note that run() will return a boolean and not actually throw
   * the exception.
   *
   * @return null if there was no exception after running code generation or the caught exception
   */
  public Exception getException() {
    return _exception;
  }

  public enum CODE_GENERATION_OPTION {
    SQL_TO_CLIPBOARD,
    SQL_TO_FILE,
    SQL_SCRIPT_TO_CLIPBOARD,
    SQL_SCRIPT_TO_FILE
  }
  ;

  /**
   * This is used as the tag for informative message dialog.  IF the user checks
   * "Do not show again for this release" then we will not show the dialog again.
   */
  public final String CODE_GEN_SKIPPED_INFORMATION = "CODE_GEN_SKIPPED_INFORMATION:" + getClass().getName();

  @SuppressWarnings("oracle.jdeveloper.java.semantic-warning")
  private String WORKFLOW_HEADER = "SQL Deployed by " + Ide.getProgramName() + " " + Ide.getProductVersion() + " from Node \"<NODE_NAME>\", Workflow \"<WORKFLOW_NAME>\", Project \"<PROJECT_NAME>\", Connection \"<CONNECTION_NAME>\" on <DEPLOY_DATE>";

  public GenerateCode(Context context, Node node, WorkflowEditor editor, CODE_GENERATION_OPTION option) {
    _context = context;
    _node = node;
    _editor = editor;
    _option = option;
  }

  /**
   * Returns false with no dialog when no option is set. Clipboard options return true unless an
   * exception is caught. File options return the result of saveToFile, which is also true when the
   * user cancels.
   */
  public boolean run() {
    boolean result = true;
    if (_option == null) {
      return false;
    }

    // Shown before any output is produced. The tag lets the user suppress it for later runs.
    MessageDialog.optionalInformation(CODE_GEN_SKIPPED_INFORMATION, Ide.getMainWindow(), CodeGenLrb.get("GENERATE_CODE_DESCRIPTION_SQL"), CodeGenLrb.get("GENERATE_CODE_TITLE"), null);
    try {

      if (_option.equals(CODE_GENERATION_OPTION.SQL_TO_CLIPBOARD)) {
        setClipboardContents(getSQLContents());
      } else if (_option.equals(CODE_GENERATION_OPTION.SQL_TO_FILE)) {
        result = saveToFile(getSQLContents(), CodeGenLrb.get("FILE_EXTENSION_SQL_DESCRIPTION"), "sql");
      } else if (_option.equals(CODE_GENERATION_OPTION.SQL_SCRIPT_TO_CLIPBOARD)) {
        setClipboardContents(getSQLScriptContents());
      } else if (_option.equals(CODE_GENERATION_OPTION.SQL_SCRIPT_TO_FILE)) {
        result = saveToFile(getSQLScriptContents(), CodeGenLrb.get("FILE_EXTENSION_SQL_SCRIPT_DESCRIPTION"), "sql");
      }
    } catch (Exception e) {
      _exception = e;
      result = false;
    }
    return result;
  }

  /**
   * The order is header comment, then the ALTER SESSION fixes, then the generated script. This
   * keeps the session statements ahead of the SQL they affect.
   */
  private String getSQLScriptContents() throws Exception {
    String headerStr = "";
    headerStr += "/* " + generateHeader() + " */\n";
    return headerStr + generateSQLFixes() + getLineageSQLScript();
  }

  /**
   * Returns the lineage SQL script of the node passed in.
   *
   * @return the script, or an empty string if the node is not found in the workflow model
   */
  private String getLineageSQLScript() throws Exception {

    NodeType node_type = _node.getData();
    WorkflowModel workflow_model = _editor.getWorkflowNode().getWorkflowModel();
    if (workflow_model == null) {
      return "";
    }

    // The node is located again in the current workflow model by the metadata id of the editor's
    // node.
    AbstractDataNode dnode = (AbstractDataNode)workflow_model.findNodeByMetadataId(node_type.getId());
    if (dnode == null) {
      return "";
    }

    return dnode.getLineageSQLDefinition().generateSQLScript();
  }

  private String getSQLContents() {
    String headerStr = "";
    headerStr += "/* " + generateHeader() + " */\n";

    return headerStr + generateSQLFixes() + getStackedSQL();
  }

  /**
   * Returns the stacked SQL of the node passed in.
   *
   * @return the SQL, or an empty string if the node is not found in the workflow model
   */
  private String getStackedSQL() {
    NodeType node_type = _node.getData();
    WorkflowModel workflow_model = _editor.getWorkflowNode().getWorkflowModel();
    if (workflow_model == null) {
      return "";
    }

    AbstractDataNode dnode = (AbstractDataNode)workflow_model.findNodeByMetadataId(node_type.getId());
    if (dnode == null) {
      return "";
    }
    return dnode.getStackedSQL(workflow_model, true);
  }


  /**
   * Nothing is tracked about the clipboard contents, so losing ownership needs no action.
   */
  @Override
  public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    //nothing implemented
  }

  /**
   * Send the given text to the system clipboard.
   *
   * @param contents text to copy
   */
  public void setClipboardContents(String contents) {
    StringSelection stringSelection = new StringSelection(contents);
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents(stringSelection, this);
  }

  /**
   * Save the contents to a file.  The description provided will be used to describe the type of
   * file selected.  This forces the widget to use the suffix passed in.
   *
   * @param contents text to write
   * @param description description of the file type
   * @param suffix file suffix
   * @return false if writing failed, true otherwise (also when the user cancels)
   */
  public boolean saveToFile(String contents, String description, String suffix) {

    boolean result = false;

    FileOutputStream fos = null;
    BufferedOutputStream bos = null;
    OutputStreamWriter out = null;
    try {
      CodeGenPreferences prefs = CodeGenPreferences.getInstance(Preferences.getPreferences());

      //Configure to only allow the suffix to be used.  Our filter will not allow viewing
      //of any other type of files.
      FileNameExtensionFilter savedFilter = new FileNameExtensionFilter(description, suffix);
      URLFileChooser savedFileChooser = new URLFileChooser();

      //If we have a setting for the default location to put these files
      //then lets start there.
      String directory = prefs.getCodeLocation();
      // With no stored location, the chooser keeps its own starting directory.
      if (directory == null || directory.equals("")) {
        // no default code location specified
      } else {
        savedFileChooser.setCurrentDirectory(new File(directory));
      }

      //Generate the filename here.
      String defaultName = generateDefaultFileName();
      String finalName = defaultName;
      // Picks the first unused name by appending a counter with no separator. For example, if
      // wf-node.sql exists, it tries wf-node1.sql, then wf-node2.sql.
      File checkFile = new File(directory + File.separator + finalName + "." + suffix);
      int index = 1;
      while (checkFile.exists()) {
        finalName = defaultName + index;
        checkFile = new File(directory + File.separator + finalName + "." + suffix);
        index++;
      }
      // Only the bare file name is set here. The directory comes from the chooser's current
      // directory.
      savedFileChooser.setSelectedFile(new File(finalName + "." + suffix));

      //Set the UI properties to accept only this file.
      savedFileChooser.setFileFilter(savedFilter);
      String filename = "";
      boolean done = false; //set once a file name is chosen or the dialog is cancelled
      boolean cancelled = false; //if the user cancels the dialog
      // The dialog is shown again after a blank file name. It stops only on a usable name or a
      // cancel.
      while (!done) {
        int retval = savedFileChooser.showSaveDialog(Ide.getMainWindow());
        // 0 means the user approved the selection
        if (retval == 0) {
          filename = savedFileChooser.getSelectedFile().getAbsolutePath();
          if (filename.trim().length() == 0) {
            MessageDialog.error(Ide.getMainWindow(), CodeGenLrb.get("GENERATE_CODE_EMPTY_FILE_NAME"), CodeGenLrb.get("GENERATE_CODE_TITLE"), null);

          } else {
            done = true;
            //retain this for the next time we write a file.
            prefs.setCodeLocation(savedFileChooser.getSelectedFile().getAbsoluteFile().getParent());
          }
        } else {
          done = true;
          cancelled = true;
        }
      }

      //if the user cancelled, or changed his mind, then return true.
      if (cancelled) return true;

      //If everything is fine, try and save the file to disk.
      File saveFile = new File(filename);
      // Adds the suffix when FileHelper reports the name has none. For example, "out" becomes
      // "out.sql".
      if (!FileHelper.isFileNameWithSuffix(saveFile.getName())) {
        filename = filename + "." + suffix;
        saveFile = new File(filename);
      }

      // Declining the overwrite is treated like a cancel and returns true without writing.
      if (saveFile != null && saveFile.exists()) {
        boolean replace =
          MessageDialog.confirm(Ide.getMainWindow(), CodeGenLrb.get("GENERATE_CODE_FILE_OVERWRITE"),
                                CodeGenLrb.get("GENERATE_CODE_TITLE"), null, true);
        if (!replace)
          return true;
      }
      fos = new FileOutputStream(saveFile);
      bos = new BufferedOutputStream(fos);
      // The contents are always written as UTF-8, whatever the platform encoding is.
      out = new OutputStreamWriter(fos, "UTF-8");
      out.write(contents);
      // Set only after the write succeeds. Any exception leaves it false and shows the exception
      // dialog instead.
      result = true;

    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"));
    } finally {
      // Each stream is closed in its own try, so a failure closing one still lets the others
      // close. Close failures are only logged.
      try {
        if (out != null) {
          out.close();
        }
      } catch (Exception e) {
        theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      }
      try {
        if (bos != null) {
          bos.close();
        }
      } catch (Exception e) {
        theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      }
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (Exception e) {
        theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      }
    }
    return result;
  }

  /**
   * Generate a useful default file name if we want to save this
   * to disk.
   *
   * @return workflow name and node name joined by a dash, with spaces replaced by underscores
   */
  private String generateDefaultFileName() {
    // For example, workflow "My Flow" and node "Build 1" give "My_Flow-Build_1".
    return StringUtils.getReplacedString(_editor.getWorkflow().getName() + "-" + _node.getData().getName(), " ", "_");
  }

  /**
   * SQL Comments must avoid a few combinations of characters
   * (&amp; and --) in particular.
   *
   * @param name name to clean up
   * @return the name with those combinations replaced by underscores
   */
  public static String cleanUpNodeNameForSQLComments(String name) {
    // The "&" replacement runs first, then "--". For example, "A&B--C" becomes "A_B_C".
    name = StringUtils.getReplacedString(name, "&", "_");
    name = StringUtils.getReplacedString(name, "--", "_");
    return name;
  }

  /**
   * This generates the header to add to the final SQL generated
   *
   * @return the header text
   */
  private String generateHeader() {
    String result = "";
    // Every name is cleaned before it goes into the header, because the header is emitted inside a
    // SQL comment.
    String nodeName = cleanUpNodeNameForSQLComments(_node.getData().getName());
    result = StringUtils.getReplacedString(WORKFLOW_HEADER, "<NODE_NAME>", nodeName);
    result = StringUtils.getReplacedString(result, "<WORKFLOW_NAME>", cleanUpNodeNameForSQLComments(_editor.getWorkflow().getName()));
    result = StringUtils.getReplacedString(result, "<PROJECT_NAME>", cleanUpNodeNameForSQLComments(ProjectFolder.getProjectFolder(_context).getLabel()));
    result =
      StringUtils.getReplacedString(result, "<CONNECTION_NAME>", cleanUpNodeNameForSQLComments(ConnectionFolder.getConnectionFolder(_context).getConnectionName()));
    // The date uses the default locale's date format and today's date, without a time.
    result = StringUtils.getReplacedString(result, "<DEPLOY_DATE>", DateFormat.getDateInstance().format(Calendar.getInstance().getTime()));
    return result;
  }

  /**
   * Currently always returns an empty string.
   *
   * @param sql ignored
   * @return an empty string
   */
  public static String replaceSourceNamesWithParms(String sql) {
    return "";
  }

  /**
   * Returns the connection's ALTER SESSION statements, each terminated by a semicolon.
   *
   * @return the statements followed by an optimizer marker comment
   */
  public String generateSQLFixes() {
    // The marker line is always appended, even when the connection supplies no ALTER SESSION
    // statements.
    StringBuffer output = new StringBuffer();

    String[] alterList = ConnectionFolder.getConnectionAlterSessionFixes();
    for (int i = 0; i < alterList.length; i++) {
      output.append(alterList[i] + ";\n");
    }
    output.append("--ALTER SESSION FOR OPTIMIZER\n");

    return output.toString();
  }


}
