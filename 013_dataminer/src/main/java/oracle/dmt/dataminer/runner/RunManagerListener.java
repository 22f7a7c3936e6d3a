/*
 * Callbacks a listener registered through RunManager.addListener implements: job added, changed,
 * removed and finished, connection lost or reestablished, and whether job listening was enabled.
 */
package oracle.dmt.dataminer.runner;

public interface RunManagerListener {
  public void jobChanged(RunManagerEvent paramRunManagerEvent);

  public void jobRemoved(RunManagerEvent paramRunManagerEvent);

  public void jobAdded(RunManagerEvent paramRunManagerEvent);

  public void jobFinished(RunManagerEvent paramRunManagerEvent);

  public void jobsListenerInitialized(Boolean enabled);

  public void connectionLost(RunManagerEvent paramRunManagerEvent);

  public void connectionReestablished(RunManagerEvent paramRunManagerEvent);
}
