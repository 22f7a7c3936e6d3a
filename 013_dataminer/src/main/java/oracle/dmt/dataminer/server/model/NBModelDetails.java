/*
 * Declares the detail reads a model class offers: filtered lists of AttributeBiCoefficient rows
 * for propensities and probabilities, plus total counts, and any call can fail with
 * ODMrDAOException.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

public interface NBModelDetails {

  public final static String PROPENSITY_TARGET = "propensity_target";
  public final static String PROBABILITY = "probability";

  public List<AttributeBiCoefficient> getPropensities(final FilterSetting filterSettings) throws ODMrDAOException;

  public List<AttributeBiCoefficient> getProbabilities(final FilterSetting filterSettings) throws ODMrDAOException;

  public List<AttributeBiCoefficient> getAllProbabilities(final FilterSetting filterSettings) throws ODMrDAOException;

  /**
   * Unlike the other methods, the probability count takes a list of column names rather than a
   * FilterSetting.
   */
  public Integer getTotalCountProbabilities(List<? extends Object> colNames) throws ODMrDAOException;

  public Integer getTotalCountPropensities(FilterSetting filterSettings) throws ODMrDAOException;
}
