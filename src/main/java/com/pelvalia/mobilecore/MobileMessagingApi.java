/*
 * HTTP client for the messaging services under <base>/api/services/MobileApp/<appId>/. Callers
 * pass a relative address, getConnection resolves it against the static _apiURL set by initialize,
 * and the request methods read, post JSON or upload a file over that connection. It extends
 * MobileServicesApi, but its static fields and methods hide the parent's, so these calls use this
 * class's own URL and proxy settings. getFromApi is declared only in the parent and still uses the
 * parent's settings. initialize here does not set up AppCache, and getConnection sends only the
 * JSON headers.
 */
package com.pelvalia.mobilecore;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class MobileMessagingApi extends MobileServicesApi {
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;

    private static String _apiURL;
    private static String _proxyIPAddress;
    private static int _proxyPort;

    public static void initialize(final String baseUrl, final String mobileAppId) {
        String webUrl = baseUrl;
        if (!webUrl.endsWith(File.separator))
            webUrl = webUrl + File.separator;

        _apiURL = webUrl + "api/services/MobileApp/" + mobileAppId + "/";
    }

    public static void useProxy(String ipAddress, int port) {
        _proxyIPAddress = ipAddress;
        _proxyPort = port;
    }

    /**
     * Reads through AppCache using the cache name as given, with no app or event prefix.
     */
    public static InputStreamReader getItemReader(final String webURL, final String cacheName) throws IOException {
        return new InputStreamReader(AppCache.getItemStream(getConnection(webURL), cacheName));
    }

    /**
     * Returns the response body read by AppCache without caching. An IOException is logged and
     * yields an empty string.
     */
    public static String getWithoutCache(final String webURL) {
        try {
            return AppCache.getWithoutCache(getConnection(webURL));
        } catch (IOException e) {
            PelvaliaApplication.logError(e);
        }

        return "";
    }

    @NonNull
    public static String postToApi(String webURL, String content) {
        return postToApi(webURL, content, true);
    }

    /**
     * Posts content and returns the response body on 200, 201 or 204, and an empty string
     * otherwise, so callers cannot tell a failure from an empty success body. With report false,
     * bad statuses go only to the Android log and exceptions are swallowed.
     */
    @NonNull
    public static String postToApi(String webURL, String content, boolean report) {
        try {
            // A null body is sent as empty: Content-Length becomes 0 and the output stream is
            // never opened.
            if (content == null)
                content = "";

            HttpURLConnection connection = getConnection(webURL);

            connection.setDoOutput(true);

            // Content-Length counts UTF-8 bytes rather than characters, so a body of é gives 2,
            // not 1.
            connection.setRequestProperty("Content-Length", Integer.toString(content.getBytes("UTF-8").length));

            if (content.length() > 0) {
                OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream());

                output.write(content);
                output.flush();
                output.close();
            }

            // getResponseCode completes the request and returns the status. A 204 counts as
            // success and reads an empty body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED && connection.getResponseCode() != HttpURLConnection.HTTP_OK && connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                String errorMessage = "<Unable to retrieve error message>";

                // getErrorStream can return null, which throws inside this block and leaves the
                // default message in place.
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                        builder.append(line);

                    reader.close();

                    errorMessage = builder.toString();
                } catch (Exception e) {
                    // Do nothing (error handler will use default error message)
                }

                if (report){
                    PelvaliaApplication.logNegativeEvent(String.format("postToApi failed. Response code = %s, Error message = %s.", connection.getResponseMessage(), errorMessage));
                }else{
                    Log.e("Pelvalia", String.format("postToApi failed. Response code = %s, Error message = %s.", connection.getResponseMessage(), errorMessage));
                }
            }
            else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null)
                    builder.append(line);

                reader.close();

                return builder.toString();
            }
        }
        catch (Exception e) {
            if (report){
                PelvaliaApplication.logError(e);
            }
        }

        return "";
    }

    /**
     * Uploads a file as the raw request body with Content-Type image/jpeg, which replaces the JSON
     * type set by getConnection. Failures are only logged, and nothing is returned.
     */
    public static void postFileContentsToApi(String webURL, String filePath) {
        try {
            HttpURLConnection connection = getConnection(webURL);

            connection.setDoOutput(true);

            connection.setRequestProperty("Content-Type", "image/jpeg");

            final FileInputStream fileInputStream = new FileInputStream(new File(filePath));

            // The file is read in chunks sized by available() and capped at 1 MiB (1048576 bytes),
            // so a 2.5 MiB file goes out as 1 MiB, 1 MiB and 0.5 MiB.
            int bytesAvailable = fileInputStream.available();
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());

            // Once available() reports 0, the next read asks for 0 bytes and returns 0, which ends
            // the loop; an empty file sends no bytes.
            while (bytesRead > 0) {
                stream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }

            fileInputStream.close();
            stream.flush();
            stream.close();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED && connection.getResponseCode() != HttpURLConnection.HTTP_OK && connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                String errorMessage = "<Unable to retrieve error message>";

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    StringBuilder builder = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null)
                        builder.append(line);

                    reader.close();

                    errorMessage = builder.toString();
                } catch (Exception e) {
                    // Do nothing (error handler will use default error message)
                }

                PelvaliaApplication.logNegativeEvent(String.format("postToApi failed. Response code = %s, Error message = %s.", connection.getResponseMessage(), errorMessage));
            }
        }
        catch (IOException e) {
            // Only IOException is caught here, so runtime exceptions reach the caller.
            PelvaliaApplication.logError(e);
        }
    }

    /**
     * Strips one leading separator because _apiURL already ends in one. It then opens the
     * connection directly or through the proxy set by useProxy, with 60-second timeouts.
     */
    private static HttpURLConnection getConnection(String address) throws IOException {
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

        return connection;
    }
}
