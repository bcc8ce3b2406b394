/*
 * Three interest states mapped to ints 0 to 2, where 0 stands for no preference.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum  SportInterest implements Serializable {
    NO_PREFERENCE(0),
    INTERESTED(1),
    FAVOURITED(2);

    private final int value;

    SportInterest(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
