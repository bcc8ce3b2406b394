/*
 * Immutable result of adding or editing a guest: a flag and a player link, both fixed by the
 * constructor and read back through getters.
 */
package com.cyveren.app.Models;

public final class AddEditGuestRespView {
    private final boolean isPlayerExist;

    public final boolean isPlayerExist() {
        return this.isPlayerExist;
    }

    private final ProfilePlayerLink player;

    public final ProfilePlayerLink getPlayer() {
        return this.player;
    }

    public AddEditGuestRespView(boolean isPlayerExist,
                                ProfilePlayerLink player) {
        super();
        this.isPlayerExist = isPlayerExist;
        this.player = player;
    }
}
