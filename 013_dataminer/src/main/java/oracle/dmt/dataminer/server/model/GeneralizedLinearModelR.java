/*
 * Regression GLM model that adds coefficient and global-detail queries to the Regression base. It
 * delegates them to one GLMModelDetailsImpl set to REGRESSION, so coefficient reads pass no target
 * value. setPartitionId updates both the base and the delegate so that each sees the same
 * partition.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;

public class GeneralizedLinearModelR extends Regression implements GLMModelDetails {

    private GLMModelDetailsImpl glmDetails;
    
    public GeneralizedLinearModelR(ConnectionManager mgr, String schema, String modelName) {
        super(mgr, schema, modelName);
        glmDetails = new GLMModelDetailsImpl(GLMModelDetailsImpl.ModelType.REGRESSION, mgr, schema, modelName);
    }


    @Override
    public void setPartitionId(String partitionId) {
        super.setPartitionId(partitionId);
        glmDetails.setPartitionId(partitionId);
    }

    /**
     * Regression needs no target value, so only the setting's filter, sort and fetch size are
     * used.
     */
    public List<GLMCoefficient> getCoefficients(CoefficientFilterSetting filterSettings) throws ODMrDAOException {
        return glmDetails.getCoefficients(filterSettings);
    }


    /* (non-Javadoc)
     * @see oracle.dmt.dataminer.server.model.GLMModelDetails#getGlobalDetails()
     */
    public List<GLMModelDetail> getGlobalDetails() throws ODMrDAOException {
        return glmDetails.getGlobalDetails();
    }

    public List<GLMCoefficient> getAllCoefficients(FilterSetting filterSettings) throws ODMrDAOException {
        return glmDetails.getAllCoefficients(filterSettings);
    }

    /**
     * Returns model-wide statistics without target values, replacing the inherited version.
     */
    @Override
    public Map<String, Object > getCoefficientStatistics () throws ODMrDAOException {
     return glmDetails.getCoefficientStatistics();
    }

}
