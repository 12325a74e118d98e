/*
 * Pairs a label element with a target route key string.
 */
package com.pelvalia.listentowin.models;

import com.pelvalia.mobilecore.models.elements.LabelElement;

public class Notification {
    public LabelElement Text;
    public String TargetRouteKey;
}
