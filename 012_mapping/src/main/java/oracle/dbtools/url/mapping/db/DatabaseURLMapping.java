package oracle.dbtools.url.mapping.db;

import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.url.mapping.RequestMapper;
import oracle.dbtools.url.mapping.URLMapping;
import oracle.dbtools.url.mapping.db.targets.SchemaTarget;

/**
 * A URL mapping onto a database pool and, once resolved, a schema of it.
 */
public interface DatabaseURLMapping
  extends URLMapping
{

  @Override
  Builder modify();

  public static interface Builder
    extends URLMapping.Builder
  {

    @Override
    DatabaseURLMapping build();

    @Override
    Builder mapper(RequestMapper mapper);

    /**
     * The schema mapped to; it brings its own target. A null schema keeps the target's pool only.
     */
    Builder schema(SchemaTarget schema);

    Builder target(DataSourceTarget target);

  }

}
