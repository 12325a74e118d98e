/*
 * Exposes one custom permission name, prefixed with this package, as a string constant.
 */
package com.pelvalia.EAPlay;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pelvalia.EAPlay.permission.C2D_MESSAGE";
    }
}
