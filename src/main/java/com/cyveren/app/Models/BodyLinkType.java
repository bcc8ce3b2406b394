/*
 * Kinds of object a body link can point to; IBodyLink uses it as its type. Each string value
 * equals the constant's name, so getValue() matches name() for all eleven constants.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum BodyLinkType implements Serializable {
    event("event"),
    matchEventBasic("matchEventBasic"),
    eventBasic("eventBasic"),
    player("player"),
    seriesStory("seriesStory"),
    gallery("gallery"),
    galleryItemEventBasic("galleryItemEventBasic"),
    post("post"),
    postBasic("postBasic"),
    postGalleryItem("postGalleryItem"),
    organiserBasic("organiserBasic");

    private final String value;

    private BodyLinkType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
