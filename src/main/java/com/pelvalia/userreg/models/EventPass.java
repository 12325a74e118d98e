/*
 * Holds the display elements of an event pass, read by Gson as UserProfile.EventPassTemplate from
 * configuration JSON. It has graphic, video and layered-animation variants for plain, listening
 * and not-listening states, labels including the user's full name, a scan button, and a QR code
 * frame with a base URL string.
 */
package com.pelvalia.userreg.models;

import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.GraphicLayeredAnimationElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;

public class EventPass {

    public boolean HasAnimatedBackground;

    public GraphicElement Background;
    public GraphicElement Video;
    public GraphicLayeredAnimationElement Animation;
    public GraphicElement NotListeningVideo;
    public GraphicLayeredAnimationElement NotListeningAnimation;
    public GraphicElement ListeningVideo;
    public GraphicLayeredAnimationElement ListeningAnimation;
    public LabelElement Title;
    public LabelElement SubTitle;
    public LabelElement UserFullName;
    public ButtonElement ScanButton;
    public GraphicElement QrCodeFrame;
    public String QrCodeBaseUrl;

}
