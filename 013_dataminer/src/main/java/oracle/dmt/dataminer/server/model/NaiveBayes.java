/*
 * Answers the NBModelDetails reads for one model by building a fresh query object per call and
 * running it through the inherited dao. Each query gets the connection's database version, the
 * inherited modelDescriptor, and values taken from the caller's FilterSetting.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Collections;
import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.nb.GetProbabilitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.nb.GetPropensitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.nb.GetTotalCountProbabilitiesQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.nb.GetTotalCountPropensitiesQuery;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

public class NaiveBayes extends Classification implements NBModelDetails {
  /**
   * Only forwards to Classification; the connectionManager, modelDescriptor and dao used below are
   * not declared in this class.
   */
  public NaiveBayes(ConnectionManager connectionManager, String modelSchema, String modelName) {
    super(connectionManager, modelSchema, modelName);
  }

  @Override
  public List<AttributeBiCoefficient> getProbabilities(final FilterSetting filterSettings) throws ODMrDAOException {

    // Only the first target value and the fetch size go into this query. A null filterSettings
    // fails with NullPointerException before any query is built.
    GetProbabilitiesQuery query =
      new GetProbabilitiesQuery(connectionManager.getDbVersion(), modelDescriptor, filterSettings.getTargetValue(),
                                filterSettings.getFetchSize());
    return dao.readItems(query);
  }

  @Override
  public List<AttributeBiCoefficient> getPropensities(final FilterSetting filterSettings) throws ODMrDAOException {

    // Unlike probabilities, this query also reads the second target value and the binary-class
    // flag from the FilterSetting.
    GetPropensitiesQuery query =
      new GetPropensitiesQuery(connectionManager.getDbVersion(), modelDescriptor, filterSettings.getTargetValue(),
                               filterSettings.getSecondTargetValue(), filterSettings.isBinaryClassModel(),
                               filterSettings.getFetchSize());
    return dao.readItems(query);
  }

  @Override
  public List<AttributeBiCoefficient> getAllProbabilities(final FilterSetting filterSettings) throws ODMrDAOException {
    // Returns the shared immutable empty list without querying, so any attempt to add to the
    // result throws UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public Integer getTotalCountProbabilities(List<? extends Object> colNames) throws ODMrDAOException {

    GetTotalCountProbabilitiesQuery query =
      new GetTotalCountProbabilitiesQuery(connectionManager.getDbVersion(), modelDescriptor, colNames);
    // When readItem yields an empty result, orElse(0) turns it into a count of 0 rather than null.
    return dao.readItem(query).orElse(0);
  }

  @Override
  public Integer getTotalCountPropensities(FilterSetting filterSettings) throws ODMrDAOException {

    GetTotalCountPropensitiesQuery query =
      new GetTotalCountPropensitiesQuery(connectionManager.getDbVersion(), modelDescriptor,
                                         filterSettings.getTargetValue(), filterSettings.getSecondTargetValue());
    // Counts with both target values but, unlike getPropensities, without the binary flag or fetch
    // size. An empty result again becomes 0.
    return dao.readItem(query).orElse(0);
  }
}
