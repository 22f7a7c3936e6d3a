/*
 * Runs one of two data-loading calls on the parent off the event thread, then asks the parent to
 * build its GUI on the event thread once loading ends. setReloadData picks reloadDataProcess over
 * loadDataProcess and must be called before execute, because doInBackground reads the flag. A
 * failure from the loading step reaches done through get and appears in an exception dialog over
 * the IDE main window.
 */
package oracle.dmt.dataminer.utils;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.exception.InvalidNodeTypeException;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

@Deprecated
public class DelayedProcessWorker extends SwingWorker<Boolean, Void> {

    private DelayedLoadInterface parent;
    /**
     * True only while doInBackground is running the parent's load step; isProcessing reports it to
     * callers.
     */
    private boolean processing = false;
    private boolean bReloadData = false;

    public DelayedProcessWorker(DelayedLoadInterface parent) {
        super();
        this.parent = parent;
    }

    public void setReloadData(boolean bReloadData) {
        this.bReloadData = bReloadData;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        processing = true;
        if (bReloadData)
            parent.reloadDataProcess();
        else
            parent.loadDataProcess();
        processing = false;
        return true;
    }

    @Override
    protected void done() {
        try {
            // done runs on the event thread after doInBackground has finished, so get returns at
            // once or throws the background failure.
            Boolean status = get();
            if (status) {
                parent.loadGUIProcess();
            }

        } catch (ExecutionException ee) {
            // An InvalidNodeTypeException cause raises a dialog, and so does any other failure from
            // the load methods.
            if (ee.getCause() instanceof InvalidNodeTypeException) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ee.getCause(), CommonLrb.get("MSG_EXCEPTION"),
                        ee.getLocalizedMessage(), null);
            } else {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ee.getCause() != null ? ee.getCause() : ee,
                        CommonLrb.get("MSG_EXCEPTION"), ee.getLocalizedMessage(), null);
            }
        } catch (InterruptedException e) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, CommonLrb.get("MSG_EXCEPTION"),
                    e.getLocalizedMessage(), null);
        }
    }

    public boolean isProcessing() {
      return processing;
    }
}
