/*
 * Where an activity takes place, held as EventActivity.Location: address parts, descriptive text,
 * an image asset and coordinates, which stay 0.0 if the data omits them.
 */
package com.pelvalia.eventschedule.models;

import com.pelvalia.mobilecore.models.elements.Asset;

public class PlatformEventLocation {
    public String Name;
    public String Description;
    public String Directions;
    public String StreetAddress1;
    public String StreetAddress2;
    public String City;
    public String State;
    public String Zip;
    public String Country;
    public Asset Asset;
    public double Latitude;
    public double Longitude;
}
