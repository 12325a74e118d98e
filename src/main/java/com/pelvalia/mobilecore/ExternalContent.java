/*
 * Fetches content from absolute external URLs through AppCache. getConnection opens each
 * HttpURLConnection with 60-second connect and read timeouts, and uses an HTTP proxy once useProxy
 * has set a non-empty address. Apart from HttpHelper.encodeURL, the URL is used as given, and no
 * extra headers are set.
 */
package com.pelvalia.mobilecore;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class ExternalContent {
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;

    private static String _proxyIPAddress;
    private static int _proxyPort;

    public static InputStream getItemStream(final URL webURL, final String cacheName) throws IOException {
        return AppCache.getItemStream(getConnection(webURL), cacheName);
    }

    public static String getAbsolutePath(final String cacheName) {
        return AppCache.getCachePath(cacheName);
    }

    public static void populateCache(final URL webURL, final String cacheName) throws IOException {
        AppCache.populateCache(getConnection(webURL), cacheName);
    }

    /**
     * Proxy settings are static and apply to every later call. Passing a null or empty address
     * goes back to direct connections.
     */
    public static void useProxy(String ipAddress, int port) {
        _proxyIPAddress = ipAddress;
        _proxyPort = port;
    }

    private static HttpURLConnection getConnection(URL webURL) throws IOException {
        URL encodedURL = HttpHelper.encodeURL(webURL);

        HttpURLConnection connection;

        if (TextUtils.isEmpty(_proxyIPAddress)) {
            connection = (HttpURLConnection)encodedURL.openConnection();
        }
        else {
            connection = (HttpURLConnection)encodedURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(_proxyIPAddress, _proxyPort)));
        }

        connection.setReadTimeout(READ_TIMEOUT);
        connection.setConnectTimeout(CONNECTION_TIMEOUT);

        return connection;
    }
}
