/*
 * Carries one immutable chat setting that limits chat to admins when true. Being Serializable, it
 * can be written with Java serialization.
 */
package com.cyveren.app.Views.Messages;

import java.io.Serializable;

public final class ChatSettings implements Serializable {
    private final boolean chatOnlyAdmins;

    public ChatSettings(boolean chatOnlyAdmins) {
        this.chatOnlyAdmins = chatOnlyAdmins;
    }

    /**
     * The getter uses a get prefix, not is, for this boolean.
     */
    public final boolean getChatOnlyAdmins() {
        return chatOnlyAdmins;
    }
}
