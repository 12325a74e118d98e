/*
 * Request payload for registration: AttendeeRepository fills it from the device, the app's brand,
 * the selected event and a User, then posts it as Gson JSON. Birthday, address, phone, gender and
 * legal agreements are not set there and stay null.
 */
package com.pelvalia.userreg.models;

import java.util.Date;
import java.util.List;

public class Attendee {

    public String DeviceId;
    public String BrandId;
    public String PlatformEventId;

    public String FirstName;
    public String LastName;
    public String Email;
    public String PostalCode;
    public String PhoneNumber;
    public Date Birthday;
    public String Gender;
    public String Address1;
    public String City;
    public String State;
    public String Address2;
    public boolean CommunicationsOptIn;

    public String OptionalField1;
    public String OptionalField2;
    public String OptionalField3;
    public String OptionalField4;
    public String OptionalField5;
    public String OptionalField6;

    public List<SocialProvider> SocialProviders;
    /**
     * Gson uses field names as keys, so this one is sent as lowercase "legalAgreements".
     */
    public LegalAgreement[] legalAgreements;

}
