/*
 * Kinds of extra delivery, each mapped to a lowercase string through getType; for example, NOBALL
 * maps to noball.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum BallDesc implements Serializable  {
    WIDE("wide"),
    NOBALL("noball"),
    OTHERS("others");

    private final String type;

    private BallDesc(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }
}
