/*
 * Enumerates the four drag target areas, each carrying an int from 0 to 3 in declaration order,
 * read through the Lombok getter getValue().
 */
package com.cyveren.app.Views.AddMatch;

import lombok.Getter;

public enum DragIndexes {
    TEAM_A(0),
    TEAM_B(1),
    AVAILABLE_PLAYERS(2),
    DELETE(3);


    @Getter
    private final int value;

    DragIndexes(int value) {
        this.value = value;
    }
}
