/*
 * Message change kinds delete, edit and add; each constant's name matches the string getValue
 * returns.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum MessageUpdateType implements Serializable {
    delete("delete"),
    edit("edit"),
    add("add");

    private final String value;

    MessageUpdateType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
