/*
 * Deletes the navigator nodes selected in an IDE context on a background thread, while a
 * determinate progress monitor shows progress and offers cancel. doWork picks the path from the
 * type of the first selected element. Connection folders go to ConnectionFolder.delete, and
 * workflow nodes are deleted one by one. For projects, their workflows are deleted first and then
 * the projects themselves. The step counter and the list of lock exceptions are shared by both
 * project phases, so one bar runs from zero to its maximum across them. Exceptions end in a
 * dialog, and the monitor is then closed.
 */
package oracle.dmt.dataminer.navigator;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.dialogs.progress.DeterminateProgressMonitor;

public class DeleteObjectsWorker implements Runnable
{
  /**
   * Read from the context selection once, in the constructor.
   */
  private Element[] nodesToDelete;
  private Context context;
  private DeterminateProgressMonitor progressBar;
  private String initialMsg;
  private boolean result;
  /**
   * Running count of finished deletions; it is not reset between the workflow and project phases,
   * so project progress continues where the workflow phase stopped.
   */
  private int stepsCompleted;
  /**
   * Lock failures gathered while deleting; any entry leads to one critical dialog at the end of
   * doWork.
   */
  private List<Workflow.WorkflowInUseException> lockExceptions;

  public DeleteObjectsWorker(Context context, Component parent, String title,
                             String initialMsg)
  {
    this.context = context;
    this.initialMsg = initialMsg;
    this.result = false;
    stepsCompleted = 0;
    lockExceptions = new ArrayList();
    progressBar =
        new DeterminateProgressMonitor(parent, title, "", initialMsg);
    // Only the minimum is fixed here; deleteNodes or deleteProjects sets the maximum once the
    // number of steps is known.
    progressBar.setMinimum(0);
    this.nodesToDelete = context.getSelection();
  }

  public void start()
  {
    // run executes on this new thread, so the caller returns at once and the deletion, including
    // its dialogs, happens off the calling thread.
    new Thread(this).start();
  }

  @Override
  public void run()
  {
    progressBar.start();
    result = doWork();
  }
  
  public boolean hasUserCancelled()
  {
    return progressBar.isCanceled();
  }

