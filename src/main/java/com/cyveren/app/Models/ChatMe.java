/*
 * Immutable per-user chat flags: the muted state and whether block and unblock actions are
 * offered. canBlock and canUnblock are independent booleans, so both can be true or both false,
 * and callers must handle each combination.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class ChatMe implements Serializable {
    private final boolean isMuted;

    public final boolean isMuted() {
        return this.isMuted;
    }

    private final boolean canBlock;

    public final boolean getCanBlock() {
        return this.canBlock;
    }

    private final boolean canUnblock;

    public final boolean getCanUnblock() {
        return this.canUnblock;
    }

    public ChatMe(boolean isMuted,
                  boolean canBlock,
                  boolean canUnblock) {
        super();
        this.isMuted = isMuted;
        this.canBlock = canBlock;
        this.canUnblock = canUnblock;
    }
}
