package com.velsaro.fpm.tls

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Factory for creating SSL sockets with trusted CA certificates.
 */
class TrustedSslFactory(private val context: Context) {

    // Builds an SSL socket factory and its trust manager that trust the CA certificate in the given raw resource.
    fun loadTrustedSockets(resId: Int): List<Any> {
        // Throws if the resource is not a parseable X.509 certificate.
        val cf = CertificateFactory.getInstance("X.509")
        val caInput = context.resources.openRawResource(resId)
        val cert = cf.generateCertificate(caInput)
        caInput.close()

        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with null creates an empty keystore, so the given CA is its only entry.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", cert)

        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        val trustManager = tmf.trustManagers[0] as X509TrustManager

        val sslContext = SSLContext.getInstance("SSL")
        // Passing only this trust manager limits trusted servers to chains ending at the given CA.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
        // Index 0 is the socket factory, index 1 the trust manager.
        return listOf(sslContext.socketFactory, trustManager)
    }
}
