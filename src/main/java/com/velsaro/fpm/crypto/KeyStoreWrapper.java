/*
 * Creates and looks up RSA key pairs held in the Android Keystore under aliases the caller
 * chooses. The constructor opens and loads the keystore once. getKeyPair reads back an existing
 * pair. createKeyPair generates a new pair, which the provider stores under the alias, and picks
 * its parameter spec by API level. RsaCipher uses the two methods together: look up, create if
 * absent, then look up again.
 */
package com.velsaro.fpm.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyStoreWrapper {
    private final String algorithm;
    private final Context context;
    private final KeyStore keyStore;
    private final String provider;

    public KeyStoreWrapper(Context context) {
        try {
            this.context = context;
            this.algorithm = "RSA";
            this.provider = "AndroidKeyStore";
            KeyStore store = KeyStore.getInstance(this.provider);
            // The Android Keystore takes no file or password, so load is given null; any failure
            // here, checked or not, leaves the constructor unchanged through sneakyThrow.
            store.load((KeyStore.LoadStoreParameter) null);
            this.keyStore = store;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final KeyPair getKeyPair(String alias) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        PrivateKey privateKey = (PrivateKey) this.keyStore.getKey(alias, null);
        Certificate cert = this.keyStore.getCertificate(alias);
        PublicKey publicKey = cert != null ? cert.getPublicKey() : null;
        // A pair is returned only when both halves exist; a missing alias or a key without a
        // certificate yields null rather than an exception, and callers take null as the signal to
        // create one.
        if (privateKey == null || publicKey == null) {
            return null;
        }
        return new KeyPair(publicKey, privateKey);
    }

    public final KeyPair createKeyPair(String alias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(this.algorithm, this.provider);
        AlgorithmParameterSpec parameterSpec;
        // KeyGenParameterSpec needs API 23; older devices use a self-signed certificate spec valid for 20 years.
        if (Build.VERSION.SDK_INT >= 23) {
            // Purpose 3 is encrypt plus decrypt (1 | 2); ECB with PKCS1 padding matches the
            // RSA/ECB/PKCS1Padding transformation in RsaCipher, and a key restricted to another
            // mode or padding would be rejected at cipher init.
            parameterSpec = new KeyGenParameterSpec.Builder(alias, 3).setBlockModes("ECB").setEncryptionPaddings("PKCS1Padding").build();
        } else {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Field 1 is Calendar.YEAR.
            endDate.add(1, 20);
            KeyPairGeneratorSpec.Builder serialNumber = new KeyPairGeneratorSpec.Builder(this.context).setAlias(alias).setSerialNumber(BigInteger.ONE);
            // For alias "abc" the subject becomes "CN=abc CA Certificate"; the serial number is
            // always 1.
            KeyPairGeneratorSpec.Builder subject = serialNumber.setSubject(new X500Principal("CN=" + alias + " CA Certificate"));
            KeyPairGeneratorSpec.Builder datedBuilder = subject.setStartDate(startDate.getTime());
            parameterSpec = datedBuilder.setEndDate(endDate.getTime()).build();
        }
        keyPairGenerator.initialize(parameterSpec);
        // Generating through the AndroidKeyStore provider also stores the pair under the alias,
        // which is why getKeyPair can find it afterwards.
        KeyPair generateKeyPair = keyPairGenerator.generateKeyPair();
        return generateKeyPair;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the method never
        // returns, and its RuntimeException return type only lets callers write throw
        // sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
