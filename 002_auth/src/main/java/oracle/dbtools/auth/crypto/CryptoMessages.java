/*
 * Turns name/value payloads into opaque text tokens and back. The builder collects pairs into a
 * Message. On first encode, the Message formats them as URL encoded text, encrypts that under a
 * fresh random IV, appends an HMAC over IV and cipher text, base 64 encodes the lot and caches the
 * result. decode reverses the path: it checks length and MAC before any decryption, then decrypts
 * and parses. It returns null rather than throwing for any token that fails a step. Both
 * directions take their two keys from the injected CryptoKeys, so a token decodes only with the
 * keys that made it.
 */
package oracle.dbtools.auth.crypto;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.inject.Inject;

import oracle.dbtools.common.util.AssociativeArrays;
import oracle.dbtools.common.util.MultiAssociativeArray;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Encodes {@link CryptoMessage}s: the payload, as URL encoded {@code name=value} pairs, is encrypted
 * with AES (CBC, random IV), and the IV and cipher text are authenticated with HMAC SHA-256
 * (encrypt then MAC). The token is the URL safe base 64 text of IV, cipher text and MAC.
 */
@Provides
public class CryptoMessages {

    static final String CIPHER_ALGORITHM = "AES";

    static final String MAC_ALGORITHM = "HmacSHA256";

    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    private static final int IV_LENGTH = 16;

    /**
     * Output length of HMAC SHA-256, the trailing part of every token.
     */
    private static final int MAC_LENGTH = 32;

    private final CryptoKeys keys;

    private final SecureRandom random = new SecureRandom();

    @Inject
    public CryptoMessages(CryptoKeys keys) {
        this.keys = keys;
    }

    /**
     * Pairs are collected in one builder captured by the anonymous class; build wraps what has
     * been added in a Message, whose token is made only when encode is first called.
     */
    public CryptoMessage.Builder builder() {
        final AssociativeArrays.Builder<String, String> payload = AssociativeArrays.builder();
        return new CryptoMessage.Builder() {
            @Override
            public CryptoMessage.Builder add(String name, String value) {
                payload.add(name, value);
                return this;
            }

            @Override
            public CryptoMessage build() {
                return new Message(payload.build());
            }
        };
    }

    /**
     * The message of a token, or null when the token is not one of these keys' messages (cannot be
     * decoded, or was altered).
     */
    public CryptoMessage decode(String token) {
        byte[] bytes;
        try {
            // The URL decoder reads the unpadded text encode writes; any character outside its
            // alphabet, such as a space, throws and yields null.
            bytes = Base64.getUrlDecoder().decode(token);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Smallest well formed token: 16 IV bytes, one 16 byte cipher block (PKCS5 padding never
        // yields less) and 32 MAC bytes, 64 bytes in all, which base 64 writes as 86 characters
        // without padding.
        if (bytes.length < IV_LENGTH + 16 + MAC_LENGTH) {
            return null;
        }
        // Offset of the MAC; everything before it, IV and cipher text, is what the MAC covers.
        int signed = bytes.length - MAC_LENGTH;
        try {
            byte[] mac = mac(bytes, signed);
            // The MAC is checked before decryption, so an altered IV or cipher text is refused
            // without being decrypted; isEqual compares all bytes rather than stopping at the
            // first difference.
            if (!MessageDigest.isEqual(mac, Arrays.copyOfRange(bytes, signed, bytes.length))) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, keys.encryptionKey(), new IvParameterSpec(bytes, 0, IV_LENGTH));
            // Decrypts the bytes between IV and MAC; a wrong key or damaged padding throws a
            // GeneralSecurityException, caught below.
            byte[] plain = cipher.doFinal(bytes, IV_LENGTH, signed - IV_LENGTH);
            return new Message(parse(new String(plain, StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Each call draws a new IV, so two encodings of the same payload differ; Message keeps its
     * first token so one message always has one text.
     */
    private String encode(MultiAssociativeArray<String, String> payload) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, keys.encryptionKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(format(payload).getBytes(StandardCharsets.UTF_8));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv);
            out.write(encrypted);
            // Snapshot of IV and cipher text taken before the MAC is written to the same stream,
            // so the MAC does not cover itself.
            byte[] signed = out.toByteArray();
            out.write(mac(signed, signed.length));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] mac(byte[] bytes, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(MAC_ALGORITHM);
        mac.init(keys.macKey());
        mac.update(bytes, 0, length);
        return mac.doFinal();
    }

    /**
     * A name with several values gives one pair per value, and names and values are percent
     * encoded, so '&' and '=' inside them cannot break the split in parse; name a with values 1
     * and "x y" gives a=1&a=x+y.
     */
    private static String format(MultiAssociativeArray<String, String> payload) {
        StringBuilder b = new StringBuilder();
        for (String name : payload) {
            for (String value : payload.values(name)) {
                if (b.length() > 0) {
                    b.append('&');
                }
                b.append(encode(name)).append('=').append(encode(value));
            }
        }
        return b.toString();
    }

    private static MultiAssociativeArray<String, String> parse(String text) {
        AssociativeArrays.Builder<String, String> payload = AssociativeArrays.builder();
        // An empty payload formats as empty text; splitting that would give one empty pair with no
        // '=' and throw, hence the check.
        if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    throw new IllegalArgumentException(pair);
                }
                payload.add(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
            }
        }
        return payload.build();
    }

    /**
     * Null becomes empty text, so a null value reads back as an empty string.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds a payload and its token; the token is created on the first encode and then reused,
     * under the instance lock, so concurrent callers get the same text.
     */
    private final class Message implements CryptoMessage {
        private final MultiAssociativeArray<String, String> payload;
        private String encoded;

        Message(MultiAssociativeArray<String, String> payload) {
            this.payload = payload;
        }

        @Override
        public MultiAssociativeArray<String, String> payload() {
            return payload;
        }

        @Override
        public synchronized String encode() {
            if (encoded == null) {
                encoded = CryptoMessages.this.encode(payload);
            }
            return encoded;
        }

        @Override
        public String toString() {
            // Shows only the payload's size, none of its names or values.
            return "CryptoMessage " + payload.size() + " values";
        }
    }
}
