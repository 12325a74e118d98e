/*
 * Label text and target route key, filled from JSON by Gson.
 */
package com.pelvalia.activations.models;

import com.pelvalia.mobilecore.models.elements.LabelElement;

public class Notification {
    public LabelElement Text;
    public String TargetRouteKey;
}
