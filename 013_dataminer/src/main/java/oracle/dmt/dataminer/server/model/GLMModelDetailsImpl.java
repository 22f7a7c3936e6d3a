/*
 * Runs the SQL queries behind the GLM model viewer for one model, optionally narrowed to a
 * partition. Every method builds a query object from the connection's database version and the
 * shared ModelDescriptor, then reads it through one SqlDataAccessObject, so setPartitionId must be
 * called before the queries meant to see that partition. For binary classification, coefficient
 * and statistics reads fall back to the other class value when the chosen one yields nothing.
 * Global details turn two flags into booleans when DbVersionHelper.isDB122Up is false.
 */
package oracle.dmt.dataminer.server.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.GetAllPropensitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.GetCoefficientsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.GetMinMaxCoefficientQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.GetTotalCoefficientsForTargetQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.glm.GetTotalPropensitiesQuery;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;

public class GLMModelDetailsImpl implements GLMModelDetails {
    /**
     * Chooses the query shape in getCoefficients: REGRESSION passes no target value, while
     * CLASSIFICATION queries by class value.
     */
    public enum ModelType {CLASSIFICATION, REGRESSION};
    private ModelType modelType;
    /**
     * Holds the schema, model name and partition shared by every query this object builds.
     */
    private ModelDescriptor modelDesc;
    private SqlDataAccessObject dao;
    private ConnectionManager connManager;

    
    /**
     * The same ConnectionManager backs the data access object and supplies the database version to
     * each query at call time.
     */
    public GLMModelDetailsImpl (ModelType modelType, ConnectionManager mgr, String schema, String modelName) {
        this.modelType = modelType;
        connManager = mgr;
        dao = new SqlDataAccessObject(mgr);
        modelDesc = new ModelDescriptor(schema, modelName);
    }

    /**
     * Changes the shared descriptor in place, so every later query of this object uses the new
     * partition.
     */
    public void setPartitionId(String partitionId) {
        modelDesc.setPartitionId(partitionId);
    }

    public List<GLMCoefficient> getAllCoefficients(FilterSetting filterSetting) throws ODMrDAOException {
        return Collections.emptyList();
    }

    /**
     * For regression, one query runs with no target value. For a binary class model, the selected
     * target value is queried first with the boolean argument false. If that yields no rows, the
     * value from getNonSelectedBinaryClassValue is queried with true, and its result is returned
     * instead. Filter, sort and fetch size go unchanged to every query. Example: target 1 returns
     * an empty list, so target 0 is read.
     */
    public List<GLMCoefficient> getCoefficients(CoefficientFilterSetting filterSetting) throws ODMrDAOException {
        List<GLMCoefficient> items = null;

        if(modelType == ModelType.REGRESSION) {
            GetCoefficientsQuery query = new GetCoefficientsQuery(connManager.getDbVersion(), modelDesc, false,
                                                                  filterSetting.getFilterAndSortByAbsolute(),
                                                                  filterSetting.getSortSpecification(),
                                                                  filterSetting.getFetchSize());
            items = dao.readItems(query);
        } else {
            if (filterSetting.isBinaryClassModel()) {
                GetCoefficientsQuery query = new GetCoefficientsQuery(connManager.getDbVersion(), modelDesc,
                                                                  filterSetting.getTargetValue(), false,
                                                                  filterSetting.getFilterAndSortByAbsolute(),
                                                                  filterSetting.getSortSpecification(),
                                                                  filterSetting.getFetchSize());
                items = dao.readItems(query);
                if (items.isEmpty()) {
                    GetCoefficientsQuery query2 = new GetCoefficientsQuery(connManager.getDbVersion(), modelDesc,
                        filterSetting.getNonSelectedBinaryClassValue(), true,
                        filterSetting.getFilterAndSortByAbsolute(),
                        filterSetting.getSortSpecification(),
                        filterSetting.getFetchSize());
                            items = dao.readItems(query2);
                }
            } else {
                assert false : "MK GLM does not support multi class";
            }
        }
        return items;
    }

