package oracle.dbtools.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Passwords as they are kept in settings: not in clear, but as the Base64 of their UTF-8 bytes, so
 * that they cannot be read at a glance.
 */
public final class Passwords {
    private Passwords() {
    }

    /**
     * @param stored a password in the form it is kept in
     * @return the password in clear
     * @throws IllegalArgumentException if the text is not in that form
     */
    public static String comingIn(String stored) {
        return new String(Base64.getDecoder().decode(stored.trim()), StandardCharsets.UTF_8);
    }
}
