/*
 * Lists the clustering diagram's nodes and links in the IDE structure pane and keeps that list's
 * selection in step with the diagram. annotate creates the root folder once, listens to the
 * engine's model and calls build. A background PopulatingThread wraps the engine's objects, then
 * hands them to the Swing event thread, which refills the root and a Links subfolder and restores
 * the selection. Model events call rebuild, which raises a flag so that refilling does not push a
 * selection back to the diagram. Two view selection listeners carry selection in each direction,
 * guarded by the adjusting and rebuilding flags.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree.structure;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.model.IlvMutableSDMNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.selection.SubSelectionManager;
import oracle.diagram.framework.view.ViewUtil;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeLink;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideimpl.explorer.BaseTreeExplorer;

public class ClusterStructureExplorer extends BaseTreeExplorer implements ContextMenuListener
{
   /**
    * Created on the first annotate call and returned unchanged by later calls.
    */
   private DefaultFolder _root;
   /**
    * Holds the link wrappers; it is placed under the root only when it has children.
    */
   private ClusterLinksFolder _links;
   private IlvSDMEngine _engine;
   private View _view;
   private Context _context;
   /**
    * One listener instance, so it can be removed from a previous engine's model before attaching
    * to a new one.
    */
   private ExplorerSDMModelListener _SDModellistener = new ExplorerSDMModelListener();
   private DiagramExplorerSelectionListener _selectionListener = null;
   /**
    * True while the tree selection is being set from the diagram, telling
    * DiagramExplorerSelectionListener not to send it back.
    */
   private boolean _adjustingSelectionFromView = false;
   /**
    * True from rebuild until finishedBuilding has run on the event thread.
    */
   private boolean _rebuilding = false;
   /**
    * Current populating thread; the event-thread task compares against it to drop results from a
    * replaced thread.
    */
   private PopulatingThread _thread;
   /**
    * Held both by build and by the thread's finish decision. A restart request is therefore either
    * seen by the running thread, or build finds it FINISHED and starts a new one.
    */
   private final Object _buildLock = new Object();
   
   
    private void setAdjustingSelectionFromView(boolean adjustingSelectionFromView) 
    {
      _adjustingSelectionFromView = adjustingSelectionFromView;
    }

   /**
    *  Flag set while the tree selection is being updated from a selection
    *  event coming from the clustering viewer.
    * @return
    */
    public boolean isAdjustingSelectionFromView() 
    {
      return _adjustingSelectionFromView;
    }

    private void setRebuilding(boolean rebuilding) 
    {
      _rebuilding = rebuilding;
    }

    public boolean isRebuilding() 
    {
      return _rebuilding;
    }
   

    /**
     * Treats the context as changed when either context is null, the node differs, or the active
     * diagram view differs. An unchanged context goes straight to the superclass.
     */
    @Override
    public void setContext(Context context) 
    {

        View view = findActiveDiagramView(context);

        boolean changed = false;
        if ((_context == null) || (context == null)) 
        {
            changed = true;
        } 
        else if (_context.getNode() != context.getNode()) 
        {
            changed = true;
        } 
        else if (_context.getView() != view) 
        {
            changed = true;
        }

        if (changed == false) 
        {
            super.setContext(context);
            return;
        }

        // A manager view is looked up only when a diagram view was found.
        IlvManagerView manager_view = 
            (view != null) ? findActiveManagerView(view) : null;


        if((view != null) && (manager_view != null)) 
        {   

            // Copied so the stored context can carry its own view and inspector property.
            this._context = new Context(context);
            this._context.setView(view);
            
            this._context.setProperty("oracle.diagram.inspector.ActiveInspectedView",
                                view);
            
            
           // The explorer-to-diagram listener is registered at most once per explorer.
           if (this._selectionListener == null) {
              this._selectionListener = new DiagramExplorerSelectionListener();
              this.addViewSelectionListener(this._selectionListener);
           }
        }

        // A ModelNode without an ODM model skips the superclass call, although _context may
        // already have been updated above.
        if ((context.getNode() instanceof ModelNode) &&
            ((ModelNode)context.getNode()).getOdmModel() == null) 
        { 
            return;
        }
      
        super.setContext(context);
    }

    /**
     * Returns null for any view that is not a DiagramView.
     */
    protected IlvManagerView findActiveManagerView(View v) 
    {
        if(v instanceof DiagramView) 
        {
            return ((DiagramView)v).getActiveManagerView();
        }

        return null;
    }

   @Override
   protected void initializeContextNode(Context oldcontext, TNode[] rootNodes) 
   {

      super.initializeContextNode(oldcontext, rootNodes);

      if(_context != null) 
      {
          // Carries the inspected-view property from the stored context onto the context passed
          // in, after the superclass has initialized it.
          oldcontext.setProperty("oracle.diagram.inspector.ActiveInspectedView", 
                                 _context.getProperty("oracle.diagram.inspector.ActiveInspectedView"));          
      }    
   }

   /**
    * Returning false leaves the default action to other handlers.
    */
   public boolean handleDefaultAction(Context context) 
   {
      return false;
   }

   /**
    * IN_PROGRESS while scanning, RESTART when build asks for a rescan, FINISHED once results are
    * handed to the event thread.
    */
   public enum POPULATION_STATE
   {
      IN_PROGRESS,
      RESTART,
      FINISHED
   } 
   
    public ClusterStructureExplorer() 
    {
        super();

        TreeSelectionModel tree_model = new DefaultTreeSelectionModel();

        // Discontiguous selection lets several nodes and links be selected together.
        tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);


        getJTree().setSelectionModel(tree_model);

    }

    protected Element annotate(Context context) 
    {

        // Only the first call builds. If the context node is not a ClusteringModelNode, the empty
        // folder is kept and later calls do not retry.
        if(_root == null) 
        {
            _root = new DefaultFolder();
            _links = new ClusterLinksFolder();
      
            if(context.getNode() instanceof ClusteringModelNode) 
            {
                // Detaches from the previous engine's model so events from it no longer trigger
                // rebuilds.
                if (_engine != null) 
                {
                   _engine.getModel().removeSDMModelListener(_SDModellistener);
                }

                _engine = ((ClusteringModelNode)context.getNode()).getEngine();
                _engine.getModel().addSDMModelListener(_SDModellistener);


                build();


                // The diagram-to-tree listener is added once, to the view of the first clustering
                // context.
                if(_view == null) 
                {
                    _view = context.getView();
                    _view.addViewSelectionListener(new ClusterViewerSelectionListener(this));
                }
            }
        }

        return _root;
    }
    
    
    protected void build() 
    {
       synchronized (_buildLock)
       {
       // A new thread starts when none exists, the last one has ended, or it has already finished
       // populating. Otherwise the running thread is told to rescan, which covers model events
       // arriving during a scan.
       if((_thread == null) || (_thread.getState() == Thread.State.TERMINATED)
          || (_thread.getPopulationState() == POPULATION_STATE.FINISHED)) 
       {
          // There isn't a thread, or it's dead or done populating
          _thread = new PopulatingThread();
          _thread.start();
       }
      else 
       {
          // the thread exists and is still running, so mark it as restarted.
          _thread.setState(POPULATION_STATE.RESTART);
       }
       }
    }
    
    /**
    * Callback for when our background thread is done - refreshes the tree
    * and restores the selection from the view.
    */
    void finishedBuilding() {
       // Runs on the event thread after the folders are refilled. It refreshes the tree and
       // reselects the entries that match the engine's selected objects; the finally clears the
       // rebuilding flag even if the refresh throws.
       try {
          refresh(this.getRoot());
          List<TNode> selectedNodes = buildSelectionFromView();
          TNode[] selectedTreeNodes = selectedNodes.toArray(new TNode[selectedNodes.size()]);
          setSelected(selectedTreeNodes);
       } finally {
          setRebuilding(false);
       }
    }

    /**
    * Rebuild as a result of a model change event - setting a flag so
    * selected doesn't get set.
    */
    void rebuild() {
       // The flag is raised before build, so selection events caused by refilling are ignored by
       // DiagramExplorerSelectionListener.
       setRebuilding(true);
       build();
    }
    
    /**
     * Scans the engine off the event thread and repeats the scan until it finishes without a
     * restart request.
     */
    private class PopulatingThread extends Thread 
    {
        /**
         * Volatile because build writes it from another thread while run polls it.
         */
        private volatile POPULATION_STATE _state;

        public PopulatingThread() 
        {
              super("Explorer Populating Thread");             
        }

        private POPULATION_STATE getPopulationState() 
        {
            return _state;
        }

        @Override
        public void run() 
        {
            _state = POPULATION_STATE.IN_PROGRESS;
            final List<ClusterExplorerNode> nodeList = new ArrayList<ClusterExplorerNode>();
            final List<ClusterExplorerNode> linkList = new ArrayList<ClusterExplorerNode>();

            // Each pass rescans from the start; a RESTART set mid-scan leads to another full pass.
            while(_state != POPULATION_STATE.FINISHED) 
            {
                // Clearing RESTART and both lists makes the next pass start fresh.
                _state = POPULATION_STATE.IN_PROGRESS;

                nodeList.clear();
                linkList.clear();

                // Objects are sorted into links and nodes; any other kind is skipped.
                Enumeration allObjects = _engine.getAllObjects();

                // Stops the current scan as soon as a restart is requested.
                for(;allObjects.hasMoreElements() && 
                     _state != POPULATION_STATE.RESTART; ) 
                {
                     Object o = allObjects.nextElement();

                   if(o instanceof ClusTreeLink) 
                   {
                      linkList.add(new ClusterExplorerNode((ClusTreeLink)o));
                   }
                   else if(o instanceof ClusTreeNode) 
                   {
                      nodeList.add(new ClusterExplorerNode((ClusTreeNode)o));
                   }          
                }
                synchronized (_buildLock)
                {
                // Decided under the same lock as build: a pending RESTART means loop again;
                // otherwise mark FINISHED and publish.
                if (_state != POPULATION_STATE.RESTART) 
                {
                   _state = POPULATION_STATE.FINISHED;

                   // The tree contents, refresh and selection are handed to the event thread.
                   SwingUtilities.invokeLater(new Runnable() {
                      // Runs on the event thread, where the folders are changed and the tree
                      // refreshed.
                      public void run() 
                      {
                         // A newer thread hands over later contents.
                         if (_thread != PopulatingThread.this)
                            return;
                         // Old children are removed first, and each pass adds new wrapper objects.
                         _root.removeAll();
                         _links.removeAll();
                         for (ClusterExplorerNode n : nodeList)
                            _root.add(n);
                         for (ClusterExplorerNode l : linkList)
                            _links.add(l);
                         // The Links folder goes after all node entries, and only if at least one
                         // link exists.
                         if(_links.getChildren().hasNext())
                            _root.add(_links);
                         finishedBuilding();
                      }
                   });
                }
                }
            }
        }

        /**
         * Called by build to request a rescan.
         */
        public void setState(POPULATION_STATE state) 
        {
            _state = state;
        }
    }

    IlvSDMEngine getEngine() 
    {
        return _engine;
    }

   /**
    * Folder shown as "Links" that groups the link entries under the root.
    */
   private static class ClusterLinksFolder extends DefaultFolder
   {
      private List<ClusTreeLink> _links = new ArrayList<ClusTreeLink>();

      public ClusterLinksFolder() 
      {
      }

     @Override
     public String getShortLabel() 
     {
        return "Links";
     }

   }

   /**
    * Adding, removing or changing data triggers a full rebuild; changes to link ends and
    * adjustment-finished events are ignored.
    */
   private class ExplorerSDMModelListener implements SDMModelListener 
   {

      public void objectAdded(SDMModelEvent arg0) 
      {
         rebuild();
      }

      public void objectRemoved(SDMModelEvent arg0) 
      {
         rebuild();
      }

      public void linkSourceChanged(SDMModelEvent arg0) 
      {
      }

      public void linkDestinationChanged(SDMModelEvent arg0) 
      {
      }
      
      public void dataChanged(SDMModelEvent arg0) 
      {
         rebuild();
      }
      
      public void adjustmentFinished(SDMModelEvent arg0) 
      {
      }

   }
   
   public void valueChanged(TreeSelectionEvent arg0) 
   {
      updateSelection();
   }

   /**
    * Carries the explorer selection to the diagram by selecting the matching graphics in the
    * active manager.
    */
   private class DiagramExplorerSelectionListener implements ViewSelectionListener 
   {

      public void viewSelectionChanged(ViewSelectionEvent vse) 
      {
         // Skipped while the tree is being set from the diagram or refilled, to avoid echo loops.
         if (isAdjustingSelectionFromView() || isRebuilding()) 
         {
            return;
         }

         Element[] selectedElements = vse.getSelection();

         Context context = getContext();
         View view = findActiveDiagramView(context);

         // Without a diagram view or a selection there is nothing to apply.
         if(view == null || selectedElements == null) 
         {
            return;
         }

         IlvSDMEngine engine = getEngine();

         // findActiveDiagramView returns only a DiagramView or null, so the cast holds here.
         IlvManagerView manager_view = ((DiagramView)view).getActiveManagerView();
         IlvManager mgr = manager_view.getManager();

         List<IlvGraphic> sel_list = new ArrayList<IlvGraphic>(selectedElements.length);
         for(int i = 0; i < selectedElements.length; i++) 
         {
            Element ele = selectedElements[i];

            if(ele instanceof ClusterExplorerNode) 
            {
               ClusterExplorerNode explr_node = (ClusterExplorerNode)ele;
               IlvMutableSDMNode sdm_node = explr_node.getDiagramObject();


               // Explorer entries whose object has no graphic are left out of the selection.
               IlvGraphic gr = engine.getGraphic(sdm_node, false);
               if (gr != null) 
               {
                  sel_list.add(gr);
               }                        
            }
         }

         try 
         {  
               // The adjusting flags are set before the deselect and select calls and reset in the
               // finally even if selecting throws.
               mgr.setSelectionAdjusting(true);
               SubSelectionManager.getInstance().
                 setAdjusting(mgr, true);

               // Clears the existing selection first, so the diagram ends up with exactly the
               // explorer's selection.
               mgr.deSelectAll(true, true);
               SubSelectionManager.getInstance().
                 deselectAll(mgr, true);

               // The view is updated after each selected graphic so handles are shown for every
               // selected link.
               for(IlvGraphic sel_graph : sel_list) 
               {
                     mgr.setSelected(sel_graph, true, true);
                     view.updateSelection();    // necessary to update MultiPointSubcomponent handles for   multiple select (i.e if user selects more than one Link)
               }
         }
         finally 
         {
            mgr.setSelectionAdjusting(false);
            SubSelectionManager.getInstance().
               setAdjusting(mgr, false);
            // Scrolls the first selected graphic into view; when nothing matched, the diagram is
            // only deselected.
            if(sel_list.size() != 0) 
            {
               ViewUtil.ensureVisible(manager_view, sel_list.get(0), true);
            }
         }

      }
   }

    /**
     * Carries the diagram selection to the tree, selecting the root when no entry matches.
     */
    private class ClusterViewerSelectionListener implements ViewSelectionListener 
    {
        ClusterStructureExplorer _explorer;

        public ClusterViewerSelectionListener(ClusterStructureExplorer ext) 
        {
            _explorer = ext;
        }

        public void viewSelectionChanged(ViewSelectionEvent e) 
        {
            try 
            {
                // Set before the tree selection changes, so the events it raises are not sent back
                // to the diagram.
                setAdjustingSelectionFromView(true);
                List<TNode> selectedNodes = buildSelectionFromView();
                if (!selectedNodes.isEmpty()) 
                {
                   TNode[] selectedTreeNodes = selectedNodes.toArray(new TNode[selectedNodes.size()]);
                   _explorer.setSelected(selectedTreeNodes);
                } 
                else 
                {
                   _explorer.setSelected(getRoot());
                }
            } 
            finally 
            {
                setAdjustingSelectionFromView(false);
            }
        }
    }

    /**
     * Looks only at the first editor found for the context; if that one is not a DiagramView, the
     * result is null even when later editors are.
     */
    protected View findActiveDiagramView(Context context) 
    { 

        List diagram_listeners = EditorManager.getEditorManager().findEditors(context);
        View viewer = null;

        if((diagram_listeners != null) && (diagram_listeners.size() > 0))
        {
            viewer = (View)diagram_listeners.get(0);

            if(viewer instanceof DiagramView) 
            {
                return viewer;
            }
        }
        
        return null;
     }

    /**
     * Matches the engine's selected objects against the wrappers directly under the root and one
     * level inside the Links folder. If a node A and a link L are selected, the result holds A's
     * entry from the root and L's entry from Links. Every selected object is cast to
     * IlvMutableSDMNode.
     */
    public List<TNode> buildSelectionFromView() 
    {
        List<TNode> selectedObjects = new ArrayList<TNode>();
        Enumeration selectedSDMObjects = getEngine().getSelectedObjects();
        List<IlvMutableSDMNode> listSDMObjects = new ArrayList<IlvMutableSDMNode>();
        while(selectedSDMObjects.hasMoreElements()) 
        {
            listSDMObjects.add((IlvMutableSDMNode)selectedSDMObjects.nextElement());
        }   
        
        // Reads the tree as it currently stands, so entries added by a pending rebuild are not
        // matched yet.
        Enumeration explorerNodes = getRoot().getChildTNodes();
        while(explorerNodes.hasMoreElements()) 
        {
            TNode explorerNode= (TNode)explorerNodes.nextElement();
            
            Element dataNode = explorerNode.getData();
            
            
            if(dataNode instanceof ClusterExplorerNode) 
            {
                if(listSDMObjects.contains(((ClusterExplorerNode)dataNode).getDiagramObject())) 
                {
                    selectedObjects.add(explorerNode);
                }
            }
            else if(dataNode instanceof ClusterLinksFolder) 
            {
                Enumeration childNodes = explorerNode.getChildTNodes();
                while(childNodes.hasMoreElements()) 
                {
                    TNode  childNode = (TNode)childNodes.nextElement();
                    if(childNode.getData() instanceof ClusterExplorerNode) 
                    {
                        ClusterExplorerNode childNodeData = (ClusterExplorerNode)childNode.getData();
                        if(listSDMObjects.contains(childNodeData.getDiagramObject())) 
                        {
                            selectedObjects.add(childNode);
                        }
                    }
                }
            }
        }

        return selectedObjects;
    }


    @Override
    public void menuWillShow(ContextMenu arg0) {
    }
    
    public void menuWillHide(ContextMenu menu) {
    }

}
