/*
 * Immutable, Serializable set of three ints that locate a match: an event id plus round and match
 * indexes, all fixed by the constructor. No range check is made, so negative or out-of-range
 * indexes are stored as given.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class AddEditMatchInput implements Serializable {
    private final int eventId;

    public final int getEventId() {
        return this.eventId;
    }

    private final int roundIndex;

    public final int getRoundIndex() {
        return this.roundIndex;
    }

    private final int matchIndex;

    public final int getMatchIndex() {
        return this.matchIndex;
    }

    public AddEditMatchInput(int eventId,
                             int roundIndex,
                             int matchIndex) {
        super();
        this.eventId = eventId;
        this.roundIndex = roundIndex;
        this.matchIndex = matchIndex;
    }
}
