/*
 * SVM classification model that forwards each SVM-specific call to an SVMModelDetailsImpl built
 * for the same owner and model. The base Classification class holds the general model state, and
 * svmDetails runs the SVM queries. The two must stay on the same partition, so setPartitionId
 * updates both.
 */
package oracle.dmt.dataminer.server.model;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.common.build.AttributeBiCoefficient;
import oracle.dmt.dataminer.server.model.MiningModelSettings;

public class SupportVectorMachinesC extends Classification implements SVMModelDetails
{
  /**
   * Protected so that SupportVectorMachinesAnomaly can call the anomaly queries on it.
   */
  protected SVMModelDetailsImpl svmDetails;
  
  public SupportVectorMachinesC(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);
    svmDetails = new SVMModelDetailsImpl(connectionManager, owner, modelName);
  }
  
    
  /**
   * Passes the partition to both the base model and svmDetails, so their queries read the same
   * partition.
   */
  @Override
  public void setPartitionId(String partitionId)
  {
    super.setPartitionId(partitionId);
    svmDetails.setPartitionId(partitionId);
  }
  
  @Override
  public List<AttributeBiCoefficient> getCoefficients(FilterSetting setting) throws ODMrDAOException
  {   
    return svmDetails.getCoefficients(setting);
  }
  
  @Override
  public List<AttributeBiCoefficient> getAllCoefficients(FilterSetting setting) throws ODMrDAOException
  {   
    return svmDetails.getAllCoefficients(setting);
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
  
  public boolean isGuasian(List<MiningModelSettings> settings)
  {
    return svmDetails.isGuasian(settings);
  }
   
  public boolean isLinear(List<MiningModelSettings> settings)
  {
    return svmDetails.isLinear(settings);
  }
  
  public List<AttributeBiCoefficient> getPropensities(FilterSetting setting) throws ODMrDAOException
  {
    return svmDetails.getPropensities(setting);
  }
  
  /**
   * Declares SQLException, so raw SQL errors reach the caller without being wrapped.
   */
  public Integer getTotalCountPropensities(FilterSetting setting) throws SQLException 
  {
    return svmDetails.getTotalCountPropensities(setting);
  }
  
  public Double getAbsMaxValue()
  {
    return svmDetails.getAbsMaxValue();
  }

  public Integer getTotalCountCoefficients(List<Object> parameters, FilterSetting setting ) throws SQLException
  {    
      return svmDetails.getTotalCountCoefficients(parameters, setting);
  }
  
  /**
   * This statistics variant takes query parameters and a filter setting and declares SQLException
   * rather than ODMrDAOException.
   */
  public Map<String, Object> getCoefficientStatistics(List<Object> parameters, FilterSetting setting) throws SQLException
  {   
     return svmDetails.getCoefficientStatistics(parameters, setting);
  }
}
