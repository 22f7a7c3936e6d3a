package oracle.dbtools.url.mapping.db;

import javax.inject.Inject;
import javax.servlet.ServletRequest;

import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.DataSourceTargets;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Priority;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.url.mapping.URLMapping;
import oracle.dbtools.url.mapping.URLMappingLoader;

/**
 * The default mapping: every request, on any path, onto the pool the application's own settings
 * describe ({@link DataSourceTargets#DEFAULT_POOL}), when that pool can connect. Resolving the
 * mapping picks the schema by the first segment of the request path (its URL alias), or the PL/SQL
 * gateway. Asked after the other loaders.
 */
@Provides
@Priority(1)
@ApplicationScoped
public class DefaultURLMappingLoader
  implements URLMappingLoader
{

  @Inject
  DefaultURLMappingLoader(DatabaseURLMappings dbMappings) {
    this.dbMappings = dbMappings;
  }

  @Override
  public URLMapping load(ServletRequest request) {
    DataSourceTarget pool = dbMappings.dataSources()
        .builder(PoolType.APEX_PUBLIC_USER, DataSourceTargets.DEFAULT_POOL).build();
    if ( !pool.isValid() ) {
      return null;
    }
    return dbMappings.builder().target(pool).build();
  }

  private final DatabaseURLMappings dbMappings;

}
