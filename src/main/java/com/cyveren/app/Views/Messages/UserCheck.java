/*
 * Tells whether a message belongs to the current user (0) or another user (1).
 */
package com.cyveren.app.Views.Messages;

import lombok.Getter;

public enum UserCheck {
    ME(0),
    OTHER(1);

    @Getter
    private final int value;

    UserCheck(int value) {
        this.value = value;
    }
}
