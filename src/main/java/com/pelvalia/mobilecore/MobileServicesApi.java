/*
 * HTTP client for the mobile services endpoints under <base>/api/services/MobileApp/<appId>/.
 * initialize stores that base in static state and sets up AppCache, and every request resolves its
 * relative address through getConnectionWithHeader before reading, posting JSON, uploading a file
 * or issuing a GET. Each connection carries JSON Content-Type and Accept headers plus the device
 * id, current QR code and OS name. The string-returning methods log failures and return an empty
 * string rather than throw; getItemReader lets IOException through, and postFileContentsToApi
 * returns nothing. All settings are static, so initialize must run first.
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

public class MobileServicesApi {
    private static final int CONNECTION_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;

    /**
     * Base endpoint ending in a separator; relative addresses are appended to it.
     */
    private static String _apiURL;
    private static String _proxyIPAddress;
    private static int _proxyPort;

    public static void initialize(final String mobileAppsUrl, final String mobileAppId) {
        String webURL = mobileAppsUrl;
        if (!webURL.endsWith(File.separator))
            webURL = webURL + File.separator;

        _apiURL = webURL + "api/services/MobileApp/" + mobileAppId + "/";

        AppCache.initializeCache();
    }

    public static void useProxy(String ipAddress, int port) {
        _proxyIPAddress = ipAddress;
        _proxyPort = port;
    }

    /**
     * Reads through AppCache using the cache name exactly as given, with no app or event prefix.
     */
    public static InputStreamReader getItemReader(final String webURL, final String cacheName) throws IOException {
        return new InputStreamReader(AppCache.getItemStream(getConnection(webURL), cacheName));
    }

    /**
     * Fetches the body without caching. An IOException is logged and becomes an empty string.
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
     * Returns the response body for 200, 201 or 204 and an empty string otherwise, so an empty
     * result can mean a failure or an empty success body. reportToPlatform chooses between
     * PelvaliaApplication logging and Android-only logging for bad statuses; when it is false,
     * exceptions are dropped silently.
     */
    @NonNull
    public static String postToApi(String webURL, String content, boolean reportToPlatform) {
        try {
            // Null content is treated as empty, which gives Content-Length 0 and no request body
            // written.
            if (content == null)
                content = "";

            HttpURLConnection connection = getConnection(webURL);

            connection.setDoOutput(true);

            // Length is counted in UTF-8 bytes, so a body of é gives 2.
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

                // If the error stream is missing or unreadable, the exception is ignored and the
                // placeholder message is logged.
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
                if (reportToPlatform){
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
            if (reportToPlatform){
                PelvaliaApplication.logError(e);
            }
        }

        return "";
    }

    /**
     * Uploads the file as the raw request body with Content-Type image/jpeg, which replaces the
     * JSON type set on the connection. Bad statuses and IOExceptions are only logged.
     */
    public static void postFileContentsToApi(String webURL, String filePath) {
        try {
            HttpURLConnection connection = getConnection(webURL);

            connection.setDoOutput(true);

            connection.setRequestProperty("Content-Type", "image/jpeg");

            final FileInputStream fileInputStream = new FileInputStream(new File(filePath));

            // Chunk size follows available() up to 1 MiB (1048576 bytes), so a 2.5 MiB file is
            // written as 1 MiB, 1 MiB and 0.5 MiB. Each write uses bytesRead, so a short read
            // sends only the bytes it filled.
            int bytesAvailable = fileInputStream.available();
            int maxBufferSize = 1024 * 1024;
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());

            // Once available() reports 0, the next read asks for 0 bytes and returns 0, which ends
            // the loop; an empty file writes nothing.
            while (bytesRead > 0) {
                stream.write(buffer, 0, bytesRead);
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
            PelvaliaApplication.logError(e);
        }
    }


    /**
     * Delegates with false. Every method except getFromApi opens its connection here.
     */
    private static HttpURLConnection getConnection(String address) throws IOException {
        return getConnectionWithHeader(false, address);
    }
    /**
     * Resolves the relative address against _apiURL, dropping one leading separator so /items and
     * items give the same URL. It then connects directly or through the configured HTTP proxy,
     * with 60-second timeouts.
     */
    private static HttpURLConnection getConnectionWithHeader(Boolean contentTypeJson, String address) throws IOException {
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
        // Sends the device id and the current QR code, both taken from CurrentUser, to the server
        // on every request.
        connection.setRequestProperty("DeviceId", CurrentUser.getDeviceId());
        connection.setRequestProperty("Pelvalia-QR", CurrentUser.getCurrentQRCode());
        connection.setRequestProperty("Pelvalia-OS", "Android");
        return connection;
    }

    /**
     * Performs a GET and returns the body on 200 or 201. Any other status, including 204, is
     * logged and returns an empty string. reportToPlatform chooses between PelvaliaApplication
     * logging and Android-only logging; when it is false, exceptions are dropped silently.
     */
    @NonNull
    public static String getFromApi(Boolean contentTypeJson, String webURL, boolean reportToPlatform) {
        try {
            HttpURLConnection connection = getConnectionWithHeader(contentTypeJson, webURL);

            connection.setDoInput(true);

            if (connection.getResponseCode() != HttpURLConnection.HTTP_CREATED && connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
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

                if (reportToPlatform){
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
            if (reportToPlatform){
                PelvaliaApplication.logError(e);
            }
        }

        return "";
    }
}
