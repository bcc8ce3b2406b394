/*
 * Round kinds knockout and group; each name equals its getValue string.
 */
package com.cyveren.app.Models;

public enum RoundType {
    knockout("knockout"),
    group("group");
    private final String value;

    RoundType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
