// Stand-in for the IDE host's API: work done on its own thread under a progress dialog; finish gets
// its result on the calling thread.
package oracle.ide.dialogs;

import oracle.ide.Ide;

public abstract class ProgressRunnable {
  private String title = "";
  private String message = "";
  private boolean cancelable = true;
  private volatile ProgressBar bar;
  private volatile boolean canceled;

  protected abstract Object doWork() throws Exception;

  /** Gets the result of doWork. */
  protected void finish(Object result) {
  }

  /** Called when the user cancels. */
  protected void doCancel() {
    canceled = true;
  }

  public boolean isCanceled() {
    return canceled || (bar != null && bar.hasUserCancelled());
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
    ProgressBar b = bar;
    if (b != null) {
      b.updateProgress(message, "");
    }
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public Object start() throws ProgressException {
    return start(true);
  }

  /**
   * Runs doWork and waits for it (the event thread goes on meanwhile), then calls finish; a failure
   * of doWork is thrown as ProgressException.
   */
  public Object start(boolean showDialog) throws ProgressException {
    final Object[] result = new Object[1];
    final Exception[] failure = new Exception[1];
    ProgressBar b = new ProgressBar(Ide.getMainWindow(), title, () -> {
      try {
        result[0] = doWork();
      } catch (Exception e) {
        failure[0] = e;
      }
    }, false);
    bar = b;
    b.setCancelable(cancelable);
    b.start(message, "");
    b.waitUntilDone();
    if (b.hasUserCancelled() && !canceled) {
      doCancel();
    }
    bar = null;
    if (failure[0] != null) {
      throw new ProgressException(failure[0]);
    }
    finish(result[0]);
    return result[0];
  }
}
