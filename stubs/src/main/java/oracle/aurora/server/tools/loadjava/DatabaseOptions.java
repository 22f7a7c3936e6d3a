// Stand-in for the database's Java loading tool: the options for reaching the database.
package oracle.aurora.server.tools.loadjava;

public class DatabaseOptions {
    /** The kind of driver used to reach the database. */
    public String getDriver() {
        return "thin";
    }
}
