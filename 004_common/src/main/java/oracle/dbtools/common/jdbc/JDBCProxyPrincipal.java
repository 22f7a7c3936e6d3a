package oracle.dbtools.common.jdbc;

import java.security.Principal;

import oracle.dbtools.common.util.CompoundPrincipal;

/**
 * Names the database user that work is to be done as, through a proxy session of the pool's
 * connection.
 */
public final class JDBCProxyPrincipal implements Principal {

    private final String user;

    public JDBCProxyPrincipal(String user) {
        this.user = user;
    }

    @Override
    public String getName() {
        return user;
    }

    /**
     * The proxy user of a compound principal, or null when it has none.
     */
    public static String jdbcProxyUser(CompoundPrincipal principal) {
        JDBCProxyPrincipal proxy = principal.principal(JDBCProxyPrincipal.class);
        return proxy == null ? null : proxy.getName();
    }

    @Override
    public String toString() {
        return "JDBCProxyPrincipal [" + user + "]";
    }
}
