/*
 * Plain data holder for a user's profile and contact details, six custom fields, a communications
 * opt-in and social provider credentials. With no constructor, every string starts null and every
 * flag false.
 */
package com.pelvalia.mobilecore.models;

public class User {

    public String FirstName;
    public String LastName;
    public String Email;
    public String Gender;

    public String Address1;
    public String Address2;
    public String City;
    public String State;
    public String PostalCode;
    public String Birthday;
    public String PhoneNumber;

    public String CustomField1;
    public String CustomField2;
    public String CustomField3;
    public String CustomField4;
    public String CustomField5;
    public String CustomField6;

    public boolean CommunicationsOptIn;

    public String SocialProviderName;
    public String SocialProviderToken;
    public String SocialProviderTokenSecret;
    public boolean CanPost;
}
