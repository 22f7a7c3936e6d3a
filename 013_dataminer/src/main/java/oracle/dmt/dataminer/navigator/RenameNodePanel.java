/*
 * Dialog panel that renames a project or workflow node in the navigator. It shows one text field
 * filled with the current name. When doWork runs, it validates the new name, renames the
 * repository object, then moves the tree node to a new URL under its parent. The constructor's
 * flags choose the branch: project wins when both are set, and with neither set doWork returns
 * false. The dialog title is built from the same flags plus the current name.
 */
package oracle.dmt.dataminer.navigator;

import java.net.URL;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.wizard.project.ProjectModel;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

public class RenameNodePanel extends DialogDisplayer<AbstractNode>
{
  private boolean _isProject;
  private boolean _isWorkflow;
  /**
   * Name shown when the dialog opens; doWork compares the field's raw text with it to detect an
   * unchanged name.
   */
  private String _currentName;
  private JLabel _jRenameLabel;
  private JTextField _jRenameValue;

  public RenameNodePanel(Context context, boolean isProject, boolean isWorkflow, String currentName)
  {
    super(context, null);
    this._isProject = isProject;
    this._isWorkflow = isWorkflow;
    this._currentName = currentName;

    // Order matters: initRes needs the components built, and initUI must run after it because
    // setDocument swaps in a new document, which would drop any text set earlier.
    initComponents();

    initRes();

    initUI();
  }

  private void initComponents()
  {
    this._jRenameLabel = new JLabel();
    this._jRenameValue = new JTextField();

    this._jRenameLabel.setText("Rename To:");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);

    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addContainerGap()
      .addComponent(this._jRenameLabel, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(this._jRenameValue, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
      .addContainerGap()));

    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addContainerGap()
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
      .addComponent(this._jRenameLabel)
      .addComponent(this._jRenameValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
      .addContainerGap(33, Short.MAX_VALUE)));
  }

  public void initRes()
  {
    ResourceUtils.resLabel(this._jRenameLabel, this._jRenameValue, DataminerNavigatorLrb.get("RENAME_TO_LABEL"));
    this._jRenameLabel.getAccessibleContext().setAccessibleDescription(DataminerNavigatorLrb.get("RENAME_TO_LABEL_ADA"));

    // Project and workflow names both get a TextFieldLimit document built with 30; any other node
    // keeps the field's default document.
    if (this._isProject)
      this._jRenameValue.setDocument(new TextFieldLimit(30));
    else if (this._isWorkflow)
      this._jRenameValue.setDocument(new TextFieldLimit(30));
  }

  public void initUI()
  {
    this._jRenameValue.setText(this._currentName);
  }

  public boolean doWork()
  {
    boolean result;
    int count = 0;

    ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder(this._context);
    try {
      if (this._isProject) {
        // The check uses the untrimmed text but the rename uses the trimmed one, so with current
        // name Sales, typing "Sales " passes this check and goes on to validation as Sales.
        if (!this._currentName.equals(this._jRenameValue.getText())) {
          String newValue = this._jRenameValue.getText().trim();

          // A failed validation returns false without this method showing any dialog.
          if (!ProjectModel.validateProjectName(connectionFolder, newValue)) {
            result = false;
            return result;
          }

          ProjectFolder currentNode = (ProjectFolder)this._context.getNode();

          WorkflowProject project = (WorkflowProject)currentNode.getRepositoryData();

          // The repository project is renamed before the tree node moves, so an exception here
          // leaves the node untouched and goes to the catch.
          project.rename(connectionFolder, newValue);

          // The new path is the parent node's URL path plus the trimmed name; for example, parent
          // path /conn and name Sales give /conn/Sales under the navigator's protocol.
          String newURLPath = ((BaseTreeNode)currentNode.getParent().getData()).getURL().getPath() + "/" + newValue;
          URL newURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), newURLPath);

          currentNode.rename(newURL);

          result = true;
          return result; } else {
          result = false;
          MessageDialog.error(UITools.getParentWindow(this), DataminerNavigatorLrb.get("RENAME_PROJECT_NAME_NOT_CHANGED"), DataminerNavigatorLrb.get("RENAME_PROJECT_ERROR_NAME"), null);

          return result;
        }
      }if (this._isWorkflow) {
        if (!this._currentName.equals(this._jRenameValue.getText())) {
          String newValue = this._jRenameValue.getText().trim();

          if (!WorkflowUtils.validateWorkflowName(connectionFolder, newValue, this._context))
          {
            result = false;
            return result;
          }

          WorkflowNode currentNode = (WorkflowNode)this._context.getNode();

          Workflow workflow = (Workflow)currentNode.getRepositoryData();

          // A session connection is created on demand so the rename below always has one to use.
          if (currentNode.getSessionConnection() == null) {
            currentNode.setSessionConnection(ConnectionFolder.getConnection(this._context, ConnectionProperties.UNIQUE));
          }

          if (!workflow.isReadOnly()) {
            // The mode argument is "W" when the workflow is loaded and "R" otherwise.
            workflow.rename(currentNode.getSessionConnection(), newValue, workflow.isLoaded() ? "W" : "R");

            String newURLPath = ((BaseTreeNode)currentNode.getParent().getData()).getURL().getPath() + "/" + newValue;

            URL newURL = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), newURLPath);
            currentNode.rename(newURL);

            result = true;
            return result; } 
          // Read-only workflows are not renamed; the user sees an error and the method returns
          // false.
          result = false;

          MessageDialog.error(UITools.getParentWindow(this), DataminerNavigatorLrb.get("RENAME_WORKFLOW_READ_ONLY"), DataminerNavigatorLrb.get("RENAME_WORKFLOW_ERROR_NAME"), null);

          return result; }

        result = false;
        MessageDialog.error(UITools.getParentWindow(this), DataminerNavigatorLrb.get("RENAME_WORKFLOW_NAME_NOT_CHANGED"), DataminerNavigatorLrb.get("RENAME_WORKFLOW_ERROR_NAME"), null);

        return result;
      }
      // Reached only when neither the project nor the workflow flag is set.
      return false;
    }
    catch (Exception e) {
      // Any exception from either branch shows the exception dialog with the workflow rename
      // strings and returns false.
      result = false;
      ExceptionDialog.showExceptionDialog(UITools.getParentWindow(this), e, DataminerNavigatorLrb.get("RENAME_WORKFLOW_ERROR_NAME"), DataminerNavigatorLrb.get("RENAME_WORKFLOW_NAME_NOT_CHANGED"), null);
    }

    return result;
  }

  protected String getDialogTitle()
  {
    String title = DataminerNavigatorLrb.get("RENAME_NODE_TITLE");

    // For a project named Sales, the title is the base title, a space, the project label, ": " and
    // then Sales.
    if (this._isProject)
      title = title + " " + DataminerNavigatorLrb.get("RENAME_NODE_PROJECT") + ": ";
    else if (this._isWorkflow) {
      title = title + " " + DataminerNavigatorLrb.get("RENAME_NODE_WORKFLOW") + ": ";
    }

    return title + this._currentName;
  }

  protected String getHelpTopic()
  {
    return "renameNode.htm";
  }
}
