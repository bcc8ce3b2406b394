/*
 * Gallery media kinds, photo or video, each with a string value equal to its constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum GalleryItemType implements Serializable {
    photo("photo"),
    video("video");

    private final String value;

    private GalleryItemType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
