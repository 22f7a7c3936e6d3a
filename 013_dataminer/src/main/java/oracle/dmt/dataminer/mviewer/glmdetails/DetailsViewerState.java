/*
 * Fetches the GLM global-detail rows of the model held by the base viewer state, for one
 * partition. Construction rejects any model that does not provide GLM details. loadGlobalDetails
 * then sets the partition on that model and replaces the stored list with the model's result.
 */
package oracle.dmt.dataminer.mviewer.glmdetails;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.BaseViewerState;
import oracle.dmt.dataminer.mviewer.settings.SettingsLrb;
import oracle.dmt.dataminer.server.model.GLMModelDetails;
import oracle.dmt.dataminer.server.model.Model;
import oracle.ide.Context;

public class DetailsViewerState extends BaseViewerState
{

    /**
     * Field initializers run after super(context) returns, so the base viewer state is already set
     * up when this reads the model.
     */
    private Model model = getModelViewerState().getOdmModel();
    private GLMModelDetails glmDetailProvider;
    private List<GLMModelDetail> globalDetails;

    public DetailsViewerState( Context context )
    {
        super( context );

        // A null model also fails instanceof, so a missing model throws as well.
        if ( !( model instanceof GLMModelDetails ) )
        {
            throw new DataMinerException( SettingsLrb.get( "DETAILS_VIEWER_UNRECOGNIZED_MODEL_TYPE" ) );
        }
        // Starts with an empty list, so getGlobalDetails returns no rows before the first load.
        globalDetails = new ArrayList<>();
    }

    public void loadGlobalDetails( String partitionId ) throws ODMrDAOException
    {
        // The partition must be set before getGlobalDetails is called, because the details are
        // read from the model for that partition.
        model.setPartitionId( partitionId );
        this.glmDetailProvider = (GLMModelDetails) model;
        this.globalDetails = glmDetailProvider.getGlobalDetails();
    }

    public List<GLMModelDetail> getGlobalDetails()
    {
        return globalDetails;
    }
}
