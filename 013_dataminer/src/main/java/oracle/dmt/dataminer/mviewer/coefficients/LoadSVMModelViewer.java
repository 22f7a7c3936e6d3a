/*
 * Loads an SVM model's description from the database on a background thread, then opens the
 * matching workflow model node in its default editor on the Swing event thread, or shows an error
 * dialog. doInBackground builds a Model for the context's connection folder and loads it. For
 * classification or regression SVM models it also records whether the model settings are linear.
 * Failures are stored in _ex and _success instead of being thrown, and done() reads those fields,
 * relying on SwingWorker to run it after doInBackground finishes.
 */
package oracle.dmt.dataminer.mviewer.coefficients;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNodeUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesC;
import oracle.dmt.dataminer.server.model.SupportVectorMachinesR;
import oracle.dmt.dataminer.workflow.xmlschema.ModelInfoType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * This class encapsulates work needed to load SVM model viewer  on a thread other than the UI
 * thread.
 */
public class LoadSVMModelViewer extends SwingWorker<Object, Object> {

	private static final Logger theLogger = Logger.getLogger(LoadSVMModelViewer.class
			.getName());

	/**
	 * Set by doInBackground when loading fails; done() uses it to choose an exception dialog,
	 * which shows the details, over a plain error message.
	 */
	Exception _ex = null;
	/**
	 * doInBackground sets this to true before loading and resets it to false in the catch, so it
	 * stays true only if every step completed.
	 */
	boolean _success = false;
	ModelInfoType _miningModel;
	boolean _isLinear = false;
	PropertyModel _model = null;
	Context _context = null;
	String _diagramNodeName;

	public LoadSVMModelViewer(ModelInfoType miningModel, Context context,
			String diagramNodeName) {
		super();
		_miningModel = miningModel;
		_context = context;
		_diagramNodeName = diagramNodeName;
	}

	// Send request to the database
	protected Object doInBackground() throws Exception {

		try {
			// Set first so that only the catch block below can mark the work as failed.
			_success = true;
			ConnectionFolder cf = ConnectionFolder.getConnectionFolder(_context);
			Model currentModel = new Model(cf, _miningModel.getSchema(), _miningModel.getName());
			// load() contacts the database; anything it throws is caught below and reported later
			// in done().
			currentModel.load();

			Object serverModel = null;
			Object linearModel = null;
			Object coefficients = null;

			// ----------- Support Vector Machines Classification model -----------------
			if (currentModel.getModelGeneralDescription().isClassificationModel()
					&& currentModel.getModelGeneralDescription().isSupportVectorMachinesAlgorithm()) {
				// The SVM object is built from the same schema and model name as the loaded model,
				// so isLinear reads the settings of that same model.
				serverModel = new SupportVectorMachinesC(cf, this._miningModel.getSchema(), this._miningModel.getName());
				if (((SupportVectorMachinesC)serverModel).isLinear(currentModel.getModelSettings())) {
					_isLinear = true;
				} else {
					_isLinear = false;					
				}
			}
			// ----------- Support Vector Machines Regression model -----------------
			else if (currentModel.getModelGeneralDescription().isRegressionModel()
					&& currentModel.getModelGeneralDescription().isSupportVectorMachinesAlgorithm()) {
				serverModel = new SupportVectorMachinesR(cf, this._miningModel.getSchema(), this._miningModel.getName());
				if (((SupportVectorMachinesR)serverModel).isLinear(currentModel.getModelSettings())) {
					_isLinear = true;
				} else {
					_isLinear = false;					
				}
			}
		} catch (Exception ex) {
			_ex = ex;
			_success = false;

			// Logged here as well, because the user only sees the error once done() runs on the
			// event thread.
			theLogger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// The autoboxed flag is the worker's result, but done() reads the fields directly rather
		// than calling get().
		return _success;
	}

	// Update the UI when work is done
	@Override
	protected void done() {
		super.done();
		try {
			// Work not done or got exception
			if (!_success || _ex != null) {
				// A stored exception is passed to the dialog so its details can be shown;
				// otherwise only the titled message appears.
				if (_ex != null) {
					ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
							_ex, CoefficientsLrb
									.get("SVM_MODEL_VIEWER_ERROR_TITLE"),
							CoefficientsLrb
									.get("SVM_MODEL_MODEL_VIEWER_ERROR_MESG"),
							null);

				} else {
					MessageDialog.error(Ide.getMainWindow(), null, CoefficientsLrb
							.get("SVM_MODEL_VIEWER_ERROR_TITLE"),
							CoefficientsLrb.get("SVM_MODEL_MODEL_VIEWER_ERROR_MESG"));
				}
				return;
			}
			String modelName = _miningModel.getName();
			// The context's node is cast to WorkflowNode; if it is null, no editor opens and no
			// message is shown.
			WorkflowNode workflowNode = (WorkflowNode) _context.getNode();
			if (workflowNode != null) {

				// Find a model node for the model name(diagramModelName), find out what this
				// model name refers to
				BaseTreeNode node = ModelNodeUtils.findModelNode(workflowNode,
						_diagramNodeName, modelName);
				// The node is matched by both diagram node name and model name; if neither
				// matches, the user gets an error message instead of an editor.
				if (node != null) {
					EditorUtil.openDefaultEditorInFrame(node);
				} else {
					MessageDialog.error(Ide.getMainWindow(), CoefficientsLrb
							.get("SVM_MODEL_MODEL_VIEWER_ERROR_MESG"),
							CoefficientsLrb.get("SVM_MODEL_VIEWER_ERROR_TITLE"), null);
				}
			}
		} catch (Exception ex) {
			// Exceptions raised while locating or opening the editor are shown in a dialog rather
			// than escaping the event thread.
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
					ex, CoefficientsLrb
							.get("SVM_MODEL_VIEWER_ERROR_TITLE"),
					CoefficientsLrb
							.get("SVM_MODEL_MODEL_VIEWER_ERROR_MESG"),
					null);

		}
	}
}
