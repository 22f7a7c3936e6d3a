package oracle.dbtools.common.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import oracle.dbtools.common.config.db.DataSourceIdentifier;
import oracle.dbtools.common.ucp.ConnectionLabelingException;
import oracle.ucp.jdbc.PoolDataSource;

/**
 * {@code DataSourceConnection} creates connections and pooled datasource connections.
 */
public class DataSourceConnection {
    private final DataSource ds;
    private final DataSourceIdentifier id;

    public DataSourceConnection(DataSource ds, DataSourceIdentifier id){
        this.ds=ds;
        this.id=id;
    }
    /**
     * Retrieve a Connection for the database. Pooled connections are
     * requested with the label of the data source identifier; other
     * connections have autocommit set to false.
     * @return Connection
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException {

        // Only pooled sources are asked for a labelled connection; id must be non-null on this
        // path, since label() is called on it.
        if (ds instanceof PoolDataSource) {
            Properties label = id.label();
	        try {
	        	// A labelling failure becomes a ConnectionPoolConfigurationException for this id;
	        	// any other SQLException reaches the caller unchanged.
	        	Connection labelled = ((PoolDataSource) ds).getConnection(label);
				return labelled;
	        } catch (ConnectionLabelingException e) {
	        	throw new ConnectionPoolConfigurationException(id, e);
	        }            
        } else {
            // Autocommit is only turned off on this path. A transaction's close commits or rolls
            // back explicitly, which assumes autocommit is off.
            Connection conn = ds.getConnection();
            // make sure our connections are set to false...
            conn.setAutoCommit(false);
            return conn;
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataSourceConnection [id=");
        builder.append(id);
        builder.append("]");
        return builder.toString();
    }
}
