/*
 * Identifies a side of a match: the two teams map to 0 and 1, and a tie maps to -1.
 */
package com.cyveren.app.Views.AddMatch;

import lombok.Getter;

public enum TeamId {
    TEAM_A(0),
    TEAM_B(1),
    /**
     * A tie uses -1 so that its id never collides with either team index.
     */
    TIE(-1);

    @Getter
    private final int id;

    TeamId(int id) { this.id = id; }
}
