/*
 * Navigator node for a workflow project, holding its repository id and a shared icon. Static
 * helpers find the project that encloses a context node and read its WorkflowProject repository
 * data. They also delete projects from the repository and then from the tree, doing the tree
 * changes on the Swing event thread.
 */
package oracle.dmt.dataminer.navigator;

import java.awt.EventQueue;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.javatools.icons.OracleIcons;

public class ProjectFolder extends BaseTreeNode
{
  private static final Logger theLogger =
    Logger.getLogger(ProjectFolder.class.getName());

  /**
   * Loaded on the first getIcon call and shared by all project folders.
   */
  private static Icon s_icon;
  private BigDecimal _id;

  public ProjectFolder()
  {
    this.getAttributes().set(ElementAttributes.NAVIGABLE);
  }

  @Override
  public boolean isDeleteable()
  {
    return true;
  }

  public Icon getIcon()
  {
    if (s_icon == null)
      s_icon = OracleIcons.getIcon("project.png");

    return s_icon;
  }

  public void setId(BigDecimal id)
  {
    this._id = id;
  }

  public BigDecimal getId()
  {
    return _id;
  }

  public static WorkflowProject getWorkflowProject(Context context)
  {
    WorkflowProject wfProject = null;
    ProjectFolder pFolder = getProjectFolder(context);
    if (pFolder != null)
      wfProject = (WorkflowProject)pFolder.getRepositoryData();
    return wfProject;
  }

  /**
   * Returns null for a missing node, the connections root or a connection folder. A project folder
   * is returned as itself; any other node yields the nearest ProjectFolder ancestor of its parent,
   * or null.
   */
  public static ProjectFolder getProjectFolder(Context context)
  {
    ProjectFolder pFolder = null;
    Node node = context.getNode();
    DataMinerNode childNode = (DataMinerNode)node;

    if (node == null)
      return null;

    if (node instanceof Connections)
      return null;
    else if (node instanceof ConnectionFolder)
      return null;
    else if (node instanceof ProjectFolder)
      pFolder = (ProjectFolder)node;
    else if (childNode != null) {
      Element parent = childNode.getParent();
      Element ancestor = parent.getAncestor(ProjectFolder.class);
      if (ancestor != null && ancestor instanceof ProjectFolder)
        pFolder = (ProjectFolder)ancestor;
    }

    return pFolder;
  }
  
  /**
   * All repository rows go in one WorkflowProject.delete call before the tree is touched, so a
   * repository failure leaves the navigator unchanged. The first node's connection folder serves
   * as parent for every node, so all nodes must share one connection. An empty array still reaches
   * the repository delete but changes nothing in the tree.
   */
  public static void delete(ConnectionManager cm, Element[] nodes) throws Exception
  {
    List<ProjectFolder> folders = new ArrayList();
    BigDecimal[] ids = new BigDecimal[nodes.length];
    for (int i=0; i < nodes.length; i++) {
      ProjectFolder node = (ProjectFolder)nodes[i];
      ids[i] = ((WorkflowProject)node.getRepositoryData()).getId();
      folders.add(node);
    }
    WorkflowProject.delete(cm, ids);
    
    if (folders.size() > 0) {
      ConnectionFolder parent =
        (ConnectionFolder)folders.get(0).getParent().getData();

      for (ProjectFolder node : folders)
        closeChildrendAndRemove(node, parent);
      parent.markDirty(false);      
    }  
  }
  
  /**
   * Off the event thread, invokeAndWait blocks until the tree changes finish there. Any failure is
   * logged and not rethrown, so the caller goes on with the remaining folders.
   */
  private static void closeChildrendAndRemove(final ProjectFolder projFolder,
                                       final ConnectionFolder connFolder)
  {
    try {
      if (!EventQueue.isDispatchThread()) {
        SwingUtilities.invokeAndWait(new Runnable() {
              public void run()
              {
                projFolder.closeChildren();
                connFolder.remove(projFolder, true);
              }
            });

      } else {
        projFolder.closeChildren();
        connFolder.remove(projFolder, true);
      }
    } catch (Exception e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
    }
  }

}
