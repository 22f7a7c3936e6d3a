package oracle.dbtools.auth.crypto;

import oracle.dbtools.common.util.MultiAssociativeArray;

/**
 * Text values by name, carried in an encrypted and authenticated token.
 */
public interface CryptoMessage {

    /**
     * The values carried.
     */
    MultiAssociativeArray<String, String> payload();

    /**
     * The message encrypted and authenticated, as URL safe text.
     */
    String encode();

    interface Builder {

        /**
         * Adds a value under a name; a name may have several values.
         */
        Builder add(String name, String value);

        CryptoMessage build();
    }
}
