// Stand-in for the IDE host's API: asked before the host exits.
package oracle.ide.cmd;

public interface ShutdownHook {
  boolean canShutdown();

  void shutdown();
}
