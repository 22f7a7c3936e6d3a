/*
 * Pool callback that reconfigures a connection to match requested labels. configure resets the
 * session, switches container, proxies to the schema and turns auto-commit off, in that order. Any
 * failure, or a blacklisted schema, closes the connection and throws ConnectionLabelingException.
 * cost ranks a connection 0 on an exact label match and 10 otherwise.
 */
package oracle.dbtools.common.ucp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Set;

import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.jdbc.OracleConnection;
import oracle.ucp.ConnectionLabelingCallback;
import oracle.ucp.jdbc.LabelableConnection;

class LabelingCallback implements ConnectionLabelingCallback {

	private final Log log;

	private final Set<String> blackList;

	LabelingCallback(Log log, Set<String> blackList) {
		this.log = log;
		this.blackList = blackList;
	}

	@Override
	public boolean configure(Properties requestedLabels, Object connection) {
		Connection conn = (Connection) connection;
		String container = requestedLabels.getProperty(ConnectionLabelingCallbacks.CONTAINER_LABEL);
		String schema = requestedLabels.getProperty(ConnectionLabelingCallbacks.SCHEMA_LABEL);
		if (isAllowed(schema)) {
			try {
				// reset ends any earlier proxy session and drops its schema label before the
				// container switch and the new proxy session.
				reset(conn);
				ConnectionLabelingCallbacks.setContainer(conn, container);
				proxyToSchema(conn, schema);
				disableAutoCommit(conn);
				return true;
			} catch (Throwable t) {
				Closeables.close(conn);
				throw new ConnectionLabelingException(conn, requestedLabels, t);
			}
		}
		Closeables.close(conn);
		throw new ConnectionLabelingException(conn, requestedLabels, new ForbiddenSchemaException(schema));
	}

	@Override
	public int cost(Properties requestedLabels, Properties currentLabels) {
		// an exact label match is always preferred
		if (currentLabels.equals(requestedLabels)) {
			return 0;
		}
		// Any mismatch costs 10, however many labels differ.
		return 10;
	}

	private void disableAutoCommit(Connection conn) throws SQLException {
		conn.setAutoCommit(false);
	}

	private boolean isAllowed(String schema) {
		// A null schema is allowed. Otherwise the upper-cased name is looked up, so "hr" is
		// rejected when the set contains "HR".
		return schema == null ? true : blackList.contains(schema.toUpperCase()) ? false : true;
	}

	private void proxyToSchema(Connection conn, String schema) throws SQLException {
		// Pre-requisite: grant connect through ORDS_PUBLIC_USER
		if (conn instanceof OracleConnection && schema != null) {
			try {
				OracleConnection ora = (OracleConnection) conn;
				Properties props = new Properties();
				props.setProperty(OracleConnection.PROXY_USER_NAME, schema);
				// On SQLException the expected grant statement is logged and the exception
				// rethrown, so configure closes the connection.
				ora.openProxySession(OracleConnection.PROXY_SESSION, props);
				((LabelableConnection) conn).applyConnectionLabel(ConnectionLabelingCallbacks.SCHEMA_LABEL, schema);
			} catch (SQLException e) {
				log.severe("\nProxy to " + schema + " failed."
						+ " Most likely missing grant proxy to ords_public_usesr.\n" + "ALTER USER " + schema
						+ " GRANT CONNECT THROUGH ords_public_user;\n");
				throw e;
			}
		}
	}

	private void reset(Connection conn) throws SQLException {
		// Closed or non-Oracle connections are left unchanged.
		if (!conn.isClosed() && conn instanceof OracleConnection) {
			OracleConnection ora = (OracleConnection) conn;
			if (ora.isProxySession()) {
				ora.close(OracleConnection.PROXY_SESSION);
				((LabelableConnection) conn).removeConnectionLabel(ConnectionLabelingCallbacks.SCHEMA_LABEL);
			}
		}
	}
}
