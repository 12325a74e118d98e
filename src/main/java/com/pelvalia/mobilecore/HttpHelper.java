package com.pelvalia.mobilecore;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * URL helpers for the API clients.
 */
public class HttpHelper {

    /**
     * Percent-encodes the path and the query of the url. Escapes already in it are kept, so a url
     * is never encoded twice.
     */
    public static URL encodeURL(URL url) throws MalformedURLException {
        try {
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    decode(url.getPath()), decode(url.getQuery()), null);
            return new URL(uri.toASCIIString());
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    private static String decode(String part) throws URISyntaxException {
        // The multi-argument URI constructor quotes what it is given, so escapes are undone first.
        return part == null ? null : new URI("x:" + part.replace(" ", "%20")).getSchemeSpecificPart();
    }
}
