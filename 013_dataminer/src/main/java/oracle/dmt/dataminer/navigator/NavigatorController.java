package oracle.dmt.dataminer.navigator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.DataMinerConnections;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.wizard.project.ProjectPanel;
import oracle.dmt.dataminer.wizard.workflow.WorkflowPanel;
import oracle.dmt.dataminer.workflow.workflowImport.WorkflowImportPreferenceSettings;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.MessageDialogPersistence;
import oracle.jdeveloper.db.ConnectionException;
import oracle.jdeveloper.db.DatabaseConnectionEditor;
import oracle.jdeveloper.db.DatabaseConnections;

/**
 * Handles the Data Miner navigator commands. handleEvent carries out a command, and update enables
 * or disables its action for the current selection.
 */
final class NavigatorController implements Controller {

    private static final String NEW_CONNECTION_ID = "dataminer.NewConnection"; //$NON-NLS-1$

    /**
     * Each ID string resolves to an int command ID once, at class load; handleEvent and update
     * compare against these ints.
     */
    public static final int NEW_CONNECTION_CMD_ID =
        Ide.findOrCreateCmdID(NEW_CONNECTION_ID);

    private static final String NEW_WORKFLOW_ID = "dataminer.NewWorkflow"; //$NON-NLS-1$

    public static final int NEW_WORKFLOW_CMD_ID =
        Ide.findOrCreateCmdID(NEW_WORKFLOW_ID);

    private static final String PROJECT_PROPERTIES_ID = "dataminer.ProjectProperties"; //$NON-NLS-1$

    public static final int PROJECT_PROPERTIES_CMD_ID =
        Ide.findOrCreateCmdID(PROJECT_PROPERTIES_ID);

    private static final String NEW_PROJECT_ID = "dataminer.NewProject"; //$NON-NLS-1$

    public static final int NEW_PROJECT_CMD_ID =
        Ide.findOrCreateCmdID(NEW_PROJECT_ID);

    private static final String DELETE_NODE_ID = "dataminer.DeleteNodes"; //$NON-NLS-1$

    public static final int DELETE_NODE_CMD_ID =
        Ide.findOrCreateCmdID(DELETE_NODE_ID);

    private static final String DELETE_CONN_ID = "dataminer.DeleteConnection"; //$NON-NLS-1$

    public static final int DELETE_CONN_CMD_ID =
        Ide.findOrCreateCmdID(DELETE_CONN_ID);

    private static final String CONN_PROPERTIES_ID = "dataminer.EditConnection"; //$NON-NLS-1$

    public static final int CONN_PROPERTIES_CMD_ID =
        Ide.findOrCreateCmdID(CONN_PROPERTIES_ID);

    private static final String RENAME_NODE_ID = "dataminer.RenameNode"; //$NON-NLS-1$

    public static final int RENAME_NODE_CMD_ID =
        Ide.findOrCreateCmdID(RENAME_NODE_ID);

    private static final String WORKFLOW_EXPORT_ID = "dataminer.WorkflowExport"; //$NON-NLS-1$

    public static final int WORKFLOW_EXPORT_CMD_ID =
        Ide.findOrCreateCmdID(WORKFLOW_EXPORT_ID);

    private static final String WORKFLOW_IMPORT_ID = "dataminer.WorkflowImport"; //$NON-NLS-1$

    public static final int WORKFLOW_IMPORT_CMD_ID =
        Ide.findOrCreateCmdID(WORKFLOW_IMPORT_ID);

    private static final String DISCONNECT_CONN_ID = "dataminer.Disconnect"; //$NON-NLS-1$

    public static final int DISCONNECT_CONN_CMD_ID =
        Ide.findOrCreateCmdID(DISCONNECT_CONN_ID);

    private static final String SHOW_EXPORT_SUCCESS =
        "show_export_completed_successfully"; //$NON-NLS-1$

