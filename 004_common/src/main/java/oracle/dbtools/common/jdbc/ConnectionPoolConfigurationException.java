/*
 * Classifies a connection pool failure into an Error based on its cause and builds a matching
 * translatable message, keeping the configuration so it can be dumped. The constructor passes both
 * error and msg to super, and msg calls error again, so the code and the message always agree.
 * dump writes the message followed by each configuration entry.
 */
package oracle.dbtools.common.jdbc;

import java.io.IOException;
import java.sql.SQLException;

import oracle.dbtools.common.DbCommonMessages;
import oracle.dbtools.common.TranslatableMessage;
import oracle.dbtools.common.config.AsAssociativeArray;
import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.ucp.ConnectionLabelingException;
import oracle.dbtools.common.ucp.ForbiddenSchemaException;
import oracle.dbtools.common.ucp.SetContainerException;
import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.dbtools.plugin.api.i18n.Translatable;

/**
 * A {@link ConnectionPoolConfigurationException} represents a exception due to
 * misconfiguration.
 */
public class ConnectionPoolConfigurationException extends ConnectionPoolException {

	private final Configuration conf;

	private static final long serialVersionUID = 5137777451286089634L;

	public ConnectionPoolConfigurationException(DataSourceIdentifier id, ConnectionLabelingException cause) {
		// A labeling failure carries no configuration, so dump writes nothing for it.
		this(id, null, cause);
	}

	public ConnectionPoolConfigurationException(DataSourceIdentifier id, Configuration conf, Throwable cause) {
		super(error(id, cause), id, msg(id, conf, cause), cause);
		this.conf = conf;
	}

	public Configuration conf() {
		return conf;
	}

	public void dump(Appendable out) {
		// Without a configuration nothing is written; an IOException from the Appendable is
		// rethrown unchecked.
		if (conf != null) {
			try {
				out.append(getMessage());
				out.append("\n");
				AssociativeArrays.dump(AsAssociativeArray.asAssociativeArray(conf), out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public ConnectionPoolException duplicate() {
		// The copy reuses the id, configuration and original cause, so the same error and message
		// are derived again.
		return new ConnectionPoolConfigurationException(id(), conf, getCause());
	}

	/**
	 * One ConnectionLabelingException layer is unwrapped. ForbiddenSchemaException maps to
	 * PROXY_FORBIDDEN and SetContainerException to SET_CONTAINER_FAILED. Otherwise error codes
	 * 1017, 28150 and 12514 map to INVALID_CREDENTIALS, PROXY_NOT_AUTHORIZED and
	 * SERVICE_DOES_NOT_EXIST. Every other cause, SQL
	 * or not, is BAD_CONFIGURATION.
	 */
	private static Error error(DataSourceIdentifier id, Throwable cause) {
		if (cause instanceof ConnectionLabelingException) {
			cause = cause.getCause();
		}

		// Default to BAD_CONFIGURATION error
		Error error = Error.BAD_CONFIGURATION;

		if (cause instanceof SQLException) {
			// Some cases can be deduced based on the error code and subclass
			if (cause instanceof ForbiddenSchemaException) {
				error = Error.PROXY_FORBIDDEN;
			} else if (cause instanceof SetContainerException) {
				error = Error.SET_CONTAINER_FAILED;
				cause = cause.getCause();
			} else {
				SQLException sqlError = (SQLException) cause;
				// Example: an SQLException with code 28150 becomes PROXY_NOT_AUTHORIZED, and any
				// code not listed here stays BAD_CONFIGURATION.
				switch (sqlError.getErrorCode()) {
				case 1017: // ORA-01017: invalid username/password
					error = Error.INVALID_CREDENTIALS;
					break;
				case 28150: // ORA-28150: proxy not authorized
					error = Error.PROXY_NOT_AUTHORIZED;
					break;
				case 12514: // ORA-12514: listener does not currently know of service requested
					error = Error.SERVICE_DOES_NOT_EXIST;
					break;
				default:
					// Do nothing, we have already setup the default error
				}
			}
		}

		return error;
	}

	private static Translatable msg(DataSourceIdentifier id, Configuration conf, Throwable cause) {
		Error error = error(id, cause);
		String poolName = id.poolType().poolName(id.pool());
		String schemaName = id.schema();

		// Each case selects its message key and arguments; the PROXY_FORBIDDEN case uses the
		// "PROXY_BLACKLISTED" key with only the schema name.
		switch (error) {
		case INVALID_CREDENTIALS:
			return new TranslatableMessage(DbCommonMessages.class, "INVALID_CREDENTIALS", "",
					new Object[] { poolName });
		case PROXY_NOT_AUTHORIZED:
			return new TranslatableMessage(DbCommonMessages.class, "PROXY_NOT_AUTHORIZED", "",
					new Object[] { poolName, schemaName });
		case PROXY_FORBIDDEN:
			return new TranslatableMessage(DbCommonMessages.class, "PROXY_BLACKLISTED", "",
					new Object[] { schemaName });
		case SERVICE_DOES_NOT_EXIST:
			String serviceName = id.service();
			return new TranslatableMessage(DbCommonMessages.class, "SERVICE_DOES_NOT_EXIST", "",
					new Object[] { serviceName });

		case SET_CONTAINER_FAILED:
			String containerName = id.container();
			// Up to two wrapper layers are removed to reach the underlying message. For example, a
			// labeling exception wrapping a SetContainerException that wraps an SQLException
			// yields the SQLException's message.
			Throwable rootCause = cause;

			if (rootCause instanceof ConnectionLabelingException && rootCause.getCause() != null) {
				rootCause = rootCause.getCause();
			}

			if (rootCause instanceof SetContainerException && rootCause.getCause() != null) {
				rootCause = rootCause.getCause();
			}

			return new TranslatableMessage(DbCommonMessages.class, "SET_CONTAINER_FAILED", "",
					new Object[] { containerName, rootCause.getMessage() });

		default:
			// One labeling layer is removed so the message reports the underlying failure rather
			// than the wrapper.
			if (cause instanceof ConnectionLabelingException) {
				cause = cause.getCause();
			}

			return new TranslatableMessage(DbCommonMessages.class, "BAD_CONFIGURATION", "",
					new Object[] { poolName, cause.getMessage() });
		}
	}

}
