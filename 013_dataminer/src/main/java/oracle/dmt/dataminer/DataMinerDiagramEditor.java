/*
 * Supplies the shared behaviour of Data Miner diagram editors: keeping the view in step with
 * workflow runs and tree changes, closing the editor when the nodes it depends on go away, and
 * copying the diagram to the clipboard as an image. openImpl attaches the editor as a listener to
 * its own tree node and several ancestor folders, and registers it with the RunManager unless it
 * is a WorkflowEditor. closeImpl undoes both. Finished jobs and content changes feed
 * verifyRefresh, which refreshes only while the editor is visible; otherwise it leaves
 * needsRefresh set so that shownImpl catches up later. The static clipboard path measures the
 * visible graphics with getViewExtent, renders them to PNG with doImageIO and hands the decoded
 * image to ClipboardUtils.
 */
package oracle.dmt.dataminer;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import oracle.diagram.core.context.AbstractIdeContextPlugin;
import oracle.diagram.core.editor.Diagram;
import oracle.diagram.framework.editor.IdeDiagramEditor;
import oracle.diagram.framework.graphic.DiagramRenderingHints;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.navigator.RefreshInterface;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.WorkflowJob;
import oracle.dmt.dataminer.repository.WorkflowJobNode;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerEvent;
import oracle.dmt.dataminer.runner.RunManagerListener;
import oracle.dmt.dataminer.utils.ClipboardUtils;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenAbortedException;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

public abstract class DataMinerDiagramEditor extends IdeDiagramEditor implements EditorContextMenuProvider, RunManagerListener, RefreshInterface {
   private static final Logger theLogger = Logger.getLogger(DataMinerDiagramEditor.class.getName());
   /**
    * Set when the editor's data is stale but it could not refresh yet. Cleared only by refresh,
    * and checked each time the editor is shown.
    */
   private boolean needsRefresh = false;
   private String nodeId = "";
   private String workflowId = "";
   /**
    * Reset to false at the start of each verifyRefresh. If refresh sets it to true, the sibling
    * editors under the same parent node are not forced to refresh.
    */
   private boolean cancelRefresh = false;
   /**
    * Matches the 20-unit margin that doImageIO adds on each side of the exported image.
    */
   public static final float IMAGE_INSET = 20.0F;

   public DataMinerDiagramEditor(Diagram diagram) {
      super(diagram);
      // Registration happens at construction, while unregistration happens in closeImpl, so an
      // editor that is never closed stays known to RefreshController.
      RefreshController.getInstance().registerListener(this);
   }

   public void setParentNodeId(String nodeId) {
      this.nodeId = nodeId;
   }

   public String getParentNodeId() {
      return this.nodeId;
   }

   public void setWorkflowId(String workflowId) {
      this.workflowId = workflowId;
   }

   public String getWorkflowId() {
      return this.workflowId;
   }

   public boolean getCancelRefresh() {
      return this.cancelRefresh;
   }

   public void setCancelRefresh(boolean cancelRefresh) {
      this.cancelRefresh = cancelRefresh;
   }

   public void setNeedsRefresh(boolean needsRefresh) {
      this.needsRefresh = needsRefresh;
   }

   public void jobChanged(RunManagerEvent event) {
   }

   public void jobRemoved(RunManagerEvent event) {
   }

   public void jobAdded(RunManagerEvent event) {
   }

   /**
    * Only a job whose node for this editor's ancestor ended in state "SUCCEEDED" triggers a
    * refresh. Jobs that do not include that node, or that failed, leave the editor untouched.
    */
   public void jobFinished(RunManagerEvent event) {
      WorkflowJobNode jobNode = this.getJobNode(event.getJob());
      if (jobNode != null && jobNode.getState().equals("SUCCEEDED")) {
         this.verifyRefresh(true);
      }

   }

   public void jobsListenerInitialized(Boolean initialized) {
   }

   public void connectionLost(RunManagerEvent event) {
   }

   public void connectionReestablished(RunManagerEvent event) {
   }

