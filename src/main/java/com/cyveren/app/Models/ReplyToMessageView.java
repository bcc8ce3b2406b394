/*
 * Immutable reply target holding a Chat, an update permission flag and an optional index.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class ReplyToMessageView implements Serializable {
    private final boolean canUpdate;
    /**
     * Boxed so it can be null; callers unboxing it without a check get NullPointerException.
     */
    private final Integer index;
    private final Chat chat;

    public ReplyToMessageView(boolean canUpdate, Integer index, Chat chat) {
        this.canUpdate = canUpdate;
        this.index = index;
        this.chat = chat;
    }

    public final boolean getCanUpdate() {
        return canUpdate;
    }

    public final Chat getChat() {
        return chat;
    }

    public final Integer getIndex() {
        return index;
    }
}
