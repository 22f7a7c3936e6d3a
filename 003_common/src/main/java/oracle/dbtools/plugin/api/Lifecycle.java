package oracle.dbtools.plugin.api;

/**
 * A service told when the application starts and when it stops.
 */
public interface Lifecycle {

    void startup();

    void shutdown();

}