   /**
    * Finds this editor's workflow node inside the job by using the ancestor node id as the key
    * into job.getNodes(). Returns null when the context node is not a BaseTreeNode, when it has no
    * ancestor id, or when the job has no entry for that id.
    */
   private WorkflowJobNode getJobNode(WorkflowJob job) {
      Node node = this._context.getNode();
      WorkflowJobNode result = null;
      if (node instanceof BaseTreeNode) {
         BaseTreeNode treeNode = (BaseTreeNode)node;
         String ancestorId = DataMinerEditor.findAncestorNodeId(treeNode);
         if (ancestorId != null) {
            WorkflowJobNode jobNode = job.getNodes().get(ancestorId);
            if (jobNode != null) {
               result = jobNode;
            }
         }
      }

      return result;
   }

   public void setEditorDirty() {
      this.needsRefresh = true;
   }

   /**
    * Recomputes the parent node id and the workflow id every time the editor is shown, so they
    * follow the current context node. It then performs any refresh that was deferred while the
    * editor was hidden.
    */
   protected void shownImpl(boolean shown) {
      super.shownImpl(shown);
      if (this.getContext() != null && this.getContext().getNode() != null && this.getContext().getNode() instanceof BaseTreeNode) {
         BaseTreeNode treeNode = (BaseTreeNode)this.getContext().getNode();
         String ancestorId = DataMinerEditor.findAncestorNodeId(treeNode);
         if (ancestorId != null) {
            this.setParentNodeId(ancestorId);
         }

         WorkflowNode workflowNode = DataMinerEditor.getParentWorkflowNode(treeNode);
         if (workflowNode != null) {
            this.setWorkflowId(workflowNode.getId().toString());
         }
      }

      if (this.needsRefresh) {
         this.refresh();
      }

   }

   /**
    * When markDirty is true, needsRefresh is set first. If the GUI is not showing, the flag stays
    * set and the method returns false, and shownImpl refreshes later. Otherwise refresh runs, the
    * method returns true, and siblings are forced to refresh unless refresh set cancelRefresh.
    */
   public boolean verifyRefresh(boolean markDirty) {
      boolean refreshed = false;
      if (markDirty) {
         this.needsRefresh = true;
      }

      this.setCancelRefresh(false);
      if (this.getGUI() != null && this.getGUI().isShowing()) {
         this.refresh();
         refreshed = true;
         if (!this.getCancelRefresh()) {
            RefreshController.getInstance().forceRefreshInSiblingEditors(this.getParentNodeId(), this);
         }
      }

      return refreshed;
   }

   public void refresh() {
      // The flag is cleared while holding the parent workflow's repository read lock, the same
      // object that other code can synchronize on.
      synchronized(WorkflowNode.findParentWorkflowNode(this.getContext()).getRepositoryDataReadLock()) {
         this.needsRefresh = false;
      }
   }

   /**
    * Any exception is logged and nothing is placed on the clipboard. The same happens when
    * doImageIO reports failure.
    */
   public static void CopyEditorToClipboard(IlvManagerView view) {
      try {
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         IlvManager manager = view.getManager();
         IlvRect extent = getViewExtent(view);
         // Pads the extent and then rounds each coordinate to the nearest whole number with
         // floor(v + 0.5); for example x = 12.4 becomes 12 and width = 99.5 becomes 100.
         extent.expand(1.0F);
         extent.x = (float)Math.floor((double)extent.x + 0.5D);
         extent.y = (float)Math.floor((double)extent.y + 0.5D);
         extent.width = (float)Math.floor((double)extent.width + 0.5D);
         extent.height = (float)Math.floor((double)extent.height + 0.5D);
         if (!doImageIO(view, stream, extent)) {
            return;
         }
         // The PNG bytes are decoded back into a BufferedImage because ClipboardUtils takes an
         // image, not a stream.
         BufferedImage image = ImageIO.read(new ByteArrayInputStream(stream.toByteArray()));
         ClipboardUtils clipboard = new ClipboardUtils(image);
         clipboard.setContentToClipboard();
      } catch (Exception e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
      }

   }

   /**
    * A failure to close the tree node is logged and does not stop the rest of the teardown. The
    * listener removal, unregistration and detach still run.
    */
   public void closeImpl(boolean closing) {
      super.closeImpl(closing);
      BaseTreeNode treeNode = (BaseTreeNode)this.getContext().getNode();

      try {
         treeNode.close();
      } catch (IOException e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
      }

      // Removal is attempted for every editor, including WorkflowEditor instances that openImpl
      // never registered.
      RunManager runManager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
      runManager.removeListener(this, ConnectionFolder.getConnectionName(this._context));
      RefreshController.getInstance().unregisterListener(this);
      this.attach(false);
   }

