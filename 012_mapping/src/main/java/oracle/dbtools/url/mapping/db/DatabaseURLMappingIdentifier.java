/*
 * Wraps a data source identifier as a mapping target identifier; equality, hash code and text all
 * come from the wrapped identifier.
 */
package oracle.dbtools.url.mapping.db;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;

/**
 * Identifies the database pool (and schema) a request was mapped to.
 */
public final class DatabaseURLMappingIdentifier
  implements URLMappingTargetIdentifier
{

  public DatabaseURLMappingIdentifier(DataSourceIdentifier id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object obj) {
    // Identifiers of other target kinds never equal this one, whatever their text.
    return obj instanceof DatabaseURLMappingIdentifier && id.equals(((DatabaseURLMappingIdentifier) obj).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id.toString();
  }

  private final DataSourceIdentifier id;

}
