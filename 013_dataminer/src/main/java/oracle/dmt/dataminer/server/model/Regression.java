/*
 * Abstract base for regression models: it hands the connection, owner and model name to Model and
 * makes subclasses supply coefficient statistics as a name-to-value map.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;

public abstract class Regression extends Model
{

  public Regression(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);
  }

  public abstract Map<String, Object> getCoefficientStatistics() throws ODMrDAOException ;
  
}
