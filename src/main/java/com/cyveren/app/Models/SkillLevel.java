/*
 * Five ordered skill levels, each mapped to an int from 1 to 5 that rises with the level.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public enum  SkillLevel implements Serializable {
    Beginner(1),
    Novice(2),
    Intermediate(3),
    Advanced(4),
    Expert(5);

    private final int value;

    SkillLevel(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
