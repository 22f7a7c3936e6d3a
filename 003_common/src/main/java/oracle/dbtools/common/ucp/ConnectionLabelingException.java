/*
 * Unchecked exception that keeps the URL of the connection being configured and the labels that
 * were requested. The URL is read from the connection's metadata, falling back to unknown for a
 * null connection or a SQLException. It is looked up twice, once for the message and once for the
 * field.
 */
package oracle.dbtools.common.ucp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionLabelingException extends IllegalStateException {
	private final Properties labels;

	private final String url;

	private static final long serialVersionUID = 1L;

	ConnectionLabelingException(Connection conn, Properties labels, Throwable cause) {
		super(message(conn, labels), cause);
		String url = url(conn);
		this.url = url;
		this.labels = labels;
	}

	private static String url(Connection conn) {
		String url = "unknown";
		if (conn != null) {
			try {
				url = conn.getMetaData().getURL();
			} catch (SQLException e) {
				url = "unknown";
			}
		}
		return url;
	}

	private static String message(Connection conn, Properties labels) {
		return "Error occurred when attempting to configure url: " + url(conn) + " with labels: " + labels;
	}

	public String url() {
		return url;
	}

	public Properties labels() {
		return labels;
	}
}
