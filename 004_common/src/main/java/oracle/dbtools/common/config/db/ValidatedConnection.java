/*
 * Checks a database configuration by opening one connection with the configured URL, user and
 * password and closing it at once. Any SQLException from that attempt becomes the result.
 * Validation runs once, in the constructor, so isValid and error always report that single
 * attempt.
 */
package oracle.dbtools.common.config.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.dbtools.common.config.AsAssociativeArray;
import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.plugin.api.conf.Configuration;
import oracle.jdbc.pool.OracleDataSource;

/**
 * Instances of this class represent a database connection.
 */
class ValidatedConnection {

	private final Configuration conf;

	private final SQLException error;

	private final DatabaseURLs urls;

	ValidatedConnection(Configuration conf, DatabaseURLs urls) {
		this.urls = urls;
		this.conf = conf;
		this.error = validate(conf);
	}

	Configuration conf() {
		return conf;
	}

	SQLException error() {
		return error;
	}

	boolean isValid() {
		return error == null;
	}

	/**
	 * Returns null on success. The finally block closes the connection and then the data source,
	 * whether or not connecting failed.
	 */
	private SQLException validate(Configuration conf) {
		SQLException error = null;
		OracleDataSource ods = null;
		Connection conn = null;
		try {
			String url = urls.getURL(conf);
			String passwd = conf.getPassword("db.password");
			String username = conf.get("db.username");
			
			ods = new OracleDataSource(); /* throws SQLException */;
			ods.setURL(url);
			ods.setUser(username);
			ods.setPassword(passwd);
			// Fast connection failover is off unless "jdbc.enableONS" parses as true; the ONS
			// configuration is null when it is not set.
			ods.setFastConnectionFailoverEnabled(Boolean.parseBoolean(conf.get("jdbc.enableONS", "false")));
			ods.setONSConfiguration(conf.get("jdbc.ONSConfig", null));
			// set the connection timeout
			Properties properties = AssociativeArrays.asProperties(AsAssociativeArray.asAssociativeArray(conf));
			// A connect timeout already present in the configuration is kept; otherwise 1500 ms is
			// used, so an unreachable host fails validation quickly.
			if (!properties.containsKey(CONNECT_TIMEOUT)) {
				properties.setProperty(CONNECT_TIMEOUT, DEFAULT_CONNECT_TIMEOUT);
			}
			ods.setConnectionProperties(properties);
			
			conn = ods.getConnection();
		} catch (SQLException e) {
			error = e;
		} finally {
			Closeables.close(conn);
			close(ods); 
		}

		return error;
	}

	private static void close(OracleDataSource ods) {
		if (ods != null) {
			try {
				ods.close();
			} catch (SQLException e) {
				// A failure while closing the data source is only logged at fine level and never
				// replaces the validation result.
				LOG.fine(e);
			}
		}
	}

	private static final Log LOG = Log.get(ValidatedConnection.class);
	// driver property for the connect timeout, value in milliseconds
	private static final String CONNECT_TIMEOUT = "oracle.net.CONNECT_TIMEOUT"; 
	private static final String DEFAULT_CONNECT_TIMEOUT = "1500";

}
