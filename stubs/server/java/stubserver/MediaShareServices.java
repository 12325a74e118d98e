/*
 * Stand-in server, media share part. A push names its photo or video by a protocol-relative url
 * that MediaShareActivity opens with "https:", so the stand-in server's files are also served over
 * TLS on TLS_PORT, with the self-signed certificate kept in data/tls/stubserver.p12 (password
 * "stubserver", for 127.0.0.1). The device here is this JVM: it is made to trust that certificate,
 * as a phone trusts the real host's.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;


import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.conscrypt.Conscrypt;

public class MediaShareServices {

    public static final int TLS_PORT = 8443;
    private static final char[] PASSWORD = "stubserver".toCharArray();

    static void register(StubServer server) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(StubServer.DATA, "tls/stubserver.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            // Robolectric puts Conscrypt first among the security providers, and the JDK's own TLS
            // then fails to start (its EC groups go to Conscrypt), so both ends use Conscrypt.
            SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", MediaShareServices::forward);
            https.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers a request over TLS with what the plain server answers for the same path. */
    private static void forward(HttpExchange exchange) throws IOException {
        HttpURLConnection plain = (HttpURLConnection) new URL(StubServer.BASE_URL
                + exchange.getRequestURI().toString().substring(1)).openConnection();
        plain.setRequestMethod(exchange.getRequestMethod());
        int status = plain.getResponseCode();
        InputStream in = status < 400 ? plain.getInputStream() : plain.getErrorStream();
        byte[] body = in == null ? new byte[0] : in.readAllBytes();
        if (plain.getContentType() != null) {
            exchange.getResponseHeaders().set("Content-Type", plain.getContentType());
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