    /**
     * Returns true when the command was handled here and false for any command ID not listed,
     * including a new project that failed with an exception.
     */
    @Override
    public boolean handleEvent(IdeAction ideAction, Context context) {
        int cmdID = ideAction.getCommandId();
        if (cmdID == NEW_CONNECTION_CMD_ID) {
            String name =
                ConnectionSelectorUI.getConnection(ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_TITLE"), //$NON-NLS-1$
                                                   ConnectionArb.getString("SQL_VIEWER_CONNECTION_CHOICE_LABEL"), //$NON-NLS-1$
                                                   null, true, false);
            if (name != null) {
                // A null name adds nothing.
                addConnection(name);
            }

            return true;
        } else if (cmdID == NEW_WORKFLOW_CMD_ID) {
            WorkflowPanel dialogContent = new WorkflowPanel(context);
            DialogHelper dialog = new DialogHelper(dialogContent);
            dialog.showAsDialog();

            return true;
        } else if (cmdID == NEW_PROJECT_CMD_ID) {
            try {
                // if the current node is connection folder check if the connection is valid
                // offer a dialog to change the state of the node
                if (context.getNode() instanceof ConnectionFolder) {
                    ConnectionFolder folder =
                        (ConnectionFolder)context.getNode();
                    Boolean connectionValidated =
                        folder.isConnectionValidated();

                    // A null validation state is handled like FALSE, so the connection is checked
                    // again before the project dialog can open.
                    if (connectionValidated == null ||
                        Boolean.FALSE.equals(connectionValidated)) {
                        connectionValidated = folder.checkConnection();
                    }

                    if (connectionValidated.booleanValue()) {
                        ProjectPanel dialogContent =
                            new ProjectPanel(context);
                        DialogHelper dialog = new DialogHelper(dialogContent);
                        dialog.showAsDialog();
                    } else {
                        // if the dialog is canceled then close the project folder. It is
                        // not to be created
                        folder.closeImpl();
                    }

                } else {
                    ProjectPanel dialogContent = new ProjectPanel(context);
                    DialogHelper dialog = new DialogHelper(dialogContent);
                    dialog.showAsDialog();
                }

                return true;
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                    CommonLrb.get("MSG_EXCEPTION")); //$NON-NLS-1$
            }

            // Reached only when an exception was shown; reports the command as not handled.
            return false;

        } else if (cmdID == PROJECT_PROPERTIES_CMD_ID) {
            ProjectPanel dialogContent =
                new ProjectPanel(context, true); // edit mode set to true
            DialogHelper dialog = new DialogHelper(dialogContent);
            dialog.showAsDialog();

            return true;
        } else if (cmdID == DELETE_NODE_CMD_ID) {
            Element[] elems = context.getSelection();
            // The kind of delete is decided by the first selected element only. An empty selection
            // goes to deleteObjects.
            if (!(elems.length == 0) && (elems[0] instanceof ConnectionFolder)) {
                // delete all connections
                removeConnections(context);
            } else {
                deleteObjects(context);
            }

            return true;
        } else if (cmdID == DELETE_CONN_CMD_ID) {
            // remove connection from connection folder
            removeConnections(context);

            return true;
        } else if (cmdID == CONN_PROPERTIES_CMD_ID) {
            // edit connection
            editConnectionFolder(context);

            return true;
        } else if (cmdID == DISCONNECT_CONN_CMD_ID) {
            // disconnect connection
            connectionDisconnect(context);

            return true;
        } else if (cmdID == RENAME_NODE_CMD_ID) {
            Element[] selection = context.getSelection();
            boolean isProjectNode = false;
            boolean isWorkflowNode = false;
            String name = context.getNode().getShortLabel();

            // The node type comes from the first selected element, and the label from the context
            // node. Any other type leaves both flags false.
            if (selection[0] instanceof ProjectFolder) {
                isProjectNode = true;
            } else if (selection[0] instanceof WorkflowNode) {
                isWorkflowNode = true;
            }

            new RenameNodePanel(context, isProjectNode, isWorkflowNode,
                                name).showAsDialog();
            return true;
        } else if (cmdID == WORKFLOW_EXPORT_CMD_ID) {
            exportWorkflow(context);
            return true;
        } else if (cmdID == WORKFLOW_IMPORT_CMD_ID) {
            importWorkflow(context);
            return true;
        }

