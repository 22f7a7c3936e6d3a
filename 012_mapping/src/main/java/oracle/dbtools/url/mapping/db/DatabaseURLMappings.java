package oracle.dbtools.url.mapping.db;

import oracle.dbtools.common.pools.DataSourceTargets;
import oracle.dbtools.url.mapping.RequestMappers;

/**
 * Makes database URL mappings, and gives what they are made of.
 */
public interface DatabaseURLMappings {

  /**
   * A builder of a mapping; until given a mapper it matches any path.
   */
  DatabaseURLMapping.Builder builder();

  DataSourceTargets dataSources();

  RequestMappers requestMappers();

}
