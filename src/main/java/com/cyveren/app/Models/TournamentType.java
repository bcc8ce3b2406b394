/*
 * Tournament kinds keyed by an int code; KNOCK_OUT, code 1, is the only one.
 */
package com.cyveren.app.Models;

/**
 * Tournament.type holds type, an int.
 */
public enum TournamentType {
    KNOCK_OUT(1);

    private final int type;

    TournamentType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
