/*
 * Profile kinds player, guest and organiser, returned by IProfileLink.getType; each constant's
 * name equals its getValue string.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum ProfileType implements Serializable {
    player("player"),
    guest("guest"),
    organiser("organiser");

    private final  String value;

    ProfileType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
