/*
 * Decrypts Base64 RSA ciphertext with the private half of one keystore pair kept under a fixed
 * alias. The pair is fetched through KeyStoreWrapper on the first decrypt, or by an explicit
 * loadKeyPair call, and is then cached in keyPair. A single Cipher instance is reused and
 * re-initialized on every call.
 */
package com.velsaro.fpm.crypto;

import android.util.Base64;

import kotlin.text.Charsets;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class RsaCipher {
    public static final Marker MARKER = new Marker((byte) 0);
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public final Cipher cipher;
    public KeyPair keyPair;
    private final KeyStoreWrapper keyStoreWrapper;

    public RsaCipher(KeyStoreWrapper keyStoreWrapper) {
        try {
            this.keyStoreWrapper = keyStoreWrapper;
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            this.cipher = instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void loadKeyPair() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
        // Lookup comes first and a pair is generated only when none is complete; the pair
        // createKeyPair returns is dropped and read back from the store instead, so keyPair
        // reflects what the keystore holds.
        this.keyPair = this.keyStoreWrapper.getKeyPair("FPM_32415627");
        if (this.keyPair == null) {
            this.keyStoreWrapper.createKeyPair("FPM_32415627");
            this.keyPair = this.keyStoreWrapper.getKeyPair("FPM_32415627");
        }
    }

    public final String decrypt(String data) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, BadPaddingException, IllegalBlockSizeException {
        // Callers need not call loadKeyPair first: a null cache triggers it here, and a loaded
        // pair is kept for later calls.
        if (this.keyPair == null) {
            loadKeyPair();
        }
        Cipher rsaCipher = this.cipher;
        KeyPair pair = this.keyPair;
        // Mode 2 is Cipher.DECRYPT_MODE; calling init on every use resets the shared cipher to the
        // private key.
        rsaCipher.init(2, pair.getPrivate());
        // Flag 0 is Base64.DEFAULT; with PKCS1 padding the decoded bytes must be exactly the
        // modulus length of the key, which is 256 for a 2048-bit key, and the plaintext is read as
        // UTF-8.
        byte[] decodedData = rsaCipher.doFinal(Base64.decode(data, 0));
        return new String(decodedData, Charsets.UTF_8);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
