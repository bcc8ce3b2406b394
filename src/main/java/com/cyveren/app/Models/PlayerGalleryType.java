/*
 * Player gallery kinds series and post, tagging IPlayerGalleryView data; names equal their
 * getValue strings.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum PlayerGalleryType implements Serializable {
    series("series"),
    post("post");

    private final String value;

    PlayerGalleryType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
