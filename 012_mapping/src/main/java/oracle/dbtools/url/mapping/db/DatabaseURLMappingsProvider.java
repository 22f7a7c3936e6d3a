/*
 * Holds one set of data source targets, schema targets, request mappers and log per application.
 * It hands out the data source targets and request mappers directly and passes the log, schemas
 * and request mappers into every mapping builder it makes.
 */
package oracle.dbtools.url.mapping.db;

import javax.inject.Inject;

import oracle.dbtools.common.pools.DataSourceTargets;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.url.mapping.RequestMappers;
import oracle.dbtools.url.mapping.db.targets.SchemaTargets;

/**
 * The standard maker of database URL mappings.
 */
@Provides
@ApplicationScoped
public class DatabaseURLMappingsProvider
  implements DatabaseURLMappings
{

  @Inject
  DatabaseURLMappingsProvider(Log log, DataSourceTargets dataSources, SchemaTargets schemas,
      RequestMappers requestMappers) {
    this.log = log;
    this.dataSources = dataSources;
    this.schemas = schemas;
    this.requestMappers = requestMappers;
  }

  @Override
  public DatabaseURLMapping.Builder builder() {
    // Each call makes a new builder, so builders from separate calls share only these injected
    // services and none of each other's state.
    return new DatabaseURLMappingImpl.Builder(log, schemas, requestMappers);
  }

  @Override
  public DataSourceTargets dataSources() {
    return dataSources;
  }

  @Override
  public RequestMappers requestMappers() {
    return requestMappers;
  }

  private final DataSourceTargets dataSources;
  private final Log log;
  private final RequestMappers requestMappers;
  private final SchemaTargets schemas;

}
