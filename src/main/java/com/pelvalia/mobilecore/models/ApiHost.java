package com.pelvalia.mobilecore.models;

/**
 * The connection data for a specific API host.
 */
public class ApiHost {
    /**
     * Both fields are final and are set only by the constructor.
     */
    public final String Name;
    public final String BaseUrl;

    public ApiHost(String name, String baseUrl) {
        Name = name;
        BaseUrl = baseUrl;
    }
}
