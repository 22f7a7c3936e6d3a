/*
 * Builds and undoes pool connection labels for a container and a schema. label produces the
 * requested label set, and callback supplies the LabelingCallback that applies those labels.
 * closeLabeledConnection reverses them, ending a proxy session and switching back to CDB$ROOT,
 * before it closes the connection. setContainer is shared with the labeling callback, so both
 * paths switch container and record the container label the same way.
 */
package oracle.dbtools.common.ucp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Set;

import javax.inject.Inject;

import oracle.dbtools.common.logging.GlobalLog;
import oracle.dbtools.common.util.NullOrEmpty;
import oracle.dbtools.common.util.SortedProperties;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.logging.Log;
import oracle.jdbc.OracleConnection;
import oracle.ucp.ConnectionLabelingCallback;
import oracle.ucp.jdbc.LabelableConnection;

@Provides
public class ConnectionLabelingCallbacks {

	static final String CONTAINER_LABEL = "oracle.dbtools.jdbc.label.container";

	static final String SCHEMA_LABEL = "oracle.dbtools.jdbc.label.schema";

	private static final String CDB_ROOT = "CDB$ROOT";

	private static final String SET_CONTAINER = "alter session set container = \"{0}\"";

	/**
	 * Shared instance built with the global log; the injectable constructor lets other instances
	 * use a different log.
	 */
	private static final ConnectionLabelingCallbacks INSTANCE = new ConnectionLabelingCallbacks(
			GlobalLog.getInstance());

	/**
	 * @return the singleton instance for this component
	 */
	public static ConnectionLabelingCallbacks getInstance() {
		return INSTANCE;
	}

	private final Log log;

	@Inject
	public ConnectionLabelingCallbacks(Log log) {
		this.log = log;
	}

	/**
	 * Each call returns a new callback bound to this log and the given set; schemas are matched
	 * against the set in upper case.
	 */
	public ConnectionLabelingCallback callback(Set<String> schemaBlacklist) {
		return new LabelingCallback(log, schemaBlacklist);
	}

	/**
	 * Returns false without closing when the connection is not both labelable and Oracle, or is
	 * already closed. The finally closes the connection even if undoing a label throws.
	 */
	public boolean closeLabeledConnection(Connection conn) throws SQLException {
		if (conn instanceof LabelableConnection && conn instanceof OracleConnection) {
			OracleConnection oraConn = (OracleConnection) conn;
			LabelableConnection labelledConn = (LabelableConnection) conn;
			if (oraConn.isClosed() == false) {
				try {
					if (oraConn.isProxySession()) {
						oraConn.close(OracleConnection.PROXY_SESSION);
						labelledConn.removeConnectionLabel(SCHEMA_LABEL);
					}
					Properties props = labelledConn.getConnectionLabels();
					if (props != null) {
						String currentContainer = props.getProperty(CONTAINER_LABEL);
						if (NullOrEmpty.nullOrEmpty(currentContainer) == false) {
							// A non-empty container label means the session was switched, so it is
							// moved back to CDB$ROOT before that label is removed.
							setContainer(oraConn, CDB_ROOT);
							labelledConn.removeConnectionLabel(CONTAINER_LABEL);
						}
					}
				} finally {
					conn.close();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Null arguments are left out, so label(null, null) is empty and label("PDB1", null) holds
	 * only the container key.
	 */
	public Properties label(String container, String schema) {
		Properties label = new SortedProperties();
		if (container != null) {
			label.put(CONTAINER_LABEL, container);
		}
		if (schema != null) {
			label.put(SCHEMA_LABEL, schema);
		}
		return label;
	}

	/**
	 * sets the current_container value for the session. Enables non-CDB$ROOT
	 * connections to navigate to Pluggable Database specific resources (tables,
	 * view etc.)
	 */
	static void setContainer(Connection conn, String container) throws SQLException {
		// Does nothing for non-Oracle connections or a null container. For container PDB1 the
		// statement run is alter session set container = "PDB1".
		if ((conn instanceof OracleConnection) && (container != null)) {
			PreparedStatement stmt = null;
			try {
				// double any quote so the name cannot leave the quoted identifier
				String text = MessageFormat.format(SET_CONTAINER, container.replace("\"", "\"\""));
				stmt = conn.prepareStatement(text);
				// The container label is applied only after execute succeeds, so it records a
				// container that was actually set.
				stmt.execute();
				((LabelableConnection) conn).applyConnectionLabel(CONTAINER_LABEL, container);
			} catch (SQLException e) {
				// Any SQLException from preparing, executing or labeling is rethrown as
				// SetContainerException, and the finally still closes the statement.
				throw new SetContainerException(e);
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}
	}

}
