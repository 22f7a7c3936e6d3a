/*
 * Loads a connection folder's workflow projects into the navigator tree on demand. The folder's
 * connection is first checked against the configured user-connection rules and then opened and
 * validated; either failure aborts the load with an InterruptedException. Each project then
 * becomes a ProjectFolder looked up by URL through getProjectFolder, and the connection folder's
 * dirty flag is cleared at the end so that filling the tree does not mark it modified.
 */
package oracle.dmt.dataminer.navigator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.ide.Ide;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.javatools.dialogs.MessageDialog;

public class ConnectionFolderFilter extends BaseDeferredFilter {
  private static final Logger theLogger =
      Logger.getLogger(ConnectionFolderFilter.class.getName());

  protected List<Element> loadChildrenImpl(TNode tn) throws Exception {

    ConnectionFolder connFolder = (ConnectionFolder)tn.getData();

    // A rejected connection stops the load before the connection is opened.
    if (!ConfigUtils.isValidUserConnection(connFolder.getConnectionName())) {
        // The dialog is queued on the Swing event thread, so the exception below is thrown without
        // waiting for the user to close it.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    MessageDialog.critical(Ide.getMainWindow(), 
                        DataminerNavigatorLrb.get("SYSDBA_CONN_NOT_ALLOWED"),
                        DataminerNavigatorLrb.get("SYSDBA_CONN_NOT_ALLOWED_TITLE"), null);
                }
            }
        );
            
        throw new InterruptedException("Connection does not meet requirements and cannot be opened");
    }

    List<Element> projects = new ArrayList<Element>();

    // Open the connection before loading the projects from the repository.
    connFolder.open();
    // Do some quick validation before messing with the repository
    if (!connFolder.checkConnection()) {
        throw new InterruptedException("Connection does not meet requirements and cannot be opened");
    }

    Set<WorkflowProject> wfProjs = WorkflowProject.getProjects(connFolder);
    ProjectFolder projFolder;
    for (WorkflowProject gwfProj : wfProjs) {
        // The id is the connection folder's URL path plus the project name; for example, path
        // "/conn1" and project "P1" give "/conn1/P1", so the same project maps to the same node on
        // every reload.
        projFolder =
            getProjectFolder(connFolder.getURL().getPath() + "/" + gwfProj.getName(), true);
        projFolder.setRepositoryData(gwfProj);
        projFolder.setId(gwfProj.getId());
        projFolder.setParent(this.getOwner());
        projects.add(projFolder);
        
        // Passing false here differs from Connections.addConnection, which passes true when it
        // wants a children-added notification.
        connFolder.add(projFolder, false);
    }

    // Flip the dirty bit to false
    connFolder.markDirty(false);
    
    return projects;
  }

  public static ProjectFolder getProjectFolder(String id, boolean create) {

    ProjectFolder result = null;

    try {
        URL url = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(),id);

        // With create false, an id that has no existing node yields whatever NodeFactory.find
        // returns instead of a new folder.
        result = create ? (ProjectFolder)NodeFactory.findOrCreate(ProjectFolder.class, url) :
                 (ProjectFolder)NodeFactory.find(url);
    }
    catch (Exception e) {
        // Failures are only logged at FINEST, and the method then returns null.
        theLogger.log(Level.FINEST, e.getMessage());
    }

    return result;
  }
}
