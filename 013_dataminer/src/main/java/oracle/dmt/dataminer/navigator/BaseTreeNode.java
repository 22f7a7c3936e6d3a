package oracle.dmt.dataminer.navigator;

import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.util.MetaClass;

import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideimpl.explorer.BaseTreeExplorer;

/**
 * Provides base implementation for all DataMiner model objects.
 */
public abstract class BaseTreeNode extends DefaultContainer implements DataMinerNode {

  /**
   * Tree node that hosts this element. When set, getConnectionFolder finds the folder through this
   * node's ancestors, and _connFolder is then ignored.
   */
  protected TNode _parent;
  protected Object _reposObj;
  protected ConnectionFolder _connFolder;
  private static final Logger theLogger = 
      Logger.getLogger(BaseTreeNode.class.getName());

  public BaseTreeNode() {
    super();
  }

  /**
   * Provides an abstraction for determining whether or not a particular tree node can be deleted.
   * Base implementation is false. Derived classes may override this method. This is used by the
   * DataminerNavigatorController class to enable or disable the delete command: if any selected
   * node does not support deletion, the command is disabled.
   * @return true - if the node can be deleted immediately; false otherwise.
   * @see oracle.dmt.dataminer.navigator.DataminerNavigatorController
   */
  public boolean isDeleteable() {
    return false;
  }

  public BaseTreeNode(URL url) {
    super(url);
  }

  public void setParent(TNode node) {
    _parent = node;
  }

  public TNode getParent() {
    return _parent;
  }

  public void setConnectionFolder(ConnectionFolder folder) {
    _connFolder = folder;
  }  

  /**
   * Runs the IDE file-close command for this node. It does nothing if there is no close action or
   * it has no command meta class.
   */
  public void closeNode() {
    Context ctx = Context.newIdeContext(this);

    IdeAction closeAction = IdeActions.getFileCloseAction();
    if (closeAction != null) {
      MetaClass meta = closeAction.getCommandMetaClass();
      if (meta != null) { 
        Command closeCmd = CommandProcessor.createCommandFromMeta(meta, ctx);
        CommandProcessor cp = CommandProcessor.getInstance();

        // Failures are logged and not rethrown, so closeChildrenImpl goes on closing the sibling
        // nodes.
        try {
            cp.invoke(closeCmd);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(getClass().getName()).log(Level.SEVERE, 
                e.getStackTrace()[0].toString(), e);
        }
      }
    }
  }

  /**
   * Refreshes the parent tree node rather than this one, so this node and its siblings are
   * reloaded together. The navigator's explorer must be a BaseTreeExplorer.
   */
  public void refreshNode() {
    DataminerNavigatorManager dmnm = 
        (DataminerNavigatorManager) DataminerNavigatorManager.getInstance();

    BaseTreeExplorer treeExplorer =
        ((BaseTreeExplorer)dmnm.getNavigatorInstance().getTreeExplorer());

    treeExplorer.refresh(getParent());
  }

  public void closeChildren() {
    closeChildrenImpl(this);
  }

  /**
   * Closes depth first, so each child's descendants close before the child itself. A null iterator
   * means there are no children. Every child must be a BaseTreeNode, or the cast throws
   * ClassCastException.
   */
  public static void closeChildrenImpl(Node node) {
    Iterator iter = node.getChildren();
    if(iter == null) {
        return;
    }

    BaseTreeNode dataMinerNode;
    while(iter.hasNext()) {
      dataMinerNode = (BaseTreeNode)iter.next();
      closeChildrenImpl(dataMinerNode);
      dataMinerNode.closeNode();
    }
  }

  /**
   * Makes the element readonly (set the {@link ElementAttributes ElementAttributes}
   * attributes on the element) or editable (unsets the same attributes).
   *
   * @param editable <code>true</code> to make the element readonly, <code>false</code> 
   * to make it editable
   */
  public boolean setReadOnly(boolean editable) {

    if(editable) {
      this.getAttributes().set(ElementAttributes.NON_EDITABLE |
                               ElementAttributes.READ_ONLY);
    }
    else {
      this.getAttributes().unset(ElementAttributes.NON_EDITABLE |
                                 ElementAttributes.READ_ONLY);
    }

    return true;
  }