   public void openImpl(boolean opening) throws OpenAbortedException {
      super.openImpl(opening);
      BaseTreeNode treeNode = (BaseTreeNode)this.getContext().getNode();
      // Only WorkflowNode contexts are forced open here; other node types are used in whatever
      // state they are in.
      if (treeNode != null && !treeNode.isOpen() && treeNode instanceof WorkflowNode) {
         treeNode.ensureOpen();
      }

      if (!(this instanceof WorkflowEditor)) {
         RunManager runManager = (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
         runManager.addListener(this, ConnectionFolder.getConnectionName(this._context));
      }

      this.attach(true);
   }

   /**
    * Cached by attach(true) so that update can compare removed objects against them, and so that
    * attach(false) can detach from the same nodes later.
    */
   private BaseTreeNode _projectFolder = null;
   private BaseTreeNode _connectionFolder = null;
   private BaseTreeNode _connectionsFolder = null;
   private WorkflowNode _wfNode = null;
   private BaseTreeNode _selfNode = null;

   /**
    * With true, caches the context node and its workflow, project, connection and connections
    * ancestors, then subscribes this editor to each of them. Only the workflow ancestor may be
    * absent; the three folders are dereferenced without a null check. With false, each cached node
    * is detached and nulled, so a repeated call does nothing.
    */
   private void attach(boolean attach) {
      Context ctx = this.getContext();
      if (attach) {
         _selfNode = (BaseTreeNode) ctx.getNode();
         TNode parent = _selfNode.getParent();
         _wfNode = (WorkflowNode)parent.getAncestor(WorkflowNode.class);
         _projectFolder = (BaseTreeNode)parent.getAncestor(ProjectFolder.class, true);
         _connectionFolder = (BaseTreeNode)parent.getAncestor(ConnectionFolder.class, true);
         _connectionsFolder = (BaseTreeNode)parent.getAncestor(Connections.class, true);
         _selfNode.attach(this);
         if (_wfNode != null) {
            _wfNode.attach(this);
         }
         _projectFolder.attach(this);
         _connectionFolder.attach(this);
         _connectionsFolder.attach(this);
      } else {
         if (_selfNode != null) {
            _selfNode.detach(this);
            _selfNode = null;
         }
         if (_wfNode != null) {
            _wfNode.detach(this);
            _wfNode = null;
         }
         if (_projectFolder != null) {
            _projectFolder.detach(this);
            _projectFolder = null;
         }
         if (_connectionFolder != null) {
            _connectionFolder.detach(this);
            _connectionFolder = null;
         }
         if (_connectionsFolder != null) {
            _connectionsFolder.detach(this);
            _connectionsFolder = null;
         }
      }
   }

   /**
    * Closes the editor when any cached node is removed from the tree, or when the connection
    * folder is closed. A content change to the editor's own node schedules verifyRefresh(true) on
    * the Swing event thread instead of refreshing inside this callback.
    */
   public void update(Object source, UpdateMessage message) {
      Context ctx = this.getContext();
      if (message.getMessageID() == UpdateMessage.CHILD_REMOVED) {
         List removes = message.getRemoveObjects();
         if (removes.contains(this._wfNode) || removes.contains(_selfNode) || removes.contains(_connectionFolder) || removes.contains(_projectFolder) || removes.contains(_connectionsFolder)) {
            this.closeEditor();
         }
      } else if (message.getMessageID() == UpdateMessage.OBJECT_CLOSED) {
         if (source == _connectionFolder) {
            this.closeEditor();
         }
      } else if (message.getMessageID() == UpdateMessage.CONTENT_MODIFIED && source == ctx.getNode()) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               DataMinerDiagramEditor.this.verifyRefresh(true);
            }
         });
      }

   }

   /**
    * Closing is deferred with invokeLater, so it runs on the Swing event thread after the current
    * event finishes rather than inside the caller, such as update.
    */
   public void closeEditor() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            EditorManager.getEditorManager().closeEditors(Collections.singletonList(DataMinerDiagramEditor.this));
         }
      });
   }

   /**
    * The three protected overloads all go through the private four-argument version, passing null
    * for the parts they do not take.
    */
   protected void abortOpen(Node node, String message) throws OpenAbortedException {
      this.abortOpen(node, message, (Exception)null);
   }

   protected void abortOpen(Node node, Exception cause) throws OpenAbortedException {
      this.abortOpen(node, (String)null, cause);
   }

   protected void abortOpen(Node node) throws OpenAbortedException {
      this.abortOpen(node, (String)null, (Exception)null);
   }

   /**
    * Always throws. The node is closed first, and a failure to close is ignored. A cause wins over
    * a message, and the exception carries cause itself as its cause.
    */
   private void abortOpen(Node node, String message, Exception cause) throws OpenAbortedException {
      try {
         node.close();
      } catch (IOException ignored) {
      }

      if (cause != null) {
         throw new OpenAbortedException(cause.getMessage(), cause);
      } else if (message != null) {
         throw new OpenAbortedException(message);
      } else {
         throw new OpenAbortedException();
      }
   }

   /**
    * Holds the Context given at construction and returns that same object from getContext.
    */
   public static class DiagramIdeContextPlugin extends AbstractIdeContextPlugin {
      Context context;

      public DiagramIdeContextPlugin(Context context) {
         this.context = context;
      }

      public Context getContext() {
         return this.context;
      }
   }

   /**
    * Returns true after writing a PNG of the region rect to stream. Returns false, after logging,
    * if rendering or encoding throws. Closes stream on success. The image is flushed in every
    * case.
    */
   private static boolean doImageIO(IlvManagerView view, OutputStream stream, IlvRect rect) throws Exception {
      // Image bounds leave an inset of 20 on every side of the drawn region
      IlvRect imageRect = new IlvRect(0.0F, 0.0F, (float)rect.widthFloor() + 40.0F, (float)rect.heightFloor() + 40.0F);
      // Type 4 is BufferedImage.TYPE_INT_BGR, an opaque format, which is why the background is
      // filled with white below. For a 100 by 50 extent the image is 140 by 90.
      BufferedImage image = new BufferedImage(imageRect.widthFloor(), imageRect.heightFloor(), 4);

      try {
         Graphics2D graphics = (Graphics2D)image.getGraphics().create();
         Map hints = new HashMap();
         hints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
         hints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
         hints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
         hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
         hints.put(DiagramRenderingHints.PUBLISH_RENDERING_HINT, true);
         graphics.setRenderingHints(new RenderingHints(hints));
         graphics.setColor(Color.white);
         graphics.fill(imageRect);
         // Shifts drawing so that rect's top-left corner lands at (20, 20). For rect.x = 30 and
         // rect.y = 40 the translation is (-10, -20), so point (30, 40) is drawn at (20, 20), and
         // the clip keeps drawing inside rect.
         graphics.translate((double)(1.0F * -1.0F * rect.x + 20.0F), (double)(1.0F * -1.0F * rect.y + 20.0F));
         graphics.setClip(rect);
         IlvManager manager = view.getManager();
         manager.initReDraws();
         // The current redraw mode is saved so the nested finally blocks can restore it even if
         // invalidating or redrawing throws.
         int redrawMode = view.getRedrawMode();

         try {
            manager.invalidateRegion(rect);
         } finally {
            try {
               view.setRedrawMode(1);
               manager.reDrawViews();
            } finally {
               view.setRedrawMode(redrawMode);
            }
         }

         view.paint(graphics);
         graphics.dispose();
         ImageIO.write(image, "png", stream);
         stream.flush();
         stream.close();
      } catch (Exception e) {
         theLogger.log(Level.SEVERE, e.getMessage(), e);
         return false;
      } finally {
         image.flush();
      }

      return true;
   }

   /**
    * Returns the union of the bounding boxes of all visible graphics, converted into view
    * coordinates by the manager's drawing transformer. When there are no visible graphics the
    * result is a new empty IlvRect, and the transform is skipped.
    */
   private static IlvRect getViewExtent(IlvManagerView view) {
      IlvRect extent = null;
      IlvManager manager = view.getManager();
      IlvTransformer transformer = manager.getDrawingTransformer(view);
      IlvGraphicEnumeration objects = manager.getObjects();
      Object element = null;

      while(objects.hasMoreElements()) {
         IlvGraphic graphic = objects.nextElement();
         if (graphic.isVisible()) {
            IlvRect bounds = graphic.boundingBox();
            if (extent == null) {
               extent = bounds;
            } else {
               extent.add(bounds);
            }
         }
      }

      if (extent == null) {
         extent = new IlvRect();
      }

      if (transformer != null && !extent.isEmpty()) {
         transformer.apply(extent);
      }

      return extent;
   }
}
