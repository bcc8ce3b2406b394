/*
 * Marks a player as having seen (1) or not seen (2) an item, read through getType().
 */
package com.cyveren.app.Views.Messages;

import lombok.Getter;

public enum seenUnseenPlayerType {

    SEEN_PLAYER_TYPE(1),
    UNSEEN_PLAYER_TYPE(2);

    @Getter
    private final int type;

    seenUnseenPlayerType(int type) {
        this.type = type;
    }
}
