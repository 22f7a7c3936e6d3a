package oracle.dmt.dataminer.workflow.dialog;

/**
 *  A panel which has a writable operation that distinguishes it from being
 *  only a read-only panel. This interface just returns a flag indicating
 *  whether the operation can actually write something or not.
 */
public interface WritablePanel {

    /**
     * True when the panel's operation may write something; false means read-only.
     */
    boolean isWritable();
}
