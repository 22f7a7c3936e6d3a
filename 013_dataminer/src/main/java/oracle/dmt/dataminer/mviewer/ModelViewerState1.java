/*
 * Holds the model shown by a model viewer. The constructor keeps the IDE context, and load() takes
 * the mining model from the context's node only when that node is a ModelNode, then sets the
 * loaded flag. The name, user, description and settings getters read through the cached model and
 * return null until a load has succeeded, so callers should call load() and check isLoaded()
 * first.
 */
package oracle.dmt.dataminer.mviewer;

import java.util.Vector;

import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * This class holds the state of the modelViewer.
 */
public class ModelViewerState1 {
	private Context _context;

	private boolean _loaded;// indicates that model was loaded into memory

	private Model _odmModel;

	public ModelViewerState1(Context context) {
		assert context != null : "Context cannot be passed into constructore as a null.";
		this._loaded = false;
		this._context = context;
	}

	/**
	 * Leaves the state unchanged when the context node is not a ModelNode, so isLoaded() stays
	 * false; a later call replaces the cached model.
	 */
	public void load() {
		Node contextNode = _context.getNode();
		if (contextNode instanceof ModelNode) {
			ModelNode tNode = (ModelNode) contextNode;
			_odmModel = tNode.getOdmModel();
			_loaded = true;
		}
	}

	public Context getContext() {
		return _context;
	}

	public boolean isLoaded() {
		return _loaded;
	}

	public Model getOdmModel() {
		return _odmModel;
	}

	public String getModelName() {
		return _odmModel != null ? _odmModel.getModelName() : null;
	}

	public String getUserName() {
		return _odmModel != null ? _odmModel.getUserName() : null;
	}

	public ModelGeneralDescription getModelDesc() {
		return _odmModel != null ? _odmModel.getModelGeneralDescription() : null;
	}

	public Vector<MiningModelSettings> getModelSettings() {
		return _odmModel != null ? _odmModel.getModelSettings() : null;
	}

}
