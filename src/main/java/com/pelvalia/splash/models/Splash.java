/*
 * Plain data holder that Gson fills from a splash JSON file; SplashActivity reads its fields.
 */
package com.pelvalia.splash.models;

import com.pelvalia.mobilecore.models.elements.GraphicElement;

public class Splash {
    public String OnCompletionRouteKey;
    public GraphicElement Header;
    public GraphicElement SplashVideo;
    public GraphicElement Background;
    public Boolean FirstTimeOnly;
    public int DisplayDuration;
}
