/*
 * Immutable SchemaTarget whose fields are set once by its nested Builder. modify() seeds a fresh
 * builder from an instance, and the builder's schema and schemaType setters rebuild the wrapped
 * DataSourceTarget instead of keeping separate fields, so changes reach only the next built
 * instance.
 */
package oracle.dbtools.url.mapping.db.targets;

import java.math.BigInteger;

import oracle.dbtools.auth.crypto.CryptoKeys;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaType;

class SchemaTargetImpl implements SchemaTarget {

  private final CryptoKeys cryptoKeys;
  private final BigInteger id;
  private final String identityDomain;
  private final DataSourceTarget target;

  private SchemaTargetImpl(DataSourceTarget target,
                           BigInteger id,
                           CryptoKeys cryptoKeys,
                           String identityDomain) {
    this.target = target;
    this.id = id;
    this.cryptoKeys = cryptoKeys;
    this.identityDomain = identityDomain;
  }

  @Override
  public CryptoKeys cryptoKeys() {
    return cryptoKeys;
  }

  @Override
  public BigInteger id() {
    return id;
  }

  @Override
  public String identityDomain() {
    return identityDomain;
  }

  @Override
  public SchemaTargetImpl.Builder modify() {
    // Copies every field into a new builder, so a caller can change one value, such as the schema,
    // and build a new instance while this one keeps its own references.
    return new SchemaTargetImpl.Builder(target).cryptoKeys(cryptoKeys).id(id).identityDomain(identityDomain);
  }

  @Override
  public DataSourceTarget target() {
    return target;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("metadata: ");
    // The crypto keys are masked so key material never appears in logs that print this object.
    b.append("cryptoKeys="); b.append("******");
    b.append(", id="); b.append(id);
    b.append(", identityDomain="); b.append(identityDomain);
    b.append(", target="); b.append(target);
    b.append("]");

    return b.toString();
  }

  /**
   * Mutable and unsynchronized; build() may be called repeatedly, and each call yields a new
   * instance from the current field values.
   */
  static class Builder implements SchemaTarget.Builder {

    private CryptoKeys cryptoKeys;
    private BigInteger id;
    private String identityDomain;
    private DataSourceTarget target;

    Builder(DataSourceTarget target) {
      this.target = target;
    }

    @Override
    public SchemaTarget build() {
      return new SchemaTargetImpl(target, id, cryptoKeys, identityDomain);
    }

    @Override
    public SchemaTargetImpl.Builder cryptoKeys(CryptoKeys cryptoKeys) {
      this.cryptoKeys = cryptoKeys;
      return this;
    }

    @Override
    public SchemaTargetImpl.Builder id(BigInteger id) {
      this.id = id;
      return this;
    }

    @Override
    public SchemaTargetImpl.Builder identityDomain(String identityDomain) {
      this.identityDomain = identityDomain;
      return this;
    }

    @Override
    public SchemaTargetImpl.Builder schema(String schema) {
      // Replaces the held target with one rebuilt through its own builder, so later schema or
      // schemaType calls start from this result and their effects accumulate.
      target = target.modify().schema(schema).build();
      return this;
    }

    @Override
    public SchemaTargetImpl.Builder schemaType(SchemaType schemaType) {
      DataSourceTarget.Builder b = target.modify();
      b.schemaType(schemaType);

      // Only the APEX schema type also switches the pool type; any other type keeps the target's
      // current pool type.
      if (SchemaType.APEX == schemaType) {
        b.poolType(PoolType.APEX_REST_PUBLIC_USER);
      }

      target = b.build();
      return this;
    }

  }
}