  /**
   * Indicates whether this node is readonly.
   *
   * @return <code>true</code> if the node is marked as not editable, <code>false</code> otherwise
   */
  public boolean isReadOnly() {
    return ((this.getAttributes().isSet(ElementAttributes.NON_EDITABLE)) &&
            (this.getAttributes().isSet(ElementAttributes.READ_ONLY)));
  }

  /** 
   * Gets a handle to the model object backing this tree node.
   */
  public Object getRepositoryData() {
    return _reposObj;
  }

  /**
   * Sets the model object backing this tree node.
   */
  public void setRepositoryData(Object reposObj) {
    _reposObj = reposObj;
  }
  
  public String getLabel() {
    return this.getShortLabel();
  }

  /**
   * Gets a label for the display of the node in the Data Miner navigator.
   */
  public String getShortLabel() {

    // The label comes from DMURLFileSystemHelper.getName applied to the superclass label, which is
    // derived from the node's URL.
    return DMURLFileSystemHelper.getName(super.getShortLabel());
  }

  /**
   * Gets the connection folder which owns this tree node.
   */
  public ConnectionFolder getConnectionFolder() {
    // A parent tree node takes priority, so setConnectionFolder only has an effect while no parent
    // is set.
    if (this._parent != null) {
        return (ConnectionFolder) _parent.getAncestor(ConnectionFolder.class);
    }
    else {
        return _connFolder;
    }
  }

  /**
   * Works only when called from a NavigatorWindow; any other view is logged and ignored. The
   * search starts at the parent tree node. If the node is not found there, nothing is selected and
   * no editor is opened.
   */
  public void selectAndOpen(Context context) {
    if (!(context.getView() instanceof NavigatorWindow)) {
      theLogger.log(Level.SEVERE, "Unexpected state encountered");
      return;
    }

    TreeExplorer treeExplorer = this.getTreeExplorer(context);

    TNode node = treeExplorer.searchTNodeBreadthFirst(this, getParent());
    if(node != null) {
      treeExplorer.setSelected(node);
      Context ideContext = Context.newIdeContext(this);
      EditorManager.getEditorManager().openDefaultEditorInFrame(ideContext);
    }
  }

  public void selectInTree(Context context) {
    if (!(context.getView() instanceof NavigatorWindow)) {
      theLogger.log(Level.SEVERE, "Unexpected state encountered");
      return;
    }

    TreeExplorer treeExplorer = getTreeExplorerImpl(context);
    TNode node = treeExplorer.searchTNodeBreadthFirst(this, getParent());
    if (node != null) {
      treeExplorer.setSelected(node);
    }
  }

  /**
   * Loads the tree explorer which hosts this tree node.
   * @param context the context whose view or node locates the explorer
   */
  public static TreeExplorer getTreeExplorerImpl(Context context) {
    // For a NavigatorWindow view, its own explorer is used. Otherwise the context node must be a
    // DataMinerNode with a parent set, or the cast or the call fails.
    TreeExplorer treeExp = null;
    DataMinerNode node = null;

    if (context.getView() instanceof NavigatorWindow) {
      treeExp = 
          ((NavigatorWindow) context.getView()).getTreeExplorer();
    }

    else {
      node = (DataMinerNode)context.getNode();
      treeExp = node.getParent().getOwner();  
    }

    return treeExp;
  }

  public TreeExplorer getTreeExplorer(Context context) {
    return getTreeExplorerImpl(context);
  }

  public BaseTreeNode getRootTreeNode(Context context) {
    return getRootTreeNodeImpl(context);
  }

  public static BaseTreeNode getRootTreeNodeImpl(Context context) {
    // Looks up the Connections ancestor of the tree explorer's root and casts it to BaseTreeNode.
    return ((BaseTreeNode)getTreeExplorerImpl(context).getRoot().getAncestor(Connections.class, true));
  }

  public Iterator<Element> getChildren() {
    return super.getChildren();
  }
}
