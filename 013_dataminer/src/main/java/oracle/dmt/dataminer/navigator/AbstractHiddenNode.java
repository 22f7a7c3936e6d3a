/*
 * Base for navigator tree nodes that reach the database through a connection manager looked up
 * from the IDE context. The context must be set before the first call to getDao,
 * getConnectionManager or getDatabaseVersion. The manager is looked up once and cached, and the
 * data access object is built on that cached manager.
 */
package oracle.dmt.dataminer.navigator;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.ide.Context;
import oracle.javatools.util.Version;

public abstract class AbstractHiddenNode extends BaseTreeNode {
    private Context context;

    private ConnectionManager connManager;
    private SqlDataAccessObject dao;

    public AbstractHiddenNode() {
        super();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract Icon getIcon();

    protected SqlDataAccessObject getDao() {
        if (this.dao == null) {
            this.dao = new SqlDataAccessObject(getConnectionManager());
        }
        return this.dao;
    }

    protected ConnectionManager getConnectionManager() {
        // Looked up only while the field is null, so a null result is looked up again on the next
        // call.
        if (this.connManager == null) {
            this.connManager = ConnectionFolder.getConnectionFolder(getContext());
        }
        return this.connManager;
    }

    protected Version getDatabaseVersion() {
        return this.getConnectionManager()
                   .getDbVersion();
    }
}
