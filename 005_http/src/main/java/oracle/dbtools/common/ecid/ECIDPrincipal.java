package oracle.dbtools.common.ecid;

import java.security.Principal;

/**
 * A request's {@link ECID} as a principal, so it can travel with the request's other principals.
 */
public final class ECIDPrincipal implements Principal {

    private final ECID ecid;

    public ECIDPrincipal(ECID ecid) {
        this.ecid = ecid;
    }

    public ECID ecid() {
        return ecid;
    }

    @Override
    public String getName() {
        return ecid.value();
    }

    @Override
    public String toString() {
        return "ECIDPrincipal [" + ecid + "]";
    }
}
