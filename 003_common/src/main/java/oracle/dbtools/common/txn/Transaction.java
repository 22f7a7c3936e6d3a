package oracle.dbtools.common.txn;

import java.io.Closeable;

/**
 * A unit of work. Closing it commits what it changed, unless it was marked
 * {@link #rollbackOnly()}, in which case its changes are rolled back.
 */
public interface Transaction extends Closeable {

    /**
     * Marks the transaction to be rolled back when it is closed.
     */
    void rollbackOnly();

}
