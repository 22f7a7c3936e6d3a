package oracle.dbtools.common.util;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * Creates identifiers that cannot be guessed.
 */
public abstract class Identifiers {

    private Identifiers() {
    }

    /**
     * 128 random bits from a secure source, as URL safe text.
     */
    public static String randomIdentifier() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
}
