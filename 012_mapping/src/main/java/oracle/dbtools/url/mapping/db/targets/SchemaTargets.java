package oracle.dbtools.url.mapping.db.targets;

import oracle.dbtools.common.config.db.DataSourceIdentifier;

/**
 * Finds what is known of the schemas requests are mapped to.
 */
public interface SchemaTargets {

  /**
   * The schema the identifier names, or null when it is unknown or cannot be looked up.
   */
  SchemaTarget schemaTarget(DataSourceIdentifier schema);

  /**
   * The schema of the pool whose URL alias (the base path it is mapped at) is given, or null when
   * none has it.
   */
  SchemaTarget schemaTarget(DataSourceIdentifier pool, String schemaAlias);

}
