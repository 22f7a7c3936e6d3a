/*
 * Holds what a model viewer needs to know about the model it shows. It is built around an IDE
 * Context and filled by load, which takes the model from the context's node when that node is a
 * ModelNode. Until load succeeds, the model-derived getters return null.
 */
package oracle.dmt.dataminer.mviewer;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.server.model.MiningModelSettings;
import oracle.dmt.dataminer.server.model.ModelGeneralDescription;
import oracle.dmt.dataminer.navigator.modelnodes.ModelNode;
import oracle.dmt.dataminer.server.model.Model;
import oracle.ide.Context;
import oracle.ide.model.Node;

public class ModelViewerState {

    /**
     * This stays false until load finds a ModelNode; a failed load does not reset it or odmModel.
     */
    private boolean loaded;
    private Model odmModel;
    private Context context;

    /**
     * Class ModelViewerState constructor
     *
     * @param ctx Context cannot be null.
     */
    public ModelViewerState(Context ctx) {
        // The check runs only when assertions are enabled; otherwise a null context fails later in
        // load with NullPointerException.
        assert ctx != null : "Context cannot be passed into constructore as a null.";
        context = ctx;
    }

    /**
     * Load the state from the context.
     */
    public void load() {
        // The node is read at load time, not at construction, so load reflects the context's
        // current node.
        Node node = context.getNode();
        if (node instanceof ModelNode) {
            odmModel = ((ModelNode)node).getOdmModel();
            loaded = true;
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Model getOdmModel() {
        return odmModel;
    }

    /**
     * The model-derived getters return null when load has not run or found no ModelNode;
     * getModelSettings may also throw ODMrDAOException from the model.
     */
    public String getModelName() {
        return odmModel != null ? odmModel.getModelName() : null;
    }

    public String getUserName() {
        return odmModel != null ? odmModel.getUserName() : null;
    }

    public ModelGeneralDescription getModelDesc() {
        return odmModel != null ? odmModel.getModelGeneralDescription() : null;
    }

    public List<MiningModelSettings> getModelSettings() throws ODMrDAOException {
        return odmModel != null ? odmModel.getModelSettings() : null;
    }
}
