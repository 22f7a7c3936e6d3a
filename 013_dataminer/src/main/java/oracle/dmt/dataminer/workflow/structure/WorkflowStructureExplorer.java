/*
 * Shows the objects of a workflow diagram as a tree: one child of the root per diagram node, and
 * links grouped in a "Links" folder that is appended only when it has children. annotate connects
 * to the workflow's SDM engine and calls build, which starts a background PopulatingThread or
 * tells a live one to restart; model add, remove and data events call rebuild. The thread
 * snapshots the engine's objects on the event thread, sorts them into two lists, and hands them
 * back to the event thread, where finishedBuilding refreshes the tree and copies the diagram
 * selection into it. Two view selection listeners keep the diagram and tree selections in step,
 * and two flags stop them from echoing each other.
 */
package oracle.dmt.dataminer.workflow.structure;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.model.IlvMutableSDMNode;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import oracle.diagram.core.context.DiagramView;
import oracle.diagram.framework.selection.SubSelectionManager;
import oracle.diagram.framework.view.ViewUtil;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.Link;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.TNode;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.ideimpl.explorer.BaseTreeExplorer;

public class WorkflowStructureExplorer 
	extends BaseTreeExplorer 
	implements ContextMenuListener {

	// populating thread stuff
	public static enum POPULATION_STATE {IN_PROGRESS, RESTART, FINISHED};
	
	// the root folder and links folder
	private DefaultFolder _root;
	/**
	 * Created together with _root in annotate, and added to _root only when it holds at least one
	 * link.
	 */
	private WFLinksFolder _links;
	
	// sdm engine and listener
	private IlvSDMEngine _engine;
	private View         _view   ;
	/**
	 * Set as a side effect of findActiveManagerView; annotate builds nothing while it is null, so
	 * setContext must first find a diagram's manager view.
	 */
	private IlvManagerView mgrView = null;
	
	/**
	 * Copy of the last context for which a diagram and manager view were found, carrying that
	 * view; setContext compares against it to decide whether to reset.
	 */
	private Context _context;		
	
	private ExplorerSDMModelListener _SDModellistener = new ExplorerSDMModelListener(); 
	private DiagramExplorerSelectionListener _selectionListener = null;
	/**
	 * The first flag is true while a diagram selection is copied into the tree, the second from
	 * rebuild until finishedBuilding; DiagramExplorerSelectionListener ignores tree selection
	 * while either is set, so the tree's own changes are not pushed back to the diagram.
	 */
	private boolean _adjustingSelectionFromView = false;
    private boolean _rebuilding = false;
	
	private void setAdjustingSelectionFromView(boolean v)
	{
	    _adjustingSelectionFromView = v;
	}
	
	public boolean isAdjustingSelectionFromView()
	{
	    return _adjustingSelectionFromView;
	}
	
	private void setRebuilding(boolean v)
	{
	    _rebuilding = v;
	}
	
	public boolean isRebuilding()
	{
	    return _rebuilding;
	}
	   
	@Override
	public void setContext(Context context) {

		// A reset happens when either context is null, the node differs, or the active diagram
		// view differs from the stored one; otherwise the context is only passed to the
		// superclass.
		boolean fResetContext = false;
		View curView = findActiveDiagramView(context);
		if (_context != null && context != null)
		{
			if (_context.getNode() != context.getNode())
			{
				fResetContext = true;
			}
			else
			{
				if (_context.getView() != curView)
				{
					fResetContext = true;
				}
			}
		}
		else
		{
			fResetContext = true;
		}

		if (!fResetContext)
		{
			super.setContext(context);
			return;
		}
		
		IlvManagerView manView = null;
		// _context is replaced only when both a diagram view and its manager view are found;
		// otherwise the new context still reaches the superclass but _context keeps its old value.
		if (curView != null) manView = findActiveManagerView(curView);
		if (curView != null && manView != null)
		{
			_context = new Context(context);		
			_context.setView(curView);
			// Stored under this property so initializeContextNode can copy the view into each tree
			// node's context.
			_context.setProperty("oracle.diagram.inspector.ActiveInspectedView", curView); 		
			
			// The selection listener is created and added only once for the explorer's lifetime.
			if (_selectionListener == null)
			{
				_selectionListener = new DiagramExplorerSelectionListener();
				addViewSelectionListener(_selectionListener);
			}
		}
	
		super.setContext(context);
	}
	
	protected IlvManagerView findActiveManagerView(View view)
	{
	   if (view instanceof DiagramView)
	   {
	       // Caches the manager view in mgrView, which annotate checks before building.
	       mgrView = ((DiagramView)view).getActiveManagerView();
	       return mgrView;
	   }
	   return null;
	}
	
	@Override
	protected void initializeContextNode(Context context, TNode[] parents) 
	{
		super.initializeContextNode(context, parents);
				
		 if (_context != null)
		 {
			 // Copies the inspected view of the stored context into each node's context.
			 context.setProperty("oracle.diagram.inspector.ActiveInspectedView", 
								 _context.getProperty("oracle.diagram.inspector.ActiveInspectedView"));	
		 }							
	}
	
	
	@Override
	public boolean handleDefaultAction(Context ctx) 
	{       
		// we do not override the default action for the explorer.
		// Default action would be "go to properties" and the
		// explorer's context menu contains that.
		return false;
	}
	
	public WorkflowStructureExplorer() {
		super();
	
		// we permit multiple selection
		TreeSelectionModel model = new DefaultTreeSelectionModel();
		// Discontiguous mode lets several tree nodes be selected at once, which
		// DiagramExplorerSelectionListener mirrors as a multiple diagram selection.
		model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		getJTree().setSelectionModel(model);		
	}

	
	protected Element annotate(Context context) 
	{
		// The folders are built only once: later calls return the same root without reconnecting.
		// Returns null until a manager view is known, and the root stays empty until the
		// populating thread's lists arrive.
		if (_root == null && mgrView != null) 
		{
			_root = new DefaultFolder();
			_links = new WFLinksFolder();

			Node node = context.getNode();
			if (node instanceof WorkflowNode) 
			{
				// first time we need to disconnect from any sdmEngine we
				// have been listening to and connect to the next one
				if (_engine != null) 
				{
					// Detaching from the previous engine keeps its model events from triggering
					// rebuilds of this tree.
					_engine.getModel().removeSDMModelListener(_SDModellistener);
				}

				_engine = ((WorkflowNode) node).getEngine();
				_engine.getModel().addSDMModelListener(_SDModellistener);

				// we'll get the items off the model in a separate thread
				build();

				// view listener added only when workflow is added
				if (_view == null) 
				{
					// Only the first view seen gets the editor selection listener, since _view is
					// never reset.
					_view = context.getView();
					_view.addViewSelectionListener(new WorkflowEditorSelectionListener(this));
				}
			}
		}
		return _root;
	}
	
	protected void build() 
	{
		// The lock pairs with the thread's end-of-pass check, so no request is lost: either the
		// thread sees RESTART there and runs another pass, or it has already reached FINISHED and
		// a new thread is started here.
		synchronized (_buildLock)
		{
		// While a populating thread is alive and not done populating, it is told to restart
		// instead of starting a second thread.
		if (_thread != null && _thread.getState() != Thread.State.TERMINATED
		    && _thread.getPopulationState() != POPULATION_STATE.FINISHED) 
		{
			_thread.setState(POPULATION_STATE.RESTART);
		} 
		else 
		{
			_thread = new PopulatingThread();
			_thread.start();
		}
		}
	}
	
	void finishedBuilding() 
	{
	    try
	    {
	        // Runs on the event thread after the folders are refilled; the finally clears the
	        // rebuilding flag even if refresh or selection throws.
	        refresh(getRoot());
            List list = buildSelectionFromView();
            // Reselects the tree nodes whose diagram objects are selected in the engine; the
            // rebuilding flag is still set, so DiagramExplorerSelectionListener does not push this
            // back to the diagram.
            setSelected((TNode[])list.toArray(new TNode[list.size()]));
	    }
	    finally
	    {
	        setRebuilding(false);
	    }
		
	}
	
	
	// marks the explorer as rebuilding until finishedBuilding runs
	void rebuild() 
	{
	    // Set before build so that view selection events arriving during the rebuild are ignored;
	    // only finishedBuilding clears it, however many restarts occur.
	    setRebuilding(true);
		build();
	} 	
	
	// background thread
	private class PopulatingThread extends Thread 
	{
		/**
		 * volatile because build writes it from another thread while run reads it in its loop
		 * conditions.
		 */
		private volatile POPULATION_STATE _state;

		public PopulatingThread() 
		{
			super("Explorer Populating Thread");
		}

		private POPULATION_STATE getPopulationState() 
		{
			return this._state;
		}

		@Override
		public void run() 
		{
			this._state = POPULATION_STATE.IN_PROGRESS;
			final List<WorkflowExplorerNode> nodeList = new ArrayList<WorkflowExplorerNode>();
			final List<WorkflowExplorerNode> linkList = new ArrayList<WorkflowExplorerNode>();

			// Setting RESTART from build() ends the enumeration early, and the pass starts again
			// from emptied lists. Only a pass that is not interrupted reaches FINISHED and
			// leaves the loop.
			while (this._state != POPULATION_STATE.FINISHED) 
			{
				// we are starting building the graph
				this._state = POPULATION_STATE.IN_PROGRESS;				
				nodeList.clear();
				linkList.clear();

				// the model is edited on the event thread, so its objects are read there
				final List<Object> objects = new ArrayList<Object>();
				try
				{
					SwingUtilities.invokeAndWait(new Runnable() 
					{
						public void run() 
						{
							// Copying the enumeration into a list gives the background thread its
							// own snapshot to iterate.
							objects.addAll(Collections.list(_engine.getAllObjects()));
						}
					});
				}
				catch (InterruptedException | InvocationTargetException ex)
				{
					// Either failure ends this thread with an unchecked exception; because the
					// thread is then terminated, the next build starts a new one.
					throw new IllegalStateException(ex);
				}

				for (Enumeration e = Collections.enumeration(objects); 
				     (e.hasMoreElements() && (this._state != POPULATION_STATE.RESTART)); ) 
				{
					Object nextNode = e.nextElement();

					// Links are tested before AbstractNode, and objects of neither type are left
					// out of the tree.
					if (nextNode instanceof Link)
					{						
						linkList.add(new WorkflowExplorerNode((GeneralLink)nextNode));
					}
					else if (nextNode instanceof AbstractNode)
					{
						nodeList.add(new WorkflowExplorerNode((AbstractNode) nextNode));
					}					
				}

				synchronized (_buildLock)
				{
				// A RESTART set during or after the enumeration skips the hand-over, and the while
				// loop runs another pass.
				if (this._state != POPULATION_STATE.RESTART) 
				{
					this._state = POPULATION_STATE.FINISHED;

					// when we are done we fill the folders and tell the explorer, on the event thread
					SwingUtilities.invokeLater(new Runnable() 
					{
						public void run() 
						{
							// a newer thread hands over later contents
							if (_thread != PopulatingThread.this)
								return;
							// Emptying and refilling happen in one event-thread task, so the tree
							// is not shown a partly filled folder.
							_root.removeAll();
							_links.removeAll();
							for (WorkflowExplorerNode n : nodeList)
								_root.add(n);
							for (WorkflowExplorerNode l : linkList)
								_links.add(l);
							// we do not add the links folder if it 
							// is going to be empty
							Iterator links = _links.getChildren();
							if (links.hasNext() ) 
							{
								_root.add(_links);
							}
							finishedBuilding();
						}
					});
				}
				}
			}
		}
		public void setState(POPULATION_STATE state) 
		{
			// Called by build, under _buildLock, to request a restart.
			this._state = state;
		}

	}
	private PopulatingThread _thread;
	private final Object _buildLock = new Object();
		
	IlvSDMEngine getEngine()
	{
		return _engine;
	}
	
	// the links folder	
	private static class WFLinksFolder extends DefaultFolder 
	{
	  private List<GeneralLink> _links = new ArrayList<GeneralLink>();

	  public WFLinksFolder() 
	  {}

	  @Override
	  public String getShortLabel() 
	  {
	    return("Links");
	  }
	}
	
	private class ExplorerSDMModelListener implements SDMModelListener 
	{
		public void objectAdded(SDMModelEvent arg0) 
		{
			// Any add or remove rebuilds both folders from scratch.
			rebuild();
		}

		public void objectRemoved(SDMModelEvent arg0) 
		{
			rebuild();
		}

		public void linkSourceChanged(SDMModelEvent arg0) 
		{
			// not interested in this.
		}

		public void linkDestinationChanged(SDMModelEvent arg0) 
		{
			// not interested in this
		}

		public void dataChanged(SDMModelEvent arg0) 
		{
		    // Skips the rebuild while the stored view, cast to WorkflowEditor, reports a run as
		    // running or queued; with no stored context every data change rebuilds.
		    if (_context != null && ((WorkflowEditor) _context.getView()).isRunningOrQueued())
		    {
		        return;
		    }
		    rebuild();
		}

		public void adjustmentFinished(SDMModelEvent arg0) 
		{
			// not needed
		}

	}
	
	 /**
	  * Pushes tree selection to the diagram: each selected WorkflowExplorerNode is mapped through
	  * the engine to its graphic, and the diagram selection is replaced by those graphics.
	  */
	 private class DiagramExplorerSelectionListener
	    implements ViewSelectionListener
	  {
	    public void viewSelectionChanged(ViewSelectionEvent viewSelectionEvent)
	    {
	        //ignore TREE selection from VIEW		
	        if (WorkflowStructureExplorer.this.isAdjustingSelectionFromView() ||
                WorkflowStructureExplorer.this.isRebuilding())
	        {
	            return;
	        }            	        
	      Element[] selection = viewSelectionEvent.getSelection();
	  	  Context ctx = WorkflowStructureExplorer.this.getContext();
	      View diagramView = WorkflowStructureExplorer.this.findActiveDiagramView(ctx);
	      // Nothing changes when no diagram editor is open for the context or the event carries no
	      // selection.
	      if ((diagramView == null) || selection == null) return;
	      IlvSDMEngine engine = WorkflowStructureExplorer.this.getEngine();
	      IlvManagerView vw =  ((DiagramView)diagramView).getActiveManagerView(); 
	      IlvManager manager = vw.getManager();
	      
	      List matches = new ArrayList(selection.length);
	      for (int i = 0; i < selection.length; i++)
	      {
	        if ( (diagramView != null) && 
	             ((selection[i] instanceof WorkflowExplorerNode)) )
	        {
	          WorkflowExplorerNode matcher = (WorkflowExplorerNode)selection[i];
	          // Objects for which the engine returns no graphic are dropped from matches.
	          IlvGraphic currentMatch = engine.getGraphic(matcher.getDiagramObject(), false);
	          if(currentMatch != null)
	          {
	            matches.add(currentMatch);
	          }
	        }
	      }
	     
	      /// brute force selection
	      try
	      {
	        // Selection adjusting stays on for the whole replace and is always switched off again
	        // in the finally block.
	        manager.setSelectionAdjusting(true);
	    	SubSelectionManager.getInstance().setAdjusting(manager, true);
	        // Clearing first leaves the diagram with exactly the tree's matches; for example, an
	        // empty match list leaves nothing selected.
	        manager.deSelectAll(true, true);
	        SubSelectionManager.getInstance().deselectAll(manager, true);
	        for(Object o : matches)
	        {
	          IlvGraphic graphic = (IlvGraphic) o;
	          manager.setSelected(graphic, true, true);
	          diagramView.updateSelection();
	        }
	      }
	      finally
	      {
	        manager.setSelectionAdjusting(false);
	        SubSelectionManager.getInstance().setAdjusting(manager, false);
	        // bring the first selected item into view
	        if (matches.size() != 0)
	        {
	          // Only the first match, in tree selection order, is scrolled into view.
	          ViewUtil.ensureVisible(vw, (IlvGraphic) matches.get(0), true);
	        }
	      }
	    }
	  }

	
	public void valueChanged(TreeSelectionEvent e) 
	{
		updateSelection();
	}
	
	private class WorkflowEditorSelectionListener implements ViewSelectionListener 
	{
       WorkflowStructureExplorer _explorer;
       public WorkflowEditorSelectionListener(WorkflowStructureExplorer explorer)
       {
           _explorer = explorer;
       }
       
       
       @SuppressWarnings("unchecked")
       public void viewSelectionChanged(ViewSelectionEvent event) 
       {
            // ignore selection from explorer
           try
           {
               // While the flag is set, DiagramExplorerSelectionListener ignores the tree
               // selection made here, so it is not sent back to the diagram.
               setAdjustingSelectionFromView(true);
               List list = buildSelectionFromView();       
               if(!list.isEmpty())
               {
                   _explorer.setSelected((TNode[])list.toArray(new TNode[list.size()]));
               }
               else
               {
                   // With nothing selected in the diagram, the root is selected instead of keeping
                   // the old tree selection.
                   _explorer.setSelected(getRoot());                
               }
            }
            finally
            {
                    setAdjustingSelectionFromView(false);
            }
       }
	}
	
	protected View findActiveDiagramView(Context context) 
	{
		final EditorManager editorManager = EditorManager.getEditorManager();
		// Only the first editor found for the context is considered; if it is not a DiagramView,
		// null is returned.
		final List viewList = editorManager.findEditors(context);
		if((viewList != null) && viewList.size() > 0)
		{
			View currentView = (View)viewList.get(0); 
			if(currentView instanceof DiagramView)
			{
				return currentView;
			}
		}
		return null;
	}
		
	// we have the selected items in the view we need to find those items.in the tree.
	public List<TNode> buildSelectionFromView()
	{		
	    List<TNode> list = new ArrayList();
        
	    // get selected from sdm engine
        IlvSDMEngine engine = getEngine();
        // Each selected object is cast to IlvMutableSDMNode, so the engine's selection is expected
        // to hold only such objects.
        Enumeration e = engine.getSelectedObjects();
        
        // build a list from them
        List<IlvMutableSDMNode> selectedObjects = new ArrayList();
        while (e.hasMoreElements())		 
        {
            selectedObjects.add((IlvMutableSDMNode) e.nextElement());
        }
                        	 
        // iterate all the tree nodes and add the selected to the return list
        e = getRoot().getChildTNodes();
        while(e.hasMoreElements())
        {
            TNode n = (TNode)e.nextElement();
            Element data = n.getData();

    	    // see if this is the links folder, don't add the folder itself but
            // rather add all links under it that are selected in the view.
            if    (data instanceof WorkflowExplorerNode)
            {
                WorkflowExplorerNode wf = (WorkflowExplorerNode)data;
                // For example, with node A and link L selected in the diagram, the result holds
                // A's tree node and L's node under Links, in tree order.
                if(selectedObjects.contains(wf.getDiagramObject()))
                {
                    list.add(n);
                }                   
            }
            else if (data instanceof WFLinksFolder)
            {
                Enumeration linkNodes = n.getChildTNodes();
                while (linkNodes.hasMoreElements())
                {
                    TNode linkNode = (TNode)linkNodes.nextElement();
                    Element linkData = linkNode.getData();
                    if    (linkData instanceof WorkflowExplorerNode)
                    {
                        WorkflowExplorerNode wf = (WorkflowExplorerNode)linkData;
                        if(selectedObjects.contains(wf.getDiagramObject()))
                        {
                            list.add(linkNode);
                        }                   
                    }
                }

            }
        }                             
        	    
	    return list;
	}
	

	public void menuWillShow(ContextMenu contextMenu) {

	}
	
	public void menuWillHide(ContextMenu contextMenu) {

	}
	
}
