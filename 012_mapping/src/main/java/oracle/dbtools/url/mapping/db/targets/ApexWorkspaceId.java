/*
 * Immutable identifier of a workspace, made of a pool identifier and a numeric workspace id. Two
 * instances are equal exactly when both parts are equal, so equal identifiers meet in hash-based
 * collections.
 */
package oracle.dbtools.url.mapping.db.targets;

import java.math.BigInteger;
import java.util.Objects;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.pools.SchemaIdentifier;

/**
 * Identifies a workspace: the pool its schema is in, and its tenant id.
 */
public final class ApexWorkspaceId
  implements SchemaIdentifier
{

  public ApexWorkspaceId(DataSourceIdentifier pool, BigInteger workspaceId) {
    this.pool = pool;
    this.workspaceId = workspaceId;
  }

  @Override
  public boolean equals(Object obj) {
    if ( !(obj instanceof ApexWorkspaceId) ) {
      return false;
    }
    ApexWorkspaceId other = (ApexWorkspaceId) obj;
    // Objects.equals lets a null pool or a null workspaceId match another null instead of
    // throwing.
    return Objects.equals(pool, other.pool) && Objects.equals(workspaceId, other.workspaceId);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal identifiers always share a hash
    // code.
    return Objects.hash(pool, workspaceId);
  }

  @Override
  public String toString() {
    return "ApexWorkspaceId [pool=" + pool + ", workspaceId=" + workspaceId + "]";
  }

  private final DataSourceIdentifier pool;
  private final BigInteger workspaceId;

}