    /**
     * Retrieves the coefficient statistics for the given target values. For a binary class model
     * without coefficients for these values, the other class value is queried instead.
     * @param targetValues
     * @param setting
     * @throws ODMrDAOException
     */
    public Map<String, Object> getCoefficientStatistics(List<Object> targetValues, FilterSetting setting)
            throws ODMrDAOException {
        assert (targetValues != null && targetValues.size() > 0) : "Must provide at least one target value";
        GetTotalCoefficientsForTargetQuery query = new GetTotalCoefficientsForTargetQuery(connManager
                .getDbVersion(), modelDesc, targetValues);
        // A missing row becomes an empty map, so the TOTAL_COEFFICIENTS lookup below yields null
        // instead of failing.
        Map<String, Object> map = (Map<String, Object>) dao.readItem(query).orElse(Collections.<String, Object> emptyMap());
        // The query must store the count as an Integer, or this cast throws ClassCastException.
        Integer totalCoeff = (Integer)map.get(ODMR_GLM_COEFFICIENT_STATISTICS.TOTAL_COEFFICIENTS);
        // Retries only for binary class models whose given values have no coefficients (count
        // missing or zero). The second map replaces the first even when it is empty too. Example:
        // the selected class reports 0 coefficients, so the statistics of the non-selected class
        // are returned.
        if (setting.isBinaryClassModel() && (totalCoeff == null || totalCoeff == 0)) {
            List<Object> targetValues2 = new ArrayList<Object>(1);
            targetValues2.add(setting.getNonSelectedBinaryClassValue());
            GetTotalCoefficientsForTargetQuery query2 = new GetTotalCoefficientsForTargetQuery(connManager.getDbVersion(), modelDesc, targetValues2);
            map = (Map<String, Object>) dao.readItem(query2).orElse(Collections.<String, Object> emptyMap());
        }
        return map;
    }
    
    /**
     * Reads statistics for the model as a whole, without target values; this is the variant the
     * regression model calls, and no fallback applies.
     */
    public Map<String, Object> getCoefficientStatistics() throws ODMrDAOException {
        GetTotalCoefficientsForTargetQuery query = new GetTotalCoefficientsForTargetQuery(connManager.getDbVersion(), modelDesc);
        return (Map<String, Object>) dao.readItem(query).orElse(Collections.<String, Object> emptyMap());
    }

    
    public List<GLMModelDetail> getGlobalDetails() throws ODMrDAOException {
        List<NameValuePair> global = GlobalDetails.getModelDetailsGlobal(connManager, modelDesc);

        boolean isDB122Up = DbVersionHelper.isDB122Up(connManager.getDbVersion());

        List<GLMModelDetail> details = new ArrayList<GLMModelDetail>(global.size());

        for (NameValuePair pair : global) {

            String name = pair.getName();
            Object value = pair.getValue();
            // When isDB122Up is false, MODEL_CONVERGED and VALID_COVARIANCE_MATRIX are turned into
            // booleans: a Double 0.0 becomes FALSE and any other value TRUE, so 1.0 gives TRUE.
            // Other pairs keep their value, and order is preserved.
            if ( !isDB122Up && ( name.equalsIgnoreCase("MODEL_CONVERGED") || name.equalsIgnoreCase("VALID_COVARIANCE_MATRIX")) ) {
                value = (value.equals(0d))?Boolean.FALSE:Boolean.TRUE ;
            }
            GLMModelDetail detail =  new GLMModelDetail(name, value);
            details.add(detail);
        }
        return details;
    }

    public Double[] getMinMaxValue() throws ODMrDAOException {
        GetMinMaxCoefficientQuery query = new GetMinMaxCoefficientQuery(connManager.getDbVersion(), modelDesc);
        // No row yields an empty array, so callers must check the length before indexing.
        return (Double[]) dao.readItem(query).orElse(new Double[] {});
    }

    /**
     * Passes both target values and the filter's sort and fetch settings to one query; no binary
     * fallback applies here.
     */
    public List<AttributeBiCoefficient> getPropensities(FilterSetting filterSetting) throws ODMrDAOException {
        GetAllPropensitiesQuery query = new GetAllPropensitiesQuery(connManager.getDbVersion(), modelDesc, filterSetting.getTargetValue(),
                                                                    filterSetting.getSecondTargetValue(), 
                                                                    filterSetting.getFilterAndSortByAbsolute(),
                                                                    filterSetting.getSortSpecification(),
                                                                    filterSetting.getFetchSize());
        return (List<AttributeBiCoefficient>) dao.readItems(query);
    }

    /**
     * The query is built for every model but only run for binary class models. For those, an empty
     * result counts as 0; any other model gets null.
     */
    public Integer getTotalCountPropensities(FilterSetting filterSetting) throws ODMrDAOException {
        GetTotalPropensitiesQuery query = new GetTotalPropensitiesQuery(connManager.getDbVersion(), modelDesc,
                                                                        filterSetting.getTargetValue(),
                                                                        filterSetting.getSecondTargetValue(), 
                                                                        filterSetting.getFilterAndSortByAbsolute(),
                                                                        filterSetting.getSortSpecification());
        Integer totalCountPropensities = null;
        if (filterSetting.isBinaryClassModel()) {
            totalCountPropensities = ((Optional<Integer>)dao.readItem(query)).orElse(0);
        }
        return totalCountPropensities;
    }
}
