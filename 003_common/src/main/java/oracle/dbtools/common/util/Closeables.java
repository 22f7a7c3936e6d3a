package oracle.dbtools.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLXML;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Closes resources without letting a failure to close escape: a failure is logged and the next
 * resource is still closed.
 */
public abstract class Closeables {

    private Closeables() {
    }

    /**
     * Closes each resource in turn, skipping nulls. {@link AutoCloseable}s are closed; LOBs, arrays
     * and XML values are freed; arrays of resources are closed element by element.
     */
    public static void close(Object... resources) {
        if (resources == null) {
            return;
        }
        for (Object resource : resources) {
            closeOne(resource);
        }
    }

    private static void closeOne(Object resource) {
        try {
            if (resource == null) {
                return;
            } else if (resource instanceof AutoCloseable) {
                ((AutoCloseable) resource).close();
            } else if (resource instanceof Blob) {
                ((Blob) resource).free();
            } else if (resource instanceof Clob) {
                ((Clob) resource).free();
            } else if (resource instanceof Array) {
                ((Array) resource).free();
            } else if (resource instanceof SQLXML) {
                ((SQLXML) resource).free();
            } else if (resource instanceof Object[]) {
                close((Object[]) resource);
            }
        } catch (Exception e) {
            LOG.log(Level.FINE, "Error closing: " + resource, e);
        }
    }

    /**
     * An input stream that, when closed, also closes the resources it depends on (for example the
     * LOB, result set and statement it reads from), after the stream itself.
     */
    public static class AlsoClose extends FilterInputStream {

        private final Object[] dependents;

        public AlsoClose(InputStream in, Object... dependents) {
            super(in);
            this.dependents = dependents;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                Closeables.close(dependents);
            }
        }
    }

    private static final Logger LOG = Logger.getLogger(Closeables.class.getName());

}
