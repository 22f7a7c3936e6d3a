/*
 * SVM regression model that forwards to an SVMModelDetailsImpl built for the same owner and model.
 * getCoefficients uses the regression coefficient query, while getAllCoefficients uses the same
 * call as classification. getAbsMaxValue always returns null.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.server.model.MiningModelSettings;

public class SupportVectorMachinesR extends Regression implements SVMModelDetails
{
  private SVMModelDetailsImpl svmDetails;

  public SupportVectorMachinesR(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);
    svmDetails = new SVMModelDetailsImpl(connectionManager, owner, modelName);
  }
   
  /**
   * Keeps the base model and svmDetails on the same partition.
   */
  @Override
  public void setPartitionId(String partitionId)
  {
    super.setPartitionId(partitionId);
    svmDetails.setPartitionId(partitionId);
  }   
  
  @Override
  public List<AttributeBiCoefficient> getAllCoefficients(FilterSetting setting) throws ODMrDAOException
  {
    return svmDetails.getAllCoefficients(setting);
  }
  @Override
  public List<AttributeBiCoefficient> getCoefficients(FilterSetting setting) throws ODMrDAOException
  {
    return svmDetails.getRegressionCoefficients(setting);
  }

  @Override
  public List<SVMBiasRowData> getBiases() throws ODMrDAOException
  {
    return svmDetails.getBiases();
  }

  @Override
  public SVMBiasRowData getBias(String biasType) throws ODMrDAOException
  {
    return svmDetails.getBias(biasType);
  }

  @Override
  public boolean isGuasian(List<MiningModelSettings> settings)
  {
    return svmDetails.isGuasian(settings);
  }

  @Override
  public boolean isLinear(List<MiningModelSettings> settings)
  {
    return svmDetails.isLinear(settings);
  }

  /**
   * Always null here, so code using the SVMModelDetails interface must handle a null maximum.
   */
  @Override
  public Double getAbsMaxValue()
  {
    return null;
  }
  
  public Integer getTotalCountCoefficients() throws ODMrDAOException
  {    
      return svmDetails.getTotalCountCoefficients();
  }
  
  /**
   * Satisfies Regression's abstract method using the parameterless statistics query on svmDetails.
   */
  public Map<String, Object> getCoefficientStatistics() throws ODMrDAOException
  {    
    return svmDetails.getCoefficientStatistics();
  }
}
