/*
 * Client for the mobile app configuration endpoints. initialize builds a base URL of the form
 * <host>/api/config/MobileApp/<appId>/ and sets up AppCache, and every read then goes through
 * getConnection and one of the AppCache stream methods. Most reads pass the relative URL through
 * contextualizeUrl and the cache name through contextualizePath, so content is fetched and cached
 * per current platform event and per app; the singleton variants skip both. All state is static,
 * so initialize must run before any other call, and useProxy changes every later connection.
 */
package com.pelvalia.mobilecore;

import android.content.Context;
import android.text.TextUtils;

import com.pelvalia.mobilecore.models.ApiHost;
import com.pelvalia.mobilecore.models.PlatformEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class MobileConfigApi {
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Full base endpoint, ending in a separator, that getConnection puts in front of every
     * relative address.
     */
    private static String _apiURL;
    private static String _mobileAppId;
    private static String _proxyIPAddress;
    private static int _proxyPort;

    public static void initialize(final Context context, final ApiHost[] apiHosts, final String mobileAppId) {
        ApiHostChooser.initialize(apiHosts);

        _mobileAppId = mobileAppId;

        String apiURL = ApiHostChooser.getCurrentApiBaseUrl(context);

        if (!apiURL.endsWith(File.separator))
            apiURL = apiURL + File.separator;

        _apiURL = apiURL + "api/config/MobileApp/" + _mobileAppId + "/";

        AppCache.initializeCache();
    }

    public static void useProxy(String ipAddress, int port) {
        _proxyIPAddress = ipAddress;
        _proxyPort = port;
    }

    public static String getMobileAppId() {
        return _mobileAppId;
    }

    public static InputStreamReader getItemReader(final String webURL, final String cacheName) throws IOException {
        final String convertedWebUrl = contextualizeUrl(webURL);
        final String convertedCacheName = contextualizePath(cacheName);

        return new InputStreamReader(AppCache.getItemStream(getConnection(convertedWebUrl), convertedCacheName));
    }

    /**
     * Prefixes only the app id, so the cache entry is shared across platform events, and the URL
     * gets no eventId query.
     */
    public static InputStreamReader getItemReaderSingleton(final String webURL, final String cacheName) throws IOException {
        // Get singleton without context, scoped by mobileApp
        final String convertedCacheName = _mobileAppId + "_" + cacheName;

        return new InputStreamReader(AppCache.getItemStream(getConnection(webURL), convertedCacheName));
    }

    public static InputStreamReader getItemReader_Live(final String webURL, final String cacheName) throws IOException {
        final String convertedWebUrl = contextualizeUrl(webURL);
        final String convertedCacheName = contextualizePath(cacheName);

        return new InputStreamReader(AppCache.getItemStream_Live(getConnection(convertedWebUrl), convertedCacheName));
    }
    /**
     * Unlike getItemReaderSingleton, this passes the cache name through unchanged, with no app id
     * prefix.
     */
    public static InputStreamReader getItemReader_LiveSingleton(final String webURL, final String cacheName) throws IOException {
        // Get singleton without context
        return new InputStreamReader(AppCache.getItemStream_Live(getConnection(webURL), cacheName));
    }
    public static InputStreamReader getItemReader_SyncSingleton(final String webURL, final String cacheName) throws IOException {
        // Get singleton without context
        return new InputStreamReader(AppCache.getItemStream_Sync(getConnection(webURL), cacheName));
    }

    public static InputStream getItemStream(final String webURL, final String cacheName) throws IOException {
        final String convertedWebUrl = contextualizeUrl(webURL);
        final String convertedCacheName = contextualizePath(cacheName);

        return AppCache.getItemStream(getConnection(convertedWebUrl), convertedCacheName);
    }

    public static void populateCache(final String webURL, final String cacheName) throws IOException {
        final String convertedWebUrl = contextualizeUrl(webURL);
        final String convertedCacheName = contextualizePath(cacheName);

        AppCache.populateCache(getConnection(convertedWebUrl), convertedCacheName);
    }

    public static void populateCacheSingleton(final String webURL, final String cacheName) throws IOException {
        // Get singleton without context, scoped by mobileApp
        final String convertedCacheName = _mobileAppId + "_" + cacheName;

        AppCache.populateCache(getConnection(webURL), convertedCacheName);
    }

    /**
     * Builds the cache key as <appId>_[<eventId>_]<name>. With app id app7 and event 42, both menu
     * and _menu become app7_42_menu; with no current event, menu becomes app7_menu.
     */
    public static String contextualizePath(String cacheName) {
        final PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();

        if (currentPlatformEvent != null) {
            if (!cacheName.startsWith("_")) cacheName = "_" + cacheName;

            cacheName = currentPlatformEvent.Id + cacheName;
        }

        cacheName = _mobileAppId + "_" + cacheName;

        return cacheName;
    }

    /**
     * Appends the current event id as a query string, so items becomes items?eventId=42. With no
     * current event the URL is returned unchanged.
     */
    public static String contextualizeUrl(String url) {
        final PlatformEvent currentPlatformEvent = CurrentUser.getCurrentPlatformEvent();

        if (currentPlatformEvent != null) {
            url += "?eventId=" + currentPlatformEvent.Id;
        }

        return url;
    }

    /**
     * Opens the connection for a relative address. Besides the JSON headers, it sends the device
     * id and the current QR code from CurrentUser on every request.
     */
    private static HttpURLConnection getConnection(String address) throws IOException {
        // Drops a leading separator because _apiURL already ends in one, so /items and items both
        // resolve to <base>/items.
        if (address.startsWith(File.separator))
            address = address.substring(1);

        URL webURL = new URL(_apiURL + address);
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
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");

        connection.setRequestProperty("Pelvalia-OS", "Android");
        connection.setRequestProperty("DeviceId", CurrentUser.getDeviceId());
        connection.setRequestProperty("Pelvalia-QR", CurrentUser.getCurrentQRCode());

        return connection;
    }
}
