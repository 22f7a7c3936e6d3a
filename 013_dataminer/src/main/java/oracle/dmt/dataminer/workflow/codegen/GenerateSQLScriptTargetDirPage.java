/*
 * A wizard page where the user picks a base directory and the name of a new script subdirectory,
 * with a live preview of the combined path. initUI loads both values from the shared wizard model,
 * and the preview label is refreshed whenever the page loads, the base field is edited, a
 * directory is browsed or the page is validated. doValidation trims the input and strips trailing
 * separators. It refuses a path that already exists, and only then writes both values back to the
 * model. initUI must run before validation or browsing, because it is what fills the model and
 * working-directory fields.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.ide.Ide;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class GenerateSQLScriptTargetDirPage extends AbstractWizardPage
  implements DataminerGUIPanel
{
  /**
   * Shared wizard model, taken from the traversable context in initUI. It stays null until initUI
   * has run.
   */
  private GenerateSQLScriptWizardModel _wizModel;
  /**
   * Page-local copies of the base directory and subdirectory name. They follow the text fields
   * loosely and reach the model only through doValidation.
   */
  private String _workingDirectory;
  private String _scriptDirectory;
  private JTextField jBaseDirectoryField;
  private JLabel jBaseDirectoryLabel;
  private JButton jBrowseButton;
  private JLabel jDirectoryPathLabel;
  private JLabel jDirectoryPathValueLabel;
  private JTextField jScriptDirectoryField;
  private JLabel jScriptDirectoryLabel;

  public GenerateSQLScriptTargetDirPage()
  {
    // initRes runs after initComponents, so the resource-based texts are applied to components
    // that already exist.
    initComponents();
    initRes();
  }

  public void initRes()
  {
    ResourceUtils.resLabel(this.jScriptDirectoryLabel, this.jScriptDirectoryField, CodeGenLrb.get("TARGET_DIR_PAGE_SCRIPT_DIRECTORY"));
    ResourceUtils.resLabel(this.jBaseDirectoryLabel, this.jBaseDirectoryField, CodeGenLrb.get("TARGET_DIR_PAGE_BASE_DIRECTORY"));
    ResourceUtils.resLabel(this.jDirectoryPathLabel, this.jDirectoryPathValueLabel, CodeGenLrb.get("TARGET_DIR_PAGE_PATH_DIRECTORY"));
    ResourceUtils.resButton(this.jBrowseButton, CodeGenLrb.get("TARGET_DIR_PAGE_BROWSE"));
  }

  public void initUI()
  {
    // "wizardModel" is the Namespace key under which GenerateSQLScriptWizard stores the model.
    this._wizModel = ((GenerateSQLScriptWizardModel)getTraversableContext().get("wizardModel"));
    this._workingDirectory = this._wizModel.getWorkingDirectory();
    this._scriptDirectory = this._wizModel.getScriptDirectory();

    this.jScriptDirectoryField.setText(this._scriptDirectory);
    this.jBaseDirectoryField.setText(this._workingDirectory);

    // For example, a base of /home/u/out and a script directory WF give /home/u/out/WF on a system
    // whose separator is '/'.
    String directoryPathStr = this._workingDirectory + File.separator + this._scriptDirectory;
    this.jDirectoryPathValueLabel.setText(directoryPathStr);
    this.jDirectoryPathValueLabel.setToolTipText(directoryPathStr);
  }

  public String getPageDirtyKey()
  {
    // Same value as the wizard's KEY_SCRIPTDIR_PAGE_DIRTY constant.
    return "ScriptDirDirty";
  }

  protected boolean doValidation(TraversableContext tc)
  {
    // When the context reports direction 2, the page passes without reading the fields or touching
    // the model.
    if (tc.getDirection() == 2) {
      return true;
    }

    this._workingDirectory = this.jBaseDirectoryField.getText();
    this._workingDirectory = this._workingDirectory.trim();

    // strip trailing separators from the base directory
    int len = File.separator.length();
    // Takes the last character of the platform separator. The loop then turns "/data/out//" into
    // "/data/out", and an input made only of separators becomes empty.
    char cs = File.separator.charAt(len - 1);
    while ((this._workingDirectory.length() > 0) && (this._workingDirectory.charAt(this._workingDirectory.length() - 1) == cs)) {
      this._workingDirectory = this._workingDirectory.substring(0, this._workingDirectory.length() - 1);
    }

    this._scriptDirectory = this.jScriptDirectoryField.getText();
    this._scriptDirectory = this._scriptDirectory.trim();

    String directoryPathStr = this._workingDirectory + File.separator + this._scriptDirectory;
    this.jDirectoryPathValueLabel.setText(directoryPathStr);
    this.jDirectoryPathValueLabel.setToolTipText(directoryPathStr);

    // Any existing file or directory at the combined path is rejected with an error dialog, and
    // the page does not advance.
    File f = new File(this._workingDirectory + File.separator + this._scriptDirectory);
    if (f.exists()) {
      MessageDialog.error(this, CodeGenLrb.get("TARGET_DIR_PAGE_SCRIPT_DIR_EXIST"), CodeGenLrb.get("GENERATE_SCRIPT_WIZ_TITLE"), null);

      return false;
    }

    // Reached only for a new path. setWorkingDirectory also stores the base directory in the code
    // generation preferences.
    this._wizModel.setWorkingDirectory(this._workingDirectory);
    this._wizModel.setScriptDirectory(this._scriptDirectory);

    return true;
  }

  /**
   * Builds the components with placeholder texts and lays them out in a label column and an input
   * column, with the Browse button beside the base directory field.
   */
  private void initComponents()
  {
    this.jScriptDirectoryLabel = new JLabel();
    this.jScriptDirectoryField = new JTextField();
    this.jBaseDirectoryLabel = new JLabel();
    this.jBaseDirectoryField = new JTextField();
    this.jBrowseButton = new JButton();
    this.jDirectoryPathLabel = new JLabel();
    this.jDirectoryPathValueLabel = new JLabel();

    this.jScriptDirectoryLabel.setText("Script Directory:");

    // Placeholder text only; initUI overwrites it with the model values.
    this.jScriptDirectoryField.setText("jTextField1");

    this.jBaseDirectoryLabel.setText("Base Directory:");

    this.jBaseDirectoryField.setText("jTextField1");
    // Refreshes the path preview on every key release in the base field. The script field has no
    // listener, so edits there appear in the preview only on validation, a browse or a later
    // base-field edit.
    this.jBaseDirectoryField.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent evt) {
        GenerateSQLScriptTargetDirPage.this.jBaseDirectoryFieldKeyReleased(evt);
      }
    });
    this.jBrowseButton.setText("Browse...");
    this.jBrowseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        GenerateSQLScriptTargetDirPage.this.jBrowseButtonActionPerformed(evt);
      }

    });
    this.jDirectoryPathLabel.setText("Directory Path:");

    this.jDirectoryPathValueLabel.setText("Path name");
    this.jDirectoryPathValueLabel.setAutoscrolls(true);

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the labels sit 18 pixels from the fields, and the path value label stretches
    // to the full available width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jDirectoryPathLabel).addComponent(this.jBaseDirectoryLabel, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addComponent(this.jScriptDirectoryLabel)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jDirectoryPathValueLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.jScriptDirectoryField).addComponent(this.jBaseDirectoryField, GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jBrowseButton))).addContainerGap()));

    // Vertically, the rows run in this order: script directory, base directory with Browse, then
    // path; a flexible gap of at least 220 pixels fills the space below.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jScriptDirectoryLabel).addComponent(this.jScriptDirectoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jBaseDirectoryLabel).addComponent(this.jBaseDirectoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jBrowseButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jDirectoryPathLabel).addComponent(this.jDirectoryPathValueLabel)).addContainerGap(220, Short.MAX_VALUE)));
  }

  /**
   * Opens a chooser at the current base directory. Only when the chooser returns 0 does the page
   * take the chosen absolute path into the base field and the preview; the model is updated later,
   * in doValidation.
   */
  private void jBrowseButtonActionPerformed(ActionEvent evt)
  {
    try {
      URLFileChooser outputFileChooser = new URLFileChooser();
      // If _workingDirectory is still null, new File throws a NullPointerException. The catch
      // below shows it in an exception dialog instead of passing it on.
      outputFileChooser.setCurrentDirectory(new File(this._workingDirectory));

      outputFileChooser.setFileSelectionMode(1);

      int result = outputFileChooser.showOpenDialog(this, CodeGenLrb.get("GENERATE_SCRIPT_CHOOSE_DIR_TITLE"));

      if (result == 0)
      {
        this._workingDirectory = outputFileChooser.getSelectedFile().getAbsolutePath();
        this._scriptDirectory = this.jScriptDirectoryField.getText();
        this.jBaseDirectoryField.setText(this._workingDirectory);

        String directoryPathStr = this._workingDirectory + File.separator + this._scriptDirectory;
        this.jDirectoryPathValueLabel.setText(directoryPathStr);
        this.jDirectoryPathValueLabel.setToolTipText(directoryPathStr);
      }
    }
    catch (Exception localException) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), localException, CommonLrb.get("MSG_EXCEPTION"));
    }
  }

  private void jBaseDirectoryFieldKeyReleased(KeyEvent evt)
  {
    // Reads the raw text; trimming and separator stripping happen only in doValidation.
    this._workingDirectory = this.jBaseDirectoryField.getText();
    this._scriptDirectory = this.jScriptDirectoryField.getText();
    String directoryPathStr = this._workingDirectory + File.separator + this._scriptDirectory;
    this.jDirectoryPathValueLabel.setText(directoryPathStr);
    this.jDirectoryPathValueLabel.setToolTipText(directoryPathStr);
  }
}
