/*
 * Splits a message's profiles into seen and unseen lists, each with a different element type.
 */
package com.cyveren.app.Models;

import java.io.Serializable;
import java.util.List;

public final class MessageSeenUnseenList implements Serializable {
    private final List<MessageSeenProfileLink> seen;
    private final List<ProfilePlayerLink> unseen;

    /**
     * Lists are stored by reference without copying or null checks, so later caller changes show
     * through the getters.
     */
    public MessageSeenUnseenList(List<MessageSeenProfileLink> seen, List<ProfilePlayerLink> unseen) {
        this.seen = seen;
        this.unseen = unseen;
    }

    public final List<MessageSeenProfileLink> getSeen() {
        return seen;
    }

    public final List<ProfilePlayerLink> getUnseen() {
        return unseen;
    }
}
