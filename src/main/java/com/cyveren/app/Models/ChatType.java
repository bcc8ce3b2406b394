/*
 * Kinds of chat (series, player or club), each with a string value equal to its constant name.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum ChatType implements Serializable {
    series("series"),
    player("player"),
    club("club");

    private final String value;

    private ChatType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
