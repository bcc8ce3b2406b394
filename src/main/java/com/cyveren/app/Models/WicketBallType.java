/*
 * Two ball kinds, each carrying the lowercase string code that getType returns.
 */
package com.cyveren.app.Models;

public enum WicketBallType {
    NEW("new"),
    LAST("last");

    private final String type;

    WicketBallType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
