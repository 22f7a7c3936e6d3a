/*
 * Pairs a request mapper with a data source target and, when known, a schema target, then narrows
 * that pairing for each request. resolve reads the first path segment to turn a pool-only or
 * untyped mapping into a PDB or schema mapping. A mapping still left pool-only is then moved onto
 * the PL/SQL gateway mapper or dropped. addServices publishes the connection provider, pool
 * configuration, crypto keys, workspace id, identity domain and target id for the resolved
 * mapping. Instances never change; each variant is built through Builder, which keeps the target
 * in step with the schema.
 */
package oracle.dbtools.url.mapping.db;

import java.lang.annotation.Annotation;
import java.math.BigInteger;
import java.sql.Connection;

import javax.inject.Named;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.auth.crypto.CryptoKeys;
import oracle.dbtools.auth.domain.IdentityDomain;
import oracle.dbtools.auth.domain.IdentityDomainConstraint;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.di.DependencyConstraints;
import oracle.dbtools.common.di.Services;
import oracle.dbtools.common.jdbc.provider.ConnectionProvider;
import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.pools.SchemaIdentifier;
import oracle.dbtools.common.pools.SchemaType;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.dispatch.db.NamedConnections;
import oracle.dbtools.http.auth.IdentityDomains;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.Annotations;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.plugin.api.security.AuthorizationConstraint;
import oracle.dbtools.url.mapping.RequestMapper;
import oracle.dbtools.url.mapping.RequestMappers;
import oracle.dbtools.url.mapping.URLMapping;
import oracle.dbtools.url.mapping.URLMappingBase;
import oracle.dbtools.url.mapping.db.targets.ApexWorkspaceId;
import oracle.dbtools.url.mapping.db.targets.SchemaTarget;
import oracle.dbtools.url.mapping.db.targets.SchemaTargets;
import oracle.dbtools.url.mapping.db.targets.URLMappingTargetIdentifier;

// URL mapping onto a database pool and, optionally, a schema in that pool
class DatabaseURLMappingImpl extends URLMappingBase implements DatabaseURLMapping {
	/**
	 * log and schemas are transient, so default Java serialization skips them; they are only
	 * handed on to builders made by modify.
	 */
	private transient final Log log;
	private final RequestMappers requestMappers;
	private final SchemaTarget schema;
	private transient final SchemaTargets schemas;
	/**
	 * Its id decides what kind of mapping this is: a null schema means pool-only, and its schema
	 * type steers resolve and addServices.
	 */
	private final DataSourceTarget target;
	
	
	
	DatabaseURLMappingImpl(final Log log, final SchemaTargets schemas, final RequestMappers requestMappers,
			 final RequestMapper mapper,
			 final DataSourceTarget target,
			 final SchemaTarget schema) {
		super(mapper);
		this.log = log;
		this.schemas = schemas;
		this.requestMappers = requestMappers;
		this.target = target;
		this.schema = schema;
	}
	
	@Override
	public DatabaseURLMappingImpl.Builder modify() {
		// Copies all state into a new Builder. target is set before schema, so a non-null schema
		// replaces the target with the schema's own target.
		return new DatabaseURLMappingImpl.Builder(log,schemas,requestMappers).
				mapper(mapper()).
				target(target).
				schema(schema);
	}
	
	@Override
	public URLMapping refresh() {
		final SchemaTarget schema = this.schema;
		
		// A mapping without a schema has nothing to strip, so the base behaviour applies.
		if (schema != null) {
			// remove any information about the schema that is subject to change and re-resolve
			// for this reason the id and the keys are dropped plus the schema type is reset
			final SchemaTarget unknown = schema.modify().schemaType(SchemaType.UNKNOWN).
					id(null).
					cryptoKeys(null).
					build();
			final DatabaseURLMapping refreshed = modify().schema(unknown).build();
			return refreshed;
		}
		
		return super.refresh();
	}

