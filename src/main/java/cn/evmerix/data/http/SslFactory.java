/*
 * Builds an SSLSocketFactory that trusts a single X.509 certificate read from a raw resource. The
 * certificate is placed in an empty in-memory KeyStore, which initializes a TrustManagerFactory.
 * Its trust managers then initialize an SSLContext, whose socket factory is returned. Any
 * exception along the way is printed, and the method returns null, so callers must handle a null
 * factory.
 */
package cn.evmerix.data.http;

import android.content.Context;
import android.support.annotation.RawRes;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class SslFactory {

    /**
     * Takes a context to reach the app's resources and the raw resource id of the certificate
     * file.
     */
    static SSLSocketFactory createSocketFactory(Context appContext, @RawRes int certificate) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            // The try-with-resources closes the stream whether generation succeeds or throws.
            try (InputStream cert = appContext.getResources().openRawResource(certificate)) {
                ca = cf.generateCertificate(cert);
            } catch (Exception ex) {
                ex.printStackTrace();
                // On a read or parse failure the method keeps going with a null certificate
                // instead of returning at once.
                ca = null;
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and null password creates an empty KeyStore, so the only
            // entry is the one added next under the alias "ca".
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The factory's trust managers accept only chains that lead to the entries in this
            // KeyStore.
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered, and a null
            // SecureRandom leaves the default source of randomness in place.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught above.
        return null;
    }

}
