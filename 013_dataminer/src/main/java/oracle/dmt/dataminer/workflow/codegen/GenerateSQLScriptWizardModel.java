/*
 * Holds the state shared by the script generation wizard pages: the context, parent panel, code
 * generator, target database version, base directory and script subdirectory name. The constructor
 * takes the database version from the context's connection folder. It takes the base directory
 * from the saved code location, or from the user.dir system property if none is saved. It then
 * picks a subdirectory name that does not exist yet under that base. setWorkingDirectory writes
 * back to the preferences, so the next run starts where this one ended.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Version;

public class GenerateSQLScriptWizardModel extends WizardModel
{
  private static final Logger theLogger = Logger.getLogger(GenerateSQLScriptWizardModel.class.getName());
  /**
   * Written by the wizard's cancel handler; volatile, so a read on another thread sees the latest
   * value.
   */
  private volatile boolean _wizardIsCancelled;
  private Context _context;
  private JPanel _parent;
  private CodeGenerator _codeGen;
  private Version _dbVersion;
  private String _workingDirectory;
  private String _scriptDirectory;
  private CodeGenPreferences _codeGenPrefences;
  private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

  public GenerateSQLScriptWizardModel(JPanel parent, Context context, CodeGenerator codeGen)
  {
    this._context = context;
    this._parent = parent;
    this._codeGen = codeGen;
    // Initial version from the connection folder for this context; setDbVersion may replace it
    // later.
    this._dbVersion = ConnectionFolder.getConnectionFolder(this._context).getDbVersion();

    this._codeGenPrefences = CodeGenPreferences.getInstance(Preferences.getPreferences());
    this._workingDirectory = this._codeGenPrefences.getCodeLocation();

    if ((this._workingDirectory == null) || (this._workingDirectory.isEmpty()))
    {
      // Used when no code location has been saved or the saved one is empty.
      this._workingDirectory = System.getProperty("user.dir");

    }

    // pick a script directory name that does not exist yet
    String workFlowName = this._codeGen.getWorkflow().getName();
    this._scriptDirectory = workFlowName;
    int i = 1;

    String testPathStr = this._workingDirectory + File.separator + this._scriptDirectory;
    File testFile = new File(testPathStr);

    // With workflow WF, if WF exists the loop tries WF_1, then WF_2, and so on, stopping at the
    // first path that does not exist.
    while (testFile.exists()) {
      this._scriptDirectory = (workFlowName + "_" + i);

      testPathStr = this._workingDirectory + File.separator + this._scriptDirectory;

      testFile = new File(testPathStr);
      i++;
    }
  }

  public void setWizardCancelled(boolean flag)
  {
    boolean oldValue = this._wizardIsCancelled;
    this._wizardIsCancelled = flag;
    // PropertyChangeSupport fires nothing when the old and new values are equal, so setting the
    // same flag twice notifies only once.
    this._changeSupport.firePropertyChange("wizardCancelled", oldValue, flag);
  }

  public Context getContext()
  {
    return this._context;
  }

  public CodeGenerator getCodeGen() {
    return this._codeGen;
  }

  public void setDbVersion(Version ver) {
    this._dbVersion = ver;
  }

  public Version getDbVersion() {
    return this._dbVersion;
  }

  public void setScriptDirectory(String directory) {
    this._scriptDirectory = directory;
  }

  public String getScriptDirectory() {
    return this._scriptDirectory;
  }

  /**
   * Also saved as the code location preference, which the constructor reads on the next wizard
   * run.
   */
  public void setWorkingDirectory(String directory) {
    this._workingDirectory = directory;
    this._codeGenPrefences.setCodeLocation(directory);
  }

  public String getWorkingDirectory()
  {
    return this._workingDirectory;
  }

  public JPanel getParent() {
    return this._parent;
  }
}
