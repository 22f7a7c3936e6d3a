// Stand-in for the database driver: accepts jdbc:oracle: URLs (and jdbc:h2: ones) and hands on to
// H2 in Oracle mode; an Oracle URL's service or SID names the in-process H2 database. The
// connections it gives implement OracleConnection; a proxy session is the H2 schema of the user.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Connections are dynamic proxies whose handler takes the proxy-session calls and the identity
 * methods itself, runs OracleConnection's own default methods, lets OracleStatements make every
 * statement and passes any other call to the H2 connection.
 */
public class OracleDriver implements Driver {

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && (url.startsWith("jdbc:oracle:") || url.startsWith("jdbc:h2:"));
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // only the credentials are H2's business; driver tuning properties are not
        Properties h2Info = new Properties();
        if (info != null) {
            for (String key : new String[] { "user", "password" }) {
                if (info.getProperty(key) != null) {
                    h2Info.setProperty(key, info.getProperty(key));
                }
            }
        }
        return wrap(new org.h2.Driver().connect(h2URL(url), h2Info));
    }

    /**
     * The H2 URL an Oracle URL hands on to: {@code jdbc:oracle:thin:@//host:port/svc},
     * {@code @host:port/svc} and {@code @host:port:sid} all name the in-memory database svc/sid.
     */
    public static String h2URL(String url) {
        if (url.startsWith("jdbc:h2:")) {
            return url;
        }
        int at = url.indexOf('@');
        String rest = at < 0 ? url : url.substring(at + 1);
        String name = rest.replaceFirst("^//", "");
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf(':'));
        name = cut < 0 ? name : name.substring(cut + 1);
        if (name.isEmpty()) {
            name = "orcl";
        }
        return "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
    }

    /** An OracleConnection working through an H2 connection. */
    public static OracleConnection wrap(Connection h2) {
        return (OracleConnection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
                new Class<?>[] { OracleConnection.class }, new Handler(h2));
    }

    private static final class Handler implements InvocationHandler {
        private final Connection h2;
        private String ownSchema;
        private boolean proxySession;

        Handler(Connection h2) {
            this.h2 = h2;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            int n = args == null ? 0 : args.length;
            // The type argument is ignored here: the session always runs as the user named by
            // PROXY_USER_NAME, whereas the real driver can also open proxy sessions by
            // distinguished name or certificate.
            if (name.equals("openProxySession") && n == 2) {
                Properties props = (Properties) args[1];
                if (ownSchema == null) {
                    ownSchema = h2.getSchema();
                }
                // Only the H2 default schema changes here; the real driver opens a session as that
                // user, with that user's privileges.
                h2.setSchema(props.getProperty(OracleConnection.PROXY_USER_NAME));
                proxySession = true;
                return null;
            } else if (name.equals("isProxySession") && n == 0) {
                return proxySession;
            } else if (name.equals("close") && n == 1) {
                if (proxySession && ((Integer) args[0]) == OracleConnection.PROXY_SESSION) {
                    h2.setSchema(ownSchema);
                    proxySession = false;
                }
                return null;
            } else if (name.equals("equals") && n == 1) {
                return proxy == args[0];
            } else if (name.equals("hashCode") && n == 0) {
                return System.identityHashCode(proxy);
            } else if (name.equals("toString") && n == 0) {
                return "OracleConnection[" + h2 + "]";
            } else if (name.equals("unwrap") && n == 1 && ((Class<?>) args[0]).isInstance(proxy)) {
                return proxy;
            } else if (name.equals("isWrapperFor") && n == 1 && ((Class<?>) args[0]).isInstance(proxy)) {
                return true;
            }
            if (method.isDefault() && !method.getDeclaringClass().isInstance(h2)) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            Object statement = OracleStatements.prepare((OracleConnection) proxy, h2, method, args);
            if (statement != null) {
                return statement;
            }
            try {
                return method.invoke(h2, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        // Fixed at 19 in this stub, whereas the real driver reports the version of its own build.
        return 19;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
