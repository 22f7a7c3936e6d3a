/*
 * Keeps the details viewer's table model, fetches model details for a partition and picks the help
 * topic by model type.
 */
package oracle.dmt.dataminer.mviewer.svd.details;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.server.model.GlobalDetails;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;

/**
 * Holds the state of the model details viewer. 
 */
public class DetailsViewerState extends BaseViewerState {
    
    /**
     * Starts with an empty list so the viewer can hand it to its table panel before anything is
     * loaded.
     */
    private DetailsTableModel _tableModel = new DetailsTableModel(new ArrayList<NameValuePair>());

    public DetailsViewerState(Context context) {
        super(context);
    }

    public HelpInfo getHelpInfo() {
        // SVD is checked before PCA; if the model is neither, the topic ID stays empty.
        String topicID = "";
        if (isSVD()){
            topicID = "svd_viewer_details";
        }else if (isPCA()) {
            topicID = "pca_viewer_details";
        }
        return new HelpInfo(topicID);
    }

    public List<NameValuePair> load(String selectedPartitionID) throws ODMrDAOException {
        // The model is identified by the viewer state's user name and model name plus the
        // partition ID passed in.
        ModelDescriptor md =
            new ModelDescriptor(modelViewerState.getUserName(), modelViewerState.getModelName(), selectedPartitionID);
        // The result is returned, not stored; DetailsViewer's LoadUI puts it into _tableModel.
        return GlobalDetails.getModelDetailsGlobal(connectionManager, md);
    }
    
    public void setTableModel(DetailsTableModel model) {
        _tableModel = model;
    }
    
    public DetailsTableModel getTableModel() {
        return _tableModel;
    }
}
