/*
 * Base for background tasks that block a component with an overlay and keep a set of tables
 * informed while they run. Construction shows the loading message and blocks the overlay. When the
 * background work ends, done runs on the event thread: it sets the no-results text, calls
 * preSuccess, fetches the result and passes it to onSuccess. A failed computation or a failing
 * onSuccess shows the error message and an exception dialog, while cancellation is silent; in
 * every case the overlay is unblocked and onFinally runs.
 */
package oracle.dmt.dataminer.utils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.BlockingComponent;

public abstract class ODMrSwingWorker<T, V> extends SwingWorker<T, V> {
    private JComponent component;
    private BlockingComponent overlayPanel;
    private DataMinerTable[] tables;

    public ODMrSwingWorker(JComponent aComponent) {
      this(aComponent, null, new DataMinerTable[0]);
    }

    public ODMrSwingWorker(JComponent aComponent, BlockingComponent aOverlay) {
      this(aComponent, aOverlay, new DataMinerTable[0]);
    }

    public ODMrSwingWorker(JComponent aComponent, BlockingComponent aOverlay, DataMinerTable... aTables) {
        assert (aTables != null) : "Tables list cant be null";
        this.component = aComponent;
        this.overlayPanel = aOverlay;
        this.tables = aTables;

        // beforeExecute is called from inside this constructor, before a subclass's own fields are
        // initialized, so an override cannot rely on them.
        init();
  }

  private void init() {
    setTableMessage(TableMessages.LOADING.getMessage());

    beforeExecute();
    displayOverlay();
  }

    protected void beforeExecute() {

  }

    private void displayOverlay() {
    if (overlayPanel != null) {
      overlayPanel.setState(BlockingComponent.State.BLOCKED);
      overlayPanel.setMessage(BlockingComponent.Message.LOADING);
    }
  }

    @Override
  protected final void done() {
    try {

      onDone();

    } catch (ExecutionException | InterruptedException ee) {

      setTableMessage(TableMessages.ERROR.getMessage());
      onFailure(ee.getCause());
      return;

    } catch (CancellationException ce) {

      // No message is set here, so after cancellation the tables keep the no-results text that
      // onDone set before get threw.
      return;

    } catch (Exception e) {

      // Catches exceptions thrown by preSuccess or onSuccess, since the failures of get itself are
      // caught above.
      setTableMessage(TableMessages.ERROR.getMessage());
      onFailureOnSuccess(e);
      return;

    } finally {
      hideOverlay();
      onFinally();
    }

  }

    private void onDone() throws Exception {
    setTableMessage(TableMessages.NO_RESULTS.getMessage());

    preSuccess();

    T result = get();
    onSuccess(result);
  }

    /**
   * Called when failed before {@link #onSuccess(Object)} executes
   * 
   * @param cause
   */
    protected void onFailure(Throwable cause) {
      ExceptionDialog.showExceptionDialog(UITools.getParentWindow(component), cause, CommonLrb.get("ERROR"),
              CommonLrb.get("MSG_EXCEPTION"), null);

  }

    /**
   * Called when {@link #onSuccess(Object)} fails
   * 
   * @param e
   */
    protected void onFailureOnSuccess(Exception e) {
      onFailure(e);
  }

    private void hideOverlay() {
    if (overlayPanel != null) {
      overlayPanel.setState(BlockingComponent.State.UNBLOCKED);

    }
  }

    /**
   * Override if action is required after the overlay is hidden
   */
    protected void onFinally() {
  }

    /**
   * Override if action is required before {@link #onSuccess(Object)}
   */
    protected void preSuccess() {
  }

    /**
   * Update UI with the result
   * 
   * @param result
   * @throws Exception
   */
    protected abstract void onSuccess(T result) throws Exception;

    protected void setTableMessage(String message) {
    // SUCCESS and NO_RESULTS become the tables' empty-state text, while other messages such as
    // LOADING and ERROR are shown through displayMessage.
    boolean noSelectInstruction = TableMessages.SUCCESS.getMessage().equals(message)
      || TableMessages.NO_RESULTS.getMessage().equals(message);

      for (DataMinerTable table : tables) {
      if (noSelectInstruction) {
        table.setNoEntryInstructionText(message);
      } else {
        table.displayMessage(message);
      }
    }
  }

   
}