	@Override
	public URLMapping resolve(final ServletRequest request) {
		DatabaseURLMapping chosen = this;
		final RequestMapper mapper = mapper();
		
		// a pool only mapping has no schema, so the first path segment of the
		// request is checked for a PDB identifier or a schema alias.
		//
		// If the result is still a pool only mapping, the pl/sql gateway is used
		// if the request can be rewritten, otherwise nothing is returned.
		if (isPoolOnlyMapping(this)) {
			// Example: for the path "/pdb1/hr/x", pool.resolve("pdb1") decides whether the segment
			// names a PDB. Only when it does not is the same first segment tried as a schema
			// alias.
			final DatabaseURLMapping pdbMapping = checkPDBMapping(mapper, target, request);
			if (pdbMapping == null) {
				final ServletRequest modified = modified(mapper, request);	
				
				final String schemaAlias = firstPathSegment(modified);
				final DatabaseURLMapping schemaMapping = checkSchemaMapping(mapper, target, schemaAlias);
				if (schemaMapping != null) {
					chosen = schemaMapping;
				}
				
			} else {
				log.finest("mapped as PDB mapping");
				chosen = pdbMapping;
			}
			
		} else if (SchemaType.UNKNOWN == schemaType()) {
			final DataSourceIdentifier id = id();
			// Without a container the alias lookup is skipped and only the metadata for this id is
			// consulted. resolveSchemaType may return null, and then resolve returns null.
			if (id.container() == null) {
				chosen = resolveSchemaType(this);

			} else {
				// first lookup the schema by its alias and if not found then resolve the schema type
				final ServletRequest modified = modified(mapper, request);
				// The alias is looked up against the same pool without its schema, so a matching
				// alias segment overrides the configured schema.
				final DataSourceTarget poolOnly = target.modify().schema(null).build();
				final String schemaAlias = firstPathSegment(modified);
				final DatabaseURLMapping schemaMapping = checkSchemaMapping(mapper, poolOnly, schemaAlias);
				if (schemaMapping == null) {
					chosen = resolveSchemaType(this);
					
				} else {
					chosen = schemaMapping;
				}
			}
			
		} else if (id().container() != null) {
			// A mapping of known type inside a container still lets a matching alias segment
			// replace its schema. A known mapping without a container is kept as it is.
			final ServletRequest modified = modified(mapper, request);
			final DataSourceTarget poolOnly = target.modify().schema(null).build();
			final String schemaAlias = firstPathSegment(modified);
			final DatabaseURLMapping schemaMapping = checkSchemaMapping(mapper, poolOnly, schemaAlias);
			if (schemaMapping != null) {
				chosen = schemaMapping;
			}
		}
		
		// switch back to the pl/sql gateway if possible
		if (chosen != null && isPoolOnlyMapping(chosen)) {
			final RequestMapper chosenMapper = chosen.mapper();
			if (!requestMappers.isPLSQLMapper(chosenMapper)) {
				final RequestMapper plsqlMapper = requestMappers.plsql(chosenMapper);
				if (plsqlMapper.matches(request)) {
					final DatabaseURLMapping plsqlMapping = chosen.modify().mapper(plsqlMapper).build();
					chosen = plsqlMapping;
					
				} else {
					chosen = null;					
				}
			}
		}
		
		// Identity comparison: the log line is written only when resolution produced another
		// object, including null.
		if (chosen != this) {
			log.finest("Resolved partial url mapping: " + this + " to: " + chosen);
		}
		
		return chosen;
	}
	
	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		// Crypto keys are masked; only the target, the schema id and the identity domain appear in
		// clear.
		b.append(target);
		if (schema != null) {
			final CryptoKeys keys = schema.cryptoKeys();
			if (keys != null) {
				b.append(", cryptoKeys=*****");
			}
			final BigInteger id = schema.id();
			if (id != null) {
				b.append(", id=");
				b.append(id);
			}
			final String identityDomain = schema.identityDomain();
			if (identityDomain != null) {
				b.append(", identityDomain=");
				b.append(identityDomain);
			}
		}
		return b.toString();
	}
	


	DataSourceIdentifier id() {
		return target.id();
	}
	
	@Override
	protected void addServices(final Services.Builder services) {
		final SchemaTarget schema = this.schema;
		final SchemaType type = schemaType();
		final DataSourceTarget pool = target;
		
		final ConnectionProvider.Builder connections = new ConnectionProvider.Builder();

		// every schema that is resolved will have a pool - but if it is a pool only
		// schema then the pool data source target won't be valid. For this reason it
		// is checked when generating the pool connection
		if (pool.isValid()) {
			// Pool-only mappings have a null type, so they get no default connection, only the
			// named gateway connection added below.
			if ((type != null) && type.injectsConnection()) {
				connections.add(pool, DependencyConstraints.NO_CONSTRAINTS);
			}
		}
		injectPLSQLGatewayConnection(connections);
		final ConnectionProvider connectionProvider = connections.build();
		services.set(Connection.class, connectionProvider);
				
		// the pool configuration
		final Configuration conf = pool.conf();
		services.set(Configuration.class, conf, DependencyConstraints.NO_CONSTRAINTS);
		
		// add crypto keys
		if ((type != null) && type.hasCryptoKeys()) {
			services.set(CryptoKeys.class, schema.cryptoKeys(), DependencyConstraints.NO_CONSTRAINTS);
			
		} else {
			// Types without keys mark CryptoKeys as ignored rather than leaving it unset.
			services.ignore(CryptoKeys.class);
		}

		// workspace identifier
		if ((type != null) && type.hasTenantIdentifier()) {
			injectApexWorkspaceIdentifier(services);
		}
		
		// identity domain constraint
		injectIdentityDomainConstraint(services);
	
		injectURLMappingTargetIdentifer(services);
	}


	protected void injectIdentityDomainConstraint(Services.Builder builder) {
		// The IdentityDomain is always published, built from null when there is no schema. The
		// authorization constraint is added only when the domain is actually named.
		final IdentityDomain identityDomain = identityDomain();
		builder.set(IdentityDomain.class, identityDomain, DependencyConstraints.NO_CONSTRAINTS);
		
		if (identityDomain.hasIdentityDomain()) {
			final IdentityDomainConstraint constraint = new IdentityDomainConstraint(identityDomain);
			builder.add(AuthorizationConstraint.class, constraint, DependencyConstraints.NO_CONSTRAINTS);
		}		
	}

	@Override
	protected ServletRequest modify(final ServletRequest request) {
		final IdentityDomain identityDomain = identityDomain();
		// Wraps the request so code below sees this mapping's identity domain.
		return IdentityDomains.instance().injectIdentityDomain(request, identityDomain);
	}



	private DatabaseURLMapping checkPDBMapping(final RequestMapper mapper, final DataSourceTarget pool,
			final ServletRequest request) {
		final ServletRequest modified = modified(mapper, request);
		final String maybePDBIdentifier = firstPathSegment(modified);
		// Non-null only when the segment names a PDB of this pool; a null segment is passed to
		// resolve as it is.
		final DataSourceTarget pdbPool = pool.resolve(maybePDBIdentifier);
		DatabaseURLMapping chosen = null;
		if (pdbPool != null) {
			// The PDB identifier is composed in as a base path. The first segment of the request,
			// as modified by that mapper, is then tried as a schema alias inside the PDB; without
			// a match the result is a pool-only mapping on the PDB.
			final RequestMapper pdbMapper = compose(mapper, maybePDBIdentifier);
			final ServletRequest modifiedRequest = modified(pdbMapper, request);
			final String schemaAlias = firstPathSegment(modifiedRequest);
			final DatabaseURLMapping schemaMapping = checkSchemaMapping(pdbMapper, pdbPool, schemaAlias);
			
			if (schemaMapping == null) {
				// target is called after modify has applied the current schema, so pdbPool
				// replaces whatever target that schema implied.
				chosen = modify().mapper(pdbMapper).target(pdbPool).build();
				
			} else {
				chosen = schemaMapping;
			}
		}
		
		return chosen;
	}

	
	// check to see if a proxy plsql gateway should be used
	private boolean checkProxyPlSql(final Configuration conf) {
		// A null configuration means no proxy. Otherwise the result is the db.proxyPlSqlGateway
		// setting, which defaults to false.
		return (conf != null) && (boolean)PrimitiveTypes.valueOf(conf.get("db.proxyPlSqlGateway", "false"), Boolean.class);
	}

	
	private DatabaseURLMapping checkSchemaMapping(final RequestMapper mapper, final DataSourceTarget pool,
			final String schemaAlias) {
		DatabaseURLMapping mapping = null;
		if (schemaAlias != null) {
			// Looked up by the pool id plus the alias. A null result means the segment is an
			// ordinary path element, not an alias.
			SchemaTarget schema = schemas.schemaTarget(pool.id(), schemaAlias);
			if (schema != null) {
				final RequestMapper schemaMapper = compose(mapper, schemaAlias);
				
				// retain the identity domain of the current schema target
				// when it has a non null value
				schema = merge(this.schema, schema);
				
				mapping = modify().mapper(schemaMapper).schema(schema).build();
			}
		}
		return mapping;
	}


	private DatabaseURLMapping resolveSchemaType(final DatabaseURLMappingImpl mapping) {
		DatabaseURLMapping chosen = null;
		final SchemaTarget schemaTarget = schemas.schemaTarget(mapping.id());
		// Metadata whose type is still UNKNOWN counts as no metadata, so the result is null rather
		// than another untyped mapping.
		if ((schemaTarget != null) && (SchemaType.UNKNOWN != schemaTarget.target().id().schemaType())) {
			final SchemaTarget merged = merge(mapping.schema, schemaTarget);
			chosen = mapping.modify().schema(merged).build();
			
		} else {
			log.finest("Could not find a specific mapping for: " + this);
		}
		
		return chosen;
	}

	private RequestMapper compose(final RequestMapper mapper, final String basePath) {
		return requestMappers.compose(mapper, requestMappers.basePath(basePath));
	}
	
	private String firstPathSegment(final ServletRequest request) {
		if (request instanceof HttpServletRequest) {
			// Requests that are not HTTP requests have no path info, so they never yield a
			// segment.
			final String path = ((HttpServletRequest)request).getPathInfo();
			return nextPathSegment(path);
		}
		
		return null;
	}
	
	private IdentityDomain identityDomain() {
		String identityDomain = null;
		final SchemaTarget schema = this.schema;
		if (schema != null) {
			identityDomain = schema.identityDomain();
		}

		return IdentityDomain.identityDomain(identityDomain);
	}
	
	private void injectApexWorkspaceIdentifier(Services.Builder extendedScope) {
		final SchemaIdentifier schemaId = new ApexWorkspaceId(target.id(),schema.id());
		extendedScope.set(SchemaIdentifier.class, schemaId, NAMED_APEX_CONSTRAINT);
	}
	
	private void injectPLSQLGatewayConnection(ConnectionProvider.Builder connections) {
		final SchemaType schemaType = schemaType();
		// A null type marks a pool-only mapping, which always tries to get a gateway connection.
		if ((schemaType == null) || schemaType.hasPLSQLGateway()) {
			final DataSourceTarget poolOnly = target.modify().schema(null).build();
			final DataSourceTarget plsqlPool = poolOnly.modify().poolType(PoolType.PLSQL).build();
			final DataSourceTarget proxyPool = poolOnly.modify().poolType(PoolType.APEX_REST_PUBLIC_USER).build();
			boolean proxyConnection = false;
			// The proxy setting is read from the APEX_REST_PUBLIC_USER pool's configuration, and
			// only when this mapping has a schema.
			if (proxyPool.isValid() && schema != null) {
				final Configuration conf = proxyPool.conf();
				proxyConnection = checkProxyPlSql(conf);
			}
			
			if (proxyConnection) {
				// When proxying, the mapping's own target serves the named PL/SQL connection
				// instead of the PLSQL pool. If neither pool applies, no gateway connection is
				// added.
				connections.add(target, NamedConnections.NAMED_PLSQL_CONSTRAINT);
				
			} else if (plsqlPool.isValid()){
				// otherwise the PLSQL pool of the same database serves the pl/sql gateway
				connections.add(plsqlPool, NamedConnections.NAMED_PLSQL_CONSTRAINT);
			}
		}
	}

	private void injectURLMappingTargetIdentifer(Services.Builder services) {
		services.set(URLMappingTargetIdentifier.class, new DatabaseURLMappingIdentifier(target.id()), DependencyConstraints.NO_CONSTRAINTS);
	}

	
	// check to see if it is a pool only mapping
	private boolean isPoolOnlyMapping(DatabaseURLMapping mapping) {
		// The cast requires this implementation. A pool-only mapping's target id carries no
		// schema.
		return null == ((DatabaseURLMappingImpl)mapping).target.id().schema();
	}

	// keep the identity domain - unless it is null
	private SchemaTarget merge(final SchemaTarget existing, final SchemaTarget metadata) {
		// Example: an existing domain "d1" with metadata domain "d2" yields the metadata with
		// "d1". A null existing schema, or one without a domain, returns the metadata unchanged.
		final String identityDomain = existing == null ? null : existing.identityDomain();
		if (identityDomain == null) {
			return metadata;
		}
		return metadata.modify().identityDomain(identityDomain).build();
	}

	
	private ServletRequest modified(RequestMapper mapper, ServletRequest request) {
		return mapper.modified(request);
	}

	
	private String nextPathSegment(String path) {
		if (path == null) {
			return null;
		}
		// The search starts at index 1 to skip the leading slash. Example: "/hr/emp" gives "hr",
		// while "/hr" and "/" give null because there is no second slash, so a lone final segment
		// is never returned.
		final int slash = path.indexOf('/', 1);
		if (slash == -1) {
			return null;
		}
		return path.substring(1,slash);
	}
	
	private SchemaType schemaType() {
		// Null marks a pool-only target, and callers read null as having no schema type.
		if (target.id().schema() == null) {
			return null;
		}
		return target.id().schemaType();
	}
	
	/**
	 * The "apex" qualifier under which the workspace SchemaIdentifier is published.
	 */
	private static final Named NAMED_APEX = Annotations.INSTANCE.literal(Named.class, "apex");
	private static final DependencyConstraints NAMED_APEX_CONSTRAINT = DependencyConstraints.constraints(new Annotation[]{NAMED_APEX});

		static class Builder extends URLMappingBase.BuilderBase implements DatabaseURLMapping.Builder {
		Builder(final Log log, final SchemaTargets schemas, final RequestMappers requestMappers) {
			this.log = log;
			this.schemas = schemas;
			this.requestMappers = requestMappers;
			// Each builder starts with the any-path mapper; target and schema start as null.
			super.mapper(requestMappers.anyPath());
		}

		@Override
		public DatabaseURLMapping build() {
			return new DatabaseURLMappingImpl(log,schemas,requestMappers,mapper(),target,schema);
		}

		@Override
		public DatabaseURLMappingImpl.Builder mapper(final RequestMapper mapper) {
			super.mapper(mapper);
			return this;
		}

		@Override
		public DatabaseURLMappingImpl.Builder schema(final SchemaTarget schema) {
			// A null schema keeps the existing target minus its schema, so target must already be
			// set. Otherwise the schema's own target replaces any target set earlier.
			if (schema == null) {
				target = target.modify().schema(null).build();
				
			} else {
				target(schema.target());
			}
			this.schema = schema;
			return this;
		}

		@Override
		public DatabaseURLMappingImpl.Builder target(DataSourceTarget target) {
			this.target = target;
			return this;
		}

		private final Log log;
		private final RequestMappers requestMappers;
		/**
		 * Mutable builder state set through the fluent methods; build passes it to the constructor
		 * as it stands.
		 */
		private SchemaTarget schema = null;
		private final SchemaTargets schemas;
		private DataSourceTarget target = null;
	}

}
