/*
 * Profile configuration that UserProfileRepository parses and posts; it only wraps an EventPass
 * template.
 */
package com.pelvalia.userreg.models;

public class UserProfile {

    public EventPass EventPassTemplate;

}
