// Stand-in for the IDE host's API: DatabaseConnections.
package oracle.jdeveloper.db;

public class DatabaseConnections {
}
