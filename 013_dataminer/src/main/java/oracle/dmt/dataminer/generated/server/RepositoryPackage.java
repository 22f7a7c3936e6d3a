package oracle.dmt.dataminer.generated.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of the wrappers of the repository's PL/SQL packages: calls the package's procedures and
 * functions on the connection it is given. The connection belongs to the caller and stays open.
 */
public abstract class RepositoryPackage {

    private final String packageName;
    private Connection connection;

    protected RepositoryPackage(String packageName, Connection connection) {
        this.packageName = packageName;
        this.connection = connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Lets go of the connection; the connection itself is not closed.
     */
    public void release() throws SQLException {
        connection = null;
    }

    protected Connection getConnection() throws SQLException {
        if (connection == null) {
            throw new SQLException(packageName + ": no connection");
        }
        return connection;
    }

    /**
     * Prepares "{call PACKAGE.procedure(?, ...)}" with the given number of parameters.
     */
    protected CallableStatement prepareProcedure(String procedure, int parameters) throws SQLException {
        return getConnection().prepareCall("{call " + packageName + "." + procedure + "(" + marks(parameters) + ")}");
    }

    /**
     * Prepares "{? = call PACKAGE.function(?, ...)}"; the result is parameter 1, the arguments
     * follow from 2.
     */
    protected CallableStatement prepareFunction(String function, int parameters) throws SQLException {
        return getConnection().prepareCall("{? = call " + packageName + "." + function + "(" + marks(parameters) + ")}");
    }

    private static String marks(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ", ?");
        }
        return sb.toString();
    }
}
