package oracle.dbtools.standalone;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

/**
 * Salted SHA-512 password hashes. The text form is <code>{SSHA-512}</code> followed by the Base64
 * of the 64 hash bytes and then the salt bytes.
 */
final class SSHA {
    private SSHA() {
    }

    static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Hash a password with a new random salt.
     * @return the salt and the hash, in that order
     */
    static byte[][] encode(char[] credentials) {
        byte[] salt = new byte[SALT_LENGTH];
        RANDOM.nextBytes(salt);
        return new byte[][] { salt, hash(salt, credentials) };
    }

    /**
     * @return the text form of the salt and hash
     */
    static String encode(byte[] salt, byte[] hash) {
        byte[] both = Arrays.copyOf(hash, hash.length + salt.length);
        System.arraycopy(salt, 0, both, hash.length, salt.length);
        return PREFIX + Base64.getEncoder().encodeToString(both);
    }

    /**
     * Split the text form into its hash and salt.
     * @param ssha the text form, as made by {@link #encode(byte[], byte[])}
     * @param hash receives the hash, must be as long as the hash
     * @return the salt
     * @throws IllegalArgumentException if the text is not of this form
     */
    static byte[] decode(String ssha, byte[] hash) {
        String text = ssha.startsWith(PREFIX) ? ssha.substring(PREFIX.length()) : ssha;
        byte[] both = Base64.getDecoder().decode(text);
        if (both.length <= hash.length) {
            throw new IllegalArgumentException("Not a salted hash");
        }
        System.arraycopy(both, 0, hash, 0, hash.length);
        return Arrays.copyOfRange(both, hash.length, both.length);
    }

    /**
     * @return the SHA-512 of the UTF-8 bytes of the password followed by the salt
     */
    static byte[] hash(byte[] salt, char[] credentials) {
        ByteBuffer bytes = UTF8.encode(CharBuffer.wrap(credentials));
        byte[] password = Arrays.copyOfRange(bytes.array(), bytes.position(), bytes.limit());
        Arrays.fill(bytes.array(), (byte) 0);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-512");
            sha.update(password);
            sha.update(salt);
            return sha.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } finally {
            Arrays.fill(password, (byte) 0);
        }
    }

    private static final String PREFIX = "{SSHA-512}";
    private static final int SALT_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();
}
