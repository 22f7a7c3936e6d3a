/*
 * Anomaly-detection variant of the SVM classification model. It inherits all behaviour, including
 * the shared svmDetails, and changes only getCoefficients so that it fetches anomaly coefficients.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;

public class SupportVectorMachinesAnomaly extends SupportVectorMachinesC
{
  public SupportVectorMachinesAnomaly(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);   
  }
  
  @Override
  public List<AttributeBiCoefficient> getCoefficients(FilterSetting setting) throws ODMrDAOException
  {
    return svmDetails.getAnomalyCoefficients(setting);
  }
}
