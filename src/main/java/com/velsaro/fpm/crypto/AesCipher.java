/*
 * Static helpers for AES in CBC mode with PKCS5 padding, where every key, IV and ciphertext passes
 * through the API as a Base64 string. A caller generates a key and an IV, passes both to encrypt,
 * and must pass the same pair to decrypt. The only shared state is the two static algorithm
 * settings, which every method reads.
 */
package com.velsaro.fpm.crypto;

import android.util.Base64;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static final Marker MARKER = new Marker((byte) 0);
    private static String algorithm = "AES";
    private static String transformation = "AES/CBC/PKCS5Padding";

    public static String generateKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
        // A 256-bit key is 32 raw bytes, which is 44 Base64 characters; flag 0 (DEFAULT) also
        // appends a line terminator.
        keyGenerator.init(256);
        SecretKey key = keyGenerator.generateKey();
        String encodedKey = Base64.encodeToString(key.getEncoded(), 0);
        return encodedKey;
    }

    public static String encrypt(String key, String iv, String encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        // The key must decode to 16, 24 or 32 bytes and the IV to exactly 16, the AES block size;
        // otherwise init throws InvalidKeyException or InvalidAlgorithmParameterException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), algorithm), new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
        byte[] bytes = encrypt.getBytes(Charsets.UTF_8);
        // PKCS5 pads up to the next multiple of 16: a 20-byte UTF-8 input gives 32 bytes of
        // ciphertext, which encode to 44 Base64 characters, and a 16-byte input gains a whole
        // extra block.
        byte[] encrypted = cipher.doFinal(bytes);
        String encryptedData = Base64.encodeToString(encrypted, Base64.DEFAULT);
        return encryptedData;
    }

    public static String generateIv() {
        // 16 bytes, the block size that CBC requires for its IV.
        String generateSeed = Base64.encodeToString(new SecureRandom().generateSeed(16), Base64.DEFAULT);
        return generateSeed;
    }

    public static String decrypt(String key, String iv, String decrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), algorithm), new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
        // With the wrong key this normally fails with BadPaddingException, while the right key
        // with the wrong IV only garbles the first 16 bytes of plaintext.
        String decryptedData = new String(cipher.doFinal(Base64.decode(decrypt, Base64.DEFAULT)), Charset.forName("UTF-8"));
        return decryptedData;
    }

    public static final class Marker {
        private Marker() {
        }

        /**
         * The byte argument is ignored, and MARKER is the one instance created when the class
         * loads.
         */
        public Marker(byte b) {
            this();
        }
    }
}
