/*
 * Base for navigator model nodes drawn as diagrams through an ILOG SDM engine. Opening calls the
 * subclass's loadImpl through load; closing drops the SDM model, the server model and the exists
 * flag; LoadInBackground lets the same loadImpl run as a cancellable progress task. The engine's
 * model is wrapped in an SDMUndoFilter, and property changes reported by the diagram are copied
 * onto workflow AbstractNode objects unless a load is running.
 */
package oracle.dmt.dataminer.navigator.modelnodes;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.model.IlvAbstractSDMModel;

import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.navigator.AbstractSDMEngineNode;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.dialogs.ProgressRunnable;

public abstract class AbstractDiagramModelNode
        extends AbstractSDMEngineNode
        implements ModelNode {
  
  /**
   * Diagram model filled by the subclass; null again after close.
   */
  protected IlvAbstractSDMModel _model;
  
  protected Model _odmModel;
  
  protected String schema;
  
  /**
   * Whether the server-side model exists; reset to false on close and set from outside through
   * setModelExists.
   */
  protected boolean _exists;
  
  protected Icon _icon;
  
  /**
   * Partition id and name are only stored and returned by this class.
   */
  private String partitionId;
  
  private String partitionName;
  
  public void setPartitionId(String partitionId) {
    this.partitionId = partitionId;
  }
  
  public String getPartitionId() {
    return partitionId;
  }
  
  public void setPartitionName(String partitionName) {
    this.partitionName = partitionName;
  }
  
  public String getPartitionName() {
    return partitionName;
  }
  
  protected abstract IlvSDMModel createModel();
  
  public IlvAbstractSDMModel getSDMModel() {
    return _model;
  }
  
  public AbstractDiagramModelNode(URL uri) {
    super(uri);
    _exists = false;
  }
  
  public AbstractDiagramModelNode() {
    super();
  }
  
  protected IlvSDMEngine createEngine() {
    IlvSDMEngine engine = super.createEngine();
    // Selection highlighting is turned off on every engine this class creates.
    engine.setHighlightingSelection(false);
    return engine;
  }
  
  protected void installModelFilters(IlvSDMEngine engine) {
    IlvSDMModel model = engine.getModel();
    // Wraps the engine's model so edits pass through the undo filter; getFilteredModel returns the
    // wrapped model from such a filter.
    engine.setModel(new SDMUndoFilter(model));
  }
  
  public IlvSDMModel getFilteredModel(SDMUndoFilter filter) {
    return filter.getFilteredModel();
  }
  
  @Override
  public void propertyChanged(SDMPropertyChangeEvent event) 
  {
      // Changes made while loading are ignored, so filling the diagram does not write back into
      // the nodes; only AbstractNode targets are updated, with the event's property name and new
      // value.
      if (!isLoading() && event.getObject() instanceof AbstractNode)
      {
          AbstractNode node = (AbstractNode)event.getObject();
          node.setProperty(event.getPropertyName(), event.getNewValue());
      }
  }
  
  public Icon getIcon()
  {
    if (_icon == null)
    {
      // Created once per node instance from the generic model icon resource and reused afterwards.
      _icon = 
          UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("GENERIC_MODEL_NODE_ICON")); //$NON-NLS-1$;
    }
    
    return _icon;
  }
  
  /**
   * Other SDM model events need no handling here.
   */
  public void objectAdded(SDMModelEvent event) 
  {
  }
  
  public void objectRemoved(SDMModelEvent event) 
  {
  }
  
  public void linkSourceChanged(SDMModelEvent event) 
  {
  }
  
  public void linkDestinationChanged(SDMModelEvent event) 
  {
  }
  
  public void dataChanged(SDMModelEvent event) 
  {
  }
  
  public void adjustmentFinished(SDMModelEvent event) 
  {
  }
  
  /**
   * Saving does nothing for these nodes.
   */
  protected void saveImpl()
    throws IOException 
  {
  }
  
  protected void openImpl()
    throws IOException
  {
    // Base opening runs before load, which calls the subclass's loadImpl directly on the calling
    // thread.
    super.openImpl();
    load();
  }
  
  protected void closeImpl()
    throws IOException
  {
    super.closeImpl();
    // Dropping these lets a reopen rebuild them through load.
    _model = null;
    _exists = false;
    _odmModel = null;
  }
  
  public boolean mayHaveChildren()
  {
      return false;
  }
  
  public Model getOdmModel() {
    return _odmModel;
  }
  
  @Override
  public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public String getSchema() {
        return schema;
    }

    @Override
    public boolean exists() {
        return _exists;
    }
    
    /**
     * exists must not be null: assigning it to the boolean field unboxes it, and unboxing a null
     * Boolean throws NullPointerException.
     */
    public void setModelExists(Boolean exists) {
        _exists = exists;
    }
    
    /**
     * Progress task that runs loadImpl; _canceled records that doCancel ran, for callers to check
     * through isCanceled.
     */
    class LoadInBackground
        extends ProgressRunnable 
    {
        boolean _canceled = false;
        
        @Override
        protected Object doWork() 
            throws Exception 
        {
            AbstractDiagramModelNode.this.loadImpl();
            
            // Returns TRUE once loadImpl has finished; finish ignores the result.
            return Boolean.TRUE;
        }
        
        protected void finish(Object obj) 
        {
        }
        
        @Override
        protected void doCancel() 
        {
            super.doCancel();
            
            _canceled = true;
        }
        
        public boolean isCanceled() 
        {
            return _canceled;
        }
    }
    
    @Override
    public void load() 
    {
        // Runs the load synchronously in the caller's thread; LoadInBackground is the route for
        // loading as a progress task.
        loadImpl();
    }
    
    protected abstract void loadImpl();
    
}
