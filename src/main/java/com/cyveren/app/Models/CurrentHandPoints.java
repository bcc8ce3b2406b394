/*
 * Immutable single flag recording whether the first server won, set once in the constructor.
 */
package com.cyveren.app.Models;

public final class CurrentHandPoints {
    private final boolean firstServerWon;

    public final boolean getFirstServerWon() {
        return this.firstServerWon;
    }

    public CurrentHandPoints(boolean firstServerWon) {
        super();
        this.firstServerWon = firstServerWon;
    }
}
