/*
 * Context kinds series, event, match and galleryItem; each constant name equals its getValue
 * string.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum SeriesContextType implements Serializable {
    series("series"),
    event("event"),
    match("match"),
    galleryItem("galleryItem");

    private final String value;

    SeriesContextType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
