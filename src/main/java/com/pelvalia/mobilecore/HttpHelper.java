package com.pelvalia.mobilecore;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers for the API clients.
 */
public class HttpHelper {

    private static final String ALLOWED = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=";
    private static final String HEX = "0123456789ABCDEFabcdef";

    /**
     * Percent-encodes what a url may not hold as it is, such as spaces or non-ASCII characters.
     * Escapes already in it are kept, so a url is never encoded twice.
     */
    public static URL encodeURL(URL url) throws MalformedURLException {
        byte[] bytes;
        try {
            bytes = url.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MalformedURLException(e.getMessage());
        }
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean escape = b == '%' && i + 2 < bytes.length
                    && HEX.indexOf(bytes[i + 1]) >= 0 && HEX.indexOf(bytes[i + 2]) >= 0;
            if (escape || (b < 0x80 && ALLOWED.indexOf(b) >= 0)) {
                encoded.append((char) b);
            } else {
                encoded.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0xf));
            }
        }
        return new URL(encoded.toString());
    }
}
