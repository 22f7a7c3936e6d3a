/*
 * Regression model with no statistics of its own. getCoefficientStatistics always returns an empty
 * immutable map, so callers must handle missing keys and must not add entries.
 */
package oracle.dmt.dataminer.server.model;

import java.util.Collections;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;

public class RegressionDefault extends Regression
{
  
  public RegressionDefault(ConnectionManager connectionManager, String owner, String modelName)
  {
    super(connectionManager, owner, modelName);    
  }

  public Map<String, Object> getCoefficientStatistics() throws ODMrDAOException 
  {
    return Collections.emptyMap();
  }

}
