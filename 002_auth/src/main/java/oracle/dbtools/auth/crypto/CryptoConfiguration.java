package oracle.dbtools.auth.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.inject.Inject;

import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;

/**
 * Makes {@link CryptoKeys} from stored key material (for example a schema's keys). Material of a
 * length the algorithm does not take is first hashed with SHA-256 (and the encryption key cut to
 * 128 bits).
 */
@Provides
@ApplicationScoped
public class CryptoConfiguration {

    @Inject
    public CryptoConfiguration() {
    }

    public Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private byte[] encryptionKey;
        private byte[] macKey;

        public Builder encryptionKey(byte[] encryptionKey) {
            this.encryptionKey = encryptionKey == null ? null : encryptionKey.clone();
            return this;
        }

        public Builder macKey(byte[] macKey) {
            this.macKey = macKey == null ? null : macKey.clone();
            return this;
        }

        /**
         * @throws IllegalStateException when either key is missing
         */
        public CryptoKeys build() {
            if (encryptionKey == null || encryptionKey.length == 0 || macKey == null || macKey.length == 0) {
                throw new IllegalStateException("Both an encryption key and a MAC key are required");
            }
            byte[] enc = encryptionKey;
            if (enc.length != 16 && enc.length != 24 && enc.length != 32) {
                enc = Arrays.copyOf(sha256(enc), 16);
            }
            return new CryptoKeys(CryptoKeys.encryptionKey(enc), CryptoKeys.macKey(macKey));
        }

        private static byte[] sha256(byte[] material) {
            try {
                return MessageDigest.getInstance("SHA-256").digest(material);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
