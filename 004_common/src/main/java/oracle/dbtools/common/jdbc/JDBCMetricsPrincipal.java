package oracle.dbtools.common.jdbc;

import java.security.Principal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.dbtools.common.util.CompoundPrincipal;

/**
 * Who and what database work is done for, set on a connection as its client information
 * (client identifier, module and action) so the database can tell the sessions apart.
 */
public final class JDBCMetricsPrincipal implements Principal {

    static final String CLIENT_ID = "OCSID.CLIENTID";

    static final String MODULE = "OCSID.MODULE";

    static final String ACTION = "OCSID.ACTION";

    private final String clientId;

    private final String module;

    private final String action;

    public JDBCMetricsPrincipal(String clientId, String module, String action) {
        this.clientId = clientId;
        this.module = module;
        this.action = action;
    }

    @Override
    public String getName() {
        return clientId;
    }

    public String module() {
        return module;
    }

    public String action() {
        return action;
    }

    /**
     * The metrics a principal carries: the principal itself, the one a compound principal holds,
     * or null.
     */
    public static JDBCMetricsPrincipal principal(Principal principal) {
        if (principal instanceof JDBCMetricsPrincipal) {
            return (JDBCMetricsPrincipal) principal;
        }
        if (principal instanceof CompoundPrincipal) {
            return ((CompoundPrincipal) principal).principal(JDBCMetricsPrincipal.class);
        }
        return null;
    }

    /**
     * Sets the metrics as the connection's client information; null metrics set nothing. A
     * connection that refuses client information keeps working without it.
     */
    public static void set(Connection conn, JDBCMetricsPrincipal metrics) {
        if (conn == null || metrics == null) {
            return;
        }
        try {
            if (metrics.clientId != null) {
                conn.setClientInfo(CLIENT_ID, metrics.clientId);
            }
            if (metrics.module != null) {
                conn.setClientInfo(MODULE, metrics.module);
            }
            if (metrics.action != null) {
                conn.setClientInfo(ACTION, metrics.action);
            }
        } catch (SQLException e) {
            BaseJDBCCallProvider.LOG.fine(e);
        }
    }

    @Override
    public String toString() {
        return "JDBCMetricsPrincipal [clientId=" + clientId + ", module=" + module + ", action=" + action + "]";
    }
}
