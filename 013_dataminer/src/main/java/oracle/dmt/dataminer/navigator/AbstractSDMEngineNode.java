package oracle.dmt.dataminer.navigator;

import ilog.views.IlvGrapher;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.event.SDMModelEvent;
import ilog.views.sdm.event.SDMModelListener;
import ilog.views.sdm.event.SDMPropertyChangeEvent;
import ilog.views.sdm.event.SDMPropertyChangeListener;

import java.io.IOException;
import java.net.URL;

import oracle.diagram.core.manager.CoreGrapher;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.Link;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.ElementAttributes;

/**
 * Node backed by an SDM engine. Model and property events mark it dirty unless the loading flag is
 * set, so bulk loads do not count as user edits.
 */
public abstract class AbstractSDMEngineNode extends BaseTreeNode implements SDMModelListener,
                                                                            SDMPropertyChangeListener {

    private IlvSDMEngine _engine = null;

    /**
     * While this flag is true, changes to the model do not mark this
     * node dirty.
     */
    private boolean _loading = false;

    public static final String DEBUG_PROPERTY = "oracle.diagram.sdm.debugModel";

    public AbstractSDMEngineNode() {
        // Both hooks run from the constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields.
        initializeAttributes();
        initialize();
    }

    public AbstractSDMEngineNode(final URL url) {
        super(url);
        initializeAttributes();
        initialize();
    }

    public final IlvSDMEngine getEngine() {
        return getEngineImpl();
    }

    /**
     * @return the instance of IlvSDMEngine associated with this node.
     */
    protected final IlvSDMEngine getEngineImpl() {
        return this._engine;
    }

    protected void initializeAttributes() {
        final ElementAttributes attrs = this.getAttributes();
        attrs.set(ElementAttributes.SAVEABLE
                | ElementAttributes.SAVEABLE_AS
                | ElementAttributes.ERASEABLE
                | ElementAttributes.EDITOR_SAVEABLE_AS
                | ElementAttributes.CLOSEABLE
                | ElementAttributes.RENAMEABLE
                | ElementAttributes.PRINTABLE);
    }

    protected void initialize() { }

    /**
     * Creates the SDM engine on first open, installs the model filters
     * and registers this node as an {@link SDMModelListener} and an
     * {@link SDMPropertyChangeListener} on the model.  Unless the node
     * is new, the engine is then loaded through {@link #loadEngine()}.
     * 
     * @exception IOException
     */
    @Override
    protected void openImpl() throws IOException {
        try {
            // Because setting the engine's model causes it to track
            // changes in it, we must know to ignore the rush of
            // changes that happens from setModel
            this._loading = true;
            super.openImpl();
            // The engine is built only on the first open after construction or close. closeImpl
            // nulls it, so reopening builds a fresh engine and registers the listeners again.
            if (this._engine == null) {
                this._engine = createEngine();
                
                // Filters are installed before the listeners are added, so listeners only see
                // changes made after the filters are in place.
                installModelFilters(this._engine);
                this._engine.getModel()
                            .addSDMModelListener(this);
                this._engine.getModel()
                            .addSDMPropertyChangeListener(this);
                
            }
            // A new node has nothing stored to load, so the engine keeps the empty model from
            // createModel.
            if (!this.isNew()) {
                loadEngine();
            }
        } finally {
            // At this point, all of our changes are done, and we have
            // "set the stage" for the Undo manager.  Now we flush the
            // stored changes, so that on Undo/Redo we will be going
            // from one stable position to another.
            CommandProcessor.getInstance()
                            .flush(this);
            this._loading = false;
        }
    }

    protected abstract void loadEngine();
    
    @Override
    protected abstract void saveImpl() throws IOException;

    @Override
    protected void closeImpl() throws IOException {
        super.closeImpl();

        // The undo history is flushed before the engine is dropped, so no undo entry outlives the
        // model it refers to.
        CommandProcessor.getInstance()
                        .flush(this);

        // Remove the listeners from the model
        if (this._engine != null) {
            final IlvSDMModel model = this._engine.getModel();
            model.removeSDMModelListener(this);
            model.removeSDMPropertyChangeListener(this);
            // With the engine cleared, revertImpl falls back to super until the node is opened
            // again.
            this._engine = null;
        }
    }

    /**
     * Reloads the engine through {@link #loadEngine()} while the loading
     * flag is set.  The flag is reset afterwards even if loading fails,
     * so a failure will not leave this node in a "loading" state.
     * 
     */
    @Override
    protected void revertImpl() throws IOException {
        // If the engine has not been initialized, then just
        // defer to super's revert.
        // Also, if we are reverting in order to dispose of a "new"
        // document, then same thing!
        if ((this._engine == null) || this.isNew()) {
            super.revertImpl();
            return;
        }
        try {
            this._loading = true;
            // Loading replaces the model contents, which fires model events. The flag keeps those
            // events from marking the node dirty.
            loadEngine();
        } finally {
            this._loading = false;
        }
    }
    
    /**
     * Creates and configures a new {@link IlvSDMEngine}.
     * This implementation consults {@link #createGrapher()} to create the
     * {@link IlvGrapher} and {@link #createModel()} to create the
     * {@link IlvSDMModel}.  The model and grapher are then
     * configured and attached to the engine.
     * 
     * @return the fully configured {@link IlvSDMEngine}.
     * @see #createGrapher()
     * @see #createModel()
     */
    protected IlvSDMEngine createEngine() {
        final IlvSDMEngine engine = new IlvSDMEngine();
        engine.setMetadataEnabled(false);
        engine.setGrapher(createGrapher());
        engine.setModel(createModel());
        return engine;
    }

    /**
     * Creates a new {@link IlvGrapher} instance.
     * 
     * @return a new {@link IlvGrapher} instance.
     */
    protected IlvGrapher createGrapher() {
        return new CoreGrapher();
    }

    /**
     * Creates a new {@link IlvSDMModel} instance.
     * 
     * @return a new {@link IlvSDMModel} instance.
     */
    protected abstract IlvSDMModel createModel();

    /**
     * While loading is true, incoming SDM messages do not mark this node
     * dirty.
     */
    protected final boolean isLoading() {
        return this._loading;
    }

    /**
     * Callers that set this to true must set it back to false, or no later edit will mark the node
     * dirty.
     */
    public void setLoading(final boolean value) {
        this._loading = value;
    }

    protected abstract void installModelFilters(final IlvSDMEngine engine);
  
    // ///////////////////////////////////////////////////////////////////////////
    // SDMModelListener
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * SDMModelListener implementation of objectAdded(...) method.
     * 
     * @param event
     *            the SDMModelEvent.
     */
    @Override
    public void objectAdded(final SDMModelEvent event) {
        maybeMarkDirtyForEvent(event);
    }

    /**
     * SDMModelListener implementation of objectRemoved(...) method.
     * 
     * @param event
     *            the SDMModelEvent.
     */
    @Override
    public void objectRemoved(final SDMModelEvent event) {
        maybeMarkDirtyForEvent(event);
    }

    /**
     * See the trigger methods to which this method defers for an
     * explanation of the rules by which dirty-making occurs.
     * 
     * @param event
     */
    @Override
    public void linkSourceChanged(final SDMModelEvent event) {
        maybeMarkDirtyForEvent(event);
    }

    /**
     * See {@link #linkSourceChanged(SDMModelEvent)}.
     * 
     * @param event
     */
    @Override
    public void linkDestinationChanged(final SDMModelEvent event) {
        maybeMarkDirtyForEvent(event);
    }

    /**
     * SDMModelListener implementation of dataChanged(...) method.
     * 
     * @param event
     *            the SDMModelEvent.
     */
    @Override
    public void dataChanged(final SDMModelEvent event) {
        maybeMarkDirtyForEvent(event);
    }

    /**
     * SDMModelListener implementation of adjustmentFinished(...) method.
     * 
     * @param event
     *            the SDMModelEvent.
     */
    @Override
    public void adjustmentFinished(final SDMModelEvent event) {
        // Adjustments often happen automatically, even when the user
        // does just a mouse click or a movement or resize, so they
        // aren't a good trigger to mark this node as dirty.
    }


    // ///////////////////////////////////////////////////////////////////////////
    // SDMPropertyChangeListener
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * SDMPropertyChangeListener implementation of propertyChanged(...) method.
     * 
     * @param event
     *            the SDMPropertyChangeEvent.
     */
    @Override
    public void propertyChanged(final SDMPropertyChangeEvent event) {
        // While loading, property changes are neither copied onto the workflow object nor counted
        // as edits.
        if (!isLoading()) {
            final Object obj = event.getObject();
            if (obj instanceof AbstractNode) {
                final AbstractNode node = (AbstractNode)obj;
                // The "metadata" property is not copied back, but it still marks the node dirty.
                if (!event.getPropertyName()
                          .equals("metadata")) {
                    node.setProperty(event.getPropertyName(), event.getNewValue());
                }
            } else if (obj instanceof Link) {
                // Every Link reaching this branch is expected to be a GeneralLink; any other Link
                // type fails the cast.
                final GeneralLink ln = (GeneralLink)obj;
                if (!event.getPropertyName()
                          .equals("metadata")) {
                    ln.setProperty(event.getPropertyName(), event.getNewValue());
                }
            }

            // don't make dirty when we are updating the error count
            // property, which is an automatic update
            if ("show_errors".equals(event.getPropertyName())) {
                return;
            }

            maybeMarkDirtyForEvent(event);
        }
    }

    /**
     * Helper method for all make-dirty triggers.
     * 
     * <ul>
     * <li>We don't do a make-dirty if we are in a bulk by-engine
     * operation.
     * </ul>
     */
    private void maybeMarkDirtyForEvent(final Object trigger) {
        // The loading check is repeated here because every model event except propertyChanged
        // comes straight to this method.
        if (isLoading()) {
            return;
        }

        // Once we call this method, the document will become dirty.
        markDirty(true);

    }

};
