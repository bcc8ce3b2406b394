/*
 * Load direction constants; getValue gives the lowercase string, so FORWARD yields "forward",
 * which differs from name().
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum LoadDirection implements Serializable {
    FORWARD("forward"),
    BACKWARD("backward");

    private final String value;

    LoadDirection(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
