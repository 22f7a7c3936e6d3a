package oracle.dbtools.common.ecid;

import oracle.dbtools.common.util.Identifiers;

/**
 * Makes execution context ids.
 */
public abstract class ECIDPrincipals {

    private ECIDPrincipals() {
    }

    /**
     * A new, unique execution context id.
     */
    public static ECID ecid() {
        return new ECID(Identifiers.randomIdentifier());
    }
}
