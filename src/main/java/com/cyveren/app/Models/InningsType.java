/*
 * Two innings constants, each carrying the lowercase string form that getType returns.
 */
package com.cyveren.app.Models;

public enum InningsType {
    FIRST("first"),
    SECOND("second");

    private final String type;

    InningsType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
