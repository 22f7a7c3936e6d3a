/*
 * Resolves a cloud request to a database URL mapping by reading a pool_config view through a
 * PL/SQL pool named "pool-config". The constructor builds that pool target once. load matches the
 * request URI against each row's uri pattern and passes the first matching row to databaseMapping.
 * The row names a pool and a schema, and may also give a container, a service name or an identity
 * domain; these shape a copy of the pool target and pick the schema metadata from SchemaTargets. A
 * missing pool, an unmatched URI or any failure yields null.
 */
package oracle.dbtools.url.mapping.cloud;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import oracle.dbtools.common.pools.DataSourceTarget;
import oracle.dbtools.common.pools.PoolType;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.PrimitiveTypes;
import oracle.dbtools.http.servlet.UriRequest;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Priority;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.dbtools.url.mapping.RequestMapper;
import oracle.dbtools.url.mapping.URLMapping;
import oracle.dbtools.url.mapping.URLMappingLoader;
import oracle.dbtools.url.mapping.db.DatabaseURLMapping;
import oracle.dbtools.url.mapping.db.DatabaseURLMappings;
import oracle.dbtools.url.mapping.db.targets.SchemaTarget;
import oracle.dbtools.url.mapping.db.targets.SchemaTargets;

// load mappings for a cloud system
@Provides
@Priority(2)
@ApplicationScoped
public class CloudURLMappingLoader implements URLMappingLoader {

	
	
	private final DatabaseURLMappings dbMappings;
	private final Log log;
	private final DataSourceTarget pool;
	private final SchemaTargets schemas;
	
	/**
	 * Pool name of the PL/SQL pool built in the constructor; its connections run the pool_config
	 * query.
	 */
	public final static String POOL_CONFIG = "pool-config";

	
	// column names in the pool_config table
	private static final String CONTAINER = "CONTAINER";
	private static final String IDENTITY_DOMAIN = "IDENTITY_DOMAIN";
	private static final String POOL_NAME = "POOL_NAME";
	private static final String SCHEMA_NAME = "WORKSPACE_IDENTIFIER";
	private static final String SERVICE_NAME = "SERVICE_NAME";
	
	@Inject
	CloudURLMappingLoader(final Log log, final DatabaseURLMappings dbMappings,
			final SchemaTargets schemas) {
		this.log = log;
		this.dbMappings = dbMappings;
		this.schemas = schemas;
		
		// Built once at construction. When it is not valid the field stays null, and every later
		// load returns null without touching the database.
		final DataSourceTarget pool = this.dbMappings.dataSources().
				builder(PoolType.PLSQL, POOL_CONFIG).
				build();
		
		if (pool.isValid()) {
			this.pool = pool;
			
		} else {
			// cannot use the pool for whatever reason
			// just return null to ensure the default mappings
			// get used
			this.pool = null;
		}
		
	}
	
	@Override
	public URLMapping load(final ServletRequest request) {
		final UriRequest uri = UriRequest.uriRequest((HttpServletRequest)request);
		
		URLMapping mapping = null;
		// Validity is checked again on each call, so a pool that was valid at construction is
		// still tested before a connection is taken.
		if ((pool != null) && pool.isValid()) {
			// get a connection to the plsql pool
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String querySchemaName = null;
			try {
				conn = pool.connection();
				// Captured before the query so the missing-view warning can name the schema that
				// was searched.
				querySchemaName = conn.getSchema();
				
				// The bound request URI is the subject and each row's uri column is the pattern,
				// so rows hold regular expressions. Only the first returned row is used.
				ps = conn.prepareStatement(
						"select * from pool_config where regexp_like(?,uri)");
				String text = uri.getURI().toASCIIString();
				ps.setString(1, text);
				rs = ps.executeQuery();
				// if there is a row then map the request using
				// the values in the row
				if (rs.next()) {
					mapping = databaseMapping(uri,rs);
					rs.next();
				}
				
			} 
			catch (SQLException e) {
				// This is the code the log reports as a missing pool_config view. Any other SQL
				// error is logged as it is, and both cases leave mapping null.
				if (e.getErrorCode() == 942) {
					String missingTableName = "pool_config";
					log.warning("The " + missingTableName + " view was not found in schema: "
							+ querySchemaName);
					
				} else {
					log.warning(e);
				}
			}
			catch (Throwable e) {
				// Failures that are not SQLExceptions, such as a RuntimeException thrown from
				// databaseMapping, are logged as severe and also yield null.
				log.severe(e);				
			}
			finally {
				// Runs on every path and closes the result set, statement and connection, in the
				// reverse of the order they were opened.
				Closeables.close(rs,ps,conn);
			}
		}
		
		return mapping;
	}
	
