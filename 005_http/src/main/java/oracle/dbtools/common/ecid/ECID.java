package oracle.dbtools.common.ecid;

import java.io.Serializable;

/**
 * The execution context id of a request: an identifier that follows the request through the logs
 * and the database sessions it uses.
 */
public final class ECID implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String value;

    public ECID(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ECID && value.equals(((ECID) obj).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
