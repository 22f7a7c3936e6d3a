/*
 * Classification GLM model that adds coefficient, propensity and statistics queries to the
 * Classification base. It delegates every GLM call to one GLMModelDetailsImpl set to
 * CLASSIFICATION for the same schema and model. The base and the delegate each keep their own
 * partition, so setPartitionId updates them together.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;

public class GeneralizedLinearModelC extends Classification implements GLMModelDetails {

    private GLMModelDetailsImpl glmDetails;

    public GeneralizedLinearModelC(ConnectionManager mgr, String schema, String modelName) {
        super(mgr, schema, modelName);
        // The delegate keeps its own descriptor and data access object, built from the same
        // manager, schema and model name.
        glmDetails = new GLMModelDetailsImpl(GLMModelDetailsImpl.ModelType.CLASSIFICATION, mgr, schema, modelName);
    }

    @Override
    public void setPartitionId(String partitionId) {
        // Both calls are needed: skipping the delegate would leave GLM queries on the previous
        // partition while base-class queries moved.
        super.setPartitionId(partitionId);
        glmDetails.setPartitionId(partitionId);
    }

    public List<GLMCoefficient> getCoefficients(CoefficientFilterSetting filterSettings) throws ODMrDAOException {
        return glmDetails.getCoefficients(filterSettings);
    }

    public List<GLMCoefficient> getAllCoefficients(FilterSetting filterSettings) throws ODMrDAOException {
        return glmDetails.getAllCoefficients(filterSettings);
    }

    public List<GLMModelDetail> getGlobalDetails() throws ODMrDAOException {
        return glmDetails.getGlobalDetails();
    }

    public Double[] getMinMaxValue() throws ODMrDAOException {
        return glmDetails.getMinMaxValue();
    }

    public List<AttributeBiCoefficient> getPropensities(FilterSetting filterSetting) throws ODMrDAOException {
        return glmDetails.getPropensities(filterSetting);
    }

    public Integer getTotalCountPropensities(FilterSetting filterSetting) throws ODMrDAOException {
        return glmDetails.getTotalCountPropensities(filterSetting);
    }

    public Map<String, Object> getCoefficientStatistics(List<Object> targetValues, FilterSetting setting)
            throws ODMrDAOException {
        // For binary class models, the delegate falls back to the other class value when the given
        // targets have no coefficients.
        return glmDetails.getCoefficientStatistics(targetValues, setting);
    }

}