        return false;
    }

    /**
     * Each branch both sets the enabled state and returns it. Any case that falls through is
     * disabled by the default at the end.
     */
    @Override
    public boolean update(IdeAction ideAction, Context context) {
        Element[] arrSelection = context.getSelection();
        int cmdID = ideAction.getCommandId();
        if (cmdID == NEW_CONNECTION_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {
                if ((arrSelection[0] instanceof ConnectionFolder) ||
                    (arrSelection[0] instanceof Connections)) {

                    ideAction.setEnabled(true);
                    return true;
                } else {
                    ideAction.setEnabled(false);
                    return false;
                }
            } else {
                // With no selection or several elements, the enabled state of new connection is
                // left as it was and true is returned.
                return true;
            }
        } else if (cmdID == NEW_WORKFLOW_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {
                if ((arrSelection[0] instanceof ProjectFolder) ||
                    (arrSelection[0] instanceof WorkflowNode)) {

                    ideAction.setEnabled(true);
                    return true;
                } else {
                    ideAction.setEnabled(false);
                    return false;
                }
            }
        } else if (cmdID == NEW_PROJECT_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof ProjectFolder) ||
                    (arrSelection[0] instanceof ConnectionFolder)) {

                    ideAction.setEnabled(true);
                    return true;
                } else {
                    ideAction.setEnabled(false);
                    return false;
                }
            }
        } else if (cmdID == PROJECT_PROPERTIES_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if (arrSelection[0] instanceof ProjectFolder) {
                    ideAction.setEnabled(true);
                    return true;
                } else {
                    ideAction.setEnabled(false);
                    return false;
                }
            }
        } else if (cmdID == DELETE_NODE_CMD_ID) {
            // Delete accepts several selected elements, but only the first is checked for type.
            if (arrSelection != null && arrSelection.length >= 1) {

                if ((arrSelection[0] instanceof WorkflowNode) ||
                    (arrSelection[0] instanceof ProjectFolder)) {
                    ideAction.setEnabled(true);
                    return true;
                }
            }
        } else if (cmdID == RENAME_NODE_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof WorkflowNode) ||
                    (arrSelection[0] instanceof ProjectFolder)) {
                    ideAction.setEnabled(true);
                    return true;
                }
            }
        } else if (cmdID == DELETE_CONN_CMD_ID) {
            if (arrSelection != null && arrSelection.length >= 1) {

                if ((arrSelection[0] instanceof ConnectionFolder)) {
                    ideAction.setEnabled(true);
                    return true;
                }
            }
        } else if (cmdID == DISCONNECT_CONN_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof ConnectionFolder)) {
                    boolean isConnected =
                        ((ConnectionFolder)arrSelection[0]).isConnected();
                    // Disconnect is enabled only for a single connection folder that reports a
                    // connection. In every other case the previous state is kept, and the command
                    // always returns true.
                    ideAction.setEnabled(isConnected);
                }
            }

            return true;
        } else if (cmdID == CONN_PROPERTIES_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof ConnectionFolder)) {
                    ideAction.setEnabled(true);
                    return true;
                }
            }
        } else if (cmdID == WORKFLOW_EXPORT_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof WorkflowNode)) {
                    ideAction.setEnabled(true);
                    return true;
                }
            }
        } else if (cmdID == WORKFLOW_IMPORT_CMD_ID) {
            if (arrSelection != null && arrSelection.length == 1) {

                if ((arrSelection[0] instanceof ProjectFolder)) {
                    ideAction.setEnabled(true);
                    return true;
                } else {
                    ideAction.setEnabled(false);
                    return false;
                }
            }
        }

        ideAction.setEnabled(false);
        return false;
    }

    public static void removeConnections(Context context) {
        Element[] elements = context.getSelection();
        if (elements != null) {

            // Only ConnectionFolder elements are removed; other selected elements are skipped, and
            // a null selection does nothing.
            for (Element element : elements) {
                if (element instanceof ConnectionFolder) {
                    String qualifiedName =
                        ((ConnectionFolder)element).getQualifiedConnectionName();
                    // closes and remove connection from IDE connection registry
                    Connections.getInstance().removeConnection(qualifiedName);
                }
            }
        }
    }

    private void connectionDisconnect(Context context) {
        Element[] selection = context.getSelection();

        if (selection.length == 1 && selection[0] instanceof ConnectionFolder) {
            try {
                ConnectionFolder folder =
                    (ConnectionFolder)selection[0];

                // we must remove all children, usually projects. If node is not removed from
                // the tree  the connection cannot be closed. They close first (and their
                // editors with them), as delete does, while their tree still leads to the folder.
                folder.closeChildren();
                Iterator iterator = folder.getChildren();
                while (iterator.hasNext()) {
                    Element element = (Element)iterator.next();
                    folder.remove(element);
                }

                // Children are removed first, then the dirty flag is cleared, then the connection
                // is closed; disconnect runs last.
                folder.markDirty(false);
                folder.disconnect();
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                    CommonLrb.get("MSG_EXCEPTION")); //$NON-NLS-1$
            }
        }
    }

    private void addConnection(String name) {
        Object testConnection = null;

        String uname = DataMinerConnections.getUnqualifiedName(name);

        try {
            Connections.getInstance().addConnection(name);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION")); //$NON-NLS-1$
        } finally {
            if (testConnection != null) {
                try {
                    DataMinerConnections.closePrivateConnection(uname);
                } catch (ConnectionException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Edit connection node
     */
    private void editConnectionFolder(Context context) {
        ConnectionFolder folder = (ConnectionFolder)context.getElement();
        String name = folder.getConnectionName();
        try {
            // open the edit dialog
            DatabaseConnections.getInstance();
            // nothing happened. User has exited without saving
            if (DatabaseConnectionEditor.editConnection("IdeConnections", //$NON-NLS-1$
                                                        name) == null) {
                // A null result from the editor means nothing was saved, so the open connection
                // and the node stay as they are.
                return;
            }

            // The connection is closed only after the editor returned a result.
            folder.closeConnection();

            // if the node still has children do not close it. an exception
            // happens when closing a node with children in the tree
            if (!folder.getChildren().hasNext()) {
                // The node is closed only when it has no children left.
                folder.close();
            }

        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION")); //$NON-NLS-1$
        }

    }

    /**
     * Import workflow into the project node
     */
    public static void importWorkflow(Context context) {
        try {
            Element[] selection = context.getSelection();

            // Import works on exactly one selected element; anything else returns silently.
            if (selection == null || selection.length != 1) {
                return;
            }

            // single node selection gets context project folder
            if (ProjectFolder.getProjectFolder(context) == null) {
                return;
            }

            //Ensure file selector is showing last directory where a
            //workflow import file was selected
            WorkflowImportPreferenceSettings pref = WorkflowImportPreferenceSettings.getInstance(Preferences.getPreferences());

            //Show only workflow (XML) files
            FileNameExtensionFilter xmlfilter =
                new FileNameExtensionFilter("XML file", "xml"); //$NON-NLS-1$ //$NON-NLS-2$

            URLFileChooser t =
                new URLFileChooser(); //use the advanced Ide file chooser
            // get last saved preference
            String importDirectory = pref.getDataLocation();
            // Import and export read and write the same data location in
            // WorkflowImportPreferenceSettings, so the last directory used by either one becomes
            // the starting directory for both.
            if (importDirectory != null && !"".equals(importDirectory)) { //$NON-NLS-1$
                File importDirFile = new File(importDirectory);
                if (importDirFile.exists()) {
                    t.setCurrentDirectory(importDirFile);
                }
            }

            // Only show XML files, as exported workflows
            // will always be in XML format
            t.setFileFilter(xmlfilter);

            //Only select files, not directories
            t.setSelectionMode(0);

            int returnVal = t.showOpenDialog(Ide.getMainWindow());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String path = t.getSelectedFile().getAbsolutePath();

                // A blank path is reported as an error and nothing is imported.
                if (path.trim().length() == 0) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DataminerNavigatorLrb.get("WORKFLOW_IMPORT_EMPTY_FILE"), //$NON-NLS-1$
                                        DataminerNavigatorLrb.get("WORKFLOW_IMPORT_TITLE")//$NON-NLS-1$
                                        , null);
                    return;
                }

                File f = new File(path);

                String fileName = f.getName();

                //Ensure that the selected file has the extension ".xml"
                if (fileName.length() != 0 &&
                    !FileHelper.isFileNameWithSuffix(fileName)) {
                    // Any name that FileHelper does not accept as suffixed gets ".xml" appended,
                    // so "flow" becomes "flow.xml". The existence check and the error message
                    // below then use the extended name.
                    f = new File(path + ".xml"); //$NON-NLS-1$
                }

                // A valid file does exist - import workflow
                if (f != null && f.exists()) {
                    new oracle.dmt.dataminer.workflow.workflowImport.WorkflowPanel(context,
                                                                                   f.getAbsolutePath()).showAsDialog();

                    //save path chosen as preference for the next import
                    File parent = t.getCurrentDirectory();

                    // The chooser's current directory is reduced to its parent if it points at a
                    // file, so only a directory is stored as the next starting point.
                    if (parent.isFile())
                        parent = parent.getParentFile();

                    // The directory is saved only after the import dialog has been shown for an
                    // existing file; a cancelled chooser or a missing file leaves the stored
                    // location unchanged.
                    pref.setDataLocation(parent.getAbsolutePath());
                } else {
                    String errorMessage =
                        MessageFormat.format(DataminerNavigatorLrb.get("WORKFLOW_IMPORT_FILE_NOT_EXIST"), //$NON-NLS-1$
                                             f.getAbsolutePath());
                    MessageDialog.error(Ide.getMainWindow(), errorMessage,
                                        DataminerNavigatorLrb.get("WORKFLOW_IMPORT_TITLE"), //$NON-NLS-1$
                                        null);
                    return;
                }

            }
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION"));//$NON-NLS-1$
        }
    }

    /**
     * Asynchronous delete of projects and or workflows.
     */
    public static void deleteObjects(Context context) {
        // A single non-deletable BaseTreeNode cancels the whole delete before any warning or
        // confirmation is shown. Elements that are not BaseTreeNode pass this check.
        for (Element currdelete : context.getSelection()) {
            if ((currdelete instanceof BaseTreeNode) &&
                !((BaseTreeNode)currdelete).isDeleteable()) {

                // error message
                MessageDialog.error(Ide.getMainWindow(),
                                    DataminerNavigatorLrb.get("DELETE_IMPOSSIBLE"), DataminerNavigatorLrb.get("DELETE_IMPOSSIBLE_TITLE"), null);
                return;
            }
        }

        // The optional warning always comes before the yes/no confirmation, so the user sees it
        // even when they go on to answer no.
        deleteOptionalWarning(context);

        // returns Yes/No status. If no is selected the method returns.
        if (!deleteConfirm(context))
            return;

        // The progress text is computed here from the current selection, before the worker starts.
        DeleteObjectsWorker worker =
            new DeleteObjectsWorker(context, Ide.getMainWindow(),
                                    DataminerNavigatorLrb.get("DELETING_OBJECTS_TITLE"),
                                    getDeleteProgressMessage(context));
        worker.start();

    }

    /**
     * Get context dependent progress text.
     */
    private static String getDeleteProgressMessage(Context context) {
        Element[] targets = context.getSelection();
        String msg =
            DataminerNavigatorLrb.get("DELETING_OBJECTS_DESCRIPTION");
        //all targets are of same 'type' (workflow, project or connection), so
        //use type of first element to select correct dialog wording
        if (targets[0] instanceof ConnectionFolder) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETING_CONNECTION") : DataminerNavigatorLrb.get("DELETING_CONNECTIONS"));
        } else if (targets[0] instanceof ProjectFolder) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETING_PROJECT") : DataminerNavigatorLrb.get("DELETING_PROJECTS"));
        } else if (targets[0] instanceof WorkflowNode) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETING_WORKFLOW") : DataminerNavigatorLrb.get("DELETING_WORKFLOWS"));
        }
        return msg;
    }

    /**
     * Asks the user to confirm removal of the selected elements.
     * @return true if the user confirmed
     */
    private static boolean deleteConfirm(Context context) {
        // An empty selection counts as "not confirmed", so nothing is deleted.
        Element[] targets = context.getSelection();
        //should never happen: selection is computed when the context menu is created
        if (targets.length == 0)
            return false;

        String msg =
            DataminerNavigatorLrb.get("DELETE_NODES_CONFIRMATION_DESCRIPTION");

        // determine the type of the node selected, connection folder, project, workflow assuming all
        // nodes selected are of the same type
        if (targets[0] instanceof ConnectionFolder) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETE_CONN_CONFIRMATION_DESCRIPTION") : DataminerNavigatorLrb.get("DELETE_CONNS_CONFIRMATION_DESCRIPTION"));
        } else if (targets[0] instanceof ProjectFolder) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETE_PROJECT_CONFIRMATION_DESCRIPTION") : DataminerNavigatorLrb.get("DELETE_PROJECTS_CONFIRMATION_DESCRIPTION"));
        } else if (targets[0] instanceof WorkflowNode) {
            msg =
                    (targets.length == 1 ?
                     DataminerNavigatorLrb.get("DELETE_WF_CONFIRMATION_DESCRIPTON") : DataminerNavigatorLrb.get("DELETE_WFS_CONFIRMATION_DESCRIPTON"));
        }

        return (MessageDialog.confirm(Ide.getMainWindow(), msg,
                                      DataminerNavigatorLrb.get("DELETE_NODES_CONFIRMATION_TITLE"), null,
                                      true));
    }

    /**
     * When deleting a workflow or project, an optional warning dialog is displayed
     * before any deletion starts. As the warning can be disabled by the user via the
     * check mark "Do not show again", its persisted state is reset
     * every time such nodes are deleted.
     */
    private static void deleteOptionalWarning(Context context) {
        // Only project and workflow deletions show the optional warning; connections and empty
        // selections return here.
        Element[] targets = context.getSelection();

        //warning operation is needed only when deleting a workflow or project
        if (targets.length == 0 ||
            (!(targets[0] instanceof ProjectFolder) && !(targets[0] instanceof WorkflowNode)))
            return;

        MessageDialogPersistence persistence =
            MessageDialog.getPersistence();
        // Only an explicit FALSE is reset to true; a null state is left alone. The key must stay
        // identical to the one passed to optionalInformation below.
        Boolean confirmed = persistence.getConfirmed("warnDeleteNavObjects");

        //reset the persisted state of the warning dialog
        if (Boolean.FALSE.equals(confirmed))
            persistence.setConfirmed("warnDeleteNavObjects", true);

        MessageDialog.optionalInformation("warnDeleteNavObjects",
                                          Ide.getMainWindow(),
                                          DataminerNavigatorLrb.get("DELETE_NODES_OPT_WARNING"),
                                          DataminerNavigatorLrb.get("DELETE_NODES_OPT_WARNING_TITLE"),
                                          null);
    }

    /**
     * Export a workflow
     * @param context Navigator context
     *
     */
    public static void exportWorkflow(Context context) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        Writer writer = null;
        try {
            // Only export a single node
            Element[] selection = context.getSelection();

            Element node = selection[0];
            if (!(node instanceof WorkflowNode))
                return;

            //Ensure file selector is showing last directory where a workflow
            //export was performed
            WorkflowImportPreferenceSettings pref = WorkflowImportPreferenceSettings.getInstance(Preferences.getPreferences());

            //Show only workflow (XML) files
            FileNameExtensionFilter xmlfilter =
                new FileNameExtensionFilter("XML file", "xml"); //$NON-NLS-1$ //$NON-NLS-2$

            URLFileChooser t =
                new URLFileChooser(); //use the advanced Ide file chooser
            // get last saved preference
            String exportDirectory = pref.getDataLocation();
            // A null or empty stored location skips this block and falls back to the chooser's own
            // current directory for the default file path.
            if (exportDirectory != null && !"".equals(exportDirectory)) { //$NON-NLS-1$
                File exportDirFile = new File(exportDirectory);
                // Handle case where last directory used has been removed or
                // has become a file (instead of a folder)
                if (exportDirFile.isFile())
                    exportDirFile = exportDirFile.getParentFile();

                if (exportDirFile.exists()) {
                    t.setCurrentDirectory(exportDirFile);
                    // exportDirectory is kept equal to the directory the chooser actually opens
                    // in, so the suggested file below lands in that directory.
                    exportDirectory = exportDirFile.getAbsolutePath();
                } else {
                    // A stored directory that no longer exists falls back to the chooser's own
                    // current directory.
                    exportDirectory =
                            t.getCurrentDirectory().getAbsolutePath();
                }
            } else {
                exportDirectory = t.getCurrentDirectory().getAbsolutePath();
            }

            // default file name to suggest is workflow name + the last directory used

            Workflow wfo = (Workflow)((WorkflowNode)node).getRepositoryData();
            String wfoName = wfo.getName();
            File defaultFile =
                new File(exportDirectory + File.separator + wfoName + ".xml"); //$NON-NLS-1$
            // Collision suffixes start at 1 and are always appended to the original name, never
            // stacked: if Churn.xml and Churn1.xml both exist, Churn2.xml is suggested.
            int fileNameCount = 1;
            while (defaultFile.exists()) {
                wfoName = wfo.getName() + fileNameCount;
                defaultFile =
                        new File(exportDirectory + File.separator + wfoName +
                                 ".xml"); //$NON-NLS-1$
                fileNameCount++;
            }
            // suggest a default name
            t.setSelectedFile(defaultFile);

            // Only show XML files, as exported workflows
            // will always be in XML format
            t.setFileFilter(xmlfilter);

            int returnVal = t.showSaveDialog(Ide.getMainWindow());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                String path = t.getSelectedFile().getAbsolutePath();

                // A blank path is reported as an error and nothing is written.
                if (path.trim().length() == 0) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DataminerNavigatorLrb.get("WORKFLOW_EXPORT_EMPTY_FILE"), //$NON-NLS-1$
                                        DataminerNavigatorLrb.get("WORKFLOW_EXPORT_TITLE"), //$NON-NLS-1$
                                        null);
                    return;
                }

                File f = new File(path);

                String fileName = f.getName();

                //Ensure that the selected file has the extension ".xml"
                if (fileName.length() != 0 &&
                    !FileHelper.isFileNameWithSuffix(fileName)) {
                    // Same rule as import: "flow" becomes "flow.xml" before the overwrite check,
                    // so the confirmation asks about the file that will actually be written.
                    f = new File(path + ".xml"); //$NON-NLS-1$
                }

                // A valid file does exist - ask user if they would like to
                // overwrite the file
                if (f == null ||
                    !f.exists() ||
                    MessageDialog.confirm(Ide.getMainWindow(), DataminerNavigatorLrb.get("WORKFLOW_EXPORT_FILE_OVERWRITE"), //$NON-NLS-1$
                                          DataminerNavigatorLrb.get("WORKFLOW_EXPORT_TITLE"), //$NON-NLS-1$
                                          null, true)) {

                    // The export uses the connection folder and account name from the same context
                    // as the workflow node.
                    ConnectionFolder connFolder =
                        ConnectionFolder.getConnectionFolder(context);

                    String owner =
                        ConnectionFolder.getUserAccountName(context);
                    String xmlContent =
                        ((WorkflowNode)node).export(connFolder, owner);

                    // A null export result writes nothing, shows no message and keeps the stored
                    // directory.
                    if (xmlContent != null) {
                        // Convert XML to byte stream and write to file

                        fos = new FileOutputStream(f);
                        // The charset is named explicitly so the XML bytes are UTF-8 on every
                        // platform, not the platform default.
                        writer = new OutputStreamWriter(fos, "UTF-8"); //$NON-NLS-1$
                        // The writer is closed here so the text is flushed to the file, and any
                        // write error is reported, before the preference and success message below.
                        writer.write(xmlContent);
                        writer.close();

                        //Save the parent directory as the next export
                        //default directory
                        pref.setDataLocation(f.getParentFile().getAbsolutePath());

                        // Keyed by SHOW_EXPORT_SUCCESS, so the user can suppress this message
                        // permanently.
                        MessageDialog.optionalInformation(SHOW_EXPORT_SUCCESS,
                                                          Ide.getMainWindow(), DataminerNavigatorLrb.get("WORKFLOW_EXPORT_COMPLETE"), DataminerNavigatorLrb.get("WORKFLOW_EXPORT_TITLE"), //$NON-NLS-1$
                                                          null);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException, which FileOutputStream throws when the target cannot be
            // opened for writing, is shown with its own message as a critical error. Every other
            // failure goes to the generic exception dialog.
            MessageDialog.critical(Ide.getMainWindow(), e.getLocalizedMessage()
                                   , DataminerNavigatorLrb.get("WORKFLOW_EXPORT_ERROR_TITLE"), //$NON-NLS-1$
                                   null);
        } catch (Exception e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                CommonLrb.get("MSG_EXCEPTION"));//$NON-NLS-1$
        } finally {
            // Close streams and writers
            if (writer != null) {
                // The writer is closed first so its buffered characters are flushed into fos; the
                // later fos.close then finds the stream already closed, and that second close has
                // no effect.
                try {
                    writer.close();
                } catch (Exception e) {
                    //Ignore - failed to close writer
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    //Ignore - failed to close OutputStream
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    //Ignore - failed to close OutputStream
                }
            }

        }
    }
}
