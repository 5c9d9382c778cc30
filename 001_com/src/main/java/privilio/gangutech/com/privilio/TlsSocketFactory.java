/*
 * Provides an Apache HttpClient whose https connections use sockets from a TLS SSLContext built
 * with the platform's default trust managers. The constructor hands the given keystore to the
 * parent class but builds its own context. Both createSocket overrides return sockets from that
 * context rather than the parent's. createHttpClient registers this factory for https on port 443
 * and plain sockets for http on port 80, and falls back to a default client if any setup step
 * throws.
 */
package privilio.gangutech.com.privilio;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Created in the field initializer, before the constructor body runs. getInstance may throw
     * NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Use the platform's default trusted certificates
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null keystore makes the factory use the platform's default trust store.
        tmf.init((KeyStore) null);

        // No key managers are given, so no client certificate is offered, and null selects the
        // default random source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Wraps an already connected socket in TLS using this class's context.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    // Http client whose https scheme uses TlsSocketFactory
    public static HttpClient createHttpClient() {
        DefaultHttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore for the parent constructor, while the
            // sockets this class creates take their trust from sslContext.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe connection manager lets one client serve requests from several
            // threads.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            client =  new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            // Any setup failure yields a default client with the library's default schemes.
            client =  new DefaultHttpClient();
        }

        return client ;
    }
}
