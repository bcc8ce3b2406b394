/*
 * Marks whether a match is being added (0) or edited (1).
 */
package com.cyveren.app.Views.Event;

import lombok.Getter;

public enum MatchStatus {

    addMatch(0),
    editMatch(1);

    @Getter
    private final int value;

    MatchStatus(int value) {
        this.value = value;
    }
}
