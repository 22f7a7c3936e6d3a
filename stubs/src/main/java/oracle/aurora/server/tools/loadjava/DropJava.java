// Stand-in for the database's Java dropping tool: checks the jar named in the arguments, as LoadJava does.
package oracle.aurora.server.tools.loadjava;

import java.io.IOException;
import java.sql.Connection;

public class DropJava {
    private final LoadJava tool = new LoadJava();

    public void setDatabase(DatabaseOptions database) {
        tool.setDatabase(database);
    }

    public void setConnection(Connection connection) {
        tool.setConnection(connection);
    }

    public void command(String[] args) throws IOException {
        tool.run(args, "dropping");
    }
}
