/*
 * Holds one animation step: its type and its duration in milliseconds.
 */
package com.pelvalia.mobilecore.models.elements;

import java.io.Serializable;
import java.util.Map;

public class AnimationCommand implements Serializable {

    int Duration;
    AnimationType AnimationCommandType;
    Map<String, Object> Options;

}
