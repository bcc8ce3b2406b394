/*
 * Open Graph URL kinds; GalleryItem's getValue is "galleryItem", so name() and getValue() differ
 * for that constant.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum OpenGraphUrlType implements Serializable {
    MATCH("match"),
    SERIES("series"),
    GalleryItem("galleryItem");

    private final String value;

    OpenGraphUrlType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
