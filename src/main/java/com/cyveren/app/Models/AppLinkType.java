/*
 * Kinds of in-app link target. Each constant carries a string value equal to its own name, so
 * getValue() and name() return the same text for all eleven constants.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum AppLinkType implements Serializable {
    home("home"),
    event("event"),
    match("match"),
    series("series"),
    player("player"),
    chat("chat"),
    post("post"),
    postBasic("postBasic"),
    post_gallery_item("post_gallery_item"),
    event_gallery_item("event_gallery_item"),
    my_event("my_event");

    private final String value;

    private AppLinkType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
