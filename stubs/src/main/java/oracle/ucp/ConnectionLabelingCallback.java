// Stand-in for the connection pool's labeling callback: the pool asks it how far a pooled
// connection's labels are from the requested ones, and to configure a connection to match.
package oracle.ucp;

import java.util.Properties;

public interface ConnectionLabelingCallback {

    /** 0 for an exact match; higher means more work to reconfigure. */
    int cost(Properties requestedLabels, Properties currentLabels);

    /** Makes the connection match the requested labels; false if it could not. */
    boolean configure(Properties requestedLabels, Object connection);
}
