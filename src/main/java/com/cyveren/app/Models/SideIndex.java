/*
 * Two sides, each tied to a fixed int index: 0 for the first side, 1 for the second.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum  SideIndex implements Serializable {
    SIDEA(0),
    SIDEB(1);

    private final int value;

    SideIndex(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