	/**
	 * Returns true only when the current row has a column of that name and its value is non-null.
	 * The match is made after upper-casing the metadata name, and a column that exists but is null
	 * counts as absent. JDBC column indexes start at 1, hence i+1.
	 */
	protected boolean hasColumn(final String columnName, final ResultSet rs) throws SQLException {
		final ResultSetMetaData metaData = rs.getMetaData();
		for(int i=0;i<metaData.getColumnCount();i++) {
			final String name = metaData.getColumnName(i+1);
			if (columnName.equals(name.toUpperCase())) {
				final Object value = rs.getObject(i+1);
				return value != null;
			}
		}
		return false;
	}
	
	// process row;
	private DatabaseURLMapping databaseMapping(final UriRequest uri, final ResultSet rs) throws SQLException {
		
		// The optional columns are probed first, so rows from views that lack them, or hold null
		// in them, still map.
		boolean hasIdentityDomain = hasColumn(IDENTITY_DOMAIN, rs);
		boolean hasServiceName = hasColumn(SERVICE_NAME, rs);
		boolean hasContainer = hasColumn(CONTAINER, rs);
		
		
		// POOL_NAME and WORKSPACE_IDENTIFIER are read unconditionally, so the view must expose
		// both columns.
		final String poolName = rs.getString(POOL_NAME);
		final String schemaName = rs.getString(SCHEMA_NAME);

		
		// Use the identity domain or service names to uniquely identify the container
		String identityDomain = null;
		String serviceName = null;
		String container = null;
		
		if (hasIdentityDomain) {
			identityDomain = rs.getString(IDENTITY_DOMAIN);
		} 
		
		// A CONTAINER value wins. SERVICE_NAME is consulted only when CONTAINER is absent or null.
		if (hasContainer) {
			container = rs.getString(CONTAINER);
			
		} else if (hasServiceName) {
			
			if (useCommonPool()) {
				String containerProxy = rs.getString(SERVICE_NAME);
				if (containerProxy != null) {
					
					// extract the container proxy name from the service name
					// by removing all characters from the first . onwards
					containerProxy = containerProxy.toUpperCase();
					// Example: the service name "sales.region1" becomes "SALES.REGION1" and then
					// the container "SALES". A name without a dot is used whole, upper-cased.
					final int suffix = containerProxy.indexOf('.');
					if (suffix != -1) {
				       containerProxy = containerProxy.substring(0, suffix);
					}
				}
				container = containerProxy;			
				
			} else {
				serviceName = rs.getString(SERVICE_NAME);
			}
		}

		// Starts from the pool-config target, so any setting not overridden here is inherited.
		// serviceName and container stay null when their columns go unused.
		final DataSourceTarget target = pool.modify().
				pool(poolName).
				service(serviceName).
				container(container).
				schema(schemaName).
				build();
		
		// Schema metadata is keyed by the built target's id. Without it the row cannot be mapped,
		// and load returns null.
		SchemaTarget schema = schemas.schemaTarget(target.id());
		if (schema == null) {
			log.severe("*** Could not find schema metadata for: " + target.id());
			return null;
		}
		if (identityDomain != null) {
			schema = schema.modify().identityDomain(identityDomain).build();			
		}
		
		final String serverName = uri.getServerName();
		// The request mapper is keyed on the server name of the incoming request.
		final RequestMapper mapper = dbMappings.requestMappers().serverName(serverName, -1);
		final DatabaseURLMapping mapping = dbMappings.builder().
				mapper(mapper).
				schema(schema).
				build();
		
		return mapping;
	}
	
	private boolean useCommonPool() {
		// The flag comes from the pool-config pool's configuration and defaults to false when
		// unset.
		final Configuration conf = pool.conf();
		
		// when true the container name is derived from the service name
		final boolean useCommonPool = (boolean)PrimitiveTypes.valueOf(conf.get("db.commonCDBPool", "false"), Boolean.class);
		return useCommonPool;
	}
}
