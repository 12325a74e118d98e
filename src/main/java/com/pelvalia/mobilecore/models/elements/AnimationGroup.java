/*
 * Names a set of animation commands and sets how they play, repeat and reverse.
 */
package com.pelvalia.mobilecore.models.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class AnimationGroup implements Serializable {

    String AnimationGroupId;
    boolean RunSequentially;
    int RepeatLimit;
    boolean ReverseOnRepeat;

    public ArrayList<AnimationCommand> AnimationCommands;
}