  protected boolean doWork()
  {
    try {

      // The path is chosen from the first element only, so the selection should hold one node
      // type; an empty selection throws an index exception and a mixed one fails a cast, both
      // ending in the general exception dialog.
      if (nodesToDelete[0] instanceof ConnectionFolder)
        ConnectionFolder.delete(nodesToDelete);
      else {
        String title;
        if (nodesToDelete[0] instanceof ProjectFolder) {
          title =
              (nodesToDelete.length == 1 ? DataminerNavigatorLrb.get("DELETE_PROJECT_LOCK_ONE") :
               DataminerNavigatorLrb.get("DELETE_PROJECT_LOCK_MANY"));
          deleteProjects(nodesToDelete);
        } else if (nodesToDelete[0] instanceof WorkflowNode) {
          title =
              (nodesToDelete.length == 1 ? DataminerNavigatorLrb.get("DELETE_LOCK_ONE") :
               DataminerNavigatorLrb.get("DELETE_LOCK_MANY"));
          deleteNodes(nodesToDelete,
                      false);
        } else
          throw new Exception("Unexpected node type");
        // Lock failures on single nodes do not stop the loop; they are reported together here,
        // with text picked by whether one or several nodes were selected.
        if (!lockExceptions.isEmpty())
          MessageDialog.critical(Ide.getMainWindow(), title,
                                 DataminerNavigatorLrb.get("DELETE_LOCK_TITLE"),
                                 null);
      }

    } catch (Workflow.WorkflowInUseException e) {

      // The node carried by the exception supplies the name placed in the error message.
      Object[] obj = new Object[] { e.getNode().getLabel() };
      String msg =
          MessageFormat.format(DataminerNavigatorLrb.get("DELETE_NODES_FAILURE_INUSE"),
                               obj);
      MessageDialog.error(Ide.getMainWindow(), msg,
                          DataminerNavigatorLrb.get("DELETE_NODES_FAILURE_TITLE"),
                          null);

    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          CommonLrb.get("MSG_EXCEPTION"));
    }
    progressBar.close();
    return Boolean.TRUE;
  }

  /**
   * Deletes each workflow node in its own call and advances the shared step counter. With
   * successOnly false this method owns the progress maximum and records lock failures; with true
   * the caller has set the maximum and lock failures are ignored. Any other exception stops the
   * loop and propagates after the node's connection is handled.
   */
  private void deleteNodes(Element[] nodes, boolean successOnly) throws Exception
  {
    if (!successOnly)
      progressBar.setMaximum(nodes.length);
    ConnectionManager cm = ConnectionFolder.getConnectionFolder(context);
    for (Element node : nodes) {
      Connection con = null;
      // A fresh one-entry map per node, so each workflow is deleted in its own call with its own
      // connection.
      Map<WorkflowNode, Connection> wfMap = new HashMap();
      WorkflowNode workflowNode = (WorkflowNode)node;
      boolean localConnection = false;
      con = workflowNode.getSessionConnection();
      // A connection already held by the workflow's session is reused and left open here; only a
      // connection fetched from the manager is closed in the finally block.
      if (con != null)
        localConnection = true;
      else {
        con = cm.getConnection();
      }  
      wfMap.put(workflowNode, con);

      try {
        WorkflowNode.delete(wfMap);
      }  
      catch (Workflow.WorkflowInUseException e) {
        if (!successOnly)
          lockExceptions.add(e);
      } 
      finally {
        if (!localConnection)
          SQLHelper.close(con);
      }
      // The session connection is released after a successful or locked delete alike.
      workflowNode.closeSessionConnection();
      
      // Cancel is checked after the node is processed and before the counter moves, so a cancelled
      // run stops without counting that node.
      if (progressBar.isCancelled())
        break;
      progressBar.setProgress(++stepsCompleted);
    }
  }

  /**
   * Deletes projects in two phases: first every workflow under the selected projects, then the
   * projects. A cancel during preparation returns before anything is deleted.
   */
  private void deleteProjects(Element[] nodes) throws Exception
  {
    
    List<WorkflowNode> deferredWorkflows = new ArrayList();
    progressBar.getPanel().setNote(DataminerNavigatorLrb.get("DELETING_PREPARE"));
    // making sure the workflows children are correctly loaded in the navigator
    for (Element element : nodes) {
      ProjectFolder node = (ProjectFolder)element;
      Iterator itr = node.getChildren();
      // An empty child iterator means the navigator has not loaded this project's children, so
      // workflow nodes are built from the repository instead.
      if (!itr.hasNext())
        deferredWorkflows.addAll(getDummyWorkflowNodes(node));
      else {
        List<WorkflowNode> list = new ArrayList();
        while (itr.hasNext())
          list.add((WorkflowNode)itr.next());
        deferredWorkflows.addAll(list);
      }
      if (progressBar.isCanceled())
        return;    
    }
    // One step per project plus one per workflow; for example two projects holding three and two
    // workflows give a maximum of 7, the workflow phase reaching 5 and the project phase 7.
    progressBar.setMaximum(nodes.length + deferredWorkflows.size());
    progressBar.getPanel().setNote(DataminerNavigatorLrb.get("DELETING_WORKFLOWS"));
    // successOnly is true, so locked workflows are skipped silently and the maximum set above is
    // kept; lock failures are recorded only in the project phase below.
    deleteNodes(deferredWorkflows.toArray(new Element[deferredWorkflows.size()]),
                true);
    if (progressBar.isCancelled())
      return;
    
    progressBar.getPanel().setNote(DataminerNavigatorLrb.get("DELETING_PROJECTS"));
    ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
    for (Element element : nodes) {
      ProjectFolder node = (ProjectFolder)element;
      // Children are closed before the repository delete, and each project is deleted on its own
      // so a lock on one is recorded while the rest still go ahead.
      node.closeChildren();
      try {
        ProjectFolder.delete(cf, new Element[] { node });
      } catch (Workflow.WorkflowInUseException e) {
        lockExceptions.add(e);
      }
      if (progressBar.isCancelled())
        return;
      progressBar.setProgress(++stepsCompleted);
    }
  }

  /**
   * Builds a project's workflow nodes from the repository rather than the navigator tree. Each
   * node is found or created by the project path plus the workflow name, e.g. path /c/p and
   * workflow w give /c/p/w, and is given the repository id.
   */
  private List<WorkflowNode> getDummyWorkflowNodes(ProjectFolder parent) throws SQLException
  {
    ConnectionFolder cf = ConnectionFolder.getConnectionFolder(context);
    List<WorkflowNode> subNodes = new ArrayList();
    for (Workflow wf : Workflow.getWorkflows(cf, parent.getId())) {
      WorkflowNode node =
        ProjectFolderFilter.getWorkflowNode(parent.getURL().getPath() +
                                    "/" + wf.getName(), true);
      node.setId(wf.getId());
      subNodes.add(node);
    }
    return subNodes;
  }
}
