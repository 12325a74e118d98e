/*
 * Social login credentials; AttendeeRepository adds at most one, and only when a provider name is
 * set.
 */
package com.pelvalia.userreg.models;

public class SocialProvider {

    public String Name;
    public String Token;
    public String TokenSecret;
    public boolean CanPost;

}
