// Stand-in for the IDE host's API: LogManager.
package oracle.ide.log;

public class LogManager {
}
