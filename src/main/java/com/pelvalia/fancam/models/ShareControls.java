/*
 * Holds a single flag, IsPrivate, with no behaviour.
 */
package com.pelvalia.fancam.models;

public class ShareControls {
    public boolean IsPrivate;
}
