package oracle.dbtools.common.app;

/**
 * A service told when the handling of each request starts and ends, on the thread handling it.
 */
public interface RequestLifecycle {

    void requestStartup();

    void requestTeardown();

}
