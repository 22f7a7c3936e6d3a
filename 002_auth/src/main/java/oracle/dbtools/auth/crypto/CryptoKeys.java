package oracle.dbtools.auth.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * The keys messages are encrypted (AES) and authenticated (HMAC SHA-256) with. The application's
 * own keys are made at random when it starts, so its tokens last as long as it runs; a schema may
 * bring keys of its own (see {@link CryptoConfiguration}).
 */
@Provides
@ApplicationScoped
public final class CryptoKeys {

    private final SecretKey encryptionKey;

    private final SecretKey macKey;

    /**
     * New random keys.
     */
    @Inject
    public CryptoKeys() {
        this(generate(CryptoMessages.CIPHER_ALGORITHM, 128), generate(CryptoMessages.MAC_ALGORITHM, 256));
    }

    CryptoKeys(SecretKey encryptionKey, SecretKey macKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
    }

    SecretKey encryptionKey() {
        return encryptionKey;
    }

    SecretKey macKey() {
        return macKey;
    }

    static SecretKey encryptionKey(byte[] material) {
        return new SecretKeySpec(material, CryptoMessages.CIPHER_ALGORITHM);
    }

    static SecretKey macKey(byte[] material) {
        return new SecretKeySpec(material, CryptoMessages.MAC_ALGORITHM);
    }

    private static SecretKey generate(String algorithm, int size) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);
            generator.init(size, new SecureRandom());
            return generator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        // never shows the key material
        return "CryptoKeys [******]";
    }
}
