/*
 * Contract for SVM model detail views: filtered and unfiltered coefficient lists, bias rows, the
 * maximum absolute coefficient, and kernel checks against a list of model settings.
 * SupportVectorMachinesC and SupportVectorMachinesR implement it by delegating to an
 * SVMModelDetailsImpl.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.server.model.MiningModelSettings;

public interface SVMModelDetails extends ModelDetails
{
  /**
   * Interface fields are implicitly public static final, so these behave like the explicitly
   * declared constants below.
   */
  public String PROPENSITY_TARGET_ONE = "propensity_target_one";
  public String PROPENSITY_TARGET_TWO ="propensity_target_two";

  /**
   * Key names for entries in coefficient-statistics maps. SingularValueDecomposition writes the
   * same two coefficient keys as string literals.
   */
  public static final String TOTAL_COEFFICIENTS = "TOTAL_COEFFICIENTS";
  public static final String MAXIMUM_ABS_COEFFICIENT_VALUE = "MAXIMUM_ABS_COEFFICIENT_VALUE";
  public static final String TOTAL_PROPENSITIES = "TOTAL_PROPENSITIES";

    List<AttributeBiCoefficient> getCoefficients(FilterSetting setting) throws ODMrDAOException;

  List<SVMBiasRowData> getBiases() throws ODMrDAOException;

  SVMBiasRowData getBias(String biasType) throws ODMrDAOException;

  Double getAbsMaxValue();
  
  boolean isGuasian(List<MiningModelSettings> settings); 
  
  boolean isLinear(List<MiningModelSettings> settings); 

  List<AttributeBiCoefficient> getAllCoefficients(FilterSetting setting) throws ODMrDAOException;
}
