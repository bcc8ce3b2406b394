/*
 * Which side blocked a chat, self or other, each with a lowercase string from getValue.
 */
package com.cyveren.app.Models;

public enum ChatBlockedBy {
    SELF("self"),
    OTHER("other");

    private final String value;

    private ChatBlockedBy(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
