/*
 * Holds one PlatformEventList template under the ListTemplate key for Gson.
 */
package com.pelvalia.userreg.models;

public class EventSelection {

    public PlatformEventList ListTemplate;

}
