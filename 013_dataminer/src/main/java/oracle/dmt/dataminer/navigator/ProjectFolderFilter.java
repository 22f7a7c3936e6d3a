/*
 * Loads the children of a project folder when the navigator expands it. The connection folder is
 * opened and the project's workflows are read from the repository. Each is mapped to a
 * WorkflowNode, found or created by its URL path, and added to the project. getWorkflowNode is the
 * same lookup DeleteObjectsWorker uses to build workflow nodes.
 */
package oracle.dmt.dataminer.navigator;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

public class ProjectFolderFilter extends BaseDeferredFilter
{
  private static final Logger theLogger =
    Logger.getLogger(ProjectFolderFilter.class.getName());

  public ProjectFolderFilter()
  {
    super();
  }

  @Override
  protected List<Element> loadChildrenImpl(TNode node) throws Exception
  {
    ConnectionFolder cf =
      (ConnectionFolder)node.getAncestor(ConnectionFolder.class);
    ProjectFolder pf =
      (ProjectFolder)node.getAncestor(ProjectFolder.class);
    List<Element> children = new ArrayList();

    try {
      // The connection folder is opened before the repository query that reads through it.
      cf.open();
      for (Workflow workflow : Workflow.getWorkflows(cf, pf.getId())) {
        WorkflowNode wfNode =
          getWorkflowNode(pf.getURL().getPath() + "/" + workflow.getName(),
                          true);

        // An existing node keeps its repository data; only a node without data gets the fetched
        // workflow.
        if (wfNode.getRepositoryData() == null)
          wfNode.setRepositoryData(workflow);
        wfNode.setId(workflow.getId());
        wfNode.setParent(getOwner());
        wfNode.markDirty(false);
        children.add(wfNode);
        pf.add(wfNode, false);
      }
      // Clearing the dirty flag after the adds leaves the project marked unchanged by the load.
      pf.markDirty(false);
    } catch (IOException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      throw e;
    } catch (SQLException se) {
      theLogger.log(Level.SEVERE, se.getMessage(), se);
      throw se;
    }
    // An IO or SQL error is logged and passed on to the caller instead of returning a partial list.
    return children;
  }

  /**
   * Builds a URL from the data miner protocol and the given path; create picks findOrCreate over
   * find. Any failure is logged at FINEST only and yields null.
   */
  public static WorkflowNode getWorkflowNode(String path, boolean create)
  {
    WorkflowNode wfNode = null;
    try {
      URL url = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), path);
      wfNode =
          (create ? (WorkflowNode)NodeFactory.findOrCreate(WorkflowNode.class,
                                                           url) :
           (WorkflowNode)NodeFactory.find(url));
    } catch (Exception ex) {
      theLogger.log(Level.FINEST, ex.getMessage());
    }
    return wfNode;
  }

}
