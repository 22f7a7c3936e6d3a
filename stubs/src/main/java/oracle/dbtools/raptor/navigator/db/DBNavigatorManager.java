// Stand-in for the IDE database tool's navigator: the manager of the database connections navigator.
package oracle.dbtools.raptor.navigator.db;

import oracle.dbtools.raptor.navigator.core.NavigatorManager;

public class DBNavigatorManager extends NavigatorManager {
    private static final DBNavigatorManager INSTANCE = new DBNavigatorManager();

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }
}
