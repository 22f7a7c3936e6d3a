/*
 * Describes a resolved schema mapping: a data source target, optional crypto keys, a numeric id
 * and an identity domain, with a fluent builder from modify() that can also rewrite the target's
 * schema and schema type.
 */
package oracle.dbtools.url.mapping.db.targets;

import java.math.BigInteger;

import oracle.dbtools.auth.crypto.CryptoKeys;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.SchemaType;

public interface SchemaTarget {

  DataSourceTarget target();

  CryptoKeys cryptoKeys();

  BigInteger id();
  String identityDomain();

  Builder modify();

  public static interface Builder {

    SchemaTarget build();

    Builder cryptoKeys(CryptoKeys cryptoKeys);

    Builder id(BigInteger id);
    Builder identityDomain(String identityDomain);

    Builder schemaType(SchemaType schemaType);

    Builder schema(String schema);
  }

}
