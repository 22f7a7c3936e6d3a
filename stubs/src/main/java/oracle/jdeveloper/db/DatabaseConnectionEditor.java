// Stand-in for the IDE host's API: DatabaseConnectionEditor.
package oracle.jdeveloper.db;

public class DatabaseConnectionEditor {
}
